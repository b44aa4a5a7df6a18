/*
 * Reply to getOrder: BaseResponse plus the order's PostOrderData under data, which is null when
 * that key is absent.
 */
package in.swiggy.delivery.data.network.response;

import com.google.gson.annotations.SerializedName;

import in.swiggy.delivery.data.pojo.BaseResponse;
import in.swiggy.delivery.data.pojo.PostOrderData;

public class GetOrderResponse extends BaseResponse {

    @SerializedName("data")
    private PostOrderData data;

    public PostOrderData getData() {
        return data;
    }
}
