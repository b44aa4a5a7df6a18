/*
 * Binds two booleans to the heat-map layout: headerVisible switches the header text, and
 * mapVisible switches the container in slot 2, between View.VISIBLE and View.GONE. Setters record
 * a bit in mDirtyFlags (0x1 for the header, 0x2 for the map, 0x8 for invalidateAll) and request a
 * rebind. executeBindings then takes and clears the bits and updates only the view whose mask
 * matches. No observables are registered, and the view model is only stored, so no view depends on
 * it.
 */
package in.swiggy.delivery.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import in.swiggy.delivery.R;

public class HeatMapBindingImpl extends HeatMapBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 3 and 4 of the five-slot bindings array hold the map and bottom container by id;
        // slots 0 to 2 are the bound views whose tags the constructor clears.
        sViewsWithIds.put(R.id.map_view, 3);
        sViewsWithIds.put(R.id.notification_bottom_container, 4);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView2;

    /**
     * All bits are set until invalidateAll in the constructor replaces them with 0x8, which both
     * masks in executeBindings include.
     */
    private long mDirtyFlags = -1L;

    public HeatMapBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private HeatMapBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing is registered, which is why onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (com.google.android.gms.maps.MapView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mHeaderText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Ids 61, 36 and 31 select header visibility, map visibility and view model; other ids
        // return false. The boolean casts unbox, so a null value for 61 or 36 throws
        // NullPointerException.
        if (61 == variableId) {
            setHeaderVisible((boolean) variable);
        }
        else if (36 == variableId) {
            setMapVisible((boolean) variable);
        }
        else if (31 == variableId) {
            setViewModel((in.swiggy.delivery.heatmap.viewmodel.HeatMapViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHeaderVisible(boolean HeaderVisible) {
        // Bit 0x1 makes the next pass recompute only the header visibility.
        this.mHeaderVisible = HeaderVisible;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }
    @Override
    public void setMapVisible(boolean MapVisible) {
        // Bit 0x2 makes the next pass recompute only the slot-2 container's visibility.
        this.mMapVisible = MapVisible;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable in.swiggy.delivery.heatmap.viewmodel.HeatMapViewModel mViewModel) {
        this.mViewModel = mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshotting and clearing under the lock means a setter that runs mid-pass schedules a
        // further pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean headerVisible = mHeaderVisible;
        boolean mapVisible = mMapVisible;
        int viewModelViewHeaderVisibilityViewGONEViewVISIBLE = 0;
        int viewModelViewMapVisibilityViewGONEViewVISIBLE = 0;

        if ((dirtyFlags & 0x9L) != 0) {
                if(headerVisible) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {
                if(mapVisible) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
        }


        // For example, setHeaderVisible(false) leaves the flags at 0x1. Because 0x1 & 0x9 is
        // nonzero, the header gets View.GONE; because 0x1 & 0xa is 0, the map container keeps its
        // current visibility.
        if ((dirtyFlags & 0x9L) != 0) {

            viewModelViewHeaderVisibilityViewGONEViewVISIBLE = headerVisible ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0xaL) != 0) {

            viewModelViewMapVisibilityViewGONEViewVISIBLE = mapVisible ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0xaL) != 0) {

            this.mboundView2.setVisibility(viewModelViewMapVisibilityViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.mHeaderText.setVisibility(viewModelViewHeaderVisibilityViewGONEViewVISIBLE);
        }
    }
}
