/*
 * Stores keyboard settings, counters and cached emoji data in one private SharedPreferences store,
 * reached through a lazily created singleton. The constructor opens the store and one editor that
 * every setter shares. Most setters only stage a value on that editor, and nothing reaches the
 * store until some method calls apply: commitChanges, markMigrationDone, clearSuggestionCaches, or
 * one of the setters that persist at once. Because the editor is shared, each of those applies
 * also writes every value that other setters staged earlier. Getters read the store directly and
 * fall back to fixed defaults, so they do not see a value that is staged but not yet applied. Some
 * values are kept as JSON through Gson and parsed on read, and migrateSettings copies older
 * settings in exactly once.
 */
package app.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.inputmethod.keyboard.emoji.Emoji;
import com.android.inputmethod.latin.emoji.WordToEmojiSuggestionResultMap;
import com.google.gson.reflect.TypeToken;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.model.DeprecatedModels;

import app.util.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Use this for storing keyboard specific data.
 */
public class KeyboardPref {

    /**
     * Name of the store that the constructor opens through the app singleton's getProtectedPrefs
     * with MODE_PRIVATE; changing it points every getter at a different, empty store.
     */
    private static final String PREF_NAME = "bobble_keyboard";

    //-----------------------------------------------------params----------------------------------------------
    private static final String CANSHOW_NEW_LANGUAGE_ICON = "canShowNewLanguagesIcon";

    /**
     * The string values of these keys are the names written to disk, and several differ from their
     * constant names, such as SELECTED_VOICE_LANGUAGE, which is stored as
     * recentMicSelectedLanguage. Changing a value leaves earlier saved data under the old key,
     * where no getter finds it any more.
     */
    private static final String DEVICE_WIDTH = "deviceWidth";

    private static final String DEVICE_HEIGHT = "deviceHeight";

    private static final String SCREEN_WIDTH = "screenWidth";

    private static final String SCREEN_HEIGHT = "screenHeight";

    private static final String EMOJI_EDUCATION_SHOWN = "emojiEducationShown";

    private static final String USER_TAPPED_CUSTOM_THEME = "isUserTapOnCreateCustomThemeButton";

    private static final String USER_CHOSE_DEFAULT = "isUserChooseTheDefaultTheme";

    /**
     * Integer count that getKeyboardEmojisUsedTopRow reads with a default of 0; migrateSettings
     * fills it once from AppSettings.
     */
    private static final String KEYBOARD_EMOJIS_USED_TOP_ROW = "keyboardEmojisUsedTopRow";

    private static final String SELECTED_VOICE_LANGUAGE = "recentMicSelectedLanguage";

    /**
     * Holds the Gson JSON of the deprecated frequency map written by setSuggestedLoaderEmojis;
     * clearSuggestionCaches removes it together with the other emoji cache keys.
     */
    private static final String SUGGESTED_LOADER_EMOJIS = "suggested_loader_emojis";

    private static final String RECENT_EMOJIS = "recent_emojis";

    private static final String RECENT_EMOJICONS = "recentEmoticons";

    private static final String IS_MIC_CLICKED_ONCE = "recentMicClicked";

    private static final String IS_MIC_LANGUAGE_CHOOSER_ACCESSED_ONCE = "recentMicLanguageChooser";

    /**
     * Within this class only clearSuggestionCaches touches this key, removing it with the other
     * emoji caches.
     */
    private static final String EMOJI_POSITION = "emoji_category";

    private static final String IS_MIC_EDUCATION_SHOWN_ONCE = "recentMicEducationShown";

    private static final String MULTIPLE_SELECTION_VOICE_LANGUAGE = "recentMicMultipleSelectedLanguage";

    private static final String LIV_AI_EDUCATION_SESSION_COUNT = "LIV_AI_EDUCATION_SESSION_COUNT";

    private static final String LIV_AI_CONFIG_LANGUAGES = "LIV_AI_CONFIG_LANGUAGES";

    private static final String SUGGESTION_DRAWER_ENABLED_APPS = "SUGGESTION_DRAWER_ENABLED_APPS";

    /**
     * Two separate session counters. KEYBOARD_SESSIONS is raised by incrementKeyboardSessions.
     * KEYBOARD_SESSIONS_VERSION_SPECIFIC is raised by incrementKeyboardSessionsVersionSpecific or
     * overwritten by setKeyboardSessionsVersionSpecific. Both read as 0 while unset.
     */
    private static final String KEYBOARD_SESSIONS_VERSION_SPECIFIC = "KEYBOARD_SESSIONS_VERSION_SPECIFIC";
    private static final String KEYBOARD_SESSIONS = "KEYBOARD_SESSIONS";


    private static final String MAX_EMOJI_COUNT = "max_emoji_count";

    private static final String UNICODE_SUGGESTED_LOADER_EMOJIS = "unicode_loader_emojis";

    /**
     * Prefix only: the full key appends width, height, key count and language code joined by
     * underscores, so one boolean is kept for each distinct layout.
     */
    private static final String PROXIMITY_INFO_SYNCED = "proximity_synced_";

    private static final String UPDATE_VTT_DATA = "update_vtt_data";

    /**
     * Stored as a string set through putStringSet, not as a JSON string like the emoji caches.
     */
    private static final String BACKWARD_COMPATIBLE_EMOJI_APPS ="backwardCompatibleEmojiApps";

    /**
     * Flag that gates migrateSettings; only markMigrationDone sets it, always to true, and clear()
     * removes it again.
     */
    private static final String MIGRATION_STATUS = "migration_status";

    /**
     * JSON of a WordToEmojiSuggestionResultMap, written by setWordSuggestedLoaderEmojis and parsed
     * back by getWordToEmojiMap.
     */
    private static final String WORD_SUGGESTED_LOADER_EMOJIS = "word_suggested_loader_emojis";

    private static final String KEY_FIRST_KEYBOARD_OPEN_LOGGED = "is_first_keyboard_open_logged";
    /**
     * Written and persisted at once by setAnyLastPromptSessionNumber; reads return 0 while unset.
     */
    private static final String ANY_LAST_PROMPT_SESSION_NUMBER="any_last_prompt_session_number";






    //--------------------------------------------------------------------------------------------------------

    private static SharedPreferences prefs = null;

    /**
     * Created on the first getInstance call and then reused by every later call.
     */
    private static KeyboardPref instance = null;

    /**
     * One editor shared by every setter. Values put on it stay pending and unseen by the getters
     * until an apply, and any apply writes all pending values together, whichever method staged
     * them.
     */
    private static SharedPreferences.Editor editor = null;

    private HashMap<String, Object> cache;

