/*
 * Holds one question: its text, its choices in two forms (an options list and four fixed option
 * fields), the expected answer, a scored flag and a type. It also holds the user's response in
 * userOptions, userOptionIndex, userAnswer, userRating and a Rating. equals and hashCode cover
 * only the question-side fields, so recording an answer never changes equality or hash. The full
 * constructor sets only the question side; userOptions starts as an empty list and the other
 * response fields start null.
 */
package com.renrirel.knownuggetssdk.modelClasses;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionItem implements Serializable {
    /**
     * Unlike the string fields, options has no initial value and is null until set.
     */
    public List<String> options;
    public String text = "";
    public String option_1 = "";
    public String option_2 = "";
    public String option_3 = "";
    public String option_4 = "";
    public String answer = "";
    public boolean scored = false;
    public String type = "";
    /**
     * Declared as ArrayList, so setUserOptions accepts an ArrayList rather than any List.
     */
    private ArrayList<String> userOptions = new ArrayList<>();
    /**
     * Starts null, and neither constructor assigns it.
     */
    private Rating rating;
    /**
     * Held as a String rather than an int, so an index such as 2 is stored as "2".
     */
    private String userOptionIndex;
    private String userAnswer;
    private String userRating;

    public QuestionItem() {
    }

    /**
     * The options list and option_1 to option_4 are assigned independently; nothing here checks
     * that they agree.
     */
    public QuestionItem(String text, List<String> options, String option_1,
                        String option_2, String option_3, String option_4,
                        String answer, boolean scored, String type) {

        this.text = text;
        this.options = options;
        this.option_1 = option_1;
        this.option_2 = option_2;
        this.option_3 = option_3;
        this.option_4 = option_4;
        this.answer = answer;
        this.scored = scored;
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public List<String> getOptions() {
        return options;
    }

    public String getOption_1() {
        return option_1;
    }

    public String getOption_2() {
        return option_2;
    }

    public String getOption_3() {
        return option_3;
    }

    public String getOption_4() {
        return option_4;
    }

    public String getAnswer() {
        return answer;
    }

    public boolean isScored() {
        return scored;
    }

    public String getType() {
        return type;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public void setOption_1(String option_1) {
        this.option_1 = option_1;
    }

    public void setOption_2(String option_2) {
        this.option_2 = option_2;
    }

    public void setOption_3(String option_3) {
        this.option_3 = option_3;
    }

    public void setOption_4(String option_4) {
        this.option_4 = option_4;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setScored(boolean scored) {
        this.scored = scored;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the stored list itself, so adding to it records selections on this question
     * directly.
     */
    public ArrayList<String> getUserOptions() {
        return userOptions;
    }

    public void setUserOptions(ArrayList<String> userOptions) {
        this.userOptions = userOptions;
    }

    public Rating getRating() {
        return rating;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public String getUserRating() {
        return userRating;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public void setUserRating(String userRating) {
        this.userRating = userRating;
    }

    public String getUserOptionIndex() {
        return userOptionIndex;
    }

    public void setUserOptionIndex(String userOptionIndex) {
        this.userOptionIndex = userOptionIndex;
    }

    /**
     * Compares scored, text, options, the four option fields, answer and type; response fields are
     * ignored, so a question answered "B" equals the same question left unanswered.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        QuestionItem that = (QuestionItem) o;

        if (scored != that.scored) return false;
        if (text != null ? !text.equals(that.text) : that.text != null) return false;
        // List.equals is order-sensitive, so options ["x","y"] and ["y","x"] make two questions
        // unequal.
        if (options != null ? !options.equals(that.options) : that.options != null) return false;
        if (option_1 != null ? !option_1.equals(that.option_1) : that.option_1 != null)
            return false;
        if (option_2 != null ? !option_2.equals(that.option_2) : that.option_2 != null)
            return false;
        if (option_3 != null ? !option_3.equals(that.option_3) : that.option_3 != null)
            return false;
        if (option_4 != null ? !option_4.equals(that.option_4) : that.option_4 != null)
            return false;
        if (answer != null ? !answer.equals(that.answer) : that.answer != null) return false;
        return type != null ? type.equals(that.type) : that.type == null;

    }

    /**
     * Reads the same nine fields as equals, though it mixes scored after answer rather than first;
     * since both use the same set, equal questions still hash alike.
     */
    @Override
    public int hashCode() {
        int result = text != null ? text.hashCode() : 0;
        result = 31 * result + (options != null ? options.hashCode() : 0);
        result = 31 * result + (option_1 != null ? option_1.hashCode() : 0);
        result = 31 * result + (option_2 != null ? option_2.hashCode() : 0);
        result = 31 * result + (option_3 != null ? option_3.hashCode() : 0);
        result = 31 * result + (option_4 != null ? option_4.hashCode() : 0);
        result = 31 * result + (answer != null ? answer.hashCode() : 0);
        result = 31 * result + (scored ? 1 : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }
}
