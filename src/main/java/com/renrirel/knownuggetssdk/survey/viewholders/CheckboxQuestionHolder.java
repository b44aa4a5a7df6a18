/*
 * Renders a multiple-answer question as a numbered title with one row per non-empty option, each
 * row holding a checkbox and a label. It also keeps the question's list of chosen answers in step
 * with the boxes. bind numbers the title from the adapter position and passes the options to
 * addCheckboxes, which rebuilds every row on each bind. Answers are stored as one-based option
 * positions in string form; they are read back to pre-check boxes and written by each box's
 * listener.
 */
package com.renrirel.knownuggetssdk.survey.viewholders;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.modelClasses.QuestionItem;
import com.renrirel.knownuggetssdk.modelClasses.Typefaces;
import com.renrirel.knownuggetssdk.utils.Config;
import com.renrirel.knownuggetssdk.utils.Utils;

import java.util.List;

public class CheckboxQuestionHolder extends RecyclerView.ViewHolder {

    private Context context;
    private TextView questionText;
    private LinearLayout optionLayout;

    public CheckboxQuestionHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        optionLayout = itemView.findViewById(AppResources.Id.optionGroup);

        questionText = itemView.findViewById(AppResources.Id.mcqMultiQuestion);
        questionText.setTypeface(Typefaces.get(itemView.getContext(), Config.FONT_REGULAR));
    }

    /**
     * Numbering is one-based, so adapter position 0 shows as "1." in front of the question text.
     */
    public void bind(final QuestionItem question) {
        questionText.setText((getAdapterPosition() + 1) + "." + question.getText());
        List<String> options;
        // With null or empty options the layout is emptied, so it shows no options from an earlier
        // question.
        if (question.getOptions() != null && !question.getOptions().isEmpty()) {
            options = question.getOptions();
            addCheckboxes(question, options);
        } else {
            optionLayout.removeAllViews();
        }
    }


    private void addCheckboxes(final QuestionItem question, final List<String> options) {

        // Drops rows left from the previous bind, since a recycled holder still holds the views of
        // whatever question it showed before.
        optionLayout.removeAllViews();

        // View ids are derived from the question position so they stay distinct per question
        int id_ = (getAdapterPosition() + 1) * 100;
        for (int i = 0; i < options.size(); i++) {
            // Null or empty options get no row, but i still advances, so answers keep pointing at
            // the option's place in the full list; with options [A, "", C], ticking C stores "3".
            if (options.get(i) != null && !options.get(i).isEmpty()) {
                LinearLayout ll = new LinearLayout(context);
                ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                ll.setOrientation(LinearLayout.HORIZONTAL);
                final CheckBox button = new CheckBox(context);
                button.setId(id_++);
                TextView tv = new TextView(context);
                tv.setTextColor(Color.parseColor("#202c42"));
                tv.setText(options.get(i));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.sp2px(context.getResources(), 18));
                tv.setTypeface(Typefaces.get(itemView.getContext(), Config.FONT_REGULAR));
                // A saved "2" checks the second option. This runs before the listener is attached,
                // so restoring a checked state does not add that answer to the list a second time.
                if (question.getUserOptions() != null && !question.getUserOptions().isEmpty()) {
                    List<String> userAnswers = question.getUserOptions();
                    for (int j = 0; j < userAnswers.size(); j++) {
                        if (String.valueOf(i + 1).equals(userAnswers.get(j))) {
                            button.setChecked(true);
                        }
                    }
                }
                final int index = i;
                button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // Checking appends the one-based index and unchecking removes the
                            // first matching string, so the list holds the ticked options in the
                            // order they were chosen.
                            question.getUserOptions().add(String.valueOf(index + 1));
                        } else {
                            question.getUserOptions().remove(String.valueOf(index + 1));
                        }
                    }
                });

                ll.addView(button);
                ll.addView(tv);
                // Tapping anywhere on the row, label included, flips the box, which fires the
                // listener above and so updates the answers.
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        button.setChecked(button.isChecked() ? false : true);
                    }
                });
                optionLayout.addView(ll);
            }
        }
    }
}
