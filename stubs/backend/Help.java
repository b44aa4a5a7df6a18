// Stand-in for the app's backend (de-api host), written for this project: help on an order, customer-not-reachable, calls to the field manager and the rating of the help.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Help requests and their messages per order, the customer-not-reachable (CNR) process of an
 * order, and the field-manager calls, over the "help" section of the data file. A partner asks
 * for help on an order (POST help); while that request is open, another one on the same order is
 * answered BAD_REQUEST. The hub answers and resolves a request through answerHelp, which also
 * queues the de_assistance push that FCM would carry; the partner rates a resolved request once
 * (assistance-feedback). A request with the action CNR opens the order's CNR: its steps show as
 * their time comes, and it ends when the partner closes it, which resolves the request.
 * Tickets.register adds the ticket endpoints.
 */
public final class Help {

    private static final Map<Backend, Help> BY_BACKEND = Collections.synchronizedMap(new WeakHashMap<>());
    static final String PENDING = "PENDING";
    static final String RESOLVED = "RESOLVED";
    static final String BAD_REQUEST = "BAD_REQUEST";

    /** A help request on an order, and the messages exchanged on it, oldest first. */
    private static final class Request {
        final String partnerId;
        final String orderId;
        final String action;
        final String reason;
        String status = PENDING;
        Integer rating;
        final List<JsonObject> messages = new ArrayList<>();

        Request(String partnerId, String orderId, String action, String reason) {
            this.partnerId = partnerId;
            this.orderId = orderId;
            this.action = action;
            this.reason = reason;
        }
    }

    /** The CNR of an order: when it opened, and when the partner closed it (0 while open). */
    private static final class Cnr {
        final long openedAt;
        long closedAt;

        Cnr(long openedAt) {
            this.openedAt = openedAt;
        }
    }

    private final BackendState state;
    private final JsonObject answers;
    private final JsonObject cnrProcess;
    private final Map<String, List<Request>> requests = new LinkedHashMap<>();
    private final Map<String, Cnr> cnrs = new LinkedHashMap<>();
    private final List<String> fmCalls = new ArrayList<>();
    private final List<String> helpAsked = new ArrayList<>();
    private Tickets tickets;
    private final Map<String, List<Map<String, String>>> pushes = new LinkedHashMap<>();

    private Help(BackendState state) {
        this.state = state;
        JsonElement section = state.section("help");
        JsonObject help = section != null && section.isJsonObject() ? section.getAsJsonObject() : new JsonObject();
        this.answers = Json.object(help, "answers");
        this.cnrProcess = Json.object(help, "cnr");
    }

    static void register(Backend backend) {
        Help help = new Help(backend.getState());
        BY_BACKEND.put(backend, help);
        backend.route("POST", "/api/delivery_boy/help", true, help::askForHelp);
        backend.route("GET", "/api/delivery_boy/get-assistance-details/{order_id}", true, help::assistanceDetails);
        backend.route("POST", "/api/delivery_boy/assistance-feedback", true, help::rateHelp);
        backend.route("POST", "/api/delivery_boy/call-fm/{order_id}/{reason}", true, help::callFm);
        backend.route("GET", "/api/delivery_boy/cnr/{order_id}", true, help::cnrStates);
        backend.route("POST", "/api/delivery_boy/cnr/close_cnr/{order_id}", true, help::closeCnr);
        help.tickets = Tickets.register(backend);
    }

    /** The help desk of a backend, for the hub's side of the conversation. */
    public static Help of(Backend backend) {
        return BY_BACKEND.get(backend);
    }

    /** The backend's tickets, for the hub's side. */
    public Tickets tickets() {
        return tickets;
    }

    /** The path's segment at index from the end (0 is the last one). */
    static String segment(ApiExchange request, int fromEnd) {
        String[] parts = request.path.split("/");
        return parts[parts.length - 1 - fromEnd];
    }

    // ---- the hub's side ----

    /**
     * The hub answers the latest help request on the order, resolving it or not, and the answer is
     * pushed to the partner. False when nobody asked for help on the order.
     */
    public synchronized boolean answerHelp(String orderId, String message, boolean resolve) {
        Request request = latest(orderId);
        if (request == null) {
            return false;
        }
        if (resolve) {
            request.status = RESOLVED;
        }
        JsonObject answer = hubMessage(request, message);
        Map<String, String> push = new LinkedHashMap<>();
        push.put("action", "de_assistance");
        push.put("showNotification", "false");
        push.put("message", Json.toJson(answer));
        pushes.computeIfAbsent(request.partnerId, p -> new ArrayList<>()).add(push);
        return true;
    }

