/*
 * Runs the order screens that concrete order fragments share. It embeds a map and checks whether
 * the driver's last location lies farther than the restaurant or customer geo-fence radius before
 * a status change. It then takes the driver through a confirmation, warning or violation dialog.
 * Confirmed changes reach the subclass through updateOrderStatus, while forwardStatusUpdate and
 * closeOrderScreen hand work to whichever order activity hosts the fragment. Feature flags from
 * settings choose between activities, confirmation dialogs and direct phone calls for assistance
 * and calling. Map state lives in mapController and mapView, which showMap creates and the
 * lifecycle overrides keep in step with the fragment.
 */
package in.swiggy.delivery.view.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.location.Location;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.MapView;

import in.swiggy.delivery.BaseFragment;
import in.swiggy.delivery.R;
import in.swiggy.delivery.maps.MapController;
import in.swiggy.delivery.maps.MapPadding;
import in.swiggy.delivery.data.b.DeliveryStatus;
import in.swiggy.delivery.data.pojo.DeliveryOrder;
import in.swiggy.delivery.data.pojo.GeoLocation;
import in.swiggy.delivery.databinding.DialogBaseBinding;
import in.swiggy.delivery.databinding.TextBinding;
import in.swiggy.delivery.geoFence.GeoFenceConfirmationActivity;
import in.swiggy.delivery.models.LocationStats;
import in.swiggy.delivery.util.AppUtils;
import in.swiggy.delivery.util.PermissionUtils;
import in.swiggy.delivery.view.adapter.OrderItemsAdapter;
import in.swiggy.delivery.view.activities.AssistanceActivity;
import in.swiggy.delivery.view.activities.OrderActionActivity;
import in.swiggy.delivery.view.activities.OrdersActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Subclasses supply the current order, status updates and customer calls through the abstract
 * methods at the end. The settings, deliveryBoy, networkHelper and context used here are not
 * declared in this class, so they are inherited.
 */
public abstract class BaseOrderFragment extends BaseFragment {

    public static final String TAG = "BaseOrderFragment";
    /**
     * Stays null until showMap runs, and drawRoute uses that null to decide whether the map still
     * has to be built.
     */
    private MapController mapController;
    /**
     * Kept so the lifecycle overrides can forward resume, pause and destroy calls to the view;
     * onDestroy clears it.
     */
    private MapView mapView;

    public void openNavigation(GeoLocation geoLocation) {
        // Builds a navigation URI of the form google.navigation:q=lat,lng, for example
        // q=12.97,77.59.
        Uri gmmIntentUri = Uri.parse("google.navigation:q=" +
                geoLocation.getLatitude() + "," + geoLocation.getLongitude());
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Limiting the intent to the Maps package means a device without that app throws
        // ActivityNotFoundException instead of offering a chooser, and the catch turns that into a
        // toast.
        mapIntent.setPackage("com.google.android.apps.maps");
        try {
            getContext().startActivity(mapIntent);
        } catch (ActivityNotFoundException ex) {
            showToast("Updated maps not available");
        }
    }

