package com.android.inputmethod.indic;

import android.text.TextUtils;

import com.android.inputmethod.indic.SuggestedWords.SuggestedWordInfo;
import com.android.inputmethod.indic.settings.SettingsValuesForSuggestion;
import com.android.inputmethod.keyboard.Key;
import com.android.inputmethod.keyboard.ProximityInfo;
import com.android.inputmethod.latin.PrevWordsInfo;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.PersonalisedDict;
import com.quadarix.bobbleapp.database.PersonalisedDictDao;
import com.quadarix.bobblesdk.core.utils.FileUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * STAND-IN for swipe typing: turning a swipe's path into words is the native dictionary engine's
 * work, which is not here. In its place the user history offers the learned words whose letters
 * the path crosses, in order, from its first key to its last; a word not learned is not found.
 * <p>
 * Holds the dictionaries of the current language and hands them the words the user types:
 * here the user history (the words typed, and which word followed which), and the
 * transliterations the user picked. Each language's learned words are kept in a file that the
 * app's personal dictionary table (PERSONALISED_DICT) names, so they last across language
 * changes and restarts.
 */
public class DictionaryFacilitator {
    private static final int MAX_SUGGESTIONS = 18;

    private final Object mLock = new Object();
    private Locale mLocale = Locale.getDefault();
    private final UserHistoryDictionary mUserHistoryDictionary = new UserHistoryDictionary();
    /** Raw (latin) text typed while transliterating, and the words the user picked for it. */
    private final HashMap<String, HashMap<String, Integer>> mTransliterationHistory =
            new HashMap<>();

    public DictionaryFacilitator() {
        mUserHistoryDictionary.read(mLocale);
    }

    public Locale getLocale() {
        return mLocale;
    }

    /** Starts over with the dictionaries of another language. */
    public void resetDictionaries(final Locale newLocale) {
        synchronized (mLock) {
            if (newLocale != null && !newLocale.equals(mLocale)) {
                mLocale = newLocale;
                mUserHistoryDictionary.clear();
                mTransliterationHistory.clear();
                mUserHistoryDictionary.read(newLocale);
            }
        }
    }

    public void closeDictionaries() {
        synchronized (mLock) {
            mUserHistoryDictionary.close();
        }
    }

    public boolean isUserDictionaryEnabled() {
        return true;
    }

    public boolean isValidWord(final String word, final boolean ignoreCase) {
        if (TextUtils.isEmpty(word)) return false;
        synchronized (mLock) {
            return mUserHistoryDictionary.isInDictionary(word)
                    || ignoreCase && mUserHistoryDictionary.isInDictionary(word.toLowerCase(mLocale));
        }
    }

    /**
     * Learns a word the user committed, and which word came before it.
     * Offensive words are not blocked here since no list of them is present.
     */
    public void addToUserHistory(final String suggestion, final boolean wasAutoCapitalized,
            final PrevWordsInfo prevWordsInfo, final int timeStampInSeconds,
            final boolean blockPotentiallyOffensive, final int source,
            final boolean isTransliteration) {
        if (TextUtils.isEmpty(suggestion)) return;
        final String word = wasAutoCapitalized ? suggestion.toLowerCase(mLocale) : suggestion;
        final CharSequence prevWord = prevWordsInfo == null ? null : prevWordsInfo.getPrevWord();
        synchronized (mLock) {
            mUserHistoryDictionary.addWord(word,
                    TextUtils.isEmpty(prevWord) ? null : prevWord.toString(), timeStampInSeconds);
            mUserHistoryDictionary.write(mLocale);
        }
    }

    public void removeWordFromUserHistory(final String word, final boolean wasAutoCapitalized) {
        if (TextUtils.isEmpty(word)) return;
        synchronized (mLock) {
            mUserHistoryDictionary.removeWord(
                    wasAutoCapitalized ? word.toLowerCase(mLocale) : word);
            mUserHistoryDictionary.write(mLocale);
        }
    }

    /** Delete learned words: every language's learned words go, from memory and from the store. */
    public void clearUserHistory() {
        synchronized (mLock) {
            mUserHistoryDictionary.clear();
            final PersonalisedDictDao store = personalisedDictDao();
            for (final PersonalisedDict dict : store.loadAll()) {
                FileUtil.delete(dict.getPath());
            }
            store.deleteAll();
        }
    }

    private static PersonalisedDictDao personalisedDictDao() {
        return (PersonalisedDictDao) BobbleApp.getInstance().getDatabase().getDao(PersonalisedDict.class);
    }

    public void addTransliterationHistory(final String rawWord, final String pickedWord) {
        if (TextUtils.isEmpty(rawWord) || TextUtils.isEmpty(pickedWord)) return;
        synchronized (mLock) {
            HashMap<String, Integer> picks = mTransliterationHistory.get(rawWord);
            if (picks == null) {
                picks = new HashMap<>();
                mTransliterationHistory.put(rawWord, picks);
            }
            final Integer count = picks.get(pickedWord);
            picks.put(pickedWord, count == null ? 1 : count + 1);
        }
    }

