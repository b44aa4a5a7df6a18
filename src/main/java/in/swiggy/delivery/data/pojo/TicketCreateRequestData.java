/*
 * Request body for creating a support ticket: the head and tail names, the selected TicketNode
 * tree and the agent type, written by Gson under the snake_case keys.
 */
package in.swiggy.delivery.data.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TicketCreateRequestData implements Serializable {

    @SerializedName("head_name")
    private String headName;
    @SerializedName("tail_name")
    private String tailName;
    @SerializedName("node")
    private TicketNode node;
    @SerializedName("agent_type")
    String agentType;

    public TicketCreateRequestData(String head, String tail, TicketNode ticketNode, String agentType) {
        this.headName = head;
        this.tailName = tail;
        this.node = ticketNode;
        this.agentType = agentType;
    }
}
