/*
 * Holds the list that Gson maps from a JSON "suggestions" array; the list stays null until
 * deserialization or setTrends stores one.
 */
package com.android.inputmethod.keyboard.gifMovies.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SuggestionsModel {

    @Expose
    @SerializedName("suggestions")
    private List<Suggestions> suggestions = null;

    public List<Suggestions> getSuggestions() {
        return suggestions;
    }

    public void setTrends(List<Suggestions> suggestions) {
        this.suggestions = suggestions;
    }

}
