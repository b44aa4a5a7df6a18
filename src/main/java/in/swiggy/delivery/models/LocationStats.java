/*
 * Keeps running location-quality statistics (fix count, accurate-fix count, average gap and
 * average accuracy), stored as one JSON string in default shared preferences, plus a process-wide
 * last location. Callers load, increment the matching count, update that average, then save. Each
 * average divides by its count, so every update must follow its increment.
 */
package in.swiggy.delivery.models;

import android.content.Context;
import android.location.Location;
import android.preference.PreferenceManager;

import org.json.JSONObject;

public class LocationStats {

    private static String LOCATION_COUNT_KEY = "noOfLocation";
    private static String ACCURATE_COUNT_KEY = "noOfAccurateLocation";
    private static String AVG_LOCATION_DIFF_KEY = "avgALocationDiff";
    private static String AVG_ACCURACY_KEY = "avgAccuracy";
    /**
     * Shared by the whole process and never persisted.
     */
    private static Location lastLocation = null;

    private int locationCount;
    private int accurateCount;
    private Long avgLocationDiff;
    private float avgAccuracy;

    private LocationStats() {
        locationCount = 0;
        accurateCount = 0;
        avgLocationDiff = 0L;
        avgAccuracy = 0;
    }

    private LocationStats(int locationCount, int accurateCount, long avgLocationDiff, double avgAccuracy) {
        this.locationCount = locationCount;
        this.accurateCount = accurateCount;
        this.avgLocationDiff = avgLocationDiff;
        this.avgAccuracy = (float) avgAccuracy;
    }

    public static void setLastLocation(Location location) {
        lastLocation = location;
    }

    public static Location getLastLocation() {
        return lastLocation;
    }

    /**
     * Returns 300 until a location has been set.
     */
    public static float getLocationAccuracy() {
        if (lastLocation != null)
            return lastLocation.getAccuracy();
        else
            return 300;
    }

    /**
     * A blank stored value, a parse error or any missing field yields all-zero stats instead of
     * throwing.
     */
    public static LocationStats load(Context context) {
        String data = PreferenceManager.getDefaultSharedPreferences(context).getString("locationData", "");

        if (data.equals("")) {
            return new LocationStats();
        } else {
            try {
                JSONObject ls = new JSONObject(data);
                LocationStats locStats = new LocationStats(ls.getInt(LOCATION_COUNT_KEY), ls.getInt(ACCURATE_COUNT_KEY), ls.getLong(AVG_LOCATION_DIFF_KEY), ls.getDouble(AVG_ACCURACY_KEY));
                return locStats;
            } catch (Exception e) {
                return new LocationStats();
            }
        }
    }

    /**
     * commit writes synchronously; any failure is swallowed, so the call gives no sign of an
     * unsaved write.
     */
    public void save(Context context) {
        try {
            JSONObject ls = new JSONObject();
            ls.put(LOCATION_COUNT_KEY, locationCount);
            ls.put(ACCURATE_COUNT_KEY, accurateCount);
            ls.put(AVG_LOCATION_DIFF_KEY, avgLocationDiff);
            ls.put(AVG_ACCURACY_KEY, avgAccuracy);
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("locationData", ls.toString()).commit();
        } catch (Exception e) {

        }
    }

    public void reset(Context context) {
        this.locationCount = 0;
        this.accurateCount = 0;
        this.avgLocationDiff = 0L;
        this.avgAccuracy = 0;
        save(context);
    }

    public void incrementLocationCount() {
        this.locationCount += 1;
    }

    public void incrementAccurateCount() {
        this.accurateCount += 1;
    }

    public void updateAvgLocationDiff(Long avgLocationDiff) {
        // Running mean: new = (old*(n-1)+x)/n, where n is accurateCount after incrementing. With
        // an average of 10 over 2 fixes and a new value of 41, (20+41)/3 truncates to 20. A count
        // of zero makes the long division throw ArithmeticException.
        this.avgLocationDiff = (this.avgLocationDiff * (this.accurateCount - 1) + avgLocationDiff) / this.accurateCount;
    }

    public void updateAvgAccuracy(float avgAccuracy) {
        // Same running mean over locationCount, in float. With an average of 20 over 4 fixes and a
        // new value of 30, (80+30)/5 = 22. A count of zero yields NaN or Infinity rather than an
        // exception.
        this.avgAccuracy = (this.avgAccuracy * (this.locationCount - 1) + avgAccuracy) / this.locationCount;
    }

    public int getLocationCount() {
        return locationCount;
    }

    public int getAccurateCount() {
        return accurateCount;
    }

    public Long getAvgLocationDiff() {
        return avgLocationDiff;
    }

    public float getAvgAccuracy() {
        return avgAccuracy;
    }
}
