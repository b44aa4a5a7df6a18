/*
 * Defines, for the ApiViewModel base, the Retrofit call that requests the referral configuration
 * as a ReferralResponse.
 */
package in.swiggy.delivery.referral.home.api;

import retrofit2.Call;

import in.swiggy.delivery.api.ApiViewModel;
import in.swiggy.delivery.referral.model.config.ReferralResponse;

public class ReferralInviteApi extends ApiViewModel<Object, ReferralResponse> {

    public ReferralInviteApi(String screenName) {
        super(screenName);
    }

    @Override
    public Call<ReferralResponse> createCall(Object data) {
        // The data argument is unused. The request uses only the authorization value and the
        // endpoint's base URL parsed as a long.
        return getDeliveryService().getReferralConfig(getAuthorization(), Long.valueOf(getEndpoint().getBaseUrl()));
    }
}
