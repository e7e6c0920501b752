/*
 * Stand-in for the Truecaller SDK (com.truecaller.android.sdk), which no registry serves here: the
 * members the project calls, written from its callers. Truecaller sign-in is not available: asking for
 * the profile reports a TrueError to the callback.
 */
package com.truecaller.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class TrueClient {
    private final ITrueCallback mCallback;
    private String mRequestNonce;

    public TrueClient(Context context, ITrueCallback callback) {
        mCallback = callback;
    }

    public void setReqNonce(String requestNonce) {
        mRequestNonce = requestNonce;
    }

    public void getTruecallerUserProfile(Activity activity) {
        mCallback.onFailureProfileShared(new TrueError(TrueError.ERROR_TYPE_TRUECALLER_NOT_AVAILABLE));
    }

    /** No Truecaller screen was started, so no result is ours. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
