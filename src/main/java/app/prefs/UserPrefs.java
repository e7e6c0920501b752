/*
 * Keeps per-user onboarding state in the private "ai_user_prefs" file behind a lazily created
 * singleton: whether onboarding finished, whether an app language and keyboard layouts were
 * chosen, and a profile picture URI. Getters read the shared SharedPreferences. The three boolean
 * setters apply at once, while setUserSetProfilePicUri only stages its value on the shared editor
 * until applyChanges runs.
 */
package app.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.quadarix.bobbleapp.BobbleApp;

import app.util.DebugLog;

public class UserPrefs {
    private static UserPrefs instance;

    private static SharedPreferences sharedPreferences;
    /**
     * Static editor created once in the constructor; any applyChanges call persists every edit
     * staged on it.
     */
    private static SharedPreferences.Editor editor;

    private static final String IS_USER_ONBOARDED = "is_user_onboarded";
    private static final String HAVE_USER_SELECTED_KEYBOARD_LAYOUTS = "have_user_selected_keyboard_layouts";
    public static final String USER_SET_PROFILE_PIC_URI = "USER_SET_PROFILE_PIC_URI";
    private static final String HAVE_USER_SELECTED_APP_LANGUAGE = "have_user_selected_app_language";

    @SuppressLint("CommitPrefEdits")
    private UserPrefs() {
        sharedPreferences = BobbleApp.getInstance().getProtectedPrefs(BobbleApp.getInstance(), "ai_user_prefs", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * Synchronized on the class, so concurrent first calls create only one instance; every later
     * call still takes the lock.
     */
    public static synchronized UserPrefs getInstance() {
        if(instance == null)
            instance = new UserPrefs();
        return instance;
    }

    public void applyChanges() {
        if (editor != null) {
            DebugLog.logDebug("UserPrefs", "UserPrefs apply");
            editor.apply();
        }
    }

    public void setHaveUserSelectedAppLanguage(boolean isHaveUserSelectedAppLanguage) {
        editor.putBoolean(HAVE_USER_SELECTED_APP_LANGUAGE, isHaveUserSelectedAppLanguage);
        applyChanges();
    }

    public void setHaveUserSelectedKeyboardLayouts(boolean isHaveUserSelectedKeyboardLayouts) {
        editor.putBoolean(HAVE_USER_SELECTED_KEYBOARD_LAYOUTS, isHaveUserSelectedKeyboardLayouts);
        applyChanges();
    }

    public void setUserOnboarded(boolean isUserOnboarded) {
        editor.putBoolean(IS_USER_ONBOARDED, isUserOnboarded);
        applyChanges();
    }

    public boolean isHaveUserSelectedKeyboardLayouts() {
        return sharedPreferences.getBoolean(HAVE_USER_SELECTED_KEYBOARD_LAYOUTS, false);
    }

    public boolean isUserOnboarded() {
        return sharedPreferences.getBoolean(IS_USER_ONBOARDED, false);
    }

    public String getUserSetProfilePicUri() {
        return sharedPreferences.getString(USER_SET_PROFILE_PIC_URI, "");
    }

    public void setUserSetProfilePicUri(String userSetProfilePicUri) {
        // Not applied here; applyChanges must follow for the URI to persist.
        editor.putString(USER_SET_PROFILE_PIC_URI, userSetProfilePicUri);
    }

    /** Same as isHaveUserSelectedKeyboardLayouts; lets Kotlin use the property haveUserSelectedKeyboardLayouts. */
    public boolean getHaveUserSelectedKeyboardLayouts() {
        // Returns the same stored value as isHaveUserSelectedKeyboardLayouts, false when the flag
        // was never written.
        return isHaveUserSelectedKeyboardLayouts();
    }
}
