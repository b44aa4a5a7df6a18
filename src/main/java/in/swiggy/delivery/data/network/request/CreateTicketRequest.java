/*
 * Wraps the ticket payload so that createTicket's JSON body has the shape {"data": {...}}, with
 * the inner object written from TicketCreateRequestData.
 */
package in.swiggy.delivery.data.network.request;

import com.google.gson.annotations.SerializedName;

import in.swiggy.delivery.data.pojo.TicketCreateRequestData;

import java.io.Serializable;

public class CreateTicketRequest implements Serializable {
    @SerializedName("data")
    private TicketCreateRequestData data;

    public CreateTicketRequest(TicketCreateRequestData data) {
        this.data = data;
    }
}
