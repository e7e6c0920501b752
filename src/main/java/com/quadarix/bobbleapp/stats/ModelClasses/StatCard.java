package com.quadarix.bobbleapp.stats.ModelClasses;

/**
 * A card of the stats screens, as the server sends it; its type ("year_review",
 * "story_of_the_day", "mood_index", ...) decides whether and how it is shown.
 */
public class StatCard {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
