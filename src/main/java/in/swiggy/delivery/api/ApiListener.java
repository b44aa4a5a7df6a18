/*
 * Binds a query type to ResponseCallback's success and error Listener contract.
 */
package in.swiggy.delivery.api;

public interface ApiListener<QueryParam, V> extends ResponseCallback.Listener<V> {
}
