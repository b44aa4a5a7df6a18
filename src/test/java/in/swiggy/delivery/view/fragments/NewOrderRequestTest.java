package in.swiggy.delivery.view.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static in.swiggy.delivery.SignedInPartner.await;
import static in.swiggy.delivery.SignedInPartner.tap;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import backend.Backend;
import backend.Orders;
import in.swiggy.delivery.LiveOrder;
import in.swiggy.delivery.R;
import in.swiggy.delivery.SignedInPartner;
import in.swiggy.delivery.databinding.NewOrderRequestBinding2;
import in.swiggy.delivery.data.pojo.DeliveryOrder;
import in.swiggy.delivery.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.io.FileReader;
import java.util.List;
import java.util.Map;
import in.swiggy.delivery.view.activities.OrdersActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A new order from the home screen's task card: accept, reject with a reason, auto-reject. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // the task cards above the home screen's heatmap card
public class NewOrderRequestTest {

  private final Backend backend = Backend.startForApp();

  /** Signs partner 1004 in from the launcher, opens home and taps the task card at the position. */
  private Fragment openTask(int card) throws InterruptedException {
    OrdersActivity home = LiveOrder.ordersHome();
    ((RecyclerView) home.findViewById(R.id.orders_recycler)).getChildAt(card).performClick();
    ShadowLooper.idleMainLooper();
    return home.getSupportFragmentManager().findFragmentByTag(NewOrderRequestFragment.TAG);
  }

  /** The request shows the order's id and the customer's address in their places. */
  @Test
  public void requestShowsTheOrderIdAndTheCustomersAddress() throws InterruptedException {
    NewOrderRequestBinding2 shown = DataBindingUtil.getBinding(openTask(1).getView());
    assertEquals("74000001", shown.orderIdText.getText().toString());
    assertEquals("44, Church Street, Bengaluru", shown.customerAddressText.getText().toString());
  }

  /** An order whose display strings carry a deduction (a negative suffix): Reject shows the amount recovered. */
  @Test
  public void rejectShowsTheOrdersDeductions() throws Exception {
    JsonObject order = new Gson().fromJson(new FileReader(Backend.DEFAULT_DATA_FILE), JsonObject.class).getAsJsonArray("orders").get(2).getAsJsonObject();
    JsonArray strings = new JsonArray();
    strings.add("Late pickup:-20");
    order.add("messageStrings", strings); // 74000001 as the data file gives it, with a deduction
    Orders.of(backend.getState()).dispatch(order);
    Fragment request = openTask(1);
    tap(request.getActivity(), "Reject");
    List<String> shown = SignedInPartner.texts(request.getView());
    assertTrue(shown.toString(), shown.contains("-₹20"));
  }

  /** Accept, then Confirm in the confirmation dialog, confirms the order on the server. */
  @Test
  public void acceptConfirmsTheOrder() throws InterruptedException {
    Fragment request = openTask(1);
    tap(request.getActivity(), "Accept");
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertEquals("Are you sure you want to confirm the order ?",
        ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    Orders orders = Orders.of(backend.getState());
    String id = ((DeliveryOrder) request.getArguments().getSerializable("Delivery_Order")).getOrderId();
    await(() -> "confirmed".equals(orders.statusOf(id)));
  }

  /** Reject, Confirm reject and a reason from the configured options rejects the order. */
  @Test
  public void rejectWithAReasonRejectsTheOrder() throws InterruptedException {
    Fragment request = openTask(1);
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("rejectOrderOptions", "Vehicle breakdown,Too far").apply();
    tap(request.getActivity(), "Reject");
    tap(request.getActivity(), "Confirm reject");
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals("Too far", dialog.getListView().getAdapter().getItem(1));
    dialog.getListView().performItemClick(null, 1, 1);
    Orders orders = Orders.of(backend.getState());
    String id = ((DeliveryOrder) request.getArguments().getSerializable("Delivery_Order")).getOrderId();
    await(() -> "rejected".equals(orders.statusOf(id)));
  }

  /** An order dispatched to a partner holding a batch, left alone until its reject timer runs out, is auto-rejected. */
  @Test
  public void runOutRejectTimerAutoRejectsTheOrder() throws Exception {
    LiveOrder.ordersHome();
    JsonObject order = new Gson().fromJson(new FileReader(Backend.DEFAULT_DATA_FILE), JsonObject.class).getAsJsonArray("orders").get(2).getAsJsonObject();
    order.addProperty("order_id", "74000003");
    Orders.of(backend.getState()).dispatch(order);
    RuntimeEnvironment.getApplication().sendBroadcast(new Intent("getBatchBroadcast")); // as the push does
    Context app = RuntimeEnvironment.getApplication();
    // its rejectTimer of 3 minutes, counted down each second: let it have 2 seconds left
    await(() -> Integer.parseInt(AppUtils.loadMapFromPrefs(app, "rejectRemainingTime").getOrDefault("74000003", "0")) > 170);
    Map<String, String> timers = AppUtils.loadMapFromPrefs(app, "rejectRemainingTime");
    timers.put("74000003", "2");
    AppUtils.saveMapToPrefs(timers, app, "rejectRemainingTime");
    await(() -> "auto_rejected".equals(Orders.of(backend.getState()).statusOf("74000003")));
  }
}
