package com.android.inputmethod.indic;

import android.text.TextUtils;

import com.android.inputmethod.event.Event;
import com.android.inputmethod.latin.PrevWordsInfo;

import java.util.ArrayList;

/**
 * The last word committed to the editor, kept so that backspace can revert an
 * auto-correction and the typed word can be learned.
 */
public final class LastComposedWord {
    public static final String NOT_A_SEPARATOR = "";

    public static final LastComposedWord NOT_A_COMPOSED_WORD =
            new LastComposedWord(new ArrayList<Event>(), new InputPointers(1), "", "",
                    NOT_A_SEPARATOR, null, WordComposer.CAPS_MODE_OFF, 0, null);

    public final ArrayList<Event> mEvents;
    public final String mTypedWord;
    public final CharSequence mCommittedWord;
    public final String mSeparatorString;
    public final PrevWordsInfo mPrevWordsInfo;
    public final int mCapitalizedMode;
    public final InputPointers mInputPointers = new InputPointers(48);
    /** The dictionary type of the auto-correction that was committed, if any. */
    public final String mDictTypeUsed;
    private final int mCapsCount;

    private boolean mActive;

    public LastComposedWord(final ArrayList<Event> events, final InputPointers inputPointers,
            final String typedWord, final CharSequence committedWord, final String separatorString,
            final PrevWordsInfo prevWordsInfo, final int capitalizedMode, final int capsCount,
            final String dictTypeUsed) {
        if (inputPointers != null) {
            mInputPointers.copy(inputPointers);
        }
        mTypedWord = typedWord;
        mEvents = new ArrayList<>(events);
        mCommittedWord = committedWord;
        mSeparatorString = separatorString;
        mActive = true;
        mPrevWordsInfo = prevWordsInfo;
        mCapitalizedMode = capitalizedMode;
        mCapsCount = capsCount;
        mDictTypeUsed = dictTypeUsed;
    }

    public void deactivate() {
        mActive = false;
    }

    public boolean canRevertCommit() {
        return mActive && !TextUtils.isEmpty(mCommittedWord) && !didCommitTypedWord();
    }

    public boolean didCommitTypedWord() {
        return TextUtils.equals(mTypedWord, mCommittedWord);
    }

    public boolean wasAutoCapitalized() {
        return mCapitalizedMode == WordComposer.CAPS_MODE_AUTO_SHIFTED
                || mCapitalizedMode == WordComposer.CAPS_MODE_AUTO_SHIFT_LOCKED;
    }

    /** More than one capital letter in the typed word. */
    public boolean isMostlyCaps() {
        return mCapsCount > 1;
    }
}
