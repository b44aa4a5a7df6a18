package in.swiggy.delivery.activities;

import static in.swiggy.delivery.SignedInPartner.await;
import static in.swiggy.delivery.SignedInPartner.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Switch;
import android.widget.TextView;
import backend.Backend;
import backend.Feedback;
import com.google.gson.JsonObject;
import in.swiggy.delivery.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Notice board, slot sign-up and order feedback against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NoticeSlotFeedbackTest {

  /**
   * Renders a row from the adapter with no recycled view, so it works for positions never laid out
   * on screen.
   */
  private static View row(ListView list, int position) {
    return list.getAdapter().getView(position, null, list);
  }

  @Test
  public void noticeBoardShowsTheNoticesRunningNowNewestFirst() throws Exception {
    signIn("1001");
    NoticeBoardActivity board = Robolectric.buildActivity(NoticeBoardActivity.class).setup().get();
    ListView list = board.findViewById(R.id.notice_board_list);
    // The adapter is set only once the notices have been fetched.
    await(() -> list.getAdapter() != null);
    assertEquals(2, list.getAdapter().getCount());
    View newest = row(list, 0);
    assertEquals("Helmet check this week", ((TextView) newest.findViewById(R.id.notice_card_heading)).getText().toString());
    assertEquals("Hub leads will check helmets at every pickup.", ((TextView) newest.findViewById(R.id.notice_card_text)).getText().toString());
    // The newest notice carries the new marker; the older one keeps the marker's space but
    // INVISIBLE rather than GONE.
    assertEquals(View.VISIBLE, newest.findViewById(R.id.notice_card_new).getVisibility());
    View older = row(list, 1);
    assertEquals("New payout cycle", ((TextView) older.findViewById(R.id.notice_card_heading)).getText().toString());
    assertEquals(View.INVISIBLE, older.findViewById(R.id.notice_card_new).getVisibility());
  }

  private static SlotSignUpActivity openSlots() throws InterruptedException {
    SlotSignUpActivity screen = Robolectric.buildActivity(SlotSignUpActivity.class).setup().get();
    RadioGroup dates = screen.findViewById(R.id.slot_sign_up_date_radio);
    // Seven date buttons means the dates have come from the server; the screen is returned only
    // then.
    await(() -> dates.getChildCount() == 7);
    return screen;
  }

  private static ListView pickDate(SlotSignUpActivity screen, int day) {
    ((RadioButton) ((RadioGroup) screen.findViewById(R.id.slot_sign_up_date_radio)).getChildAt(day)).performClick();
    return screen.findViewById(R.id.sign_up_list_view);
  }

  @Test
  public void signUpForTomorrowsLunchIsKeptByTheServer() throws Exception {
    signIn("1001");
    SlotSignUpActivity screen = openSlots();
    // each of the seven dates listed has the server's slots, the last one too
    assertEquals(3, pickDate(screen, 6).getAdapter().getCount());
    ListView slots = pickDate(screen, 1);
    assertEquals(3, slots.getAdapter().getCount());
    View lunch = row(slots, 1);
    assertEquals("Lunch 12-15", ((TextView) lunch.findViewById(R.id.slot_name)).getText().toString());
    // A slot shows no until the partner picks yes.
    assertTrue(((RadioButton) lunch.findViewById(R.id.attendance_no_radio)).isChecked());
    lunch.findViewById(R.id.attendance_yes_radio).performClick();
    screen.findViewById(R.id.slot_sign_up_update).performClick();
    await(screen::isFinishing);
    assertEquals("Sign up submitted successfully", ShadowToast.getTextOfLatestToast());

    // what is shown again comes from the server, not from the copy kept on the phone
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().remove("slotSignUps").commit();
    // After the local copy is removed, the yes on lunch can only come from the server; the slot at
    // row 0 stays no.
    screen = openSlots();
    slots = pickDate(screen, 1);
    assertTrue(((RadioButton) row(slots, 1).findViewById(R.id.attendance_yes_radio)).isChecked());
    assertTrue(((RadioButton) row(slots, 0).findViewById(R.id.attendance_no_radio)).isChecked());

    // the day after, marked available for every slot with the switch (off, then on again)
    slots = pickDate(screen, 2);
    Switch available = screen.findViewById(R.id.sign_up_available);
    // Two clicks turn the switch off and back on; afterwards all three slots show yes.
    available.performClick();
    available.performClick();
    for (int i = 0; i < 3; i++) {
      assertTrue(((RadioButton) row(slots, i).findViewById(R.id.attendance_yes_radio)).isChecked());
    }
    screen.findViewById(R.id.slot_sign_up_update).performClick();
    await(screen::isFinishing);
  }

  @Test
  public void slotSignUpForADayPastIsRefused() throws Exception {
    Backend backend = signIn("1001");
    SlotSignUpActivity screen = openSlots();
    // midnight passes with the screen open: today's slots are no longer open on the server
    backend.getState().setClock(() -> System.currentTimeMillis() + 86_400_000L);
    pickDate(screen, 0);
    screen.findViewById(R.id.slot_sign_up_update).performClick();
    // The refusal shows as a toast and the screen stays open.
    await(() -> "Some error in updating sign up. Please try later.".equals(ShadowToast.getTextOfLatestToast()));
    assertFalse(screen.isFinishing());
  }

  @Test
  public void restaurantRatingWithIssuesReachesTheServer() throws Exception {
    signIn("1001");
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)
        .putExtra("orderId", "o-5001").putExtra("restaurantNameStr", "Dosa Corner")
        .putExtra("orderTotal", "240").putExtra("isRestaurantRating", true);
    FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
    assertEquals("Rate Restaurant", ((TextView) screen.findViewById(R.id.rate_delivery_exp_label)).getText().toString());
    assertEquals("Dosa Corner", ((TextView) screen.findViewById(R.id.restaurantName)).getText().toString());
    // Submitting without a rating is stopped on the phone with a toast, and the screen stays open.
    screen.findViewById(R.id.feedbackSubmit).performClick();
    assertEquals("We need your valuable feedback!", ShadowToast.getTextOfLatestToast());
    assertFalse(screen.isFinishing());

    ((RatingBar) screen.findViewById(R.id.deliveryExpRatingBar)).setRating(2);
    screen.findViewById(R.id.lateDeliveryCheck).performClick();
    screen.findViewById(R.id.packagingCheck).performClick();
    ((EditText) screen.findViewById(R.id.leaveComment)).setText("Kept me waiting");
    screen.findViewById(R.id.feedbackSubmit).performClick();
    assertTrue(screen.isFinishing());
    Feedback feedback = Feedback.of(backend.Backend.startForApp());
    await(() -> feedback.rating("o-5001", true) != null);
    JsonObject rating = feedback.rating("o-5001", true);
    assertEquals(2, rating.get("rating").getAsInt());
    assertEquals("\"Staff misbehaving\", \"Bad packaging\"", rating.get("issues").getAsString());
    assertEquals("Kept me waiting", rating.get("comment").getAsString());
    // The rating is stored under the flag true; nothing is stored for the same order with the flag
    // false.
    assertNull(feedback.rating("o-5001", false));
  }

  @Test
  public void lastMileDistanceIsDisputedOrConfirmedWhenTheNextOrderComes() throws Exception {
    signIn("1001");
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), DistanceActivity.class)
        .putExtra("orderId", "o-5002").putExtra("lastMileDistance", 2345.0)
        .putExtra("systemLastMileDistance", 1800.0).putExtra("distanceMismatchText", "The map says 1.8 km");
    ActivityController<DistanceActivity> first = Robolectric.buildActivity(DistanceActivity.class, intent).setup();
    DistanceActivity screen = first.get();
    // The partner's 2345.0 m is shown in km with one decimal, 2.3 km.
    assertEquals("2.3 km", ((TextView) screen.findViewById(R.id.text_last_mile_dist)).getText().toString());
    // Back is held off, so the partner must answer before leaving.
    screen.onBackPressed();
    assertFalse(screen.isFinishing());
    // Submitting with the confirm switch left off sends a dispute.
    screen.findViewById(R.id.distance_submit_button).performClick();
    await(screen::isFinishing);
    JsonObject disputed = Feedback.of(backend.Backend.startForApp()).distance("o-5002");
    assertFalse(disputed.get("confirmed").getAsBoolean());
    // The dispute carries the partner's distance as the shown km text, 2.3, and the system's
    // 1800.0 metres unchanged.
    assertEquals("2.3", disputed.get("partnerKm").getAsString());
    assertEquals(1800.0, disputed.get("systemMetres").getAsDouble(), 0);
    assertEquals("The map says 1.8 km", disputed.get("message").getAsString());
    // Tears the first screen down before a second is built for a new order id.
    first.pause().stop().destroy();

    // confirmed, and sent by itself when a new order arrives
    intent.putExtra("orderId", "o-5003");
    DistanceActivity next = Robolectric.buildActivity(DistanceActivity.class, intent).setup().get();
    ((Switch) next.findViewById(R.id.switch_last_mile_confirm)).setChecked(true);
    // Limited to the app's own package; with the switch on, this event alone sends the
    // confirmation without a tap on submit.
    next.sendBroadcast(new Intent("newOrderBroadcast").setPackage(next.getPackageName()));
    await(() -> Feedback.of(backend.Backend.startForApp()).distance("o-5003") != null);
    // The screen closes itself once it has sent the answer.
    assertTrue(next.isFinishing());
    assertTrue(Feedback.of(backend.Backend.startForApp()).distance("o-5003").get("confirmed").getAsBoolean());
  }
}
