/*
 * Response whose data key is read as a list of PostOrderData records.
 */
package in.swiggy.delivery.data.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderHistoryResponse extends BaseResponse {

    public OrderHistoryResponse() {
    }

    @SerializedName("data")
    private List<PostOrderData> data;

    public List<PostOrderData> getData() {
        return data;
    }
}
