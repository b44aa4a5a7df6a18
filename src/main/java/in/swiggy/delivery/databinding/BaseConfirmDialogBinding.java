package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Base binding of the view_close_cnr_confirm sheet, which asks before a CNR request is closed. The
 * title and subtitle strings are bound variables; the back, keep and confirm buttons are mapped by
 * id and get their click listeners from the caller.
 */
public abstract class BaseConfirmDialogBinding extends ViewDataBinding {
    @NonNull
    public final TextView backButton;
    @NonNull
    public final TextView confirmCloseButton;
    @NonNull
    public final TextView keepCnrButton;
    @NonNull
    public final RelativeLayout relativeLayout;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView titleView;

    @Nullable
    protected String title;
    @Nullable
    protected String subtitle;

    protected BaseConfirmDialogBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            TextView backButton,
            TextView confirmCloseButton,
            TextView keepCnrButton,
            RelativeLayout relativeLayout,
            TextView subtitleView,
            TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.confirmCloseButton = confirmCloseButton;
        this.keepCnrButton = keepCnrButton;
        this.relativeLayout = relativeLayout;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
    }

    public abstract void setTitle(@Nullable String title);

    public abstract void setSubtitle(@Nullable String subtitle);
}
