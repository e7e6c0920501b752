package com.android.inputmethod.latin.emoji;

import android.text.TextUtils;

import com.android.inputmethod.keyboard.emoji.Emoji;
import com.quadarix.bobbleapp.BobbleApp;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

import io.reactivex.Completable;

/**
 * The user's own emojis: the ones used most and lately, and the ones picked after a word.
 */
public final class EmojiPersonalizationUtils {
    private EmojiPersonalizationUtils() {
    }

    /** The emojis in a text, in order, each grapheme (with its skin tone and joiners) once. */
    public static List<String> extractEmojisFromText(final String text) {
        final ArrayList<String> emojis = new ArrayList<>();
        if (TextUtils.isEmpty(text)) return emojis;
        final BreakIterator iterator = BreakIterator.getCharacterInstance();
        iterator.setText(text);
        int start = iterator.first();
        for (int end = iterator.next(); end != BreakIterator.DONE; start = end, end = iterator.next()) {
            final String grapheme = text.substring(start, end);
            final int codePoint = grapheme.codePointAt(0);
            if (Character.getType(codePoint) == Character.OTHER_SYMBOL
                    || Character.isSupplementaryCodePoint(codePoint)
                    && Character.getType(codePoint) != Character.OTHER_LETTER) {
                emojis.add(grapheme);
            }
        }
        return emojis;
    }

    /** Counts one more use of the emoji, now. */
    private static void recordEmojiUse(final String emoji) {
        final EmojiByFrequencyLoader loader = EmojiByFrequencyLoader.getInstance();
        final HashMap<Emoji, EmojiInfo> used = loader.getAllEmojiMap(Emoji.EMOJI_TYPE_FULL);
        int frequency = 0;
        for (final java.util.Map.Entry<Emoji, EmojiInfo> entry : used.entrySet()) {
            if (entry.getKey().isValid(emoji)) {
                frequency = entry.getValue().getFrequency();
                break;
            }
        }
        loader.insertEmoji(emoji, new EmojiInfo(frequency + 1, System.currentTimeMillis()));
    }

    /** The emojis in a text become recent emojis. */
    public static Completable addEmojisToRecentFromText(final String text) {
        return Completable.fromAction(() -> {
            for (final String emoji : extractEmojisFromText(text)) {
                recordEmojiUse(emoji);
            }
        });
    }

    /** An emoji picked after a word: remembered for that word and as a recent emoji. */
    public static void insertWordTemp(final String word, final String emoji) {
        recordEmojiUse(emoji);
        if (TextUtils.isEmpty(word)) return;
        final WordEmojiSuggestionsLoader loader = WordEmojiSuggestionsLoader.getInstance();
        loader.insertWordEmojiTemp(word, emoji);
        EmojiByWordMap emojis = loader.getAllWordEmojiMap().get(word);
        if (emojis == null) {
            emojis = new EmojiByWordMap();
        }
        final EmojiInfo info = emojis.get(emoji);
        emojis.put(emoji, new EmojiInfo(info == null ? 1 : info.getFrequency() + 1,
                System.currentTimeMillis()));
        loader.insertWordEmojis(word, emojis);
    }

    /** Writes the word emojis and the recent emojis. */
    public static void syncWordEmoji() {
        WordEmojiSuggestionsLoader.getInstance().syncWordSuggestionsMapToPref();
        EmojiByFrequencyLoader.getInstance().sync().subscribe();
    }

    public static HashMap<Emoji, EmojiInfo> getAllEmojiMap(@Emoji.EmojiType final int emojiType) {
        return EmojiByFrequencyLoader.getInstance().getAllEmojiMap(emojiType);
    }

    /** The recent emojis, the most used first. */
    public static LinkedHashSet<String> getEmojis(@Emoji.EmojiType final int emojiType) {
        return EmojiByFrequencyLoader.getInstance().getUsedEmojisString(emojiType);
    }

    public static boolean isRecentEmoji(final String emoji, @Emoji.EmojiType final int emojiType) {
        return getEmojis(emojiType).contains(emoji);
    }

    public static ArrayList<String> getEmojiWordListEvent() {
        return WordEmojiSuggestionsLoader.getInstance().getEmojiWordListEvent();
    }

    public static ArrayList<String> getEmojiListEventType() {
        return EmojiByFrequencyLoader.getInstance().getEmojiListEventType();
    }

    /**
     * The emoji set for an app: this app draws every emoji itself; other apps draw them with the
     * system font, so only the emojis the system supports are offered there.
     */
    @Emoji.EmojiType
    public static int decideEmojiType(final String packageName) {
        return BobbleApp.getInstance().getPackageName().equals(packageName)
                ? Emoji.EMOJI_TYPE_FULL : Emoji.EMOJI_TYPE_SYSTEM;
    }
}
