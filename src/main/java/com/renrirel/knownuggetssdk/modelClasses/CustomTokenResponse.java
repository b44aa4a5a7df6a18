package com.renrirel.knownuggetssdk.modelClasses;

/**
 * Answer to a custom token request, written under customToken/response/<request id>: the token
 * to sign in with.
 */
public class CustomTokenResponse {

    private String token;

    public CustomTokenResponse() {
    }

    public String getToken() {
        return token;
    }
}
