package com.android.inputmethod.indic;

import com.android.inputmethod.indic.SuggestedWords.SuggestedWordInfo;
import com.android.inputmethod.indic.settings.SettingsValuesForSuggestion;
import com.android.inputmethod.keyboard.ProximityInfo;
import com.android.inputmethod.latin.PrevWordsInfo;

import java.util.ArrayList;

/**
 * A source of words: it tells whether a word is known and offers suggestions for the word
 * being composed, or predictions after the previous words when none is.
 */
public abstract class Dictionary {
    public static final int NOT_A_PROBABILITY = -1;

    // The types of the dictionaries; the type tells where a suggestion came from.
    public static final String TYPE_USER_TYPED = "user_typed";
    public static final String TYPE_APPLICATION_DEFINED = "application_defined";
    public static final String TYPE_HARDCODED = "hardcoded";
    public static final String TYPE_RESUMED = "resumed";
    public static final String TYPE_MAIN = "main";
    public static final String TYPE_USER_HISTORY = "history";

    /** The typed word, as shown on the strip. */
    public static final Dictionary DICTIONARY_USER_TYPED = new PhonyDictionary(TYPE_USER_TYPED);
    /** A completion given by the editor. */
    public static final Dictionary DICTIONARY_APPLICATION_DEFINED =
            new PhonyDictionary(TYPE_APPLICATION_DEFINED);
    /** Words the keyboard itself adds, such as an emoji. */
    public static final Dictionary DICTIONARY_HARDCODED = new PhonyDictionary(TYPE_HARDCODED);
    /** Suggestions found in the spans of a word the cursor went back to. */
    public static final Dictionary DICTIONARY_RESUMED = new PhonyDictionary(TYPE_RESUMED);

    public final String mDictType;

    public Dictionary(final String dictType) {
        mDictType = dictType;
    }

    /**
     * Suggestions for the word in composer, or predictions after prevWordsInfo when the
     * composer is empty. May return null when there are none.
     */
    public abstract ArrayList<SuggestedWordInfo> getSuggestions(WordComposer composer,
            PrevWordsInfo prevWordsInfo, ProximityInfo proximityInfo,
            SettingsValuesForSuggestion settingsValuesForSuggestion, int sessionId,
            float[] inOutLanguageWeight);

    /** The same, for callers that also pass an input style. */
    public ArrayList<SuggestedWordInfo> getSuggestions(final WordComposer composer,
            final PrevWordsInfo prevWordsInfo, final ProximityInfo proximityInfo,
            final SettingsValuesForSuggestion settingsValuesForSuggestion, final int sessionId,
            final float[] inOutLanguageWeight, final int inputStyle) {
        return getSuggestions(composer, prevWordsInfo, proximityInfo,
                settingsValuesForSuggestion, sessionId, inOutLanguageWeight);
    }

    public abstract boolean isInDictionary(String word);

    public int getFrequency(final String word) {
        return NOT_A_PROBABILITY;
    }

    public void close() {
    }

    public boolean isInitialized() {
        return true;
    }

    /** Whether the first word of a gestured phrase may be committed on its own. */
    public boolean shouldAutoCommit(final SuggestedWordInfo candidate) {
        return false;
    }

    /** A dictionary that only names the source of a suggestion and holds no words. */
    private static class PhonyDictionary extends Dictionary {
        PhonyDictionary(final String type) {
            super(type);
        }

        @Override
        public ArrayList<SuggestedWordInfo> getSuggestions(final WordComposer composer,
                final PrevWordsInfo prevWordsInfo, final ProximityInfo proximityInfo,
                final SettingsValuesForSuggestion settingsValuesForSuggestion,
                final int sessionId, final float[] inOutLanguageWeight) {
            return null;
        }

        @Override
        public boolean isInDictionary(final String word) {
            return false;
        }
    }
}
