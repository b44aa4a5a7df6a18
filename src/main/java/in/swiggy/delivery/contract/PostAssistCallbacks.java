package in.swiggy.delivery.contract;

import in.swiggy.delivery.data.pojo.DEAssistPostResponse;

public interface PostAssistCallbacks {
    /**
     * View for posting an assist request. Note that showToast(int) takes a string resource id, not
     * text.
     */
    interface PostAssistView {

        void hideActionCard();
        void showActionCard();

        void showToast(int msgResId);
        void showToast(String message);

        String getFeedbackOrderId();

        void showResponse(DEAssistPostResponse response);
        void confirmCustomerCenterCall(String phoneNumber);
        void openOrderAssistance(String orderId);
    }
}
