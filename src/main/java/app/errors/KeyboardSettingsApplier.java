/*
 * Applies keyboard settings received as a JSON string to local preferences and the running
 * keyboard, then selects and downloads the layouts that the settings list. applyCloudSettings
 * parses the JSON with the app's Gson into KeyboardSettingsCloudSync. It writes each setting only
 * when KeyboardPrefs.isFeatureEnabled returns false for that setting's key, and commits the
 * SharedPreferences editor and KeyboardPrefs separately. It then passes the merged layout ids to
 * downloadLayouts, which selects them on an IO thread and handles the result on the main thread.
 */
package app.errors;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.inputmethod.indic.settings.Settings;
import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.keyboard.fonts.FontsMapper;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.languages.LanguageDownloader;
import com.quadarix.bobbleapp.model.KeyboardSettingsCloudSync;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;

import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.List;

import data.layouts.LayoutRepository;

import io.reactivex.disposables.Disposable;

import app.prefs.AppSettings;
import app.prefs.UserPrefs;

import app.task.ThreadManager;

import app.util.AppUtils2;
import app.util.KeyboardPrefs;
import app.util.VibrationModeHelper;

import app.language.ActiveLanguages;

public class KeyboardSettingsApplier {

    /**
     * Applies the top-keys setting to the live keyboard; nothing happens when
     * KeyboardSwitcher.getInstance returns null.
     */
    private static void applyTopKeysToKeyboard(KeyboardSettingsCloudSync settings) {
        KeyboardSwitcher keyboardSwitcher = KeyboardSwitcher.getInstance();
        if (keyboardSwitcher != null) {
            keyboardSwitcher.updateOnAccentedCharacterChange(settings.isTopKeysEnabled());
        }
    }

