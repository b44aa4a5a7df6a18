package in.swiggy.delivery.floatingcash.channels.model;

import in.swiggy.delivery.floatingcash.model.FloatingCashModel;

/**
 * Title row placed before a channel group's channels. The group label is both the description
 * shown in the row and the title the channel list looks up for a channel.
 */
public class ChannelDescription implements FloatingCashModel {

    private final String description;

    public ChannelDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return description;
    }
}
