/*
 * Shows a delivery's last-mile distance in kilometres with a mismatch message, lets the user
 * confirm it with a switch, and sends a LastMileFeedback through DistanceViewModel. The values
 * arrive as Intent extras in onCreate. Both the submit button and a "newOrderBroadcast" receiver
 * call submitDistanceFeedback, which reads the switch state at the moment it is called. The
 * receiver is registered in onResume and unregistered in onPause, so it only hears broadcasts
 * while the screen is resumed. Results come back through the view model's LiveData to onChanged,
 * which finishes the activity on the success or error status, since the back button does nothing.
 */
package in.swiggy.delivery.activities;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import in.swiggy.delivery.BaseActivity;
import in.swiggy.delivery.R;
import in.swiggy.delivery.api.Resource;
import in.swiggy.delivery.h.c.StringDataResponse;
import in.swiggy.delivery.order.distance.model.LastMileFeedback;
import in.swiggy.delivery.order.distance.viewmodel.DistanceViewModel;

import java.text.DecimalFormat;

public class DistanceActivity extends BaseActivity implements Observer<Resource<StringDataResponse>> {

    private static final String logTag = DistanceActivity.class.getSimpleName();

    private TextView distanceText;

    private TextView mismatchText;

    private Switch lastMileConfirmSwitch;

    private Button submitButton;

    private DistanceViewModel viewModel;

    private String orderId;

    private Double lastMileDistance;

    private Double systemLastMileDistance;

    private String distanceMismatchText;

    /**
     * Sends feedback with the received distance and then finishes at once, without waiting for the
     * LiveData result. It reformats the kilometre string itself because onCreate's local copy is
     * not reachable here.
     */
    private final BroadcastReceiver newOrderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(logTag, "New Order received");
            // "#.#" keeps at most one decimal digit and drops a trailing zero. For example, 2345 /
            // 1000 = 2.345 gives "2.3", and 2000 / 1000 gives "2".
            DecimalFormat df = new DecimalFormat("#.#");
            String distance = null;
            if(lastMileDistance != null) {
                distance = df.format(lastMileDistance / 1000);
            }

            submitDistanceFeedback(orderId, distance, systemLastMileDistance, distanceMismatchText);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distance);

        viewModel = ViewModelProviders.of(this).get(DistanceViewModel.class);
        viewModel.getResult().observe(this, this);

        this.distanceText = (TextView) findViewById(R.id.text_last_mile_dist);

        this.mismatchText = (TextView) findViewById(R.id.distance_mismatch_text);

        this.lastMileConfirmSwitch = (Switch) findViewById(R.id.switch_last_mile_confirm);

        this.submitButton = (Button) findViewById(R.id.distance_submit_button);

        Intent intent = getIntent();

        // The extra is treated as metres, because it is divided by 1000 before " km" is appended.
        // A missing extra defaults to 0 and displays as "0 km".
        lastMileDistance = intent.getDoubleExtra("lastMileDistance", 0);

        systemLastMileDistance = intent.getDoubleExtra("systemLastMileDistance", 0);

        // Falls back to "" so that neither the label nor the submitted feedback receives a null
        // message.
        distanceMismatchText = (intent.getStringExtra("distanceMismatchText") != null) ? intent.getStringExtra("distanceMismatchText") : "";

        orderId = intent.getStringExtra("orderId");

        DecimalFormat df = new DecimalFormat("#.#");
        String distance = null;

        if(lastMileDistance != null) {
            distance = df.format(lastMileDistance / 1000);
        }



        this.distanceText.setText(distance != null ? distance + " km" : "");
        this.mismatchText.setText(distanceMismatchText);

        // An effectively final copy, so the anonymous click listener can capture it.
        String finalDistance = distance;

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(logTag,"give distance feedback API call");
                submitDistanceFeedback(orderId, finalDistance, systemLastMileDistance, distanceMismatchText);
            }
        });

    }

    /**
     * Combines the arguments with the switch's current checked state. The outcome arrives
     * asynchronously through the observed LiveData, not as a return value. This needs onCreate to
     * have run, because it uses viewModel and the switch.
     */
    public void submitDistanceFeedback(String orderId, String distance, Double systemLastMileDistance, String mismatchText) {
        LastMileFeedback feedback = new LastMileFeedback();
        feedback.setOrderId(orderId);
        feedback.setCalculatedLastMile(distance);
        feedback.setSystemLastMile(systemLastMileDistance);
        feedback.setLastMileMismatchMessage(mismatchText);
        feedback.setDeLastMileFeedback(this.lastMileConfirmSwitch.isChecked());
        this.viewModel.fetchDistance(feedback);
    }

    @Override
    protected void onPause() {

        super.onPause();
        // Paired with the registration in onResume, so each unregister matches an earlier
        // register.
        unregisterNewOrderReceiver();

    }

    @Override
    protected void onResume() {
        super.onResume();
        registerNewOrderReceiver();
    }

    @Override
    public void onBackPressed() {
        //disable back button
    }

    private void registerNewOrderReceiver() {
        Log.d(logTag,"registering for mock receiver ");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("newOrderBroadcast");
        // From TIRAMISU onward the receiver is registered as not exported, so broadcasts from
        // other apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(newOrderReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(newOrderReceiver, intentFilter);
        }
    }

    private void unregisterNewOrderReceiver() {
        Log.d(logTag,"un-registering for mock receiver ");
        unregisterReceiver(newOrderReceiver);
    }
    
    /**
     * Status 2 is logged as success and status 3 as an error, and both close the screen. Any other
     * status is only logged as started, and the screen stays open.
     */
    public void handleFeedbackResult(@Nullable Resource<StringDataResponse> result) {
        if(result.getStatus() == 2) {
            Log.d(logTag, "distance feedback success");
            finish();
        } else if(result.getStatus() == 3) {
            Log.d(logTag, "distance feedback error : " + result.getError());
            finish();
        } else {
            Log.d(logTag, "distance feedback started");
        }
    }

    @Override
    public String getScreenName() {
        return "distance-feedback";
    }

    @Override
    public void onChanged(@Nullable Resource<StringDataResponse> result) {
        handleFeedbackResult(result);
    }
}
