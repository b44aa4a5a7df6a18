/*
 * Builds the Retrofit call that fetches one referral's detail, typed as ReferralDetail in and
 * ReferralDetailResponse out on top of ApiViewModel.
 */
package in.swiggy.delivery.referral.detail.api;

import in.swiggy.delivery.api.ApiViewModel;
import in.swiggy.delivery.referral.detail.model.ReferralDetail;
import in.swiggy.delivery.referral.detail.model.ReferralDetailResponse;

import retrofit2.Call;

public class ReferralDetailApi extends ApiViewModel<ReferralDetail, ReferralDetailResponse> {

    public ReferralDetailApi(String endpointPath) {
        super(endpointPath);
    }

    @Override
    public Call<ReferralDetailResponse> createCall(ReferralDetail requestBody) {
        return getDeliveryService().getReferral(getAuthorization(), requestBody.getReferralId());
    }
}
