/*
 * Runs the help flow for a single delivery order inside one fragment container. It takes the order
 * from the intent, then opens one of three screens: a chat, a list of issues parsed from JSON
 * saved in preferences under the order status, or a confirmation for a default action. Choosing an
 * issue leads through selection, confirmation, and then either a chat or a phone call to the fm
 * number. Server replies and broadcasts both go through handleAssistanceResponse. That method
 * gives the item to the registered listener, or, when there is none, appends it to the items
 * stored for the order. The shared state is selectedHelp, badRequest and listener; the receiver is
 * registered in onStart and removed in onStop.
 */
package in.swiggy.delivery.view.activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.google.gson.Gson;

import in.swiggy.delivery.BaseActivity;
import in.swiggy.delivery.R;
import in.swiggy.delivery.contract.PostAssistCallbacks;
import in.swiggy.delivery.data.b.DeliveryStatus;
import in.swiggy.delivery.data.pojo.AssistanceItem;
import in.swiggy.delivery.data.pojo.DEAssistPostResponse;
import in.swiggy.delivery.data.pojo.DeAssistModel;
import in.swiggy.delivery.data.pojo.DeliveryOrder;
import in.swiggy.delivery.databinding.AssistanceBinding;
import in.swiggy.delivery.logging.AppLogger;
import in.swiggy.delivery.util.AppUtils;
import in.swiggy.delivery.util.PermissionUtils;
import in.swiggy.delivery.view.fragments.AssistanceChatFragment;
import in.swiggy.delivery.view.fragments.AssistanceConfirmationFragment;
import in.swiggy.delivery.view.fragments.AssistanceSelectionFragment;
import in.swiggy.delivery.viewmodel.AssistanceViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AssistanceActivity extends BaseActivity implements PostAssistCallbacks.PostAssistView {

    /**
     * These fragment tags are also used as the back stack entry names.
     */
    private static final String chatFragmentTag = AssistanceChatFragment.class.getSimpleName();
    private static final String selectionFragmentTag = AssistanceSelectionFragment.class.getSimpleName();
    private static final String confirmationFragmentTag = AssistanceConfirmationFragment.class.getSimpleName();
    private static final String logTag = AssistanceActivity.class.getSimpleName();

    /**
     * Set from the "Delivery_Order" extra; onCreate finishes when it is null or has no order id,
     * so every later method relies on it being non-null with an id.
     */
    private DeliveryOrder deliveryOrder;
    private AssistanceBinding binding;
    private FragmentManager fragmentManager;
    private AssistanceViewModel viewModel;
    private SharedPreferences preferences;
    /**
     * Set by setListener and cleared in onStop; while it is null, responses are saved to storage
     * instead of being passed on.
     */
    private AssistanceListener listener;
    /**
     * Allocated only on the non-CNR path of showInitialScreen; updateItems replaces its contents.
     */
    private List<AssistanceItem> items;
    private Animation slideDownAnimation, slideUpAnimation;
    /**
     * Set from each handled response status and through setBadRequest; while it is true,
     * broadcasts for this order skip handleAssistanceResponse and responses with no listener are
     * not saved.
     */
    private boolean badRequest;

    /**
     * The help label chosen most recently; it is added to fragment bundles, tracking events and
     * view model requests.
     */
    private String selectedHelp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // The order is read from the extras before super.onCreate runs.
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null && bundle.getSerializable("Delivery_Order")!=null)
            deliveryOrder = (DeliveryOrder)bundle.getSerializable("Delivery_Order");

        super.onCreate(savedInstanceState);

        // Without an order id there is nothing to key screens or storage on, so it shows an error
        // and returns before any view is built.
        if (deliveryOrder == null || deliveryOrder.getOrderId() == null) {
            showErrorAndFinish();
            return;
        }

        trackEvent("SCREENVIEW", new String[]{deliveryOrder.getOrderId()});

        // initViews must run before showInitialScreen, because that path uses fragmentManager and
        // preferences, which initViews assigns.
        initAnimations();
        initViews();
        showInitialScreen();
    }

    private void showInitialScreen() {

        // A CNR launch skips issue selection and opens the chat directly.
        boolean isCnr = getIntent().getBooleanExtra("CNR",false);

        if (isCnr) {
            showChatFragment(true);
            return;
        }

        items = new ArrayList<>();
        List<AssistanceItem> itemList = AppUtils.getAssistanceItems(this, deliveryOrder.getOrderId());

        // If the last stored item for the order is a new message, the chat is resumed; an empty or
        // missing list leads to the issue screen.
        if (!AppUtils.isEmptyList(itemList) && itemList.get(itemList.size() - 1).isNewMessage())
            showChatFragment(false);
        else
            showIssueScreen();
    }


    /**
     * The chat is not added to the back stack, so pressing back from it finishes the activity.
     */
    private void showChatFragment(boolean isCnr) {
        setToolbarTitle(getString(R.string.chat_window_toolbar_text, deliveryOrder.getOrderId()));

        AssistanceChatFragment chatFragment = new AssistanceChatFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("ASSISTANCE_NOTIFY", true);
        bundle.putBoolean("CNR", isCnr);
        chatFragment.setArguments(bundle);

        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, chatFragment, chatFragmentTag)
                .commit();
    }


    private void showSelectionFragment(DeAssistModel model){
        AssistanceSelectionFragment fragment = new AssistanceSelectionFragment();
        Bundle bundle=new Bundle();
        bundle.putSerializable("DE_ASSIST_MODEL", model);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .replace(R.id.fragment_container,fragment,selectionFragmentTag);
        transaction.addToBackStack(selectionFragmentTag);
        transaction.commit();
    }


    /**
     * The Action goes under the same "DE_ASSIST_MODEL" key that showSelectionFragment uses for a
     * whole model, together with the current selectedHelp.
     */
    public void showSelectionForAction(DeAssistModel.Action model){
        AssistanceSelectionFragment fragment = new AssistanceSelectionFragment();
        Bundle bundle=new Bundle();
        bundle.putSerializable("DE_ASSIST_MODEL", model);
        bundle.putString("HELP_SELECTED",selectedHelp);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .replace(R.id.fragment_container,fragment,selectionFragmentTag);
        transaction.addToBackStack(selectionFragmentTag);
        transaction.commit();
    }


    public void showErrorAndFinish() {
        Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
        finish();
    }


    /**
     * With no order status it shows a toast and finishes. Otherwise it shows the model saved under
     * the status name, or, when none parses, a confirmation for locationHelper's default action
     * for that status.
     */
    private void showIssueScreen() {
        if (deliveryOrder.getOrderStatus() == null) {
            Toast.makeText(this, getString(R.string.no_order_info), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            DeAssistModel model = loadSavedModel(deliveryOrder.getOrderStatus().name());
            if (model != null ) {
                showModel(model);
            }else {
                showConfirmation(locationHelper.getDefaultAction(deliveryOrder.getOrderStatus()));
            }
        }
    }


    private void initViews() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        fragmentManager = getSupportFragmentManager();
        // DataBinding inflates the layout and sets it as the content view; the view model is bound
        // right after it is initialised.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_de_assistance);
        viewModel = new AssistanceViewModel(this, deliveryOrder);
        viewModel.init();
        binding.setViewModel(viewModel);
        setToolbarTitleRes(R.string.select_issue);
    }


    private void setToolbarTitleRes(int resId) {
        setToolbarTitle(getString(resId));
    }


    private void setToolbarTitle(String title) {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(title);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
        }
    }

    /**
     * Returns null when the key is absent or empty, or when parsing throws, because the exception
     * is printed and swallowed; showIssueScreen then falls back to the default action.
     */
    private DeAssistModel loadSavedModel(String orderStatus) {
        String savedConfirmationModel;
        DeAssistModel deAssistModel = null;
        try {
            savedConfirmationModel = preferences.getString(orderStatus, null);
            if (savedConfirmationModel != null && !savedConfirmationModel.isEmpty()) {
                Gson gson = new Gson();
                deAssistModel = gson.fromJson(replaceNamePlaceholder(savedConfirmationModel), DeAssistModel.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deAssistModel;
    }


    /**
     * Replaces every "$DE_Name" with the stored "name" preference, or with an empty string when
     * that is absent; for example, "Hi $DE_Name" with the name "A" becomes "Hi A".
     */
    private String replaceNamePlaceholder(String savedModel) {
        return savedModel.replace("$DE_Name", preferences.getString("name", ""));
    }


    public DeliveryOrder getDeliveryOrder() {
        return deliveryOrder;
    }


    /**
     * selectedHelp changes, and a CLICK is tracked, only when helpSelected is non-empty; otherwise
     * the earlier selection is kept.
     */
    public void onActionItemClicked(DeAssistModel.ActionItem item, String helpSelected) {
        if (!AppUtils.isNullOrEmpty(helpSelected)) {
            this.selectedHelp = helpSelected;
            trackEvent("CLICK", new String[]{deliveryOrder.getOrderId(), this.selectedHelp});
        }
        navigateToAction(item);
    }

    /**
     * Every menu item, including the up arrow, is handled as a back press.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }


    /**
     * The whole back stack is cleared first, so this chat becomes the only entry and pressing back
     * then finishes the activity.
     */
    private void showChatForItem(DeAssistModel.ActionItem item) {
        setToolbarTitle(getString(R.string.chat_window_toolbar_text, deliveryOrder.getOrderId()));
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        AssistanceChatFragment assistanceChatFragment = new AssistanceChatFragment();
        Bundle bundle =new Bundle();
        bundle.putSerializable("ASSISTANCE_DATA",item);
        bundle.putSerializable("HELP_SELECTED",selectedHelp);
        assistanceChatFragment.setArguments(bundle);

        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .replace(R.id.fragment_container,assistanceChatFragment,chatFragmentTag);
        transaction.addToBackStack(chatFragmentTag);
        transaction.commit();
    }


    private void showConfirmation(DeAssistModel.ActionItem item) {
        setToolbarTitleRes(R.string.confirmation_toolbar_title);
        AssistanceConfirmationFragment confirmationFragment = new AssistanceConfirmationFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ASSISTANCE_ITEM", item);
        bundle.putSerializable("HELP_SELECTED", selectedHelp);
        // The CNR flag is set only when the feature is enabled and the action is "CNR"; it is true
        // when this order is not the one stored under "CNR" in settings.
        if (isCnrEnabled() && "CNR".equals(item.getAction()))
            bundle.putBoolean("CNR", !isCnrOrder());

        confirmationFragment.setArguments(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_from_left,R.anim.slide_out_to_right)
                .replace(R.id.fragment_container, confirmationFragment, confirmationFragmentTag);
        transaction.addToBackStack(confirmationFragmentTag);
        transaction.commit();
    }


    /**
     * Reads the feature from settings when it exists, and otherwise from the default preferences,
     * where it defaults to false.
     */
    public boolean isCnrEnabled() {
        return settings != null ? settings.isFeatureEnabled("cnr_v1_enabled") :
                PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("cnr_v1_enabled", false);
    }


    private boolean isCnrOrder() {
        return settings.getString("CNR", "").equals(deliveryOrder.getOrderId());
    }


    @Override
    public void onBackPressed() {
        // With more than one entry, back pops one level and resets the title; with one entry or
        // none it finishes. For example, selection followed by confirmation (two entries) returns
        // to selection, while selection alone closes the activity.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
            setToolbarTitleRes(R.string.select_issue);
        } else
            finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerAssistanceItemReceiver();
    }

    @Override
    protected void onStop() {
        // The listener is cleared on stop, so responses that arrive while stopped are saved to
        // storage instead.
        super.onStop();
        listener = null;
        unregisterAssistanceItemReceiver();
    }


    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void showToast(int resId) {
        showToast(getString(resId));
    }



    @Override
    public String getFeedbackOrderId() {
        // Returns the order id that saveFeedbackId stored, or null if it never ran.
        return preferences.getString("FEEDBACK_ID", null);
    }


    @Override
    public void showResponse(DEAssistPostResponse response) {
        // When the response has no data, the status is empty and the description falls back to the
        // response message; the item is stamped with the current time and source 1.
        DEAssistPostResponse.Data data = response.getData();
        String status = data != null ? data.getRequestStatus() : "";
        AssistanceItem item = new AssistanceItem(deliveryOrder.getOrderId(), data != null ? data.getDescription()
                : response.getMessage(), status, 1, Calendar.getInstance().getTimeInMillis(), false);

        handleAssistanceResponse(item, status);
    }

    @SuppressLint("MissingPermission")
    public void callCustomerCenter(String cNumber) {
        // The call is placed only if PermissionUtils reports that CALL_PHONE is granted; the
        // number is also written to the log file.
        if (PermissionUtils.checkPermissions(this, true, "android.permission.CALL_PHONE")) {
            AppUtils.writeLogToFile(this, "Call customer center: " + cNumber);
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + cNumber));
            startActivity(intent);
        }
    }


    private void handleAssistanceResponse(AssistanceItem item, String status) {
        // badRequest is updated before branching, so it follows every response, including those
        // given to the listener.
        badRequest = "BAD_REQUEST".equals(status);
        if (listener != null) {
            // A RESOLVED status stores the feedback id and clears stored items before the listener
            // is notified.
            if ("RESOLVED".equals(status))
                saveFeedbackId();

            listener.onItemUpdated(item);
        } else if (!badRequest) {
            List<AssistanceItem> assistanceItems = AppUtils.getAssistanceItems(this, deliveryOrder.getOrderId());
            // With no listener, the item is appended only when the order already has stored items.
            // The list is saved again, and the view model is told about the new item.
            if (!AppUtils.isEmptyList(assistanceItems)) {
                assistanceItems.add(item);
                updateItems(assistanceItems);
                viewModel.onItemSelected(item);
            }
        }
    }


    public void submitAssistance(String reason, String remarks) {
        // selectedHelp is sent with the request, so it must already be set by an earlier click.
        viewModel.postHelpRequest(deliveryOrder.getOrderId(), reason, remarks, selectedHelp);
    }


    public boolean hasNoPendingItems(){
        // True exactly when the view model's positive view is VISIBLE.
        return viewModel.positiveVisibility.get()==View.VISIBLE;
    }


    /**
     * Records the order for feedback, shows the feedback view, drops the stored items for the
     * order and marks the activity result as RESULT_OK for the caller.
     */
    public void saveFeedbackId() {
        String orderId = deliveryOrder.getOrderId();
        preferences.edit().putString("FEEDBACK_ID", orderId).apply();
        viewModel.showFeedback(orderId);
        AppUtils.removeAssistanceItems(this,deliveryOrder.getOrderId());
        setResult(RESULT_OK);
    }


    @SuppressLint("MissingPermission")
    public void callFmNumber() {
        // With permission, a missing or empty fm number shows a toast instead of calling;
        // otherwise the view model logs the call before the dialer starts.
        if (PermissionUtils.checkPermissions(this, true, "android.permission.CALL_PHONE")) {
            String fmNumber = preferences.getString("fm_number", null);
            if (!AppUtils.isNullOrEmpty(fmNumber)) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + fmNumber));
                viewModel.callFm(deliveryOrder.getOrderId(),selectedHelp);
                startActivity(intent);
            } else
                showToast(R.string.no_fm_contact);
        }
    }


    public void onActionClicked(DeAssistModel.Action model, String helpSelected) {
        // Unlike onActionItemClicked, this overwrites selectedHelp even with an empty or null
        // value.
        selectedHelp=helpSelected;
        trackEvent("CLICK", new String[]{deliveryOrder.getOrderId(), selectedHelp});
        // An "OPTION" type (matched regardless of case) opens a further selection; any other type
        // runs the first action, so the actions list must not be empty.
        if ("OPTION".equalsIgnoreCase(model.getType()))
            showSelectionForAction(model);
        else
            navigateToAction(model.getActions().get(0));
    }


    public void navigateToAction(DeAssistModel.ActionItem item){
        // A non-empty confirm text puts a confirmation screen before the action; otherwise the
        // action is routed straight away.
        if (!AppUtils.isNullOrEmpty(item.getConfirmText()))
            showConfirmation(item);
        else
            routeActionItem(item);
    }

    public void routeActionItem(DeAssistModel.ActionItem item){
        // "CALL_FM" (matched regardless of case) places a phone call; every other action opens a
        // chat for the item.
        if ("CALL_FM".equalsIgnoreCase(item.getAction()))
            callFmNumber();
        else
            showChatForItem(item);
    }

    public void showModel(DeAssistModel model){
        // A single reason is collapsed one level: with no sub-reasons its actions run at once, and
        // with sub-reasons those sub-reasons become the list shown. For example, one reason with
        // two sub-reasons shows a selection of those two.
        if (model.getReasons().size()==1){
            DeAssistModel.ReasonsModel reason=model.getReasons().get(0);
            List<DeAssistModel.ReasonsModel> subReasons=reason.getReasons();
            if (AppUtils.isEmptyList(subReasons))
                onActionClicked(reason.getActions(),reason.getName());
            else
                showSelectionFragment(new DeAssistModel(subReasons));
        }
        else
            showSelectionFragment(model);
    }


    /**
     * Replaces the in-memory list and saves it under the order id.
     */
    public void updateItems(List<AssistanceItem> assistanceItems) {
        items.clear();
        items.addAll(assistanceItems);
        AppUtils.saveAssistanceItems(this, items, deliveryOrder.getOrderId());
    }


    public void setListener(AssistanceListener listener) {
        this.listener = listener;
    }


   private void registerAssistanceItemReceiver(){
        Log.d(logTag, "registering for mock receiver ");
        IntentFilter filter=new IntentFilter();
        // Only broadcasts with this action reach the receiver.
        filter.addAction("randomBroadcast");
        registerReceiver(assistanceItemReceiver,filter);
    }

    private void unregisterAssistanceItemReceiver(){
        Log.d(logTag, "un-registering for mock receiver ");
        unregisterReceiver(assistanceItemReceiver);
    }


    public interface AssistanceListener {

        void onItemUpdated(AssistanceItem item);

        void onReset();
    }


    private final BroadcastReceiver assistanceItemReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AssistanceItem item = (AssistanceItem) intent.getSerializableExtra("ASSISTANCE_ITEM");
            // Broadcasts without an ASSISTANCE_ITEM extra are ignored.
            if (item != null) {
                try {
                    // source 2 resets the open chat
                    if (2 == item.getSource()) {
                        notifyListenerReset();
                    } else if (!badRequest && deliveryOrder.getOrderId().equals(item.getOrderId())) {
                        if ("BAD_REQUEST".equals(item.getStatus()))
                            item.setStatus("RESOLVED");

                        handleAssistanceResponse(item, item.getStatus());
                    } else {
                        viewModel.onItemSelected(item);
                    }
                } catch (Exception e) {
                    // Any exception during handling is logged and swallowed, so the receiver keeps
                    // running.
                    AppLogger.debug(logTag, e.getLocalizedMessage(), e);
                }
            }
        }

        private void notifyListenerReset() {
            if (listener != null)
                listener.onReset();
        }
    };


    public void setBadRequest(boolean badRequest) {
        // Lets other code clear the flag so broadcasts for this order are handled again.
        this.badRequest = badRequest;
    }


    public void showFeedback(String remarks) {
        viewModel.showFeedback(remarks);
    }


    @Override
    public void confirmCustomerCenterCall(final String phoneNumber) {
        // The dialog cannot be dismissed by tapping outside it; "No" only closes it, and "Yes"
        // tracks the click and places the call.
        trackEvent("IMPRESSION", new String[]{deliveryOrder.getOrderId(), "assistance-fallback"});
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("Call Backup").setCancelable(false);
        builder.setMessage("Are you sure you want to request a call?");
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //ignore
            }
        }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                trackEvent("CLICK", new String[]{deliveryOrder.getOrderId(), "call-backup"});
                callCustomerCenter(phoneNumber);
            }
        });
        builder.create().show();
    }

    @Override
    public void hideActionCard() {
        // When the slide-up ends, the animation listener set in initAnimations hides the card by
        // setting negativeVisibility to GONE.
        binding.cardView.startAnimation(slideUpAnimation);
    }

    @Override
    public void showActionCard() {
        // The card is made visible first so that the slide-down animation is shown on screen.
        viewModel.negativeVisibility.set(View.VISIBLE);
        binding.cardView.startAnimation(slideDownAnimation);
    }


    @Override
    public void openOrderAssistance(String orderId) {
        Intent intent = new Intent(this, AssistanceActivity.class);
        DeliveryOrder order ;
        // Opens another instance of this activity. The same id reuses the current order; any other
        // id gets a minimal order marked DELIVERED, so showIssueScreen has a status to key on. A
        // null id creates an order with no id, and that instance finishes with an error.
        if(orderId!=null && orderId.equals(deliveryOrder.getOrderId())) {
            order = deliveryOrder;
        }
        else {
            order = new DeliveryOrder();
            order.setOrderStatus(DeliveryStatus.DELIVERED);
            order.setOrderId(orderId);
        }
        intent.putExtra("Delivery_Order",order);
        startActivity(intent);
    }

    private void initAnimations() {
        slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        slideDownAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                //no action required
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                viewModel.negativeVisibility.set(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                //no action required
            }
        });

    }



    @Override
    public String getScreenName() {
        return "assistance";
    }
}
