/*
 * Exercises help tickets end to end. A ticket is raised by walking the issue tree, tickets are
 * listed with their state, one is opened from a banner intent carrying TICKET_ID, and the partner
 * is asked whether a closed ticket was resolved. Before each test, partner 1002 is signed in and
 * that partner's Tickets handle is kept; through it the test reads a ticket's state or closes the
 * ticket as the hub does. choose and raise walk from the list into the tree, ticketOnScreen waits
 * for a raised ticket's details, and row finds a ticket's list row. Each of them reads the
 * fragment in fragment_container, so it follows whatever screen is current.
 */
package in.swiggy.delivery.view.activities;

import static in.swiggy.delivery.SignedInPartner.await;
import static in.swiggy.delivery.SignedInPartner.signIn;
import static in.swiggy.delivery.SignedInPartner.tap;
import static in.swiggy.delivery.SignedInPartner.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import backend.Help;
import backend.Tickets;
import in.swiggy.delivery.R;
import in.swiggy.delivery.databinding.TicketDetailsBinding;
import in.swiggy.delivery.databinding.TicketMetaDataBinding;
import in.swiggy.delivery.databinding.TicketingBinding;
import in.swiggy.delivery.view.fragments.TicketDetailsFragment;
import in.swiggy.delivery.view.fragments.TicketMetaDataFragment;
import in.swiggy.delivery.view.fragments.TicketingListFragment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Help tickets, opened as the drawer item issues and the ticket banner open them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // a ticket's timeline below its details
public class TicketingActivityTest {

  /**
   * Set before each test for the newly signed-in partner. resolveTicket and stateOf act on that
   * partner's tickets.
   */
  private Tickets tickets;

  @Before
  public void signInPartner() throws Exception {
    tickets = Help.of(signIn("1002")).tickets();
  }

  private static Fragment current(TicketingActivity activity) {
    // Returns the fragment the screen shows now, or null before one is added.
    return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
  }

  /** From the drawer: the list, then "Raise a ticket" and the issue tree down the steps given. */
  private TicketingActivity choose(String... path) throws InterruptedException {
    TicketingActivity activity = Robolectric.buildActivity(TicketingActivity.class).setup().get();
    // The issue tree is stored in preferences as TICKET_NODE. The test waits for it before tapping
    // any step of the tree.
    await(() -> !PreferenceManager.getDefaultSharedPreferences(activity).getString("TICKET_NODE", "").isEmpty());
    tap(activity, "Raise a ticket");
    for (String step : path) {
      tap(activity, step);
    }
    return activity;
  }

  /** From the drawer: the list, then the issue tree down to the leaf; returns the screen on the new ticket. */
  private TicketingActivity raise(String text, String... path) throws InterruptedException {
    TicketingActivity activity = choose(path);
    ((TicketMetaDataBinding) DataBindingUtil.getBinding(current(activity).getView())).inputEdit.setText(text);
    tap(activity, "Confirm issue");
    return activity;
  }

  private static String ticketOnScreen(TicketingActivity activity) throws InterruptedException {
    // Payout missing among the texts shows that the details belong to the raised ticket; both
    // callers raise that leaf.
    await(() -> current(activity) instanceof TicketDetailsFragment && texts(activity).contains("Payout missing"));
    // The ticket id is the fragment's TICKET_ID argument.
    return current(activity).getArguments().getString("TICKET_ID");
  }

  @Test
  public void raisesATicketFromTheIssueTree() throws InterruptedException {
    TicketingActivity activity = raise("Order 5001 not paid", "Payments", "Order payout", "Payout missing");
    String id = ticketOnScreen(activity);
    assertTrue(texts(activity).containsAll(Arrays.asList("Open", "Order 5001 not paid\n",
        "Ticket raised. The finance team will look into it.")));
    assertEquals("open", tickets.stateOf(id));
  }

  @Test
  public void aLeafChosenAfterOneThatFailedIsRaisedAlone() throws InterruptedException {
    TicketingActivity activity = choose("App problems");
    ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo network = connectivity.getActiveNetworkInfo();
    // Goes offline for one leaf so that this raise fails. The network is then restored and old
    // toasts are cleared, so the next toast can only come from the second leaf.
    shadowOf(connectivity).setActiveNetworkInfo(null);
    tap(activity, "Cannot sign in"); // offline: not raised, the screen stays
    shadowOf(connectivity).setActiveNetworkInfo(network);
    ShadowToast.reset();
    tap(activity, "App is slow");
    await(() -> ShadowToast.getLatestToast() != null);
    assertEquals(activity.getString(R.string.ticket_created), ShadowToast.getTextOfLatestToast());
    // The created toast and the details for App is slow show that the second leaf was raised on
    // its own.
    await(() -> current(activity) instanceof TicketDetailsFragment && texts(activity).contains("App is slow"));
  }

