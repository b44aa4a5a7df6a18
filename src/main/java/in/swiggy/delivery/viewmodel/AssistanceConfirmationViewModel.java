/*
 * Backs the confirmation dialog for a chosen assistance action. init fills the title, subtitle and
 * confirm label from the action item and the assist key. The two click handlers report the outcome
 * to the DeliveryActionListener, which also supplies the reject value used in the subtitle.
 */
package in.swiggy.delivery.viewmodel;

import android.databinding.ObservableField;
import android.view.View;

import in.swiggy.delivery.R;
import in.swiggy.delivery.contract.DeliveryActionCallbacks;
import in.swiggy.delivery.data.pojo.DeAssistModel;
import in.swiggy.delivery.util.AppUtils;

public class AssistanceConfirmationViewModel extends BaseViewModel {
    public ObservableField<String> titleField;
    public ObservableField<String> subtitleField;
    public ObservableField<String> confirmLabel;

    private DeliveryActionCallbacks.DeliveryActionListener listener;
    private DeAssistModel.ActionItem actionItem;
    private String assistKey;

    public AssistanceConfirmationViewModel(DeliveryActionCallbacks.DeliveryActionListener listener, DeAssistModel.ActionItem item
            , String key) {
        this.listener = listener;
        this.actionItem = item;
        this.assistKey = key;
    }

    @Override
    public void init() {
        super.init();
        titleField = new ObservableField<>("");
        subtitleField = new ObservableField<>("");
        // confirm_issue is the default label; bindState may replace it.
        confirmLabel = new ObservableField<>(context.getString(R.string.confirm_issue));
        bindState();
    }

    private void bindState() {
        // Matching ignores case and surrounding spaces: " unassign " sets the label to UNASSIGN,
        // and any other action keeps the default.
        if (actionItem.getAction() != null) {
            String action = actionItem.getAction().trim();
            if ("UNASSIGN".equalsIgnoreCase(action)) {
                confirmLabel.set("UNASSIGN");
            } else if ("CALL_FM".equalsIgnoreCase(action)) {
                confirmLabel.set("CALL_FM");
            }
        }

        // A non-empty assist key, trimmed, takes the place of the item name as the title.
        titleField.set(!AppUtils.isNullOrEmpty(assistKey) ? assistKey.trim() : actionItem.getName());
        subtitleField.set(replaceRejectValue(actionItem.getConfirmText()));
    }

    /**
     * Replaces every "$REJECT_VALUE". With an empty reject value, "Reject $REJECT_VALUE?" becomes
     * "Reject ?"; otherwise the label is wrapped in reject_assist_value. confirmText must be
     * non-null.
     */
    private String replaceRejectValue(String confirmText) {
        String replaced = confirmText;
        if (confirmText.contains("$REJECT_VALUE")) {
            // The listener is asked for the reject value only when the placeholder is present.
            String rejectedValue = listener.getRejectValue();
            replaced = confirmText.replace("$REJECT_VALUE", AppUtils.isNullOrEmpty(rejectedValue) ? "" : context.getString(R.string.reject_assist_value, rejectedValue));
        }
        return replaced;
    }

    public void onCancelClick(View view) {
        listener.onActionDismissed();
    }

    public void onConfirmClick(View view) {
        // The whole action item goes back to the listener so it can carry out the chosen action.
        listener.onActionItemSelected(actionItem);
    }

    @Override
    public String getScreenName() {
        return "assistance";
    }
}
