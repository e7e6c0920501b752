package com.android.inputmethod.keyboard.internal;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.android.inputmethod.keyboard.Key;
import com.android.inputmethod.keyboard.Keyboard;
import com.android.inputmethod.keyboard.KeyboardId;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a Keyboard from a sheet in res/xml:
 *
 * <pre>
 * &lt;Keyboard keyWidth="10" horizontalGap="1" verticalGap="3"&gt;
 *     &lt;Row keys="q w e r t y u i o p" hints="1 2 3 4 5 6 7 8 9 0" /&gt;
 *     &lt;Row&gt;
 *         &lt;Key type="shift" code="-1" label="⇧" width="15" /&gt;
 *         &lt;Letters keys="z x c v b n m" /&gt;
 *         &lt;Key type="delete" code="-5" label="⌫" width="15" repeatable="true" /&gt;
 *     &lt;/Row&gt;
 * &lt;/Keyboard&gt;
 * </pre>
 *
 * Widths and horizontal gaps are percents of the keyboard width, the vertical gap a percent of the
 * row height; the rows share the keyboard height. A row's keys attribute (or a Letters element)
 * makes one key per space-separated label. Key attributes: label (or "!text/name"), code (the
 * label's code point when absent; a longer label is sent as text), text (sent instead of the
 * code), hint, width (a percent, or "fill" for the rest of the row), type (normal, functional,
 * space, enter, shift, symbol, delete), repeatable, enabledBy (voice or languageSwitch). Rows
 * narrower than the keyboard are centred.
 */
public final class KeyboardBuilder {
    private final Context mContext;
    private final KeyboardId mId;
    private final KeyboardTextsSet mTextsSet;
    private boolean mUpperCase;
    private boolean mVoiceKeyEnabled;
    private boolean mLanguageSwitchKeyEnabled;

    private float mKeyWidth = 10f;
    private float mHorizontalGap = 1f;
    private float mVerticalGap = 3f;

    private static final class KeySpec {
        String mLabel;
        int mCode;
        String mText;
        String mHint;
        float mWidth;
        boolean mFill;
        int mType;
        boolean mRepeatable;
        boolean mCustomActionLabel;
    }

    public KeyboardBuilder(final Context context, final KeyboardId id, final KeyboardTextsSet textsSet) {
        mContext = context;
        mId = id;
        mTextsSet = textsSet;
    }

    /** The alphabet sheet stands in for its shifted sheet: letters are shown in upper case. */
    public KeyboardBuilder setUpperCase(final boolean upperCase) {
        mUpperCase = upperCase;
        return this;
    }

    public KeyboardBuilder setEnabledKeys(final boolean voiceKey, final boolean languageSwitchKey) {
        mVoiceKeyEnabled = voiceKey;
        mLanguageSwitchKeyEnabled = languageSwitchKey;
        return this;
    }

