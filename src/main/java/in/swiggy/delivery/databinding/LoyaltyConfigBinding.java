/*
 * Base binding for a loyalty config row. It declares no view fields and only keeps the ConfigFlag
 * that its subclass renders.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import in.swiggy.delivery.loyaltypoints.config.model.ConfigFlag;

public abstract class LoyaltyConfigBinding extends ViewDataBinding {
  
  protected ConfigFlag configViewModel;
  
  protected LoyaltyConfigBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
  ) {
    super(bindingComponent, root_, localFieldCount);
  }
}
