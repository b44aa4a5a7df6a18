/*
 * Binds a title and a subtitle string into two text views of a confirm dialog layout. The setters
 * store a value, raise a dirty bit and request a rebind. executeBindings then takes and clears the
 * bits under a lock and writes only the texts whose bits are set. invalidateAll, which runs at the
 * end of construction, sets a bit that both text checks match, so the first pass writes both.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.swiggy.delivery.R;

public class ConfirmDialogBinding extends BaseConfirmDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViews = new SparseIntArray();

    static {
        // Maps untagged view ids to their slots in the bindings array; slots 0 to 2 are the views
        // the layout tags for binding.
        sViews.put(R.id.relativeLayout, 3);
        sViews.put(R.id.close, 4);
        sViews.put(R.id.no, 5);
        sViews.put(R.id.confirm, 6);
    }

    @NonNull
    private final CoordinatorLayout dialogLayout;
    // status bit field
    private long mDirtyFlags = -1L;

    public ConfirmDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots are mapped, indexes 0 through 6, matching the highest index placed in
        // sViews.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViews));
    }

    private ConfirmDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root CoordinatorLayout, kept here, while slots 1 to 6 are cast and handed
        // to the base class in the order its constructor expects.
        super(bindingComponent, root, 0, (TextView) bindings[4], (TextView) bindings[6], (TextView) bindings[5], (RelativeLayout) bindings[3], (TextView) bindings[2], (TextView) bindings[1]);
        this.dialogLayout = (CoordinatorLayout) bindings[0];
        this.dialogLayout.setTag(null);
        this.subtitleView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 is the "everything" bit: it falls inside both the 0x5 title mask and the 0x6
            // subtitle mask, so a full invalidation rewrites both texts.
            mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        // The ids 44 and 62 are the same ones passed to notifyPropertyChanged in the setters; any
        // other id leaves the binding untouched and returns false.
        if (44 == variableId) {
            setTitle((String) variable);
        } else if (62 == variableId) {
            setSubtitle((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTitle(@Nullable String title) {
        this.title = title;
        synchronized (this) {
            // Bit 0x1 marks the title dirty; the lock keeps this update from racing with
            // executeBindings reading and clearing the flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Override
    public void setSubtitle(@Nullable String subtitle) {
        this.subtitle = subtitle;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing the flags in one locked step means a setter called during
            // binding raises a bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field variables
        String title = this.title;
        String subtitle = this.subtitle;
        // executes
        boolean dirtyFlags0x5L = (dirtyFlags & 0x5L) != 0;
        boolean dirtyFlags0x6L = (dirtyFlags & 0x6L) != 0;
        // expression part inlines
        if (dirtyFlags0x6L) {
            TextViewBindingAdapter.setText(this.subtitleView, subtitle);
        }
        if (dirtyFlags0x5L) {
            TextViewBindingAdapter.setText(this.titleView, title);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields (the local field count is 0), so no field change ever
        // triggers a rebind.
        return false;
    }
}
