package com.android.inputmethod.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodSubtype;

import com.android.inputmethod.keyboard.internal.KeyboardBuilder;
import com.android.inputmethod.keyboard.internal.KeyboardTextsSet;

import org.xmlpull.v1.XmlPullParser;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Locale;

/**
 * The keyboards of one layout set, res/xml/keyboard_layout_set_NAME.xml, where NAME is the
 * subtype's "KeyboardLayoutSet=NAME" extra value ("qwerty" when it has none):
 *
 * <pre>
 * &lt;KeyboardLayoutSet script="devanagari"&gt;
 *     &lt;Element name="alphabet" keyboard="kbd_hindi" /&gt;
 *     &lt;Element name="alphabetShifted" keyboard="kbd_hindi_shift" /&gt;
 *     &lt;Element name="symbols" keyboard="kbd_symbols" /&gt;
 *     ...
 *     &lt;Text name="label_to_alpha" value="कखग" /&gt;
 * &lt;/KeyboardLayoutSet&gt;
 * </pre>
 *
 * Elements: alphabet, alphabetShifted (when absent, the alphabet sheet with its letters in upper
 * case), symbols, symbolsShifted, phone, phoneSymbols, number. The keyboard attribute names an
 * res/xml sheet read by KeyboardBuilder. Text elements set the "!text/" references of the sheets.
 * Phone and number editors get the phone and number sheets.
 */
public final class KeyboardLayoutSet {
    private static final String TAG = KeyboardLayoutSet.class.getSimpleName();
    private static final String LAYOUT_SET_PREFIX = "keyboard_layout_set_";
    private static final String DEFAULT_LAYOUT_SET = "qwerty";
    private static final String KEYBOARD_LAYOUT_SET_KEY = "KeyboardLayoutSet";

    /** Script ids, numbered as the input logic's script utilities number them. */
    private static final String[] SCRIPT_NAMES = { "arabic", "armenian", "bengali", "cyrillic",
            "devanagari", "georgian", "greek", "hebrew", "kannada", "khmer", "lao", "latin",
            "malayalam", "myanmar", "sinhala", "tamil", "telugu", "thai" };
    private static final int SCRIPT_UNKNOWN = -1;

    private static final int MODE_TEXT = 0;
    private static final int MODE_PHONE = 1;
    private static final int MODE_NUMBER = 2;

    private static final String[] ELEMENT_NAMES = { "alphabet", "alphabetShifted", "symbols",
            "symbolsShifted", "phone", "phoneSymbols", "number" };

    private static final HashMap<KeyboardId, SoftReference<Keyboard>> sKeyboardCache = new HashMap<>();
    /** Key settings the cached keyboards were built with; guarded by sKeyboardCache. */
    private static boolean sCachedVoiceInputKeyEnabled;
    private static boolean sCachedLanguageSwitchKeyEnabled;

    private final Context mContext;
    private final Params mParams;

    public static final class KeyboardLayoutSetException extends RuntimeException {
        public final KeyboardId mKeyboardId;

        public KeyboardLayoutSetException(final Throwable cause, final KeyboardId keyboardId) {
            super(cause);
            mKeyboardId = keyboardId;
        }
    }

    private static final class Params {
        String mLayoutSetName = DEFAULT_LAYOUT_SET;
        int mScriptId = SCRIPT_UNKNOWN;
        int mMode = MODE_TEXT;
        int mImeAction = EditorInfo.IME_ACTION_NONE;
        String mActionLabel;
        int mWidth;
        int mHeight;
        Locale mLocale = Locale.getDefault();
        InputMethodSubtype mSubtype;
        boolean mVoiceInputKeyEnabled;
        boolean mLanguageSwitchKeyEnabled;
        boolean mLegacyIndicSwitch;
        /** Sheet names by element name. */
        final HashMap<String, String> mElements = new HashMap<>();
        final KeyboardTextsSet mTextsSet = new KeyboardTextsSet();
    }

    private KeyboardLayoutSet(final Context context, final Params params) {
        mContext = context;
        mParams = params;
    }

    /** Keyboards built for the old theme are not reused. */
    public static void onKeyboardThemeChanged() {
        synchronized (sKeyboardCache) {
            sKeyboardCache.clear();
        }
    }

