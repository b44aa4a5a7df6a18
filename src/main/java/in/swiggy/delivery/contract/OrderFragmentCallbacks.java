/*
 * Declares the view contract for an order fragment. It covers the duty switch, opening screens and
 * tickets, toasts, and progress, alert and backup dialogs. It also covers the shown order status,
 * starting and stopping the location, order and network listener services, batch sync, session and
 * logout handling, and the drawer, expanded and loading state. Callers push commands in, and
 * getOrderFragment is the only method that returns something.
 */
package in.swiggy.delivery.contract;

import android.content.Intent;

import in.swiggy.delivery.data.b.DeliveryStatus;
import in.swiggy.delivery.data.pojo.DeliveryOrder;
import in.swiggy.delivery.view.fragments.OrderFragment;

public class OrderFragmentCallbacks {

    /**
     * View for the order fragment. The badge and the banner each have a paired show and hide
     * call.
     */
    public interface OrderFragmentView {

        void setDutySwitchEnabled(boolean isEnabled);

        void openRequiredScreen(String screen);

        void openUpdatedTicket(String ticketId);

        void showToast(String message);

        void showProgressDialog(String title, String message, boolean indeterminate);

        void dismissProgressDialog();

        /**
         * Unlike showAlertDialog, the backup dialog carries the order and its delivery status
         * along with the callback text and an important flag.
         */
        void showBackupDialog(DeliveryOrder order, DeliveryStatus status, String callbackText, boolean important);

        void showAlertDialog(String title, String message);

        void showPayoutOrder(String orderId);

        void updateShownOrderStatus(String status);

        void openLoginScreen();

        void setExpanded(boolean isExpanded);

        void openOrderAssistance(String orderId, boolean isCnr);

        void startLocationUpdateService();

        void startAndBindOrderService();

        void startNetworkListenerService();

        void stopServicesIfOffDuty();

        void syncWithBatch();

        void onSessionCleared();

        void forceLogout();

        void showBadge();

        void hideBadge();

        void setBadgeIcon(int iconRes);

        void startActivity(Intent intent);

        void showAssistanceBanner(String orderId);

        void setLoadingVisible(boolean isVisible);

        /**
         * This is the only method here with a return value: it hands back the OrderFragment
         * instead of taking input.
         */
        OrderFragment getOrderFragment();

        void hideBanner();

        void showBanner();

        void closeDrawer();

        void confirmStopDuty();

        void startDuty();

        void confirmLogout();
    }
}
