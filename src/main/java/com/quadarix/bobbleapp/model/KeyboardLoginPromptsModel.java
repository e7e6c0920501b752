package com.quadarix.bobbleapp.model;

import android.text.TextUtils;

import java.util.List;

import app.keyboard.PromptType;

/**
 * A login prompt for the keyboard's top bar, as configured by the server: whether it is on, after
 * how many typed words it may show, its colours and texts (already in the user's language), and
 * which prompt it is.
 */
public class KeyboardLoginPromptsModel {
    private final boolean enabled;
    private final List<Integer> typedWordsInterval;
    private final String promptTextColor;
    private final String promptBackgroundColor;
    private final String actionButtonBackgroundColor;
    private final String actionButtonTextColor;
    private final String promptText;
    private final String actionButtonText;
    private final PromptType type;

    public KeyboardLoginPromptsModel(boolean enabled, List<Integer> typedWordsInterval, String promptTextColor,
            String promptBackgroundColor, String actionButtonBackgroundColor, String actionButtonTextColor,
            String promptText, String actionButtonText, PromptType type) {
        this.enabled = enabled;
        this.typedWordsInterval = typedWordsInterval;
        this.promptTextColor = promptTextColor;
        this.promptBackgroundColor = promptBackgroundColor;
        this.actionButtonBackgroundColor = actionButtonBackgroundColor;
        this.actionButtonTextColor = actionButtonTextColor;
        this.promptText = promptText;
        this.actionButtonText = actionButtonText;
        this.type = type;
    }

    /**
     * Shown only when enabled and it has a text and a button text.
     */
    public boolean isValid() {
        return enabled && !TextUtils.isEmpty(promptText) && !TextUtils.isEmpty(actionButtonText);
    }

    public List<Integer> getTypedWordsInterval() {
        return typedWordsInterval;
    }

    public String getPromptTextColor() {
        return promptTextColor;
    }

    public String getPromptBackgroundColor() {
        return promptBackgroundColor;
    }

    public String getActionButtonBackgroundColor() {
        return actionButtonBackgroundColor;
    }

    public String getActionButtonTextColor() {
        return actionButtonTextColor;
    }

    public String getPromptText() {
        return promptText;
    }

    public String getActionButtonText() {
        return actionButtonText;
    }

    public PromptType getType() {
        return type;
    }
}
