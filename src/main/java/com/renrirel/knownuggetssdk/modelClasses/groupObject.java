package com.renrirel.knownuggetssdk.modelClasses;

/**
 * A group as a row of the share lists, with whether it is picked.
 */
public class groupObject {

    private Group groupName;
    private boolean selected;

    public Group getGroupName() {
        return groupName;
    }

    public void setGroupName(Group groupName) {
        this.groupName = groupName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
