// Stand-in for the app's backend (de-api, de-incentive and kiosk hosts), written for this project: the in-memory state.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.LongSupplier;

/**
 * Everything the stand-in knows, seeded from the data file and changed only by requests: the
 * partners, the OTPs waiting to be typed, the open sessions, and the SMS sent. Every method is
 * synchronized on this object, since the server answers on several threads.
 */
public final class BackendState {

    /**
     * What checking a typed OTP found.
     */
    enum OtpCheck { RIGHT, WRONG, WRONG_NO_TRIES_LEFT, EXPIRED, NONE_PENDING }

    /**
     * One SMS, kept so that tests can read the OTP as the partner would.
     */
    public static final class Sms {
        public final String phone;
        public final String text;
        public final long sentAt;

        Sms(String phone, String text, long sentAt) {
            this.phone = phone;
            this.text = text;
            this.sentAt = sentAt;
        }
    }

    private static final class PendingOtp {
        final String code;
        final long expiresAt;
        int triesLeft;

        PendingOtp(String code, long expiresAt, int triesLeft) {
            this.code = code;
            this.expiresAt = expiresAt;
            this.triesLeft = triesLeft;
        }
    }

    private final JsonObject data;
    private final String minAppVersion;
    private final int otpLength;
    private final long otpValidMillis;
    private final int otpMaxAttempts;
    private final String otpSmsFormat;
    private final JsonObject commonConfig;
    private final Map<String, Partner> partners = new LinkedHashMap<>();
    private final Map<String, PendingOtp> pendingOtps = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final List<Sms> outbox = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private LongSupplier clock = System::currentTimeMillis;

    BackendState(JsonObject data) {
        this.data = data;
        this.minAppVersion = Json.string(data, "minAppVersion", "0");
        JsonObject otp = Json.object(data, "otp");
        this.otpLength = Json.integer(otp, "length", 4);
        this.otpValidMillis = Json.integer(otp, "validSeconds", 300) * 1000L;
        this.otpMaxAttempts = Json.integer(otp, "maxAttempts", 3);
        this.otpSmsFormat = Json.string(otp, "sms", "%s is your OTP. It is valid for %d minutes.");
        this.commonConfig = Json.object(data, "config");
        for (JsonElement record : data.getAsJsonArray("partners")) {
            Partner partner = new Partner(record.getAsJsonObject());
            partners.put(partner.id, partner);
        }
    }

