/*
 * Reply to getTicketStatus, holding one TicketStatus directly under data, unlike the list nested
 * one level deeper in TicketHistoryResponse.
 */
package in.swiggy.delivery.data.network.response;

import com.google.gson.annotations.SerializedName;

import in.swiggy.delivery.data.pojo.BaseResponse;
import in.swiggy.delivery.data.pojo.TicketStatus;

import java.io.Serializable;

public class TicketStatusResponse extends BaseResponse implements Serializable {

    @SerializedName("data")
    private TicketStatus data;


    public TicketStatus getData() {
        return data;
    }
}
