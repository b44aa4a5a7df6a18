/*
 * Shows a Task as a card. The capitalized category, the title and the info name go into three text
 * views. The inner layout's background turns lighter_green when the info name is "done" in any
 * letter case, and white otherwise. setTask stores the task, marks it dirty and schedules a
 * rebind. executeBindings reads the task once and writes every view together. The card view itself
 * is located by its id and is not written.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.swiggy.delivery.R;
import in.swiggy.delivery.data.pojo.Task;

public class TaskCardBinding2 extends ItemTaskBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The card view has no binding tag, so its id maps it to index 5 of the six mapped views.
        sViewsWithIds.put(R.id.nav_card_view, 5);
    }

    @NonNull
    private final LinearLayout navCardLayout;

    /**
     * Bit 0x1 means a new task and 0x2 a full invalidation. Either one triggers the work in
     * executeBindings through the mask 0x3.
     */
    private long mDirtyFlags = -1L;

    public TaskCardBinding2(@Nullable DataBindingComponent bindings, @NonNull View root) {
        this(bindings, root, mapBindings(bindings, root, 6, sIncludes, sViewsWithIds));
    }

    private TaskCardBinding2(DataBindingComponent bindings, View root, Object[] objs) {
        // Index 0 is the root container and indices 2 to 4 are the tagged text views. The card at
        // index 5 is passed to the parent as well.
        super(bindings, root, 0,
                (LinearLayout) objs[0],
                (CardView) objs[5],
                (TextView) objs[3],
                (TextView) objs[2],
                (TextView) objs[4]);
        this.container.setTag(null);
        // The inner layout at index 1 is kept here because each pass sets its background colour.
        this.navCardLayout = (LinearLayout) objs[1];
        this.navCardLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.statusText.setTag(null);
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
        // Any other id returns false and leaves the task unchanged.
        if (27 == variableId) {
            setTask((Task) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTask(@Nullable Task task) {
        this.task = task;
        // Bit 0x1 makes the next pass re-read the category, the title and the info name.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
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
        java.lang.String taskInfoName = null;
        java.lang.String taskCapitalizedCategory = null;
        boolean taskInfoNameEqualsDoneJavaLangStringDoneNavCardLayoutAndroidColorWhiteNavCardLayoutAndroidColorLighterGreen = false;
        java.lang.String taskInfoName1 = null;
        java.lang.String taskTitle = null;
        in.swiggy.delivery.data.pojo.Task task = this.task;
        int navCardLayoutAndroidColorLighterGreenNavCardLayoutAndroidColorWhite = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null task all the strings stay null, the equality check is skipped and
                // the flag stays false. The result is a white background and empty texts.
                if (task != null) {
                    // read task.capitalizedCategory
                    taskCapitalizedCategory = task.getCapitalizedCategory();
                    // read task.title
                    taskTitle = task.getTitle();
                    // read task.infoName
                    taskInfoName = task.getInfoName();
                }


                // read task.infoName.equalsIgnoreCase("done")
                if (taskInfoName != null) {
                    // equalsIgnoreCase means "DONE", "Done" and "done" all select lighter_green.
                    // "done " with a trailing space does not match, so it gives white.
                    taskInfoNameEqualsDoneJavaLangStringDoneNavCardLayoutAndroidColorWhiteNavCardLayoutAndroidColorLighterGreen = (taskInfoName).equalsIgnoreCase(("done"));
                }
                // The chosen branch is recorded only in the local flag copy: 0x8 for "done", 0x4
                // otherwise.
                if((dirtyFlags & 0x3L) != 0) {
                    if(taskInfoNameEqualsDoneJavaLangStringDoneNavCardLayoutAndroidColorWhiteNavCardLayoutAndroidColorLighterGreen) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }


                // read task.infoName.equalsIgnoreCase("done") ? @color/lighter_green : @color/white
                navCardLayoutAndroidColorLighterGreenNavCardLayoutAndroidColorWhite = getColorFromResource(navCardLayout, taskInfoNameEqualsDoneJavaLangStringDoneNavCardLayoutAndroidColorWhiteNavCardLayoutAndroidColorLighterGreen ? R.color.lighter_green : R.color.white);
                // statusText shows the same info name that the colour test read.
                taskInfoName1 = taskInfoName;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The colour int is wrapped as a ColorDrawable by convertColorToDrawable before it is
            // set as the background.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.navCardLayout, android.databinding.adapters.Converters.convertColorToDrawable(navCardLayoutAndroidColorLighterGreenNavCardLayoutAndroidColorWhite));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, taskCapitalizedCategory);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, taskTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, taskInfoName1);
        }
    }
}
