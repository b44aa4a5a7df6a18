package in.swiggy.delivery.floatingcash.details.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data block of the details response: the channel's logo URL, optional notes and the deposit
 * steps. Any of them may be null.
 */
public class DetailsData {

    @SerializedName("logo")
    private String logo;

    @SerializedName("notes")
    private DetailsNoteGroup notes;

    @SerializedName("steps")
    private List<StepItem> steps;

    public String getLogo() {
        return logo;
    }

    public DetailsNoteGroup getNotes() {
        return notes;
    }

    public List<StepItem> getSteps() {
        return steps;
    }
}
