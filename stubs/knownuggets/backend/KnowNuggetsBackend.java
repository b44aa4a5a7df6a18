// Stand-in for the KnowNuggets backend (the server functions behind the SDK's Firebase project), written for this project.
package knownuggets.backend;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server side of the SDK's sign-in. It watches customToken/request in the database; for a
 * request with a non-empty "apiKey" and "userIdentifier" it makes sure the user record
 * users/&lt;uid&gt; exists (key, identifier, organization of the key, createdAt) and answers with
 * customToken/response/&lt;request id&gt; = {token}. The token names the uid and is signed with this
 * project's key; FirebaseAuth accepts only tokens that verifyCustomToken accepts, for an hour.
 * Requests without a key or identifier get no answer.
 */
public final class KnowNuggetsBackend {

    private static final long TOKEN_LIFETIME_SECONDS = 3600;
    private static final byte[] SIGNING_KEY = new byte[32];

    static {
        new SecureRandom().nextBytes(SIGNING_KEY);
    }

    private KnowNuggetsBackend() {
    }

    /**
     * Starts answering the requests written into the database under root.
     */
    public static void serve(final DatabaseReference root) {
        root.child("customToken").child("request").addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot request, String previousChildName) {
                answerTokenRequest(root, request);
            }

            @Override
            public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
            }

            @Override
            public void onChildRemoved(DataSnapshot snapshot) {
            }

            @Override
            public void onChildMoved(DataSnapshot snapshot, String previousChildName) {
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    private static void answerTokenRequest(final DatabaseReference root, final DataSnapshot request) {
        Object apiKey = request.child("apiKey").getValue();
        Object identifier = request.child("userIdentifier").getValue();
        if (!(apiKey instanceof String) || ((String) apiKey).isEmpty()
                || !(identifier instanceof String) || ((String) identifier).isEmpty()) {
            return;
        }
        final String uid = sha256Hex(apiKey + "\n" + identifier).substring(0, 28);
        final String organization = "org-" + sha256Hex((String) apiKey).substring(0, 12);
        final String userIdentifier = (String) identifier;
        final DatabaseReference user = root.child("users").child(uid);
        user.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (!snapshot.exists()) {
                    Map<String, Object> record = new HashMap<>();
                    record.put("key", uid);
                    record.put("identifier", userIdentifier);
                    record.put("organization", organization);
                    record.put("createdAt", ServerValue.TIMESTAMP);
                    user.setValue(record);
                }
                Map<String, Object> response = new HashMap<>();
                response.put("token", mintCustomToken(uid));
                root.child("customToken").child("response").child(request.getKey()).setValue(response);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    static String mintCustomToken(String uid) {
        JsonObject claims = new JsonObject();
        claims.addProperty("uid", uid);
        claims.addProperty("iat", System.currentTimeMillis() / 1000);
        String payload = Base64.getUrlEncoder().withoutPadding()
                .encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        return payload + "." + sign(payload);
    }

    /**
     * The uid named by a custom token this backend minted in the last hour, or null.
     */
    public static String verifyCustomToken(String token) {
        if (token == null) {
            return null;
        }
        int dot = token.indexOf('.');
        if (dot < 0) {
            return null;
        }
        String payload = token.substring(0, dot);
        if (!MessageDigest.isEqual(sign(payload).getBytes(StandardCharsets.US_ASCII),
                token.substring(dot + 1).getBytes(StandardCharsets.US_ASCII))) {
            return null;
        }
        JsonObject claims = new Gson().fromJson(
                new String(Base64.getUrlDecoder().decode(payload), StandardCharsets.UTF_8), JsonObject.class);
        long issuedAt = claims.get("iat").getAsLong();
        if (System.currentTimeMillis() / 1000 - issuedAt > TOKEN_LIFETIME_SECONDS) {
            return null;
        }
        return claims.get("uid").getAsString();
    }

    private static String sign(String payload) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIGNING_KEY, "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding()
                    .encodeToString(mac.doFinal(payload.getBytes(StandardCharsets.US_ASCII)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sha256Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
