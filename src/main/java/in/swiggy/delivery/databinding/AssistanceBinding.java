/*
 * Exposes the seven views of an assistance card layout as public final fields and declares the
 * view-model setter that a concrete subclass must implement. A subclass passes the resolved views
 * to the constructor once, and the references never change after that. The view model sits in a
 * protected field that the subclass reads when it applies bindings.
 */
package in.swiggy.delivery.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.swiggy.delivery.viewmodel.AssistanceViewModel;

public abstract class AssistanceBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout actionsLayout;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final ImageView arrowIcon;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView titleView;

    protected AssistanceViewModel viewModel;

    /**
     * Parameters come in a different order from the field declarations, with iconView third, so a
     * subclass must follow this parameter order.
     */
    protected AssistanceBinding(android.databinding.DataBindingComponent _bindingComponent, View _root,
            int _localFieldCount, LinearLayout actionsLayout, LinearLayout contentLayout, ImageView iconView,
            CardView cardView, ImageView arrowIcon, ImageView closeIcon,
            TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionsLayout = actionsLayout;
        this.contentLayout = contentLayout;
        this.iconView = iconView;
        this.cardView = cardView;
        this.arrowIcon = arrowIcon;
        this.closeIcon = closeIcon;
        this.titleView = titleView;
    }

    public abstract void setViewModel(@Nullable AssistanceViewModel viewModel);
}
