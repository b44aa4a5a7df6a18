/*
 * Lists past orders. OrderListViewModel is created in onCreate with this fragment as its
 * PostOrderListView. onViewCreated sets up the RecyclerView with a SelectionAdapter, then calls
 * the view model's loadToday. The showPostOrders callback copies the results into the orders field
 * and gives the adapter one SelectionItem per order, in reverse order. A tap maps the adapter
 * position back to the original index and asks the host OrderHistoryActivity to show that order's
 * details.
 */
package in.swiggy.delivery.view.fragments;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.swiggy.delivery.BaseFragment;
import in.swiggy.delivery.R;
import in.swiggy.delivery.data.pojo.PostOrderData;
import in.swiggy.delivery.data.pojo.SelectionItem;
import in.swiggy.delivery.databinding.OrderListBinding;
import in.swiggy.delivery.util.AppUtils;
import in.swiggy.delivery.contract.PostOrderListCallbacks;
import in.swiggy.delivery.view.adapter.SelectionAdapter;
import in.swiggy.delivery.view.activities.OrderHistoryActivity;
import in.swiggy.delivery.viewmodel.OrderListViewModel;

import java.util.ArrayList;
import java.util.List;

public class OrderHistoryListFragment extends BaseFragment implements PostOrderListCallbacks.PostOrderListView {
  private OrderListViewModel viewModel;
  private OrderListBinding binding;
  private OrderHistoryActivity activity;
  /**
   * Kept in the order it was received while the list displays it reversed. onOrderClicked depends
   * on that mapping.
   */
  private List<PostOrderData> orders;
  private SelectionAdapter adapter;

  @Nullable
  @Override
  public Context getViewContext() {
    // Returns the host activity, which is null while the fragment is not attached.
    return super.getActivity();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The host must be an OrderHistoryActivity, otherwise this cast throws ClassCastException.
    activity = (OrderHistoryActivity) getActivity();
    orders = new ArrayList<>();
    viewModel = new OrderListViewModel(this);
    viewModel.init();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_ticketing_selection, container, false);
    binding.setViewModel(viewModel);
    return binding.getRoot();
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    adapter = new SelectionAdapter(context);
    binding.orderList.setLayoutManager(new LinearLayoutManager(getContext()));
    adapter.setListener(this::onOrderClicked);
    binding.orderList.setAdapter(adapter);
    viewModel.loadToday();
  }

  private void onOrderClicked(int position) {
    // The list shows the orders in reverse order
    activity.showOrderDetails(orders.get(orders.size() - 1 - position));
  }

  @Override
  public void showToast(int messageId) {
    showToast(getString(messageId));
  }

  @Override
  public void showPostOrders(List<PostOrderData> orders) {
    // Results that arrive after the activity starts finishing, or while the fragment is detached,
    // are ignored.
    if (activity.isFinishing() || !isAdded()) return;
    // Both branches clear the stored orders first, so an empty result also empties the list on
    // screen.
    if (!orders.isEmpty()) {
      this.orders.clear();
      this.orders.addAll(orders);
      populateList(this.orders);
    } else {
      this.orders.clear();
      adapter.setItems(new ArrayList<>());
    }
  }


  private void populateList(List<PostOrderData> orders) {
    List<SelectionItem> items = new ArrayList<>();
    for (int i = orders.size() - 1; i >= 0; i--) {
      PostOrderData order = orders.get(i);
      // A missing bonus total shows "-", otherwise the value is formatted with the currency_amount
      // string.
      String orderTotal = order.getBonusTotal() != null ? getString(R.string.currency_amount, "" + order.getBonusTotal()) : "-";
      SelectionItem item = new SelectionItem(order.getRestaurantName(), orderTotal,
          AppUtils.formatTimestamp(order.getLastUpdatedTime() * 1000L), order.getDeliveryStatus() != null ? order.getDeliveryStatus() : "-");
      items.add(item);
    }
    adapter.setItems(items);
  }

  @Override
  public String getScreenName() {
    return "order-history";
  }
}
