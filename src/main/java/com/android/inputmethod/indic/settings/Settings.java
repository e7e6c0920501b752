package com.android.inputmethod.indic.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.android.inputmethod.indic.InputAttributes;

import java.util.Locale;

import com.quadarix.bobbleapp.BobbleApp;

import app.prefs.AppSettings;

/**
 * The keyboard's settings: reads them from the keyboard's preferences when input starts into
 * an immutable SettingsValues, and keeps the few that the keyboard itself changes.
 */
public final class Settings implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static final String PREF_AUTO_CAP = "auto_cap";
    public static final String PREF_SHOW_SUGGESTIONS = "show_suggestions";
    public static final String PREF_BIGRAM_PREDICTIONS = "next_word_prediction";
    public static final String PREF_AUTO_CORRECTION_THRESHOLD = "auto_correction_threshold";
    public static final String PREF_USE_DOUBLE_SPACE_PERIOD = "pref_key_use_double_space_period";
    public static final String PREF_SHOW_STICKER_SUGGESTIONS = "pref_show_sticker_suggestions";
    public static final String PREF_EMOJI_NUMBER_ROW = "emoji_number";
    public static final String PREF_KEY_PREVIEW_POPUP_DISMISS_DELAY =
            "pref_key_preview_popup_dismiss_delay";
    /** The threshold value that turns auto-correction off. */
    public static final String AUTO_CORRECTION_OFF = "0";

    private static final int DEFAULT_KEY_PREVIEW_POPUP_DISMISS_DELAY = 100;
    private static final int DEFAULT_KEYPRESS_VIBRATION_DURATION = 20;

    private static final Settings sInstance = new Settings();

    private Context mContext;
    private Resources mRes;
    private SharedPreferences mPrefs;
    private SettingsValues mSettingsValues;
    private final Object mSettingsValuesLock = new Object();

    private Settings() {
    }

    public static Settings getInstance() {
        return sInstance;
    }

    public static void init(final Context context) {
        sInstance.onCreate(context);
    }

    /** Outside the keyboard (the app's screens), the settings are read with the app's context. */
    private SharedPreferences prefs() {
        if (mPrefs == null) {
            onCreate(BobbleApp.getInstance());
        }
        return mPrefs;
    }

    private void onCreate(final Context context) {
        mContext = context;
        mRes = context.getResources();
        mPrefs = AppSettings.getSharedPreferences(context);
        mPrefs.registerOnSharedPreferenceChangeListener(this);
    }

    public void onDestroy() {
        if (mPrefs != null) {
            mPrefs.unregisterOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences prefs, final String key) {
        synchronized (mSettingsValuesLock) {
            if (mSettingsValues == null) {
                // No input has started yet: the values are read when it does.
                return;
            }
            loadSettings(mSettingsValues.mLocale, mSettingsValues.mInputAttributes,
                    mSettingsValues.mSpacingAndPunctuations.mCurrentLanguageHasSpaces);
        }
    }

    /** Reads the settings for an input field in the given language. */
    public void loadSettings(final Locale locale, final InputAttributes inputAttributes,
            final boolean currentLanguageHasSpaces) {
        synchronized (mSettingsValuesLock) {
            mSettingsValues = new SettingsValues(mPrefs, mRes, locale, inputAttributes,
                    currentLanguageHasSpaces,
                    mContext.getResources().getConfiguration().orientation);
        }
    }

    /**
     * The values read when input last started; before that, defaults for a plain text field.
     */
    public SettingsValues getCurrent() {
        if (mSettingsValues == null) {
            prefs();
            loadSettings(Locale.getDefault(), new InputAttributes(null, false, null), true);
        }
        return mSettingsValues;
    }

    /** The auto-correction threshold index: "0" is off. */
    public String getAutoCorrectionThreshold() {
        return prefs().getString(PREF_AUTO_CORRECTION_THRESHOLD, null);
    }

    public boolean isEmojiBarEnabled() {
        return prefs().getBoolean(PREF_EMOJI_NUMBER_ROW, true);
    }

    /**
     * In dynamic mode the emoji row and the number row follow the user's last choice; no
     * setting of this keyboard turns that mode on, so the row follows the emoji bar setting.
     */
    public boolean isEmojiBarInDynamicMode() {
        return false;
    }

    public void updateEmojiBar(final boolean enabled) {
        prefs().edit().putBoolean(PREF_EMOJI_NUMBER_ROW, enabled).apply();
    }

    public boolean isStickerSuggestionsEnabled() {
        return prefs().getBoolean(PREF_SHOW_STICKER_SUGGESTIONS, true);
    }

    public void toggleStickerSuggestions() {
        prefs().edit().putBoolean(PREF_SHOW_STICKER_SUGGESTIONS,
                !isStickerSuggestionsEnabled()).apply();
    }

    /** Turns sticker (content) suggestions on. */
    public void forceEnableContentSuggestion() {
        prefs().edit().putBoolean(PREF_SHOW_STICKER_SUGGESTIONS, true).apply();
    }

    public static int readKeyPreviewPopupDismissDelay(final SharedPreferences prefs,
            final Resources res) {
        return Integer.parseInt(prefs.getString(PREF_KEY_PREVIEW_POPUP_DISMISS_DELAY,
                Integer.toString(DEFAULT_KEY_PREVIEW_POPUP_DISMISS_DELAY)));
    }

    public static int readDefaultKeyPressVibrationDuration(final Resources res) {
        return DEFAULT_KEYPRESS_VIBRATION_DURATION;
    }

    static boolean isLandscape(final int orientation) {
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
