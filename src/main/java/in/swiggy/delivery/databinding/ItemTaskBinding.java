/*
 * Holds typed references to a task row, a LinearLayout container, a CardView and title, subtitle
 * and status texts, and one Task variable that a subclass binds. The constructor passes the
 * binding component, root and local field count to ViewDataBinding, then stores each view in a
 * final public field.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.swiggy.delivery.data.pojo.Task;

/**
 * Base binding of the item_task row, one task card with its title, subtitle and status.
 * TaskCardBinding2 fills it from the Task set through setTask.
 */
public abstract class ItemTaskBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final CardView navCardView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView statusText;

    /**
     * Protected, which in Java also opens it to classes in this package, not only to subclasses;
     * null is an accepted value.
     */
    @Nullable
    protected Task task;

    protected ItemTaskBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            LinearLayout container,
            CardView navCardView,
            TextView titleText,
            TextView subtitleText,
            TextView statusText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.navCardView = navCardView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.statusText = statusText;
    }

    public abstract void setTask(@Nullable Task task);
}
