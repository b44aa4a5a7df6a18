package com.renrirel.knownuggetssdk.modelClasses;

/**
 * A user as a row of the share lists, with whether it is picked.
 */
public class userObject {

    private User user;
    private boolean selected;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
