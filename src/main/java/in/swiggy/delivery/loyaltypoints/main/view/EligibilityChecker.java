package in.swiggy.delivery.loyaltypoints.main.view;

/**
 * Offers a back press to the implementer; true means it handled it. Callers decide what happens on
 * false.
 */
public interface EligibilityChecker {
    boolean handleBackPress();
}
