/*
 * Exposes two streams of referral data to the UI: the ReferralListApi result is republished on
 * rulesResult and the ReferralInviteApi result on contactResult. The constructor builds both APIs
 * with the same screen name and wires each API's result LiveData into its own MediatorLiveData.
 * Each emitted value is copied through unchanged. Callers observe through getRulesResult or
 * getContactResult and start fetches with loadRules or loadContact.
 */
package in.swiggy.delivery.referral.home.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.support.annotation.NonNull;

import in.swiggy.delivery.api.Resource;
import in.swiggy.delivery.referral.home.api.ReferralInviteApi;
import in.swiggy.delivery.referral.home.api.ReferralListApi;
import in.swiggy.delivery.referral.model.config.ReferralResponse;
import in.swiggy.delivery.referral.model.list.ReferralListResponse;
import in.swiggy.delivery.viewmodel.BaseViewModel;

public class ReferralHomeViewModel extends BaseViewModel {
    private MediatorLiveData<Resource<ReferralResponse>> contactResult;
    private MediatorLiveData<Resource<ReferralListResponse>> rulesResult;

    private ReferralListApi rulesRepository;
    private ReferralInviteApi contactRepository;

    /**
     * init() runs before the APIs are built. getScreenName is overridden to return a constant, so
     * calling it from the constructor is enough for both APIs to receive "referral-home".
     */
    public ReferralHomeViewModel() {
        init();
        rulesResult = new MediatorLiveData<>();
        contactResult = new MediatorLiveData<>();

        rulesRepository = new ReferralListApi(getScreenName());
        contactRepository = new ReferralInviteApi(getScreenName());

        // MediatorLiveData observes its sources only while it has an active observer, so API
        // results are relayed only once the UI subscribes.
        rulesResult.addSource(rulesRepository.getResult(), this::postRules);
        contactResult.addSource(contactRepository.getResult(), this::postContact);
    }

    /**
     * The raw Resource parameter lets this method act as the observer for a typed source. setValue
     * needs the main thread, and MediatorLiveData delivers source values there.
     */
    private void postRules(Resource resource) {
        rulesResult.setValue(resource);
    }

    private void postContact(Resource resource) {
        contactResult.setValue(resource);
    }

    @NonNull
    public LiveData<Resource<ReferralListResponse>> getRulesResult() {
        return rulesResult;
    }

    @NonNull
    public LiveData<Resource<ReferralResponse>> getContactResult() {
        return contactResult;
    }

    public void loadRules() {
        rulesRepository.load(null);
    }

    public void loadContact() {
        contactRepository.load(null);
    }

    @Override
    public String getScreenName() {
        return "referral-home";
    }
}
