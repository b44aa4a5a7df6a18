/*
 * Shows a fixed list of OrderItem entries, each bound into the item_order_items_list layout
 * through data binding. The list is passed once to the constructor and there is no setter. Rows
 * change only if the caller changes that same list and notifies the adapter.
 */
package in.swiggy.delivery.view.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import in.swiggy.delivery.R;
import in.swiggy.delivery.data.pojo.OrderItem;
import in.swiggy.delivery.databinding.BaseOrderItemBinding;

import java.util.List;

public class OrderItemsAdapter extends RecyclerView.Adapter<OrderItemsAdapter.OrderItemViewHolder> {

    private List<OrderItem> items;

    /**
     * Stores the caller's list by reference. It must not be null, because getItemCount calls size
     * on it.
     */
    public OrderItemsAdapter(List<OrderItem> items) {
        this.items = items;
    }

    public OrderItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new OrderItemViewHolder((BaseOrderItemBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_order_items_list, parent, false));
    }

    public void bindItemHolder(OrderItemViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    class OrderItemViewHolder extends RecyclerView.ViewHolder {

        private BaseOrderItemBinding binding;

        OrderItemViewHolder(BaseOrderItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Only the OrderItem is set here; the layout's own bindings decide what is shown from it.
         */
        public void bind(OrderItem orderItem) {
            binding.setOrderItem(orderItem);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public OrderItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(OrderItemViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }
}
