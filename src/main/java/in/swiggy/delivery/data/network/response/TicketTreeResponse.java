/*
 * Reply to getTicketTree: data holds the root TicketNode and the version as a Long, whereas
 * getTicketTree takes its version path segment as a String.
 */
package in.swiggy.delivery.data.network.response;

import com.google.gson.annotations.SerializedName;

import in.swiggy.delivery.data.pojo.BaseResponse;
import in.swiggy.delivery.data.pojo.TicketNode;

import java.io.Serializable;

public class TicketTreeResponse extends BaseResponse {

    @SerializedName("data")
    private TicketTreeData data;

    public TicketTreeData getData() {
        return data;
    }

    public class TicketTreeData implements Serializable {

        @SerializedName("node")
        private TicketNode node;

        /**
         * Boxed, so an absent version reads as null and must be checked before unboxing.
         */
        @SerializedName("version")
        private Long version;

        public TicketNode getNode() {
            return node;
        }

        public Long getVersion() {
            return version;
        }
    }
}
