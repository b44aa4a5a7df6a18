// Stand-in for the app's backend (de-api host), written for this project: the bill check, the bill photo upload and the pickup ack of the live order flow.
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * POST /api/delivery_boy/check-bill (JSON CheckBillRequest: orderId, inputValue, billProvided,
 * inputType, verifyWithVendor): a bill entered for one of the partner's open orders is verified
 * when it is within the order's total_bill_value_tolerance of its bill; otherwise the issue is
 * BILL_MISMATCH, or BILL_NOT_PROVIDED for "no bill". POST /api/delivery_boy/file-upload and
 * file-upload-java (multipart "order_id" and the file): the bill photo is kept per order.
 * POST /api/delivery_boy/food-issue/feedback/{orderId}: the pickup ack after a blocker is noted.
 */
public final class Pickup {

    private static final Map<BackendState, Pickup> BY_STATE = Collections.synchronizedMap(new WeakHashMap<>());

    /** Per order id, the bill photo uploaded last. */
    private final Map<String, byte[]> photos = new HashMap<>();
    /** Per order id, the last bill check's input value (-1 for "no bill"). */
    private final Map<String, Double> checkedBills = new HashMap<>();
    private final Set<String> pickupAcks = new HashSet<>();

    private Pickup() {
    }

    public static Pickup of(BackendState state) {
        return BY_STATE.computeIfAbsent(state, s -> new Pickup());
    }

    static void register(Backend backend) {
        backend.route("POST", "/api/delivery_boy/check-bill", true, Pickup::checkBill);
        backend.route("POST", "/api/delivery_boy/file-upload", true, Pickup::upload);
        backend.route("POST", "/api/delivery_boy/file-upload-java", true, Pickup::upload);
        backend.route("POST", "/api/delivery_boy/food-issue/feedback/{orderId}", true, Pickup::pickupAck);
    }

    /** The bill photo last uploaded for the order, or null. */
    public synchronized byte[] photoOf(String orderId) {
        return photos.get(orderId);
    }

    /** The bill last checked for the order (-1 for "no bill"), or null. */
    public synchronized Double checkedBillOf(String orderId) {
        return checkedBills.get(orderId);
    }

    public synchronized boolean isPickupAcknowledged(String orderId) {
        return pickupAcks.contains(orderId);
    }

    static Reply checkBill(ApiExchange request) {
        JsonObject body;
        try {
            body = Json.GSON.fromJson(request.body(), JsonObject.class);
        } catch (RuntimeException e) {
            body = null;
        }
        String orderId = body == null ? null : Json.string(body, "orderId", null);
        if (orderId == null || !body.has("billProvided")) {
            return Reply.error(400, SignIn.MISSING_FIELD, "orderId and billProvided are required");
        }
        Orders.Order order = openOrderOf(request, orderId);
        if (order == null) {
            return Reply.error(400, Orders.NOT_YOURS, "Order " + orderId + " is not assigned to you");
        }
        boolean provided = Json.bool(body, "billProvided", false);
        double input = body.has("inputValue") ? body.get("inputValue").getAsDouble() : 0;
        double bill = Double.parseDouble(Json.string(order.record, "bill", "0"));
        double tolerance = Double.parseDouble(Json.string(order.record, "total_bill_value_tolerance", "0"));
        JsonObject data = new JsonObject();
        boolean verified = provided && Math.abs(input - bill) <= tolerance;
        data.addProperty("verificationStatus", verified);
        if (!verified) {
            data.addProperty("issueType", provided ? "BILL_MISMATCH" : "BILL_NOT_PROVIDED");
        }
        Pickup pickup = of(request.state);
        synchronized (pickup) {
            pickup.checkedBills.put(orderId, provided ? input : -1);
        }
        Backend.log("bill of order " + orderId + (provided ? " entered as " + input : " not provided") + ": "
                + (verified ? "verified" : data.get("issueType").getAsString()));
        return Reply.ok(verified ? "Bill verified" : "Bill not verified", data);
    }

    static Reply upload(ApiExchange request) {
        String type = request.header("Content-Type");
        Matcher boundary = type == null ? null : Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (boundary == null || !boundary.find()) {
            return Reply.error(400, SignIn.MISSING_FIELD, "a multipart body is required");
        }
        // ISO-8859-1 maps each byte to one char and back, so the file's bytes come out unchanged
        String body = new String(request.bodyBytes(), StandardCharsets.ISO_8859_1);
        String orderId = null;
        byte[] file = null;
        for (String part : body.split("--" + Pattern.quote(boundary.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            if (headers.contains("filename=")) {
                file = content.getBytes(StandardCharsets.ISO_8859_1);
            } else if (headers.contains("name=\"order_id\"")) {
                orderId = content.trim();
            }
        }
        if (orderId == null || file == null || file.length == 0) {
            return Reply.error(400, SignIn.MISSING_FIELD, "order_id and a file are required");
        }
        if (openOrderOf(request, orderId) == null) {
            return Reply.error(400, Orders.NOT_YOURS, "Order " + orderId + " is not assigned to you");
        }
        Pickup pickup = of(request.state);
        synchronized (pickup) {
            pickup.photos.put(orderId, file);
        }
        Backend.log("bill photo of order " + orderId + " stored (" + file.length + " bytes)");
        JsonObject data = new JsonObject();
        data.addProperty("order_id", orderId);
        data.addProperty("size", file.length);
        return Reply.ok("File uploaded", data);
    }

    static Reply pickupAck(ApiExchange request) {
        String orderId = request.path.substring(request.path.lastIndexOf('/') + 1);
        if (openOrderOf(request, orderId) == null) {
            return Reply.error(400, Orders.NOT_YOURS, "Order " + orderId + " is not assigned to you");
        }
        Pickup pickup = of(request.state);
        synchronized (pickup) {
            pickup.pickupAcks.add(orderId);
        }
        return Reply.ok("Feedback recorded", new JsonObject());
    }

    private static Orders.Order openOrderOf(ApiExchange request, String orderId) {
        Orders.Order order = Orders.of(request.state).order(orderId);
        return order != null && order.deId.equals(request.session().partner.id) && order.isOpen() ? order : null;
    }
}
