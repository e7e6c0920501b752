/*
 * Extends the AppCompat edit text with three optional callbacks. One runs on the back key before
 * the input method sees it. One receives the new selection together with the selection saved at
 * the last touch-down. One is told after every setText call. Each listener is a single field
 * replaced by its setter, and a null listener just skips the callback.
 */
package com.quadarix.bobblesdk.core.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

public class BobbleEditText extends AppCompatEditText {
  private EditTextImeBackListener mOnImeBack;
  private int mOldSelectionEnd;
  private int mOldSelectionStart;
  private SelectionUpdateListener mSelectionUpdateListener;
  private TextChangeListener mTextChangeListener;

  public BobbleEditText(Context context) {
    super(context);
  }

  public BobbleEditText(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  public BobbleEditText(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
  }

  @Override
  public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
    return super.onCreateInputConnection(editorInfo);
  }

  @Override
  public boolean onKeyPreIme(int keyCode, KeyEvent keyEvent) {
    // Key code 4 is KeyEvent.KEYCODE_BACK. The listener runs for both its down and up events, and
    // the event still goes on to the default handling.
    if (keyEvent.getKeyCode() == 4) {
      EditTextImeBackListener editTextImeBackListener = this.mOnImeBack;
      if (editTextImeBackListener != null) {
        editTextImeBackListener.onImeBack(this);
      }
    }
    return super.onKeyPreIme(keyCode, keyEvent);
  }

  @Override
  protected void onSelectionChanged(int selStart, int selEnd) {
    super.onSelectionChanged(selStart, selEnd);
    // The old values come only from the last touch-down in onTouchEvent. A selection moved by keys
    // or by code therefore reports the selection saved at the previous touch, or 0 and 0 before
    // any touch.
    SelectionUpdateListener selectionUpdateListener = this.mSelectionUpdateListener;
    if (selectionUpdateListener != null) {
      selectionUpdateListener.onSelectionUpdate(
          selStart, selEnd, this.mOldSelectionStart, this.mOldSelectionEnd);
    }
  }

  @Override
  @SuppressLint({"ClickableViewAccessibility"})
  public boolean onTouchEvent(MotionEvent motionEvent) {
    // Action 0 is ACTION_DOWN. The selection is saved before super handles the touch, because that
    // handling may move the cursor and call onSelectionChanged, which reads these saved values.
    if (motionEvent.getAction() == 0) {
      this.mOldSelectionEnd = getSelectionEnd();
      this.mOldSelectionStart = getSelectionStart();
    }
    return super.onTouchEvent(motionEvent);
  }

  public void setOnEditTextImeBackListener(EditTextImeBackListener editTextImeBackListener) {
    this.mOnImeBack = editTextImeBackListener;
  }

  public void setSelectionUpdateListener(SelectionUpdateListener selectionUpdateListener) {
    this.mSelectionUpdateListener = selectionUpdateListener;
  }

  @Override
  public void setText(CharSequence charSequence, TextView.BufferType bufferType) {
    // Setting the empty text first makes text watchers see a removal and then an insertion, even
    // when the new text equals the current one. The listener then gets the text and buffer type as
    // passed.
    super.setText("", bufferType);
    super.setText(charSequence, bufferType);
    TextChangeListener textChangeListener = this.mTextChangeListener;
    if (textChangeListener != null) {
      textChangeListener.onTextChange(charSequence, bufferType);
    }
  }

  public void setTextChangeListener(TextChangeListener textChangeListener) {
    this.mTextChangeListener = textChangeListener;
  }

  public interface EditTextImeBackListener {
    void onImeBack(BobbleEditText bobbleEditText);
  }
}
