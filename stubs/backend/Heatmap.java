// Stand-in for the app's backend (de-api host), written for this project: the demand heatmap.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * GET /api/serviceability/v1/heatmap: the zones of the data file's "heatmap" section, each cell
 * coloured and labelled by the highest demand level its value reaches. Heatmaps are issued in
 * windows of validMinutes: within one window the id stays the same, "expireAfter" is the time left
 * in milliseconds and the display expiry says it in minutes. The partner's location ("de") is the
 * lat_long the app sent when signing in, else the data file's centre.
 */
final class Heatmap {

    private final JsonObject data;
    private final long validMillis;

    private Heatmap(JsonObject data) {
        this.data = data;
        this.validMillis = Json.integer(data, "validMinutes", 30) * 60000L;
    }

    static void register(Backend backend) {
        JsonElement section = backend.getState().section("heatmap");
        Heatmap heatmap = new Heatmap(section == null ? new JsonObject() : section.getAsJsonObject());
        backend.route("GET", "/api/serviceability/v1/heatmap", true, heatmap::heatmap);
    }

    Reply heatmap(ApiExchange request) {
        long now = request.state.now();
        long window = now / validMillis;
        long left = (window + 1) * validMillis - now;
        JsonObject heatmap = new JsonObject();
        heatmap.addProperty("heatmapId", "hm-" + window);
        JsonObject location = new JsonObject();
        location.add("location", partnerLocation(request.session()));
        heatmap.add("de", location);
        JsonObject display = new JsonObject();
        display.addProperty("expiry", "Valid for " + ((left + 59999) / 60000) + " mins");
        display.addProperty("label", Json.string(data, "label", ""));
        heatmap.add("display", display);
        JsonArray zones = new JsonArray();
        for (JsonElement zone : array(data, "zones")) {
            JsonObject out = new JsonObject();
            out.add("polygon", points(array(zone.getAsJsonObject(), "polygon")));
            JsonArray cells = new JsonArray();
            for (JsonElement cell : array(zone.getAsJsonObject(), "cells")) {
                cells.add(cell(cell.getAsJsonObject()));
            }
            out.add("cells", cells);
            zones.add(out);
        }
        heatmap.add("zones", zones);
        heatmap.addProperty("expireAfter", left);
        return Reply.ok("OK", heatmap);
    }

    private JsonObject cell(JsonObject cell) {
        int value = Json.integer(cell, "value", 0);
        JsonObject level = null;
        for (JsonElement candidate : array(data, "levels")) {
            if (Json.integer(candidate.getAsJsonObject(), "min", 0) <= value) {
                level = candidate.getAsJsonObject();
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("color", Json.string(level, "color", "#00000000"));
        out.addProperty("value", value);
        out.add("polygon", points(array(cell, "polygon")));
        JsonObject display = new JsonObject();
        display.addProperty("label", Json.string(level, "label", ""));
        out.add("display", display);
        return out;
    }

    private JsonObject partnerLocation(Session session) {
        String latLong = session.device.get("lat_long");
        if (latLong != null && latLong.contains(",")) {
            try {
                String[] parts = latLong.split(",");
                double lat = Double.parseDouble(parts[0].trim());
                double lng = Double.parseDouble(parts[1].trim());
                if (lat != 0 || lng != 0) {
                    return point(lat, lng);
                }
            } catch (NumberFormatException e) {
                // not a location: the centre below
            }
        }
        JsonArray center = array(data, "center");
        return center.size() == 2 ? point(center.get(0).getAsDouble(), center.get(1).getAsDouble()) : point(0, 0);
    }

    private static JsonArray points(JsonArray pairs) {
        JsonArray points = new JsonArray();
        for (JsonElement pair : pairs) {
            points.add(point(pair.getAsJsonArray().get(0).getAsDouble(), pair.getAsJsonArray().get(1).getAsDouble()));
        }
        return points;
    }

    private static JsonObject point(double lat, double lng) {
        JsonObject point = new JsonObject();
        point.addProperty("lat", lat);
        point.addProperty("lng", lng);
        return point;
    }

    private static JsonArray array(JsonObject object, String key) {
        return object != null && object.has(key) && object.get(key).isJsonArray() ? object.getAsJsonArray(key) : new JsonArray();
    }
}
