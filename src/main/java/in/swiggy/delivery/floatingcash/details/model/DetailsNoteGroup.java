package in.swiggy.delivery.floatingcash.details.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The notes block of a channel's details: a header and the notes under it. Either may be null.
 */
public class DetailsNoteGroup {

    @SerializedName("header")
    private String header;

    @SerializedName("notesList")
    private List<DetailsNote> notesList;

    public String getHeader() {
        return header;
    }

    public List<DetailsNote> getNotesList() {
        return notesList;
    }
}
