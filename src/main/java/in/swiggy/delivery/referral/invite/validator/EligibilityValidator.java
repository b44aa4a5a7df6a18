/*
 * Throws IneligibleException when the eligibility is absent or its flag is false. The exception
 * carries the Eligibility, possibly null, so callers can read its message.
 */
package in.swiggy.delivery.referral.invite.validator;

import in.swiggy.delivery.referral.invite.model.Eligibility;
import in.swiggy.delivery.validation.Validator;
import in.swiggy.delivery.validation.exception.ValidationException;

public class EligibilityValidator extends Validator<Eligibility> {
    public void validate(Eligibility eligibility) throws ValidationException {
        if (eligibility == null || !eligibility.getEligible()) {
            throw new IneligibleException(eligibility);
        }
    }
}
