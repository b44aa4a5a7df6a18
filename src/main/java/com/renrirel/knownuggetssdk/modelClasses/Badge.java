package com.renrirel.knownuggetssdk.modelClasses;

/**
 * A badge record (badges/<id>).
 */
public class Badge {

    private String key;
    private String name;
    private String avatar;
    private int maxScore;
    private int myScore;

    public Badge() {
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

    public int getMaxScore() {
        return maxScore;
    }

    /** The signed-in user's score on this badge, as the badge request answers it. */
    public int getMyScore() {
        return myScore;
    }
}
