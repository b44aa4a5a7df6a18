/*
 * Abstract binding for a status banner row. It exposes the container and the label to callers, and
 * it keeps the BannerData reference that subclasses set through setTask and read when they bind.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.swiggy.delivery.adapters.TaskListAdapter.BannerData;

public abstract class TaskStatusBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView label;

    protected TaskStatusBinding(DataBindingComponent bindings, View root, int localFieldCount,
        LinearLayout container,
        TextView label) {
        super(bindings, root, localFieldCount);
        this.container = container;
        this.label = label;
    }

    public abstract void setTask(@Nullable BannerData task);
    /**
     * Filled by the subclass setter and read on each bind pass; it may be null.
     */
    protected BannerData task;
}
