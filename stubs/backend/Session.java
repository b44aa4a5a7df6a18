// Stand-in for the app's backend (de-api, de-incentive and kiosk hosts), written for this project: a signed-in device.
package backend;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a right OTP opens: the token that the app then sends as its Authorization header, the
 * partner it belongs to, when it was opened, and what the device said about itself at the OTP
 * (imei, deviceName, lat_long, version, gcmToken, ...).
 */
final class Session {

    final String token;
    final Partner partner;
    final long openedAt;
    final Map<String, String> device;

    Session(String token, Partner partner, long openedAt, Map<String, String> device) {
        this.token = token;
        this.partner = partner;
        this.openedAt = openedAt;
        this.device = Collections.unmodifiableMap(new LinkedHashMap<>(device));
    }
}
