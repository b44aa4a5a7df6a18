/*
 * Shows one past order from the order history. The PostOrderData comes from the "Delivery_Order"
 * argument, a screen view is tracked, and an OrderDetailsViewModel is bound to the layout. Once
 * the view exists, updateStatusView fills a four-step timeline (assigned, arrived, picked up,
 * delivered) and a touch-blocked progress bar. Delivered orders and orders without a status show
 * all four times. Otherwise each step shows its time when one is present, and a cancelled order
 * has its first missing step relabelled in red as cancelled, with later labels hidden. Rejected
 * orders and orders with no assigned time hide the timeline entirely.
 */
package in.swiggy.delivery.view.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import in.swiggy.delivery.BaseFragment;
import in.swiggy.delivery.R;
import in.swiggy.delivery.data.b.DeliveryStatus;
import in.swiggy.delivery.data.pojo.PostOrderData;
import in.swiggy.delivery.databinding.FragmentOrderDetailsBaseBinding;
import in.swiggy.delivery.util.AppUtils;
import in.swiggy.delivery.contract.ProfileCallbacks;
import in.swiggy.delivery.view.activities.OrderHistoryActivity;
import in.swiggy.delivery.viewmodel.OrderDetailsViewModel;

public class OrderDetailsFragment extends BaseFragment implements ProfileCallbacks.ProfileCallback {
  private FragmentOrderDetailsBaseBinding binding;
  private OrderDetailsViewModel viewModel;
  /**
   * The host must be an OrderHistoryActivity, otherwise the cast throws ClassCastException.
   */
  private OrderHistoryActivity activity;
  private PostOrderData order;


  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    activity = (OrderHistoryActivity) getActivity();
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_order_details, container, false);
    // When the argument is missing, an error toast is shown, back is pressed and the bare root is
    // returned. order and viewModel then stay null, and updateStatusView's null check covers that
    // case.
    if (getArguments() != null && getArguments().getSerializable("Delivery_Order") != null) {
      order = (PostOrderData) getArguments().getSerializable("Delivery_Order");
      trackEvent("SCREENVIEW", new String[]{"view-order-details", order.getOrderId(), String.valueOf(order.getBonusTotal()), order.getDeliveryStatus()});
    } else {
      showToast(getString(R.string.error));
      activity.onBackPressed();
      return binding.getRoot();
    }
    // The view model receives this fragment as its ProfileCallback.
    viewModel = new OrderDetailsViewModel(this,order);
    viewModel.init();
    binding.setModel(viewModel);
    return binding.getRoot();
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    updateStatusView();
    // The progress view only displays state, so touches are swallowed
    binding.statusProgress.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return true;
      }
    });
  }

  private void updateStatusView() {
    if (order == null) {
      return;
    }
    // A null delivery status is treated like DELIVERED, and the comparison ignores case.
    if (order.getDeliveryStatus() == null || DeliveryStatus.DELIVERED.name().equalsIgnoreCase(order.getDeliveryStatus())) {
      showDeliveredTimes();
    } else {
      showTimeline();
    }
  }

  private void showTimeline() {
    // When nothing is set, the progress bar stays at its initial value because both timeline views
    // are hidden.
    if (order.isRejected() || AppUtils.isNullOrEmpty(order.getAssignedTime())) {
      binding.timelineContainer.setVisibility(View.GONE);
      binding.timelineHeader.setVisibility(View.GONE);
    } else {
      binding.assignedTimeText.setText(formatTime(order.getAssignedTime()));
      boolean isCancelled = order.isCancelled();
      if (!AppUtils.isNullOrEmpty(order.getArrivedTime())) {
        binding.arrivedTimeText.setText(formatTime(order.getArrivedTime()));
        // Progress counts the completed steps after assignment: 1 for arrived, 2 for picked up, 3
        // for delivered.
        binding.statusProgress.setProgress(1);
      } else if (isCancelled) {
        binding.arrivedLabel.setText(getString(R.string.cancelled));
        binding.arrivedLabel.setTextColor(getContext().getResources().getColor(R.color.red));
        binding.pickedUpLabel.setVisibility(View.GONE);
        binding.deliveredLabel.setVisibility(View.GONE);
        binding.statusProgress.setProgress(1);
        // Returning here stops the later steps from being evaluated, so only one step is ever
        // marked cancelled.
        return;
      }
      // When arrival was missing but the order was not cancelled, this step is still checked and
      // can set its own progress.
      if (!AppUtils.isNullOrEmpty(order.getPickedUpTime())) {
        binding.statusProgress.setProgress(2);
        binding.pickedUpTimeText.setText(formatTime(order.getPickedUpTime()));
      } else if (isCancelled) {
        binding.statusProgress.setProgress(2);
        binding.pickedUpLabel.setText(getString(R.string.cancelled));
        binding.pickedUpLabel.setTextColor(getContext().getResources().getColor(R.color.red));
        binding.deliveredLabel.setVisibility(View.GONE);
        return;
      }
      if (!AppUtils.isNullOrEmpty(order.getDeliveredTime())) {
        binding.deliveredTimeText.setText(formatTime(order.getDeliveredTime()));
        binding.statusProgress.setProgress(3);
      } else if (isCancelled) {
        binding.deliveredLabel.setText(getString(R.string.cancelled));
        binding.deliveredLabel.setTextColor(getContext().getResources().getColor(R.color.red));
        binding.statusProgress.setProgress(3);
      }
    }
  }

  private void showDeliveredTimes() {
    // All four times are written unconditionally, and a missing or zero time shows as an empty
    // string through formatTime.
    binding.statusProgress.setProgress(3);
    binding.assignedTimeText.setText(formatTime(order.getAssignedTime()));
    binding.arrivedTimeText.setText(formatTime(order.getArrivedTime()));
    binding.pickedUpTimeText.setText(formatTime(order.getPickedUpTime()));
    binding.deliveredTimeText.setText(formatTime(order.getDeliveredTime()));
  }

  /**
   * Null, empty or "0" gives "". Any other value is parsed as epoch millis and shown on a 01–12
   * hour clock with AM/PM. A non-numeric value throws NumberFormatException.
   */
  public String formatTime(String timeStamp) {
    if (!AppUtils.isNullOrEmpty(timeStamp)) {
      Long timeMillis = Long.parseLong(timeStamp);
      if (timeMillis != 0) {
        return AppUtils.formatDate(timeMillis, "hh:mm aa");
      }
    }
    return "";
  }

  @Override
  public void onDestroy() {
    // The click is tracked before the base class's onDestroy runs.
    trackClick();
    super.onDestroy();
  }

  @Override
  public String getScreenName() {
    return "order-history-details";
  }
}
