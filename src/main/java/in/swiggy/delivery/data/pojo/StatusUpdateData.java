/*
 * Payload of a status update reply: a boxed lastMileDistance that is null when absent, and a
 * mismatch message, both read-only after parsing.
 */
package in.swiggy.delivery.data.pojo;

import com.google.gson.annotations.SerializedName;

public class StatusUpdateData {

    @SerializedName("lastMileDistance")
    private Double lastMileDistance;

    @SerializedName("lastMileMismatchMessage")
    private String lastMileMismatchMessage;

    public Double getLastMileDistance() {
        return lastMileDistance;
    }

    public String getLastMileMismatchMessage() {
        return lastMileMismatchMessage;
    }
}
