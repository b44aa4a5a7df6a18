/*
 * Abstract binding for an order list screen that exposes a header layout, an action button, a
 * status text and a RecyclerView, with one nullable OrderListViewModel variable. The subclass
 * supplies the four located views and its local field count and implements setViewModel to store
 * the model.
 */
package in.swiggy.delivery.databinding;

public abstract class OrderListBinding extends android.databinding.ViewDataBinding {
  // variables
  protected in.swiggy.delivery.viewmodel.OrderListViewModel viewModel;
  // views
  @android.support.annotation.NonNull
  public final android.widget.RelativeLayout headerLayout;
  /**
   * Only actionButton and statusText receive bound values in OrderListBindingImpl; headerLayout
   * and orderList are found by id and left alone.
   */
  @android.support.annotation.NonNull
  public final android.widget.Button actionButton;
  @android.support.annotation.NonNull
  public final android.widget.TextView statusText;
  @android.support.annotation.NonNull
  public final android.support.v7.widget.RecyclerView orderList;

    protected OrderListBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root, int localFieldCount
        , android.widget.RelativeLayout headerLayout
        , android.widget.Button actionButton
        , android.widget.TextView statusText
        , android.support.v7.widget.RecyclerView orderList
        ) {
        super(bindingComponent, root, localFieldCount);
            this.headerLayout = headerLayout;
            this.actionButton = actionButton;
            this.statusText = statusText;
            this.orderList = orderList;
    }
    public abstract void setViewModel(@android.support.annotation.Nullable in.swiggy.delivery.viewmodel.OrderListViewModel ViewModel) ;
}
