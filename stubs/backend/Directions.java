// Stand-in for the maps host's Directions API, written for this project: the route the app draws on its order map.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * GET /maps/api/directions/json?key&origin=lat,lng&destination=lat,lng&mode (as DeliveryApi's
 * getDirections sends it, without a session): a route computed from the two points, in the
 * response shape the app's DirectionsResponse reads (routes, legs, steps with start_location and
 * end_location; status "OK"). The route runs along the grid: first north or south to the
 * destination's latitude, then east or west to it, so a leg has one step per straight stretch, each
 * with its length in metres and its time at 20 km/h. Without a key the answer is REQUEST_DENIED,
 * with a missing or unreadable point INVALID_REQUEST, as the real API answers.
 */
final class Directions {

    private static final double EARTH_RADIUS_M = 6371000;
    private static final double SPEED_M_PER_S = 20000 / 3600.0;

    private Directions() {
    }

    static void register(Backend backend) {
        backend.route("GET", "/maps/api/directions/json", false, Directions::route);
    }

    static Reply route(ApiExchange request) {
        JsonObject answer = new JsonObject();
        answer.add("geocoded_waypoints", new JsonArray());
        answer.add("routes", new JsonArray());
        double[] from = point(request.param("origin"));
        double[] to = point(request.param("destination"));
        if (request.param("key") == null) {
            answer.addProperty("status", "REQUEST_DENIED");
        } else if (from == null || to == null) {
            answer.addProperty("status", "INVALID_REQUEST");
        } else {
            JsonArray steps = new JsonArray();
            double[] corner = {to[0], from[1]};
            long metres = step(steps, from, corner) + step(steps, corner, to);
            JsonObject leg = new JsonObject();
            leg.add("steps", steps);
            leg.add("start_location", location(from));
            leg.add("end_location", location(to));
            leg.add("distance", amount(metres, metres + " m"));
            leg.add("duration", amount(Math.round(metres / SPEED_M_PER_S), Math.round(metres / SPEED_M_PER_S / 60) + " mins"));
            JsonArray legs = new JsonArray();
            legs.add(leg);
            JsonObject route = new JsonObject();
            route.add("legs", legs);
            route.add("warnings", new JsonArray());
            route.add("waypoint_order", new JsonArray());
            answer.getAsJsonArray("routes").add(route);
            answer.addProperty("status", "OK");
        }
        Backend.log("directions " + request.param("origin") + " -> " + request.param("destination") + ": " + answer.get("status").getAsString());
        return Reply.bare(answer);
    }

    /** Adds the straight stretch from a to b as a step, unless it has no length; its metres. */
    private static long step(JsonArray steps, double[] a, double[] b) {
        long metres = Math.round(distance(a, b));
        if (metres > 0) {
            JsonObject step = new JsonObject();
            step.add("start_location", location(a));
            step.add("end_location", location(b));
            step.add("distance", amount(metres, metres + " m"));
            step.add("duration", amount(Math.round(metres / SPEED_M_PER_S), Math.round(metres / SPEED_M_PER_S) + " s"));
            step.addProperty("travel_mode", "DRIVING");
            steps.add(step);
        }
        return metres;
    }

    /** "lat,lng" as two numbers, or null. */
    private static double[] point(String text) {
        String[] parts = text == null ? new String[0] : text.split(",");
        try {
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(h));
    }

    private static JsonObject location(double[] point) {
        JsonObject location = new JsonObject();
        location.addProperty("lat", point[0]);
        location.addProperty("lng", point[1]);
        return location;
    }

    private static JsonObject amount(long value, String text) {
        JsonObject amount = new JsonObject();
        amount.addProperty("text", text);
        amount.addProperty("value", value);
        return amount;
    }
}
