/*
 * Abstract binding for a layout holding one title TextView and one nullable ItemWrapper variable.
 * A subclass hands the located title view to the constructor, passes localFieldCount through to
 * ViewDataBinding, and implements setAssistanceViewModel to store the wrapper and schedule a
 * rebind.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import in.swiggy.delivery.adapters.AssistanceAdapter.ItemWrapper;

public abstract class AssistanceBinding2 extends ViewDataBinding {
  // variables
  protected ItemWrapper assistanceViewModel;
  // views
  @NonNull
  public final TextView titleText;

    protected AssistanceBinding2(DataBindingComponent bindingComponent, View root, int localFieldCount
        , TextView titleText
        ) {
        super(bindingComponent, root, localFieldCount);
            this.titleText = titleText;
    }
    public abstract void setAssistanceViewModel(@Nullable ItemWrapper assistanceViewModel) ;
}
