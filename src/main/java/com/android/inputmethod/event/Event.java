package com.android.inputmethod.event;

import com.android.inputmethod.indic.SuggestedWords.SuggestedWordInfo;
import com.android.inputmethod.latin.utils.StringUtils;

/**
 * One input event: a key press (code point or functional key code), a text, or a picked
 * suggestion. Events may be chained through mNextEvent by the combiners.
 */
public class Event {
    public static final int NOT_A_CODE_POINT = -1;
    public static final int NOT_A_KEY_CODE = 0;
    /** Coordinates of an event that did not come from a touch. */
    public static final int NOT_A_COORDINATE = -1;

    private static final int EVENT_TYPE_INPUT_KEYPRESS = 1;
    private static final int EVENT_TYPE_TOGGLE = 2;
    private static final int EVENT_TYPE_MODE_KEY = 3;
    private static final int EVENT_TYPE_GESTURE = 4;
    private static final int EVENT_TYPE_SUGGESTION_PICKED = 5;
    private static final int EVENT_TYPE_SOFTWARE_GENERATED_STRING = 6;

    private static final int FLAG_NONE = 0;
    private static final int FLAG_DEAD = 0x1;
    private static final int FLAG_REPEAT = 0x2;
    private static final int FLAG_CONSUMED = 0x4;

    private final int mEventType;
    private final CharSequence mText;
    public final int mCodePoint;
    public final int mKeyCode;
    public final int mX;
    public final int mY;
    public final SuggestedWordInfo mSuggestedWordInfo;
    private final int mFlags;
    public final Event mNextEvent;
    /** Number of chars before the cursor that this event replaces. */
    public final int deletePreviousCount;

    private Event(final int type, final CharSequence text, final int codePoint, final int keyCode,
            final int x, final int y, final SuggestedWordInfo suggestedWordInfo, final int flags,
            final Event next, final int deletePreviousCount) {
        mEventType = type;
        mText = text;
        mCodePoint = codePoint;
        mKeyCode = keyCode;
        mX = x;
        mY = y;
        mSuggestedWordInfo = suggestedWordInfo;
        mFlags = flags;
        mNextEvent = next;
        this.deletePreviousCount = deletePreviousCount;
    }

    public static Event createSoftwareKeypressEvent(final int codePoint, final int keyCode,
            final int x, final int y, final boolean isKeyRepeat, final int deletePreviousCount) {
        return new Event(EVENT_TYPE_INPUT_KEYPRESS, null, codePoint, keyCode, x, y,
                null, isKeyRepeat ? FLAG_REPEAT : FLAG_NONE, null, deletePreviousCount);
    }

    public static Event createSoftwareKeypressEvent(final int codePoint, final int keyCode,
            final int x, final int y, final boolean isKeyRepeat) {
        return createSoftwareKeypressEvent(codePoint, keyCode, x, y, isKeyRepeat, 0);
    }

    public static Event createEventForCodePointFromUnknownSource(final int codePoint) {
        return new Event(EVENT_TYPE_INPUT_KEYPRESS, null, codePoint, NOT_A_KEY_CODE,
                NOT_A_COORDINATE, NOT_A_COORDINATE, null, FLAG_NONE, null, 0);
    }

    public static Event createEventForCodePointFromAlreadyTypedText(final int codePoint,
            final int x, final int y) {
        return new Event(EVENT_TYPE_INPUT_KEYPRESS, null, codePoint, NOT_A_KEY_CODE,
                x, y, null, FLAG_NONE, null, 0);
    }

    public static Event createSuggestionPickedEvent(final SuggestedWordInfo suggestedWordInfo) {
        return new Event(EVENT_TYPE_SUGGESTION_PICKED, suggestedWordInfo.mWord, NOT_A_CODE_POINT,
                NOT_A_KEY_CODE, NOT_A_COORDINATE, NOT_A_COORDINATE, suggestedWordInfo,
                FLAG_NONE, null, 0);
    }

    /** A picked punctuation suggestion acts as a keypress of its single code point. */
    public static Event createPunctuationSuggestionPickedEvent(
            final SuggestedWordInfo suggestedWordInfo) {
        final int codePoint = suggestedWordInfo.mWord.codePointAt(0);
        return new Event(EVENT_TYPE_SUGGESTION_PICKED, suggestedWordInfo.mWord, codePoint,
                NOT_A_KEY_CODE, NOT_A_COORDINATE, NOT_A_COORDINATE, suggestedWordInfo,
                FLAG_NONE, null, 0);
    }

    public static Event createSoftwareTextEvent(final CharSequence text, final int keyCode) {
        return new Event(EVENT_TYPE_SOFTWARE_GENERATED_STRING, text, NOT_A_CODE_POINT, keyCode,
                NOT_A_COORDINATE, NOT_A_COORDINATE, null, FLAG_NONE, null, 0);
    }

    /** The same event, marked as consumed by a combiner (its text is still committed). */
    public static Event createConsumedEvent(final Event source) {
        return new Event(source.mEventType, source.mText, source.mCodePoint, source.mKeyCode,
                source.mX, source.mY, source.mSuggestedWordInfo, source.mFlags | FLAG_CONSUMED,
                source.mNextEvent, source.deletePreviousCount);
    }

    public boolean isFunctionalKeyEvent() {
        // Negative key codes are the functional keys (shift, delete, settings, ...), and an event
        // without a code point carries one.
        return NOT_A_CODE_POINT == mCodePoint;
    }

    public boolean isDead() {
        return 0 != (FLAG_DEAD & mFlags);
    }

    public boolean isKeyRepeat() {
        return 0 != (FLAG_REPEAT & mFlags);
    }

    public boolean isConsumed() {
        return 0 != (FLAG_CONSUMED & mFlags);
    }

    public boolean isSuggestionStripPress() {
        return EVENT_TYPE_SUGGESTION_PICKED == mEventType;
    }

    public CharSequence getTextToCommit() {
        if (isConsumed()) {
            return "";
        }
        switch (mEventType) {
            case EVENT_TYPE_MODE_KEY:
            case EVENT_TYPE_TOGGLE:
                return "";
            case EVENT_TYPE_INPUT_KEYPRESS:
                return mCodePoint > 0 ? StringUtils.newSingleCodePointString(mCodePoint) : "";
            case EVENT_TYPE_GESTURE:
            case EVENT_TYPE_SOFTWARE_GENERATED_STRING:
            case EVENT_TYPE_SUGGESTION_PICKED:
                return mText;
        }
        throw new RuntimeException("Unknown event type: " + mEventType);
    }

    @Override
    public String toString() {
        return "Event{type=" + mEventType + ", codePoint=" + mCodePoint + ", keyCode=" + mKeyCode
                + ", text=" + mText + "}";
    }
}
