/*
 * Binds the reward config layout, and shows the progress bar only when the boxed loading value is
 * true. Slots 0 and 1 (container and progress bar) come from binding tags and the RecyclerView
 * from its id. setLoading sets bit 0x1 and schedules a rebind, and invalidateAll sets the
 * whole-layout bit 0x4. executeBindings copies and clears the bits under the lock and updates the
 * bar when either bit is set. setViewModel only stores the model.
 */
package in.swiggy.delivery.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import in.swiggy.delivery.R;

public class LoyaltyPointsRewardConfigBindingImpl extends LoyaltyPointsRewardConfigBinding   {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the RecyclerView is found by id, at slot 2.
        sViewsWithIds.put(R.id.recycler_view, 2);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout containerLayout;
    @NonNull
    private final in.swiggy.uiwidget.view.HorizontalProgressBar progressBar;

    public LoyaltyPointsRewardConfigBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: container 0, progress bar 1, RecyclerView 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LoyaltyPointsRewardConfigBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.v7.widget.RecyclerView) bindings[2]
            );
        this.containerLayout = (android.widget.RelativeLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.progressBar = (in.swiggy.uiwidget.view.HorizontalProgressBar) bindings[1];
        this.progressBar.setTag(null);
        setRootTag(root);
        // Sets the whole-layout bit so the first pass sets the bar's visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Mask 0x5 in executeBindings covers this bit and the loading bit 0x1.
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
        // Id 36 routes to setLoading and id 65 to setViewModel; other ids return false. Because
        // the cast is to Boolean, a null for id 36 is accepted.
        if (36 == variableId) {
            setLoading((Boolean) variable);
        }
        else if (65 == variableId) {
            setViewModel((in.swiggy.delivery.loyaltypoints.config.viewmodel.LoyaltyPointsRewardConfigViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLoading(@Nullable Boolean Loading) {
        this.mLoading = Loading;
        synchronized(this) {
            // Loading is bit 0x1 here, unlike the 0x2 used by VoucherDetailsBindingImpl, so masks
            // differ between the two classes.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable in.swiggy.delivery.loyaltypoints.config.viewmodel.LoyaltyPointsRewardConfigViewModel ViewModel) {
        // Stores only; triggers no rebind.
        this.mViewModel = ViewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.Boolean loading = null;
        boolean androidDatabindingsSafeUnboxLoading = false;
        int androidDatabindingsIntInvisibleAndroidDatabindingsIntVisibility = 0;

        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copy and clear under the lock so concurrent setter bits are kept for the next pass.
            mDirtyFlags = 0;
        }
        loading = mLoading;

        // safeUnbox maps null to false, so a null loading value hides the bar instead of throwing.
        androidDatabindingsSafeUnboxLoading = android.databinding.ViewDataBinding.safeUnbox(loading);
        if ((dirtyFlags & 0x5L) != 0) {
            if((dirtyFlags & 0x5L) != 0) {
                if(androidDatabindingsSafeUnboxLoading) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            // Example: setLoading(null) sets 0x1, the value unboxes to false and the bar becomes
            // GONE; setLoading(true) makes it VISIBLE.
            androidDatabindingsIntInvisibleAndroidDatabindingsIntVisibility = androidDatabindingsSafeUnboxLoading ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.progressBar.setVisibility(androidDatabindingsIntInvisibleAndroidDatabindingsIntVisibility);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so nothing is rebound from field callbacks.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
