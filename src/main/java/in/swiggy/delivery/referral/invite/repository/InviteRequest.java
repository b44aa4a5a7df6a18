/*
 * Validates and submits a referral invite, then turns the server's eligibility verdict into the
 * result. createCall stamps refId, runs the phone and name validators in fillRequest, and only
 * then builds the createReferral call, so a validation exception stops the request before it is
 * sent. postSuccess publishes the response only when the lead is eligible. Otherwise it publishes
 * the exception as an error resource.
 */
package in.swiggy.delivery.referral.invite.repository;

import in.swiggy.delivery.api.ApiViewModel;
import in.swiggy.delivery.h.c.ApiResourceImpl;
import in.swiggy.delivery.referral.invite.model.InviteBody;
import in.swiggy.delivery.referral.invite.model.InviteResponse;
import in.swiggy.delivery.referral.invite.validator.EligibilityValidator;
import in.swiggy.delivery.referral.invite.validator.IneligibleException;
import in.swiggy.delivery.validation.NameValidator;
import in.swiggy.delivery.validation.PhoneValidator;

import retrofit2.Call;

public class InviteRequest extends ApiViewModel<InviteBody, InviteResponse> {
    private PhoneValidator eligibility = new PhoneValidator();
    private NameValidator inviteService = new NameValidator();
    private EligibilityValidator eligibilityValidator = new EligibilityValidator();

    public InviteRequest(String screenName) {
        super(screenName);
    }

    /**
     * Any exception from either validator propagates out of createCall.
     */
    private void fillRequest(InviteBody body) {
        eligibility.validatePhone(body.getMobileNumber());
        inviteService.validate(body.getApplicantName());
    }

    @Override
    public Call<InviteResponse> createCall(InviteBody body) throws Exception {
        // refId is parsed from the endpoint's base URL string. Long.valueOf throws
        // NumberFormatException if that string is not numeric.
        body.setRefId(Long.valueOf(getEndpoint().getBaseUrl()));
        fillRequest(body);
        return getDeliveryService().createReferral(getAuthorization(), body);
    }

    @Override
    public void postSuccess(InviteResponse response) {
        // If data is absent, getData() returns null and the chained call throws
        // NullPointerException. The second catch publishes that as an error, just as the first
        // publishes an ineligible verdict.
        try {
            eligibilityValidator.validate(response.getData().getLeadEligibility());
            getResult().setValue(new ApiResourceImpl<>(response));
        } catch (IneligibleException e) {
            getResult().setValue(new ApiResourceImpl<>(e));
        } catch (Exception e) {
            getResult().setValue(new ApiResourceImpl<>(e));
        }
    }
}
