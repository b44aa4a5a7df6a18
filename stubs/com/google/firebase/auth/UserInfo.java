// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), written for this project.
package com.google.firebase.auth;

/**
 * What a sign-in provider knows about a user.
 */
public interface UserInfo {
}
