package com.android.inputmethod.indic.settings;

import java.util.Arrays;
import java.util.Locale;

/**
 * Which characters separate words, join them, and how punctuation takes spaces in the
 * current language.
 */
public final class SpacingAndPunctuations {
    private static final String SYMBOLS_PRECEDED_BY_SPACE = "([{&";
    private static final String SYMBOLS_FOLLOWED_BY_SPACE = ".,;:!?)]}&";
    private static final String SYMBOLS_CLUSTERING_TOGETHER = ".,;:!?";
    private static final String SYMBOLS_WORD_CONNECTORS = "'-";
    private static final String SYMBOLS_WORD_SEPARATORS = " \n.,;:!?()[]{}&\"/<>_*#@|\u00A0\u0964\u0965";
    private static final String SYMBOLS_SENTENCE_TERMINATORS = ".?!\u0964\u0965";

    private final int[] mSortedSymbolsPrecededBySpace;
    private final int[] mSortedSymbolsFollowedBySpace;
    private final int[] mSortedSymbolsClusteringTogether;
    private final int[] mSortedWordConnectors;
    public final int[] mSortedWordSeparators;
    private final int[] mSortedSentenceTerminators;
    public final int mSentenceSeparator;
    public final String mSentenceSeparatorAndSpace;
    public final boolean mCurrentLanguageHasSpaces;
    public final boolean mUsesAmericanTypography;

    public SpacingAndPunctuations(final Locale locale, final boolean currentLanguageHasSpaces) {
        mSortedSymbolsPrecededBySpace = toSortedCodePoints(SYMBOLS_PRECEDED_BY_SPACE);
        mSortedSymbolsFollowedBySpace = toSortedCodePoints(SYMBOLS_FOLLOWED_BY_SPACE);
        mSortedSymbolsClusteringTogether = toSortedCodePoints(SYMBOLS_CLUSTERING_TOGETHER);
        mSortedWordConnectors = toSortedCodePoints(SYMBOLS_WORD_CONNECTORS);
        mSortedWordSeparators = toSortedCodePoints(SYMBOLS_WORD_SEPARATORS);
        mSortedSentenceTerminators = toSortedCodePoints(SYMBOLS_SENTENCE_TERMINATORS);
        // Hindi and Marathi end sentences with the danda.
        final String language = null == locale ? "" : locale.getLanguage();
        mSentenceSeparator = "hi".equals(language) || "mr".equals(language) ? '\u0964' : '.';
        mSentenceSeparatorAndSpace = new String(new int[] {mSentenceSeparator, ' '}, 0, 2);
        mCurrentLanguageHasSpaces = currentLanguageHasSpaces;
        mUsesAmericanTypography = Locale.ENGLISH.getLanguage().equals(language);
    }

    private static int[] toSortedCodePoints(final String symbols) {
        final int[] codePoints = symbols.codePoints().toArray();
        Arrays.sort(codePoints);
        return codePoints;
    }

    public boolean isWordSeparator(final int code) {
        return Arrays.binarySearch(mSortedWordSeparators, code) >= 0;
    }

    public boolean isWordConnector(final int code) {
        return Arrays.binarySearch(mSortedWordConnectors, code) >= 0;
    }

    public boolean isWordCodePoint(final int code) {
        return Character.isLetter(code) || isWordConnector(code)
                || Character.getType(code) == Character.NON_SPACING_MARK
                || Character.getType(code) == Character.COMBINING_SPACING_MARK;
    }

    public boolean isUsuallyPrecededBySpace(final int code) {
        return Arrays.binarySearch(mSortedSymbolsPrecededBySpace, code) >= 0;
    }

    public boolean isUsuallyFollowedBySpace(final int code) {
        return Arrays.binarySearch(mSortedSymbolsFollowedBySpace, code) >= 0;
    }

    public boolean isClusteringSymbol(final int code) {
        return Arrays.binarySearch(mSortedSymbolsClusteringTogether, code) >= 0;
    }

    public boolean isSentenceTerminator(final int code) {
        return Arrays.binarySearch(mSortedSentenceTerminators, code) >= 0;
    }

    public boolean isSentenceSeparator(final int code) {
        return code == mSentenceSeparator;
    }
}
