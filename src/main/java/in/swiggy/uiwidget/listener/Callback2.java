/*
 * Single-method callback that delivers one result object of type T.
 */
package in.swiggy.uiwidget.listener;

public interface Callback2<T> {
    void onResult(T resultObject);
}
