/*
 * Binds the floating-cash channel layout by showing or hiding a progress bar from the loading
 * flag. The constructor resolves three views, marks a full refresh and requests a rebind.
 * setLoading sets a dirty bit and requests another rebind. executeBindings then takes and clears
 * the bits and sets the bar's visibility. The view model is only stored and no observable is
 * watched.
 */
package in.swiggy.delivery.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import in.swiggy.delivery.R;
import in.swiggy.delivery.floatingcash.channels.viewmodel.FloatingCashChannelsViewModel;
import in.swiggy.uiwidget.view.HorizontalProgressBar;

public class FloatingCashChannelsBindingImpl extends FloatingCashChannelsBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the list view is looked up by id, into slot 2; the root in slot 0 and the bar in
        // slot 1 are found from their tags, which the constructor then clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view, 2);
    }

    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final HorizontalProgressBar mboundView1;

    /**
     * Bit 0x2 marks a changed loading flag and 0x4 a full refresh; all bits stay set until
     * invalidateAll replaces them with 0x4.
     */
    private long mDirtyFlags = -1L;

    public FloatingCashChannelsBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FloatingCashChannelsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[2]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (HorizontalProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 51 selects the view model and 36 the loading flag; any other id returns false.
        if (51 == variableId) {
            setViewModel((FloatingCashChannelsViewModel) variable);
        }
        else if (36 == variableId) {
            setLoading((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable FloatingCashChannelsViewModel ViewModel) {
        this.viewModel = ViewModel;
    }
    public void setLoading(@Nullable Boolean Loading) {
        this.loading = Loading;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits together under the lock means a setLoading during this pass
        // sets a new bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean loading = this.loading;
        int loadingViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x6L) != 0) {

                // safeUnbox turns null into false; after the constructor the bits are 0x4, 0x4 &
                // 0x6 is nonzero, and an unset flag makes the bar GONE.
                loadingViewVISIBLEViewGONE = ViewDataBinding.safeUnbox(loading) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView1.setVisibility(loadingViewVISIBLEViewGONE);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base constructor got zero local fields, so no observable is registered to reach
        // this.
        return false;
    }

}
