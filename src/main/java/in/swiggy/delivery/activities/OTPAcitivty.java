/*
 * Runs the OTP step of sign-in: the user enters a code, which is sent with device and session
 * details to OTPViewModel, and a resend button asks the same view model for a new code. Two
 * LiveData streams drive the screen: verify results reach onOtpResponse through this activity's
 * own Observer callback, and resend results reach handleResendResponse. Both handlers share the
 * single otpProgressDialog field, showing it while loading and dismissing it on success or error,
 * and onPause also clears it. A successful verify stores the returned JSON, saves duty flags and
 * opens an orders screen with a start_duty extra. Key steps are appended to a dated per-employee
 * text file on external storage.
 */
package in.swiggy.delivery.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.telephony.TelephonyManager;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import in.swiggy.delivery.BaseActivity;
import in.swiggy.delivery.R;
import in.swiggy.delivery.logging.AppLogger;
import in.swiggy.delivery.h.c.JsonDataResponse;
import in.swiggy.delivery.h.c.StringDataResponse;
import in.swiggy.delivery.api.Resource;
import in.swiggy.delivery.util.AppUtils;
import in.swiggy.delivery.signin.otp.viewmodel.OTPViewModel;
import in.swiggy.delivery.view.activities.BatchOrderActivity;
import in.swiggy.delivery.view.activities.OrdersActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the raw Observer so the activity itself can be registered on the verify-result
 * LiveData, with values arriving in onChanged.
 */
public class OTPAcitivty extends BaseActivity implements Observer {
    private static final String TAG = "OTPAcitivty";
    private EditText otpField;
    /**
     * Last text read from the OTP field by either the submit button or the keyboard action.
     */
    private String otp;
    private OTPViewModel viewModel;
    /**
     * Used by the loading states of both verify and resend. Each loading update replaces it, and
     * onPause sets it to null, which is why every dismiss checks for null first.
     */
    private ProgressDialog otpProgressDialog;

    @Override
    public void onChanged(@Nullable Object response) {
        // Unchecked cast: this observer is only registered on getVerifyResult in onCreate, so
        // every value is treated as a verify result.
        onOtpResponse((Resource<JsonDataResponse>) response);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otpacitivty);
        viewModel = ViewModelProviders.of(this).get(OTPViewModel.class);
        // Passing the activity as lifecycle owner means updates arrive only while it is started,
        // and the observers are removed when it is destroyed.
        viewModel.getVerifyResult().observe(this, this);
        viewModel.getOtpResponses().observe(this, result -> OTPAcitivty.this.handleResendResponse(result));

