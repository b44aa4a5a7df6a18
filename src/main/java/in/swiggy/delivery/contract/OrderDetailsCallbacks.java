/*
 * Declares the view contract for an order details screen. It covers showing the order and its
 * status, the assistance and action cards, progress dialogs, payouts and tickets, and session,
 * logout and service control. All methods return void, so the caller only pushes updates into the
 * view.
 */
package in.swiggy.delivery.contract;

import in.swiggy.delivery.data.b.DeliveryStatus;
import in.swiggy.delivery.data.pojo.DeliveryOrder;
import in.swiggy.delivery.data.pojo.StatusUpdateMeta;

public class OrderDetailsCallbacks {

    public interface OrderDetailsView {

        void showPayoutOrder(String orderId);

        /**
         * Receives the order together with its assign status, the status update metadata and a
         * canUpdate flag, all in one call.
         */
        void updateOrder(DeliveryOrder order, String assignStatus, StatusUpdateMeta meta, boolean canUpdate);

        void showStatus(DeliveryStatus status);

        void showAssistanceCard(String orderId);

        void showToast(String message);

        void showProgressDialog(String title, String message, boolean indeterminate);

        void dismissProgressDialog();

        void openOrderAssistance(String orderId, boolean isCnr);

        /**
         * Takes the drawable resource of the icon, while showStatus takes a status.
         */
        void setActionIcon(int iconRes);

        void stopServicesIfOffDuty();

        void onSessionCleared();

        void forceLogout();

        void showGpsDisabledDialog();

        void openTicket(String ticketId);

        void closeScreen();

        void showActionCard();

        void hideActionCard();

        void openLoginScreen();

        void startLocationService();

        void startOrderService();
    }
}
