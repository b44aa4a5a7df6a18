/*
 * Binds the pick-up fragment layout to an OrderPickUpViewModel. It observes four observable fields
 * of the view model (timer text, order status, remaining seconds and total seconds) and reads the
 * plain order object when the view model itself is set. Setters and observable callbacks raise
 * bits in mDirtyFlags; executeBindings snapshots and clears them, recomputes only the values whose
 * bits are set and writes them to the views. The order status decides which bill sections are
 * visible and whether amountText is enabled. The arrived flag shows the food-prepare view,
 * pickedUp enables confirmButton, and the two second counts drive timerProgress.
 */
package in.swiggy.delivery.databinding;

import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import in.swiggy.delivery.R;
import in.swiggy.delivery.data.pojo.DeliveryAddressClient;
import in.swiggy.delivery.data.pojo.DeliveryOrder;
import in.swiggy.delivery.order.upload.NameValuePair;
import in.swiggy.delivery.viewmodel.OrderPickUpViewModel;

public class OrderPickUpFragmentBindingImpl extends OrderPickUpFragmentBinding {

    /**
     * There are no included layouts. The 33 binding slots are the root (0), tagged views 1 to 16
     * and the id-only views 17 to 32 listed below.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.food_prepare_view, 17);
        sViewsWithIds.put(R.id.order_details_label, 18);
        sViewsWithIds.put(R.id.items_list, 19);
        sViewsWithIds.put(R.id.instructions, 20);
        sViewsWithIds.put(R.id.pay_details_label, 21);
        sViewsWithIds.put(R.id.textView9, 22);
        sViewsWithIds.put(R.id.bill_check_cta, 23);
        sViewsWithIds.put(R.id.block_timer, 24);
        sViewsWithIds.put(R.id.timer_icon, 25);
        sViewsWithIds.put(R.id.label_info, 26);
        sViewsWithIds.put(R.id.customer_details_label, 27);
        sViewsWithIds.put(R.id.customer_marker, 28);
        sViewsWithIds.put(R.id.label_landmark_customer, 29);
        sViewsWithIds.put(R.id.label_last_mile, 30);
        sViewsWithIds.put(R.id.label_collect, 31);
        sViewsWithIds.put(R.id.directions, 32);
    }
    /**
     * Bits: 0x1 timerText, 0x2 orderStatus, 0x4 remainingSeconds, 0x8 totalSeconds, 0x20 arrived,
     * 0x40 pickedUp, 0x80 viewModel, 0x100 full invalidation. Bits from 0x200 upward are set only
     * inside executeBindings, to record which branch of a status test was taken.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.support.v4.widget.NestedScrollView scrollView;
    @NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;
    @NonNull
    private final android.widget.TextView headerText;
    @NonNull
    private final android.widget.TextView titleText;

    public OrderPickUpFragmentBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    private OrderPickUpFragmentBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observed local fields, one per onFieldChange case; each slot
        // index must match the layout's numbering or the casts fail.
        super(bindingComponent, root, 4
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ProgressBar) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[32]
            , (android.view.View) bindings[17]
            , (android.widget.LinearLayout) bindings[20]
            , (android.support.v7.widget.RecyclerView) bindings[19]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[22]
            , (android.widget.ImageView) bindings[25]
            );
        this.billLayout.setTag(null);
        this.billLabel.setTag(null);
        this.billAmountText.setTag(null);
        this.confirmButton.setTag(null);
        this.confirmAmountText.setTag(null);
        this.timerProgress.setTag(null);
        this.formattedAddressText.setTag(null);
        this.addressText.setTag(null);
        this.instructionText.setTag(null);
        this.submitButton.setTag(null);
        this.scrollView = (android.support.v4.widget.NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.headerText = (android.widget.TextView) bindings[2];
        this.headerText.setTag(null);
        this.titleText = (android.widget.TextView) bindings[9];
        this.titleText.setTag(null);
        this.billDetailsLayout.setTag(null);
        this.amountText.setTag(null);
        this.distanceText.setTag(null);
        // Ties the root view to this binding; the full invalidation that follows schedules the
        // first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is part of every mask that guards an input in executeBindings, so a full
                // invalidation recomputes each value and re-registers all four observables.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Only this binding's own bits count, since it holds no included bindings.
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
        // Each recognised id calls one setter. Null for the boolean ids 14 or 56 throws
        // NullPointerException on unboxing, and an unrecognised id returns false.
        if (67 == variableId) {
            setInteractionHandler((NameValuePair) variable);
        }
        else if (14 == variableId) {
            setArrived((boolean) variable);
        }
        else if (56 == variableId) {
            setPickedUp((boolean) variable);
        }
        else if (29 == variableId) {
            setViewModel((OrderPickUpViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setInteractionHandler(@Nullable NameValuePair InteractionHandler) {
        this.interactionHandler = InteractionHandler;
    }
    @Override
    public void setArrived(boolean Arrived) {
        this.arrived = Arrived;
        // Raised under the same lock executeBindings uses to take its snapshot, so a change made
        // mid-pass is not lost.
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public void setPickedUp(boolean PickedUp) {
        this.pickedUp = PickedUp;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable OrderPickUpViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x80 is in every mask that reads the view model, so a new view model re-registers
            // all observables against the new object and re-reads the order fields.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids 0 to 3 match the updateRegistration calls in executeBindings: timerText,
        // orderStatus, remainingSeconds and totalSeconds. onChangeViewModelTitle is the handler
        // that receives the timerText field.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitle((ObservableField) object, fieldId);
            case 1 :
                return onChangeViewModelStatus((ObservableInt) object, fieldId);
            case 2 :
                return onChangeViewModelProgress((ObservableInt) object, fieldId);
            case 3 :
                return onChangeViewModelMax((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitle(ObservableField<String> ViewModelTitle, int fieldId) {
        // ObservableField and ObservableInt report a new value with field id 0. The return value
        // tells the base class whether to schedule a rebind; any other id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStatus(ObservableInt ViewModelStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProgress(ObservableInt ViewModelProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMax(ObservableInt ViewModelMax, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Snapshot and clear under the lock, so changes arriving mid-pass are kept for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        boolean arrived = this.arrived;
        boolean pickedUp = this.pickedUp;
        OrderPickUpViewModel viewModel = this.viewModel;
        // 0x120 means arrived changed or a full invalidation. Example: arrived true makes
        // foodPrepareView VISIBLE, and false makes it GONE.
        long arrivedDirty = dirtyFlags & 0x120L;
        int foodPrepareVisibility;
        if (arrivedDirty != 0L) {
            if (arrivedDirty != 0L) {
                if (arrived) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }
            if (!arrived) {
                foodPrepareVisibility = View.GONE;
            } else {
                foodPrepareVisibility = View.VISIBLE;
            }
        } else {
            // A placeholder for definite assignment; it is applied only under the same 0x120 mask,
            // which is zero on this path.
            foodPrepareVisibility = 0;
        }
        int orderStatus;
        boolean orderStatusIs0;
        boolean orderStatusIs1;
        String customerMessage;
        String formattedAddress;
        String distanceAmount;
        String timerText;
        String customerName;
        String billAmount;
        String landmark;
        boolean orderStatusIs4;
        String collectAmount;
        String lastMileText;
        int billDetailsVisibility;
        int remainingSeconds;
        int totalSeconds;
        // 0x18f covers the four observables, the view model and a full invalidation. If none
        // changed, every derived value takes a placeholder that the masked writes below skip.
        if ((0x18fL & dirtyFlags) != 0L) {
            if ((dirtyFlags & 0x181L) != 0L) {
                ObservableField<String> viewModelTimerText;
                if (viewModel != null) {
                    viewModelTimerText = viewModel.timerText;
                } else {
                    viewModelTimerText = null;
                }
                // Re-registering slot 0 on each pass moves the listener to the current timerText
                // field when the view model is replaced, and drops it when the field or view model
                // is null.
                updateRegistration(0, viewModelTimerText);
                if (viewModelTimerText != null) {
                    timerText = viewModelTimerText.get();
                } else {
                    timerText = null;
                }
            } else {
                timerText = null;
            }
            long statusDirty = dirtyFlags & 0x182L;
            if (statusDirty != 0L) {
                ObservableInt viewModelOrderStatus;
                if (viewModel != null) {
                    viewModelOrderStatus = viewModel.orderStatus;
                } else {
                    viewModelOrderStatus = null;
                }
                updateRegistration(1, viewModelOrderStatus);
                if (viewModelOrderStatus != null) {
                    orderStatus = viewModelOrderStatus.get();
                } else {
                    // A missing view model or status field reads as status 0.
                    orderStatus = 0;
                }
                // Each comparison below raises one of two branch bits. Later, 0x200 (status not 1)
                // and 0x20000 (status not 0) are read to detect statuses 5 and 3.
                orderStatusIs0 = orderStatus == 0;
                orderStatusIs4 = orderStatus == 4;
                orderStatusIs1 = orderStatus == 1;
                if (statusDirty != 0L) {
                    if (orderStatusIs0) {
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }
                if ((dirtyFlags & 0x182L) != 0L) {
                    if (orderStatusIs4) {
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                    }
                }
                if ((dirtyFlags & 0x182L) != 0L) {
                    if (orderStatusIs1) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
                // Bill details show only for status 4.
                billDetailsVisibility = orderStatusIs4 ? View.VISIBLE : View.GONE;
            } else {
                // Status reads as 0 here, but the status-dependent writes below are skipped
                // because 0x182 is not set.
                orderStatus = 0;
                orderStatusIs4 = false;
                billDetailsVisibility = 0;
                orderStatusIs0 = false;
                orderStatusIs1 = false;
            }
            if ((dirtyFlags & 0x184L) != 0L) {
                ObservableInt viewModelRemainingSeconds;
                if (viewModel != null) {
                    viewModelRemainingSeconds = viewModel.remainingSeconds;
                } else {
                    viewModelRemainingSeconds = null;
                }
                // Slot 2 follows remainingSeconds, so each tick of that counter sets 0x4 and moves
                // only the progress bar.
                updateRegistration(2, viewModelRemainingSeconds);
                if (viewModelRemainingSeconds != null) {
                    remainingSeconds = viewModelRemainingSeconds.get();
                } else {
                    remainingSeconds = 0;
                }
            } else {
                remainingSeconds = 0;
            }
            // The order is a plain field, not an observable, so its texts are recomputed only when
            // the view model is set or everything is invalidated (0x180).
            if ((dirtyFlags & 0x180L) != 0L) {
                DeliveryOrder viewModelOrder;
                if (viewModel != null) {
                    viewModelOrder = viewModel.order;
                } else {
                    viewModelOrder = null;
                }
                Integer pay;
                DeliveryAddressClient deliveryAddress;
                Integer collect;
                double lastMile;
                if (viewModelOrder != null) {
                    pay = viewModelOrder.getPay();
                    lastMile = viewModelOrder.getLastMile();
                    customerName = viewModelOrder.getCustomerName();
                    deliveryAddress = viewModelOrder.getDeliveryAddressV2();
                    collect = viewModelOrder.getCollect();
                    customerMessage = viewModelOrder.getCustomerMessage();
                } else {
                    customerMessage = null;
                    pay = null;
                    customerName = null;
                    deliveryAddress = null;
                    collect = null;
                    // With no order, lastMile falls back to 0.0, so submitButton reads "0.0 kms"
                    // rather than being cleared.
                    lastMile = 0.0;
                }
                // The currency_amount string resource is the format pattern for pay and collect,
                // looked up through each target view's resources.
                billAmount = String.format(billAmountText.getResources().getString(R.string.currency_amount), pay);
                distanceAmount = String.format(distanceText.getResources().getString(R.string.currency_amount), pay);
                // Plain double concatenation: a lastMile of 2.5 becomes "2.5 kms".
                lastMileText = lastMile + " kms";
                collectAmount = String.format(confirmAmountText.getResources().getString(R.string.currency_amount), collect);
                // A missing address leaves both address texts null, which clears those views.
                if (deliveryAddress != null) {
                    formattedAddress = deliveryAddress.getFormattedAddress();
                    landmark = deliveryAddress.getLandmark();
                } else {
                    formattedAddress = null;
                    landmark = null;
                }
            } else {
                lastMileText = null;
                collectAmount = null;
                distanceAmount = null;
                customerMessage = null;
                formattedAddress = null;
                landmark = null;
                customerName = null;
                billAmount = null;
            }
            if ((dirtyFlags & 0x188L) != 0L) {
                ObservableInt viewModelTotalSeconds;
                if (viewModel != null) {
                    viewModelTotalSeconds = viewModel.totalSeconds;
                } else {
                    viewModelTotalSeconds = null;
                }
                // Slot 3 follows totalSeconds, whose changes set 0x8 and reset the progress bar's
                // max.
                updateRegistration(3, viewModelTotalSeconds);
                if (viewModelTotalSeconds != null) {
                    totalSeconds = viewModelTotalSeconds.get();
                } else {
                    totalSeconds = 0;
                }
            } else {
                totalSeconds = 0;
            }
        } else {
            customerName = null;
            lastMileText = null;
            billAmount = null;
            landmark = null;
            distanceAmount = null;
            customerMessage = null;
            collectAmount = null;
            formattedAddress = null;
            timerText = null;
            billDetailsVisibility = 0;
            remainingSeconds = 0;
            totalSeconds = 0;
            orderStatus = 0;
            orderStatusIs4 = false;
            orderStatusIs0 = false;
            orderStatusIs1 = false;
        }
        boolean orderStatusIs1Or5;
        // Example: status 5 set 0x200 above, because it is not 1, so this yields true. Status 1
        // sets 0x400 instead and is caught by orderStatusIs1 below; any other status gives false.
        if ((dirtyFlags & 0x200L) != 0L && orderStatus == 5) {
            orderStatusIs1Or5 = true;
        } else {
            orderStatusIs1Or5 = false;
        }
        boolean orderStatusIs0Or3;
        // Likewise, 0x20000 means the status is not 0, so status 3 yields true here and status 0
        // is picked up below.
        if ((dirtyFlags & 0x20000L) != 0L && orderStatus == 3) {
            orderStatusIs0Or3 = true;
        } else {
            orderStatusIs0Or3 = false;
        }
        long statusBindingDirty = dirtyFlags & 0x182L;
        int billVisibility;
        int billLayoutVisibility;
        // After these two adjustments, orderStatusIs1Or5 is true for status 1 or 5, and
        // orderStatusIs0Or3 for status 0 or 3.
        if (statusBindingDirty != 0L) {
            if (orderStatusIs1) {
                orderStatusIs1Or5 = true;
            }
            if (orderStatusIs0) {
                orderStatusIs0Or3 = true;
            }
            if (statusBindingDirty != 0L) {
                if (orderStatusIs1Or5) {
                    dirtyFlags = dirtyFlags | 0x10000L | 0x400000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x8000L | 0x200000L;
                }
            }
            if ((dirtyFlags & 0x182L) != 0L) {
                if (orderStatusIs0Or3) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
            // Status 1 or 5 shows billLabel and billAmountText; status 0 or 3 shows billLayout.
            if (orderStatusIs1Or5) {
                billVisibility = View.VISIBLE;
            } else {
                billVisibility = View.GONE;
            }
            billLayoutVisibility = orderStatusIs0Or3 ? View.VISIBLE : View.GONE;
        } else {
            billLayoutVisibility = 0;
            billVisibility = 0;
            // Not applied: every write that uses these values is guarded by the same 0x182 mask.
            orderStatusIs1Or5 = false;
        }
        long enabledDirty = dirtyFlags & 0x182L;
        boolean amountEnabled;
        if (enabledDirty != 0L) {
            // amountText is enabled for status 1, 5 or 4. Worked cases: status 4 shows only
            // billDetailsLayout and enables amountText; status 0 shows only billLayout and
            // disables it; status 2 hides all three bill sections and disables it.
            amountEnabled = orderStatusIs1Or5 ? true : orderStatusIs4;
        } else {
            amountEnabled = false;
        }
        if (enabledDirty != 0L) {
            this.billLayout.setVisibility(billLayoutVisibility);
            this.billLabel.setVisibility(billVisibility);
            this.billAmountText.setVisibility(billVisibility);
            this.billDetailsLayout.setVisibility(billDetailsVisibility);
            this.amountText.setEnabled(amountEnabled);
        }
        if ((dirtyFlags & 0x180L) != 0L) {
            // All order-derived texts are written together, so they stay consistent with the same
            // view model snapshot.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.billAmountText, billAmount);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.confirmAmountText, collectAmount);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.formattedAddressText, formattedAddress);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.addressText, landmark);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.instructionText, customerName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.submitButton, lastMileText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.headerText, customerMessage);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.distanceText, distanceAmount);
        }
        if ((0x140L & dirtyFlags) != 0L) {
            // 0x140 means pickedUp changed or a full invalidation; confirmButton is enabled
            // exactly while pickedUp is true.
            this.confirmButton.setEnabled(pickedUp);
        }
        if ((dirtyFlags & 0x188L) != 0L) {
            // The max is set before the progress because ProgressBar clamps progress to the
            // current max. When both change in one pass, the new remaining seconds are not cut
            // down to an old, smaller total.
            this.timerProgress.setMax(totalSeconds);
        }
        if ((dirtyFlags & 0x184L) != 0L) {
            this.timerProgress.setProgress(remainingSeconds);
        }
        if ((0x120L & dirtyFlags) != 0L) {
            // Written only when arrived changed or on full invalidation, so observable updates do
            // not touch this view.
            this.foodPrepareView.setVisibility(foodPrepareVisibility);
        }
        if ((dirtyFlags & 0x181L) != 0L) {
            // titleText shows the view model's timerText string and follows each change of that
            // observable (0x1).
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, timerText);
        }
    }

}
