/*
 * Draws the pressed background of the single key last passed to invalidateKey. The constructor
 * registers this view with PointerTracker as its overlay drawing proxy and builds one
 * StateListDrawable per key kind from the current theme. onDraw asks the pressed key to pick among
 * those drawables, and onDrawKeyBackground sizes and positions the pick. setKeyboard supplies the
 * keyboard whose occupied size drives onMeasure. Preview and gesture-trail callbacks do nothing,
 * and getDummyTimerProxy hands out a timer proxy with no behaviour.
 */
package com.android.inputmethod.keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.graphics.drawable.DrawableCompat;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.model.Theme;
import com.quadarix.bobbleapp.services.BrireRa;

import app.analytics.ThemeManager;

import app.util.AppUtils2;
import app.util.ViewUtils;
import app.util.ConditionUtils;
import app.util.KeyboardPrefs;

// Overlay view that draws the pressed-state background of the currently pressed key.
public class MainKeyboardOverlayView extends View implements PointerTracker.DrawingProxy {
    private final String TAG = MainKeyboardOverlayView.class.getSimpleName();
    /**
     * Set only through setKeyboard; while it is null, onMeasure falls back to default View
     * measuring.
     */
    private Keyboard mKeyBoard;
    private final int mDefaultKeyLabelFlags;
    private Drawable mKeyBackground;
    private StateListDrawable mFunctionalKeyBackground;
    private StateListDrawable mSpacebarBackground;
    private StateListDrawable mEnterKeyBackground;
    private StateListDrawable mShiftKeybackground;
    private StateListDrawable mSymbolSwitchBackground;
    private StateListDrawable mDeleteBackground;
    /**
     * Read once from the styled attributes with a default of 0, and used as the corner radius of
     * every background built by setCustomKeyBackground.
     */
    private final float mKeyBorderRadius;
    /**
     * Filled from mKeyBackground's padding each time that drawable is built. In the stretched
     * drawing branch it widens each background past the key edges.
     */
    private final Rect mKeyBackgroundPadding = new Rect();
    /**
     * The only key ever drawn. Each invalidateKey call replaces it, and while it is null onDraw
     * draws nothing.
     */
    private Key pressedKey = null;

    public MainKeyboardOverlayView(final Context context, final AttributeSet attrs) {
        this(context, attrs,R.attr.mainKeyboardViewStyle);
    }

