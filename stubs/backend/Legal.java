// Stand-in for the app's backend (de-api host), written for this project: contracts and bank details.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The contracts of the data file's "legal" section are served as pages at
 * /legal/&lt;type&gt;/&lt;version&gt;.html; get_contract_urls names the current page of each. A partner
 * accepts a contract with update_signed_contract?contract_type=&lt;type&gt;&amp;path=&lt;the page's URL&gt;;
 * once every contract is accepted the partner's legal flag (what sign-in's start_duty says) turns
 * true. contract_type=bank_details confirms the bank details on file (bank_details), which turns
 * the partner's bank flag (updated_bank_details) true. A partner whose legal flag was already true
 * has accepted every contract.
 */
final class Legal {

    static final String BANK_DETAILS = "bank_details";
    /** The contract type, the document or the bank details are missing or unknown. */
    static final String REFUSED = "1";

    private final JsonObject contracts;
    private final JsonObject bankDetails;
    private final Map<String, Set<String>> accepted = new HashMap<>();

    private Legal(JsonObject data) {
        this.contracts = Json.object(data, "contracts");
        this.bankDetails = Json.object(data, "bankDetails");
    }

    static void register(Backend backend) {
        JsonElement section = backend.getState().section("legal");
        Legal legal = new Legal(section == null ? new JsonObject() : section.getAsJsonObject());
        backend.route("GET", "/api/delivery_boy/get_contract_urls", true, legal::contractUrls);
        backend.route("POST", "/api/delivery_boy/update_signed_contract", true, legal::sign);
        backend.route("GET", "/api/delivery_boy/bank_details", true, legal::bankDetails);
        for (String type : legal.contracts.keySet()) {
            backend.route("GET", legal.pagePath(type), false, request -> legal.page(type));
        }
    }

    /** The bank details on file for the partner, or null. */
    private JsonObject bankDetailsOf(Partner partner) {
        JsonElement details = bankDetails.get(partner.id);
        return details != null && details.isJsonObject() ? details.getAsJsonObject().deepCopy() : null;
    }

    private String pagePath(String type) {
        return "/legal/" + type + "/" + Json.string(Json.object(contracts, type), "version", "1") + ".html";
    }

    Reply contractUrls(ApiExchange request) {
        JsonObject urls = new JsonObject();
        for (String type : contracts.keySet()) {
            urls.addProperty(type, "http://" + request.header("Host") + pagePath(type));
        }
        return Reply.ok("OK", urls);
    }

    Reply page(String type) {
        JsonObject contract = Json.object(contracts, type);
        String html = "<html><body><h1>" + Json.string(contract, "title", type) + "</h1><p>"
                + Json.string(contract, "text", "") + "</p></body></html>";
        return Reply.file("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    Reply sign(ApiExchange request) {
        Partner partner = request.session().partner;
        String type = request.param("contract_type");
        if (BANK_DETAILS.equals(type)) {
            if (bankDetailsOf(partner) == null) {
                return Reply.error(400, REFUSED, "No bank details on file. Please contact the hub");
            }
            partner.setBankDetailsUpdated(true);
            return Reply.ok("Bank details confirmed", "bank_details");
        }
        if (type == null || !contracts.has(type)) {
            return Reply.error(400, REFUSED, "Unknown contract: " + type);
        }
        String path = request.param("path");
        if (path == null || !path.endsWith(pagePath(type))) {
            return Reply.error(400, REFUSED, "This is not the current " + type + " document. Please open it again");
        }
        synchronized (this) {
            Set<String> done = acceptedBy(partner);
            done.add(type);
            if (done.containsAll(contracts.keySet())) {
                partner.setLegalAccepted(true);
            }
        }
        return Reply.ok("Contract accepted", type);
    }

    Reply bankDetails(ApiExchange request) {
        JsonObject details = bankDetailsOf(request.session().partner);
        if (details == null) {
            return Reply.error(404, REFUSED, "No bank details on file. Please contact the hub");
        }
        return Reply.ok("OK", details);
    }

    private Set<String> acceptedBy(Partner partner) {
        return accepted.computeIfAbsent(partner.id,
                id -> partner.isLegalAccepted() ? new HashSet<>(contracts.keySet()) : new HashSet<>());
    }
}
