/*
 * Abstract binding for a compact task layout: it exposes six views, from the card down to the task
 * title, with no subtitle view, and holds the TaskItem2 a concrete binding shows in them.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.swiggy.delivery.adapters.TaskListAdapter.TaskItem2;

public abstract class BaseTaskCompactBinding extends ViewDataBinding {
    @NonNull
    public final CardView card;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final RelativeLayout nameContainer;
    @NonNull
    public final ImageView navigateArrow;
    @NonNull
    public final ImageView taskIcon;
    @NonNull
    public final TextView taskTitle;
    /**
     * Holds the item passed to setTask; stays null until a subclass assigns it.
     */
    protected TaskItem2 task;

    /**
     * Each view arrives already cast by the subclass, and the parameter order decides which field
     * it is stored in.
     */
    protected BaseTaskCompactBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.support.v7.widget.CardView card
        , android.widget.TextView titleText
        , android.widget.RelativeLayout nameContainer
        , android.widget.ImageView navigateArrow
        , android.widget.ImageView taskIcon
        , android.widget.TextView taskTitle
        ) {
        super(_bindingComponent, _root, _localFieldCount
            );
        this.card = card;
        this.titleText = titleText;
        this.nameContainer = nameContainer;
        this.navigateArrow = navigateArrow;
        this.taskIcon = taskIcon;
        this.taskTitle = taskTitle;
    }

    /**
     * Implementations store the task and schedule a rebind.
     */
    public abstract void setTask(@Nullable TaskItem2 task);
}
