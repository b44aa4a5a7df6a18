// Stand-in for the app's backend (de-api host), written for this project: the location posts of the location service.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * POST /api/delivery_boy/location (lat, lng, accuracy, noOfLoc, noOfALoc, avgDiffInLoc,
 * avgAccuracy, batchId, discardedLocation): kept per partner as a track, with the distance covered
 * between its points.
 */
public final class Locations {

    private static final Map<BackendState, Locations> BY_STATE = new WeakHashMap<>();

    private final Map<String, List<double[]>> tracks = new HashMap<>();
    private final Map<String, Double> metres = new HashMap<>();

    private Locations() {
    }

    public static Locations of(BackendState state) {
        synchronized (BY_STATE) {
            return BY_STATE.computeIfAbsent(state, s -> new Locations());
        }
    }

    static void register(Backend backend) {
        backend.route("POST", "/api/delivery_boy/location", true, Locations::location);
    }

    static Reply location(ApiExchange request) {
        String lat = request.param("lat");
        String lng = request.param("lng");
        if (lat == null || lng == null) {
            return Reply.error(400, SignIn.MISSING_FIELD, "lat and lng are required");
        }
        double[] point = {Double.parseDouble(lat), Double.parseDouble(lng)};
        String id = request.session().partner.id;
        Locations locations = of(request.state);
        synchronized (locations) {
            List<double[]> track = locations.tracks.computeIfAbsent(id, key -> new ArrayList<>());
            if (!track.isEmpty()) {
                locations.metres.merge(id, metres(track.get(track.size() - 1), point), Double::sum);
            }
            track.add(point);
        }
        return Reply.ok("Location updated", new JsonObject());
    }

    /** The points the partner posted, oldest first, each {lat, lng}. */
    public synchronized List<double[]> trackOf(String partnerId) {
        return new ArrayList<>(tracks.getOrDefault(partnerId, new ArrayList<>()));
    }

    /** The distance between the partner's posted points, in metres. */
    public synchronized double metresOf(String partnerId) {
        return metres.getOrDefault(partnerId, 0.0);
    }

    private static double metres(double[] from, double[] to) {
        double dLat = Math.toRadians(to[0] - from[0]);
        double dLng = Math.toRadians(to[1] - from[1]);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(from[0]))
                * Math.cos(Math.toRadians(to[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