    /** The FCM data messages sent to the partner since the last call, oldest first. */
    public synchronized List<Map<String, String>> takePushes(String partnerId) {
        List<Map<String, String>> sent = pushes.remove(partnerId);
        return sent == null ? new ArrayList<>() : sent;
    }

    /** The partner's rating of the latest help on the order (1 helped, 0 not), or null. */
    public synchronized Integer ratingOf(String orderId) {
        Request request = latest(orderId);
        return request == null ? null : request.rating;
    }

    /** The help requests received so far, refused ones too, as "order: action". */
    public synchronized List<String> helpAsked() {
        return new ArrayList<>(helpAsked);
    }

    /** The field-manager calls bridged so far, as "order: reason". */
    public synchronized List<String> fmCalls() {
        return new ArrayList<>(fmCalls);
    }

    // ---- endpoints ----

    /**
     * POST help, a flat JSON body: order_id, action, reason (the reason chosen), option_selected
     * (the action's name). The answer is the hub's first reply, as text.
     */
    synchronized Reply askForHelp(ApiExchange request) {
        JsonObject body = Json.GSON.fromJson(request.body(), JsonObject.class);
        String orderId = Json.string(body, "order_id", null);
        String action = Json.string(body, "action", null);
        if (orderId == null || orderId.isEmpty() || action == null || action.isEmpty()) {
            return Reply.error(400, "1", "Order and action are required");
        }
        helpAsked.add(orderId + ": " + action);
        String reason = Json.string(body, "reason", null);
        String option = Json.string(body, "option_selected", null);
        Request open = latest(orderId);
        if (open != null && PENDING.equals(open.status)) {
            String text = "Your request on this order is still open: " + (open.reason != null ? open.reason : open.action);
            return Reply.ok(text, answer(text, BAD_REQUEST));
        }
        Request created = new Request(request.session().partner.id, orderId, action, reason);
        requests.computeIfAbsent(orderId, o -> new ArrayList<>()).add(created);
        JsonObject asked = message(created, reason != null ? reason : action, "DE");
        asked.addProperty("option_selected", option);
        created.messages.add(asked);
        if ("CNR".equalsIgnoreCase(action)) {
            Cnr cnr = cnrs.get(orderId);
            if (cnr == null || cnr.closedAt != 0) {
                cnrs.put(orderId, new Cnr(state.now()));
            }
        }
        String text = Json.string(answers, action.toUpperCase(), Json.string(answers, "default", "Request received"));
        hubMessage(created, text);
        Backend.log("help on order " + orderId + ": " + action + " (" + reason + ")");
        return Reply.ok(text, answer(text, PENDING));
    }

    /** GET get-assistance-details/{order_id}: the hub's latest message on the order. */
    synchronized Reply assistanceDetails(ApiExchange request) {
        Request latest = latest(segment(request, 0));
        JsonObject last = null;
        for (int i = latest == null ? -1 : latest.messages.size() - 1; i >= 0 && last == null; i--) {
            if (!"DE".equals(Json.string(latest.messages.get(i), "from", ""))) {
                last = latest.messages.get(i);
            }
        }
        if (last == null) {
            return Reply.error(404, "2", "No help was asked on this order");
        }
        return Reply.ok("OK", last);
    }

    /** POST assistance-feedback {orderId, feedBack}: rates the resolved help once. */
    synchronized Reply rateHelp(ApiExchange request) {
        JsonObject body = Json.GSON.fromJson(request.body(), JsonObject.class);
        Request latest = latest(Json.string(body, "orderId", null));
        if (latest == null) {
            return Reply.error(404, "2", "No help was asked on this order");
        }
        if (!RESOLVED.equals(latest.status)) {
            return Reply.error(400, "3", "The help on this order is not resolved yet");
        }
        if (latest.rating != null) {
            return Reply.error(400, "4", "You have rated this help already");
        }
        latest.rating = Json.integer(body, "feedBack", 0) == 1 ? 1 : 0;
        return Reply.ok("Thanks for the feedback", "");
    }

