// Stand-in for the app's backend (de-api and de-incentive hosts), written for this project: incentives, rate card and weekly earnings.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Earnings computed from the partner's deliveries (History) and the data file's "incentives"
 * section: each order pays "orderPay" base plus perKm for each last-mile km; a "slot" rule adds
 * its bonus to each order delivered in its time slot ("HHmm" to "HHmm"); a "commitment" rule of
 * scope Day or Week pays once, at the order that reaches its "orders" count in that day or
 * Monday-to-Sunday week. "surges" are minutes from now; "deductions" are per partner, dated by
 * the order they name. The legacy routes (/api/deIncentive/{type}/{range}) need a session; the
 * earnings routes carry the partner's id as Authorization, as the app sends them.
 */
final class Incentives {

    /** One bonus a rule paid: when, for which order. */
    static final class Bonus {
        final String rule;
        final String description;
        final String scope;
        final int amount;
        final long time;
        final String orderId;

        Bonus(JsonObject rule, long time, String orderId) {
            this.rule = Json.string(rule, "rule_name", "");
            this.description = Json.string(rule, "description", "");
            this.scope = Json.string(rule, "scope", "Day");
            this.amount = Json.integer(rule, "bonus", 0);
            this.time = time;
            this.orderId = orderId;
        }
    }

    /** An order's pay and the slot bonuses it earned. */
    static final class OrderEarning {
        int pay;
        final List<Bonus> bonuses = new ArrayList<>();
    }

    private final BackendState state;
    private final History history;
    private final JsonObject section;

    private Incentives(BackendState state, History history) {
        this.state = state;
        this.history = history;
        JsonElement seed = state.section("incentives");
        this.section = seed != null && seed.isJsonObject() ? seed.getAsJsonObject() : new JsonObject();
    }

    static void register(Backend backend) {
        History history = History.of(backend);
        Incentives incentives = new Incentives(backend.getState(), history);
        history.setIncentives(incentives);
        for (String type : new String[]{"day", "week", "month", "ratecard"}) {
            backend.route("GET", "/api/deIncentive/" + type + "/", true, incentives::legacy);
        }
        backend.route("GET", "/api/deIncentive/{type}/{range}", true, incentives::legacy);
        backend.route("GET", "/api/alchemist/deIncentive/v2/earnings", false, incentives::earnings);
        backend.route("GET", "/api/alchemist/deIncentive/v2/earnings/week/{weekIndex}", false, incentives::week);
    }

    // ---- the computation ----

    private JsonArray rules() {
        return section.has("rules") ? section.getAsJsonArray("rules") : new JsonArray();
    }

