// Stand-in for the app's backend (de-api, de-incentive and kiosk hosts), written for this project: the JSON helpers the handlers share.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Reader;

/**
 * One Gson for the whole stand-in, and null-safe reads of the seed data's fields.
 */
final class Json {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Json() {
    }

    static JsonObject parseObject(Reader reader) {
        JsonObject object = GSON.fromJson(reader, JsonObject.class);
        if (object == null) {
            throw new IllegalArgumentException("empty JSON document");
        }
        return object;
    }

    static String toJson(JsonElement element) {
        return GSON.toJson(element);
    }

    static String string(JsonObject object, String key, String fallback) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? fallback : value.getAsString();
    }

    static boolean bool(JsonObject object, String key, boolean fallback) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? fallback : value.getAsBoolean();
    }

    static int integer(JsonObject object, String key, int fallback) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? fallback : value.getAsInt();
    }

    /**
     * The member as an object; an absent or null member gives an empty object.
     */
    static JsonObject object(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : new JsonObject();
    }

    /**
     * Copies every member of from into to, replacing members of the same name.
     */
    static void merge(JsonObject to, JsonObject from) {
        for (String key : from.keySet()) {
            to.add(key, from.get(key).deepCopy());
        }
    }
}
