package in.swiggy.uiwidget.adapter;

import android.support.annotation.LayoutRes;

/**
 * Binding adapter that shows every item with one layout, the item set on one binding variable.
 */
public class SimpleBindingAdapter<T> extends BindingAdapter<T> {
    protected final AdapterConfig<T> config;

    public SimpleBindingAdapter(@LayoutRes int layout, int brVariableId) {
        this.config = new AdapterConfig<>(layout, brVariableId);
    }

    @Override
    protected AdapterConfig<?> getConfig(int viewType) {
        return config;
    }
}
