/*
 * Abstract binding for a text row with a single label. It exposes the container and the label, and
 * it keeps the string that subclasses set through setText and then copy to the label.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class TextItemBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView label;

    protected TextItemBinding(DataBindingComponent bindings, View root, int localFieldCount,
        LinearLayout container,
        TextView label) {
        super(bindings, root, localFieldCount);
        this.container = container;
        this.label = label;
    }

    public abstract void setText(@Nullable String text);
    /**
     * Written by the subclass setter; null is allowed.
     */
    protected String text;
}
