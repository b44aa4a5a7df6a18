/*
 * Two-way binding between the picked-up dialog's three EditTexts and a PickedupDialogViewModel.
 * From model to view, changes to confirmBillAmount, paidAmount and billAmount set dirty bits, and
 * executeBindings writes those strings into firstInput, secondInput and thirdInput. It also sets
 * secondInput's focusability and click handler from the model. From view to model, a full
 * invalidation installs text watchers that run the three InverseBindingListeners, which copy each
 * edited text back into the matching field. Both directions read the viewModel field inherited
 * from PickedupDialogBinding2.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import in.swiggy.delivery.R;
import in.swiggy.delivery.viewmodel.PickedupDialogViewModel;

public class PickedupDialogBinding extends PickedupDialogBinding2 {

    /**
     * No included layouts, so mapBindings receives null for includes.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only tv_confirm_total is found by id, and it lands in slot 4 as totalContainer. Slots 0
        // to 3 are the root layout and the three inputs.
        sViewsWithIds.put(R.id.tv_confirm_total, 4);
    }

    // variables
    private PickedupClickListener mClickListener;
    // Inverse Binding Event Handlers
    private InverseBindingListener mFirstInputListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of PickedupDialogViewModel.confirmBillAmount.get()
            //         is PickedupDialogViewModel.confirmBillAmount.set((String) value)
            String pickedupDialogViewModelConfirmBillAmountGet = TextViewBindingAdapter.getTextString(firstInput);
            // PickedupDialogViewModel
            PickedupDialogViewModel pickedupDialogViewModel = viewModel;
            // PickedupDialogViewModel.confirmBillAmount
            ObservableField<String> pickedupDialogViewModelConfirmBillAmount = null;
            // PickedupDialogViewModel != null
            boolean pickedupDialogViewModelJavaLangObjectNull = false;
            // PickedupDialogViewModel.confirmBillAmount != null
            boolean pickedupDialogViewModelConfirmBillAmountJavaLangObjectNull = false;


            pickedupDialogViewModelJavaLangObjectNull = (pickedupDialogViewModel) != (null);
            if (pickedupDialogViewModelJavaLangObjectNull) {

                pickedupDialogViewModelConfirmBillAmount = pickedupDialogViewModel.confirmBillAmount;

                pickedupDialogViewModelConfirmBillAmountJavaLangObjectNull = (pickedupDialogViewModelConfirmBillAmount) != (null);
                if (pickedupDialogViewModelConfirmBillAmountJavaLangObjectNull) {

                    // Setting the field raises slot 0's change, so a pass is scheduled that writes
                    // the same text back into firstInput. setText leaves identical content alone,
                    // which ends the round trip.
                    pickedupDialogViewModelConfirmBillAmount.set((pickedupDialogViewModelConfirmBillAmountGet));
                }
            }
        }
    };
    /**
     * Same flow for secondInput into paidAmount: a change in slot 1 then rewrites secondInput, and
     * an unchanged text is skipped.
     */
    private InverseBindingListener mSecondInputListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of PickedupDialogViewModel.paidAmount.get()
            //         is PickedupDialogViewModel.paidAmount.set((String) value)
            String pickedupDialogViewModelPaidAmountGet = TextViewBindingAdapter.getTextString(secondInput);
            // PickedupDialogViewModel
            PickedupDialogViewModel pickedupDialogViewModel = viewModel;
            // PickedupDialogViewModel.paidAmount
            ObservableField<String> pickedupDialogViewModelPaidAmount = null;
            // PickedupDialogViewModel.paidAmount != null
            boolean pickedupDialogViewModelPaidAmountJavaLangObjectNull = false;
            // PickedupDialogViewModel != null
            boolean pickedupDialogViewModelJavaLangObjectNull = false;


            pickedupDialogViewModelJavaLangObjectNull = (pickedupDialogViewModel) != (null);
            if (pickedupDialogViewModelJavaLangObjectNull) {

                pickedupDialogViewModelPaidAmount = pickedupDialogViewModel.paidAmount;

                pickedupDialogViewModelPaidAmountJavaLangObjectNull = (pickedupDialogViewModelPaidAmount) != (null);
                if (pickedupDialogViewModelPaidAmountJavaLangObjectNull) {

                    pickedupDialogViewModelPaidAmount.set((pickedupDialogViewModelPaidAmountGet));
                }
            }
        }
    };
    /**
     * Same flow for thirdInput into billAmount, through slot 2.
     */
    private InverseBindingListener mThirdInputListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of PickedupDialogViewModel.billAmount.get()
            //         is PickedupDialogViewModel.billAmount.set((String) value)
            String pickedupDialogViewModelBillAmountGet = TextViewBindingAdapter.getTextString(thirdInput);
            // PickedupDialogViewModel
            PickedupDialogViewModel pickedupDialogViewModel = viewModel;
            // PickedupDialogViewModel.billAmount
            ObservableField<String> pickedupDialogViewModelBillAmount = null;
            // PickedupDialogViewModel != null
            boolean pickedupDialogViewModelJavaLangObjectNull = false;
            // PickedupDialogViewModel.billAmount != null
            boolean pickedupDialogViewModelBillAmountJavaLangObjectNull = false;


            pickedupDialogViewModelJavaLangObjectNull = (pickedupDialogViewModel) != (null);
            if (pickedupDialogViewModelJavaLangObjectNull) {

                pickedupDialogViewModelBillAmount = pickedupDialogViewModel.billAmount;

                pickedupDialogViewModelBillAmountJavaLangObjectNull = (pickedupDialogViewModelBillAmount) != (null);
                if (pickedupDialogViewModelBillAmountJavaLangObjectNull) {

                    pickedupDialogViewModelBillAmount.set((pickedupDialogViewModelBillAmountGet));
                }
            }
        }
    };
    // bits 0x1-0x4: view model observables, 0x8: view model, 0x10: invalidate all
    private long mDirtyFlags = -1L;
    /**
     * Slot 0, the dialog's root layout.
     */
    @NonNull
    private final LinearLayout mRootLayout;

    private PickedupDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable slots, 0 to 2. The slot order is 2 for firstInput, 3
        // for secondInput, 1 for thirdInput and 4 for totalContainer.
        super(bindingComponent, root, 3
                , (EditText) bindings[2]
                , (EditText) bindings[3]
                , (EditText) bindings[1]
                , (LinearLayout) bindings[4]
        );
        this.firstInput.setTag(null);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.secondInput.setTag(null);
        this.thirdInput.setTag(null);
        setRootTag(root);
        // This first full invalidation is the only way the text watchers get installed. Without
        // it, edits in the three inputs would never reach the model.
        invalidateAll();
    }

    public PickedupDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is in every mask tested in executeBindings, and it is the only bit that
            // installs the text watchers.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit still set means executeBindings has not yet consumed a change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 28 is the id of this layout's viewModel variable. Any other id returns false and changes
        // nothing.
        if (28 == variableId) {
            setViewModel((PickedupDialogViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable PickedupDialogViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // 0x8 re-reads all three fields, rebuilds the pay listener and re-evaluates
            // isPayEnabled. It does not reinstall the text watchers, which need no reinstall
            // because the inverse listeners read viewModel on every change.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(28);
        // Like requestRebind in the other passes, this only schedules executeBindings.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is confirmBillAmount, 1 is paidAmount and 2 is billAmount, as registered in
        // executeBindings. Returning true schedules a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelConfirmBillAmount((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeViewModelPaidAmount((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeViewModelBillAmount((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelConfirmBillAmount(ObservableField<String> ViewModelConfirmBillAmount, int fieldId) {
        // fieldId 0 is the id ObservableField.set uses to notify a change. Any other id is
        // ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelPaidAmount(ObservableField<String> ViewModelPaidAmount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelBillAmount(ObservableField<String> ViewModelBillAmount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are read and cleared in one locked step, so a change made during the pass
            // leaves bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelPaidAmountGet = null;
        String viewModelConfirmBillAmountGet = null;
        String viewModelBillAmountGet = null;
        PickedupDialogBinding.PickedupClickListener viewModelOnPayClickAndroidViewViewOnClickListener = null;
        boolean viewModelPayEnabled = false;
        // Taken once as a local, so the whole pass works with one model even if setViewModel runs
        // meanwhile.
        PickedupDialogViewModel ViewModel = this.viewModel;

        // 0x1f is the union of all five bits.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is 0x10, 0x8 and 0x1. For example, typing in firstInput sets only 0x1. Then 0x1
            // & 0x19 is nonzero, so confirmBillAmount is re-read and written back, while 0x1 &
            // 0x1a and 0x1 & 0x1c are zero and the other two inputs are left untouched.
            if ((dirtyFlags & 0x19L) != 0) {

                    // read PickedupDialogViewModel.confirmBillAmount.get()
                    ObservableField<String> viewModelConfirmBillAmount = ViewModel != null ? ViewModel.confirmBillAmount : null;
                    // Moves slot 0's listener onto the current model's field. A null field
                    // unregisters the slot.
                    updateRegistration(0, viewModelConfirmBillAmount);
                    if (viewModelConfirmBillAmount != null) {
                        viewModelConfirmBillAmountGet = viewModelConfirmBillAmount.get();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    // read PickedupDialogViewModel.paidAmount.get()
                    ObservableField<String> viewModelPaidAmount = ViewModel != null ? ViewModel.paidAmount : null;
                    updateRegistration(1, viewModelPaidAmount);
                    if (viewModelPaidAmount != null) {
                        viewModelPaidAmountGet = viewModelPaidAmount.get();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    // read PickedupDialogViewModel.billAmount.get()
                    ObservableField<String> viewModelBillAmount = ViewModel != null ? ViewModel.billAmount : null;
                    updateRegistration(2, viewModelBillAmount);
                    if (viewModelBillAmount != null) {
                        viewModelBillAmountGet = viewModelBillAmount.get();
                    }
            }
            // isPayEnabled is a plain method call, not an observable. It is re-evaluated only when
            // the model is set or everything is invalidated (0x18), not when any amount changes.
            if ((dirtyFlags & 0x18L) != 0 && ViewModel != null) {

                    if (mClickListener == null) {
                        mClickListener = new PickedupClickListener();
                    }
                    viewModelOnPayClickAndroidViewViewOnClickListener = mClickListener.init(ViewModel);

                    // read PickedupDialogViewModel.isPayEnabled()
                    viewModelPayEnabled = ViewModel.isPayEnabled();
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {

            TextViewBindingAdapter.setText(this.firstInput, viewModelConfirmBillAmountGet);
        }
        // The watchers are installed only on full invalidation and from then on route every text
        // change to the inverse listeners. The three null callbacks add no before, on or after
        // hooks.
        if ((dirtyFlags & 0x10L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.firstInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mFirstInputListener);
            TextViewBindingAdapter.setTextWatcher(this.secondInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mSecondInputListener);
            TextViewBindingAdapter.setTextWatcher(this.thirdInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mThirdInputListener);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // With a null model, secondInput becomes unfocusable and loses its click handler,
            // because the defaults false and null are applied.
            this.secondInput.setFocusable(viewModelPayEnabled);
            this.secondInput.setOnClickListener(viewModelOnPayClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            TextViewBindingAdapter.setText(this.secondInput, viewModelPaidAmountGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            TextViewBindingAdapter.setText(this.thirdInput, viewModelBillAmountGet);
        }
    }
    // Listener Stub Implementations
    public static class PickedupClickListener implements android.view.View.OnClickListener {
        private PickedupDialogViewModel value;
        /**
         * Returns null for a null model, so setOnClickListener removes the handler.
         */
        public PickedupClickListener init(PickedupDialogViewModel value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Installed on secondInput; hands the clicked view to onPayClick.
            this.value.onPayClick(arg0);
        }
    }
}
