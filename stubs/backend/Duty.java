// Stand-in for the app's backend (de-api and kiosk hosts), written for this project: duty, logout and what the home screen sends.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Duty per partner: a partner whose contract is accepted is on duty from the sign-in (the OTP
 * answer's start_duty, which the app follows), until stop-duty; start-duty puts them back on and
 * hands them the orders waiting for them. Stopping duty is refused while an order is still to be
 * picked up, logging out while any order is open. Also the network feedback the app sends before
 * logging out, the day log it uploads (no session: the multipart "id" names the partner), and the
 * kiosk host's check, which the data file's "kiosk" section answers: the partners active on a
 * kiosk device.
 */
public final class Duty {

    /** Stop duty with an order not yet picked up. */
    static final String ORDER_TO_PICK_UP = "1";
    /** Log out with an open order. */
    static final String BETWEEN_ORDERS = "2";
    /** The kiosk check for a partner who is not active on a kiosk device. */
    static final String NOT_ON_KIOSK = "3";

    private static final Map<BackendState, Duty> BY_STATE = new WeakHashMap<>();

    /** A start or stop of duty, made in one session; a new session starts from the sign-in. */
    private static final class Spell {
        final String token;
        final boolean on;

        Spell(String token, boolean on) {
            this.token = token;
            this.on = on;
        }
    }

    private final BackendState state;
    private final Map<String, Spell> spells = new HashMap<>();
    private final Map<String, List<JsonElement>> networkFeedback = new HashMap<>();
    private final Map<String, List<String>> logUploads = new HashMap<>();
    private final Set<String> kioskActive = new HashSet<>();

    private Duty(BackendState state) {
        this.state = state;
        JsonElement kiosk = state.section("kiosk");
        if (kiosk != null && kiosk.isJsonObject() && kiosk.getAsJsonObject().has("activeDeIds")) {
            for (JsonElement id : kiosk.getAsJsonObject().getAsJsonArray("activeDeIds")) {
                kioskActive.add(id.getAsString());
            }
        }
    }

    public static Duty of(BackendState state) {
        synchronized (BY_STATE) {
            return BY_STATE.computeIfAbsent(state, Duty::new);
        }
    }

    static void register(Backend backend) {
        backend.route("POST", "/api/delivery_boy/start-duty", true, Duty::startDuty);
        backend.route("POST", "/api/delivery_boy/stop-duty", true, Duty::stopDuty);
        backend.route("POST", "/api/delivery_boy/logout", true, Duty::logout);
        backend.route("POST", "/api/delivery_boy/network_feedback", true, Duty::networkFeedback);
        backend.route("POST", "/api/delivery_boy/de-log-upload", false, Duty::logUpload);
        backend.route("POST", "/Swiggy_kiosk/v1/is_de_active", true, Duty::kioskCheck);
        Orders.register(backend);
    }

    synchronized boolean isOnDuty(Session session) {
        Spell spell = spells.get(session.partner.id);
        if (spell == null || !spell.token.equals(session.token)) {
            return session.partner.isLegalAccepted();
        }
        return spell.on;
    }

    /**
     * Whether the partner signed in with this token is on duty; false for a closed session.
     */
    public boolean isOnDuty(String token) {
        Session session = state.session(token);
        return session != null && isOnDuty(session);
    }

    private synchronized void set(Session session, boolean on) {
        spells.put(session.partner.id, new Spell(session.token, on));
        if (on) {
            LoginSessions.of(state).started(session.partner.id, state.now());
        } else {
            LoginSessions.of(state).stopped(session.partner.id, state.now());
        }
        Backend.log("DE " + session.partner.id + (on ? " on duty" : " off duty"));
    }

    /**
     * POST /api/delivery_boy/start-duty (lat_long, version): with the contract accepted the
     * partner is on duty and gets the orders waiting; "data" is the config, whose start_duty and
     * updated_bank_details tell the app where to go.
     */
    static Reply startDuty(ApiExchange request) {
        Session session = request.session();
        Duty duty = of(request.state);
        if (session.partner.isLegalAccepted()) {
            duty.set(session, true);
            Orders.of(request.state).assignWaiting(session.partner);
            return Reply.ok("Duty started", request.state.configFor(session));
        }
        return Reply.ok("Please accept the contract to start duty", request.state.configFor(session));
    }

