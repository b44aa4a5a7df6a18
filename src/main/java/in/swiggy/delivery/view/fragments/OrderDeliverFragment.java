/*
 * Drives the delivery screen for one order: a DeliveryOrder read from the fragment arguments is
 * wrapped in an OrderDeliverViewModel and bound to two sub-layouts, the reach-details panel and
 * the deliver panel. The order's status picks the screen state. REACHED shows the
 * collect-and-deliver state, and PICKEDUP also draws a route to the customer. Delivery goes
 * through a bottom-sheet collect dialog whose stepState and collectedAmount live in the shared
 * view model. Once step 2 has an amount, the next status is confirmed, and a "delivered" update
 * carries the collected amount as JSON metadata. bindOrder refreshes the screen when a newer order
 * arrives and opens feedback once it is DELIVERED.
 */
package in.swiggy.delivery.view.fragments;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.swiggy.delivery.R;
import in.swiggy.delivery.activities.FeedbackActivity;
import in.swiggy.delivery.data.b.DeliveryStatus;
import in.swiggy.delivery.data.pojo.DeliveryOrder;
import in.swiggy.delivery.data.pojo.GeoLocation;
import in.swiggy.delivery.databinding.ActivityOrderDeliverBaseBinding;
import in.swiggy.delivery.databinding.OrderDeliverBinding;
import in.swiggy.delivery.util.AppUtils;
import in.swiggy.delivery.util.LocationChecker;
import in.swiggy.delivery.order.upload.NameValuePair;
import in.swiggy.delivery.viewmodel.OrderDeliverViewModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This fragment is responsible for handling Delivery task by displaying user location
 * and the various delivery status.
 */
