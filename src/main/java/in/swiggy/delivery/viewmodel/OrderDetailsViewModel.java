/*
 * Formats one past order's payouts, distances, duration, status and incentives into display
 * strings for a data-bound order details screen. The constructor stores the order, and init()
 * creates both visibility fields, so it must run before binding reads them. Every getter reads the
 * order afresh on each call. getTickerText also sets tickerVisibility, so it must be evaluated
 * before the ticker's visibility is used.
 */
package in.swiggy.delivery.viewmodel;

import android.databinding.ObservableInt;
import android.view.View;

import in.swiggy.delivery.R;
import in.swiggy.delivery.data.pojo.PostOrderData;
import in.swiggy.delivery.util.AppUtils;
import in.swiggy.delivery.contract.ProfileCallbacks;

import java.util.List;

public class OrderDetailsViewModel extends BaseViewModel {

    public static final String TAG = "OrderDetailsViewModel";

    private ProfileCallbacks.ProfileCallback callback;
    public PostOrderData order;
    public ObservableInt tickerVisibility;
    public ObservableInt distancePayoutVisibility;

    public OrderDetailsViewModel(ProfileCallbacks.ProfileCallback callback, PostOrderData order) {
        this.callback = callback;
        this.order = order;
    }

    @Override
    public void init() {
        super.init();
        tickerVisibility = new ObservableInt(View.GONE);
        // The distance payout row is shown only when the feature flag in the inherited settings is
        // on.
        distancePayoutVisibility = new ObservableInt(settings.isFeatureEnabled("distance_payout_enabled") ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getScreenName() {
        return "order-history-details";
    }

    public String getTipText() {
        // Missing pay or a rejected or cancelled order shows "--", so such orders never display an
        // amount.
        if (order.getPay() == null || order.isRejectedOrCancelled())
            return "--";
        else
            return context.getString(R.string.currency_amount, order.getPay() + "");
    }

    public String getBonusText() {

        if (order.getCollect() == null || order.isRejectedOrCancelled())
            return "--";
        else
            return context.getString(R.string.currency_amount, order.getCollect() + "");
    }

    public String getNetAmountText() {
        // Each value is truncated to int before subtracting, so collect 250 and pay 40 give 210.
        // Either value being missing gives "--".
        if (order.getCollect() == null || order.getPay() == null || order.isRejectedOrCancelled())
            return "--";
        else
            return context.getString(R.string.currency_amount, (order.getCollect().intValue() - order.getPay().intValue()) + "");
    }

    public String getSurgeText() {
        // Unlike the other amounts, surge is still shown for rejected or cancelled orders.
        if (order.getBonusTotal() == null)
            return "--";
        else
            return context.getString(R.string.currency_amount, order.getBonusTotal() + "");
    }

    public String getOrderIdLabel() {
        if (order.getDeliveryStatus() != null)
            return "[ ".concat(AppUtils.capitalize(order.getDeliveryStatus())).concat(" ]");
        else return "";
    }

    public String getDistanceKmText() {
        return order.getRestaurantCustomerDistance() + " Kms";
    }

    public String getRoadDistanceText() {
        return order.getFirstMile() + " Kms";
    }

    public String getDurationText() {
        // Divides the total duration by 60 before appending the unit, so 1800 shows as 30. Unlike
        // the Kms getters, no space comes before Mins.
        return order.getTotalDuration()/60 + "Mins";
    }

    public String getTimeAgoText() {
        // Multiplying by the long 1000L keeps the seconds-to-milliseconds product in long
        // arithmetic.
        return AppUtils.formatTimestamp(1000L * order.getLastUpdatedTime());
    }

    public String getTickerText() {
        // A trip weight counts only if it is non-empty and, once trimmed, is neither "0" nor
        // "0.0". When it counts, the ticker is made visible.
        if ((!AppUtils.isNullOrEmpty(order.getTripWeight())) && (!order.getTripWeight().trim().equals("0") && !order.getTripWeight().trim().equals("0.0"))) {
            tickerVisibility.set(View.VISIBLE);
            return context.getString(R.string.ticker_text, order.getTripWeight());
        }
        return null;
    }

    public String getIncentivesText() {
        StringBuilder stringBuilder = new StringBuilder();
        if (order.getIncentiveData()!= null) {
            List<PostOrderData.IncentiveItem> incentiveItems =  order.getIncentiveData().getPostDeliver();
            if (!AppUtils.isEmptyList(incentiveItems)) {
                // addLine puts a newline between items but not before the first, so two items give
                // "A : x\nB : y".
                boolean addLine = false;
                for (PostOrderData.IncentiveItem ii : incentiveItems) {
                    if (addLine)
                        stringBuilder.append("\n");
                    stringBuilder.append(ii.getDisplayName() + " : " + context.getString(R.string.currency_amount, ii.getBonus()));
                    addLine = true;
                }
            }
        }
        // Returns an empty string when there is no incentive data or its list is empty.
        return stringBuilder.toString();
    }
}
