package app.callbacks;

import android.view.View;

/**
 * Shows a view as a dialog over the keyboard, and removes it again.
 */
public interface KeyboardDialogListener {
    void showKeyboardDialog(View dialogView);

    void removeKeyboardDialog();
}
