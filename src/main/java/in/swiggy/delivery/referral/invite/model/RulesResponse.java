/*
 * Carries referral rules as IdName entries. RulesRequest builds it locally from resources, not
 * from a network reply.
 */
package in.swiggy.delivery.referral.invite.model;

import in.swiggy.delivery.data.pojo.BaseResponse;
import in.swiggy.delivery.referral.model.IdName;

import java.util.List;

public class RulesResponse extends BaseResponse {
    private List<IdName> rules;

    public List<IdName> getRules() {
        return rules;
    }

    public void setRules(List<IdName> rules) {
        this.rules = rules;
    }
}
