/*
 * Runs the employee-ID login screen and routes the user onward. onCreate registers this activity
 * as the observer of the view model's result, wires the button and the keyboard action to
 * attemptLogin, and then either forwards a stored session to BatchOrderActivity or OrdersActivity,
 * chosen by the distance_payout_enabled preference, or asks for runtime permissions. attemptLogin
 * validates and stores the id, then login sends the id, app version name and Play Services error
 * text to the view model. Results come back through onChanged into onLoginResult: status 3 is a
 * failure, 2 moves on to the OTP screen, and any other status shows a progress dialog.
 * appendToLogFile writes timestamped lines to one external-storage file per employee per day.
 */
package in.swiggy.delivery.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import in.swiggy.delivery.BaseActivity;
import in.swiggy.delivery.R;
import in.swiggy.delivery.logging.AppLogger;
import in.swiggy.delivery.api.Resource;
import in.swiggy.delivery.api.exception.ApiException;
import in.swiggy.delivery.h.c.StringDataResponse;
import in.swiggy.delivery.incentives.DayFragment;
import in.swiggy.delivery.incentives.MonthFragment;
import in.swiggy.delivery.incentives.WeekFragment;
import in.swiggy.delivery.util.AnalyticsTracker;
import in.swiggy.delivery.util.AppUtils;
import in.swiggy.delivery.signin.main.viewmodel.MainViewModel;
import in.swiggy.delivery.view.activities.BatchOrderActivity;
import in.swiggy.delivery.view.activities.OrdersActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Login screen. When authorization headers are already stored it opens the orders screen directly.
 */

public class MainActivity extends BaseActivity implements Observer {
    private EditText employeeIdInput;

    private AnalyticsTracker analytics;

    private ProgressDialog loginProgressDialog;

    private final int permissionRequestCode = 124;

    private ArrayList<String> missingPermissions;
    private ArrayList<String> rationalePermissions;

    private MainViewModel viewModel;

