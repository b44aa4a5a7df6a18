/*
 * Reply to getTicketHistory, where the list sits two levels deep as {"data": {"data": [...]}}.
 * getData().getTickets() returns the inner list, and a missing level at either depth gives null.
 */
package in.swiggy.delivery.data.network.response;

import com.google.gson.annotations.SerializedName;

import in.swiggy.delivery.data.pojo.BaseResponse;
import in.swiggy.delivery.data.pojo.TicketStatus;

import java.io.Serializable;
import java.util.List;

public class TicketHistoryResponse extends BaseResponse implements Serializable {

    @SerializedName("data")
    public TicketHistoryData data;


    public TicketHistoryData getData() {
        return data;
    }

    public class TicketHistoryData {

        @SerializedName("data")
        private List<TicketStatus> data;

        public List<TicketStatus> getTickets() {
            return this.data;
        }
    }

}
