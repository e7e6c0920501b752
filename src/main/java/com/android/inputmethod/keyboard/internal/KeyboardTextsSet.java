package com.android.inputmethod.keyboard.internal;

import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodSubtype;

import java.util.HashMap;
import java.util.Locale;

/**
 * The texts that keyboard layouts name as "!text/name" instead of a label or output text: the
 * labels that depend on the language (the language name on the space bar) or on the layout set
 * (the label of the key back to the letters, set by the layout set's Text elements).
 */
public final class KeyboardTextsSet {
    public static final String PREFIX_TEXT = "!text/";
    public static final String TEXT_LABEL_SPACE = "label_space";
    public static final String TEXT_LABEL_TO_ALPHA = "label_to_alpha";
    public static final String TEXT_LABEL_TO_SYMBOL = "label_to_symbol";

    private final HashMap<String, String> mTexts = new HashMap<>();

    public KeyboardTextsSet() {
        setDefaults();
    }

    private void setDefaults() {
        mTexts.clear();
        mTexts.put(TEXT_LABEL_SPACE, "");
        mTexts.put(TEXT_LABEL_TO_ALPHA, "ABC");
        mTexts.put(TEXT_LABEL_TO_SYMBOL, "?123");
    }

    /** Loads the texts of the locale; the subtype may be null. */
    public void setLocale(final Locale locale, final Context context, final InputMethodSubtype subtype) {
        setDefaults();
        if (locale == null || TextUtils.isEmpty(locale.getLanguage())) {
            return;
        }
        final String name = locale.getDisplayLanguage(locale);
        if (!TextUtils.isEmpty(name)) {
            mTexts.put(TEXT_LABEL_SPACE, name.substring(0, 1).toUpperCase(locale) + name.substring(1));
        }
    }

    public void setText(final String name, final String text) {
        mTexts.put(name, text);
    }

    public String getText(final String name) {
        final String text = mTexts.get(name);
        return text != null ? text : "";
    }

    /** Resolves a "!text/name" reference; any other string is returned as it is. */
    public String resolveText(final String text) {
        if (text != null && text.startsWith(PREFIX_TEXT)) {
            return getText(text.substring(PREFIX_TEXT.length()));
        }
        return text;
    }
}
