/*
 * Base binding for a loyalty tenure row. It has no view fields and only stores the ConfigTenure,
 * which the subclass writes into the row's single DoubleTextView.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import in.swiggy.delivery.loyaltypoints.config.model.ConfigTenure;

public abstract class LoyaltyConfigItemBinding extends ViewDataBinding {
  
  protected ConfigTenure configItemViewModel;
  
  protected LoyaltyConfigItemBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
  ) {
    super(bindingComponent, root_, localFieldCount);
  }
}
