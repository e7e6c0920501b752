/*
 * Provides an EditText that catches the back key before the input method does and reports a
 * complete back press, a down followed by its up, to an ActionUpListener, consuming both events.
 */
package com.quadarix.bobbleapp.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class KeyEventListenerEditText extends EditText {
    private ActionUpListener listener;

    public KeyEventListenerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnActionUpListener(ActionUpListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        "dispatchKeyEventPreIme(".concat(String.valueOf(event)).concat(")");
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            KeyEvent.DispatcherState state = getKeyDispatcherState();
            if (state != null) {
                //Note: if user presses back on the search view, notify the listener
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) {
                    // Tracking only the first, non-repeated down is what lets the matching up pass
                    // isTracking; returning true keeps the input method from acting on the down.
                    state.startTracking(event, this);
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP
                        && !event.isCanceled() && state.isTracking(event)) {
                    // The listener is null before setOnActionUpListener or after clearListener;
                    // the completed back press is then consumed without notifying anyone.
                    if (listener != null) {
                        listener.onActionUp();
                    }
                    return true;
                }
            }
        }
        // Other keys, repeated downs, canceled or untracked ups, and the case with no dispatcher
        // state all fall through to normal handling.
        return super.dispatchKeyEventPreIme(event);
    }


    public void clearListener() {
        this.listener = null;
    }

    public interface ActionUpListener {
        void onActionUp();
    }
}