    public static void applyCloudSettings(Context context, String jsonData) {
        AppSettings sharedPref = BobbleApp.getInstance().getPrefs();
        SharedPreferences.Editor editor = AppSettings.getSharedPreferences(context).edit();
        KeyboardSettingsCloudSync settings = BobbleApp.getInstance().getGson().fromJson(jsonData, KeyboardSettingsCloudSync.class);

        // Every block below follows the same rule: when isFeatureEnabled is true for the key, the
        // local value is left as it is.
        if(!KeyboardPrefs.isFeatureEnabled("emoji_number")) {
            boolean showEmojiRow = settings.isEmojiRowEnabled();
            // Hiding the emoji row also records a hidden state in the emoji bar preference;
            // showing it records nothing there.
            if (!showEmojiRow) {
                sharedPref.getEmojiBarState().put("emojiBarNotShown");
            }
            Settings.getInstance().updateEmojiBar(showEmojiRow);
        }
        int ourBestAlphabetFont = settings.getSelectedFont();

        // Below Oreo, font ids 27 to 30 are replaced with 0, and the settings object is updated
        // too, so later reads see 0.
        if (!AppUtils2.isOreoOrLater() && (ourBestAlphabetFont == 27 || ourBestAlphabetFont == 28 ||
                ourBestAlphabetFont == 29 || ourBestAlphabetFont == 30)) {
            ourBestAlphabetFont = 0;
            settings.setSelectedFont(ourBestAlphabetFont);
        }

        // The font preference stores the name that FontsMapper maps from the id, not the id
        // itself.
        String selectedFontSet = FontsMapper.getInstance().getNameFromFontId(ourBestAlphabetFont);
        sharedPref.getSelectedFontName().put(selectedFontSet);

        // An empty or null height mode leaves the current mode unchanged.
        if(!KeyboardPrefs.isFeatureEnabled("pref_keyboard_height") && !TextUtils.isEmpty(settings.getKeyboardSelectedHeightMode())) {
            sharedPref.getKeyboardHeightMode().put(settings.getKeyboardSelectedHeightMode());
        }

        if(!KeyboardPrefs.isFeatureEnabled("pref_show_sticker_suggestions")) {
            editor.putBoolean("pref_show_sticker_suggestions", settings.isStickerSuggestionsEnabled());
        }

        if(!KeyboardPrefs.isFeatureEnabled("show_suggestions")) {
            editor.putBoolean("show_suggestions", settings.isWordSuggestionsEnabled());
        }

        if(!KeyboardPrefs.isFeatureEnabled("pref_key_use_contacts_dict")) {
            editor.putBoolean("pref_key_use_contacts_dict", settings.isContactSuggestionsEnabled());
        }

        if(!KeyboardPrefs.isFeatureEnabled("auto_correction_threshold")) {
            // The boolean is stored as the string "1" or "0" under the threshold key.
            editor.putString("auto_correction_threshold", settings.isAutoCorrectEnabled() ? "1" : "0");
        }

        if(!KeyboardPrefs.isFeatureEnabled("autoCorrectMode")) {
            sharedPref.getAutoCorrectMode().put(settings.getCurrentAutoCorrectMode());
        }

        if(!KeyboardPrefs.isFeatureEnabled("pref_key_gesture_delete")) {
            editor.putBoolean("pref_key_gesture_delete", settings.isGestureDeleteEnabled());
        }

        if(!KeyboardPrefs.isFeatureEnabled("pref_key_gesture_cursor_control")) {
            editor.putBoolean("pref_key_gesture_cursor_control", settings.isCursorControlEnabled());
        }

        if(!KeyboardPrefs.isFeatureEnabled("auto_cap")) {
            editor.putBoolean("auto_cap", settings.isAutoCapitalizeEnabled());
        }

        if(!KeyboardPrefs.isFeatureEnabled("pref_key_use_double_space_period")) {
            editor.putBoolean("pref_key_use_double_space_period", settings.isDoubleTapForFullStopEnabled());
        }

        // commit writes the editor's changes synchronously before the vibration and KeyboardPrefs
        // steps run; the sharedPref put calls above are not part of this editor.
        editor.commit();

        if(!KeyboardPrefs.isFeatureEnabled("vibrationMode")) {
            VibrationModeHelper.setVibrationMode(settings.getKeypressVibrationMode(),
                    settings.getKeypressCustomVibrationDuration(), false);
        }

        if(!KeyboardPrefs.isFeatureEnabled("keyBorderEnabled")) {
            KeyboardPrefs.setBoolean("keyBorderEnabled", settings.isKeyBorderEnabled(), false);
        }

        if(!KeyboardPrefs.isFeatureEnabled("topKeyEnabled")) {
            KeyboardPrefs.setBoolean("topKeyEnabled", settings.isTopKeysEnabled(), false);
            // The preference is stored here, and the live keyboard is updated on the main thread
            // because it belongs to the UI.
            ThreadManager.getInstance().getProvider().forMainThreadTasks().execute(() -> applyTopKeysToKeyboard(settings));
        }

        if(!KeyboardPrefs.isFeatureEnabled("keySound")) {
            KeyboardPrefs.setBoolean("keySound", settings.isKeypressSoundEnabled(), false);
        }

        if(!KeyboardPrefs.isFeatureEnabled("keyPopupEnabled")) {
            KeyboardPrefs.setBoolean("keyPopupEnabled", settings.isKeypressPopupEnabled(), false);
        }

        // A single commit after all the KeyboardPrefs.setBoolean calls above.
        KeyboardPrefs.commit();
        // Merges the layouts of each listed language with the explicitly listed layout ids,
        // skipping duplicates and keeping first-seen order. For example, a language with layouts 5
        // and 6 plus explicit layouts 6 and 9 gives [5, 6, 9].
        List<Long> layouts = new ArrayList<>();
        if(settings.getDownloadKeyboardLanguages() != null && settings.getDownloadKeyboardLanguages().size() > 0) {
            for(Integer langId : settings.getDownloadKeyboardLanguages()) {
                List<LayoutsModel> languageLayouts = LayoutRepository.getInstance().getLanguageLayouts(langId);
                if(languageLayouts != null && languageLayouts.size() > 0) {
                    for(LayoutsModel modelLayout : languageLayouts) {
                        if(!layouts.contains(modelLayout.getId())) {
                            layouts.add(modelLayout.getId());
                        }
                    }
                }
            }
        }
        if(settings.getDownloadKeyboardLayouts() != null && settings.getDownloadKeyboardLayouts().size() > 0) {
            for(long layout : settings.getDownloadKeyboardLayouts()) {
                if(!layouts.contains(layout)) {
                    layouts.add(layout);
                }
            }
        }
        // More than one layout marks the user as onboarded. The same check runs again on the list
        // that selectLayouts returns.
        if(layouts.size() > 1) {
            UserPrefs.getInstance().setUserOnboarded(true);
        }
        downloadLayouts(layouts);
    }

    /**
     * selectLayouts runs on the IO scheduler and results arrive on the main thread. On success it
     * updates the active languages, may mark the user as onboarded and starts the language
     * downloads; errors are ignored. It is called even with an empty list.
     */
    private static void downloadLayouts(List<Long> layoutsToDownload) {
        LayoutRepository layoutRepository = LayoutRepository.getInstance();
        layoutRepository.selectLayouts(layoutsToDownload, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<LayoutsModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(List<LayoutsModel> languageLayouts) {
                        ActiveLanguages.getInstance().updateLayouts(languageLayouts, false);
                        if(languageLayouts.size() > 1) {
                            UserPrefs.getInstance().setUserOnboarded(true);
                        }
                        LanguageDownloader.getInstance().downloadLanguages(languageLayouts);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }
}