    public MainKeyboardOverlayView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        PointerTracker.setsOverlayDrawingProxy(this);
        mDefaultKeyLabelFlags = 0;
        BobbleApp.getInstance().getPrefs();
        Theme currentTheme = ThemeManager.getInstance().getCurrentTheme();
        boolean keyboardKeyBorderEnabled = KeyboardPrefs.getBoolean("keyBorderEnabled");
        if (currentTheme != null && currentTheme.getSettings() != null && currentTheme.getSettings().getKeyboardKeyBorder() != null) {
            keyboardKeyBorderEnabled = currentTheme.getSettings().getKeyboardKeyBorder().booleanValue();
        }
        // Attributes are resolved with this view's defStyle and the KeyboardView style as
        // fallback. The array is recycled once the radius has been taken.
        final TypedArray keyboardViewAttr = context.obtainStyledAttributes(attrs, R.styleable.KeyboardView, defStyle, R.style.KeyboardView);
        mKeyBorderRadius = keyboardViewAttr.getDimension(2, 0.0f);
        this.mKeyBackground = setKeyBackground(currentTheme);
        // Padding is read right after the key background is built, so drawing never uses padding
        // from an older drawable.
        this.mKeyBackground.getPadding(this.mKeyBackgroundPadding);
        this.mFunctionalKeyBackground = setFunctionalKeyBackground(currentTheme);
        // A null theme passes a null URL, and setCustomKeyBackground then returns an empty
        // StateListDrawable.
        this.mEnterKeyBackground = setCustomKeyBackground(currentTheme, currentTheme != null ? currentTheme.getEnterKeyBackgroundImageURL() : null);
        // Must come after mEnterKeyBackground is assigned. The space bar and enter key then share
        // one drawable instance, including the bounds set on it while drawing.
        this.mSpacebarBackground = setSpaceKeyBackground();
        this.mShiftKeybackground = setCustomKeyBackground(currentTheme, currentTheme != null ? currentTheme.getShiftKeyBackgroundImageURL() : null);
        this.mSymbolSwitchBackground = setCustomKeyBackground(currentTheme, currentTheme != null ? currentTheme.getEnterKeyBackgroundImageURL() : null);
        this.mDeleteBackground = setCustomKeyBackground(currentTheme, currentTheme != null ? currentTheme.getBackspaceKeyBackgroundImageURL() : null);
        keyboardViewAttr.recycle();
    }

    /**
     * Builds nothing and returns whatever mEnterKeyBackground holds at the moment of the call.
     */
    private StateListDrawable setSpaceKeyBackground() {
        return this.mEnterKeyBackground;
    }

    /**
     * None of the preview callbacks draw anything here; this view reacts only to invalidateKey.
     */
    @Override
    public void dismissKeyPreview(Key key) {
    }

    @Override
    public void showKeyPreview(Key key) {
    }

    @Override
    public void showSlidingKeyInputPreview(PointerTracker tracker) {
    }

    @Override
    public void dismissSlidingKeyInputPreview() {
    }

    /**
     * The result's only entry is a pressed rounded rectangle with KeyboardView.KEY_BORDER_RADIUS
     * corners. Light themes get one fixed colour, while other themes and a null theme get the
     * other.
     */
    private StateListDrawable setFunctionalKeyBackground(Theme currentTheme) {
        StateListDrawable functionalKeyBackground = new StateListDrawable();
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(KeyboardView.KEY_BORDER_RADIUS);
        if (currentTheme == null || !currentTheme.isLightTheme()) {
            gradientDrawable.setColor(Color.parseColor("#4DFFFFFF"));
            functionalKeyBackground.addState(new int[]{android.R.attr.state_pressed}, gradientDrawable);
        } else {
            gradientDrawable.setColor(Color.parseColor("#4D000000"));
            functionalKeyBackground.addState(new int[]{android.R.attr.state_pressed}, gradientDrawable);
        }
        return functionalKeyBackground;
    }

    /**
     * Builds the same pressed rectangle as setFunctionalKeyBackground, preceded by a state_empty
     * colour entry when the theme names a background colour. Color.parseColor throws
     * IllegalArgumentException on an unparsable colour, and nothing here catches it.
     */
    private StateListDrawable setKeyBackground(Theme currentTheme) {
        StateListDrawable keyBackground = new StateListDrawable();
        if (currentTheme != null && ConditionUtils.isNotBlank(currentTheme.getKeyboardBackgroundColor())) {
            keyBackground.addState(new int[]{android.R.attr.state_empty}, new ColorDrawable(Color.parseColor(currentTheme.getKeyboardBackgroundColor())));
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(KeyboardView.KEY_BORDER_RADIUS);
        if (currentTheme == null || !currentTheme.isLightTheme()) {
            gradientDrawable.setColor(Color.parseColor("#4DFFFFFF"));
            keyBackground.addState(new int[]{android.R.attr.state_pressed}, gradientDrawable);
        } else {
            gradientDrawable.setColor(Color.parseColor("#4D000000"));
            keyBackground.addState(new int[]{android.R.attr.state_pressed}, gradientDrawable);
        }
        return keyBackground;
    }

    /**
     * Each call returns a new proxy in which every timer method does nothing and both state
     * queries report false.
     */
    public PointerTracker.TimerProxy getDummyTimerProxy() {
        return new PointerTracker.TimerProxy() {
            public void startTypingStateTimer(Key typedKey) {
            }

            public boolean isTypingState() {
                return false;
            }

            public void startKeyRepeatTimerOf(PointerTracker tracker, int msgDelay, int key) {
            }

            public void startLongPressTimerOf(PointerTracker tracker, int delay) {
            }

            public void cancelLongPressTimerOf(PointerTracker tracker) {
            }

            public void cancelKeyTimersOf(PointerTracker tracker) {
            }

            public void startDoubleTapShiftKeyTimer() {
            }

            public void cancelDoubleTapShiftKeyTimer() {
            }

            public boolean isInDoubleTapShiftKeyTimeout() {
                return false;
            }

            public void startUpdateBatchInputTimer(PointerTracker tracker) {
            }

            @Override
            public void cancelUpdateBatchInputTimer(PointerTracker tracker) {
            }

            public void cancelAllUpdateBatchInputTimers() {
            }

            public void cancelLongPressShiftKeyTimers() {
            }
        };
    }

    public void setKeyboard(Keyboard mKeyBoard) {
        this.mKeyBoard = mKeyBoard;
        // Makes onMeasure recompute the view's size from the new keyboard.
        requestLayout();
    }

    @Override
    public void invalidateKey(Key key) {
        // Only one key is remembered, so a second pressed key replaces the first. invalidate
        // redraws the whole view, not just the key's area.
        pressedKey = key;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(pressedKey == null) {
            return;
        }
        // View padding is added to the key's position. The horizontal offset uses the key's
        // drawing X, while the vertical offset uses its plain Y.
        int x = pressedKey.getDrawX() + getPaddingLeft();
        int y = pressedKey.getY() + getPaddingTop();
        canvas.translate((float) x, (float) y);
        // The key chooses among the seven backgrounds by its own kind. A null choice skips
        // drawing, but the canvas is still restored below.
        Drawable keyBackground = pressedKey.selectBackgroundDrawable(mKeyBackground, mFunctionalKeyBackground, mSpacebarBackground, mEnterKeyBackground, mShiftKeybackground, mSymbolSwitchBackground, mDeleteBackground);
        if (keyBackground != null) {
            onDrawKeyBackground(canvas, keyBackground, BrireRa.keepKeyBackgroundAspectRatio);
        }
        canvas.translate((float) (-x), (float) (-y));
    }

    /**
     * Draws dr relative to the pressed key's origin in one of two ways: stretched over the key
     * plus background padding, or scaled to fit inside the key with its aspect ratio kept.
     */
    protected void onDrawKeyBackground(Canvas canvas, Drawable dr, boolean mKeepAspectRatio) {
        int bgX;
        int bgY;
        int w = pressedKey.getDrawWidth();
        int h = pressedKey.getHeight();
        int bgWidth;
        int bgHeight;
        // Stretching applies when the key does not ask to keep the ratio, has a custom action
        // label, or the caller's flag is off. For a 100x60 key with padding of 4 left and right
        // and 2 top and bottom, the background is 108x64 and is drawn at (-4,-2).
        if (!pressedKey.needsToKeepBackgroundAspectRatio(0) || pressedKey.hasCustomActionLabel() || !mKeepAspectRatio) {
            int left = mKeyBackgroundPadding.left;
            bgWidth = w + left + mKeyBackgroundPadding.right;
            int top = mKeyBackgroundPadding.top;
            bgHeight = h + top + mKeyBackgroundPadding.bottom;
            bgX = -left;
            bgY = -top;
        } else {
            int intrinsicWidth = dr.getIntrinsicWidth();
            int intrinsicHeight = dr.getIntrinsicHeight();
            // The fit scale is the smaller of the two axis ratios. A 100x60 key with a 50x50
            // drawable gives min(2.0, 1.2) = 1.2, so the background is 60x60 and is centred at
            // ((100-60)/2, (60-60)/2) = (20, 0).
            float scale = Math.min(((float) w) / ((float) intrinsicWidth), ((float) h) / ((float) intrinsicHeight));
            bgWidth = (int) (((float) intrinsicWidth) * scale);
            bgHeight = (int) (scale * ((float) intrinsicHeight));
            bgX = (w - bgWidth) / 2;
            bgY = (h - bgHeight) / 2;
        }
        Rect bounds = dr.getBounds();
        // Comparing right and bottom against the wanted size works because this method only sets
        // bounds starting at 0,0. setBounds is called only when the size changed.
        if (bgWidth != bounds.right || bgHeight != bounds.bottom) {
            dr.setBounds(0, 0, bgWidth, bgHeight);
        }
        // The offset is applied and removed around the draw, so the caller's translation is left
        // intact.
        canvas.translate((float) bgX, (float) bgY);
        dr.draw(canvas);
        canvas.translate((float) (-bgX), (float) (-bgY));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.mKeyBoard == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // With a keyboard, the measure specs are ignored and the size is padding plus the
        // keyboard's occupied area. For example, zero padding and a 1080x700 occupied area give
        // 1080x700.
        int measuredWidth = (getPaddingLeft() + this.mKeyBoard.mOccupiedWidth + getPaddingRight());
        int measuredHeight = (getPaddingTop() + this.mKeyBoard.mOccupiedHeight + getPaddingBottom());
        logKeyboardViewDimensionsToCrashlytics(measuredWidth, measuredHeight);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    private void logKeyboardViewDimensionsToCrashlytics(int widthKeyboard, int heightKeyboard) {
        // Writes the measured size to the debug log as w_<width>*h_<height>, under a tag that ends
        // with the class's simple name.
        AppUtils2.logDebug("experimanual_tag_" + this.TAG, "w_" + widthKeyboard + "*h_" + heightKeyboard);
    }

    @Override
    public void showGestureTrail(PointerTracker pointerTracker, boolean showsTrail) {
    }

    /**
     * Rebuilds the key, functional, enter and space backgrounds from the current theme and
     * re-reads the padding. Shift, symbol-switch and delete keep the drawables built in the
     * constructor.
     */
    public void resetKeyBackgroundParams(SharedPreferences prefs) {
        Theme currentTheme = ThemeManager.getInstance().getCurrentTheme();
        this.mKeyBackground = setKeyBackground(currentTheme);
        this.mKeyBackground.getPadding(this.mKeyBackgroundPadding);
        this.mFunctionalKeyBackground = setFunctionalKeyBackground(currentTheme);
        this.mEnterKeyBackground = setCustomKeyBackground(currentTheme, currentTheme != null ? currentTheme.getEnterKeyBackgroundImageURL() : null);
        // Comes after the enter background is rebuilt, so the space bar picks up the new instance.
        this.mSpacebarBackground = setSpaceKeyBackground();
    }

    /**
     * Returns an empty StateListDrawable for a null theme. Otherwise it adds an optional
     * state_empty colour entry and then one pressed entry. That entry is either the image built
     * from the given path, tinted with a shadow colour, or a rounded rectangle filled with that
     * colour when the path is blank or no image is produced.
     */
    StateListDrawable setCustomKeyBackground(Theme currentTheme, String keyBackground) {
        float keyRadius;
        Drawable drawable;
        StateListDrawable customKeyBackground = new StateListDrawable();
        if (currentTheme != null) {
            try {
                if (ConditionUtils.isNotBlank(currentTheme.getKeyboardBackgroundColor())) {
                    customKeyBackground.addState(new int[]{android.R.attr.state_empty}, new ColorDrawable(Color.parseColor(currentTheme.getKeyboardBackgroundColor())));
                }
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                // Both branches use mKeyBorderRadius; only the image loading differs.
                if (ConditionUtils.isNotBlank(keyBackground)) {
                    keyRadius = this.mKeyBorderRadius;
                    drawable = ViewUtils.createDrawableFromFile(keyBackground);
                } else {
                    keyRadius = this.mKeyBorderRadius;
                    drawable = null;
                }
                gradientDrawable.setCornerRadius(keyRadius);
                // Light themes use the dark pressed-shadow colour and other themes the light one,
                // for both the tinted image and the plain rectangle.
                if (currentTheme.isLightTheme()) {
                    if (drawable != null) {
                        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
                        DrawableCompat.setTint(wrappedDrawable, getContext().getResources().getColor(R.color.pressed_state_shadow_dark));
                        customKeyBackground.addState(new int[]{android.R.attr.state_pressed}, wrappedDrawable);
                    } else {
                        gradientDrawable.setColor(getContext().getResources().getColor(R.color.pressed_state_shadow_dark));
                        customKeyBackground.addState(new int[]{android.R.attr.state_pressed}, gradientDrawable);
                    }
                } else if (drawable != null) {
                    Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
                    DrawableCompat.setTint(wrappedDrawable, getContext().getResources().getColor(R.color.pressed_state_shadow_light));
                    customKeyBackground.addState(new int[]{android.R.attr.state_pressed}, wrappedDrawable);
                } else {
                    gradientDrawable.setColor(getContext().getResources().getColor(R.color.pressed_state_shadow_light));
                    customKeyBackground.addState(new int[]{android.R.attr.state_pressed}, gradientDrawable);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return customKeyBackground;
    }

}
