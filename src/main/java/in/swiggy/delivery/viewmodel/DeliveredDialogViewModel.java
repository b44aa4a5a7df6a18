/*
 * Checks and stores the cash amount a rider enters when marking an order delivered. init pre-fills
 * the input with the order's collect amount. isInputValid should pass before saveCollectedAmount
 * writes the input into settings. Problems are reported through the toast listener.
 */
package in.swiggy.delivery.viewmodel;

import android.databinding.ObservableField;
import android.support.annotation.NonNull;

import in.swiggy.delivery.contract.ToastCallbacks;
import in.swiggy.delivery.data.pojo.DeliveryOrder;
import in.swiggy.delivery.logging.AppLogger;
import in.swiggy.delivery.util.AppUtils;

public class DeliveredDialogViewModel extends BaseViewModel {

    private static final String TAG = PickedupDialogViewModel.class.getSimpleName();
    private ToastCallbacks.ToastListener listener;

    public ObservableField<String> amountInput;

    private DeliveryOrder order;

    public DeliveredDialogViewModel(@NonNull ToastCallbacks.ToastListener listener, DeliveryOrder order) {
        this.listener = listener;
        this.order = order;
    }

    @Override
    public void init() {
        super.init();
        amountInput = new ObservableField<>();
        amountInput.set(String.valueOf(order.getCollect()));
    }


    public boolean isInputValid() {
        AppLogger.debug(TAG, "is input valid check called");
        String value = amountInput.get();
        // diff is a percentage from settings. The entry must lie between diff% and (200 - diff)%
        // of the expected amount: with diff 90 and collect 500, the bounds are 450 and 550.
        final int diff = settings.getPercentageCollect();
        // The checks run in order and stop at the first failure, each with its own toast.
        if (value.equals("")) {
            listener.showToast("Please enter amount collected");
            return false;
        }
        if (!AppUtils.isDigitsOnly(value)) {
            listener.showToast("Please enter a valid collected amount");
            return false;
        }

        if (Double.parseDouble(value) < diff * order.getCollect() / 100) {
            listener.showToast("Please enter a valid collected amount");
            return false;
        }
        if (Double.parseDouble(value) > (200 - diff) * order.getCollect() / 100) {
            listener.showToast("Please enter a valid collected amount");
            return false;
        }
        return true;
    }

    public void saveCollectedAmount() {
        settings.setDbCollect(amountInput.get());
    }
    @Override
    public String getScreenName() {
        return "order-flow";
    }
}
