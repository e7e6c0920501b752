package app.callbacks;

import android.view.View;

/**
 * ClickListener would be used to make callbacks for single and double clicks.
 */
public interface ClickListener {
    /**
     * Single and double clicks arrive on separate methods, each with the view.
     */
    void onSingleClick(View v);
    void onDoubleClick(View v);
}
