// Stand-in for the app's backend (de-api host), written for this project: shift slot sign-up.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The data file's "slots" section: the same slots are offered on each of the next "days" days.
 * get_de_sign_up_slots answers, as a bare array, one entry per day: its "date" as the app labels
 * it ("dd MMM") and its "slots" by start time (epoch milliseconds) with the partner's attendance
 * (0 no, 1 maybe, 2 yes; defaultAttendance until the partner answers), "disable_at" (HHMM) and
 * "slot_name". update_de_sign_up_slots takes the form field "data",
 * {"date": "dd MMM", "attendance": {"&lt;start&gt;": 0|1|2, ...}}, and records it; a request that
 * names no slot, a slot of another day or a day not offered is refused, and so is a change to a
 * slot of today past its disable_at.
 */
final class Slots {

    /** The request is not a sign-up that can be recorded. */
    static final String REFUSED = "1";

    private final JsonObject data;
    private final Map<String, Map<Long, Integer>> attendance = new HashMap<>();

    private Slots(JsonObject data) {
        this.data = data;
    }

    static void register(Backend backend) {
        JsonElement section = backend.getState().section("slots");
        Slots slots = new Slots(section == null ? new JsonObject() : section.getAsJsonObject());
        backend.route("GET", "/api/delivery_boy/get_de_sign_up_slots", true, slots::list);
        backend.route("POST", "/api/delivery_boy/update_de_sign_up_slots", true, slots::update);
    }

    /** The days offered from now, by their label, each with its slots by start time. */
    private Map<String, Map<Long, JsonObject>> offered(long now) {
        Map<String, Map<Long, JsonObject>> days = new LinkedHashMap<>();
        SimpleDateFormat label = new SimpleDateFormat("dd MMM");
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(now);
        for (int i = 0; i < Json.integer(data, "days", 7); i++) {
            Map<Long, JsonObject> slots = new LinkedHashMap<>();
            for (JsonElement element : data.has("slots") ? data.getAsJsonArray("slots") : new JsonArray()) {
                JsonObject slot = element.getAsJsonObject();
                int start = Integer.parseInt(Json.string(slot, "start", "0000"));
                Calendar at = (Calendar) day.clone();
                at.set(Calendar.HOUR_OF_DAY, start / 100);
                at.set(Calendar.MINUTE, start % 100);
                at.set(Calendar.SECOND, 0);
                at.set(Calendar.MILLISECOND, 0);
                slots.put(at.getTimeInMillis(), slot);
            }
            days.put(label.format(new Date(day.getTimeInMillis())), slots);
            day.add(Calendar.DATE, 1);
        }
        return days;
    }

    synchronized Reply list(ApiExchange request) {
        Map<Long, Integer> mine = attendance.getOrDefault(request.session().partner.id, new HashMap<>());
        JsonArray days = new JsonArray();
        for (Map.Entry<String, Map<Long, JsonObject>> day : offered(request.state.now()).entrySet()) {
            JsonObject slots = new JsonObject();
            for (Map.Entry<Long, JsonObject> slot : day.getValue().entrySet()) {
                JsonObject out = new JsonObject();
                out.addProperty("attendance", mine.getOrDefault(slot.getKey(), Json.integer(data, "defaultAttendance", 0)));
                out.addProperty("disable_at", Json.integer(slot.getValue(), "disableAt", 0));
                out.addProperty("slot_name", Json.string(slot.getValue(), "name", ""));
                slots.add(String.valueOf(slot.getKey()), out);
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("date", day.getKey());
            entry.add("slots", slots);
            days.add(entry);
        }
        return Reply.bare(days);
    }

    synchronized Reply update(ApiExchange request) {
        JsonObject signUp;
        try {
            signUp = Json.GSON.fromJson(request.param("data"), JsonObject.class);
        } catch (RuntimeException e) {
            signUp = null;
        }
        if (signUp == null) {
            return Reply.error(400, REFUSED, "No sign-up was sent");
        }
        long now = request.state.now();
        String date = Json.string(signUp, "date", "");
        JsonObject chosen = Json.object(signUp, "attendance");
        if (chosen.size() == 0) {
            return Reply.error(400, REFUSED, "No slot chosen for " + date);
        }
        Map<Long, JsonObject> slots = offered(now).get(date);
        if (slots == null) {
            return Reply.error(400, REFUSED, date + " is not open for sign-up");
        }
        Map<Long, Integer> mine = attendance.computeIfAbsent(request.session().partner.id, id -> new HashMap<>());
        Map<Long, Integer> changes = new HashMap<>();
        Calendar clock = Calendar.getInstance();
        clock.setTimeInMillis(now);
        int hhmm = clock.get(Calendar.HOUR_OF_DAY) * 100 + clock.get(Calendar.MINUTE);
        boolean today = date.equals(offered(now).keySet().iterator().next());
        for (String key : chosen.keySet()) {
            Long start;
            int value;
            try {
                start = Long.valueOf(key);
                value = chosen.get(key).getAsInt();
            } catch (RuntimeException e) {
                return Reply.error(400, REFUSED, "Not a slot: " + key);
            }
            JsonObject slot = slots.get(start);
            if (slot == null || value < 0 || value > 2) {
                return Reply.error(400, REFUSED, "Not a slot of " + date + ": " + key + "=" + chosen.get(key));
            }
            int before = mine.getOrDefault(start, Json.integer(data, "defaultAttendance", 0));
            if (today && hhmm >= Json.integer(slot, "disableAt", 0) && value != before) {
                return Reply.error(400, REFUSED, Json.string(slot, "name", key) + " is closed for changes today");
            }
            changes.put(start, value);
        }
        mine.putAll(changes);
        Backend.log("DE " + request.session().partner.id + " signed up for " + date + ": " + changes);
        return Reply.ok("Sign up updated", date);
    }
}
