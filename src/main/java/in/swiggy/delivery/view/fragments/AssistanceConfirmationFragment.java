/*
 * Shows the confirmation step for one chosen assistance action, with the fragment serving as its
 * own view model's listener. onCreateView reads the action item and help reason from the
 * arguments, builds the view model from them and sets the loading flag. A selection goes to the
 * activity's routeActionItem, and dismissal backs out of the activity. getRejectValue supplies an
 * amount text built from the order's display strings.
 */
package in.swiggy.delivery.view.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.swiggy.delivery.BaseFragment;
import in.swiggy.delivery.R;
import in.swiggy.delivery.contract.DeliveryActionCallbacks;
import in.swiggy.delivery.data.pojo.DeAssistModel;
import in.swiggy.delivery.databinding.AssistanceConfirmationBinding;
import in.swiggy.delivery.models.KeySuffix;
import in.swiggy.delivery.util.AppUtils;
import in.swiggy.delivery.view.activities.AssistanceActivity;
import in.swiggy.delivery.viewmodel.AssistanceConfirmationViewModel;

import java.util.ArrayList;
import java.util.List;

public class AssistanceConfirmationFragment extends BaseFragment implements DeliveryActionCallbacks.DeliveryActionListener {

    private AssistanceConfirmationBinding binding;
    private AssistanceConfirmationViewModel viewModel;
    private AssistanceActivity activity;
    private DeliveryActionCallbacks.DeliveryActionListener listener;
    private DeAssistModel.ActionItem actionItem;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = (AssistanceActivity) getActivity();
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_assistance_confirmation, container, false);
        listener = this;
        actionItem = (DeAssistModel.ActionItem) getArguments().getSerializable("ASSISTANCE_ITEM");
        String helpReason = getArguments().getString("HELP_SELECTED");
        viewModel = new AssistanceConfirmationViewModel(listener, actionItem, helpReason);
        viewModel.init();
        binding.setViewModel(viewModel);
        // Loading shows only when isCnrEnabled() returns true and the "CNR" argument is set.
        binding.setLoading(activity.isCnrEnabled() && getArguments().getBoolean("CNR"));
        return binding.getRoot();
    }

    @Override
    public void onActionItemSelected(DeAssistModel.ActionItem item) {
        activity.routeActionItem(item);
    }

    @Override
    public void onActionDismissed() {
        // Backs out only while the activity exists and is not finishing.
        if (activity != null && !activity.isFinishing()) {
            activity.onBackPressed();
        }
    }

    /**
     * Parses each display string into a KeySuffix and sums only the negative suffix amounts, then
     * shows the absolute total with a rupee sign. For example, suffixes -20, 15 and -5 sum to -25,
     * which gives "₹25". The result is an empty string when there is no activity, order, string or
     * negative amount.
     */
    @Override
    public String getRejectValue() {
        int amount = 0;
        String message = "";
        if (activity != null && activity.getDeliveryOrder() != null) {
            List<String> tagListJson = activity.getDeliveryOrder().getDisplayStrings();
            if (!AppUtils.isEmptyList(tagListJson)) {
                List<KeySuffix> tagMap = new ArrayList<>();
                for (String tagJson : tagListJson) {
                    tagMap.add(new KeySuffix(tagJson));
                }
                for (KeySuffix keySuffix : tagMap) {
                    int keySuffixAmount = AppUtils.parseFloatToInt(keySuffix.getSuffix());
                    if (keySuffixAmount < 0) {
                        amount += keySuffixAmount;
                    }
                }
                amount = Math.abs(amount);
                if (amount > 0) {
                    message = "₹" + amount;
                }
            }
        }
        return message;
    }

    @Override
    public String getScreenName() {
        return "assistance";
    }

}
