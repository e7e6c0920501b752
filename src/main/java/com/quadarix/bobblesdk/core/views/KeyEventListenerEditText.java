/*
 * An edit text that reports two events to one listener through onActionUp: a back-key press,
 * caught before the input method sees it, and a touch-down on its left or right compound drawable.
 * The listener is held weakly, so the view does not keep it alive and the caller must hold its own
 * reference. removeEventListener drops it.
 */
package com.quadarix.bobblesdk.core.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.quadarix.bobblesdk.core.utils.BLog;

import java.lang.ref.WeakReference;

public class KeyEventListenerEditText extends AppCompatEditText {
  private static final String TAG = "KeyEventListenerEditText";
  private Drawable dLeft;
  private Drawable dRight;
  private WeakReference<onDispatchKeyEventListener> onDispatchKeyEventListener;

  public interface onDispatchKeyEventListener {
    void onActionUp();
  }

  public KeyEventListenerEditText(Context context) {
    super(context);
  }

  /**
   * A listener that has already been garbage-collected is skipped silently, the same as a missing
   * one.
   */
  private void onActionUp() {
    WeakReference<onDispatchKeyEventListener> weakReference = this.onDispatchKeyEventListener;
    if (weakReference != null && weakReference.get() != null) {
      this.onDispatchKeyEventListener.get().onActionUp();
    }
  }

  public void initEventListener(onDispatchKeyEventListener listener) {
    this.onDispatchKeyEventListener = new WeakReference<>(listener);
  }

  public void removeEventListener() {
    this.onDispatchKeyEventListener = null;
  }

  public KeyEventListenerEditText(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  @Override
  public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
      // Only non-null drawables are stored, so clearing a side with null keeps the old drawable in
      // the touch checks.
      if (left != null) {
          this.dLeft = left;
      }
      if (right != null) {
          this.dRight = right;
      }
      super.setCompoundDrawables(left, top, right, bottom);
  }

  @Override
  public boolean dispatchKeyEventPreIme(KeyEvent keyEvent) {
    BLog.d(TAG, "dispatchKeyEventPreIme(" + keyEvent + ")");
    if (keyEvent.getKeyCode() == 4) {
      KeyEvent.DispatcherState keyDispatcherState = getKeyDispatcherState();
      if (keyDispatcherState == null) {
        return super.dispatchKeyEventPreIme(keyEvent);
      }
      // Action 0 is ACTION_DOWN and 1 is ACTION_UP. A first down starts tracking and is consumed,
      // and a tracked, uncancelled up fires the listener and is consumed. Repeated downs and
      // untracked or cancelled ups fall through to super.
      if (keyEvent.getAction() == 0 && keyEvent.getRepeatCount() == 0) {
        keyDispatcherState.startTracking(keyEvent, this);
        return true;
      } else if (keyEvent.getAction() == 1
          && !keyEvent.isCanceled()
          && keyDispatcherState.isTracking(keyEvent)) {
        onActionUp();
        return true;
      }
    }
    return super.dispatchKeyEventPreIme(keyEvent);
  }

  @Override
  public boolean onTouchEvent(MotionEvent motionEvent) {
    // The touch point, in view coordinates, is tested against each stored drawable's bounds
    // rectangle. If both rectangles contain it the listener fires twice, and the event still goes
    // to super.
    if (motionEvent.getAction() == 0 && this.dLeft != null && this.dLeft.getBounds()
            .contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
        onActionUp();
    }
    if (motionEvent.getAction() == 0 && this.dRight != null && this.dRight.getBounds()
            .contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
        onActionUp();
    }
    return super.onTouchEvent(motionEvent);
  }
}