    /** POST call-fm/{order_id}/{reason}: the bridge call to the partner's field manager. */
    synchronized Reply callFm(ApiExchange request) {
        String call = segment(request, 1) + ": " + segment(request, 0);
        fmCalls.add(call);
        Backend.log("field manager call for " + request.session().partner.id + ", order " + call);
        return Reply.ok("Your field manager is being connected", "");
    }

    /**
     * GET cnr/{order_id}: the steps so far, the seconds left before the wait ends (terminalTime),
     * and, while it is open, the texts of closing it.
     */
    synchronized Reply cnrStates(ApiExchange request) {
        String orderId = segment(request, 0);
        Cnr cnr = cnrs.get(orderId);
        if (cnr == null) {
            return Reply.error(404, "2", "The customer is not marked unreachable on this order");
        }
        long now = state.now();
        long end = cnr.closedAt != 0 ? cnr.closedAt : now;
        JsonArray states = new JsonArray();
        JsonArray steps = cnrProcess.has("steps") ? cnrProcess.getAsJsonArray("steps") : new JsonArray();
        for (JsonElement element : steps) {
            JsonObject step = element.getAsJsonObject();
            long at = cnr.openedAt + Json.integer(step, "after", 0) * 1000L;
            if (at <= end) {
                states.add(cnrState(step, at));
            }
        }
        JsonObject data = new JsonObject();
        long waitEnds = cnr.openedAt + Json.integer(cnrProcess, "waitSeconds", 600) * 1000L;
        if (cnr.closedAt != 0) {
            states.add(cnrState(Json.object(cnrProcess, "closed"), cnr.closedAt));
            data.addProperty("terminalTime", 0);
        } else {
            data.addProperty("terminalTime", Math.max(0, (waitEnds - now) / 1000));
            data.add("cancellationOption", Json.object(cnrProcess, "cancellationOption"));
        }
        data.add("cnrStates", states);
        return Reply.ok("OK", data);
    }

    /** POST cnr/close_cnr/{order_id}: the partner reached the customer; the CNR help is resolved. */
    synchronized Reply closeCnr(ApiExchange request) {
        String orderId = segment(request, 0);
        Cnr cnr = cnrs.get(orderId);
        if (cnr == null) {
            return Reply.error(404, "2", "The customer is not marked unreachable on this order");
        }
        if (cnr.closedAt != 0) {
            return Reply.error(400, "3", "This request is closed already");
        }
        cnr.closedAt = state.now();
        Request latest = latest(orderId);
        if (latest != null && "CNR".equalsIgnoreCase(latest.action)) {
            latest.status = RESOLVED;
            hubMessage(latest, Json.string(Json.object(cnrProcess, "closed"), "title", "Closed"));
        }
        return Reply.ok("The request is closed", "");
    }

    // ---- helpers ----

    private Request latest(String orderId) {
        List<Request> list = orderId == null ? null : requests.get(orderId);
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** A message in the app's AssistanceNotification shape; "source" carries the request status. */
    private JsonObject message(Request request, String text, String from) {
        JsonObject message = new JsonObject();
        message.addProperty("order_id", request.orderId);
        message.addProperty("message", text);
        message.addProperty("desc", text);
        message.addProperty("source", request.status);
        message.addProperty("from", from);
        message.addProperty("at", state.now());
        return message;
    }

    private JsonObject hubMessage(Request request, String text) {
        JsonObject message = message(request, text, "HUB");
        request.messages.add(message);
        return message;
    }

    private static JsonObject answer(String text, String status) {
        JsonObject data = new JsonObject();
        data.addProperty("type", "Text");
        data.addProperty("text", text);
        data.addProperty("description", text);
        data.addProperty("requestStatus", status);
        return data;
    }

    private static JsonObject cnrState(JsonObject step, long at) {
        JsonObject cnrState = new JsonObject();
        cnrState.addProperty("title", Json.string(step, "title", ""));
        cnrState.addProperty("subTitle", Json.string(step, "subTitle", ""));
        cnrState.addProperty("status", Json.string(step, "status", "CALLING"));
        cnrState.addProperty("label", new SimpleDateFormat("hh:mm a").format(new Date(at)));
        return cnrState;
    }
}
