/*
 * Defines, for the ApiViewModel base, the Retrofit call that requests the partner's referral list
 * as a ReferralListResponse.
 */
package in.swiggy.delivery.referral.home.api;

import retrofit2.Call;

import in.swiggy.delivery.api.ApiViewModel;
import in.swiggy.delivery.referral.model.list.ReferralListResponse;

public class ReferralListApi extends ApiViewModel<Object, ReferralListResponse> {

  public ReferralListApi(final String screenName) {
    super(screenName);
  }

  @Override
  public Call<ReferralListResponse> createCall(final Object data) {
    // The data argument is unused. The request is built like the configuration call, from
    // authorization and the base URL parsed as a long.
    return getDeliveryService().getReferralList(getAuthorization(), Long.valueOf(getEndpoint().getBaseUrl()));
  }
}
