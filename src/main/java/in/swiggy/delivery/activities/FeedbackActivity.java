/*
 * Rating screen with two modes chosen by the "isRestaurantRating" extra. The mode sets the labels
 * and fills issueOptions with six issue strings. Six TextViews act as toggle chips, each tied by a
 * fixed index to one entry of issueOptions and one boolean flag. The rating bar records a rounded
 * star count and slides the top card out of view for low ratings or back in when the rating rises.
 * Submitting requires a nonzero rating, joins the selected issues into a quoted, comma-separated
 * string, passes a FeedbackRequest to FeedbackViewModel, and finishes without waiting. The
 * observed result is only logged, and only when its status is 3.
 */
package in.swiggy.delivery.activities;

import android.arch.lifecycle.ViewModelProviders;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import in.swiggy.delivery.BaseActivity;
import in.swiggy.delivery.R;
import in.swiggy.delivery.logging.AppLogger;
import in.swiggy.delivery.feedback.model.FeedbackRequest;
import in.swiggy.delivery.feedback.viewmodel.FeedbackViewModel;
import in.swiggy.delivery.api.Resource;

import java.util.ArrayList;

public class FeedbackActivity extends BaseActivity {
    private static final String logTag = FeedbackActivity.class.getSimpleName();


    private FeedbackViewModel viewModel;

    String orderId;
    String restaurantName;
    String orderTotal;
    String comment;
    /**
     * Null unless at least one issue chip was selected when submit was pressed.
     */
    String issuesText;

    /**
     * Always filled with exactly six entries in onCreate. Positions 0–5 map to the six chips in
     * the order they are declared below.
     */
    ArrayList<String> issueOptions;

    StringBuilder issuesBuilder;
    /**
     * Whole-star rating from the rating bar. The value 0 means no rating, and submit refuses it.
     */
    int rating;
    /**
     * Last rounded rating, with 0 reserved for "never rated". The animation logic uses it to slide
     * the card only when the rating crosses the 2-star boundary.
     */
    int previousRatingValue = 0;
    boolean lateDeliverySelected = false;
    boolean deliveryBoySelected = false;
    boolean customerSupportSelected = false;
    boolean itemAvailabilitySelected = false;
    boolean packagingSelected = false;
    boolean otherSelected = false;
    /**
     * Stays false when no extras are present, so the screen falls back to customer mode.
     */
    boolean restaurantRating = false;
    SharedPreferences prefs = null;
    Animation slideUpAnimation; Animation slideDownAnimation;

    TextView orderIdView;
    TextView restaurantNameView;
    TextView itemPriceView;
    TextView foodServedTimeView;
    TextView foodServedTextView;

    TextView lateDeliveryCheck;
    TextView deliveryBoyCheck;
    TextView customerSupportCheck;
    TextView itemAvailabilityCheck;
    TextView packagingCheck;
    TextView otherCheck;

    CardView topLayoutCard;
    RatingBar deliveryExpRatingBar;

    TextView feedbackSubmitView;
    TextView whatWentWrongLabel;
    TextView rateLabel;

