package com.android.inputmethod.latin.utils;

import java.text.BreakIterator;

/**
 * Code point helpers for the input logic.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static String newSingleCodePointString(final int codePoint) {
        if (Character.charCount(codePoint) == 1) {
            return String.valueOf((char) codePoint);
        }
        return new String(Character.toChars(codePoint));
    }

    public static int[] toCodePointArray(final CharSequence charSequence) {
        if (charSequence == null) return new int[0];
        final int length = charSequence.length();
        final int[] codePoints = new int[Character.codePointCount(charSequence, 0, length)];
        int destIndex = 0;
        for (int index = 0; index < length; index = Character.offsetByCodePoints(charSequence, index, 1)) {
            codePoints[destIndex++] = Character.codePointAt(charSequence, index);
        }
        return codePoints;
    }

    /**
     * Copies the code points of text from startIndex to endIndex into destination, optionally
     * lower-cased, and returns how many were copied.
     */
    public static int copyCodePointsAndReturnCodePointCount(final int[] destination,
            final CharSequence charSequence, final int startIndex, final int endIndex,
            final boolean downCase) {
        int destIndex = 0;
        for (int index = startIndex; index < endIndex;
                index = Character.offsetByCodePoints(charSequence, index, 1)) {
            final int codePoint = Character.codePointAt(charSequence, index);
            destination[destIndex] = downCase ? Character.toLowerCase(codePoint) : codePoint;
            destIndex++;
        }
        return destIndex;
    }

    public static int getTrailingSingleQuotesCount(final CharSequence charSequence) {
        final int lastIndex = charSequence.length() - 1;
        int i = lastIndex;
        while (i >= 0 && charSequence.charAt(i) == '\'') {
            --i;
        }
        return lastIndex - i;
    }

    /** text cut to maxLength chars, ending with the given suffix when it was cut. */
    public static String truncate(final String text, final int maxLength, final String suffix) {
        if (text == null || text.length() <= maxLength) return text;
        final int keep = Math.max(0, maxLength - suffix.length());
        return text.substring(0, keep) + suffix;
    }

    /**
     * The number of chars one backspace removes at the end of textBeforeCursor: the whole last
     * grapheme, so an emoji made of several code points goes at once. At least 1.
     */
    public static int getEmojiToBeDeleteLength(final String textBeforeCursor) {
        if (textBeforeCursor == null || textBeforeCursor.isEmpty()) return 1;
        final BreakIterator iterator = BreakIterator.getCharacterInstance();
        iterator.setText(textBeforeCursor);
        final int end = iterator.last();
        final int start = iterator.previous();
        if (start == BreakIterator.DONE) return 1;
        final int length = end - start;
        final int lastCodePoint = textBeforeCursor.codePointBefore(textBeforeCursor.length());
        // Only emoji (symbols and joined sequences) go as whole clusters; letters with marks go
        // one char at a time, as the user typed them.
        if (Character.getType(lastCodePoint) == Character.OTHER_SYMBOL
                || Character.charCount(lastCodePoint) == 2
                || length > 1 && textBeforeCursor.indexOf('\u200D', start) >= 0) {
            return Math.max(1, length);
        }
        return Character.charCount(lastCodePoint);
    }
}
