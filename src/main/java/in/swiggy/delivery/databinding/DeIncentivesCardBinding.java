/*
 * Binds a card layout's progress bar to the loading visibility that a DEIncentivesViewModel
 * exposes as an ObservableInt. A dirty bit mask records what changed: 0x1 for a change inside the
 * registered observable, 0x2 for a new view model and 0x4 for a full invalidation. Setters and the
 * observable callback only set bits and request a rebind. executeBindings later takes and clears
 * the mask under the lock, re-reads the observable, re-registers it in local slot 0 and applies
 * its value to the progress bar.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import in.swiggy.delivery.R;
import in.swiggy.delivery.viewmodel.DEIncentivesViewModel;

public class DeIncentivesCardBinding extends DeIncentivesRecyclerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // The view with id cardView lands in slot 2 of the three-slot bindings array and is handed
        // to the superclass as its recycler view; slot 0 is the root and slot 1 the progress bar.
        viewsWithIds.put(R.id.cardView, 2);
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    private final ProgressBar progressBar;
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll narrows the mask to 0x4.
     */
    private long dirtyFlags = -1;

    public DeIncentivesCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    private DeIncentivesCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single observable slot that executeBindings fills
        // with the loading visibility.
        super(bindingComponent, root, 1
                , (RecyclerView) bindings[2]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (ProgressBar) bindings[1];
        this.progressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites rather than ORs; 0x4 alone falls inside the 0x7 mask in executeBindings,
            // so the next pass recomputes everything.
            this.dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (15 == variableId) {
                setViewModel((DEIncentivesViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable DEIncentivesViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            this.dirtyFlags |= 0x2L;
        }
        // Reports variable id 15, the same id that setVariable routes to this method.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeObservable((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeObservable(ObservableInt model, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // Only field id 0 marks the mask; any other id returns false, so no rebind
                    // follows.
                    this.dirtyFlags |= 0x1L;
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
            dirtyFlags = this.dirtyFlags;
            // Clearing inside the lock means a change that arrives while views are being updated
            // sets fresh bits and schedules another pass instead of being lost.
            this.dirtyFlags = 0;
        }
        DEIncentivesViewModel viewModel = this.viewModel;

        int getVisibilityInt = 0;
        ObservableInt getVisibility = null;
        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    getVisibility = viewModel.getLoadingVisibility();
                }
                updateRegistration(0, getVisibility);

                // With no view model or no observable, the value falls back to 0, which is
                // View.VISIBLE, so the progress bar shows.
                getVisibilityInt = (getVisibility) != null ? getVisibility.get() : 0;
        }
        if ((dirtyFlags & 0x7L) != 0) {
                progressBar.setVisibility(getVisibilityInt);
        }
    }
}
