/*
 * Holds the two text views of a login-history day row, together with the formatter and the
 * LoginDay it displays. The implementing subclass fills both texts from these two variables on
 * each rebind.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import in.swiggy.delivery.loginhistory.detail.formatter.LoginDetailFormatter;
import in.swiggy.delivery.loginhistory.b.LoginDay;

public abstract class LoginHistoryDetailBinding2 extends ViewDataBinding {
  
  @NonNull
  public final TextView firstText;
  
  @NonNull
  public final TextView secondText;
  
  /**
   * The texts need both variables: the subclass asks this formatter to turn historyItem into the
   * label and duration strings.
   */
  protected LoginDetailFormatter detailViewModel;
  
  protected LoginDay historyItem;
  
  protected LoginHistoryDetailBinding2(DataBindingComponent bindingComponent, View root_, int localFieldCount
    , TextView firstText
    , TextView secondText
  ) {
    super(bindingComponent, root_, localFieldCount);
    this.firstText = firstText;
    this.secondText = secondText;
  }
}