    public int getScriptId() {
        return mParams.mScriptId;
    }

    /**
     * The keyboard of the element (a KeyboardId.ELEMENT_* value), turned into the phone or number
     * sheet for phone and number editors.
     */
    public Keyboard getKeyboard(final int baseElementId) {
        final int elementId;
        if (mParams.mMode == MODE_PHONE) {
            elementId = baseElementId == KeyboardId.ELEMENT_SYMBOLS
                    || baseElementId == KeyboardId.ELEMENT_SYMBOLS_SHIFTED
                    ? KeyboardId.ELEMENT_PHONE_SYMBOLS : KeyboardId.ELEMENT_PHONE;
        } else if (mParams.mMode == MODE_NUMBER) {
            elementId = KeyboardId.ELEMENT_NUMBER;
        } else {
            elementId = baseElementId;
        }
        final KeyboardId id = new KeyboardId(mParams.mLayoutSetName, elementId, mParams.mWidth,
                mParams.mHeight, mParams.mLocale, mParams.mImeAction, mParams.mActionLabel);
        synchronized (sKeyboardCache) {
            final boolean switchKeyEnabled =
                    mParams.mLanguageSwitchKeyEnabled || mParams.mLegacyIndicSwitch;
            if (sCachedVoiceInputKeyEnabled != mParams.mVoiceInputKeyEnabled
                    || sCachedLanguageSwitchKeyEnabled != switchKeyEnabled) {
                sKeyboardCache.clear();
                sCachedVoiceInputKeyEnabled = mParams.mVoiceInputKeyEnabled;
                sCachedLanguageSwitchKeyEnabled = switchKeyEnabled;
            }
            final SoftReference<Keyboard> ref = sKeyboardCache.get(id);
            final Keyboard cached = ref != null ? ref.get() : null;
            if (cached != null) {
                return cached;
            }
            try {
                final Keyboard keyboard = buildKeyboard(id);
                sKeyboardCache.put(id, new SoftReference<>(keyboard));
                return keyboard;
            } catch (final RuntimeException e) {
                throw new KeyboardLayoutSetException(e, id);
            }
        }
    }

    private Keyboard buildKeyboard(final KeyboardId id) {
        String sheet = null;
        boolean upperCase = false;
        switch (id.mElementId) {
        case KeyboardId.ELEMENT_SYMBOLS:
            sheet = mParams.mElements.get("symbols");
            break;
        case KeyboardId.ELEMENT_SYMBOLS_SHIFTED:
            sheet = mParams.mElements.get("symbolsShifted");
            break;
        case KeyboardId.ELEMENT_PHONE:
            sheet = mParams.mElements.get("phone");
            break;
        case KeyboardId.ELEMENT_PHONE_SYMBOLS:
            sheet = mParams.mElements.get("phoneSymbols");
            break;
        case KeyboardId.ELEMENT_NUMBER:
            sheet = mParams.mElements.get("number");
            break;
        default:
            if (id.isAlphabetShifted()) {
                sheet = mParams.mElements.get("alphabetShifted");
                upperCase = sheet == null;
            }
            break;
        }
        if (sheet == null) {
            sheet = mParams.mElements.get("alphabet");
        }
        final int resId = getXmlId(mContext, sheet);
        if (resId == 0) {
            throw new Resources.NotFoundException("no keyboard sheet " + sheet + " for " + id);
        }
        return new KeyboardBuilder(mContext, id, mParams.mTextsSet)
                .setUpperCase(upperCase)
                .setEnabledKeys(mParams.mVoiceInputKeyEnabled,
                        mParams.mLanguageSwitchKeyEnabled || mParams.mLegacyIndicSwitch)
                .build(resId);
    }

    private static int getXmlId(final Context context, final String name) {
        return name == null ? 0
                : context.getResources().getIdentifier(name, "xml", context.getPackageName());
    }

    public static final class Builder {
        private final Context mContext;
        private final Params mParams = new Params();

