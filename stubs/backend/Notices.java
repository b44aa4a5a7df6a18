// Stand-in for the app's backend (de-api host), written for this project: the notice board and rain-mode notices.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The data file's "notices" section: board notices and rain-mode notices, each shown from
 * fromHours to toHours counted from when the stand-in started. get_notices answers the board
 * notices showing now as a bare array, with start_date and end_date in epoch milliseconds.
 * getRainModeValue takes the partner's employee id as its Authorization (as the app sends it)
 * and answers the rain notices showing now.
 */
final class Notices {

    private static final long HOUR = 3600_000L;

    private final JsonObject data;
    private final long startedAt;

    private Notices(JsonObject data, long startedAt) {
        this.data = data;
        this.startedAt = startedAt;
    }

    static void register(Backend backend) {
        JsonElement section = backend.getState().section("notices");
        Notices notices = new Notices(section == null ? new JsonObject() : section.getAsJsonObject(),
                backend.getState().now());
        backend.route("GET", "/api/delivery_boy/get_notices", true, notices::board);
        backend.route("GET", "/api/delivery_boy/getRainModeValue", false, notices::rain);
    }

    Reply board(ApiExchange request) {
        JsonArray showing = new JsonArray();
        for (JsonObject notice : showingNow("board", request.state.now())) {
            JsonObject out = new JsonObject();
            out.addProperty("heading", Json.string(notice, "heading", ""));
            out.addProperty("content", Json.string(notice, "content", ""));
            out.addProperty("image_link", Json.string(notice, "image_link", ""));
            out.addProperty("start_date", at(notice, "fromHours"));
            out.addProperty("end_date", at(notice, "toHours"));
            showing.add(out);
        }
        return Reply.bare(showing);
    }

    Reply rain(ApiExchange request) {
        if (request.state.partner(request.header("Authorization")) == null) {
            return Reply.unauthorized();
        }
        JsonArray showing = new JsonArray();
        for (JsonObject notice : showingNow("rain", request.state.now())) {
            JsonObject out = new JsonObject();
            out.addProperty("notificationMessage", Json.string(notice, "notificationMessage", ""));
            out.addProperty("logoutMessage", Json.string(notice, "logoutMessage", ""));
            showing.add(out);
        }
        return Reply.ok("OK", showing);
    }

    private List<JsonObject> showingNow(String kind, long now) {
        List<JsonObject> showing = new ArrayList<>();
        JsonElement all = data.get(kind);
        for (JsonElement element : all != null && all.isJsonArray() ? all.getAsJsonArray() : new JsonArray()) {
            JsonObject notice = element.getAsJsonObject();
            if (at(notice, "fromHours") <= now && now < at(notice, "toHours")) {
                showing.add(notice);
            }
        }
        return showing;
    }

    private long at(JsonObject notice, String key) {
        return startedAt + (long) (notice.get(key).getAsDouble() * HOUR);
    }
}
