package com.android.inputmethod.compat;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.SuggestionSpan;

import com.android.inputmethod.indic.SuggestedWords;
import com.android.inputmethod.indic.SuggestedWords.SuggestedWordInfo;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Suggestion spans on committed words: the editor keeps the other suggestions with the word,
 * so the keyboard can offer them again when the cursor goes back to it.
 */
public final class SuggestionSpanUtils {
    private static final int MAX_SUGGESTIONS = SuggestionSpan.SUGGESTIONS_MAX_SIZE;

    private SuggestionSpanUtils() {
    }

    /** The word with the auto-correction underline, while it is composed. */
    public static CharSequence getTextWithAutoCorrectionIndicatorUnderline(
            final Context context, final String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        final Spannable spannable = new SpannableString(text);
        final SuggestionSpan suggestionSpan = new SuggestionSpan(context, null, new String[] {},
                SuggestionSpan.FLAG_AUTO_CORRECTION, null);
        spannable.setSpan(suggestionSpan, 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE | Spanned.SPAN_COMPOSING);
        return spannable;
    }

    /** The picked word, carrying the other suggestions that were shown with it. */
    public static CharSequence getTextWithSuggestionSpan(final Context context,
            final String pickedWord, final SuggestedWords suggestedWords) {
        if (TextUtils.isEmpty(pickedWord) || suggestedWords.isEmpty()
                || suggestedWords.isPrediction() || suggestedWords.isPunctuationSuggestions()) {
            return pickedWord;
        }
        final ArrayList<String> suggestionsList = new ArrayList<>();
        for (int i = 0; i < suggestedWords.size(); ++i) {
            if (suggestionsList.size() >= MAX_SUGGESTIONS) {
                break;
            }
            final SuggestedWordInfo info = suggestedWords.getInfo(i);
            if (info.isKindOf(SuggestedWordInfo.KIND_PREDICTION)) {
                continue;
            }
            final String word = suggestedWords.getWord(i);
            if (!TextUtils.equals(pickedWord, word)) {
                suggestionsList.add(word);
            }
        }
        final SuggestionSpan suggestionSpan = new SuggestionSpan(context, (Locale) null,
                suggestionsList.toArray(new String[suggestionsList.size()]), 0, null);
        final Spannable spannable = new SpannableString(pickedWord);
        spannable.setSpan(suggestionSpan, 0, pickedWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
