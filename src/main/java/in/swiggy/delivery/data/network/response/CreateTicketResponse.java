/*
 * Reply to createTicket: BaseResponse plus a data object whose id identifies the new ticket;
 * getData() returns null when the reply has no data key.
 */
package in.swiggy.delivery.data.network.response;

import com.google.gson.annotations.SerializedName;

import in.swiggy.delivery.data.pojo.BaseResponse;

import java.io.Serializable;

public class CreateTicketResponse extends BaseResponse implements Serializable {

    @SerializedName("data")
    private CreateTicketData data;


    public CreateTicketData getData() {
        return data;
    }

    public class CreateTicketData implements Serializable {

        @SerializedName("id")
        private String id;

        public String getId() {
            return this.id;
        }
    }



}
