/*
 * Declares the binding type for a ticketing layout: it holds four views and the current
 * TicketingViewModel, and leaves setViewModel to a subclass that performs the actual binding.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import in.swiggy.delivery.viewmodel.TicketingViewModel;

public abstract class TicketingBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final ImageView rightIcon;
    @NonNull
    public final LinearLayout contentLayout;

    protected TicketingBinding(DataBindingComponent _bindingComponent, View _root,
        int _localFieldCount, FrameLayout frameLayout, ImageView leftIcon, ImageView rightIcon,
        LinearLayout contentLayout) {
        // _localFieldCount tells the base class how many observables a subclass may watch.
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout = frameLayout;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.contentLayout = contentLayout;
    }

    public abstract void setViewModel(@Nullable TicketingViewModel viewModel);

    /**
     * Protected so the subclass's setViewModel can store it.
     */
    protected TicketingViewModel viewModel;
}
