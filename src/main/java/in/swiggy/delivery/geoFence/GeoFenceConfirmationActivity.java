/*
 * Confirmation screen that shows the status string passed in the launching intent under "STATUS"
 * and reports the user's choice back to the caller. Confirm finishes with RESULT_OK and cancel
 * with RESULT_CANCELED, both through finishWithResult. Any options item, including the up arrow
 * enabled in initScreen, is handled as a back press.
 */
package in.swiggy.delivery.geoFence;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;

import in.swiggy.delivery.BaseActivity;
import in.swiggy.delivery.R;
import in.swiggy.delivery.databinding.AbstractStatusBinding;

public class GeoFenceConfirmationActivity extends BaseActivity {

    private AbstractStatusBinding binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DataBindingUtil inflates the layout, sets it as the content view and returns the binding
        // that initScreen uses, so this must run first.
        binding = DataBindingUtil.setContentView(this,
                R.layout.activity_geofence_confirmation);
        // A missing extra yields null, which is passed to the binding as the status.
        initScreen(getIntent().getStringExtra("STATUS"));
    }

    private void initScreen(String status) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(getString(R.string.help));
        binding.setStatus(status);
        binding.confirmButton.setOnClickListener(view -> onConfirmClicked(view));
        binding.cancelButton.setOnClickListener(view -> onCancelClicked(view));
    }

    private void onConfirmClicked(View v) {
        finishWithResult(RESULT_OK);
    }

    private void onCancelClicked(View v) {
        finishWithResult(RESULT_CANCELED);
    }

    private void finishWithResult(int resultCode) {
        // The result is set before finish so that the caller receives it.
        setResult(resultCode);
        finish();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, not just home, maps to back navigation.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getScreenName() {
        return "geofence-confirmation";
    }
}
