/*
 * Shows a dialog pinned to the bottom of the screen that asks the user to confirm either logging
 * out or stopping duty, chosen by the isLogout flag. newInstance stores the message and flag in
 * arguments, onCreate reads them back, and onCreateView binds them and wires three buttons.
 * Confirm calls the host activity's logout or stop-duty method and then dismisses without a cancel
 * event. Cancel and close both track a cancel event before dismissing.
 */
package in.swiggy.delivery.view.fragments;

import android.app.DialogFragment;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import in.swiggy.delivery.R;
import in.swiggy.delivery.databinding.StayLoggedInDialogBinding;
import in.swiggy.delivery.view.activities.BatchOrderActivity;
import in.swiggy.delivery.view.activities.OrdersActivity;

public class LogoutPopUpFragment extends DialogFragment {

    private String message;
    private boolean isLogout;

    public static LogoutPopUpFragment newInstance(String message, boolean isLogout){
        LogoutPopUpFragment logoutPopUpFragment = new LogoutPopUpFragment();

        Bundle bundle = new Bundle();
        bundle.putString("message",message);
        bundle.putBoolean("isLogout",isLogout);

        logoutPopUpFragment.setArguments(bundle);
        // Style 0 is DialogFragment.STYLE_NORMAL, paired here with the custom dialog theme.
        logoutPopUpFragment.setStyle(0, R.style.CustomDialog);
        return logoutPopUpFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        isLogout = bundle.getBoolean("isLogout");
        message = bundle.getString("message");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        StayLoggedInDialogBinding binding = DataBindingUtil.inflate(inflater, R.layout
                .fragment_logout, container, false);

        // The layout switches its text on this flag, and both notify methods use the same flag to
        // choose between logout and stop-duty.
        binding.setLoggedIn(isLogout);
        binding.setMessage(message);

        binding.actionButton.setOnClickListener(view -> onConfirmClick(view));
        // Cancel and close share the same path: track a cancel event, then dismiss.
        binding.primaryButton.setOnClickListener(view -> onCancelClick(view));
        binding.closeText.setOnClickListener(view -> onCloseClick(view));

        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The content view is installed by onStart. This pins the dialog to the bottom at full width.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void onConfirmClick(View view) {
        notifyLogoutConfirm();
    }

    private void onCancelClick(View view) {
        dismissPopup(true);
    }

    private void onCloseClick(View view) {
        dismissPopup(true);
    }

    /**
     * Only the cancel and close paths pass true; confirm passes false, so no cancel event follows
     * a confirm.
     */
    private void dismissPopup(boolean cancel) {
        if (cancel)
            notifyLogoutCancel();
        this.dismiss();
    }

    private void notifyLogoutConfirm() {
        // Any host that is not a BatchOrderActivity is cast to OrdersActivity, so the popup must
        // be hosted by one of those two activities. A finishing host gets no call, but the popup
        // is still dismissed below.
        if (getActivity() instanceof BatchOrderActivity) {
            BatchOrderActivity activity = ((BatchOrderActivity) getActivity());
            if (!activity.isFinishing()) {
                if (isLogout)
                    activity.trackClickAndLogout("logout-confirm", "LogoutPopUp");
                else
                    activity.trackClickAndStopDuty("stop-duty-confirm", "LogoutPopUp");
            }
        } else {
            OrdersActivity activity = ((OrdersActivity) getActivity());
            if (!activity.isFinishing()) {
                if (isLogout)
                    activity.trackClickAndLogout("logout-confirm", "LogoutPopUp");
                else
                    activity.trackClickAndStopDuty("stop-duty-confirm", "LogoutPopUp");
            }
        }
        dismissPopup(false);
    }

    /**
     * Unlike confirm, this ignores hosts of other types and logs any exception. A logout cancel
     * uses trackClickOnly, while a stop-duty cancel uses trackClick.
     */
    private void notifyLogoutCancel() {
        try {
            if (!getActivity().isFinishing()) {
                if (getActivity() instanceof BatchOrderActivity) {
                    BatchOrderActivity activity = (BatchOrderActivity) getActivity();
                    if (isLogout)
                        activity.trackClickOnly("logout-cancel", "LogoutPopUp");
                    else
                        activity.trackClick("stop-duty-cancel", "LogoutPopUp");
                } else if (getActivity() instanceof OrdersActivity) {
                    OrdersActivity activity = (OrdersActivity) getActivity();
                    if (isLogout)
                        activity.trackClickOnly("logout-cancel", "LogoutPopUp");
                    else
                        activity.trackClick("stop-duty-cancel", "LogoutPopUp");
                }
            }
        } catch (Exception ex) {
            Log.d("LogoutPopUp", ex.getMessage());
        }
    }
}
