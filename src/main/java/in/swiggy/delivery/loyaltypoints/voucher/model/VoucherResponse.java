/*
 * BaseResponse whose "data" key is parsed into a VoucherList, which wraps the vouchers array.
 */
package in.swiggy.delivery.loyaltypoints.voucher.model;

import com.google.gson.annotations.SerializedName;

import in.swiggy.delivery.data.pojo.BaseResponse;

public class VoucherResponse extends BaseResponse {

    @SerializedName("data")
    private VoucherList data;

    public VoucherList getData() {
        return data;
    }
}
