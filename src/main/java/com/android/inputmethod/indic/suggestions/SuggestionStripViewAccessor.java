package com.android.inputmethod.indic.suggestions;

import com.android.inputmethod.indic.SuggestedWords;

/**
 * What the input logic may do with the suggestion strip.
 */
public interface SuggestionStripViewAccessor {
    boolean isShowingAddToDictionaryHint();
    void dismissAddToDictionaryHint();
    void showAddToDictionaryHint(String word);
    void setNeutralSuggestionStrip();
    void showSuggestionStrip(SuggestedWords suggestedWords);
}
