/*
 * Shows a list of OrderDetails rows in a RecyclerView, each inflated from item_history with data
 * binding. The list starts empty, so no rows show until setItems supplies one. Each bind hands the
 * row's OrderDetails to a view model held by the row's binding.
 */
package in.swiggy.delivery.view.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import in.swiggy.delivery.R;
import in.swiggy.delivery.databinding.ItemHistoryBinding;
import in.swiggy.delivery.models.OrderDetails;
import in.swiggy.delivery.viewmodel.TicketDetailViewModel;

import java.util.Collections;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    private List<OrderDetails> items = Collections.emptyList();

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        ItemHistoryBinding binding;

        public HistoryViewHolder(ItemHistoryBinding binding) {
            // The holder's itemView is the binding's containerLayout view, not the binding root.
            super(binding.containerLayout);
            this.binding = binding;
        }

        /**
         * The first bind on a holder creates its TicketDetailViewModel. Later binds, after the row
         * is recycled, reuse that view model and only swap in the new item.
         */
        void bind(OrderDetails item) {
            if (binding.getViewModel() == null) {
                binding.setViewModel(new TicketDetailViewModel(item, itemView.getContext()));
            } else {
                binding.getViewModel().setTicketItem(item);
            }
        }
    }

    public HistoryViewHolder createItemHolder(ViewGroup parent, int viewType) {
        ItemHistoryBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_history, parent, false);
        return new HistoryViewHolder(binding);
    }

    public void bindItemHolder(HistoryViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    /**
     * Keeps the given list by reference instead of copying it, then redraws every row. The list
     * must not be null, because getItemCount calls size on it.
     */
    public void setItems(List<OrderDetails> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
