/*
 * Renders a TaskItem2 in a compact task row. The address, name and title go into text views. Two
 * text views are shown or hidden by the pick-up-ready and deliverable flags. The title's
 * background drawable marks whether the task is current. setTask stores the item, sets the dirty
 * bit and schedules a rebind, and executeBindings reads every field once and applies them
 * together. The card, the name container, the arrow and the icon are located by id and are only
 * handed to the parent.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.swiggy.delivery.R;
import in.swiggy.delivery.adapters.TaskListAdapter.TaskItem2;

public class TaskItemBinding extends BaseTaskCompactBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These four views carry no binding tag, so their ids fix their slots at 6 to 9 of the ten
        // mapped views.
        sViewsWithIds.put(R.id.card_view, 6);
        sViewsWithIds.put(R.id.name_container, 7);
        sViewsWithIds.put(R.id.navigate_arrow, 8);
        sViewsWithIds.put(R.id.task_icon, 9);
    }

    /**
     * The root at index 0 and the three tagged text views at 3, 4 and 5 are held only by this
     * class. The parent gets the rest.
     */
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView titleView;
    @NonNull
    private final TextView subtitleView;
    @NonNull
    private final TextView statusView;

    /**
     * Bit 0x1 means a new task and 0x2 a full invalidation. Bits 0x4 to 0x80 appear only in the
     * local copy during a pass.
     */
    private long mDirtyFlags = -1L;

    public TaskItemBinding(@Nullable DataBindingComponent bindings, @NonNull View root) {
        this(bindings, root, mapBindings(bindings, root, 10, sIncludes, sViewsWithIds));
    }

    private TaskItemBinding(DataBindingComponent bindings, View root, Object[] objs) {
        // The parent receives the id-mapped card, name container, arrow and icon, plus the tagged
        // text views at indices 1 and 2.
        super(bindings, root, 0,
                (CardView) objs[6],
                (TextView) objs[2],
                (RelativeLayout) objs[7],
                (ImageView) objs[8],
                (ImageView) objs[9],
                (TextView) objs[1]);
        this.rootLayout = (LinearLayout) objs[0];
        this.rootLayout.setTag(null);
        this.titleView = (TextView) objs[3];
        this.titleView.setTag(null);
        this.subtitleView = (TextView) objs[4];
        this.subtitleView.setTag(null);
        this.statusView = (TextView) objs[5];
        this.statusView.setTag(null);
        // titleText and taskTitle live in the parent but are tagged in the layout, so their tags
        // are cleared here too.
        this.titleText.setTag(null);
        this.taskTitle.setTag(null);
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
        // Any other id returns false. A value that is not a TaskItem2 fails the cast.
        if (29 == variableId) {
            setTask((TaskItem2) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTask(@Nullable TaskItem2 task) {
        this.task = task;
        // Bit 0x1 makes the next pass re-read all six task fields.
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
        String taskTitleString = null;
        String taskAddress = null;
        int titleViewVisibility = 0;
        String titleTextString = null;
        boolean taskPickUp = false;
        TaskItem2 task = this.task;
        boolean taskIsCurrent = false;
        boolean taskIsDeliverable = false;
        int statusViewVisibility = 0;
        android.graphics.drawable.Drawable taskTitleTaskIsCurrentTaskTitleAndroidDrawableCurrentTaskTaskTitleAndroidDrawableNextTask = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null task the strings stay null and all three flags stay false. The texts
                // are cleared, both toggled views go GONE and taskTitle gets next_task.
                if (task != null) {
                    // read task.address
                    taskAddress = task.getAddress();
                    // read task.name
                    titleTextString = task.getName();
                    // read task.pickUpReady
                    taskPickUp = task.isPickUpReady();
                    // read task.current
                    taskIsCurrent = task.isCurrent();
                    // read task.deliverable
                    taskIsDeliverable = task.isDeliverable();
                    // read task.title
                    taskTitleString = task.getTitle();
                }


                // Branch bits go only into the local copy: pick-up ready sets 0x8 or 0x4, current
                // sets 0x80 or 0x40, and deliverable sets 0x20 or 0x10.
                if((dirtyFlags & 0x3L) != 0) {
                    if(taskPickUp) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }


                // read task.pickUpReady ? View.VISIBLE : View.GONE
                titleViewVisibility = ((taskPickUp) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                // The current flag picks the drawable, which is resolved from taskTitle's context.
                if((dirtyFlags & 0x3L) != 0) {
                    if(taskIsCurrent) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                // read task.current ? @drawable/current_task : @drawable/next_task
                taskTitleTaskIsCurrentTaskTitleAndroidDrawableCurrentTaskTaskTitleAndroidDrawableNextTask = getDrawableFromResource(taskTitle, taskIsCurrent ? R.drawable.current_task : R.drawable.next_task);

                // Deliverable drives statusView's visibility, worked out just below.
                if((dirtyFlags & 0x3L) != 0) {
                    if(taskIsDeliverable) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                // read task.deliverable ? View.VISIBLE : View.GONE
                statusViewVisibility = ((taskIsDeliverable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, taskAddress);
            // subtitleView follows pickUpReady even though the local is named titleViewVisibility.
            // For example, pickUpReady true and deliverable false give subtitleView VISIBLE and
            // statusView GONE.
            this.subtitleView.setVisibility(titleViewVisibility);
            this.statusView.setVisibility(statusViewVisibility);
            // titleText shows the task's name, while taskTitle shows its title.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, titleTextString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.taskTitle, taskTitleString);
            // The same view receives its text and then this background: current_task when the task
            // is current, next_task otherwise.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.taskTitle, taskTitleTaskIsCurrentTaskTitleAndroidDrawableCurrentTaskTaskTitleAndroidDrawableNextTask);
        }
    }
}
