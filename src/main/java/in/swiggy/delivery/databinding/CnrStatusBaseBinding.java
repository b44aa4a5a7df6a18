/*
 * Abstract holder for a status-row binding: it keeps the CNRStatusItem variable and exposes the
 * RelativeLayout and ImageView that the subclass passes in, leaving setStatus to the subclass that
 * owns the dirty flags.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import in.swiggy.delivery.data.pojo.CNRStatusItem;

public abstract class CnrStatusBaseBinding extends ViewDataBinding {
    // variables
    protected CNRStatusItem status;
    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final ImageView icon;

    protected CnrStatusBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , RelativeLayout root1
            , ImageView icon
    ) {
        super(bindingComponent, root, localFieldCount);
        // root1 is the passed layout, while root, the binding's root View, goes only to the
        // superclass.
        this.root = root1;


        this.icon = icon;

    }

    public abstract void setStatus(@Nullable in.swiggy.delivery.data.pojo.CNRStatusItem status);
}
