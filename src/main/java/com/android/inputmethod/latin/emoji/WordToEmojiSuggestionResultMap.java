package com.android.inputmethod.latin.emoji;

import java.util.concurrent.ConcurrentHashMap;

/**
 * For each word, the emojis the user picked after it.
 */
public class WordToEmojiSuggestionResultMap extends ConcurrentHashMap<String, EmojiByWordMap> {
}
