/*
 * Abstract binding shared by dialog layouts that expose cancel and close labels, an instructions
 * icon and a content RelativeLayout. It holds no variables and no dirty state. A subclass finds
 * the four views, passes them in the order cancel, close, icon, content, and does all the
 * rebinding.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class DialogBaseBinding extends ViewDataBinding {
    // views
    @NonNull
    public final TextView cancelLabel;
    @NonNull
    public final TextView closeLabel;
    @NonNull
    public final ImageView instructionsIcon;
    @NonNull
    public final RelativeLayout contentLayout;

    protected DialogBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , TextView cancelLabel
            , TextView closeLabel
            , ImageView instructionsIcon
            , RelativeLayout contentLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.cancelLabel = cancelLabel;
        this.closeLabel = closeLabel;
        this.instructionsIcon = instructionsIcon;
        this.contentLayout = contentLayout;
    }
}