    /**
     * Lint warns when the result of edit() is not committed where it is obtained; here the editor
     * is kept in a field and applied later by commitChanges and by the methods that call apply.
     */
    @SuppressLint("CommitPrefEdits")
    private KeyboardPref() {
        // prefs and editor are static but assigned only here, so they stay null until getInstance
        // has built the instance, and every instance method relies on that.
        prefs = BobbleApp.getInstance().getProtectedPrefs(BobbleApp.getInstance(), PREF_NAME,
                Context.MODE_PRIVATE);
        editor = prefs.edit();
        cache = new HashMap<>();
    }

    /**
     * Only creation is synchronized; after it, all callers share the same editor without any lock.
     */
    public static synchronized KeyboardPref getInstance() {
        if (instance == null) {
            instance = new KeyboardPref();
        }

        return instance;
    }

    /**
     * Reads the current count, 0 when unset, adds one and applies, so a stored 4 becomes 5. This
     * apply also writes whatever other setters left pending on the shared editor.
     */
    public void incrementKeyboardSessions(){
        DebugLog.logDebug("KeyboardPref", "KeyboardPref incrementKeyboardSessionCount");
        editor.putInt(KEYBOARD_SESSIONS, prefs.getInt(KEYBOARD_SESSIONS, 0) + 1);
        editor.apply();
    }

    public void incrementKeyboardSessionsVersionSpecific(){
        // The setter applies the new value itself, so a stored 2 is written as 3 even before
        // commitChanges runs.
        setKeyboardSessionsVersionSpecific(getKeyboardSessionsVersionSpecific() + 1);
        commitChanges();
    }

    public boolean isMicClickedOnce() {
        DebugLog.logDebug("KeyboardPref", "KeyboardPref isMicClickedOnce");
        return prefs.getBoolean(IS_MIC_CLICKED_ONCE, false);
    }

    public boolean isMicEducationShownOnce() {
        DebugLog.logDebug("KeyboardPref", "KeyboardPref isMicEducationShownOnce");
        return prefs.getBoolean(IS_MIC_EDUCATION_SHOWN_ONCE, false);
    }

    public boolean isMicViewAccessedOnce() {
        DebugLog.logDebug("KeyboardPref", "KeyboardPref isMicViewAccessedOnce");
        // Unlike the other mic flags this one defaults to true, so it reports the language chooser
        // as already accessed while nothing is stored.
        return prefs.getBoolean(IS_MIC_LANGUAGE_CHOOSER_ACCESSED_ONCE, true);
    }

    public boolean isProximityInfoSynced(int keyboardWidth, int keyboardHeight, int keyCount, String languageCode) {
        DebugLog.logDebug("KeyboardPref", "KeyboardPref isProximityInfoSynced");
        // Example key: width 1080, height 640, 35 keys and language en give
        // proximity_synced_1080_640_35_en. A change in any of the four values looks up a separate
        // key, which reads false until set. A null language code is appended as the text null.
        return prefs.getBoolean(PROXIMITY_INFO_SYNCED + keyboardWidth + "_" + keyboardHeight + "_" + keyCount + "_" + languageCode, false);
    }

    public void migrateSettings(AppSettings appSettings){
        // The body runs only while the migration flag is unset; later calls do nothing, so values
        // changed in AppSettings afterwards are not copied again.
        if(!prefs.getBoolean(MIGRATION_STATUS, false)){
            // Each setter only stages its value, and nothing is written until markMigrationDone
            // applies the editor, so the nine values and the flag reach the store in one write. If
            // a get() throws first, the flag stays unset and the next call retries, while the
            // values already staged stay pending on the shared editor.
            setDeviceHeight(appSettings.deviceHeight().get());
            setDeviceWidth(appSettings.deviceWidth().get());
            setScreenHeight(appSettings.screenHeight().get());
            setScreenWidth(appSettings.screenWidth().get());
            setCanShowNewLanguagesIcon(appSettings.canShowNewLanguagesIcon().get());
            setUserChoseDefaultTheme(appSettings.isUserChooseTheDefaultTheme().get());
            setUserTappedCustomThemeButton(appSettings.isUserTapOnCreateCustomThemeButton().get());
            setEmojiEducationShown(appSettings.emojiEducationShown().get());
            setKeyboardEmojisUsedTopRow(appSettings.keyboardEmojisUsedTopRow().get());
            // This call must stay after the setters, because its apply is what persists them.
            // Marking first would write the flag alone, and a failure before the next apply would
            // leave the store migrated in name but without the copied values.
            markMigrationDone();
        }
    }

    public void setCanShowNewLanguagesIcon(boolean canShowNewLanguagesIcon) {
        DebugLog.logDebug("KeyboardPref", "KeyboardPref putCanShowNewLanguagesIcon");
        // Staged only: the value is persisted by commitChanges or any other method that applies.
        // The same holds for every setter below that does not call apply itself.
        editor.putBoolean(CANSHOW_NEW_LANGUAGE_ICON, canShowNewLanguagesIcon);
    }

    public void setDeviceHeight(int deviceHeight) {
        DebugLog.logDebug("KeyboardPref", "KeyboardPref putDeviceHeight");
        editor.putInt(DEVICE_HEIGHT, deviceHeight);
    }

    public void setDeviceWidth(int deviceWidth) {
        DebugLog.logDebug("KeyboardPref", "KeyboardPref putDeviceWidth");
        editor.putInt(DEVICE_WIDTH, deviceWidth);
    }

    public void setEmojiEducationShown(boolean emojiEducationShown) {
        DebugLog.logDebug("KeyboardPref", "KeyboardPref putEmojiEducationShown");
        editor.putBoolean(EMOJI_EDUCATION_SHOWN, emojiEducationShown);
    }

    public void setMicClickedOnce(boolean isMicClickedOnce) {
        DebugLog.logDebug("KeyboardPref", "KeyboardPref putIsMicClickedOnce");
        editor.putBoolean(IS_MIC_CLICKED_ONCE, isMicClickedOnce);
    }

    public void setMicEducationShownOnce(boolean isMicEducationShownOnce) {
        DebugLog.logDebug("KeyboardPref", "KeyboardPref putIsMicEducationShownOnce");
        editor.putBoolean(IS_MIC_EDUCATION_SHOWN_ONCE, isMicEducationShownOnce);
    }

    public void setMicViewAccessedOnce(boolean isMicViewAccessedOnce) {
        DebugLog.logDebug("KeyboardPref", "KeyboardPref putIsMicViewAccessedOnce");
        // Writes the flag whose unset state reads as true in isMicViewAccessedOnce.
        editor.putBoolean(IS_MIC_LANGUAGE_CHOOSER_ACCESSED_ONCE, isMicViewAccessedOnce);
    }

    public boolean getUserChoseDefaultTheme() {
        return prefs.getBoolean(USER_CHOSE_DEFAULT, false);
    }

    public void setUserChoseDefaultTheme(boolean userChoseDefaultTheme) {
        DebugLog.logDebug("KeyboardPref", "KeyboardPref putIsUserChooseTheDefaultTheme");
        editor.putBoolean(USER_CHOSE_DEFAULT, userChoseDefaultTheme);
    }

