/*
 * Declares the binding holder for the dialog layout: it exposes the close icon, message icon and
 * message text views, and it keeps the AlertDialogInfo variable that the concrete subclass renders
 * into the layout.
 */
package in.swiggy.uiwidget.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import in.swiggy.uiwidget.dialog.model.AlertDialogInfo;

public abstract class DialogMainBinding extends ViewDataBinding {
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final ImageView messageIcon;
    @NonNull
    public final TextView messageText;
    protected AlertDialogInfo mInfo;

    /**
     * The implementation stores the info, marks it dirty and schedules a rebind.
     */
    public abstract void setInfo(@Nullable AlertDialogInfo alertDialogInfo);

    protected DialogMainBinding(DataBindingComponent component, View root, int localFieldCount, ImageView closeIcon, ImageView messageIcon, TextView messageText) {
        super(component, root, localFieldCount);
        this.closeIcon = closeIcon;
        this.messageIcon = messageIcon;
        this.messageText = messageText;
    }
}