    public void showMap(boolean forDEAssist) {
        // Skipped while detached, since getView and context are needed below.
        if (isAdded()) {
            // The map is a MapView added to the map_view container: the served maps library is
            // AndroidX-based, so its SupportMapFragment cannot go into this support-library
            // fragment manager. The view gets its create and resume calls here, as the fragment
            // would have given it.
            mapView = new MapView(context);
            mapView.onCreate(null);
            mapView.onResume();
            ((ViewGroup) getView().findViewById(R.id.map_view)).addView(mapView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // The controller is the getMapAsync callback, so its map stays null until the callback
            // fires, which updateMapLocation checks for.
            mapController = new MapController(context);
            if (forDEAssist) {
                // Only the assistance view sets padding here; other views keep whatever the
                // controller uses by default.
                mapController.setPadding(new MapPadding(150, 100, 150, 200));
            }
            mapView.getMapAsync(mapController);
        }
    }

    public void drawRoute(String driverLocation, String destination, DeliveryStatus deliveryStatus, boolean showTuru) {
        // The first call only builds the map, so the locations passed in are not drawn on that
        // call; they reach the map from the second call on. showTuru is passed on as the
        // assistance padding flag.
        if (mapController == null) {
            showMap(showTuru);
        } else {
            mapController.updateLocations(context, driverLocation, destination, deliveryStatus.toString());
        }
    }

    public void updateMapLocation() {
        // Both checks are needed: the controller exists once showMap runs, but its map only
        // arrives later through the async callback.
        if (mapController != null && mapController.getMap() != null) {
            mapController.updateDriverLocation(getContext());
        }
    }

    public void confirmStatusChange(DeliveryOrder order, DeliveryStatus deliveryStatus,
                                    boolean withReason) {
        // Holds isInGeoFence's result, which is true when the driver is judged farther than the
        // fence radius from the relevant place.
        boolean enteredFence = isInGeoFence(order, deliveryStatus);

        // When enforcement is on and the driver is outside: the geoFence_new flag shows the
        // violation sheet, otherwise withReason picks the overridable warning over the hard block.
        // Any other case opens the plain confirmation, with the fence result as its reason flag.
        if (settings.isGeoFenceEnabled() && enteredFence) {
            if (settings.isFeatureEnabled("geoFence_new")) {
                showGeoFenceViolationSheet(deliveryStatus.name().toUpperCase());
            } else if (withReason) {
                showGeoFenceWarning(deliveryStatus);
            } else {
                showGeoFenceBreached();
            }
        } else {
            // For example, with enforcement off and the driver 300 m from a 100 m customer fence,
            // the confirmation still opens and the update goes out with withReason true.
            showConfirmation(deliveryStatus, enteredFence);
        }
    }

    public boolean isInGeoFence(DeliveryOrder order, DeliveryStatus deliveryStatus) {
        // The geoFence_new flag chooses between the provider's latest fix, with its accuracy, and
        // the driver's stored location and time.
        if (settings.isFeatureEnabled("geoFence_new")) {
            return isInFenceUsingLocation(order, deliveryStatus);
        } else {
            return isInFenceUsingTimestamp(order, deliveryStatus);
        }
    }

    private boolean isInFenceUsingLocation(DeliveryOrder order, DeliveryStatus deliveryStatus) {
        // With no provider fix yet, the method falls through to the timestamp check at the end.
        Location locationFromProvider = LocationStats.getLastLocation();
        if (null != locationFromProvider) {
            long currentTime = System.currentTimeMillis() / 1000L;
            // Location time is in milliseconds, the comparison is done in seconds
            if ((currentTime - locationFromProvider.getTime() / 1000L) > settings.getGeoFenceTimeoutMinutes() * 60) {
                return false;
            } else if ((DeliveryStatus.REACHED.equals(deliveryStatus) || DeliveryStatus.DELIVERED.equals(deliveryStatus))
                    && order.isVerifiedAddress()) {
                // Accuracy is added to the distance: a fix 80 m away with 30 m accuracy counts as
                // 110 m and breaches a 100 m fence.
                return settings.getCustomerFenceMeters() < AppUtils.distanceToLocation(order.getCustomerLocation(),
                        locationFromProvider) + locationFromProvider.getAccuracy();
            } else if ((DeliveryStatus.PICKEDUP.equals(deliveryStatus) || DeliveryStatus.ARRIVED.equals(deliveryStatus))
                    && order.isVerifiedRestaurant()) {
                return settings.getRestaurantFenceMeters() < AppUtils.distanceToLocation(order.getRestaurantLocation(),
                        locationFromProvider) + locationFromProvider.getAccuracy();
            } else {
                // Other statuses, and places that are not verified, are never fenced.
                return false;
            }

        }
        return isInFenceUsingTimestamp(order, deliveryStatus);
    }

    private boolean isInFenceUsingTimestamp(DeliveryOrder order, DeliveryStatus deliveryStatus) {
        long currentTime = System.currentTimeMillis() / 1000L;
        // getLastLocationTime is compared directly with the current time in seconds; a stored
        // location older than the timeout turns the fence off.
        if ((currentTime - deliveryBoy.getLastLocationTime()) > settings.getGeoFenceTimeoutMinutes() * 60) {
            return false;
        } else if ((deliveryStatus.equals(DeliveryStatus.REACHED) || deliveryStatus.equals(DeliveryStatus.DELIVERED))
                && order.isVerifiedAddress()) {
            // Same rule as the location path but without adding accuracy; the distance must
            // strictly exceed the radius.
            return deliveryBoy.getLocation().distanceTo(order.getCustomerLocation()) >
                    settings.getCustomerFenceMeters();
        } else if ((deliveryStatus.equals(DeliveryStatus.PICKEDUP) || deliveryStatus.equals(DeliveryStatus.ARRIVED))
                && order.isVerifiedRestaurant()) {
            return deliveryBoy.getLocation().distanceTo(order.getRestaurantLocation()) >
                    settings.getRestaurantFenceMeters();
        } else {
            return false;
        }
    }

    public void showConfirmation(DeliveryStatus deliveryStatus, boolean withReason) {
        // The dialog needs an attached fragment.
        if (!isAdded()) {
            return;
        }

        // This generic message survives only for statuses outside the switch, and in that case the
        // dialog gets just the Cancel button.
        AlertDialog.Builder builder = createAlertDialogBuilder("Confirmation",
                "Are you sure you want to confirm the order ?");

        builder.setNegativeButton( "Cancel", BaseOrderFragment::onConfirmationCancelled);

        // Each case swaps in its own message and a Confirm handler that sends the lower-case
        // status name.
        switch (deliveryStatus) {
            case ARRIVED:
                builder.setMessage("Are you sure you arrived at the restaurant ?");
                builder.setPositiveButton( "Confirm", (dialog, which) -> confirmArrived(withReason, dialog, which));
                break;
            case PICKEDUP:
                builder.setMessage("Are you sure you picked-up the order ?");
                builder.setPositiveButton( "Confirm", (dialog, which) -> confirmPickedUp(withReason, dialog, which));
                break;
            case REACHED:
                builder.setMessage("Are you sure you reached customer location ?");
                builder.setPositiveButton( "Confirm", (dialog, which) -> confirmReached(withReason, dialog, which));
                break;
            case DELIVERED:
                builder.setMessage("Are you sure you delivered the order ?");
                builder.setPositiveButton( "Confirm", (dialog, which) -> confirmDelivered(withReason, dialog, which));
                break;
        }
        builder.create().show();
    }

    /**
     * The isAdded checks in these handlers matter because the fragment can detach while the dialog
     * is open.
     */
    private void confirmArrived(boolean withReason, DialogInterface dialog, int which) {
        if (isAdded()) updateOrderStatus("arrived", withReason);
    }

    private void confirmPickedUp(boolean withReason, DialogInterface dialog, int which) {
        if (isAdded()) updateOrderStatus("pickedup", withReason);
    }

    private void confirmReached(boolean withReason, DialogInterface dialog, int which) {
        if (isAdded()) updateOrderStatus("reached", withReason);
    }

    private void confirmDelivered(boolean withReason, DialogInterface dialog, int which) {
        if (isAdded()) updateOrderStatus("delivered", withReason);
    }

    public void showGeoFenceBreached() {
        if (isAdded()) {
            AlertDialog.Builder builder = createAlertDialogBuilder("Geo-fence Breached",
                    "You are far away from the customer location." +
                            "Please move closer to complete order status update.");
            // The breach dialog only informs: OK runs a no-op handler and no update is sent.
            builder.setNeutralButton( "OK", BaseOrderFragment::onGeoFenceBreachedAcknowledged);

            builder.create().show();
        }
    }

    public void showGeoFenceWarning(DeliveryStatus deliveryStatus) {
        if (isAdded()) {
            AlertDialog.Builder builder = createAlertDialogBuilder("Geo-fence Breached",
                    getString(R.string.geo_fence_warning));
            // OK leads to the normal confirmation with withReason forced to true, so the update
            // goes out as a reasoned override.
            builder.setPositiveButton( "OK", (dialog, which) -> confirmGeoFenceOverride(deliveryStatus, dialog, which));
            builder.setNegativeButton( "Cancel", BaseOrderFragment::onGeoFenceWarningCancelled);
            builder.create().show();
        }
    }

    private void confirmGeoFenceOverride(DeliveryStatus deliveryStatus, DialogInterface dialog, int which) {
        showConfirmation(deliveryStatus, true);
    }

    private void showGeoFenceViolationSheet(String status) {
        TextBinding dialogViolationBinding
                = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_geo_fence_violation, null, false);

        BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        dialog.setContentView(dialogViolationBinding.getRoot());
        dialog.show();

        // The text is set after show; it names the restaurant for ARRIVED or PICKEDUP and the
        // customer otherwise.
        dialogViolationBinding.setText(resolveFenceMessage(status));

        // Header and body taps only dismiss the sheet; the amount text carries the action.
        dialogViolationBinding.headerText.setOnClickListener(v -> dismissSheetFromCall(dialog, v));
        dialogViolationBinding.bodyText.setOnClickListener(v -> dismissSheetFromClose(dialog, v));
        dialogViolationBinding.amountText.setOnClickListener(v -> onSheetActionClicked(dialog, status, v));
    }