    public void setUserTappedCustomThemeButton(boolean isUserTappedCustomThemeButton) {
        DebugLog.logDebug("KeyboardPref", "KeyboardPref putIsUserTapOnCreateCustomThemeButton");
        editor.putBoolean(USER_TAPPED_CUSTOM_THEME, isUserTappedCustomThemeButton);
    }

    public void setKeyboardEmojisUsedTopRow(int usedKeyboardEmojis) {
        DebugLog.logDebug("KeyboardPref", "KeyboardPref putKeyboardEmojisUsedTopRow");
        // Takes the int count that migrateSettings passes from AppSettings as well as direct
        // callers; staged only.
        editor.putInt(KEYBOARD_EMOJIS_USED_TOP_ROW, usedKeyboardEmojis);
    }


    public void setAnyLastPromptSessionNumber( int num){
        // Persisted at once through commitChanges, which also writes any other pending edits.
        editor.putInt(ANY_LAST_PROMPT_SESSION_NUMBER, num);
        commitChanges();
    }

    public void setLivAiConfigLanguages(String livAiLanguagesConfig) {
        DebugLog.logDebug("KeyboardPref", "KeyboardPref putLivAiConfigLanguages");
        // Staged only; while the key is absent, getLivAiConfigLanguages returns its built-in JSON
        // instead.
        editor.putString(LIV_AI_CONFIG_LANGUAGES, livAiLanguagesConfig);
    }

    public void setLivAiEducationSessionCount(int livAiEducationSessionCount) {
        DebugLog.logDebug("KeyboardPref", "KeyboardPref putLivAiEducationSessionCount");
        // Staged only; getLivAiEducationSessionCount keeps returning 3 until a stored value is
        // applied.
        editor.putInt(LIV_AI_EDUCATION_SESSION_COUNT, livAiEducationSessionCount);
    }

    public void setMaxEmojiCount(int count) {
        DebugLog.logDebug("KeyboardPref", "KeyboardPref putMaxEmojiCount");
        // Staged only; getMaxEmojiCount keeps returning 8 until a stored value is applied.
        editor.putInt(MAX_EMOJI_COUNT, count);
    }

    public void setMultipleSelectionVoiceLanguage(String language) {
        DebugLog.logDebug("KeyboardPref", "KeyboardPref putMultipleSelectionVoiceLanguage");
        editor.putString(MULTIPLE_SELECTION_VOICE_LANGUAGE, language);
    }

    public void setProximityInfoSynced(int keyboardWidth, int keyboardHeight, int keyCount, String languageCode, boolean isSynced) {
        DebugLog.logDebug("KeyboardPref", "KeyboardPref putProximityInfoSynced");
        // Must build the key exactly as isProximityInfoSynced does, or the read never finds the
        // stored flag. Every distinct layout adds a new key to the store.
        editor.putBoolean(PROXIMITY_INFO_SYNCED + keyboardWidth + "_" + keyboardHeight + "_" + keyCount + "_" + languageCode, isSynced);
    }

    public void setScreenHeight(int screenHeight) {
        DebugLog.logDebug("KeyboardPref", "KeyboardPref putScreenHeight");
        editor.putInt(SCREEN_HEIGHT, screenHeight);
    }

    public void commitChanges() {
        // apply updates the in-memory store at once, so getters see the values immediately, and
        // writes to disk in the background without reporting failure.
        if (editor != null) {
            DebugLog.logDebug("KeyboardPref", "KeyboardPref apply");
            editor.apply();
        }
    }

    public void setScreenWidth(int screenWidth) {
        DebugLog.logDebug("KeyboardPref", "KeyboardPref putScreenWidth");
        editor.putInt(SCREEN_WIDTH, screenWidth);
    }

    public void clearSuggestionCaches(){
        // Removes the five emoji cache keys and applies, which also writes any values other
        // setters left pending; the matching getters then return their defaults.
        editor.remove(SUGGESTED_LOADER_EMOJIS);
        editor.remove(EMOJI_POSITION);
        editor.remove(UNICODE_SUGGESTED_LOADER_EMOJIS);
        editor.remove(RECENT_EMOJICONS);
        editor.remove(RECENT_EMOJIS);
        editor.apply();
    }

    public void setSelectedVoiceLanguage(String language) {
        DebugLog.logDebug("KeyboardPref", "KeyboardPref putSelectedVoiceLanguage");
        // Staged only; getSelectedVoiceLanguage returns its fixed fallback until an apply.
        editor.putString(SELECTED_VOICE_LANGUAGE, language);
    }

    public void setKeyboardSessionsVersionSpecific(int numberOfSessions){
        // Overwrites the counter rather than adding to it, and applies at once together with every
        // other pending edit.
        editor.putInt(KEYBOARD_SESSIONS_VERSION_SPECIFIC,numberOfSessions);
        editor.apply();
    }


    public void setSuggestionDrawerEnabledApps(String enabledApps) {
        DebugLog.logDebug("KeyboardPref", "KeyboardPref putsuggestionDrawerEnabledApps");
        // Staged only; the value is returned unparsed by getSuggestionDrawerEnabledApps.
        editor.putString(SUGGESTION_DRAWER_ENABLED_APPS, enabledApps);
    }

    public boolean getCanShowNewLanguagesIcon() {
        DebugLog.logDebug("KeyboardPref", "KeyboardPref getCanShowNewLanguagesIcon");
        // Defaults to true while nothing is stored, unlike most flags here.
        return prefs.getBoolean(CANSHOW_NEW_LANGUAGE_ICON, true);
    }

    public int getDeviceHeight() {
        DebugLog.logDebug("KeyboardPref", "KeyboardPref getDeviceHeight");
        // Size getters return 0 while nothing is stored or migrated.
        return prefs.getInt(DEVICE_HEIGHT, 0);
    }

    public int getDeviceWidth() {
        DebugLog.logDebug("KeyboardPref", "KeyboardPref getDeviceWidth");
        return prefs.getInt(DEVICE_WIDTH, 0);
    }

    public boolean getEmojiEducationShown() {
        DebugLog.logDebug("KeyboardPref", "KeyboardPref getEmojiEducationShown");
        return prefs.getBoolean(EMOJI_EDUCATION_SHOWN, false);
    }
    /**
     * Serializes the old frequency map with a dedicated Gson. Complex map key serialization writes
     * maps whose keys are objects as arrays of key and value pairs instead of using the keys'
     * toString, and serializeNulls keeps null fields in the output. Staged only;
     * getSuggestedLoaderEmojis returns this raw JSON.
     */
    @Deprecated
    public void setSuggestedLoaderEmojis(DeprecatedModels.EmojiByFrequencyMapOld emojiByFrequencyMap) {
        String jsonArray = new com.google.gson.GsonBuilder().enableComplexMapKeySerialization().serializeNulls().create().toJson(emojiByFrequencyMap,
                new TypeToken<DeprecatedModels.EmojiByFrequencyMapOld>() {
                }.getType());
        editor.putString(SUGGESTED_LOADER_EMOJIS, jsonArray);
    }

