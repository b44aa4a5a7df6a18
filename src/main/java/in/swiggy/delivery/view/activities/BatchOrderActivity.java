package in.swiggy.delivery.view.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import in.swiggy.delivery.R;
import in.swiggy.delivery.activities.BankDetailsActivity;
import in.swiggy.delivery.activities.LegalActivity;
import in.swiggy.delivery.contract.MainViewContract;
import in.swiggy.delivery.data.pojo.AssistanceItem;
import in.swiggy.delivery.data.pojo.DeliveryBatch;
import in.swiggy.delivery.data.pojo.DeliveryOrder;
import in.swiggy.delivery.data.pojo.Task;
import in.swiggy.delivery.databinding.ActivityBatchOrderBinding;
import in.swiggy.delivery.databinding.BatchOrdersBinding;
import in.swiggy.delivery.services.OrderService;
import in.swiggy.delivery.util.AppUtils;
import in.swiggy.delivery.view.fragments.LogoutPopUpFragment;
import in.swiggy.delivery.viewmodel.BatchOrderViewModel;

import java.util.List;

/**
 * Home screen when distance payout is on: the task list, the drawer and the duty, banner and
 * alert callbacks of BatchOrderViewModel. A tapped task opens OrderActionActivity.
 */
public class BatchOrderActivity extends HomeActivity implements MainViewContract.MainView,
        OrderService.OrderServiceCallback {

    private ActivityBatchOrderBinding binding;
    private BatchOrderViewModel viewModel;

    //region Lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_batchorder);
        setSupportActionBar(binding.toolbar);
        initDrawer(binding.menuDrawer, binding.toolbar, binding.menuNavigationView);
        viewModel = new BatchOrderViewModel(this);
        // init calls back on this activity, so the binding must exist first; the bindings read the
        // model's fields, so they get it only after init.
        viewModel.init();
        binding.setViewModel(viewModel);
        BatchOrdersBinding headerBinding = DataBindingUtil.bind(binding.menuNavigationView.getHeaderView(0));
        headerBinding.setBatchOrderViewModel(viewModel);
        binding.menuNavigationView.setNavigationItemSelectedListener(viewModel);

        initHome(binding.batchList);

        if ("KNOW_NUGGETS".equals(getIntent().getStringExtra("DEEP_LINK_DATA"))) {
            viewModel.openActivity(KnowNuggetsActivity.class);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewModel.onActive();
        bindOrderService();
        viewModel.onRefresh();
        refreshTasks();
    }

    @Override
    protected void onPause() {
        super.onPause();
        viewModel.onInactive();
        unbindOrderService();
    }

    @Override
    public String getScreenName() {
        return "home-orders-tasks";
    }
    //endregion

    //region Home
    @Override
    protected void showTicketNotice(String ticketId) {
        viewModel.showTicketUpdate(ticketId);
    }

    @Override
    protected void showPayoutNotice(String payoutId) {
        viewModel.showPayoutUpdate(payoutId);
    }

    @Override
    protected void showAssistanceNotice(AssistanceItem assistanceItem) {
        viewModel.showAssistance(assistanceItem);
    }

    @Override
    protected List<Task> getTasks(DeliveryBatch batch) {
        return viewModel.getTasks(batch);
    }
    //endregion

    //region Tasks
    /**
     * Tasks under "NEXt TASKS" are opened without allowing status updates.
     */
    @Override
    public void onTaskClicked(Task task, String sectionLabel) {
        DeliveryOrder order = viewModel.findOrder(task.getTitle());
        if (order == null) {
            return;
        }
        Intent intent = new Intent(this, OrderActionActivity.class);
        intent.putExtra("Delivery_Order", order);
        intent.putExtra("ALLOW_UPDATE", !"NEXt TASKS".equals(sectionLabel));
        startActivity(intent);
    }

    public DeliveryOrder getDeliveryOrder(String orderId) {
        return viewModel.findOrder(orderId);
    }
    //endregion

    //region Logout pop-up
    public void trackClickAndLogout(String action, String source) {
        trackEvent("CLICK", action, source);
        viewModel.handleLogout();
    }

    public void trackClickAndStopDuty(String action, String source) {
        trackEvent("CLICK", action, source);
        viewModel.stopDuty();
    }

    public void trackClick(String action, String source) {
        trackEvent("CLICK", action, source);
    }

    /**
     * Logs the event alone, without logging the screen again.
     */
    public void trackClickOnly(String action, String source) {
        orderHelper.logEvent(getScreenName(), "CLICK", action, source);
    }

    /**
     * Asks to stop duty.
     */
    @Override
    public void confirmStopDuty() {
        LogoutPopUpFragment.newInstance("Are you sure you want to stop duty?", false)
                .show(getFragmentManager(), LogoutPopUpFragment.class.getSimpleName());
    }

    /**
     * Asks to log out.
     */
    @Override
    public void confirmLogout() {
        LogoutPopUpFragment.newInstance("Are you sure you want to log out?", true)
                .show(getFragmentManager(), LogoutPopUpFragment.class.getSimpleName());
    }

    @Override
    public void startDuty() {
        viewModel.startDuty();
    }
    //endregion

    //region Services and session
    /**
     * Starts the location service.
     */
    @Override
    public void startLocationUpdateService() {
        startLocationService();
    }

    /**
     * Starts the order service, and binds it so that its callbacks reach this screen.
     */
    @Override
    public void startAndBindOrderService() {
        startOrderService();
    }

    /**
     * Starts the network listener service.
     */
    @Override
    public void startNetworkListenerService() {
        startNetworkListener();
    }

    /**
     * Stops the order and location services once off duty with no open order.
     */
    @Override
    public void stopServicesIfOffDuty() {
        stopServicesWhenOffDuty();
    }

    /**
     * Refreshes the state and the tasks after a batch change.
     */
    @Override
    public void syncWithBatch() {
        viewModel.refreshState();
        refreshTasks();
    }

    /**
     * The session was cleared: back to sign-in.
     */
    @Override
    public void onSessionCleared() {
        stopServicesIfOffDuty();
        openLoginScreen();
    }

    /**
     * There is no token: back to sign-in.
     */
    @Override
    public void openLoginScreen() {
        openLogin();
    }

    /**
     * A reject timer ticked: the tasks get the remaining times.
     */
    @Override
    public void onRejectTimerTick() {
        taskListAdapter.setCountdowns(AppUtils.loadMapFromPrefs(context, "rejectRemainingTime"));
    }
    //endregion

    //region Screens and banner
    @Override
    public void openRequiredScreen(String screen) {
        viewModel.openActivity("legal".equals(screen) ? LegalActivity.class : BankDetailsActivity.class);
    }

    /**
     * Closes the drawer.
     */
    @Override
    public void closeDrawer() {
        binding.menuDrawer.closeDrawers();
    }

    @Override
    public void setBadgeIcon(int iconRes) {
        binding.icon.setImageResource(iconRes);
    }

    /**
     * Shows the assistance banner.
     */
    @Override
    public void showAssistanceBanner(String orderId) {
        viewModel.assistanceVisibility.set(View.VISIBLE);
    }

    /**
     * Shows the payout or ticket banner.
     */
    @Override
    public void showBanner() {
        viewModel.assistanceVisibility.set(View.VISIBLE);
    }

    /**
     * Hides the banner once it is tapped.
     */
    @Override
    public void hideBanner() {
        viewModel.assistanceVisibility.set(View.GONE);
    }

    @Override
    public void openOrderAssistance(String orderId, boolean isCnr) {
        openAssistance(viewModel.findOrder(orderId), isCnr);
    }

    /**
     * Opens the order of a payout.
     */
    @Override
    public void showPayoutOrder(String orderId) {
        openPayoutOrder(orderId);
    }

    /**
     * Opens an updated ticket.
     */
    @Override
    public void openUpdatedTicket(String ticketId) {
        openTicket(ticketId);
    }
    //endregion

    //region Duty switch and badge
    /**
     * A logout held back by an attended slot: the drawer's duty switch takes the stored value.
     */
    @Override
    public void setDutySwitchEnabled(boolean isEnabled) {
        binding.menuNavigationView.getMenu().findItem(R.id.duty_switch).setEnabled(isEnabled);
    }

    /**
     * A location fix while the on-duty view, with its last-updated text, is hidden. The badge is
     * the icon that setBadgeIcon sets.
     */
    @Override
    public void showBadge() {
        binding.icon.setVisibility(View.VISIBLE);
    }

    /**
     * Offline: the badge goes.
     */
    @Override
    public void hideBadge() {
        binding.icon.setVisibility(View.GONE);
    }
    //endregion

    //region Callbacks with no view on this screen
    /**
     * BatchOrderViewModel passes only false to setRefreshing and setOnline, and calls showMap while
     * a batch is in progress; activity_batchorder (BatchOrderBindingImpl) holds no refresh, online
     * or map view.
     */
    @Override
    public void setRefreshing(boolean isRefreshing) {
    }

    @Override
    public void setOnline(boolean isOnline) {
    }

    @Override
    public void showMap() {
    }
    //endregion
}
