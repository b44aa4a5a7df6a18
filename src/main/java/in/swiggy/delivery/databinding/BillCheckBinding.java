/*
 * Binds an OrderPickUpViewModel to these views. setViewModel and change notices from the view
 * model's observables set bits in mDirtyFlags. executeBindings later takes and clears those bits
 * and updates only the views whose inputs changed. Order status decides which containers are
 * visible, billMismatch picks the heading and shows an issue panel, and noBillMode ticks the
 * checkbox and disables both inputs. Three inverse watchers copy user edits back into billValue,
 * confirmValue and noBillMode, and three cached listener objects forward clicks and toggles to the
 * view model. Bits 0x1 to 0x40 record what changed; the higher bits are set and read only within
 * one executeBindings pass.
 */
package in.swiggy.delivery.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import in.swiggy.delivery.R;

public class BillCheckBinding extends OrderPickUpBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no bound value get fixed slots 13 to 21 in the 22-slot array that
     * mapBindings fills; slots 0 to 12 hold the root and the views reached by binding expressions.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.relativeLayout, 13);
        sViewsWithIds.put(R.id.enter_bill_label, 14);
        sViewsWithIds.put(R.id.confirm_bill_label, 15);
        sViewsWithIds.put(R.id.textView5, 16);
        sViewsWithIds.put(R.id.imageView2, 17);
        sViewsWithIds.put(R.id.textView6, 18);
        sViewsWithIds.put(R.id.textView17, 19);
        sViewsWithIds.put(R.id.textView18, 20);
        sViewsWithIds.put(R.id.hint2, 21);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;
    /**
     * mboundView1 shows the heading chosen by billMismatch, and mboundView12 is visible only while
     * billMismatch is true.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView12;
    @NonNull
    private final android.widget.TextView mboundView2;
    /**
     * Shown only when orderStatus is 0 or 3.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView7;
    // listeners
    private BillCheckBinding.ConfirmClickListener mConfirmClickListener;
    /**
     * These listener objects are created on the first pass that has a non-null view model. Later
     * passes keep them and re-point them through setValue, so the views keep the same listener
     * instances.
     */
    private BillCheckBinding.CheckChangeListener mCheckChangeListener;
    private BillCheckBinding.CancelClickListener mCancelClickListener;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener mEnterBillWatcher = new android.databinding.InverseBindingListener() {
        // Fires when mEnterBillInput's text changes; when the view model or its billValue is null,
        // the typed text is not stored anywhere.
        @Override
        public void onChange() {
            // Inverse of viewModel.billValue.get()
            //         is viewModel.billValue.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(mEnterBillInput);
            in.swiggy.delivery.viewmodel.OrderPickUpViewModel viewModel = mViewModel;
            android.databinding.ObservableField<java.lang.String> viewModelBillValue = null;
            boolean viewModelJavaLangObjectNull = false;
            boolean viewModelBillValueJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelBillValue = viewModel.billValue;

                viewModelBillValueJavaLangObjectNull = (viewModelBillValue) != (null);
                if (viewModelBillValueJavaLangObjectNull) {
                    viewModelBillValue.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Copies mBillNoteInput's text into viewModel.confirmValue, with the same null guards as
     * mEnterBillWatcher.
     */
    private android.databinding.InverseBindingListener mBillNoteWatcher = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.confirmValue.get()
            //         is viewModel.confirmValue.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(mBillNoteInput);
            in.swiggy.delivery.viewmodel.OrderPickUpViewModel viewModel = mViewModel;
            boolean viewModelConfirmValueJavaLangObjectNull = false;
            android.databinding.ObservableField<java.lang.String> viewModelConfirmValue = null;
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelConfirmValue = viewModel.confirmValue;

                viewModelConfirmValueJavaLangObjectNull = (viewModelConfirmValue) != (null);
                if (viewModelConfirmValueJavaLangObjectNull) {
                    viewModelConfirmValue.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Copies the checkbox state into viewModel.noBillMode; that observable's change notice sets
     * bit 0x2, so ticking the box disables both inputs on the next pass.
     */
    private android.databinding.InverseBindingListener mBillCheckWatcher = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.noBillMode.get()
            //         is viewModel.noBillMode.set((boolean) callbackArg_0)
            boolean callbackArg_0 = mBillCheckBox.isChecked();
            in.swiggy.delivery.viewmodel.OrderPickUpViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;
            boolean viewModelNoBillModeJavaLangObjectNull = false;
            android.databinding.ObservableBoolean viewModelNoBillMode = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelNoBillMode = viewModel.noBillMode;

                viewModelNoBillModeJavaLangObjectNull = (viewModelNoBillMode) != (null);
                if (viewModelNoBillModeJavaLangObjectNull) {
                    viewModelNoBillMode.set(callbackArg_0);
                }
            }
        }
    };
    // status bits
    private long mDirtyFlags = -1L;


    /**
     * mapBindings walks the inflated root and fills 22 slots: the views used by binding
     * expressions by their position, plus the id'd views listed in sViewsWithIds.
     */
    public BillCheckBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private BillCheckBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The 5 is the number of observables this binding tracks, matching registration ids 0 to 4
        // in executeBindings. Views are passed by position, e.g. bindings[4] becomes
        // mEnterBillInput and bindings[5] becomes mBillNoteInput.
        super(bindingComponent, root, 5
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[9]
            , (android.widget.EditText) bindings[4]
            , (android.support.constraint.ConstraintLayout) bindings[3]
            , (android.widget.CheckBox) bindings[6]
            , (android.widget.TextView) bindings[15]
            , (android.widget.EditText) bindings[5]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[21]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.support.constraint.ConstraintLayout) bindings[11]
            );
        // Clears the tags that mapBindings used to find each bound view.
        this.mBillCheckBox.setTag(null);
        this.mBillNoteInput.setTag(null);
        this.mConfirmButton.setTag(null);
        this.mEnterBillInput.setTag(null);
        this.mRootConstraint.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView12 = (android.support.constraint.ConstraintLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mBillContainer.setTag(null);
        this.mCancelButton.setTag(null);
        this.mDetailsContainer.setTag(null);
        setRootTag(root);
        // Queues the first full pass; without it no view would get values until something changed.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is part of every mask executeBindings tests, and it alone attaches the text
                // watchers, so this forces every expression to be recomputed and applied.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 29 is the id this class also sends from setViewModel; any other id returns false, so the
        // caller knows the variable was not taken.
        if (29 == variableId) {
            setViewModel((in.swiggy.delivery.viewmodel.OrderPickUpViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable in.swiggy.delivery.viewmodel.OrderPickUpViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 is in every mask except the text-watcher one, so a new view model re-reads
            // all observables, moves all registrations and re-points the click listeners.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration in executeBindings: 0 billMismatch, 1
        // noBillMode, 2 orderStatus, 3 confirmValue, 4 billValue, which mark bits 0x1, 0x2, 0x4,
        // 0x8 and 0x10.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelAmountDue((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelAmountValid((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelBillCount((android.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onChangeViewModelNote((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelConfirmText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelAmountDue(android.databinding.ObservableBoolean ViewModelAmountDue, int fieldId) {
        // Only a whole-object notice (BR._all, which observable fields send when set) marks the
        // bit; returning true makes the base class schedule a rebind.
        if (fieldId == in.swiggy.delivery.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAmountValid(android.databinding.ObservableBoolean ViewModelAmountValid, int fieldId) {
        if (fieldId == in.swiggy.delivery.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBillCount(android.databinding.ObservableInt ViewModelBillCount, int fieldId) {
        if (fieldId == in.swiggy.delivery.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNote(android.databinding.ObservableField<java.lang.String> ViewModelNote, int fieldId) {
        if (fieldId == in.swiggy.delivery.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelConfirmText(android.databinding.ObservableField<java.lang.String> ViewModelConfirmText, int fieldId) {
        if (fieldId == in.swiggy.delivery.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags under the lock, so notices that arrive while this pass runs
        // set fresh bits for the next pass and are not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        in.swiggy.delivery.viewmodel.OrderPickUpViewModel viewModel = mViewModel;
        BillCheckBinding.CheckChangeListener viewModelCheckChangeListener = null;
        BillCheckBinding.ConfirmClickListener viewModelConfirmClickListener = null;
        BillCheckBinding.CancelClickListener viewModelCancelClickListener = null;
        android.databinding.ObservableBoolean viewModelBillMismatch = null;
        boolean billMismatch = false;
        java.lang.String billLabel = null;
        int billMismatchVisibility = 0;
        boolean noBillMode = false;
        boolean inputsEnabled = false;
        int orderStatus = 0;
        boolean orderStatusZero = false;
        boolean orderStatusTwo = false;
        boolean orderStatusThree = false;
        int statusOneVisibility = 0;
        int statusTwoVisibility = 0;
        int statusZeroOrThreeVisibility = 0;
        boolean rootConstraintShown = false;
        int rootConstraintVisibility = 0;
        java.lang.String viewModelConfirmValueGet = null;
        java.lang.String viewModelBillValueGet = null;

        // Each branch reads its observable only when its own bit, 0x20 or 0x40 is set. For
        // example, a billValue change alone (0x10) reads only billValue and updates only
        // mEnterBillInput's text.
        if ((dirtyFlags & 0x7fL) != 0) {
            // With a null view model the three listener locals stay null, so the views lose their
            // click and toggle handlers further down.
            if ((dirtyFlags & 0x60L) != 0 && viewModel != null) {
                BillCheckBinding.CheckChangeListener checkChangeListener;
                if (mCheckChangeListener == null) {
                    checkChangeListener = new BillCheckBinding.CheckChangeListener();
                    mCheckChangeListener = checkChangeListener;
                } else {
                    checkChangeListener = mCheckChangeListener;
                }
                viewModelCheckChangeListener = checkChangeListener.setValue(viewModel);
                BillCheckBinding.ConfirmClickListener confirmClickListener;
                if (mConfirmClickListener == null) {
                    confirmClickListener = new BillCheckBinding.ConfirmClickListener();
                    mConfirmClickListener = confirmClickListener;
                } else {
                    confirmClickListener = mConfirmClickListener;
                }
                viewModelConfirmClickListener = confirmClickListener.setValue(viewModel);
                BillCheckBinding.CancelClickListener cancelClickListener;
                if (mCancelClickListener == null) {
                    cancelClickListener = new BillCheckBinding.CancelClickListener();
                    mCancelClickListener = cancelClickListener;
                } else {
                    cancelClickListener = mCancelClickListener;
                }
                viewModelCancelClickListener = cancelClickListener.setValue(viewModel);
            }
            if ((dirtyFlags & 0x61L) != 0) {
                if (viewModel != null) {
                    // read viewModel.billMismatch
                    viewModelBillMismatch = viewModel.billMismatch;
                }
                // Registration 0 now observes the current billMismatch; a null observable leaves
                // slot 0 with nothing registered.
                updateRegistration(0, viewModelBillMismatch);
                if (viewModelBillMismatch != null) {
                    billMismatch = viewModelBillMismatch.get();
                }
                if ((dirtyFlags & 0x61L) != 0) {
                    if (billMismatch) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x8000L;
                    }
                }
                // billMismatch true picks the bill-issue label and shows mboundView12; false picks
                // the bill-check label and hides it.
                billLabel = billMismatch ? mboundView1.getResources().getString(R.string.label_restaurant_bill_issue) : mboundView1.getResources().getString(R.string.label_restaurant_bill_check);
                billMismatchVisibility = billMismatch ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if ((dirtyFlags & 0x62L) != 0) {
                android.databinding.ObservableBoolean viewModelNoBillMode = null;
                if (viewModel != null) {
                    // read viewModel.noBillMode
                    viewModelNoBillMode = viewModel.noBillMode;
                }
                updateRegistration(1, viewModelNoBillMode);
                if (viewModelNoBillMode != null) {
                    noBillMode = viewModelNoBillMode.get();
                }
                // e.g. noBillMode true disables both EditTexts and ticks the checkbox.
                inputsEnabled = !noBillMode;
            }
            // orderStatus is also read when only billMismatch changed (0x1 is in 0x65), because
            // the root container's visibility depends on both.
            if ((dirtyFlags & 0x65L) != 0) {
                android.databinding.ObservableInt viewModelOrderStatus = null;
                if (viewModel != null) {
                    // read viewModel.orderStatus
                    viewModelOrderStatus = viewModel.orderStatus;
                }
                updateRegistration(2, viewModelOrderStatus);
                if (viewModelOrderStatus != null) {
                    orderStatus = viewModelOrderStatus.get();
                }
                orderStatusZero = orderStatus == 0;
                if ((dirtyFlags & 0x64L) != 0) {
                    if (orderStatusZero) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                // 0x2000000 marks a non-zero status, so the block after this branch tests for
                // status 2.
                if ((dirtyFlags & 0x65L) != 0) {
                    if (orderStatusZero) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }
                if ((dirtyFlags & 0x64L) != 0) {
                    // Status 1 shows mBillContainer and status 2 shows mDetailsContainer; any
                    // other value hides both.
                    orderStatusTwo = orderStatus == 2;
                    boolean orderStatusOne = orderStatus == 1;
                    if ((dirtyFlags & 0x64L) != 0) {
                        if (orderStatusTwo) {
                                dirtyFlags |= 0x400000L;
                        }
                        else {
                                dirtyFlags |= 0x200000L;
                        }
                    }
                    if ((dirtyFlags & 0x64L) != 0) {
                        if (orderStatusOne) {
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                        }
                    }
                    statusTwoVisibility = orderStatusTwo ? android.view.View.VISIBLE : android.view.View.GONE;
                    statusOneVisibility = orderStatusOne ? android.view.View.VISIBLE : android.view.View.GONE;
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {
                android.databinding.ObservableField<java.lang.String> viewModelConfirmValue = null;
                if (viewModel != null) {
                    // read viewModel.confirmValue
                    viewModelConfirmValue = viewModel.confirmValue;
                }
                updateRegistration(3, viewModelConfirmValue);
                if (viewModelConfirmValue != null) {
                    viewModelConfirmValueGet = viewModelConfirmValue.get();
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {
                android.databinding.ObservableField<java.lang.String> viewModelBillValue = null;
                if (viewModel != null) {
                    // read viewModel.billValue
                    viewModelBillValue = viewModel.billValue;
                }
                updateRegistration(4, viewModelBillValue);
                if (viewModelBillValue != null) {
                    viewModelBillValueGet = viewModelBillValue.get();
                }
            }
        }
        // The high dirty bits mark lazily evaluated parts of the visibility expressions.
        if ((dirtyFlags & 0x2000000L) != 0) {
            orderStatusTwo = orderStatus == 2;
            if ((dirtyFlags & 0x64L) != 0) {
                if (orderStatusTwo) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
            }
        }
        // 0x80000 means the status changed and is non-zero, so status 3 is tested here for the
        // 0-or-3 visibility.
        if ((dirtyFlags & 0x80000L) != 0) {
            orderStatusThree = orderStatus == 3;
            if ((dirtyFlags & 0x20000L) != 0) {
                if (orderStatusThree) {
                        dirtyFlags |= 0x1000000L;
                }
                else {
                        dirtyFlags |= 0x800000L;
                }
            }
        }
        if ((dirtyFlags & 0x64L) != 0) {
            // e.g. status 3 makes mboundView7 VISIBLE, and status 1 makes it GONE.
            boolean statusZeroOrThree = orderStatusZero ? true : orderStatusThree;
            if ((dirtyFlags & 0x64L) != 0) {
                if (statusZeroOrThree) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            statusZeroOrThreeVisibility = statusZeroOrThree ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // From here on, orderStatusTwo means status is 0 or 2; 0x20000 marks neither, which leads
        // to the status-3 test below.
        if ((dirtyFlags & 0x65L) != 0) {
            if (orderStatusZero) {
                orderStatusTwo = true;
            }
            if ((dirtyFlags & 0x65L) != 0) {
                if (orderStatusTwo) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
        } else {
            orderStatusTwo = false;
        }
        // For a status other than 0 or 2, tests for 3 and sets 0x1000000 when it matches.
        if ((dirtyFlags & 0x20000L) != 0) {
            orderStatusThree = orderStatus == 3;
            if ((dirtyFlags & 0x20000L) != 0) {
                if (orderStatusThree) {
                        dirtyFlags |= 0x1000000L;
                }
                else {
                        dirtyFlags |= 0x800000L;
                }
            }
        }
        // Only status 3 reaches here; the root container is then shown only when there is no bill
        // mismatch.
        if ((dirtyFlags & 0x1000000L) != 0) {
            if (viewModel != null) {
                viewModelBillMismatch = viewModel.billMismatch;
            }
            rootConstraintVisibility = 0;
            updateRegistration(0, viewModelBillMismatch);
            if (viewModelBillMismatch != null) {
                billMismatch = viewModelBillMismatch.get();
            }
            if ((dirtyFlags & 0x61L) != 0) {
                if (billMismatch) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x8000L;
                }
            }
            rootConstraintShown = !billMismatch;
        }
        // Keeps the !billMismatch result only when the status-3 path ran with status 3; in every
        // other case the flag starts from false.
        if ((dirtyFlags & 0x20000L) == 0 || !orderStatusThree) {
            rootConstraintShown = false;
        }
        // Status 0 or 2 shows the root container whatever billMismatch is. Traced: status 3 with
        // billMismatch true gives GONE, status 3 with it false gives VISIBLE, and status 1 gives
        // GONE.
        if ((dirtyFlags & 0x65L) != 0) {
            if (orderStatusTwo) {
                rootConstraintShown = true;
            }
            if ((dirtyFlags & 0x65L) != 0) {
                if (rootConstraintShown) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            rootConstraintVisibility = rootConstraintShown ? android.view.View.VISIBLE : android.view.View.GONE;
        }

        // Listeners are replaced only when the view model changes or on a full pass.
        if ((dirtyFlags & 0x60L) != 0) {
            this.mCancelButton.setOnClickListener(viewModelCancelClickListener);
            this.mConfirmButton.setOnClickListener(viewModelConfirmClickListener);
            // setListeners puts onNoBillToggled and mBillCheckWatcher on the checkbox together, so
            // one toggle both calls the view model and writes noBillMode.
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mBillCheckBox, viewModelCheckChangeListener, mBillCheckWatcher);
            // mboundView2 calls onCancelBillClick just like mCancelButton.
            this.mboundView2.setOnClickListener(viewModelCancelClickListener);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            this.mEnterBillInput.setEnabled(inputsEnabled);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mBillCheckBox, noBillMode);
            this.mBillNoteInput.setEnabled(inputsEnabled);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mEnterBillInput, viewModelBillValueGet);
        }
        // The watchers read mViewModel only when text changes, so they are attached on a full pass
        // and not on each view-model change.
        if ((dirtyFlags & 0x40L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mEnterBillInput, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mEnterBillWatcher);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mBillNoteInput, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mBillNoteWatcher);
        }
        if ((dirtyFlags & 0x65L) != 0) {
            this.mRootConstraint.setVisibility(rootConstraintVisibility);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mBillNoteInput, viewModelConfirmValueGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, billLabel);
            this.mboundView12.setVisibility(billMismatchVisibility);
        }
        // Status 0 or 3 shows mboundView7, 2 shows mDetailsContainer and 1 shows mBillContainer;
        // e.g. status 3 shows only mboundView7 of these three.
        if ((dirtyFlags & 0x64L) != 0) {
            this.mboundView7.setVisibility(statusZeroOrThreeVisibility);
            this.mDetailsContainer.setVisibility(statusTwoVisibility);
            this.mBillContainer.setVisibility(statusOneVisibility);
        }
    }
    // Listener Stub Implementations
    public static class ConfirmClickListener implements android.view.View.OnClickListener{
        private in.swiggy.delivery.viewmodel.OrderPickUpViewModel mViewModel;

        /**
         * Returns null for a null view model, so the view gets no listener; otherwise it returns
         * itself, now pointing at the given view model.
         */
        public ConfirmClickListener setValue(in.swiggy.delivery.viewmodel.OrderPickUpViewModel viewModel) {
            this.mViewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // executeBindings attaches this listener only after setValue was called with a
            // non-null view model.
            this.mViewModel.onSubmitBillClick(arg0);
        }
    }
    /**
     * Forwards the checkbox and its new state to onNoBillToggled; on mBillCheckBox it runs beside
     * mBillCheckWatcher through setListeners.
     */
    public static class CheckChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener{
        private in.swiggy.delivery.viewmodel.OrderPickUpViewModel mViewModel;

        public CheckChangeListener setValue(in.swiggy.delivery.viewmodel.OrderPickUpViewModel viewModel) {
            this.mViewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onCheckedChanged(android.widget.CompoundButton arg0, boolean arg1) {
            this.mViewModel.onNoBillToggled(arg0, arg1);
        }
    }
    /**
     * The same instance handles clicks on mCancelButton and on mboundView2.
     */
    public static class CancelClickListener implements android.view.View.OnClickListener{
        private in.swiggy.delivery.viewmodel.OrderPickUpViewModel mViewModel;

        public CancelClickListener setValue(in.swiggy.delivery.viewmodel.OrderPickUpViewModel viewModel) {
            this.mViewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.mViewModel.onCancelBillClick(arg0);
        }
    }
}