public class OrderDeliverFragment extends BaseOrderFragment {
  /**
   * Created in setupView. onViewCreated, bindOrder and reloadOrder all dereference it, so they
   * rely on setupView having run first.
   */
  private OrderDeliverViewModel viewModel;
  private ActivityOrderDeliverBaseBinding binding;
  private DeliveryOrder order;
  /**
   * Null until showCollectDialog first runs. It is replaced by a new dialog on every call, and
   * onEvent dismisses only the most recent one.
   */
  private BottomSheetDialog bottomSheet;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    // The order comes from the "Delivery_Order" argument; setupView runs after this only when
    // arguments are present, and reads it.
    Bundle arguments = getArguments();
    if (arguments != null) {
      order = (DeliveryOrder) arguments.getSerializable("Delivery_Order");
    } else {
      // Without arguments the fragment pops itself and returns no view, so the framework does not
      // call onViewCreated for it.
      getFragmentManager().popBackStack();
      return null;
    }
    setupView(inflater, container);
    return binding.getRoot();
  }


  private void setupView(LayoutInflater inflater, @Nullable ViewGroup container) {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_order_deliver_task
        , container, false);
    viewModel = new OrderDeliverViewModel(order);
    viewModel.init();
    binding.setViewModel(viewModel);
    // In REACHED only the deliver panel receives the order, and showReachedState wires its
    // delivered button. Any other status fills the reach-details panel and lists the items there.
    if (DeliveryStatus.REACHED.equals(order.getOrderStatus())) {
      binding.setCollectEnabled(true);
      binding.fragmentOrderDeliver.setOrder(order);
      showReachedState();
    } else {
      binding.fragmentReachDetails.setOrder(order);
      binding.fragmentOrderDeliver.setOrder(order);
      setupOrderItems(order, binding.fragmentReachDetails.itemsLayout);
    }
    binding.setOffline(viewModel.isCallCustomerVisible(order.getOrderStatus()));
    // The instruction item may be null. onViewCreated rebuilds it the same way and uses that null
    // check to drive the map and bottom-sheet setup.
    binding.setOrderActions(viewModel.buildInstructionItem(order.getOrderStatus(),
        order.getDeliveryInstruction(), getString(R.string.delivery_instruction)));
    // The reach-details call button and the deliver action button both request a customer call.
    // The help text asks for assistance, and the directions view opens navigation to the customer.
    binding.backButton.setOnClickListener(this::onBackButtonClick);
    binding.orderHelpText.setOnClickListener(this::onCollectClick);
    binding.fragmentReachDetails.reachedButton.setOnClickListener(this::onReturnClick);
    binding.fragmentOrderDeliver.actionButton.setOnClickListener(this::onDirectionsClick);
    binding.fragmentOrderDeliver.confirmButton.setOnClickListener(this::onNavigateToLocationClick);
  }

  private void onBackButtonClick(View view) {
    getActivity().onBackPressed();
  }

  private void onCollectClick(View view) {
    onAssistanceRequested(order);
  }

  private void onReturnClick(View view) {
    requestCustomerCall(order);
  }

  private void onDirectionsClick(View view) {
    requestCustomerCall(order);
  }

  private void onNavigateToLocationClick(View view) {
    openNavigation(order.getCustomerLocation());
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    NameValuePair item = viewModel.buildInstructionItem(order.getOrderStatus(),
        order.getDeliveryInstruction(), getString(R.string.delivery_instruction));
    // Whether an instruction item exists is passed as the same flag to showMap, setupBottomSheet
    // and drawRoute.
    showMap(item != null);
    setupClickListeners();
    setupBottomSheet(binding.fragmentReachDetails.getRoot(), item != null);
    // Cancel events are observed with this fragment as the owner, and each value is routed to
    // onEvent.
    viewModel.getCancelEvent().observe(this, this::onEvent);
    // Only a picked-up order draws a route, using the customer's latitude and longitude.
    if (DeliveryStatus.PICKEDUP.equals(order.getOrderStatus())) {
      GeoLocation customerLocation = order.getCustomerLocation();
      drawRoute(customerLocation.getLat(), customerLocation.getLng(), order.getOrderStatus(), item != null);
    }
  }

  private void onEvent(String type) {
    // Only "CANCEL_COLLECT" is acted on: the inputs are cleared and the current dialog is
    // dismissed. Any other event type is ignored.
    if ("CANCEL_COLLECT".equals(type)) {
      viewModel.clearInputs();
      bottomSheet.dismiss();
    }
  }

  /**
   * Every call clears the inputs and builds a fresh dialog bound to this same view model.
   * stepState and collectedAmount therefore live in the view model, where checkGeoFenceAndConfirm
   * and sendStatusUpdate read them.
   */
  private void showCollectDialog() {
    viewModel.clearInputs();
    // Starting at step 1 means a tap on the delivered button reopens this dialog until the step is
    // moved to 2 and an amount has been entered.
    viewModel.stepState.set(1);
    OrderDeliverBinding collectDialog = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
        R.layout.dialog_customer_collect, null, false);
    collectDialog.setViewModel(viewModel);
    bottomSheet = new BottomSheetDialog(getContext());
    bottomSheet.setContentView(collectDialog.getRoot());
    bottomSheet.show();
  }

  private void onNextClick(View view) {
    confirmReached();
  }

  private void setupClickListeners() {
    binding.fragmentReachDetails.nextButton.setOnClickListener(this::onNextClick);
    binding.fragmentReachDetails.navigateButton.setOnClickListener(this::onNavigateClick);
  }

  private void onNavigateClick(View view) {
    openNavigation(order.getCustomerLocation());
  }

  @Override
  void updateOrderStatus(String status, boolean force) {
    // Only the "delivered" status gets collect metadata. Every other status is forwarded with
    // empty metadata and an empty final string.
    if ("delivered".equals(status)) {
      sendStatusUpdate(status, force);
    } else {
      forwardStatusUpdate(order, status, force, "", "");
    }
  }

  @Override
  public void reloadOrder() {
    viewModel.refreshOrder();
  }

  /**
   * Builds {"collect": value}, taking the entered collectedAmount when it is non-empty and
   * otherwise String.valueOf(order.getCollect()). For example, an entered "300" gives
   * {"collect":"300"}. If building the JSON throws, meta stays "" and the update is still
   * forwarded.
   */
  private void sendStatusUpdate(String status, boolean force) {
    String meta = "";
    try {
      JSONObject meta_data = new JSONObject();
      String collectedAmount = viewModel.collectedAmount;
      meta_data.put("collect", AppUtils.isNullOrEmpty(collectedAmount) ? String.valueOf(order.getCollect())
          : collectedAmount);
      meta = meta_data.toString();
    } catch (JSONException e) {
      Log.d(OrderDeliverFragment.class.getSimpleName(), e.getLocalizedMessage());
    }
    forwardStatusUpdate(order, status, force, meta, "");
  }

  @Override
  protected DeliveryOrder getOrder() {
    return order;
  }

  @Override
  public void bindOrder(DeliveryOrder orderData) {
    // Replaces the order and pushes it into the view model, then recomputes the bound flags.
    // REACHED switches to the reached state and flushes the bindings at once, DELIVERED leaves for
    // feedback, and other statuses only refresh the flags.
    order = orderData;
    viewModel.setOrder(order);
    binding.setOffline(viewModel.isCallCustomerVisible(order.getOrderStatus()));
    binding.setOrderActions(viewModel.buildInstructionItem(order.getOrderStatus(),
        order.getDeliveryInstruction(), getString(R.string.delivery_instruction)));
    if (DeliveryStatus.REACHED.equals(order.getOrderStatus())) {
      binding.setCollectEnabled(true);
      showReachedState();
      binding.executePendingBindings();
    } else if (DeliveryStatus.DELIVERED.equals(order.getOrderStatus())) {
      openFeedback();
    }
  }

  @Override
  public void callCustomer(String phone) {
    // The order id is stored under "CNR" and the click is tracked before dialing.
    settings.putString("CNR", order.getOrderId());
    trackEvent("CLICK", new String[]{"call-customer", order.getOrderId(), phone});
    // With no network, the backup request is the call-customer number joined to the order's batch
    // index by a comma, e.g. "<number>,2". Customer instructions are shown in both branches.
    if (!LocationChecker.getInstance(getContext()).isNetworkAvailable()) {
      requestCallBackup(networkHelper.getCallCustomerNumber() + "," + order.getIndexInBatch());
    } else {
      viewModel.callCustomer(order, phone);
    }
    showCustomerInstructions();
  }

  private void showReachedState() {
    // The order items are listed under the deliver panel's instructions label, and the toolbar's
    // order id is enlarged to 32sp.
    setupOrderItems(order, binding.fragmentOrderDeliver.instructionsLabel);
    binding.fragmentOrderDeliver.deliveredCta.setOnClickListener(this::onReachedClick);
    final TextView orderId = (TextView) binding.toolbarLayout.findViewById(R.id.order_id);
    orderId.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
    viewModel.updateValueText();
  }

  private void onReachedClick(View v) {
    checkGeoFenceAndConfirm();
  }

  private void confirmReached() {
    // The target status is whatever DeliveryStatus.next gives for the current one. The
    // allowGeoFenceBreachCustomer feature flag is only passed through to confirmStatusChange.
    DeliveryStatus deliveryStatus = DeliveryStatus.next(order.getOrderStatus());
    confirmStatusChange(order, deliveryStatus, settings.isFeatureEnabled("allowGeoFenceBreachCustomer"));
  }

  /**
   * The first tap on the delivered button opens the collect dialog. A later tap confirms the next
   * status only if the dialog has reached step 2 with a non-empty amount.
   */
  private void checkGeoFenceAndConfirm() {
    // Confirm directly only when step 2 is reached and an amount has been entered
    if (viewModel.stepState.get() == 2 &&
        !AppUtils.isNullOrEmpty(viewModel.collectedAmount)) {
      DeliveryStatus deliveryStatus = DeliveryStatus.next(order.getOrderStatus());
      confirmStatusChange(order, deliveryStatus, settings.isFeatureEnabled("allowGeoFenceBreachCustomer"));
    } else {
      showCollectDialog();
    }
  }

  /**
   * Call to launch the FeedbackActivity.
   */
  public void openFeedback() {
    // The order screen is closed before FeedbackActivity starts. The activity gets the order id,
    // the restaurant name, an empty order total and isRestaurantRating set to false.
    closeOrderScreen();
    Intent intent = new Intent(getContext(), FeedbackActivity.class);
    intent.putExtra("orderId", order.getOrderId());
    intent.putExtra("restaurantNameStr", order.getRestaurantName());
    intent.putExtra("orderTotal", "");
    intent.putExtra("isRestaurantRating", false);
    startActivity(intent);
  }

  @Override
  public String getScreenName() {
    return "order-deliver";
  }
}
