/*
 * An EditText that reports three kinds of events to optional listeners: key events with key code 4
 * seen before the IME handles them, selection changes, and text set through setText. Each listener
 * sits in one field set through its setter and is null-checked when it would fire, so an unset
 * listener just skips that callback. The selection callback passes the new range together with the
 * range recorded at the last touch-down, so the old pair is only as fresh as the most recent
 * touch.
 */
package com.android.inputmethod.keyboard.clipboard.utill;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import com.quadarix.bobblesdk.core.views.SelectionUpdateListener;
import com.quadarix.bobblesdk.core.views.TextChangeListener;

@Deprecated
public class BobbleEditText extends androidx.appcompat.widget.AppCompatEditText {
    private int mOldSelectionEnd;
    private int mOldSelectionStart;
    private EditTextImeBackListener mOnImeBack;
    private SelectionUpdateListener mSelectionUpdateListener;
    private TextChangeListener mTextChangeListener;

    public BobbleEditText(Context context) {
        super(context);
    }

    public BobbleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BobbleEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override // android.widget.TextView, android.view.View
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        EditTextImeBackListener editTextImeBackListener;
        // The back listener only observes the event: the super call below still runs, so the key
        // is not consumed here.
        if (event.getKeyCode() == 4 && (editTextImeBackListener = this.mOnImeBack) != null) {
            editTextImeBackListener.onImeBack(this);
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override // android.widget.TextView
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        SelectionUpdateListener selectionUpdateListener = this.mSelectionUpdateListener;
        if (selectionUpdateListener != null) {
            // The old start and end are the values saved in onTouchEvent on ACTION_DOWN. A
            // selection change caused by typing or by code reports whatever range was current at
            // the previous touch, or 0 and 0 if there has been no touch yet.
            selectionUpdateListener.onSelectionUpdate(selStart, selEnd, this.mOldSelectionStart, this.mOldSelectionEnd);
        }
    }

    @Override // android.view.View
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent event) {
        // Captured only on ACTION_DOWN, so move and up events in the same gesture don't overwrite
        // the range the gesture started from.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.mOldSelectionEnd = getSelectionEnd();
            this.mOldSelectionStart = getSelectionStart();
        }
        return super.onTouchEvent(event);
    }

    @Override // androidx.appcompat.widget.AppCompatEditText, android.widget.TextView
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return super.onCreateInputConnection(outAttrs);
    }

    @Override // android.widget.TextView
    public void setText(CharSequence text, TextView.BufferType type) {
        // Setting empty text first puts the view through an empty state before the new text, so
        // text watchers on the view see two changes per call.
        super.setText("", type);
        super.setText(text, type);
        // The null check also covers construction, because TextView's constructor calls setText
        // before any listener can have been assigned.
        TextChangeListener textChangeListener = this.mTextChangeListener;
        if (textChangeListener != null) {
            textChangeListener.onTextChange(text, type);
        }
    }

    public void setOnEditTextImeBackListener(EditTextImeBackListener listener) {
        this.mOnImeBack = listener;
    }

    public void setSelectionUpdateListener(SelectionUpdateListener listener) {
        this.mSelectionUpdateListener = listener;
    }

    public void setTextChangeListener(TextChangeListener listener) {
        this.mTextChangeListener = listener;
    }

    public interface EditTextImeBackListener {
        void onImeBack(BobbleEditText bobbleEditText);
    }
}
