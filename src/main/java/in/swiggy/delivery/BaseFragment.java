/*
 * Base for app fragments. onCreate injects dependencies through the application component and
 * stores the subclass's screen name. Every tracking helper passes that name to orderHelper. The
 * progress dialog and toast helpers use the host activity and do nothing when getActivity()
 * returns null.
 */
package in.swiggy.delivery;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import in.swiggy.delivery.background.database.repository.impl.DeliveryRepository;
import in.swiggy.delivery.data.network.api.DeliveryApi;
import in.swiggy.delivery.data.pojo.DeliveryBoy;
import in.swiggy.delivery.data.pojo.Settings;
import in.swiggy.delivery.logging.AppLogger;
import in.swiggy.delivery.models.StatusTemplates;
import in.swiggy.delivery.util.AnalyticsTracker;
import in.swiggy.delivery.util.AppUtils;
import in.swiggy.uiwidget.dialog.BaseAlertDialog;
import in.swiggy.uiwidget.dialog.model.AlertDialogInfo;

public abstract class BaseFragment extends Fragment {


    private static final String TAG = BaseFragment.class.getSimpleName();

    protected Context context;

    protected DeliveryBoy deliveryBoy;

    protected DeliveryApi dataStore;

    protected Settings settings;

    protected StatusTemplates networkHelper;

    protected AnalyticsTracker orderHelper;

    protected DeliveryRepository dbHelper;

    protected ProgressDialog progressDialog;

    private String screenName;


    private void initScreen(String screenName) {
        SwiggyApplication.getInstance().getComponent().inject(this);
        this.screenName = screenName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getScreenName() is called before injection runs in initScreen, so it must not depend on
        // injected fields.
        initScreen(getScreenName());
    }

    public abstract String getScreenName();

    public AlertDialog.Builder createAlertDialogBuilder(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The builder is not cancelable, and the message is set only when AppUtils.isNullOrEmpty
        // reports it non-empty.
        builder.setTitle(title).setCancelable(false);

        if (!AppUtils.isNullOrEmpty(message)) {
            builder.setMessage(message);
        }

        return builder;
    }


    public void dismissProgressDialog() {
        // Skipped while the fragment is detached, and the dialog is left as is.
        if (!isDetached()) {
            try {
                if (progressDialog != null)
                    progressDialog.dismiss();
            } catch (Exception e) {
                AppLogger.debug(TAG, "Exception while Try to dissmiss dialog ");
            }
            return;
        }
        AppLogger.debug(TAG, "dismiss ignored as fragment not attached");
    }


    public void showProgressDialog(String title, String message) {
        if (getActivity() == null) return;
        // The new dialog replaces the stored reference; back and outside touches cannot cancel it.
        progressDialog = ProgressDialog.show(getActivity(), title, message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void showToast(int message) {
        // The int is a string resource id, resolved with getString before delegating.
        showToast(getString(message));
    }

    public void showToast(String message) {

        if (getActivity() == null) return;
        AppLogger.debug(TAG, "request to show toast from fragment " + message);
        Toast t = Toast.makeText(getActivity(), message, Toast.LENGTH_LONG);
        t.show();
    }

    protected void trackEvent(String action, String... params) {
        orderHelper.logEvent(screenName, action, params);
    }

    protected void trackImpression(String... params) {
        orderHelper.logEvent(screenName, "IMPRESSION", params);
    }

    protected void trackClick() {
        // Always logs a CLICK with the single parameter "back".
        orderHelper.logEvent(screenName, "CLICK", new String[]{"back"});
    }

    protected void logEvent(String message) {
        // Sends the message to logUiError, not logEvent, despite the method name.
        orderHelper.logUiError(screenName, message);
    }

    protected BaseAlertDialog showDialog(@NonNull AlertDialogInfo info) {
      // The cast needs an AppCompatActivity host. Any other host throws ClassCastException, and a
      // detached fragment passes null.
      return in.swiggy.uiwidget.dialog.BaseAlertDialog.show((AppCompatActivity) getActivity(), info);

    }
}
