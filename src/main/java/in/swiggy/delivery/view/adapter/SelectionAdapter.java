/*
 * Lists SelectionItem rows from item_selection_list, colours each row's summary text by its order
 * status, and reports taps by position to an optional listener. The colours are resolved once from
 * the context at construction. setItems copies the rows into the adapter's own list and refreshes
 * the whole list.
 */
package in.swiggy.delivery.view.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.swiggy.delivery.R;
import in.swiggy.delivery.data.pojo.SelectionItem;
import in.swiggy.delivery.databinding.ItemSelectionListBinding;

import java.util.ArrayList;
import java.util.List;

public class SelectionAdapter extends RecyclerView.Adapter {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private List<SelectionItem> items;
    private OnItemClickListener listener;
    /**
     * Colour values are cached in the constructor, so binding never goes back to resources.
     */
    private int greenColor;
    private int redColor;
    private int defaultStatusColor;

    public SelectionAdapter(Context context) {
        items = new ArrayList<>();
        greenColor = context.getResources().getColor(R.color.green);
        redColor = context.getResources().getColor(R.color.red);
        defaultStatusColor = context.getResources().getColor(R.color.list_status_color);
    }

    /**
     * Copying keeps the adapter's list independent of the caller's. A null argument makes addAll
     * throw.
     */
    public void setItems(List<SelectionItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemSelectionListBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_selection_list, parent, false);
        return new SelectionViewHolder(binding);
    }

    /**
     * The cast holds because onCreateViewHolder creates only SelectionViewHolder instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SelectionViewHolder) holder).bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class SelectionViewHolder extends RecyclerView.ViewHolder {

        private ItemSelectionListBinding binding;

        private SelectionViewHolder(ItemSelectionListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(SelectionItem item, int position) {
            binding.setItem(item);
            // The position is fixed when the row is bound, while the listener field is read at tap
            // time. A tap made with no listener set does nothing.
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            // Status is matched ignoring case. "Closed" or "RESOLVED" turns the text green,
            // "rejected" turns it red, and anything else, null included, gets the default colour.
            // A colour is set in every branch, so a recycled row never keeps the previous row's
            // colour.
            if ("closed".equalsIgnoreCase(item.getOrderStatus()) || "resolved".equalsIgnoreCase(item.getOrderStatus())) {
                binding.summaryText.setTextColor(greenColor);
            } else if ("rejected".equalsIgnoreCase(item.getOrderStatus())) {
                binding.summaryText.setTextColor(redColor);
            } else {
                binding.summaryText.setTextColor(defaultStatusColor);
            }
        }
    }
}
