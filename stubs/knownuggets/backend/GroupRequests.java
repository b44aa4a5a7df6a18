// Stand-in for the learning SDK's backend (its cloud functions over the Firebase database), written for this project.
package knownuggets.backend;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers the addUsersToGroup requests that KnowNuggetsSDK.addUserToGroup writes ({group, users}):
 * each user becomes a member of the group (groups/&lt;group&gt;/members/&lt;user&gt; = {key}) when the group
 * exists, and the request is removed once handled.
 */
final class GroupRequests {

    private GroupRequests() {
    }

    static void serve(final DatabaseReference root) {
        root.child("addUsersToGroup").addChildEventListener(new KnowNuggetsBackend.Requests() {
            @Override
            public void onChildAdded(final DataSnapshot request, String previousChildName) {
                final Object group = request.child("group").getValue();
                if (!(group instanceof String)) {
                    return;
                }
                root.child("groups").child((String) group).addListenerForSingleValueEvent(new com.google.firebase.database.ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        if (snapshot.exists()) {
                            for (DataSnapshot user : request.child("users").getChildren()) {
                                if (user.getValue() instanceof String) {
                                    Map<String, Object> member = new HashMap<>();
                                    member.put("key", user.getValue());
                                    root.child("groups").child((String) group).child("members").child((String) user.getValue()).setValue(member);
                                }
                            }
                        }
                        root.child("addUsersToGroup").child(request.getKey()).removeValue();
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
            }
        });
    }
}
