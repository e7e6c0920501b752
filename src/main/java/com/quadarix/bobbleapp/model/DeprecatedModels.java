package com.quadarix.bobbleapp.model;

import com.android.inputmethod.latin.emoji.EmojiInfo;

import java.util.HashMap;
import java.util.List;

/**
 * The emoji records that older versions stored in KeyboardPref, kept so EmojiAsyncTask can migrate
 * them to the current ones.
 */
public class DeprecatedModels {

    /** An emoji as older versions stored it: its code, the text typed, and its skin variants. */
    public static class EmojiOld {
        private final String unicode;
        private final String text;
        private final List<String> variants;

        public EmojiOld(String unicode, String text, List<String> variants) {
            this.unicode = unicode;
            this.text = text;
            this.variants = variants;
        }
    }

    /** How often and how lately each old emoji was used. */
    public static class EmojiByFrequencyMapOld extends HashMap<EmojiOld, EmojiInfo> {
    }
}
