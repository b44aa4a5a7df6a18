/*
 * Abstract binding for a row that shows an id, an avatar, a title and a detail text, drawn from
 * either of two view models. The subclass supplies the four located views through the constructor
 * and implements both setters. BatchOrdersBindingImpl reads ordersViewModel when it is non-null
 * and falls back to batchOrderViewModel otherwise.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import in.swiggy.delivery.viewmodel.BatchOrderViewModel;
import in.swiggy.delivery.viewmodel.OrdersViewModel;

public abstract class BatchOrdersBinding extends ViewDataBinding {
  // variables
  protected BatchOrderViewModel batchOrderViewModel;
  /**
   * In the subclass this model takes priority over batchOrderViewModel, both for the three texts
   * and for the avatar click.
   */
  protected OrdersViewModel ordersViewModel;
  // views
  @NonNull
  public final TextView idText;
  @NonNull
  public final CircleImageView avatarImage;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final TextView detailText;

    protected BatchOrdersBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , TextView idText
        , CircleImageView avatarImage
        , TextView titleText
        , TextView detailText
        ) {
        super(bindingComponent, root, localFieldCount);
            this.idText = idText;
            this.avatarImage = avatarImage;
            this.titleText = titleText;
            this.detailText = detailText;
    }
    public abstract void setBatchOrderViewModel(@Nullable BatchOrderViewModel batchOrderViewModel) ;
    public abstract void setOrdersViewModel(@Nullable OrdersViewModel ordersViewModel) ;
}
