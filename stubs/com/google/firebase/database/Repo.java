// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), written for this project.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The database of one app, kept in memory: a tree of maps whose leaves are String, Long, Double
 * or Boolean, and the listeners registered on it. Every write updates the tree at once and
 * posts the resulting events to the main thread, where Firebase delivers them too.
 */
final class Repo {

    final String url;
    private final Map<String, Object> root = new HashMap<>();
    private final List<Registration> registrations = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    Repo(String url) {
        this.url = url;
    }

    /** A listener attached to a query, with the last data it was told about. */
    final class Registration {
        final Query query;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        final boolean single;
        Map<String, Object> lastChildren;
        Object last;
        boolean active = true;

        Registration(Query query, ValueEventListener valueListener, ChildEventListener childListener, boolean single) {
            this.query = query;
            this.valueListener = valueListener;
            this.childListener = childListener;
            this.single = single;
        }
    }

    void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    // ---- reads ------------------------------------------------------------------------------

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String segment : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(segment);
        }
        return Values.copy(node);
    }

    // ---- writes -----------------------------------------------------------------------------

    void set(List<String> path, Object value) {
        synchronized (this) {
            write(path, Values.normalize(value, System.currentTimeMillis()));
        }
        raiseEvents();
    }

    void update(List<String> path, Map<String, Object> values) {
        synchronized (this) {
            long now = System.currentTimeMillis();
            // Overlapping paths are written one after another in map order here; Firebase throws
            // when one update path is an ancestor of another.
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                List<String> childPath = new ArrayList<>(path);
                childPath.addAll(Paths.parse(entry.getKey()));
                write(childPath, Values.normalize(entry.getValue(), now));
            }
        }
        raiseEvents();
    }

    @SuppressWarnings("unchecked")
    private void write(List<String> path, Object value) {
        if (path.isEmpty()) {
            root.clear();
            // A leaf written at the root is dropped, leaving the tree empty; Firebase stores a
            // plain value at the root.
            if (value instanceof Map) {
                root.putAll((Map<String, Object>) value);
            }
            return;
        }
        List<Map<String, Object>> parents = new ArrayList<>();
        Map<String, Object> node = root;
        for (int i = 0; i < path.size() - 1; i++) {
            parents.add(node);
            Object next = node.get(path.get(i));
            if (!(next instanceof Map)) {
                if (value == null) {
                    return;
                }
                next = new HashMap<String, Object>();
                node.put(path.get(i), next);
            }
            node = (Map<String, Object>) next;
        }
        String last = path.get(path.size() - 1);
        if (value == null) {
            node.remove(last);
            // empty parents disappear, as in Firebase
            for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
                parents.get(i).remove(path.get(i));
                node = parents.get(i);
            }
        } else {
            node.put(last, value);
        }
    }

    // ---- listeners --------------------------------------------------------------------------

    void addValueListener(Query query, ValueEventListener listener, boolean single) {
        // No listener here ever gets onCancelled, while Firebase calls it when the server refuses
        // the read.
        final Registration registration = new Registration(query, listener, null, single);
        synchronized (this) {
            registrations.add(registration);
        }
        if (single) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (!registration.active) {
                        return;
                    }
                    remove(registration);
                    registration.valueListener.onDataChange(query.snapshot());
                }
            });
        } else {
            final Object current = query.result();
            registration.last = current;
            post(new Runnable() {
                @Override
                public void run() {
                    if (registration.active) {
                        registration.valueListener.onDataChange(new DataSnapshot(query.getRef(), current));
                    }
                }
            });
        }
    }

    void addChildListener(Query query, ChildEventListener listener) {
        Registration registration = new Registration(query, null, listener, false);
        synchronized (this) {
            registrations.add(registration);
        }
        registration.lastChildren = new LinkedHashMap<>();
        deliverChildEvents(registration, query.result());
    }

    synchronized void removeListener(Object listener) {
        for (Registration registration : new ArrayList<>(registrations)) {
            if (registration.valueListener == listener || registration.childListener == listener) {
                remove(registration);
            }
        }
    }

    private synchronized void remove(Registration registration) {
        registration.active = false;
        registrations.remove(registration);
    }

    /** Tells every listener whose data changed with the last write. */
    private void raiseEvents() {
        List<Registration> current;
        synchronized (this) {
            current = new ArrayList<>(registrations);
        }
        for (final Registration registration : current) {
            if (registration.single) {
                continue;
            }
            final Object result = registration.query.result();
            if (registration.childListener != null) {
                deliverChildEvents(registration, result);
            } else if (!Values.equal(result, registration.last)) {
                registration.last = result;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (registration.active) {
                            registration.valueListener.onDataChange(new DataSnapshot(registration.query.getRef(), result));
                        }
                    }
                });
            }
        }
    }

    private void deliverChildEvents(final Registration registration, Object result) {
        final Map<String, Object> before = registration.lastChildren;
        final Map<String, Object> after = result instanceof Map ? Values.asMap(result) : new LinkedHashMap<String, Object>();
        registration.lastChildren = after;
        final DatabaseReference ref = registration.query.getRef();
        post(new Runnable() {
            @Override
            public void run() {
                // Firebase raises all removed events before added and changed ones, and
                // onChildMoved when a child's place in the order changes; here added and changed
                // come in result order, removals come last, and no move is raised.
                String previous = null;
                for (Map.Entry<String, Object> entry : after.entrySet()) {
                    if (!registration.active) {
                        return;
                    }
                    DataSnapshot child = new DataSnapshot(ref.child(entry.getKey()), entry.getValue());
                    if (!before.containsKey(entry.getKey())) {
                        registration.childListener.onChildAdded(child, previous);
                    } else if (!Values.equal(before.get(entry.getKey()), entry.getValue())) {
                        registration.childListener.onChildChanged(child, previous);
                    }
                    previous = entry.getKey();
                }
                for (Map.Entry<String, Object> entry : before.entrySet()) {
                    if (registration.active && !after.containsKey(entry.getKey())) {
                        registration.childListener.onChildRemoved(new DataSnapshot(ref.child(entry.getKey()), entry.getValue()));
                    }
                }
            }
        });
    }

    /** Path helpers. */
    static final class Paths {
        static List<String> parse(String path) {
            List<String> segments = new ArrayList<>();
            for (String segment : path.split("/")) {
                if (!segment.isEmpty()) {
                    segments.add(segment);
                }
            }
            return segments;
        }

        static String join(Collection<String> segments) {
            StringBuilder sb = new StringBuilder();
            for (String segment : segments) {
                sb.append('/').append(segment);
            }
            return sb.toString();
        }
    }
}
