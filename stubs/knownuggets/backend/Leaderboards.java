// Stand-in for the learning SDK's backend (its cloud functions over the Firebase database), written for this project.
package knownuggets.backend;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the leaderboard and badge requests that Helper.getLeaderboard and Helper.getBadges write,
 * from the scores under leaderboards/&lt;badge&gt;/&lt;user&gt; and the badges/&lt;badge&gt; records (each of an
 * organization, with a maxScore):
 * <ul>
 * <li>leaderboardRequest/request/&lt;id&gt; {badge, skip, length}: response/&lt;id&gt; = {results: [{score, user}]},
 * the badge's scorers, highest score first (equal scores by name);</li>
 * <li>leaderboardRequest/request/&lt;id&gt; {organization, skip, length}: response/&lt;id&gt; = {results: [user]},
 * the organization's users who scored, each with "score" the sum of their scores on its badges,
 * highest first;</li>
 * <li>badgeRequest/request/&lt;id&gt; {organization, user}: response/&lt;id&gt; = {results: [badge]}, the
 * organization's badges by name, each with its key and "myScore", the user's score on it (0 when none).</li>
 * </ul>
 */
final class Leaderboards {

    private Leaderboards() {
    }

    static void serve(final DatabaseReference root) {
        root.child("leaderboardRequest").child("request").addChildEventListener(new NewRequests(root) {
            @Override
            void answer(final DataSnapshot request, DataSnapshot tree) {
                Object badge = request.child("badge").getValue();
                List<Map<String, Object>> rows = badge instanceof String
                        ? badgeBoard(tree, (String) badge) : overallBoard(tree, request.child("organization").getValue());
                int skip = number(request.child("skip").getValue());
                int length = number(request.child("length").getValue());
                List<Map<String, Object>> page = rows.subList(Math.min(skip, rows.size()), Math.min(skip + length, rows.size()));
                root.child("leaderboardRequest").child("response").child(request.getKey()).setValue(results(page));
            }
        });
        root.child("badgeRequest").child("request").addChildEventListener(new NewRequests(root) {
            @Override
            void answer(DataSnapshot request, DataSnapshot tree) {
                Object organization = request.child("organization").getValue();
                Object user = request.child("user").getValue();
                List<Map<String, Object>> badges = new ArrayList<>();
                for (DataSnapshot badge : tree.child("badges").getChildren()) {
                    if (organization != null && organization.equals(badge.child("organization").getValue())) {
                        Map<String, Object> out = new HashMap<>(asMap(badge.getValue()));
                        out.put("key", badge.getKey());
                        out.put("myScore", user instanceof String
                                ? number(tree.child("leaderboards").child(badge.getKey()).child((String) user).getValue()) : 0);
                        badges.add(out);
                    }
                }
                sort(badges, "name", false);
                root.child("badgeRequest").child("response").child(request.getKey()).setValue(results(badges));
            }
        });
    }

    private static List<Map<String, Object>> badgeBoard(DataSnapshot tree, String badge) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (DataSnapshot score : tree.child("leaderboards").child(badge).getChildren()) {
            DataSnapshot user = tree.child("users").child(score.getKey());
            if (user.exists()) {
                Map<String, Object> row = new HashMap<>();
                row.put("score", number(score.getValue()));
                row.put("user", user(user));
                rows.add(row);
            }
        }
        Collections.sort(rows, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                int byScore = Integer.compare((Integer) b.get("score"), (Integer) a.get("score"));
                return byScore != 0 ? byScore : name(asMap(a.get("user"))).compareTo(name(asMap(b.get("user"))));
            }
        });
        return rows;
    }

    private static List<Map<String, Object>> overallBoard(DataSnapshot tree, Object organization) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (DataSnapshot user : tree.child("users").getChildren()) {
            if (organization == null || !organization.equals(user.child("organization").getValue())) {
                continue;
            }
            int total = 0;
            for (DataSnapshot badge : tree.child("badges").getChildren()) {
                if (organization.equals(badge.child("organization").getValue())) {
                    total += number(tree.child("leaderboards").child(badge.getKey()).child(user.getKey()).getValue());
                }
            }
            if (total > 0) {
                Map<String, Object> row = user(user);
                row.put("score", total);
                rows.add(row);
            }
        }
        sort(rows, "score", true);
        return rows;
    }

    /** Sorts by the field (highest first when descending), then by name. */
    private static void sort(List<Map<String, Object>> rows, final String field, final boolean descending) {
        Collections.sort(rows, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                int c = 0;
                if (descending) {
                    c = Integer.compare(number(b.get(field)), number(a.get(field)));
                } else if (a.get(field) instanceof String && b.get(field) instanceof String) {
                    c = ((String) a.get(field)).compareTo((String) b.get(field));
                }
                return c != 0 ? c : name(a).compareTo(name(b));
            }
        });
    }

    private static Map<String, Object> user(DataSnapshot user) {
        Map<String, Object> out = new HashMap<>(asMap(user.getValue()));
        out.put("key", user.getKey());
        return out;
    }

    private static String name(Map<String, Object> record) {
        return record.get("firstName") + " " + record.get("lastName") + " " + record.get("name");
    }

    private static Map<String, Object> results(List<Map<String, Object>> rows) {
        Map<String, Object> response = new HashMap<>();
        response.put("results", new ArrayList<>(rows));
        return response;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : new HashMap<String, Object>();
    }

    private static int number(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /** A watcher of a request queue that answers each new request over the whole tree. */
    private abstract static class NewRequests extends KnowNuggetsBackend.Requests {
        private final DatabaseReference root;

        NewRequests(DatabaseReference root) {
            this.root = root;
        }

        abstract void answer(DataSnapshot request, DataSnapshot tree);

        @Override
        public void onChildAdded(final DataSnapshot request, String previousChildName) {
            root.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot tree) {
                    answer(request, tree);
                }

                @Override
                public void onCancelled(DatabaseError error) {
                }
            });
        }
    }
}
