// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), written for this project.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A location with an optional order, range and limit. Its data is worked out from the tree each
 * time it is read or the tree changes.
 */
public class Query {

    private static final int ORDER_DEFAULT = 0;
    private static final int ORDER_KEY = 1;
    private static final int ORDER_CHILD = 2;

    final Repo repo;
    final List<String> path;
    private int orderBy = ORDER_DEFAULT;
    private List<String> orderChild;
    private boolean hasStart;
    private Object start;
    private boolean hasEnd;
    private Object end;
    private int limitFirst = -1;
    private int limitLast = -1;

    Query(Repo repo, List<String> path) {
        this.repo = repo;
        this.path = Collections.unmodifiableList(new ArrayList<>(path));
    }

    private Query copy() {
        Query query = new Query(repo, path);
        query.orderBy = orderBy;
        query.orderChild = orderChild;
        query.hasStart = hasStart;
        query.start = start;
        query.hasEnd = hasEnd;
        query.end = end;
        query.limitFirst = limitFirst;
        query.limitLast = limitLast;
        return query;
    }

    public Query orderByChild(String path) {
        // Firebase throws when orderBy is called twice on one query; this stub lets the last call
        // win.
        Query query = copy();
        query.orderBy = ORDER_CHILD;
        query.orderChild = Repo.Paths.parse(path);
        return query;
    }

    public Query orderByKey() {
        Query query = copy();
        query.orderBy = ORDER_KEY;
        return query;
    }

    public Query limitToFirst(int limit) {
        Query query = copy();
        // Firebase throws for a limit below 1 or when a limit is already set; this stub takes any
        // value, and with both limits set it applies the first, then the last.
        query.limitFirst = limit;
        return query;
    }

    public Query limitToLast(int limit) {
        Query query = copy();
        query.limitLast = limit;
        return query;
    }

    public Query startAt(double value) {
        return startAt((Object) value);
    }

    public Query startAt(String value) {
        return startAt((Object) value);
    }

    public Query endAt(double value) {
        return endAt((Object) value);
    }

    public Query endAt(String value) {
        return endAt((Object) value);
    }

    public Query equalTo(String value) {
        return startAt((Object) value).endAt((Object) value);
    }

    public Query equalTo(boolean value) {
        return startAt((Object) value).endAt((Object) value);
    }

    private Query startAt(Object value) {
        Query query = copy();
        // A second startAt or equalTo makes Firebase throw; here the new bound replaces the old
        // one.
        query.hasStart = true;
        query.start = Values.normalize(value, 0);
        return query;
    }

    private Query endAt(Object value) {
        Query query = copy();
        query.hasEnd = true;
        query.end = Values.normalize(value, 0);
        return query;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        repo.addValueListener(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        repo.addValueListener(this, listener, true);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        repo.addChildListener(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        repo.removeListener(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        repo.removeListener(listener);
    }

    /**
     * All data is in memory, so there is nothing to keep in step with a server.
     */
    public void keepSynced(boolean keepSynced) {
    }

    DatabaseReference getRef() {
        return new DatabaseReference(repo, path);
    }

    DataSnapshot snapshot() {
        return new DataSnapshot(getRef(), result());
    }

    /** The data this query sees now: the node, or its matching children in query order. */
    Object result() {
        Object node = repo.read(path);
        if (orderBy == ORDER_DEFAULT && !hasStart && !hasEnd && limitFirst < 0 && limitLast < 0) {
            return node;
        }
        if (!(node instanceof Map)) {
            return null;
        }
        @SuppressWarnings("unchecked")
        List<Map.Entry<String, Object>> children = new ArrayList<>(((Map<String, Object>) node).entrySet());
        Collections.sort(children, new Comparator<Map.Entry<String, Object>>() {
            @Override
            public int compare(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
                if (orderBy == ORDER_CHILD) {
                    int c = Values.compareValues(orderValue(a), orderValue(b));
                    if (c != 0) {
                        return c;
                    }
                }
                return Values.KEY_ORDER.compare(a.getKey(), b.getKey());
            }
        });
        List<Map.Entry<String, Object>> matching = new ArrayList<>();
        for (Map.Entry<String, Object> child : children) {
            if ((!hasStart || compareToBound(child, start) >= 0) && (!hasEnd || compareToBound(child, end) <= 0)) {
                matching.add(child);
            }
        }
        if (limitFirst >= 0 && matching.size() > limitFirst) {
            matching = matching.subList(0, limitFirst);
        }
        if (limitLast >= 0 && matching.size() > limitLast) {
            matching = matching.subList(matching.size() - limitLast, matching.size());
        }
        if (matching.isEmpty()) {
            return null;
        }
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : matching) {
            result.put(child.getKey(), child.getValue());
        }
        return result;
    }

    private Object orderValue(Map.Entry<String, Object> child) {
        Object value = child.getValue();
        for (String segment : orderChild) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(segment);
        }
        return value;
    }

    private int compareToBound(Map.Entry<String, Object> child, Object bound) {
        if (orderBy == ORDER_CHILD) {
            return Values.compareValues(orderValue(child), bound);
        }
        // Under orderByKey, Firebase throws for a bound that is not a String; this stub turns the
        // bound into text instead.
        return Values.KEY_ORDER.compare(child.getKey(), String.valueOf(bound));
    }
}
