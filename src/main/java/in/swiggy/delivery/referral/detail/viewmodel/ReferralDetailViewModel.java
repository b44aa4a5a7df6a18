/*
 * Holds the state of the referral detail screen. detailResult is a MediatorLiveData fed from two
 * places: setReferralInfo wraps a local ReferralDetail as a result, and ReferralDetailApi's
 * results are forwarded by postResult. requestReferral sends whatever detail the current result
 * holds, so a seed must come first. referralInfo is a separate bindable field that only the
 * fragment writes.
 */
package in.swiggy.delivery.referral.detail.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.databinding.ObservableField;

import in.swiggy.delivery.api.Resource;
import in.swiggy.delivery.h.c.ApiResourceImpl;
import in.swiggy.delivery.referral.detail.api.ReferralDetailApi;
import in.swiggy.delivery.referral.detail.model.ReferralDetail;
import in.swiggy.delivery.referral.detail.model.ReferralDetailResponse;
import in.swiggy.delivery.viewmodel.BaseViewModel;

public class ReferralDetailViewModel extends BaseViewModel {

  private ObservableField<ReferralDetail> referralInfo = new ObservableField<>();
  private MediatorLiveData<Resource<ReferralDetailResponse>> detailResult;
  private ReferralDetailApi repository;


  public ReferralDetailViewModel() {
    init();
    detailResult = new MediatorLiveData<>();
    repository = new ReferralDetailApi(getScreenName());
    // setValue is used, so repository results must arrive on the main thread.
    detailResult.addSource(repository.getResult(), this::postResult);
  }

  private void postResult(final Resource resource) {
    detailResult.setValue(resource);
  }

  /**
   * This writes detailResult, not the referralInfo field.
   */
  public void setReferralInfo(final ReferralDetail referralInfo) {


    final ReferralDetailResponse response = new ReferralDetailResponse();
    response.setData(referralInfo);
    detailResult.setValue(new ApiResourceImpl<>(response));
  }


  public LiveData<Resource<ReferralDetailResponse>> getResult() {
    return this.detailResult;
  }

  public void requestReferral() {
    // This throws if no value has been set yet, and it sends null data if the latest repository
    // result carried none. That is why callers call setReferralInfo first.
    repository.load(detailResult.getValue().getData().getData());
  }

  public ObservableField<ReferralDetail> getReferralInfo() {
    return referralInfo;
  }

  @Override
  public String getScreenName() {
    return "referral-details";
  }
}
