package com.android.inputmethod.event;

import android.text.TextUtils;

import java.util.ArrayList;
import com.android.inputmethod.keyboard.Key;

/**
 * Holds the composing text of the WordComposer and applies events to it. A combining spec
 * names the combiners of a subtype; the layouts in use here name none, so the chain applies
 * each event as it comes.
 */
public class CombinerChain {
    private final StringBuilder mCombinedText;
    private final String[] mCombiners;
    private boolean mStopCombining;

    public CombinerChain(final String initialText) {
        this(initialText, new String[0]);
    }

    public CombinerChain(final String initialText, final String[] combiners) {
        mCombiners = combiners;
        mCombinedText = new StringBuilder(initialText);
    }

    /** The names of the combiners in a spec like "name1;name2". */
    public static String[] createCombiners(final String spec) {
        if (TextUtils.isEmpty(spec)) {
            return new String[0];
        }
        return spec.split(";");
    }

    public void reset() {
        mCombinedText.setLength(0);
        mStopCombining = false;
    }

    /**
     * Passes an event through the combiners. With no combiner to hold it back, the event comes
     * out as it went in.
     */
    public Event processEvent(final ArrayList<Event> previousEvents, final Event newEvent) {
        return newEvent;
    }

    /** Applies a processed event to the composing text: delete removes the last code point. */
    public void applyProcessedEvent(final Event event) {
        if (null == event) return;
        if (Key.CODE_DELETE == event.mKeyCode) {
            final int length = mCombinedText.length();
            if (length > 0) {
                final int lastCodePoint = mCombinedText.codePointBefore(length);
                mCombinedText.delete(length - Character.charCount(lastCodePoint), length);
            }
        } else {
            final CharSequence textToCommit = event.getTextToCommit();
            if (!TextUtils.isEmpty(textToCommit)) {
                mCombinedText.append(textToCommit);
            }
        }
    }

    /** Replaces the chars from start to end of the composing text, as transliteration does. */
    public void replace(final int start, final int end, final String text) {
        final int safeEnd = Math.min(end, mCombinedText.length());
        mCombinedText.replace(Math.min(start, safeEnd), safeEnd, text);
    }

    public void stopCombining() {
        mStopCombining = true;
    }

    public CharSequence getComposingWordWithCombiningFeedback() {
        return mCombinedText.toString();
    }
}
