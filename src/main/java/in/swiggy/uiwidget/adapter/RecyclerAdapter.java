package in.swiggy.uiwidget.adapter;

import java.util.List;

/**
 * Binding adapter for mixed items: each item is shown with the first AdapterConfig that supports
 * its class, and the config's index is the row's view type.
 */
public class RecyclerAdapter<T> extends BindingAdapter<T> {
    private final AdapterConfig<? extends T>[] configs;

    @SafeVarargs
    public RecyclerAdapter(AdapterConfig<? extends T>... configs) {
        this.configs = configs;
    }

    /**
     * An item that no config supports cannot be shown and fails here.
     */
    @Override
    public int getItemViewType(int position) {
        Class<?> type = items.get(position).getClass();
        for (int i = 0; i < configs.length; i++) {
            if (configs[i].supports(type)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No AdapterConfig for " + type.getName());
    }

    @Override
    protected AdapterConfig<?> getConfig(int viewType) {
        return configs[viewType];
    }

    public void addItems(List<T> newItems) {
        int start = items.size();
        items.addAll(newItems);
        notifyItemRangeInserted(start, newItems.size());
    }

    /**
     * Same as setItems: the rows become exactly the given items.
     */
    public void updateItems(List<T> newItems) {
        setItems(newItems);
    }

    public void clearItems() {
        clear();
    }
}