    public void setFirstKeyboardOpenLogged(boolean firstKeyboardOpenLogged) {
        // Persisted at once, along with any other pending edits.
        editor.putBoolean(KEY_FIRST_KEYBOARD_OPEN_LOGGED, firstKeyboardOpenLogged);
        commitChanges();
    }

    public int getKeyboardEmojisUsedTopRow() {
        DebugLog.logDebug("KeyboardPref", "KeyboardPref getKeyboardEmojisUsedTopRow");
        return prefs.getInt(KEYBOARD_EMOJIS_USED_TOP_ROW, 0);
    }

    public int getKeyboardSessions() {
        DebugLog.logDebug("KeyboardPref", "KeyboardPref getKeyboardSessions");
        return prefs.getInt(KEYBOARD_SESSIONS, 0);
    }

    public String getLivAiConfigLanguages() {
        DebugLog.logDebug("KeyboardPref", "KeyboardPref getLivAiConfigLanguages");
        // The JSON below is only the fallback used while the key is absent. A value stored by
        // setLivAiConfigLanguages replaces it completely, and clearLivAiConfigLanguages, once
        // applied, brings it back. It is an array of eleven objects with ids 1 to 11, each with
        // shortName, longName, description, two identifier codes, latinLanguage false and a
        // six-key helpTexts object; the text is returned without parsing.
        String configLanguages = prefs.getString(LIV_AI_CONFIG_LANGUAGES, "" +
                "[\n" +
                "    {\n" +
                "      \"id\": 1,\n" +
                "      \"shortName\": \"English\",\n" +
                "      \"longName\": \"English\",\n" +
                "      \"description\": \"How are you?\",\n" +
                "      \"liveaiIdentifier\": \"EN\",\n" +
                "      \"googleSpeechIdentifier\": \"EN\",\n" +
                "      \"latinLanguage\": false,\n" +
                "      \"helpTexts\": {\n" +
                "        \"noInternet\": \"Please connect to internet\",\n" +
                "        \"pause\": \"Tap to pause\",\n" +
                "        \"processing\": \"Processing\",\n" +
                "        \"retry\": \"Try again\",\n" +
                "        \"speak\": \"Tap to speak\",\n" +
                "        \"speakNow\": \"Speak now\"\n" +
                "      }\n" +
                "    },\n" +
                "    {\n" +
                "      \"id\": 2,\n" +
                "      \"shortName\": \"\u0939\u093f\u0928\u094d\u0926\u0940\",\n" +
                "      \"longName\": \"\u0939\u093f\u0928\u094d\u0926\u0940\",\n" +
                "      \"description\": \"\u0915\u094d\u092f\u093e \u0939\u093e\u0932 \u0939\u0948?\",\n" +
                "      \"liveaiIdentifier\": \"HI\",\n" +
                "      \"googleSpeechIdentifier\": \"HI\",\n" +
                "      \"latinLanguage\": false,\n" +
                "      \"helpTexts\": {\n" +
                "        \"noInternet\": \"\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947 \u0915\u0928\u0947\u0915\u094d\u091f \u0915\u0930\u0947\u0902\",\n" +
                "        \"pause\": \"\u0930\u094b\u0915\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f \u091f\u0948\u092a \u0915\u0930\u0947\u0902\",\n" +
                "        \"processing\": \"\u092a\u094d\u0930\u0915\u094d\u0930\u093f\u092f\u093e \u091a\u0932 \u0930\u0939\u0940 \u0939\u0948\",\n" +
                "        \"retry\": \"\u092a\u0941\u0928\u0903 \u092a\u094d\u0930\u092f\u093e\u0938 \u0915\u0930\u0947\u0902\",\n" +
                "        \"speak\": \"\u092c\u094b\u0932\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f \u091f\u0948\u092a \u0915\u0930\u0947\u0902\",\n" +
                "        \"speakNow\": \"\u0905\u092c \u092c\u094b\u0932\u0947\"\n" +
                "      }\n" +
                "    },\n" +
                "    {\n" +
                "      \"id\": 3,\n" +
                "      \"shortName\": \"Hinglish\",\n" +
                "      \"longName\": \"Hinglish\",\n" +
                "      \"description\": \"kya haal hai?\",\n" +
                "      \"liveaiIdentifier\": \"HI\",\n" +
                "      \"googleSpeechIdentifier\": \"EN\",\n" +
                "      \"latinLanguage\": false,\n" +
                "      \"helpTexts\": {\n" +
                "        \"noInternet\": \"kripaya internet se Connect karen\",\n" +
                "        \"pause\": \"Rokne ke liye tap karen\",\n" +
                "        \"processing\": \"Prakriya chal rahi hai\",\n" +
                "        \"retry\": \"Punah prayaas karen\",\n" +
                "        \"speak\": \"Bolne ke liye tap karen\",\n" +
                "        \"speakNow\": \"Ab bole\"\n" +
                "      }\n" +
                "    },\n" +
                "    {\n" +
                "      \"id\": 4,\n" +
                "      \"shortName\": \"\u0c24\u0c46\u0c32\u0c41\u0c17\u0c41\",\n" +
                "      \"longName\": \"\u0c24\u0c46\u0c32\u0c41\u0c17\u0c41\",\n" +
                "      \"description\": \"\u0c2e\u0c40\u0c30\u0c41 \u0c0e\u0c32\u0c3e \u0c09\u0c28\u0c4d\u0c28\u0c3e\u0c30\u0c41?\",\n" +
                "      \"liveaiIdentifier\": \"TE\",\n" +
                "      \"googleSpeechIdentifier\": \"TE\",\n" +
                "      \"latinLanguage\": false,\n" +
                "      \"helpTexts\": {\n" +
                "        \"noInternet\": \"\u0c26\u0c2f\u0c1a\u0c47\u0c38\u0c3f \u0c07\u0c02\u0c1f\u0c30\u0c4d\u0c28\u0c46\u0c1f\u0c4d\u0c15\u0c41 \u0c15\u0c28\u0c46\u0c15\u0c4d\u0c1f\u0c4d \u0c1a\u0c47\u0c2f\u0c02\u0c21\u0c3f\",\n" +
                "        \"pause\": \"\u0c2a\u0c3e\u0c1c\u0c4d \u0c1a\u0c47\u0c2f\u0c21\u0c3e\u0c28\u0c3f\u0c15\u0c3f \u0c28\u0c4a\u0c15\u0c4d\u0c15\u0c02\u0c21\u0c3f\",\n" +
                "        \"processing\": \"\u0c2a\u0c4d\u0c30\u0c4b\u0c38\u0c46\u0c38\u0c3f\u0c02\u0c17\u0c4d\",\n" +
                "        \"retry\": \"\u0c2e\u0c33\u0c4d\u0c33\u0c40 \u0c2a\u0c4d\u0c30\u0c2f\u0c24\u0c4d\u0c28\u0c3f\u0c02\u0c1a\u0c02\u0c21\u0c3f\",\n" +
                "        \"speak\": \"\u0c2e\u0c3e\u0c1f\u0c4d\u0c32\u0c3e\u0c21\u0c1f\u0c3e\u0c28\u0c3f\u0c15\u0c3f \u0c28\u0c4a\u0c15\u0c4d\u0c15\u0c02\u0c21\u0c3f\",\n" +
                "        \"speakNow\": \"\u0c07\u0c2a\u0c4d\u0c2a\u0c41\u0c21\u0c41 \u0c2e\u0c3e\u0c1f\u0c4d\u0c32\u0c3e\u0c21\u0c41\"\n" +
                "      }\n" +
                "    },\n" +
                "    {\n" +
                "      \"id\": 5,\n" +
                "      \"shortName\": \"\u0c95\u0ca8\u0ccd\u0ca8\u0ca1\",\n" +
                "      \"longName\": \"\u0c95\u0ca8\u0ccd\u0ca8\u0ca1\",\n" +
                "      \"description\": \"\u0ca8\u0cc0\u0cb5\u0cc1 \u0cb9\u0cc7\u0c97\u0cc6?\",\n" +
                "      \"liveaiIdentifier\": \"KA\",\n" +
                "      \"googleSpeechIdentifier\": \"KN\",\n" +
                "      \"latinLanguage\": false,\n" +
                "      \"helpTexts\": {\n" +
                "        \"noInternet\": \"\u0c87\u0c82\u0c9f\u0cb0\u0ccd\u0ca8\u0cc6\u0c9f\u0ccd\u0c97\u0cc6 \u0cb8\u0c82\u0caa\u0cb0\u0ccd\u0c95\u0cbf\u0cb8\u0cbf\",\n" +
                "        \"pause\": \"\u0cb5\u0cbf\u0cb0\u0cbe\u0cae\u0c97\u0cc6\u0cc2\u0cb3\u0cbf\u0cb8\u0cb2\u0cc1 \u0c9f\u0ccd\u0caf\u0cbe\u0caa\u0ccd\",\n" +
                "        \"processing\": \"\u0cb8\u0c82\u0cb8\u0ccd\u0c95\u0cb0\u0ca3\",\n" +
                "        \"retry\": \"\u0cae\u0ca4\u0ccd\u0ca4\u0cc6 \u0caa\u0ccd\u0cb0\u0caf\u0ca4\u0ccd\u0ca8\u0cbf\u0cb8\u0cc1\",\n" +
                "        \"speak\": \"\u0cae\u0cbe\u0ca4\u0ca8\u0cbe\u0ca1\u0cb2\u0cc1 \u0c9f\u0ccd\u0caf\u0cbe\u0caa\u0ccd\",\n" +
                "        \"speakNow\": \"\u0c88\u0c97 \u0cae\u0cbe\u0ca4\u0cbe\u0ca1\u0cc1\"\n" +
                "      }\n" +
                "    },\n" +
                "    {\n" +
                "      \"id\": 6,\n" +
                "      \"shortName\": \"\u0a2a\u0a70\u0a1c\u0a3e\u0a2c\u0a40\",\n" +
                "      \"longName\": \"\u0a2a\u0a70\u0a1c\u0a3e\u0a2c\u0a40\",\n" +
                "      \"description\": \"\u0a24\u0a41\u0a38\u0a40 \u0a15\u0a3f\u0a35\u0a47\u0a02 \u0a39\u0a4b?\",\n" +
                "      \"liveaiIdentifier\": \"PB\",\n" +
                "      \"googleSpeechIdentifier\": \"PA\",\n" +
                "      \"latinLanguage\": false,\n" +
                "      \"helpTexts\": {\n" +
                "        \"noInternet\": \"\u0a07\u0a70\u0a1f\u0a30\u0a28\u0a48\u0a71\u0a1f \u0a28\u0a3e\u0a32 \u0a15\u0a41\u0a28\u0a48\u0a15\u0a1f \u0a15\u0a30\u0a4b \u0a1c\u0a40\",\n" +
                "        \"pause\": \"\u0a30\u0a4b\u0a15\u0a23 \u0a32\u0a08 \u0a1f\u0a48\u0a2a \u0a15\u0a30\u0a4b\",\n" +
                "        \"processing\": \"\u0a2a\u0a4d\u0a30\u0a4b\u0a38\u0a48\u0a38\u0a3f\u0a70\u0a17\",\n" +
                "        \"retry\": \"\u0a2b\u0a3f\u0a30 \u0a15\u0a4b\u0a38\u0a3c\u0a3f\u0a38\u0a3c \u0a15\u0a30\u0a4b\",\n" +
                "        \"speak\": \"\u0a17\u0a71\u0a32 \u0a15\u0a30\u0a28 \u0a32\u0a08 \u0a1f\u0a48\u0a2a \u0a15\u0a30\u0a4b\",\n" +
                "        \"speakNow\": \"\u0a39\u0a41\u0a23 \u0a2c\u0a4b\u0a32\u0a4b\"\n" +
                "      }\n" +
                "    },\n" +
                "    {\n" +
                "      \"id\": 7,\n" +
                "      \"shortName\": \"\u09ac\u09be\u0982\u09b2\u09be\",\n" +
                "      \"longName\": \"\u09ac\u09be\u0982\u09b2\u09be\",\n" +
                "      \"description\": \"\u09a4\u09c1\u09ae\u09bf \u0995\u09c7\u09ae\u09a8 \u0986\u099b?\",\n" +
                "      \"liveaiIdentifier\": \"BN\",\n" +
                "      \"googleSpeechIdentifier\": \"BN\",\n" +
                "      \"latinLanguage\": false,\n" +
                "      \"helpTexts\": {\n" +
                "        \"noInternet\": \"\u0987\u09a8\u09cd\u099f\u09be\u09b0\u09a8\u09c7\u099f\u09c7\u09b0 \u09b8\u09be\u09a5\u09c7 \u09b8\u0982\u09af\u09cb\u0997 \u0995\u09b0\u09c1\u09a8\",\n" +
                "        \"pause\": \"\u09ac\u09bf\u09b0\u09a4\u09bf\u09a4\u09c7 \u0986\u09b2\u09a4\u09cb \u099a\u09be\u09aa\u09c1\u09a8\",\n" +
                "        \"processing\": \"\u09aa\u09cd\u09b0\u09b8\u09c7\u09b8\u09bf\u0982\",\n" +
                "        \"retry\": \"\u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\",\n" +
                "        \"speak\": \"\u0995\u09a5\u09be \u09ac\u09b2\u09a4\u09c7 \u0986\u09b2\u09a4\u09cb \u099a\u09be\u09aa\u09c1\u09a8\",\n" +
                "        \"speakNow\": \"\u098f\u0996\u09a8 \u09ac\u09b2\u09cb\"\n" +
                "      }\n" +
                "    },\n" +
                "    {\n" +
                "      \"id\": 8,\n" +
                "      \"shortName\": \"\u0a97\u0ac1\u0a9c\u0ab0\u0abe\u0aa4\u0ac0\",\n" +
                "      \"longName\": \"\u0a97\u0ac1\u0a9c\u0ab0\u0abe\u0aa4\u0ac0\",\n" +
                "      \"description\": \"\u0aa4\u0aae\u0ac7 \u0a95\u0ac7\u0aae \u0a9b\u0acb?\",\n" +
                "      \"liveaiIdentifier\": \"GU\",\n" +
                "      \"googleSpeechIdentifier\": \"GU\",\n" +
                "      \"latinLanguage\": false,\n" +
                "      \"helpTexts\": {\n" +
                "        \"noInternet\": \"\u0a87\u0aa8\u0acd\u0a9f\u0ab0\u0aa8\u0ac7\u0a9f \u0ab8\u0abe\u0aa5\u0ac7 \u0a95\u0aa8\u0ac7\u0a95\u0acd\u0a9f \u0a95\u0ab0\u0acb\",\n" +
                "        \"pause\": \"\u0aa5\u0acb\u0aad\u0acb \u0aae\u0abe\u0a9f\u0ac7 \u0a9f\u0ac7\u0aaa \u0a95\u0ab0\u0acb\",\n" +
                "        \"processing\": \"\u0aaa\u0acd\u0ab0\u0a95\u0acd\u0ab0\u0abf\u0aaf\u0abe\",\n" +
                "        \"retry\": \"\u0aab\u0ab0\u0ac0 \u0aaa\u0acd\u0ab0\u0aaf\u0abe\u0ab8 \u0a95\u0ab0\u0acb\",\n" +
                "        \"speak\": \"\u0aac\u0acb\u0ab2\u0ab5\u0abe \u0aae\u0abe\u0a9f\u0ac7 \u0a9f\u0ac7\u0aaa \u0a95\u0ab0\u0acb\",\n" +
                "        \"speakNow\": \"\u0ab9\u0ab5\u0ac7 \u0aac\u0acb\u0ab2\u0acb\"\n" +
                "      }\n" +
                "    },\n" +
                "    {\n" +
                "      \"id\": 9,\n" +
                "      \"shortName\": \"\u092e\u0930\u093e\u0920\u0940\",\n" +
                "      \"longName\": \"\u092e\u0930\u093e\u0920\u0940\",\n" +
                "      \"description\": \"\u0924\u0942 \u0915\u0938\u093e \u0906\u0939\u0947\u0938?\",\n" +
                "      \"liveaiIdentifier\": \"MR\",\n" +
                "      \"googleSpeechIdentifier\": \"MR\",\n" +
                "      \"latinLanguage\": false,\n" +
                "      \"helpTexts\": {\n" +
                "        \"noInternet\": \"\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f\u0936\u0940 \u0915\u0928\u0947\u0915\u094d\u091f \u0915\u0930\u093e\",\n" +
                "        \"pause\": \"\u0935\u093f\u0930\u093e\u092e \u0926\u0947\u0923\u094d\u092f\u093e\u0938\u093e\u0920\u0940 \u091f\u0945\u092a \u0915\u0930\u093e\",\n" +
                "        \"processing\": \"\u092a\u094d\u0930\u0915\u094d\u0930\u093f\u092f\u093e\",\n" +
                "        \"retry\": \"\u092a\u0941\u0928\u094d\u0939\u093e \u092a\u094d\u0930\u092f\u0924\u094d\u0928 \u0915\u0930\u093e\",\n" +
                "        \"speak\": \"\u092c\u094b\u0932\u0923\u094d\u092f\u093e\u0938\u093e\u0920\u0940 \u091f\u0945\u092a \u0915\u0930\u093e\",\n" +
                "        \"speakNow\": \"\u092c\u094b\u0932 \u0906\u0924\u093e\"\n" +
                "      }\n" +
                "    },\n" +
                "    {\n" +
                "      \"id\": 10,\n" +
                "      \"shortName\": \"\u0ba4\u0bae\u0bbf\u0bb4\u0bcd\",\n" +
                "      \"longName\": \"\u0ba4\u0bae\u0bbf\u0bb4\u0bcd\",\n" +
                "      \"description\": \"\u0b8e\u0baa\u0bcd\u0baa\u0b9f\u0bbf \u0b87\u0bb0\u0bc1\u0b95\u0bcd\u0b95\u0bbf\u0bb1\u0bc0\u0bb0\u0bcd\u0b95\u0bb3\u0bcd?\",\n" +
                "      \"liveaiIdentifier\": \"TA\",\n" +
                "      \"googleSpeechIdentifier\": \"TA\",\n" +
                "      \"latinLanguage\": false,\n" +
                "      \"helpTexts\": {\n" +
                "        \"noInternet\": \"\u0b87\u0ba3\u0bc8\u0baf \u0b87\u0ba3\u0bc8\u0baf\u0bb5\u0bc1\u0bae\u0bcd\",\n" +
                "        \"pause\": \"\u0b87\u0b9f\u0bc8\u0ba8\u0bbf\u0bb1\u0bc1\u0ba4\u0bcd\u0ba4 \u0ba4\u0b9f\u0bcd\u0b9f\u0bb5\u0bc1\u0bae\u0bcd\",\n" +
                "        \"processing\": \"\u0b9a\u0bc6\u0baf\u0bb2\u0bbe\u0b95\u0bcd\u0b95\",\n" +
                "        \"retry\": \"\u0bae\u0bc0\u0ba3\u0bcd\u0b9f\u0bc1\u0bae\u0bcd \u0bae\u0bc1\u0baf\u0bb1\u0bcd\u0b9a\u0bbf \u0b9a\u0bc6\u0baf\u0bcd\",\n" +
                "        \"speak\": \"\u0baa\u0bc7\u0b9a \u0ba4\u0b9f\u0bcd\u0b9f\u0bb5\u0bc1\u0bae\u0bcd\",\n" +
                "        \"speakNow\": \"\u0b87\u0baa\u0bcd\u0baa\u0bc7\u0bbe\u0ba4\u0bc1 \u0baa\u0bc7\u0b9a\u0bc1\"\n" +
                "      }\n" +
                "    },\n" +
                "    {\n" +
                "      \"id\": 11,\n" +
                "      \"shortName\": \"\u0d2e\u0d32\u0d2f\u0d3e\u0d33\u0d02\",\n" +
                "      \"longName\": \"\u0d2e\u0d32\u0d2f\u0d3e\u0d33\u0d02\",\n" +
                "      \"description\": \"\u0d38\u0d41\u0d16\u0d2e\u0d3e\u0d23\u0d47\u0d3e?\",\n" +
                "      \"liveaiIdentifier\": \"ML\",\n" +
                "      \"googleSpeechIdentifier\": \"ML\",\n" +
                "      \"latinLanguage\": false,\n" +
                "      \"helpTexts\": {\n" +
                "        \"noInternet\": \"\u0d07\u0d28\u0d4d\u0d31\u0d7c\u0d28\u0d46\u0d31\u0d4d\u0d31\u0d4d \u0d15\u0d23\u0d15\u0d4d\u0d1f\u0d4d \u0d26\u0d2f\u0d35\u0d3e\u0d2f\u0d3f\",\n" +
                "        \"pause\": \"\u0d24\u0d3e\u0d7d\u0d15\u0d4d\u0d15\u0d3e\u0d32\u0d3f\u0d15\u0d2e\u0d3e\u0d2f\u0d3f \u0d28\u0d3f\u0d7c\u0d24\u0d4d\u0d24\u0d3e\u0d7b \u0d1f\u0d3e\u0d2a\u0d4d\u0d2a\u0d41\u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15\",\n" +
                "        \"processing\": \"\u0d2a\u0d4d\u0d30\u0d4b\u0d38\u0d38\u0d4d\u0d38\u0d4d \u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d28\u0d4d\u0d28\u0d41\",\n" +
                "        \"retry\": \"\u0d35\u0d40\u0d23\u0d4d\u0d1f\u0d41\u0d02 \u0d36\u0d4d\u0d30\u0d2e\u0d3f\u0d15\u0d4d\u0d15\u0d4d\",\n" +
                "        \"speak\": \"\u0d38\u0d02\u0d38\u0d3e\u0d30\u0d3f\u0d15\u0d4d\u0d15\u0d3e\u0d7b \u0d1f\u0d3e\u0d2a\u0d4d\u0d2a\u0d41\u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d41\u0d15\",\n" +
                "        \"speakNow\": \"\u0d07\u0d2a\u0d4d\u0d2a\u0d47\u0d3e\u0d33\u0d4d \u0d38\u0d02\u0d38\u0d3e\u0d30\u0d3f\u0d15\u0d4d\u0d15\u0d41\u0d15\"\n" +
                "      }\n" +
                "    }\n" +
                "  ]");
        return configLanguages;
    }

