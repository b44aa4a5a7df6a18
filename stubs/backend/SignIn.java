// Stand-in for the app's backend (de-api, de-incentive and kiosk hosts), written for this project: sign-in.
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sign-in: the login call sends an OTP by SMS to a known employee id, the OTP call checks it and
 * opens a session whose token and config the app stores, and get-config gives a signed-in app
 * its config again. Login and OTP carry no Authorization header; their fields come form-encoded
 * (@FieldMap): login "id", "version", "play_services"; OTP "id", "otp", "version" and what the
 * device tells about itself.
 */
final class SignIn {

    /** A required field is missing. */
    static final String MISSING_FIELD = "1";
    /** No partner has this employee id. */
    static final String UNKNOWN_ID = "2";
    /** The OTP typed is not the one sent. */
    static final String WRONG_OTP = "3";
    /** No OTP is waiting: never asked for, used, out of tries or run out. */
    static final String NO_OTP = "4";
    /** The app is older than the data file's minimum; the login screen then asks for an update. */
    static final String UPDATE_APP = "5";

    private SignIn() {
    }

    static void register(Backend backend) {
        backend.route("POST", "/api/delivery_boy/login", false, SignIn::login);
        backend.route("POST", "/api/delivery_boy/otp", false, SignIn::otp);
        backend.route("POST", "/api/delivery_boy/get-config", true, SignIn::getConfig);
    }

    /**
     * POST /api/delivery_boy/login (also the OTP screen's resend): a new OTP for a known id,
     * answered with where it went ("data") and the sending's "tid".
     */
    static Reply login(ApiExchange request) {
        String id = request.param("id");
        if (id == null) {
            return Reply.error(400, MISSING_FIELD, "Employee ID cannot be left blank");
        }
        Reply tooOld = versionGate(request);
        if (tooOld != null) {
            return tooOld;
        }
        Partner partner = request.state.partner(id);
        if (partner == null) {
            return unknownId(id);
        }
        String tid = request.state.issueOtp(partner);
        String sentTo = "OTP sent to " + partner.maskedPhone();
        return Reply.ok(sentTo, sentTo).with("tid", tid);
    }

    /**
     * POST /api/delivery_boy/otp: checks the OTP; a right one opens a session, and "data" is the
     * config with its token.
     */
    static Reply otp(ApiExchange request) {
        String id = request.param("id");
        String otp = request.param("otp");
        if (id == null || otp == null) {
            return Reply.error(400, MISSING_FIELD, "Employee ID and OTP are required");
        }
        Reply tooOld = versionGate(request);
        if (tooOld != null) {
            return tooOld;
        }
        BackendState state = request.state;
        Partner partner = state.partner(id);
        if (partner == null) {
            return unknownId(id);
        }
        switch (state.checkOtp(partner, otp)) {
            case RIGHT:
                Map<String, String> device = new LinkedHashMap<>(request.params());
                device.remove("id");
                device.remove("otp");
                Session session = state.openSession(partner, device);
                if (partner.isLegalAccepted()) {
                    LoginSessions.of(state).started(partner.id, state.now()); // on duty from the sign-in
                }
                Backend.log("DE " + partner.id + " signed in from " + device.getOrDefault("deviceName", "a device")
                        + (device.getOrDefault("gcmToken", "").isEmpty() ? "" : ", push token " + device.get("gcmToken")));
                return Reply.ok("OTP verified", Profile.withPhoto(request, partner, state.configFor(session)));
            case WRONG:
                int left = state.otpTriesLeft(partner);
                return Reply.error(400, WRONG_OTP, "Wrong OTP, " + left + (left == 1 ? " try" : " tries") + " left");
            case WRONG_NO_TRIES_LEFT:
                return Reply.error(400, WRONG_OTP, "Wrong OTP, no tries left. Please ask for a new OTP");
            case EXPIRED:
                return Reply.error(400, NO_OTP, "The OTP has expired. Please ask for a new OTP");
            default:
                return Reply.error(400, NO_OTP, "No OTP is waiting for this ID. Please ask for a new OTP");
        }
    }

    /**
     * POST /api/delivery_boy/get-config: the signed-in partner's config, as the OTP call gave it.
     */
    static Reply getConfig(ApiExchange request) {
        return Reply.ok("OK", Profile.withPhoto(request, request.session().partner, request.state.configFor(request.session())));
    }

    /**
     * Refuses an app older than the minimum version with code "5". A request without a version is
     * let through, since there is nothing to compare.
     */
    private static Reply versionGate(ApiExchange request) {
        String version = request.param("version");
        if (version == null || request.state.isSupportedVersion(version)) {
            return null;
        }
        return Reply.error(400, UPDATE_APP, "App version " + version + " is no longer supported, please update to "
                + request.state.minAppVersion() + " or later");
    }

    private static Reply unknownId(String id) {
        return Reply.error(404, UNKNOWN_ID, "Employee ID " + id + " is not registered. Please contact the hub");
    }
}
