/*
 * Abstract base that holds the single ImageView mCashIcon and the DetailsTitle variable; a
 * subclass such as FloatingCashImageBinding supplies the view and the variable handling.
 */
package in.swiggy.delivery.databinding;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import in.swiggy.delivery.floatingcash.details.model.DetailsTitle;

public abstract class FloatingCashBinding extends android.databinding.ViewDataBinding {

    // views
    @NonNull
    public final ImageView mCashIcon;
    // variables
    protected DetailsTitle mCashDetails;

    protected FloatingCashBinding(android.databinding.DataBindingComponent _bindingComponent, View _root,
        int _localFieldCount, ImageView cashIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mCashIcon = cashIcon;
    }
}