    public int getLivAiEducationSessionCount() {
        DebugLog.logDebug("KeyboardPref", "KeyboardPref getLivAiEducationSessionCount");
        // A default of 3 is returned while nothing is stored.
        return prefs.getInt(LIV_AI_EDUCATION_SESSION_COUNT, 3);
    }

    public int getMaxEmojiCount() {
        DebugLog.logDebug("KeyboardPref", "KeyboardPref getMaxEmojiCount");
        // A default of 8 is returned while nothing is stored.
        return prefs.getInt(MAX_EMOJI_COUNT, 8);
    }

    public String getMultipleSelectionVoiceLanguage() {
        DebugLog.logDebug("KeyboardPref", "KeyboardPref getMultipleSelectionVoiceLanguage");
        // The fallback is one string holding two comma-separated entries;
        // getSelectedVoiceLanguage's fallback is the second of them.
        return prefs.getString(MULTIPLE_SELECTION_VOICE_LANGUAGE, "English,मराठी");
    }

    @Deprecated
    public List<DeprecatedModels.EmojiOld> getRecentEmojis() {
        try {
            // Parses the stored JSON as a list of the old emoji model with the Gson from the app
            // singleton.
            List<DeprecatedModels.EmojiOld> list = BobbleApp.getInstance().getGson().fromJson(getRecentEmojisJson(),
                    new TypeToken<List<DeprecatedModels.EmojiOld>>() {
                    }.getType());
            // A null parse result becomes an empty list, so callers never receive null.
            if (list == null) {
                return new ArrayList<>();
            } else {
                return list;
            }
        } catch (Exception ignored) {
        }
        // Reached after any exception while parsing, so malformed JSON also yields an empty list
        // instead of an error.
        return new ArrayList<>();
    }

