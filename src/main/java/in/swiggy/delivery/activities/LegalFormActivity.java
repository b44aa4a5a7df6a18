/*
 * Shows one agreement page in a WebView with an agree checkbox and a save button, and records
 * acceptance. contractType from the intent picks the title and the preferences key for the agreed
 * flag; an already agreed contract opens with both controls locked. Saving needs the box ticked
 * and a confirmation. Then submitContract sends a BankDocument through the view model, and
 * handleResult stores the flag and closes on success. For payouts, the confirmation also offers a
 * way into Incentive_Activity in rate card mode.
 */
package in.swiggy.delivery.activities;

import android.app.AlertDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import in.swiggy.delivery.BaseActivity;
import in.swiggy.delivery.R;
import in.swiggy.delivery.bankdetails.model.BankDocument;
import in.swiggy.delivery.api.Resource;
import in.swiggy.delivery.legal.viewmodel.LegalFormViewModel;
import in.swiggy.delivery.util.AppUtils;

public class LegalFormActivity extends BaseActivity {

    private static final String TAG = "LegalFormActivity";
    private LegalFormViewModel viewModel;

    WebView webView;

    Button saveButton;
    CheckBox termsCheckBox;
    /**
     * Preferences key of this contract's agreed flag, matching the keys LegalActivity reads; it is
     * empty for an unknown contractType.
     */
    private String agreedPrefKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.legal);
        viewModel = ViewModelProviders.of(this).get(LegalFormViewModel.class);
        viewModel.getFormResult().observe(this, result -> handleResult(result));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        webView = (WebView) findViewById(R.id.legal_web_view);
        saveButton = (Button) findViewById(R.id.save_legal);
        termsCheckBox = (CheckBox) findViewById(R.id.legal_terms_checkbox);

        final String url;
        Bundle extras = getIntent().getExtras();
        final String contractType = extras.getString("contractType");
        if(extras !=null) {
            url= extras.getString("webUrl");
            // The page is loaded only when AppUtils.isLoggedIn holds; otherwise a toast asks the
            // user to try again.
            if (!AppUtils.isLoggedIn(getApplicationContext())){
                Toast.makeText(this, "Please try when there is network.", Toast.LENGTH_LONG).show();
            }else {
                webView.loadUrl(url);
            }
        }else {
            url="";
        }

        // Maps the contract to its flag key and title; the default leaves the key empty, so the
        // lookup below finds no flag and reads false.
        switch (contractType){
            case "general_terms": agreedPrefKey = "generalTermsAgreed";
                getSupportActionBar().setTitle("General terms");
                break;
            case "code_of_conduct": agreedPrefKey = "codeOfConductAgreed";
                getSupportActionBar().setTitle("Code of conduct");
                break;
            case "payouts": agreedPrefKey = "payoutsAgreed";
                getSupportActionBar().setTitle("Payouts");
                break;
            default:
                agreedPrefKey = "";
        }

        // A contract already agreed cannot be agreed again: the checkbox shows ticked and both
        // controls are disabled.
        if (Boolean.valueOf(settings.getPreferences().getBoolean(agreedPrefKey, false))) {
            termsCheckBox.setChecked(true);
            termsCheckBox.setEnabled(false);
            saveButton.setEnabled(false);
        }

        // The dialog listener captures this copy of the URL to send with the contract.
        final String finalUrl = url;
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(LegalFormActivity.this);

                // Saving without ticking the box shows a notice whose OK only dismisses it.
                if (!termsCheckBox.isChecked()) {
                    builder.setMessage("Please agree to terms first")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            });
                    final AlertDialog alert = builder.create();
                    alert.show();
                }else {
                    if (!AppUtils.isLoggedIn(getApplicationContext())){
                        Toast.makeText(LegalFormActivity.this, "Please try when there is network.", Toast.LENGTH_LONG).show();
                    } else {
                        trackEvent("CLICK", new String[]{"save"});

                        builder.setMessage("Are you sure you have read term and conditions and accept them?")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Nothing is sent until the driver confirms here.
                                        submitContract(agreedPrefKey, contractType, finalUrl);
                                    }
                                });
                        // Only payouts get the extra button. It opens Incentive_Activity with
                        // displayRateCard set, so that screen starts in rate card mode while this
                        // form stays open beneath it.
                        if (contractType.equals("payouts")){
                            Log.d(TAG, "navigating to rate card from payouts contracts");
                            builder.setNegativeButton("view rate card", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent i = new Intent(getApplicationContext(), Incentive_Activity.class);
                                    i.putExtra("displayRateCard", true);
                                    startActivity(i);
                                }
                            });
                        }

                        final AlertDialog alert = builder.create();
                        alert.show();
                    }
                }

            }
        });
    }

    /**
     * commit writes the flag synchronously, so it is stored before finish closes the activity;
     * status values other than 2 and 3 are ignored.
     */
    private void handleResult(Resource result){
        // status 2 means the contract was saved, 3 that saving failed
        if (result.getStatus() == 2) {
            termsCheckBox.setEnabled(false);
            saveButton.setEnabled(false);
            settings.getPreferences().edit().putBoolean(agreedPrefKey, true).commit();
            finish();
        }else if(result.getStatus() == 3){
            showToast("Contract update failed. Please contact the hub.");
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }



    /**
     * prefKey is only logged. The view model receives contractType and the URL, and its result
     * returns through getFormResult to handleResult.
     */
    private void submitContract(String prefKey, String contractType, String url) {
        Log.d(TAG, String.format("updateDetailsInDeliveryService: context:%s, contractType:%s, webUrl:%s", prefKey, contractType, url));
        viewModel.submitRequest(new BankDocument(contractType, url));
    }

    @Override public  String getScreenName(){return "legal-form";}

}
