package in.swiggy.delivery.loyaltypoints.voucher.model;

import in.swiggy.delivery.floatingcash.model.FloatingCashModel;

/**
 * One row of the voucher details: a label and its value, such as "Voucher code" and the code.
 */
public class VoucherInfoItem implements FloatingCashModel {
    private final String firstText;
    private final String secondText;

    public VoucherInfoItem(String firstText, String secondText) {
        this.firstText = firstText;
        this.secondText = secondText;
    }

    public String getFirstText() {
        return firstText;
    }

    public String getSecondText() {
        return secondText;
    }
}
