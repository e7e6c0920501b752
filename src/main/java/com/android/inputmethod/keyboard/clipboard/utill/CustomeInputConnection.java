/*
 * An InputConnection bound to one TextView inside the keyboard. It is built on BaseInputConnection
 * in full-editor mode, and getEditable hands the base class the view's own text to edit.
 * Completions, corrections, context-menu actions, editor actions and private commands go straight
 * to the TextView's matching hooks. Batch begin and end calls are counted so that, through this
 * connection, the view never gets more endBatchEdit calls than beginBatchEdit calls.
 */
package com.android.inputmethod.keyboard.clipboard.utill;

import android.os.Bundle;
import android.text.Editable;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.widget.TextView;

public class CustomeInputConnection extends BaseInputConnection {
    private static final boolean DEBUG = false;
    private static final String TAG = "CustomInputConnection";
    /**
     * The depth of open batch edits made through this connection. It starts at 0 and is
     * decremented only while positive, so it never goes negative. Access is synchronized on this
     * connection.
     */
    private int mBatchEditNesting;
    private final TextView mTextView;

    public CustomeInputConnection(TextView targetView) {
        super(targetView, true);
        this.mTextView = targetView;
    }

    @Override // android.view.inputmethod.BaseInputConnection, android.view.inputmethod.InputConnection
    public boolean beginBatchEdit() {
        synchronized (this) {
            // Because of the guard in endBatchEdit, this check holds on every call the shown code
            // can produce.
            if (this.mBatchEditNesting >= 0) {
                this.mTextView.beginBatchEdit();
                this.mBatchEditNesting++;
                return true;
            }
            return false;
        }
    }

    @Override // android.view.inputmethod.BaseInputConnection, android.view.inputmethod.InputConnection
    public boolean clearMetaKeyStates(int states) {
        Editable content = getEditable();
        // With no editable text on the view there is nothing to clear, and the method reports
        // false.
        if (content == null) {
            return false;
        }
        KeyListener kl = this.mTextView.getKeyListener();
        if (kl != null) {
            try {
                // If a KeyListener class has no implementation of clearMetaKeyState, the JVM
                // throws AbstractMethodError. The error is swallowed and the method still returns
                // true.
                kl.clearMetaKeyState(this.mTextView, content, states);
            } catch (AbstractMethodError e) {
            }
        }
        return true;
    }

    @Override // android.view.inputmethod.BaseInputConnection, android.view.inputmethod.InputConnection
    public boolean commitCompletion(CompletionInfo text) {
        // The batch around the hook lets the view apply the resulting text and selection changes
        // as one update; the same pattern is used for corrections and context-menu actions.
        this.mTextView.beginBatchEdit();
        this.mTextView.onCommitCompletion(text);
        this.mTextView.endBatchEdit();
        return true;
    }

    @Override // android.view.inputmethod.BaseInputConnection, android.view.inputmethod.InputConnection
    public boolean commitCorrection(CorrectionInfo correctionInfo) {
        this.mTextView.beginBatchEdit();
        this.mTextView.onCommitCorrection(correctionInfo);
        this.mTextView.endBatchEdit();
        return true;
    }

    @Override // android.view.inputmethod.BaseInputConnection, android.view.inputmethod.InputConnection
    public boolean endBatchEdit() {
        synchronized (this) {
            // An end without a matching begin returns false and leaves the view untouched, which
            // keeps the view's own batch depth balanced.
            if (this.mBatchEditNesting > 0) {
                this.mTextView.endBatchEdit();
                this.mBatchEditNesting--;
                return true;
            }
            return false;
        }
    }

    @Override // android.view.inputmethod.BaseInputConnection
    public Editable getEditable() {
        // Returning the view's own Editable is what makes the base class's commitText,
        // setComposingText and similar calls edit this view directly.
        TextView tv = this.mTextView;
        if (tv != null) {
            return tv.getEditableText();
        }
        return null;
    }

    @Override // android.view.inputmethod.BaseInputConnection, android.view.inputmethod.InputConnection
    public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
        if (this.mTextView != null) {
            ExtractedText et = new ExtractedText();
            // Null is returned both when extractText declines the request and when there is no
            // view.
            if (this.mTextView.extractText(request, et)) {
                return et;
            }
            return null;
        }
        return null;
    }

    @Override // android.view.inputmethod.BaseInputConnection, android.view.inputmethod.InputConnection
    public boolean performContextMenuAction(int id) {
        this.mTextView.beginBatchEdit();
        this.mTextView.onTextContextMenuItem(id);
        this.mTextView.endBatchEdit();
        return true;
    }

    @Override // android.view.inputmethod.BaseInputConnection, android.view.inputmethod.InputConnection
    public boolean sendKeyEvent(KeyEvent event) {
        // The event is dispatched to the view first and then handed to the base implementation,
        // and the base implementation's result is what gets returned.
        this.mTextView.dispatchKeyEvent(event);
        return super.sendKeyEvent(event);
    }

    @Override // android.view.inputmethod.BaseInputConnection, android.view.inputmethod.InputConnection
    public boolean commitText(CharSequence text, int newCursorPosition) {
        return super.commitText(text, newCursorPosition);
    }

    @Override // android.view.inputmethod.BaseInputConnection, android.view.inputmethod.InputConnection
    public boolean performEditorAction(int editorAction) {
        // Returns true whatever the view does with the action.
        this.mTextView.onEditorAction(editorAction);
        return true;
    }

    @Override // android.view.inputmethod.BaseInputConnection, android.view.inputmethod.InputConnection
    public boolean performPrivateCommand(String action, Bundle data) {
        this.mTextView.onPrivateIMECommand(action, data);
        return true;
    }
}
