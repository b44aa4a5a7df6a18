/*
 * Binds the views of an order screen to an OrderFragmentViewModel through the Android data binding
 * library. The constructor takes the views out of the inflated layout by slot index and calls
 * invalidateAll. After that, setViewModel or a change in any of nineteen observable view-model
 * fields sets bits in mDirtyFlags and asks for a rebind. executeBindings takes and clears those
 * bits under the object lock, reads only the values whose bits are set, and writes them into just
 * the views that depend on them. Seven small listener classes hold the current view model, and
 * each forwards clicks to one of its handler methods.
 */
package in.swiggy.delivery.databinding;

import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import in.swiggy.delivery.R;

/**
 * The view fields and the viewModel field used throughout come from OrderDataBindingBase. This
 * class adds the dirty-flag bookkeeping, the three views the base class lacks, and the click
 * forwarders.
 */
public class OrderFragmentBinding extends OrderDataBindingBase  {

    /**
     * Null tells mapBindings that this layout has no included layouts to bind separately.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps the resource IDs of views that carry no binding expression to their slot in the
     * bindings array. mapBindings uses it to place those views at indices 46 to 54, after the
     * slots of the views it finds by binding tag.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Each slot number here must match the index the private constructor reads for that view,
        // and all must stay below the array size of 55 passed to mapBindings, or the casts pick up
        // the wrong view or null.
        sViewsWithIds.put(R.id.Second_Mile_Layout, 46);
        sViewsWithIds.put(R.id.second_mile_label, 47);
        sViewsWithIds.put(R.id.Customer_buttons, 48);
        sViewsWithIds.put(R.id.navigationLayout, 49);
        sViewsWithIds.put(R.id.image1, 50);
        sViewsWithIds.put(R.id.billAmountTxt, 51);
        sViewsWithIds.put(R.id.collectFromCustomerLabel, 52);
        sViewsWithIds.put(R.id.timer_bg_progressbar, 53);
        sViewsWithIds.put(R.id.buttonLayout, 54);
    }

    /**
     * These listener holders are created the first time executeBindings sees a non-null view model
     * and are reused afterwards. Each later rebind only repoints them at the current view model
     * instead of allocating new listeners.
     */
    private ClickHandlerA mOnCallCustomerClickListener;
    private ClickHandlerB mOnNavigateToCustomerListener;
    private ClickHandlerC mOnNavigateToRestaurantListener;
    private ClickHandlerD mOnOpenOrderDetailsListener;
    private ClickHandlerE mOnNavigateClickListener;
    private ClickHandlerF mOnMarkStatusClickListener;
    private ClickHandlerG mOnRejectClickListener;

    // one bit per observed field (0-18) and the view model (0x80000); higher bits record branch results
    private long mDirtyFlags = -1L;

    /**
     * The root layout and the two header text views have no field in the base class, so this class
     * keeps them itself; they come from slots 0, 31 and 32 of the bindings array.
     */
    @android.support.annotation.NonNull
    private final android.widget.RelativeLayout mRootLayout;

    @android.support.annotation.NonNull
    private final TextView mTitleText;

    @android.support.annotation.NonNull
    private final TextView mSubtitleText;

