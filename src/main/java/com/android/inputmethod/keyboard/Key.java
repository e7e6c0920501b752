package com.android.inputmethod.keyboard;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * One key of a keyboard: what it shows (label, hint), what it sends (a code, or a text) and where
 * it sits. The x and width include the horizontal gap around the key, which the draw bounds
 * (getDrawX, getDrawWidth) leave out; y and height are the drawn area of the key.
 * The Indic dynamic rules (app.keyboard.lang) change the label and the output of keys in place.
 */
public class Key {
    public static final int CODE_SHIFT = -1;
    public static final int CODE_OUTPUT_TEXT = -4;
    public static final int CODE_DELETE = -5;
    public static final int CODE_UNSPECIFIED = -15;

    public static final int BACKGROUND_TYPE_NORMAL = 0;
    public static final int BACKGROUND_TYPE_FUNCTIONAL = 1;
    public static final int BACKGROUND_TYPE_SPACEBAR = 2;
    public static final int BACKGROUND_TYPE_ACTION = 3;
    public static final int BACKGROUND_TYPE_SHIFT = 4;
    public static final int BACKGROUND_TYPE_SYMBOL_SWITCH = 5;
    public static final int BACKGROUND_TYPE_DELETE = 6;

    /** In a keyboard's default label flags: every key background keeps its aspect ratio. */
    public static final int LABEL_FLAGS_KEEP_BACKGROUND_ASPECT_RATIO = 0x4000;

    private static final int[] STATE_NORMAL = {};
    private static final int[] STATE_PRESSED = { android.R.attr.state_pressed };
    private static final int[] STATE_EMPTY = { android.R.attr.state_empty };

    private int mCode;
    private String mLabel;
    private String mOutputText;
    private final String mHintLabel;
    private final int mX;
    private final int mY;
    private final int mWidth;
    private final int mHeight;
    private final int mHorizontalGap;
    private final int mVerticalGap;
    private final int mBackgroundType;
    private final boolean mRepeatable;
    private final boolean mHasCustomActionLabel;
    private int mDeletePreviousCount;
    private boolean mPressed;

    public Key(final String label, final int code, final String outputText, final String hintLabel,
            final int x, final int y, final int width, final int height, final int horizontalGap,
            final int verticalGap, final int backgroundType, final boolean repeatable,
            final boolean hasCustomActionLabel) {
        mLabel = label;
        mCode = code;
        mOutputText = outputText;
        mHintLabel = hintLabel;
        mX = x;
        mY = y;
        mWidth = width;
        mHeight = height;
        mHorizontalGap = horizontalGap;
        mVerticalGap = verticalGap;
        mBackgroundType = backgroundType;
        mRepeatable = repeatable;
        mHasCustomActionLabel = hasCustomActionLabel;
    }

    public int getCode() {
        return mCode;
    }

    public void setCode(final int code) {
        mCode = code;
        mOutputText = null;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setKeyLabel(final String label) {
        mLabel = label;
    }

    /** The text the key sends instead of its code, or null. */
    public String getOutputText() {
        return mOutputText;
    }

    public String getHintLabel() {
        return mHintLabel;
    }

    /** How many characters before the cursor the key's input replaces. */
    public int getDeletePreviousCount() {
        return mDeletePreviousCount;
    }

    public void setDeletePreviousCount(final int deletePreviousCount) {
        mDeletePreviousCount = deletePreviousCount;
    }

    /** The key sends nothing. */
    public void modifyForEmptyInput() {
        mCode = CODE_UNSPECIFIED;
        mOutputText = null;
    }

    /** The key sends a text of more than one character. */
    public void modifyForLongInput(final String text) {
        mCode = CODE_OUTPUT_TEXT;
        mOutputText = text;
    }

    /** The key sends one code point. */
    public void modifyForShortInput(final int code) {
        mCode = code;
        mOutputText = null;
    }

    public boolean isEmpty() {
        return mCode == CODE_UNSPECIFIED && TextUtils.isEmpty(mOutputText) && TextUtils.isEmpty(mLabel);
    }

    public int getX() {
        return mX;
    }

    public int getY() {
        return mY;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getDrawX() {
        return mX + mHorizontalGap / 2;
    }

    public int getDrawWidth() {
        return mWidth - mHorizontalGap;
    }

    /** Whether the point is in the key or in the gaps around it. */
    public boolean contains(final int x, final int y) {
        return x >= mX && x < mX + mWidth
                && y >= mY - mVerticalGap / 2 && y < mY + mHeight + mVerticalGap - mVerticalGap / 2;
    }

    /** The square of the distance from the point to the key's drawn area. */
    public int squaredDistanceFrom(final int x, final int y) {
        final int dx = x < getDrawX() ? getDrawX() - x : Math.max(0, x - (getDrawX() + getDrawWidth()));
        final int dy = y < mY ? mY - y : Math.max(0, y - (mY + mHeight));
        return dx * dx + dy * dy;
    }

    public int getBackgroundType() {
        return mBackgroundType;
    }

    /** Shift, delete, enter, the switch keys: keys that send no character of the language. */
    public boolean isFunctional() {
        return mBackgroundType != BACKGROUND_TYPE_NORMAL && mBackgroundType != BACKGROUND_TYPE_SPACEBAR;
    }

    public boolean isRepeatable() {
        return mRepeatable;
    }

    /** An enter key that shows the editor's own action label. */
    public boolean hasCustomActionLabel() {
        return mHasCustomActionLabel;
    }

    public boolean isPressed() {
        return mPressed;
    }

    public void onPressed() {
        mPressed = true;
    }

    public void onReleased() {
        mPressed = false;
    }

    public boolean needsToKeepBackgroundAspectRatio(final int defaultKeyLabelFlags) {
        return mBackgroundType == BACKGROUND_TYPE_ACTION
                || (defaultKeyLabelFlags & LABEL_FLAGS_KEEP_BACKGROUND_ASPECT_RATIO) != 0;
    }

    /**
     * Picks the background of the key's kind and sets it to the key's state (empty, pressed or
     * normal).
     */
    public Drawable selectBackgroundDrawable(final Drawable keyBackground,
            final Drawable functionalKeyBackground, final Drawable spacebarBackground,
            final Drawable enterKeyBackground, final Drawable shiftKeyBackground,
            final Drawable symbolSwitchBackground, final Drawable deleteBackground) {
        final Drawable background;
        switch (mBackgroundType) {
        case BACKGROUND_TYPE_FUNCTIONAL:
            background = functionalKeyBackground;
            break;
        case BACKGROUND_TYPE_SPACEBAR:
            background = spacebarBackground;
            break;
        case BACKGROUND_TYPE_ACTION:
            background = enterKeyBackground;
            break;
        case BACKGROUND_TYPE_SHIFT:
            background = shiftKeyBackground;
            break;
        case BACKGROUND_TYPE_SYMBOL_SWITCH:
            background = symbolSwitchBackground;
            break;
        case BACKGROUND_TYPE_DELETE:
            background = deleteBackground;
            break;
        default:
            background = keyBackground;
            break;
        }
        if (background != null) {
            background.setState(isEmpty() ? STATE_EMPTY : mPressed ? STATE_PRESSED : STATE_NORMAL);
        }
        return background;
    }

    @Override
    public String toString() {
        return "Key[" + mLabel + " code=" + mCode + " " + mX + "," + mY + " " + mWidth + "x" + mHeight + "]";
    }
}
