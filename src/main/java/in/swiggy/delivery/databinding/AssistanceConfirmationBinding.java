/*
 * Declares the views and bound variables of an assistance confirmation layout: a root
 * RelativeLayout, an action container and a message text, plus a loading flag and a view model
 * that a concrete binding subclass applies to them.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.swiggy.delivery.viewmodel.AssistanceConfirmationViewModel;

public abstract class AssistanceConfirmationBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final LinearLayout actionContainer;
    @NonNull
    public final TextView messageText;
    //variable holders
    protected boolean loading;
    protected AssistanceConfirmationViewModel viewModel;

    /**
     * The three view references are final and must be supplied here. localFieldCount tells the
     * base class how many observables the subclass may watch.
     */
    protected AssistanceConfirmationBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , RelativeLayout rootLayout, LinearLayout actionContainer, TextView messageText) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.actionContainer = actionContainer;
        this.messageText = messageText;
    }

    public abstract void setViewModel(@Nullable AssistanceConfirmationViewModel viewModel);

    public abstract void setLoading(boolean loading);

}
