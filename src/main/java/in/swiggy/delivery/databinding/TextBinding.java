/*
 * Abstract binding for a layout with header, body, amount, action and footer TextViews, an icon
 * and a container RelativeLayout, plus one String variable held in mText. The constructor only
 * stores views that a subclass has already found, in parameter order. How mText reaches the views
 * is left to that subclass's setText.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class TextBinding extends ViewDataBinding {
    // views
    @NonNull
    public final TextView headerText;
    @NonNull
    public final TextView bodyText;
    @NonNull
    public final TextView amountText;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final RelativeLayout containerLayout;
    @NonNull
    public final TextView actionText;
    @NonNull
    public final TextView footerText;
    // variables
    protected String mText;

    protected TextBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , TextView headerText
            , TextView bodyText
            , TextView amountText
            , ImageView iconView
            , RelativeLayout containerLayout
            , TextView actionText
            , TextView footerText
    ) {
        // localFieldCount tells the base class how many observable slots the subclass will
        // register.
        super(bindingComponent, root, localFieldCount);
        this.headerText = headerText;
        this.bodyText = bodyText;
        this.amountText = amountText;
        this.iconView = iconView;
        this.containerLayout = containerLayout;
        this.actionText = actionText;
        this.footerText = footerText;
    }

    /**
     * Parameter is nullable, so a caller may clear the text by passing null.
     */
    public abstract void setText(@Nullable String Text);
}
