/*
 * Serves the referral rules from the referral_rules string array through the ApiViewModel
 * pipeline, so the UI consumes them like any network result. createCall ignores its argument and
 * returns a ProvidedCall, which calls get(). get() in turn builds the list in getConfig. Retries
 * are turned off in the constructor.
 */
package in.swiggy.delivery.referral.invite.repository;

import android.content.Context;

import in.swiggy.delivery.R;
import in.swiggy.delivery.api.ApiViewModel;
import in.swiggy.delivery.api.ProvidedCall;
import in.swiggy.delivery.referral.invite.model.RulesResponse;
import in.swiggy.delivery.referral.model.IdName;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class RulesRequest extends ApiViewModel<Object, RulesResponse>
        implements ProvidedCall.Provider {
    private final ProvidedCall callFactory = new ProvidedCall<>(this);
    private Context context;

    public RulesRequest(String screenName, Context context) {
        super(screenName);
        this.context = context;
        getRetryConfig().setRetryEnabled(false);
    }

    @Override
    public Object get() {
        return getConfig();
    }

    @Override
    public Call<RulesResponse> createCall(Object body) throws IOException {
        return callFactory;
    }

    // Builds the numbered rule list from the string array resource
    public RulesResponse getConfig() {
        String[] res = context.getResources().getStringArray(R.array.referral_rules);
        List<IdName> list = new ArrayList<>();
        // Ids start at 1 and follow resource order, so a three-item array yields ids 1, 2 and 3.
        // An empty array yields an empty list.
        int i = 1;
        for (String item : res) {
            list.add(new IdName(i, item));
            i++;
        }
        RulesResponse response = new RulesResponse();
        response.setRules(list);
        return response;
    }
}
