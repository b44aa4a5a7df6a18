/*
 * One state entry from the CNR states reply, holding display texts and a status name.
 */
package in.swiggy.delivery.data.pojo;

import com.google.gson.annotations.SerializedName;

import in.swiggy.delivery.data.b.CallStatus;

public class CNRState {

    @SerializedName("title")
    private String title;

    @SerializedName("subTitle")
    private String subTitle;

    @SerializedName("status")
    private String status;

    @SerializedName("label")
    private String label;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getLabel() {
        return label;
    }

    /**
     * valueOf needs the exact constant name, such as "CALLING". An unknown string throws
     * IllegalArgumentException and a null throws NullPointerException.
     */
    public CallStatus getCallStatus() {
        return CallStatus.valueOf(status);
    }
}
