/*
 * Models a tree of support-ticket nodes that Gson fills from JSON. Each node has an id, a name, a
 * list of MetaData input fields and child nodes under the "node" key. The copy method gives
 * callers an independent set of MetaData values to edit, such as through setValue, without
 * changing the original node.
 */
package in.swiggy.delivery.data.pojo;

import com.google.gson.annotations.SerializedName;

import in.swiggy.delivery.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TicketNode implements Serializable {
    @SerializedName("id")
    private String nodeId;
    @SerializedName("name")
    private String name;
    @SerializedName("meta_data")
    private List<MetaData> metaData;
    @SerializedName("node")
    private List<TicketNode> children;
    @SerializedName("agent_type")
    String agentType;

    /**
     * The headId argument is stored as the node's name, which is serialized under "name".
     */
    public TicketNode(String id,
                      String headId,
                      List<MetaData> metaDataDTO,
                      List<TicketNode> childNode, String agent) {
        this.nodeId = id;
        this.name = headId;
        this.metaData = metaDataDTO;
        this.children = childNode;
        this.agentType = agent;
    }

    public String getAgentType() {
        return agentType;
    }

    public List<MetaData> getMetaData() {
        return metaData;
    }

    public String getName() {
        return name;
    }

    public List<TicketNode> getChildren() {
        return children;
    }

    public void setChildren(List<TicketNode> children) {
        this.children = children;
    }

    public String getId() {
        return nodeId;
    }

    /**
     * Only the metadata is copied in depth; the children list is the same reference, so changes
     * made through the copy's children also show in the original.
     */
    public TicketNode copy() {
        return new TicketNode(getId(), getName(), copyMetaDataList(), getChildren(), getAgentType());
    }

    /**
     * Returns null, not an empty list, when AppUtils.isEmptyList reports the source empty, so
     * callers must handle a null metadata list on copies.
     */
    private List<MetaData> copyMetaDataList() {
        List<MetaData> metaDataList = null;
        if (!AppUtils.isEmptyList(metaData)) {
            metaDataList = new ArrayList<>();
            for (MetaData metaDataData : metaData) {
                metaDataList.add(metaDataData.copy());
            }
        }
        return metaDataList;
    }

    /**
     * Non-static inner class, so each MetaData built in code belongs to an enclosing TicketNode
     * instance.
     */
    public class MetaData implements Serializable {
        @SerializedName("meta_data_type")
        private String metaDataType;
        @SerializedName("id")
        private String metaDataId;
        @SerializedName("hint_text")
        private String hintText;
        @SerializedName("value")
        private String value;


        public MetaData(String metaDataType, String id, String hintText, String value) {
            this.metaDataType = metaDataType;
            this.metaDataId = id;
            this.hintText = hintText;
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getHintText() {
            return hintText;
        }

        public String getMetaDataId() {
            return metaDataId;
        }

        public String getMetaDataType() {
            return metaDataType;
        }

        /**
         * Case-insensitive match, so a type of "ORDER_ID" or "Order_Id" also counts as an order
         * id.
         */
        public boolean isOrderId() {
            return "order_id".equalsIgnoreCase(metaDataType);
        }

        public boolean isText() {
            return "text".equalsIgnoreCase(metaDataType);
        }

        /**
         * Builds a new MetaData with the same four strings, so a setValue call on the copy leaves
         * this one unchanged.
         */
        public MetaData copy() {
            return new MetaData(getMetaDataType(), getMetaDataId(), getHintText(), getValue());
        }
    }
}