    public static BackendState load(Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            return new BackendState(Json.parseObject(reader));
        }
    }

    /**
     * A section of the seed data as written, for the features that read theirs when they start
     * ("orders", ...); null when the data file has no such section.
     */
    synchronized JsonElement section(String name) {
        return data.has(name) ? data.get(name).deepCopy() : null;
    }

    /**
     * Replaces the clock, so that tests can let an OTP run out.
     */
    public synchronized void setClock(LongSupplier clock) {
        this.clock = clock;
    }

    synchronized long now() {
        return clock.getAsLong();
    }

    // ---- partners and the app version ----

    synchronized Partner partner(String id) {
        return id == null ? null : partners.get(id);
    }

    String minAppVersion() {
        return minAppVersion;
    }

    /**
     * True for a version at least the minimum of the data file. Versions compare number by number
     * ("1.10.0" is newer than "1.9.3.0"; a missing part counts as 0).
     */
    boolean isSupportedVersion(String version) {
        return compareVersions(version, minAppVersion) >= 0;
    }

    static int compareVersions(String a, String b) {
        String[] left = a.trim().split("\\.");
        String[] right = b.trim().split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            long l = i < left.length ? leadingNumber(left[i]) : 0;
            long r = i < right.length ? leadingNumber(right[i]) : 0;
            if (l != r) {
                return l < r ? -1 : 1;
            }
        }
        return 0;
    }

    private static long leadingNumber(String part) {
        int end = 0;
        while (end < part.length() && end < 18 && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
    }

    // ---- OTP ----

    /**
     * Makes a new OTP for the partner, replacing one not yet used, and sends it by SMS to the
     * partner's phone. Returns the transaction id of the sending.
     */
    synchronized String issueOtp(Partner partner) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < otpLength; i++) {
            code.append(random.nextInt(10));
        }
        long now = now();
        pendingOtps.put(partner.id, new PendingOtp(code.toString(), now + otpValidMillis, otpMaxAttempts));
        String text = String.format(otpSmsFormat, code, Math.max(1, otpValidMillis / 60000));
        outbox.add(new Sms(partner.phone, text, now));
        Backend.log("SMS to " + partner.phone + " (DE " + partner.id + "): " + text);
        return "tid-" + randomHex(6);
    }

    /**
     * Checks a typed OTP. A right one is used up; a wrong one costs a try, and the OTP is dropped
     * when no try is left, as it is when it has run out.
     */
    synchronized OtpCheck checkOtp(Partner partner, String typed) {
        PendingOtp pending = pendingOtps.get(partner.id);
        if (pending == null) {
            return OtpCheck.NONE_PENDING;
        }
        if (now() > pending.expiresAt) {
            pendingOtps.remove(partner.id);
            return OtpCheck.EXPIRED;
        }
        if (pending.code.equals(typed)) {
            pendingOtps.remove(partner.id);
            return OtpCheck.RIGHT;
        }
        pending.triesLeft--;
        if (pending.triesLeft <= 0) {
            pendingOtps.remove(partner.id);
            return OtpCheck.WRONG_NO_TRIES_LEFT;
        }
        return OtpCheck.WRONG;
    }

    synchronized int otpTriesLeft(Partner partner) {
        PendingOtp pending = pendingOtps.get(partner.id);
        return pending == null ? 0 : pending.triesLeft;
    }

    // ---- sessions ----

    /**
     * Opens a session with a new token. A partner is signed in on one device at a time, so the
     * partner's earlier sessions end here, and their tokens get 401 from then on.
     */
    synchronized Session openSession(Partner partner, Map<String, String> device) {
        Iterator<Session> open = sessions.values().iterator();
        while (open.hasNext()) {
            if (open.next().partner == partner) {
                open.remove();
            }
        }
        Session session = new Session(randomHex(32), partner, now(), device);
        sessions.put(session.token, session);
        return session;
    }

    /**
     * The session of a token as the app sends it in the Authorization header; null for none.
     */
    synchronized Session session(String token) {
        return token == null ? null : sessions.get(token.trim());
    }

    synchronized boolean closeSession(String token) {
        return token != null && sessions.remove(token.trim()) != null;
    }

    /**
     * The config that the app stores with AppUtils.storeConfigs, one preference per key: the
     * common values of the data file and the help settings of its "help" section (help reasons per
     * order status, the field manager's number), the partner's own over them, then the session's token
     * (authorizationHeaders, which the app sends back as its Authorization header and which marks
     * it logged in), the partner's name, and the onboarding flags: start_duty (legal contracts
     * accepted), updated_bank_details and updateBankDetails (bank details given).
     */
    synchronized JsonObject configFor(Session session) {
        Partner partner = session.partner;
        JsonObject config = commonConfig.deepCopy();
        Json.merge(config, Json.object(Json.object(data, "help"), "config"));
        Json.merge(config, partner.config);
        config.addProperty("authorizationHeaders", session.token);
        config.addProperty("name", partner.name);
        config.addProperty("start_duty", partner.isLegalAccepted());
        config.addProperty("updated_bank_details", partner.isBankDetailsUpdated());
        config.addProperty("updateBankDetails", partner.isBankDetailsUpdated());
        return config;
    }

    // ---- SMS ----

    public synchronized List<Sms> sentSms() {
        return Collections.unmodifiableList(new ArrayList<>(outbox));
    }

    /**
     * The text of the last SMS sent to the phone of the partner with this employee id, or null.
     */
    public synchronized String lastSmsTo(String employeeId) {
        Partner partner = partners.get(employeeId);
        for (int i = outbox.size() - 1; partner != null && i >= 0; i--) {
            if (outbox.get(i).phone.equals(partner.phone)) {
                return outbox.get(i).text;
            }
        }
        return null;
    }

    private String randomHex(int bytes) {
        byte[] raw = new byte[bytes];
        random.nextBytes(raw);
        StringBuilder hex = new StringBuilder();
        for (byte b : raw) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
