/*
 * Backs a pickup dialog where the bill total, its confirmation and the amount paid are entered.
 * init fills paidAmount from the order's pay. validateInput checks the entries against ranges
 * derived from the order's tolerance and shows the first problem as a toast. submitBill stores the
 * bill and paid strings in settings. init must run before validateInput, submitBill or
 * isPayEnabled.
 */
package in.swiggy.delivery.viewmodel;

import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Toast;

import in.swiggy.delivery.logging.AppLogger;
import in.swiggy.delivery.data.pojo.DeliveryOrder;
import in.swiggy.delivery.util.AppUtils;
import in.swiggy.delivery.contract.TextCallbacks;

public class PickedupDialogViewModel extends BaseViewModel {

    private static final String TAG = "PickedupDialogViewModel";
    private TextCallbacks.TextListener listener;
    private DeliveryOrder order;
    public ObservableField<String> billAmount;
    public ObservableField<String> paidAmount;
    public ObservableField<String> confirmBillAmount;

    public PickedupDialogViewModel(@NonNull TextCallbacks.TextListener listener, DeliveryOrder order) {
        this.listener = listener;
        this.order = order;
    }

    @Override
    public void init() {
        super.init();
        billAmount = new ObservableField<>();
        confirmBillAmount = new ObservableField<>();
        paidAmount = new ObservableField<>();
        paidAmount.set(String.valueOf(order.getPay()));
    }

    public boolean isPayEnabled() {
        AppLogger.debug(TAG, "disable pay zero "+settings.getPayZeroSetting());
        // False only when the pay-zero setting is 1 and the order's pay is 0; every other
        // combination returns true.
        return !(settings.getPayZeroSetting() == 1 && order.getPay() == 0);
    }

    public void onPayClick(View v){
        // Shows guidance only when pay is disabled; otherwise the click does nothing.
        if(!isPayEnabled()) {
            listener.showToast("Please contact order management team to change pay value");
        }
    }

    /**
     * Checks run in a fixed order and stop at the first error. Example with bill 500 and tolerance
     * 80: the accepted bill range is 500*80/100 = 400 up to 500*120/100 = 600. A value of 650
     * gives the range error. On failure the message is shown and logged together with the paid and
     * bill texts.
     */
    public boolean validateInput() {
        AppLogger.debug(TAG, "is input valid check called");
        String bill = billAmount.get();
        String paid = paidAmount.get();
        String confirmBill = confirmBillAmount.get();
        String error = null;

        // The order's tolerance text must be a whole number, or Integer.parseInt throws
        // NumberFormatException before any check runs.
        int tolerance = Integer.parseInt(order.getTotalBillValueTolerance());

        AppLogger.debug(TAG, "bill "+ bill + " tolerance " + (order.getBill()*tolerance)/100);
        // accepted values lie between tolerance% and (200 - tolerance)% of the order's values
        if (AppUtils.isNullOrEmpty(bill)) {
            error = "Please enter Total bill value";
        } else if(!AppUtils.isDecimalNumber(billAmount.get())) {
            error = "Please enter a valid Total bill value";
        } else if (Double.parseDouble(bill) < (order.getBill()*tolerance)/100
                || Double.parseDouble(bill) > (order.getBill()*(200 - tolerance))/100) {
            // The pay range is checked only when paid is non-empty and digits only, and before the
            // empty check below.
            error = "Entered bill value not in acceptable range";
        } else if (!AppUtils.isNullOrEmpty(paid) && AppUtils.isDigitsOnly(paid)
                && (Double.parseDouble(paid) < (tolerance*order.getPay())/100
                || Double.parseDouble(paid) > ((200 - tolerance)*order.getPay())/100)) {
            error = "Entered pay value not in acceptable range";
        } else if (AppUtils.isNullOrEmpty(confirmBill)) {
            error = "Please enter confirm bill";
        } else if (!confirmBill.equals(bill)) {
                error = "Confirm bill value not equal to bill value";
        } else if (AppUtils.isNullOrEmpty(paid)) {
            error = "Please enter amount paid";
        } else if(!AppUtils.isDigitsOnly(paid)) {
            error = "Please enter a valid paid amount";
        }
        // A valid input returns without a toast or a log event.
        if(error==null) {
            return true;
        }
        showToastMessage(error);
        logEvent("IMPRESSION", "bill-value-warning", order.getOrderId(), error, paid, bill);

        return false;
    }

    protected void showToastMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

    }

    public void submitBill() {
        // Stores the strings as entered; this method does not validate them.
        settings.saveAmounts(billAmount.get(), paidAmount.get());
    }

    public boolean isPayRequired() {
        // True when the order needs a QR code and the saved QR code setting differs from the fixed
        // "ACME" string.
        return order.isQrCodeRequired() && !settings.getQrCode().equals("ACME");
    }

    @Override
    public String getScreenName() {
        return "order-flow";
    }
}
