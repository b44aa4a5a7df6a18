// Stand-in for the app's backend (de-api host), written for this project: loyalty points.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A points ledger per partner, seeded from the data file's "loyalty" section (points earned, with
 * what for, and vouchers already bought), the voucher catalogue, and the reward tiers shown as
 * "how it works". The balance is what the ledger adds up to. Points are redeemed on the redeem
 * page, a plain HTML page that the app opens in its WebView at the URL that /api/loyalty/redeem
 * hands out: buying a catalogue voucher takes its price off the ledger and adds the voucher, with
 * a new code and pin, to the partner's vouchers. The points page lists the ledger. Both page URLs
 * carry a page token (a WebView sends no Authorization header) that stands for the partner who
 * asked for it. The tiers' media are the section's "images", served on this host.
 */
final class Loyalty {

    private static final String DATE = "dd MMM yyyy";

    /** One line of a ledger: points in (earned) or out (redeemed). */
    private static final class Entry {
        final long at;
        final String what;
        final int points;

        Entry(long at, String what, int points) {
            this.at = at;
            this.what = what;
            this.points = points;
        }
    }

    private final BackendState state;
    private final JsonObject section;
    private final Map<String, List<Entry>> ledgers = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> vouchers = new LinkedHashMap<>();
    private final Map<String, String> pageTokens = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int lastOrder;

    private Loyalty(BackendState state) {
        this.state = state;
        JsonElement seed = state.section("loyalty");
        section = seed == null ? new JsonObject() : seed.getAsJsonObject();
        long now = state.now();
        for (Map.Entry<String, JsonElement> partner : Json.object(section, "earned").entrySet()) {
            List<Entry> ledger = ledger(partner.getKey());
            for (JsonElement e : partner.getValue().getAsJsonArray()) {
                JsonObject earned = e.getAsJsonObject();
                ledger.add(new Entry(now - Json.integer(earned, "daysAgo", 0) * 86_400_000L,
                        Json.string(earned, "for", ""), Json.integer(earned, "points", 0)));
            }
        }
        for (Map.Entry<String, JsonElement> partner : Json.object(section, "redeemed").entrySet()) {
            for (JsonElement e : partner.getValue().getAsJsonArray()) {
                JsonObject redeemed = e.getAsJsonObject();
                buy(partner.getKey(), catalogueItem(Json.string(redeemed, "item", "")),
                        now - Json.integer(redeemed, "daysAgo", 0) * 86_400_000L);
            }
        }
    }

    static void register(Backend backend) {
        Loyalty loyalty = new Loyalty(backend.getState());
        backend.route("GET", "/api/loyalty/getTotalPoints", true, loyalty::totalPoints);
        backend.route("GET", "/api/loyalty/getVouchers", true, loyalty::vouchers);
        backend.route("GET", "/api/loyalty/getRewardConfig", true, loyalty::rewardConfig);
        backend.route("GET", "/api/loyalty/redeem", true, r -> loyalty.pageLink(r, "loyalty/redeem"));
        backend.route("GET", "/api/loyalty/redirectPointDetails", true, r -> loyalty.pageLink(r, "loyalty/points"));
        backend.route("GET", "/loyalty/redeem", false, loyalty::redeemPage);
        backend.route("POST", "/loyalty/redeem", false, loyalty::redeem);
        backend.route("GET", "/loyalty/points", false, loyalty::pointsPage);
        serveImages(backend, Json.object(loyalty.section, "images"));
    }

    /**
     * Serves each image of a section's "images" (path on this host: base64 content) at its path,
     * as GIF or PNG by its ending, for the app's image loaders.
     */
    static void serveImages(Backend backend, JsonObject images) {
        for (Map.Entry<String, JsonElement> image : images.entrySet()) {
            byte[] content = java.util.Base64.getDecoder().decode(image.getValue().getAsString());
            String type = image.getKey().endsWith(".gif") ? "image/gif" : "image/png";
            backend.route("GET", image.getKey(), false, request -> Reply.raw(200, type, content));
        }
    }

    synchronized Reply totalPoints(ApiExchange request) {
        JsonObject data = new JsonObject();
        data.addProperty("balance", String.valueOf(balance(request.session().partner.id)));
        return Reply.ok("OK", data);
    }

