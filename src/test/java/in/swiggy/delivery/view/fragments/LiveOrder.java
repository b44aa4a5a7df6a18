package in.swiggy.delivery.view.fragments;

import static in.swiggy.delivery.SignedInPartner.await;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import backend.Backend;
import backend.Orders;
import backend.Pickup;
import in.swiggy.delivery.R;
import in.swiggy.delivery.SignedInPartner;
import in.swiggy.delivery.view.activities.OrdersActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Partner 1004's first order (74000001, Hotel Saravana, new flow) taken through the home screen. */
final class LiveOrder {

  static final String ID = "74000001";

  private LiveOrder() {
  }

  /** Signs 1004 in from the launcher and opens home once its task cards are listed. */
  static OrdersActivity home() throws InterruptedException {
    OrdersActivity home = Robolectric.buildActivity(OrdersActivity.class,
        SignedInPartner.signInFromLauncher("1004")).setup().get();
    RecyclerView list = home.findViewById(R.id.orders_recycler);
    await(() -> list.getChildCount() > 2);
    return home;
  }

  /** Taps the shown view with the text (in the dialog shown, else on the screen), as a finger would. */
  static void tap(Activity activity, String text) {
    Dialog dialog = ShadowDialog.getLatestDialog();
    View view = dialog != null && dialog.isShowing()
        ? SignedInPartner.withText(dialog.getWindow().getDecorView(), text) : null;
    if (view == null) {
      view = SignedInPartner.withText(activity.getWindow().getDecorView(), text);
    }
    if (view == null) {
      throw new AssertionError("no \"" + text + "\" shown");
    }
    while (!view.isClickable() && view.getParent() instanceof View) {
      view = (View) view.getParent();
    }
    view.performClick();
    ShadowLooper.idleMainLooper();
  }

  /** Types the texts into the dialog's text fields, in layout order. */
  static void type(String... texts) {
    java.util.List<android.widget.EditText> fields = new java.util.ArrayList<>();
    java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
    views.add(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    while (!views.isEmpty()) {
      View view = views.pollFirst();
      if (view instanceof android.widget.EditText) {
        fields.add((android.widget.EditText) view);
      }
      for (int i = view instanceof android.view.ViewGroup ? ((android.view.ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
        views.addFirst(((android.view.ViewGroup) view).getChildAt(i));
      }
    }
    for (int i = 0; i < texts.length; i++) {
      fields.get(i).setText(texts[i]);
    }
    ShadowLooper.idleMainLooper();
  }

  /** Confirm in the confirmation dialog shown; its message. */
  static String confirm() {
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    String message = ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    return message;
  }

  /** Waits until the stand-in holds the order in the status and the app has its answer. */
  static void awaitStatus(Backend backend, String status) throws InterruptedException {
    await(() -> status.equals(Orders.of(backend.getState()).statusOf(ID)));
    await(() -> !PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        .getBoolean("statusUpdateInProgress", false));
  }

  /** Home with the order accepted, back on the task list. */
  static OrdersActivity accepted(Backend backend) throws InterruptedException {
    OrdersActivity home = home();
    tap(home, "Hotel Saravana");
    tap(home, "Accept");
    confirm();
    awaitStatus(backend, "confirmed");
    home.onBackPressed();
    ShadowLooper.idleMainLooper();
    return home;
  }

  /** The order accepted and marked arrived from its pickup task (C5), on the bill step. */
  static OrdersActivity arrived(Backend backend) throws InterruptedException {
    OrdersActivity home = accepted(backend);
    tap(home, "PICK UP #0001");
    tap(home, "Arrived");
    org.junit.Assert.assertEquals("Are you sure you arrived at the restaurant ?", confirm());
    awaitStatus(backend, "arrived");
    return home;
  }

  /** The order arrived, its bill checked (C6) and picked up (C9), back on the task list. */
  static OrdersActivity pickedUp(Backend backend) throws InterruptedException {
    OrdersActivity home = arrived(backend);
    tap(home, "Enter bill");
    type("405", "405");
    tap(home, "Done");
    Pickup pickup = Pickup.of(backend.getState());
    await(() -> Double.valueOf(405).equals(pickup.checkedBillOf(ID)));
    tap(home, "Picked up");
    org.junit.Assert.assertEquals("Are you sure you picked-up the order ?", confirm());
    awaitStatus(backend, "pickedup");
    home.onBackPressed();
    ShadowLooper.idleMainLooper();
    return home;
  }
}
