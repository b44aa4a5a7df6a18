/*
 * Binds a detail row with three texts, a rotating arrow and a divider. Each of the five setters
 * stores its value, ORs its own bit into mDirtyFlags and requests a rebind: 0x1 primary, 0x2
 * expanded, 0x4 secondary, 0x8 third, 0x10 hidden. invalidateAll sets 0x20. executeBindings then
 * updates only the views whose bit, or 0x20, is set, so changing one text leaves the other views
 * untouched.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DetailRowBinding extends DetailBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final RelativeLayout root;
    @NonNull
    private final TextView thirdView;
    @NonNull
    private final ImageView arrow;
    @NonNull
    private final View divider;

    /**
     * Replaced by 0x20 in the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public DetailRowBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {

        // Six views are located through layout tags alone; no ids are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private DetailRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[2] becomes secondaryView and bindings[1] becomes primaryView, matching the base
        // constructor's parameter order.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
        );
        this.secondaryView.setTag(null);
        this.primaryView.setTag(null);
        this.root = (android.widget.RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.thirdView = (android.widget.TextView) bindings[3];
        this.thirdView.setTag(null);
        this.arrow = (android.widget.ImageView) bindings[4];
        this.arrow.setTag(null);
        this.divider = (android.view.View) bindings[5];
        this.divider.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 appears in every mask executeBindings tests (0x21, 0x22, 0x24, 0x28, 0x30), so
            // it forces every view to refresh.
            mDirtyFlags = 0x20L;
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
        // Ids 48 and 69 are cast to boolean, which unboxes, so the object for them must be a
        // non-null Boolean or the cast throws. An unknown id returns false.
        boolean variableSet = true;
        if (2 == variableId) {
            setPrimaryText((String) variable);
        } else if (48 == variableId) {
            setExpanded((boolean) variable);
        } else if (55 == variableId) {
            setSecondaryText((String) variable);
        } else if (59 == variableId) {
            setThirdText((String) variable);
        } else if (69 == variableId) {
            setHidden((boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPrimaryText(@Nullable String primaryText) {
        this.primaryText = primaryText;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    @Override
    public void setSecondaryText(@Nullable String secondaryText) {
        this.secondaryText = secondaryText;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    @Override
    public void setThirdText(@Nullable String thirdText) {
        this.thirdText = thirdText;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }

    @Override
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(69);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taken and cleared under the lock; a setter called during this pass leaves its bit
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String primaryText = this.primaryText;
        java.lang.String secondaryText = this.secondaryText;
        float arrowRotation0arrowRotation180 = 0;
        boolean expanded = this.expanded;
        java.lang.String thirdText = this.thirdText;
        boolean hidden = this.hidden;
        int dividerVisible = 0;
        int arrowVisible = 0;
        // Example: setExpanded(true) leaves flags 0x2, so the arrow is rotated to 180 and the
        // divider becomes GONE; false gives rotation 0 and a visible divider. The 0x40–0x200 bits
        // only record the chosen branch in the local copy.
        if ((dirtyFlags & 0x22L) != 0) {


            if ((dirtyFlags & 0x22L) != 0) {
                if (expanded) {
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                }
            }


            // read expanded ? 180f : 0f
            arrowRotation0arrowRotation180 = (expanded) ? (180f) : (0f);
            // read expanded ? View.GONE : View.VISIBLE
            dividerVisible = ((expanded) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // The arrow is VISIBLE only when hidden is true and GONE otherwise; this block runs when
        // hidden changed or on a full refresh.
        if ((dirtyFlags & 0x30L) != 0) {


            if ((dirtyFlags & 0x30L) != 0) {
                if (hidden) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }


            // read hidden ? View.VISIBLE : View.GONE
            arrowVisible = ((hidden) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x24L) != 0) {

            TextViewBindingAdapter.setText(this.secondaryView, secondaryText);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            TextViewBindingAdapter.setText(this.primaryView, primaryText);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            TextViewBindingAdapter.setText(this.thirdView, thirdText);
        }
        // Rotation and divider visibility both depend on expanded, so they share the 0x22 mask;
        // below API 11 the arrow keeps its current rotation.
        if ((dirtyFlags & 0x22L) != 0) {

            // View.setRotation needs API 11
            if (getBuildSdkInt() >= 11) {

                this.arrow.setRotation(arrowRotation0arrowRotation180);
            }
            this.divider.setVisibility(dividerVisible);
        }
        // Arrow visibility has its own mask, so toggling hidden does not reapply the rotation, and
        // toggling expanded does not change visibility.
        if ((dirtyFlags & 0x30L) != 0) {

            this.arrow.setVisibility(arrowVisible);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // No observable fields are registered, so false is always returned.
        switch (localFieldId) {
        }
        return false;
    }
}
