/*
 * Renders a single-choice question as a numbered title above a radio group with one button per
 * non-empty option, and records the picked option on the question. Options come from the
 * question's list when it has entries, otherwise from its four separate option fields. addOptions
 * rebuilds the buttons on each bind, restores the saved choice and writes a new choice back as a
 * one-based index string.
 */
package com.renrirel.knownuggetssdk.survey.viewholders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.modelClasses.QuestionItem;
import com.renrirel.knownuggetssdk.modelClasses.Typefaces;
import com.renrirel.knownuggetssdk.utils.Config;
import com.renrirel.knownuggetssdk.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class McqViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private TextView questionText;
    private RadioGroup optionGroup;


    public McqViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        optionGroup = itemView.findViewById(AppResources.Id.optionGroup);

        questionText = itemView.findViewById(AppResources.Id.mcqQuestion);
        questionText.setTypeface(Typefaces.get(itemView.getContext(), Config.FONT_REGULAR));
    }

    public void bind(final QuestionItem question) {
        questionText.setText((getAdapterPosition() + 1) + "." + question.getText());
        List<String> options;
        // A null or empty list falls back to the four fields; any field that is null or empty is
        // skipped later but still keeps its slot in the numbering.
        if (question.getOptions() != null && !question.getOptions().isEmpty()) {
            options = question.getOptions();
        } else {
            options = new ArrayList<>();
            options.add(question.getOption_1());
            options.add(question.getOption_2());
            options.add(question.getOption_3());
            options.add(question.getOption_4());
        }
        addOptions(question, options);

    }


    private void addOptions(final QuestionItem question, final List<String> options) {
        // Removes the buttons left from the last question this recycled holder showed.
        optionGroup.removeAllViews();
        // View ids are derived from the question position so they stay distinct per question
        int id_ = (getAdapterPosition() + 1) * 100;
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i) != null && !options.get(i).isEmpty()) {
                RadioButton button = new RadioButton(context);
                button.setId(id_++);
                button.setText(options.get(i));
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.sp2px(context.getResources(), 18));
                button.setTypeface(Typefaces.get(itemView.getContext(), Config.FONT_REGULAR));
                // With a saved choice of "2", only the second list entry is checked; with no saved
                // choice the buttons stay in their default unchecked state.
                if (question.getUserOptionIndex() != null && !question.getUserOptionIndex().isEmpty()) {
                    if (String.valueOf(i + 1).equals(question.getUserOptionIndex())) {
                        button.setChecked(true);
                    } else {
                        button.setChecked(false);
                    }
                }
                final int index = i;
                // Only a check is recorded; when the group switches buttons the old one fires with
                // false, but the newly checked button's own callback stores its index.
                button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            question.setUserOptionIndex(String.valueOf(index + 1));
                        }
                    }
                });
                // Adding an already checked button to a RadioGroup makes it the group's checked
                // button, which is how the saved choice shows up.
                optionGroup.addView(button);
            }
        }
    }
}
