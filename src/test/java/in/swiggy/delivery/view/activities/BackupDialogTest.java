/*
 * Opens a live order's pickup screen, turns on the SMS fallback with a destination number, removes
 * the active network and taps Arrived. Two dialogs follow, each accepted through its positive
 * button. After that, the last SMS sent through the shadow SmsManager must carry the order id, the
 * status and the partner id as JSON after a text prefix.
 */
package in.swiggy.delivery.view.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.telephony.SmsManager;
import android.widget.TextView;
import in.swiggy.delivery.LiveOrder;
import in.swiggy.delivery.databinding.ActivityOrderPickUpBinding;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;

/** Offline, a status update falls back to the backup dialog (OrderActionActivity.showBackupDialog). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // the task cards above the home screen's heatmap card
public class BackupDialogTest {

  /**
   * Checks the positive button's label before clicking, so the test fails if the dialogs come in
   * another order, then idles the main looper so the next dialog or the send can run.
   */
  private static void confirm(String button) {
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    TextView label = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    assertEquals(button, label.getText().toString());
    label.performClick();
    ShadowLooper.idleMainLooper();
  }

  /** With the SMS fallback on, Arrived sends the status by SMS to the configured number. */
  @Test
  public void offlineArrivalIsSentByStatusSms() throws InterruptedException, JSONException {
    OrderActionActivity action = LiveOrder.open("Bowl Company", "75000002");
    PreferenceManager.getDefaultSharedPreferences(action).edit().putBoolean("fallbackSms", true)
        .putString("gupshupNumber", "+919000000000").apply();
    shadowOf((ConnectivityManager) action.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    ActivityOrderPickUpBinding pickUp = DataBindingUtil.getBinding(action.findBaseOrderFragment().getView());
    pickUp.arriveDetails.primaryAction.performClick();
    confirm("Confirm");
    confirm("Call exotel");
    ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    assertEquals("+919000000000", sms.getDestinationAddress());
    // The message starts with a prefix, so parsing begins at the first brace.
    JSONObject text = new JSONObject(sms.getText().substring(sms.getText().indexOf('{')));
    // The three fields are joined so that one assertion compares them together.
    assertEquals("75000002 arrived 1005", text.getString("order_id") + " " + text.getString("order_status") + " " + text.getString("de_id"));
  }
}
