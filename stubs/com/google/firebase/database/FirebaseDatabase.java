// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), written for this project.
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import knownuggets.backend.KnowNuggetsBackend;

/**
 * The database of a FirebaseApp. Its data lives in memory for the life of the process; the
 * project's backend (KnowNuggetsBackend) serves requests written into it.
 */
public class FirebaseDatabase {

    private static final Map<String, FirebaseDatabase> instances = new HashMap<>();

    private final Repo repo;

    private FirebaseDatabase(String url) {
        repo = new Repo(url);
    }

    public static FirebaseDatabase getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static synchronized FirebaseDatabase getInstance(FirebaseApp app) {
        FirebaseDatabase database = instances.get(app.getName());
        if (database == null) {
            database = new FirebaseDatabase(app.getOptions().getDatabaseUrl());
            instances.put(app.getName(), database);
            KnowNuggetsBackend.serve(database.getReference());
        }
        return database;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(repo, Collections.<String>emptyList());
    }

    /**
     * Firebase would also keep the data on disk; here everything stays in memory.
     */
    public void setPersistenceEnabled(boolean isEnabled) {
    }
}
