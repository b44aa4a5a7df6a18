/*
 * Immutable FloatingCashModel wrapping a single text string that is set in the constructor and
 * never changed.
 */
package in.swiggy.delivery.loyaltypoints.config.model;

import in.swiggy.delivery.floatingcash.model.FloatingCashModel;

public class ConfigText implements FloatingCashModel {

    private final String text;

    public ConfigText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
