/*
 * Shows one delivery order, taken from the fragment arguments, and walks the user through its
 * status changes with confirmation dialogs, while an OrderFragmentViewModel holds the order logic
 * and calls back into this fragment through the callback interfaces it implements. Confirming
 * pickup or delivery opens a further details dialog, each with its own view model and binding.
 * Pickup then leads to a QR scan or a bill photo, and those results return through
 * onActivityResult by request code. Backup dialogs raised by the view model send a status SMS or
 * place a call. Help requests open either an assistance screen or a tree of reason and action
 * models, read as JSON from shared preferences and shown in DEAssistDialogFragment dialogs.
 */
package in.swiggy.delivery.view.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.maps.MapView;
import com.google.gson.Gson;

import in.swiggy.delivery.BaseFragment;
import in.swiggy.delivery.OrderAction;
import in.swiggy.delivery.R;
import in.swiggy.delivery.maps.MapController;
import in.swiggy.delivery.activities.DistanceActivity;
import in.swiggy.delivery.activities.FeedbackActivity;
import in.swiggy.delivery.activities.OrderMessagingAcitivity;
import in.swiggy.delivery.activities.QrScanActivity;
import in.swiggy.delivery.logging.AppLogger;
import in.swiggy.delivery.adapters.OrderItemsAdapter;
import in.swiggy.delivery.data.b.DeliveryStatus;
import in.swiggy.delivery.data.pojo.DEAssistPostResponse;
import in.swiggy.delivery.data.pojo.DeAssistModel;
import in.swiggy.delivery.data.pojo.DeliveryOrder;
import in.swiggy.delivery.data.pojo.GeoLocation;
import in.swiggy.delivery.data.pojo.OrderItem;
import in.swiggy.delivery.databinding.DeliveredDialogBinding;
import in.swiggy.delivery.databinding.OrderDataBindingBase;
import in.swiggy.delivery.databinding.PickedupDialogBinding;
import in.swiggy.delivery.util.AppUtils;
import in.swiggy.delivery.util.BillPhotoManager;
import in.swiggy.delivery.util.PermissionUtils;
import in.swiggy.delivery.contract.DeliveryCallbacks;
import in.swiggy.delivery.contract.TextCallbacks;
import in.swiggy.delivery.contract.ToastCallbacks;
import in.swiggy.delivery.view.activities.AssistanceActivity;
import in.swiggy.delivery.view.activities.BatchOrderActivity;
import in.swiggy.delivery.view.activities.OrderActionActivity;
import in.swiggy.delivery.view.activities.OrdersActivity;
import in.swiggy.delivery.viewmodel.DeliveredDialogViewModel;
import in.swiggy.delivery.viewmodel.OrderFragmentViewModel;
import in.swiggy.delivery.viewmodel.PickedupDialogViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own DeliveryView, TextListener, ToastListener and DeAssistListener, so the view
 * models and assist dialogs created here report back to methods of this same fragment.
 */
