// Stand-in for the app's backend (de-api host), written for this project: the status updates of the live order flow.
package backend;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * POST /api/delivery_boy/status_update (form fields status, order_id, data, lat_long, battery,
 * geofence_breached, params, gps_accuracy, as the app's DeliveryApi sends them): moves one of the
 * partner's open orders on, in the order new orders go: assigned, confirmed, arrived, pickedup,
 * reached, delivered. A new order (assigned) may instead be rejected or auto_rejected, which ends
 * it. Any other step is refused with code "1" and the order keeps its status. A delivered order
 * goes into the partner's History with the times of its steps and the amounts the app sent.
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

    /** Per order, the times of its steps and the amounts sent with them, for its History record. */
    private static final Map<Orders.Order, JsonObject> STEPS = Collections.synchronizedMap(new WeakHashMap<>());

    private OrderFlow() {
    }

    static void register(Backend backend) {
        backend.route("POST", "/api/delivery_boy/status_update", true, request -> statusUpdate(backend, request));
    }

    static Reply statusUpdate(Backend backend, ApiExchange request) {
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
            JsonObject data = recordStep(backend, request, order, status);
            order.geofenceBreached = "true".equals(request.param("geofence_breached"));
            orders.batchChanged(partner.id);
            Backend.log("order " + orderId + " of DE " + partner.id + " is " + status);
            return Reply.ok("Status updated to " + status, data);
        }
    }

    /**
     * Notes the step's time and the bill, pay or collect sent in "data"; a delivery goes to History.
     * The answer's data: for a delivery, the last mile ridden (metres of the partner's location
     * posts since the pickup) and, when it is off the order's restaurant-customer distance by more
     * than a tenth, a message saying so.
     */
    private static JsonObject recordStep(Backend backend, ApiExchange request, Orders.Order order, String status) {
        long now = request.state.now();
        JsonObject steps = STEPS.computeIfAbsent(order, o -> new JsonObject());
        steps.addProperty(status, now);
        steps.addProperty(status + "Metres", Locations.of(request.state).metresOf(order.deId));
        try {
            JsonObject data = Json.GSON.fromJson(request.param("data"), JsonObject.class);
            for (String amount : new String[]{"bill", "pay", "collect"}) {
                if (data != null && data.has(amount)) {
                    steps.add(amount, data.get(amount));
                }
            }
        } catch (RuntimeException notJson) {
            // data carries device details on the other steps
        }
        JsonObject answer = new JsonObject();
        if (!"delivered".equals(status)) {
            return answer;
        }
        double ridden = steps.get("deliveredMetres").getAsDouble()
                - (steps.has("pickedupMetres") ? steps.get("pickedupMetres").getAsDouble() : 0);
        double system = order.record.has("restaurant_customer_distance")
                ? order.record.get("restaurant_customer_distance").getAsDouble() : 0;
        answer.addProperty("lastMileDistance", ridden);
        if (Math.abs(ridden / 1000 - system) > system / 10) {
            answer.addProperty("lastMileMismatchMessage", String.format(java.util.Locale.US,
                    "You rode %.1f km from the restaurant, but this order's last mile is %.1f km. Is your distance right?",
                    ridden / 1000, system));
        }
        JsonObject record = new JsonObject();
        for (String key : new String[]{"order_id", "restaurant_name", "restaurant_address", "restaurant_area",
                "area_name", "first_mile", "last_mile", "trip_weight", "pay", "collect"}) {
            if (order.record.has(key)) {
                record.add(key, order.record.get(key));
            }
        }
        if (order.record.has("delivery_address")) {
            record.add("address", order.record.get("delivery_address"));
        }
        for (String amount : new String[]{"pay", "collect"}) {
            if (steps.has(amount)) {
                record.add(amount, steps.get(amount));
            }
        }
        record.addProperty("assigned", order.assignedAt);
        for (String step : new String[]{"arrived", "pickedup"}) {
            if (steps.has(step)) {
                record.add(step, steps.get(step));
            }
        }
        History.of(backend).delivered(order.deId, record, now);
        return answer;
    }
}
