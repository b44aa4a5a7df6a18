/*
 * Abstract binding for a history screen that exposes an action text, a message text, a banner
 * layout and an order list, plus one nullable HistoryViewModel variable. The subclass passes the
 * four located views and its local field count to the constructor and implements
 * setHistoryViewModel.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.swiggy.delivery.viewmodel.HistoryViewModel;

public abstract class HistoryBinding extends ViewDataBinding {
  // variables
  protected HistoryViewModel historyViewModel;
  // views
  @NonNull
  public final TextView actionText;
  @NonNull
  public final TextView messageText;
  /**
   * bannerLayout and orderList are found by view id rather than by tag, and HistoryBindingImpl
   * binds nothing to them.
   */
  @NonNull
  public final LinearLayout bannerLayout;
  @NonNull
  public final RecyclerView orderList;

    protected HistoryBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , TextView actionText
        , TextView messageText
        , LinearLayout bannerLayout
        , RecyclerView orderList
        ) {
        super(bindingComponent, root, localFieldCount);
            this.actionText = actionText;
            this.messageText = messageText;
            this.bannerLayout = bannerLayout;
            this.orderList = orderList;
    }
    public abstract void setHistoryViewModel(@Nullable HistoryViewModel historyViewModel) ;
}
