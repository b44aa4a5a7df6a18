/*
 * View model for the cash-collection step of delivering an order: the user types the collected
 * amount twice, and onConfirmClick checks both entries against the order's collect amount and a
 * percentage tolerance from settings. stepState starts at 1 and moves to 2 when the check passes,
 * after the amount has been saved to settings, or to 3 when it fails. Cancel is sent as a LiveData
 * event, not handled here. init must run first; refreshOrder reloads the order by id from the
 * stored batch.
 */
package in.swiggy.delivery.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.text.SpannableStringBuilder;
import android.view.View;

import in.swiggy.delivery.R;
import in.swiggy.delivery.data.pojo.DeliveryOrder;
import in.swiggy.delivery.util.AppUtils;

public class OrderDeliverViewModel extends BaseOrderViewModel {
    public DeliveryOrder order;
    public ObservableField<SpannableStringBuilder> valueText;
    public ObservableField<String> collectValue, confirmValue;
    public ObservableInt stepState;
    public ObservableBoolean collectEnabled;
    /**
     * Filled only when validation passes, with the entered amount exactly as typed.
     */
    public String collectedAmount = "";
    private MutableLiveData<String> cancelEvent;

    public OrderDeliverViewModel(DeliveryOrder order) {
        this.order = order;
    }

    @Override
    public void init() {
        super.init();
        this.cancelEvent = new MutableLiveData<>();
        this.collectEnabled = new ObservableBoolean(false);
        this.valueText = new ObservableField<>(SpannableStringBuilder.valueOf(order.getOrderId()));
        this.collectValue = new ObservableField<>();
        this.confirmValue = new ObservableField<>();
        this.stepState = new ObservableInt(1);
    }

    public MutableLiveData<String> getCancelEvent() {
        return cancelEvent;
    }

    public void setOrder(DeliveryOrder order) {
        this.order = order;
    }

    public void updateValueText() {
        valueText.set(formatMaskedNumber(order.getOrderId()));
    }

    private boolean validateCollect() {
        String value = collectValue.get();
        int tolerance = settings.getPercentageCollect();
        // Empty inputs show a specific toast and fail; an amount outside the tolerance fails
        // silently, and the caller then moves to step 3.
        if (AppUtils.isNullOrEmpty(collectValue.get())) {
            showToastRes(R.string.collect_value_incorrect);
        } else if (AppUtils.isNullOrEmpty(confirmValue.get())) {
            showToastRes(R.string.collect_confirm_value_incorrect);
        } else if (isSameValue(collectValue.get(), confirmValue.get())) {
            // Accepts amounts between collect×tolerance/100 and collect×(200−tolerance)/100. For
            // example, collect 500 with tolerance 90 accepts 450 to 550.
            if (Double.parseDouble(value) < order.getCollect() * tolerance / 100
                    || Double.parseDouble(value) > order.getCollect() * (2 * 100 - tolerance) / 100) {
                return false;
            }
            collectedAmount = String.valueOf(collectValue.get());
            return true;
        } else {
            showToastRes(R.string.collect_values_dont_match);
        }
        return false;
    }

    public void onConfirmClick(View v) {
        if (validateCollect()) {
            settings.setDbCollect(collectValue.get());
            stepState.set(2);
        } else {
            stepState.set(3);
        }
    }

    public void onCancelClick(View v) {
        // The fixed string "CANCEL_COLLECT" is the only value this model posts to observers.
        cancelEvent.setValue("CANCEL_COLLECT");
    }

    public void clearInputs() {
        collectValue.set(null);
        confirmValue.set(null);
    }

    public void refreshOrder() {
        this.order = this.prefsHelper.getBatch().getOrder(order.getOrderId());
    }

    @Override
    public String getScreenName() {
        return "order-deliver";
    }
}