    /** The partner's vouchers, newest first. */
    synchronized Reply vouchers(ApiExchange request) {
        List<JsonObject> mine = vouchers.getOrDefault(request.session().partner.id, new ArrayList<>());
        JsonArray list = new JsonArray();
        for (int i = mine.size() - 1; i >= 0; i--) {
            list.add(mine.get(i).deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add("vouchers", list);
        return Reply.ok("OK", data);
    }

    Reply rewardConfig(ApiExchange request) {
        JsonObject data = Json.object(section, "rewardConfig").deepCopy();
        for (JsonElement media : data.has("media") ? data.getAsJsonArray("media") : new JsonArray()) {
            JsonObject item = media.getAsJsonObject();
            item.addProperty("path", hostUrl(request) + Json.string(item, "path", ""));
        }
        return Reply.ok("OK", data);
    }

    /** data.redirectUrl: the page at the path, with a page token for the signed-in partner. */
    synchronized Reply pageLink(ApiExchange request, String path) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        pageTokens.put(token, request.session().partner.id);
        JsonObject data = new JsonObject();
        data.addProperty("redirectUrl", hostUrl(request) + "/" + path + "?token=" + token);
        return Reply.ok("OK", data);
    }

    synchronized Reply redeemPage(ApiExchange request) {
        String partner = pageTokens.get(String.valueOf(request.param("token")));
        if (partner == null) {
            return Reply.page(403, page("Redeem points", "<p>This page has expired. Please open it again from the app.</p>"));
        }
        StringBuilder html = new StringBuilder("<p>Your balance: <b id=\"balance\">" + balance(partner) + "</b> points</p>");
        for (JsonElement e : catalogue()) {
            JsonObject item = e.getAsJsonObject();
            html.append("<form method=\"post\" action=\"/loyalty/redeem\">")
                    .append("<input type=\"hidden\" name=\"token\" value=\"").append(request.param("token")).append("\">")
                    .append("<input type=\"hidden\" name=\"item\" value=\"").append(Json.string(item, "id", "")).append("\">")
                    .append(escape(Json.string(item, "product_name", ""))).append(" for ")
                    .append(Json.integer(item, "price", 0)).append(" points ")
                    .append("<button type=\"submit\">Redeem</button></form>");
        }
        return Reply.page(200, page("Redeem points", html.toString()));
    }

    /**
     * The redeem page's form: token and item. Buys the catalogue item with points when the
     * balance covers its price.
     */
    synchronized Reply redeem(ApiExchange request) {
        String partner = pageTokens.get(String.valueOf(request.param("token")));
        if (partner == null) {
            return Reply.page(403, page("Redeem points", "<p>This page has expired. Please open it again from the app.</p>"));
        }
        JsonObject item = catalogueItem(request.param("item"));
        if (item == null) {
            return Reply.page(404, page("Redeem points", "<p>This voucher is no longer offered.</p>"));
        }
        int price = Json.integer(item, "price", 0);
        String name = Json.string(item, "product_name", "");
        int balance = balance(partner);
        if (balance < price) {
            return Reply.page(409, page("Redeem points", "<p>Not enough points: " + escape(name) + " needs " + price
                    + " points and you have " + balance + ".</p>"));
        }
        JsonObject voucher = buy(partner, item, state.now());
        Backend.log("DE " + partner + " redeemed " + price + " points for " + name);
        return Reply.page(200, page("Voucher redeemed", "<p>" + escape(name) + "</p><p>Code: <b id=\"code\">"
                + voucher.get("code").getAsString() + "</b></p><p>Balance left: " + balance(partner) + " points</p>"));
    }

    /** Takes the item's price off the ledger and gives the partner a new voucher for it. */
    private JsonObject buy(String partner, JsonObject item, long now) {
        int price = Json.integer(item, "price", 0);
        String name = Json.string(item, "product_name", "");
        ledger(partner).add(new Entry(now, "Redeemed for " + name, -price));
        SimpleDateFormat format = new SimpleDateFormat(DATE, Locale.ENGLISH);
        JsonObject voucher = new JsonObject();
        voucher.addProperty("code", Json.string(item, "codePrefix", "LP") + "-" + digits(4) + "-" + digits(4));
        voucher.addProperty("pin", digits(6));
        voucher.addProperty("expiry_date", format.format(new Date(now + Json.integer(item, "validDays", 365) * 86_400_000L)));
        voucher.addProperty("product_name", name);
        voucher.addProperty("price", price);
        voucher.addProperty("delivery_status", "Delivered");
        JsonObject meta = new JsonObject();
        meta.addProperty("order_id", String.format("LP%06d", ++lastOrder));
        meta.addProperty("order_date", format.format(new Date(now)));
        voucher.add("meta_data", meta);
        vouchers.computeIfAbsent(partner, p -> new ArrayList<>()).add(voucher);
        return voucher;
    }

    synchronized Reply pointsPage(ApiExchange request) {
        String partner = pageTokens.get(String.valueOf(request.param("token")));
        if (partner == null) {
            return Reply.page(403, page("Points", "<p>This page has expired. Please open it again from the app.</p>"));
        }
        SimpleDateFormat format = new SimpleDateFormat(DATE, Locale.ENGLISH);
        StringBuilder html = new StringBuilder("<p>Your balance: <b id=\"balance\">" + balance(partner) + "</b> points</p><table>");
        List<Entry> ledger = new ArrayList<>(ledger(partner));
        ledger.sort((a, b) -> Long.compare(b.at, a.at));
        for (Entry entry : ledger) {
            html.append("<tr><td>").append(format.format(new Date(entry.at))).append("</td><td>").append(escape(entry.what))
                    .append("</td><td>").append(entry.points > 0 ? "+" : "").append(entry.points).append("</td></tr>");
        }
        return Reply.page(200, page("Points", html.append("</table>").toString()));
    }

    private List<Entry> ledger(String partner) {
        return ledgers.computeIfAbsent(partner, p -> new ArrayList<>());
    }

    private int balance(String partner) {
        int balance = 0;
        for (Entry entry : ledger(partner)) {
            balance += entry.points;
        }
        return balance;
    }

    private JsonObject catalogueItem(String id) {
        for (JsonElement e : catalogue()) {
            if (Json.string(e.getAsJsonObject(), "id", "").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray catalogue() {
        return section.has("catalogue") ? section.getAsJsonArray("catalogue") : new JsonArray();
    }

    private String digits(int count) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < count; i++) {
            digits.append(random.nextInt(10));
        }
        return digits.toString();
    }

    /** http://host:port as the app reached this server, for links it opens. */
    static String hostUrl(ApiExchange request) {
        return "http://" + request.header("Host");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
