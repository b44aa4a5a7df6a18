/*
 * Response whose data key maps to a single AssistanceNotification; the class is also Serializable.
 */
package in.swiggy.delivery.data.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetMessagePOJO extends BaseResponse implements Serializable {
    @SerializedName("data")
    private AssistanceNotification data;

    public AssistanceNotification getData() {
        return data;
    }
}
