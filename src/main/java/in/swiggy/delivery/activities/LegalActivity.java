/*
 * Lists three agreements (general terms, code of conduct and payouts) and opens LegalFormActivity
 * for the one tapped, passing its stored URL and a contractType. URLs and agreed flags are read
 * from the settings preferences. When any URL is missing, the view model is asked to refresh, and
 * its observed result goes to handleContracts. Agreements whose flag is set are drawn in the theme
 * colour, using the same keys LegalFormActivity writes after a successful save.
 */
package in.swiggy.delivery.activities;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import in.swiggy.delivery.BaseActivity;
import in.swiggy.delivery.R;
import in.swiggy.delivery.api.Resource;
import in.swiggy.delivery.legal.viewmodel.LegalViewModel;

public class LegalActivity extends BaseActivity {

    private LegalViewModel viewModel;

    private TextView termsView;
    private TextView conductView;
    private TextView payoutsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.legal_options);
        viewModel = ViewModelProviders.of(this).get(LegalViewModel.class);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        viewModel.getContractsResult().observe(this, result -> handleContracts(result));

        // A refresh is requested if even one of the three URLs is empty.
        if (settings.getPreferences().getString("generalTermsUrl", "").equals("") ||
                settings.getPreferences().getString("CodeOfConductUrl", "").equals("") ||
                settings.getPreferences().getString("payoutsUrl", "").equals(""))
        {
            viewModel.refresh();
        }

        termsView = (TextView)findViewById(R.id.general_terms);
        conductView = (TextView)findViewById(R.id.code_of_conduct);
        payoutsView = (TextView)findViewById(R.id.payouts);

        // Colours are applied once here, from the flags as they stand when the screen is created.
        if (settings.getPreferences().getBoolean("generalTermsAgreed", false)) { termsView.setTextColor(getResources().getColor(R.color.theme)); }
        if (settings.getPreferences().getBoolean("codeOfConductAgreed", false)) { conductView.setTextColor(getResources().getColor(R.color.theme)); }
        if (settings.getPreferences().getBoolean("payoutsAgreed", false)) { payoutsView.setTextColor(getResources().getColor(R.color.theme)); }

        // Each row follows the same steps with its own URL key, tracking label and contractType.
        termsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent("CLICK", new String[]{"terms"});
                Intent i = new Intent(getApplicationContext(), LegalFormActivity.class);
                String url = settings.getPreferences().getString("generalTermsUrl", "");
                // With no stored URL, a toast is shown and the form is still opened, just without
                // a webUrl extra.
                if (!"".equals(url)) {
                    i.putExtra("webUrl", url);
                }else {
                    showToast("Some error occured in loading the agreement");
                }
                // contractType tells the form which title and which agreed flag to use.
                i.putExtra("contractType", "general_terms");
                startActivity(i);
            }
        });

        conductView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent("CLICK", new String[]{"code-of-conduct"});
                Intent i = new Intent(getApplicationContext(), LegalFormActivity.class);
                String url = settings.getPreferences().getString("CodeOfConductUrl", "");
                if (!"".equals(url)) {
                    i.putExtra("webUrl", url);
                }else {
                    showToast("Some error occured in loading the agreement");
                }
                i.putExtra("contractType", "code_of_conduct");
                startActivity(i);
            }
        });

        payoutsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent("CLICK", new String[]{"payouts"});
                Intent i = new Intent(getApplicationContext(), LegalFormActivity.class);
                String url = settings.getPreferences().getString("payoutsUrl", "");
                if (!"".equals(url)) {
                    i.putExtra("webUrl", url);
                }else {
                    showToast("Some error occured in loading the agreement");
                }
                i.putExtra("contractType", "payouts");
                startActivity(i);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up records a back click before closing.
        if (id == android.R.id.home) {
            trackEvent("CLICK", new String[]{"back"});
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private static void handleContracts(Resource result) {

    }

    @Override public  String getScreenName(){return "legal";}

}
