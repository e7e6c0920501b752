/*
 * Holds one emoji: its base string, two lists of skin-tone variants, a flag for whether the base
 * is supported by the system, and an optional chosen default variant. An EmojiType value picks
 * between the full variant list and the system-supported one, so callers ask the same object for
 * either set. The static isValid looks text up through EmojiUnicodeMapper before checking it
 * against the chosen set. Fitzpatrick wraps a string so that equality and hashing ignore the
 * sequences it strips, and its Adapter lets Gson build one from JSON.
 */
package com.android.inputmethod.keyboard.emoji;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.List;

public class Emoji {

    private final String emoji;
    /**
     * Null until setDefaultSkin is called; null means no variant has been chosen and the base is
     * shown.
     */
    private String defaultEmoji;
    private final List<String> skinTypesFull;
    private final List<String> skinTypesSystem;
    private final boolean isSystemSupported;

    public static final int EMOJI_TYPE_FULL = 0;
    public static final int EMOJI_TYPE_SYSTEM = 1;

    @IntDef({EMOJI_TYPE_FULL, EMOJI_TYPE_SYSTEM})
    public @interface EmojiType { }


    public Emoji(String emoji, List<String> skinTypesFull, List<String> skinTypesSystem, boolean isSystemSupported) {
        this.emoji = emoji;
        this.skinTypesFull = skinTypesFull;
        this.skinTypesSystem = skinTypesSystem;
        this.isSystemSupported = isSystemSupported;
    }

    public String getDefaultEmoji(@EmojiType int type) {
        // For SYSTEM the chosen variant is returned only when the system list holds it, otherwise
        // the base; FULL returns it unchecked. E.g. a default present only in skinTypesFull gives
        // the base for SYSTEM and the default for FULL.
        if (defaultEmoji == null) return emoji;
        if (type == EMOJI_TYPE_SYSTEM) {
            if (skinTypesSystem.contains(defaultEmoji)) {
                return defaultEmoji;
            } else {
                return emoji;
            }
        }
        return defaultEmoji;
    }

    public List<String> getSkinTypes(@EmojiType int type) {
        if (type == EMOJI_TYPE_FULL) {
            return skinTypesFull;
        }
        return skinTypesSystem;
    }

    /**
     * Both lists must be non-null: an empty list means no variants, while a null one would throw
     * here.
     */
    public boolean hasSkinTypes(@EmojiType int type) {
        if (type == EMOJI_TYPE_FULL) {
            return skinTypesFull.size() != 0;
        }
        return skinTypesSystem.size() != 0;
    }

    /**
     * Checks the base and the full variant list only, regardless of isSystemSupported.
     */
    public boolean isValid(String text) {
        if (emoji.equals(text)) {
            return true;
        }

        for (String skinType : getSkinTypes(EMOJI_TYPE_FULL)) {
            if (skinType.equals(text)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isValid(String text, @EmojiType int emojiType) {
        Emoji emoji = EmojiUnicodeMapper.getInstance().get(text);
        if (emoji == null) return false;
        // For SYSTEM the base counts only when isSystemSupported, and variants are matched against
        // the list for the requested type, so a variant missing from the system list is rejected
        // there. Text the mapper does not know is never valid.
        if (emoji.emoji.equals(text) && (emojiType == EMOJI_TYPE_FULL || emoji.isSystemSupported)) {
            return true;
        }

        for (String skinType : emoji.getSkinTypes(emojiType)) {
            if (skinType.equals(text)) {
                return true;
            }
        }
        return false;
    }

    public boolean isValid(@EmojiType int emojiType) {
        // FULL accepts every emoji; SYSTEM needs the base to be system supported.
        return emojiType == EMOJI_TYPE_FULL || isSystemSupported;
    }

    public String getEmoji() {
        return emoji;
    }

    public boolean isSkinSelected() {
        return defaultEmoji != null;
    }

    public void setDefaultSkin(String emoji) {
        defaultEmoji = emoji;
    }

    @NonNull
    @Override
    public String toString() {
        return emoji;
    }

    public static class Fitzpatrick {

        private static final String TAG = "Fitzpatrick";

        private final String emoji;

        public Fitzpatrick(String emoji) {
            this.emoji = emoji;
        }

        /**
         * Removes every occurrence of each of the five two-char sequences, leaving the rest of the
         * string unchanged.
         */
        private static String stripSkinTones(String emoji) {
            return emoji.replace("\uD83C\uDFFB", "")
                    .replace("\uD83C\uDFFC", "")
                    .replace("\uD83C\uDFFD", "")
                    .replace("\uD83C\uDFFE", "")
                    .replace("\uD83C\uDFFF", "");
        }

        /**
         * Identical strings are equal. Otherwise tones are stripped from the longer side only (from
         * the other side on a tie) and the result is compared with the shorter side unchanged. A
         * toned form therefore equals its plain base, but two different tones of one base are not
         * equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof Fitzpatrick) {
                Fitzpatrick other = (Fitzpatrick) obj;
                if (emoji.length() > other.emoji.length()) {
                    return other.emoji.equals(stripSkinTones(emoji));
                } else {
                    return emoji.equals(other.emoji) || emoji.equals(stripSkinTones(other.emoji));
                }
            } else if (obj instanceof String) {
                String other = (String) obj;
                if (emoji.length() > other.length()) {
                    return obj.equals(stripSkinTones(emoji));
                } else {
                    return emoji.equals(other) || emoji.equals(stripSkinTones(other));
                }
            }
            return false;
        }

        public String getEmoji() {
            return emoji;
        }

        /**
         * Equal objects hash alike: they are identical, or the shorter side is free of tones, so
         * that side matches its own stripped form.
         */
        @Override
        public int hashCode() {
            return stripSkinTones(emoji).hashCode();
        }

        @NonNull
        @Override
        public String toString() {
            return emoji;
        }

        public static class Adapter implements JsonDeserializer<Fitzpatrick> {
            @Override
            public Fitzpatrick deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                // Expects each JSON element to hold a string value.
                return new Fitzpatrick(json.getAsString());
            }
        }

    }
}
