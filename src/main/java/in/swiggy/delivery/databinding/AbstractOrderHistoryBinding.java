/*
 * Abstract binding base that holds the order list RecyclerView and a protected
 * OrderHistoryViewModel field. OrderHistoryBinding2 supplies the list from its mapped bindings and
 * stores the model through its own setViewModel.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import in.swiggy.delivery.viewmodel.OrderHistoryViewModel;

public abstract class AbstractOrderHistoryBinding extends ViewDataBinding {
	protected OrderHistoryViewModel viewModel;
	@NonNull
	public final RecyclerView orderList;

	protected AbstractOrderHistoryBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, RecyclerView orderList) {
		super(bindingComponent, root, localFieldCount);
		this.orderList = orderList;

	}
}
