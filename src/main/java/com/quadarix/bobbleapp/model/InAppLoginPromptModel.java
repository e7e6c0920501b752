package com.quadarix.bobbleapp.model;

import android.text.TextUtils;

/**
 * The card that invites a signed-out user to log in, as configured by the server: its texts
 * (already in the user's language), colours and background image.
 */
public class InAppLoginPromptModel {
    private final boolean enabled;
    private final String title;
    private final String titleTextColor;
    private final String description;
    private final String descriptionTextColor;
    private final String actionButtonTextColor;
    private final String actionButtonBackgroundColor;
    private final String actionButtonText;
    private final String backgroundImageURL;

    public InAppLoginPromptModel(boolean enabled, String title, String titleTextColor, String description,
            String descriptionTextColor, String actionButtonTextColor, String actionButtonBackgroundColor,
            String actionButtonText, String backgroundImageURL) {
        this.enabled = enabled;
        this.title = title;
        this.titleTextColor = titleTextColor;
        this.description = description;
        this.descriptionTextColor = descriptionTextColor;
        this.actionButtonTextColor = actionButtonTextColor;
        this.actionButtonBackgroundColor = actionButtonBackgroundColor;
        this.actionButtonText = actionButtonText;
        this.backgroundImageURL = backgroundImageURL;
    }

    /**
     * Shown only when enabled and it has a title and a button text.
     */
    public boolean isValid() {
        return enabled && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(actionButtonText);
    }

    public String getTitleText() {
        return title;
    }

    public String getTitleTextColor() {
        return titleTextColor;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionTextColor() {
        return descriptionTextColor;
    }

    public String getActionButtonTextColor() {
        return actionButtonTextColor;
    }

    public String getActionButtonBackgroundColor() {
        return actionButtonBackgroundColor;
    }

    public String getActionButtonText() {
        return actionButtonText;
    }

    public String getBackgroundImageURL() {
        return backgroundImageURL;
    }
}
