// Stand-in for the app's backend (de-api host), written for this project: floating cash.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The ways to deposit floating cash (the cash a partner collected on delivery and still holds),
 * from the data file's "floatingCash" section: channel groups, each channel with its logo, its
 * deposit steps and its notes. A channel may be offered only in some cities ("cities"); the
 * partner's city is the referral section's partnerCity. Logos are the section's "images", served
 * on this host. The section's "balances" (the amount each partner holds) are for the profile's
 * stand-in, which shows the balance and hands it to the floating-cash screen.
 */
final class FloatingCash {

    private final JsonObject section;
    private final JsonObject partnerCity;

    private FloatingCash(BackendState state) {
        JsonElement seed = state.section("floatingCash");
        section = seed == null ? new JsonObject() : seed.getAsJsonObject();
        JsonElement referrals = state.section("referrals");
        partnerCity = Json.object(referrals == null ? null : referrals.getAsJsonObject(), "partnerCity");
    }

    static void register(Backend backend) {
        FloatingCash cash = new FloatingCash(backend.getState());
        backend.route("GET", "/api/delivery_boy/floating_cash/getChannelOptions", true, cash::channelOptions);
        backend.route("GET", "/api/delivery_boy/floating_cash/getChannelDetail", true, cash::channelDetail);
        Loyalty.serveImages(backend, Json.object(cash.section, "images"));
    }

    /** data.channelGroups [{label, availableChannelList [{id, name, logo}]}], groups left empty dropped. */
    Reply channelOptions(ApiExchange request) {
        String city = Json.string(partnerCity, request.session().partner.id, "");
        JsonArray groups = new JsonArray();
        for (JsonElement g : groups()) {
            JsonArray offered = new JsonArray();
            for (JsonElement c : g.getAsJsonObject().getAsJsonArray("channels")) {
                JsonObject channel = c.getAsJsonObject();
                if (offeredIn(channel, city)) {
                    JsonObject item = new JsonObject();
                    item.add("id", channel.get("id"));
                    item.add("name", channel.get("name"));
                    item.addProperty("logo", Loyalty.hostUrl(request) + Json.string(channel, "logo", ""));
                    offered.add(item);
                }
            }
            if (offered.size() > 0) {
                JsonObject group = new JsonObject();
                group.add("label", g.getAsJsonObject().get("label"));
                group.add("availableChannelList", offered);
                groups.add(group);
            }
        }
        JsonObject data = new JsonObject();
        data.add("channelGroups", groups);
        return Reply.ok("OK", data);
    }

    /** getChannelDetail?channelId: data {logo, steps [{text}], notes {header, notesList [{notesData}]}}. */
    Reply channelDetail(ApiExchange request) {
        String id = request.param("channelId");
        for (JsonElement g : groups()) {
            for (JsonElement c : g.getAsJsonObject().getAsJsonArray("channels")) {
                JsonObject channel = c.getAsJsonObject();
                if (Json.string(channel, "id", "").equals(id)) {
                    JsonObject data = new JsonObject();
                    data.addProperty("logo", Loyalty.hostUrl(request) + Json.string(channel, "logo", ""));
                    JsonArray steps = new JsonArray();
                    for (JsonElement step : channel.getAsJsonArray("steps")) {
                        JsonObject item = new JsonObject();
                        item.add("text", step);
                        steps.add(item);
                    }
                    data.add("steps", steps);
                    if (channel.has("notes")) {
                        JsonObject notes = new JsonObject();
                        notes.add("header", channel.getAsJsonObject("notes").get("header"));
                        JsonArray list = new JsonArray();
                        for (JsonElement note : channel.getAsJsonObject("notes").getAsJsonArray("list")) {
                            JsonObject item = new JsonObject();
                            item.add("notesData", note);
                            list.add(item);
                        }
                        notes.add("notesList", list);
                        data.add("notes", notes);
                    }
                    return Reply.ok("OK", data);
                }
            }
        }
        return Reply.error(404, Reply.NOT_FOUND, "No floating cash channel " + id);
    }

    private static boolean offeredIn(JsonObject channel, String city) {
        if (!channel.has("cities")) {
            return true;
        }
        for (JsonElement offered : channel.getAsJsonArray("cities")) {
            if (offered.getAsString().equals(city)) {
                return true;
            }
        }
        return false;
    }

    private JsonArray groups() {
        return section.has("channelGroups") ? section.getAsJsonArray("channelGroups") : new JsonArray();
    }
}
