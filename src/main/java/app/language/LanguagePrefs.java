/*
 * Wraps one protected SharedPreferences file that holds language state. That state covers the
 * enabled layout list as Gson JSON, the current layout id, default English layout fields, regional
 * language fields, merged resource ids and URIs, and seeding and migration flags. All setters
 * write through one static editor created with the single instance. Most setters only stage a
 * value, and nothing is persisted until apply() runs, which commits every staged value together.
 * addDeletedLanguage and the three regional language setters call apply themselves, and the
 * getters read the file directly and return fixed fallbacks while a key is unset.
 */
package app.language;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;

import java.util.ArrayList;
import java.util.List;

import app.util.ConditionUtils;
import app.util.DebugLog;

public class LanguagePrefs {
    private static SharedPreferences prefs;
    private static LanguagePrefs instance;
    /**
     * One editor shared by every setter, so values staged by unrelated callers are written
     * together by whichever apply comes next.
     */
    private static SharedPreferences.Editor editor;

    @SuppressLint("CommitPrefEdits")
    private LanguagePrefs() {
        // The file name decides which stored values are read; a different name would start from
        // empty preferences.
        prefs = BobbleApp.getInstance().getProtectedPrefs(BobbleApp.getInstance(), "ai_language_prefs", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static synchronized LanguagePrefs getInstance() {
        if (instance == null) {
            instance = new LanguagePrefs();
        }
        return instance;
    }

    /**
     * Keeps ids as one comma-separated string: "" becomes "5", then "5,7". The list is applied
     * here so that the next call reads it.
     */
    public void addDeletedLanguage(String id) {
        String delitedLanguage = getDeletedLanguageList();
        if (ConditionUtils.isNotBlank(delitedLanguage)) {
            delitedLanguage += "," + id;
        } else {
            delitedLanguage = id;
        }
        editor.putString("deleted_language_list", delitedLanguage);
        apply();
        
    }

    /**
     * Only stages the JSON; callers must call apply() afterwards, as ActiveLanguages does.
     */
    public void saveEnabledLayouts(List<LayoutsModel> layouts) {
        String modelJson = BobbleApp.getInstance().getGson().toJson(layouts);
        editor.putString("enabled_layouts", modelJson);
    }

    /**
     * Stages the value only, like setMergedLatinFileId; it needs apply() to be persisted.
     */
    public synchronized void setMergedLatinDictVersion(int version) {
        editor.putInt("merged_latin_dict_version", version);
    }

    public synchronized void setMergedLatinFileId(String fileId) {
        editor.putString("get_merged_latin_file_id", fileId);
    }

    /**
     * SharedPreferences.Editor.apply updates the in-memory preferences at once and writes to disk
     * in the background, so a crash right after can lose the write.
     */
    public void apply() {
        if (editor != null) {
            DebugLog.logDebug("LanguagePrefs", "LanguagePrefs apply");
            editor.apply();
        }
    }

    /**
     * An unset key reads as empty text, which Gson turns into null. The check below turns that
     * into an empty list, so callers never get null.
     */
    public List<LayoutsModel> getEnabledLayouts() {
        List<LayoutsModel> layoutsModelList =
                BobbleApp.getInstance()
                        .getGson()
                        .fromJson(getEnabledLayoutsJson(), new TypeToken<List<LayoutsModel>>() {
                        }.getType());
        if (layoutsModelList == null) layoutsModelList = new ArrayList<>();
        return layoutsModelList;
    }

    /**
     * Widens each int from the onboarding_english_layout_ids resource array to long, keeping the
     * array order.
     */
    public List<Long> getOnboardingEnglishLayoutIds() {
        List<Long> layoutIds = new ArrayList<>();
        for (int id :
                BobbleApp.getInstance()
                        .getApplicationContext()
                        .getResources()
                        .getIntArray(R.array.onboarding_english_layout_ids)) {
            layoutIds.add((long) id);
        }
        return layoutIds;
    }

    /**
     * There is no null fallback here: while the key is unset Gson returns null, so callers receive
     * null.
     */
    public List<Long> getOnboardingLayoutIds() {
        return BobbleApp.getInstance().getGson().fromJson(getOnboardingEnabledLayoutsJson(), new TypeToken<List<Long>>() {
        }.getType());
    }

    /**
     * Applies immediately, unlike most setters, so any other staged values are written as well.
     */
    public void setCurrentRegionalLanguageUid(int languageUid) {
        editor.putInt("app_current_regional_language_uid", languageUid);
        apply();
    }

    public void setCurrentRegionalLanguageId(String languageId) {
        editor.putString("app_current_regional_language_id", languageId);
        apply();
    }

    public void setCurrentRegionalLanguageName(String languageName) {
        editor.putString("app_current_regional_language_name", languageName);
        apply();
    }

    private String getEnabledLayoutsJson() {
        return prefs.getString("enabled_layouts", "");
    }

    private String getOnboardingEnabledLayoutsJson() {
        return prefs.getString("onboarding_enabled_layouts", "");
    }

    /**
     * Keeps one boolean per language by appending the id to the key prefix; the value is staged
     * only.
     */
    public void setEmojiMappingUpdated(long languageId, boolean updated) {
        editor.putBoolean(
                "is_emoji_mapping_updated_" + languageId, updated);
    }

    /**
     * ActiveLanguages stores layout ids under this key and reads them back in
     * restoreCurrentPosition.
     */
    public void setCurrentLanguage(long languageId) {
        editor.putLong("kbCurrentLanguage", languageId);
    }

    public void setLanguageMigrated(boolean isLanguageMigrated) {
        editor.putBoolean("is_language_migrated", isLanguageMigrated);
    }

    public void setLanguageSeeded(boolean isLanguageSeeded) {
        editor.putBoolean("is_language_seeded", isLanguageSeeded);
    }

    public void setMergedTelriRexUri(String localUri) {
        editor.putString("merged_word_prediction_uri", localUri);
    }

    /**
     * Expects text that is already JSON; getOnboardingLayoutIds parses it as a list of longs.
     */
    public void setOnboardingEnabledLayouts(String layoutIdsJson) {
        editor.putString("onboarding_enabled_layouts", layoutIdsJson);
    }

    public String getDeletedLanguageList() {
        return prefs.getString("deleted_language_list", "");
    }

    public int getCurrentRegionalLanguageUid() {
        return prefs.getInt("app_current_regional_language_uid", 27);
    }

    public String getCurrentRegionalLanguageId() {
        return prefs.getString(
                "app_current_regional_language_id", "en_US");
    }

    public String getCurrentRegionalLanguageName() {
        return prefs.getString(
                "app_current_regional_language_name",
                "Marathi");
    }

    /**
     * The default English getters return these fallbacks until some other code writes their keys,
     * because this class has no setters for them.
     */
    public String getDefaultEnglishLanguageCode() {
        return prefs.getString("default_english_language_code", "en");
    }

    public int getDefaultEnglishLanguageId() {
        return prefs.getInt("default_english_language_id", 1);
    }

    public String getDefaultEnglishLanguageLocale() {
        return prefs.getString("default_english_language_locale", "en_US");
    }

    public int getDefaultEnglishLayoutId() {
        return prefs.getInt("default_english_layout_id", 135);
    }

    public String getDefaultEnglishLayoutIdentifier() {
        return prefs.getString("default_english_layout_identifier", "qwerty");
    }

    public String getDefaultEnglishLayoutType() {
        return prefs.getString("default_english_layout_type", "inscript");
    }

    /**
     * Returns the fallback until a current layout is stored. ActiveLanguages then stays at index 0
     * unless one of its layouts has that id.
     */
    public long getCurrentLanguage() {
        return prefs.getLong("kbCurrentLanguage", 105);
    }

    /**
     * When no file id has been stored, the fallback holds two comma-separated ids.
     */
    public synchronized String getMergedLatinFileId() {
        return prefs.getString(
                "get_merged_latin_file_id",
                "1,27");
    }

    /**
     * Returns null, not an empty value, while the key is unset.
     */
    public String getMergedTelriRexUri() {
        return prefs.getString(
                "merged_word_prediction_uri", null);
    }

    public String getMergedTelriRexUrl() {
        return prefs.getString(
                "merged_word_prediction_url", null);
    }

    public boolean isLanguageMigrated() {
        return prefs.getBoolean("is_language_migrated", false);
    }

    public boolean isLanguageSeeded() {
        return prefs.getBoolean("is_language_seeded", false);
    }
}
