/*
 * Binds the loyalty points layout: the details label and text follow the details flag, and the
 * progress bar follows the loading flag. The constructor maps eleven views, passes ten to the
 * superclass and keeps the root layout, then marks everything dirty. Each setter sets its own bit
 * in mDirtyFlags (details 0x2, loading 0x4, whole layout 0x8) and requests a rebind.
 * executeBindings copies and clears the bits, then updates only the views whose group is dirty, so
 * changing one flag leaves the other group's views alone.
 */
package in.swiggy.delivery.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import in.swiggy.delivery.R;
import in.swiggy.delivery.loyaltypoints.main.viewmodel.LoyaltyPointsViewModel;

public class LoyaltyPointsBindingImpl extends LoyaltyPointsBinding   {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The seven views with no bound expression are found by id at slots 4 to 10; slots 0 to 3
        // (root layout, details label, details text, progress bar) come from binding tags.
        sViewsWithIds.put(R.id.loyalty_home_detail_container, 4);
        sViewsWithIds.put(R.id.as_modal, 5);
        sViewsWithIds.put(R.id.loyalty_points_config, 6);
        sViewsWithIds.put(R.id.redeem_now_btn, 7);
        sViewsWithIds.put(R.id.collapsing_view, 8);
        sViewsWithIds.put(R.id.list_container, 9);
        sViewsWithIds.put(R.id.recyclerview, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public LoyaltyPointsBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots, one for each entry 0 to 10 used by the constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private LoyaltyPointsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: icon 5, divider 8, detail container 9, home
        // container 4, points config 6, label 1, progress bar 3, recycler 10, redeem button 7,
        // details text 2.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.view.View) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ProgressBar) bindings[3]
            , (android.support.v7.widget.RecyclerView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            );
        // Only the four tag-mapped views need their binding tag cleared.
        this.detailsLabel.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar.setTag(null);
        this.detailsText.setTag(null);
        setRootTag(root);
        // Sets the whole-layout bit so the first pass applies both visibility groups.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 falls in both masks used by executeBindings (0xa and 0xc), so one bit
                // refreshes every view.
                mDirtyFlags = 0x8L;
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
        // Id 58 routes to setViewModel, 54 to setDetailsVisible and 36 to setLoading; other ids
        // return false. A null for 54 or 36 throws NullPointerException on unboxing.
        if (58 == variableId) {
            setViewModel((LoyaltyPointsViewModel) variable);
        }
        else if (54 == variableId) {
            setDetailsVisible((boolean) variable);
        }
        else if (36 == variableId) {
            setLoading((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable in.swiggy.delivery.loyaltypoints.main.viewmodel.LoyaltyPointsViewModel ViewModel) {
        // Stores only; no view in executeBindings depends on the model.
        this.mViewModel = ViewModel;
    }
    @Override
    public void setDetailsVisible(boolean DetailsVisible) {
        this.mDetailsVisible = DetailsVisible;
        synchronized(this) {
            // The details bit; matched by mask 0xa in executeBindings.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }
    @Override
    public void setLoading(boolean Loading) {
        this.mLoading = Loading;
        synchronized(this) {
            // The loading bit; matched by mask 0xc.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        boolean detailsVisible = false;
        int androidDatabindingsIntInvisibleAndroidDatabindingsIntVisibility = 0;
        int androidDatabindingsIntInvisibleAndroidDatabindingsIntVisibility2 = 0;
        int androidDatabindingsIntGoneAndroidDatabindingsIntVisibility = 0;
        boolean loading = false;

        synchronized(this) {
            // Bits set by a setter running after this point survive for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        detailsVisible = mDetailsVisible;
        loading = mLoading;
        // 0xa is the details bit 0x2 or the whole-layout bit 0x8.
        if ((dirtyFlags & 0xaL) != 0) {
            if((dirtyFlags & 0xaL) != 0) {
                if(detailsVisible) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            // Hidden details use INVISIBLE, not GONE, so they keep their space. Example:
            // setDetailsVisible(false) gives flags 0x2, 0x2 & 0xa is nonzero and both views turn
            // INVISIBLE; 0x2 & 0xc is zero, so the progress bar is left as it was.
            androidDatabindingsIntInvisibleAndroidDatabindingsIntVisibility = detailsVisible ? View.VISIBLE : View.INVISIBLE;
            androidDatabindingsIntInvisibleAndroidDatabindingsIntVisibility2 = detailsVisible ? View.VISIBLE : View.INVISIBLE;
        }
        if ((dirtyFlags & 0xcL) != 0) {
            if((dirtyFlags & 0xcL) != 0) {
                if(loading) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // Unlike the details, the progress bar is removed from layout (GONE) when not loading.
            androidDatabindingsIntGoneAndroidDatabindingsIntVisibility = loading ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // The label and text always receive the same value, since both are derived from
            // detailsVisible in the same way.
            this.detailsLabel.setVisibility(androidDatabindingsIntInvisibleAndroidDatabindingsIntVisibility2);
            this.detailsText.setVisibility(androidDatabindingsIntInvisibleAndroidDatabindingsIntVisibility);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.progressBar.setVisibility(androidDatabindingsIntGoneAndroidDatabindingsIntVisibility);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observable fields, change callbacks never trigger a rebind.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
