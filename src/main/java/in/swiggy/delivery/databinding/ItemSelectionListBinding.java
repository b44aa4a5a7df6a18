/*
 * Holds typed references to a selectable row, an arrow image plus code, name, detail and summary
 * texts, and one SelectionItem variable that a subclass binds. The constructor hands the binding
 * component, root and local field count to ViewDataBinding, then stores the resolved views in
 * final public fields.
 */
package in.swiggy.delivery.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import in.swiggy.delivery.data.pojo.SelectionItem;

/**
 * Base binding of the item_selection_list row, one selectable entry with its code, name, detail and
 * summary texts. SelectionItemBinding fills it from the SelectionItem set through setItem.
 */
public abstract class ItemSelectionListBinding extends ViewDataBinding {
    @NonNull
    public final ImageView arrow;
    @NonNull
    public final TextView codeText;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView detailText;
    @NonNull
    public final TextView summaryText;

    /**
     * Nullable, so the subclass's binding code must handle a row with no item. Being protected, it
     * is reachable from subclasses and from classes in this package.
     */
    @Nullable
    protected SelectionItem item;

    protected ItemSelectionListBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            ImageView arrow,
            TextView codeText,
            TextView nameText,
            TextView detailText,
            TextView summaryText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.arrow = arrow;
        this.codeText = codeText;
        this.nameText = nameText;
        this.detailText = detailText;
        this.summaryText = summaryText;
    }

    public abstract void setItem(@Nullable SelectionItem item);
}
