// Stand-in for the app's backend (de-api, de-incentive and kiosk hosts), written for this project: a JSON answer.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * An HTTP status and a body in the envelope that the app's BaseResponse reads: "statusCode" ("0"
 * is success), "statusMessage", and the endpoint's "data". Errors travel with a non-2xx status
 * and the same envelope, which the app's ApiException reads from the error body.
 */
final class Reply {

    static final String SUCCESS = "0";
    static final String UNAUTHORIZED = "401";
    static final String NOT_FOUND = "404";
    static final String METHOD_NOT_ALLOWED = "405";
    static final String SERVER_ERROR = "500";

    final int status;
    final JsonObject body;
    /** A body sent as it is instead of the envelope, and its content type; null for the envelope. */
    private byte[] raw;
    private String rawType;

    private Reply(int status, String code, String message) {
        this.status = status;
        this.body = new JsonObject();
        body.addProperty("statusCode", code);
        body.addProperty("statusMessage", message);
    }

    static Reply ok(String message, JsonElement data) {
        return new Reply(200, SUCCESS, message).with("data", data);
    }

    static Reply ok(String message, String data) {
        return ok(message, new JsonPrimitive(data));
    }

    /**
     * A success whose body is the JSON value alone, with no envelope (the app reads such answers as
     * a plain Object: get_notices, get_de_sign_up_slots).
     */
    static Reply bare(JsonElement value) {
        return file("application/json; charset=utf-8", Json.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A success whose body is a document of its own type (a page, an image, a PDF).
     */
    static Reply file(String contentType, byte[] bytes) {
        return raw(200, contentType, bytes);
    }

    static Reply error(int status, String code, String message) {
        return new Reply(status, code, message);
    }

    /** A plain HTML page, as pages that the app opens in a WebView are served. */
    static Reply page(int status, String html) {
        return raw(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** Content other than JSON (a page, an image) of the given type. */
    static Reply raw(int status, String type, byte[] content) {
        Reply reply = new Reply(status, status < 300 ? SUCCESS : String.valueOf(status), type);
        reply.raw = content;
        reply.rawType = type;
        return reply;
    }

    static Reply unauthorized() {
        return error(401, UNAUTHORIZED, "Session expired, please log in again");
    }

    Reply with(String key, JsonElement value) {
        body.add(key, value);
        return this;
    }

    Reply with(String key, String value) {
        body.addProperty(key, value);
        return this;
    }

    String code() {
        return body.get("statusCode").getAsString();
    }

    void send(HttpExchange http) throws IOException {
        byte[] bytes = raw != null ? raw : Json.toJson(body).getBytes(StandardCharsets.UTF_8);
        http.getResponseHeaders().set("Content-Type", raw != null ? rawType : "application/json; charset=utf-8");
        http.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = http.getResponseBody()) {
            out.write(bytes);
        }
    }
}
