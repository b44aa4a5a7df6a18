package in.swiggy.delivery.contract;

import in.swiggy.delivery.OrderAction;
import in.swiggy.delivery.data.b.DeliveryStatus;
import in.swiggy.delivery.data.pojo.DEAssistPostResponse;
import in.swiggy.delivery.data.pojo.GeoLocation;
import in.swiggy.delivery.data.pojo.OrderItem;

import java.util.List;

public interface DeliveryCallbacks {

    /**
     * View for the delivery flow. It covers status, navigation, calls, feedback, selection, items,
     * the map and refreshing the screen.
     */
    interface DeliveryView {

        void confirmOrderStatus(DeliveryStatus status);

        void showBackupDialog(DeliveryStatus status, String callbackText, boolean important);

        void showAssistResponse(DEAssistPostResponse response);

        void navigateTo(GeoLocation location);

        /**
         * Takes the reported last-mile distance with its mismatch text, then the system's last-mile
         * distance and the order id.
         */
        void openDistanceFeedback(Double lastMileDistance, String distanceMismatchText, Double systemLastMileDistance, String orderId);

        void showToast(String message);

        void updateMapLocations(String lat, String lng, DeliveryStatus status);

        /**
         * isRestaurantRating is a boxed Boolean, so callers may pass null.
         */
        void showFeedback(String orderId, String restaurantName, String orderTotal, Boolean isRestaurantRating);

        void showSelection(List<String> options, OrderAction action);

        void showTags(List<String> tags);

        void setMapLoaded(boolean isMapLoaded);
        void showItems(List<OrderItem> items);

        void showProgressDialog(String title, String message);

        void updateUi();

        void callNumber(String phoneNumber);

        void initializeMap();

        void rebindViewModel();

        void confirmGeoFenceBreach(DeliveryStatus deliveryStatus);

        void confirmCustomerCenterCall(String phone);

        void dismissProgressDialog();

        void confirmCallCustomer();

        void showGeoFenceBreached();

        void forceLogout();

        void offerCallBackup();
    }
}
