// Stand-in for the app's backend (de-api host), written for this project: ratings and last-mile distance feedback per order.
package backend;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * update_ratings records, once per order and side, the partner's rating of the restaurant
 * (isRestaurantRating=true, after pickup) or of the customer (after delivery): 1 to 5 stars, the
 * comment and the issues picked, all in the query string. distance_feedback records, once per
 * order, whether the partner confirms the last-mile distance or disputes it (a JSON
 * LastMileFeedback). Orders are known here by their id only.
 */
public final class Feedback {

    /** The feedback is incomplete or was already given. */
    static final String REFUSED = "1";

    private static final Map<BackendState, Feedback> BY_STATE = Collections.synchronizedMap(new WeakHashMap<>());

    private final Map<String, JsonObject> ratings = new HashMap<>();
    private final Map<String, JsonObject> distances = new HashMap<>();

    static void register(Backend backend) {
        Feedback feedback = new Feedback();
        BY_STATE.put(backend.getState(), feedback);
        backend.route("POST", "/api/delivery_boy/update_ratings", true, feedback::rate);
        backend.route("POST", "/api/delivery_boy/distance_feedback", true, feedback::distance);
    }

    /** The feedback kept by this backend. */
    public static Feedback of(Backend backend) {
        return BY_STATE.get(backend.getState());
    }

    /** The rating given for the order's restaurant or customer, or null. */
    public synchronized JsonObject rating(String orderId, boolean restaurant) {
        JsonObject rating = ratings.get(orderId + (restaurant ? "/restaurant" : "/customer"));
        return rating == null ? null : rating.deepCopy();
    }

    /** The last-mile feedback given for the order, or null. */
    public synchronized JsonObject distance(String orderId) {
        JsonObject distance = distances.get(orderId);
        return distance == null ? null : distance.deepCopy();
    }

    synchronized Reply rate(ApiExchange request) {
        String orderId = request.param("orderId");
        boolean restaurant = Boolean.parseBoolean(request.param("isRestaurantRating"));
        int stars;
        try {
            stars = Integer.parseInt(request.param("rating"));
        } catch (NumberFormatException e) {
            stars = 0;
        }
        if (orderId == null || stars < 1 || stars > 5) {
            return Reply.error(400, REFUSED, "An order id and a rating of 1 to 5 stars are needed");
        }
        String key = orderId + (restaurant ? "/restaurant" : "/customer");
        if (ratings.containsKey(key)) {
            return Reply.error(400, REFUSED, "Order " + orderId + " is already rated");
        }
        JsonObject rating = new JsonObject();
        rating.addProperty("orderId", orderId);
        rating.addProperty("by", request.session().partner.id);
        rating.addProperty("rated", restaurant ? "restaurant" : "customer");
        rating.addProperty("rating", stars);
        rating.addProperty("comment", request.param("comment"));
        rating.addProperty("issues", request.param("issues"));
        ratings.put(key, rating);
        return Reply.ok("Thank you for the rating", rating.deepCopy());
    }

    synchronized Reply distance(ApiExchange request) {
        JsonObject sent;
        try {
            sent = Json.GSON.fromJson(request.body(), JsonObject.class);
        } catch (RuntimeException e) {
            sent = null;
        }
        String orderId = Json.string(sent, "order_id", null);
        if (orderId == null || orderId.isEmpty()) {
            return Reply.error(400, REFUSED, "An order id is needed");
        }
        if (distances.containsKey(orderId)) {
            return Reply.error(400, REFUSED, "Distance feedback for order " + orderId + " was already given");
        }
        boolean confirmed = Json.bool(sent, "de_last_mile_feedback", false);
        JsonObject distance = new JsonObject();
        distance.addProperty("orderId", orderId);
        distance.addProperty("by", request.session().partner.id);
        distance.addProperty("confirmed", confirmed);
        distance.addProperty("partnerKm", Json.string(sent, "calculated_last_mile", null));
        distance.addProperty("systemMetres", sent.has("system_last_mile") ? sent.get("system_last_mile").getAsDouble() : 0);
        distance.addProperty("message", Json.string(sent, "last_mile_mismatch_message", ""));
        distances.put(orderId, distance);
        return Reply.ok(confirmed ? "Distance confirmed" : "Distance dispute raised", confirmed ? "confirmed" : "disputed");
    }
}