  /** The texts of the list row that shows this ticket. */
  private static List<String> row(TicketingActivity activity, String id) {
    ArrayList<View> found = new ArrayList<>();
    texts(activity);
    activity.getWindow().getDecorView().findViewsWithText(found,
        activity.getString(R.string.ticket_order_id, id), View.FIND_VIEWS_WITH_TEXT);
    return found.isEmpty() ? Collections.emptyList() : texts((View) found.get(0).getParent());
  }

  @Test
  public void listsMyTicketsWithTheirStatus() throws InterruptedException {
    TicketingActivity activity = raise("Order 5002 paid 20 less", "Payments", "Order payout", "Paid less than shown");
    await(() -> current(activity) instanceof TicketDetailsFragment);
    String id = current(activity).getArguments().getString("TICKET_ID");
    // Back goes from the details to the list fragment.
    activity.onBackPressed();
    await(() -> current(activity) instanceof TicketingListFragment && row(activity, id).contains("open"));
    assertTrue(row(activity, id).contains("Paid less than shown"));
    assertFalse(texts(activity).contains("No tickets yet"));

    // closed by the hub, opened again from the drawer: it sends the tree version it has and keeps its tree
    tickets.resolveTicket(id, "Paid with the next payout");
    String tree = PreferenceManager.getDefaultSharedPreferences(activity).getString("TICKET_NODE", "");
    TicketingActivity again = Robolectric.buildActivity(TicketingActivity.class).setup().get();
    // After the hub closes the ticket, a new screen must list it as closed. The check below
    // requires the stored tree string to be unchanged.
    await(() -> row(again, id).contains("closed"));
    assertEquals(tree, PreferenceManager.getDefaultSharedPreferences(activity).getString("TICKET_NODE", ""));
    // Tapping the row opens the ticket, which shows the hub's resolution note.
    tap(again, "Paid less than shown");
    await(() -> texts(again).contains("Paid with the next payout"));
  }

  @Test
  public void showsATicketsStatusAndTimelineFromTheBanner() throws InterruptedException {
    String id = ticketOnScreen(raise("Order 5001 not paid", "Payments", "Order payout", "Payout missing"));
    tickets.resolveTicket(id, "Paid on Monday");
    // A TICKET_ID extra opens that ticket directly, and back then finishes the screen.
    TicketingActivity banner = Robolectric.buildActivity(TicketingActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), TicketingActivity.class).putExtra("TICKET_ID", id)).setup().get();
    await(() -> texts(banner).contains("Paid on Monday"));
    assertTrue(texts(banner).containsAll(Arrays.asList("Payout missing", "Closed")));
    banner.onBackPressed();
    assertTrue(banner.isFinishing());
  }

  @Test
  public void saysWhetherAClosedTicketWasResolved() throws InterruptedException {
    TicketingActivity activity = raise("Order 5001 not paid", "Payments", "Order payout", "Payout missing");
    String id = ticketOnScreen(activity);
    TicketingBinding prompt = DataBindingUtil.findBinding(activity.findViewById(R.id.ticketing_actions));
    // The was-it-resolved prompt stays hidden while the ticket is open.
    assertEquals(View.GONE, prompt.contentLayout.getVisibility());

    // closed by the hub: asked; "no" opens it again
    tickets.resolveTicket(id, "Paid on Monday");
    tap(activity, "Refresh");
    await(() -> prompt.contentLayout.getVisibility() == View.VISIBLE);
    TicketDetailsBinding details = DataBindingUtil.getBinding(current(activity).getView());
    // A refresh must not add the description to the label a second time.
    assertEquals("Order 5001 not paid\n", details.metaLabel.getText().toString()); // not appended again
    // The left icon answers no: the ticket is opened again and the prompt hides.
    prompt.leftIcon.performClick();
    await(() -> "open".equals(tickets.stateOf(id)) && prompt.contentLayout.getVisibility() == View.GONE);

    // closed again: asked again; "yes" settles it, and it is not asked any more
    tickets.resolveTicket(id, "Paid again on Tuesday");
    tap(activity, "Refresh");
    await(() -> prompt.contentLayout.getVisibility() == View.VISIBLE);
    ShadowToast.reset();
    prompt.rightIcon.performClick();
    await(() -> activity.getString(R.string.feedback_appreciation).equals(ShadowToast.getTextOfLatestToast()));
    // After yes, a refresh shows the settled text with no prompt, and the ticket stays closed.
    tap(activity, "Refresh");
    await(() -> texts(activity).contains("You said the issue is resolved.") && prompt.contentLayout.getVisibility() == View.GONE);
    assertEquals("closed", tickets.stateOf(id));
  }

  @Test
  public void aRequiredFieldLeftEmptyRaisesNoTicket() throws InterruptedException {
    // Confirming with an empty description on this leaf sets the field's error and keeps the
    // metadata fragment, so no ticket is raised.
    TicketingActivity activity = raise("", "Bag or T-shirt");
    TicketMetaDataBinding meta = DataBindingUtil.getBinding(current(activity).getView());
    assertEquals(activity.getString(R.string.field_non_empty), String.valueOf(meta.inputEdit.getError()));
    assertTrue(current(activity) instanceof TicketMetaDataFragment);
  }
}
