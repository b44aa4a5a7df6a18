/*
 * Gson model for the config payload, holding ConfigAttribute entries under "attribute_details" and
 * ConfigMediaItem entries under "media". Either list is null when its key is absent.
 */
package in.swiggy.delivery.loyaltypoints.config.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigDetails {

    @SerializedName("attribute_details")
    private List<ConfigAttribute> attributeDetails;
    @SerializedName("media")
    private List<ConfigMediaItem> media;

    public List<ConfigMediaItem> getMedia() {
        return media;
    }

    public List<ConfigAttribute> getAttributeDetails() {
        return attributeDetails;
    }
}
