/*
 * Declares the binding for the incentives screen. It exposes the root ConstraintLayout and keeps a
 * DEIncentivesViewModel, which concrete subclasses receive through the abstract setter and render.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import in.swiggy.delivery.viewmodel.DEIncentivesViewModel;

public abstract class IncentivesBinding extends ViewDataBinding {
  
  @NonNull
  public final ConstraintLayout rootLayout;
  
  protected DEIncentivesViewModel incentivesViewModel;
  
  protected IncentivesBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
    , ConstraintLayout rootLayout
  ) {
    super(bindingComponent, root_, localFieldCount);
    this.rootLayout = rootLayout;
  }
  /**
   * Implemented by subclasses; the argument may be null according to its annotation, so an
   * implementation has to cope with having no model.
   */
  public abstract void setIncentivesViewModel(@Nullable DEIncentivesViewModel incentivesViewModel);
}
