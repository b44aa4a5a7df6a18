package com.renrirel.knownuggetssdk.modelClasses;

import java.io.Serializable;

/**
 * The rating scale of an NPS question (QuestionItem.rating).
 */
public class Rating implements Serializable {

    public Rating() {
    }
}
