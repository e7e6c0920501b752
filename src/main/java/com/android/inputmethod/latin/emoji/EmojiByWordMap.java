package com.android.inputmethod.latin.emoji;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The emojis used after one word, with how often and how lately.
 */
public class EmojiByWordMap extends ConcurrentHashMap<String, EmojiInfo> {
}
