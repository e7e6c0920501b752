package com.android.inputmethod.keyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.inputmethod.keyboard.internal.KeyPreviewDrawParams;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.model.Theme;

/**
 * The key view of the keyboard: draws the keys (KeyboardView), turns touches into
 * KeyboardActionListener calls through a PointerTracker per finger, runs their repeat and long
 * press timers and the double tap timer of the shift key, and shows the key preview.
 */
public final class MainKeyboardView extends KeyboardView
        implements PointerTracker.DrawingProxy, PointerTracker.TimerProxy {
    /** The look of the key preview, shared by the key views and reset on theme changes. */
    public static final KeyPreviewDrawParams mKeyPreviewDrawParams = new KeyPreviewDrawParams();

    private static final int DOUBLE_TAP_SHIFT_TIMEOUT = 300;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mDefaultGestureTrailColor;
    private final Paint mTrailPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PointerTracker mSlidingTracker;

    private boolean mKeyPreviewPopupEnabled = true;
    private int mKeyPreviewDismissDelay = 70;
    private boolean mHasCustomKeyPreviewAnimation;
    private float mKeyPreviewShowUpStartXScale = 1f;
    private float mKeyPreviewShowUpStartYScale = 1f;
    private int mKeyPreviewShowUpDuration;
    private PopupWindow mKeyPreviewPopup;
    private TextView mKeyPreviewText;
    private final Runnable mDismissKeyPreview = this::dismissKeyPreviewNow;

    private long mDoubleTapShiftDeadline;

    public MainKeyboardView(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.mainKeyboardViewStyle);
    }

    public MainKeyboardView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KeyboardView,
                defStyle, R.style.KeyboardView);
        mDefaultGestureTrailColor = a.getColor(R.styleable.KeyboardView_gestureTrailColor, 0x8064B5F6);
        a.recycle();
        mTrailPaint.setStrokeCap(Paint.Cap.ROUND);
        resetGestureParams();
        mKeyPreviewDrawParams.resetPreviewBackground();
        PointerTracker.init(this, this, ViewConfiguration.get(context).getScaledTouchSlop() * 2);
    }

    public void setKeyboardActionListener(final KeyboardActionListener listener) {
        PointerTracker.setKeyboardActionListener(listener);
    }

    @Override
    public void setKeyboard(final Keyboard keyboard) {
        super.setKeyboard(keyboard);
        PointerTracker.setKeyboard(keyboard);
    }

    public void setHardwareAcceleratedDrawingEnabled(final boolean enabled) {
        if (enabled) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    /** The colour of the line drawn while a press slides from key to key. */
    public void resetGestureParams() {
        final Theme theme = currentTheme();
        mTrailPaint.setColor(theme == null ? mDefaultGestureTrailColor
                : parseColor(theme.getSwipeGestureTrailColor(), mDefaultGestureTrailColor));
        mTrailPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 4);
    }

    public void updateKeyboardView() {
        requestLayout();
        invalidateAllKeys();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (getKeyboard() == null) {
            return false;
        }
        final int action = event.getActionMasked();
        final int index = event.getActionIndex();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
            PointerTracker.getPointerTracker(event.getPointerId(index))
                    .onDownEvent(x(event, index), y(event, index));
            break;
        case MotionEvent.ACTION_MOVE:
            for (int i = 0; i < event.getPointerCount(); i++) {
                PointerTracker.getPointerTracker(event.getPointerId(i)).onMoveEvent(x(event, i), y(event, i));
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
            PointerTracker.getPointerTracker(event.getPointerId(index))
                    .onUpEvent(x(event, index), y(event, index));
            break;
        case MotionEvent.ACTION_CANCEL:
            PointerTracker.cancelAllPointerTrackers();
            break;
        default:
            return false;
        }
        return true;
    }

    private int x(final MotionEvent event, final int index) {
        return (int) event.getX(index) - getPaddingLeft();
    }

    private int y(final MotionEvent event, final int index) {
        return (int) event.getY(index) - getPaddingTop();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        final PointerTracker tracker = mSlidingTracker;
        if (tracker != null) {
            canvas.drawLine(tracker.getDownX() + getPaddingLeft(), tracker.getDownY() + getPaddingTop(),
                    tracker.getLastX() + getPaddingLeft(), tracker.getLastY() + getPaddingTop(),
                    mTrailPaint);
        }
    }

    // PointerTracker.DrawingProxy

    @Override
    public void showKeyPreview(final Key key) {
        if (!mKeyPreviewPopupEnabled || key == null || getWindowToken() == null) {
            return;
        }
        mHandler.removeCallbacks(mDismissKeyPreview);
        if (mKeyPreviewPopup == null) {
            mKeyPreviewText = new TextView(getContext());
            mKeyPreviewText.setGravity(Gravity.CENTER);
            mKeyPreviewPopup = new PopupWindow(mKeyPreviewText);
            mKeyPreviewPopup.setClippingEnabled(false);
            mKeyPreviewPopup.setTouchable(false);
        }
        final int width = key.getDrawWidth() * 3 / 2;
        final int height = key.getHeight() * 3 / 2;
        mKeyPreviewText.setText(key.getLabel());
        mKeyPreviewText.setTextColor(mKeyPreviewDrawParams.getPreviewTextColor());
        mKeyPreviewText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, key.getHeight() * 0.6f);
        mKeyPreviewText.setBackground(mKeyPreviewDrawParams.getPreviewBackground(KEY_BORDER_RADIUS));
        final int[] location = new int[2];
        getLocationInWindow(location);
        final int x = location[0] + getPaddingLeft() + key.getDrawX() - (width - key.getDrawWidth()) / 2;
        final int y = location[1] + getPaddingTop() + key.getY() - height;
        if (mKeyPreviewPopup.isShowing()) {
            mKeyPreviewPopup.update(x, y, width, height);
        } else {
            mKeyPreviewPopup.setWidth(width);
            mKeyPreviewPopup.setHeight(height);
            mKeyPreviewPopup.showAtLocation(this, Gravity.NO_GRAVITY, x, y);
        }
        if (mHasCustomKeyPreviewAnimation) {
            mKeyPreviewText.setScaleX(mKeyPreviewShowUpStartXScale);
            mKeyPreviewText.setScaleY(mKeyPreviewShowUpStartYScale);
            mKeyPreviewText.animate().scaleX(1f).scaleY(1f).setDuration(mKeyPreviewShowUpDuration).start();
        }
    }

    @Override
    public void dismissKeyPreview(final Key key) {
        mHandler.removeCallbacks(mDismissKeyPreview);
        mHandler.postDelayed(mDismissKeyPreview, mKeyPreviewDismissDelay);
    }

    private void dismissKeyPreviewNow() {
        mHandler.removeCallbacks(mDismissKeyPreview);
        if (mKeyPreviewPopup != null && mKeyPreviewPopup.isShowing()) {
            mKeyPreviewPopup.dismiss();
        }
    }

    @Override
    public void showSlidingKeyInputPreview(final PointerTracker tracker) {
        mSlidingTracker = tracker;
        invalidate();
    }

    @Override
    public void dismissSlidingKeyInputPreview() {
        mSlidingTracker = null;
        invalidate();
    }

    @Override
    public void showGestureTrail(final PointerTracker tracker, final boolean showsTrail) {
        if (showsTrail) {
            showSlidingKeyInputPreview(tracker);
        } else {
            dismissSlidingKeyInputPreview();
        }
    }

    // PointerTracker.TimerProxy

    @Override
    public void startKeyRepeatTimerOf(final PointerTracker tracker, final int repeatCount, final int delay) {
        mHandler.postAtTime(() -> tracker.onKeyRepeat(repeatCount), tracker,
                SystemClock.uptimeMillis() + delay);
    }

    @Override
    public void startLongPressTimerOf(final PointerTracker tracker, final int delay) {
        mHandler.postAtTime(tracker::onLongPressed, tracker, SystemClock.uptimeMillis() + delay);
    }

    @Override
    public void cancelLongPressTimerOf(final PointerTracker tracker) {
        mHandler.removeCallbacksAndMessages(tracker);
    }

    @Override
    public void cancelKeyTimersOf(final PointerTracker tracker) {
        mHandler.removeCallbacksAndMessages(tracker);
    }

    @Override
    public void cancelUpdateBatchInputTimer(final PointerTracker tracker) {
        mHandler.removeCallbacksAndMessages(tracker);
    }

    @Override
    public void startDoubleTapShiftKeyTimer() {
        mDoubleTapShiftDeadline = SystemClock.uptimeMillis() + DOUBLE_TAP_SHIFT_TIMEOUT;
    }

    @Override
    public void cancelDoubleTapShiftKeyTimer() {
        mDoubleTapShiftDeadline = 0;
    }

    @Override
    public boolean isInDoubleTapShiftKeyTimeout() {
        return SystemClock.uptimeMillis() < mDoubleTapShiftDeadline;
    }

    // Settings and lifecycle

    public void setKeyPreviewPopupEnabled(final boolean enabled, final int delay) {
        mKeyPreviewPopupEnabled = enabled;
        mKeyPreviewDismissDelay = delay;
        if (!enabled) {
            dismissKeyPreviewNow();
        }
    }

    public void setKeyPreviewAnimationParams(final boolean hasCustomAnimationParams,
            final float showUpStartXScale, final float showUpStartYScale, final int showUpDuration,
            final float dismissEndXScale, final float dismissEndYScale, final int dismissDuration) {
        mHasCustomKeyPreviewAnimation = hasCustomAnimationParams;
        mKeyPreviewShowUpStartXScale = showUpStartXScale;
        mKeyPreviewShowUpStartYScale = showUpStartYScale;
        mKeyPreviewShowUpDuration = showUpDuration;
    }

    /** No more-keys panel opens on this keyboard: long presses send the key's hint. */
    public boolean isShowingMoreKeysPanel() {
        return false;
    }

    public void cancelAllOngoingEvents() {
        PointerTracker.cancelAllPointerTrackers();
        mHandler.removeCallbacksAndMessages(null);
        dismissKeyPreviewNow();
        dismissSlidingKeyInputPreview();
    }

    public void closing() {
        cancelAllOngoingEvents();
    }

    public void onHideWindow() {
        cancelAllOngoingEvents();
    }

    /** Drops the key preview window; it is made again when needed. */
    public void deallocateMemory() {
        dismissKeyPreviewNow();
        mKeyPreviewPopup = null;
        mKeyPreviewText = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAllOngoingEvents();
        super.onDetachedFromWindow();
    }
}
