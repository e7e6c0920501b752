package com.quadarix.bobbleapp.model;

import android.text.TextUtils;

/**
 * The Google account the user signed in with, as stored in AppSettings.loginDetailJson and read
 * back by AppUtils2.getGoogleLoginDetail.
 */
public class GoogleLoginDetail {
    private String email;

    /**
     * A stored detail counts only when it names an account.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(email);
    }
}
