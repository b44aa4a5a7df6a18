package com.renrirel.knownuggetssdk.modelClasses;

/**
 * A member entry under groups/<id>/members; the key is the member's user id.
 */
public class GroupChatMembers {

    private String key;

    public GroupChatMembers() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
