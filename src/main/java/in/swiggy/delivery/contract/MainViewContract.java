/*
 * Declares the contract a main screen implements so other code can drive it. It covers toasts,
 * progress and alert dialogs, starting the location, order and network listener services, duty and
 * login state, the badge and banner, the drawer, and opening other screens or tickets. Every
 * method returns void, so callers only push commands into the view and never read anything back.
 */
package in.swiggy.delivery.contract;

import android.content.Intent;

public class MainViewContract {
    public interface MainView {
        void showToast(String message);

        void showProgressDialog(String title, String message, boolean indeterminate);

        void startLocationUpdateService();

        void startAndBindOrderService();

        void dismissProgressDialog();

        void showAlertDialog(String title, String message);

        void openLoginScreen();

        void showPayoutOrder(String orderId);

        void openOrderAssistance(String orderId, boolean isCnr);

        void hideBadge();

        void onSessionCleared();

        void setOnline(boolean isOnline);

        void setDutySwitchEnabled(boolean isEnabled);

        void setRefreshing(boolean isRefreshing);

        void closeDrawer();

        /**
         * Takes a ready-built Intent, so the caller, not the view, decides which screen is opened.
         */
        void startActivity(Intent intent);

        void showAssistanceBanner(String orderId);

        void hideBanner();

        void openRequiredScreen(String screen);

        void setBadgeIcon(int iconRes);

        void openUpdatedTicket(String ticketId);

        void showBadge();

        void stopServicesIfOffDuty();

        void showBanner();

        void showMap();

        void startNetworkListenerService();

        void confirmLogout();

        void confirmStopDuty();

        void startDuty();
    }
}
