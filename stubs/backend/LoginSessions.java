// Stand-in for the app's backend (de-api host), written for this project: the duty (login) sessions of a partner.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Each partner's duty sessions: a start-duty or a sign-in on duty opens one (started), a stop-duty
 * or logout closes the open one (stopped). Seeded from the data file's "loginSessions" section (per partner: daysAgo and
 * "HH:mm" start and end). login-history?startDate&amp;endDate (yyyy-MM-dd, both included) answers
 * the days in that range that have sessions, each session cut at midnight, with its minutes; a
 * session still open runs until now.
 */
public final class LoginSessions {

    private static final Map<BackendState, LoginSessions> BY_STATE = Collections.synchronizedMap(new WeakHashMap<>());

    private final BackendState state;
    /** Per partner, sessions as {start, end} millis; end 0 while open. */
    private final Map<String, List<long[]>> sessions = new LinkedHashMap<>();

    private LoginSessions(BackendState state) {
        this.state = state;
        JsonElement seed = state.section("loginSessions");
        JsonObject byPartner = seed != null && seed.isJsonObject() ? seed.getAsJsonObject() : new JsonObject();
        for (String partnerId : byPartner.keySet()) {
            for (JsonElement s : byPartner.getAsJsonArray(partnerId)) {
                JsonObject session = s.getAsJsonObject();
                long day = History.startOfDay(state.now());
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(day);
                c.add(Calendar.DATE, -Json.integer(session, "daysAgo", 0));
                long start = at(c, Json.string(session, "start", "00:00"));
                long end = at(c, Json.string(session, "end", "00:00"));
                sessions.computeIfAbsent(partnerId, id -> new ArrayList<>()).add(new long[]{start, end > start ? end : end + 86400_000L});
            }
        }
    }

    private static long at(Calendar day, String hhmm) {
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hhmm.split(":")[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(hhmm.split(":")[1]));
        return c.getTimeInMillis();
    }

    static void register(Backend backend) {
        LoginSessions login = new LoginSessions(backend.getState());
        BY_STATE.put(backend.getState(), login);
        backend.route("GET", "/api/delivery_boy/login-history", true, login::history);
    }

    /** The sessions of this backend, for the start-duty and stop-duty endpoints. */
    public static LoginSessions of(Backend backend) {
        return of(backend.getState());
    }

    static LoginSessions of(BackendState state) {
        return BY_STATE.get(state);
    }

    /** Start duty at time (millis): opens a session unless one is open. */
    public synchronized void started(String partnerId, long time) {
        List<long[]> list = sessions.computeIfAbsent(partnerId, id -> new ArrayList<>());
        if (list.isEmpty() || list.get(list.size() - 1)[1] != 0) {
            list.add(new long[]{time, 0});
        }
    }

    /** Stop duty at time (millis): closes the open session, if any. */
    public synchronized void stopped(String partnerId, long time) {
        List<long[]> list = sessions.get(partnerId);
        if (list != null && !list.isEmpty() && list.get(list.size() - 1)[1] == 0) {
            list.get(list.size() - 1)[1] = time;
        }
    }

    synchronized Reply history(ApiExchange request) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        long from;
        long to;
        try {
            from = format.parse(request.param("startDate")).getTime();
            to = format.parse(request.param("endDate")).getTime();
        } catch (ParseException | NullPointerException e) {
            return Reply.error(400, "1", "startDate and endDate (yyyy-MM-dd) are required");
        }
        long now = state.now();
        JsonArray days = new JsonArray();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(from);
        for (; day.getTimeInMillis() <= to; day.add(Calendar.DATE, 1)) {
            long start = day.getTimeInMillis();
            Calendar next = (Calendar) day.clone();
            next.add(Calendar.DATE, 1);
            long end = next.getTimeInMillis();
            JsonArray details = new JsonArray();
            long minutes = 0;
            for (long[] s : sessions.getOrDefault(request.session().partner.id, Collections.emptyList())) {
                long sEnd = s[1] == 0 ? now : s[1];
                long a = Math.max(s[0], start);
                long b = Math.min(sEnd, end);
                if (a < b) {
                    JsonObject detail = new JsonObject();
                    detail.addProperty("start_time", a);
                    if (s[1] != 0 || b < sEnd) {
                        detail.addProperty("end_time", b);
                    }
                    detail.addProperty("duration", (b - a) / 60000);
                    minutes += (b - a) / 60000;
                    details.add(detail);
                }
            }
            if (details.size() > 0) {
                JsonObject item = new JsonObject();
                item.addProperty("date", start);
                item.addProperty("logged_in_time_for_day_minutes", minutes);
                item.add("login_details", details);
                days.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("login_details_day", days);
        return Reply.ok("OK", data);
    }
}