    @Deprecated
    private String getRecentEmojisJson() {
        // getRecentEmojis and getRecentEmojiStrings both read this text and parse it into
        // different element types.
        return prefs.getString(RECENT_EMOJIS, "");
    }

    @Deprecated
    public String getRecentEmoticons() {
        DebugLog.logDebug("KeyboardPref", "KeyboardPref getRecentEmoticons");
        return prefs.getString(RECENT_EMOJICONS, "");
    }

    @Deprecated
    public List<String> getRecentEmojiStrings() {
        List<Emoji> recentEmoji;
        try {
            // Reads the same key as getRecentEmojis but binds it to the current Emoji type, then
            // keeps only the text from each element's getEmoji().
            recentEmoji = BobbleApp.getInstance().getGson().fromJson(getRecentEmojisJson(),
                    new TypeToken<List<Emoji>>() {
                    }.getType());
            List<String> recentEmojiList = new ArrayList<>();
            if (recentEmoji == null) {
                return new ArrayList<>();
            } else {
                // A null element throws here; the catch below then discards the partly built list,
                // and an empty list is returned.
                for (Emoji emoji : recentEmoji) {
                    recentEmojiList.add(emoji.getEmoji());
                }
                return recentEmojiList;
            }
        } catch (Exception ignored) {
        }
        return new ArrayList<>();
    }

