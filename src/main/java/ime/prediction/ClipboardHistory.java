package ime.prediction;

import com.android.inputmethod.keyboard.KeyboardSwitcher;

/**
 * The text of the field being typed in, as the keyboard last read it (its "history"), and the
 * app it belongs to. Panels read it instead of asking the editor each time.
 */
public final class ClipboardHistory {
    private static final ClipboardHistory sInstance = new ClipboardHistory();

    private String mText = "";
    /** False while keys are typed; true after a suggestion, an emoji or a paste was committed. */
    private boolean mActive;

    private ClipboardHistory() {
    }

    public static ClipboardHistory getInstance() {
        return sInstance;
    }

    public synchronized void setText(final String text) {
        mText = text == null ? "" : text;
    }

    /** The text of the field now (the Indic layout rules read the letter before the cursor from it). */
    public String getText() {
        return getCurrentText();
    }

    public String getHistory() {
        return getText();
    }

    public String getClipboardText() {
        return getText();
    }

    /** The text of the field now, read again from the editor. */
    public String getCurrentText() {
        final String text = KeyboardSwitcher.getInstance().getCurrentText();
        setText(text);
        return text == null ? "" : text;
    }

    public String getPackageName() {
        return KeyboardSwitcher.getInstance().getCurrentPackageName();
    }

    public synchronized void setActive(final boolean active) {
        mActive = active;
    }

    public synchronized void clear() {
        mText = "";
    }
}
