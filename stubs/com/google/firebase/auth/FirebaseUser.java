// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), written for this project.
package com.google.firebase.auth;

import java.util.List;

/**
 * A signed-in user.
 */
public abstract class FirebaseUser {

    public abstract String getUid();

    public abstract boolean isAnonymous();

    public abstract List<String> getProviders();

    public abstract List<? extends UserInfo> getProviderData();

    public abstract String getEmail();
}
