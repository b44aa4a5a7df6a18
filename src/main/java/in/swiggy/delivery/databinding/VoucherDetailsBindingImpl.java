/*
 * Binds the voucher details layout, and shows the progress bar only when the boxed loading value
 * is true. The container and progress bar come from binding tags and the RecyclerView from its id.
 * setLoading sets bit 0x2 and schedules a rebind, and invalidateAll sets the whole-layout bit 0x4.
 * executeBindings copies and clears the bits under the lock and applies the bar's visibility when
 * either bit is present. setViewModel only stores the model.
 */
package in.swiggy.delivery.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import in.swiggy.delivery.R;
import in.swiggy.delivery.loyaltypoints.voucher.viewmodel.VoucherDetailsViewModel;

public class VoucherDetailsBindingImpl extends VoucherDetailsBinding   {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the RecyclerView is located by id, at slot 2.
        sViewsWithIds.put(R.id.recycler_view, 2);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout containerLayout;
    @NonNull
    private final in.swiggy.uiwidget.view.HorizontalProgressBar progressBar;

    public VoucherDetailsBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: container 0, progress bar 1, RecyclerView 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private VoucherDetailsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.v7.widget.RecyclerView) bindings[2]
            );
        this.containerLayout = (android.widget.RelativeLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.progressBar = (in.swiggy.uiwidget.view.HorizontalProgressBar) bindings[1];
        this.progressBar.setTag(null);
        setRootTag(root);
        // Ensures the first pass sets the progress bar's visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Mask 0x6 covers this bit and the loading bit 0x2.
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
        // Id 9 routes to setViewModel and id 36 to setLoading; other ids return false. The Boolean
        // cast lets null through for id 36.
        if (9 == variableId) {
            setViewModel((VoucherDetailsViewModel) variable);
        }
        else if (36 == variableId) {
            setLoading((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable in.swiggy.delivery.loyaltypoints.voucher.viewmodel.VoucherDetailsViewModel ViewModel) {
        // Stores only; no rebind follows.
        this.mViewModel = ViewModel;
    }
    @Override
    public void setLoading(@Nullable Boolean Loading) {
        this.mLoading = Loading;
        synchronized(this) {
            // Loading bit 0x2, tested through mask 0x6.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        boolean androidDatabindingsSafeUnboxLoading = false;
        java.lang.Boolean loading = null;
        int androidDatabindingsIntInvisibleAndroidDatabindingsIntVisibility = 0;

        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock keeps bits from setters that run during binding.
            mDirtyFlags = 0;
        }
        loading = mLoading;

        // Null becomes false here, so a missing loading value hides the bar.
        androidDatabindingsSafeUnboxLoading = android.databinding.ViewDataBinding.safeUnbox(loading);
        if ((dirtyFlags & 0x6L) != 0) {
            if((dirtyFlags & 0x6L) != 0) {
                if(androidDatabindingsSafeUnboxLoading) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            // Example: setLoading(Boolean.TRUE) sets 0x2 and the bar becomes VISIBLE; false or
            // null makes it GONE.
            androidDatabindingsIntInvisibleAndroidDatabindingsIntVisibility = androidDatabindingsSafeUnboxLoading ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.progressBar.setVisibility(androidDatabindingsIntInvisibleAndroidDatabindingsIntVisibility);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so there is nothing to rebind on field callbacks.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
