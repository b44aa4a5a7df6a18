/*
 * Opens the floating cash screen as the profile would, with a signed-in partner and the formatted
 * balance as an intent extra, then reads what its fragments show. top() picks the fragment held in
 * the main container. SignedInPartner.texts flattens a view tree into its strings in order, so
 * whole screens are compared as lists. The tests cover the channel list, a channel's detail with
 * its title, notes and steps, and a floating cash warning push stored in preferences for the home
 * screen.
 */
package in.swiggy.delivery.floatingcash.view;

import static in.swiggy.delivery.SignedInPartner.await;
import static in.swiggy.delivery.SignedInPartner.texts;
import static in.swiggy.delivery.SignedInPartner.withText;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import com.google.firebase.messaging.RemoteMessage;
import in.swiggy.delivery.R;
import in.swiggy.delivery.SignedInPartner;
import in.swiggy.delivery.floatingcash.details.view.FloatingCashOptionDetailFragment;
import in.swiggy.delivery.services.DeliveryFirebaseMessagingService;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Floating cash from the profile's floating cash entry, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FloatingCashTest {

  private FloatingCashActivity activity;
  private String balance;

  /**
   * Walks every fragment the manager holds and keeps the last one listed in fragment_container;
   * returns null if none is there.
   */
  private Fragment top() {
    Fragment top = null;
    for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
      top = fragment.getId() == R.id.fragment_container ? fragment : top;
    }
    return top;
  }

  @Before
  public void openFromTheProfile() throws Exception {
    SignedInPartner.signIn("1001");
    Context app = RuntimeEnvironment.getApplication();
    // what ProfileViewModel.onFloatingCashClick starts: the balance as the profile shows it
    balance = app.getString(R.string.currency_amount, "1250");
    // FLAG_ACTIVITY_NEW_TASK is added because the intent is built from the application context,
    // not from an activity.
    activity = Robolectric.buildActivity(FloatingCashActivity.class, new Intent(app, FloatingCashActivity.class)
        .putExtra(FloatingCashActivity.Companion.getAmountKey(), balance).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        .setup().get();
    // The options load asynchronously, and waiting until UPI appears ensures the list is filled
    // before any test starts.
    await(() -> texts(top().getView()).contains("UPI"));
  }

  @Test
  public void channelsAreListedUnderTheBalance() {
    // the partner's city (Bengaluru) has no partner bank branch
    assertEquals(Arrays.asList("Floating cash balance", balance, "Pay online", "UPI", "Pay in cash", "Hub cash counter"), texts(top().getView()));
    // The list's title comes from a string resource, while a detail screen takes its channel's
    // group as its title.
    assertEquals(activity.getString(R.string.label_manage_floating_cash), activity.getTitle().toString());
  }

  @Test
  public void aChannelShowsItsStepsAndNotes() throws Exception {
    ((View) withText(top().getView(), "UPI").getParent()).performClick();
    // The click goes to the row that holds the label; the detail fragment it shows also loads
    // asynchronously, hence the wait.
    await(() -> top() instanceof FloatingCashOptionDetailFragment && texts(top().getView()).contains("Open any UPI app"));
    // titled with the channel's group; the notes numbered in one row, then the numbered steps
    assertEquals("Pay online", activity.getTitle().toString());
    assertEquals(Arrays.asList("Things to know",
        activity.getString(R.string.floating_cash_notes_info, 1, "The balance updates within an hour") + "\n"
            + activity.getString(R.string.floating_cash_notes_info, 2, "Payments from others are not counted"),
        "1", "Open any UPI app", "2", "Pay to deposits@acmefood with your employee ID as the note",
        "3", "Keep the reference number of the payment"), texts(top().getView()));

    // back on the list: its title again
    activity.onBackPressed();
    // Back pops the detail; idling lets the list's title be restored before it is read.
    ShadowLooper.idleMainLooper();
    assertEquals(activity.getString(R.string.label_manage_floating_cash), activity.getTitle().toString());
  }

  @Test
  public void theWarningPushIsKeptForTheHomeScreen() {
    // The messaging service is created on its own and fed a data message; the activity serves only
    // as a Context for reading the preference.
    DeliveryFirebaseMessagingService service = Robolectric.buildService(DeliveryFirebaseMessagingService.class).create().get();
    service.onMessageReceived(new RemoteMessage.Builder("server").addData("action", "floating_cash_warning")
        .addData("message", "Deposit your floating cash of 1250 today").build());
    assertEquals("Deposit your floating cash of 1250 today",
        PreferenceManager.getDefaultSharedPreferences(activity).getString("FLOATING_CASH_WARNING", null));
  }
}
