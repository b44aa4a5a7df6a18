// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), written for this project.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import knownuggets.backend.KnowNuggetsBackend;

/**
 * Sign-in state of a FirebaseApp. A custom token is accepted when the project's backend
 * (KnowNuggetsBackend) minted it; the user is the uid inside it. The signed-in user is kept in
 * memory until signOut.
 */
public class FirebaseAuth {

    private static final Map<String, FirebaseAuth> instances = new HashMap<>();

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance(FirebaseApp app) {
        FirebaseAuth auth = instances.get(app.getName());
        if (auth == null) {
            auth = new FirebaseAuth();
            instances.put(app.getName(), auth);
        }
        return auth;
    }

    public Task<AuthResult> signInWithCustomToken(String token) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        String uid = KnowNuggetsBackend.verifyCustomToken(token);
        if (uid == null) {
            source.setException(new FirebaseException("The custom token format is incorrect. Please check the documentation."));
            return source.getTask();
        }
        final FirebaseUser user = new SignedInUser(uid);
        synchronized (this) {
            currentUser = user;
        }
        source.setResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
        return source.getTask();
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /** A user signed in with a custom token: only the uid is known. */
    private static final class SignedInUser extends FirebaseUser {
        private final String uid;

        SignedInUser(String uid) {
            this.uid = uid;
        }

        @Override
        public String getUid() {
            return uid;
        }

        @Override
        public boolean isAnonymous() {
            return false;
        }

        @Override
        public List<String> getProviders() {
            return Collections.emptyList();
        }

        @Override
        public List<? extends UserInfo> getProviderData() {
            return Collections.emptyList();
        }

        @Override
        public String getEmail() {
            return null;
        }
    }
}