    EditText commentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.feedback_screen);

        this.viewModel = ViewModelProviders.of(this).get(FeedbackViewModel.class);
        // A static method reference, so the observer holds no reference to the activity instance.
        viewModel.getResult().observe(this, FeedbackActivity::handleRatingResponse);

        topLayoutCard = (CardView) findViewById(R.id.topLayout);
        restaurantNameView = (TextView) findViewById(R.id.restaurantName);
        orderIdView  = (TextView) findViewById(R.id.orderID);
        itemPriceView  = (TextView) findViewById(R.id.itemPrice);
        foodServedTimeView   = (TextView) findViewById(R.id.foodServedTime);
        foodServedTextView  = (TextView) findViewById(R.id.foodServedText);

        lateDeliveryCheck  = (TextView) findViewById(R.id.lateDeliveryCheck);
        deliveryBoyCheck  = (TextView) findViewById(R.id.deliveryBoyCheck);
        customerSupportCheck  = (TextView) findViewById(R.id.customerSupportCheck);
        itemAvailabilityCheck  = (TextView) findViewById(R.id.itemAvailablityCheck);
        packagingCheck  = (TextView) findViewById(R.id.packagingCheck);
        otherCheck = (TextView) findViewById(R.id.otherCheck);


        deliveryExpRatingBar = (RatingBar) findViewById(R.id.deliveryExpRatingBar);
        commentEdit  = (EditText) findViewById(R.id.leaveComment);
        feedbackSubmitView  = (TextView) findViewById(R.id.feedbackSubmit);
        whatWentWrongLabel  = (TextView) findViewById(R.id.what_went_wrong_label);
        rateLabel  = (TextView) findViewById(R.id.rate_delivery_exp_label);


        issueOptions = new ArrayList<String>();

        Bundle extras = getIntent().getExtras();
        // This default is overwritten whenever an extras bundle exists, even if that bundle has no
        // "orderId" key, in which case getString yields null.
        orderId = "104523423";
        if(extras != null)
        {
            orderId = extras.getString("orderId");
            restaurantName = extras.getString("restaurantNameStr");
            orderTotal = extras.getString("orderTotal");
            restaurantRating = extras.getBoolean("isRestaurantRating");
        }
        orderIdView.setText(orderId);

        restaurantNameView.setText(restaurantName);
        itemPriceView.setText(orderTotal);


        // Both branches add six entries, so the get(0) to get(5) calls below always find a value.
        if(restaurantRating)
        {
            rateLabel.setText("Rate Restaurant");
            foodServedTextView.setText("You just picked up an order");

            issueOptions.add("Staff misbehaving");
            issueOptions.add("Delaying order");
            issueOptions.add("Asking for payment");
            issueOptions.add("Missed an item");
            issueOptions.add("Bad packaging");
            issueOptions.add("Not clean/hygenic");
        }
        else
        {
            foodServedTextView.setText("You just delivered an order");
            rateLabel.setText("Rate Customer");

            issueOptions.add("Customer misbehaving");
            issueOptions.add("Location incorrect");
            issueOptions.add("Not reachable");
            issueOptions.add("Asking other items");
            issueOptions.add("Delibrately delaying");
            issueOptions.add("Others");
        }

        // This chip-to-index mapping must match the indices used when the issue string is built on
        // submit.
        lateDeliveryCheck.setText(issueOptions.get(0));
        deliveryBoyCheck.setText(issueOptions.get(1));
        customerSupportCheck.setText(issueOptions.get(2));
        itemAvailabilityCheck.setText(issueOptions.get(3));
        packagingCheck.setText(issueOptions.get(4));
        otherCheck.setText(issueOptions.get(5));


        // Every chip listener flips its flag and swaps the background and text colour between the
        // selected and plain styles, so the visual state always mirrors the flag.
        lateDeliveryCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lateDeliverySelected = !lateDeliverySelected;

                if(lateDeliverySelected)
                {
                    lateDeliveryCheck.setBackgroundResource(R.drawable.rectangle_box_selected);
                    lateDeliveryCheck.setTextColor(getResources().getColor(R.color.theme));
                }
                else
                {
                    lateDeliveryCheck.setBackgroundResource(R.drawable.rectangle_box);
                    lateDeliveryCheck.setTextColor(getResources().getColor(R.color.black));
                }

            }
        });

        deliveryBoyCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliveryBoySelected = !deliveryBoySelected;

                if(deliveryBoySelected)
                {
                    deliveryBoyCheck.setBackgroundResource(R.drawable.rectangle_box_selected);
                    deliveryBoyCheck.setTextColor(getResources().getColor(R.color.theme));
                }
                else
                {
                    deliveryBoyCheck.setBackgroundResource(R.drawable.rectangle_box);
                    deliveryBoyCheck.setTextColor(getResources().getColor(R.color.black));
                }

            }
        });

        customerSupportCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customerSupportSelected = !customerSupportSelected;

                if(customerSupportSelected)
                {
                    customerSupportCheck.setBackgroundResource(R.drawable.rectangle_box_selected);
                    customerSupportCheck.setTextColor(getResources().getColor(R.color.theme));
                }
                else
                {
                    customerSupportCheck.setBackgroundResource(R.drawable.rectangle_box);
                    customerSupportCheck.setTextColor(getResources().getColor(R.color.black));
                }

            }
        });

        itemAvailabilityCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemAvailabilitySelected = !itemAvailabilitySelected;

                if(itemAvailabilitySelected)
                {
                    itemAvailabilityCheck.setBackgroundResource(R.drawable.rectangle_box_selected);
                    itemAvailabilityCheck.setTextColor(getResources().getColor(R.color.theme));
                }
                else
                {
                    itemAvailabilityCheck.setBackgroundResource(R.drawable.rectangle_box);
                    itemAvailabilityCheck.setTextColor(getResources().getColor(R.color.black));
                }

            }
        });

        packagingCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                packagingSelected = !packagingSelected;

                if(packagingSelected)
                {
                    packagingCheck.setBackgroundResource(R.drawable.rectangle_box_selected);
                    packagingCheck.setTextColor(getResources().getColor(R.color.theme));
                }
                else
                {
                    packagingCheck.setBackgroundResource(R.drawable.rectangle_box);
                    packagingCheck.setTextColor(getResources().getColor(R.color.black));
                }

            }
        });

        otherCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otherSelected = !otherSelected;

                if(otherSelected)
                {
                    otherCheck.setBackgroundResource(R.drawable.rectangle_box_selected);
                    otherCheck.setTextColor(getResources().getColor(R.color.theme));
                }
                else
                {
                    otherCheck.setBackgroundResource(R.drawable.rectangle_box);
                    otherCheck.setTextColor(getResources().getColor(R.color.black));
                }

            }
        });



        // When the slide-up ends, the card is set to GONE, so it stays hidden rather than snapping
        // back. The slide-down animation sets it to VISIBLE at its end.
        slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                topLayoutCard.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        slideDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                topLayoutCard.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });






        deliveryExpRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float ratingValue, boolean fromUser) {
                // Math.round rounds half up, so a 1.5-star value stores 2 in rating.
                rating = Math.round(ratingValue);
                // The comparison uses the raw float, not the rounded value. For example, 2.5 stars
                // takes the else branch even though rating becomes 3. Starting from 0, choosing
                // 1.5 slides the card up. A later move to 4 slides it down, because the previous
                // value is 2, which is at most 2 and not 0.
                if(ratingValue <= 2)
                {
                    if(previousRatingValue == 0 || previousRatingValue > 2)
                    {
                        topLayoutCard.startAnimation(slideUpAnimation);
                    }

                }
                else
                {
                    if(previousRatingValue <= 2 && previousRatingValue != 0)
                    {
                        topLayoutCard.startAnimation(slideDownAnimation);
                    }
                }
                // Stores the rounded value, so a later comparison against 2 uses whole stars. It is
                // kept at 1 or more once rated, since 0 is reserved for no rating yet.
                previousRatingValue = Math.max(1, Math.round(ratingValue));

                // Any rating change, including one back to 0, highlights the submit text. The
                // rating == 0 check on click still blocks submission.
                feedbackSubmitView.setTextColor(getResources().getColor(R.color.theme));

            }
        });


        feedbackSubmitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the rating is required. The comment and issues may be empty.
                if(rating == 0)
                {
                    Toast.makeText(getApplicationContext(), "We need your valuable feedback!", Toast.LENGTH_LONG).show();
                }
                else
                {
                    comment = commentEdit.getText().toString();
                    issuesBuilder = new StringBuilder(100);

                    // Each selected issue is appended in quotes and followed by ", ", in chip
                    // index order.
                    if(lateDeliverySelected ==  true)
                    {
                        issuesBuilder.append("\"" + issueOptions.get(0) + "\"");
                        issuesBuilder.append(", ");
                    }
                    if(deliveryBoySelected ==  true)
                    {
                        issuesBuilder.append("\"" + issueOptions.get(1) + "\"");
                        issuesBuilder.append(", ");
                    }
                    if(customerSupportSelected ==  true)
                    {
                        issuesBuilder.append("\"" + issueOptions.get(2) + "\"");
                        issuesBuilder.append(", ");
                    }
                    if(itemAvailabilitySelected ==  true)
                    {
                        issuesBuilder.append("\"" + issueOptions.get(3) + "\"");
                        issuesBuilder.append(", ");
                    }
                    if(packagingSelected ==  true)
                    {
                        issuesBuilder.append("\"" + issueOptions.get(4) + "\"");
                        issuesBuilder.append(", ");
                    }
                    if(otherSelected ==  true)
                    {
                        issuesBuilder.append("\"" + issueOptions.get(5) + "\"");
                        issuesBuilder.append(", ");
                    }
                    String tmpStr = issuesBuilder.toString();
                    // Trims the final separator. For example, selecting chips 0 and 2 in customer
                    // mode turns "\"Customer misbehaving\", \"Not reachable\", " into "\"Customer
                    // misbehaving\", \"Not reachable\"". With no selection the result is -1 and
                    // issuesText is left unchanged.
                    int lastIndexOf = tmpStr.lastIndexOf(", ");
                    if(lastIndexOf != -1)
                    {
                        issuesText = tmpStr.substring(0, lastIndexOf);
                        AppLogger.debug(logTag, "updated VALUE: " + issuesText);
                    }

                    // This call builds and sends the feedback request.
                    submitFeedback();

                    // The screen closes right after the request is handed to the view model, so
                    // the user is thanked before any result is known.
                    Toast.makeText(getApplicationContext(), "Thank you, for your feedback!", Toast.LENGTH_SHORT).show();
                    finish();

                }
            }
        });

    }

    /**
     * Static, so it cannot touch the activity's views. Statuses other than 3 are ignored, and
     * status 3 only logs the error.
     */
    private static void handleRatingResponse(Resource result) {
        if(result.getStatus() == 3) {
            AppLogger.debug(logTag, "Response rating: " + result.getError());
        }
    }


    @Override
    protected void onPause() {

        super.onPause();
    }

    /**
     * Reads the fields set by the submit handler. The comment text is passed through setPath, and
     * issuesText may be null when no issue was chosen.
     */
    private void submitFeedback() {
        FeedbackRequest payload = new FeedbackRequest();
        payload.setOrderId(orderId);
        payload.setPath(comment);
        payload.setRating(rating);
        payload.setRestaurantRating(restaurantRating);
        payload.setIssues(issuesText);
        this.viewModel.submitFeedback(payload);
    }

    @Override
    public String getScreenName() {
        return "feedback";
    }
}
