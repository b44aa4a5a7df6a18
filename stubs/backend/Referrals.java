// Stand-in for the app's backend (de-api host), written for this project: referrals.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The referral programme of the data file's "referrals" section: its message, cities and referral
 * types, each partner's home city, and the referrals already made. A partner invites someone by
 * name, ten-digit mobile number and city; the lead is refused (answered with an eligibility of
 * false and the reason) when the number is already referred by anyone or belongs to a partner.
 * An accepted lead becomes a referral of the inviting partner, listed newest first.
 */
final class Referrals {

    private final JsonObject programme;
    private final Map<String, Integer> partnerCity = new LinkedHashMap<>();
    private final List<String> partnerPhones = new ArrayList<>();
    private final List<JsonObject> referrals = new ArrayList<>();
    private int lastId;

    private Referrals(BackendState state) {
        JsonElement seed = state.section("referrals");
        JsonObject section = seed == null ? new JsonObject() : seed.getAsJsonObject();
        programme = new JsonObject();
        programme.addProperty("referralMessage", Json.string(section, "message", ""));
        programme.add("cityList", section.has("cities") ? section.get("cities") : new JsonArray());
        programme.add("referralType", section.has("types") ? section.get("types") : new JsonArray());
        for (Map.Entry<String, JsonElement> city : Json.object(section, "partnerCity").entrySet()) {
            partnerCity.put(city.getKey(), city.getValue().getAsInt());
        }
        JsonElement partners = state.section("partners");
        for (JsonElement partner : partners == null ? new JsonArray() : partners.getAsJsonArray()) {
            partnerPhones.add(tenDigits(Json.string(partner.getAsJsonObject(), "phone", "")));
        }
        long now = state.now();
        JsonElement made = section.get("made");
        for (JsonElement record : made == null ? new JsonArray() : made.getAsJsonArray()) {
            JsonObject r = record.getAsJsonObject();
            long invitedAt = now - Json.integer(r, "invitedDaysAgo", 0) * 86_400_000L;
            long updatedAt = now - Json.integer(r, "updatedDaysAgo", 0) * 86_400_000L;
            add(Json.string(r, "refId", ""), Json.string(r, "applicantName", ""), Json.string(r, "mobileNumber", ""),
                    Json.string(r, "cityId", ""), Json.string(r, "status", "Invited"), Json.string(r, "message", ""),
                    invitedAt, updatedAt);
        }
    }

    static void register(Backend backend) {
        Referrals referrals = new Referrals(backend.getState());
        backend.route("GET", "/api/referral/getReferralConfig", true, referrals::config);
        backend.route("GET", "/api/referral/getReferralList", true, referrals::list);
        backend.route("GET", "/api/referral/getReferral", true, referrals::detail);
        backend.route("POST", "/api/referral/createReferral", true, referrals::create);
    }

    /**
     * GET getReferralConfig?deId: the programme, with the partner's home city as "deCity".
     */
    Reply config(ApiExchange request) {
        Reply wrongPartner = checkPartner(request, "deId");
        if (wrongPartner != null) {
            return wrongPartner;
        }
        JsonObject data = programme.deepCopy();
        Integer city = partnerCity.get(request.session().partner.id);
        if (city != null) {
            data.addProperty("deCity", city);
        }
        return Reply.ok("OK", data);
    }

    /**
     * GET getReferralList?refId: the partner's referrals, newest first.
     */
    synchronized Reply list(ApiExchange request) {
        Reply wrongPartner = checkPartner(request, "refId");
        if (wrongPartner != null) {
            return wrongPartner;
        }
        JsonArray list = new JsonArray();
        for (int i = referrals.size() - 1; i >= 0; i--) {
            if (referrals.get(i).get("refId").getAsString().equals(request.session().partner.id)) {
                list.add(withoutRefId(referrals.get(i)));
            }
        }
        JsonObject data = new JsonObject();
        data.add("referralList", list);
        return Reply.ok("OK", data);
    }

