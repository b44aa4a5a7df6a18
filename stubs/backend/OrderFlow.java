// Stand-in for the app's backend (de-api host), written for this project: the status updates of the live order flow (jobs C2-C19).
package backend;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * POST /api/delivery_boy/status_update (form fields status, order_id, data, lat_long, battery,
 * geofence_breached, params, gps_accuracy, as the app's DeliveryApi sends them): moves one of the
 * partner's open orders on, in the order new orders go: assigned, confirmed, arrived, pickedup,
 * reached, delivered. A new order (assigned) may instead be rejected or auto_rejected, which ends
 * it. Any other step is refused with code "1" and the order keeps its status.
 */
public final class OrderFlow {

    /** The step is not the next one from the order's status. */
    static final String WRONG_STATE = "1";

    private static final Map<String, List<String>> NEXT = new HashMap<>();

    static {
        NEXT.put("assigned", Arrays.asList("confirmed", "rejected", "auto_rejected"));
        NEXT.put("confirmed", Arrays.asList("arrived"));
        NEXT.put("arrived", Arrays.asList("pickedup"));
        NEXT.put("pickedup", Arrays.asList("reached"));
        NEXT.put("reached", Arrays.asList("delivered"));
    }

    private OrderFlow() {
    }

    static void register(Backend backend) {
        backend.route("POST", "/api/delivery_boy/status_update", true, OrderFlow::statusUpdate);
    }

    static Reply statusUpdate(ApiExchange request) {
        String status = request.param("status");
        String orderId = request.param("order_id");
        if (status == null || orderId == null) {
            return Reply.error(400, SignIn.MISSING_FIELD, "status and order_id are required");
        }
        Orders orders = Orders.of(request.state);
        Partner partner = request.session().partner;
        synchronized (orders) {
            Orders.Order order = orders.order(orderId);
            if (order == null || !order.deId.equals(partner.id) || !order.isOpen()) {
                return Reply.error(400, Orders.NOT_YOURS, "Order " + orderId + " is not assigned to you");
            }
            if (!NEXT.getOrDefault(order.status, Arrays.asList()).contains(status)) {
                return Reply.error(200, WRONG_STATE, "Order " + orderId + " is " + order.status + ", cannot be " + status);
            }
            order.status = status;
            orders.batchChanged(partner.id);
            Backend.log("order " + orderId + " of DE " + partner.id + " is " + status);
        }
        return Reply.ok("Status updated to " + status, new com.google.gson.JsonObject());
    }
}
