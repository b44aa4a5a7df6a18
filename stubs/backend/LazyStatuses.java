// Stand-in for the app's backend (de-api host), written for this project: the lazy status updates the app syncs when the network returns.
package backend;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * POST /api/delivery_boy/lazy_status_update (data: the JSON of an order's bill, pay and collect
 * with its order_id and lat_long): kept per open order of the partner, the latest replacing the
 * earlier.
 */
public final class LazyStatuses {

    private static final Map<BackendState, LazyStatuses> BY_STATE = new WeakHashMap<>();

    private final Map<String, JsonObject> statuses = new HashMap<>();

    private LazyStatuses() {
    }

    public static LazyStatuses of(BackendState state) {
        synchronized (BY_STATE) {
            return BY_STATE.computeIfAbsent(state, s -> new LazyStatuses());
        }
    }

    static void register(Backend backend) {
        backend.route("POST", "/api/delivery_boy/lazy_status_update", true, LazyStatuses::lazyStatus);
    }

    static Reply lazyStatus(ApiExchange request) {
        String data = request.param("data");
        JsonObject status = data == null ? null : Json.GSON.fromJson(data, JsonObject.class);
        String orderId = status == null ? null : Json.string(status, "order_id", null);
        if (orderId == null) {
            return Reply.error(400, SignIn.MISSING_FIELD, "data with an order_id is required");
        }
        Orders.Order order = Orders.of(request.state).order(orderId);
        if (order == null || !order.deId.equals(request.session().partner.id) || !order.isOpen()) {
            return Reply.error(400, Orders.NOT_YOURS, "Order " + orderId + " is not assigned to you");
        }
        LazyStatuses statuses = of(request.state);
        synchronized (statuses) {
            statuses.statuses.put(orderId, status);
        }
        return Reply.ok("Status received", orderId);
    }

    /** The last lazy status of the order, or null. */
    public synchronized JsonObject statusOf(String orderId) {
        return statuses.get(orderId);
    }
}
