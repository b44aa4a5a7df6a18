/*
 * Holds the icon, the incentive card and the bound LoginEntry for a history list row. The
 * implementing subclass takes both views from the inflated layout and renders the entry into the
 * row.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import in.swiggy.delivery.loginhistory.history.model.LoginEntry;

public abstract class HistoryItemBinding extends ViewDataBinding {
  
  @NonNull
  public final ImageView icon;
  
  @NonNull
  public final CardView incentiveCard;
  
  /**
   * The entry last handed to the binding. It stays null until setHistoryItemViewModel in the
   * subclass assigns it, and each rebind reads it again.
   */
  protected LoginEntry historyItemViewModel;
  
  protected HistoryItemBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
    , ImageView icon
    , CardView incentiveCard
  ) {
    super(bindingComponent, root_, localFieldCount);
    this.icon = icon;
    this.incentiveCard = incentiveCard;
  }
}
