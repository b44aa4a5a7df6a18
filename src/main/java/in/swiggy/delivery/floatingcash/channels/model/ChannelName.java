package in.swiggy.delivery.floatingcash.channels.model;

import in.swiggy.delivery.floatingcash.model.FloatingCashModel;

/**
 * Header row at the top of the channel list; holds the text it was built with.
 */
public class ChannelName implements FloatingCashModel {

    private final String text;

    public ChannelName(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
