/*
 * Binds a NewOrderRequestViewModel to the new-order request screen. It maps the inflated layout
 * into view slots, watches ten observable fields of the model, and pushes text, a drawable,
 * progress, visibility and click listeners into the views. Changes are recorded as bits in
 * mDirtyFlags: invalidateAll sets 0x800, setModel sets 0x400, and each observable sets one bit
 * from 0x1 to 0x200 through onFieldChange. Each of these paths ends in requestRebind.
 * executeBindings later takes and clears those bits, re-reads only the values whose masks are hit,
 * and updates only the matching views.
 */
package in.swiggy.delivery.databinding;

import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.swiggy.delivery.R;
import in.swiggy.delivery.viewmodel.NewOrderRequestViewModel;

/**
 * The named views such as detailsButton and bagIcon, and the model field, are inherited from
 * NewOrderRequestBinding2, which receives them in its constructor.
 */
public class NewOrderRequestBinding3 extends NewOrderRequestBinding2  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views that have an id but no binding expression get fixed array slots 24 through 36,
        // after slots 0 through 23 taken by the other views. mapBindings places each of them by
        // its id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 24);
        sViewsWithIds.put(R.id.rupee, 25);
        sViewsWithIds.put(R.id.earnings_label, 26);
        sViewsWithIds.put(R.id.total_label, 27);
        sViewsWithIds.put(R.id.default_text_incentives, 28);
        sViewsWithIds.put(R.id.label, 29);
        sViewsWithIds.put(R.id.restaurant_label, 30);
        sViewsWithIds.put(R.id.delivery_label, 31);
        sViewsWithIds.put(R.id.address_label, 32);
        sViewsWithIds.put(R.id.caution, 33);
        sViewsWithIds.put(R.id.penalty_text, 34);
        sViewsWithIds.put(R.id.devider_line, 35);
        sViewsWithIds.put(R.id.timer_bg_progressbar, 36);
    }
    // views
    @NonNull
    private final RelativeLayout root;
    @NonNull
    private final TextView rejectButton;
    @NonNull
    private final TextView textView1;
    @NonNull
    private final TextView acceptButton;
    @NonNull
    private final TextView textView2;
    @NonNull
    private final TextView textView3;
    // variables
    private ClickListenerFour clickListenerFour;
    /**
     * Each listener is created lazily in executeBindings the first time it is needed, then reused,
     * with setModel pointing it at the current model.
     */
    private AcceptClickListener acceptListener;
    private RejectClickListener rejectListener;
    private DetailsClickListener detailsListener;
    // status
    private long mDirtyFlags = -1;

    //region constructor
    public NewOrderRequestBinding3(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Requests 37 slots, indices 0 through 36, which must cover every index cast in the
        // private constructor and every value in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    private NewOrderRequestBinding3(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 10 is the number of local observable slots and matches localFieldId cases 0 through 9 in
        // onFieldChange. The remaining arguments pass the cast slots to the parent in the order of
        // its constructor parameters.
        super(bindingComponent, root, 10,
                (TextView) bindings[32]
                , (ImageView) bindings[1]
                , (ImageView) bindings[3]
                , (ImageView) bindings[33]
                , (TextView) bindings[23]
                , (RelativeLayout) bindings[21]
                , (TextView) bindings[14]
                , (TextView) bindings[13]
                , (TextView) bindings[28]
                , (ImageView) bindings[31]
                , (View) bindings[35]
                , (TextView) bindings[26]
                , (RelativeLayout) bindings[5]
                , (RelativeLayout) bindings[9]
                , (ImageView) bindings[29]
                , (RelativeLayout) bindings[2]
                , (TextView) bindings[6]
                , (LinearLayout) bindings[18]
                , (TextView) bindings[34]
                , (TextView) bindings[15]
                , (RelativeLayout) bindings[17]
                , (TextView) bindings[12]
                , (LinearLayout) bindings[10]
                , (TextView) bindings[30]
                , (TextView) bindings[11]
                , (ImageView) bindings[25]
                , (TextView) bindings[7]
                , (ProgressBar) bindings[36]
                , (ProgressBar) bindings[22]
                , (Toolbar) bindings[24]
                , (TextView) bindings[27]
                );
        // Clears the tag on each mapped view; setRootTag afterwards attaches this binding to the
        // root view.
        this.detailsButton.setTag(null);
        this.bagIcon.setTag(null);
        this.rejectTimerLabel.setTag(null);
        this.rejectTimerView.setTag(null);
        this.statusText.setTag(null);
        this.customerAddressText.setTag(null);
        this.incentivesContainer.setTag(null);
        this.noIncentivesView.setTag(null);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.rejectButton = (TextView) bindings[16];
        this.rejectButton.setTag(null);
        this.textView1 = (TextView) bindings[19];
        this.textView1.setTag(null);
        this.acceptButton = (TextView) bindings[20];
        this.acceptButton.setTag(null);
        this.textView2 = (TextView) bindings[4];
        this.textView2.setTag(null);
        this.textView3 = (TextView) bindings[8];
        this.textView3.setTag(null);
        this.leftButtonLayout.setTag(null);
        this.deductionsText.setTag(null);
        this.deductionsLayout.setTag(null);
        this.showRejectButton.setTag(null);
        this.rejectScreenLayout.setTag(null);
        this.orderIdText.setTag(null);
        this.rightButtonLayout.setTag(null);
        this.restaurantNameText.setTag(null);
        this.tickerView.setTag(null);
        this.rejectTimerProgressBar.setTag(null);
        setRootTag(root);
        // Queues the first full bind; until it runs, hasPendingBindings reports true.
        invalidateAll();
    }
    //endregion

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x800 is the full-refresh bit, and every mask tested in executeBindings includes it,
            // so the next pass rewrites every view. Assigning instead of OR-ing also replaces the
            // initial -1, leaving only this bit.
            mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including bits set by observable changes after the last
        // executeBindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 29 is accepted and routed to setModel. Any other id returns false, so
        // the caller learns that this binding has no such variable.
        if (29 == variableId) {
            setModel((NewOrderRequestViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable NewOrderRequestViewModel model) {
        this.model = model;
        synchronized(this) {
            // 0x400 marks a new model. Together with 0x800 it forms the 0xc00 part of every mask,
            // so swapping the model re-reads the plain getters, retargets the listeners and
            // re-registers every observable slot.
            mDirtyFlags |= 0x400L;
        }
        // Fires a property change on this binding under the same id 29 used by setVariable, before
        // the rebind is scheduled.
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateRegistration in executeBindings, and
        // slot N sets bit 1<<N. For example, slot 6 is registered to model.incentivesVisibility. A
        // change there reaches onChangeModelCautionVisibility, which sets 0x40, and mask 0xc40
        // then gives incentivesContainer its new visibility.
        switch (localFieldId) {
            case 0 :
                return onChangeModelProgress((ObservableField<Integer>) object, fieldId);
            case 1 :
                return onChangeModelStatus((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeModelTimerVisibility((ObservableInt) object, fieldId);
            case 3 :
                return onChangeModelButtonVisibility((ObservableInt) object, fieldId);
            case 4 :
                return onChangeModelPenaltyVisibility((ObservableInt) object, fieldId);
            case 5 :
                return onChangeModelDetailsVisibility((ObservableInt) object, fieldId);
            case 6 :
                return onChangeModelCautionVisibility((ObservableInt) object, fieldId);
            case 7 :
                return onChangeModelTitle((ObservableField<String>) object, fieldId);
            case 8 :
                return onChangeModelBagVisibility((ObservableInt) object, fieldId);
            case 9 :
                return onChangeModelIncentiveVisibility((ObservableInt) object, fieldId);
        }
        // Unknown slot ids are ignored and report no change.
        return false;
    }

    // fieldId 0 stands for a change of the whole observable
    private boolean onChangeModelProgress(ObservableField<Integer> modelProgress, int fieldId) {
        // Slot 0 is registered to model.rejectTimerProgress. Its bit 0x1 drives
        // rejectTimerProgressBar through mask 0xc01. Any other fieldId returns false and leaves
        // the flags untouched, as in every handler below.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1, model.deductionText: bit 0x2 updates textView1 through mask 0xc02.
     */
    private boolean onChangeModelStatus(ObservableField<String> modelStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2, model.noIncentivesVisibility: bit 0x4 updates noIncentivesView through mask 0xc04.
     */
    private boolean onChangeModelTimerVisibility(ObservableInt modelTimerVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3, model.rejectTimerVisibility: bit 0x8 updates rejectTimerView through mask 0xc08.
     */
    private boolean onChangeModelButtonVisibility(ObservableInt modelButtonVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4, model.tickerVisibility: bit 0x10 updates the visibility of tickerView through mask
     * 0xc10.
     */
    private boolean onChangeModelPenaltyVisibility(ObservableInt modelPenaltyVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5, model.rejectButtonVisibility: bit 0x20 updates both leftButtonLayout and
     * rightButtonLayout through mask 0xc20.
     */
    private boolean onChangeModelDetailsVisibility(ObservableInt modelDetailsVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6, model.incentivesVisibility: bit 0x40 updates incentivesContainer through mask 0xc40.
     */
    private boolean onChangeModelCautionVisibility(ObservableInt modelCautionVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7, model.rejectTimerText: bit 0x80 updates rejectTimerLabel through mask 0xc80.
     */
    private boolean onChangeModelTitle(ObservableField<String> modelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8, model.rejectScreenVisibility: bit 0x100 updates rejectScreenLayout through mask
     * 0xd00.
     */
    private boolean onChangeModelBagVisibility(ObservableInt modelBagVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9, model.deductionsVisibility: bit 0x200 updates deductionsLayout through mask 0xe00.
     */
    private boolean onChangeModelIncentiveVisibility(ObservableInt modelIncentiveVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Forwards clicks to model.showRejectScreen; executeBindings attaches it to showRejectButton.
     */
    public static class AcceptClickListener implements View.OnClickListener{

        private NewOrderRequestViewModel model;

        public AcceptClickListener setModel(NewOrderRequestViewModel viewModel) {
            this.model = viewModel;
            // Returning null for a null model lets the caller clear the view's listener in the
            // same expression. onClick needs a non-null model, and executeBindings only calls
            // setModel when the model is non-null.
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.model.showRejectScreen(arg0);
        }

    }
    /**
     * Forwards clicks to model.onRejectConfirmClick; executeBindings attaches it to acceptButton.
     * It follows the same null rule as AcceptClickListener.setModel.
     */
    public static class ClickListenerFour implements View.OnClickListener{

        private NewOrderRequestViewModel model;

        public ClickListenerFour setModel(NewOrderRequestViewModel viewModel) {
            this.model = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.model.onRejectConfirmClick(arg0);
        }

    }
    /**
     * Forwards clicks to model.onCancelRejectClick; executeBindings attaches it to detailsButton.
     */
    public static class DetailsClickListener implements View.OnClickListener{

        private NewOrderRequestViewModel model;

        public DetailsClickListener setModel(NewOrderRequestViewModel viewModel) {
            this.model = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.model.onCancelRejectClick(arg0);
        }

    }
    /**
     * Forwards clicks to model.onConfirmClick; executeBindings attaches it to rejectButton.
     */
    public static class RejectClickListener implements View.OnClickListener{

        private NewOrderRequestViewModel model;

        public RejectClickListener setModel(NewOrderRequestViewModel viewModel) {
            this.model = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.model.onConfirmClick(arg0);
        }

    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, and the work is done outside it. A
        // field change that lands while the views are being updated sets fresh bits and schedules
        // another pass, so it is not wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // When the model is null these defaults stay, so the views get null text, progress 0 and
        // visibility 0, which equals View.VISIBLE.
        int modelRejectTimerProgress = 0;
        java.lang.String modelDeductionText = null;
        Drawable modelOrderBagIcon = null;
        java.lang.String modelRejectTimerText = null;
        java.lang.String modelStatusText = null;
        java.lang.String modelCustomerAddress = null;
        in.swiggy.delivery.viewmodel.NewOrderRequestViewModel model = this.model;
        java.lang.String modelOrderTitle = null;
        java.lang.String modelOrderId = null;
        java.lang.String modelRestaurantName = null;
        java.lang.String modelTickerText = null;
        java.lang.String modelIncentiveText = null;
        java.lang.String modelDeductionsText = null;
        NewOrderRequestBinding3.AcceptClickListener modelAndroidViewViewOnClickListenerShowRejectScreenAndroidViewViewOnClickListenerAcceptListener = null;
        NewOrderRequestBinding3.RejectClickListener modelAndroidViewViewOnClickListenerOnConfirmClickAndroidViewViewOnClickListenerRejectListener = null;
        NewOrderRequestBinding3.ClickListenerFour modelAndroidViewViewOnClickListenerOnRejectConfirmClickAndroidViewViewOnClickListenerFour = null;
        boolean modelBatching = false;
        int modelDeductionsVisibility = 0;
        int modelRejectButtonVisibility = 0;
        int modelNoIncentivesVisibility = 0;
        int modelRejectScreenVisibility = 0;
        int modelRejectTimerVisibility = 0;
        int modelIncentivesVisibility = 0;
        NewOrderRequestBinding3.DetailsClickListener modelAndroidViewViewOnClickListenerOnCancelRejectClickAndroidViewViewOnClickListenerDetailsListener = null;
        int modelTickerVisibility = 0;

        // 0xfff covers the ten slot bits plus 0x400 and 0x800. If none is set, nothing is read and
        // every view update below is skipped.
        if ((dirtyFlags & 0xfffL) != 0) {


            // The plain getters and isBatching are read only under 0xc00, that is, after
            // invalidateAll or setModel. A change to these values on the same model object reaches
            // the views only through one of those two calls.
            if ((dirtyFlags & 0xc00L) != 0) {
                if(model != null) {
                    // read model.statusText
                    modelStatusText = model.getStatusText();
                }

                // The listener object is kept and only retargeted with setModel, so repeated
                // rebinds allocate no new listeners.
                if(model != null) {
                    // read model::onRejectConfirmClick
                    if (clickListenerFour == null) {
                        clickListenerFour = new ClickListenerFour();
                    }
                    modelAndroidViewViewOnClickListenerOnRejectConfirmClickAndroidViewViewOnClickListenerFour = clickListenerFour.setModel(model);
                }

                if(model != null) {
                    // read model.orderTitle
                    modelOrderTitle = model.getOrderTitle();
                }
                if(model != null) {
                    // read model.orderId
                    modelOrderId = model.getOrderId();
                }
                if(model != null) {
                    // read model.restaurantName
                    modelRestaurantName = model.getRestaurantName();
                }

                if(model != null) {
                    // read model::showRejectScreen
                    if (acceptListener == null) {
                        acceptListener = new AcceptClickListener();
                    }
                    modelAndroidViewViewOnClickListenerShowRejectScreenAndroidViewViewOnClickListenerAcceptListener = acceptListener.setModel(model);
                }

                if(model != null) {
                    // read model.customerAddress
                    modelCustomerAddress = model.getCustomerAddress();
                }

                if(model != null) {
                    // read model::onConfirmClick
                    if (rejectListener == null) {
                        rejectListener = new RejectClickListener();
                    }
                    modelAndroidViewViewOnClickListenerOnConfirmClickAndroidViewViewOnClickListenerRejectListener = rejectListener.setModel(model);
                }
                if(model != null) {
                    // read model.isBatching
                    modelBatching = model.isBatching;
                }
                if ((dirtyFlags & 0xc00L) != 0) {
                    if(modelBatching) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }

                if(model != null) {
                    // read model.tickerText
                    modelTickerText = model.getTickerText();
                }

                if(model != null) {
                    // read model::onCancelRejectClick
                    if (detailsListener == null) {
                        detailsListener = new DetailsClickListener();
                    }
                    modelAndroidViewViewOnClickListenerOnCancelRejectClickAndroidViewViewOnClickListenerDetailsListener = detailsListener.setModel(model);
                }
                if(model != null) {
                    // read model.deductionsText
                    modelDeductionsText = model.getDeductionsText();
                }

                if(model != null) {
                    // read model.incentiveText
                    modelIncentiveText = model.getIncentiveText();
                }

                // batch orders show a different bag icon
                modelOrderBagIcon = getDrawableFromResource(this.bagIcon, modelBatching ? R.drawable.batch_order : R.drawable.single_order_bag);
            }

                // Each observable block below runs when the full bits or its own slot bit is set.
                // It re-registers the slot and then reads the current value; for example, 0xc40 =
                // 0x800 | 0x400 | 0x40 for slot 6.
                if ((dirtyFlags & 0xc40L) != 0) {
                ObservableInt modelIncentivesVisibilityField = null;
                if(model != null) {
                    // read model.incentivesVisibility
                    modelIncentivesVisibilityField = model.incentivesVisibility;
                }
                // Ties slot 6 to this observable so that its later changes come back through
                // onFieldChange. With no model, the slot is given null.
                updateRegistration(6, modelIncentivesVisibilityField);
                if(modelIncentivesVisibilityField != null) {
                    modelIncentivesVisibility = modelIncentivesVisibilityField.get();
                }
            }

                if ((dirtyFlags & 0xc08L) != 0) {
                ObservableInt modelRejectTimerVisibilityField = null;
                if(model != null) {
                    // read model.rejectTimerVisibility
                    modelRejectTimerVisibilityField = model.rejectTimerVisibility;
                }
                updateRegistration(3, modelRejectTimerVisibilityField);
                if(modelRejectTimerVisibilityField != null) {
                    modelRejectTimerVisibility = modelRejectTimerVisibilityField.get();
                }
            }

                if ((dirtyFlags & 0xc01L) != 0) {
                ObservableField<Integer> modelRejectTimerProgressField = null;
                if(model != null) {
                    // read model.rejectTimerProgress
                    modelRejectTimerProgressField = model.rejectTimerProgress;
                }
                updateRegistration(0, modelRejectTimerProgressField);
                // safeUnbox turns a missing field or a null Integer into 0, so the progress bar
                // then falls back to 0.
                modelRejectTimerProgress = safeUnbox(modelRejectTimerProgressField != null ? modelRejectTimerProgressField.get() : null);
            }

                if ((dirtyFlags & 0xc80L) != 0) {
                ObservableField<String> modelRejectTimerTextField = null;
                if(model != null) {
                    // read model.rejectTimerText
                    modelRejectTimerTextField = model.rejectTimerText;
                }
                updateRegistration(7, modelRejectTimerTextField);
                if(modelRejectTimerTextField != null) {
                    modelRejectTimerText = modelRejectTimerTextField.get();
                }
            }

                if ((dirtyFlags & 0xd00L) != 0) {
                ObservableInt modelRejectScreenVisibilityField = null;
                if(model != null) {
                    // read model.rejectScreenVisibility
                    modelRejectScreenVisibilityField = model.rejectScreenVisibility;
                }
                updateRegistration(8, modelRejectScreenVisibilityField);
                if(modelRejectScreenVisibilityField != null) {
                    modelRejectScreenVisibility = modelRejectScreenVisibilityField.get();
                }
            }

                if ((dirtyFlags & 0xc04L) != 0) {
                ObservableInt modelNoIncentivesVisibilityField = null;
                if(model != null) {
                    // read model.noIncentivesVisibility
                    modelNoIncentivesVisibilityField = model.noIncentivesVisibility;
                }
                updateRegistration(2, modelNoIncentivesVisibilityField);
                if(modelNoIncentivesVisibilityField != null) {
                    modelNoIncentivesVisibility = modelNoIncentivesVisibilityField.get();
                }
            }

                if ((dirtyFlags & 0xe00L) != 0) {
                ObservableInt modelDeductionsVisibilityField = null;
                if(model != null) {
                    // read model.deductionsVisibility
                    modelDeductionsVisibilityField = model.deductionsVisibility;
                }
                updateRegistration(9, modelDeductionsVisibilityField);
                if(modelDeductionsVisibilityField != null) {
                    modelDeductionsVisibility = modelDeductionsVisibilityField.get();
                }
            }

                if ((dirtyFlags & 0xc10L) != 0) {
                ObservableInt modelTickerVisibilityField = null;
                if(model != null) {
                    // read model.tickerVisibility
                    modelTickerVisibilityField = model.tickerVisibility;
                }
                updateRegistration(4, modelTickerVisibilityField);
                if(modelTickerVisibilityField != null) {
                    modelTickerVisibility = modelTickerVisibilityField.get();
                }
            }

                if ((dirtyFlags & 0xc02L) != 0) {
                ObservableField<String> modelDeductionTextField = null;
                if(model != null) {
                    // read model.deductionText
                    modelDeductionTextField = model.deductionText;
                }
                updateRegistration(1, modelDeductionTextField);
                if(modelDeductionTextField != null) {
                    modelDeductionText = modelDeductionTextField.get();
                }
            }

                if ((dirtyFlags & 0xc20L) != 0) {
                ObservableInt modelRejectButtonVisibilityField = null;
                if(model != null) {
                    // read model.rejectButtonVisibility
                    modelRejectButtonVisibilityField = model.rejectButtonVisibility;
                }
                updateRegistration(5, modelRejectButtonVisibilityField);
                if(modelRejectButtonVisibilityField != null) {
                    modelRejectButtonVisibility = modelRejectButtonVisibilityField.get();
                }
            }

        }
        // Plain values and listeners are pushed only under the full bits, matching the reads
        // above. With a null model the listener variables stay null, so all four click listeners
        // are removed.
        if ((dirtyFlags & 0xc00L) != 0) {

            this.detailsButton.setOnClickListener(modelAndroidViewViewOnClickListenerOnCancelRejectClickAndroidViewViewOnClickListenerDetailsListener);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.bagIcon, modelOrderBagIcon);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, modelStatusText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.customerAddressText, modelCustomerAddress);
            this.rejectButton.setOnClickListener(modelAndroidViewViewOnClickListenerOnConfirmClickAndroidViewViewOnClickListenerRejectListener);
            this.acceptButton.setOnClickListener(modelAndroidViewViewOnClickListenerOnRejectConfirmClickAndroidViewViewOnClickListenerFour);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textView2, modelOrderTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textView3, modelIncentiveText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.deductionsText, modelDeductionsText);
            this.showRejectButton.setOnClickListener(modelAndroidViewViewOnClickListenerShowRejectScreenAndroidViewViewOnClickListenerAcceptListener);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderIdText, modelOrderId);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.restaurantNameText, modelRestaurantName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tickerView, modelTickerText);
        }
        if ((dirtyFlags & 0xc20L) != 0) {

            // Both side button layouts share the value from slot 5.
            this.leftButtonLayout.setVisibility(modelRejectButtonVisibility);
            this.rightButtonLayout.setVisibility(modelRejectButtonVisibility);
        }
        if ((dirtyFlags & 0xc40L) != 0) {

            this.incentivesContainer.setVisibility(modelIncentivesVisibility);
        }
        if ((dirtyFlags & 0xc04L) != 0) {

            this.noIncentivesView.setVisibility(modelNoIncentivesVisibility);
        }
        if ((dirtyFlags & 0xc08L) != 0) {

            this.rejectTimerView.setVisibility(modelRejectTimerVisibility);
        }
        if ((dirtyFlags & 0xd00L) != 0) {

            this.rejectScreenLayout.setVisibility(modelRejectScreenVisibility);
        }
        if ((dirtyFlags & 0xe00L) != 0) {

            this.deductionsLayout.setVisibility(modelDeductionsVisibility);
        }
        if ((dirtyFlags & 0xc01L) != 0) {

            this.rejectTimerProgressBar.setProgress(modelRejectTimerProgress);
        }
        if ((dirtyFlags & 0xc80L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.rejectTimerLabel, modelRejectTimerText);
        }
        if ((dirtyFlags & 0xc02L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textView1, modelDeductionText);
        }
        if ((dirtyFlags & 0xc10L) != 0) {

            // tickerView takes its text from the 0xc00 block and its visibility from slot 4. A
            // tickerVisibility change alone therefore leaves its text as it is.
            this.tickerView.setVisibility(modelTickerVisibility);
        }
    }
}
