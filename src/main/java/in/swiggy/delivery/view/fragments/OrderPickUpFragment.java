/*
 * Runs the pickup step of one delivery order. The order comes from the fragment arguments into
 * OrderPickUpViewModel, which from then on owns it (getOrder reads it back) and emits string
 * events that drive the bill dialogs and the blocking countdown. Taps end in one of three places:
 * a geofence-checked status change, the bill entry dialog, or a camera capture whose photo the
 * view model compresses and uploads. onCreateView must build the view model first, because onStart
 * and onStop skip all work while it is null. Between them, onStart binds the timer and registers
 * the "foodIssueBroadcast" receiver, and onStop undoes both.
 */
package in.swiggy.delivery.view.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.swiggy.delivery.R;
import in.swiggy.delivery.activities.FeedbackActivity;
import in.swiggy.delivery.data.b.DeliveryStatus;
import in.swiggy.delivery.data.pojo.DeliveryOrder;
import in.swiggy.delivery.data.pojo.GeoLocation;
import in.swiggy.delivery.databinding.ActivityOrderPickUpBinding;
import in.swiggy.delivery.databinding.OrderPickUpBinding;
import in.swiggy.delivery.util.AppUtils;
import in.swiggy.delivery.util.BillPhotoManager;
import in.swiggy.delivery.util.LocationChecker;
import in.swiggy.delivery.order.upload.NameValuePair;
import in.swiggy.delivery.services.TimerService;
import in.swiggy.delivery.viewmodel.OrderPickUpViewModel;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pickup screen for one order. It shows the arrive details until the order status is ARRIVED, then
 * the pickup/bill view. While orderStatus.get() is 6 or 7 it binds to TimerService and receives its
 * ticks.
 */
public class OrderPickUpFragment extends BaseOrderFragment implements TimerService.TimerListener {

