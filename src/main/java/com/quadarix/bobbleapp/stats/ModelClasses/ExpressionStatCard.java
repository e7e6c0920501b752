/*
 * Stat card model that adds a background image URL and string maps for the description and title
 * to what StatCard provides.
 */
package com.quadarix.bobbleapp.stats.ModelClasses;

import java.util.HashMap;

public class ExpressionStatCard extends StatCard {
    /**
     * This class has no setter for it, so none of its methods change it.
     */
    private String backgroundImageURL;
    private HashMap<String, String> description;
    private HashMap<String, String> title;

    public String getBackgroundImageURL() {
        return backgroundImageURL;
    }

    public HashMap<String, String> getDescription() {
        return description;
    }

    public HashMap<String, String> getTitle() {
        return title;
    }

    public void setDescription(HashMap<String, String> description) {
        this.description = description;
    }

    public void setTitle(HashMap<String, String> title) {
        this.title = title;
    }
}
