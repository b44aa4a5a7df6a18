// Stand-in for the KnowNuggets backend (the server functions behind the SDK's Firebase project), written for this project.
package knownuggets.backend;

import com.google.android.youtube.player.YouTubePlayerView;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server side of the SDK's Firebase project, over the database it serves:
 * <ul>
 * <li>Seed: a new database starts with the tree under "database" in the seed file
 * (stubs/knownuggets/backend/seed.json, or the file the system property knownuggets.backend.data
 * names); media links "media/..." in it name files beside the seed file. The lengths of the YouTube
 * videos under "youtube" in the seed file go to the YouTube player's stand-in, as YouTube serves them.</li>
 * <li>Sign-in: it watches customToken/request; for a request with a non-empty "apiKey" and
 * "userIdentifier" it makes sure the user record users/&lt;uid&gt; exists (key, identifier, the
 * organization that "apiKeys" in the seed file names for the key, else one made from the key,
 * createdAt, and what "newUser" in the seed file gives each new user) and answers with
 * customToken/response/&lt;request id&gt; = {token}. The token names the uid and is signed with this
 * project's key; FirebaseAuth accepts only tokens that verifyCustomToken accepts, for an hour.
 * Requests without a key or identifier get no answer. A new user receives the published nuggets
 * of the organization in feed/&lt;uid&gt;, and each task of a "tasklist" nugget is assigned to them
 * (taskProgress/&lt;nugget&gt;/&lt;uid&gt;/&lt;index&gt;), with an unread "new_nugget_shared" notification of
 * each nugget in notifications/&lt;uid&gt;.</li>
 * <li>Playlists: getPlaylist/request/&lt;id&gt; = {playlistId} is answered at
 * getPlaylist/response/&lt;id&gt; with the playlist's nuggets (payload/nuggetIds) that exist, and
 * their authors at the same index: {status 200, count, nuggets, authors}, or {status 404, count 0}.</li>
 * <li>Offline saves: a saveOfflineRequest {nuggetId, userId, task addSavedOffline or
 * removeSavedOffline} adds the user to or removes them from savedOffline/&lt;nugget&gt;; the
 * nugget's savedOfflineCount is the number of users there.</li>
 * </ul>
 */
public final class KnowNuggetsBackend {

