/*
 * Base binding for a loyalty config header. It exposes the header TextView and stores the
 * ConfigText to render, but assigning and displaying that model is left to code outside this
 * class.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import in.swiggy.delivery.loyaltypoints.config.model.ConfigText;

public abstract class LoyaltyConfigHeaderBinding extends ViewDataBinding {
  
  @NonNull
  public final TextView headerText;
  
  protected ConfigText configHeaderViewModel;
  
  protected LoyaltyConfigHeaderBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
    , TextView headerText
  ) {
    super(bindingComponent, root_, localFieldCount);
    this.headerText = headerText;
  }
}
