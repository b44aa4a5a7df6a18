/*
 * Shows one assistance request for the activity's current order, either as a chat thread or, when
 * cnr is set, as a list of call states under a remaining-time title. onCreate picks the mode and
 * seeds items from the cached chat or from the selected action. onViewCreated builds the adapter
 * for that mode, then either submits the action through the activity or calls viewModel.retry().
 * Later updates arrive through onItemUpdated, onAssistanceReceived and the view model's state
 * data, and each one ends in refreshMessageList or updateCnrStatus. In cnr mode a Timer redraws
 * the title every ten seconds between onResume and onPause.
 */
package in.swiggy.delivery.view.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.swiggy.delivery.BaseFragment;
import in.swiggy.delivery.R;
import in.swiggy.delivery.adapters.AssistanceAdapter;
import in.swiggy.delivery.adapters.CnrStatusAdapter;
import in.swiggy.delivery.contract.AssistanceCallbacks;
import in.swiggy.delivery.data.b.CallStatus;
import in.swiggy.delivery.data.pojo.AssistanceItem;
import in.swiggy.delivery.data.pojo.AssistanceNotification;
import in.swiggy.delivery.data.pojo.CNRState;
import in.swiggy.delivery.data.pojo.CNRStatesResponse;
import in.swiggy.delivery.data.pojo.CNRStatusItem;
import in.swiggy.delivery.data.pojo.DeAssistModel;
import in.swiggy.delivery.databinding.AssistanceChatBinding;
import in.swiggy.delivery.databinding.BaseConfirmDialogBinding;
import in.swiggy.delivery.util.AppUtils;
import in.swiggy.delivery.view.activities.AssistanceActivity;
import in.swiggy.delivery.viewmodel.AssistanceChatViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AssistanceChatFragment extends BaseFragment implements AssistanceCallbacks.AssistanceListener,
        AssistanceActivity.AssistanceListener {

    private AssistanceChatBinding binding;
    private AssistanceChatViewModel viewModel;
    private AssistanceAdapter chatAdapter;
    private CnrStatusAdapter cnrAdapter;

    /**
     * Rows for chatAdapter. Only restoreCachedChat or seedInitialMessages fill this list, and only
     * onCreate calls them, so it stays null for a cnr screen opened from a notification.
     */
    private List<AssistanceItem> items;

    /**
     * Set only when the arguments carry ASSISTANCE_DATA. When it is non-null, onViewCreated
     * submits it, and onItemUpdated matches cached chats against its action.
     */
    private DeAssistModel.ActionItem actionItem;
    private AssistanceActivity activity;
    private String helpSelected;
    private String assistanceId;
    private boolean cnr;
    /**
     * Latest state from the view model, with terminal time already made absolute by
     * onCnrStateChanged. It is null until the first emission, which is why the timer task checks
     * it.
     */
    private CNRStatesResponse.CNRStateData cnrStateData;
    private Timer timer;
    /**
     * Set in onPause and never cleared, so every cnr resume after the first pause also calls
     * retry().
     */
    private boolean wasPaused;


    @Override
    public String getScreenName() {
        return "assistance-details";
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be an AssistanceActivity, or this cast throws.
        activity = (AssistanceActivity) getActivity();
        assistanceId = activity.getDeliveryOrder().getOrderId();
        trackEvent("SCREENVIEW", new String[]{assistanceId});
        Bundle bundle = getArguments();
        cnr = bundle.getBoolean("CNR");
        // Three entry paths: a notification restores the cached chat unless cnr is set, an action
        // item seeds the opening rows, and with neither the fragment shows an error and backs out.
        if (bundle.getBoolean("ASSISTANCE_NOTIFY", false)) {
            if (!cnr) {
                restoreCachedChat();
            }
        } else if (bundle.getSerializable("ASSISTANCE_DATA") != null) {
            actionItem = (DeAssistModel.ActionItem) bundle.getSerializable("ASSISTANCE_DATA");
            helpSelected = bundle.getString("HELP_SELECTED", null);
            // cnr is overwritten here. It is true only when isCnrEnabled() returns true and the
            // action is exactly "CNR", whatever the "CNR" argument said.
            cnr = activity.isCnrEnabled() && "CNR".equals(actionItem.getAction());
            seedInitialMessages(actionItem, helpSelected);
        } else {
            showToast(getString(R.string.error));
            getActivity().onBackPressed();
        }

    }

    /**
     * Loads the cached chat for this order and clears the new-message flag on its last row. If
     * that row's status is RESOLVED or BAD_REQUEST (ignoring case), it drops the cache and opens
     * feedback; otherwise it writes the list back. An empty cache leaves items empty and unsaved.
     */
    private void restoreCachedChat() {
        items = new ArrayList<>();
        List<AssistanceItem> assistanceItems = AppUtils.getAssistanceItems(context, assistanceId);
        if (!AppUtils.isEmptyList(assistanceItems)) {
            AssistanceItem item = assistanceItems.get(assistanceItems.size() - 1);
            item.setNewMessage(false);
            assistanceItems.set(assistanceItems.size() - 1, item);
            items.addAll(assistanceItems);
            if ("RESOLVED".equalsIgnoreCase(item.getStatus()) || "BAD_REQUEST".equalsIgnoreCase(item.getStatus())) {
                AppUtils.removeAssistanceItems(context, assistanceId);
                activity.showFeedback(assistanceId);
            } else {
                AppUtils.saveAssistanceItems(context, assistanceItems, assistanceId);
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_assistance_chat, container, false);
        // assistanceId was set in onCreate, which runs first. init() runs before the view model is
        // bound.
        viewModel = new AssistanceChatViewModel(assistanceId, this);
        viewModel.init();
        binding.setViewModel(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        // Cnr mode never creates chatAdapter, so the chat list is skipped.
        if (!cnr) {
            refreshMessageList();
        }
        // An action taken from the arguments is submitted once the views exist. A cnr screen
        // without one calls retry() instead.
        if (actionItem != null) {
            activity.submitAssistance(actionItem.getAction(), actionItem.getName());
        } else if (cnr) {
            viewModel.retry();
        }
    }

    /**
     * Adds the help reason, then the action name, as NOTIFY rows stamped with the current time,
     * skipping either one that is null or empty. When both are empty, items is an empty list.
     */
    private void seedInitialMessages(DeAssistModel.ActionItem actionItem, String helpSelected) {
        items = new ArrayList<>();
        if (!AppUtils.isNullOrEmpty(helpSelected)) {
            items.add(new AssistanceItem(assistanceId, helpSelected, "NOTIFY", 0, Calendar.getInstance().getTimeInMillis(), false));
        }
        if (!AppUtils.isNullOrEmpty(actionItem.getName())) {
            items.add(new AssistanceItem(assistanceId, actionItem.getName(), "NOTIFY", 0, Calendar.getInstance().getTimeInMillis(), false));
        }
    }

    /**
     * Builds only the adapter for the current mode. Cnr mode also shows loading, observes state
     * data for as long as this fragment's lifecycle allows, and makes the title open the close
     * confirmation.
     */
    private void setupViews() {
        if (cnr) {
            cnrAdapter = new CnrStatusAdapter();
            binding.cnrRecycler.setAdapter(cnrAdapter);
            binding.titleView.setOnClickListener(this::onCloseClicked);
            viewModel.getStateData().observe(this, this::onCnrStateChanged);
            binding.setLoading(true);
        } else {
            binding.chatRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
            chatAdapter = new AssistanceAdapter();
            binding.chatRecycler.setAdapter(chatAdapter);
        }
    }

    private void onCloseClicked(View view) {
        showCloseConfirmation();
    }


    /**
     * Null emissions are ignored. For example, a terminal time of 300 becomes now plus 300000 ms,
     * five minutes ahead.
     */
    private void onCnrStateChanged(CNRStatesResponse.CNRStateData stateData) {
        if (stateData != null) {
            // Turn the remaining seconds into an absolute epoch time in millis
            stateData.setTerminalTime(stateData.getTerminalTime() * 1000L + System.currentTimeMillis());
            this.cnrStateData = stateData;
            updateCnrStatus();
        }
    }

    /**
     * Needs cnrStateData and cnrAdapter, so it is reached only from onCnrStateChanged once both
     * exist.
     */
    private void updateCnrStatus() {
        updateRemainingTime();
        cnrAdapter.setItems(buildCnrStatusItems(cnrStateData.getStates()));
    }

    /**
     * Also called from the Timer's background thread in onResume.
     */
    private void updateRemainingTime() {
        String remainingTime = formatRemainingTime(cnrStateData.getTerminalTime() - System.currentTimeMillis());
        binding.setTitle(remainingTime);
    }

    /**
     * Converts to whole minutes by integer division: 125000 ms gives 2 and the minutes-remaining
     * text. Anything under one minute, negative, or at least 20 minutes shows the
     * waiting-for-customer label; for example, 1200000 ms gives 20 and gets the label.
     */
    private String formatRemainingTime(long remainingTime) {
        String timeLeft;
        int timeRemaining = (int) (remainingTime / 60000);
        if (timeRemaining > 0 && timeRemaining < 20) {
            timeLeft = getString(R.string.mins_remaining, "" + timeRemaining);
        } else {
            timeLeft = getString(R.string.label_waiting_customer_respond);
        }
        return timeLeft;
    }

    /**
     * Three states ending in RESOLVED give markers 0, 0, 2, and if the last one has any other
     * status its marker is 1. Null or empty input gives an empty list.
     */
    private List<CNRStatusItem> buildCnrStatusItems(List<CNRState> cnrStates) {
        List<CNRStatusItem> items = new ArrayList<>();
        if (!AppUtils.isEmptyList(cnrStates)) {
            int count = cnrStates.size();
            for (int i = 0; i < count; i++) {
                CNRState currentState = cnrStates.get(i);
                // 0 for earlier states; the last one is 2 when finished, else 1
                int state = 0;
                if (i == count - 1) {
                    if (currentState.getCallStatus() == CallStatus.CALL_SUCCESSFUL || currentState.getCallStatus() == CallStatus.RESOLVED ||
                            currentState.getCallStatus() == CallStatus.ORDER_CANCELLED || currentState.getCallStatus() == CallStatus.OMT_RESOLVED) {
                        state = 2;
                    } else {
                        state = 1;
                    }
                }
                items.add(new CNRStatusItem(currentState.getTitle(), currentState.getLabel(), currentState.getSubTitle(), currentState.getCallStatus(), state));
            }
        }
        return items;
    }

    /**
     * The local binding shadows the fragment's field. Title and subtitle come from the
     * cancellation options when they are present; otherwise the layout's own text stays.
     */
    private void showCloseConfirmation() {
        BaseConfirmDialogBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_close_cnr_confirm, null, false);
        CNRStatesResponse.CancellationOptions options = viewModel.cancellationOptions.get();
        if (options != null) {
            binding.setSubtitle(options.confirmationHint);
            binding.setTitle(options.confirmationTitle);
        }
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        dialog.setContentView(binding.getRoot());
        dialog.show();
        binding.backButton.setOnClickListener(view -> onBackClicked(dialog, view));
        binding.keepCnrButton.setOnClickListener(view -> onKeepCnrClicked(dialog, view));
        binding.confirmCloseButton.setOnClickListener(view -> onConfirmCloseClicked(dialog, view));
    }


    private static void onBackClicked(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
    }

    private static void onKeepCnrClicked(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Of the three buttons, only confirm goes beyond dismissing: it also calls loadCnrStates().
     */
    private void onConfirmCloseClicked(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
        viewModel.loadCnrStates();
    }


    @Override
    public void onItemUpdated(AssistanceItem item) {
        // A BAD_REQUEST whose first cached row matches this screen's help reason or action
        // restores the cached chat, clears the activity's bad-request flag, redraws, reloads the
        // messages and returns. A cache that does not match only shows a pending-request toast,
        // and processing goes on below.
        boolean badRequest = "BAD_REQUEST".equalsIgnoreCase(item.getStatus());
        if (badRequest) {
            List<AssistanceItem> cachedChatList = AppUtils.getAssistanceItems(context, assistanceId);
            if (!AppUtils.isEmptyList(cachedChatList)) {
                if (cachedChatList.get(0).getDescription().equals(helpSelected) || (actionItem != null && actionItem.getAction().equals(cachedChatList.get(0).getDescription()))) {
                    items.clear();
                    items.addAll(cachedChatList);
                    activity.setBadRequest(false);
                    refreshMessageList();
                    fetchChatMessages();
                    return;
                } else {
                    showToast(getString(R.string.assistance_request_pending, cachedChatList.get(0).getDescription()));
                }
            }
        }

        // In cnr mode, any other update just refreshes the state through retry().
        if (cnr) {
            viewModel.retry();
            return;
        }

        // The status check here is case-sensitive, unlike in restoreCachedChat. A RESOLVED item is
        // followed by an empty RESOLVED marker row.
        item.setNewMessage(false);
        items.add(item);
        if ("RESOLVED".equals(item.getStatus())) {
            items.add(new AssistanceItem(assistanceId, "", "RESOLVED", 0, Calendar.getInstance().getTimeInMillis(), false));
        }
        refreshMessageList();
        // Only items that are neither BAD_REQUEST nor RESOLVED go back to the activity's
        // updateItems.
        if (!(badRequest || "RESOLVED".equals(item.getStatus()))) {
            activity.updateItems(items);
        }
    }

    @Override
    public void onReset() {
        viewModel.retry();
    }

    @Override
    public void onAssistanceReceived(AssistanceNotification model) {
        // Ignored when the fragment is detached, the activity is finishing, there are no rows yet,
        // or the model is null.
        if (isAdded() && !activity.isFinishing() && !AppUtils.isEmptyList(items) && model != null) {
            AssistanceItem lastItem = items.get(items.size() - 1);
            // The message is appended only when the last row has text and, once trimmed, differs
            // from it ignoring case, which suppresses an immediate repeat. New rows carry 1 where
            // seeded rows carry 0.
            if (!AppUtils.isNullOrEmpty(lastItem.getDescription()) && !lastItem.getDescription().trim().equalsIgnoreCase(model.getMessage())) {
                items.add(new AssistanceItem(assistanceId, model.getMessage(), model.getSource(), 1, Calendar.getInstance().getTimeInMillis(), false));
                refreshMessageList();
            }
        }
    }

    private void fetchChatMessages() {
        viewModel.loadAssistanceMessages(assistanceId);
    }

    /**
     * Does nothing in cnr mode or with no rows; otherwise it hands the list to the adapter and
     * scrolls to the last row.
     */
    private void refreshMessageList() {
        if (chatAdapter != null && !AppUtils.isEmptyList(items)) {
            chatAdapter.setItems(items);
            binding.chatRecycler.getLayoutManager().scrollToPosition(chatAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is registered from onStart until onStop clears it with null.
        activity.setListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        activity.setListener(null);
    }

    @Override
    public void onDestroy() {
        trackClick();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each cnr resume starts a fresh Timer that fires at once and then every 10000 ms. The
        // task skips its work until the first state has arrived.
        if (cnr) {
            if (wasPaused) {
                viewModel.retry();
            }
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (cnrStateData != null) {
                        updateRemainingTime();
                    }
                }
            }, 0, 10 * 1000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the Timer from onResume. This depends on cnr holding the same value across both
        // calls, because timer exists only when cnr was set.
        if (cnr) {
            wasPaused = true;
            timer.cancel();
            timer.purge();
        }
    }
}
