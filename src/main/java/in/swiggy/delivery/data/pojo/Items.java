/*
 * Wraps a varargs array of items as one FloatingCashModel; the array reference is kept as passed,
 * not copied.
 */
package in.swiggy.delivery.data.pojo;

import in.swiggy.delivery.floatingcash.model.FloatingCashModel;

import java.io.Serializable;

public class Items<T> implements FloatingCashModel, Serializable {
    private final T[] items;

    public Items(T... items) {
        this.items = items;
    }

    public T[] getItems() {
        return items;
    }
}
