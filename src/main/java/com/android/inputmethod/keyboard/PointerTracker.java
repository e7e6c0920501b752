package com.android.inputmethod.keyboard;

import android.os.SystemClock;

import com.android.inputmethod.indic.InputPointers;

import java.util.ArrayList;

/**
 * Follows one pointer (finger) on the keyboard and turns it into KeyboardActionListener calls:
 * onPressKey when it goes down on a key, the key's code or text when it goes up (or when a second
 * finger goes down, or the key repeats, or a long press takes the key's hint), then onReleaseKey.
 * Sliding to another key moves the press there; sliding sideways off the delete key cancels it
 * (backspace slide mode). A lone finger sliding from a letter onto another letter is a swipe: its
 * path goes to the batch input calls instead, and no key is sent.
 */
public final class PointerTracker {
    /** What the trackers draw: the main key view, and the overlay that shows the pressed key. */
    public interface DrawingProxy {
        void invalidateKey(Key key);

        void showKeyPreview(Key key);

        void dismissKeyPreview(Key key);

        void showSlidingKeyInputPreview(PointerTracker tracker);

        void dismissSlidingKeyInputPreview();

        void showGestureTrail(PointerTracker tracker, boolean showsTrail);
    }

    /** The timers of the trackers, run by the main key view. */
    public interface TimerProxy {
        void startKeyRepeatTimerOf(PointerTracker tracker, int repeatCount, int delay);

        void startLongPressTimerOf(PointerTracker tracker, int delay);

        void cancelLongPressTimerOf(PointerTracker tracker);

        void cancelKeyTimersOf(PointerTracker tracker);

        void startDoubleTapShiftKeyTimer();

        void cancelDoubleTapShiftKeyTimer();

        boolean isInDoubleTapShiftKeyTimeout();

        void cancelUpdateBatchInputTimer(PointerTracker tracker);
    }

    private static final int KEY_REPEAT_START_DELAY = 400;
    private static final int KEY_REPEAT_INTERVAL = 50;
    private static final int LONG_PRESS_DELAY = 400;

    private static final ArrayList<PointerTracker> sTrackers = new ArrayList<>();
    private static DrawingProxy sDrawingProxy;
    private static DrawingProxy sOverlayDrawingProxy;
    private static TimerProxy sTimerProxy;
    private static KeyboardActionListener sListener = KeyboardActionListener.EMPTY_LISTENER;
    private static Keyboard sKeyboard;
    private static int sSlideThreshold = 40;
    private static boolean sInBackSpaceSlideMode;

    public final int mPointerId;
    private Key mCurrentKey;
    private int mDownX;
    private int mDownY;
    private int mLastX;
    private int mLastY;
    private boolean mKeyAlreadyProcessed;
    private boolean mIsInSlidingKeyInput;
    private boolean mIsInGesture;
    private final InputPointers mGesturePointers = new InputPointers(128);
    private long mDownTime;

    private PointerTracker(final int pointerId) {
        mPointerId = pointerId;
    }

    public static void init(final DrawingProxy drawingProxy, final TimerProxy timerProxy,
            final int slideThreshold) {
        sDrawingProxy = drawingProxy;
        sTimerProxy = timerProxy;
        sSlideThreshold = slideThreshold;
    }

    /** The overlay view that draws the background of the pressed key. */
    public static void setsOverlayDrawingProxy(final DrawingProxy overlayDrawingProxy) {
        sOverlayDrawingProxy = overlayDrawingProxy;
    }

    public static void setKeyboardActionListener(final KeyboardActionListener listener) {
        sListener = listener != null ? listener : KeyboardActionListener.EMPTY_LISTENER;
    }

    /**
     * A finger that is down keeps its key (a shift key that switched the sheet still sends its
     * code when it goes up); the next keys are found on the new keyboard.
     */
    public static void setKeyboard(final Keyboard keyboard) {
        sKeyboard = keyboard;
    }

    public static PointerTracker getPointerTracker(final int pointerId) {
        synchronized (sTrackers) {
            for (int i = sTrackers.size(); i <= pointerId; i++) {
                sTrackers.add(new PointerTracker(i));
            }
            return sTrackers.get(pointerId);
        }
    }

    /** Whether a slide on the delete key is going on, during which deletes are not to be run. */
    public static boolean isInBackSpaceSlideMode() {
        return sInBackSpaceSlideMode;
    }

