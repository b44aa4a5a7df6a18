/*
 * Binds the new-order request screen's views to a NewOrderRequestViewModel through Android data
 * binding. The constructor finds 55 views with mapBindings, keeps twelve of them in its own
 * fields, passes the rest to the DataBindingBase superclass, and marks everything dirty. setModel
 * and the eleven observable model fields only record what changed as bits in dirtyFlags and ask
 * for a rebind. executeBindings later takes a snapshot of those bits, reads only the model values
 * whose bits are set, and writes them to the matching views. Six small listener classes forward
 * view clicks to handler methods on the bound model.
 */
package in.swiggy.delivery.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import in.swiggy.delivery.R;
import in.swiggy.delivery.data.pojo.DeliveryOrder;
import in.swiggy.delivery.viewmodel.NewOrderRequestViewModel;

/**
 * View writes happen only in executeBindings; setters and field-change callbacks only set bits and
 * request a rebind, so several changes made before a pass are applied together.
 */
public class NewOrderRequestBinding extends DataBindingBase {

    /**
     * No layouts are included, so mapBindings creates no nested bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding slots 31 to 54, the views that mapBindings finds by id; slots 0 to
     * 30 are filled from the layout's binding tags instead. Each slot number here must agree with
     * the index the constructor reads from the bindings array and the type it casts to.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.new_request_view, 31);
        sViewsWithIds.put(R.id.imageView, 32);
        sViewsWithIds.put(R.id.divider, 33);
        sViewsWithIds.put(R.id.order_details, 34);
        sViewsWithIds.put(R.id.distance_label, 35);
        sViewsWithIds.put(R.id.distance_value, 36);
        sViewsWithIds.put(R.id.distance_expander, 37);
        sViewsWithIds.put(R.id.time_label, 38);
        sViewsWithIds.put(R.id.expand, 39);
        sViewsWithIds.put(R.id.restaurant_details_view, 40);
        sViewsWithIds.put(R.id.restaurant_label, 41);
        sViewsWithIds.put(R.id.label, 42);
        sViewsWithIds.put(R.id.delivery_label, 43);
        sViewsWithIds.put(R.id.address_label, 44);
        sViewsWithIds.put(R.id.default_text_incentives, 45);
        sViewsWithIds.put(R.id.pay_details_list, 46);
        sViewsWithIds.put(R.id.distance_detail_info, 47);
        sViewsWithIds.put(R.id.textView10, 48);
        sViewsWithIds.put(R.id.textView12, 49);
        sViewsWithIds.put(R.id.toolbar, 50);
        sViewsWithIds.put(R.id.caution, 51);
        sViewsWithIds.put(R.id.penalty_text, 52);
        sViewsWithIds.put(R.id.devider_line, 53);
        // Slot 54 is the highest index, which is why mapBindings is asked for 55 slots.
        sViewsWithIds.put(R.id.timer_bg_progressbar, 54);
    }
    /**
     * The twelve views this class holds itself, each assigned once in the constructor from a fixed
     * slot of the bindings array and written later only by executeBindings.
     */
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final ScrollView scrollView;
    @NonNull
    private final LinearLayout contentLayout;
    @NonNull
    private final LinearLayout detailsLayout;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final LinearLayout footerLayout;
    @NonNull
    private final TextView acceptText;
    @NonNull
    private final TextView subtitleText;
    @NonNull
    private final TextView rejectText;
    @NonNull
    private final TextView orderTypeText;
    @NonNull
    private final RelativeLayout acceptLayout;
    @NonNull
    private final LinearLayout rejectLayout;
    /**
     * Click listeners are cached here and created lazily the first time executeBindings runs with
     * a non-null model; later passes reuse the same instance and only swap its model through
     * setValue.
     */
    private RejectTextClickListener rejectTextClickListener;
    private RejectButtonClickListener rejectButtonClickListener;
    private AcceptLayoutClickListener acceptLayoutClickListener;
    private AcceptTextClickListener acceptTextClickListener;
    private CloseIconClickListener closeIconClickListener;
    private RejectLayoutClickListener rejectLayoutClickListener;
    // one bit per observed field (0x1 .. 0x400), 0x800 for the model itself
    private long dirtyFlags = -1;