        public Builder(final Context context, final EditorInfo editorInfo) {
            mContext = context;
            final EditorInfo ei = editorInfo != null ? editorInfo : new EditorInfo();
            switch (ei.inputType & InputType.TYPE_MASK_CLASS) {
            case InputType.TYPE_CLASS_PHONE:
                mParams.mMode = MODE_PHONE;
                break;
            case InputType.TYPE_CLASS_NUMBER:
            case InputType.TYPE_CLASS_DATETIME:
                mParams.mMode = MODE_NUMBER;
                break;
            default:
                mParams.mMode = MODE_TEXT;
                break;
            }
            mParams.mImeAction = ei.imeOptions & EditorInfo.IME_MASK_ACTION;
            mParams.mActionLabel = ei.actionLabel != null ? ei.actionLabel.toString() : null;
        }

        public Builder setKeyboardGeometry(final int keyboardWidth, final int keyboardHeight) {
            mParams.mWidth = keyboardWidth;
            mParams.mHeight = keyboardHeight;
            return this;
        }

        public Builder setSubtype(final InputMethodSubtype subtype) {
            mParams.mSubtype = subtype;
            String name = null;
            if (subtype != null) {
                name = subtype.getExtraValueOf(KEYBOARD_LAYOUT_SET_KEY);
                final String locale = subtype.getLocale();
                if (!TextUtils.isEmpty(locale)) {
                    final String[] parts = locale.split("_", 3);
                    mParams.mLocale = parts.length == 1 ? new Locale(parts[0])
                            : new Locale(parts[0], parts[1]);
                }
            }
            mParams.mLayoutSetName = TextUtils.isEmpty(name) ? DEFAULT_LAYOUT_SET : name;
            return this;
        }

        public Builder setVoiceInputKeyEnabled(final boolean enabled) {
            mParams.mVoiceInputKeyEnabled = enabled;
            return this;
        }

        public Builder setLanguageSwitchKeyEnabled(final boolean enabled) {
            mParams.mLanguageSwitchKeyEnabled = enabled;
            return this;
        }

        /** Indic layouts that still carry the language switch key on the keyboard. */
        public Builder setLegacyIndicSwitchLayoutSwitch(final boolean enabled) {
            mParams.mLegacyIndicSwitch = enabled;
            return this;
        }

        /**
         * Reads the layout set. A name with no layout set in res/xml falls back to the default
         * one, so that a language whose layout is not shipped still types.
         */
        public KeyboardLayoutSet build() {
            int resId = getXmlId(mContext, LAYOUT_SET_PREFIX + mParams.mLayoutSetName);
            if (resId == 0) {
                Log.w(TAG, "No layout set " + mParams.mLayoutSetName + ", using " + DEFAULT_LAYOUT_SET);
                mParams.mLayoutSetName = DEFAULT_LAYOUT_SET;
                resId = getXmlId(mContext, LAYOUT_SET_PREFIX + DEFAULT_LAYOUT_SET);
            }
            mParams.mTextsSet.setLocale(mParams.mLocale, mContext, mParams.mSubtype);
            try (XmlResourceParser parser = mContext.getResources().getXml(resId)) {
                int event;
                while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                    if (event != XmlPullParser.START_TAG) {
                        continue;
                    }
                    switch (parser.getName()) {
                    case "KeyboardLayoutSet":
                        mParams.mScriptId = indexOf(SCRIPT_NAMES, parser.getAttributeValue(null, "script"));
                        break;
                    case "Element":
                        final String element = parser.getAttributeValue(null, "name");
                        if (indexOf(ELEMENT_NAMES, element) < 0) {
                            throw new IllegalArgumentException("unknown element " + element);
                        }
                        mParams.mElements.put(element, parser.getAttributeValue(null, "keyboard"));
                        break;
                    case "Text":
                        mParams.mTextsSet.setText(parser.getAttributeValue(null, "name"),
                                parser.getAttributeValue(null, "value"));
                        break;
                    default:
                        throw new IllegalArgumentException("unknown tag " + parser.getName());
                    }
                }
            } catch (final Exception e) {
                throw new RuntimeException("Can't parse layout set " + mParams.mLayoutSetName, e);
            }
            return new KeyboardLayoutSet(mContext, mParams);
        }

        private static int indexOf(final String[] names, final String name) {
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(name)) {
                    return i;
                }
            }
            return -1;
        }
    }
}
