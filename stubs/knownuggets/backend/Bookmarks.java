// Stand-in for the KnowNuggets backend's bookmark function (the server side of bookmarkRequest), written for this project.
package knownuggets.backend;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

/**
 * Answers bookmarkRequest/&lt;id&gt; = {nuggetId, userId, task addBookmark or removeBookmark}: the
 * user's feed entry feed/&lt;user&gt;/&lt;nugget&gt; is marked bookmarked (or no longer), and the
 * nugget's bookmarkCount counts the users who hold it bookmarked. Requests for a nugget not in the
 * user's feed, or that change nothing, are ignored.
 */
final class Bookmarks {

    private Bookmarks() {
    }

    static void serve(final DatabaseReference root) {
        root.child("bookmarkRequest").addChildEventListener(new KnowNuggetsBackend.Requests() {
            @Override
            public void onChildAdded(DataSnapshot request, String previousChildName) {
                final Object nuggetId = request.child("nuggetId").getValue();
                final Object userId = request.child("userId").getValue();
                final Object task = request.child("task").getValue();
                if (!(nuggetId instanceof String) || !(userId instanceof String)) {
                    return;
                }
                root.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot tree) {
                        DataSnapshot entry = tree.child("feed").child((String) userId).child((String) nuggetId);
                        boolean add = "addBookmark".equals(task);
                        if (!entry.exists() || !(add || "removeBookmark".equals(task))
                                || add == Boolean.TRUE.equals(entry.child("bookmarked").getValue())) {
                            return;
                        }
                        Object count = tree.child("nuggets").child((String) nuggetId).child("bookmarkCount").getValue();
                        long now = (count instanceof Long ? (Long) count : 0) + (add ? 1 : -1);
                        root.child("feed").child((String) userId).child((String) nuggetId).child("bookmarked").setValue(add);
                        root.child("nuggets").child((String) nuggetId).child("bookmarkCount").setValue(now);
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
            }
        });
    }
}
