package in.swiggy.delivery.data.pojo;

/**
 * Empty request type with no fields or behaviour of its own.
 */
public class CallFmRequestModel {
}
