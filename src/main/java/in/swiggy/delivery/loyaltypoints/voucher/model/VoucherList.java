/*
 * Gson model holding the "vouchers" array as a list of Voucher; the list is null when the key is
 * absent.
 */
package in.swiggy.delivery.loyaltypoints.voucher.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VoucherList {

    @SerializedName("vouchers")
    private List<Voucher> vouchers;

    public List<Voucher> getVouchers() {
        return vouchers;
    }
}
