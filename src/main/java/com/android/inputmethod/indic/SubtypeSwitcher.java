package com.android.inputmethod.indic;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import com.android.inputmethod.latin.utils.LocaleUtils;

import java.util.Locale;

import app.prefs.AppSettings;

/**
 * The subtype (language and keyboard layout) the keyboard shows. The app keeps it in its own
 * preferences, where the active language writes it, rather than in the system's subtypes.
 */
public final class SubtypeSwitcher {
    public static final String PREF_LOCALE_VALUE = "pref_key_locale_value";
    public static final String PREF_EXTRA_VALUE = "pref_key_extra_value";
    private static final String DEFAULT_LOCALE = "en_US";
    private static final String DEFAULT_EXTRA_VALUE =
            "TrySuppressingImeSwitcher,AsciiCapable,SupportTouchPositionCorrection,EmojiCapable";
    private static final String SUBTYPE_MODE_KEYBOARD = "keyboard";
    private static final String SUBTYPE_MODE_VOICE = "voice";

    private static final SubtypeSwitcher sInstance = new SubtypeSwitcher();

    private Context mContext;
    private InputMethodManager mImm;

    private SubtypeSwitcher() {
    }

    public static SubtypeSwitcher getInstance() {
        return sInstance;
    }

    public static void init(final Context context) {
        sInstance.mContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        sInstance.mImm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private SharedPreferences getPrefs() {
        return AppSettings.getSharedPreferences(mContext);
    }

    private String getCurrentLocaleString() {
        if (mContext == null) return DEFAULT_LOCALE;
        return getPrefs().getString(PREF_LOCALE_VALUE, DEFAULT_LOCALE);
    }

    /** The subtype of the active language: its locale and its keyboard layout set. */
    public InputMethodSubtype getCurrentSubtype() {
        final String extraValue = mContext == null ? DEFAULT_EXTRA_VALUE
                : getPrefs().getString(PREF_EXTRA_VALUE, DEFAULT_EXTRA_VALUE);
        return new InputMethodSubtype.InputMethodSubtypeBuilder()
                .setSubtypeLocale(getCurrentLocaleString())
                .setSubtypeMode(SUBTYPE_MODE_KEYBOARD)
                .setSubtypeExtraValue(extraValue)
                .setIsAsciiCapable(extraValue.contains("AsciiCapable"))
                .build();
    }

    public Locale getCurrentSubtypeLocale() {
        return LocaleUtils.constructLocaleFromString(getCurrentLocaleString());
    }

    /** Whether an input method for voice (the shortcut IME) is installed and enabled. */
    public boolean isShortcutImeReady() {
        if (mImm == null) return false;
        for (final InputMethodInfo imi : mImm.getEnabledInputMethodList()) {
            for (final InputMethodSubtype subtype : mImm.getEnabledInputMethodSubtypeList(imi, true)) {
                if (SUBTYPE_MODE_VOICE.equals(subtype.getMode())) return true;
            }
        }
        return false;
    }
}