    /** The words picked before for this raw text, the most picked first. */
    public ArrayList<SuggestedWordInfo> getPersonalisedTransliterartion(final String rawWord) {
        final ArrayList<SuggestedWordInfo> result = new ArrayList<>();
        if (TextUtils.isEmpty(rawWord)) return result;
        synchronized (mLock) {
            final HashMap<String, Integer> picks = mTransliterationHistory.get(rawWord);
            if (picks == null) return result;
            for (final Map.Entry<String, Integer> entry : picks.entrySet()) {
                result.add(new SuggestedWordInfo(entry.getKey(), entry.getValue(),
                        SuggestedWordInfo.KIND_CORRECTION, mUserHistoryDictionary,
                        SuggestedWordInfo.NOT_AN_INDEX, SuggestedWordInfo.NOT_A_CONFIDENCE));
            }
        }
        Collections.sort(result, (a, b) -> Integer.compare(b.mScore, a.mScore));
        return result;
    }

    /** The suggestions of all dictionaries for the composing word, best first. */
    public ArrayList<SuggestedWordInfo> getSuggestionResults(final WordComposer composer,
            final PrevWordsInfo prevWordsInfo, final ProximityInfo proximityInfo,
            final SettingsValuesForSuggestion settingsValuesForSuggestion, final int sessionId) {
        final ArrayList<SuggestedWordInfo> suggestions;
        synchronized (mLock) {
            suggestions = mUserHistoryDictionary.getSuggestions(composer, prevWordsInfo,
                    proximityInfo, settingsValuesForSuggestion, sessionId, null);
        }
        if (suggestions == null) return new ArrayList<>();
        Collections.sort(suggestions, (a, b) -> Integer.compare(b.mScore, a.mScore));
        while (suggestions.size() > MAX_SUGGESTIONS) {
            suggestions.remove(suggestions.size() - 1);
        }
        return suggestions;
    }

    /**
     * The words the user has typed, with how often, and the words that followed each word.
     */
    private static final class UserHistoryDictionary extends Dictionary {
        private final HashMap<String, Integer> mUnigrams = new HashMap<>();
        private final HashMap<String, HashMap<String, Integer>> mBigrams = new HashMap<>();

        UserHistoryDictionary() {
            super(Dictionary.TYPE_USER_HISTORY);
        }

        void addWord(final String word, final String prevWord, final int timeStampInSeconds) {
            final Integer count = mUnigrams.get(word);
            mUnigrams.put(word, count == null ? 1 : count + 1);
            if (prevWord != null) {
                HashMap<String, Integer> next = mBigrams.get(prevWord);
                if (next == null) {
                    next = new HashMap<>();
                    mBigrams.put(prevWord, next);
                }
                final Integer bigramCount = next.get(word);
                next.put(word, bigramCount == null ? 1 : bigramCount + 1);
            }
        }

        void removeWord(final String word) {
            mUnigrams.remove(word);
            for (final HashMap<String, Integer> next : mBigrams.values()) {
                next.remove(word);
            }
            mBigrams.remove(word);
        }

        void clear() {
            mUnigrams.clear();
            mBigrams.clear();
        }

