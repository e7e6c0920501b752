/*
 * Turns taps on a view into single-click or double-click callbacks by counting taps and deciding
 * after a fixed delay, 200 ms by default.
 */
package app.keyboard;

import android.os.Handler;
import android.view.View;
import app.callbacks.ClickListener;

public class MultiClickListener implements View.OnClickListener {
    private long delayMillis;
    private final Handler handler = new Handler();
    private final ClickListener listener;
    private int clickCount;
    private boolean clicking = false;

    public MultiClickListener(ClickListener listener) {
        this(listener, 200L);
        delayMillis = 200L;
    }

    public MultiClickListener(ClickListener listener, long delay) {
        this.listener = listener;
        this.delayMillis = delay;
    }

    @Override
    public void onClick(final View view) {
        try {
            if (!clicking) {
                clicking = true;
                clickCount++;
                // Each tap posts its own check, and the first check to run sees the total. Two
                // taps 100 ms apart with a 200 ms delay: the first check runs at 200 ms, sees 2,
                // calls onDoubleClick and resets; the second sees 0 and does nothing. Three taps
                // give neither callback.
                handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        if (MultiClickListener.this.listener != null) {
                            if (clickCount == 2) {
                                listener.onDoubleClick(view);
                            }
                            if (clickCount == 1) {
                                listener.onSingleClick(view);
                            }
                            clickCount = 0;
                        }
                    }
                }, delayMillis);
                clicking = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
