/*
 * Shows a paginated nuggets feed for the logged-in delivery user. The feed SDK is configured with
 * the user's id and name under a progress dialog. On success, the feed view stub is inflated and a
 * notify flag is cleared; on failure, or when the user or their id is missing, the screen shows a
 * toast and closes. Selecting a nugget opens KNNuggetActivity with the nugget and its bookmark and
 * like flags.
 */
package in.swiggy.delivery.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.ViewStub;
import android.widget.Toast;

import com.renrirel.knownuggetssdk.modelClasses.Nugget;
import com.renrirel.knownuggetssdk.utils.ExceptionHandler;
import com.renrirel.knownuggetssdk.views.feed.PaginatedFeedView;

import in.swiggy.delivery.BaseActivity;
import in.swiggy.delivery.R;
import in.swiggy.delivery.batch.KnowNuggetsHelper;
import in.swiggy.delivery.logging.AppLogger;
import in.swiggy.delivery.util.AppUtils;

public class KnowNuggetsActivity extends BaseActivity implements ExceptionHandler.ExceptionListener, PaginatedFeedView.OnFeedInteractionListener {

    public static final String TAG = "KnowNuggetsActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knownuggets);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loadNuggets();
    }


    private void loadNuggets() {
        // When AppUtils.isLoggedIn is false, the "No Internet" message is shown and the activity
        // finishes.
        if (AppUtils.isLoggedIn(this)) {
            String userId = deliveryBoy.getDeliveryBoyId();
            if (userId != null && !userId.isEmpty()) {
                // The dialog stays up until one of the SDK callbacks dismisses it.
                showProgressDialog("Feeds", "fetching nuggets data", true);

                KnowNuggetsHelper.Companion.getInstance().configureSdk(this, userId, deliveryBoy.getDeliveryBoyName(), new KnowNuggetsHelper.KnowNuggetsListener() {
                    @Override
                    public void onSuccess() {
                        ((ViewStub)findViewById(R.id.view_stub)).inflate();
                        PreferenceManager.getDefaultSharedPreferences(context).edit()
                                .remove("KNOW_NUGGETS_NOTIFY").apply();
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure() {
                        dismissProgressDialog();
                        Toast.makeText(context, getString(R.string.error), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });

            } else {
                String message = "user info not available";
                showMessageAndFinish(message);
            }

        } else {
            String message = "No Internet";
            showMessageAndFinish(message);
        }
    }

    /**
     * Also dismisses the progress dialog, which may never have been shown on these paths.
     */
    private void showMessageAndFinish(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        dismissProgressDialog();
        finish();
    }

    @Override
    public void onException(Throwable e) {
        // SDK exceptions are only logged; the screen stays open.
        AppLogger.debug(TAG, e.getLocalizedMessage(), e);
    }

    @Override
    public void nuggetLoaded() {
        // no implementation required
    }

    @Override
    public void nuggetSelected(Nugget nugget,boolean isBookmarked,boolean isLiked) {
        // The nugget and its bookmark and like state are passed as extras under "nugget", "isFav"
        // and "isLiked".
        Intent intent = new Intent(this, KNNuggetActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("nugget", nugget);
        bundle.putBoolean("isFav", isBookmarked);
        bundle.putBoolean("isLiked", isLiked);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getScreenName() {
        return "know-nuggets";
    }
}
