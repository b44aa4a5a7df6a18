/*
 * Immutable FloatingCashModel wrapping one voucher code string that is set in the constructor.
 */
package in.swiggy.delivery.loyaltypoints.voucher.model;

import in.swiggy.delivery.floatingcash.model.FloatingCashModel;

public class VoucherCode implements FloatingCashModel {
    private final String code;

    public VoucherCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
