/*
 * Validation failure that keeps the rejected Eligibility, which may be null, so the UI can build
 * its error text from it.
 */
package in.swiggy.delivery.referral.invite.validator;

import in.swiggy.delivery.referral.invite.model.Eligibility;
import in.swiggy.delivery.validation.exception.ValidationException;

public class IneligibleException extends ValidationException {
    private final Eligibility eligibility;

    public IneligibleException(Eligibility eligibility) {
        this.eligibility = eligibility;
    }

    public Eligibility getEligibility() {
        return eligibility;
    }
}
