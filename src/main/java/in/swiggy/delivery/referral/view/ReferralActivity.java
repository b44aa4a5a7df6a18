/*
 * Hosts the referral flow by creating a ReferralViewModel scoped to this activity, which
 * getViewModel exposes, and by adding ReferralHomeFragment under a fixed tag on first creation.
 * The view model's config Resource is written into the instance state as a parcel. On recreation
 * it is put back if the view model comes back without a value, for example after the process was
 * killed. returnToHomeAndReloadRules pops every back-stack entry and asks the home fragment to
 * reload its rules.
 */
package in.swiggy.delivery.referral.view;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import in.swiggy.delivery.BaseActivity;
import in.swiggy.delivery.R;
import in.swiggy.delivery.h.c.ApiResourceImpl;
import in.swiggy.delivery.referral.model.config.ReferralResponse;
import in.swiggy.delivery.referral.home.view.ReferralHomeFragment;
import in.swiggy.delivery.referral.viewmodel.ReferralViewModel;

public class ReferralActivity extends BaseActivity {
    private ReferralViewModel viewModel;

    /**
     * The same tag is used both to add and to find the home fragment; if the two uses diverge,
     * returnToHomeAndReloadRules finds nothing to reload.
     */
    private final String fragmentTag = "ReferralHomeFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_referral);
        viewModel = ViewModelProviders.of(this).get(ReferralViewModel.class);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The fragment is added only on first creation, because on recreation the fragment manager
        // has already restored it, and a replace here would swap it for a fresh instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container,
                            new ReferralHomeFragment(), fragmentTag)
                    .commit();
        } else if (viewModel.getConfigResource() == null) {
            // The view model lost its config, restore it from the saved state
            ReferralResponse savedConfig = savedInstanceState.getParcelable("referral_config");
            // onSaveInstanceState writes this key only when the view model held a config, so
            // savedConfig can be null here.
            viewModel.setConfigResource(new ApiResourceImpl(savedConfig));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void returnToHomeAndReloadRules() {
        // popBackStackImmediate removes one entry synchronously, so the count drops on each pass.
        // The home fragment was added without addToBackStack, so it stays in place.
        while (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStackImmediate();
        }
        ReferralHomeFragment homeFragment = (ReferralHomeFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag);
        // Rules are reloaded only when the tagged fragment and its view model both exist;
        // otherwise the stack is cleared and nothing is reloaded.
        if (homeFragment != null && homeFragment.getViewModel() != null) {
            homeFragment.getViewModel().loadRules();
        }
    }

    public ReferralViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // getConfig dereferences the Resource, so the null check must come first; without a stored
        // config nothing is saved under the key.
        if (viewModel != null && viewModel.getConfigResource() != null) {
            outState.putParcelable("referral_config", viewModel.getConfig());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public String getScreenName() {
        return "referral-home";
    }
}
