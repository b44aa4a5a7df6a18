// Stand-in for the app's backend (de-api, de-incentive and kiosk hosts), written for this project: one request as the handlers see it.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The method, the path, the parameters (query string and form-encoded body, the body winning on a
 * clash, as Retrofit's @Query, @Field and @FieldMap send them), the raw body for JSON bodies, and
 * the session that the Authorization header names, if any.
 */
final class ApiExchange {

    final String method;
    final String path;
    final BackendState state;
    private final HttpExchange http;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final String body;
    /** The body's bytes as sent, for uploaded files. */
    private final byte[] bodyBytes;
    private final Session session;

    private ApiExchange(HttpExchange http, BackendState state) throws IOException {
        this.http = http;
        this.state = state;
        this.method = http.getRequestMethod().toUpperCase();
        this.path = http.getRequestURI().getPath();
        parseForm(http.getRequestURI().getRawQuery(), params);
        this.bodyBytes = readBody(http.getRequestBody());
        this.body = new String(bodyBytes, StandardCharsets.UTF_8);
        String type = http.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, params);
        }
        this.session = state.session(header("Authorization"));
    }

    static ApiExchange read(HttpExchange http, BackendState state) throws IOException {
        return new ApiExchange(http, state);
    }

    /**
     * The parameter's value, or null when it is absent or blank.
     */
    String param(String name) {
        String value = params.get(name);
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }

    Map<String, String> params() {
        return Collections.unmodifiableMap(params);
    }

    String header(String name) {
        return http.getRequestHeaders().getFirst(name);
    }

    String body() {
        return body;
    }

    byte[] bodyBytes() {
        return bodyBytes;
    }

    /**
     * The session whose token came in the Authorization header; null without a header or for a
     * token that is unknown or no longer valid.
     */
    Session session() {
        return session;
    }

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }
}
