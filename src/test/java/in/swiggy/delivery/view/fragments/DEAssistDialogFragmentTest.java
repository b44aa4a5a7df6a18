/*
 * Runs the legacy help flow for a picked-up order end to end. The reasons dialog is filled from
 * the model stored in preferences under the order's status name. The listener opens a second
 * dialog for the chosen action and passes the chosen action item to the order's view model to
 * send. A proxy stands in for the order view and shows the server's answer in a call/text dialog.
 * Each step idles the main looper or waits, so that the fragment transactions behind every show
 * have run before the next view is read.
 */
package in.swiggy.delivery.view.fragments;

import static in.swiggy.delivery.SignedInPartner.await;
import static in.swiggy.delivery.SignedInPartner.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.databinding.DataBindingUtil;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import com.google.gson.Gson;
import in.swiggy.delivery.R;
import in.swiggy.delivery.contract.DeliveryCallbacks;
import in.swiggy.delivery.data.b.DeliveryStatus;
import in.swiggy.delivery.data.pojo.DEAssistPostResponse;
import in.swiggy.delivery.data.pojo.DeAssistModel;
import in.swiggy.delivery.data.pojo.DeliveryOrder;
import in.swiggy.delivery.databinding.DEAssistCallTextBinding;
import in.swiggy.delivery.databinding.DEAssistDialogBinding;
import in.swiggy.delivery.viewmodel.OrderFragmentViewModel;
import java.lang.reflect.Proxy;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The legacy help dialog, as the live order screen runs it when deAssistanceV2 is off: the
 * reasons stored for the order's status, then the action, sent by the order's view model, and the
 * server's answer in the call/text dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class DEAssistDialogFragmentTest {

  @Test
  public void picksAReasonAndAnActionAndShowsTheAnswer() throws Exception {
    signIn("1001");
    FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    FragmentManager fm = host.getSupportFragmentManager();
    DeliveryOrder order = new Gson().fromJson("{'order_id':'5006','customer_location':{'lat':'12.97','lng':'77.59'},"
        + "'restaurant_location':{'lat':'12.93','lng':'77.62'}}", DeliveryOrder.class);
    // Must match the preference key read below, which holds the reasons for this status.
    order.setOrderStatus(DeliveryStatus.PICKEDUP);
    // the order screen's view model, showing the answer as OrderFragment.showAssistResponse does
    OrderFragmentViewModel orderModel = new OrderFragmentViewModel((DeliveryCallbacks.DeliveryView) Proxy.newProxyInstance(
        getClass().getClassLoader(), new Class<?>[] {DeliveryCallbacks.DeliveryView.class}, (proxy, method, args) -> {
          // Every other call to the proxied view does nothing and returns null.
          if (method.getName().equals("showAssistResponse")) {
            DEAssistCallTextFragment.newInstance((DEAssistPostResponse) args[0]).show(fm, "answer");
          }
          return null;
        }), order);
    // Run before any help response is sent through this view model.
    orderModel.init();
    DEAssistDialogFragment.DeAssistListener listener = new DEAssistDialogFragment.DeAssistListener() {
      public void onReasonSelected(DeAssistModel reasons, String orderId) {
      }

      public void onActionSelected(String orderId, DeAssistModel.Action action, String reason) {
        // The chosen action and reason are passed on, so the second dialog knows what to show and
        // what to send.
        DEAssistDialogFragment actions = DEAssistDialogFragment.newInstanceForAction(action, orderId, reason);
        actions.setListener(this);
        actions.show(fm, "actions");
      }

      public void onActionItemSelected(String orderId, String reason, DeAssistModel.ActionItem item) {
        // This is the only place the test reaches the server, through the view model.
        orderModel.sendHelpResponse(orderId, item.getAction(), item.getName(), reason);
      }

      public void onCancelRequested() {
      }
    };
    DeAssistModel model = new Gson().fromJson(
        PreferenceManager.getDefaultSharedPreferences(host).getString("PICKEDUP", null), DeAssistModel.class);
    DEAssistDialogFragment reasons = DEAssistDialogFragment.newInstanceForModel(model, "5006");
    reasons.setListener(listener);
    reasons.show(fm, "reasons");
    // show only queues a transaction, and idling commits it so the dialog's view exists for
    // getBinding.
    ShadowLooper.idleMainLooper();

    DEAssistDialogBinding list = DataBindingUtil.getBinding(reasons.getView());
    // With nothing selected, the button only shows the hint toast and does not advance.
    list.mButton.performClick();
    assertEquals(host.getString(R.string.select_option_hint), ShadowToast.getTextOfLatestToast());
    assertEquals("Wrong item from the restaurant", list.mOptionsList.getAdapter().getItem(0));
    // Selects position 0, the first reason, which then triggers onActionSelected.
    list.mOptionsList.performItemClick(null, 0, 0);
    list.mButton.performClick();
    ShadowLooper.idleMainLooper();

    DEAssistDialogBinding actions = DataBindingUtil.getBinding(fm.findFragmentByTag("actions").getView());
    assertEquals("What do you want to do?", actions.mSubtitleView.getText().toString());
    actions.mOptionsList.performItemClick(null, 0, 0);
    actions.mButton.performClick();
    // Polls rather than idling once, until the view model has passed the answer to the proxy and
    // the answer fragment has created its view.
    await(() -> fm.findFragmentByTag("answer") != null && fm.findFragmentByTag("answer").getView() != null);
    DEAssistCallTextFragment answer = (DEAssistCallTextFragment) fm.findFragmentByTag("answer");
    DEAssistCallTextBinding text = DataBindingUtil.getBinding(answer.getView());
    assertEquals("The hub will move this order to another partner. Wait here for the update.",
        text.mCallTextView.getText().toString());
    // The call button closes the answer dialog, which the final assertion checks.
    text.mCallButton.performClick();
    ShadowLooper.idleMainLooper();
    assertFalse(answer.isAdded());
  }
}
