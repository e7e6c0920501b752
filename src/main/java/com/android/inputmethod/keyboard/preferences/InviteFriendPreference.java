package com.android.inputmethod.keyboard.preferences;

/**
 * The invite-a-friend banner of the settings list.
 */
public class InviteFriendPreference extends Preference {
    public InviteFriendPreference(Type type) {
        super(type);
    }
}