    /**
     * POST /api/delivery_boy/stop-duty (lat_long): refused while an order is to be picked up.
     */
    static Reply stopDuty(ApiExchange request) {
        Session session = request.session();
        if (Orders.of(request.state).holdsOrderToPickUp(session.partner)) {
            return Reply.error(400, ORDER_TO_PICK_UP, "Pick up your orders before stopping duty");
        }
        of(request.state).set(session, false);
        return Reply.ok("Duty stopped", "");
    }

    /**
     * POST /api/delivery_boy/logout (lat_long): refused while an order is open; else ends duty
     * and the session, whose token gets 401 from then on.
     */
    static Reply logout(ApiExchange request) {
        Session session = request.session();
        if (!Orders.of(request.state).openOrders(session.partner).isEmpty()) {
            return Reply.error(400, BETWEEN_ORDERS, "You cannot log out between orders");
        }
        of(request.state).set(session, false);
        request.state.closeSession(session.token);
        Backend.log("DE " + session.partner.id + " logged out");
        return Reply.ok("Logged out", "");
    }

    /**
     * POST /api/delivery_boy/network_feedback (data: a JSON array of the app's pending network
     * reports): kept per partner.
     */
    static Reply networkFeedback(ApiExchange request) {
        String data = request.param("data");
        if (data == null) {
            return Reply.error(400, SignIn.MISSING_FIELD, "data is required");
        }
        JsonArray reports = Json.GSON.fromJson(data, JsonArray.class);
        Duty duty = of(request.state);
        synchronized (duty) {
            String id = request.session().partner.id;
            reports.forEach(duty.networkFeedback.computeIfAbsent(id, key -> new ArrayList<>())::add);
        }
        return Reply.ok(reports.size() + " report(s) received", "");
    }

    /**
     * POST /api/delivery_boy/de-log-upload (multipart: "id", and the log file): kept per
     * employee id.
     */
    static Reply logUpload(ApiExchange request) {
        Map<String, String> parts = multipart(request);
        String id = parts.get("id");
        String file = parts.get("file");
        if (id == null || file == null) {
            return Reply.error(400, SignIn.MISSING_FIELD, "id and a file are required");
        }
        if (request.state.partner(id) == null) {
            return Reply.error(404, SignIn.UNKNOWN_ID, "Employee ID " + id + " is not registered");
        }
        Duty duty = of(request.state);
        synchronized (duty) {
            duty.logUploads.computeIfAbsent(id, key -> new ArrayList<>()).add(file);
        }
        JsonObject data = new JsonObject();
        data.addProperty("bytes", file.getBytes(StandardCharsets.UTF_8).length);
        return Reply.ok("Log received", data);
    }

    /**
     * POST /Swiggy_kiosk/v1/is_de_active (id): 200 for a partner active on a kiosk device, 400
     * otherwise (the app then logs out).
     */
    static Reply kioskCheck(ApiExchange request) {
        String id = request.param("id");
        Duty duty = of(request.state);
        boolean active = id != null && id.equals(request.session().partner.id) && duty.kioskActive.contains(id);
        if (!active) {
            return Reply.error(400, NOT_ON_KIOSK, "DE " + id + " is not active on a kiosk device");
        }
        JsonObject data = new JsonObject();
        data.addProperty("active", true);
        return Reply.ok("Active", data);
    }

    public synchronized int logUploadsOf(String employeeId) {
        return logUploads.getOrDefault(employeeId, new ArrayList<>()).size();
    }

    public synchronized int networkReportsOf(String employeeId) {
        return networkFeedback.getOrDefault(employeeId, new ArrayList<>()).size();
    }

    /**
     * The parts of a multipart/form-data body: a field by its name, a file under "file".
     */
    private static Map<String, String> multipart(ApiExchange request) {
        Map<String, String> parts = new HashMap<>();
        String type = request.header("Content-Type");
        Matcher boundary = type == null ? null : Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (boundary == null || !boundary.find()) {
            return parts;
        }
        for (String part : request.body().split("--" + Pattern.quote(boundary.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (headers.contains("filename=")) {
                parts.put("file", content);
            } else if (name.find()) {
                parts.put(name.group(1), content);
            }
        }
        return parts;
    }
}
