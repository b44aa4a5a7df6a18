/*
 * BaseResponse whose "data" key is parsed into BalanceData, which holds the balance string.
 */
package in.swiggy.delivery.loyaltypoints.wallet.balance.model;

import com.google.gson.annotations.SerializedName;

import in.swiggy.delivery.data.pojo.BaseResponse;

public class BalanceResponse extends BaseResponse {

    @SerializedName("data")
    private BalanceData data;

    public BalanceData getData() {
        return data;
    }
}
