package in.swiggy.delivery.floatingcash.details.model;

import com.google.gson.annotations.SerializedName;

import in.swiggy.delivery.floatingcash.model.FloatingCashModel;

/**
 * One deposit step, shown as a row. The position is not part of the response: the details view
 * model numbers the steps from 1.
 */
public class StepItem implements FloatingCashModel {

    private int position;

    @SerializedName("text")
    private String text;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getText() {
        return text;
    }
}
