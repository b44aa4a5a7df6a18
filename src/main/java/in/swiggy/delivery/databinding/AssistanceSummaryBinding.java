/*
 * Abstract binding for a summary layout with one exposed titleText view and one nullable
 * ItemWrapper variable. The subclass supplies the located title view and the local field count
 * through the constructor, and it must implement setAssistanceViewModel.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import in.swiggy.delivery.adapters.AssistanceAdapter.ItemWrapper;

public abstract class AssistanceSummaryBinding extends ViewDataBinding {
  // variables
  protected ItemWrapper assistanceViewModel;
  // views
  @NonNull
  public final TextView titleText;

    protected AssistanceSummaryBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , TextView titleText
        ) {
        super(bindingComponent, root, localFieldCount);
            this.titleText = titleText;
    }
    public abstract void setAssistanceViewModel(@Nullable ItemWrapper assistanceViewModel) ;
}
