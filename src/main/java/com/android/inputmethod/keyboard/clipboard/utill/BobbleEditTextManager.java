/*
 * A process-wide holder that redirects the IME's input into an EditText inside the keyboard
 * instead of the host app's field. init must supply a RichInputConnection and a BrireRa, and
 * getInstance throws until both are non-null. setInputTarget builds an EditorInfo from the view,
 * routes its selection changes into the IME's onUpdateSelection, and has the RichInputConnection
 * switch to that view. resetCustomActiveInputTargetState undoes the switch and drops the view and
 * the EditorInfo.
 */
package com.android.inputmethod.keyboard.clipboard.utill;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.quadarix.bobbleapp.services.BrireRa;

public class BobbleEditTextManager {
    private static String TAG = "BobbleEditTextManager";
    /**
     * The instance is created eagerly, so getInstance never returns null; readiness depends only
     * on the two injected fields.
     */
    private static BobbleEditTextManager sInstance = new BobbleEditTextManager();
    private BrireRa mBobbleIME;
    private EditText mCustomEditText;
    private EditorInfo mEditorInfo;
    private com.android.inputmethod.indic.RichInputConnection mRichInputConnections;

    private void checkInitialized() {
        if (!isInitialized()) {
            throw new RuntimeException(TAG + " is used before initialization");
        }
    }

    /**
     * Requires mCustomEditText to be set already. It copies the view's input type, IME options,
     * action id and current selection, so the IME gets the same editor settings it would read from
     * a normal field.
     */
    private void createEditorInfo() {
        this.mEditorInfo = new EditorInfo();
        this.mEditorInfo.inputType = this.mCustomEditText.getInputType();
        this.mEditorInfo.imeOptions = this.mCustomEditText.getImeOptions();
        this.mEditorInfo.actionId = this.mCustomEditText.getImeActionId();
        this.mEditorInfo.initialSelEnd = this.mCustomEditText.getSelectionEnd();
        this.mEditorInfo.initialSelStart = this.mCustomEditText.getSelectionStart();
        this.mEditorInfo.packageName = BrireRa.PACKAGE_NAME;
    }

    public static BobbleEditTextManager getInstance() {
        sInstance.checkInitialized();
        return sInstance;
    }

    private void initInternal(com.android.inputmethod.indic.RichInputConnection richInputConnections, BrireRa bobbleIME) {
        this.mRichInputConnections = richInputConnections;
        this.mBobbleIME = bobbleIME;
    }

    /**
     * Selection wiring exists only for the two BobbleEditText types, and any other EditText throws
     * here. setInputTarget has already stored the view and its EditorInfo by this point, but has
     * not yet switched the connection.
     */
    private void setSelectionChangeListener() {
        EditText editText = this.mCustomEditText;
        if (editText instanceof com.quadarix.bobblesdk.core.views.BobbleEditText) {
            ((com.quadarix.bobblesdk.core.views.BobbleEditText) editText).setSelectionUpdateListener(
                    (selStart, selEnd, oldSelStart, oldSelEnd) -> onSdkEditTextSelectionUpdate(selStart, selEnd, oldSelStart, oldSelEnd));
        } else if (editText instanceof BobbleEditText) {
            ((BobbleEditText) editText).setSelectionUpdateListener(
                    (selStart, selEnd, oldSelStart, oldSelEnd) -> onEditTextSelectionUpdate(selStart, selEnd, oldSelStart, oldSelEnd));
        } else {
            throw new RuntimeException("EditText must be of the type BobbleEditText");
        }
    }

    private void onSdkEditTextSelectionUpdate(int selStart, int selEnd, int oldSelStart, int oldSelEnd) {
        // The arguments are reordered into the IME's old-then-new order, with -1 for both
        // candidate bounds because no composing span is tracked here.
        this.mBobbleIME.onUpdateSelection(oldSelStart, oldSelEnd, selStart, selEnd, -1, -1);
    }

    private void onEditTextSelectionUpdate(int selStart, int selEnd, int oldSelStart, int oldSelEnd) {
        this.mBobbleIME.onUpdateSelection(oldSelStart, oldSelEnd, selStart, selEnd, -1, -1);
    }

    public void resetCustomActiveInputTargetState() {
        this.mCustomEditText = null;
        this.mRichInputConnections.removeCustomInputConnection();
        resetEditorInfoState();
    }

    public void setInputTarget(EditText customEditText) {
        this.mCustomEditText = customEditText;
        createEditorInfo();
        setSelectionChangeListener();
        // This runs last, so the connection switches only after the EditorInfo exists and the
        // selection listener is attached.
        this.mRichInputConnections.changeInputConnection(this.mCustomEditText, this.mEditorInfo);
    }

    private BobbleEditTextManager() {
    }

    public static void init(com.android.inputmethod.indic.RichInputConnection richInputConnections, BrireRa bobbleIME) {
        sInstance.initInternal(richInputConnections, bobbleIME);
    }

    private boolean isInitialized() {
        return (this.mRichInputConnections == null || this.mBobbleIME == null) ? false : true;
    }

    private void resetEditorInfoState() {
        this.mEditorInfo = null;
    }

    public EditorInfo getEditorInfo() {
        return this.mEditorInfo;
    }

    public boolean isBobbleEditTextView() {
        // False when no target is set, because instanceof is false on null.
        return (this.mCustomEditText instanceof com.quadarix.bobblesdk.core.views.BobbleEditText) || (this.mCustomEditText instanceof BobbleEditText);
    }
}