    /**
     * GET getReferral?id: one of the partner's referrals.
     */
    synchronized Reply detail(ApiExchange request) {
        String id = request.param("id");
        for (JsonObject referral : referrals) {
            if (referral.get("referralId").getAsString().equals(id)
                    && referral.get("refId").getAsString().equals(request.session().partner.id)) {
                return Reply.ok("OK", withoutRefId(referral));
            }
        }
        return Reply.error(404, Reply.NOT_FOUND, "No referral " + id);
    }

    /**
     * POST createReferral, a JSON InviteBody: cityId, applicantName, mobileNumber, referralType,
     * refId. Answers data.leadEligibility {isEligible, message}.
     */
    synchronized Reply create(ApiExchange request) {
        JsonObject body = Json.GSON.fromJson(request.body(), JsonObject.class);
        String name = Json.string(body, "applicantName", "").trim();
        String mobile = Json.string(body, "mobileNumber", "").trim();
        String cityId = Json.string(body, "cityId", "");
        String refId = Json.string(body, "refId", request.session().partner.id);
        if (!refId.equals(request.session().partner.id)) {
            return Reply.error(403, "403", "Referrals can only be made for yourself");
        }
        if (name.isEmpty() || !mobile.matches("[6-9][0-9]{9}")) {
            return Reply.error(400, SignIn.MISSING_FIELD, "A name and a ten-digit mobile number are required");
        }
        if (!has(programme.getAsJsonArray("cityList"), cityId)
                || !has(programme.getAsJsonArray("referralType"), Json.string(body, "referralType", ""))) {
            return Reply.error(400, SignIn.MISSING_FIELD, "Unknown city or referral type");
        }
        String refusal = null;
        if (partnerPhones.contains(mobile)) {
            refusal = mobile + " already belongs to a delivery partner";
        }
        for (JsonObject referral : referrals) {
            if (referral.get("mobileNumber").getAsString().equals(mobile)) {
                refusal = mobile + " has already been referred";
            }
        }
        JsonObject eligibility = new JsonObject();
        eligibility.addProperty("isEligible", refusal == null);
        if (refusal == null) {
            long now = request.state.now();
            JsonObject referral = add(refId, name, mobile, cityId, "Invited",
                    "Invited by " + request.session().partner.name, now, now);
            eligibility.addProperty("message", "Invite sent to " + name);
            Backend.log("DE " + refId + " referred " + name + " (" + mobile + "), referral " + referral.get("referralId"));
        } else {
            eligibility.addProperty("message", refusal);
        }
        JsonObject data = new JsonObject();
        data.add("leadEligibility", eligibility);
        return Reply.ok(refusal == null ? "Referral created" : "Lead not eligible", data);
    }

    private JsonObject add(String refId, String name, String mobile, String cityId, String status, String message,
            long invitedAt, long updatedAt) {
        JsonObject referral = new JsonObject();
        referral.addProperty("referralId", ++lastId);
        referral.addProperty("refId", refId);
        referral.addProperty("applicantName", name);
        referral.addProperty("mobileNumber", mobile);
        referral.addProperty("cityId", cityId);
        referral.addProperty("status", status);
        referral.addProperty("message", message);
        referral.addProperty("invitedAt", String.valueOf(invitedAt));
        referral.addProperty("updatedAt", String.valueOf(updatedAt));
        referrals.add(referral);
        return referral;
    }

    /** 403 when the id the app names is not the signed-in partner's; an absent id means theirs. */
    private static Reply checkPartner(ApiExchange request, String param) {
        String id = request.param(param);
        if (id != null && !id.equals(request.session().partner.id)) {
            return Reply.error(403, "403", "Not your referrals");
        }
        return null;
    }

    private static boolean has(JsonArray options, String id) {
        for (JsonElement option : options) {
            if (Json.string(option.getAsJsonObject(), "id", "").equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject withoutRefId(JsonObject referral) {
        JsonObject copy = referral.deepCopy();
        copy.remove("refId");
        return copy;
    }

    private static String tenDigits(String phone) {
        String digits = phone.replaceAll("[^0-9]", "");
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }
}
