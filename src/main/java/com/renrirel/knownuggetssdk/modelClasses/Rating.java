/*
 * Holds the rating scale of an NPS question: the lowest and highest values a rating can take and
 * the text label shown at each end of the scale.
 */
package com.renrirel.knownuggetssdk.modelClasses;

import java.io.Serializable;

/**
 * The rating scale of an NPS question (QuestionItem.rating).
 */
public class Rating implements Serializable {

    private int minRating;
    private int maxRating;
    private String labelMinRating;
    private String labelMaxRating;

    public Rating() {
    }

    public int getMinRating() {
        return minRating;
    }

    public int getMaxRating() {
        return maxRating;
    }

    public String getLabelMinRating() {
        return labelMinRating;
    }

    public String getLabelMaxRating() {
        return labelMaxRating;
    }
}