        getSupportActionBar().setTitle("Acmefood - OTP Verification");
        logEvent("de_id", settings.getString("employeeID", ""));
        otpField = (EditText) findViewById(R.id.otpEditText);
        findViewById(R.id.resendOTP).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appendToLogFile("Clicked on OTP Resend");
                resendOtp();
            }
        });
        findViewById(R.id.submitOTP).setOnClickListener(view -> onSubmitClicked(view));
        // The keyboard action uses the same blank and login checks as the submit button, but
        // without writing to the log file.
        otpField.setOnEditorActionListener((view, actionId, event) -> onEditorAction(view, actionId, event));
    }

    /**
     * Statuses 2 and 3 end in an early return, so the dialog-building code at the end runs only
     * for a loading status.
     */
    private void handleResendResponse(Resource<StringDataResponse> result){
        // status 2: success, 3: error, anything else: loading
        if (result.getStatus() == 2) {
            appendToLogFile("OTP resend successful");
            try {
                // Stores the tid from the resend response under "tid" before closing the dialog.
                settings.putString("tid", (result.getData()).getTid());
                if(otpProgressDialog != null){
                    otpProgressDialog.dismiss();
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else if (result.getStatus() == 3) {
            appendToLogFile("OTP resend failed: "+result.getError());
            try {
                showToast("No response: " + result.getError());
                if(otpProgressDialog != null){
                    otpProgressDialog.dismiss();
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // The Holo Light wrapper fixes the dialog's theme regardless of the activity theme.
        ContextThemeWrapper cw = new ContextThemeWrapper(OTPAcitivty.this, android.R.style.Theme_Holo_Light);
        LayoutInflater inflater = (LayoutInflater) cw.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        otpProgressDialog = new ProgressDialog(cw);
        otpProgressDialog.setMessage("Resending You the OTP...!");
        otpProgressDialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be closed by Back or an outside touch, so it closes only through a
        // dismiss in this class or in onPause.
        otpProgressDialog.setCancelable(false);
        try {
            // show() can throw when the activity window is no longer valid; that failure is
            // printed and otherwise ignored.
            otpProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void onSubmitClicked(View view) {
        otp = otpField.getText().toString();
        // Only an exactly empty string is rejected, so spaces pass. When AppUtils.isLoggedIn is
        // false, nothing is submitted and no message is shown.
        if (otp.equals("")) {
            otpField.setError("OTP field cannot be left blank");
        } else if (AppUtils.isLoggedIn(getApplicationContext())){
            appendToLogFile("Clicked on Submit OTP");
            submitOtp(otp);
        }
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        otp = otpField.getText().toString();
        if (otp.equals("")) {
            otpField.setError("OTP field cannot be left blank");
        } else if (AppUtils.isLoggedIn(getApplicationContext())){
            submitOtp(otp);
        }
        // Returning false leaves the action unconsumed, so the system's default handling for it
        // still runs.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is dismissed here so that it does not outlive the visible activity.
        if (otpProgressDialog != null && otpProgressDialog.isShowing()) {
            otpProgressDialog.dismiss();
        }
        // Nulling the field makes later handlers skip dismissing a dialog that belongs to the
        // paused screen.
        otpProgressDialog = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void submitOtp(String otp) {
        Map<String, String> params = new HashMap<>();
        // The id is read from the default SharedPreferences here, while resendOtp reads it through
        // settings.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        params.put("id", preferences.getString("employeeID", ""));
        params.put("otp", otp);
        // getImei requires API 23, so older devices send no imei key at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            params.put("imei", getImei());
        }
        params.put("deviceName", getDeviceName());
        params.put("lat_long", AppUtils.getSavedLocation(this));
        params.put("version", "1.9.3.0");
        params.put("androidVersion", Build.VERSION.RELEASE);
        params.put("gcmToken", settings.getGcmToken());
        String deHelpVersion = settings.getString("de_help_version");
        // A missing or empty help version is sent as "0".
        deHelpVersion = AppUtils.isNullOrEmpty(deHelpVersion) ? "0" : deHelpVersion;
        params.put("deHelpVersion", deHelpVersion);
        params.put("network_provider", AppUtils.getNetworkOperator(getApplicationContext()));
        trackEvent("CLICK", new String[]{"submit-otp"});
        // The result arrives later through getVerifyResult, which is handled by onChanged and
        // onOtpResponse.
        viewModel.verifyOtp(params);
    }

    public void resendOtp() {

        Map<String, String> params = new HashMap<>();
        params.put("id", settings.getString("employeeID"));
        params.put("version", "1.9.3.0");
        trackEvent("CLICK", new String[]{"resend-otp"});
        // Resend goes through the view model's login call with only the id and app version. Its
        // states are handled by handleResendResponse through the getOtpResponses observer.
        viewModel.login(params);
    }

    /**
     * Builds the day's log file path, creates the file if needed and appends one time-stamped
     * line. The file is reopened on every call.
     */
    public void appendToLogFile(String logMessage) {
        File logFile;
        // The pattern holds weekday, day, month name and year, so each employee gets one file per
        // day. Day and month names follow the device's default locale.
        java.text.SimpleDateFormat s = new SimpleDateFormat("EEE, d MMM yyyy");
        String format = s.format(Calendar.getInstance().getTime());
        AppLogger.debug(TAG, "Log file created");
        File sdCard = Environment.getExternalStorageDirectory();
        String employeeID = settings.getString("employeeID");
        logFile = new File(sdCard.getAbsolutePath() + File.separator + employeeID + "-" + format + ".txt");
        // Saves only the file name under filePath, not the full external-storage path.
        settings.putString("filePath", employeeID + "-" + format + ".txt");
        AppLogger.debug(TAG, "Log file created: " + logFile.toString());

        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        try {
            String timeStamp = new SimpleDateFormat("MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
            // The true flag opens the file in append mode, so the day's earlier entries are kept.
            BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
            // Each line holds month-day and time, five spaces, the tag, a bar and then the
            // message.
            buf.append(timeStamp + "     " + TAG + "|" + logMessage);
            buf.newLine();
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the device id from the TelephonyManager and returns the empty string when nothing can
     * be read.
     */
    @SuppressLint({"MissingPermission"})
    @RequiresApi(api = 23)
    private String getImei() {
        TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        String imei = null;

        try {
            // Joins both SIM slots as "id0,id1". A slot that returns null shows up as the text
            // "null" in the join, such as "123,null", which the next check catches and replaces
            // with the single default device id.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                imei = manager.getDeviceId(0) + "," + manager.getDeviceId(1);
            }

            if (imei == null || imei.contains("null")) {
                imei = manager.getDeviceId();
            }

        } catch (Exception e) {
        }

        // An exception leaves whichever value had already been reached; null is turned into the
        // empty string.
        return imei == null ? "" : imei;
    }

    /**
     * If the model already starts with the manufacturer, only the model is used. For example,
     * manufacturer "acme" with model "X1" gives "Acme X1", and model "acme X1" gives "Acme X1".
     * The prefix test is case-sensitive.
     */
    private String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        return model.startsWith(manufacturer) ? capitalize(model) : capitalize(manufacturer) + " " + model;
    }

    /**
     * Uppercases only the first character and leaves the rest unchanged; null or empty input gives
     * "".
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        }
        return Character.toUpperCase(first) + s.substring(1);
    }

    /**
     * Update ui according to status.
     *
     * @param response Web service response as resource.
     */
    public void onOtpResponse(@Nullable Resource<JsonDataResponse> response) {
        // status 1: loading, 2: success, anything else: error
        if (response.getStatus() == 1) {
            // Each loading update creates a new dialog and overwrites the shared field.
            otpProgressDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
            otpProgressDialog.setMessage("Authorizing...!");
            try {
                otpProgressDialog.setCanceledOnTouchOutside(false);
                otpProgressDialog.setCancelable(false);
                otpProgressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (response.getStatus() == 2) {
            Intent intent;
            AppLogger.debug(TAG, "OTP Response: " + response.getData());
            appendToLogFile("OTP Response received");
            try {
                // The inner data of the JsonDataResponse is turned into text and parsed again; a
                // parse error goes to the catch below.
                JSONObject json = new JSONObject(response.getData().getData().toString());
                AppUtils.storeConfigs(getApplicationContext(), json);
                // The distance counter is reset to "0" at every successful sign-in.
                settings.putString("distanceTravelled", "0");
                // The feature flag chooses the next screen: BatchOrderActivity when distance
                // payout is enabled, otherwise OrdersActivity.
                if (settings.isFeatureEnabled("distance_payout_enabled")) {
                    intent = new Intent(OTPAcitivty.this, BatchOrderActivity.class);
                } else {
                    intent = new Intent(OTPAcitivty.this, OrdersActivity.class);
                }

                // There are three outcomes. If start_duty is false, the extra is "legal" and both
                // flags are false. If start_duty is true but the bank details are not updated, the
                // extra is "bank_details" and both flags are true. If both are true, the extra is
                // "true".
                if (!json.getBoolean("start_duty")) {
                    intent.putExtra("start_duty", "legal");
                    settings.putBoolean("isOnDuty", false);
                    settings.putBoolean("agreementsAgreed", false);
                } else if (!json.getBoolean("updated_bank_details")) {
                    intent.putExtra("start_duty", "bank_details");
                    settings.putBoolean("isOnDuty", true);
                    settings.putBoolean("agreementsAgreed", true);
                } else {
                    intent.putExtra("start_duty", "true");
                    settings.putBoolean("isOnDuty", true);
                    settings.putBoolean("agreementsAgreed", true);
                }

                // finish removes this screen from the back stack, so Back from the orders screen
                // does not come here.
                startActivity(intent);
                finish();
                if(otpProgressDialog != null){
                    otpProgressDialog.dismiss();
                }
            } catch (Exception e) {
                // Any failure lands here, including a missing start_duty or updated_bank_details
                // key, since getBoolean throws in that case. storeConfigs may already have run,
                // and no screen is started.
                e.printStackTrace();
                if(otpProgressDialog != null){
                    otpProgressDialog.dismiss();
                }
                showToast("OTP Failed: " + e.getMessage());
            }
        } else {
            // Every status other than 1 and 2 is treated as an error and shown to the user as a
            // toast.
            AppLogger.debug(TAG, "Error in validate otp" + response.getError());
            appendToLogFile("OTP async failed: "+response.getError());
            try {
                showToast("OTP Failed: " + response.getError());
                if(otpProgressDialog != null){
                    otpProgressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getScreenName() {
        return "auth-enter-otp";
    }
}
