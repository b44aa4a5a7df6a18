/*
 * Gson model holding the single "redirectUrl" string from a redirect payload.
 */
package in.swiggy.delivery.loyaltypoints.redirect.model;

import com.google.gson.annotations.SerializedName;

public class RedirectData {

    @SerializedName("redirectUrl")
    private String redirectUrl;

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