public class OrderFragment extends BaseFragment implements ToastCallbacks.ToastListener, DeliveryCallbacks.DeliveryView,
        TextCallbacks.TextListener, DEAssistDialogFragment.DeAssistListener {
    private static final String TAG = "OrderFragment";
    /**
     * The order on screen. onCreateView reads it from the "Delivery_Order" argument, and
     * refreshBatchOrder replaces it. Many methods read its id directly, so they rely on it being
     * set before they run.
     */
    private DeliveryOrder order;

    private OrderDataBindingBase orderBinding;
    /**
     * Rebuilt by initPickedupDialog each time the picked-up dialog opens, and null before the
     * first opening.
     */
    private PickedupDialogBinding pickedupBinding;
    /**
     * Rebuilt by initDeliveredDialog each time the delivered dialog opens, and null before the
     * first opening.
     */
    private DeliveredDialogBinding deliveredBinding;

    /**
     * Created in initBinding with the order as it stands then. refreshBatchOrder later hands it a
     * replaced order through setOrder.
     */
    private OrderFragmentViewModel viewModel;
    private PickedupDialogViewModel pickedupViewModel;
    private DeliveredDialogViewModel deliveredViewModel;

    /**
     * Null until initializeMap runs. updateMapLocations treats that null as meaning the map has
     * not been built yet.
     */
    private MapController mapHandler;

    /**
     * Captured in onCreateView and returned by the getContext override, so every getContext() call
     * in this class yields this activity.
     */
    private Activity activity;
    /**
     * Positions in the reasons array of the not-picked-up dialog, kept in the order they were
     * ticked. Reset each time that dialog opens and again on Cancel.
     */
    private ArrayList<Integer> selectedReasons;
    private OrderItemsAdapter itemsAdapter;

    /**
     * These three fields all hold this fragment. They are passed to the view model constructors
     * typed as the narrower callback interfaces.
     */
    private DeliveryCallbacks.DeliveryView orderListener = this;
    private TextCallbacks.TextListener pickedupListener = this;
    private ToastCallbacks.ToastListener deliveredListener = this;
    /**
     * Set on return from the backup call, request 200, so that the refresh waits for onResume
     * instead of running inside onActivityResult.
     */
    private boolean pendingUiRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Stored first because getContext, which the binding and view model setup below may use,
        // returns this field.
        activity = getActivity();
        Bundle args = getArguments();
        // Without arguments, order stays null and the fragment pops itself off the back stack, but
        // the view is still inflated and returned below.
        if (null != args) {
            order = (DeliveryOrder) args.getSerializable("Delivery_Order");
        } else {
            AppLogger.debug(TAG, "On create view call " + (order != null ? order.getOrderId() : null));
            getFragmentManager().popBackStack();
        }

        // initBinding must run before viewModel.init() because it is what creates viewModel.
        initBinding(inflater, container, savedInstanceState);
        viewModel.init();
        return orderBinding.getRoot();
    }

    @Override
    public void onPause() {
        AppLogger.debug(TAG, "on Pause of orderFragment");
        super.onPause();
        // Tells the view model the screen went inactive, after the base class has handled the
        // pause.
        viewModel.onInactive();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies a refresh that onActivityResult deferred. The flag is cleared afterwards so a
        // later resume does not refresh again.
        if (pendingUiRefresh) {
            updateUi();
            pendingUiRefresh = false;
        }
    }


    @Override
    public void updateUi() {
        AppLogger.debug(TAG, "Fragment update UI called");

        // Skips the refresh while the fragment is detached, for example when a view model callback
        // arrives after the fragment was removed.
        if (isAdded()) {
            viewModel.refreshOrderState();
        }

    }

    private void initBinding(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with attachToParent false because the fragment manager attaches the returned
        // root itself.
        orderBinding = DataBindingUtil.inflate(inflater, R.layout.order_fragment, container, false);
        // The view model receives this fragment as its DeliveryView, so its callbacks land in the
        // methods of this class.
        viewModel = new OrderFragmentViewModel(orderListener, order);
        orderBinding.setViewModel(viewModel);
    }

    @Override
    public void initializeMap() {
        // Does nothing when the fragment is detached, which leaves mapHandler null so a later
        // updateMapLocations tries again.
        if (isAdded()) {
            AppLogger.debug(TAG, "Initialize map called " + order.getOrderId());
            // The map is a MapView added to the mapLayout container: the served maps library is
            // AndroidX-based, so its SupportMapFragment cannot go into this support-library
            // fragment manager. The view gets its create and resume calls here, as the fragment
            // would have given it.
            MapView mapView = new MapView(context);
            mapView.onCreate(null);
            mapView.onResume();
            ((ViewGroup) orderBinding.getRoot().findViewById(R.id.mapLayout)).addView(mapView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mapHandler = new MapController(context);
            // MapController is the ready callback for getMapAsync, so it gets the map object only
            // after loading finishes, not at this line.
            mapView.getMapAsync(mapHandler);

        }
    }

    @Override
    public void updateMapLocations(String lat, String lng, DeliveryStatus status) {
        // The first call only builds the map, and its lat, lng and status are not applied.
        // Later calls update the existing map.
        if (mapHandler == null) {
            initializeMap();
        } else {
            // The status reaches the controller in its toString form.
            mapHandler.updateLocations(context, lat, lng, status.toString());
        }
    }

    @Override
    public void rebindViewModel() {
        // Reassigning the same view model makes the binding evaluate its expressions against it
        // again.
        orderBinding.setViewModel(viewModel);
    }

    @Override
    public void setMapLoaded(boolean mapLoaded) {
        // Ignored before initializeMap has created the controller.
        if (mapHandler != null) {
            mapHandler.setMapLoaded(mapLoaded);
        }
    }

    @Override
    public void showItems(List<OrderItem> orderItems) {
        // A new adapter is created on every call. showItemsNotPickedUp later asks this adapter
        // whether all items were picked up.
        itemsAdapter = new OrderItemsAdapter(context, orderItems);
        orderBinding.placeOrderButton.setAdapter(itemsAdapter);
    }

    @Override
    public void navigateTo(GeoLocation location) {
        // Builds a Maps navigation URI: lat 12.9 and lng 77.6 give google.navigation:q=12.9,77.6.
        // setPackage limits the intent to the Maps app, so if that app is missing startActivity
        // throws ActivityNotFoundException and the toast below is shown.
        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + location.getLat() + "," + location.getLng());
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        try {
            getContext().startActivity(mapIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getContext(), "Updated maps not available", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void showSelection(List<String> items, final OrderAction action) {
        // One list dialog serves three actions. The tapped string is read back from the adapter by
        // position and becomes the number for callCustomer, the reason for a rejection, or the
        // argument to requestCallMe.
        AlertDialog.Builder alertDialogBuilder = createAlertDialogBuilder("Please select an option", "");
        final ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.options_for_call);
        for (String item : items) {
            adapter.add(item);
        }
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String phone = (String) adapter.getItem(which);
                // OrderAction values not listed here leave the switch without doing anything.
                switch (action) {
                    case CALL_CUSTOMER:
                        trackEvent("CLICK", new String[]{"call-customer", order.getOrderId(), phone});
                        viewModel.callCustomer(phone);
                        break;
                    case REJECT_ORDER:
                        // Picking an entry such as "Restaurant closed" sends {"reason":"Restaurant
                        // closed"} as the second argument of updateOrderStatus.
                        JSONObject cancelReasonJson = new JSONObject();
                        try {
                            cancelReasonJson.put("reason", phone);
                            viewModel.updateOrderStatus(DeliveryStatus.REJECTED.toString(), cancelReasonJson.toString(), "");
                        } catch (Exception ex) {
                            Log.d(TAG, ex.getLocalizedMessage());
                        }
                        break;
                    case CALL_ME:
                        viewModel.requestCallMe(phone);
                        break;
                }
            }
        });
        alertDialogBuilder.show();
    }

    @Override
    public void confirmCallCustomer() {
        // Used by showCustomerCallOptions when the view model lists no numbers. Yes passes an
        // empty string to callCustomer instead of a chosen number.
        AlertDialog.Builder alertDialogBuilder = createAlertDialogBuilder("Call Customer", "Are you sure you want to request call customer?");
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                viewModel.callCustomer("");
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public void confirmCallBackup() {
        // Used by offerCallBackup when no choices are listed. Yes passes an empty string to
        // requestCallMe.
        AlertDialog.Builder alertDialogBuilder = createAlertDialogBuilder("Call Backup", "Are you sure you want to request a call?");
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                viewModel.requestCallMe("");
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void confirmCustomerCenterCall(final String phone) {
        // Skipped when the activity is gone or finishing, so no dialog is attached to a closing
        // window.
        if (getActivity() != null && !getActivity().isFinishing()) {
            AlertDialog.Builder alertDialogBuilder = createAlertDialogBuilder("Call Backup", "Are you sure you want to request a call?");
            alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).setPositiveButton("Call Exotel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Started without requesting a result, so the request-200 handling in
                    // onActivityResult does not run after this call.
                    callCustomerCenter(phone, false);
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    @Override
    public void showTags(List<String> messagesData) {

        Intent intent = new Intent(getContext(), OrderMessagingAcitivity.class);
        // Copied into a new ArrayList because putStringArrayListExtra accepts only that type.
        intent.putStringArrayListExtra("messages", new ArrayList<String>(messagesData));

        startActivity(intent);
    }


    public void showCustomerNotes() {
        // Opens the messages screen only when an order exists and it has display strings.
        if (order != null && !AppUtils.isEmptyList(order.getDisplayStrings())) {
            showTags(order.getDisplayStrings());
        }
    }

    @Override
    public void callNumber(String phoneNumber) {

        // The guard is needed because startActivity on a fragment that is not attached to an
        // activity throws.
        if (!isAdded()) {
            return;
        }
        AppLogger.debug(TAG, "Fragment not attached to activity");

        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(callIntent);
    }

    public void cleanupMap() {
        // Does nothing until both the controller and its map exist.
        if (mapHandler != null && mapHandler.getMap() != null) {
            mapHandler.updateDriverLocation(getContext());
        }
    }

    @Override
    public void confirmOrderStatus(final DeliveryStatus status) {

        // A call after detach is dropped, because building the dialog needs an attached context.
        if (!isAdded()) {
            AppLogger.debug(TAG, "fragment not added");
            return;
        }

        trackEvent("IMPRESSION", new String[]{"order-confirmation-popup", order.getOrderId(), status.name()});
        AlertDialog.Builder alertDialogBuilder = createAlertDialogBuilder("Confirmation",
                "Are you sure you want to confirm the order ?");
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // Each status sets its own message over the default one and decides what Confirm does.
        // CONFIRMED, REJECTED, ARRIVED and REACHED mark the status at once by lowercase name.
        // PICKEDUP and DELIVERED first open a details dialog. Any other status gets only the
        // Cancel button.
        switch (status) {
            case CONFIRMED:
                alertDialogBuilder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Checked again at click time because the fragment may have been detached
                        // while the dialog was open.
                        if (isAdded()) {
                            viewModel.markStatus("confirmed");
                        }
                    }
                });
                break;
            case PICKEDUP:
                alertDialogBuilder.setMessage("Are you sure you picked-up the order ?");
                alertDialogBuilder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isAdded()) {
                            showItemsNotPickedUp();
                        }
                    }
                });
                break;
            case REJECTED:
                alertDialogBuilder.setMessage("Are you sure you want to reject the order ?");
                alertDialogBuilder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isAdded()) {
                            viewModel.markStatus("rejected");
                        }
                    }
                });
                break;
            case ARRIVED:
                alertDialogBuilder.setMessage("Are you sure you arrived at the restaurant ?");
                alertDialogBuilder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isAdded()) {
                            viewModel.markStatus("arrived");
                        }
                    }
                });
                break;
            case REACHED:
                alertDialogBuilder.setMessage("Are you sure you reached customer location ?");
                alertDialogBuilder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isAdded()) {
                            viewModel.markStatus("reached");
                        }
                    }
                });
                break;
            case DELIVERED:
                alertDialogBuilder.setMessage("Are you sure you delivered the order ?");
                alertDialogBuilder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isAdded()) {
                            showDeliveredDialog();
                        }
                    }
                });
                break;
        }
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    void showItemsNotPickedUp() {
        // Cleared on every opening so ticks from an earlier dialog do not carry over.
        selectedReasons = new ArrayList<>();
        String reasonsStr = settings.getNotPickedReasons();
        // Reasons are requested only when items remain unpicked and settings hold a
        // comma-separated list; a null adapter counts as unpicked. Otherwise the pickup dialog
        // opens directly. For example, "Out of stock,Wrong item" gives two checkboxes.
        if (!(itemsAdapter != null && itemsAdapter.allPickedUp()) && !AppUtils.isNullOrEmpty(reasonsStr)) {
            final String[] reasons = reasonsStr.split(",");
            AppLogger.debug(TAG, "reasons " + reasons[0]);
            final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            // Not cancelable, so the dialog can only be left through Cancel or Submit.
            builder.setTitle("Items not pickedup")
                    .setCancelable(false)
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            selectedReasons = new ArrayList<>();
                        }
                    })
                    .setMultiChoiceItems(reasons, new boolean[reasons.length], new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                            if (isChecked) {
                                selectedReasons.add(which);
                            } else if (selectedReasons.contains(which)) {
                                // which is the checkbox position. It is boxed so that
                                // List.remove(Object) removes that value, not the element stored
                                // at that position.
                                selectedReasons.remove((Integer.valueOf(which)));
                            }
                        }
                    })
                    .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // With nothing ticked, the builder is shown again as a new dialog,
                            // because the clicked dialog closes on any button press.
                            if (selectedReasons.size() == 0) {
                                showToast("Please select minimum one reason");
                                builder.create().show();
                            } else {
                                // Each ticked position is turned back into its reason text and
                                // stored in settings before the pickup dialog opens. Ticking the
                                // second box in the example above stores "Wrong item".
                                for (Integer selectedIndex : selectedReasons) {
                                    String reason = "" + reasons[selectedIndex];
                                    settings.addNotPickedUpReason(reason);
                                }
                                showPickupDialog();
                            }
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            showPickupDialog();
        }

    }

    private void initPickedupDialog() {
        // A new view model and binding are made on every opening, so each dialog starts from fresh
        // state built by init().
        pickedupViewModel = new PickedupDialogViewModel(pickedupListener, order);
        pickedupViewModel.init();
        // Inflated with no parent because the view goes into an AlertDialog through setView.
        pickedupBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.pickedup_dialog, null, false);
        pickedupBinding.setViewModel(pickedupViewModel);
    }

    private void initDeliveredDialog() {
        // Same pattern as the picked-up dialog: a new view model and binding each time, with the
        // view inflated without a parent.
        deliveredViewModel = new DeliveredDialogViewModel(deliveredListener, order);
        deliveredViewModel.init();
        deliveredBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.delivered_dialog, null, false);
        deliveredBinding.setViewModel(deliveredViewModel);
    }

    public void showPickupDialog() {
        if (!isAdded()) {
            AppLogger.debug(TAG, "fragment not added");
            return;
        }
        // Must run before setView, which needs the newly inflated binding root.
        initPickedupDialog();
        final AlertDialog.Builder builder = createAlertDialogBuilder("Submit details", "");

        builder.setView(pickedupBinding.getRoot());

        // Both listeners are empty. The positive one only makes the button exist, so onShow below
        // can find it and replace its click handling.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        })
                .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        final AlertDialog dialog = builder.create();
        // The positive button is rebound so the dialog stays open until the input is valid
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dlg) {
                // getButton returns the button only once the dialog is shown, which is why the
                // handler is swapped in onShow.
                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isAdded()) {
                            return;
                        }
                        // On invalid input nothing happens and the dialog stays open for
                        // correction.
                        if (pickedupViewModel.validateInput()) {
                            pickedupViewModel.submitBill();
                            // When payment is required, the QR scan runs first with request 300,
                            // and a successful scan leads to the bill photo in onActivityResult.
                            // Otherwise the camera opens at once.
                            if (pickedupViewModel.isPayRequired()) {
                                Intent intent = new Intent(getContext(), QrScanActivity.class);
                                startActivityForResult(intent, 300);
                            }else{
                                captureBillPicture(order.getOrderId());
                            }
                            dialog.dismiss();
                        }

                    }

                });
            }
        });

        dialog.show();
    }

    public void captureBillPicture(String orderId) {
        // Nothing starts unless the fragment is attached and checkPermissions reports camera and
        // storage access.
        if (isAdded() && PermissionUtils.checkPermissions(getActivity(), true, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // From API 24, above M, file URIs passed to another app are refused, so a FileProvider
            // content URI with authority packageName + ".provider" is used. Older versions pass a
            // plain file URI.
            if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
                File billFile = BillPhotoManager.getBillFile(orderId, false);
                // A missing bill file ends the attempt with an error toast.
                if (billFile == null) {
                    showToast(getString(R.string.error));
                    return;
                }
                Uri outputUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider",
                        billFile);
                // setFlags replaces any flags already on the intent with the read-URI grant for
                // the receiving app.
                takePictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startCameraCapture(takePictureIntent, outputUri);
            } else {


                File photo = BillPhotoManager.getBillFile(orderId, false);
                if (photo != null) {
                    startCameraCapture(takePictureIntent, Uri.fromFile(photo));
                } else {
                    showToast(getString(R.string.error));
                }
            }
        }
    }

    private void startCameraCapture(Intent takePictureIntent, Uri uri) {
        // EXTRA_OUTPUT tells the camera to write the image to uri. Request 100 returns to
        // onActivityResult, which then tells the view model the photo was captured.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(takePictureIntent, 100);
        AppUtils.writeLogToFile(context, "Started Camera For Bill Picture");
    }

    @Override
    public void showFeedback(String orderId, String restaurantNameStr, String orderTotal, Boolean isRestaurantRating) {
        // The parent screen is refreshed or finished first, then the feedback screen starts with
        // the order values as extras.
        closeParentScreen();
        Intent detailintent = new Intent(getContext(), FeedbackActivity.class);
        detailintent.putExtra("orderId", orderId);
        detailintent.putExtra("restaurantNameStr", restaurantNameStr);
        detailintent.putExtra("orderTotal", orderTotal);
        detailintent.putExtra("isRestaurantRating", isRestaurantRating);
        startActivity(detailintent);
    }

    private void closeParentScreen() {
        Activity parent = getActivity();
        if (parent != null && !parent.isFinishing()) {
            // OrdersActivity stays open and only refreshes and stops the services if off duty.
            // OrderActionActivity stops the services if off duty and then finishes.
            if (parent instanceof OrdersActivity) {
                OrdersActivity orderActivity = (OrdersActivity) parent;
                orderActivity.refreshDeliveryState(true);
                orderActivity.stopServicesIfOffDuty();
            } else if (parent instanceof OrderActionActivity) {
                ((OrderActionActivity) parent).stopServicesIfOffDuty();
                parent.finish();
            }
        }
    }

    @Override
    public void openDistanceFeedback(Double lastMileDistance, String distanceMismatchText, Double systemLastMileDistance, String orderId) {

        // The Double arguments go in as Serializable extras, so a null distance is carried as
        // null.
        Intent detailintent = new Intent(getContext(), DistanceActivity.class);
        detailintent.putExtra("lastMileDistance", lastMileDistance);
        detailintent.putExtra("distanceMismatchText", distanceMismatchText);
        detailintent.putExtra("systemLastMileDistance", systemLastMileDistance);
        detailintent.putExtra("orderId", orderId);
        startActivity(detailintent);
    }

    public void showDeliveredDialog() {
        if (!isAdded()) {
            AppLogger.debug(TAG, "fragment not added");
            return;
        }
        // Same flow as showPickupDialog. The positive button is rebound in onShow so the dialog
        // stays open until isInputValid passes.
        initDeliveredDialog();
        final AlertDialog.Builder builder = createAlertDialogBuilder("Submit details", "");

        builder.setView(deliveredBinding.getRoot());

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        })
                .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dlg) {
                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On valid input the collected amount is saved, then the main view model
                        // marks the order delivered, then the dialog closes.
                        if (deliveredViewModel.isInputValid()) {
                            deliveredViewModel.saveCollectedAmount();
                            viewModel.markDelivered();
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    @Override
    public void showGeoFenceBreached() {
        // Informational only. The impression and the dismissal both carry "false", which sets this
        // apart from the overridable version below.
        if (isAdded()) {
            trackEvent("IMPRESSION", new String[]{"geofence-breached", order.getOrderId(), "false"});
            AlertDialog.Builder alertDialogBuilder = createAlertDialogBuilder("Geo-fence Breached",
                    "You are far away from the customer location.Please move closer to complete order status update.");
            alertDialogBuilder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    trackEvent("CLICK", new String[]{"dismiss-geo-fence", order.getOrderId(), "false"});
                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    @Override
    public void confirmGeoFenceBreach(final DeliveryStatus status) {
        // The overridable breach: OK marks the view model as updating and continues to the normal
        // confirmation dialog for the same status, while Cancel only records the dismissal. "true"
        // in the impression tags this variant.
        if (isAdded()) {
            trackEvent("IMPRESSION", new String[]{"geofence-breached", order.getOrderId(), "true"});
            AlertDialog.Builder alertDialogBuilder = createAlertDialogBuilder("Geo-fence Breached", getString(R.string.geo_fence_warning));
            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    trackEvent("CLICK", new String[]{"dismiss-geo-fence", order.getOrderId(), "true"});
                    viewModel.setUpdating(true);
                    confirmOrderStatus(status);
                }
            });
            alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    trackEvent("CLICK", new String[]{"dismiss-geo-fence", order.getOrderId(), "false"});
                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        AppLogger.debug(TAG, "on activity result generic");
        // Request codes: 100 is the camera from startCameraCapture, 200 the backup call from
        // callCustomerCenter, 300 the QR scan from showPickupDialog, and 111 the assistance screen
        // from requestHelp.
        if (requestCode == 100 && resultCode == FragmentActivity.RESULT_OK) {
            AppLogger.debug(TAG, "on activity result from camera");
            viewModel.onPhotoCaptured();
        } else if (requestCode == 200) {
            //come back from missed call
            AppLogger.debug(TAG, "back from missed call request");
            // Runs whatever resultCode is. The order's current status is saved, the edit time is
            // reset to "0", and the UI refresh waits for onResume.
            viewModel.saveOrderStatus(order.getOrderStatus());
            settings.setEditTime("0");
            pendingUiRefresh = true;
        } else if (requestCode == 300 && order != null && resultCode == FragmentActivity.RESULT_OK) {
            Log.d(TAG, "reuqest code " + requestCode);
            captureBillPicture(order.getOrderId());
        } else if (requestCode == 111 && resultCode == FragmentActivity.RESULT_OK) {
            // A successful return from the assistance screen reloads the order from the batch
            // screen.
            refreshBatchOrder();
        }
    }

    private void refreshBatchOrder() {
        // Applies only when the host is BatchOrderActivity. The order is looked up there by its
        // current id; if found it replaces the field, goes to the view model, and the UI is
        // refreshed. A null lookup keeps the old order.
        if (!activity.isFinishing() && activity instanceof BatchOrderActivity) {
            DeliveryOrder refreshedOrder = ((BatchOrderActivity) activity).getDeliveryOrder(this.order.getOrderId());
            if (refreshedOrder != null) {
                this.order = refreshedOrder;
                viewModel.setOrder(this.order);
                updateUi();
            }
        }
    }

    public HashMap<String, String> getCustomerDetails() {
        // Records the click, then returns whatever the view model supplies.
        trackEvent("CLICK", new String[]{"customer-details", order.getOrderId()});
        return viewModel.getCustomerDetails();
    }

    @Override
    public void showBackupDialog(final DeliveryStatus status, final String callbackText, boolean notifyCustomer) {
        if (!isAdded()) {
            return;
        }
        // callbackText labels the positive button. With SMS fallback on, a status SMS is sent and
        // the status is saved and shown at once. Otherwise a call goes to the backup number for
        // this status with the batch index after a comma, and the rejected status, bill or
        // collection is stored to match the status.
        AlertDialog.Builder alertDialogBuilder = createAlertDialogBuilder("Backup", "Please give a missed call/ send sms to update the status.");
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        })
                .setPositiveButton(callbackText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isAdded()) {
                            if (settings.isFallbackSms()) {
                                sendStatusSms(settings.getGupshupNumber(), status.toString());
                                // Saved here because the SMS path does not go through
                                // onActivityResult, where the call path saves the status.
                                viewModel.saveOrderStatus(status);
                                updateUi();
                            } else {
                                // Example: backup number 5550100 and batch index 2 dial
                                // tel:5550100,2; the comma is the dialer pause before the trailing
                                // digits. Request 200 brings control back to onActivityResult.
                                callCustomerCenter(networkHelper.getBackupNumber(status) + "," + order.getIndexInBatch(), true);
                                if (status.equals(DeliveryStatus.REJECTED)) {
                                    viewModel.saveOrderStatus(DeliveryStatus.REJECTED);
                                } else if (status.equals(DeliveryStatus.PICKEDUP)) {
                                    viewModel.saveBill();
                                } else if (status.equals(DeliveryStatus.DELIVERED)) {
                                    viewModel.saveCollect();
                                }
                            }
                        }
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void sendStatusSms(String smsNumber, String status) {
        AppLogger.debug(TAG, "sendStatusUpdateSms to {}" + smsNumber);

        // Nothing is sent when the number is null or empty.
        if (smsNumber != null && !smsNumber.isEmpty()) {
            try {
                JSONObject jsSMS = new JSONObject();
                jsSMS.put("de_id", this.deliveryBoy.getDeliveryBoyId());
                jsSMS.put("order_id", this.order.getOrderId());
                jsSMS.put("order_status", status);
                jsSMS.put("sms_update_type", "STATUS_UPDATE");
                // Extra data is added only when status is exactly "pickedup" (pay and bill from
                // settings) or "delivered" (collect). For pickup the body looks like
                // {"de_id":…,"order_id":…,"order_status":"pickedup","sms_update_type":"STATUS_UPDATE","data":{"pay":…,"bill":…}}.
                if (status.equals("pickedup")) {
                    String pay = settings.getPayAmount();
                    String bill = settings.getBillAmount();
                    JSONObject jsData = new JSONObject();
                    jsData.put("pay", pay);
                    jsData.put("bill", bill);
                    jsSMS.put("data", jsData);
                } else if (status.equals("delivered")) {
                    String collect = settings.getCollectAmount();
                    JSONObject jsData = new JSONObject();
                    jsData.put("collect", collect);
                    jsSMS.put("data", jsData);
                }

                SmsManager manager = SmsManager.getDefault();
                AppLogger.debug(TAG, "SWIGGY " + jsSMS.toString());
                // The message is a fixed keyword, a space, then the JSON text, sent as one text
                // message with no sent or delivery callbacks.
                manager.sendTextMessage(smsNumber, null, "SWIGGY " + jsSMS.toString(), null, null);
            } catch (JSONException e) {
                // A JSON failure is logged and no SMS goes out.
                AppLogger.debug(TAG, "Exception while sending order back up sms");
            }
        }
    }

    private void callCustomerCenter(String phoneNumber, boolean forResult) {
        // The call is placed only if checkPermissions reports CALL_PHONE access. forResult picks
        // request 200 so onActivityResult runs the backup follow-up.
        if (PermissionUtils.checkPermissions(getActivity(), true, Manifest.permission.CALL_PHONE)) {
            AppUtils.writeLogToFile(context, "Call customer center: " + phoneNumber);
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + phoneNumber));
            if (forResult) {
                startActivityForResult(callIntent, 200);
            } else {
                startActivity(callIntent);
            }
        }
    }

    @Override
    public void forceLogout() {
        ((OrdersActivity) getContext()).forceLogout();
    }

    public void requestHelp() {
        // There are three paths. With deAssistanceV2 enabled, the assistance screen opens for
        // result 111. Otherwise, with enableDEAssist on and a stored model with reasons for the
        // current status, the reason tree is walked. In every other case the call-backup flow
        // runs.
        trackEvent("CLICK", new String[]{"help", order.getOrderId()});

        if (settings.isFeatureEnabled("deAssistanceV2")) {
            Intent help = new Intent(getActivity(), AssistanceActivity.class);
            help.putExtra("Delivery_Order", order);
            startActivityForResult(help, 111);
        } else {
            DeAssistModel assistModel = findAssistModel(order.getOrderStatus());
            if (settings.isFeatureEnabled("enableDEAssist") && assistModel != null && !AppUtils.isEmptyList(assistModel.getReasons())) {
                onReasonSelected(assistModel, order.getOrderId());
            } else {
                offerCallBackup();
            }
        }
    }

    private DeAssistModel findAssistModel(DeliveryStatus orderStatus) {
        // The key is the status enum name, for example "PICKEDUP" for the picked-up status.
        return loadAssistModel(context, orderStatus.name());
    }

    @Override
    public void onReasonSelected(DeAssistModel deAssistModel, String orderId) {

        // A single reason is never shown as a choice: the method recurses into its nested reasons,
        // or goes straight to its actions when it has none. For example, one reason with three
        // sub-reasons skips a level and shows those three. Two or more reasons open a dialog with
        // this fragment as its listener.
        if (deAssistModel.getReasons().size() == 1) {
            DeAssistModel.ReasonsModel reason = deAssistModel.getReasons().get(0);
            List<DeAssistModel.ReasonsModel> nestedReasons = reason.getReasons();
            if (AppUtils.isEmptyList(nestedReasons)) {
                onActionSelected(orderId, reason.getActions(), reason.getName());
            } else {
                onReasonSelected(new DeAssistModel(nestedReasons), orderId);
            }
        } else {
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            DEAssistDialogFragment deAssistDialogFragment = DEAssistDialogFragment.newInstanceForModel(deAssistModel, orderId);
            deAssistDialogFragment.setListener(this);
            // Any dialog already showing under the same tag is dismissed first, so only one is on
            // screen. The new one is shown only while attached and the activity is not finishing.
            dismissDialogByTag(DEAssistDialogFragment.class.getSimpleName());
            if (isAdded() && !activity.isFinishing()) {
                deAssistDialogFragment.show(fm, DEAssistDialogFragment.class.getSimpleName());
            }
        }
    }

    private void showAssistOptionDialog(DeAssistModel.Action action, String orderId, String reason) {
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        // Shows the items of an "Option" action as choices, replacing any assist dialog already
        // showing.
        DEAssistDialogFragment deAssistDialogFragment = DEAssistDialogFragment.newInstanceForAction(action, orderId, reason);
        deAssistDialogFragment.setListener(this);
        dismissDialogByTag(DEAssistDialogFragment.class.getSimpleName());
        deAssistDialogFragment.show(fm, DEAssistDialogFragment.class.getSimpleName());
    }

    private void dismissDialogByTag(String tag) {
        // The lookup result is cast to DialogFragment. Every tag passed in this class is the
        // simple name of a dialog fragment class.
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        if (fm != null) {
            if (fm.findFragmentByTag(tag) != null) {
                ((DialogFragment) fm.findFragmentByTag(tag)).dismiss();
            }
        }
    }

    @Override
    public void onActionSelected(String orderId, DeAssistModel.Action action, String reason) {
        // Type is matched case-insensitively. A missing type or no action items falls back to call
        // backup, "Option" shows the items as a choice, "Text" shows the first item's text screen,
        // and any other type runs the first item directly.
        dismissDialogByTag(DEAssistDialogFragment.class.getSimpleName());
        String type = action.getType();
        if (AppUtils.isNullOrEmpty(type) || AppUtils.isEmptyList(action.getActions())) {
            offerCallBackup();
        } else if (type.equalsIgnoreCase("Option")) {
            showAssistOptionDialog(action, orderId, reason);
        } else if (type.equalsIgnoreCase("Text") && !AppUtils.isEmptyList(action.getActions())) {
            showAssistCallText(action.getActions().get(0));
        } else {
            onActionItemSelected(orderId, reason, action.getActions().get(0));
        }
    }

    @Override
    public void onActionItemSelected(String orderId, String reason, DeAssistModel.ActionItem item) {
        dismissDialogByTag(DEAssistDialogFragment.class.getSimpleName());
        // A null action becomes "" so the comparisons do not throw. CALL and CALL_DE request a
        // callback, CALL_CUSTOMER calls the customer, and anything else is sent as a help response
        // with the item's raw action and name.
        String action = item.getAction() != null ? item.getAction() : "";
        if (action.equalsIgnoreCase("CALL") || action.equalsIgnoreCase("CALL_DE")) {
            viewModel.requestCallMe(reason);
        } else if (action.equalsIgnoreCase("CALL_CUSTOMER")) {
            viewModel.callCustomer(reason);
        } else {
            viewModel.sendHelpResponse(orderId, item.getAction(), item.getName(), reason);
        }
    }

    public void showAssistCallText(DeAssistModel.ActionItem actionItem) {
        // Replaces any text screen already shown with one built from the chosen item.
        DEAssistCallTextFragment deAssistCallTextFragment = DEAssistCallTextFragment.newInstance(actionItem);
        dismissDialogByTag(DEAssistCallTextFragment.class.getSimpleName());
        deAssistCallTextFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), DEAssistCallTextFragment.class.getSimpleName());
    }

    @Override
    public void showAssistResponse(DEAssistPostResponse responseData) {
        // Replaces any text screen already shown with one built from responseData.
        DEAssistCallTextFragment deAssistCallTextFragment = DEAssistCallTextFragment.newInstance(responseData);
        dismissDialogByTag(DEAssistCallTextFragment.class.getSimpleName());
        deAssistCallTextFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), DEAssistCallTextFragment.class.getSimpleName());
    }

    @Override
    public void onCancelRequested() {
        // Records the cancel and closes the assist dialog if one is showing.
        trackEvent("CLICK", new String[]{order.getOrderId(), "cancel-assistance"});
        dismissDialogByTag(DEAssistDialogFragment.class.getSimpleName());
    }

    @Override
    public void offerCallBackup() {
        // Skipped when the activity is gone or finishing. Otherwise a non-empty list from
        // getRejectReasons opens a CALL_ME selection, and an empty list opens the Yes/No
        // call-backup confirmation.
        if (activity != null && !activity.isFinishing()) {
            trackEvent("IMPRESSION", new String[]{order.getOrderId(), "assistance-fallback"});

            List<String> numbers = viewModel.getRejectReasons();
            if (numbers.size() > 0) {
                showSelection(numbers, OrderAction.CALL_ME);
            } else {
                confirmCallBackup();
            }
        }
    }

    public void showCustomerCallOptions() {
        if (isAdded() || viewModel != null) {
            // The order id is stored under "CNR" in settings before any number is offered.
            settings.putString("CNR", order.getOrderId());

            // A non-empty list lets the user pick a number. An empty one falls back to the plain
            // confirmation.
            List<String> numbers = viewModel.getCallNumbers();
            if (!AppUtils.isEmptyList(numbers)) {
                showSelection(numbers, OrderAction.CALL_CUSTOMER);
            } else {
                confirmCallCustomer();
            }
        }
    }

    public void callCustomerPhone() {
        // Stores the order id under "CNR" as well, then dials the customer's phone directly.
        settings.putString("CNR", order.getOrderId());
        callNumber(order.getCustomerPhone());
    }

    public void clearDialogView() {
        // Passes null to onNavigateToCustomer on the view model.
        viewModel.onNavigateToCustomer(null);
    }

    @Override
    public String getScreenName() {
        return "order-flow";
    }


    private DeAssistModel loadAssistModel(Context context, String key) {
        DeAssistModel deAssistModel = null;
        try {
            SharedPreferences collectSerialNoCache = PreferenceManager.getDefaultSharedPreferences(context);
            String collectSerialData = collectSerialNoCache.getString(key, null);
            // Missing or empty data returns null, which requestHelp treats as no assist model.
            if (null != collectSerialData && !collectSerialData.isEmpty()) {
                Gson gson = new Gson();
                deAssistModel = gson.fromJson(collectSerialData, DeAssistModel.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deAssistModel;
    }
}
