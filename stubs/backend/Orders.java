// Stand-in for the app's backend (de-api host), written for this project: the orders handed to partners and their batch.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The orders of the data file's "orders" section. Each record holds the fields the app's
 * DeliveryOrder reads, plus "de_id", the partner it is for. An order waits until its partner is on
 * duty; then it is assigned (status "assigned", "ordered_time_in_seconds" stamped when the record
 * has none) and stays in the partner's batch until it is finished (delivered, rejected,
 * auto_rejected or cancelled). The batch call gives the open orders with their statuses, as the
 * app's BatchResponse / DeliveryBatch read them; order_ack records that the app took them.
 */
public final class Orders {

    /** The partner has no open order: the app takes it as "no batch" and marks itself free. */
    static final String NO_BATCH = "1";
    /** An acknowledged id is not an open order of this partner. */
    static final String NOT_YOURS = "2";

    static final List<String> FINISHED = Arrays.asList("delivered", "rejected", "auto_rejected", "cancelled");

    private static final Map<BackendState, Orders> BY_STATE = new WeakHashMap<>();

    /**
     * One order: its record as the data file gives it (with the stamped order time), whom it is
     * for, its status (null while waiting), when it was assigned and acknowledged, and its batch.
     */
    static final class Order {
        final String id;
        final String deId;
        final JsonObject record;
        String status;
        long assignedAt;
        long acknowledgedAt;
        long batchId;
        /** Whether the last status update came with geofence_breached=true. */
        boolean geofenceBreached;

        Order(JsonObject record) {
            this.record = record;
            this.id = Json.string(record, "order_id", null);
            this.deId = Json.string(record, "de_id", null);
            if (id == null || deId == null) {
                throw new IllegalArgumentException("order without order_id or de_id: " + record);
            }
            this.status = Json.string(record, "status", null);
            record.remove("status");
        }

        boolean isOpen() {
            return status != null && !FINISHED.contains(status);
        }
    }

    private final BackendState state;
    private final Map<String, Order> orders = new LinkedHashMap<>();
    /** Per partner: when their batch last changed (the batch's last_updated_time). */
    private final Map<String, Long> batchChangedAt = new HashMap<>();
    /** Per session token: the config the app was last told about, for update_configs. */
    private final Map<String, String> configSeen = new HashMap<>();
    private long nextBatchId = 1;

    private Orders(BackendState state) {
        this.state = state;
        JsonElement section = state.section("orders");
        if (section != null && section.isJsonArray()) {
            for (JsonElement record : section.getAsJsonArray()) {
                Order order = new Order(record.getAsJsonObject());
                orders.put(order.id, order);
            }
        }
    }

    /**
     * The orders of this backend, read from its seed data on first use.
     */
    public static Orders of(BackendState state) {
        synchronized (BY_STATE) {
            return BY_STATE.computeIfAbsent(state, Orders::new);
        }
    }

    static void register(Backend backend) {
        backend.route("GET", "/api/delivery_boy/batch", true, Orders::batch);
        backend.route("POST", "/api/delivery_boy/order_ack", true, Orders::acknowledge);
    }

    /**
     * GET /api/delivery_boy/batch?edit_time: an on-duty partner first gets the orders waiting for
     * them; then the open orders as one batch, or code "1" when there is none. The app itself
     * skips a batch whose last_updated_time is not newer than its edit_time.
     */
    static Reply batch(ApiExchange request) {
        Session session = request.session();
        Orders orders = of(request.state);
        if (Duty.of(request.state).isOnDuty(session)) {
            orders.assignWaiting(session.partner);
        }
        JsonObject batch = orders.batchFor(session);
        return batch == null ? Reply.error(200, NO_BATCH, "No orders assigned") : Reply.ok("OK", batch);
    }

    /**
     * POST /api/delivery_boy/order_ack (order_ids "a,b"): marks the partner's open orders as taken
     * by the app.
     */
    static Reply acknowledge(ApiExchange request) {
        String ids = request.param("order_ids");
        if (ids == null) {
            return Reply.error(400, SignIn.MISSING_FIELD, "order_ids is required");
        }
        return of(request.state).acknowledge(request.session().partner, ids.split(","));
    }

    private synchronized Reply acknowledge(Partner partner, String[] ids) {
        List<Order> acked = new ArrayList<>();
        for (String id : ids) {
            Order order = orders.get(id.trim());
            if (order == null || !order.deId.equals(partner.id) || !order.isOpen()) {
                return Reply.error(400, NOT_YOURS, "Order " + id.trim() + " is not assigned to you");
            }
            acked.add(order);
        }
        long now = state.now();
        for (Order order : acked) {
            if (order.acknowledgedAt == 0) {
                order.acknowledgedAt = now;
            }
        }
        Backend.log("DE " + partner.id + " acknowledged " + String.join(",", ids));
        return Reply.ok(acked.size() + " order(s) acknowledged", "");
    }

