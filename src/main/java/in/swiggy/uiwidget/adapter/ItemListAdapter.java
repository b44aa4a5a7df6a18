package in.swiggy.uiwidget.adapter;

import android.support.annotation.LayoutRes;

import java.util.List;

/**
 * ItemAdapter that can also append items after the current rows.
 */
public class ItemListAdapter<T> extends ItemAdapter<T> {

    public ItemListAdapter(@LayoutRes int layout, int brVariableId) {
        super(layout, brVariableId);
    }

    public void addAll(List<T> newItems) {
        int start = items.size();
        items.addAll(newItems);
        notifyItemRangeInserted(start, newItems.size());
    }
}