    /**
     * Builds the 55-slot bindings array, slots 0 to 54, and hands it to the private constructor,
     * which reads views from it by index.
     */
    public NewOrderRequestBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 55, sIncludes, sViewsWithIds));
    }

    /**
     * The 11 given to the superclass matches the local field ids 0 to 10 used by
     * updateRegistration and onFieldChange. The long argument list is positional, so each bindings
     * index and cast must line up with the superclass parameter in the same place.
     */
    private NewOrderRequestBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 11
                , (TextView) bindings[44]
                , (ImageView) bindings[24]
                , (ImageView) bindings[51]
                , (TextView) bindings[30]
                , (RelativeLayout) bindings[28]
                , (TextView) bindings[14]
                , (TextView) bindings[13]
                , (TextView) bindings[45]
                , (ImageView) bindings[43]
                , (View) bindings[53]
                , (TextView) bindings[6]
                , (ConstraintLayout) bindings[47]
                , (ImageView) bindings[37]
                , (TextView) bindings[35]
                , (RelativeLayout) bindings[36]
                , (View) bindings[33]
                , (ImageView) bindings[39]
                , (ImageView) bindings[32]
                , (TextView) bindings[9]
                , (RelativeLayout) bindings[16]
                , (ImageView) bindings[42]
                , (LinearLayout) bindings[31]
                , (LinearLayout) bindings[34]
                , (CardView) bindings[1]
                , (RecyclerView) bindings[46]
                , (LinearLayout) bindings[25]
                , (TextView) bindings[52]
                , (TextView) bindings[21]
                , (RelativeLayout) bindings[23]
                , (TextView) bindings[12]
                , (LinearLayout) bindings[40]
                , (TextView) bindings[41]
                , (TextView) bindings[11]
                , (TextView) bindings[48]
                , (TextView) bindings[18]
                , (TextView) bindings[49]
                , (TextView) bindings[19]
                , (TextView) bindings[4]
                , (TextView) bindings[7]
                , (TextView) bindings[38]
                , (ProgressBar) bindings[54]
                , (ProgressBar) bindings[29]
                , (Toolbar) bindings[50]
        );
        // Clears the tag of each bound view once mapBindings has located it, so the binding
        // markers do not stay on the views.
        this.closeIcon.setTag(null);
        this.rejectTimerTextView.setTag(null);
        this.rejectTimerView.setTag(null);
        this.statusTextView.setTag(null);
        this.customerAddressTextView.setTag(null);
        this.distanceTextView.setTag(null);
        this.infoTextView.setTag(null);
        this.noIncentivesView.setTag(null);
        // Slot 0 is the layout root.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.scrollView = (ScrollView) bindings[10];
        this.scrollView.setTag(null);
        this.contentLayout = (LinearLayout) bindings[15];
        this.contentLayout.setTag(null);
        this.detailsLayout = (LinearLayout) bindings[17];
        this.detailsLayout.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.footerLayout = (LinearLayout) bindings[20];
        this.footerLayout.setTag(null);
        this.acceptText = (TextView) bindings[22];
        this.acceptText.setTag(null);
        this.subtitleText = (TextView) bindings[26];
        this.subtitleText.setTag(null);
        this.rejectText = (TextView) bindings[27];
        this.rejectText.setTag(null);
        this.orderTypeText = (TextView) bindings[3];
        this.orderTypeText.setTag(null);
        this.acceptLayout = (RelativeLayout) bindings[5];
        this.acceptLayout.setTag(null);
        this.rejectLayout = (LinearLayout) bindings[8];
        this.rejectLayout.setTag(null);
        this.orderCardView.setTag(null);
        this.deductionsLayout.setTag(null);
        this.rejectButton.setTag(null);
        this.rejectScreenView.setTag(null);
        this.orderIdTextView.setTag(null);
        this.restaurantNameTextView.setTag(null);
        this.firstMileTextView.setTag(null);
        this.lastMileTextView.setTag(null);
        this.tickerTextView.setTag(null);
        this.incentiveTextView.setTag(null);
        this.rejectTimerProgressBar.setTag(null);
        // setRootTag links this binding to its root view; invalidateAll then marks everything
        // dirty, so the first pass writes every view, using nulls and defaults when no model has
        // been set yet.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags, rather than OR-ing into them, with 0x1000; every mask tested in
            // executeBindings includes this bit, so every read group and every write group runs on
            // the next pass.
            dirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including 0x1000, counts as pending; executeBindings zeroes the flags,
            // so this becomes false after a pass and stays false until the next change.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 29 is the only variable id this binding accepts, and it routes to setModel; any other id
        // returns false so the caller knows the value was ignored. A null value for id 29 is still
        // applied and clears the model.
        if (29 == variableId) {
            setModel((NewOrderRequestViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable NewOrderRequestViewModel model) {
        // The model is stored before the dirty bit is set, so any pass triggered by that bit
        // already sees the new model.
        this.viewModel = model;
        synchronized (this) {
            // Bit 0x800 is part of every group mask, so a new model makes the next pass re-read
            // all getters, rebuild listener targets and move every observable registration onto
            // the new model's fields.
            dirtyFlags |= 0x800L;
        }
        // Reports the change under the same id 29 that setVariable accepts.
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings, so these case
        // numbers must match those calls: 0 is rejectTimerProgress, 1 deductionText, and so on up
        // to 10 for detailsVisibility. Returning true tells the data binding library a rebind is
        // needed; ids outside 0 to 10 return false.
        switch (localFieldId) {
            case 0:
                // Each cast follows the type of the field registered in that slot; slot 0 holds an
                // ObservableField of Integer.
                return onChangeModelProgress((android.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 1:
                return onChangeModelStatus((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2:
                return onChangeModelCount((android.databinding.ObservableInt) object, fieldId);
            case 3:
                return onChangeModelFlag((android.databinding.ObservableInt) object, fieldId);
            case 4:
                return onChangeModelVisibility((android.databinding.ObservableInt) object, fieldId);
            case 5:
                return onChangeModelAmount((android.databinding.ObservableInt) object, fieldId);
            case 6:
                return onChangeModelDistance((android.databinding.ObservableInt) object, fieldId);
            case 7:
                return onChangeModelLabel((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8:
                return onChangeModelCode((android.databinding.ObservableInt) object, fieldId);
            case 9:
                return onChangeModelTotal((android.databinding.ObservableInt) object, fieldId);
            case 10:
                return onChangeModelRating((android.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }

    /**
     * Local id 0 holds rejectTimerProgress; its bit 0x1 feeds only the progress-bar group, whose
     * mask is 0x1801.
     */
    private boolean onChangeModelProgress(android.databinding.ObservableField<java.lang.Integer> ModelProgress, int fieldId) {
        // fieldId 0 is what an ObservableField or ObservableInt reports when its value is set; any
        // other property id leaves the flags unchanged and returns false.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 1 holds deductionText, so bit 0x2 refreshes the text of subtitleText.
     */
    private boolean onChangeModelStatus(android.databinding.ObservableField<java.lang.String> ModelStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 2 holds ordersDetailsVisibility, so bit 0x4 refreshes the visibility of
     * detailsLayout.
     */
    private boolean onChangeModelCount(android.databinding.ObservableInt ModelCount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 3 holds noIncentivesVisibility, so bit 0x8 refreshes noIncentivesView.
     */
    private boolean onChangeModelFlag(android.databinding.ObservableInt ModelFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 4 holds rejectTimerVisibility, so bit 0x10 refreshes rejectTimerView.
     */
    private boolean onChangeModelVisibility(android.databinding.ObservableInt ModelVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 5 holds tickerVisibility, so bit 0x20 refreshes only the visibility of
     * tickerTextView, not its text.
     */
    private boolean onChangeModelAmount(android.databinding.ObservableInt ModelAmount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 6 holds rejectButtonVisibility, so bit 0x40 refreshes scrollView, footerLayout and
     * orderCardView together.
     */
    private boolean onChangeModelDistance(android.databinding.ObservableInt ModelDistance, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 7 holds rejectTimerText, so bit 0x80 refreshes the text of rejectTimerTextView.
     */
    private boolean onChangeModelLabel(android.databinding.ObservableField<java.lang.String> ModelLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 8 holds rejectScreenVisibility, so bit 0x100 refreshes rejectScreenView.
     */
    private boolean onChangeModelCode(android.databinding.ObservableInt ModelCode, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 9 holds deductionsVisibility, so bit 0x200 refreshes deductionsLayout.
     */
    private boolean onChangeModelTotal(android.databinding.ObservableInt ModelTotal, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 10 holds detailsVisibility, so bit 0x400 refreshes contentLayout.
     */
    private boolean onChangeModelRating(android.databinding.ObservableInt ModelRating, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits in one locked step; a change that arrives while views are
        // being written sets fresh bits on the field rather than being wiped, and is picked up by
        // the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The model is read once, so the whole pass works on one instance even if setModel runs on
        // another thread meanwhile.
        NewOrderRequestViewModel model = viewModel;
        // These defaults are what the views receive when there is no model: null text, visibility
        // 0, progress 0 and isBatching false.
        java.lang.String modelStatusText = null;
        java.lang.String modelOrderTitle = null;
        java.lang.String modelOrderId = null;
        java.lang.String modelRestaurantName = null;
        java.lang.String modelCustomerAddress = null;
        java.lang.String modelTickerText = null;
        java.lang.String modelDistanceText = null;
        java.lang.String modelIncentiveText = null;
        java.lang.String modelInfoText = null;
        java.lang.String orderTypeString = null;
        java.lang.String firstMileString = null;
        java.lang.String lastMileString = null;
        java.lang.String modelDeductionTextGet = null;
        java.lang.String modelRejectTimerTextGet = null;
        boolean modelIsBatching = false;
        DeliveryOrder modelOrder = null;
        double modelOrderFirstMile = 0.0;
        double modelOrderLastMile = 0.0;
        int modelRejectTimerProgressGet = 0;
        int modelOrdersDetailsVisibilityGet = 0;
        int modelNoIncentivesVisibilityGet = 0;
        int modelRejectTimerVisibilityGet = 0;
        int modelTickerVisibilityGet = 0;
        int modelRejectButtonVisibilityGet = 0;
        int modelRejectScreenVisibilityGet = 0;
        int modelDeductionsVisibilityGet = 0;
        int modelDetailsVisibilityGet = 0;
        android.databinding.ObservableField<java.lang.Integer> modelRejectTimerProgress = null;
        android.databinding.ObservableField<java.lang.String> modelDeductionText = null;
        android.databinding.ObservableField<java.lang.String> modelRejectTimerText = null;
        android.databinding.ObservableInt modelOrdersDetailsVisibility = null;
        android.databinding.ObservableInt modelNoIncentivesVisibility = null;
        android.databinding.ObservableInt modelRejectTimerVisibility = null;
        android.databinding.ObservableInt modelTickerVisibility = null;
        android.databinding.ObservableInt modelRejectButtonVisibility = null;
        android.databinding.ObservableInt modelRejectScreenVisibility = null;
        android.databinding.ObservableInt modelDeductionsVisibility = null;
        android.databinding.ObservableInt modelDetailsVisibility = null;
        RejectTextClickListener modelRejectTextClickListener = null;
        RejectButtonClickListener modelRejectButtonClickListener = null;
        AcceptLayoutClickListener modelAcceptLayoutClickListener = null;
        AcceptTextClickListener modelAcceptTextClickListener = null;
        CloseIconClickListener modelCloseIconClickListener = null;
        RejectLayoutClickListener modelRejectLayoutClickListener = null;

        // 0x1fff covers every bit from 0x1 to 0x1000; with no bits set, all reads are skipped, and
        // because every write mask lies inside this range, no view is written either.
        if ((dirtyFlags & 0x1fffL) != 0) {

            // Getter values, isBatching, order and the click listeners are read only when the
            // model was replaced (0x800) or everything was invalidated (0x1000). A model that
            // changes these values in place needs setModel again or invalidateAll before the views
            // show the change.
            if ((dirtyFlags & 0x1800L) != 0) {

                    // With a null model every value keeps its default, so the write phase clears
                    // these texts and passes null to each setOnClickListener.
                    if (model != null) {
                        // read viewModel.statusText
                        modelStatusText = model.getStatusText();
                        // read viewModel::onRejectConfirmClick
                        modelRejectTextClickListener = (((rejectTextClickListener == null) ? (rejectTextClickListener = new RejectTextClickListener()) : rejectTextClickListener).setValue(model));
                        // read viewModel.orderTitle
                        modelOrderTitle = model.getOrderTitle();
                        // read viewModel.orderId
                        modelOrderId = model.getOrderId();
                        // read viewModel.restaurantName
                        modelRestaurantName = model.getRestaurantName();
                        // read viewModel::showRejectScreen
                        modelRejectButtonClickListener = (((rejectButtonClickListener == null) ? (rejectButtonClickListener = new RejectButtonClickListener()) : rejectButtonClickListener).setValue(model));
                        // read viewModel.customerAddress
                        modelCustomerAddress = model.getCustomerAddress();
                        // read viewModel::onToggleDetailsClick
                        modelAcceptLayoutClickListener = (((acceptLayoutClickListener == null) ? (acceptLayoutClickListener = new AcceptLayoutClickListener()) : acceptLayoutClickListener).setValue(model));
                        // read viewModel::onConfirmClick
                        modelAcceptTextClickListener = (((acceptTextClickListener == null) ? (acceptTextClickListener = new AcceptTextClickListener()) : acceptTextClickListener).setValue(model));
                        // read viewModel.isBatching
                        modelIsBatching = model.isBatching;
                        // read viewModel.tickerText
                        modelTickerText = model.getTickerText();
                        // read viewModel::onCancelRejectClick
                        modelCloseIconClickListener = (((closeIconClickListener == null) ? (closeIconClickListener = new CloseIconClickListener()) : closeIconClickListener).setValue(model));
                        // read viewModel::onToggleOrdersClick
                        modelRejectLayoutClickListener = (((rejectLayoutClickListener == null) ? (rejectLayoutClickListener = new RejectLayoutClickListener()) : rejectLayoutClickListener).setValue(model));
                        // read viewModel.distanceText
                        modelDistanceText = model.getDistanceText();
                        // read viewModel.incentiveText
                        modelIncentiveText = model.getIncentiveText();
                        // read viewModel.order
                        modelOrder = model.order;
                        // read viewModel.orderTimeText
                        modelInfoText = model.getOrderTimeText();
                    }

                if ((dirtyFlags & 0x1800L) != 0) {
                    if (modelIsBatching) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }

                    // read viewModel.isBatching ? @string/batch_order : @string/order_one
                    orderTypeString = ((modelIsBatching) ? (this.orderTypeText.getResources().getString(R.string.batch_order)) : (this.orderTypeText.getResources().getString(R.string.order_one)));

                // A null order leaves both distances at 0.0, which Java's double-to-string
                // conversion turns into 0.0KMs; a first mile of 2.5 likewise becomes 2.5KMs.
                if (modelOrder != null) {
                    // read viewModel.order.FirstMile
                    modelOrderFirstMile = modelOrder.getFirstMile();
                    // read viewModel.order.LastMile
                    modelOrderLastMile = modelOrder.getLastMile();
                }

                    // read viewModel.order.FirstMile + "KMs"
                    firstMileString = modelOrderFirstMile + "KMs";

                    // read viewModel.order.LastMile + "KMs"
                    lastMileString = modelOrderLastMile + "KMs";
            }

            // The gate combines this field's bit 0x1 with 0x1800, so the field is re-read on its
            // own change, on a new model or on a full invalidate; every observable group below has
            // the same shape with its own bit.
            if ((dirtyFlags & 0x1801L) != 0) {

                    if (model != null) {
                        // read viewModel.rejectTimerProgress
                        modelRejectTimerProgress = model.rejectTimerProgress;
                    }
                    // Registers slot 0 on the current model's field, replacing any earlier
                    // registration, so the old model's field stops reporting; with no model the
                    // slot is registered with null. safeUnbox turns a missing or null Integer into
                    // 0, so the bar then shows 0.
                    updateRegistration(0, modelRejectTimerProgress);

                    // read viewModel.rejectTimerProgress.get()
                    modelRejectTimerProgressGet = ViewDataBinding.safeUnbox((modelRejectTimerProgress != null) ? modelRejectTimerProgress.get() : null);
            }

            if ((dirtyFlags & 0x1802L) != 0) {

                    if (model != null) {
                        // read viewModel.deductionText
                        modelDeductionText = model.deductionText;
                    }
                    // A null deductionText or null value leaves the text null, which clears
                    // subtitleText.
                    updateRegistration(1, modelDeductionText);

                    if (modelDeductionText != null) {
                        // read viewModel.deductionText.get()
                        modelDeductionTextGet = modelDeductionText.get();
                    }
            }

            if ((dirtyFlags & 0x1804L) != 0) {

                    if (model != null) {
                        // read viewModel.ordersDetailsVisibility
                        modelOrdersDetailsVisibility = model.ordersDetailsVisibility;
                    }
                    // Slot 2 is re-registered on every pass that reaches here, which keeps case 2
                    // of onFieldChange tied to the current model's field.
                    updateRegistration(2, modelOrdersDetailsVisibility);

                    // If the model or the field is null, the value stays 0, which equals
                    // View.VISIBLE, so detailsLayout is shown rather than hidden.
                    if (modelOrdersDetailsVisibility != null) {
                        // read viewModel.ordersDetailsVisibility.get()
                        modelOrdersDetailsVisibilityGet = modelOrdersDetailsVisibility.get();
                    }
            }

            if ((dirtyFlags & 0x1808L) != 0) {

                    if (model != null) {
                        // read viewModel.noIncentivesVisibility
                        modelNoIncentivesVisibility = model.noIncentivesVisibility;
                    }
                    // Slot 3; the same null rule means noIncentivesView defaults to visible
                    // without a model.
                    updateRegistration(3, modelNoIncentivesVisibility);

                    if (modelNoIncentivesVisibility != null) {
                        // read viewModel.noIncentivesVisibility.get()
                        modelNoIncentivesVisibilityGet = modelNoIncentivesVisibility.get();
                    }
            }

            if ((dirtyFlags & 0x1810L) != 0) {

                    if (model != null) {
                        // read viewModel.rejectTimerVisibility
                        modelRejectTimerVisibility = model.rejectTimerVisibility;
                    }
                    // Slot 4; rejectTimerView defaults to visible when the model or field is null.
                    updateRegistration(4, modelRejectTimerVisibility);

                    if (modelRejectTimerVisibility != null) {
                        // read viewModel.rejectTimerVisibility.get()
                        modelRejectTimerVisibilityGet = modelRejectTimerVisibility.get();
                    }
            }

            if ((dirtyFlags & 0x1820L) != 0) {

                    if (model != null) {
                        // read viewModel.tickerVisibility
                        modelTickerVisibility = model.tickerVisibility;
                    }
                    // Slot 5; tickerTextView defaults to visible when the model or field is null.
                    updateRegistration(5, modelTickerVisibility);

                    if (modelTickerVisibility != null) {
                        // read viewModel.tickerVisibility.get()
                        modelTickerVisibilityGet = modelTickerVisibility.get();
                    }
            }

            if ((dirtyFlags & 0x1840L) != 0) {

                    if (model != null) {
                        // read viewModel.rejectButtonVisibility
                        modelRejectButtonVisibility = model.rejectButtonVisibility;
                    }
                    // Slot 6; one value read here later drives three views.
                    updateRegistration(6, modelRejectButtonVisibility);

                    if (modelRejectButtonVisibility != null) {
                        // read viewModel.rejectButtonVisibility.get()
                        modelRejectButtonVisibilityGet = modelRejectButtonVisibility.get();
                    }
            }

            if ((dirtyFlags & 0x1880L) != 0) {

                    if (model != null) {
                        // read viewModel.rejectTimerText
                        modelRejectTimerText = model.rejectTimerText;
                    }
                    // Slot 7; a null field or value leaves the timer text null.
                    updateRegistration(7, modelRejectTimerText);

                    if (modelRejectTimerText != null) {
                        // read viewModel.rejectTimerText.get()
                        modelRejectTimerTextGet = modelRejectTimerText.get();
                    }
            }

            if ((dirtyFlags & 0x1900L) != 0) {

                    if (model != null) {
                        // read viewModel.rejectScreenVisibility
                        modelRejectScreenVisibility = model.rejectScreenVisibility;
                    }
                    // Slot 8; rejectScreenView defaults to visible when the model or field is
                    // null.
                    updateRegistration(8, modelRejectScreenVisibility);

                    if (modelRejectScreenVisibility != null) {
                        // read viewModel.rejectScreenVisibility.get()
                        modelRejectScreenVisibilityGet = modelRejectScreenVisibility.get();
                    }
            }

            if ((dirtyFlags & 0x1a00L) != 0) {

                    if (model != null) {
                        // read viewModel.deductionsVisibility
                        modelDeductionsVisibility = model.deductionsVisibility;
                    }
                    // Slot 9; deductionsLayout defaults to visible when the model or field is
                    // null.
                    updateRegistration(9, modelDeductionsVisibility);

                    if (modelDeductionsVisibility != null) {
                        // read viewModel.deductionsVisibility.get()
                        modelDeductionsVisibilityGet = modelDeductionsVisibility.get();
                    }
            }

            if ((dirtyFlags & 0x1c00L) != 0) {

                    if (model != null) {
                        // read viewModel.detailsVisibility
                        modelDetailsVisibility = model.detailsVisibility;
                    }
                    // Slot 10; contentLayout defaults to visible when the model or field is null.
                    updateRegistration(10, modelDetailsVisibility);

                    if (modelDetailsVisibility != null) {
                        // read viewModel.detailsVisibility.get()
                        modelDetailsVisibilityGet = modelDetailsVisibility.get();
                    }
            }
        }

        // This group writes every getter-based text and attaches the six listeners. A null
        // listener, as setValue returns for a null model, removes whatever listener the view had.
        if ((dirtyFlags & 0x1800L) != 0) {
            this.closeIcon.setOnClickListener(modelCloseIconClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.statusTextView, modelStatusText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.customerAddressTextView, modelCustomerAddress);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.distanceTextView, modelDistanceText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.infoTextView, modelInfoText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, modelOrderTitle);
            this.acceptText.setOnClickListener(modelAcceptTextClickListener);
            this.rejectText.setOnClickListener(modelRejectTextClickListener);
            // orderTypeText shows batch_order when isBatching is true, and otherwise order_one,
            // which is also what it shows with no model.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderTypeText, orderTypeString);
            this.acceptLayout.setOnClickListener(modelAcceptLayoutClickListener);
            this.rejectLayout.setOnClickListener(modelRejectLayoutClickListener);
            this.rejectButton.setOnClickListener(modelRejectButtonClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderIdTextView, modelOrderId);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.restaurantNameTextView, modelRestaurantName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.firstMileTextView, firstMileString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.lastMileTextView, lastMileString);
            // tickerTextView gets its text here and its visibility from slot 5 further down, so
            // the two update independently.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tickerTextView, modelTickerText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.incentiveTextView, modelIncentiveText);
        }
        if ((dirtyFlags & 0x1880L) != 0) {
            // Null text, from a missing rejectTimerText or value, clears the timer label.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.rejectTimerTextView, modelRejectTimerTextGet);
        }
        if ((dirtyFlags & 0x1810L) != 0) {
            this.rejectTimerView.setVisibility(modelRejectTimerVisibilityGet);
        }
        if ((dirtyFlags & 0x1808L) != 0) {
            this.noIncentivesView.setVisibility(modelNoIncentivesVisibilityGet);
        }
        if ((dirtyFlags & 0x1840L) != 0) {
            // One value drives three views: scrollView, footerLayout and orderCardView all take
            // rejectButtonVisibility.
            this.scrollView.setVisibility(modelRejectButtonVisibilityGet);
            this.footerLayout.setVisibility(modelRejectButtonVisibilityGet);
            this.orderCardView.setVisibility(modelRejectButtonVisibilityGet);
        }
        if ((dirtyFlags & 0x1c00L) != 0) {
            // detailsVisibility from slot 10 controls contentLayout, while ordersDetailsVisibility
            // from slot 2 controls detailsLayout just below.
            this.contentLayout.setVisibility(modelDetailsVisibilityGet);
        }
        if ((dirtyFlags & 0x1804L) != 0) {
            this.detailsLayout.setVisibility(modelOrdersDetailsVisibilityGet);
        }
        if ((dirtyFlags & 0x1802L) != 0) {
            // deductionText from slot 1 becomes the subtitleText text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, modelDeductionTextGet);
        }
        if ((dirtyFlags & 0x1a00L) != 0) {
            this.deductionsLayout.setVisibility(modelDeductionsVisibilityGet);
        }
        if ((dirtyFlags & 0x1900L) != 0) {
            // rejectScreenView changes only on bit 0x100 or a model or full refresh.
            this.rejectScreenView.setVisibility(modelRejectScreenVisibilityGet);
        }
        if ((dirtyFlags & 0x1820L) != 0) {
            this.tickerTextView.setVisibility(modelTickerVisibilityGet);
        }
        if ((dirtyFlags & 0x1801L) != 0) {
            // For example, setting rejectTimerProgress to 40 sets bit 0x1, which passes mask
            // 0x1801; the pass then sets the bar to 40 and skips every other read and write group.
            this.rejectTimerProgressBar.setProgress(modelRejectTimerProgressGet);
        }
    }

    /**
     * Forwards clicks to onToggleOrdersClick of the bound model. The other five listener classes
     * below follow the same pattern, each with its own handler.
     */
    public static class RejectLayoutClickListener implements View.OnClickListener {
        /**
         * The model that clicks are sent to; it is replaced on each pass through setValue.
         */
        private NewOrderRequestViewModel value;

        /**
         * Returning null for a null model makes executeBindings pass null to setOnClickListener,
         * removing the listener instead of leaving one that would call into a null model.
         */
        public RejectLayoutClickListener setValue(NewOrderRequestViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Attached to rejectLayout; the clicked view is passed through unchanged as the
            // handler's argument.
            this.value.onToggleOrdersClick(arg0);
        }
    }

    public static class CloseIconClickListener implements View.OnClickListener {
        private NewOrderRequestViewModel value;

        public CloseIconClickListener setValue(NewOrderRequestViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Attached to closeIcon and sends the clicked view to onCancelRejectClick.
            this.value.onCancelRejectClick(arg0);
        }
    }

    public static class AcceptTextClickListener implements View.OnClickListener {
        private NewOrderRequestViewModel value;

        public AcceptTextClickListener setValue(NewOrderRequestViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Attached to acceptText and sends the clicked view to onConfirmClick.
            this.value.onConfirmClick(arg0);
        }
    }

    public static class AcceptLayoutClickListener implements View.OnClickListener {
        private NewOrderRequestViewModel value;

        public AcceptLayoutClickListener setValue(NewOrderRequestViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Attached to acceptLayout and sends the clicked view to onToggleDetailsClick.
            this.value.onToggleDetailsClick(arg0);
        }
    }

    public static class RejectButtonClickListener implements View.OnClickListener {
        private NewOrderRequestViewModel value;

        public RejectButtonClickListener setValue(NewOrderRequestViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Attached to rejectButton and sends the clicked view to showRejectScreen.
            this.value.showRejectScreen(arg0);
        }
    }

    public static class RejectTextClickListener implements View.OnClickListener {
        private NewOrderRequestViewModel value;

        public RejectTextClickListener setValue(NewOrderRequestViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Attached to rejectText and sends the clicked view to onRejectConfirmClick.
            this.value.onRejectConfirmClick(arg0);
        }
    }
}
