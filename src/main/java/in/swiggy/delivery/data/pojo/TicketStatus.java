/*
 * Gson model of an existing ticket's status: its id, state, node tree, head and tail names,
 * creation time, comments and an optional feedback flag. Each TicketComment formats its own
 * timestamp through AppUtils.
 */
package in.swiggy.delivery.data.pojo;

import com.google.gson.annotations.SerializedName;

import in.swiggy.delivery.util.AppUtils;

import java.util.List;

public class TicketStatus {
    @SerializedName("id")
    private String ticketId;
    @SerializedName("state")
    private String state;
    @SerializedName("node")
    private TicketNode node;
    @SerializedName("ticket_comments")
    private List<TicketComment> ticketComments;
    @SerializedName("head_name")
    private String headName;
    @SerializedName("tail_name")
    private String tailName;
    /**
     * A primitive, so it reads 0 when the key is absent from the JSON.
     */
    @SerializedName("created_timestamp")
    private long createdTimestamp;
    /**
     * Boxed so that an absent key (null) can be told apart from an explicit false.
     */
    @SerializedName("feedback")
    private Boolean feedback;

    public List<TicketComment> getTicketComments() {
        return ticketComments;
    }

    public String getHeadName() {
        return headName;
    }

    public String getTicketId() {
        return ticketId;
    }


    public String getState() {
        return state;
    }

    public String getTailName() {
        return tailName;
    }

    public TicketNode getNode() {
        return node;
    }

    public long getCreatedTimestamp() {
        return createdTimestamp;
    }

    /**
     * Reports whether the key was present, not its value: "feedback": false still returns true.
     */
    public boolean hasFeedback() {
        return null != feedback;
    }


    public class TicketComment {
        @SerializedName("data")
        private String commentText;
        @SerializedName("createdAt")
        private long createdAt;

        public String getFormattedCreatedAt() {
            // Formatting is delegated to AppUtils.formatTimestamp; an absent createdAt is passed
            // as 0.
            return AppUtils.formatTimestamp(createdAt);
        }

        public String getCommentText() {
            return commentText;
        }
    }
}
