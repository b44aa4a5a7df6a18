/*
 * Builds a rating scale at runtime. The setters only store the range, end labels, saved rating and
 * listener. initialize turns them into a horizontal RecyclerView, driven by a RatingAdapter, above
 * a row holding the two labels. A pick in the adapter is stored as the user rating and passed to
 * the listener. Range, label and rating setters called after initialize show nothing until
 * initialize runs again.
 */
package com.renrirel.knownuggetssdk.customViews;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrirel.knownuggetssdk.rating.RatingAdapter;

/**
 * A rating scale: one cell per value from the minimum to the maximum (RatingAdapter), with the
 * two end labels below it. Set the range, labels and any saved rating, then call initialize.
 */
public class RatingSliderView extends LinearLayout {

    private int minValue = 0;
    private int maxValue = 10;
    private String minLabelValue;
    private String maxLabelValue;
    /**
     * Holds the rating from setUserRating and, after initialize, the label of the last picked
     * value.
     */
    private String userRating;
    /**
     * Read when a value is picked, not when initialize runs, so a listener set after initialize is
     * still called.
     */
    private OnRatingChangeListener listener;
    private RecyclerView recyclerView;
    private TextView minLabelView;
    private TextView maxLabelView;
    private RatingAdapter adapter;

    public interface OnRatingChangeListener {
        void onRatingChange(String value, int option);
    }

    public RatingSliderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public RatingSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinLabelValue(String minLabelValue) {
        this.minLabelValue = minLabelValue;
    }

    public void setMaxLabelValue(String maxLabelValue) {
        this.maxLabelValue = maxLabelValue;
    }

    public void setUserRating(String userRating) {
        this.userRating = userRating;
    }

    public void setListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the scale from the values set so far; a saved rating inside the range is shown
     * selected. Calling it again rebuilds the scale.
     */
    public void initialize() {
        // Clears any earlier scale, so calling initialize again replaces it instead of stacking a
        // second one.
        removeAllViews();
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new RatingAdapter();
        adapter.setMinValue(minValue);
        adapter.setMaxValue(maxValue);
        // Before layout getWidth() is 0, so the screen width is passed to the adapter instead.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        adapter.setParentWidth(width);
        adapter.setListener(new RatingAdapter.RatingSelectListener() {
            @Override
            public void onValueSelected(String label, int position) {
                // A later initialize shows this label selected again if it is a number in range.
                userRating = label;
                if (listener != null) {
                    listener.onRatingChange(label, position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout labels = new LinearLayout(getContext());
        labels.setOrientation(HORIZONTAL);
        minLabelView = new TextView(getContext());
        minLabelView.setText(minLabelValue);
        maxLabelView = new TextView(getContext());
        maxLabelView.setText(maxLabelValue);
        maxLabelView.setGravity(Gravity.END);
        // Zero widths with equal weights of 1 split the row in half: the minimum label on the
        // left, the maximum label right-aligned.
        labels.addView(minLabelView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        labels.addView(maxLabelView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(labels, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        if (userRating != null) {
            try {
                // With range 1 to 5, a saved " 4 " trims to 4, which lies in range; "7" or "good"
                // leaves nothing selected.
                int value = Integer.parseInt(userRating.trim());
                if (value >= minValue && value <= maxValue) {
                    // Adapter positions count from the minimum, so 4 on a 1-to-5 scale is position
                    // 3.
                    adapter.selectPosition(value - minValue, userRating);
                }
            } catch (NumberFormatException ignored) {
                // a rating that is not a number stays unselected
            }
        }
    }
}
