/*
 * BaseResponse whose "data" key is parsed into ConfigDetails; getData returns null when the key is
 * absent.
 */
package in.swiggy.delivery.loyaltypoints.config.model;

import com.google.gson.annotations.SerializedName;

import in.swiggy.delivery.data.pojo.BaseResponse;

public class ConfigResponse extends BaseResponse {

    @SerializedName("data")
    private ConfigDetails data;

    public ConfigDetails getData() {
        return data;
    }
}