    private static void dismissSheetFromCall(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
    }

    private static void dismissSheetFromClose(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
    }

    private void onSheetActionClicked(BottomSheetDialog dialog, String status, View v) {
        dialog.dismiss();
        // An ARRIVED violation goes to the assistance flow instead of the override screen.
        if (DeliveryStatus.ARRIVED.matchesName(status)) {
            onAssistanceRequested(getOrder());
        } else {
            // Other statuses open GeoFenceConfirmationActivity, and an OK result comes back
            // through onActivityResult under request code 326.
            openGeoFenceConfirmation(status);
        }
    }

    private String resolveFenceMessage(String status) {
        // For example, "PICKEDUP" picks R.string.restaurant and "DELIVERED" picks
        // R.string.customer.
        return getString(DeliveryStatus.ARRIVED.matchesName(status) || DeliveryStatus.PICKEDUP.matchesName(status) ?
                R.string.restaurant : R.string.customer);
    }

    private void openGeoFenceConfirmation(String status) {
        Intent intent = new Intent(context, GeoFenceConfirmationActivity.class);
        intent.putExtra("STATUS", status);
        intent.putExtra("ORDER_ID", getOrder().getOrderId());
        // The same request code is matched in onActivityResult to send the forced update.
        startActivityForResult(intent, 326);
    }

