/*
 * Holds, for each typed word, a table of emoji strings with their usage info. The table is loaded
 * from keyboard preferences when the singleton is first created and written back only by
 * syncWordSuggestionsMapToPref. getEmojiByWord ranks one word's emojis with the same
 * frequency-then-recency order used for recent emojis and keeps only strings valid for the
 * requested emoji version. A temporary word-to-emoji map and a list of event labels are held
 * alongside, cleared on request and never saved.
 */
package com.android.inputmethod.latin.emoji;

import com.android.inputmethod.keyboard.emoji.Emoji;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.prefs.KeyboardPref;

public class WordEmojiSuggestionsLoader {

    private WordToEmojiSuggestionResultMap wordToEmojiSuggestionResultMap;
    private HashMap<String, String> wordToEmojiTemp;
    private ArrayList<String> emojiWordListEvent;

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile WordEmojiSuggestionsLoader sInstance;

    private WordEmojiSuggestionsLoader() {
        wordToEmojiSuggestionResultMap = new WordToEmojiSuggestionResultMap();
        wordToEmojiTemp = new HashMap<>();
        emojiWordListEvent = new ArrayList<>();

        // The map was just created empty, so this check always passes and the map from preferences
        // replaces it.
        if (wordToEmojiSuggestionResultMap.isEmpty()) {
            loadWordEmojiFromPref();
        }
    }

    public static WordEmojiSuggestionsLoader getInstance() {
        if (sInstance == null) {
            synchronized (WordEmojiSuggestionsLoader.class) {
                if (sInstance == null) {
                    sInstance = new WordEmojiSuggestionsLoader();
                }
            }
        }
        return sInstance;
    }

    public static HashMap<String, EmojiInfo> sortByValue(ConcurrentHashMap<String, EmojiInfo> unsortMap, @Emoji.EmojiType final int emojiVersion) {

        List<Map.Entry<String, EmojiInfo>> list =
                new LinkedList<>(unsortMap.entrySet());

        long startTime = System.nanoTime();

        // Sorting the list based on values
        Collections.sort(list, new Comparator<Map.Entry<String, EmojiInfo>>() {
            public int compare(Map.Entry<String, EmojiInfo> o1,
                               Map.Entry<String, EmojiInfo> o2) {
                // Higher frequency first, and among equal frequencies the larger order value
                // first.
                if (o1.getValue().getFrequency() < o2.getValue().getFrequency())
                    return 1;
                else if (o1.getValue().getFrequency() > o2.getValue().getFrequency())
                    return -1;
                else {
                    if (o1.getValue().getFrequency() == o2.getValue().getFrequency()) {
                        if (o2.getValue().getOrder() < o1.getValue().getOrder())
                            return -1;
                        else if (o2.getValue().getOrder() > o1.getValue().getOrder())
                            return 1;
                        else {
                            long t1 = o2.getValue().getOrder();
                            long t2 = o1.getValue().getOrder();
                            return 0;
                        }
                    }
                }
                return 0;
            }
        });
        long endTime = System.nanoTime();

        // Maintaining insertion order with the help of LinkedList
        HashMap<String, EmojiInfo> sortedMap = new LinkedHashMap<>();
        // Strings not valid for emojiVersion are dropped, and the LinkedHashMap preserves the
        // ranking for iteration.
        for (Map.Entry<String, EmojiInfo> entry : list) {
            if (Emoji.isValid(entry.getKey(), emojiVersion))
                sortedMap.put(entry.getKey(), entry.getValue());
        }

        return sortedMap;
    }

    public void getAllWordEmojisLog() {
        for (Map.Entry<String, EmojiByWordMap> entry : wordToEmojiSuggestionResultMap.entrySet()) {
            HashMap<String, EmojiInfo> results = sortByValue(entry.getValue(), 0);
            for (Map.Entry<String, EmojiInfo> resultsEmojis : results.entrySet()) {
                String message = "Emoji Word " + entry.getKey() + " ==> " + resultsEmojis.getKey() + " Frequency " + resultsEmojis.getValue().getFrequency();
            }
        }
        String sizeMessage = "" + wordToEmojiSuggestionResultMap.size();
    }

    public HashMap<String, EmojiInfo> getEmojiByWord(String word, @Emoji.EmojiType final int emojiVersion) {
        ConcurrentHashMap<String, EmojiInfo> emojiByWord;
        // An unknown word returns a new empty map; the table is a ConcurrentHashMap, so a null
        // word throws NullPointerException.
        if (!wordToEmojiSuggestionResultMap.containsKey(word)) {
            return new HashMap<>();
        } else {
            emojiByWord = wordToEmojiSuggestionResultMap.get(word);
        }

        HashMap<String, EmojiInfo> sortByValueEmojiMap = sortByValue(emojiByWord, emojiVersion);
        return sortByValueEmojiMap;
    }

    public String getWordTemp(String type) {
        String emojiSuggestionsResult;
        // An absent key gives an empty string rather than null.
        if (!wordToEmojiTemp.containsKey(type)) {
            return "";
        } else {
            emojiSuggestionsResult = wordToEmojiTemp.get(type);
        }
        return emojiSuggestionsResult;
    }

    private void loadWordEmojiFromPref() {
        wordToEmojiSuggestionResultMap = KeyboardPref.getInstance().getWordToEmojiMap();
    }

    public void clearEmojiWordEventList() {
        emojiWordListEvent.clear();
    }

    public void clearWordEmojiTemp() {
        wordToEmojiTemp.clear();
    }

    /**
     * Returns the live map, so changes made through it are saved by the next
     * syncWordSuggestionsMapToPref.
     */
    public ConcurrentHashMap<String, EmojiByWordMap> getAllWordEmojiMap() {
        return wordToEmojiSuggestionResultMap;
    }

    public ArrayList<String> getEmojiWordListEvent() {
        return emojiWordListEvent;
    }

    public void insertWordEmojiTemp(String word, String wordEmoji) {
        wordToEmojiTemp.put(word, wordEmoji);
    }

    public void insertWordEmojis(String word, EmojiByWordMap emojiSuggestionsResult) {
        // Replaces the word's whole emoji table rather than merging into it.
        wordToEmojiSuggestionResultMap.put(word, emojiSuggestionsResult);
    }

    public void setEmojiWordListEvent(int pos, String eventt) {
        // Inserts at pos and shifts later labels, so pos must be between 0 and the current size.
        emojiWordListEvent.add(pos, eventt);
    }

    public void syncWordSuggestionsMapToPref() {
        // Changes to the table are not persisted until this is called.
        KeyboardPref.getInstance().setWordSuggestedLoaderEmojis(wordToEmojiSuggestionResultMap);
    }
}
