/*
 * Serializable pair of a title and a subtitle. Both are set by the constructor and exposed only
 * through getters, with no setters to change them.
 */
package in.swiggy.delivery.loyaltypoints.main.model;

import java.io.Serializable;

public class LoyaltyPair implements Serializable {

    private String title;
    private String subtitle;

    public LoyaltyPair(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }
}
