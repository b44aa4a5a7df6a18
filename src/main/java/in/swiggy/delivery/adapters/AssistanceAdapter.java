/*
 * Shows assistance chat items in a RecyclerView, choosing a sent or received bubble layout for
 * each item. setItems replaces the adapter's own list and redraws. getItemViewType returns each
 * item's source, which onCreateViewHolder passes to inflateViewHolder to pick the layout and
 * binding type. onBindViewHolder then hands the item to the holder, which wraps it in an
 * ItemWrapper and sets it as the binding's assistanceViewModel variable.
 */
package in.swiggy.delivery.adapters;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.swiggy.delivery.R;
import in.swiggy.delivery.data.pojo.AssistanceItem;
import in.swiggy.delivery.databinding.AssistanceBinding2;
import in.swiggy.delivery.databinding.AssistanceSummaryBinding;
import in.swiggy.delivery.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AssistanceAdapter extends RecyclerView.Adapter {

    /**
     * Owned by the adapter: setItems copies into it, so later changes to the caller's list do not
     * show until setItems is called again.
     */
    private List<AssistanceItem> items = new ArrayList<>();

    public AssistanceAdapter() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);

    }

    public void setItems(List<AssistanceItem> items) {
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public AssistanceViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Source 0 gives the sent layout with AssistanceSummaryBinding; any other source value,
        // for example 1 or 2, falls through to the received layout with AssistanceBinding2.
        if (viewType == 0) {
            AssistanceSummaryBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.item_assistance_chat_sent, parent, false);
            return new AssistanceViewHolder(binding);
        }
        AssistanceBinding2 binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_assistance_chat_received, parent, false);
        return new AssistanceViewHolder(binding);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AssistanceViewHolder) holder).bind(items.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // The item's source doubles as the view type, so it must agree with the 0 versus non-zero
        // split in inflateViewHolder.
        return items.get(position).getSource();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    private class AssistanceViewHolder extends RecyclerView.ViewHolder {

        /**
         * Typed as the common base so one holder class serves both layouts; bind checks the
         * concrete type before setting the variable.
         */
        private ViewDataBinding binding;

        private AssistanceViewHolder(AssistanceBinding2 binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private AssistanceViewHolder(AssistanceSummaryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(AssistanceItem item) {
            // INVISIBLE rather than GONE keeps the row's space, so an item with a null or empty
            // description leaves a blank gap in the chat.
            if (AppUtils.isNullOrEmpty(item.getDescription())) {
                binding.getRoot().setVisibility(View.INVISIBLE);
            } else {
                binding.getRoot().setVisibility(View.VISIBLE);
            }
            if (binding instanceof AssistanceBinding2) {
                ((AssistanceBinding2) binding).setAssistanceViewModel(new AssistanceAdapter.ItemWrapper(item));
            } else if (binding instanceof AssistanceSummaryBinding) {
                ((AssistanceSummaryBinding) binding).setAssistanceViewModel(new AssistanceAdapter.ItemWrapper(item));
            }
        }
    }

    /**
     * Gives the layouts a public item field to read; the constructor is private, so only the
     * holder creates wrappers, one per bind.
     */
    public class ItemWrapper {
        public AssistanceItem item;

        private ItemWrapper(AssistanceItem item) {
            this.item = item;
        }
    }
}
