/*
 * Binds DeliveredDialogViewModel.amountInput both ways to the amount EditText. setViewModel and
 * changes to the observed field raise bits in mDirtyFlags and request a rebind. executeBindings
 * takes those bits and clears them under the lock, re-registers the field, and copies its text
 * into the EditText. On a full rebind it also installs mInputListener, which writes user edits
 * back into the same field; that write sets bit 0x1 and schedules another pass.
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
import android.widget.TextView;

import in.swiggy.delivery.R;
import in.swiggy.delivery.viewmodel.DeliveredDialogViewModel;

public class DeliveredDialogBindingImpl extends DeliveredDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // mapBindings puts the view with this id in slot 2 of the three-slot bindings array, the
        // slot the constructor reads for collectedLabel; slot 0 is the root LinearLayout and slot
        // 1 the amount EditText.
        sViewsWithIds.put(R.id.tv_collected, 2);
    }

    // views
    @NonNull
    private final LinearLayout mRootLayout;
    /**
     * Bit 0x1 marks a change to viewModel.amountInput, 0x2 a new view model and 0x4 a full rebind.
     * The constructor's invalidateAll replaces this all-ones start value with 0x4.
     */
    private long mDirtyFlags = -1L;

    public DeliveredDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private DeliveredDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (EditText) bindings[1]
                , (TextView) bindings[2]
        );
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.amountInput.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 alone is enough, because every mask tested in executeBindings includes it, so
            // the first pass reads the model and installs the text watcher.
            mDirtyFlags = 0x4L;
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
        // 28 is the same id that setViewModel passes to notifyPropertyChanged; any other id
        // returns false to show the variable was not taken.
        if (28 == variableId) {
            setViewModel((DeliveredDialogViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable DeliveredDialogViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelAmount((ObservableField<String>) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelAmount(ObservableField<String> viewModelAmount, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // fieldId 0 is what ObservableField reports when set is called, so only value
                    // changes mark bit 0x1; returning true makes the base class schedule a rebind.
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Swapping the flags out under the lock means a change that arrives during this pass
            // sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelAmountInput = null;
        DeliveredDialogViewModel viewModel = mViewModel;
        if ((dirtyFlags & 0x7L) != 0) {
            ObservableField<String> viewModelAmount = null;
            if (viewModel != null) {
                // read viewModel.amountInput
                viewModelAmount = viewModel.amountInput;
            }
            // Registering slot 0 again on each relevant pass follows a replaced view model;
            // passing null, as happens with no model, drops the earlier listener and leaves the
            // text null.
            updateRegistration(0, viewModelAmount);

            if (viewModelAmount != null) {
                // read viewModel.amountInput.get()
                viewModelAmountInput = viewModelAmount.get();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.amountInput, viewModelAmountInput);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Only the full-rebind bit installs the watcher, so it is attached once and not added
            // again on every amount change.
            TextViewBindingAdapter.setTextWatcher(this.amountInput, (TextViewBindingAdapter.BeforeTextChanged) null
                    , (TextViewBindingAdapter.OnTextChanged) null
                    , (TextViewBindingAdapter.AfterTextChanged) null
                    , mInputListener);
        }
    }
    /**
     * Runs after each edit of amountInput; with no view model or a null field, the typed text is
     * not stored anywhere.
     */
    private InverseBindingListener mInputListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.amountInput.get()
            String input = TextViewBindingAdapter.getTextString(amountInput);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.amountInput != null
            boolean viewModelAmountJavaLangObjectNull = false;

            DeliveredDialogViewModel viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                ObservableField<String> viewModelAmount = viewModel.amountInput;

                viewModelAmountJavaLangObjectNull = (viewModelAmount) != (null);
                if (viewModelAmountJavaLangObjectNull) {

                    viewModelAmount.set(input);
                }
            }
        }
    };
}
