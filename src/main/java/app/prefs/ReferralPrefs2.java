/*
 * Stores keyboard content-screen state and GIF head-scaling options in a private preferences file,
 * through a lazily created singleton with one shared static editor. Only setGifServerHeadScaling
 * applies its write at once. The other setters, including resetKeyboardContentState, only stage
 * values until applyEdits() runs, and that apply commits everything staged so far.
 */
package app.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.quadarix.bobbleapp.BobbleApp;

import app.util.DebugLog;

public class ReferralPrefs2 {

    private static final String TAG = "k";

    private static ReferralPrefs2 instance;

    private static SharedPreferences.Editor editor;

    private static SharedPreferences preferences;

    @SuppressLint("CommitPrefEdits")
    private ReferralPrefs2() {
        preferences = BobbleApp.getInstance().getProtectedPrefs(BobbleApp.getInstance(),
                "bobble_content", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static synchronized ReferralPrefs2 getInstance() {
        if (instance == null) {
            instance = new ReferralPrefs2();
        }
        return instance;
    }

    public void applyEdits() {
        if (editor != null) {
            DebugLog.logDebug(TAG, "ReferralPrefs apply");
            editor.apply();
        }
    }

    public void resetKeyboardContentState() {
        // Sets the same values the getters report for a missing key, not visited and "stickers",
        // but only stages them.
        setGifTabVisited(false);
        setKeyboardContentLandingTab("stickers");

    }

    public void setGifServerHeadScaling(Float gifServerHeadScaling) {
        // The Float is unboxed for putFloat, so passing null throws NullPointerException.
        editor.putFloat("gif_server_head_scaling", gifServerHeadScaling);
        applyEdits();
    }

    public boolean isGifTabVisited() {
        return preferences.getBoolean("isGifTabVisited", false);
    }

    public String getKeyboardContentLandingTab() {
        // Returns "stickers" when no tab was ever stored.
        return preferences.getString("keyboardContentScreenLandingTab",
                "stickers");
    }

    public void setGifTabVisited(boolean isGifTabVisited) {
        editor.putBoolean("isGifTabVisited", isGifTabVisited);
    }

    public void setKeyboardContentLandingTab(String tab) {
        editor.putString("keyboardContentScreenLandingTab", tab);
    }

    public void setUseServerHeadInStories(boolean flag) {
        editor.putBoolean("use_server_head_in_stories", flag);
    }
}
