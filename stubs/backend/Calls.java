// Stand-in for the app's backend (de-api host), written for this project: calls to the customer bridged by the server and call-back requests on an order.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * POST /api/delivery_boy/call_customer (order_id, reason: the option the partner picked, call_to:
 * the customer's number) bridges a call between the partner's phone and the customer on one of the
 * partner's open orders; POST /api/delivery_boy/callme/{orderId} (reason) asks the operations
 * desk to call the partner back about an open order. Each is kept in the order it came; a call on
 * an order that is not the partner's open one is refused with Orders.NOT_YOURS.
 */
public final class Calls {

    private static final Map<Backend, Calls> BY_BACKEND = new WeakHashMap<>();

    private final List<String> bridged = new ArrayList<>();
    private final List<String> callBacks = new ArrayList<>();

    private Calls() {
    }

    static void register(Backend backend) {
        Calls calls = new Calls();
        BY_BACKEND.put(backend, calls);
        backend.route("POST", "/api/delivery_boy/call_customer", true, calls::callCustomer);
        backend.route("POST", "/api/delivery_boy/callme/{orderId}", true, calls::callMe);
    }

    public static Calls of(Backend backend) {
        return BY_BACKEND.get(backend);
    }

    /** The bridged calls so far, as "order: partner phone -> customer number (reason)". */
    public synchronized List<String> bridged() {
        return new ArrayList<>(bridged);
    }

    /** The call-back requests so far, as "order: partner id (reason)". */
    public synchronized List<String> callBacks() {
        return new ArrayList<>(callBacks);
    }

    synchronized Reply callCustomer(ApiExchange request) {
        String orderId = request.param("order_id");
        Orders.Order order = openOrder(request, orderId);
        if (order == null) {
            return Reply.error(400, Orders.NOT_YOURS, "Order " + orderId + " is not assigned to you");
        }
        String to = request.param("call_to") != null ? request.param("call_to") : Json.string(order.record, "customer_phone", "");
        String call = orderId + ": " + request.session().partner.phone + " -> " + to + " (" + request.param("reason") + ")";
        bridged.add(call);
        Backend.log("bridged call " + call);
        return Reply.ok("Connecting your call to the customer", new com.google.gson.JsonObject());
    }

    synchronized Reply callMe(ApiExchange request) {
        String orderId = Help.segment(request, 0);
        if (openOrder(request, orderId) == null) {
            return Reply.error(400, Orders.NOT_YOURS, "Order " + orderId + " is not assigned to you");
        }
        String callBack = orderId + ": " + request.session().partner.id + " (" + request.param("reason") + ")";
        callBacks.add(callBack);
        Backend.log("call back requested " + callBack);
        return Reply.ok("We will call you back shortly", new com.google.gson.JsonObject());
    }

    private static Orders.Order openOrder(ApiExchange request, String orderId) {
        Orders.Order order = orderId == null ? null : Orders.of(request.state).order(orderId);
        return order != null && order.deId.equals(request.session().partner.id) && order.isOpen() ? order : null;
    }
}
