package in.swiggy.delivery.floatingcash.details.model;

import in.swiggy.delivery.floatingcash.model.FloatingCashModel;

/**
 * Header row shown above a note row.
 */
public class DetailsText implements FloatingCashModel {

    private final String text;

    public DetailsText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
