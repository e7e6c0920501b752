package com.android.inputmethod.indic;

import android.inputmethodservice.InputMethodService;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.android.inputmethod.indic.settings.SpacingAndPunctuations;
import com.android.inputmethod.keyboard.transliteratation.InputMethod;
import com.android.inputmethod.latin.PrevWordsInfo;
import com.android.inputmethod.latin.utils.StringUtils;
import com.android.inputmethod.latin.utils.TextRange;
import com.quadarix.bobbleapp.nativeapi.keyboard.BobbleTransliterator;
import com.quadarix.bobbleapp.services.BrireRa;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * The keyboard's connection to the editor: every edit goes through here, and a cache of the
 * text before the cursor, the composing text and the expected selection is kept so that the
 * input logic need not ask the editor each time.
 */
public final class RichInputConnection {
    private static final int INVALID_CURSOR_POSITION = -1;
    private static final int LOOKBACK_CHARACTER_NUM = 48 * 4 + 1;
    private static final int MAX_TEXT_LENGTH = 3000;
    private static final long SLOW_INPUT_CONNECTION_ON_FULL_RELOAD_MS = 1000;
    private static final Pattern URL_PATTERN =
            Pattern.compile("(https?://|www\\.)\\S*$|\\S+\\.(com|org|net|in|io)\\S*$");

    private final InputMethodService mParent;
    private InputConnection mIC;
    /** The connection of an in-keyboard EditText (a search box), used instead of the editor's. */
    private InputConnection mCustomIC;
    private EditorInfo mCustomEditorInfo;
    private int mNestLevel;

    private int mExpectedSelStart = INVALID_CURSOR_POSITION;
    private int mExpectedSelEnd = INVALID_CURSOR_POSITION;
    /** The text before the composing text, as the keyboard believes it to be. */
    public final StringBuilder mCommittedTextBeforeComposingText = new StringBuilder();
    private final StringBuilder mComposingText = new StringBuilder();
    private CharSequence mTempObjectForCommitText;
    private boolean mHasSlowInputConnection;
    private boolean mCursorAnchorInfoMonitorEnabled;
    /** Range of the text shown with a background colour by commitTextWithBackgroundColor. */
    private int mHighlightedTextStart = INVALID_CURSOR_POSITION;
    private int mHighlightedTextLength;

    private InputMethod mTransliterationMethod;
    private BobbleTransliterator mTransliterator;
    private boolean mCanReplaceWithTransliterator = true;

    public RichInputConnection(final InputMethodService parent) {
        mParent = parent;
    }

    /** The connection edits go to: the in-keyboard EditText when one is set, else the editor. */
    public InputConnection getActiveInputConnection() {
        if (mCustomIC != null) return mCustomIC;
        return mParent.getCurrentInputConnection();
    }

    private boolean isConnected() {
        return mIC != null;
    }

    /** Points the keyboard at an EditText inside it (a search box) instead of the editor. */
    public void changeInputConnection(final EditText editText, final EditorInfo editorInfo) {
        finishTheWordInTheFieldLeft();
        mCustomEditorInfo = editorInfo;
        mCustomIC = editText.onCreateInputConnection(editorInfo);
        mIC = mCustomIC;
        resetCachesUponCursorMoveAndReturnSuccess(editorInfo.initialSelStart,
                editorInfo.initialSelEnd, false);
    }

    public void removeCustomInputConnection() {
        if (mCustomIC != null) finishTheWordInTheFieldLeft();
        mCustomIC = null;
        mCustomEditorInfo = null;
        mIC = mParent.getCurrentInputConnection();
        tryFixLyingCursorPosition();
    }

    /** A word being typed stays in the field that it was typed in, as the keys go to another field. */
    private void finishTheWordInTheFieldLeft() {
        if (mParent instanceof BrireRa) ((BrireRa) mParent).getInputLogic().finishInput();
    }

    public void onStartInput() {
        mHasSlowInputConnection = false;
        mHighlightedTextStart = INVALID_CURSOR_POSITION;
        mComposingText.setLength(0);
        mCommittedTextBeforeComposingText.setLength(0);
    }

