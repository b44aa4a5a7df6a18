// Stand-in for the KnowNuggets backend's search service (the full-text index behind search/request), written for this project.
package knownuggets.backend;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers search/request/&lt;id&gt; = {index, type "nugget" or "user", query {query {query_string
 * {query}}}} at search/response/&lt;id&gt; = {total, hits [{_id}]}: the nuggets whose name, notes or
 * tags, or the users whose first or last name, hold every word of the query (case ignored).
 */
final class Search {

    private Search() {
    }

    static void serve(final DatabaseReference root) {
        root.child("search").child("request").addChildEventListener(new KnowNuggetsBackend.Requests() {
            @Override
            public void onChildAdded(final DataSnapshot request, String previousChildName) {
                final Object type = request.child("type").getValue();
                final Object text = request.child("query").child("query").child("query_string").child("query").getValue();
                if (!(text instanceof String)) {
                    return;
                }
                root.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot tree) {
                        boolean users = "user".equals(type);
                        List<Map<String, Object>> hits = new ArrayList<>();
                        for (DataSnapshot record : tree.child(users ? "users" : "nuggets").getChildren()) {
                            String searched = users
                                    ? record.child("firstName").getValue() + " " + record.child("lastName").getValue()
                                    : record.child("name").getValue() + " " + record.child("notes").getValue() + " " + record.child("tags").getValue();
                            if (matches(searched, (String) text)) {
                                Map<String, Object> hit = new HashMap<>();
                                hit.put("_id", record.getKey());
                                hits.add(hit);
                            }
                        }
                        Map<String, Object> response = new HashMap<>();
                        response.put("total", hits.size());
                        response.put("hits", hits);
                        root.child("search").child("response").child(request.getKey()).setValue(response);
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
            }
        });
    }

    private static boolean matches(String searched, String query) {
        String haystack = searched.toLowerCase(Locale.ROOT);
        for (String word : query.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!haystack.contains(word)) {
                return false;
            }
        }
        return true;
    }
}
