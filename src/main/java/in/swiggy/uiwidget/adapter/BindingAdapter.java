package in.swiggy.uiwidget.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items, each row inflated with data binding from the
 * AdapterConfig of its view type and bound by that config.
 */
public abstract class BindingAdapter<T> extends RecyclerView.Adapter<BindingAdapter.BindingHolder> {
    protected final List<T> items = new ArrayList<>();

    /**
     * The config whose layout and variables serve rows of the given view type.
     */
    protected abstract AdapterConfig<?> getConfig(int viewType);

    /**
     * Replaces all rows with the given items.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                getConfig(viewType).getLayout(), parent, false);
        return new BindingHolder(binding);
    }

    @Override
    public void onBindViewHolder(BindingHolder holder, int position) {
        getConfig(holder.getItemViewType()).bind(holder.binding, items.get(position));
    }

    /**
     * Keeps the row's binding so it can be rebound to another item.
     */
    public static class BindingHolder extends RecyclerView.ViewHolder {
        final ViewDataBinding binding;

        BindingHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