    public static final String DATA_PROPERTY = "knownuggets.backend.data";
    public static final String DEFAULT_DATA_FILE = "stubs/knownuggets/backend/seed.json";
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
        seed(root);
        GroupRequests.serve(root);
        Leaderboards.serve(root);
        Search.serve(root);
        Bookmarks.serve(root);
        ShareRequests.serve(root);
        root.child("getPlaylist").child("request").addChildEventListener(new Requests() {
            @Override
            public void onChildAdded(DataSnapshot request, String previousChildName) {
                answerPlaylistRequest(root, request);
            }
        });
        root.child("saveOfflineRequest").addChildEventListener(new Requests() {
            @Override
            public void onChildAdded(DataSnapshot request, String previousChildName) {
                countSavedOffline(root, request);
            }
        });
        root.child("customToken").child("request").addChildEventListener(new Requests() {
            @Override
            public void onChildAdded(DataSnapshot request, String previousChildName) {
                answerTokenRequest(root, request);
            }
        });
    }

    /** A watcher of a request queue: only new requests matter. */
    abstract static class Requests implements ChildEventListener {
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
    }

    /** The seed file: the database tree and the organization of each API key. */
    private static final class Seed {
        Map<String, Object> database = new HashMap<>();
        Map<String, String> apiKeys = new HashMap<>();
        /** What a new user's record holds besides the fields made at sign-in (the avatar the SDK shows). */
        Map<String, Object> newUser = new HashMap<>();
        /** YouTube's side: the length in milliseconds of each video id the nuggets name. */
        Map<String, Integer> youtube = new HashMap<>();
    }

    private static Seed seed;

    private static synchronized Seed seed() {
        if (seed == null) {
            Path file = Paths.get(System.getProperty(DATA_PROPERTY, DEFAULT_DATA_FILE));
            try {
                seed = new Gson().fromJson(new String(Files.readAllBytes(file), StandardCharsets.UTF_8), Seed.class);
            } catch (IOException e) {
                throw new UncheckedIOException("seed file of the SDK's backend not readable: " + file.toAbsolutePath(), e);
            }
            resolveMedia(seed.database, file.toAbsolutePath().getParent());
            resolveMedia(seed.newUser, file.toAbsolutePath().getParent());
        }
        return seed;
    }

    /** Media links "media/..." become file: URLs of the files beside the seed file. */
    @SuppressWarnings("unchecked")
    private static void resolveMedia(Object node, Path dir) {
        if (node instanceof Map) {
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) node).entrySet()) {
                if (entry.getValue() instanceof String && ((String) entry.getValue()).startsWith("media/")) {
                    entry.setValue(dir.resolve((String) entry.getValue()).toUri().toString());
                } else {
                    resolveMedia(entry.getValue(), dir);
                }
            }
        } else if (node instanceof List) {
            for (Object child : (List<Object>) node) {
                resolveMedia(child, dir);
            }
        }
    }

    private static void seed(DatabaseReference root) {
        root.updateChildren(seed().database);
        seed().youtube.forEach(YouTubePlayerView::setVideoLength);
    }

    /**
     * Puts the organization's published nuggets into the new user's feed, with the time each was
     * published, and assigns the tasks of its task lists to the user.
     */
    private static void deliverNuggets(DatabaseReference root, DataSnapshot nuggets, String uid, String organization) {
        long now = System.currentTimeMillis();
        for (DataSnapshot nugget : nuggets.getChildren()) {
            if (!organization.equals(nugget.child("organization").getValue())
                    || Boolean.FALSE.equals(nugget.child("published").getValue())) {
                continue;
            }
            Map<String, Object> item = new HashMap<>();
            item.put("author", nugget.child("author").getValue());
            item.put("classificationType", nugget.child("classificationType").getValue());
            item.put("createdAt", nugget.child("createdAt").getValue());
            root.child("feed").child(uid).child(nugget.getKey()).setValue(item);
            notifyShared(root, nugget, uid, now);
            if ("tasklist".equals(nugget.child("type").getValue())) {
                Map<String, Object> assigned = new HashMap<>();
                for (DataSnapshot task : nugget.child("payload").child("tasks").getChildren()) {
                    Map<String, Object> status = new HashMap<>();
                    status.put("status", "Assigned");
                    status.put("createdAt", now);
                    assigned.put(task.getKey(), status);
                }
                root.child("taskProgress").child(nugget.getKey()).child(uid).setValue(assigned);
            }
        }
    }

    private static void answerPlaylistRequest(final DatabaseReference root, final DataSnapshot request) {
        final Object playlistId = request.child("playlistId").getValue();
        if (!(playlistId instanceof String)) {
            return;
        }
        root.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot tree) {
                List<Object> nuggets = new ArrayList<>();
                List<Object> authors = new ArrayList<>();
                DataSnapshot ids = tree.child("nuggets").child((String) playlistId).child("payload").child("nuggetIds");
                for (DataSnapshot id : ids.getChildren()) {
                    Object nuggetId = id.child("nuggetId").getValue();
                    DataSnapshot nugget = nuggetId instanceof String ? tree.child("nuggets").child((String) nuggetId) : null;
                    if (nugget == null || !nugget.exists()) {
                        continue;
                    }
                    Map<String, Object> withKey = new HashMap<>(asMap(nugget.getValue()));
                    withKey.put("key", nugget.getKey());
                    nuggets.add(withKey);
                    Object author = nugget.child("author").getValue();
                    Object record = author instanceof String ? tree.child("users").child((String) author).getValue() : null;
                    authors.add(record != null ? record : new HashMap<String, Object>());
                }
                Map<String, Object> response = new HashMap<>();
                response.put("status", nuggets.isEmpty() ? 404 : 200);
                response.put("count", nuggets.size());
                response.put("nuggets", nuggets);
                response.put("authors", authors);
                root.child("getPlaylist").child("response").child(request.getKey()).setValue(response);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    private static void countSavedOffline(final DatabaseReference root, DataSnapshot request) {
        final Object nuggetId = request.child("nuggetId").getValue();
        final Object userId = request.child("userId").getValue();
        final Object task = request.child("task").getValue();
        if (!(nuggetId instanceof String) || !(userId instanceof String)) {
            return;
        }
        root.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot tree) {
                DatabaseReference saver = root.child("savedOffline").child((String) nuggetId).child((String) userId);
                boolean saved = tree.child("savedOffline").child((String) nuggetId).child((String) userId).exists();
                Object count = tree.child("nuggets").child((String) nuggetId).child("savedOfflineCount").getValue();
                long now = count instanceof Long ? (Long) count : 0;
                if ("addSavedOffline".equals(task) && !saved) {
                    saver.setValue(true);
                    now++;
                } else if ("removeSavedOffline".equals(task) && saved) {
                    saver.removeValue();
                    now--;
                } else {
                    return;
                }
                root.child("nuggets").child((String) nuggetId).child("savedOfflineCount").setValue(now);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : new HashMap<String, Object>();
    }

    /** Tells the user of a nugget shared with them, as the SDK's notification views read it. */
    static void notifyShared(DatabaseReference root, DataSnapshot nugget, String uid, long now) {
        Map<String, Object> payload = new HashMap<>();
        payload.put("nuggetId", nugget.getKey());
        payload.put("authorId", nugget.child("author").getValue());
        Map<String, Object> notification = new HashMap<>();
        notification.put("from", nugget.child("author").getValue());
        notification.put("type", "new_nugget_shared");
        notification.put("message", "New Nugget: " + nugget.child("name").getValue());
        notification.put("createdAt", now);
        notification.put("read", false);
        notification.put("nuggetPayload", payload);
        root.child("notifications").child(uid).push().setValue(notification);
    }

    private static void answerTokenRequest(final DatabaseReference root, final DataSnapshot request) {
        Object apiKey = request.child("apiKey").getValue();
        Object identifier = request.child("userIdentifier").getValue();
        if (!(apiKey instanceof String) || ((String) apiKey).isEmpty()
                || !(identifier instanceof String) || ((String) identifier).isEmpty()) {
            return;
        }
        final String uid = sha256Hex(apiKey + "\n" + identifier).substring(0, 28);
        final String organization = seed().apiKeys.containsKey(apiKey)
                ? seed().apiKeys.get(apiKey) : "org-" + sha256Hex((String) apiKey).substring(0, 12);
        final String userIdentifier = (String) identifier;
        final DatabaseReference user = root.child("users").child(uid);
        root.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot tree) {
                if (!tree.child("users").child(uid).exists()) {
                    Map<String, Object> record = new HashMap<>(seed().newUser);
                    record.put("key", uid);
                    record.put("identifier", userIdentifier);
                    record.put("organization", organization);
                    record.put("createdAt", ServerValue.TIMESTAMP);
                    user.setValue(record);
                    deliverNuggets(root, tree.child("nuggets"), uid, organization);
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
