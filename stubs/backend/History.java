// Stand-in for the app's backend (de-api host), written for this project: the order history of a partner.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The orders each partner delivered, from the data file's "history" section (each delivery's day
 * as days before today and its event times as "HH:mm" of that day, so the seed always lies in the
 * last two weeks), and the ones the live flow reports through delivered(). Order history for a
 * date (old form, v2 and v3) and one past order (getOrder) are answered from them; an order's pay
 * is computed by Incentives from its distance and the rules.
 */
public final class History {

    private static final Map<Backend, History> BY_BACKEND = Collections.synchronizedMap(new WeakHashMap<>());

    private final BackendState state;
    /** Per partner id, the deliveries oldest first, each with its event times in millis. */
    private final Map<String, List<JsonObject>> deliveries = new LinkedHashMap<>();
    private Incentives incentives;

    private History(BackendState state) {
        this.state = state;
        JsonElement section = state.section("history");
        JsonObject byPartner = section != null && section.isJsonObject() ? section.getAsJsonObject() : new JsonObject();
        long now = state.now();
        for (String partnerId : byPartner.keySet()) {
            for (JsonElement record : byPartner.getAsJsonArray(partnerId)) {
                add(partnerId, fromSeed(record.getAsJsonObject(), now));
            }
        }
    }

    static void register(Backend backend) {
        History history = new History(backend.getState());
        BY_BACKEND.put(backend, history);
        backend.route("GET", "/api/delivery_boy/order-history/", true, history::oldHistory);
        backend.route("GET", "/api/delivery_boy/order-history/{date}", true, history::oldHistory);
        backend.route("GET", "/api/delivery_boy/order-history/v2/{date}", true, history::postOrders);
        backend.route("GET", "/api/delivery_boy/order-history/v3/{date}", true, history::postOrders);
        backend.route("GET", "/api/delivery_boy/getOrder/{order_id}", true, history::getOrder);
    }

    /** The history of this backend, for the live-order flow and the incentives. */
    public static History of(Backend backend) {
        return BY_BACKEND.get(backend);
    }

    void setIncentives(Incentives incentives) {
        this.incentives = incentives;
    }

    /**
     * Records an order the partner delivered at time (millis). orderJson holds what is known of
     * it under the names of this section: order_id (required), restaurant_name,
     * restaurant_address, restaurant_area, area_name, address, first_mile and last_mile (km),
     * trip_weight, pay, collect, and assigned/arrived/pickedup (millis; the delivery time when
     * absent).
     */
    public synchronized void delivered(String partnerId, JsonObject orderJson, long time) {
        JsonObject order = orderJson.deepCopy();
        order.addProperty("delivered", time);
        for (String event : new String[]{"assigned", "arrived", "pickedup"}) {
            if (!order.has(event)) {
                order.addProperty(event, time);
            }
        }
        add(partnerId, order);
    }

