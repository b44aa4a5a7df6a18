/*
 * Binds OrderDeliverViewModel to the delivery layout. Two amount strings flow both ways through
 * the bill and confirm EditTexts, an int step state chooses which of three sections is visible,
 * and the buttons forward clicks to the model. setViewModel and the three observed fields raise
 * bits in mDirtyFlags. executeBindings swaps the bits out under the lock, reads only the model
 * parts whose bits are set, re-registers each observable in its slot and applies the results. The
 * inverse listeners push edits back into the fields, and their change notifications set bits for
 * the next pass.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.swiggy.delivery.R;
import in.swiggy.delivery.viewmodel.OrderDeliverViewModel;

public class OrderDeliverBindingImpl extends OrderDeliverBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // mapBindings puts each listed id's view in slots 9 to 15 of the sixteen-slot array. Slots
        // 0 to 8 hold the root, mConfirmTitle, billLayout, both EditTexts, both buttons,
        // footerLayout and mContainerLayout.
        sViewsWithIds.put(R.id.relativeLayout, 9);
        sViewsWithIds.put(R.id.enter_bill_label, 10);
        sViewsWithIds.put(R.id.confirm_bill_label, 11);
        sViewsWithIds.put(R.id.textView5, 12);
        sViewsWithIds.put(R.id.imageView2, 13);
        sViewsWithIds.put(R.id.textView6, 14);
        sViewsWithIds.put(R.id.textView17, 15);
    }

    // views
    @NonNull
    private final ConstraintLayout mRootLayout;
    /**
     * Title TextView from slot 1; it receives the same click listener as confirmButton.
     */
    @NonNull
    private final TextView mConfirmTitle;
    /**
     * Shown only while stepState is 3.
     */
    @NonNull
    private final ConstraintLayout mContainerLayout;
    // click listeners
    private OrderDismissListener mDismissListener;
    /**
     * Together with mDismissListener, these holders are created on the first pass that has a model
     * and reused afterwards, with only their stored model replaced.
     */
    private OrderAcceptListener mAcceptListener;
    /**
     * Bits: 0x1 collectValue changed, 0x2 stepState changed, 0x4 confirmValue changed, 0x8 new
     * view model, 0x10 full rebind. Masks combine them; for example 0x19 means a collectValue
     * change, a new model or a full rebind.
     */
    private long mDirtyFlags = -1L;

    public OrderDeliverBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private OrderDeliverBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots, numbered as in onFieldChange: 0 for collectValue, 1 for
        // stepState, 2 for confirmValue.
        super(bindingComponent, root, 3
                , (Button) bindings[5]
                , (Button) bindings[6]
                , (EditText) bindings[3]
                , (ConstraintLayout) bindings[2]
                , (TextView) bindings[11]
                , (EditText) bindings[4]
                , (TextView) bindings[10]
                , (ImageView) bindings[13]
                , (RelativeLayout) bindings[9]
                , (TextView) bindings[15]
                , (TextView) bindings[12]
                , (TextView) bindings[14]
                , (ConstraintLayout) bindings[7]
        );
        this.confirmButton.setTag(null);
        this.cancelButton.setTag(null);
        this.billAmountInput.setTag(null);
        this.billLayout.setTag(null);
        this.confirmAmountInput.setTag(null);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mConfirmTitle = (TextView) bindings[1];
        this.mConfirmTitle.setTag(null);
        this.mContainerLayout = (ConstraintLayout) bindings[8];
        this.mContainerLayout.setTag(null);

        this.footerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is in every mask tested by executeBindings. A full rebind therefore reads the
            // whole model, and it is the only bit that installs the two text watchers.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 29 is the id that setViewModel sends through notifyPropertyChanged; other ids return
        // false.
        if (29 == variableId) {
            setViewModel((OrderDeliverViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable OrderDeliverViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x8 is in every mask except the watcher-only 0x10 test. A new model re-reads all
            // three fields, rebinds the click listeners and updates every dependent view.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. Each handler sets its own bit, and
        // a true result makes the base class schedule a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelBillText((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeViewModelStatus((ObservableInt) object, fieldId);
            case 2:
                return onChangeViewModelConfirmText((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelBillText(ObservableField<String> viewModelBillText, int fieldId) {
        switch (fieldId) {
            // fieldId 0 is what the field reports when set is called; other ids are ignored and
            // return false.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelStatus(ObservableInt viewModelStatus, int fieldId) {
        switch (fieldId) {
            // Same rule as the bill handler, but it marks bit 0x2 so that only visibility work is
            // redone.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelConfirmText(ObservableField<String> viewModelConfirmText, int fieldId) {
        switch (fieldId) {
            // Marks bit 0x4 so the next pass re-reads confirmValue and sets confirmAmountInput.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swapping the flags out under the lock lets changes made during this pass set fresh bits
        // and schedule another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelBillTextAmount = null;
        int viewModelStateStatus = 0;
        int viewModelStateStatusViewVISIBLEViewGONE = 0;
        OrderDeliverViewModel viewModel = mViewModel;
        String viewModelConfirmTextAmount = null;
        int viewModelStateStatusInt3ViewVISIBLEViewGONE = 0;
        int viewModelStateStatusInt1ViewVISIBLEViewGONE = 0;
        OrderDismissListener viewModelOnConfirmClickViewModelOnCancelClickAndroidViewViewOnClickListener = null;
        OrderAcceptListener viewModelOnCancelClickAndroidViewViewOnClickListener = null;
        // 0x1f covers every bit. Each later test uses a subset of it, so with nothing dirty no
        // model value is read and no view is touched.
        if ((dirtyFlags & 0x1fL) != 0) {

            if ((dirtyFlags & 0x19L) != 0) {

                ObservableField<String> viewModelCollectValue = null;
                if (viewModel != null) {
                    // read viewModel.collectValue
                    viewModelCollectValue = viewModel.collectValue;
                }
                // Registering slot 0 again follows a replaced model; a null field, as with no
                // model, drops the old listener and leaves the bill text null.
                updateRegistration(0, viewModelCollectValue);

                if (viewModelCollectValue != null) {
                    // read viewModel.collectValue.get()
                    viewModelBillTextAmount = viewModelCollectValue.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                ObservableInt viewModelStatus = null;
                if (viewModel != null) {
                    // read viewModel.stepState
                    viewModelStatus = viewModel.stepState;
                }
                // With no model or a null stepState the status stays 0, which matches none of 1, 2
                // or 3, so all three sections become GONE.
                updateRegistration(1, viewModelStatus);

                if (viewModelStatus != null) {
                    // read viewModel.stepState.get()
                    viewModelStateStatus = viewModelStatus.get();
                }

                boolean viewModelStateStatusInt2 = false;
                boolean viewModelStateStatusInt3 = false;
                boolean viewModelStateStatusInt1 = false;

                // Example: status 2 makes footerLayout VISIBLE and billLayout and mContainerLayout
                // GONE; status 1 shows only billLayout; status 3 shows only mContainerLayout.
                viewModelStateStatusInt2 = (viewModelStateStatus) == (2);
                viewModelStateStatusInt3 = (viewModelStateStatus) == (3);
                viewModelStateStatusInt1 = (viewModelStateStatus) == (1);
                // These high bits go only into the local copy, recording which branch each
                // comparison took; mDirtyFlags is left unchanged.
                if ((dirtyFlags & 0x1aL) != 0) {
                    if (viewModelStateStatusInt2) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                    if (viewModelStateStatusInt3) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                    if (viewModelStateStatusInt1) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }

                // read (viewModel.stepState.get() == 2) ? View.VISIBLE : View.GONE
                viewModelStateStatusViewVISIBLEViewGONE = (viewModelStateStatusInt2) ? (View.VISIBLE) : (View.GONE);
                // read (viewModel.stepState.get() == 3) ? View.VISIBLE : View.GONE
                viewModelStateStatusInt3ViewVISIBLEViewGONE = (viewModelStateStatusInt3) ? (View.VISIBLE) : (View.GONE);
                // read (viewModel.stepState.get() == 1) ? View.VISIBLE : View.GONE
                viewModelStateStatusInt1ViewVISIBLEViewGONE = (viewModelStateStatusInt1) ? (View.VISIBLE) : (View.GONE);
            }
            // Listeners are bound only when a model exists. Otherwise both locals stay null and
            // the views lose their click handlers below.
            if ((dirtyFlags & 0x18L) != 0 && viewModel != null) {
                if (mDismissListener == null) {
                    mDismissListener = new OrderDismissListener();
                }
                // The dismiss holder forwards to onConfirmClick and is set on confirmButton and
                // mConfirmTitle; the accept holder forwards to onCancelClick and is set on
                // cancelButton.
                viewModelOnConfirmClickViewModelOnCancelClickAndroidViewViewOnClickListener = mDismissListener.setValue(viewModel);
                if (mAcceptListener == null) {
                    mAcceptListener = new OrderAcceptListener();
                }
                viewModelOnCancelClickAndroidViewViewOnClickListener = mAcceptListener.setValue(viewModel);
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                ObservableField<String> viewModelConfirmValue = null;
                if (viewModel != null) {
                    // read viewModel.confirmValue
                    viewModelConfirmValue = viewModel.confirmValue;
                }
                // Slot 2 follows the same re-registration rule as slot 0, so a missing model or
                // field leaves the confirm text null.
                updateRegistration(2, viewModelConfirmValue);

                if (viewModelConfirmValue != null) {
                    // read viewModel.confirmValue.get()
                    viewModelConfirmTextAmount = viewModelConfirmValue.get();
                }
            }
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.confirmButton.setOnClickListener(viewModelOnConfirmClickViewModelOnCancelClickAndroidViewViewOnClickListener);
            this.cancelButton.setOnClickListener(viewModelOnCancelClickAndroidViewViewOnClickListener);
            this.mConfirmTitle.setOnClickListener(viewModelOnConfirmClickViewModelOnCancelClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // Runs on a collectValue change, a new model or a full rebind; it writes null text
            // when the model or field is null.
            TextViewBindingAdapter.setText(this.billAmountInput, viewModelBillTextAmount);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Watchers are added only on a full rebind, so each EditText gets its inverse listener
            // once rather than on every change.
            TextViewBindingAdapter.setTextWatcher(this.billAmountInput, (TextViewBindingAdapter.BeforeTextChanged) null
                    , (TextViewBindingAdapter.OnTextChanged) null
                    , (TextViewBindingAdapter.AfterTextChanged) null
                    , mBillInputListener);
            TextViewBindingAdapter.setTextWatcher(this.confirmAmountInput, (TextViewBindingAdapter.BeforeTextChanged) null
                    , (TextViewBindingAdapter.OnTextChanged) null
                    , (TextViewBindingAdapter.AfterTextChanged) null
                    , mConfirmInputListener);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // All three visibilities come from one status value, so at most one section is VISIBLE
            // at a time.
            this.billLayout.setVisibility(viewModelStateStatusInt1ViewVISIBLEViewGONE);
            this.mContainerLayout.setVisibility(viewModelStateStatusInt3ViewVISIBLEViewGONE);
            this.footerLayout.setVisibility(viewModelStateStatusViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(this.confirmAmountInput, viewModelConfirmTextAmount);
        }
    }

    /**
     * Copies the bill EditText's text into viewModel.collectValue after each edit. That set
     * notifies slot 0, which marks bit 0x1 and schedules a rebind that writes the same text back.
     * With no model or field, the text is dropped.
     */
    private InverseBindingListener mBillInputListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.collectValue.get()
            String input = TextViewBindingAdapter.getTextString(billAmountInput);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.collectValue != null
            boolean viewModelCollectValueJavaLangObjectNull = false;

            OrderDeliverViewModel viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                ObservableField<String> viewModelCollectValue = viewModel.collectValue;

                viewModelCollectValueJavaLangObjectNull = (viewModelCollectValue) != (null);
                if (viewModelCollectValueJavaLangObjectNull) {

                    viewModelCollectValue.set(input);
                }
            }
        }
    };
    /**
     * Works like mBillInputListener, but for confirmAmountInput and viewModel.confirmValue; the
     * resulting notification marks bit 0x4.
     */
    private InverseBindingListener mConfirmInputListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.confirmValue.get()
            String input = TextViewBindingAdapter.getTextString(confirmAmountInput);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.confirmValue != null
            boolean viewModelConfirmValueJavaLangObjectNull = false;

            OrderDeliverViewModel viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                ObservableField<String> viewModelConfirmValue = viewModel.confirmValue;

                viewModelConfirmValueJavaLangObjectNull = (viewModelConfirmValue) != (null);
                if (viewModelConfirmValueJavaLangObjectNull) {

                    viewModelConfirmValue.set(input);
                }
            }
        }
    };

    // Listener Stub Implementations
    public static class OrderDismissListener implements View.OnClickListener {
        /**
         * The model that onClick forwards to; it is replaced on every rebind that has a model.
         */
        private OrderDeliverViewModel viewModel;

        /**
         * Returns null for a null model, so the result can go straight to setOnClickListener and
         * clear the listener.
         */
        public OrderDismissListener setValue(OrderDeliverViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Relies on a non-null stored model. That holds because executeBindings attaches this
            // holder only after setValue received a non-null model.
            this.viewModel.onConfirmClick(arg0);
        }
    }

    public static class OrderAcceptListener implements View.OnClickListener {
        /**
         * The model that onClick forwards to, set by executeBindings on each rebind with a model.
         */
        private OrderDeliverViewModel viewModel;

        public OrderAcceptListener setValue(OrderDeliverViewModel viewModel) {
            this.viewModel = viewModel;
            // Returns null for a null model, so the caller clears the click listener instead of
            // attaching an empty holder.
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Depends on the same non-null guarantee as OrderDismissListener, since it is attached
            // only after setValue received a model.
            this.viewModel.onCancelClick(arg0);
        }
    }
}
