/*
 * Drives a progress bar's visibility from an ObservableInt on the order-history view model.
 * Setting the view model, or a change of that observable, sets a dirty bit and schedules a rebind.
 * executeBindings then reads the current view model, re-registers its listener on the observable
 * and copies the int into the progress bar's visibility. The container is found by its id, while
 * the root and the progress bar are found by their binding tags.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import in.swiggy.delivery.R;
import in.swiggy.delivery.viewmodel.OrderHistoryViewModel;

public class OrderHistoryBindingImpl extends OrderHistoryBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The container has no binding tag, so this entry gives it index 2 in the array that
     * mapBindings returns.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.container, 2);
    }

    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final ProgressBar progressBar;

    /**
     * Bit 0x1 marks a change in the observed visibility, 0x2 a new view model and 0x4 a full
     * invalidation. The mask 0x7 used when binding covers all three.
     */
    private long mDirtyFlags = -1L;

    public OrderHistoryBindingImpl(@Nullable DataBindingComponent bindings, @NonNull View root) {
        this(bindings, root, mapBindings(bindings, root, 3, sIncludes, sViewsWithIds));
    }

    private OrderHistoryBindingImpl(DataBindingComponent bindings, View root, Object[] objs) {
        // One observable slot, slot 0, which holds the listener on the view model's progress
        // visibility.
        super(bindings, root, 1,
                (FrameLayout) objs[2]);
        this.rootLayout = (RelativeLayout) objs[0];
        this.rootLayout.setTag(null);
        this.progressBar = (ProgressBar) objs[1];
        this.progressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (29 == variableId) {
            setViewModel((OrderHistoryViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable OrderHistoryViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass re-read the view model and re-register its observable.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only slot 0 exists. Any other slot returns false, so no rebind is scheduled.
                return onChangeLoading((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoading(ObservableInt LoadingObservable, int fieldId) {
        switch (fieldId) {
            // ObservableInt reports its own set calls with field id 0. Other ids fall through and
            // return false.
            case 0: {
                synchronized(this) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int progressBarProgressVisibility = 0;
        ObservableInt viewModelProgressVisibility = null;
        in.swiggy.delivery.viewmodel.OrderHistoryViewModel viewModel = this.viewModel;

        // Any of the three bits takes this path, so a new view model, a value change or a full
        // invalidation all re-read the observable.
        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.progressVisibility
                    viewModelProgressVisibility = viewModel.progressVisibility;
                }
                // This runs on every pass, so slot 0 moves its listener to the current view
                // model's observable. Passing null drops the listener when the view model is
                // cleared.
                updateRegistration(0, viewModelProgressVisibility);


                // With no view model or no observable the value stays 0, which is View.VISIBLE, so
                // the bar is shown.
                if (viewModelProgressVisibility != null) {
                    // read viewModel.progressVisibility.get()
                    progressBarProgressVisibility = viewModelProgressVisibility.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.progressBar.setVisibility(progressBarProgressVisibility);
        }
    }
}
