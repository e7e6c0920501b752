/*
 * Holds feature switches as booleans in the protected "bobble_kill_switch_prefs" preferences, and
 * each getter falls back to its own built-in default until a value is stored. Setters put onto one
 * shared static editor. Some call apply() right away, while the rest only stage, and their values
 * stay invisible to getters until a later apply() commits the whole editor.
 */
package app.prefs;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.quadarix.bobbleapp.BobbleApp;

import app.util.DebugLog;

public class KillSwitchPrefs {

    private static KillSwitchPrefs instance;

    @SuppressLint("CommitPrefEdits")
    private KillSwitchPrefs() {
        prefs = BobbleApp.getInstance().getProtectedPrefs(BobbleApp.getInstance(), "bobble_kill_switch_prefs", 0);
        editor = prefs.edit();
    }

    public static synchronized KillSwitchPrefs getInstance() {
        if (instance == null) {
            instance = new KillSwitchPrefs();
        }
        return instance;
    }

    /**
     * Static but set only by the private constructor, so they stay null until getInstance() has
     * run once.
     */
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    public boolean isAppsflyerEnabled() {
        // Six of the fifteen getters default to false and nine to true, so a missing value turns
        // most features on.
        return prefs.getBoolean("ENABLE_APPSFLYER", true);
    }

    public boolean isAppsflyerEventLogging() {
        return prefs.getBoolean("ENABLE_APPSFLYER_EVENT_LOGGING", true);
    }

    public boolean isStoreSpecificUi() {
        return prefs.getBoolean("ENABLE_STORE_SPECIFIC_UI", true);
    }

    public boolean isAppnextSmartSearch() {
        return prefs.getBoolean("ENABLE_APPNEXT_SMART_SEARCH", false);
    }

    public boolean isBigmojiSuggestion() {
        return prefs.getBoolean("ENABLE_BIGMOJI_SUGGESTION", true);
    }

    public boolean isAiModelTelriRex() {
        // Reads ENABLE_AI_MODEL_WORD_PREDICTION, the same key setAiModelTelriRex writes.
        return prefs.getBoolean("ENABLE_AI_MODEL_WORD_PREDICTION", true);
    }

    public boolean isBlsSurveys() {
        return prefs.getBoolean("enable_bls_surveys", false);
    }

    public boolean isDirectAnimationSharing() {
        return prefs.getBoolean("enable_direct_animation_sharing", true);
    }

    public boolean isSearchFieldsEnglishLayoutSwitch() {
        return prefs.getBoolean("enableSearchFieldsEnglishLayoutSwitch", false);
    }

    public boolean isCricketScoreBarV1() {
        return prefs.getBoolean("enable_cricket_score_bar_v1", false);
    }

    public boolean isMemeChatKillSwitch() {
        return prefs.getBoolean("MEME_CHAT_KILL_SWITCH", false);
    }

    public boolean isRegionalLocaleForApp() {
        return prefs.getBoolean("useRegionalLocaleForApp", true);
    }

    public boolean isWfstTransliteration() {
        return prefs.getBoolean("ENABLE_WFST_TRANSLITERATION", true);
    }

    public boolean isDirectShareBuggy() {
        return prefs.getBoolean("DIRECT_SHARE_BUGGY", false);
    }

    public Boolean isFirebaseEventLogging() {
        // The boxed Boolean comes from getBoolean's primitive result, so it is never null.
        return prefs.getBoolean("enable_firebase_event_logging", true);
    }

    public void setAdLayoutEmojiNumRow(boolean enableAdLayoutEmojiNumRow) {
        editor.putBoolean("ENABLE_AD_LAYOUT_EMOJI_NUM_ROW", enableAdLayoutEmojiNumRow);
        // This setter, the two after it that call apply(), and setAiModelTelriRex commit at once.
        // Each commit also carries any values other setters left staged on the shared editor.
        apply();
    }

    public void setPopTextShadowInPreview(Boolean value) {
        // Takes a Boolean, so a null argument throws NullPointerException when it is unboxed for
        // putBoolean.
        editor.putBoolean("enablePopTextShadowInPreview", value);
    }


    public void setAppnextSmartSearch(boolean enableAppnextSmartSearch) {
        editor.putBoolean("ENABLE_APPNEXT_SMART_SEARCH", enableAppnextSmartSearch);
        apply();
    }

    public void setBigmojiSuggestion(boolean enableBigmojiSuggestion) {
        editor.putBoolean("ENABLE_BIGMOJI_SUGGESTION", enableBigmojiSuggestion);
        apply();
    }

    public void setDirectAnimationSharing(boolean value) {
        editor.putBoolean("enable_direct_animation_sharing", value);
    }

    public void setSearchFieldsEnglishLayoutSwitch(boolean value) {
        editor.putBoolean("enableSearchFieldsEnglishLayoutSwitch", value);
        // Calls editor.apply() directly instead of apply(), so it skips the null check and the
        // debug log.
        editor.apply();
    }

    public void setAiModelTelriRex(boolean enableAiModelTelriRex) {
        editor.putBoolean("ENABLE_AI_MODEL_WORD_PREDICTION", enableAiModelTelriRex);
        apply();
    }

    public void apply() {
        // Commits every staged put on the shared editor, whichever setter made it.
        if (editor != null) {
            DebugLog.logDebug("KillSwitchPref", "KillSwitchPrefs apply");
            editor.apply();
        }
    }

    public void setDirectShareBuggy(boolean value) {
        // Only staged. This and the setters below need a later apply() before getters see the
        // value.
        editor.putBoolean("DIRECT_SHARE_BUGGY", value);
    }

    public void setAppsflyerEventLogging(boolean enableAppsflyerEventLogging) {
        editor.putBoolean("ENABLE_APPSFLYER_EVENT_LOGGING", enableAppsflyerEventLogging);
    }

    public void setAppsflyer(boolean enableAppsflyer) {
        editor.putBoolean("ENABLE_APPSFLYER", enableAppsflyer);
    }

    public void setBlsSurveys(boolean enableBlsSurveys) {
        editor.putBoolean("enable_bls_surveys", enableBlsSurveys);
    }
    public void setFirebaseEventLogging(Boolean enable){
        // As with setPopTextShadowInPreview, a null argument fails when unboxed.
        editor.putBoolean("enable_firebase_event_logging",enable);
    }

    public void setCricketScoreBarV1(boolean value) {
        editor.putBoolean("enable_cricket_score_bar_v1", value);
    }

    public void setStoreSpecificUi(boolean value){
        editor.putBoolean("ENABLE_STORE_SPECIFIC_UI", value);
    }



    public void setMemeChatKillSwitch(boolean value) {
        editor.putBoolean("MEME_CHAT_KILL_SWITCH", value);
    }

    public void setRegionalLocaleForApp(boolean value) {
        editor.putBoolean("useRegionalLocaleForApp", value);
    }

    public void setWfstTransliteration(boolean value) {
        editor.putBoolean("ENABLE_WFST_TRANSLITERATION", value);
    }
}
