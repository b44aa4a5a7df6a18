/*
 * Collects a referral applicant's details and runs three requests, copying each result into
 * LiveData the screen can observe. submitForm writes the fields into the bound form and loads
 * InviteRequest with it, which feeds referralInfo. sendInvite loads RulesRequest with no argument,
 * which feeds submitStatus. handleShareIntent passes an Intent to ContactPickRequest, which feeds
 * shareStatus. The constructor registers each request's result LiveData as a mediator source, so
 * each emission is copied into the matching field.
 */
package in.swiggy.delivery.referral.invite.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.content.Intent;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;

import in.swiggy.delivery.R;
import in.swiggy.delivery.api.Resource;
import in.swiggy.delivery.referral.invite.repository.ContactPickRequest;
import in.swiggy.delivery.referral.invite.repository.InviteRequest;
import in.swiggy.delivery.referral.invite.repository.RulesRequest;
import in.swiggy.delivery.referral.invite.model.InviteBody;
import in.swiggy.delivery.referral.invite.model.RulesResponse;
import in.swiggy.delivery.referral.invite.validator.IneligibleException;
import in.swiggy.delivery.viewmodel.BaseViewModel;

public class ReferralInviteViewModel extends BaseViewModel {

    /**
     * Created once and changed in place by submitForm, so InviteRequest gets the same InviteBody
     * instance on every submit unless the public field is replaced from outside.
     */
    public ObservableField<InviteBody> form = new ObservableField<>(new InviteBody());

    public MediatorLiveData<Resource<RulesResponse>> submitStatus;

    public MediatorLiveData<Resource<InviteBody>> shareStatus;

    private MediatorLiveData<Resource> referralInfo;

    private InviteRequest referralInfoLoader;

    private ContactPickRequest shareHandler;

    private RulesRequest inviteSubmitter;

    public ReferralInviteViewModel() {

        // The three requests are built only after init() has run, and ContactPickRequest and
        // RulesRequest are given context at that point.
        init();
        referralInfo = new MediatorLiveData<>();
        shareStatus = new MediatorLiveData<>();
        submitStatus = new MediatorLiveData<>();
        referralInfoLoader = new InviteRequest(getScreenName());
        shareHandler = new ContactPickRequest(getScreenName(), context);
        inviteSubmitter = new RulesRequest(getScreenName(), context);

        final ReferralInviteViewModel model = this;
        // Under LiveData rules a mediator observes its sources only while it has an active
        // observer, so results reach these fields only while the screen is observing them.
        referralInfo.addSource(referralInfoLoader.getResult(), status -> model.setReferralInfo(status));
        shareStatus.addSource(shareHandler.getResult(), status -> model.setShareStatus(status));
        submitStatus.addSource(inviteSubmitter.getResult(), status -> model.setSubmitStatus(status));
    }

    private void setReferralInfo(Resource status) {
        this.referralInfo.setValue(status);
    }

    private void setShareStatus(Resource status) {
        this.shareStatus.setValue(status);
    }

    private void setSubmitStatus(Resource status) {
        this.submitStatus.setValue(status);
    }

    @NonNull
    public LiveData<Resource> getReferralInfo() {
        return referralInfo;
    }

    /**
     * All four fields are overwritten before the load, so a retry with new values reuses the same
     * form object; the outcome arrives through referralInfo, not as a return value.
     */
    public void submitForm(String applicantName, String mobileNumber, String cityId, Long referralType) {
        form.get().setApplicantName(applicantName);
        form.get().setMobileNumber(mobileNumber);
        form.get().setCityId(cityId);
        form.get().setReferralType(referralType);
        referralInfoLoader.load(form.get());
    }

    public void sendInvite() {
        inviteSubmitter.load(null);
    }

    public void handleShareIntent(Intent intent) {
        shareHandler.load(intent);
    }

    /**
     * When the exception or its eligibility is null, the general error string is used; otherwise
     * the eligibility's own message is returned unchanged.
     */
    public String getErrorMessage(IneligibleException exception) {
        if (exception != null && exception.getEligibility() != null) {
            return exception.getEligibility().getMessage();
        } else {
            return context.getString(R.string.invite_referral_message_general_error);
        }
    }

    @Override
    public String getScreenName() {
        return "referral-invite";
    }
}
