package com.android.inputmethod.indic.suggestions;

/**
 * One word of the configurable suggestion item, with the text size step it is shown at.
 */
public class SuggestionType {
    private final String suggestion;
    private final int type;

    public SuggestionType(String suggestion, int type) {
        this.suggestion = suggestion;
        this.type = type;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public int getType() {
        return type;
    }
}