    public void beginBatchEdit() {
        if (++mNestLevel == 1) {
            mIC = getActiveInputConnection();
            if (isConnected()) {
                mIC.beginBatchEdit();
            }
        }
    }

    public void endBatchEdit() {
        if (mNestLevel <= 0) return;
        if (--mNestLevel == 0 && isConnected()) {
            mIC.endBatchEdit();
        }
    }

    /**
     * Re-reads the text before the cursor from the editor after the cursor moved.
     *
     * @return false when the editor gave nothing back, so the caches may be wrong.
     */
    public boolean resetCachesUponCursorMoveAndReturnSuccess(final int newSelStart,
            final int newSelEnd, final boolean shouldFinishComposition) {
        mExpectedSelStart = newSelStart;
        mExpectedSelEnd = newSelEnd;
        mComposingText.setLength(0);
        final boolean didReloadTextSuccessfully = reloadTextCache();
        if (!didReloadTextSuccessfully) {
            return false;
        }
        mIC = getActiveInputConnection();
        if (isConnected() && shouldFinishComposition) {
            mIC.finishComposingText();
        }
        return true;
    }

    private boolean reloadTextCache() {
        mCommittedTextBeforeComposingText.setLength(0);
        mIC = getActiveInputConnection();
        final long startTime = System.currentTimeMillis();
        final CharSequence textBeforeCursor = getTextBeforeCursor(LOOKBACK_CHARACTER_NUM, 0);
        mHasSlowInputConnection = System.currentTimeMillis() - startTime
                > SLOW_INPUT_CONNECTION_ON_FULL_RELOAD_MS;
        if (null == textBeforeCursor) {
            // For some reason the app thinks we are not connected to it.
            mExpectedSelStart = mExpectedSelEnd = INVALID_CURSOR_POSITION;
            return false;
        }
        mCommittedTextBeforeComposingText.append(textBeforeCursor);
        return true;
    }

    /** Asks the editor where the cursor is, when the values the keyboard has are not sure. */
    public void tryFixLyingCursorPosition() {
        mIC = getActiveInputConnection();
        final CharSequence textBeforeCursor =
                isConnected() ? mIC.getTextBeforeCursor(MAX_TEXT_LENGTH, 0) : null;
        final CharSequence selectedText = isConnected() ? mIC.getSelectedText(0) : null;
        if (null == textBeforeCursor || (!TextUtils.isEmpty(selectedText)
                && mExpectedSelEnd == mExpectedSelStart)) {
            // The editor did not answer, or our selection is obviously wrong.
            if (isConnected()) {
                final ExtractedText extracted =
                        mIC.getExtractedText(new ExtractedTextRequest(), 0);
                if (extracted != null) {
                    mExpectedSelStart = extracted.startOffset + extracted.selectionStart;
                    mExpectedSelEnd = extracted.startOffset + extracted.selectionEnd;
                }
            }
        } else {
            final int textLength = textBeforeCursor.length();
            if (textLength < MAX_TEXT_LENGTH
                    && (textLength > mExpectedSelStart || mExpectedSelStart < MAX_TEXT_LENGTH)) {
                // The whole text before the cursor was returned, so its length is the position.
                final boolean wasEqual = mExpectedSelStart == mExpectedSelEnd;
                mExpectedSelStart = textLength;
                if (wasEqual || mExpectedSelStart > mExpectedSelEnd) {
                    mExpectedSelEnd = mExpectedSelStart;
                }
            }
        }
        mCommittedTextBeforeComposingText.setLength(0);
        if (textBeforeCursor != null) {
            final int length = textBeforeCursor.length();
            mCommittedTextBeforeComposingText.append(
                    textBeforeCursor, Math.max(0, length - LOOKBACK_CHARACTER_NUM), length);
        }
    }

    public void commitText(final CharSequence text, final int newCursorPosition) {
        if (text == null) return;
        mCommittedTextBeforeComposingText.append(text);
        // The cursor was after the composing text, which the committed text replaces.
        mExpectedSelStart += text.length() - mComposingText.length();
        mExpectedSelEnd = mExpectedSelStart;
        mComposingText.setLength(0);
        mIC = getActiveInputConnection();
        if (isConnected()) {
            mTempObjectForCommitText = text;
            mIC.commitText(text, newCursorPosition);
        }
    }

