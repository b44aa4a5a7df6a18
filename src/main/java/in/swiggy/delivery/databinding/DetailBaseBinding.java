/*
 * Abstract holder for a detail-row binding. It keeps three text variables and two flags, expanded
 * and hidden, as protected fields and exposes the primary and secondary TextViews. Each setter is
 * left to the subclass so it can raise its own dirty bit and request a rebind.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

public abstract class DetailBaseBinding extends ViewDataBinding {
    // variables
    protected String primaryText;
    protected String secondaryText;
    protected boolean expanded;
    protected String thirdText;
    protected boolean hidden;
    @NonNull
    public final TextView secondaryView;
    @NonNull
    public final TextView primaryView;

    /**
     * The views arrive already cast from the subclass's mapping, secondary first and then primary,
     * and are stored unchanged.
     */
    protected DetailBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , TextView secondaryView
            , TextView primaryView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.secondaryView = secondaryView;


        this.primaryView = primaryView;

    }

    public abstract void setPrimaryText(@Nullable String primaryText);

    public abstract void setExpanded(boolean expanded);

    public abstract void setSecondaryText(@Nullable String secondaryText);

    public abstract void setHidden(boolean hidden);

    public abstract void setThirdText(@Nullable String thirdText);
}
