/*
 * Displays one customer's name, address, landmark, distance and verification badge, taken from the
 * launching intent's string extras, and offers two actions. Calling is handed back to the caller:
 * the screen returns RESULT_OK with an intentAction of callCustomer and closes. Navigation opens
 * the Google Maps app at the customer's coordinates when both are present, with toasts for a
 * missing location or a missing maps app. Both taps are logged through AnalyticsTracker first.
 */
package in.swiggy.delivery.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import in.swiggy.delivery.BaseActivity;
import in.swiggy.delivery.R;
import in.swiggy.delivery.util.AnalyticsTracker;

public class CustomerActivity extends BaseActivity {

    TextView customerNameView;
    TextView customerAddressView;
    TextView secondMileView;
    TextView verifiedTextView;
    TextView customerLandmarkView;
    ImageButton callButton;
    ImageButton trackButton;
    /**
     * Raw extras kept as strings; the coordinates stay as text and are checked against "" and
     * "null" before use.
     */
    String customerName;
    String customerAddress;
    String customerLandmark;
    String customerLat;
    String customerLng;
    String lastMile;
    String customerNumber = "";
    boolean verified = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because window features cannot be requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Intent intentFromFragment = getIntent();
        customerName = intentFromFragment.getStringExtra("customerName");
        customerAddress = intentFromFragment.getStringExtra("customerAddress");
        customerLandmark = intentFromFragment.getStringExtra("customerLandmark");
        customerLat = intentFromFragment.getStringExtra("customerLat");
        customerLng = intentFromFragment.getStringExtra("customerLng");
        lastMile = intentFromFragment.getStringExtra("lastMile");
        // These flags arrive as strings, and only exactly "1" counts as true, so "true" or "0"
        // gives false.
        verified = intentFromFragment.getStringExtra("isVerified").equals("1");
        Boolean callCustomerEnable = intentFromFragment.getStringExtra("callCustomerEnable").equals("1");
        // Any exception while reading the number is swallowed, keeping the initial empty string.
        try {
            customerNumber = intentFromFragment.getStringExtra("customerNumber");
        } catch (Exception e) {
        }
        this.setContentView(R.layout.customer_layout);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("Customer Details");

        customerNameView = (TextView) findViewById(R.id.customerName);
        customerAddressView = (TextView) findViewById(R.id.customerAddress);
        customerLandmarkView = (TextView) findViewById(R.id.customerLandmark);
        secondMileView = (TextView) findViewById(R.id.second_mile);
        verifiedTextView = (TextView) findViewById(R.id.verified_text);
        callButton = (ImageButton) findViewById(R.id.callCustomer);
        trackButton = (ImageButton) findViewById(R.id.trackCustomer);

        customerNameView.setText(customerName);
        customerAddressView.setText(customerAddress);
        customerLandmarkView.setText(customerLandmark);
        // The distance is shown as given with a km suffix, e.g. "2.4" becomes "2.4 km"; a missing
        // extra prints "null km".
        secondMileView.setText(lastMile + " km");

        if (verified) {
            verifiedTextView.setVisibility(View.VISIBLE);
        } else {
            verifiedTextView.setVisibility(View.GONE);
        }

        // A disabled button ignores taps, so the listener below runs only when callCustomerEnable
        // was "1".
        callButton.setEnabled(callCustomerEnable);
        callButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AnalyticsTracker.getInstance(CustomerActivity.this).
                        logEvent("customer-details-page", "CLICK", new String[]{"call-customer"});
                // The call itself is not placed here; the result extra tells the launching screen
                // to handle it after this one finishes.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("intentAction", "callCustomer");
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Because && binds tighter than ||, the dimmed background is used only when both values
        // are empty or both are "null"; e.g. "12.97" and "77.59" get the active background.
        if (customerLat.equals("") && customerLng.equals("") || customerLat.equals("null") && customerLng.equals("null")) {
            trackButton.setBackgroundResource(R.drawable.inactive);
        } else {
            trackButton.setBackgroundResource(R.drawable.otp_resend_button_bg);
        }

        trackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AnalyticsTracker.getInstance(CustomerActivity.this).
                        logEvent("customer-details-page", "CLICK", new String[]{"navigation"});
                // A single missing or "null" coordinate blocks navigation with a toast before any
                // URI is built.
                if (customerLat.equals("") || customerLng.equals("") || customerLat.equals("null") || customerLng.equals("null")) {
                    Toast.makeText(getApplicationContext(), "Customer location is not available",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                // Builds a turn-by-turn navigation URI; e.g. lat 12.97 and lng 77.59 give
                // google.navigation:q=12.97,77.59.
                String uri = "google.navigation:q=" + customerLat + "," + customerLng;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                // Limiting the intent to the Google Maps package means no other app can handle it;
                // if that app is absent, startActivity throws ActivityNotFoundException, which is
                // caught below.
                intent.setPackage("com.google.android.apps.maps");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Updated maps not available",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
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
        return "customer-details-page";
    }
}