    /** Commits text shown in another font, which the composer does not keep as a word. */
    public void commitTextForFont(final CharSequence text) {
        beginBatchEdit();
        commitText(text, 1);
        endBatchEdit();
    }

    /** Commits text with its first numChars on a background colour, as a hint to the user. */
    public void commitTextWithBackgroundColor(final CharSequence text, final int newCursorPosition,
            final int color, final int numChars) {
        final SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        final int end = Math.min(numChars, text.length());
        spannable.setSpan(new BackgroundColorSpan(color), 0, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        final int start = mExpectedSelStart - mComposingText.length();
        commitText(spannable, newCursorPosition);
        mHighlightedTextStart = start;
        mHighlightedTextLength = end;
    }

    /** Commits the highlighted text again without its background colour. */
    public void removeBackgroundColorFromHighlightedTextIfNecessary() {
        if (mHighlightedTextStart == INVALID_CURSOR_POSITION || mTempObjectForCommitText == null) {
            return;
        }
        final int start = mHighlightedTextStart;
        final int length = mHighlightedTextLength;
        mHighlightedTextStart = INVALID_CURSOR_POSITION;
        mIC = getActiveInputConnection();
        if (!isConnected()) return;
        final CharSequence text = getTextBeforeCursor(mExpectedSelStart - start, 0);
        if (text == null || text.length() < length) return;
        beginBatchEdit();
        final int selStart = mExpectedSelStart;
        final int selEnd = mExpectedSelEnd;
        mIC.setComposingRegion(start, start + length);
        mIC.commitText(text.toString().substring(0, length), 1);
        mIC.setSelection(selStart, selEnd);
        endBatchEdit();
    }

    public CharSequence getSelectedText(final int flags) {
        mIC = getActiveInputConnection();
        return isConnected() ? mIC.getSelectedText(flags) : null;
    }

    public boolean hasSelection() {
        return mExpectedSelEnd != mExpectedSelStart;
    }

    public boolean isCursorPositionKnown() {
        return INVALID_CURSOR_POSITION != mExpectedSelStart;
    }

    public int getExpectedSelectionStart() {
        return mExpectedSelStart;
    }

    public int getExpectedSelectionEnd() {
        return mExpectedSelEnd;
    }

    /** The caps mode of the editor at the cursor, as TextUtils computes it. */
    public int getCursorCapsMode(final int inputType,
            final SpacingAndPunctuations spacingAndPunctuations, final boolean hasSpaceBefore) {
        mIC = getActiveInputConnection();
        if (!isConnected()) return 0;
        if (!TextUtils.isEmpty(mComposingText)) {
            if (hasSpaceBefore) {
                // If we have some composing text and a space before, then we should have
                // MODE_CHARACTERS and MODE_WORDS on.
                return (TextUtils.CAP_MODE_CHARACTERS | TextUtils.CAP_MODE_WORDS) & inputType;
            }
            // We have some composing text - we should be in MODE_CHARACTERS only.
            return TextUtils.CAP_MODE_CHARACTERS & inputType;
        }
        final String text = mCommittedTextBeforeComposingText.toString()
                + (hasSpaceBefore ? " " : "");
        return TextUtils.getCapsMode(text, text.length(), inputType);
    }

    public int getCodePointBeforeCursor() {
        final int length = mCommittedTextBeforeComposingText.length();
        if (length < 1) return -1;
        return Character.codePointBefore(mCommittedTextBeforeComposingText, length);
    }

    public CharSequence getTextBeforeCursor(final int n, final int flags) {
        final int cachedLength =
                mCommittedTextBeforeComposingText.length() + mComposingText.length();
        // The cache is enough when it holds n chars, or everything up to the start of the text.
        if (cachedLength >= n || cachedLength >= mExpectedSelStart && mExpectedSelStart >= 0
                && cachedLength > 0) {
            final StringBuilder s = new StringBuilder(mCommittedTextBeforeComposingText);
            s.append(mComposingText);
            if (s.length() > n) {
                s.delete(0, s.length() - n);
            }
            return s;
        }
        mIC = getActiveInputConnection();
        return isConnected() ? mIC.getTextBeforeCursor(n, flags) : null;
    }

    public CharSequence getTextAfterCursor(final int n, final int flags) {
        mIC = getActiveInputConnection();
        return isConnected() ? mIC.getTextAfterCursor(n, flags) : null;
    }

    /** All the text of the editor, as far as the editor gives it. */
    public CharSequence getAllText() {
        mIC = getActiveInputConnection();
        if (!isConnected()) return "";
        final ExtractedText extracted = mIC.getExtractedText(new ExtractedTextRequest(), 0);
        if (extracted != null && extracted.text != null) {
            return extracted.text;
        }
        final CharSequence before = mIC.getTextBeforeCursor(MAX_TEXT_LENGTH, 0);
        final CharSequence selected = mIC.getSelectedText(0);
        final CharSequence after = mIC.getTextAfterCursor(MAX_TEXT_LENGTH, 0);
        return (before == null ? "" : before.toString()) + (selected == null ? "" : selected)
                + (after == null ? "" : after);
    }

    public void deleteSurroundingText(final int beforeLength, final int afterLength) {
        // When the text before the cursor is composing, it goes first.
        final int remainingChars = mComposingText.length() - beforeLength;
        if (remainingChars >= 0) {
            mComposingText.setLength(remainingChars);
        } else {
            mComposingText.setLength(0);
            // Never cut more than the cache holds.
            final int len = Math.max(mCommittedTextBeforeComposingText.length()
                    + remainingChars, 0);
            mCommittedTextBeforeComposingText.setLength(len);
        }
        if (mExpectedSelStart > beforeLength) {
            mExpectedSelStart -= beforeLength;
            mExpectedSelEnd -= beforeLength;
        } else {
            // There are fewer chars before the cursor in the buffer than we are being asked to
            // delete. Only delete what is there, and update the end with the amount deleted.
            mExpectedSelEnd -= mExpectedSelStart;
            mExpectedSelStart = 0;
        }
        mIC = getActiveInputConnection();
        if (isConnected()) {
            mIC.deleteSurroundingText(beforeLength, afterLength);
        }
    }

    public void performEditorAction(final int actionId) {
        mIC = getActiveInputConnection();
        if (isConnected()) {
            mIC.performEditorAction(actionId);
        }
    }

    public void sendKeyEvent(final KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // The editor will change the text: keep the cache in step for the keys we know.
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_ENTER:
                    mCommittedTextBeforeComposingText.append("\n");
                    mExpectedSelStart += 1;
                    mExpectedSelEnd = mExpectedSelStart;
                    break;
                case KeyEvent.KEYCODE_DEL:
                    if (0 == mComposingText.length()) {
                        if (mCommittedTextBeforeComposingText.length() > 0) {
                            mCommittedTextBeforeComposingText.delete(
                                    mCommittedTextBeforeComposingText.length() - 1,
                                    mCommittedTextBeforeComposingText.length());
                        }
                    } else {
                        mComposingText.delete(mComposingText.length() - 1, mComposingText.length());
                    }
                    if (mExpectedSelStart > 0 && mExpectedSelStart == mExpectedSelEnd) {
                        mExpectedSelStart -= 1;
                    }
                    mExpectedSelEnd = mExpectedSelStart;
                    break;
                case KeyEvent.KEYCODE_UNKNOWN:
                    if (null != keyEvent.getCharacters()) {
                        mCommittedTextBeforeComposingText.append(keyEvent.getCharacters());
                        mExpectedSelStart += keyEvent.getCharacters().length();
                        mExpectedSelEnd = mExpectedSelStart;
                    }
                    break;
                default:
                    final String text = StringUtils.newSingleCodePointString(keyEvent.getUnicodeChar());
                    mCommittedTextBeforeComposingText.append(text);
                    mExpectedSelStart += text.length();
                    mExpectedSelEnd = mExpectedSelStart;
                    break;
            }
        }
        mIC = getActiveInputConnection();
        if (isConnected()) {
            mIC.sendKeyEvent(keyEvent);
        }
    }

    public void setComposingRegion(final int start, final int end) {
        final CharSequence textBeforeCursor =
                getTextBeforeCursor(LOOKBACK_CHARACTER_NUM + (end - start), 0);
        mCommittedTextBeforeComposingText.setLength(0);
        if (!TextUtils.isEmpty(textBeforeCursor)) {
            // The cursor is not necessarily at the end of the composing text, but we have its
            // position in mExpectedSelStart and mExpectedSelEnd.
            final int indexOfStartOfComposingText =
                    Math.max(textBeforeCursor.length() - (end - start), 0);
            mComposingText.setLength(0);
            mComposingText.append(textBeforeCursor.subSequence(indexOfStartOfComposingText,
                    textBeforeCursor.length()));
            mCommittedTextBeforeComposingText.append(
                    textBeforeCursor.subSequence(0, indexOfStartOfComposingText));
        }
        mIC = getActiveInputConnection();
        if (isConnected()) {
            mIC.setComposingRegion(start, end);
        }
    }

    public void setComposingText(final CharSequence text, final int newCursorPosition) {
        mExpectedSelStart += text.length() - mComposingText.length();
        mExpectedSelEnd = mExpectedSelStart;
        mComposingText.setLength(0);
        mComposingText.append(text);
        mIC = getActiveInputConnection();
        if (isConnected()) {
            mIC.setComposingText(text, newCursorPosition);
        }
    }

    public void finishComposingText() {
        // finishComposingText() is not expected to modify the selection.
        mCommittedTextBeforeComposingText.append(mComposingText);
        mComposingText.setLength(0);
        mIC = getActiveInputConnection();
        if (isConnected()) {
            mIC.finishComposingText();
        }
    }

    /** @return false when the editor refused to move the selection. */
    public boolean setSelection(final int start, final int end) {
        if (start < 0 || end < 0) {
            return false;
        }
        mExpectedSelStart = start;
        mExpectedSelEnd = end;
        mIC = getActiveInputConnection();
        if (isConnected()) {
            final boolean isIcValid = mIC.setSelection(start, end);
            if (!isIcValid) {
                return false;
            }
        }
        return reloadTextCache();
    }

    public void selectAllText() {
        mIC = getActiveInputConnection();
        if (isConnected()) {
            mIC.performContextMenuAction(android.R.id.selectAll);
            final ExtractedText extracted = mIC.getExtractedText(new ExtractedTextRequest(), 0);
            mExpectedSelStart = 0;
            mExpectedSelEnd = extracted != null && extracted.text != null
                    ? extracted.text.length() : mExpectedSelEnd;
            mCommittedTextBeforeComposingText.setLength(0);
            mComposingText.setLength(0);
        }
    }

    public void commitCorrection(final CorrectionInfo correctionInfo) {
        mIC = getActiveInputConnection();
        if (isConnected()) {
            mIC.commitCorrection(correctionInfo);
        }
    }

    public void commitCompletion(final CompletionInfo completionInfo) {
        CharSequence text = completionInfo.getText();
        // text should never be null, but just in case, it's better to insert nothing than to crash
        if (null == text) text = "";
        mCommittedTextBeforeComposingText.append(text);
        mExpectedSelStart += text.length() - mComposingText.length();
        mExpectedSelEnd = mExpectedSelStart;
        mComposingText.setLength(0);
        mIC = getActiveInputConnection();
        if (isConnected()) {
            mIC.commitCompletion(completionInfo);
        }
    }

    /**
     * The n-th word before the cursor (1 = the word just before it) and the words before that,
     * as context for the dictionaries.
     */
    public PrevWordsInfo getPrevWordsInfoFromNthPreviousWord(
            final SpacingAndPunctuations spacingAndPunctuations, final int n,
            final BrireRa brireRa) {
        mIC = getActiveInputConnection();
        if (!isConnected()) {
            return PrevWordsInfo.EMPTY_PREV_WORDS_INFO;
        }
        final CharSequence prev = getTextBeforeCursor(LOOKBACK_CHARACTER_NUM, 0);
        if (prev == null) {
            return PrevWordsInfo.EMPTY_PREV_WORDS_INFO;
        }
        final String[] words = prev.toString().split("[\\s\\u00A0]+");
        // words ends with the last word before the cursor (the one being composed, if any).
        final ArrayList<PrevWordsInfo.WordInfo> prevWords = new ArrayList<>();
        int index = words.length - n;
        while (index >= 0 && prevWords.size() < 3) {
            final String word = words[index];
            if (word.isEmpty()) {
                prevWords.add(index == 0 ? PrevWordsInfo.WordInfo.BEGINNING_OF_SENTENCE
                        : PrevWordsInfo.WordInfo.EMPTY_WORD_INFO);
                break;
            }
            final int lastCodePoint = word.codePointBefore(word.length());
            if (spacingAndPunctuations.isSentenceTerminator(lastCodePoint)) {
                prevWords.add(PrevWordsInfo.WordInfo.BEGINNING_OF_SENTENCE);
                break;
            }
            if (spacingAndPunctuations.isWordSeparator(lastCodePoint)) {
                prevWords.add(PrevWordsInfo.WordInfo.EMPTY_WORD_INFO);
                break;
            }
            prevWords.add(new PrevWordsInfo.WordInfo(word));
            index--;
        }
        if (prevWords.isEmpty()) {
            return PrevWordsInfo.BEGINNING_OF_SENTENCE;
        }
        return new PrevWordsInfo(prevWords.toArray(new PrevWordsInfo.WordInfo[0]));
    }

    private static boolean isPartOfCompositionForScript(final int codePoint,
            final SpacingAndPunctuations spacingAndPunctuations, final int scriptId) {
        // We always consider word connectors part of compositions.
        return spacingAndPunctuations.isWordConnector(codePoint)
                // Otherwise, it's part of composition if it's part of script and not a separator.
                || (!spacingAndPunctuations.isWordSeparator(codePoint)
                && !Character.isWhitespace(codePoint)
                && (Character.isLetterOrDigit(codePoint)
                || Character.getType(codePoint) == Character.NON_SPACING_MARK
                || Character.getType(codePoint) == Character.COMBINING_SPACING_MARK));
    }

    /**
     * The word the cursor is in or touches, with the text around it.
     *
     * @return null when there is no connection.
     */
    public TextRange getWordRangeAtCursor(final SpacingAndPunctuations spacingAndPunctuations,
            final int scriptId, final boolean isTransliteration, final String languageName) {
        mIC = getActiveInputConnection();
        if (!isConnected()) {
            return null;
        }
        final CharSequence before = mIC.getTextBeforeCursor(LOOKBACK_CHARACTER_NUM,
                InputConnection.GET_TEXT_WITH_STYLES);
        final CharSequence after = mIC.getTextAfterCursor(LOOKBACK_CHARACTER_NUM,
                InputConnection.GET_TEXT_WITH_STYLES);
        if (before == null || after == null) {
            return null;
        }
        // Going backward, find the first breaking point (separator)
        int startIndexInBefore = before.length();
        while (startIndexInBefore > 0) {
            final int codePoint = Character.codePointBefore(before, startIndexInBefore);
            if (!isPartOfCompositionForScript(codePoint, spacingAndPunctuations, scriptId)) {
                break;
            }
            --startIndexInBefore;
            if (Character.isSupplementaryCodePoint(codePoint)) {
                --startIndexInBefore;
            }
        }
        // Find last word separator after the cursor
        int endIndexInAfter = -1;
        while (++endIndexInAfter < after.length()) {
            final int codePoint = Character.codePointAt(after, endIndexInAfter);
            if (!isPartOfCompositionForScript(codePoint, spacingAndPunctuations, scriptId)) {
                break;
            }
            if (Character.isSupplementaryCodePoint(codePoint)) {
                ++endIndexInAfter;
            }
        }
        final boolean hasUrlSpans =
                hasUrlSpans(before, startIndexInBefore, before.length())
                        || hasUrlSpans(after, 0, endIndexInAfter);
        // We don't use TextUtils#concat because it copies all spans without respect to their
        // nature. If the text includes a PARAGRAPH span and it has been split, then
        // TextUtils#concat will crash when it tries to concat both sides of it.
        final SpannableStringBuilder text = new SpannableStringBuilder(before);
        text.append(after);
        return new TextRange(text, startIndexInBefore, before.length() + endIndexInAfter,
                before.length(), hasUrlSpans);
    }

    private static boolean hasUrlSpans(final CharSequence text, final int start, final int end) {
        if (!(text instanceof Spanned)) return false;
        final URLSpan[] spans = ((Spanned) text).getSpans(start, end, URLSpan.class);
        return spans != null && spans.length > 0;
    }

    public boolean isCursorTouchingWord(final SpacingAndPunctuations spacingAndPunctuations,
            final boolean checkTextAfter) {
        if (checkTextAfter && isCursorFollowedByWordCharacter(spacingAndPunctuations)) {
            // If what's after the cursor is a word character, then we're touching a word.
            return true;
        }
        final String textBeforeCursor = mCommittedTextBeforeComposingText.toString();
        int indexOfCodePointInJavaChars = textBeforeCursor.length();
        int consideredCodePoint = 0 == indexOfCodePointInJavaChars ? -1
                : textBeforeCursor.codePointBefore(indexOfCodePointInJavaChars);
        // Search for the first non word-connector char
        if (spacingAndPunctuations.isWordConnector(consideredCodePoint)) {
            indexOfCodePointInJavaChars -= Character.charCount(consideredCodePoint);
            consideredCodePoint = 0 == indexOfCodePointInJavaChars ? -1
                    : textBeforeCursor.codePointBefore(indexOfCodePointInJavaChars);
        }
        return !(-1 == consideredCodePoint
                || spacingAndPunctuations.isWordSeparator(consideredCodePoint)
                || spacingAndPunctuations.isWordConnector(consideredCodePoint)
                || Character.isWhitespace(consideredCodePoint));
    }

    public boolean isCursorFollowedByWordCharacter(
            final SpacingAndPunctuations spacingAndPunctuations) {
        mIC = getActiveInputConnection();
        if (!isConnected()) {
            return false;
        }
        final CharSequence after = mIC.getTextAfterCursor(1, 0);
        if (TextUtils.isEmpty(after)) {
            return false;
        }
        final int codePointAfterCursor = Character.codePointAt(after, 0);
        return !(spacingAndPunctuations.isWordSeparator(codePointAfterCursor)
                || spacingAndPunctuations.isWordConnector(codePointAfterCursor)
                || Character.isWhitespace(codePointAfterCursor));
    }

    public void removeTrailingSpace() {
        final int codePointBeforeCursor = getCodePointBeforeCursor();
        if (' ' == codePointBeforeCursor) {
            deleteSurroundingText(1, 0);
        }
    }

    public boolean sameAsTextBeforeCursor(final CharSequence text) {
        final CharSequence beforeText = getTextBeforeCursor(text.length(), 0);
        return TextUtils.equals(text, beforeText);
    }

    /** Undoes a double-space period: ". " before the cursor becomes two spaces again. */
    public boolean revertDoubleSpacePeriod() {
        final CharSequence textBeforeCursor = getTextBeforeCursor(2, 0);
        if (textBeforeCursor == null || textBeforeCursor.length() < 2
                || textBeforeCursor.charAt(1) != ' ') {
            return false;
        }
        final char separator = textBeforeCursor.charAt(0);
        if (separator != '.' && separator != '\u0964') {
            return false;
        }
        deleteSurroundingText(2, 0);
        final String doubleSpace = "  ";
        commitText(doubleSpace, 1);
        return true;
    }

    /** Undoes a swap of space and punctuation: ". " becomes " ." again. */
    public boolean revertSwapPunctuation() {
        final CharSequence textBeforeCursor = getTextBeforeCursor(2, 0);
        if (TextUtils.isEmpty(textBeforeCursor) || textBeforeCursor.length() < 2
                || ' ' != textBeforeCursor.charAt(1)) {
            return false;
        }
        deleteSurroundingText(2, 0);
        final String text = " " + textBeforeCursor.subSequence(0, 1);
        commitText(text, 1);
        return true;
    }

    public boolean isInsideDoubleQuoteOrAfterDigit() {
        final int codePointBeforeCursor = getCodePointBeforeCursor();
        if (Character.isDigit(codePointBeforeCursor)) return true;
        // An odd number of quotes before the cursor means a quote is open.
        final String text = mCommittedTextBeforeComposingText.toString();
        int quotes = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '"') quotes++;
        }
        return quotes % 2 == 1;
    }

    public boolean textBeforeCursorLooksLikeURL() {
        return URL_PATTERN.matcher(mCommittedTextBeforeComposingText).find();
    }

    public boolean hasSlowInputConnection() {
        return mHasSlowInputConnection;
    }

    /**
     * Whether a selection update is one the keyboard caused itself (so no state needs to be
     * reset), seen by the expected selection it set.
     */
    public boolean isBelatedExpectedUpdate(final int oldSelStart, final int newSelStart,
            final int oldSelEnd, final int newSelEnd) {
        if (mExpectedSelStart == newSelStart && mExpectedSelEnd == newSelEnd) return true;
        // This update is a belated notification of something we did ourselves when the old
        // values are the ones we had before and the new ones do not match what we expect now.
        if (mExpectedSelStart == oldSelStart && mExpectedSelEnd == oldSelEnd
                && (oldSelStart != newSelStart || oldSelEnd != newSelEnd)) {
            return false;
        }
        return !(oldSelStart != newSelStart || oldSelEnd != newSelEnd);
    }

    /**
     * Some editors do not update the composing region until the cursor moves: move it away and
     * back when the selection is collapsed.
     */
    public void maybeMoveTheCursorAroundAndRestoreToWorkaroundABug() {
        mIC = getActiveInputConnection();
        if (!isConnected()) return;
        if (mExpectedSelStart > 0 && mExpectedSelStart == mExpectedSelEnd) {
            mIC.setSelection(mExpectedSelStart - 1, mExpectedSelStart - 1);
            mIC.setSelection(mExpectedSelStart, mExpectedSelEnd);
        }
    }

    /** Asks the editor for cursor anchor updates (API 21+). */
    public boolean requestCursorUpdates(final boolean enableMonitor,
            final boolean requestImmediateCallback) {
        mIC = getActiveInputConnection();
        if (!isConnected()) return false;
        final int cursorUpdateMode = (enableMonitor ? InputConnection.CURSOR_UPDATE_MONITOR : 0)
                | (requestImmediateCallback ? InputConnection.CURSOR_UPDATE_IMMEDIATE : 0);
        mCursorAnchorInfoMonitorEnabled = mIC.requestCursorUpdates(cursorUpdateMode)
                && enableMonitor;
        return mCursorAnchorInfoMonitorEnabled;
    }

    public boolean isCursorAnchorInfoMonitorEnabled() {
        return mCursorAnchorInfoMonitorEnabled;
    }

    public void setTransliterationMethod(final InputMethod transliterationMethod) {
        mTransliterationMethod = transliterationMethod;
    }

    public void setTransliterator(final BobbleTransliterator transliterator) {
        mTransliterator = transliterator;
    }

    public void setCanReplaceWithTransliterator(final boolean canReplace) {
        mCanReplaceWithTransliterator = canReplace;
    }

    /**
     * Transliterates text typed after what is before the cursor, with the current method:
     * the tail of the text before the cursor is replaced by its transliteration.
     *
     * @param commit whether to change the editor; otherwise only the result is returned.
     * @return the transliterated text that was (or would be) inserted.
     */
    public String applyTransliteration(final String text, final int newCursorPosition,
            final boolean commit) {
        if (mTransliterationMethod == null) {
            if (commit) commitText(text, newCursorPosition);
            return text;
        }
        final int maxKeyLength = mTransliterationMethod.getMaxKeyLength();
        final String before = commit && mCanReplaceWithTransliterator
                ? mCommittedTextBeforeComposingText.toString() : "";
        final String context = before.substring(Math.max(0, before.length() - maxKeyLength));
        final String input = context + text;
        final String output = mTransliterationMethod.transliterate(input, context, false);
        // Keep what did not change, replace the rest.
        int common = 0;
        while (common < context.length() && common < output.length()
                && context.charAt(common) == output.charAt(common)) {
            common++;
        }
        final String replacement = output.substring(common);
        if (commit) {
            beginBatchEdit();
            final int toDelete = context.length() - common;
            if (toDelete > 0) deleteSurroundingText(toDelete, 0);
            commitText(replacement, newCursorPosition);
            endBatchEdit();
        }
        return replacement;
    }
}
