/*
 * Shows a free-text question with a numbered title and an input field, and copies whatever is
 * typed into the question's answer. A single text watcher is kept per holder and swapped on each
 * bind, so the field reports only to the question currently bound.
 */
package com.renrirel.knownuggetssdk.survey.viewholders;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.modelClasses.QuestionItem;
import com.renrirel.knownuggetssdk.modelClasses.Typefaces;
import com.renrirel.knownuggetssdk.utils.Config;

public class TextQuestionViewHolder extends RecyclerView.ViewHolder {

    private TextView questionText;
    private EditText answerText;
    private TextWatcher answerWatcher;

    public TextQuestionViewHolder(View itemView) {
        super(itemView);
        questionText = itemView.findViewById(AppResources.Id.textQuestion);
        answerText = itemView.findViewById(AppResources.Id.textAnswer);
        questionText.setTypeface(Typefaces.get(itemView.getContext(), Config.FONT_REGULAR));
        answerText.setTypeface(Typefaces.get(itemView.getContext(), Config.FONT_REGULAR));
    }

    public void bind(final QuestionItem question) {
        questionText.setText((getAdapterPosition() + 1) + "." + question.getText());
        // Detaches the watcher from the previous bind first; without this, a recycled field would
        // keep writing into the earlier question as well.
        answerText.removeTextChangedListener(answerWatcher);
        answerWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stores the full field contents on every change, so the saved answer equals what
                // the field shows after each edit.
                question.setUserAnswer(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        answerText.addTextChangedListener(answerWatcher);
    }
}
