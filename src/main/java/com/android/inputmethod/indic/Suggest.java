package com.android.inputmethod.indic;

import android.text.TextUtils;

import com.android.inputmethod.indic.SuggestedWords.SuggestedWordInfo;
import com.android.inputmethod.indic.settings.SettingsValuesForSuggestion;
import com.android.inputmethod.keyboard.ProximityInfo;
import com.android.inputmethod.latin.PrevWordsInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Builds the suggestion list for the composing word from the dictionaries: the typed word
 * first, then the candidates, with transliterations first while transliterating.
 */
public final class Suggest {
    public static final String TAG = Suggest.class.getSimpleName();
    private static final int SESSION_ID_TYPING = 0;

    public interface OnGetSuggestedWordsCallback {
        void onGetSuggestedWords(final SuggestedWords suggestedWords);
    }

    private final DictionaryFacilitator mDictionaryFacilitator;

    public Suggest(final DictionaryFacilitator dictionaryFacilitator) {
        mDictionaryFacilitator = dictionaryFacilitator;
    }

    public void getSuggestedWords(final WordComposer wordComposer,
            final PrevWordsInfo prevWordsInfo, final ProximityInfo proximityInfo,
            final SettingsValuesForSuggestion settingsValuesForSuggestion,
            final boolean isCorrectionEnabled, final int inputStyle, final int sequenceNumber,
            final OnGetSuggestedWordsCallback callback, final boolean isTransliteration) {
        final String typedWord = wordComposer.getTypedWord();
        final ArrayList<SuggestedWordInfo> results = mDictionaryFacilitator.getSuggestionResults(
                wordComposer, prevWordsInfo, proximityInfo, settingsValuesForSuggestion,
                SESSION_ID_TYPING);
        final Locale locale = mDictionaryFacilitator.getLocale();
        final ArrayList<SuggestedWordInfo> suggestions = new ArrayList<>();
        final HashSet<String> seen = new HashSet<>();
        if (!TextUtils.isEmpty(typedWord)) {
            suggestions.add(new SuggestedWordInfo(typedWord, SuggestedWordInfo.MAX_SCORE,
                    SuggestedWordInfo.KIND_TYPED, Dictionary.DICTIONARY_USER_TYPED,
                    SuggestedWordInfo.NOT_AN_INDEX, SuggestedWordInfo.NOT_A_CONFIDENCE));
            seen.add(typedWord);
            if (isTransliteration) {
                final List<String> transliterations = wordComposer.getTransliterationSuggestions();
                if (transliterations != null) {
                    for (final String transliteration : transliterations) {
                        if (TextUtils.isEmpty(transliteration) || !seen.add(transliteration)) continue;
                        suggestions.add(new SuggestedWordInfo(transliteration,
                                SuggestedWordInfo.MAX_SCORE - suggestions.size(),
                                SuggestedWordInfo.KIND_CORRECTION, Dictionary.DICTIONARY_HARDCODED,
                                SuggestedWordInfo.NOT_AN_INDEX, SuggestedWordInfo.NOT_A_CONFIDENCE));
                    }
                }
            }
        }
        final boolean allUpperCase = wordComposer.isAllUpperCase();
        final boolean firstCharCapitalized = wordComposer.isOrWillBeOnlyFirstCharCapitalized();
        for (final SuggestedWordInfo info : results) {
            final String word = capitalize(info.mWord, allUpperCase, firstCharCapitalized, locale);
            if (!seen.add(word)) continue;
            suggestions.add(word.equals(info.mWord) ? info : new SuggestedWordInfo(word,
                    info.mScore, info.mKindAndFlags, info.mSourceDict,
                    info.mIndexOfTouchPointOfSecondWord, info.mAutoCommitFirstWordConfidence));
        }
        final boolean typedWordValid = !TextUtils.isEmpty(typedWord)
                && mDictionaryFacilitator.isValidWord(typedWord, true);
        // An auto-correction needs a main dictionary that knows the language's words; the user
        // history alone only completes and predicts, so no suggestion replaces the typed word.
        callback.onGetSuggestedWords(new SuggestedWords(suggestions, results, typedWord,
                typedWordValid, false /* willAutoCorrect */, false,
                TextUtils.isEmpty(typedWord) ? SuggestedWords.INPUT_STYLE_PREDICTION : inputStyle,
                sequenceNumber));
    }

    private static String capitalize(final String word, final boolean allUpperCase,
            final boolean firstCharCapitalized, final Locale locale) {
        if (TextUtils.isEmpty(word)) return word;
        if (allUpperCase) return word.toUpperCase(locale);
        if (firstCharCapitalized) {
            final int firstLength = Character.charCount(word.codePointAt(0));
            return word.substring(0, firstLength).toUpperCase(locale) + word.substring(firstLength);
        }
        return word;
    }
}
