// Stand-in for the app's backend (de-api host), written for this project: the partner's profile, photo and insurance card.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * GET /api/delivery_boy/profile answers the partner's profile from the data file's "profiles"
 * section, with the name and phone that sign-in knows and the bank details on file ("legal"
 * section). The photo (a PNG kept as base64) is served at /api/delivery_boy/photo/&lt;id&gt;.png, whose
 * URL the partner's config carries as "image_url" (withPhoto); the insurance card is a small PDF
 * served at /api/delivery_boy/insurance_card/&lt;id&gt;.pdf, named by the profile's "insuranceUrl".
 * Both files are fetched without the session header, as image loaders and DownloadManager do.
 */
final class Profile {

    private Profile() {
    }

    static void register(Backend backend) {
        JsonObject profiles = profiles(backend.getState());
        backend.route("GET", "/api/delivery_boy/profile", true, Profile::profile);
        for (String id : profiles.keySet()) {
            JsonObject profile = Json.object(profiles, id);
            if (profile.has("photo")) {
                byte[] png = Base64.getDecoder().decode(Json.string(profile, "photo", ""));
                backend.route("GET", photoPath(id), false, request -> Reply.file("image/png", png));
            }
            if (profile.has("insuranceCard")) {
                byte[] pdf = pdf(Json.string(profile, "insuranceCard", ""));
                backend.route("GET", cardPath(id), false, request -> Reply.file("application/pdf", pdf));
            }
        }
    }

    /**
     * The config that sign-in hands the app, with "image_url" pointing at the partner's photo
     * here, or empty (the app then forgets an earlier one) when there is none.
     */
    static JsonObject withPhoto(ApiExchange request, Partner partner, JsonObject config) {
        boolean hasPhoto = Json.object(profiles(request.state), partner.id).has("photo");
        config.addProperty("image_url", hasPhoto ? base(request) + photoPath(partner.id) : "");
        return config;
    }

    static Reply profile(ApiExchange request) {
        Partner partner = request.session().partner;
        JsonObject profile = Json.object(profiles(request.state), partner.id);
        JsonObject work = new JsonObject();
        work.addProperty("name", partner.name);
        work.addProperty("mobile", partner.phone);
        for (String key : new String[] {"altMobile", "reportingZone", "fleetManager", "fleetNumber", "email", "deJoiningDate"}) {
            work.addProperty(key, Json.string(profile, key, null));
        }
        work.add("serviceZones", profile.has("serviceZones") ? profile.get("serviceZones").deepCopy() : null);
        JsonObject emergency = new JsonObject();
        emergency.addProperty("emergencyNumber", Json.string(profile, "emergencyNumber", null));
        emergency.addProperty("bloodGroup", Json.string(profile, "bloodGroup", null));
        JsonElement legal = request.state.section("legal");
        JsonObject data = new JsonObject();
        data.add("deProfileInfo", work);
        data.add("deEmergencyInformation", emergency);
        data.add("bankDetails", Json.object(Json.object(legal == null ? null : legal.getAsJsonObject(), "bankDetails"), partner.id));
        data.addProperty("floatingCash", Json.string(profile, "floatingCash", null));
        data.addProperty("deFloatingCashLimit", Json.string(profile, "deFloatingCashLimit", null));
        data.addProperty("insuranceUrl", profile.has("insuranceCard") ? base(request) + cardPath(partner.id) : null);
        return Reply.ok("OK", data);
    }

    private static JsonObject profiles(BackendState state) {
        JsonElement section = state.section("profiles");
        return section != null && section.isJsonObject() ? section.getAsJsonObject() : new JsonObject();
    }

    private static String base(ApiExchange request) {
        return "http://" + request.header("Host");
    }

    private static String photoPath(String id) {
        return "/api/delivery_boy/photo/" + id + ".png";
    }

    private static String cardPath(String id) {
        return "/api/delivery_boy/insurance_card/" + id + ".pdf";
    }

    /** A one-page PDF with the line of text. */
    private static byte[] pdf(String text) {
        String stream = "BT /F1 12 Tf 40 800 Td (" + text.replace("(", "[").replace(")", "]") + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1)
                .append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
