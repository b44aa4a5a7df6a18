package in.swiggy.delivery.floatingcash.details.model;

import in.swiggy.delivery.floatingcash.model.FloatingCashModel;

/**
 * Logo row at the top of a channel's details; path is the image URL.
 */
public class DetailsTitle implements FloatingCashModel {

    private final String path;

    public DetailsTitle(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
