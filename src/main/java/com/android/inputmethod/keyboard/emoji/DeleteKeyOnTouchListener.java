/*
 * Turns touches on the emoji keyboard's delete view into delete key events with auto-repeat. A
 * down touch sends a press, marks the view pressed and starts a 30 second CountDownTimer that
 * ticks every mKeyRepeatInterval; ticks before mKeyRepeatStartTimeout are ignored, and later ones
 * call onKeyRepeat. The touch callbacks and the timer callbacks share mState, which decides
 * whether a release still owes the single delete or whether repeating has already sent it. The
 * optional KeyListener2 hears each down and up.
 */
package com.android.inputmethod.keyboard.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;

import com.android.inputmethod.keyboard.KeyboardActionListener;
import com.quadarix.bobbleapp.R;

import app.voice.KeyListener2;

import java.util.concurrent.TimeUnit;

/** This class is used for onTouchListener of the delete key in the emoji keyboard */
public class DeleteKeyOnTouchListener implements View.OnTouchListener {
  private KeyListener2 onBackSpaceEvent = null;
  private KeyboardActionListener mKeyboardActionListener = KeyboardActionListener.EMPTY_LISTENER;
  private static final int KEY_REPEAT_STATE_INITIALIZED = 0;
  private static final int KEY_REPEAT_STATE_KEY_DOWN = 1;
  private static final int KEY_REPEAT_STATE_KEY_REPEAT = 2;
  private int mState = KEY_REPEAT_STATE_INITIALIZED;
  final long mKeyRepeatStartTimeout;
  final long mKeyRepeatInterval;
  private final CountDownTimer mTimer;
  private int mRepeatCount = 0;
  /**
   * Caps a hold: when the timer runs out, onFinish fires one last repeat and no more ticks follow,
   * so holding past 30 seconds stops deleting.
   */
  static final long MAX_REPEAT_COUNT_TIME = TimeUnit.SECONDS.toMillis(30);

  public DeleteKeyOnTouchListener(final Context context) {
    final Resources res = context.getResources();
    mKeyRepeatStartTimeout = res.getInteger(R.integer.config_key_repeat_start_timeout);
    mKeyRepeatInterval = res.getInteger(R.integer.config_key_repeat_interval);
    mTimer =
        new CountDownTimer(MAX_REPEAT_COUNT_TIME, mKeyRepeatInterval) {
          @Override
          public void onTick(long millisUntilFinished) {
            // Time since the touch went down; e.g. with a 400 ms start timeout, a tick at
            // millisUntilFinished 29600 gives elapsed 400 and the first repeat fires.
            final long elapsed = MAX_REPEAT_COUNT_TIME - millisUntilFinished;
            if (elapsed < mKeyRepeatStartTimeout) {
              return;
            }
            onKeyRepeat();
          }

          @Override
          public void onFinish() {
            onKeyRepeat();
          }
        };
  }

  private void onTouchDown(View key) {
    mTimer.cancel();
    // The press at touch down reports repeat count 0; each handleKeyUp raises it, so later
    // repeated presses report 1, 2 and so on.
    mRepeatCount = 0;
    handleKeyDown();
    key.setPressed(true);
    mState = KEY_REPEAT_STATE_KEY_DOWN;
    mTimer.start();
    if (onBackSpaceEvent != null) onBackSpaceEvent.onKeyDown(key);
  }

  private void handleKeyDown() {
    // -5 is the delete key code
    mKeyboardActionListener.onPressKey(-5, mRepeatCount, true);
  }

  private void onTouchUp(View key) {
    mTimer.cancel();
    // Only a tap still in the down state sends its delete here; once onKeyRepeat has moved to the
    // repeat state, the deletes were already sent and release adds none.
    if (mState == KEY_REPEAT_STATE_KEY_DOWN) {
      handleKeyUp();
    }
    key.setPressed(false);
    mState = KEY_REPEAT_STATE_INITIALIZED;
    if (onBackSpaceEvent != null) onBackSpaceEvent.onKeyUp();
  }

  private void onTouchCanceled(View key) {
    mTimer.cancel();
    key.setBackgroundColor(0);
    // With the state reset, the up that follows a slide off the key sends no delete, though it
    // still clears the pressed look and tells the KeyListener2.
    mState = KEY_REPEAT_STATE_INITIALIZED;
  }

  private void handleKeyUp() {
    mKeyboardActionListener.onCodeInput(-5, -1, -1, false);
    mKeyboardActionListener.onReleaseKey(-5, false, 0);
    mRepeatCount++;
  }

  void onKeyRepeat() {
    switch (mState) {
      case KEY_REPEAT_STATE_KEY_DOWN:
        {
          // The first repeat sends the delete owed by the initial press, then switches state so
          // every later tick sends a full press, input and release.
          handleKeyUp();
          mState = KEY_REPEAT_STATE_KEY_REPEAT;
          break;
        }
      case KEY_REPEAT_STATE_KEY_REPEAT:
        {
          handleKeyDown();
          handleKeyUp();
          break;
        }
      default:
        // do nothing
    }
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    final int action = motionEvent.getActionMasked();
    final float x = motionEvent.getX();
    final float y = motionEvent.getY();
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        onTouchDown(view);
        return true;
      case MotionEvent.ACTION_UP:
      // A cancel is handled as a release, so a short tap cut off by the system still deletes once.
      case MotionEvent.ACTION_CANCEL:
        onTouchUp(view);
        return true;
      case MotionEvent.ACTION_MOVE:
        // Any move outside the view's own bounds stops repeating without sending a delete.
        if (x < 0 || view.getWidth() < x || y < 0 || view.getHeight() < y) {
          onTouchCanceled(view);
        }
        return true;
      default:
        return false;
    }
  }

  public void removeKeyboardActionListener() {
    // Reset to the empty listener rather than null so the handlers can keep calling it without a
    // null check.
    mKeyboardActionListener = KeyboardActionListener.EMPTY_LISTENER;
    onBackSpaceEvent = null;
  }

  public void setKeyboardActionListener(KeyboardActionListener keyboardActionListener) {
    this.mKeyboardActionListener = keyboardActionListener;
  }

  public void setOnBackSpaceEvent(KeyListener2 event) {
    onBackSpaceEvent = event;
  }
}
