/*
 * Each instance gets a distinct id from a static AtomicInteger counter, 1 for the first one
 * created, and hasChildren is true only when getChildren returns a non-null, non-empty list.
 */
package in.swiggy.delivery.data.pojo;

import in.swiggy.delivery.floatingcash.model.FloatingCashModel;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class GroupItem<T, Child> implements FloatingCashModel {

    private static final AtomicInteger idCounter = new AtomicInteger(0);
    private final int id = idCounter.incrementAndGet();

    public abstract List<Child> getChildren();

    public boolean hasChildren() {
        return getChildren() != null && !getChildren().isEmpty();
    }

    public int getId() {
        return id;
    }
}
