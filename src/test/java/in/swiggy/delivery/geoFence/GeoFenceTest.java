package in.swiggy.delivery.geoFence;

import static in.swiggy.delivery.SignedInPartner.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import backend.Backend;
import backend.Orders;
import in.swiggy.delivery.LiveOrder;
import in.swiggy.delivery.R;
import in.swiggy.delivery.databinding.AbstractStatusBinding;
import in.swiggy.delivery.databinding.ActivityOrderPickUpBinding;
import in.swiggy.delivery.databinding.TextBinding;
import in.swiggy.delivery.view.activities.AssistanceActivity;
import in.swiggy.delivery.view.activities.OrderActionActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A status update away from the restaurant, with the geofence on, opens the violation sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // the task cards above the home screen's heatmap card
public class GeoFenceTest {

  private final Backend backend = Backend.startForApp();

  private static TextBinding violationSheet() {
    Dialog sheet = ShadowDialog.getLatestDialog();
    return DataBindingUtil.findBinding(sheet.findViewById(R.id.relativeLayout));
  }

  /**
   * Far from the restaurant, arriving offers help; at it, arriving is confirmed. Picking up far from
   * it again is confirmed on the confirmation screen and sent as a breach.
   */
  @Test
  public void breachIsConfirmedOnTheConfirmationScreen() throws InterruptedException {
    OrderActionActivity action = LiveOrder.open("Bowl Company", "75000002");
    // the config's geofence, and the help screen
    PreferenceManager.getDefaultSharedPreferences(action).edit().putString("geoFenceEnabled", "1")
        .putBoolean("geoFence_new", true).putBoolean("deAssistanceV2", true).commit();
    ActivityOrderPickUpBinding pickUp = DataBindingUtil.getBinding(action.findBaseOrderFragment().getView());
    pickUp.arriveDetails.primaryAction.performClick();
    ShadowLooper.idleMainLooper();
    TextBinding sheet = violationSheet();
    sheet.executePendingBindings();
    assertEquals(action.getString(R.string.geo_far_message, "Restaurant", "Restaurant"), sheet.actionText.getText().toString());
    sheet.amountText.performClick();
    assertEquals(AssistanceActivity.class.getName(), shadowOf(action).getNextStartedActivity().getComponent().getClassName());

    LiveOrder.deviceAt(12.9698, 77.6089);
    pickUp.arriveDetails.primaryAction.performClick();
    ShadowLooper.idleMainLooper();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    Orders orders = Orders.of(backend.getState());
    LiveOrder.awaitStatus(backend, "75000002", "arrived"); // and the app has the answer
    assertFalse(orders.breachedGeofence("75000002"));

    // the bill verified at the restaurant, the partner walks off and opens the order again
    PreferenceManager.getDefaultSharedPreferences(action).edit().putInt("FOOD_ISSUES_STATUS", 1).commit();
    LiveOrder.deviceAt(12.931, 77.622);
    action = LiveOrder.reopen("Bowl Company");
    pickUp = DataBindingUtil.getBinding(action.findBaseOrderFragment().getView());
    pickUp.orderPickUp.amountText.performClick();
    ShadowLooper.idleMainLooper();
    violationSheet().amountText.performClick();
    Intent confirmation = shadowOf(action).getNextStartedActivity();
    GeoFenceConfirmationActivity screen = Robolectric.buildActivity(GeoFenceConfirmationActivity.class, confirmation).setup().get();
    AbstractStatusBinding status = DataBindingUtil.findBinding(screen.findViewById(R.id.warnings));
    assertEquals("Mark PICKEDUP", status.confirmButton.getText().toString());
    status.confirmButton.performClick();
    shadowOf(action).receiveResult(confirmation, shadowOf(screen).getResultCode(), null);
    await(() -> "pickedup".equals(orders.statusOf("75000002")));
    assertTrue(orders.breachedGeofence("75000002"));
  }
}