    public int getScreenHeight() {
        DebugLog.logDebug("KeyboardPref", "KeyboardPref getScreenHeight");
        return prefs.getInt(SCREEN_HEIGHT, 0);
    }

    public int getScreenWidth() {
        DebugLog.logDebug("KeyboardPref", "KeyboardPref getScreenWidth");
        return prefs.getInt(SCREEN_WIDTH, 0);
    }

    public String getSelectedVoiceLanguage() {
        DebugLog.logDebug("KeyboardPref", "KeyboardPref getSelectedVoiceLanguage");
        // The fallback is one fixed entry, the same as the second entry in the
        // getMultipleSelectionVoiceLanguage fallback.
        return prefs.getString(SELECTED_VOICE_LANGUAGE, "मराठी");
    }

    public String getSuggestionDrawerEnabledApps() {
        DebugLog.logDebug("KeyboardPref", "KeyboardPref getSuggestionDrawerEnabledApps");
        // The fallback is five quoted package names separated by a comma and a newline, with no
        // surrounding brackets, so it is not a JSON array on its own. Stored and default values
        // alike are returned unparsed.
        return prefs.getString(SUGGESTION_DRAWER_ENABLED_APPS, "\"com.whatsapp\",\n" +
                "\"com.bsb.hike\",\n" +
                "\"com.google.android.talk\",\n" +
                "\"com.facebook.orca\",\n" +
                "\"com.tencent.mm\"");
    }

