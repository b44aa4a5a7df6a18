package in.swiggy.uiwidget.adapter;

import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;
import android.util.SparseArray;

import in.swiggy.uiwidget.listener.Callback2;
import in.swiggy.uiwidget.listener.ViewCallback;

/**
 * Ties one item class to the data-binding layout that shows it and the binding variable that
 * receives the item, plus the extra variables and callbacks given to each of its rows.
 */
public class AdapterConfig<T> {
    private final Class<T> itemClass;
    @LayoutRes
    private final int layout;
    private final int brVariableId;
    private final SparseArray<Object> variables = new SparseArray<>();
    private Callback2<T> clickListener;
    private ViewCallback<T> viewCallback;

    public AdapterConfig(Class<T> itemClass, @LayoutRes int layout, int brVariableId) {
        this.itemClass = itemClass;
        this.layout = layout;
        this.brVariableId = brVariableId;
    }

    /**
     * For the single-layout adapters: Object.class makes the config take every item.
     */
    @SuppressWarnings("unchecked")
    AdapterConfig(@LayoutRes int layout, int brVariableId) {
        this((Class<T>) Object.class, layout, brVariableId);
    }

    /**
     * The value is set on every row under the given binding variable id, next to the item.
     */
    public void setVariable(int variableId, Object value) {
        variables.put(variableId, value);
    }

    /**
     * Called with the row's item when the row is clicked.
     */
    public void setClickListener(Callback2<T> clickListener) {
        this.clickListener = clickListener;
    }

    public void setItemClickListener(Callback2<T> clickListener) {
        setClickListener(clickListener);
    }

    public void setCallback(Callback2<T> clickListener) {
        setClickListener(clickListener);
    }

    /**
     * Called with the row's root view and item each time a row is bound, for what the layout
     * does not bind itself (images, text styling).
     */
    public void setViewCallback(ViewCallback<T> viewCallback) {
        this.viewCallback = viewCallback;
    }

    public void setCallback(ViewCallback<T> viewCallback) {
        setViewCallback(viewCallback);
    }

    /**
     * True when items of the given class are shown with this config, subclasses included.
     */
    public boolean supports(Class<?> type) {
        return itemClass.isAssignableFrom(type);
    }

    public boolean containsType(Class<?> type) {
        return supports(type);
    }

    @LayoutRes
    int getLayout() {
        return layout;
    }

    /**
     * Sets the item and the extra variables, wires the callbacks, then binds at once so the row
     * is complete before it is shown.
     */
    @SuppressWarnings("unchecked")
    void bind(ViewDataBinding binding, Object item) {
        final T value = (T) item;
        binding.setVariable(brVariableId, value);
        for (int i = 0; i < variables.size(); i++) {
            binding.setVariable(variables.keyAt(i), variables.valueAt(i));
        }
        if (clickListener != null) {
            binding.getRoot().setOnClickListener(view -> clickListener.onResult(value));
        }
        if (viewCallback != null) {
            viewCallback.onResult(binding.getRoot(), value);
        }
        binding.executePendingBindings();
    }
}
