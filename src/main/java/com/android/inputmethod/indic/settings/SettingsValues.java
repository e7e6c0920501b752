package com.android.inputmethod.indic.settings;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;

import com.android.inputmethod.indic.InputAttributes;

import java.util.Locale;

import app.util.KeyboardPrefs;
import app.util.VibrationModeHelper;

/**
 * The settings in force for the current input field; read once when input starts.
 */
public class SettingsValues {
    private static final int DOUBLE_SPACE_PERIOD_TIMEOUT = 1100;
    private static final float AUTO_CORRECTION_THRESHOLD_MODEST = 0.185f;
    private static final float AUTO_CORRECTION_THRESHOLD_AGGRESSIVE = 0.067f;

    public final Locale mLocale;
    public final SpacingAndPunctuations mSpacingAndPunctuations;
    public final InputAttributes mInputAttributes;
    public final int mDisplayOrientation;
    public final boolean mHasHardwareKeyboard;

    public final boolean mAutoCap;
    public final boolean mVibrateOn;
    public final boolean mSoundOn;
    public final float mKeypressSoundVolume;
    public final int mKeypressVibrationDuration;
    public final boolean mKeyPreviewPopupOn;
    public final int mKeyPreviewPopupDismissDelay;
    public final boolean mHasCustomKeyPreviewAnimationParams;
    public final int mKeyPreviewShowUpDuration;
    public final int mKeyPreviewDismissDuration;
    public final float mKeyPreviewShowUpStartXScale;
    public final float mKeyPreviewShowUpStartYScale;
    public final float mKeyPreviewDismissEndXScale;
    public final float mKeyPreviewDismissEndYScale;
    public final boolean mShowsVoiceInputKey;
    public final boolean mUseDoubleSpacePeriod;
    public final int mDoubleSpacePeriodTimeout;
    public final boolean mShowSuggestions;
    public final boolean mAutoCorrectionEnabledPerUserSettings;
    public final float mAutoCorrectionThreshold;
    public final boolean mBigramPredictionEnabled;
    public final boolean mPhraseGestureEnabled;
    public final boolean mBlockPotentiallyOffensive;
    public final boolean mStickerSuggestionsEnabled;
    public final boolean mShouldShowUiToAcceptTypedWord;
    public final int mTextHighlightColorForAddToDictionaryIndicator;
    public final int[] mAdditionalFeaturesSettingValues = new int[0];

