package in.swiggy.delivery.loyaltypoints.voucher.model;

import in.swiggy.delivery.floatingcash.model.FloatingCashModel;

/**
 * One row of the voucher details holding two label and value pairs side by side, such as the
 * expiry date and the pin.
 */
public class VoucherStatusItem implements FloatingCashModel {
    private final String leftTitle;
    private final String leftValue;
    private final String rightTitle;
    private final String rightValue;

    public VoucherStatusItem(String leftTitle, String leftValue, String rightTitle, String rightValue) {
        this.leftTitle = leftTitle;
        this.leftValue = leftValue;
        this.rightTitle = rightTitle;
        this.rightValue = rightValue;
    }

    public String getLeftTitle() {
        return leftTitle;
    }

    public String getLeftValue() {
        return leftValue;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    public String getRightValue() {
        return rightValue;
    }
}
