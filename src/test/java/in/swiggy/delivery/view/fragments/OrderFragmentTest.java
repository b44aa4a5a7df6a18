package in.swiggy.delivery.view.fragments;

import static in.swiggy.delivery.SignedInPartner.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import backend.Backend;
import backend.Calls;
import com.google.android.gms.maps.model.LatLng;
import in.swiggy.delivery.GoogleMapsHost;
import in.swiggy.delivery.LiveOrder;
import in.swiggy.delivery.R;
import in.swiggy.delivery.databinding.OrderDataBindingBase;
import in.swiggy.delivery.view.activities.OrderActionActivity;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The legacy order screen of a confirmed order: navigate (C13), route map (C14), call (C15), call me (C16). */
@RunWith(RobolectricTestRunner.class)
public class OrderFragmentTest {

  private final Backend backend = Backend.startForApp();

  private OrderDataBindingBase order(OrderActionActivity action) {
    return DataBindingUtil.getBinding(action.findOrderFragment().getView());
  }

  private static void pick(int item) {
    AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
    picker.getListView().performItemClick(null, item, item);
    ShadowLooper.idleMainLooper();
  }

  /** C13: Navigate on a confirmed order starts the maps app's navigation to the restaurant. */
  @Test
  public void navigateOpensNavigationToTheRestaurant() throws InterruptedException {
    OrderActionActivity action = LiveOrder.open("Hotel Saravana", "75000001");
    order(action).navigateButton.performClick();
    Intent navigation = shadowOf(action).getNextStartedActivity();
    assertEquals("google.navigation:q=12.9756,77.6050", navigation.getDataString());
    assertEquals("com.google.android.apps.maps", navigation.getPackage());
  }

  /** C14: the map marks the partner and the restaurant and draws the stand-in's route between them. */
  @Test
  public void mapDrawsTheRouteToTheRestaurant() throws InterruptedException {
    LiveOrder.open("Hotel Saravana", "75000001");
    await(() -> !GoogleMapsHost.polylines().isEmpty());
    assertEquals(2, GoogleMapsHost.markers().size());
    LatLng corner = new LatLng(12.9756, 77.622);
    assertEquals(Arrays.asList(new LatLng(12.931, 77.622), corner, corner, new LatLng(12.9756, 77.605)),
        GoogleMapsHost.polylines().get(0).getPoints());
  }

  /** C15: Call with call masking: the number picked is bridged by the server; without it, also dialled. */
  @Test
  public void callCustomerIsBridgedByTheServer() throws InterruptedException {
    OrderActionActivity action = LiveOrder.open("Hotel Saravana", "75000001");
    order(action).actionButton.performClick();
    pick(1);
    await(() -> !Calls.of(backend).bridged().isEmpty());
    assertEquals(Collections.singletonList("75000001: +910000001005 -> +919800000001 (Alternate number)"),
        Calls.of(backend).bridged());
    assertEquals(null, shadowOf(action).getNextStartedActivity());

    PreferenceManager.getDefaultSharedPreferences(action).edit().putInt("use_exotel", 0).apply();
    order(action).actionButton.performClick();
    pick(0);
    Intent dial = shadowOf(action).getNextStartedActivity();
    assertEquals(Intent.ACTION_CALL + " tel:+919800000001", dial.getAction() + " " + dial.getDataString());
  }

  /** C16: Help (without the assistance screen) offers the call-me reasons; the one picked asks for a call back, once per interval. */
  @Test
  public void callMeSendsTheReasonPickedOncePerInterval() throws InterruptedException {
    OrderActionActivity action = LiveOrder.open("Hotel Saravana", "75000001");
    PreferenceManager.getDefaultSharedPreferences(action).edit().putBoolean("deAssistanceV2", false).apply();
    shadowOf(action).clickMenuItem(R.id.action_help);
    pick(1);
    await(() -> "Call me request success".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(Collections.singletonList("75000001: 1005 (Customer unreachable)"), Calls.of(backend).callBacks());
    shadowOf(action).clickMenuItem(R.id.action_help);
    pick(0);
    assertEquals("Call me recently requested, Please try after sometime", ShadowToast.getTextOfLatestToast());
    assertEquals(1, Calls.of(backend).callBacks().size());
  }
}
