/*
 * Translates text by sending an HTTP GET to the Google Translate v2 REST endpoint, reading the
 * whole body and parsing it as JSON with Gson. The first translation's text is HTML-decoded and
 * returned. An error response, a parse failure or an I/O failure instead prints a message to
 * standard error and yields null. The connection is instrumented by Firebase Performance and
 * disconnected in the finally block whenever it was opened.
 */
package com.renrirel.knownuggetssdk;

import android.text.Html;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

import java.net.HttpURLConnection;

public class GoogleTranslator {

    public String translate(String api_key, String text, String langFrom, String langTo) {
        StringBuilder response = new StringBuilder();
        // The base URL comes from the "knownuggets.translate.url" system property when it is set,
        // and from the built-in default otherwise. The key is placed in the query string without
        // encoding.
        String urlToCall = System.getProperty("knownuggets.translate.url", "https://www.googleapis.com/") + "language/translate/v2?key=" + api_key + "&q=";
        HttpURLConnection httpcon = null;
        try {
            // Only the text is URL-encoded; langTo and langFrom are appended as given, so they
            // must already be URL-safe codes such as "en".
            String data = URLEncoder.encode(text, "UTF-8");
            urlToCall += data + "&target=" + langTo + "&source=" + langFrom;
            URL url = new URL(urlToCall);
            // Wrapped for Firebase Performance monitoring.
            httpcon = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            InputStream in;
            // A non-200 response still has a body, read from the error stream, so the error JSON
            // can be parsed and printed below.
            if (httpcon.getResponseCode() == 200)
                in = httpcon.getInputStream();
            else
                in = httpcon.getErrorStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String output;
            try {
                while ((output = br.readLine()) != null)
                    response.append(output);
            } finally {
                br.close();
            }

            JsonElement element = new JsonParser().parse(response.toString());

            if (element.isJsonObject()) {
                JsonObject obj = element.getAsJsonObject();
                // An object with an "error" member skips extraction and falls through to the
                // logging and the null return. A missing "data" member or an empty "translations"
                // array throws inside this chain, is caught by the generic handler, and also gives
                // null.
                if (obj.get("error") == null) {
                    String translatedText = obj.get("data").getAsJsonObject().
                            get("translations").
                            getAsJsonArray().
                            get(0).
                            getAsJsonObject().
                            get("translatedText").
                            getAsString();

                    // fromHtml decodes HTML entities in the result, e.g. "&amp;" becomes "&".
                    translatedText = Html.fromHtml(translatedText).toString();
                    return translatedText;
                }
            }

            // Reached when the body is not a JSON object or contains "error". The raw body is
            // printed only for non-200 responses, and the method returns null either way.
            if (httpcon.getResponseCode() != 200) {
                System.err.println(response);
            }
        } catch (IOException | JsonSyntaxException e) {
            System.err.println(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpcon != null)
                httpcon.disconnect();
        }


        return null;
    }

}