    public SettingsValues(final SharedPreferences prefs, final Resources res, final Locale locale,
            final InputAttributes inputAttributes, final boolean currentLanguageHasSpaces,
            final int displayOrientation) {
        mLocale = locale;
        mSpacingAndPunctuations = new SpacingAndPunctuations(locale, currentLanguageHasSpaces);
        mInputAttributes = inputAttributes;
        mDisplayOrientation = displayOrientation;
        mHasHardwareKeyboard = res.getConfiguration().keyboard
                == android.content.res.Configuration.KEYBOARD_QWERTY;

        mAutoCap = prefs.getBoolean(Settings.PREF_AUTO_CAP, true);
        final int vibrationDuration = VibrationModeHelper.getVibrationDuration(
                KeyboardPrefs.getString("vibrationMode"));
        mKeypressVibrationDuration = vibrationDuration;
        mVibrateOn = vibrationDuration > 0;
        mSoundOn = KeyboardPrefs.getBoolean("keySound");
        mKeypressSoundVolume = -1.0f;
        mKeyPreviewPopupOn = KeyboardPrefs.getBoolean("keyPopupEnabled");
        mKeyPreviewPopupDismissDelay = Settings.readKeyPreviewPopupDismissDelay(prefs, res);
        mHasCustomKeyPreviewAnimationParams = false;
        mKeyPreviewShowUpDuration = 0;
        mKeyPreviewDismissDuration = 0;
        mKeyPreviewShowUpStartXScale = 1.0f;
        mKeyPreviewShowUpStartYScale = 1.0f;
        mKeyPreviewDismissEndXScale = 1.0f;
        mKeyPreviewDismissEndYScale = 1.0f;
        mShowsVoiceInputKey = !inputAttributes.isSecureField();
        mUseDoubleSpacePeriod = prefs.getBoolean(Settings.PREF_USE_DOUBLE_SPACE_PERIOD, true);
        mDoubleSpacePeriodTimeout = DOUBLE_SPACE_PERIOD_TIMEOUT;
        mShowSuggestions = prefs.getBoolean(Settings.PREF_SHOW_SUGGESTIONS, true);
        final String autoCorrectionThreshold =
                prefs.getString(Settings.PREF_AUTO_CORRECTION_THRESHOLD, "1");
        mAutoCorrectionEnabledPerUserSettings = !inputAttributes.mInputTypeNoAutoCorrect
                && !Settings.AUTO_CORRECTION_OFF.equals(autoCorrectionThreshold);
        mAutoCorrectionThreshold = "2".equals(autoCorrectionThreshold)
                ? AUTO_CORRECTION_THRESHOLD_AGGRESSIVE : AUTO_CORRECTION_THRESHOLD_MODEST;
        mBigramPredictionEnabled = prefs.getBoolean(Settings.PREF_BIGRAM_PREDICTIONS, true);
        // A gestured phrase may commit its first word while the gesture goes on.
        mPhraseGestureEnabled = true;
        mBlockPotentiallyOffensive = true;
        mStickerSuggestionsEnabled = prefs.getBoolean(Settings.PREF_SHOW_STICKER_SUGGESTIONS, true);
        mShouldShowUiToAcceptTypedWord = false;
        mTextHighlightColorForAddToDictionaryIndicator = Color.argb(0x40, 0x33, 0xb5, 0xe5);
    }

    public boolean isSuggestionsEnabledPerUserSettings() {
        return mInputAttributes.mShouldShowSuggestions && mShowSuggestions;
    }

    /** Suggestions are looked up while they show, and while the editor asked for completions. */
    public boolean needsToLookupSuggestions() {
        return mInputAttributes.mShouldShowSuggestions
                && (mAutoCorrectionEnabledPerUserSettings || isSuggestionsEnabledPerUserSettings());
    }

    public boolean isPasswordField() {
        return mInputAttributes.mIsPasswordField || mInputAttributes.mIsVisiblePasswordField;
    }

    public boolean isWordSeparator(final int code) {
        return mSpacingAndPunctuations.isWordSeparator(code);
    }

    public boolean isWordConnector(final int code) {
        return mSpacingAndPunctuations.isWordConnector(code);
    }

    public boolean isWordCodePoint(final int code) {
        return mSpacingAndPunctuations.isWordCodePoint(code);
    }

    public boolean isUsuallyPrecededBySpace(final int code) {
        return mSpacingAndPunctuations.isUsuallyPrecededBySpace(code);
    }

    public boolean isUsuallyFollowedBySpace(final int code) {
        return mSpacingAndPunctuations.isUsuallyFollowedBySpace(code);
    }

    public boolean shouldInsertSpacesAutomatically() {
        return mInputAttributes.mShouldInsertSpacesAutomatically;
    }

    public boolean isBeforeJellyBean() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
    }

    /** Going back into a word to correct it breaks some editors, which show it twice. */
    public boolean isBrokenByRecorrection() {
        return false;
    }

    public String dump() {
        return "SettingsValues: locale=" + mLocale + " autoCap=" + mAutoCap
                + " showSuggestions=" + mShowSuggestions + " autoCorrection="
                + mAutoCorrectionEnabledPerUserSettings + " bigrams=" + mBigramPredictionEnabled
                + " doubleSpacePeriod=" + mUseDoubleSpacePeriod + " orientation="
                + mDisplayOrientation;
    }
}
