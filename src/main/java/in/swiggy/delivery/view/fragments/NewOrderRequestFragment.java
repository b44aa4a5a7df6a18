/*
 * Shows a new order request through NewOrderRequestViewModel and routes its callbacks to whichever
 * host it sits in, OrdersActivity or OrderActionActivity. The fragment passes itself to the view
 * model as the DialogListener, so the view model drives the flow and the fragment turns each
 * callback into a host call. Those callbacks cover confirming a status, picking a reject reason,
 * dismissal and expanding a section. onCreateView reads the order and the batched flag from the
 * arguments and builds the binding, with a feature flag choosing between two layouts. onResume and
 * onPause attach and detach the view model to the host's remaining-time updates.
 */
package in.swiggy.delivery.view.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import in.swiggy.delivery.BaseFragment;
import in.swiggy.delivery.OrderAction;
import in.swiggy.delivery.R;
import in.swiggy.delivery.contract.DialogCallbacks;
import in.swiggy.delivery.data.b.DeliveryStatus;
import in.swiggy.delivery.data.pojo.DeliveryOrder;
import in.swiggy.delivery.databinding.NewOrderRequestBinding;
import in.swiggy.delivery.databinding.NewOrderRequestBinding2;
import in.swiggy.delivery.models.KeySuffix;
import in.swiggy.delivery.util.AppUtils;
import in.swiggy.delivery.view.activities.OrderActionActivity;
import in.swiggy.delivery.view.activities.OrdersActivity;
import in.swiggy.delivery.view.adapter.RuleAdapter;
import in.swiggy.delivery.viewmodel.NewOrderRequestViewModel;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NewOrderRequestFragment extends BaseFragment implements DialogCallbacks.DialogListener {

    public static final String TAG = NewOrderRequestFragment.class.getSimpleName();

    private NewOrderRequestViewModel viewModel;
    private DeliveryOrder order;
    private boolean batched;
    private Activity activity;
    /**
     * The fragment hands itself to the view model as the callback target.
     */
    private DialogCallbacks.DialogListener listener = this;
    /**
     * Held as the generic type because either of two generated binding classes is inflated; code
     * that needs fields of one of them casts.
     */
    private ViewDataBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        if (activity instanceof OrdersActivity) {
            ((OrdersActivity) activity).setToolbarVisible(false);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            order = (DeliveryOrder) bundle.getSerializable("Delivery_Order");
            batched = bundle.getBoolean("BATCHED_ORDER", false);
        } else {
            // Without arguments the fragment pops itself off the back stack, but the view below is
            // still built, with order left null.
            getFragmentManager().popBackStack();
        }
        initBinding(inflater, container, savedInstanceState);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view model is created in onCreateView, which runs before onResume, so it exists
        // here.
        viewModel.onActive();
        if (activity != null && !activity.isFinishing()) {
            if (activity instanceof OrdersActivity) {
                ((OrdersActivity) activity).setRemainingTimeListener(new OrdersActivity.RemainingTimeListener() {
                    @Override
                    public void onRemainingTimeUpdate(Map<String, String> timeRemaientimeRemainingTimeslList) {
                        viewModel.updateRejectTimer(timeRemaientimeRemainingTimeslList);
                    }
                });
            } else if (activity instanceof OrderActionActivity) {
                ((OrderActionActivity) activity).setRemainingTimeListener(new OrderActionActivity.RemainingTimeListener() {
                    @Override
                    public void onRemainingTimes(Map<String, String> timeRemainingList) {
                        viewModel.updateRejectTimer(timeRemainingList);
                    }
                });
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        viewModel.onInactive();
        if (activity != null && !activity.isFinishing()) {
            if (activity instanceof OrdersActivity) {
                ((OrdersActivity) activity).clearRemainingTimeListener();
            } else if (activity instanceof OrderActionActivity) {
                ((OrderActionActivity) activity).clearRemainingTimeListener();
            }
        }
    }

    private void initBinding(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init runs before any binding exists, so the model is ready by the time setModel binds
        // it.
        viewModel = new NewOrderRequestViewModel(listener, order, batched);
        viewModel.init();
        // The distance payout layout also lists the payout rules
        if (settings.isFeatureEnabled("distance_payout_enabled")) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_new_order, container, false);
            NewOrderRequestBinding binding = (NewOrderRequestBinding) this.binding;
            binding.setModel(viewModel);
            setupItems(binding.recyclerView);
        } else {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_new_order_request, container, false);
            NewOrderRequestBinding2 binding = (NewOrderRequestBinding2) this.binding;
            binding.setModel(viewModel);
        }
    }

    private void setupItems(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        List<KeySuffix> deductionList = viewModel.getDeductionList();
        // With no deductions no adapter is set, and the recycler shows nothing.
        if (!AppUtils.isEmptyList(deductionList)) {
            RuleAdapter ruleAdapter = new RuleAdapter(deductionList);
            recyclerView.setAdapter(ruleAdapter);
        }
    }

    @Override
    public void onDismissed() {
        // In OrdersActivity the view model is unsubscribed and the order details are closed; in
        // OrderActionActivity only a toast is shown.
        if (activity != null) {
            if (activity instanceof OrdersActivity) {
                viewModel.unsubscribe();
                ((OrdersActivity) activity).closeOrderDetails();
            } else if (activity instanceof OrderActionActivity) {
                showToast(R.string.confirm_toast);
            }
        }
    }

    @Override
    public void onDialogActionSelected(DeliveryStatus status) {
        if (activity != null) {
            // Logs an impression for the confirm dialog. OrdersActivity then confirms the status
            // directly, while OrderActionActivity shows its own confirmation dialog first.
            trackEvent("IMPRESSION", "confirm-order-daialog", order.getOrderId());
            if (activity instanceof OrdersActivity) {
                ((OrdersActivity) activity).confirmOrderStatus(order, status);
            } else if (activity instanceof OrderActionActivity) {
                ((OrderActionActivity) activity).showConfirmationDialog(order, status);
            }
        }
    }

    @Override
    public void showSelection(List<String> reasonList, OrderAction action) {
        // Lists the reject reasons in a dialog. Tapping one wraps it as {"reason": <text>} and
        // sends it as a REJECTED status update, while Cancel only closes the dialog.
        AlertDialog.Builder alertDialogBuilder = createAlertDialogBuilder("Please select an option", "");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), R.layout.options_for_call);
        for (String reason : reasonList) {
            arrayAdapter.add(reason);
        }
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String reason = arrayAdapter.getItem(which);
                final JSONObject message = new JSONObject();
                try {
                    message.put("reason", reason);
                    trackEvent("CLICK", "confirm-reject", order.getOrderId(), reason);
                    notifyRejected(message);
                } catch (Exception e) {
                    Log.d(TAG, e.getLocalizedMessage());
                }
            }
        });
        alertDialogBuilder.show();
    }

    private void notifyRejected(JSONObject reason) {
        if (activity != null) {
            if (activity instanceof OrdersActivity) {
                ((OrdersActivity) activity).updateOrderStatus(order, DeliveryStatus.REJECTED.toString(), reason.toString(), "");
            } else if (activity instanceof OrderActionActivity) {
                ((OrderActionActivity) activity).updateOrderStatus(order, DeliveryStatus.REJECTED.toString(), false, reason.toString(), "");
            }

        }
    }

    @Override
    public void onToggleChanged(boolean expanded, boolean isDetails) {
        // Casts to NewOrderRequestBinding, so this callback relies on the distance-payout layout
        // being in use. The arrow turns to 180 degrees when expanded and back to 0 when collapsed.
        View imageView = isDetails ? ((NewOrderRequestBinding) binding).detailsArrow : ((NewOrderRequestBinding) binding).ordersArrow;
        imageView.animate().rotation(expanded ? 180 : 0).start();

    }

    public void resetViewModel() {
        // Resets the reject state by calling the view model's cancel-reject handler with no view.
        viewModel.onCancelRejectClick(null);
    }

    @Override
    public void onDestroy() {
        // Tracks the click before the fragment is torn down.
        trackClick();
        super.onDestroy();
    }

    @Override
    public String getScreenName() {
        return "confirm-order";
    }

}
