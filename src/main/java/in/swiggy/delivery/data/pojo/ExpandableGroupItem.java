/*
 * Adds an observable expanded flag, false at first, to GroupItem; setExpanded updates the same
 * ObservableBoolean in place, so data-binding observers of getExpanded see each change.
 */
package in.swiggy.delivery.data.pojo;

import android.databinding.ObservableBoolean;

public abstract class ExpandableGroupItem<T, Child> extends GroupItem<T, Child> {

    private ObservableBoolean expanded = new ObservableBoolean(false);

    public ObservableBoolean getExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded.set(expanded);
    }
}
