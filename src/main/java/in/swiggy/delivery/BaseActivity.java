/*
 * Base for app activities. onCreate injects dependencies through the application component,
 * records the screen name and start time, and logs a SCREENVIEW event. All activities share one
 * static progress dialog, and the class adds toast and alert helpers. Between onStart and onStop
 * it listens for a "mockLocation" broadcast. When that broadcast arrives, it warns the user,
 * clears the stored flag and replaces itself with an orders screen.
 */
package in.swiggy.delivery;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import in.swiggy.delivery.background.database.repository.impl.DeliveryRepository;
import in.swiggy.delivery.batch.DeliveryBatchCache;
import in.swiggy.delivery.data.network.api.DeliveryApi;
import in.swiggy.delivery.data.pojo.DeliveryBoy;
import in.swiggy.delivery.data.pojo.Settings;
import in.swiggy.delivery.logging.AppLogger;
import in.swiggy.delivery.models.StatusTemplates;
import in.swiggy.delivery.util.AnalyticsTracker;
import in.swiggy.delivery.view.activities.BatchOrderActivity;
import in.swiggy.delivery.view.activities.OrdersActivity;

public abstract class BaseActivity extends AppCompatActivity {

    private static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Static, so the next activity to call dismissDialog or showProgressDialog can close a dialog
     * shown by an earlier activity.
     */
    protected static ProgressDialog progressDialog;

    protected Context context;

    public DeliveryBoy deliveryBoy;

    protected DeliveryApi dataStore;


    protected Settings settings;

    protected DeliveryBatchCache analyticsHelper;

    protected StatusTemplates locationHelper;

    protected AnalyticsTracker orderHelper;

    protected DeliveryRepository dbHelper;


    private String screenName;
    private long screenStartTime;
    protected boolean receiverEnabled = true;

    /**
     * Clears the mockLocation preference before leaving, so that the next onStart does not
     * broadcast the warning again.
     */
    private final BroadcastReceiver mockLocationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showToast("You are using Fake GPS app. Please uninstall Fake GPS and turn off " +
                    "mock location permission from settings to resume service.");
            settings.putBoolean("mockLocation", false);
            openOrdersScreen("ACTION_FAKE_GPS_DETECTED");
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getScreenName() runs before injection inside initScreen, so subclasses must not read
        // injected fields there.
        initScreen(getScreenName());
    }

    private void initScreen(String screenName) {

        // Injection must come first because trackEvent below uses orderHelper.
        SwiggyApplication.getInstance().getComponent().inject(this);
        this.screenName = screenName;
        this.screenStartTime = System.currentTimeMillis();
        trackEvent("SCREENVIEW");

    }

    /**
     * Shows progress dialog
     */
    public void showProgressDialog(String title, String message, boolean cancelable) {
        try {
            // Skips activities that are closing and dismisses any earlier dialog first, so only
            // one is referenced. Failures are logged rather than thrown.
            if (!isFinishing()) {
                dismissDialog();
                progressDialog = ProgressDialog.show(this, title, message);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(cancelable);
                progressDialog.show();
            }
        } catch (Exception e) {
            Log.w(TAG, "exception while showing progress dialog  : " + e.getMessage());
        }
    }


    public AlertDialog.Builder createAlertDialogBuilder(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
        builder.setTitle(title).
                setMessage(message).
                setCancelable(false);

        return builder;
    }


    public void dismissProgressDialog() {
        // isDestroyed() only exists from API 17, hence the version check. On API 16 and below, the
        // dialog is dismissed unconditionally.
        if (Build.VERSION.SDK_INT > 16 && isDestroyed()) {
            AppLogger.debug(TAG, "dismiss ignored as activity is not alive");
            return;
        } else {
            dismissDialog();

        }
    }

    /**
     * Dismiss dialog which was showed earlier
     */
    private void dismissDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            AppLogger.debug(TAG, "Exception while Try to dissmiss dialog ");

        }
    }

    /**
     * show toast message.
     */
    public void showToast(String message) {

        // Uses the injected context, so it only works after onCreate has run.
        Toast t = Toast.makeText(context, message, Toast.LENGTH_LONG);
        t.show();

    }

    public void showAlertDialog(String title, String message) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        android.app.AlertDialog ad = builder.create();
        try {
            ad.show();
        } catch (Exception e) {
            AppLogger.debug(TAG, "error while showing dialog");
        }

    }


    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so the receiver only listens while the activity
        // is started.
        unregisterMockReceiver();
    }

    protected void onDestroy() {
        // Logged as a back click on every destroy, whatever caused it.
        trackEvent("CLICK", "back");
        super.onDestroy();
    }


    protected void trackEvent(String action, String... params) {
        // Logs the screen again before each event, using the name stored at creation.
        orderHelper.logScreen(this, screenName);
        orderHelper.logEvent(screenName, action, params);
    }


    public void logEvent(String propertyName, String value) {
         orderHelper.setUserProperty(propertyName, value);
    }


    public abstract String getScreenName();


    private void registerMockReceiver() {
        Log.d(TAG, "registering for mock reciever ");
        // With receiverEnabled false nothing is registered. The later unregister then throws, and
        // that is caught at onStop.
        if (!receiverEnabled) return;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("mockLocation");
        context.registerReceiver(mockLocationReceiver, intentFilter);
    }

    private void unregisterMockReceiver() {
        Log.d(TAG, "unregistering for mock reciever ");
        try {
            context.unregisterReceiver(mockLocationReceiver);
        } catch (Exception e) {
            Log.d(TAG, "exception while unregistering for mock reciever : " + e.getMessage());
        }
    }

    private void openOrdersScreen(String deeplink) {
        // The preference defaults to false. When it is true, BatchOrderActivity opens instead of
        // OrdersActivity. For example, the mock-location receiver passes
        // "ACTION_FAKE_GPS_DETECTED" as the deep link.
        boolean isDPEnabled = settings.getPreferences().getBoolean("distance_payout_enabled", false);
        Intent ordersActivityIntent;
        if (isDPEnabled) {
            ordersActivityIntent = new Intent(this, BatchOrderActivity.class);
        } else {
            ordersActivityIntent = new Intent(this, OrdersActivity.class);
        }

        ordersActivityIntent.putExtra("DEEP_LINK_DATA", deeplink);
        startActivity(ordersActivityIntent);
        // Finishing removes this activity, so the user lands on the orders screen.
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerMockReceiver();
        // The receiver is registered on the line above first, so this broadcast reaches this
        // activity's own mockLocationReceiver.
        if (settings.getPreferences().getBoolean("mockLocation", false)) {
            broadcastMockLocation();
        }
    }

    private void broadcastMockLocation() {
        Log.d(TAG, "broadcasting mock location");
        Intent intent = new Intent("mockLocation");
        intent.setAction("mockLocation");
        sendBroadcast(intent);
    }
}