    public static void disableBackSpaceSlideMode() {
        sInBackSpaceSlideMode = false;
    }

    public static void cancelAllPointerTrackers() {
        synchronized (sTrackers) {
            for (final PointerTracker tracker : sTrackers) {
                tracker.onCancelEvent();
            }
        }
    }

    private static int activePointerCount() {
        int count = 0;
        for (final PointerTracker tracker : sTrackers) {
            if (tracker.mCurrentKey != null) {
                count++;
            }
        }
        return count;
    }

    public int getDownX() {
        return mDownX;
    }

    public int getDownY() {
        return mDownY;
    }

    public int getLastX() {
        return mLastX;
    }

    public int getLastY() {
        return mLastY;
    }

    public void onDownEvent(final int x, final int y) {
        // A finger going down sends the keys that other fingers still hold, so fast typing keeps
        // its order. The shift key stays held.
        synchronized (sTrackers) {
            for (final PointerTracker other : sTrackers) {
                if (other != this && other.mCurrentKey != null
                        && other.mCurrentKey.getCode() != Key.CODE_SHIFT) {
                    other.onUpEvent(other.mLastX, other.mLastY);
                }
            }
        }
        final Key key = sKeyboard != null ? sKeyboard.getKeyAt(x, y) : null;
        mDownX = x;
        mDownY = y;
        mLastX = x;
        mLastY = y;
        mKeyAlreadyProcessed = false;
        mIsInSlidingKeyInput = false;
        mDownTime = SystemClock.uptimeMillis();
        if (key != null) {
            pressKey(key);
        }
    }

    public void onMoveEvent(final int x, final int y) {
        mLastX = x;
        mLastY = y;
        if (mIsInGesture) {
            addGesturePoint(x, y);
            sListener.onUpdateBatchInput(mGesturePointers);
            sDrawingProxy.showGestureTrail(this, true);
            return;
        }
        final Key oldKey = mCurrentKey;
        if (oldKey == null || sKeyboard == null) {
            return;
        }
        if (oldKey.getCode() == Key.CODE_DELETE) {
            if (!sInBackSpaceSlideMode && Math.abs(x - mDownX) > sSlideThreshold) {
                sInBackSpaceSlideMode = true;
                sTimerProxy.cancelKeyTimersOf(this);
            }
            return;
        }
        final Key newKey = sKeyboard.getKeyAt(x, y);
        if (newKey != null && newKey != oldKey && newKey.getX() == oldKey.getX()
                && newKey.getY() == oldKey.getY()) {
            // The same place on a new sheet: the finger stays on its key.
            oldKey.onReleased();
            newKey.onPressed();
            mCurrentKey = newKey;
            return;
        }
        if (newKey == oldKey || mKeyAlreadyProcessed) {
            if (mIsInSlidingKeyInput) {
                sDrawingProxy.showSlidingKeyInputPreview(this);
            }
            return;
        }
        releaseKey(oldKey);
        sListener.onReleaseKey(oldKey.getCode(), true, 0);
        if (newKey != null && Character.isLetter(oldKey.getCode())
                && Character.isLetter(newKey.getCode()) && activePointerCount() == 0) {
            mIsInGesture = true;
            mGesturePointers.reset();
            addGesturePoint(mDownX, mDownY);
            addGesturePoint(x, y);
            sListener.onStartBatchInput();
            sListener.onUpdateBatchInput(mGesturePointers);
            sDrawingProxy.showGestureTrail(this, true);
            return;
        }
        mIsInSlidingKeyInput = true;
        sDrawingProxy.showSlidingKeyInputPreview(this);
        if (newKey != null) {
            pressKey(newKey);
        }
    }

    public void onUpEvent(final int x, final int y) {
        mLastX = x;
        mLastY = y;
        if (mIsInGesture) {
            mIsInGesture = false;
            addGesturePoint(x, y);
            sDrawingProxy.showGestureTrail(this, false);
            sListener.onEndBatchInput(mGesturePointers);
            return;
        }
        final Key key = mCurrentKey;
        if (key == null) {
            return;
        }
        releaseKey(key);
        int eventCount = 0;
        if (sInBackSpaceSlideMode && key.getCode() == Key.CODE_DELETE) {
            sInBackSpaceSlideMode = false;
        } else if (!mKeyAlreadyProcessed) {
            sendKey(key.getCode(), key.getOutputText(), x, y, false, key.getDeletePreviousCount());
            eventCount = 1;
        }
        final boolean withSliding = mIsInSlidingKeyInput;
        endSliding();
        sListener.onReleaseKey(key.getCode(), withSliding, eventCount);
    }