    private String employeeId;
    private String appVersion;
    private String playServicesError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, so it comes ahead of
        // super.onCreate and setContentView; the framework throws if it is requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        receiverEnabled = false;
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_main);
        viewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        // The observer is this activity, so each result reaches onChanged, which casts it and
        // hands it to onLoginResult.
        viewModel.getResult().observe(this, this);
        initViews();

        // An empty string is the default when no headers are stored, so only a non-empty value
        // counts as an existing session.
        if (!settings.getPreferences().getString("authorizationHeaders", "").equals("")) {
            Intent intentHomeScreen;
            if (settings.getPreferences().getBoolean("distance_payout_enabled", false)){
                intentHomeScreen = new Intent(MainActivity.this, BatchOrderActivity.class);
            }else{
                intentHomeScreen = new Intent(MainActivity.this,
                        OrdersActivity.class);
            }
            startActivity(intentHomeScreen);
            // Finishing removes the login screen from the back stack, so Back from the home screen
            // does not return here.
            finish();
        } else {
            // Permissions are requested only on the login path; a user with a stored session skips
            // this step.
            checkPermissionsIfNeeded();
        }


    }

    private void initViews() {
        analytics = AnalyticsTracker.getInstance(this);
        analytics.logEvent(getScreenName(), "SCREENVIEW", new String[0]);

        employeeIdInput = (EditText) findViewById(R.id.employeeLoginID);
        Button employeeLoginButton = (Button) findViewById(R.id.employeeLoginButton);
        employeeLoginButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                analytics.logEvent(getScreenName(), "CLICK", new String[]{"submit-id"});
                attemptLogin();
            }

        });
        // Returning true marks every editor action as handled, so the keyboard's own default
        // action does not run after attemptLogin.
        employeeIdInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                attemptLogin();
                return true;
            }
        });
    }

    private void attemptLogin() {
        employeeId = employeeIdInput.getText().toString();
        // A blank id or one longer than 10 characters is rejected with an error on the field. For
        // example, an 11-character id is rejected, while a 10-character id passes.
        if (employeeId.isEmpty()) {
            employeeIdInput.setError("Employee ID cannot be left blank");
        } else if (employeeId.length() > 10) {
            employeeIdInput.setError("Not a valid DE id");
        } else {
            // A different employee logs in: drop the cached incentive data
            if (!settings.getPreferences().getString("employeeID", "").equals(employeeId)) {
                DayFragment.incentives = null;
                WeekFragment.weeks = null;
                MonthFragment.months = null;
                settings.getPreferences().edit().putBoolean("image_downloaded", false).apply();
                settings.getPreferences().edit().putString("editTime", "0").apply();
                settings.getPreferences().edit().putString("bankName", "").apply();
            }
            // The id is stored before appendToLogFile runs, because appendToLogFile builds the log file name
            // from this preference.
            settings.getPreferences().edit().putString("employeeID", employeeId).apply();
            // If AppUtils.isLoggedIn returns false, the id is still stored but no request is sent
            // and nothing else happens.
            if (AppUtils.isLoggedIn(getApplicationContext())) {
                MainActivity.this.appendToLogFile("Clicked on Login Button");
                MainActivity.this.login();

            }
        }
    }

    /**
     * Fills the appVersion and playServicesError fields that login reads. playServicesError is set
     * only when Play Services is not available, so it stays null when the check succeeds. Any
     * exception, not just a missing package, is caught here, which can leave appVersion null.
     */
    private void readVersionAndPlayServices() {
        try {
            appVersion = getApplication().getPackageManager().
                    getPackageInfo(getApplication().getPackageName(), 0).versionName;
            MainActivity.this.appendToLogFile("App Version: " + appVersion);
            AppLogger.debug(getScreenName(), "App version code is:" + appVersion);

            int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(MainActivity.this);

            if (resultCode != ConnectionResult.SUCCESS) {
                playServicesError = GooglePlayServicesUtil.getErrorString(resultCode);
                AppLogger.debug(getScreenName(), "Google play service update needed: " + GooglePlayServicesUtil.getErrorString(resultCode));
                MainActivity.this.appendToLogFile("Google play service update needed: " + GooglePlayServicesUtil.getErrorString(resultCode));
            } else {
                AppLogger.debug(getScreenName(), GooglePlayServicesUtil.getErrorString(resultCode));
            }
        } catch (Exception e) {
            AppLogger.error(getScreenName(), "Package name not found", e);
        }
    }

    private void login() {
        readVersionAndPlayServices();

        // HashMap accepts null values, so the version and play_services entries can be null when
        // readVersionAndPlayServices did not set them.
        Map<String, String> params = new HashMap<>();
        params.put("id", employeeId);
        params.put("version", appVersion);
        params.put("play_services", playServicesError);

        viewModel.login(params);

    }

    /**
     * The file is named <employeeID>-<date in the default locale, pattern "EEE, d MMM yyyy">.txt
     * in the external storage root. A new file therefore starts each calendar day and for each
     * employee id.
     */
    public void appendToLogFile(String msg) {
        String date_time = new SimpleDateFormat("EEE, d MMM yyyy")
                .format(Calendar.getInstance().getTime());

        AppLogger.debug(getScreenName(), "Log file created");
        File sdcardDir = Environment.getExternalStorageDirectory();
        File sdfile = new File(sdcardDir.getAbsolutePath() + File.separator + settings.getPreferences().getString("employeeID", "")

                + "-" + date_time + ".txt");
        // Only the file name is stored under filePath, not the directory. commit writes it
        // synchronously, so the preference is saved before the file is touched.
        settings.getPreferences().edit().putString("filePath", settings.getPreferences().getString("employeeID", "")
                + "-" + date_time + ".txt").commit();
        AppLogger.debug(getScreenName(), "Log file created: " + sdfile.toString());
        // If createNewFile fails, the error is only printed; the FileWriter below then tries to
        // open or create the file itself and reports its own IOException.
        if (!sdfile.exists()) {
            try {
                //noinspection ResultOfMethodCallIgnored
                sdfile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            String dateString = new SimpleDateFormat("MM-dd HH:mm:ss")
                    .format(Calendar.getInstance().getTime());

            // Append mode makes lines add up in the day's file instead of replacing it. The
            // finally block closes the writer even when an append throws.
            BufferedWriter bw = new BufferedWriter(new FileWriter(sdfile, true));
            try {
                // Each line reads "MM-dd HH:mm:ss", five spaces, the screen name, "|" and the
                // message.
                bw.append(dateString + "     ").append(getScreenName())
                        .append("|").append(msg);
                bw.newLine();
            } finally {
                bw.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


    }



    /**
     * The dialog cannot be cancelled and has only an Update button, which opens the app's store
     * page through a market URI.
     */
    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("A New App Version is Available, Please Update to latest Version.");
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=in.swiggy.deliveryapp")));
                dialogInterface.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Collects every listed permission that is not granted and requests them in one call with
     * permissionRequestCode. If any of them needs a rationale, an explanatory dialog appears first
     * and the request is made when OK is pressed.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestMissingPermissions() {

        // Both lists are rebuilt on each call, so permissions found in an earlier run do not pile
        // up. The OK listener reads missingPermissions when it is clicked.
        missingPermissions = new ArrayList<>();
        rationalePermissions = new ArrayList<>();

        checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, "GPS");
        checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "Write log file");
        checkPermission(Manifest.permission.CALL_PHONE, "Call exotel");
        checkPermission(Manifest.permission.CAMERA, "Take bill pictures");
        checkPermission(Manifest.permission.READ_CONTACTS, "get account info");

        if (missingPermissions.size() > 0) {
            if (rationalePermissions.size() > 0) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle("Permissions").setMessage("You need to grant access to All App permissions.").setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), permissionRequestCode);
                            }
                        });
                alertDialog.create().show();
            } else {
                requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), permissionRequestCode);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkPermission(String permission, String description) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            AppLogger.debug(getScreenName(), "permission " + permission + " not granted");
            missingPermissions.add(permission);
            // rationalePermissions holds the human-readable descriptions, and only its size is
            // used, to decide whether the dialog is shown.
            if (shouldShowRequestPermissionRationale(permission)) rationalePermissions.add(description);
        }
    }

    private void checkPermissionsIfNeeded() {
        // Runtime permission requests exist only from API 23 (M); on older versions the
        // permissions are granted at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestMissingPermissions();
        }
    }

    @Override
    public String getScreenName() {
        return "login-enter-id";
    }

    @Override
    public void onChanged(Object o) {
        // The cast is unchecked, and it holds because this observer is registered only on
        // viewModel.getResult().
        onLoginResult((Resource<StringDataResponse>) o);
    }

    @Override
    protected void onDestroy() {
        // The "back" click event is logged on every destroy, including when the activity finishes
        // after a successful login or a stored-session redirect.
        AnalyticsTracker.getInstance(this).logEvent(getScreenName(), "CLICK", new String[]{"back"});
        super.onDestroy();
    }

    public void onLoginResult(Resource<StringDataResponse> loginResponse) {
        // Status 3 is a failure, status 2 is a success, and any other value is treated as in
        // progress.
        if (loginResponse.getStatus() == 3) {
            try {
                try {
                    // The dismiss call is guarded because loginProgressDialog is null if no
                    // in-progress result came first; the resulting exception is caught and logged.
                    loginProgressDialog.dismiss();
                } catch (Exception e1) {
                    AppLogger.debug(getScreenName(), e1.getMessage());
                }
                if (loginResponse.getError() instanceof ApiException) {
                    // Error code "5" shows the blocking update dialog, "500" shows a generic
                    // message, and any other ApiException code shows the server's own error
                    // message.
                    if ("5".equals((((ApiException) loginResponse.getError()).getCode()))) {
                        showUpdateDialog();
                    } else if ("500".equals((((ApiException) loginResponse.getError()).getCode()))) {
                        showToast("Something went wrong.Please contact the hub.");
                    } else {
                        showToast(((ApiException) loginResponse.getError()).getErrorMessage());
                    }
                } else {
                    showToast("Failure with: " + loginResponse.getError());
                }
            } catch (Exception e) {
                AppLogger.debug(getScreenName(), e.getMessage());
            }
        } else if (loginResponse.getStatus() == 2) {
            try {
                try {
                    loginProgressDialog.dismiss();
                } catch (Exception e1) {
                    Log.d(getScreenName(), e1.getMessage());
                }
                // The success line is logged while employeeID still names this employee, before
                // the screen moves to the OTP activity.
                appendToLogFile("Employee " + employeeId + " logged in");
                Intent intentOtpScreen = new Intent(MainActivity.this, OTPAcitivty.class);
                startActivity(intentOtpScreen);
                finish();
            } catch (Exception e) {
                AppLogger.debug(getScreenName(), e.getMessage());
            }
        } else {
            ContextThemeWrapper ctw = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light);
            @SuppressWarnings("unused") LayoutInflater li = (LayoutInflater) ctw.getSystemService(LAYOUT_INFLATER_SERVICE);
            // A new dialog is made for each in-progress result, and it replaces the previous
            // reference. The user can cancel it with Back but not by touching outside it.
            loginProgressDialog = new ProgressDialog(ctw);
            loginProgressDialog.setCanceledOnTouchOutside(false);
            loginProgressDialog.setCancelable(true);
            loginProgressDialog.setMessage("Please Wait...Sending You OTP!");
            try {
                // show can throw when the activity window is no longer valid, so the exception is
                // caught and printed.
                loginProgressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
