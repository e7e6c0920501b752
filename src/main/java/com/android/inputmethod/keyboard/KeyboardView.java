package com.android.inputmethod.keyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.model.Theme;

import app.analytics.ThemeManager;
import app.util.KeyboardPrefs;

/**
 * Draws the keys of a Keyboard: each key's background in the colour of its kind, its label, and
 * the hint label of the top keys. The pressed key is shown by MainKeyboardOverlayView. The colours come from the app theme (ThemeManager), with the
 * KeyboardView style attributes as defaults.
 */
public class KeyboardView extends View {
    /** Corner radius of the key backgrounds, in pixels, shared with the overlay view. */
    public static float KEY_BORDER_RADIUS = 12f;
    /** Corner radius of the enter key when key borders are off, in pixels. */
    public static float ACTION_BORDER_RADIUS = 40f;

    private static final int CODE_SHORTCUT = -7;
    /** The enter key's label: dark, as its pill (Theme.getEnterKeyBackgroundColor) is light on every theme. */
    private static final int ACTION_LABEL_COLOR = 0xFF212121;

    private Keyboard mKeyboard;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    private final int mDefaultKeyBackgroundColor;
    private final int mDefaultFunctionalKeyBackgroundColor;
    private final int mDefaultEnterKeyBackgroundColor;
    private final int mDefaultKeyTextColor;
    private final int mDefaultFunctionalTextColor;
    private final int mDefaultHintLabelColor;
    private final boolean mDefaultKeyBorderEnabled;
    private final float mDefaultKeyBorderRadius;
    private final float mKeyLetterRatio;
    private final float mKeyLabelRatio;
    private final float mKeyHintRatio;

    private int mKeyBackgroundColor;
    private int mFunctionalKeyBackgroundColor;
    private int mEnterKeyBackgroundColor;
    private int mSpaceKeyBackgroundColor;
    private int mShiftKeyBackgroundColor;
    private int mDeleteKeyBackgroundColor;
    private int mKeyTextColor;
    private int mFunctionalTextColor;
    private int mHintLabelColor;
    private int mSpaceBarTextColor;
    private boolean mKeyBorderEnabled;
    private boolean mAccentedCharacterEnabled = true;
    private boolean mNumberRowShown;
    private boolean mShortcutKeyReady = true;

