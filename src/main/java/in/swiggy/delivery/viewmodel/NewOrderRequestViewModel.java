/*
 * View model behind the new-order offer dialog: it turns one DeliveryOrder into observable
 * visibilities and strings for data binding, and passes confirm, reject, dismiss and detail-toggle
 * actions to a DialogListener. init must run before anything else, because it creates every
 * observable and then splits the order's display strings into deduction entries before it sets
 * incentive and deduction visibility. The reject countdown is pushed in from outside through
 * updateRejectTimer, using a map of remaining seconds keyed by order id. The two detail panels,
 * order details and orders details, are kept mutually exclusive, and each change is reported to
 * the listener.
 */
package in.swiggy.delivery.viewmodel;

import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import rx.Subscription;

import in.swiggy.delivery.R;
import in.swiggy.delivery.OrderAction;
import in.swiggy.delivery.logging.AppLogger;
import in.swiggy.delivery.data.b.DeliveryStatus;
import in.swiggy.delivery.data.pojo.DeliveryOrder;
import in.swiggy.delivery.models.KeySuffix;
import in.swiggy.delivery.util.AppUtils;
import in.swiggy.delivery.contract.DialogCallbacks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class NewOrderRequestViewModel extends BaseViewModel {
    private static final String TAG = NewOrderRequestViewModel.class.getSimpleName();
    public DeliveryOrder order;
    /**
     * When true, the incentive, distance and time strings get a leading "+" and the title uses the
     * batching string, so the values read as additions to a trip already in progress.
     */
    public boolean isBatching;
    public ObservableInt rejectScreenVisibility;
    public ObservableInt rejectButtonVisibility, rejectTimerVisibility, rejectTimerLayoutVisibility;
    public ObservableInt incentivesVisibility, deductionsVisibility, noIncentivesVisibility, tickerVisibility, detailsVisibility;
    public ObservableInt ordersDetailsVisibility;
    public ObservableField<String> rejectTimerText, deductionText;
    public ObservableField<Integer> rejectTimerProgress;
    private DialogCallbacks.DialogListener listener;
    private Subscription subscription;
    /**
     * Parsed display strings that did not go into the positive list. getDeductionList and
     * getDeductionsText each rebuild it with different rules, and updateDeductions sums its
     * negative suffixes.
     */
    private List<KeySuffix> deductionItems;

    public NewOrderRequestViewModel(@NonNull DialogCallbacks.DialogListener callback, DeliveryOrder order, boolean isBatching) {
        this.listener = callback;
        this.order = order;
        this.isBatching = isBatching;
    }

    public void unsubscribe() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void init() {
        super.init();
        // Starting state: the reject screen is hidden, the reject button is shown and "no
        // incentives" is shown until the order data says otherwise.
        rejectScreenVisibility = new ObservableInt(View.GONE);
        rejectButtonVisibility = new ObservableInt(View.VISIBLE);
        rejectTimerVisibility = new ObservableInt(View.GONE);
        incentivesVisibility = new ObservableInt(View.GONE);
        noIncentivesVisibility = new ObservableInt(View.VISIBLE);
        deductionsVisibility = new ObservableInt(View.GONE);
        tickerVisibility = new ObservableInt(View.GONE);
        detailsVisibility = new ObservableInt(View.GONE);
        ordersDetailsVisibility = new ObservableInt(View.GONE);

        rejectTimerText = new ObservableField<>();
        deductionText = new ObservableField<>("");
        rejectTimerProgress = new ObservableField<>(0);

        // These calls write to observables created above, so they must stay after those
        // assignments.
        getDeductionList();
        updateIncentiveVisibility();
        updateDeductions();
    }

    public void showRejectScreen(View view) {
        logEvent("IMPRESSION", "reject-screen", order.getOrderId());
        rejectScreenVisibility.set(View.VISIBLE);
        rejectButtonVisibility.set(View.GONE);

        // Both detail panels are closed directly here, without the listener.onToggleChanged calls
        // that the toggle handlers make.
        detailsVisibility.set(View.GONE);
        ordersDetailsVisibility.set(View.GONE);
    }

    public void onConfirmClick(View view) {
        this.listener.onDialogActionSelected(DeliveryStatus.CONFIRMED);
    }

    public void onRejectConfirmClick(View view) {
        // Reject reasons come from a comma-separated setting, e.g. "a,b" gives two options for
        // showSelection. When the setting is null or empty, the order is rejected at once with
        // REJECTED.
        List rejectIds = new ArrayList<>();
        String prev_rejectIds = settings.getRejectOrderOptions();
        if (!AppUtils.isNullOrEmpty(prev_rejectIds)) {
            rejectIds = Arrays.asList(prev_rejectIds.split(","));
        }
        if (rejectIds.size() > 0) {
            this.listener.showSelection(rejectIds, OrderAction.REJECT_ORDER);
        } else {
            logEvent("CLICK", "confirm-reject", order.getOrderId());
            this.listener.onDialogActionSelected(DeliveryStatus.REJECTED);
        }
    }

    public void onCancelRejectClick(View view) {
        // Cancel works as "back" while the reject screen is open and restores the reject button;
        // otherwise it dismisses the whole dialog.
        if (rejectScreenVisibility.get() == View.VISIBLE) {
            logEvent("CLICK", "cancel-reject", order.getOrderId());
            rejectScreenVisibility.set(View.GONE);
            rejectButtonVisibility.set(View.VISIBLE);
        } else {
            this.listener.onDismissed();
        }
    }

    public void updateRejectTimer(Map<String, String> rejectRemainingTime) {
        // Only ASSIGNED orders have a running reject window. The map value for this order id is
        // parsed as whole seconds.
        if (order.getOrderStatus().equals(DeliveryStatus.ASSIGNED)) {
            AppLogger.debug(TAG, "order id" + order.getOrderId());
            int timeRemaining = Integer.parseInt(rejectRemainingTime.get(order.getOrderId()));
            Log.d(TAG, "update reject timer called " + timeRemaining);
            setRejectTimer(timeRemaining);
        }
    }

    /**
     * Worked cases: 45 shows the timer with text "45" and progress 45; 7 gives "07" and progress
     * 83; 0 or less hides it and sets "00"; 90 or more leaves every field unchanged.
     */
    private void setRejectTimer(int time) {
        // Rebuilds the timer observables when this is called before init has created them.
        if (rejectTimerVisibility == null) {
            AppLogger.debug(TAG, "reject timer is null");
            resetRejectTimer();
        }
        if (time <= 0) {
            rejectTimerVisibility.set(View.GONE);
            rejectTimerText.set("00");
        } else if (time < 90) { //the timer should be visible only if the remaining time is less than 90 seconds
            rejectTimerVisibility.set(View.VISIBLE);
            if (time >= 10) {
                rejectTimerText.set("" + time);
            } else {
                rejectTimerText.set("0" + time);
            }
            rejectTimerProgress.set(90 - time);
        }
    }

    /**
     * Creates new observable instances instead of setting the old ones, so a binding made to the
     * previous objects does not see these values. The layout is shown only when the settings
     * object exists and reports the order timer as enabled.
     */
    private void resetRejectTimer() {
        rejectTimerVisibility = new ObservableInt(View.GONE);
        rejectTimerText = new ObservableField<>();
        rejectTimerProgress = new ObservableField<>();
        rejectTimerProgress.set(0);
        rejectTimerLayoutVisibility = new ObservableInt(View.GONE);
        if (settings != null && settings.isOrderTimerEnabled()) {
            logEvent("IMPRESSION", "reject-timer", order.getOrderId());
            rejectTimerLayoutVisibility.set(View.VISIBLE);
        }
    }

    public String getIncentiveText() {
        // A bonus of 0 gives "--"; a bonus of 50 gives "₹50", or "+₹50" when batching. Every
        // non-zero call logs an impression.
        if (order.getBonusTotal() == 0) {
            return "--";
        } else {
            logEvent("IMPRESSION", "incentives-value", order.getOrderId(), String.valueOf(order.getBonusTotal()));
            String incentive = isBatching ? ("+₹" + order.getBonusTotal()) : "₹" + order.getBonusTotal();
            return incentive;
        }
    }

    public String getRestaurantName() {
        return order.getRestaurantName();
    }

    public String getOrderId() {
        return order.getOrderId();
    }

    public String getCustomerAddress() {
        return order.getDeliveryAddressV2().getFullAddress();
    }

    public String getStatusText() {
        return order.getDeliveryAddressV2().getFullAddress();
    }

    /**
     * Builds one line per entry with a positive numeric suffix: the first line starts with three
     * spaces and each later one with "\n+ ". For example, base A with suffix 20 and base B with
     * suffix 10 give "   A : 20\n+ B : 10". Entries with an empty suffix go into deductionItems,
     * and entries with a zero or negative suffix are left out of both.
     */
    public String getDeductionsText() {
        List<String> deductionList = order.getDisplayStrings();

        deductionItems = new ArrayList<>();
        if (!AppUtils.isEmptyList(deductionList)) {
            List<KeySuffix> keySuffixList = new ArrayList<>();
            for (String deduction : deductionList) {
                keySuffixList.add(new KeySuffix(deduction));
            }

            StringBuilder deductionsText = new StringBuilder();
            boolean isFirst = true;
            if (!AppUtils.isEmptyList(keySuffixList)) {
                for (KeySuffix keySuffix : keySuffixList) {
                    if (!AppUtils.isNullOrEmpty(keySuffix.getSuffix())) {
                        if (AppUtils.parseFloatToInt(keySuffix.getSuffix()) > 0) {
                            deductionsText.append(isFirst ? "   " : "\n+ ");
                            deductionsText.append(keySuffix.getBase());
                            deductionsText.append(" : ");
                            deductionsText.append(keySuffix.getSuffix());
                            isFirst = false;
                        }
                    } else {
                        deductionItems.add(keySuffix);
                    }
                }
            }

            return deductionsText.toString();
        }
        return "";
    }

    /**
     * Returns the entries whose suffix parses above zero and puts all others into deductionItems.
     * Returns null when the order has no display strings.
     */
    public List<KeySuffix> getDeductionList() {
        deductionItems = new ArrayList<>();
        List<String> deductionList = order.getDisplayStrings();
        if (!AppUtils.isEmptyList(deductionList)) {
            List<KeySuffix> keySuffixList = new ArrayList<>();
            for (String deduction : deductionList) {
                KeySuffix suffix = new KeySuffix(deduction);
                if (AppUtils.parseFloatToInt(suffix.getSuffix()) > 0) {
                    keySuffixList.add(suffix);
                } else {
                    deductionItems.add(suffix);
                }
            }

            // noIncentivesVisibility set here is overwritten in init by updateIncentiveVisibility,
            // which is called next and decides by bonus total alone.
            noIncentivesVisibility.set(View.GONE);
            return keySuffixList;
        } else {
            noIncentivesVisibility.set(View.VISIBLE);
            return null;
        }
    }

    private void updateIncentiveVisibility() {
        if (order.getBonusTotal() > 0) {
            incentivesVisibility.set(View.VISIBLE);
            noIncentivesVisibility.set(View.GONE);
        } else {
            incentivesVisibility.set(View.GONE);
            noIncentivesVisibility.set(View.VISIBLE);
        }
    }

    /**
     * Adds up only the negative suffixes, e.g. -20 and -15 give "-₹35". deductionItems is filled
     * by getDeductionList, which init calls first. INVISIBLE keeps the layout space when there are
     * no deductions.
     */
    private void updateDeductions() {
        int recoverableAmount = 0;
        boolean deductionsPresent = false;
        try {
            // If parsing throws, deductionText keeps its earlier value, and visibility reflects
            // only what was summed before the failure.
            for (KeySuffix suffix : deductionItems) {
                int amount = AppUtils.parseFloatToInt(suffix.getSuffix());
                if (amount < 0) {
                    recoverableAmount += amount;
                    deductionsPresent = true;
                }
            }
            deductionText.set("-₹" + Math.abs(recoverableAmount));
        } catch (Exception e) {
            AppLogger.debug(TAG, e.getLocalizedMessage(), e);
        }
        // Set outside the try block, so the visibility is decided even when the loop fails.
        deductionsVisibility.set(deductionsPresent ? View.VISIBLE : View.INVISIBLE);
    }

    public String getOrderTitle() {
        // An order that is not the current one is titled as the next order, whatever the batching
        // flag says.
        if (!order.isCurrentOrder()) {
            return context.getString(R.string.next_order);
        }
        return isBatching ? context.getString(R.string.batching_new_order) : context.getString(R.string.new_order);
    }

    public String getTickerText() {
        String tripWeight = order.getTripWeight();
        // A null or empty weight and the trimmed values "0" and "0.0" all count as no trip weight.
        // Any other value, such as "0.00", shows the ticker.
        if (AppUtils.isNullOrEmpty(tripWeight) || tripWeight.trim().equals("0") || tripWeight.trim().equals("0.0")) {
            return null;
        }
        // This getter can only make the ticker visible. If it returns null, tickerVisibility keeps
        // the GONE set in init.
        tickerVisibility.set(View.VISIBLE);
        return context.getString(R.string.ticker_text, order.getTripWeight());
    }

    /**
     * The second listener argument names the panel: true for details, false for orders. Opening
     * details while orders is open sends (false,false) and then (true,true).
     */
    public void onToggleDetailsClick(View view) {
        if (detailsVisibility.get() == View.GONE) {
            if (ordersDetailsVisibility.get() == View.VISIBLE) {
                ordersDetailsVisibility.set(View.GONE);
                listener.onToggleChanged(false, false);
            }
            listener.onToggleChanged(true, true);
            detailsVisibility.set(View.VISIBLE);
        } else {
            listener.onToggleChanged(false, true /* isDetails */);
            detailsVisibility.set(View.GONE);
        }
    }

    /**
     * This mirrors onToggleDetailsClick: opening orders first closes details with (false,true) and
     * then sends (true,false).
     */
    public void onToggleOrdersClick(View view) {
        if (ordersDetailsVisibility.get() == View.GONE) {
            if (detailsVisibility.get() == View.VISIBLE) {
                detailsVisibility.set(View.GONE);
                listener.onToggleChanged(false, true);
            }
            listener.onToggleChanged(true, false);
            ordersDetailsVisibility.set(View.VISIBLE);
        } else {
            listener.onToggleChanged(false, false);
            ordersDetailsVisibility.set(View.GONE);
        }
    }

    public String getDistanceText() {
        // "3.2" becomes "3.2KMs", or "+3.2KMs" when batching. An impression is logged on every
        // call.
        String distance = order.getTotalDistance();
        logEvent("IMPRESSION", "total-distance", order.getOrderId(), distance);
        if (isBatching) {
            return new StringBuilder().append("+").append(distance).append("KMs").toString();
        }
        return new StringBuilder().append(distance).append("KMs").toString();
    }

    public String getOrderTimeText() {
        // Integer division truncates, e.g. 754 gives 12 and then "12Mins"; any value under 60
        // shows as "0Mins".
        int time = order.getTotalDuration() / 60;
        logEvent("IMPRESSION", "order-time", order.getOrderId(), String.valueOf(time));
        if (isBatching) {
            return new StringBuilder().append("+").append(time).append("Mins").toString();
        }
        return new StringBuilder().append(time).append("Mins").toString();
    }

    @Override
    public String getScreenName() {
        return "confirm-order";
    }
}
