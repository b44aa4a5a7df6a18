package in.swiggy.uiwidget.adapter;

import android.support.annotation.LayoutRes;

import in.swiggy.uiwidget.listener.Callback2;

/**
 * Single-layout binding adapter whose rows report a click with their item.
 */
public class ItemAdapter<T> extends SimpleBindingAdapter<T> {

    public ItemAdapter(@LayoutRes int layout, int brVariableId) {
        super(layout, brVariableId);
    }

    public void setCallback(Callback2<T> callback) {
        config.setClickListener(callback);
    }
}