    /**
     * Assigns the partner's waiting orders, into the partner's open batch or a new one.
     */
    synchronized void assignWaiting(Partner partner) {
        long now = state.now();
        long batchId = 0;
        for (Order order : orders.values()) {
            if (order.deId.equals(partner.id) && order.isOpen()) {
                batchId = order.batchId;
            }
        }
        for (Order order : orders.values()) {
            if (order.deId.equals(partner.id) && order.status == null) {
                if (batchId == 0) {
                    batchId = nextBatchId++;
                }
                order.status = "assigned";
                order.assignedAt = now;
                order.batchId = batchId;
                if (!order.record.has("ordered_time_in_seconds")) {
                    order.record.addProperty("ordered_time_in_seconds", now / 1000);
                }
                batchChangedAt.put(partner.id, now);
                Backend.log("order " + order.id + " assigned to DE " + partner.id);
            }
        }
    }

    /**
     * The partner's open orders as the app's DeliveryBatch, or null when there is none.
     */
    synchronized JsonObject batchFor(Session session) {
        Partner partner = session.partner;
        List<Order> open = openOrders(partner);
        if (open.isEmpty()) {
            return null;
        }
        JsonArray records = new JsonArray();
        JsonArray statuses = new JsonArray();
        JsonArray sequence = new JsonArray();
        for (Order order : open) {
            records.add(order.record.deepCopy());
            statuses.add(statusMap(order.id, order.status));
        }
        for (Order order : open) {
            if (!"pickedup".equals(order.status) && !"reached".equals(order.status)) {
                sequence.add(statusMap(order.id, "pickedup"));
            }
        }
        for (Order order : open) {
            sequence.add(statusMap(order.id, "delivered"));
        }
        JsonObject batch = new JsonObject();
        batch.addProperty("batch_id", open.get(0).batchId);
        batch.addProperty("last_updated_time", batchChangedAt.getOrDefault(partner.id, 0L));
        batch.add("orders", records);
        batch.add("statuses", statuses);
        batch.add("sequence", sequence);
        batch.add("next_batch", JsonNull.INSTANCE);
        batch.addProperty("update_configs", configChanged(session));
        batch.addProperty("routing_flag", 0);
        return batch;
    }

    /**
     * True once after the partner's config changed since this session was last told about it
     * (the app then asks get-config); the first batch of a session sets the mark.
     */
    private boolean configChanged(Session session) {
        String config = Json.toJson(state.configFor(session));
        String seen = configSeen.put(session.token, config);
        return seen != null && !seen.equals(config);
    }

    synchronized List<Order> openOrders(Partner partner) {
        List<Order> open = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.deId.equals(partner.id) && order.isOpen()) {
                open.add(order);
            }
        }
        return open;
    }

    /**
     * True while the partner holds an order not yet picked up (assigned, confirmed or arrived).
     */
    synchronized boolean holdsOrderToPickUp(Partner partner) {
        for (Order order : openOrders(partner)) {
            if (!"pickedup".equals(order.status) && !"reached".equals(order.status)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject statusMap(String orderId, String status) {
        JsonObject map = new JsonObject();
        map.addProperty("order_id", orderId);
        map.addProperty("status", status);
        return map;
    }

    /**
     * Dispatch hands a new order (a record as the data file gives one) to its partner; it is
     * assigned with the partner's next batch while on duty.
     */
    public synchronized void dispatch(JsonObject record) {
        Order order = new Order(record.deepCopy());
        orders.put(order.id, order);
    }

    /** The order with this id, or null. */
    synchronized Order order(String orderId) {
        return orders.get(orderId);
    }

    /** Marks the partner's batch as changed now, so the app takes it again. */
    synchronized void batchChanged(String partnerId) {
        batchChangedAt.put(partnerId, state.now());
    }

    /** Whether the order's last status update was sent as a geofence breach. */
    public synchronized boolean breachedGeofence(String orderId) {
        Order order = orders.get(orderId);
        return order != null && order.geofenceBreached;
    }

    /** The order's status, or null while it waits or when there is no such order. */
    public synchronized String statusOf(String orderId) {
        Order order = orders.get(orderId);
        return order == null ? null : order.status;
    }

    public synchronized boolean isAcknowledged(String orderId) {
        Order order = orders.get(orderId);
        return order != null && order.acknowledgedAt != 0;
    }
}