    /**
     * mapBindings walks the inflated root once and returns a 55-slot array of views, which the
     * private constructor unpacks by index.
     */
    public OrderFragmentBinding(@android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 55, sIncludes, sViewsWithIds));
    }

    /**
     * The 19 passed to super is the number of observable fields this binding can track, matching
     * the local field ids 0 to 18 used by updateRegistration and onFieldChange. The cast list must
     * follow the base-class constructor's parameter order exactly.
     */
    private OrderFragmentBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 19
                , (android.widget.LinearLayout) bindings[48]
                , (android.widget.LinearLayout) bindings[46]
                , (android.widget.Button) bindings[44]
                , (android.widget.Button) bindings[45]
                , (android.widget.LinearLayout) bindings[30]
                , (android.widget.TextView) bindings[51]
                , (android.widget.LinearLayout) bindings[54]
                , (android.widget.ImageButton) bindings[13]
                , (android.widget.TextView) bindings[38]
                , (android.widget.TextView) bindings[52]
                , (android.widget.RelativeLayout) bindings[2]
                , (android.widget.TextView) bindings[43]
                , (android.widget.RelativeLayout) bindings[41]
                , (android.widget.TextView) bindings[10]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[40]
                , (android.widget.TextView) bindings[39]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[27]
                , (android.widget.ImageView) bindings[50]
                , (android.widget.TextView) bindings[29]
                , (android.widget.LinearLayout) bindings[28]
                , (android.widget.LinearLayout) bindings[20]
                , (android.support.v7.widget.CardView) bindings[21]
                , (android.widget.ImageButton) bindings[26]
                , (android.widget.LinearLayout) bindings[25]
                , (android.widget.LinearLayout) bindings[49]
                , (android.widget.TextView) bindings[22]
                , (android.widget.TextView) bindings[24]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[33]
                , (android.widget.TextView) bindings[3]
                , (android.widget.ListView) bindings[15]
                , (android.widget.LinearLayout) bindings[16]
                , (android.widget.LinearLayout) bindings[35]
                , (android.widget.TextView) bindings[37]
                , (android.widget.TextView) bindings[36]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[18]
                , (android.widget.TextView) bindings[17]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[47]
                , (android.widget.TextView) bindings[23]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.ProgressBar) bindings[53]
                , (android.widget.ProgressBar) bindings[42]
                , (android.widget.TextView) bindings[34]
                , (android.widget.ImageButton) bindings[14]
                , (android.widget.ImageButton) bindings[19]
                , (android.widget.ViewFlipper) bindings[1]
        );
        // Clearing each bound view's tag removes the binding tag that layout inflation left for
        // mapBindings to find it by, so the tag is free for other use once the binding is set up.
        this.actionButton.setTag(null);
        this.rejectButton.setTag(null);
        this.arrivedButton.setTag(null);
        this.callCustomerButton.setTag(null);
        this.restaurantNameText.setTag(null);
        this.detailsContainer.setTag(null);
        this.messageText.setTag(null);
        this.customerAddressText.setTag(null);
        this.placeOrderContainer.setTag(null);
        this.deliveredContainer.setTag(null);
        this.customerLandmarkText.setTag(null);
        this.customerNoteText.setTag(null);
        this.customerNoteContainer.setTag(null);
        this.customerNameText.setTag(null);
        this.distanceText.setTag(null);
        this.remainingDistanceText.setTag(null);
        this.orderDetailsContainer.setTag(null);
        this.navigationContainer.setTag(null);
        // The super call fills only base-class fields, so the three views kept here are cast from
        // the array directly.
        this.mRootLayout = (android.widget.RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mTitleText = (TextView) bindings[31];
        this.mTitleText.setTag(null);
        this.mSubtitleText = (TextView) bindings[32];
        this.mSubtitleText.setTag(null);
        this.actionContainer.setTag(null);
        this.navigateButton.setTag(null);
        this.navigateBackButton.setTag(null);
        this.navigateRestaurantButton.setTag(null);
        this.primaryAddressText.setTag(null);
        this.customerLabelText.setTag(null);
        this.prepaidContainer.setTag(null);
        this.itemCountText.setTag(null);
        this.placeOrderButton.setTag(null);
        this.arrivedContainer.setTag(null);
        this.assignedContainer.setTag(null);
        this.photoContainer.setTag(null);
        this.paymentAmountText.setTag(null);
        this.paymentLabelText.setTag(null);
        this.timeValueText.setTag(null);
        this.timeLabelText.setTag(null);
        this.restaurantAddressText.setTag(null);
        this.lastMileText.setTag(null);
        this.collectionContainer.setTag(null);
        this.distanceValueText.setTag(null);
        this.navigateToCustomerButton.setTag(null);
        this.navigateToRestaurantButton.setTag(null);
        this.timerContainer.setTag(null);
        this.progressBar.setTag(null);
        this.loadingBar.setTag(null);
        // setRootTag links the root view to this binding. invalidateAll then marks everything
        // dirty, so the first executeBindings fills every view, even before a view model is set.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flags are replaced rather than ORed with bit 0x100000, the full-refresh bit. Every
        // test in executeBindings includes it through 0x180000, so this one bit forces all values
        // to be read and all views written. requestRebind is called outside the lock.
        synchronized(this) {
                mDirtyFlags = 0x100000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means a rebind is still owed, even a lone field bit such as 0x40000 after a
        // payment-visibility change. The read is locked because setViewModel and the change
        // handlers write mDirtyFlags under the same lock.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
        // Variable id 4 is the only one this binding accepts, and setViewModel reports changes
        // under the same id. Any other id returns false and leaves the binding untouched. A
        // non-null object of another type under id 4 fails at the cast with a ClassCastException.
        boolean variableSet = true;
            if (4 == variableId) {
                setViewModel((in.swiggy.delivery.viewmodel.OrderFragmentViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setViewModel(@android.support.annotation.Nullable in.swiggy.delivery.viewmodel.OrderFragmentViewModel viewModel) {
        // Marking bit 0x80000, which every test in executeBindings includes, makes the next pass
        // reread all plain getters and re-register all nineteen observables against the new
        // instance. Null is accepted: the next pass then clears listeners and leaves values at
        // their defaults. notifyPropertyChanged(4) informs anyone observing this binding's own
        // properties.
        this.viewModel = viewModel;
                    synchronized(this) {
                        mDirtyFlags |= 0x80000L;
                    }
                    notifyPropertyChanged(4);
                    super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id is the first argument that executeBindings passes to
        // updateRegistration, so id n maps to the observable registered as n and to dirty bit 1
        // shifted left by n. Unknown ids return false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCancelVisibility((android.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeViewModelHeaderVisibility((android.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeViewModelPlaceOrderVisibility((android.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onChangeViewModelExtraChargeVisibility((android.databinding.ObservableInt) object, fieldId);
            case 4 :
                return onChangeViewModelTimeLabel((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelProgress((android.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 6 :
                return onChangeViewModelNavigationVisibility((android.databinding.ObservableInt) object, fieldId);
            case 7 :
                return onChangeViewModelStatusMessage((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeViewModelAssignedVisibility((android.databinding.ObservableInt) object, fieldId);
            case 9 :
                return onChangeViewModelPhotoVisibility((android.databinding.ObservableInt) object, fieldId);
            case 10 :
                return onChangeViewModelCallMeVisibility((android.databinding.ObservableInt) object, fieldId);
            case 11 :
                return onChangeViewModelTimeValue((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 12 :
                return onChangeViewModelDetailsVisibility((android.databinding.ObservableInt) object, fieldId);
            case 13 :
                return onChangeViewModelDelayed((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 14 :
                return onChangeViewModelArrivedVisibility((android.databinding.ObservableInt) object, fieldId);
            case 15 :
                return onChangeViewModelActionVisibility((android.databinding.ObservableInt) object, fieldId);
            case 16 :
                return onChangeViewModelTimerVisibility((android.databinding.ObservableInt) object, fieldId);
            case 17 :
                return onChangeViewModelNextOrderVisibility((android.databinding.ObservableInt) object, fieldId);
            case 18 :
                return onChangeViewModelPaymentVisibility((android.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler below marks only its own bit, here 0x1 for field 0, and only when fieldId is 0.
     * That is the id an ObservableInt or ObservableField reports for a change of its whole value,
     * and any other fieldId returns false. This bit makes executeBindings reread cancelVisibility
     * and set deliveredContainer's visibility.
     */
    private boolean onChangeViewModelCancelVisibility(android.databinding.ObservableInt ViewModelCancelVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 for field 1 leads to a reread of headerVisibility and sets loadingBar's visibility.
     */
    private boolean onChangeViewModelHeaderVisibility(android.databinding.ObservableInt ViewModelHeaderVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 for field 2 rereads placeOrderVisibility and sets itemCountText's visibility.
     */
    private boolean onChangeViewModelPlaceOrderVisibility(android.databinding.ObservableInt ViewModelPlaceOrderVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 for field 3 rereads extraChargeVisibility and sets orderDetailsContainer's
     * visibility.
     */
    private boolean onChangeViewModelExtraChargeVisibility(android.databinding.ObservableInt ViewModelExtraChargeVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 for field 4 rereads timeLabel and writes it as the text of timeValueText.
     */
    private boolean onChangeViewModelTimeLabel(android.databinding.ObservableField<java.lang.String> ViewModelTimeLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 for field 5 rereads progress and passes it to navigateToCustomerButton.setProgress.
     */
    private boolean onChangeViewModelProgress(android.databinding.ObservableField<java.lang.Integer> ViewModelProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 for field 6 rereads navigationVisibility and sets navigationContainer's visibility.
     */
    private boolean onChangeViewModelNavigationVisibility(android.databinding.ObservableInt ViewModelNavigationVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 for field 7 rereads statusMessage and writes it into messageText.
     */
    private boolean onChangeViewModelStatusMessage(android.databinding.ObservableField<java.lang.String> ViewModelStatusMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 for field 8 rereads assignedVisibility and sets arrivedContainer's visibility.
     */
    private boolean onChangeViewModelAssignedVisibility(android.databinding.ObservableInt ViewModelAssignedVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 for field 9 rereads photoVisibility and sets assignedContainer's visibility.
     */
    private boolean onChangeViewModelPhotoVisibility(android.databinding.ObservableInt ViewModelPhotoVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400 for field 10 rereads callMeVisibility and sets arrivedButton's visibility.
     */
    private boolean onChangeViewModelCallMeVisibility(android.databinding.ObservableInt ViewModelCallMeVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800 for field 11 rereads timeValue and writes it into paymentLabelText.
     */
    private boolean onChangeViewModelTimeValue(android.databinding.ObservableField<java.lang.String> ViewModelTimeValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x1000 for field 12 rereads detailsVisibility and sets detailsContainer's visibility.
     */
    private boolean onChangeViewModelDetailsVisibility(android.databinding.ObservableInt ViewModelDetailsVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2000 for field 13 rereads delayed and recolors both paymentLabelText and
     * timeValueText.
     */
    private boolean onChangeViewModelDelayed(android.databinding.ObservableField<java.lang.Boolean> ViewModelDelayed, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4000 for field 14 rereads arrivedVisibility and sets placeOrderButton's visibility.
     */
    private boolean onChangeViewModelArrivedVisibility(android.databinding.ObservableInt ViewModelArrivedVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8000 for field 15 rereads actionVisibility and sets actionContainer's visibility.
     */
    private boolean onChangeViewModelActionVisibility(android.databinding.ObservableInt ViewModelActionVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10000 for field 16 rereads timerVisibility and sets distanceValueText's visibility.
     */
    private boolean onChangeViewModelTimerVisibility(android.databinding.ObservableInt ViewModelTimerVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20000 for field 17 rereads the view model's deliveredVisibility and sets
     * customerAddressText's visibility.
     */
    private boolean onChangeViewModelNextOrderVisibility(android.databinding.ObservableInt ViewModelNextOrderVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40000 for field 18 rereads paymentVisibility and sets rejectButton's visibility.
     */
    private boolean onChangeViewModelPaymentVisibility(android.databinding.ObservableInt ViewModelPaymentVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking a snapshot and zeroing the flags under the lock means a change that arrives while
        // views are being written sets a fresh bit and causes another pass, instead of being wiped
        // by this one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model is read once into a local, so the whole pass works on one instance even
        // if setViewModel runs meanwhile.
        in.swiggy.delivery.viewmodel.OrderFragmentViewModel viewModel = this.viewModel;
        // These defaults are what the views receive when the view model or one of its fields is
        // null: listeners null, texts null, and visibility ints 0, which equals View.VISIBLE.
        ClickHandlerA viewModelOnCallCustomerClickListener = null;
        ClickHandlerB viewModelOnNavigateToCustomerListener = null;
        ClickHandlerC viewModelOnNavigateToRestaurantListener = null;
        ClickHandlerD viewModelOnOpenOrderDetailsListener = null;
        ClickHandlerE viewModelOnNavigateClickListener = null;
        ClickHandlerF viewModelOnMarkStatusClickListener = null;
        ClickHandlerG viewModelOnRejectClickListener = null;
        int viewModelItemCountHighlightColor = 0;
        int viewModelActionButtonColor = 0;
        java.lang.Boolean viewModelDelayedGet = null;
        boolean viewModelDelayedGetIsNull = false;
        int viewModelPaymentVisibilityGet = 0;
        int viewModelNextOrderVisibilityGet = 0;
        int viewModelCollectionContainerVisibility = 0;
        int viewModelCancelVisibilityGet = 0;
        int viewModelDistanceVisibility = 0;
        int viewModelCustomerNoteContainerVisibility = 0;
        int viewModelCustomerLabelVisibility = 0;
        java.lang.String viewModelLastMileText = null;
        java.lang.String viewModelItemCountText = null;
        java.lang.String viewModelRemainingDistanceText = null;
        java.lang.String viewModelCustomerLandmarkText = null;
        java.lang.String viewModelNavigateRestaurantText = null;
        java.lang.String viewModelTitleText = null;
        java.lang.String viewModelCustomerNoteText = null;
        java.lang.String viewModelCustomerNameText = null;
        java.lang.String viewModelSubtitleText = null;
        java.lang.String viewModelPlaceOrderText = null;
        java.lang.String viewModelTimeLabelText = null;
        java.lang.String viewModelPrimaryAddressText = null;
        java.lang.String viewModelActionButtonText = null;
        java.lang.String viewModelPaymentAmount = null;
        java.lang.String viewModelItemCountConcatenation = null;
        java.lang.String viewModelRestaurantAmountConcatenation = null;
        java.lang.String viewModelPhotoAmountConcatenation = null;
        java.lang.String viewModelNavigateToRestaurantAmountConcatenation = null;
        java.lang.String viewModelPaymentAmountConcatenation = null;
        java.lang.String viewModelDistanceConcatenation = null;
        int viewModelHeaderVisibilityGet = 0;
        int viewModelPlaceOrderVisibilityGet = 0;
        int viewModelExtraChargeVisibilityGet = 0;
        java.lang.String viewModelTimeLabelGet = null;
        int viewModelProgressGet = 0;
        int viewModelNavigationVisibilityGet = 0;
        java.lang.String viewModelStatusMessageGet = null;
        int viewModelAssignedVisibilityGet = 0;
        int viewModelPhotoVisibilityGet = 0;
        int viewModelCallMeVisibilityGet = 0;
        java.lang.String viewModelTimeValueGet = null;
        int viewModelDetailsVisibilityGet = 0;
        int viewModelArrivedVisibilityGet = 0;
        int viewModelActionVisibilityGet = 0;
        int viewModelTimerVisibilityGet = 0;

        // 0x1fffff covers bits 0 to 20, so any field bit, the view-model bit or the full-refresh
        // bit enters the read phase.
        if ((dirtyFlags & 0x1fffffL) != 0) {


            // Plain getters are not observable, so they are reread only for a new view model
            // (0x80000) or a full refresh (0x100000). A later change inside the view model reaches
            // these views only through setViewModel or invalidateAll.
            if ((dirtyFlags & 0x180000L) != 0) {
                boolean viewModelCustomerNoteContainerVisible = false;
                boolean viewModelCustomerLabelHidden = false;
                boolean viewModelCollectionContainerVisible = false;
                boolean viewModelItemCountHighlighted = false;
                boolean viewModelActionButtonHighlighted = false;
                java.lang.String viewModelItemCount = null;
                java.lang.String viewModelPhotoAmount = null;
                java.lang.String viewModelDistance = null;
                java.lang.String viewModelRestaurantAmount = null;
                java.lang.String viewModelNavigateToRestaurantAmount = null;

                    // With a null view model every value in this block keeps its default, and all
                    // seven listeners stay null.
                    if (viewModel != null) {
                        viewModelItemCountText = viewModel.getRestaurantName();
                        viewModelCustomerNoteContainerVisible = viewModel.hasCustomerNote();
                        viewModelItemCount = viewModel.getItemCount();
                        viewModelRemainingDistanceText = viewModel.getCustomerAddress();
                        viewModelActionButtonText = viewModel.getActionButtonText();
                        // setValue returns the holder itself only for a non-null view model. The
                        // listener later given to a view is therefore either a forwarder pointing
                        // at this view model or null.
                        viewModelOnCallCustomerClickListener = (((mOnCallCustomerClickListener == null) ? (mOnCallCustomerClickListener = new ClickHandlerA()) : mOnCallCustomerClickListener).setValue(viewModel));
                        viewModelRestaurantAmount = viewModel.getDistanceText();
                        viewModelOnNavigateToCustomerListener = (((mOnNavigateToCustomerListener == null) ? (mOnNavigateToCustomerListener = new ClickHandlerB()) : mOnNavigateToCustomerListener).setValue(viewModel));
                        viewModelLastMileText = viewModel.getLastMileText();
                        viewModelNavigateRestaurantText = viewModel.getCustomerLabel();
                        viewModelTitleText = viewModel.getOrderTitle();
                        viewModelCustomerNoteText = viewModel.getCustomerNote();
                        viewModelOnNavigateToRestaurantListener = (((mOnNavigateToRestaurantListener == null) ? (mOnNavigateToRestaurantListener = new ClickHandlerC()) : mOnNavigateToRestaurantListener).setValue(viewModel));
                        viewModelCustomerLandmarkText = viewModel.getCustomerLandmark();
                        viewModelCustomerNameText = viewModel.getCustomerName();
                        viewModelCustomerLabelHidden = viewModel.isPrepaid();
                        viewModelCollectionContainerVisible = viewModel.isCollectionRequired();
                        viewModelSubtitleText = viewModel.getOrderTime();
                        viewModelPhotoAmount = viewModel.getTotalAmount();
                        viewModelOnOpenOrderDetailsListener = (((mOnOpenOrderDetailsListener == null) ? (mOnOpenOrderDetailsListener = new ClickHandlerD()) : mOnOpenOrderDetailsListener).setValue(viewModel));
                        viewModelNavigateToRestaurantAmount = viewModel.getRemainingDistance();
                        viewModelDistance = viewModel.getLastMileLabel();
                        viewModelItemCountHighlighted = viewModel.isPlaceOrderVisible();
                        viewModelOnNavigateClickListener = (((mOnNavigateClickListener == null) ? (mOnNavigateClickListener = new ClickHandlerE()) : mOnNavigateClickListener).setValue(viewModel));
                        viewModelActionButtonHighlighted = viewModel.isActionable();
                        viewModelOnMarkStatusClickListener = (((mOnMarkStatusClickListener == null) ? (mOnMarkStatusClickListener = new ClickHandlerF()) : mOnMarkStatusClickListener).setValue(viewModel));
                        viewModelPlaceOrderText = viewModel.getPlaceOrderText();
                        viewModelTimeLabelText = viewModel.getStatusText();
                        viewModelPrimaryAddressText = viewModel.getPrimaryAddressText();
                        viewModelPaymentAmount = viewModel.getPaymentAmount();
                        viewModelOnRejectClickListener = (((mOnRejectClickListener == null) ? (mOnRejectClickListener = new ClickHandlerG()) : mOnRejectClickListener).setValue(viewModel));
                }


                // Branch bits are ORed into the local copy only, after mDirtyFlags was cleared, so
                // they never carry over into the next pass.
                if ((dirtyFlags & 0x180000L) != 0) {
                    if (viewModelCustomerNoteContainerVisible) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
                if ((dirtyFlags & 0x180000L) != 0) {
                    if (viewModelCustomerLabelHidden) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }
                if ((dirtyFlags & 0x180000L) != 0) {
                    if (viewModelCollectionContainerVisible) {
                            dirtyFlags |= 0x1000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000L;
                    }
                }
                if ((dirtyFlags & 0x180000L) != 0) {
                    if (viewModelItemCountHighlighted) {
                            dirtyFlags |= 0x400000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000L;
                    }
                }
                if ((dirtyFlags & 0x180000L) != 0) {
                    if (viewModelActionButtonHighlighted) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }
                // The customer note container is shown only when hasCustomerNote is true, and is
                // otherwise removed from layout with GONE.
                viewModelCustomerNoteContainerVisibility = ((viewModelCustomerNoteContainerVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // Java string concatenation turns null into the text null. A getItemCount of "3"
                // gives "3 item(s)", but a null one gives "null item(s)", and the Rs and Pay
                // prefixes below behave the same way.
                viewModelItemCountConcatenation = ((viewModelItemCount) + (" item(s)"));
                viewModelRestaurantAmountConcatenation = (("Rs ") + (viewModelRestaurantAmount));
                // The sense here is the reverse of the other boolean-driven views: the customer
                // label is hidden when isPrepaid is true and shown when it is false.
                viewModelCustomerLabelVisibility = ((viewModelCustomerLabelHidden) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                viewModelCollectionContainerVisibility = ((viewModelCollectionContainerVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                viewModelPhotoAmountConcatenation = (("Rs ") + (viewModelPhotoAmount));
                viewModelNavigateToRestaurantAmountConcatenation = (("Rs ") + (viewModelNavigateToRestaurantAmount));
                // A getLastMileLabel of "2.5" becomes "2.5km(s)". Unlike the other texts, a null
                // label also hides distanceText through the check just below, so that text is not
                // displayed in that case.
                viewModelDistanceConcatenation = ((viewModelDistance) + ("km(s)"));
                boolean viewModelDistanceIsNull = (viewModelDistance == null);
                // isPlaceOrderVisible picks the background color of itemCountText and isActionable
                // that of actionButton. Both use the same Color.rgb value when true and differ
                // only in their false color.
                viewModelItemCountHighlightColor = ((viewModelItemCountHighlighted) ? (Color.rgb(46, 204, 113)) : (Color.rgb(44, 62, 80)));
                viewModelActionButtonColor = ((viewModelActionButtonHighlighted) ? (Color.rgb(46, 204, 113)) : (-7829368));
                viewModelPaymentAmountConcatenation = (("Pay ") + (viewModelPaymentAmount));

                if ((dirtyFlags & 0x180000L) != 0) {
                    if (viewModelDistanceIsNull) {
                            dirtyFlags |= 0x100000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000L;
                    }
                }
                viewModelDistanceVisibility = ((viewModelDistanceIsNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // Each observable block follows one pattern. It fetches the field from the view model,
            // then calls updateRegistration with the field's local id so this binding listens to
            // that object and drops any earlier one, or stops listening when it is null. Finally
            // it reads the value if the field exists. The mask is 0x180000 plus the field's own
            // bit, here 0x1.
            if ((dirtyFlags & 0x180001L) != 0) {
                android.databinding.ObservableInt viewModelCancelVisibility = null;

                if (viewModel != null) {
                    viewModelCancelVisibility = viewModel.cancelVisibility;
                }
                updateRegistration(0, viewModelCancelVisibility);

                if (viewModelCancelVisibility != null) {
                    viewModelCancelVisibilityGet = viewModelCancelVisibility.get();
                }
            }
            if ((dirtyFlags & 0x180002L) != 0) {
                android.databinding.ObservableInt viewModelHeaderVisibility = null;

                if (viewModel != null) {
                    viewModelHeaderVisibility = viewModel.headerVisibility;
                }
                updateRegistration(1, viewModelHeaderVisibility);

                if (viewModelHeaderVisibility != null) {
                    viewModelHeaderVisibilityGet = viewModelHeaderVisibility.get();
                }
            }
            if ((dirtyFlags & 0x180004L) != 0) {
                android.databinding.ObservableInt viewModelPlaceOrderVisibility = null;

                if (viewModel != null) {
                    viewModelPlaceOrderVisibility = viewModel.placeOrderVisibility;
                }
                updateRegistration(2, viewModelPlaceOrderVisibility);

                if (viewModelPlaceOrderVisibility != null) {
                    viewModelPlaceOrderVisibilityGet = viewModelPlaceOrderVisibility.get();
                }
            }
            if ((dirtyFlags & 0x180008L) != 0) {
                android.databinding.ObservableInt viewModelExtraChargeVisibility = null;

                if (viewModel != null) {
                    viewModelExtraChargeVisibility = viewModel.extraChargeVisibility;
                }
                updateRegistration(3, viewModelExtraChargeVisibility);

                if (viewModelExtraChargeVisibility != null) {
                    viewModelExtraChargeVisibilityGet = viewModelExtraChargeVisibility.get();
                }
            }
            if ((dirtyFlags & 0x180010L) != 0) {
                android.databinding.ObservableField<java.lang.String> viewModelTimeLabel = null;

                if (viewModel != null) {
                    viewModelTimeLabel = viewModel.timeLabel;
                }
                updateRegistration(4, viewModelTimeLabel);

                if (viewModelTimeLabel != null) {
                    viewModelTimeLabelGet = viewModelTimeLabel.get();
                }
            }
            if ((dirtyFlags & 0x180020L) != 0) {
                android.databinding.ObservableField<java.lang.Integer> viewModelProgress = null;

                if (viewModel != null) {
                    viewModelProgress = viewModel.progress;
                }
                updateRegistration(5, viewModelProgress);

                // safeUnbox maps a null Integer to 0, so a missing progress field or value sets
                // progress 0 instead of throwing on unboxing.
                viewModelProgressGet = ViewDataBinding.safeUnbox(viewModelProgress != null ? viewModelProgress.get() : null);
            }
            if ((dirtyFlags & 0x180040L) != 0) {
                android.databinding.ObservableInt viewModelNavigationVisibility = null;

                if (viewModel != null) {
                    viewModelNavigationVisibility = viewModel.navigationVisibility;
                }
                updateRegistration(6, viewModelNavigationVisibility);

                if (viewModelNavigationVisibility != null) {
                    viewModelNavigationVisibilityGet = viewModelNavigationVisibility.get();
                }
            }
            if ((dirtyFlags & 0x180080L) != 0) {
                android.databinding.ObservableField<java.lang.String> viewModelStatusMessage = null;

                if (viewModel != null) {
                    viewModelStatusMessage = viewModel.statusMessage;
                }
                updateRegistration(7, viewModelStatusMessage);

                if (viewModelStatusMessage != null) {
                    viewModelStatusMessageGet = viewModelStatusMessage.get();
                }
            }
            if ((dirtyFlags & 0x180100L) != 0) {
                android.databinding.ObservableInt viewModelAssignedVisibility = null;

                if (viewModel != null) {
                    viewModelAssignedVisibility = viewModel.assignedVisibility;
                }
                updateRegistration(8, viewModelAssignedVisibility);

                if (viewModelAssignedVisibility != null) {
                    viewModelAssignedVisibilityGet = viewModelAssignedVisibility.get();
                }
            }
            if ((dirtyFlags & 0x180200L) != 0) {
                android.databinding.ObservableInt viewModelPhotoVisibility = null;

                if (viewModel != null) {
                    viewModelPhotoVisibility = viewModel.photoVisibility;
                }
                updateRegistration(9, viewModelPhotoVisibility);

                if (viewModelPhotoVisibility != null) {
                    viewModelPhotoVisibilityGet = viewModelPhotoVisibility.get();
                }
            }
            if ((dirtyFlags & 0x180400L) != 0) {
                android.databinding.ObservableInt viewModelCallMeVisibility = null;

                if (viewModel != null) {
                    viewModelCallMeVisibility = viewModel.callMeVisibility;
                }
                updateRegistration(10, viewModelCallMeVisibility);

                if (viewModelCallMeVisibility != null) {
                    viewModelCallMeVisibilityGet = viewModelCallMeVisibility.get();
                }
            }
            if ((dirtyFlags & 0x180800L) != 0) {
                android.databinding.ObservableField<java.lang.String> viewModelTimeValue = null;

                if (viewModel != null) {
                    viewModelTimeValue = viewModel.timeValue;
                }
                updateRegistration(11, viewModelTimeValue);

                if (viewModelTimeValue != null) {
                    viewModelTimeValueGet = viewModelTimeValue.get();
                }
            }
            if ((dirtyFlags & 0x181000L) != 0) {
                android.databinding.ObservableInt viewModelDetailsVisibility = null;

                if (viewModel != null) {
                    viewModelDetailsVisibility = viewModel.detailsVisibility;
                }
                updateRegistration(12, viewModelDetailsVisibility);

                if (viewModelDetailsVisibility != null) {
                    viewModelDetailsVisibilityGet = viewModelDetailsVisibility.get();
                }
            }
            // The raw Boolean is kept rather than unboxed here, because null and false end up with
            // different colors later. Only the null check is computed now.
            if ((dirtyFlags & 0x182000L) != 0) {
                android.databinding.ObservableField<java.lang.Boolean> viewModelDelayed = null;

                if (viewModel != null) {
                    viewModelDelayed = viewModel.delayed;
                }
                updateRegistration(13, viewModelDelayed);

                if (viewModelDelayed != null) {
                    viewModelDelayedGet = viewModelDelayed.get();
                }
                viewModelDelayedGetIsNull = (viewModelDelayedGet == null);

                if ((dirtyFlags & 0x182000L) != 0) {
                    if (viewModelDelayedGetIsNull) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }
            }
            if ((dirtyFlags & 0x184000L) != 0) {
                android.databinding.ObservableInt viewModelArrivedVisibility = null;

                if (viewModel != null) {
                    viewModelArrivedVisibility = viewModel.arrivedVisibility;
                }
                updateRegistration(14, viewModelArrivedVisibility);

                if (viewModelArrivedVisibility != null) {
                    viewModelArrivedVisibilityGet = viewModelArrivedVisibility.get();
                }
            }
            if ((dirtyFlags & 0x188000L) != 0) {
                android.databinding.ObservableInt viewModelActionVisibility = null;

                if (viewModel != null) {
                    viewModelActionVisibility = viewModel.actionVisibility;
                }
                updateRegistration(15, viewModelActionVisibility);

                if (viewModelActionVisibility != null) {
                    viewModelActionVisibilityGet = viewModelActionVisibility.get();
                }
            }
            if ((dirtyFlags & 0x190000L) != 0) {
                android.databinding.ObservableInt viewModelTimerVisibility = null;

                if (viewModel != null) {
                    viewModelTimerVisibility = viewModel.timerVisibility;
                }
                updateRegistration(16, viewModelTimerVisibility);

                if (viewModelTimerVisibility != null) {
                    viewModelTimerVisibilityGet = viewModelTimerVisibility.get();
                }
            }
            if ((dirtyFlags & 0x1a0000L) != 0) {
                android.databinding.ObservableInt viewModelNextOrderVisibility = null;

                if (viewModel != null) {
                    // The view-model field read as local id 17 is deliveredVisibility. Its
                    // registration id must stay 17 to match onFieldChange and bit 0x20000.
                    viewModelNextOrderVisibility = viewModel.deliveredVisibility;
                }
                updateRegistration(17, viewModelNextOrderVisibility);

                if (viewModelNextOrderVisibility != null) {
                    viewModelNextOrderVisibilityGet = viewModelNextOrderVisibility.get();
                }
            }
            if ((dirtyFlags & 0x1c0000L) != 0) {
                android.databinding.ObservableInt viewModelPaymentVisibility = null;

                if (viewModel != null) {
                    viewModelPaymentVisibility = viewModel.paymentVisibility;
                }
                updateRegistration(18, viewModelPaymentVisibility);

                if (viewModelPaymentVisibility != null) {
                    viewModelPaymentVisibilityGet = viewModelPaymentVisibility.get();
                }
            }
        }
        // a missing value counts as true: black text, otherwise red
        int viewModelDelayedTextColor = 0;
        // viewModelDelayedGet is unboxed only on the non-null branch, so a null Boolean cannot
        // throw. Its mask lies inside 0x1fffff, so this block runs only in passes that also read
        // the delayed field above.
        if ((dirtyFlags & 0x182000L) != 0) {
                boolean viewModelDelayedGetIsNullOrTrue = viewModelDelayedGetIsNull ? true : viewModelDelayedGet;
                if ((dirtyFlags & 0x182000L) != 0) {
                    if (viewModelDelayedGetIsNullOrTrue) {
                            dirtyFlags |= 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000L;
                    }
                }
                viewModelDelayedTextColor = viewModelDelayedGetIsNullOrTrue ? 0xff000000 : 0xffff0000;
        }

            // The write phase starts here, and each block's mask matches the block that read its
            // value. For example, after paymentVisibility changes only 0x40000 is set: the read
            // phase skips the 0x180000 getters and fetches paymentVisibility alone, and below only
            // rejectButton's visibility is written.
            if ((dirtyFlags & 0x180000L) != 0) {
                // Converters.convertColorToDrawable wraps the int color in a ColorDrawable, so the
                // background is replaced by a plain color on every full pass.
                android.databinding.adapters.ViewBindingAdapter.setBackground(this.actionButton, android.databinding.adapters.Converters.convertColorToDrawable(viewModelActionButtonColor));
                android.databinding.adapters.TextViewBindingAdapter.setText(this.actionButton, viewModelActionButtonText);
                // The handlers go to these views: actionButton gets the onCallCustomerClick
                // forwarder, rejectButton the onNavigateToRestaurant one, and callCustomerButton
                // the onOpenOrderDetails one. With a null view model each receives null, which
                // clears its listener.
                this.actionButton.setOnClickListener(viewModelOnCallCustomerClickListener);
                this.rejectButton.setOnClickListener(viewModelOnNavigateToRestaurantListener);
                this.callCustomerButton.setOnClickListener(viewModelOnOpenOrderDetailsListener);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.restaurantNameText, viewModelRestaurantAmountConcatenation);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.placeOrderContainer, viewModelPlaceOrderText);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.customerLandmarkText, viewModelCustomerLandmarkText);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.customerNoteText, viewModelCustomerNoteText);
                this.customerNoteContainer.setVisibility(viewModelCustomerNoteContainerVisibility);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.customerNameText, viewModelCustomerNameText);
                // distanceText gets both its text and its visibility from the same last-mile
                // label, so both are updated together.
                android.databinding.adapters.TextViewBindingAdapter.setText(this.distanceText, viewModelDistanceConcatenation);
                this.distanceText.setVisibility(viewModelDistanceVisibility);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.remainingDistanceText, viewModelRemainingDistanceText);
                // orderDetailsContainer gets the onNavigateToCustomer forwarder here, while its
                // visibility is set separately by the extra-charge field bit.
                this.orderDetailsContainer.setOnClickListener(viewModelOnNavigateToCustomerListener);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.mTitleText, viewModelTitleText);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.mSubtitleText, viewModelSubtitleText);
                // Both navigation buttons share one holder instance, so both forward to
                // onNavigateClick and both change when the view model changes.
                this.navigateButton.setOnClickListener(viewModelOnNavigateClickListener);
                this.navigateBackButton.setOnClickListener(viewModelOnNavigateClickListener);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.navigateRestaurantButton, viewModelNavigateRestaurantText);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.primaryAddressText, viewModelPrimaryAddressText);
                this.customerLabelText.setVisibility(viewModelCustomerLabelVisibility);
                // prepaidContainer shows the item count with its suffix, while itemCountText gets
                // the restaurant name and a background color picked by isPlaceOrderVisible.
                android.databinding.adapters.TextViewBindingAdapter.setText(this.prepaidContainer, viewModelItemCountConcatenation);
                android.databinding.adapters.ViewBindingAdapter.setBackground(this.itemCountText, android.databinding.adapters.Converters.convertColorToDrawable(viewModelItemCountHighlightColor));
                android.databinding.adapters.TextViewBindingAdapter.setText(this.itemCountText, viewModelItemCountText);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.photoContainer, viewModelPhotoAmountConcatenation);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.paymentAmountText, viewModelPaymentAmountConcatenation);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.timeLabelText, viewModelTimeLabelText);
                // restaurantAddressText receives getPaymentAmount without a prefix, while
                // paymentAmountText above shows the same value after the Pay prefix.
                android.databinding.adapters.TextViewBindingAdapter.setText(this.restaurantAddressText, viewModelPaymentAmount);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.lastMileText, viewModelLastMileText);
                this.collectionContainer.setVisibility(viewModelCollectionContainerVisibility);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.navigateToRestaurantButton, viewModelNavigateToRestaurantAmountConcatenation);
                // timerContainer forwards to onRejectClick and progressBar to onMarkStatusClick.
                // Both clear together with the others when the view model is null.
                this.timerContainer.setOnClickListener(viewModelOnRejectClickListener);
                this.progressBar.setOnClickListener(viewModelOnMarkStatusClickListener);
            }
            // For a null view model or field, each visibility int below stays 0, which is
            // View.VISIBLE, so these views become visible rather than hidden.
            if ((dirtyFlags & 0x1c0000L) != 0) {
                this.rejectButton.setVisibility(viewModelPaymentVisibilityGet);
            }
            if ((dirtyFlags & 0x180400L) != 0) {
                this.arrivedButton.setVisibility(viewModelCallMeVisibilityGet);
            }
            if ((dirtyFlags & 0x181000L) != 0) {
                this.detailsContainer.setVisibility(viewModelDetailsVisibilityGet);
            }
            if ((dirtyFlags & 0x180080L) != 0) {
                android.databinding.adapters.TextViewBindingAdapter.setText(this.messageText, viewModelStatusMessageGet);
            }
            if ((dirtyFlags & 0x1a0000L) != 0) {
                this.customerAddressText.setVisibility(viewModelNextOrderVisibilityGet);
            }
            if ((dirtyFlags & 0x180001L) != 0) {
                this.deliveredContainer.setVisibility(viewModelCancelVisibilityGet);
            }
            if ((dirtyFlags & 0x180008L) != 0) {
                // orderDetailsContainer's visibility comes from extraChargeVisibility.
                this.orderDetailsContainer.setVisibility(viewModelExtraChargeVisibilityGet);
            }
            if ((dirtyFlags & 0x180040L) != 0) {
                this.navigationContainer.setVisibility(viewModelNavigationVisibilityGet);
            }
            if ((dirtyFlags & 0x188000L) != 0) {
                this.actionContainer.setVisibility(viewModelActionVisibilityGet);
            }
            if ((dirtyFlags & 0x180004L) != 0) {
                // itemCountText is shown or hidden by placeOrderVisibility, while its text and
                // background come from the full-pass block above.
                this.itemCountText.setVisibility(viewModelPlaceOrderVisibilityGet);
            }
            if ((dirtyFlags & 0x184000L) != 0) {
                // placeOrderButton follows arrivedVisibility.
                this.placeOrderButton.setVisibility(viewModelArrivedVisibilityGet);
            }
            if ((dirtyFlags & 0x180100L) != 0) {
                // arrivedContainer follows assignedVisibility, and assignedContainer below follows
                // photoVisibility.
                this.arrivedContainer.setVisibility(viewModelAssignedVisibilityGet);
            }
            if ((dirtyFlags & 0x180200L) != 0) {
                this.assignedContainer.setVisibility(viewModelPhotoVisibilityGet);
            }
            if ((dirtyFlags & 0x180800L) != 0) {
                android.databinding.adapters.TextViewBindingAdapter.setText(this.paymentLabelText, viewModelTimeValueGet);
            }
            if ((dirtyFlags & 0x182000L) != 0) {
                // Both time texts share one color, so a delayed state recolors the label and the
                // value together. The value stays black-or-red as set above until the delayed
                // field changes again.
                this.paymentLabelText.setTextColor(viewModelDelayedTextColor);
                this.timeValueText.setTextColor(viewModelDelayedTextColor);
            }
            if ((dirtyFlags & 0x180010L) != 0) {
                // timeValueText's text is written independently of its color, so a change to
                // timeLabel alone leaves the color untouched.
                android.databinding.adapters.TextViewBindingAdapter.setText(this.timeValueText, viewModelTimeLabelGet);
            }
            if ((dirtyFlags & 0x190000L) != 0) {
                this.distanceValueText.setVisibility(viewModelTimerVisibilityGet);
            }
            if ((dirtyFlags & 0x180020L) != 0) {
                // The progress value comes unboxed with null treated as 0.
                this.navigateToCustomerButton.setProgress(viewModelProgressGet);
            }
            if ((dirtyFlags & 0x180002L) != 0) {
                this.loadingBar.setVisibility(viewModelHeaderVisibilityGet);
            }
    }
    // Listener Stub Implementations
    public static class ClickHandlerB implements android.view.View.OnClickListener{
        /**
         * Holds the view model whose onNavigateToCustomer runs on click. executeBindings repoints
         * it through setValue on every full pass.
         */
        private in.swiggy.delivery.viewmodel.OrderFragmentViewModel value;
        public ClickHandlerB setValue(in.swiggy.delivery.viewmodel.OrderFragmentViewModel value) {
            this.value = value;
            // Returning null for a null view model lets executeBindings pass the result straight
            // to setOnClickListener, clearing the view's listener instead of keeping a forwarder
            // with nothing to call.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Relies on setValue having stored a non-null view model. executeBindings hands this
            // instance to a view only in that case.
            this.value.onNavigateToCustomer(view); 
        }
    }
    /**
     * Forwards clicks to onNavigateToRestaurant. executeBindings attaches it to rejectButton.
     */
    public static class ClickHandlerC implements android.view.View.OnClickListener{
        private in.swiggy.delivery.viewmodel.OrderFragmentViewModel value;
        public ClickHandlerC setValue(in.swiggy.delivery.viewmodel.OrderFragmentViewModel value) {
            this.value = value;
            // Same null rule as the other holders: a null view model yields null, so the caller
            // clears the listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onNavigateToRestaurant(view); 
        }
    }
    /**
     * Forwards clicks to onNavigateClick. The one instance is attached to both navigateButton and
     * navigateBackButton.
     */
    public static class ClickHandlerE implements android.view.View.OnClickListener{
        private in.swiggy.delivery.viewmodel.OrderFragmentViewModel value;
        public ClickHandlerE setValue(in.swiggy.delivery.viewmodel.OrderFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onNavigateClick(view); 
        }
    }
    /**
     * Forwards clicks to onCallCustomerClick. executeBindings attaches it to actionButton.
     */
    public static class ClickHandlerA implements android.view.View.OnClickListener{
        private in.swiggy.delivery.viewmodel.OrderFragmentViewModel value;
        public ClickHandlerA setValue(in.swiggy.delivery.viewmodel.OrderFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onCallCustomerClick(view); 
        }
    }
    /**
     * Forwards clicks to onRejectClick. executeBindings attaches it to timerContainer.
     */
    public static class ClickHandlerG implements android.view.View.OnClickListener{
        private in.swiggy.delivery.viewmodel.OrderFragmentViewModel value;
        public ClickHandlerG setValue(in.swiggy.delivery.viewmodel.OrderFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onRejectClick(view); 
        }
    }
    /**
     * Forwards clicks to onOpenOrderDetails. executeBindings attaches it to callCustomerButton.
     */
    public static class ClickHandlerD implements android.view.View.OnClickListener{
        private in.swiggy.delivery.viewmodel.OrderFragmentViewModel value;
        public ClickHandlerD setValue(in.swiggy.delivery.viewmodel.OrderFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onOpenOrderDetails(view); 
        }
    }
    /**
     * Forwards clicks to onMarkStatusClick. executeBindings attaches it to progressBar.
     */
    public static class ClickHandlerF implements android.view.View.OnClickListener{
        private in.swiggy.delivery.viewmodel.OrderFragmentViewModel value;
        public ClickHandlerF setValue(in.swiggy.delivery.viewmodel.OrderFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // The clicked view is passed through unchanged, so the view-model method can tell
            // which view fired.
            this.value.onMarkStatusClick(view); 
        }
    }
}
