/*
 * Shows a list of survey questions, choosing a row layout and holder from each question's type
 * string. getItemViewType maps the type, ignoring case, to a code. onCreateViewHolder inflates the
 * matching layout and holder for that code, and onBindViewHolder casts the holder back by the same
 * code and hands it the question. The list given to the constructor is kept and returned by
 * getQuestions as the same object.
 */
package com.renrirel.knownuggetssdk.survey;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.survey.viewholders.CheckboxQuestionHolder;
import com.renrirel.knownuggetssdk.survey.viewholders.McqViewHolder;
import com.renrirel.knownuggetssdk.survey.viewholders.NpsViewHolder;
import com.renrirel.knownuggetssdk.survey.viewholders.TextQuestionViewHolder;
import com.renrirel.knownuggetssdk.modelClasses.QuestionItem;

import java.util.List;

public class SurveyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<QuestionItem> questions;

    public SurveyAdapter(List<QuestionItem> questions) {
        this.questions = questions;
    }

    public List<QuestionItem> getQuestions() {
        return questions;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the other methods, which index the list, are not
        // reached.
        return questions != null ? questions.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The codes are text 0, mcq 1, mcq-multi 2 and rating 3; for example, "MCQ" gives 1. Any
        // other type returns -1.
        if (questions.get(position).getType().equalsIgnoreCase("text")) {
            return 0;
        } else if (questions.get(position).getType().equalsIgnoreCase("mcq")) {
            return 1;
        } else if (questions.get(position).getType().equalsIgnoreCase("mcq-multi")) {
            return 2;
        }else if (questions.get(position).getType().equalsIgnoreCase("rating")) {
            return 3;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The switch uses the holder's own view type, fixed when it was created, so each cast
        // matches the holder class built for that code in onCreateViewHolder.
        switch (holder.getItemViewType()) {
            case 0:
                ((TextQuestionViewHolder) holder).bind(questions.get(position));
                break;
            case 1:
                ((McqViewHolder) holder).bind(questions.get(position));
                break;
            case 2:
                ((CheckboxQuestionHolder) holder).bind(questions.get(position));
                break;
            case 3:
                ((NpsViewHolder) holder).bind(questions.get(position));
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View v1 = LayoutInflater.from(parent.getContext())
                        .inflate(AppResources.Layout.survey_text_question, parent, false);
                return new TextQuestionViewHolder(v1);

            case 1:
                View v2 = LayoutInflater.from(parent.getContext())
                        .inflate(AppResources.Layout.survey_mcq_question, parent, false);
                return new McqViewHolder(v2);
            case 2:
                View v3 = LayoutInflater.from(parent.getContext())
                        .inflate(AppResources.Layout.survey_mcq_multi_question, parent, false);
                return new CheckboxQuestionHolder(v3);
            // The rating type is shown with the survey_nps layout and NpsViewHolder.
            case 3:
                View v4 = LayoutInflater.from(parent.getContext())
                        .inflate(AppResources.Layout.survey_nps, parent, false);
                return new NpsViewHolder(v4);
        }
        // Reached for -1 or any code not handled above, so a question with an unknown type fails
        // when its row is created.
        throw new IllegalArgumentException("Wrong view type");
    }
}
