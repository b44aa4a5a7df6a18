/*
 * Holds the referral config Resource for the screens sharing this view model and resolves city
 * names from it. No mediator source is added here, so the value changes only through
 * setConfigResource.
 */
package in.swiggy.delivery.referral.viewmodel;

import android.arch.lifecycle.MediatorLiveData;
import android.support.annotation.NonNull;

import in.swiggy.delivery.api.Resource;
import in.swiggy.delivery.referral.model.City;
import in.swiggy.delivery.referral.model.config.ReferralResponse;
import in.swiggy.delivery.viewmodel.BaseViewModel;

public class ReferralViewModel extends BaseViewModel {
    private MediatorLiveData<Resource<ReferralResponse>> configResource;

    public ReferralViewModel() {
        init();
        configResource = new MediatorLiveData<>();
    }

    /**
     * Precondition: a Resource must already have been set, because getConfigResource() is
     * dereferenced without a check.
     */
    @NonNull
    public ReferralResponse getConfig() {
        return getConfigResource().getData();
    }

    public Resource<ReferralResponse> getConfigResource() {
        return configResource.getValue();
    }

    public void setConfigResource(Resource<ReferralResponse> intermediate) {
        this.configResource.setValue(intermediate);
    }

    /**
     * cityId is parsed with Integer.valueOf, so a non-numeric id throws NumberFormatException. For
     * "12", the result is the name of the first city whose id equals 12, and an id with no match
     * returns "".
     */
    public String getOptionLabel(String cityId) {
        for (City city : getConfig().getData().getCities()) {
            if (Integer.valueOf(cityId).equals(city.getCityId())) {
                return city.getCityName();
            }
        }
        return "";
    }

    @Override
    public String getScreenName() {
        return "referral-home";
    }
}
