package com.renrirel.knownuggetssdk.modelClasses;

/**
 * One item of a checklist: its name and whether the user has ticked it.
 */
public class ChecklistItem {

    private String name;
    private boolean checked;

    public ChecklistItem() {
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