    /** The partner's deliveries, oldest first (copies). */
    synchronized List<JsonObject> deliveriesOf(String partnerId) {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject order : deliveries.getOrDefault(partnerId, Collections.emptyList())) {
            copy.add(order.deepCopy());
        }
        return copy;
    }

    private void add(String partnerId, JsonObject order) {
        List<JsonObject> list = deliveries.computeIfAbsent(partnerId, id -> new ArrayList<>());
        list.add(order);
        list.sort((a, b) -> Long.compare(a.get("delivered").getAsLong(), b.get("delivered").getAsLong()));
    }

    private static JsonObject fromSeed(JsonObject seed, long now) {
        JsonObject order = seed.deepCopy();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(now);
        day.add(Calendar.DATE, -Json.integer(seed, "daysAgo", 0));
        order.remove("daysAgo");
        for (String event : new String[]{"assigned", "arrived", "pickedup", "delivered"}) {
            String[] hm = Json.string(seed, event, "00:00").split(":");
            day.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
            day.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            order.addProperty(event, day.getTimeInMillis());
        }
        return order;
    }

    /** The deliveries on the calendar day of date ("yyyy-MM-dd"; today when empty), or null for a bad date. */
    private List<JsonObject> onDay(String partnerId, String date) {
        long start;
        try {
            start = date.isEmpty() ? startOfDay(state.now()) : new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            return null;
        }
        long end = startOfDay(start + 36 * 3600_000L);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject order : deliveriesOf(partnerId)) {
            long at = order.get("delivered").getAsLong();
            if (at >= start && at < end) {
                out.add(order);
            }
        }
        return out;
    }

    static long startOfDay(long millis) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    private static String dateIn(String path) {
        String last = path.substring(path.lastIndexOf('/') + 1);
        return last;
    }

    /** GET order-history/{date}: data {"0": order, "1": ...} with the events as "yyyy-MM-dd HH:mm:ss". */
    Reply oldHistory(ApiExchange request) {
        List<JsonObject> orders = onDay(request.session().partner.id, dateIn(request.path));
        if (orders == null) {
            return Reply.error(400, "1", "Bad date " + dateIn(request.path));
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        JsonObject data = new JsonObject();
        for (int i = 0; i < orders.size(); i++) {
            JsonObject order = orders.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("order_id", Json.string(order, "order_id", ""));
            item.addProperty("restaurant_name", Json.string(order, "restaurant_name", ""));
            item.addProperty("restaurant_address", Json.string(order, "restaurant_address", ""));
            item.addProperty("restaurant_area", Json.string(order, "restaurant_area", ""));
            item.addProperty("address", Json.string(order, "address", ""));
            item.addProperty("calculated_last_mile", Json.string(order, "last_mile", "0"));
            JsonArray events = new JsonArray();
            for (String event : new String[]{"assigned", "confirmed", "arrived", "pickedup", "delivered"}) {
                JsonObject e = new JsonObject();
                e.addProperty("event", event);
                String key = event.equals("confirmed") ? "assigned" : event;
                e.addProperty("time", format.format(new Date(order.get(key).getAsLong())));
                events.add(e);
            }
            item.add("events", events);
            data.add(String.valueOf(i), item);
        }
        return Reply.ok("OK", data);
    }

    /** GET order-history/v2|v3/{date}: data [PostOrderData], oldest first. */
    Reply postOrders(ApiExchange request) {
        String partnerId = request.session().partner.id;
        List<JsonObject> orders = onDay(partnerId, dateIn(request.path));
        if (orders == null) {
            return Reply.error(400, "1", "Bad date " + dateIn(request.path));
        }
        JsonArray data = new JsonArray();
        for (JsonObject order : orders) {
            data.add(postOrder(partnerId, order));
        }
        return Reply.ok("OK", data);
    }

    /** GET getOrder/{order_id}: data PostOrderData of one of the partner's orders. */
    Reply getOrder(ApiExchange request) {
        String partnerId = request.session().partner.id;
        String orderId = dateIn(request.path);
        for (JsonObject order : deliveriesOf(partnerId)) {
            if (orderId.equals(Json.string(order, "order_id", null))) {
                return Reply.ok("OK", postOrder(partnerId, order));
            }
        }
        return Reply.error(404, Reply.NOT_FOUND, "No order " + orderId + " in your history");
    }

    private JsonObject postOrder(String partnerId, JsonObject order) {
        long assigned = order.get("assigned").getAsLong();
        long arrived = order.get("arrived").getAsLong();
        long pickedup = order.get("pickedup").getAsLong();
        long delivered = order.get("delivered").getAsLong();
        JsonObject item = new JsonObject();
        item.addProperty("order_id", Json.string(order, "order_id", ""));
        item.addProperty("restaurant_name", Json.string(order, "restaurant_name", ""));
        item.addProperty("area_name", Json.string(order, "area_name", ""));
        item.addProperty("delivery_status", "delivered");
        item.addProperty("last_updated_time", delivered / 1000);
        item.addProperty("assigned_time", String.valueOf(assigned));
        item.addProperty("arrived_time", String.valueOf(arrived));
        item.addProperty("pickedup_time", String.valueOf(pickedup));
        item.addProperty("delivered_time", String.valueOf(delivered));
        item.add("pay", order.get("pay"));
        item.add("collect", order.get("collect"));
        item.add("trip_weight", order.get("trip_weight"));
        item.addProperty("first_mile", Double.parseDouble(Json.string(order, "first_mile", "0")));
        item.addProperty("restaurant_customer_distance", Double.parseDouble(Json.string(order, "last_mile", "0")));
        item.addProperty("first_mile_duration_in_secs", (arrived - assigned) / 1000);
        item.addProperty("last_mile_duration_in_secs", (delivered - pickedup) / 1000);
        item.addProperty("de_wait_time", (pickedup - arrived) / 60000.0);
        Incentives.OrderEarning earning = incentives.earningOf(partnerId, Json.string(order, "order_id", ""));
        item.addProperty("bonusTotal", (double) earning.pay);
        JsonArray postDeliver = new JsonArray();
        for (Incentives.Bonus bonus : earning.bonuses) {
            JsonObject b = new JsonObject();
            b.addProperty("RuleName", bonus.rule);
            b.addProperty("Description", bonus.description);
            b.addProperty("Bonus", String.valueOf(bonus.amount));
            postDeliver.add(b);
        }
        JsonObject incentiveData = new JsonObject();
        incentiveData.add("post_deliver", postDeliver);
        item.add("incentive_data", incentiveData);
        return item;
    }
}
