/*
 * Stand-in for the Truecaller SDK (com.truecaller.android.sdk), which no registry serves here: the
 * members the project calls, written from its callers. Truecaller sign-in is not available: asking for
 * the profile reports a TrueError to the callback.
 */
package com.truecaller.android.sdk;

public interface ITrueCallback {
    void onSuccesProfileShared(TrueProfile trueProfile);

    void onFailureProfileShared(TrueError trueError);
}