    private static int hhmm(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.HOUR_OF_DAY) * 100 + c.get(Calendar.MINUTE);
    }

    static long mondayOf(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(History.startOfDay(millis));
        while (c.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            c.add(Calendar.DATE, -1);
        }
        return c.getTimeInMillis();
    }

    /** Every bonus the partner earned, in time order. */
    List<Bonus> bonuses(String partnerId) {
        List<Bonus> out = new ArrayList<>();
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject order : history.deliveriesOf(partnerId)) {
            long at = order.get("delivered").getAsLong();
            String orderId = Json.string(order, "order_id", "");
            int dayCount = counts.merge("D" + History.startOfDay(at), 1, Integer::sum);
            int weekCount = counts.merge("W" + mondayOf(at), 1, Integer::sum);
            for (JsonElement r : rules()) {
                JsonObject rule = r.getAsJsonObject();
                String type = Json.string(rule, "type", "slot");
                if (type.equals("slot")) {
                    int time = hhmm(at);
                    if (time >= Json.integer(rule, "timeSlotStart", 0) && time < Json.integer(rule, "timeSlotEnd", 2400)) {
                        out.add(new Bonus(rule, at, orderId));
                    }
                } else if (type.equals("commitment")) {
                    int count = "Week".equals(Json.string(rule, "scope", "Day")) ? weekCount : dayCount;
                    if (count == Json.integer(rule, "orders", 0)) {
                        out.add(new Bonus(rule, at, orderId));
                    }
                }
            }
        }
        return out;
    }

    OrderEarning earningOf(String partnerId, String orderId) {
        OrderEarning earning = new OrderEarning();
        JsonObject pay = Json.object(section, "orderPay");
        for (JsonObject order : history.deliveriesOf(partnerId)) {
            if (orderId.equals(Json.string(order, "order_id", null))) {
                double km = Double.parseDouble(Json.string(order, "last_mile", "0"));
                earning.pay = Json.integer(pay, "base", 0) + (int) Math.round(km * Json.integer(pay, "perKm", 0));
            }
        }
        for (Bonus bonus : bonuses(partnerId)) {
            if (orderId.equals(bonus.orderId) && "slot".equals(typeOf(bonus.rule))) {
                earning.bonuses.add(bonus);
            }
        }
        return earning;
    }

    private String typeOf(String ruleName) {
        for (JsonElement r : rules()) {
            if (ruleName.equals(Json.string(r.getAsJsonObject(), "rule_name", null))) {
                return Json.string(r.getAsJsonObject(), "type", "slot");
            }
        }
        return "";
    }

    private static int total(List<Bonus> bonuses, long from, long to) {
        int sum = 0;
        for (Bonus bonus : bonuses) {
            sum += bonus.time >= from && bonus.time < to ? bonus.amount : 0;
        }
        return sum;
    }

    private static long daysBefore(long day, int days) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(day);
        c.add(Calendar.DATE, -days);
        return c.getTimeInMillis();
    }

    // ---- legacy incentives (Incentive_Activity) ----

    private static int number(String text, int fallback) {
        try {
            return text == null || text.isEmpty() ? fallback : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * day/{n}: the bonuses of the day n-1 days back (n empty: today), {Total, details}. week/: the
     * last 7 days, "1" today .. "7"; week/{n}: the Monday week n-1 weeks back, "1" its last day (today
     * for the current one); only days with bonuses. month/: the 4 Monday weeks, "1" the current.
     * ratecard/: {Rules, Surges}.
     */
    Reply legacy(ApiExchange request) {
        String[] parts = request.path.split("/", -1);
        String type = parts[3];
        int range = number(parts.length > 4 ? parts[4] : "", 0);
        if (range < 0) {
            return Reply.error(400, "1", "Bad range");
        }
        List<Bonus> bonuses = bonuses(request.session().partner.id);
        long today = History.startOfDay(state.now());
        JsonObject data = new JsonObject();
        switch (type) {
            case "day": {
                long day = daysBefore(today, Math.max(range, 1) - 1);
                long next = daysBefore(day, -1);
                JsonArray details = new JsonArray();
                for (Bonus bonus : bonuses) {
                    if (bonus.time >= day && bonus.time < next) {
                        JsonObject item = new JsonObject();
                        item.addProperty("RuleName", bonus.rule);
                        item.addProperty("Bonus", String.valueOf(bonus.amount));
                        item.addProperty("TimeStamp", bonus.time);
                        details.add(item);
                    }
                }
                data.addProperty("Total", String.valueOf(total(bonuses, day, next)));
                data.add("details", details);
                return Reply.ok("OK", data);
            }
            case "week": {
                long first = range == 0 ? daysBefore(today, 6) : daysBefore(mondayOf(today), 7 * (range - 1));
                long last = range <= 1 ? today : daysBefore(first, -6);
                int sum = 0;
                for (int i = 1; i <= 7; i++) {
                    long day = daysBefore(last, i - 1);
                    int dayTotal = day < first ? 0 : total(bonuses, day, daysBefore(day, -1));
                    if (dayTotal > 0) {
                        data.addProperty(String.valueOf(i), dayTotal);
                        sum += dayTotal;
                    }
                }
                data.addProperty("Total", String.valueOf(sum));
                return Reply.ok("OK", data);
            }
            case "month": {
                for (int i = 1; i <= 4; i++) {
                    long monday = daysBefore(mondayOf(today), 7 * (i - 1));
                    int weekTotal = total(bonuses, monday, daysBefore(monday, -7));
                    if (weekTotal > 0) {
                        data.addProperty(String.valueOf(i), String.valueOf(weekTotal));
                    }
                }
                return Reply.ok("OK", data);
            }
            case "ratecard":
                return Reply.ok("OK", rateCard());
            default:
                return Reply.error(404, Reply.NOT_FOUND, "No incentive type " + type);
        }
    }

    private JsonObject rateCard() {
        JsonArray rules = new JsonArray();
        for (JsonElement r : rules()) {
            JsonObject rule = r.getAsJsonObject();
            JsonObject item = new JsonObject();
            for (String key : new String[]{"rule_name", "description", "scope", "type"}) {
                item.addProperty(key, Json.string(rule, key, ""));
            }
            item.addProperty("bonus", String.valueOf(Json.integer(rule, "bonus", 0)));
            item.addProperty("timeSlotStart", Json.string(rule, "timeSlotStart", "0000"));
            item.addProperty("timeSlotEnd", Json.string(rule, "timeSlotEnd", "2400"));
            rules.add(item);
        }
        JsonArray surges = new JsonArray();
        long now = state.now();
        if (section.has("surges")) {
            for (JsonElement s : section.getAsJsonArray("surges")) {
                JsonObject surge = s.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("area", Json.string(surge, "area", ""));
                item.addProperty("multiplier", Json.string(surge, "multiplier", "1"));
                item.addProperty("startTime", String.valueOf(now + Json.integer(surge, "startInMinutes", 0) * 60_000L));
                item.addProperty("endTime", String.valueOf(now + Json.integer(surge, "endInMinutes", 0) * 60_000L));
                surges.add(item);
            }
        }
        JsonObject card = new JsonObject();
        card.add("Rules", rules);
        card.add("Surges", surges);
        return card;
    }

    // ---- weekly earnings (DEIncentivesActivity) ----

    /** The partner whose id came as Authorization, or null. */
    private Partner caller(ApiExchange request) {
        return state.partner(request.header("Authorization"));
    }

    /** GET earnings: data.weeklyEarningsData, the weeks from the current one back to the first with a delivery. */
    Reply earnings(ApiExchange request) {
        Partner partner = caller(request);
        if (partner == null) {
            return Reply.unauthorized();
        }
        List<JsonObject> orders = history.deliveriesOf(partner.id);
        long current = mondayOf(state.now());
        int weeks = orders.isEmpty() ? 1 : 1 + (int) Math.round((current - mondayOf(orders.get(0).get("delivered").getAsLong())) / (7 * 86400_000.0));
        JsonArray list = new JsonArray();
        for (int i = 0; i < weeks; i++) {
            list.add(weekEarning(partner.id, i));
        }
        JsonObject data = new JsonObject();
        data.add("weeklyEarningsData", list);
        return Reply.ok("OK", data);
    }

    /** GET earnings/week/{weekIndex}: the WeeklyTotalEarning of the week weekIndex weeks back (0: current). */
    Reply week(ApiExchange request) {
        Partner partner = caller(request);
        if (partner == null) {
            return Reply.unauthorized();
        }
        int index = number(request.path.substring(request.path.lastIndexOf('/') + 1), -1);
        if (index < 0) {
            return Reply.error(400, "1", "Bad week index");
        }
        return Reply.ok("OK", weekEarning(partner.id, index));
    }

    private JsonObject weekEarning(String partnerId, int index) {
        long monday = daysBefore(mondayOf(state.now()), 7 * index);
        long next = daysBefore(monday, -7);
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEE, dd MMM", Locale.getDefault());
        SimpleDateFormat windowFormat = new SimpleDateFormat("dd MMM", Locale.getDefault());
        int weekTotal = 0;
        Map<String, JsonArray> byDay = new LinkedHashMap<>();
        for (JsonObject order : history.deliveriesOf(partnerId)) {
            long at = order.get("delivered").getAsLong();
            if (at >= monday && at < next) {
                String orderId = Json.string(order, "order_id", "");
                JsonObject item = new JsonObject();
                int pay = earningOf(partnerId, orderId).pay;
                item.addProperty("order_total", pay);
                item.addProperty("restaurant_name", Json.string(order, "restaurant_name", ""));
                item.addProperty("last_update_time", at);
                item.addProperty("order_id", orderId);
                item.addProperty("status", "delivered");
                byDay.computeIfAbsent(dayFormat.format(new Date(at)), d -> new JsonArray()).add(item);
                weekTotal += pay;
            }
        }
        JsonArray trips = new JsonArray();
        for (Map.Entry<String, JsonArray> day : byDay.entrySet()) {
            JsonObject trip = new JsonObject();
            trip.addProperty("date", day.getKey());
            trip.add("orders", day.getValue());
            trips.add(trip);
        }
        JsonArray daily = new JsonArray();
        JsonArray weekly = new JsonArray();
        for (Bonus bonus : bonuses(partnerId)) {
            if (bonus.time >= monday && bonus.time < next) {
                JsonObject item = new JsonObject();
                item.addProperty("incentive_amount", bonus.amount);
                item.addProperty("incentive_description", bonus.rule);
                item.addProperty("date", bonus.time);
                ("Week".equals(bonus.scope) ? weekly : daily).add(item);
                weekTotal += bonus.amount;
            }
        }
        JsonArray deductions = new JsonArray();
        JsonObject seeded = Json.object(section, "deductions");
        if (seeded.has(partnerId)) {
            for (JsonElement d : seeded.getAsJsonArray(partnerId)) {
                JsonObject deduction = d.getAsJsonObject();
                for (JsonObject order : history.deliveriesOf(partnerId)) {
                    long at = order.get("delivered").getAsLong();
                    if (Json.string(deduction, "order_id", "").equals(Json.string(order, "order_id", null)) && at >= monday && at < next) {
                        JsonObject item = new JsonObject();
                        item.addProperty("deducted_amount", Json.integer(deduction, "amount", 0));
                        item.addProperty("deduction_description", Json.string(deduction, "description", ""));
                        item.addProperty("date", at);
                        item.addProperty("ticket_id", Json.string(deduction, "ticket_id", null));
                        deductions.add(item);
                        weekTotal += Json.integer(deduction, "amount", 0);
                    }
                }
            }
        }
        JsonObject earning = new JsonObject();
        earning.addProperty("week_total", weekTotal);
        earning.addProperty("processing_window", windowFormat.format(new Date(monday)) + " - " + windowFormat.format(new Date(daysBefore(next, 1))));
        earning.add("trips_earnings", trips);
        JsonObject incentives = new JsonObject();
        incentives.add("weekly_incentives", weekly);
        incentives.add("daily_incentives", daily);
        earning.add("incentives", incentives);
        JsonObject deducted = new JsonObject();
        deducted.add("weekly_deductions", new JsonArray());
        deducted.add("daily_deductions", deductions);
        earning.add("deductions", deducted);
        return earning;
    }
}
