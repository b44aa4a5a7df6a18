/*
 * Packs a latitude, longitude, accuracy and batch id into the JSON shape Gson writes as lat, lng,
 * accuracy, timestamp and batch_id. The timestamp is taken when the object is constructed, in
 * epoch milliseconds, not from the location fix itself.
 */
package in.swiggy.delivery.data.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

public class DiscardedLocation {
    @SerializedName("lat") // latitude
    private Double latitude;
    @SerializedName("lng") // longitude
    private Double longitude;
    @SerializedName("accuracy")
    private float accuracy;
    @SerializedName("timestamp")
    private long timestamp;
    @SerializedName("batch_id")
    private String batchId;

    public DiscardedLocation(Double latitude, Double longitude, float accuracy, String  batchId) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.timestamp = Calendar.getInstance().getTimeInMillis();
        this.batchId = batchId;
    }


}
