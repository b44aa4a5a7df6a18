/*
 * Shows the user's bank details and lets them confirm them once. On create the fields are filled
 * from shared preferences when a confirmed flag and a stored bank name both exist; otherwise the
 * view model is asked to load them. The load result comes back through onChanged, and on status 2
 * the fields are again read from preferences. Saving needs the terms checkbox ticked and a
 * confirming dialog, then a network check before the view model submits. A status 2 reply persists
 * the confirmed flag and closes the screen.
 */
package in.swiggy.delivery.activities;

import android.app.AlertDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import in.swiggy.delivery.BaseActivity;
import in.swiggy.delivery.R;
import in.swiggy.delivery.bankdetails.model.BankDocument;
import in.swiggy.delivery.bankdetails.viewmodel.BankDetailsViewModel;
import in.swiggy.delivery.api.Resource;
import in.swiggy.delivery.h.c.JsonDataResponse;

/**
 * Registers itself as the raw Observer for the bank-details load result, so onChanged receives
 * untyped values and casts them.
 */
public class BankDetailsActivity extends BaseActivity implements Observer{

    private final static String TAG = "BankDetailsActivity";
    /**
     * Fixed payload sent by each submit, built once from constant values; nothing typed on screen
     * goes into it.
     */
    private final BankDocument bankDetailsRequest = new BankDocument("bank_details", "");

    TextView bankNameView, nameOnAccountView, ifscCodeView, panCardNoView, accountNumberView;
    CheckBox bankDetailsCheckbox;
    Button saveButton;
    private BankDetailsViewModel viewModel;


    @Override
    public void onChanged(@Nullable Object object) {
        onBankDetailsLoaded((Resource<JsonDataResponse>) object);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.bank_details);
        // Scoped to this activity, so the same view model instance is returned across
        // configuration changes; observeResults below depends on it being set first.
        viewModel = ViewModelProviders.of(this).get(BankDetailsViewModel.class);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Registering here, before loadBankDetails runs, routes the load result to onChanged.
        observeResults();
        bankNameView = (TextView) findViewById(R.id.bank_name);
        accountNumberView = (TextView) findViewById(R.id.account_number);
        nameOnAccountView = (TextView) findViewById(R.id.name_on_account);
        ifscCodeView = (TextView) findViewById(R.id.ifsc_code);
        panCardNoView = (TextView) findViewById(R.id.pan_card_no);
        bankDetailsCheckbox = (CheckBox)findViewById(R.id.bank_details_checkbox);
        saveButton = (Button)findViewById(R.id.save_bank_details);
        String bankDbName = settings.getPreferences().getString("bankName","");
        Boolean isUpdate = settings.getPreferences().getBoolean("updateBankDetails",false);
        // Preferences are used only when the confirmed flag is set and a bank name is stored; e.g.
        // flag true with bankName "" still triggers a fresh load.
        if(isUpdate &&  bankDbName!= null && !bankDbName.equals(""))
            showBankDetails(settings.getPreferences());
        else
            this.loadBankDetails();

        // Once confirmed, the agreement is shown ticked and locked and saving is disabled, so
        // while the flag is stored the details cannot be confirmed again.
        if(isUpdate) {
            bankDetailsCheckbox.setEnabled(false);
            bankDetailsCheckbox.setChecked(true);
            saveButton.setEnabled(false);
        }
        else {
            bankDetailsCheckbox.setEnabled(true);
            bankDetailsCheckbox.setChecked(false);
            saveButton.setEnabled(true);
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(BankDetailsActivity.this);
                // An unticked checkbox only shows a notice; its OK button does nothing, and the
                // dialog cannot be dismissed by back or an outside touch.
                if(!bankDetailsCheckbox.isChecked()){
                    alertDialog.setMessage("Please agree to terms first")
                            .setCancelable(false)
                            .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    AlertDialog alert = alertDialog.create();
                    alert.show();
                } else {
                    // Submission happens only from this dialog's OK; dismissing it sends nothing.
                    alertDialog.setMessage("I confirm that the bank details are correct.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    submitBankDetails();
                                }
                            });
                    AlertDialog alert = alertDialog.create();
                    alert.show();
                }

            }
        });
    }

    /**
     * The load result reaches onChanged through this activity as observer, and the submit result
     * reaches onConfirmationResult; both are tied to this activity's lifecycle.
     */
    private void observeResults() {
        this.viewModel.getBankDetailsResult().observe(this, this);
        this.viewModel.getBankDetailsUpdateResult().observe(this, resource -> onConfirmationResult(resource));
    }
    /**
     * Status 2 locks the form, stores updateBankDetails=true so the next visit shows the details
     * from preferences with saving disabled, then closes the screen. Status 3 shows a failure
     * toast, and any other status is ignored.
     */
    private void onConfirmationResult(Resource resource) {
        if(resource.getStatus() == 2) {
            this.bankDetailsCheckbox.setEnabled(false);
            this.saveButton.setEnabled(false);
            // commit() writes synchronously before finish(), so the flag is persisted by the time
            // the screen closes.
            settings.getPreferences().edit().putBoolean("updateBankDetails", true).commit();
            this.finish();
        }else if(resource.getStatus() == 3) {
            showToast("Bank details confirmation failed. Please contact the hub.");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar up arrow closes this screen instead of navigating to a parent activity.
        if (item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadBankDetails(){
        if(viewModel != null)
            viewModel.loadBankDetails();
    }



    /**
     * The network is checked first, so an offline tap only shows a toast and nothing reaches the
     * view model.
     */
    private void submitBankDetails() {
        if (!isNetworkAvailable(getApplicationContext())) {
            showToast("Please try when there is network.");
            return;
        }
        Log.d(TAG,"confirm bank details");
        this.viewModel.submitBankDetails(bankDetailsRequest);
    }

    /**
     * Returns true only when an active network exists and reports connected; a null network or any
     * exception from the lookup yields false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean available = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = cm.getActiveNetworkInfo();
            if (network != null && network.isConnected()) {
                available = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return available;
    }

    /**
     * Only status 2 updates the screen, reading the values back from preferences rather than from
     * the resource's data; other statuses leave the fields unchanged.
     */
    public void onBankDetailsLoaded(@Nullable Resource<JsonDataResponse> resource) {
        if(resource.getStatus() == 2) {
            showBankDetails(settings.getPreferences());
        }
    }
    /**
     * Each field reads its own preference key, and a missing key shows as empty text.
     */
    private void showBankDetails(@NonNull final SharedPreferences preferences) {
        this.bankNameView.setText(preferences.getString("bankName", ""));
        this.accountNumberView.setText(preferences.getString("accountNumber", ""));
        this.nameOnAccountView.setText(preferences.getString("accountName", ""));
        this.ifscCodeView.setText(preferences.getString("ifscCode", ""));
        this.panCardNoView.setText(preferences.getString("panCardNo",""));

    }


    @Override
    public String getScreenName() {
        return "bank-details";
    }
}
