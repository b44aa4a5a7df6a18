/*
 * Binds a TaskItem2 to a task card: the address goes to a header text, the name to the title and
 * the countdown text to the subtitle. The layout's views are found partly by binding tags and
 * partly by the ids listed in viewsWithIds, then split between this class and its base. setTask
 * sets flag 0x1 and invalidateAll 0x2; either schedules a rebind. executeBindings takes and clears
 * the flags under the lock and rewrites all three texts when either bit is set.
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

import in.swiggy.delivery.R;
import in.swiggy.delivery.adapters.TaskListAdapter.TaskItem2;

public class TaskCardBinding extends BaseTaskCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps view ids that carry no binding expression to slots 4 to 8 of the view array, so
     * mapBindings can place them by id.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.card_view, 4);
        viewsWithIds.put(R.id.task_title, 5);
        viewsWithIds.put(R.id.name_container, 6);
        viewsWithIds.put(R.id.navigate_arrow, 7);
        viewsWithIds.put(R.id.task_icon, 8);
    }
    @NonNull
    private final LinearLayout container;
    @NonNull
    private final TextView headerText;
    /**
     * Every bit starts set until invalidateAll in the constructor sets 0x2.
     */
    private long dirtyFlags = -1L;

    public TaskCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: 0 to 3 from bound views, 4 to 8 from the ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
    }
    private TaskCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot mapping: 4 card, 2 title text, 6 name container, 7 arrow, 8 icon, 5 task title, 1
        // subtitle; changing the layout means changing these indices together.
        super(bindingComponent, root, 0
            , (android.support.v7.widget.CardView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        // Slots 0 and 3 stay in this class as the container and header text.
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.headerText = (android.widget.TextView) bindings[3];
        // Only the tagged views have their tags cleared; the views found by id keep theirs.
        this.headerText.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 by itself makes the next pass rewrite every text.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (29 == variableId) {
            setTask((TaskItem2) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTask(@Nullable TaskItem2 Task) {
        this.mTask = Task;
        synchronized(this) {
            // Bit 0x1 marks the task as changed.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String taskAddress = null;
        TaskItem2 Task = null;
        java.lang.String taskName = null;
        java.lang.String taskCountdownText = null;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a setTask during binding is kept
            // for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Task = this.mTask;

        // A null task leaves all three strings null, and null is written to each view.
        if ((dirtyFlags & 0x3L) != 0) {
                    if (Task != null) {
                        // read Task.address
                        taskAddress = Task.getAddress();
                        // read Task.name
                        taskName = Task.getName();
                        // read Task.countdownText
                        taskCountdownText = Task.getCountdownText();
                    }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The address is written to this class's headerText, not to the inherited taskTitle,
            // which no binding here sets.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.headerText, taskAddress);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, taskName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, taskCountdownText);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered.
        return false;
    }
}
