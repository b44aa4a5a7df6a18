package in.swiggy.delivery.floatingcash.details.model;

import com.google.gson.annotations.SerializedName;

import in.swiggy.delivery.floatingcash.model.FloatingCashModel;

/**
 * One note of a notes list, and also the row that shows all notes joined into one text.
 */
public class DetailsNote implements FloatingCashModel {

    @SerializedName("notesData")
    private String notesData;

    public String getNotesData() {
        return notesData;
    }

    public void setNotesData(String notesData) {
        this.notesData = notesData;
    }
}
