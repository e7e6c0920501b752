/*
 * An EditText that passes each change of its selection range, as start and end offsets, to one
 * registered listener.
 */
package com.android.inputmethod.keyboard.rating;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditTextSelectable extends EditText {

    /**
     * Holds at most one listener. It stays null until addOnSelectionChangedListener is called, and
     * selection changes before then are dropped.
     */
    private onSelectionChangedListener mListener;

    public EditTextSelectable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextSelectable(Context context) {
        super(context);
    }

    public EditTextSelectable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces any listener set earlier rather than adding to a list; passing null stops the
     * forwarding.
     */
    public void addOnSelectionChangedListener(onSelectionChangedListener listener) {
        mListener = listener;
    }

    /**
     * Forwards selection changes to the registered listener.
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        if (mListener != null) {
            mListener.onSelectionChanged(selStart, selEnd);
        }
    }

    /**
     * Listener for the selection range changed in the view.
     */
    public interface onSelectionChangedListener {
        void onSelectionChanged(int selStart, int selEnd);
    }
}
