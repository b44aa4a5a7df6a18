/*
 * Shows a rating question as a numbered title over a slider configured from the question's rating
 * bounds and labels, and saves the slider's chosen value on the question. bind sets the range, the
 * labels and any saved rating before calling initialize on the slider, then attaches a listener
 * that stores each change.
 */
package com.renrirel.knownuggetssdk.survey.viewholders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.customViews.RatingSliderView;
import com.renrirel.knownuggetssdk.modelClasses.QuestionItem;
import com.renrirel.knownuggetssdk.modelClasses.Typefaces;
import com.renrirel.knownuggetssdk.utils.Config;

public class NpsViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private TextView questionText;
    private RatingSliderView ratingSlider;


    public NpsViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        questionText = itemView.findViewById(AppResources.Id.ratingQuestion);
        questionText.setTypeface(Typefaces.get(itemView.getContext(), Config.FONT_REGULAR));
        ratingSlider = itemView.findViewById(AppResources.Id.ratingSliderView);
    }

    public void bind(final QuestionItem question) {
        questionText.setText((getAdapterPosition() + 1) + "." + question.getText());
        ratingSlider.setMinValue(question.getRating().getMinRating());
        ratingSlider.setMaxValue(question.getRating().getMaxRating());
        ratingSlider.setMinLabelValue(question.getRating().getLabelMinRating());
        ratingSlider.setMaxLabelValue(question.getRating().getLabelMaxRating());
        // Only a rating saved earlier is passed back, so a rebound item can show the earlier
        // choice.
        if (question.getUserRating() != null) {
            ratingSlider.setUserRating(question.getUserRating());
        }
        ratingSlider.initialize();
        // The listener is replaced on every bind, so a recycled slider writes only to the question
        // now bound; the value string is stored as given.
        ratingSlider.setListener(new RatingSliderView.OnRatingChangeListener() {
            @Override
            public void onRatingChange(String value, int option) {
                question.setUserRating(value);
            }
        });
    }


}