    /**
     * Stays null when the fragment has no arguments, and onCreateView then returns a null view.
     */
    private ActivityOrderPickUpBinding binding;
    private OrderPickUpViewModel viewModel;
    /**
     * Assigned only in onServiceConnected and never cleared afterwards, so the null checks on it
     * only cover the time before the first connection.
     */
    private TimerService timerService;
    /**
     * The listener is set only once the binder arrives, so ticks reach this fragment only after
     * connection. bindRequested tells onStop whether there is anything to unbind.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            TimerService.TimerServiceBinder binder = (TimerService.TimerServiceBinder) service;
            timerService = binder.getService();
            timerService.setListener(OrderPickUpFragment.this);
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };
    private boolean serviceBound;
    private boolean bindRequested;

    /**
     * Both dialogs are built anew on each show call, so a later dismiss acts on the one shown most
     * recently.
     */
    private BottomSheetDialog uploadDialog;
    private BottomSheetDialog billDialog;
    private OrderPickUpBinding billBinding;
    /**
     * Comes from the ALLOW_UPDATE argument and defaults to true. It only affects the
     * arrive-details actions in the non-ARRIVED branch of initBinding.
     */
    private boolean allowUpdate;
    /**
     * Created in initBinding. onStop clears all of its pending posts, including the delayed
     * animation start.
     */
    private Handler handler;
    /**
     * Registered in onStart and unregistered in onStop. On a broadcast it stops any running
     * countdown and then resets the view model status to 0 after a no-bill event, or to 3
     * otherwise. executePendingBindings applies the change at once rather than on the next frame.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (timerService != null) {
                timerService.cancelCountDown();
                binding.orderPickUp.blockTimer.setVisibility(View.GONE);
            }
            if (viewModel.lastEvent.equals("EVENT_NO_BILL")) {
                viewModel.setStatus(0);
            } else {
                viewModel.setStatus(3);
            }
            binding.executePendingBindings();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments the fragment pops itself off the back stack, and viewModel stays null
        // for the rest of the lifecycle.
        Bundle bundle = getArguments();
        if (bundle != null) {
            DeliveryOrder order = (DeliveryOrder) bundle.getSerializable("Delivery_Order");
            allowUpdate = bundle.getBoolean("ALLOW_UPDATE", true);
            initBinding(inflater, container, order);
        } else {
            getFragmentManager().popBackStack();
        }
        return binding != null ? binding.getRoot() : null;
    }

    /**
     * viewModel has to be assigned before any getOrder() call here, because getOrder reads the
     * order back out of the view model.
     */
    private void initBinding(LayoutInflater inflater, @Nullable ViewGroup container, DeliveryOrder order) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_order_pickup_task, container, false);
        viewModel = new OrderPickUpViewModel(order);
        viewModel.init();
        binding.setViewModel(viewModel);
        handler = new Handler();
        // ARRIVED shows the pickup view with its item list and order-id display. Every other
        // status shows arrive details, adding the item list only when the view model enables items
        // on arrival.
        if (DeliveryStatus.ARRIVED.equals(order.getOrderStatus())) {
            binding.setArrived(true);
            binding.orderPickUp.setArrived(getOrder().isSelected());
            binding.orderPickUp.setViewModel(viewModel);
            setupArrivedView();
        } else {
            binding.arriveDetails.setOrder(order);
            binding.orderPickUp.setViewModel(viewModel);
            binding.arriveDetails.setShowActions(allowUpdate);
            if (viewModel.isItemsOnArrivalEnabled()) {
                binding.arriveDetails.setShowDetails(true);
                setupOrderItems(getOrder(), binding.arriveDetails.itemsRecycler);
            }
        }
        // The same pickedUp flag and pickup-instruction item are recomputed in bindOrder whenever
        // a new order is bound.
        binding.setPickedUp(viewModel.isCallCustomerVisible(getOrder().getOrderStatus()));
        binding.setInteractionHandler(viewModel.buildInstructionItem(
                getOrder().getOrderStatus(), getOrder().getPickupInstruction(), getString(R.string.pickup_instruction)));
        binding.backImage.setOnClickListener(this::goBack);
        binding.priceText.setOnClickListener(this::openNavigation);
        binding.arriveDetails.refundAction.setOnClickListener(this::onRestaurantClick);
        binding.orderPickUp.confirmButton.setOnClickListener(this::onRestaurantCallClick);
    }

    private void goBack(View view) {
        getActivity().onBackPressed();
    }

    private void openNavigation(View view) {
        onAssistanceRequested(getOrder());
    }

    private void onRestaurantClick(View view) {
        requestCustomerCall(getOrder());
    }

    private void onRestaurantCallClick(View view) {
        requestCustomerCall(getOrder());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This item is built from the delivery instruction. Whether it is non-null decides the
        // map, the bottom sheet setup and the route flag.
        NameValuePair pair = viewModel.buildInstructionItem(
                getOrder().getOrderStatus(), getOrder().getDeliveryInstruction(), getString(R.string.pickup_instruction));
        showMap(pair != null);
        setClickListeners();
        setupBottomSheet(binding.arriveDetails.getRoot(), pair != null);
        // Observing with this fragment as owner ties event delivery to the fragment's lifecycle.
        viewModel.getEvents().observe(this, this::onEvent);
        // A route is drawn only for a CONFIRMED order, and it leads to the restaurant location.
        if (DeliveryStatus.CONFIRMED.equals(getOrder().getOrderStatus())) {
            GeoLocation pickupLocation = getOrder().getRestaurantLocation();
            drawRoute(pickupLocation.getLat(), pickupLocation.getLng(), getOrder().getOrderStatus(), pair != null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (viewModel == null) {
            return;
        }
        // Status 6 selects the no-bill timeout and 7 the bill-mismatch timeout (see
        // getTimerDuration). The flags lack BIND_AUTO_CREATE, so this bind attaches to a
        // TimerService that is already running and does not create one.
        if (6 == viewModel.orderStatus.get() || 7 == viewModel.orderStatus.get()) {
            Intent serviceIntent = new Intent(context, TimerService.class);
            context.bindService(serviceIntent, serviceConnection, Context.BIND_ADJUST_WITH_ACTIVITY);
            bindRequested = true;
            // Resets the view model's total so the countdown display matches the duration the
            // service was started with.
            viewModel.setTotalSeconds(getTimerDuration());
        }
        registerFeedbackReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (viewModel == null) {
            return;
        }
        unregisterFeedbackReceiver();
        // The listener is cleared before unbinding so no tick reaches a stopped fragment.
        // Unbinding happens whenever a bind was requested.
        if (bindRequested) {
            if (timerService != null) {
                timerService.setListener(null);
            }
            context.unbindService(serviceConnection);
            bindRequested = false;
            serviceBound = false;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * EVENT_BILL_MISMATCH does nothing in this switch. Its effect comes from showBillDialog
     * reading viewModel.lastEvent. Unknown events are ignored.
     */
    private void onEvent(String event) {
        switch (event) {
            case "EVENT_BILL_MISMATCH":
                break;
            case "EVENT_CANCEL_BILL":
                onBillCancelled();
                break;
            case "EVENT_BILL_VERIFIED":
                // Shows the saved bill amount through the currency format string, whereas
                // setClickListeners sets the raw string.
                binding.orderPickUp.textView9.setText(getString(R.string.currency_amount, settings.getBillAmount()));
                break;
            case "EVENT_NO_BILL":
                billDialog.dismiss();
                break;
            case "EVENT_BLOCK_UI":
                startTimer();
                break;
        }
    }

    /**
     * The total is set on the view model before the service starts, so the first tick already has
     * a total to count against.
     */
    private void startTimer() {
        int seconds = getTimerDuration();
        viewModel.setTotalSeconds(seconds);
        startTimerService(seconds);
    }

    /**
     * Status 6 returns the no-bill blocker timeout, and any other status returns the bill-mismatch
     * one, each cast from long to int. For example, status 7 with a mismatch timeout of 90 returns
     * 90. If reading the vendor config throws for any reason, the fixed 120000 is returned
     * instead.
     */
    private int getTimerDuration() {
        try {
            return 6 == viewModel.orderStatus.get() ?
                    (int) getOrder().getVendorConfig().getNoBillBlockerTimeout() : (int) getOrder().getVendorConfig().getBillMismatchBlockerTimeout();
        } catch (Exception e) {
            return 120000;
        }
    }

    /**
     * The int duration is widened to a long for the "time" extra. startService keeps the countdown
     * running on its own, so unbinding in onStop does not stop it and a later onStart can rebind
     * to it.
     */
    private void startTimerService(long seconds) {
        Intent intent = new Intent(context, TimerService.class);
        intent.putExtra("time", seconds);
        context.startService(intent);
        context.bindService(intent, serviceConnection, Context.BIND_ADJUST_WITH_ACTIVITY);
        bindRequested = true;
    }

    private void onBillCancelled() {
        binding.orderPickUp.textView9.setText(getString(R.string.currency_amount, settings.getBillAmount()));
        billDialog.dismiss();
    }

    private void onConfirmClick(View view) {
        confirmPickup();
    }

    /**
     * The directions button is wired to onTimerClick, which navigates to the customer location.
     * The secondary action navigates to the restaurant location.
     */
    private void setClickListeners() {
        binding.arriveDetails.primaryAction.setOnClickListener(this::onConfirmClick);
        binding.orderPickUp.billCheckCta.setOnClickListener(this::onBillClick);
        binding.arriveDetails.secondaryAction.setOnClickListener(this::onNavigateClick);
        binding.orderPickUp.directions.setOnClickListener(this::onTimerClick);
        binding.orderPickUp.textView9.setText(settings.getBillAmount());
    }

    private void onBillClick(View view) {
        showBillDialog();
    }

    private void onNavigateClick(View view) {
        openNavigation(getOrder().getRestaurantLocation());
    }

    private void onTimerClick(View view) {
        openNavigation(getOrder().getCustomerLocation());
    }

    /**
     * Each call inflates a new binding and dialog, clears the bill fields and turns noBillMode
     * off. The check box is disabled only when the last event was EVENT_BILL_MISMATCH. A touch
     * outside does not cancel the dialog.
     */
    private void showBillDialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        billBinding = DataBindingUtil.inflate(layoutInflater, R.layout.dialog_restaurant_bill, null, false);
        billBinding.setViewModel(viewModel);
        billDialog = new BottomSheetDialog(getContext());
        billDialog.setContentView(billBinding.getRoot());
        viewModel.clearBillFields();
        viewModel.noBillMode.set(false);
        if ("EVENT_BILL_MISMATCH".equals(viewModel.lastEvent)) {
            billBinding.mBillCheckBox.setEnabled(false);
        } else {
            billBinding.mBillCheckBox.setEnabled(true);
        }
        billDialog.setCanceledOnTouchOutside(false);
        billDialog.show();
    }

    /**
     * The bill_click view inside starts the camera capture for this order's bill file.
     */
    private void showUploadDialog() {
        uploadDialog = new BottomSheetDialog(getContext());
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_upload_bill, null);
        uploadDialog.setContentView(contentView);
        uploadDialog.show();
        contentView.findViewById(R.id.bill_click).setOnClickListener(this::onUploadClick);
    }

    private void onUploadClick(View view) {
        resolveFenceMessage(getOrder().getOrderId());
    }

    private void resolveFenceMessage(String from) {
        uploadDialog.dismiss();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            File billFile = BillPhotoManager.getBillFile(from, false);
            if (billFile == null) {
                showToast(getString(R.string.error));
                return;
            }
            uri = FileProvider.getUriForFile(context, context.
                    getApplicationContext().getPackageName() + ".provider", billFile);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startCaptureIntent(intent, uri);
        } else {
            File file = BillPhotoManager.getBillFile(from, false);
            if (file != null) {
                uri = Uri.fromFile(file);
                startCaptureIntent(intent, uri);
            } else {
                showToast(getString(R.string.error));
            }
        }
    }

    private void startCaptureIntent(Intent intent, Uri uri) {
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Request code 151 is what onActivityResult matches to start the upload.
        startActivityForResult(intent, 151);
    }

    @Override
    void updateOrderStatus(String status, boolean allowGeoFenceBreach) {
        // A PICKEDUP update sends a JSON body with bill and pay, and the bill falls back to the
        // order's own bill when the saved amount is null or empty. For example, saved "" and order
        // bill 250 give {"bill":"250","pay":...}. Every other status sends an empty payload.
        if (DeliveryStatus.PICKEDUP.matchesName(status)) {
            JSONObject payload = new JSONObject();
            try {
                String bill = settings.getBillAmount();
                payload.put("bill", AppUtils.isNullOrEmpty(bill) ? String.valueOf(getOrder().getBill()) : bill);
                payload.put("pay", getOrder().getPay());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String reqPayload = payload.toString();
            forwardStatusUpdate(getOrder(), status, allowGeoFenceBreach, reqPayload, "");
        } else {
            forwardStatusUpdate(getOrder(), status, allowGeoFenceBreach, "", "");
        }
        // The saved bill is reset to the order's bill and the status to 0 right after forwarding,
        // without waiting for any result.
        settings.saveBillValue(String.valueOf(getOrder().getBill()));
        viewModel.setStatus(0);
    }

    @Override
    public void reloadOrder() {
        if (viewModel != null) {
            viewModel.onOrderRefreshed();
        }
        if (DeliveryStatus.ARRIVED.equals(getOrder().getOrderStatus())) {
            binding.setArrived(true);
            binding.orderPickUp.setArrived(getOrder().isSelected());
            binding.orderPickUp.setViewModel(viewModel);
            setupArrivedView();
        } else {
            binding.arriveDetails.setOrder(getOrder());
            binding.orderPickUp.setViewModel(viewModel);
        }
    }

    @Override
    public void bindOrder(DeliveryOrder order) {
        // setOrder runs first so the getOrder() calls below see the new order.
        viewModel.setOrder(order);
        binding.setPickedUp(viewModel.isCallCustomerVisible(getOrder().getOrderStatus()));
        binding.setInteractionHandler(viewModel.buildInstructionItem(
                getOrder().getOrderStatus(), getOrder().getPickupInstruction(), getString(R.string.pickup_instruction)));
        if (DeliveryStatus.ARRIVED.equals(getOrder().getOrderStatus())) {
            viewModel.setStatus(0);
            binding.setArrived(true);
            setupArrivedView();
            binding.executePendingBindings();
        } else if (DeliveryStatus.PICKEDUP.equals(getOrder().getOrderStatus())) {
            openFeedback();
        }
    }

    @Override
    public void callCustomer(String phone) {
        // The order id is stored under "CNR" before calling. With no network the backup call gets
        // the support number joined to the batch index by a comma; otherwise the view model places
        // the call. Customer instructions are shown in both cases.
        trackEvent("CLICK", new String[]{"call-customer", getOrder().getOrderId(), phone});
        settings.putString("CNR", getOrder().getOrderId());
        if (!LocationChecker.getInstance(getContext()).isNetworkAvailable()) {
            requestCallBackup(networkHelper.getCallCustomerNumber() + "," + getOrder().getIndexInBatch());
        } else {
            viewModel.callCustomer(getOrder(), phone);
        }
        showCustomerInstructions();
    }

    private void setupArrivedView() {
        setupOrderItems(getOrder(), binding.orderPickUp.itemsList);
        // Tapping the amount text goes through handleArrival.
        binding.orderPickUp.amountText.setOnClickListener(this::onSwipeComplete);
        setupOtpDisplay();
    }

    private void onSwipeComplete(View view) {
        handleArrival();
    }

    /**
     * Splits the order id so the last four characters sit in distanceText and the rest in
     * orderIdText. For example, "123456789" gives "12345" and "6789". The animation starts only
     * when the id is non-empty.
     */
    private void setupOtpDisplay() {
        String otp = getOrder().getOrderId();
        if (!AppUtils.isNullOrEmpty(otp)) {
            int length = otp.length();
            binding.orderIdText.setText(otp.substring(0, length - 4));
            binding.distanceText.setText(otp.substring(length - 4));
            startFrameAnimation();
        }
    }

    private void startFrameAnimation() {
        final AnimationDrawable animationDrawable = createFrameAnimation();
        binding.contentLayout.setBackgroundDrawable(animationDrawable);
        // The start is posted 100 ms later through handler, so onStop's removeCallbacksAndMessages
        // cancels it if the fragment stops first.
        handler.postDelayed(animationDrawable::start, 100);
    }

    @NonNull
    private AnimationDrawable createFrameAnimation() {
        AnimationDrawable animationDrawable = new AnimationDrawable();
        animationDrawable.addFrame(new ColorDrawable(getResources().getColor(R.color.frame1)), 100);
        animationDrawable.addFrame(new ColorDrawable(getResources().getColor(R.color.frame2)), 30);
        animationDrawable.addFrame(new ColorDrawable(getResources().getColor(R.color.frame3)), 30);
        animationDrawable.addFrame(new ColorDrawable(getResources().getColor(R.color.frame4)), 30);
        animationDrawable.addFrame(new ColorDrawable(getResources().getColor(R.color.frame5)), 30);
        animationDrawable.addFrame(new ColorDrawable(getResources().getColor(R.color.frame6)), 30);
        animationDrawable.addFrame(new ColorDrawable(getResources().getColor(R.color.frame7)), 30);
        animationDrawable.addFrame(new ColorDrawable(getResources().getColor(R.color.frame8)), 30);
        animationDrawable.addFrame(new ColorDrawable(getResources().getColor(R.color.frame9)), 30);
        animationDrawable.addFrame(new ColorDrawable(getResources().getColor(R.color.frame10)), 30);
        animationDrawable.addFrame(new ColorDrawable(getResources().getColor(R.color.frame11)), 30);
        animationDrawable.addFrame(new ColorDrawable(getResources().getColor(R.color.frame12)), 100);
        animationDrawable.addFrame(new ColorDrawable(getResources().getColor(R.color.frame11)), 30);
        animationDrawable.addFrame(new ColorDrawable(getResources().getColor(R.color.frame10)), 30);
        animationDrawable.addFrame(new ColorDrawable(getResources().getColor(R.color.frame9)), 30);
        animationDrawable.addFrame(new ColorDrawable(getResources().getColor(R.color.frame8)), 30);
        animationDrawable.addFrame(new ColorDrawable(getResources().getColor(R.color.frame7)), 30);
        animationDrawable.addFrame(new ColorDrawable(getResources().getColor(R.color.frame6)), 30);
        animationDrawable.addFrame(new ColorDrawable(getResources().getColor(R.color.frame5)), 30);
        animationDrawable.addFrame(new ColorDrawable(getResources().getColor(R.color.frame4)), 30);
        animationDrawable.addFrame(new ColorDrawable(getResources().getColor(R.color.frame3)), 30);
        animationDrawable.addFrame(new ColorDrawable(getResources().getColor(R.color.frame2)), 30);
        animationDrawable.setOneShot(false);
        return animationDrawable;
    }

    private void confirmPickup() {
        checkGeoFence();
    }

    private void handleArrival() {
        int status = viewModel.orderStatus.get();
        // Status 1 or 4 goes straight to the geofence-checked status change. Any other status asks
        // for a bill photo through the upload dialog.
        if (1 == status || 4 == status) {
            checkGeoFence();
        } else {
            showUploadDialog();
        }
    }

    private void checkGeoFence() {
        // The target is the status that follows the current one. The allowGeoFenceBreachRestaurant
        // feature flag decides whether a geofence breach is allowed.
        DeliveryStatus check = DeliveryStatus.next(getOrder().getOrderStatus());
        confirmStatusChange(getOrder(), check, settings.isFeatureEnabled("allowGeoFenceBreachRestaurant"));
    }

    @Override
    public DeliveryOrder getOrder() {
        return viewModel.getOrder();
    }

    public void openFeedback() {
        // The order screen is closed before the feedback activity starts. orderTotal is sent as an
        // empty string, with restaurant rating switched on.
        closeOrderScreen();
        Intent intent = new Intent(getContext(), FeedbackActivity.class);
        intent.putExtra("orderId", getOrder().getOrderId());
        intent.putExtra("restaurantNameStr", getOrder().getRestaurantName());
        intent.putExtra("orderTotal", "");
        intent.putExtra("isRestaurantRating", true);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the camera request 151 is handled here. On success the view model compresses and
        // uploads the photo written to the EXTRA_OUTPUT file; otherwise a failure toast is shown.
        // Every result is still passed to super.
        if (requestCode == 151) {
            if (resultCode == Activity.RESULT_OK) {
                showToast("Bill Image Saved");
                viewModel.compressAndUploadBill();
            } else {
                showToast("Could not save Bill Image");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void registerFeedbackReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("foodIssueBroadcast");
        getActivity().registerReceiver(receiver, filter);
    }

    private void unregisterFeedbackReceiver() {
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onTimerFinished() {
        binding.orderPickUp.blockTimer.setVisibility(View.GONE);
        viewModel.refreshStatus();
    }

    @Override
    public void onTimerTick(long timeLeft) {
        binding.orderPickUp.blockTimer.setVisibility(View.VISIBLE);
        viewModel.updateTimer(timeLeft);
    }

    @Override
    public String getScreenName() {
        return "order-pickup";
    }
}
