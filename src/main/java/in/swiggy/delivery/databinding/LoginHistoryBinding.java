/*
 * Shows or hides a horizontal progress bar according to a boolean loading flag, and only exposes
 * the recycler view without binding it. setLoading marks bit 0x2 and requests a rebind, and
 * invalidateAll sets 0x4. executeBindings takes and clears the mask and, when either bit is set,
 * maps true to View.VISIBLE and false to View.GONE. The view model is only stored: the binding
 * pass never reads it, and setting it schedules no rebind.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import in.swiggy.delivery.R;
import in.swiggy.delivery.loginhistory.viewmodel.LoginHistoryViewModel;
import in.swiggy.uiwidget.view.HorizontalProgressBar;

public class LoginHistoryBinding extends LoginHistoryBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.recycler_view, 2);
    }

    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    private final HorizontalProgressBar progressBar;
    private long dirtyFlags = -1;

    public LoginHistoryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    private LoginHistoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observables are registered, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[2]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (HorizontalProgressBar) bindings[1];
        this.progressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
            if (7 == variableId) {
                setViewModel((LoginHistoryViewModel) variable);
            }
            else if (36 == variableId) {
                // Unboxing a null Boolean here throws NullPointerException, and a non-Boolean
                // value fails the cast.
                setLoading((Boolean) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable LoginHistoryViewModel ViewModel) {
        // No dirty bit is set and no rebind is requested, since executeBindings never reads the
        // view model.
        this.viewModel = ViewModel;
    }
    @Override
    public void setLoading(boolean Loading) {
        this.isLoading = Loading;
        synchronized(this) {
            this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(36);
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
            dirtyFlags = this.dirtyFlags;
            // Clearing under the lock lets a setLoading call made during the pass set its bit
            // again and trigger a fresh rebind.
            this.dirtyFlags = 0;
        }
        boolean loading = this.isLoading;
        int loadingANDROIDDATABINDINGTRUEViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x6L) != 0) {
                if((dirtyFlags & 0x6L) != 0) {
                    if(loading) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                // Example: after setLoading(false) the mask is 0x2, so the progress bar becomes
                // GONE. It also starts GONE, since isLoading is still false when invalidateAll
                // forces the first pass.
                loadingANDROIDDATABINDINGTRUEViewVISIBLEViewGONE = loading ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x6L) != 0) {
                this.progressBar.setVisibility(loadingANDROIDDATABINDINGTRUEViewVISIBLEViewGONE);
        }
    }
}
