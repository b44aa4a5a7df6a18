/*
 * Result holder that exposes a status number, the loaded data or a failure.
 */
package in.swiggy.delivery.api;

public interface Resource<T> {
    int getStatus();

    T getData();

    Throwable getError();
}