        /** Reads a language's learned words from its file in the store. */
        void read(final Locale locale) {
            final PersonalisedDict dict = personalisedDictDao().load(locale.toString());
            final String text = dict == null ? null : FileUtil.readFile(dict.getPath());
            if (text == null) return;
            try {
                final JSONObject json = new JSONObject(text);
                mUnigrams.putAll(counts(json.getJSONObject("unigrams")));
                final JSONObject bigrams = json.getJSONObject("bigrams");
                for (final Iterator<String> prevWords = bigrams.keys(); prevWords.hasNext(); ) {
                    final String prevWord = prevWords.next();
                    mBigrams.put(prevWord, counts(bigrams.getJSONObject(prevWord)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        private static HashMap<String, Integer> counts(final JSONObject json) throws JSONException {
            final HashMap<String, Integer> counts = new HashMap<>();
            for (final Iterator<String> words = json.keys(); words.hasNext(); ) {
                final String word = words.next();
                counts.put(word, json.getInt(word));
            }
            return counts;
        }

        /** Writes the words held to the language's file, and names the file in the store. */
        void write(final Locale locale) {
            final String path = new File(BobbleApp.getInstance().getFilesDir(),
                    "personalised_dict/" + locale + ".json").getPath();
            final JSONObject json = new JSONObject();
            try {
                json.put("unigrams", new JSONObject(mUnigrams));
                json.put("bigrams", new JSONObject(mBigrams));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (FileUtil.write(path, json.toString())) {
                personalisedDictDao().insertOrReplace(new PersonalisedDict(locale.toString(), path, true, null));
            }
        }

        @Override
        public boolean isInDictionary(final String word) {
            return mUnigrams.containsKey(word);
        }

        @Override
        public int getFrequency(final String word) {
            final Integer count = mUnigrams.get(word);
            return count == null ? NOT_A_PROBABILITY : count;
        }

        @Override
        public ArrayList<SuggestedWordInfo> getSuggestions(final WordComposer composer,
                final PrevWordsInfo prevWordsInfo, final ProximityInfo proximityInfo,
                final SettingsValuesForSuggestion settingsValuesForSuggestion,
                final int sessionId, final float[] inOutLanguageWeight) {
            final ArrayList<SuggestedWordInfo> result = new ArrayList<>();
            final String typedWord = composer.getTypedWord();
            final CharSequence prevWord = prevWordsInfo == null ? null : prevWordsInfo.getPrevWord();
            final HashMap<String, Integer> followers =
                    TextUtils.isEmpty(prevWord) ? null : mBigrams.get(prevWord.toString());
            if (composer.isBatchMode() && proximityInfo != null) {
                // A swipe (the stand-in, see the top): the words that use most of its keys first.
                final String path = lettersCrossed(composer.getInputPointers(), proximityInfo.getSortedKeys());
                for (final Map.Entry<String, Integer> entry : mUnigrams.entrySet()) {
                    final int keys = keysUsed(entry.getKey().toLowerCase(), path);
                    if (keys > 0) {
                        result.add(new SuggestedWordInfo(entry.getKey(), 1000 * keys + entry.getValue(),
                                SuggestedWordInfo.KIND_CORRECTION, this,
                                SuggestedWordInfo.NOT_AN_INDEX, SuggestedWordInfo.NOT_A_CONFIDENCE));
                    }
                }
                return result;
            }
            if (TextUtils.isEmpty(typedWord)) {
                // Predictions: the words that followed the previous word.
                if (followers != null) {
                    for (final Map.Entry<String, Integer> entry : followers.entrySet()) {
                        result.add(new SuggestedWordInfo(entry.getKey(), entry.getValue(),
                                SuggestedWordInfo.KIND_PREDICTION, this,
                                SuggestedWordInfo.NOT_AN_INDEX,
                                SuggestedWordInfo.NOT_A_CONFIDENCE));
                    }
                }
                return result;
            }
            // Completions: known words that start with the typed word, those that followed the
            // previous word first.
            final String lowerTyped = typedWord.toLowerCase();
            for (final Map.Entry<String, Integer> entry : mUnigrams.entrySet()) {
                final String word = entry.getKey();
                if (word.length() <= typedWord.length() || !word.toLowerCase().startsWith(lowerTyped)) {
                    continue;
                }
                final Integer bigramCount = followers == null ? null : followers.get(word);
                final int score = entry.getValue() + (bigramCount == null ? 0 : 1000 * bigramCount);
                result.add(new SuggestedWordInfo(word, score, SuggestedWordInfo.KIND_COMPLETION,
                        this, SuggestedWordInfo.NOT_AN_INDEX, SuggestedWordInfo.NOT_A_CONFIDENCE));
            }
            return result;
        }

        /** The letters of the keys under the path, in its order, once each where it stays on a key. */
        private static String lettersCrossed(final InputPointers pointers, final List<Key> keys) {
            final StringBuilder letters = new StringBuilder();
            for (int i = 0; i < pointers.getPointerSize(); i++) {
                for (final Key key : keys) {
                    if (!key.contains(pointers.getXCoordinates()[i], pointers.getYCoordinates()[i])) continue;
                    final char letter = (char) Character.toLowerCase(key.getCode());
                    if (Character.isLetter(letter) && (letters.length() == 0
                            || letters.charAt(letters.length() - 1) != letter)) {
                        letters.append(letter);
                    }
                    break;
                }
            }
            return letters.toString();
        }

        /**
         * How many keys of the path the word's letters take, in order, from its first key to its
         * last (a doubled letter takes one key once); 0 when the path does not cross the word.
         */
        private static int keysUsed(final String word, final String path) {
            if (word.isEmpty() || path.isEmpty() || word.charAt(0) != path.charAt(0)
                    || word.charAt(word.length() - 1) != path.charAt(path.length() - 1)) {
                return 0;
            }
            int at = 0;
            int used = 1;
            for (int i = 1; i < word.length(); i++) {
                if (word.charAt(i) == path.charAt(at)) continue;
                do {
                    at++;
                } while (at < path.length() && path.charAt(at) != word.charAt(i));
                if (at == path.length()) return 0;
                used++;
            }
            return used;
        }
    }
}
