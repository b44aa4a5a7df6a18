package com.renrirel.knownuggetssdk.modelClasses;

import java.util.List;

/**
 * A checklist of the organization (checklists/&lt;key&gt;: name, type, organization and its items);
 * the key is the child key, set by the reader.
 */
public class Checklist {

    private String key;
    private String name;
    private String type;
    private String organization;
    private List<ChecklistItem> checklistItems;

    public Checklist() {
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public List<ChecklistItem> getChecklistItems() {
        return checklistItems;
    }
}