    public Keyboard build(final int xmlId) {
        final List<List<KeySpec>> rows = new ArrayList<>();
        try (XmlResourceParser parser = mContext.getResources().getXml(xmlId)) {
            List<KeySpec> row = null;
            int event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.END_TAG && "Row".equals(parser.getName())) {
                    row = null;
                }
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                switch (parser.getName()) {
                case "Keyboard":
                    mKeyWidth = getFloat(parser, "keyWidth", mKeyWidth);
                    mHorizontalGap = getFloat(parser, "horizontalGap", mHorizontalGap);
                    mVerticalGap = getFloat(parser, "verticalGap", mVerticalGap);
                    break;
                case "Row":
                    row = new ArrayList<>();
                    rows.add(row);
                    addLetters(parser, row, getFloat(parser, "keyWidth", mKeyWidth));
                    break;
                case "Letters":
                    addLetters(parser, row, getFloat(parser, "keyWidth", mKeyWidth));
                    break;
                case "Key":
                    final KeySpec spec = parseKey(parser);
                    if (spec != null) {
                        row.add(spec);
                    }
                    break;
                default:
                    throw new IllegalArgumentException("unknown tag " + parser.getName());
                }
            }
        } catch (final RuntimeException e) {
            throw e;
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
        return layOut(rows);
    }

    private void addLetters(final XmlResourceParser parser, final List<KeySpec> row, final float width) {
        final String keys = parser.getAttributeValue(null, "keys");
        if (TextUtils.isEmpty(keys)) {
            return;
        }
        final String[] labels = keys.trim().split("\\s+");
        final String hints = parser.getAttributeValue(null, "hints");
        final String[] hintLabels = TextUtils.isEmpty(hints) ? new String[0] : hints.trim().split("\\s+");
        for (int i = 0; i < labels.length; i++) {
            final KeySpec spec = new KeySpec();
            spec.mWidth = width;
            spec.mType = Key.BACKGROUND_TYPE_NORMAL;
            spec.mHint = i < hintLabels.length ? hintLabels[i] : null;
            setLabelAndCode(spec, labels[i], null, null);
            row.add(spec);
        }
    }

    private KeySpec parseKey(final XmlResourceParser parser) {
        final String enabledBy = parser.getAttributeValue(null, "enabledBy");
        if (("voice".equals(enabledBy) && !mVoiceKeyEnabled)
                || ("languageSwitch".equals(enabledBy) && !mLanguageSwitchKeyEnabled)) {
            return null;
        }
        final KeySpec spec = new KeySpec();
        final String width = parser.getAttributeValue(null, "width");
        spec.mFill = "fill".equals(width);
        spec.mWidth = spec.mFill || width == null ? mKeyWidth : Float.parseFloat(width);
        spec.mType = parseType(parser.getAttributeValue(null, "type"));
        spec.mRepeatable = parser.getAttributeBooleanValue(null, "repeatable", false);
        spec.mHint = parser.getAttributeValue(null, "hint");
        String label = mTextsSet.resolveText(parser.getAttributeValue(null, "label"));
        if (spec.mType == Key.BACKGROUND_TYPE_ACTION && !TextUtils.isEmpty(mId.mActionLabel)) {
            label = mId.mActionLabel;
            spec.mCustomActionLabel = true;
        } else if (spec.mType == Key.BACKGROUND_TYPE_SHIFT && mId.isAlphabetShifted()) {
            label = mId.mElementId == KeyboardId.ELEMENT_ALPHABET_SHIFT_LOCKED
                    || mId.mElementId == KeyboardId.ELEMENT_ALPHABET_SHIFT_LOCK_SHIFTED ? "⇪" : "⬆";
        }
        setLabelAndCode(spec, label, parser.getAttributeValue(null, "code"),
                mTextsSet.resolveText(parser.getAttributeValue(null, "text")));
        return spec;
    }

    private void setLabelAndCode(final KeySpec spec, final String rawLabel, final String code,
            final String text) {
        String label = rawLabel != null ? rawLabel : "";
        if (mUpperCase && spec.mType == Key.BACKGROUND_TYPE_NORMAL) {
            label = label.toUpperCase(mId.mLocale);
        }
        spec.mLabel = label;
        if (code != null) {
            spec.mCode = Integer.parseInt(code);
        } else if (!TextUtils.isEmpty(text)) {
            spec.mCode = Key.CODE_OUTPUT_TEXT;
        } else if (label.length() > 0 && label.codePointCount(0, label.length()) == 1) {
            spec.mCode = label.codePointAt(0);
        } else if (label.length() > 0) {
            spec.mCode = Key.CODE_OUTPUT_TEXT;
        } else {
            spec.mCode = Key.CODE_UNSPECIFIED;
        }
        spec.mText = !TextUtils.isEmpty(text) ? text
                : spec.mCode == Key.CODE_OUTPUT_TEXT ? label : null;
    }

    private static int parseType(final String type) {
        if (type == null) {
            return Key.BACKGROUND_TYPE_NORMAL;
        }
        switch (type) {
        case "normal":
            return Key.BACKGROUND_TYPE_NORMAL;
        case "functional":
            return Key.BACKGROUND_TYPE_FUNCTIONAL;
        case "space":
            return Key.BACKGROUND_TYPE_SPACEBAR;
        case "enter":
            return Key.BACKGROUND_TYPE_ACTION;
        case "shift":
            return Key.BACKGROUND_TYPE_SHIFT;
        case "symbol":
            return Key.BACKGROUND_TYPE_SYMBOL_SWITCH;
        case "delete":
            return Key.BACKGROUND_TYPE_DELETE;
        default:
            throw new IllegalArgumentException("unknown key type " + type);
        }
    }

    private static float getFloat(final XmlResourceParser parser, final String name, final float def) {
        final String value = parser.getAttributeValue(null, name);
        return value != null ? Float.parseFloat(value) : def;
    }

    private Keyboard layOut(final List<List<KeySpec>> rows) {
        final int width = mId.mWidth > 0 ? mId.mWidth
                : mContext.getResources().getDisplayMetrics().widthPixels;
        final int height = mId.mHeight > 0 ? mId.mHeight : width * 6 / 10;
        final int rowCount = Math.max(1, rows.size());
        final float rowHeight = (float) height / rowCount;
        final int verticalGap = Math.round(rowHeight * mVerticalGap / 100f);
        final int horizontalGap = Math.round(width * mHorizontalGap / 100f);
        final List<Key> keys = new ArrayList<>();
        for (int r = 0; r < rows.size(); r++) {
            final List<KeySpec> row = rows.get(r);
            float fixed = 0;
            int fills = 0;
            for (final KeySpec spec : row) {
                if (spec.mFill) {
                    fills++;
                } else {
                    fixed += spec.mWidth;
                }
            }
            final float fillWidth = fills > 0 ? Math.max(0f, 100f - fixed) / fills : 0f;
            final float rowWidth = fills > 0 ? Math.max(100f, fixed) : fixed;
            float x = Math.max(0f, (100f - rowWidth) / 2f) * width / 100f;
            final int top = Math.round(r * rowHeight);
            final int bottom = Math.round((r + 1) * rowHeight);
            for (final KeySpec spec : row) {
                final float keyWidth = (spec.mFill ? fillWidth : spec.mWidth) * width / 100f;
                final int left = Math.round(x);
                final int right = Math.round(x + keyWidth);
                keys.add(new Key(spec.mLabel, spec.mCode, spec.mText, spec.mHint, left,
                        top + verticalGap / 2, right - left, bottom - top - verticalGap,
                        horizontalGap, verticalGap, spec.mType, spec.mRepeatable,
                        spec.mCustomActionLabel));
                x += keyWidth;
            }
        }
        return new Keyboard(mId, width, height, keys);
    }
}
