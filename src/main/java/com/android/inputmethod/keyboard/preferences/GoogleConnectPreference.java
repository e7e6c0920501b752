package com.android.inputmethod.keyboard.preferences;

import com.quadarix.bobbleapp.model.GoogleLoginDetail;

/**
 * The Google account row of the settings list, holding the signed-in account's details.
 */
public class GoogleConnectPreference extends Preference {
    private GoogleLoginDetail mGoogleLoginDetail;

    public GoogleConnectPreference(Type type) {
        super(type);
    }

    public void setGoogleLoginDetail(GoogleLoginDetail googleLoginDetail) {
        mGoogleLoginDetail = googleLoginDetail;
    }
}
