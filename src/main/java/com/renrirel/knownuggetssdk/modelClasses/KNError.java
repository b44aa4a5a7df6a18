package com.renrirel.knownuggetssdk.modelClasses;

/**
 * An error reported by KnowNuggetsSDK to its callbacks: one of the SDK's 5xx error codes and a
 * message for it.
 */
public class KNError {

    private int code;
    private String message;

    public KNError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
