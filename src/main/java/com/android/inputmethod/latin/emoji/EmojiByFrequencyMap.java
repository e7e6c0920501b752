package com.android.inputmethod.latin.emoji;

import com.android.inputmethod.keyboard.emoji.Emoji;

import java.util.concurrent.ConcurrentHashMap;

/**
 * How often and how lately each emoji (with its skin tone) was used; stored as JSON.
 */
public class EmojiByFrequencyMap extends ConcurrentHashMap<Emoji.Fitzpatrick, EmojiInfo> {
}
