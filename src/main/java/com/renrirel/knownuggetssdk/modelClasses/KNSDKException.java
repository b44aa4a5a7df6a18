package com.renrirel.knownuggetssdk.modelClasses;

/**
 * Exception used to fail the SDK's tasks: the message and one of the SDK's error codes
 * (for example 568 for an invalid user id, 569 for a timeout).
 */
public class KNSDKException extends Exception {

    private int errorCode;

    public KNSDKException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
