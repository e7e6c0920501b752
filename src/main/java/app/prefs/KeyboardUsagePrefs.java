/*
 * Tracks keyboard usage state in the protected "keyboard_usage_pref" preferences: the most used
 * language and its name, a count of words typed in fonts, and whether each of four prompts may
 * still be shown. Getters read committed values. setMostUsedLanguage applies at once, while every
 * other setter only stages on the shared editor, which getEditor() hands out for applying.
 */
package app.prefs;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.quadarix.bobbleapp.BobbleApp;

public class KeyboardUsagePrefs {

    /**
     * volatile lets the double-checked getInstance() skip the lock after the instance exists, and
     * no thread can see a half-built instance.
     */
    private static volatile KeyboardUsagePrefs instance;

    @SuppressLint("CommitPrefEdits")
    private KeyboardUsagePrefs() {
        prefs = BobbleApp.getInstance().getProtectedPrefs(BobbleApp.getInstance(), "keyboard_usage_pref", 0);
        editor = prefs.edit();
    }

    public static KeyboardUsagePrefs getInstance() {
        if (instance == null) {
            synchronized (KeyboardUsagePrefs.class) {
                if (instance == null) {
                    instance = new KeyboardUsagePrefs();
                }
            }
        }
        return instance;
    }

    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    public void setMostUsedLanguage(String language) {
        editor.putString("most_used_language", language);
        // This apply() also commits any values other setters left staged on the shared editor.
        editor.apply();
    }

    public boolean canShowContentPrompt() {
        // All four prompt flags default to true, so a prompt is allowed until a false value is
        // applied.
        return prefs.getBoolean("can_show_content_prompt", true);
    }

    public boolean canShowFontPrompt() {
        return prefs.getBoolean("can_show_font_prompt", true);
    }

    public boolean canShowLangPrompt() {
        return prefs.getBoolean("can_show_lang_prompt", true);
    }

    public boolean canShowThemePrompt() {
        return prefs.getBoolean("can_show_theme_prompt", true);
    }

    public SharedPreferences.Editor getEditor() {
        return editor;
    }

    public long getFontTypedWordCount() {
        return prefs.getLong("font_typed_word_count", 0L);
    }

    public String getMostUsedLanguageName() {
        // Both language getters return an empty string when nothing was stored.
        return prefs.getString("most_used_language_name", "");
    }

    public String getMostUsedLanguage() {
        return prefs.getString("most_used_language", "");
    }

    public void setCanShowContentPrompt(boolean canShowContentPrompt) {
        editor.putBoolean("can_show_content_prompt", canShowContentPrompt);
    }

    public void setCanShowFontPrompt(boolean canShowFontPrompt) {
        editor.putBoolean("can_show_font_prompt", canShowFontPrompt);
    }

    public void setCanShowLangPrompt(boolean canShowLangPrompt) {
        editor.putBoolean("can_show_lang_prompt", canShowLangPrompt);
    }

    public void setCanShowThemePrompt(boolean canShowThemePrompt) {
        editor.putBoolean("can_show_theme_prompt", canShowThemePrompt);
    }

    public void setFontTypedWordCount(long fontTypedWordCount) {
        // Only staged. The count reaches getFontTypedWordCount only after some caller applies the
        // editor.
        editor.putLong("font_typed_word_count", fontTypedWordCount);
    }

    public void setMostUsedLanguageName(String mostUsedLanguageName) {
        editor.putString("most_used_language_name", mostUsedLanguageName);
    }
}
