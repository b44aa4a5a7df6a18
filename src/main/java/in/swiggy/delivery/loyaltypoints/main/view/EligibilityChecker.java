package in.swiggy.delivery.loyaltypoints.main.view;

/**
 * Reports whether eligibility holds. Callers decide what happens on false.
 */
public interface EligibilityChecker {
    boolean isEligible();
}