    public WordToEmojiSuggestionResultMap getWordToEmojiMap() {
        // Parsing is not wrapped in a try here, so malformed stored JSON throws to the caller; a
        // null parse result becomes a new empty map.
        WordToEmojiSuggestionResultMap resultMap = BobbleApp.getInstance().getGson().fromJson(getWordSuggestedLoaderEmojisJson(),
                new TypeToken<WordToEmojiSuggestionResultMap>() {
                }.getType());
        if (resultMap == null) return new WordToEmojiSuggestionResultMap();
        return resultMap;
    }
    private String getWordSuggestedLoaderEmojisJson() {
        return prefs.getString(WORD_SUGGESTED_LOADER_EMOJIS, "");
    }

    public boolean isUpdateVttData(){
        // Reads false until setUpdateVttData has been applied.
        return prefs.getBoolean(UPDATE_VTT_DATA,false);
    }

    public void markMigrationDone() {
        // Applies at once, which also writes every value pending on the shared editor;
        // migrateSettings relies on this to persist the settings it copied.
        editor.putBoolean(MIGRATION_STATUS, true).apply();
    }
    public void clearLivAiConfigLanguages(){
        // Staged only; until an apply runs, getLivAiConfigLanguages still returns the stored
        // value, and afterwards its built-in default.
        editor.remove(LIV_AI_CONFIG_LANGUAGES);
    }

    public Set<String> getBackwardCompatibleEmojiApps(){
        // The set returned by getStringSet must not be modified, so callers get a fresh HashSet
        // copy they may change without touching the store. An empty set is returned while nothing
        // is stored.
        return new HashSet<>(prefs.getStringSet(BACKWARD_COMPATIBLE_EMOJI_APPS,new HashSet<>()));
    }

    public void setBackwardCompatibleEmojiApps(HashSet<String> apps){
        // Staged only; the set reaches the store with the next apply.
        editor.putStringSet(BACKWARD_COMPATIBLE_EMOJI_APPS,apps);
    }
    public void setWordSuggestedLoaderEmojis(WordToEmojiSuggestionResultMap wordToEmojiSuggestionResultMap){
        // Serializes through the app singleton's getGson(), the same source getWordToEmojiMap
        // parses with; staged only.
        editor.putString(WORD_SUGGESTED_LOADER_EMOJIS, BobbleApp.getInstance().getGson().toJson(wordToEmojiSuggestionResultMap));
    }

    public boolean isFirstKeyboardOpenLogged() {
        return prefs.getBoolean(KEY_FIRST_KEYBOARD_OPEN_LOGGED, false);
    }

    @Deprecated
    public void setRecentEmojis(List<DeprecatedModels.EmojiOld> emojiList) {
        // Writes the deprecated model list to the key that both recent-emoji readers parse; staged
        // only.
        editor.putString(RECENT_EMOJIS, BobbleApp.getInstance().getGson().toJson(emojiList));
    }

    @Deprecated
    public String getSuggestedLoaderEmojis() {
        // Returns the raw JSON written by setSuggestedLoaderEmojis, or an empty string while
        // unset.
        return prefs.getString(SUGGESTED_LOADER_EMOJIS, "");
    }

    public int getAnyLastPromptSessionNumber(){
        return prefs.getInt(ANY_LAST_PROMPT_SESSION_NUMBER, 0);
    }

    public void setUpdateVttData(){
        // This method can store only true, and only stages it; isUpdateVttData keeps reading false
        // until an apply.
        editor.putBoolean(UPDATE_VTT_DATA, true);
    }

    public int getKeyboardSessionsVersionSpecific() {
        return prefs.getInt(KEYBOARD_SESSIONS_VERSION_SPECIFIC, 0);
    }

    /**
     * Keys for the defaults marker, the layout offsets and the theme flow flags; every setter for
     * these keys persists at once through commitChanges.
     */
    private static final String DEFAULTS_APPLIED = "keyboard_defaults_applied";
    private static final String HEIGHT_OFFSET = "height_offset";
    private static final String BOTTOM_OFFSET = "bottom_offset";
    private static final String CUSTOM_THEME_REQUESTED = "custom_theme_requested";
    private static final String THEME_CREATION_STARTED = "theme_creation_started";
    private static final String LAST_THEME_PROMPT_SESSION = "last_theme_prompt_session";

    /** Whether KeyboardDefaults were applied once; read by app start-up. */
    public boolean isDefaultsApplied() {
        // Reads false until markDefaultsApplied has run, and again after clear().
        return prefs.getBoolean(DEFAULTS_APPLIED, false);
    }

    /** Persists at once. */
    public void markDefaultsApplied() {
        editor.putBoolean(DEFAULTS_APPLIED, true);
        commitChanges();
    }

    /** Removes every value of this store, staged ones included, and persists at once. */
    public void clear() {
        // On apply, Android runs the editor's clear before its puts whatever the call order, so
        // values other setters staged earlier are written into the emptied store rather than
        // dropped. Afterwards, every other getter returns its default, and migrateSettings will
        // run again because its flag is gone too.
        editor.clear();
        commitChanges();
    }

    public void setHeightOffset(int offset) {
        // Persisted at once; getHeightOffset returns 0 while unset.
        editor.putInt(HEIGHT_OFFSET, offset);
        commitChanges();
    }

    public int getHeightOffset() {
        return prefs.getInt(HEIGHT_OFFSET, 0);
    }

    public void setBottomOffset(int offset) {
        // Persisted at once; getBottomOffset returns 0 while unset.
        editor.putInt(BOTTOM_OFFSET, offset);
        commitChanges();
    }

    public int getBottomOffset() {
        return prefs.getInt(BOTTOM_OFFSET, 0);
    }

    /** Same flag as setUserTappedCustomThemeButton, persisted at once. */
    public void setCustomThemeTapped(boolean tapped) {
        // The delegated setter only stages the value, so commitChanges here is what persists it,
        // along with any other pending edits.
        setUserTappedCustomThemeButton(tapped);
        commitChanges();
    }

    public void setCustomThemeRequested(boolean requested) {
        // Persisted at once; isCustomThemeRequested reads false while unset.
        editor.putBoolean(CUSTOM_THEME_REQUESTED, requested);
        commitChanges();
    }

    public boolean isCustomThemeRequested() {
        return prefs.getBoolean(CUSTOM_THEME_REQUESTED, false);
    }

    public void setThemeCreationStarted(boolean started) {
        // Persisted at once; isThemeCreationStarted reads false while unset.
        editor.putBoolean(THEME_CREATION_STARTED, started);
        commitChanges();
    }

    public boolean isThemeCreationStarted() {
        return prefs.getBoolean(THEME_CREATION_STARTED, false);
    }

    /** The session number the last theme prompt was shown in; 0 when never. */
    public void setLastThemePromptSession(int session) {
        editor.putInt(LAST_THEME_PROMPT_SESSION, session);
        commitChanges();
    }

    public int getLastThemePromptSession() {
        return prefs.getInt(LAST_THEME_PROMPT_SESSION, 0);
    }
}
