/*
 * Body contract that ResponseCallback checks: a success flag plus a code and a message.
 */
package in.swiggy.delivery.api;

public interface ApiResult {
    boolean isSuccess();

    String getCode();

    String getMessage();
}