    public void onCancelEvent() {
        if (mIsInGesture) {
            mIsInGesture = false;
            sDrawingProxy.showGestureTrail(this, false);
            sListener.onCancelBatchInput();
        }
        final Key key = mCurrentKey;
        if (key == null) {
            return;
        }
        releaseKey(key);
        if (key.getCode() == Key.CODE_DELETE) {
            sInBackSpaceSlideMode = false;
        }
        final boolean withSliding = mIsInSlidingKeyInput;
        endSliding();
        sListener.onReleaseKey(key.getCode(), withSliding, 0);
    }

    private void addGesturePoint(final int x, final int y) {
        mGesturePointers.addPointer(x, y, mPointerId, (int) (SystemClock.uptimeMillis() - mDownTime));
    }

    private void endSliding() {
        if (mIsInSlidingKeyInput) {
            mIsInSlidingKeyInput = false;
            sDrawingProxy.dismissSlidingKeyInputPreview();
        }
    }

    /** Called by the repeat timer while a repeatable key (delete) is held. */
    public void onKeyRepeat(final int repeatCount) {
        final Key key = mCurrentKey;
        if (key == null || sInBackSpaceSlideMode) {
            return;
        }
        mKeyAlreadyProcessed = true;
        sListener.onPressKey(key.getCode(), repeatCount, activePointerCount() == 1);
        sendKey(key.getCode(), key.getOutputText(), mLastX, mLastY, true, key.getDeletePreviousCount());
        sTimerProxy.startKeyRepeatTimerOf(this, repeatCount + 1, KEY_REPEAT_INTERVAL);
    }

    /** Called by the long press timer: the key sends its hint instead of its label. */
    public void onLongPressed() {
        final Key key = mCurrentKey;
        final String hint = key != null ? key.getHintLabel() : null;
        if (hint == null || hint.isEmpty() || mKeyAlreadyProcessed) {
            return;
        }
        mKeyAlreadyProcessed = true;
        sDrawingProxy.dismissKeyPreview(key);
        if (hint.codePointCount(0, hint.length()) == 1) {
            sendKey(hint.codePointAt(0), null, mLastX, mLastY, false, 0);
        } else {
            sendKey(Key.CODE_OUTPUT_TEXT, hint, mLastX, mLastY, false, 0);
        }
    }

    private void pressKey(final Key key) {
        mCurrentKey = key;
        key.onPressed();
        sListener.onPressKey(key.getCode(), 0, activePointerCount() == 1);
        sDrawingProxy.invalidateKey(key);
        if (sOverlayDrawingProxy != null) {
            sOverlayDrawingProxy.invalidateKey(key);
        }
        if (!key.isFunctional() && key.getBackgroundType() != Key.BACKGROUND_TYPE_SPACEBAR) {
            sDrawingProxy.showKeyPreview(key);
        }
        if (key.isRepeatable()) {
            sTimerProxy.startKeyRepeatTimerOf(this, 1, KEY_REPEAT_START_DELAY);
        } else if (key.getHintLabel() != null) {
            sTimerProxy.startLongPressTimerOf(this, LONG_PRESS_DELAY);
        }
    }

    private void releaseKey(final Key key) {
        sTimerProxy.cancelKeyTimersOf(this);
        mCurrentKey = null;
        key.onReleased();
        sDrawingProxy.dismissKeyPreview(key);
        sDrawingProxy.invalidateKey(key);
        if (sOverlayDrawingProxy != null) {
            sOverlayDrawingProxy.invalidateKey(null);
        }
    }

    private static void sendKey(final int code, final String text, final int x, final int y,
            final boolean isKeyRepeat, final int deletePreviousCount) {
        if (text != null) {
            sListener.onTextInput(text, deletePreviousCount);
        } else if (code != Key.CODE_UNSPECIFIED) {
            sListener.onCodeInput(code, x, y, isKeyRepeat, deletePreviousCount);
        }
    }
}
