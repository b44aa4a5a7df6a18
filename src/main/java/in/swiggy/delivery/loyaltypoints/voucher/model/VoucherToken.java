/*
 * Immutable FloatingCashModel wrapping a single token string that is set in the constructor and
 * cannot change.
 */
package in.swiggy.delivery.loyaltypoints.voucher.model;

import in.swiggy.delivery.floatingcash.model.FloatingCashModel;

public class VoucherToken implements FloatingCashModel {
    private final String token;

    public VoucherToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
