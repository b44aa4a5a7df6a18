/*
 * Shows a banner's message in upper case on the label. setTask stores the BannerData, sets the
 * dirty bit and schedules a rebind. executeBindings then reads the message field, upper-cases it
 * and writes it to the label. Both views are found by their binding tags, so no id table is
 * needed.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.swiggy.delivery.adapters.TaskListAdapter.BannerData;

public class TaskStatusBindingImpl extends TaskStatusBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Bit 0x1 means a new banner and 0x2 a full invalidation. The bind pass uses the mask 0x3.
     */
    private long mDirtyFlags = -1L;

    public TaskStatusBindingImpl(@Nullable DataBindingComponent bindings, @NonNull View root) {
        this(bindings, root, mapBindings(bindings, root, 2, sIncludes, sViewsWithIds));
    }

    private TaskStatusBindingImpl(DataBindingComponent bindings, View root, Object[] objs) {
        // Index 0 is the root container and index 1 is the label.
        super(bindings, root, 0,
                (LinearLayout) objs[0],
                (TextView) objs[1]);
        this.container.setTag(null);
        this.label.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 2L;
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
        // Any other id returns false. A value of the wrong type for this id fails the cast.
        if (29 == variableId) {
            setTask((BannerData) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTask(@Nullable BannerData task) {
        this.task = task;
        // Bit 0x1 makes the next pass re-read the message.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        in.swiggy.delivery.adapters.TaskListAdapter.BannerData task = this.task;
        java.lang.String taskMessageToUpperCase = null;
        java.lang.String taskMessage = null;

        if ((dirtyFlags & 0x3L) != 0) {


                // The message is read from the public field. A null task or null message clears
                // the label. Otherwise toUpperCase uses the default locale, so "picked up" becomes
                // "PICKED UP".
                if (task != null) {
                    // read task.message
                    taskMessage = task.message;
                }


                // read task.message.toUpperCase()
                taskMessageToUpperCase = (taskMessage != null) ? ((taskMessage).toUpperCase()) : (null);
        }
        // The label is written on every pass that has either bit set, even when the message is
        // unchanged.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.label, taskMessageToUpperCase);
        }
    }
}
