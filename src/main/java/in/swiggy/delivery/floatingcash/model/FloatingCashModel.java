package in.swiggy.delivery.floatingcash.model;

/**
 * Marks an item that the widget library's RecyclerAdapter can show. The adapter picks each item's
 * layout by its class, so the interface declares nothing.
 */
public interface FloatingCashModel {
}
