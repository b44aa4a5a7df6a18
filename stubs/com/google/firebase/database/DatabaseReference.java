// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), written for this project.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A location in the database, for reading and writing.
 */
public class DatabaseReference extends Query {

    DatabaseReference(Repo repo, List<String> path) {
        super(repo, path);
    }

    public DatabaseReference child(String pathString) {
        // No path check is made here: Firebase throws a DatabaseException for a path holding '.',
        // '#', '$', '[' or ']', while this stub accepts it.
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(Repo.Paths.parse(pathString));
        return new DatabaseReference(repo, childPath);
    }

    /**
     * A child with a new unique key; keys made later sort after keys made earlier.
     */
    public DatabaseReference push() {
        return child(PushIds.next());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public Task<Void> setValue(Object value) {
        repo.set(path, value);
        return completed(null);
    }

    public void setValue(Object value, CompletionListener listener) {
        repo.set(path, value);
        completed(listener);
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        repo.update(path, update);
        return completed(null);
    }

    public void updateChildren(Map<String, Object> update, CompletionListener listener) {
        repo.update(path, update);
        completed(listener);
    }

    public Task<Void> removeValue() {
        repo.set(path, null);
        return completed(null);
    }

    /** The write is done; like Firebase, it is reported on the main thread. */
    private Task<Void> completed(final CompletionListener listener) {
        // Completion here never fails: the task always succeeds and the listener always gets a
        // null error, whereas Firebase reports a DatabaseError when the server rejects the write.
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        repo.post(new Runnable() {
            @Override
            public void run() {
                source.setResult(null);
                if (listener != null) {
                    listener.onComplete(null, DatabaseReference.this);
                }
            }
        });
        return source.getTask();
    }

    @Override
    public String toString() {
        return repo.url + Repo.Paths.join(path);
    }

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    /** Firebase-style push ids: 8 characters of time, then 12 random ones. */
    private static final class PushIds {
        private static final String CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
        private static final SecureRandom RANDOM = new SecureRandom();
        private static long lastTime;
        private static final int[] lastRandom = new int[12];

        static synchronized String next() {
            long now = System.currentTimeMillis();
            boolean sameTime = now == lastTime;
            lastTime = now;
            char[] time = new char[8];
            for (int i = 7; i >= 0; i--) {
                time[i] = CHARS.charAt((int) (now % 64));
                now /= 64;
            }
            if (!sameTime) {
                for (int i = 0; i < 12; i++) {
                    lastRandom[i] = RANDOM.nextInt(64);
                }
            } else {
                // same millisecond: count up so the order still holds
                int i = 11;
                while (i >= 0 && lastRandom[i] == 63) {
                    lastRandom[i] = 0;
                    i--;
                }
                if (i >= 0) {
                    lastRandom[i]++;
                }
            }
            StringBuilder id = new StringBuilder(new String(time));
            for (int i = 0; i < 12; i++) {
                id.append(CHARS.charAt(lastRandom[i]));
            }
            return id.toString();
        }
    }
}
