/*
 * Stand-in for the Truecaller SDK (com.truecaller.android.sdk), which no registry serves here: the
 * members the project calls, written from its callers. Truecaller sign-in is not available: asking for
 * the profile reports a TrueError to the callback.
 */
package com.truecaller.android.sdk;

public class TrueError {
    public static final int ERROR_TYPE_INTERNAL = 0;
    public static final int ERROR_TYPE_NETWORK = 1;
    public static final int ERROR_TYPE_USER_DENIED = 2;
    public static final int ERROR_TYPE_TRUECALLER_NOT_AVAILABLE = 11;

    private final int mErrorType;

    public TrueError(int errorType) {
        mErrorType = errorType;
    }

    public int getErrorType() {
        return mErrorType;
    }
}
