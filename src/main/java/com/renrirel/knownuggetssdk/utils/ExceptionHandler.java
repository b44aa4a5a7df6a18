package com.renrirel.knownuggetssdk.utils;

/**
 * Error callbacks from the SDK to its host: a host screen implements ExceptionListener to receive
 * the exceptions the SDK hands over instead of throwing them.
 */
public final class ExceptionHandler {

    private ExceptionHandler() {
    }

    public interface ExceptionListener {
        void onException(Throwable e);
    }
}