    protected void setupBottomSheet(View bottomSheet, boolean starred) {
        BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // The peek height is 235 dp for starred orders and 170 dp otherwise, converted to pixels
        // for the screen density.
        sheetBehavior.setPeekHeight((int)AppUtils.dpToPx(starred ? 235 : 170, getContext()));

        // Both callback methods are empty; setting this callback replaces any earlier one on the
        // behavior.
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) { }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) { }
        });
    }

    //**************************    -- DE Assistance v2 --   **************************//

    public void onAssistanceRequested(DeliveryOrder order) {
        // The click is tracked before the flag check, so both paths are counted.
        trackEvent("CLICK", new String[]{"help", order.getOrderId()});

        // With the flag on, AssistanceActivity gets the order as an extra under request code 111,
        // which onActivityResult passes straight to super.
        if (settings.isFeatureEnabled("deAssistanceV2")) {
            Intent intent = new Intent(getActivity(), AssistanceActivity.class);
            intent.putExtra("Delivery_Order", order);
            startActivityForResult(intent, 111);
        } else {
            showAssistanceFallback(order);
        }
    }

    public void showAssistanceFallback(DeliveryOrder order) {
        trackEvent("IMPRESSION", new String[]{order.getOrderId(), "assistance-fallback"});

        // The call-me number and the order's batch index are joined with a comma into one dial
        // string, for example the number followed by ",2".
        requestCallBackup(networkHelper.getCallMeNumber() + "," + order.getIndexInBatch());
    }

    public void requestCallBackup(String phoneNumber) {
        // Guarded on the activity finishing rather than on isAdded.
        if (!getActivity().isFinishing()) {
            AlertDialog.Builder builder = createAlertDialogBuilder("Call Backup",
                    "Are you sure you want to request a call?");

            // Declining runs a no-op handler; confirming places the call and then dismisses the
            // dialog.
            builder.setNegativeButton("No", BaseOrderFragment::onCallBackupDeclined)
                    .setPositiveButton("Call Exotel",
                            (dialog, which) -> onCallBackupConfirmed(phoneNumber, dialog, which));

            builder.create().show();
        }
    }

    private void onCallBackupConfirmed(String phoneNumber, DialogInterface dialog, int which) {
        placeCall(phoneNumber);
        dialog.dismiss();
    }

    private void placeCall(String phoneNumber) {
        // Dials only when the CALL_PHONE check passes; ACTION_CALL starts the call with no dialer
        // step, which is why that permission is required.
        if (PermissionUtils.checkPermissions(getActivity(), true , Manifest.permission.CALL_PHONE)) {
            AppUtils.writeLogToFile(context, "Call customer center: " + phoneNumber);
            Intent i = new Intent(Intent.ACTION_CALL);
            i.setData(Uri.parse("tel:" + phoneNumber));
            startActivity(i);
        }
    }

    public void requestCustomerCall(DeliveryOrder order) {
        // While attached, calls go only through masking: the configured options first, otherwise a
        // confirm dialog; with masking off nothing happens. While detached, the customer's own
        // number is dialed directly.
        if (isAdded()) {
            if (settings.isCallMaskingEnabled()) {
                List<String> callNumbers = getCallNumbers();
                if(!AppUtils.isEmptyList(callNumbers)) {
                    showCallOptions(callNumbers);
                } else {
                    showCallCustomerConfirm();
                }
            }
        } else {
            placeCall(order.getCustomerPhone());
        }
    }

    public void showCallCustomerConfirm(){
        AlertDialog.Builder builder = createAlertDialogBuilder("Call Customer", "Are you sure you want to request call customer?");

        builder.setNegativeButton("No", BaseOrderFragment::dismissDialog)
                .setPositiveButton("Yes", (dialog, which) -> onCallCustomerConfirmed(dialog, which));

        builder.create().show();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onCallCustomerConfirmed(DialogInterface dialog, int which) {
        // An empty string is passed as the requester because no option was chosen.
        callCustomer("");
    }

    public void showCallOptions(List<String> callNumbers){
        AlertDialog.Builder builder = createAlertDialogBuilder("Please select an option", "");

        // One row per configured option, laid out with options_for_call.
        final ArrayAdapter aAdpt = new ArrayAdapter<String>(getContext(), R.layout.options_for_call);
        for (String callOption : callNumbers) {
            aAdpt.add(callOption);
        }

        builder.setNegativeButton("Cancel", BaseOrderFragment::dismissCallOptions);
        builder.setAdapter(aAdpt, (dialog, which) -> onCallOptionSelected(aAdpt, dialog, which));
        builder.show();
    }

    private static void dismissCallOptions(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onCallOptionSelected(ArrayAdapter aAdpt, DialogInterface dialog, int which) {
        // which is the tapped row's position, used to read the option back from the adapter.
        String callOption = (String) aAdpt.getItem(which);
        callCustomer(callOption);
    }

    public List<String> getCallNumbers(){
        // A null or empty config gives an empty list, which sends requestCustomerCall to the
        // confirm dialog.
        List<String> callNumbers = new ArrayList<>();
        String callNumbersConfig = settings.getCallCustomerOptions();
        if (!AppUtils.isNullOrEmpty(callNumbersConfig)) {
            // For example, "a,b" gives [a, b]; Arrays.asList returns a fixed-size list, so callers
            // cannot add to it.
            callNumbers = Arrays.asList(callNumbersConfig.split(","));
        }
        return callNumbers;
    }

    public void setupOrderItems(DeliveryOrder order, RecyclerView itemsList) {
        OrderItemsAdapter itemsAdapter = new OrderItemsAdapter(order.getOrderItems());
        itemsList.setLayoutManager(new LinearLayoutManager(getContext()));
        itemsList.setAdapter(itemsAdapter);
    }

    public void closeOrderScreen() {
        Activity rootActivity = getActivity();
        // Null or finishing activities are skipped. OrdersActivity refreshes its state in place,
        // while OrderActionActivity closes.
        if (rootActivity != null && !rootActivity.isFinishing()) {
            if (rootActivity instanceof OrdersActivity) {
                ((OrdersActivity) rootActivity).refreshDeliveryState(true);
            } else if (rootActivity instanceof OrderActionActivity) {
                rootActivity.finish();
            }
        }
    }

    public void forwardStatusUpdate(DeliveryOrder order, String deliveryAction, Boolean forcePass,
        String capturedImage, String violationReason) {
        FragmentActivity activity = getActivity();
        // The update goes to whichever of the two host activities holds the fragment; any other
        // host ignores it. forcePass is unboxed on the OrderActionActivity path, so it must be
        // non-null there.
        if (activity instanceof OrderActionActivity) {
            ((OrderActionActivity) getActivity()).updateOrderStatus(order, deliveryAction,
                    forcePass.booleanValue(), capturedImage, violationReason);
        } else if (activity instanceof OrdersActivity) {
            ((OrdersActivity) getActivity()).updateOrderStatusWithFlag(order, deliveryAction,
                    forcePass, capturedImage, violationReason);
        }
    }

    public void showCustomerInstructions() {
        DialogBaseBinding dialogTextBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.dialog_customer_instruction, null, false);

        BottomSheetDialog sheetDialog = new BottomSheetDialog(getContext());
        sheetDialog.setContentView(dialogTextBinding.getRoot());
        sheetDialog.show();

        // Glide loads the instruction icon as an animated GIF, tied to this fragment's lifecycle.
        Glide.with(this).asGif().load(Integer.valueOf(R.drawable.call_customer_instruction)).into(dialogTextBinding.instructionsIcon);

        // Close and cancel share one listener that dismisses the sheet.
        View.OnClickListener listener = v -> dismissInstructionSheet(sheetDialog, v);
        dialogTextBinding.closeLabel.setOnClickListener(listener);
        dialogTextBinding.cancelLabel.setOnClickListener(listener);
    }

    private static void dismissInstructionSheet(BottomSheetDialog sheetDialog, View v) {
        sheetDialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from GeoFenceConfirmationActivity triggers the forced update; every
        // result is still passed to super.
        if (requestCode == 326 && resultCode == Activity.RESULT_OK) {
            // After a confirmed geo-fence override, the status after the order's current one is
            // sent with force set.
            updateOrderStatus(DeliveryStatus.next(getOrder().getOrderStatus()).toString(), true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded only once showMap has built the view, since no fragment drives this MapView's
        // lifecycle.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
            // Cleared so later lifecycle calls skip the destroyed view.
            mapView = null;
        }
        super.onDestroy();
    }

    // No-op click handlers
    private static void onCallBackupDeclined(DialogInterface dialog, int which) {

    }

    private static void onGeoFenceWarningCancelled(DialogInterface dialog, int which) {

    }

    private static void onGeoFenceBreachedAcknowledged(DialogInterface dialog, int which) {

    }

    private static void onConfirmationCancelled(DialogInterface dialog, int which) {

    }

    /**
     * The current order, read by the violation sheet's assistance path, the override screen's
     * order ID and the override result.
     */
    protected abstract DeliveryOrder getOrder();

    public abstract void bindOrder(DeliveryOrder order);

    /**
     * Receives lower-case status names from the confirmation handlers, or the next status with
     * force true after a geo-fence override.
     */
    abstract void updateOrderStatus(String status, boolean force);

    @Override
    public String getScreenName() {
        return "order-flow";
    }

    public abstract void reloadOrder();

    /**
     * Receives "" from the confirm dialog, or the chosen option from the masking list.
     */
    public abstract void callCustomer(String requester);
}
