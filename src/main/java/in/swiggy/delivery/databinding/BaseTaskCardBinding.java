/*
 * Abstract binding for a task card layout. It exposes the card, title texts, name container,
 * navigation arrow and task icon views, plus the TaskItem2 a concrete binding renders. A subclass
 * finds these views, casts them from fixed slots and passes them up through the constructor, then
 * fills the text views from mTask each time it rebinds.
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

public abstract class BaseTaskCardBinding extends ViewDataBinding {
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
    @NonNull
    public final TextView subtitleText;
    /**
     * Null until setTask runs; while it stays null the bound text views receive null values.
     */
    protected TaskItem2 mTask;

    /**
     * Argument order must match the slots the subclass casts from, or a view lands in the wrong
     * field.
     */
    protected BaseTaskCardBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.support.v7.widget.CardView card
        , android.widget.TextView titleText
        , android.widget.RelativeLayout nameContainer
        , android.widget.ImageView navigateArrow
        , android.widget.ImageView taskIcon
        , android.widget.TextView taskTitle
        , android.widget.TextView subtitleText
        ) {
        super(_bindingComponent, _root, _localFieldCount
            );
        this.card = card;
        this.titleText = titleText;
        this.nameContainer = nameContainer;
        this.navigateArrow = navigateArrow;
        this.taskIcon = taskIcon;
        this.taskTitle = taskTitle;
        this.subtitleText = subtitleText;
    }

    /**
     * Implementations store the task, flag it dirty and schedule a rebind.
     */
    public abstract void setTask(@Nullable TaskItem2 task);
}
