/*
 * Shared order-flow helpers for view models. They send a call-customer request, bold the last four
 * characters of a masked phone number, compare two strings as numbers, decide from settings
 * whether the call-customer option shows for a status, and match a delivery instruction to a
 * status. The helpers are independent and keep no state beyond what BaseViewModel injects.
 */
package in.swiggy.delivery.viewmodel;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import in.swiggy.delivery.data.b.DeliveryStatus;
import in.swiggy.delivery.data.pojo.BaseResponse;
import in.swiggy.delivery.data.pojo.DeliveryInstruction;
import in.swiggy.delivery.data.pojo.DeliveryOrder;
import in.swiggy.delivery.order.upload.NameValuePair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseOrderViewModel extends BaseViewModel {

    /**
     * Retrofit calls onResponse for any server reply, so the success toast is shown only when the
     * HTTP code is successful.
     */
    public void callCustomer(DeliveryOrder deliveryOrder, String currentStatus) {
        // The order id, current status and customer phone are sent; the status is also the logged
        // identifier.
        apiService.callCustomer(deliveryBoy.getAuthToken(), deliveryOrder.getOrderId(), currentStatus, deliveryOrder.getCustomerPhone()).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                logApiResponse("/api/delivery_boy/call_customer", currentStatus, response);
                if (response.isSuccessful())
                    showToast("Call customer request success");
                else
                    showToast("call customer Api failed");
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                showToast("call customer Api failed");
                logApiError("/api/delivery_boy/call_customer", currentStatus, t);
            }
        });
    }

    SpannableStringBuilder formatMaskedNumber(String maskedNumber) {
        StyleSpan boldSpan;
        int mobNoLength = maskedNumber.length();
        SpannableStringBuilder numberStringBuilder = new SpannableStringBuilder(maskedNumber);
        // A space goes in before the last four characters, and the length is bumped by one to
        // cover it. For example, "XXXXXX1234" (10 long) becomes "XXXXXX 1234" (11), and the span
        // from 7 to 11 bolds "1234". maskedNumber must have at least four characters.
        numberStringBuilder.insert(mobNoLength - 4, " ");
        mobNoLength++;
        boldSpan = new StyleSpan(Typeface.BOLD);
        numberStringBuilder.setSpan(boldSpan, mobNoLength - 4, mobNoLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return numberStringBuilder;
    }

    public boolean isSameValue(String numberOne, String numberTwo) {
        boolean response = false;
        try {
            // Both strings are parsed as ints, so "007" equals "7". Null, non-numeric or
            // out-of-range input gives false instead of an exception.
            response = Integer.parseInt(numberOne) == Integer.parseInt(numberTwo);
        } catch (Exception e) {
            e.printStackTrace();
            response = false;
        }
        return response;
    }

    public boolean isCallCustomerVisible(DeliveryStatus status) {
        if (status == null)
            return false;
        SharedPreferences preferences = settings.getPreferences();
        // An empty or blank setting shows the option for every status. Otherwise the status name
        // must appear in the setting, ignoring case: "ARRIVED,DELIVERED" matches a status whose
        // text is "delivered".
        String callCustomerVisibility = preferences.getString("call_customer_visibility", "");
        if (TextUtils.isEmpty(callCustomerVisibility) || callCustomerVisibility.trim().length() == 0)
            return true;
        else
            return callCustomerVisibility.toLowerCase().contains(status.toString().toLowerCase());
    }

    public NameValuePair buildInstructionItem(DeliveryStatus status,
                                              DeliveryInstruction instruction, String heading) {
        // The status name must appear, ignoring case, within the instruction's status string. If
        // it doesn't, or there is no message, null is returned and the caller gets no item.
        if (instruction != null && instruction.getMessage() != null
                && instruction.getStatus().toLowerCase().contains(status.toString().toLowerCase()))
            return new NameValuePair(heading, instruction.getMessage());
        else return null;
    }

    @Override
    public String getScreenName() {
        return "order-flow";
    }
}
