// Stand-in for the KnowNuggets backend's share function (the server side of shareRequest), written for this project.
package knownuggets.backend;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Answers shareRequest/&lt;id&gt; = {nuggetId, authorId, senderId, users, groups, createdAt}: the
 * nugget is put into the feed of each user named and of each member of each group named
 * (feed/&lt;user&gt;/&lt;nugget&gt; = {author, classificationType, createdAt of the request}), with an
 * unread "new_nugget_shared" notification, once per recipient; the sender and users who already
 * hold it in their feed are skipped. Requests for a nugget that does not exist are ignored.
 */
final class ShareRequests {

    private ShareRequests() {
    }

    static void serve(final DatabaseReference root) {
        root.child("shareRequest").addChildEventListener(new KnowNuggetsBackend.Requests() {
            @Override
            public void onChildAdded(final DataSnapshot request, String previousChildName) {
                final Object nuggetId = request.child("nuggetId").getValue();
                if (!(nuggetId instanceof String)) {
                    return;
                }
                root.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot tree) {
                        DataSnapshot nugget = tree.child("nuggets").child((String) nuggetId);
                        if (!nugget.exists()) {
                            return;
                        }
                        Set<String> recipients = new LinkedHashSet<>();
                        for (DataSnapshot user : request.child("users").getChildren()) {
                            recipients.add(String.valueOf(user.getValue()));
                        }
                        for (DataSnapshot group : request.child("groups").getChildren()) {
                            for (DataSnapshot member : tree.child("groups").child(String.valueOf(group.getValue())).child("members").getChildren()) {
                                recipients.add(member.getKey());
                            }
                        }
                        recipients.remove(String.valueOf(request.child("senderId").getValue()));
                        Object createdAt = request.child("createdAt").getValue();
                        long now = createdAt instanceof Long ? (Long) createdAt : System.currentTimeMillis();
                        for (String uid : recipients) {
                            if (tree.child("feed").child(uid).child((String) nuggetId).exists()) {
                                continue;
                            }
                            Map<String, Object> item = new HashMap<>();
                            item.put("author", nugget.child("author").getValue());
                            item.put("classificationType", nugget.child("classificationType").getValue());
                            item.put("createdAt", now);
                            root.child("feed").child(uid).child((String) nuggetId).setValue(item);
                            KnowNuggetsBackend.notifyShared(root, nugget, uid, now);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
            }
        });
    }
}
