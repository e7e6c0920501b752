package com.android.inputmethod.latin;

import com.android.inputmethod.indic.Dictionary;
import com.android.inputmethod.indic.SuggestedWords.SuggestedWordInfo;
import com.android.inputmethod.indic.WordComposer;
import com.android.inputmethod.indic.settings.SettingsValuesForSuggestion;
import com.android.inputmethod.keyboard.ProximityInfo;
import com.android.inputmethod.latin.makedict.DictionaryHeader;
import com.android.inputmethod.latin.makedict.WordProperty;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * STAND-IN: a read-only binary dictionary file (the abusive-word, word-index and category
 * dictionaries that the server delivers). Decoding that binary format needs the native
 * dictionary engine, which is not part of this build, so this stand-in opens no file content:
 * it knows no words, and its header counts none. Callers then behave as when no dictionary has
 * been downloaded.
 */
public final class ReadOnlyBinaryDictionary extends Dictionary {
    private final String mFilename;
    private final Locale mLocale;
    private final DictionaryHeader mHeader;
    private boolean mClosed;

    public ReadOnlyBinaryDictionary(final String filename, final long offset, final long length,
            final boolean useFullEditDistance, final Locale locale, final String dictType) {
        super(dictType);
        mFilename = filename;
        mLocale = locale;
        mHeader = new DictionaryHeader(0, new File(filename).getName());
    }

    public boolean isValidDictionary() {
        return !mClosed && new File(mFilename).isFile();
    }

    @Override
    public ArrayList<SuggestedWordInfo> getSuggestions(final WordComposer composer,
            final PrevWordsInfo prevWordsInfo, final ProximityInfo proximityInfo,
            final SettingsValuesForSuggestion settingsValuesForSuggestion, final int sessionId,
            final float[] inOutLanguageWeight) {
        return new ArrayList<>();
    }

    @Override
    public boolean isInDictionary(final String word) {
        return false;
    }

    public WordProperty getWordProperty(final String word, final boolean isBeginningOfSentence) {
        return new WordProperty(word);
    }

    public DictionaryHeader getHeader() {
        return mHeader;
    }

    @Override
    public void close() {
        mClosed = true;
    }
}
