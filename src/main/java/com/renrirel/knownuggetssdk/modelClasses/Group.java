package com.renrirel.knownuggetssdk.modelClasses;

import java.util.List;

/**
 * A group of the organization; its member ids are the keys under "members", set by the reader.
 */
public class Group {

    private String key;
    private String name;
    private String avatar;
    private List<String> memberIds;

    public Group() {
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public List<String> getMemberIds() {
        return memberIds;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMemberIds(List<String> memberIds) {
        this.memberIds = memberIds;
    }
}
