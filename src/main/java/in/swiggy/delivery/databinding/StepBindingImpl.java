package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.swiggy.delivery.floatingcash.details.model.StepItem;

/**
 * Binding of the floating_cash_options_detail_steps row, one numbered deposit step of a floating
 * cash channel. The StepItem set under variable id 71 gives the step number (its position, counted
 * from 1 by the details view model) and the step text.
 */
public class StepBindingImpl extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    // variables
    @Nullable
    private StepItem mStep;
    // 0x1 step, 0x2 full rebind
    private long mDirtyFlags = -1L;

    public StepBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0, the step number at 1 and the step text at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private StepBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 71 is the id the details AdapterConfig passes for step rows.
        if (71 == variableId) {
            setStep((StepItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setStep(@Nullable StepItem Step) {
        this.mStep = Step;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int stepPosition = 0;
        String stringValueOfStepPosition = null;
        String stepText = null;
        StepItem step = mStep;

        if ((dirtyFlags & 0x3L) != 0) {
            if (step != null) {
                // read step.position
                stepPosition = step.getPosition();
                // read step.text
                stepText = step.getText();
            }
            // read String.valueOf(step.position): the number is shown as text, not looked up as
            // a string resource. A null step shows "0".
            stringValueOfStepPosition = String.valueOf(stepPosition);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, stringValueOfStepPosition);
            TextViewBindingAdapter.setText(this.mboundView2, stepText);
        }
    }
}
