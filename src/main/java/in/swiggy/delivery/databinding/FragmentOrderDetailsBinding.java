/*
 * Fills an order details screen from an OrderDetailsViewModel: order id, restaurant and area,
 * distances, payouts, ticker and duration, plus a label whose colour marks cancelled orders.
 * setModel and two observed visibility fields on the model set bits in mDirtyFlags and request a
 * rebind. On the next pass executeBindings re-reads only the groups those bits cover. Texts and
 * colour depend on the model itself, while the ticker and duration visibilities also follow their
 * ObservableInt fields, so a visibility change alone leaves the texts untouched.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import in.swiggy.delivery.R;
import in.swiggy.delivery.data.pojo.PostOrderData;
import in.swiggy.delivery.viewmodel.OrderDetailsViewModel;

public class FragmentOrderDetailsBinding extends FragmentOrderDetailsBaseBinding {

    /**
     * There are no included layouts. The 23 views found by id fill slots 16 to 38, after the root
     * at slot 0 and the tagged bound views at slots 1 to 15, giving the 39-slot array passed to
     * mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ScrollView scrollRoot;
    @NonNull
    private final TextView incentivesLabel;
    /**
     * Bits: 0x1 tickerVisibility value, 0x2 distancePayoutVisibility value, 0x4 model, 0x8
     * everything. It starts at -1, and the constructor's invalidateAll narrows it to 0x8.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.details, 16);
        sViewsWithIds.put(R.id.order_id_label, 17);
        sViewsWithIds.put(R.id.restaurant_label, 18);
        sViewsWithIds.put(R.id.location_label, 19);
        sViewsWithIds.put(R.id.last_mile_label, 20);
        sViewsWithIds.put(R.id.total_distance_label, 21);
        sViewsWithIds.put(R.id.payouts_container, 22);
        sViewsWithIds.put(R.id.rupee_symbol, 23);
        sViewsWithIds.put(R.id.label, 24);
        sViewsWithIds.put(R.id.order_time, 25);
        sViewsWithIds.put(R.id.tasks, 26);
        sViewsWithIds.put(R.id.task1, 27);
        sViewsWithIds.put(R.id.task2, 28);
        sViewsWithIds.put(R.id.task3, 29);
        sViewsWithIds.put(R.id.task4, 30);
        sViewsWithIds.put(R.id.order_progress, 31);
        sViewsWithIds.put(R.id.tasks_times, 32);
        sViewsWithIds.put(R.id.task_time1, 33);
        sViewsWithIds.put(R.id.task_time2, 34);
        sViewsWithIds.put(R.id.task_time3, 35);
        sViewsWithIds.put(R.id.task_time4, 36);
        sViewsWithIds.put(R.id.divider, 37);
        sViewsWithIds.put(R.id.tags, 38);
    }

    public FragmentOrderDetailsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds));
    }

    private FragmentOrderDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed local fields: tickerVisibility at id 0 and distancePayoutVisibility at id 1.
        super(bindingComponent, root, 2
                , (TextView) bindings[15]
                , (TextView) bindings[14]
                , (TextView) bindings[1]
                , (RelativeLayout) bindings[16]
                , (TextView) bindings[7]
                , (View) bindings[37]
                , (TextView) bindings[10]
                , (TextView) bindings[24]
                , (TextView) bindings[6]
                , (TextView) bindings[20]
                , (TextView) bindings[5]
                , (TextView) bindings[19]
                , (TextView) bindings[2]
                , (TextView) bindings[17]
                , (AppCompatSeekBar) bindings[31]
                , (LinearLayout) bindings[25]
                , (TextView) bindings[13]
                , (LinearLayout) bindings[22]
                , (TextView) bindings[18]
                , (TextView) bindings[4]
                , (ImageView) bindings[23]
                , (TextView) bindings[3]
                , (LinearLayout) bindings[38]
                , (TextView) bindings[27]
                , (TextView) bindings[28]
                , (TextView) bindings[29]
                , (TextView) bindings[30]
                , (TextView) bindings[33]
                , (TextView) bindings[34]
                , (TextView) bindings[35]
                , (TextView) bindings[36]
                , (LinearLayout) bindings[26]
                , (LinearLayout) bindings[32]
                , (TextView) bindings[12]
                , (TextView) bindings[21]
                , (TextView) bindings[9]
                , (TextView) bindings[8]
        );
        // The binding tags mapBindings used to find each bound view are cleared once the view is
        // captured.
        this.netAmount.setTag(null);
        this.bonus.setTag(null);
        this.timeAgo.setTag(null);
        this.distanceKm.setTag(null);
        this.surge.setTag(null);
        this.roadDistance.setTag(null);
        this.areaName.setTag(null);
        // The root scroll view and the incentives label are held only by this class, not passed to
        // the base constructor.
        this.scrollRoot = (ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.incentivesLabel = (TextView) bindings[11];
        this.incentivesLabel.setTag(null);
        this.orderId.setTag(null);
        this.tip.setTag(null);
        this.restaurantName.setTag(null);
        this.orderLabel.setTag(null);
        this.ticker.setTag(null);
        this.duration.setTag(null);
        this.durationLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 matches every mask in executeBindings, so the next pass rewrites all views.
            this.mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 29, the model, is accepted; any other id returns false.
        switch (variableId) {
            case 29:
                setModel((OrderDetailsViewModel) variable);
                return true;
        }
        return false;
    }

    @Override
    public void setModel(@Nullable OrderDetailsViewModel model) {
        // A new model sets 0x4, which matches every mask in executeBindings, so the next pass
        // reloads every text, the label colour and both visibility fields.
        this.model = model;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits are taken and cleared under the lock; a setter or field change that arrives during
        // the pass sets new bits for a later pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String modelTipText = null;
        String modelRoadDistanceText = null;
        String modelNetAmountText = null;
        int modelTickerVisibilityGet = 0;
        String modelDistanceKmText = null;
        String modelTickerText = null;
        String modelIncentivesText = null;
        String modelSurgeText = null;
        String modelDurationText = null;
        PostOrderData modelOrder = null;
        String modelTimeAgoText = null;
        String modelBonusText = null;
        boolean orderCancelled = false;
        ObservableInt modelTickerVisibility = null;
        String modelOrderIdLabel = null;
        int modelDistancePayoutVisibilityGet = 0;
        ObservableInt modelDistancePayoutVisibility = null;
        OrderDetailsViewModel model = this.model;
        String orderAreaName = null;
        String orderOrderId = null;
        int orderCancelledRedColorText = 0;
        String orderRestaurantName = null;


        // 0xf: any set bit means at least one value must be re-read before views are written.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xc covers a new model or a full rebind. With a null model every text stays null,
            // modelOrder stays null and orderCancelled stays false.
            if ((dirtyFlags & 0xcL) != 0) {
                if (model != null) {
                    // read model.tipText
                    modelTipText = model.getTipText();
                    // read model.roadDistanceText
                    modelRoadDistanceText = model.getRoadDistanceText();
                    // read model.netAmountText
                    modelNetAmountText = model.getNetAmountText();
                    // read model.distanceKmText
                    modelDistanceKmText = model.getDistanceKmText();
                    // read model.tickerText
                    modelTickerText = model.getTickerText();
                    // read model.incentivesText
                    modelIncentivesText = model.getIncentivesText();
                    // read model.surgeText
                    modelSurgeText = model.getSurgeText();
                    // read model.durationText
                    modelDurationText = model.getDurationText();
                    // read model.order
                    modelOrder = model.order;
                    // read model.timeAgoText
                    modelTimeAgoText = model.getTimeAgoText();
                    // read model.bonusText
                    modelBonusText = model.getBonusText();
                    // read model.orderIdLabel
                    modelOrderIdLabel = model.getOrderIdLabel();
                }


                // Order fields are read only when the model holds an order; otherwise area name,
                // order id and restaurant name stay null and the order counts as not cancelled.
                if (modelOrder != null) {
                    // read model.order.areaName
                    orderAreaName = modelOrder.getAreaName();
                    // read model.order.orderId
                    orderOrderId = modelOrder.getOrderId();
                    // read model.order.restaurantName
                    orderRestaurantName = modelOrder.getRestaurantName();
                    // read model.order.cancelled
                    orderCancelled = modelOrder.isCancelled();
                }
                if ((dirtyFlags & 0xcL) != 0) {
                    if (orderCancelled) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }


                // Example: a cancelled order colours the order label with R.color.red. An order
                // that isn't cancelled, a missing order or a null model uses
                // R.color.chat_item_text_color. Both colours are looked up through the label view.
                orderCancelledRedColorText = orderCancelled ? getColorFromResource(orderLabel, R.color.red) : getColorFromResource(orderLabel, R.color.chat_item_text_color);
            }

            // 0xd covers a change to the ticker visibility value, a new model or a full rebind.
            // Registering at id 0 moves the listener onto the current model's field, or drops it
            // for a null model, in which case the visibility stays 0 (View.VISIBLE).
            if ((dirtyFlags & 0xdL) != 0) {
                if (model != null) {
                    modelTickerVisibility = model.tickerVisibility;
                }
                updateRegistration(0, modelTickerVisibility);
                if (modelTickerVisibility != null) {
                    modelTickerVisibilityGet = modelTickerVisibility.get();
                }
            }
            // 0xe follows the same pattern for distancePayoutVisibility at listener id 1, also
            // defaulting to 0 (View.VISIBLE) without a model.
            if ((dirtyFlags & 0xeL) != 0) {
                if (model != null) {
                    modelDistancePayoutVisibility = model.distancePayoutVisibility;
                }
                updateRegistration(1, modelDistancePayoutVisibility);
                if (modelDistancePayoutVisibility != null) {
                    modelDistancePayoutVisibilityGet = modelDistancePayoutVisibility.get();
                }
            }


        }
        // Texts and the label colour are written only for 0xc, so they always come from a fresh
        // read of the model and its order in this pass.
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.netAmount, modelNetAmountText);
            TextViewBindingAdapter.setText(this.bonus, modelBonusText);
            TextViewBindingAdapter.setText(this.timeAgo, modelTimeAgoText);
            TextViewBindingAdapter.setText(this.distanceKm, modelDistanceKmText);
            TextViewBindingAdapter.setText(this.surge, modelSurgeText);
            TextViewBindingAdapter.setText(this.roadDistance, modelRoadDistanceText);
            TextViewBindingAdapter.setText(this.areaName, orderAreaName);
            TextViewBindingAdapter.setText(this.incentivesLabel, modelIncentivesText);
            TextViewBindingAdapter.setText(this.orderId, orderOrderId);
            TextViewBindingAdapter.setText(this.tip, modelTipText);
            TextViewBindingAdapter.setText(this.restaurantName, orderRestaurantName);
            TextViewBindingAdapter.setText(this.orderLabel, modelOrderIdLabel);
            this.orderLabel.setTextColor(orderCancelledRedColorText);
            TextViewBindingAdapter.setText(this.ticker, modelTickerText);
            TextViewBindingAdapter.setText(this.duration, modelDurationText);
        }
        // Example: setting tickerVisibility to 8 fires onFirstLabelChanged, which sets 0x1. In the
        // next pass 0x1 matches 0xf and 0xd but not 0xc or 0xe, so only the ticker's visibility is
        // rewritten, to View.GONE.
        if ((dirtyFlags & 0xdL) != 0) {
            this.ticker.setVisibility(modelTickerVisibilityGet);
        }
        // One observable drives both the duration value and its label, so they appear and
        // disappear together.
        if ((dirtyFlags & 0xeL) != 0) {
            this.duration.setVisibility(modelDistancePayoutVisibilityGet);
            this.durationLabel.setVisibility(modelDistancePayoutVisibilityGet);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onFirstLabelChanged((ObservableInt) object, fieldId);
            case 1:
                return onSecondLabelChanged((ObservableInt) object, fieldId);
        }
        return false;
    }

    /**
     * A change notice with field id 0, which is how ObservableInt reports a new value, sets 0x1
     * and asks for a rebind.
     */
    private boolean onFirstLabelChanged(ObservableInt FirstLabel, int fieldId) {
        switch (fieldId) {
            case 0:
            {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The same handling applies to distancePayoutVisibility, which sets 0x2 so only the duration
     * pair is revisited.
     */
    private boolean onSecondLabelChanged(ObservableInt SecondLabel, int fieldId) {
        switch (fieldId) {
            case 0:
            {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
}
