// Stand-in for the Google Translate v2 API that the learning SDK's GoogleTranslator calls, written for this project.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * GET /language/translate/v2?key&amp;q&amp;source&amp;target, answered from the data file's "translations"
 * phrasebook (target language, then lowercase source phrase or word, then its translation): a whole
 * phrase the book holds is translated as one, else word by word, words it lacks kept as they are.
 * No key, no text or a target language the book lacks is answered 400 with an "error" body, as the
 * real API does.
 */
final class Translate {

    private final JsonObject book;

    private Translate(JsonObject book) {
        this.book = book;
    }

    static void register(Backend backend) {
        JsonElement section = backend.getState().section("translations");
        Translate translate = new Translate(section == null ? new JsonObject() : section.getAsJsonObject());
        backend.route("GET", "/language/translate/v2", false, translate::translate);
    }

    Reply translate(ApiExchange request) {
        String text = request.param("q");
        String target = request.param("target");
        if (request.param("key") == null || text == null || target == null || !book.has(target)) {
            JsonObject error = new JsonObject();
            error.addProperty("code", 400);
            error.addProperty("message", "Invalid Value");
            JsonObject body = new JsonObject();
            body.add("error", error);
            return Reply.raw(400, "application/json; charset=utf-8", Json.toJson(body).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        JsonObject words = book.getAsJsonObject(target);
        String phrase = text.trim().toLowerCase(Locale.ROOT);
        String translated;
        if (words.has(phrase)) {
            translated = words.get(phrase).getAsString();
        } else {
            StringBuilder out = new StringBuilder();
            for (String word : text.trim().split("\\s+")) {
                String key = word.toLowerCase(Locale.ROOT);
                out.append(out.length() == 0 ? "" : " ").append(words.has(key) ? words.get(key).getAsString() : word);
            }
            translated = out.toString();
        }
        JsonObject translation = new JsonObject();
        translation.addProperty("translatedText", translated);
        JsonArray translations = new JsonArray();
        translations.add(translation);
        JsonObject data = new JsonObject();
        data.add("translations", translations);
        JsonObject body = new JsonObject();
        body.add("data", data);
        return Reply.bare(body);
    }
}