    public KeyboardView(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.mainKeyboardViewStyle);
    }

    public KeyboardView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KeyboardView,
                defStyle, R.style.KeyboardView);
        mDefaultKeyBackgroundColor = a.getColor(R.styleable.KeyboardView_keyBackgroundColor, Color.DKGRAY);
        mDefaultFunctionalKeyBackgroundColor =
                a.getColor(R.styleable.KeyboardView_functionalKeyBackgroundColor, Color.GRAY);
        mDefaultEnterKeyBackgroundColor =
                a.getColor(R.styleable.KeyboardView_enterKeyBackgroundColor, Color.BLUE);
        mDefaultKeyTextColor = a.getColor(R.styleable.KeyboardView_keyTextColor, Color.WHITE);
        mDefaultFunctionalTextColor = a.getColor(R.styleable.KeyboardView_functionalTextColor, Color.WHITE);
        mDefaultHintLabelColor = a.getColor(R.styleable.KeyboardView_hintLabelColor, Color.LTGRAY);
        mDefaultKeyBorderEnabled = a.getBoolean(R.styleable.KeyboardView_keyBorderEnabled, true);
        mDefaultKeyBorderRadius = a.getDimension(R.styleable.KeyboardView_keyBorderRadius, KEY_BORDER_RADIUS);
        KEY_BORDER_RADIUS = mDefaultKeyBorderRadius;
        ACTION_BORDER_RADIUS = a.getDimension(R.styleable.KeyboardView_actionBorderRadius, ACTION_BORDER_RADIUS);
        mKeyLetterRatio = a.getFloat(R.styleable.KeyboardView_keyLetterRatio, 0.45f);
        mKeyLabelRatio = a.getFloat(R.styleable.KeyboardView_keyLabelRatio, 0.3f);
        mKeyHintRatio = a.getFloat(R.styleable.KeyboardView_keyHintRatio, 0.22f);
        a.recycle();
        resetKeyBackgroundParams();
        resetTextParams();
        resetSpaceBarTextColor(context);
        setOnKeyBorder();
    }

    protected static Theme currentTheme() {
        return ThemeManager.getInstance().getCurrentTheme();
    }

    protected static int parseColor(final String color, final int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        try {
            return Color.parseColor(color);
        } catch (final IllegalArgumentException e) {
            return defaultColor;
        }
    }

    /** Reads the key background colours of the current theme again. */
    public void resetKeyBackgroundParams() {
        final Theme theme = currentTheme();
        if (theme == null) {
            mKeyBackgroundColor = mDefaultKeyBackgroundColor;
            mFunctionalKeyBackgroundColor = mDefaultFunctionalKeyBackgroundColor;
            mEnterKeyBackgroundColor = mDefaultEnterKeyBackgroundColor;
            mSpaceKeyBackgroundColor = mDefaultKeyBackgroundColor;
            mShiftKeyBackgroundColor = mDefaultFunctionalKeyBackgroundColor;
            mDeleteKeyBackgroundColor = mDefaultFunctionalKeyBackgroundColor;
            KEY_BORDER_RADIUS = mDefaultKeyBorderRadius;
        } else {
            mKeyBackgroundColor = parseColor(theme.getKeyBackgroundColor(), mDefaultKeyBackgroundColor);
            mFunctionalKeyBackgroundColor = parseColor(theme.getFunctionalKeyBackgroundColor(),
                    mDefaultFunctionalKeyBackgroundColor);
            mEnterKeyBackgroundColor = parseColor(theme.getEnterKeyBackgroundColor(),
                    mDefaultEnterKeyBackgroundColor);
            // The space and shift keys look like the letter and functional keys of the theme.
            mSpaceKeyBackgroundColor = mKeyBackgroundColor;
            mShiftKeyBackgroundColor = mFunctionalKeyBackgroundColor;
            mDeleteKeyBackgroundColor = parseColor(theme.getBackspaceKeyBackgroundColor(),
                    mFunctionalKeyBackgroundColor);
            if (theme.getKeyBorderRadius() > 0) {
                KEY_BORDER_RADIUS = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        theme.getKeyBorderRadius(), getResources().getDisplayMetrics());
            } else {
                KEY_BORDER_RADIUS = mDefaultKeyBorderRadius;
            }
        }
        invalidate();
    }

    /** Reads the label colours of the current theme again. */
    public void resetTextParams() {
        final Theme theme = currentTheme();
        mKeyTextColor = theme == null ? mDefaultKeyTextColor
                : parseColor(theme.getKeyTextColor(), mDefaultKeyTextColor);
        mFunctionalTextColor = theme == null ? mDefaultFunctionalTextColor
                : parseColor(theme.getFunctionalTextColor(), mKeyTextColor);
        mHintLabelColor = theme == null ? mDefaultHintLabelColor
                : parseColor(theme.getHintLabelColor(), mDefaultHintLabelColor);
        invalidate();
    }

    /** The language name on the space bar: the key text colour, half transparent. */
    public void resetSpaceBarTextColor(final Context context) {
        final int color = currentTheme() == null ? mDefaultKeyTextColor
                : parseColor(currentTheme().getKeyTextColor(), mDefaultKeyTextColor);
        mSpaceBarTextColor = (color & 0x00FFFFFF) | 0x99000000;
        invalidate();
    }

    /** Reads the key border setting again: the theme's, else the user's. */
    public void setOnKeyBorder() {
        boolean enabled = mDefaultKeyBorderEnabled;
        try {
            enabled = KeyboardPrefs.getBoolean("keyBorderEnabled");
        } catch (final RuntimeException e) {
            // No preferences yet: the style's default stays.
        }
        final Theme theme = currentTheme();
        if (theme != null && theme.getSettings() != null
                && theme.getSettings().getKeyboardKeyBorder() != null) {
            enabled = theme.getSettings().getKeyboardKeyBorder();
        }
        mKeyBorderEnabled = enabled;
        invalidate();
    }

    /** Whether the top keys show their hints (digits), which they do while no number row shows. */
    public void setAccentedCharacterEnabled(final boolean enabled) {
        mAccentedCharacterEnabled = enabled;
        invalidate();
    }

    /** The number row is shown above the keys, so the top keys need not show their digits. */
    public void setTopVisuals(final boolean numberRowShown) {
        mNumberRowShown = numberRowShown;
        invalidate();
    }

    /** Whether the voice input (shortcut) key can be used; it is drawn dimmed otherwise. */
    public void updateShortcutKey(final boolean ready) {
        mShortcutKeyReady = ready;
        invalidate();
    }

    public void setKeyboard(final Keyboard keyboard) {
        mKeyboard = keyboard;
        requestLayout();
        invalidate();
    }

    public Keyboard getKeyboard() {
        return mKeyboard;
    }

    public void invalidateKey(final Key key) {
        if (key == null) {
            return;
        }
        final int x = key.getX() + getPaddingLeft();
        final int y = key.getY() + getPaddingTop();
        invalidate(x, y, x + key.getWidth(), y + key.getHeight());
    }

    public void invalidateAllKeys() {
        invalidate();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (mKeyboard == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(getPaddingLeft() + mKeyboard.mOccupiedWidth + getPaddingRight(),
                getPaddingTop() + mKeyboard.mOccupiedHeight + getPaddingBottom());
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (mKeyboard == null) {
            return;
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        for (final Key key : mKeyboard.getSortedKeys()) {
            drawKey(canvas, key);
        }
        canvas.restore();
    }

    private void drawKey(final Canvas canvas, final Key key) {
        mRect.set(key.getDrawX(), key.getY(), key.getDrawX() + key.getDrawWidth(),
                key.getY() + key.getHeight());
        final int type = key.getBackgroundType();
        final boolean drawsBackground = mKeyBorderEnabled || type == Key.BACKGROUND_TYPE_ACTION;
        if (drawsBackground && !key.isEmpty()) {
            mPaint.setColor(backgroundColor(type));
            final float radius = !mKeyBorderEnabled && type == Key.BACKGROUND_TYPE_ACTION
                    ? Math.min(ACTION_BORDER_RADIUS, mRect.height() / 2) : KEY_BORDER_RADIUS;
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
        }
        final String label = key.getLabel();
        if (!TextUtils.isEmpty(label)) {
            final boolean letter = label.codePointCount(0, label.length()) == 1 && !key.isFunctional();
            mPaint.setTextSize(key.getHeight() * (letter ? mKeyLetterRatio : mKeyLabelRatio));
            mPaint.setTypeface(Typeface.DEFAULT);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setColor(type == Key.BACKGROUND_TYPE_SPACEBAR ? mSpaceBarTextColor
                    : type == Key.BACKGROUND_TYPE_ACTION ? ACTION_LABEL_COLOR
                    : key.isFunctional() ? mFunctionalTextColor : mKeyTextColor);
            if (key.getCode() == CODE_SHORTCUT && !mShortcutKeyReady) {
                mPaint.setAlpha(0x66);
            }
            final float baseline = mRect.centerY() - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(fitLabel(label, mRect.width()), mRect.centerX(), baseline, mPaint);
        }
        final String hint = key.getHintLabel();
        if (!TextUtils.isEmpty(hint) && mAccentedCharacterEnabled && !mNumberRowShown) {
            mPaint.setTextSize(key.getHeight() * mKeyHintRatio);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            mPaint.setColor(mHintLabelColor);
            canvas.drawText(hint, mRect.right - mRect.width() / 10, mRect.top - mPaint.ascent(), mPaint);
        }
    }

    /** Shortens a label that is wider than its key. */
    private String fitLabel(final String label, final float width) {
        if (mPaint.measureText(label) <= width * 0.9f) {
            return label;
        }
        return TextUtils.ellipsize(label, new android.text.TextPaint(mPaint), width * 0.9f,
                TextUtils.TruncateAt.END).toString();
    }

    private int backgroundColor(final int type) {
        switch (type) {
        case Key.BACKGROUND_TYPE_FUNCTIONAL:
        case Key.BACKGROUND_TYPE_SYMBOL_SWITCH:
            return mFunctionalKeyBackgroundColor;
        case Key.BACKGROUND_TYPE_SPACEBAR:
            return mSpaceKeyBackgroundColor;
        case Key.BACKGROUND_TYPE_ACTION:
            return mEnterKeyBackgroundColor;
        case Key.BACKGROUND_TYPE_SHIFT:
            return mShiftKeyBackgroundColor;
        case Key.BACKGROUND_TYPE_DELETE:
            return mDeleteKeyBackgroundColor;
        default:
            return mKeyBackgroundColor;
        }
    }
}
