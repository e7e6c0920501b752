package com.quadarix.bobbleapp.api;

/**
 * A keyboard theme as the older app version stored it in the theme list setting (and as the
 * seeded colour themes read). AppMigration.convertTheme writes it to JSON and reads that back as
 * a model Theme, so the fields below keep the JSON names they share with Theme; the background
 * image path and the enter key colour (stored under its old misspelt name) are copied by hand.
 */
public class OldTheme {
    private int themeId;
    private String themeName;
    private String themeType;
    private String backgroundImagePath;
    private String enterKeyCircleBackgroudColor;

    private String bobbleBar;
    private String emojiRowBackgroundColor;
    private String feedbackBarPopupBackgroundColor;
    private String functionalIconColor;
    private String functionalKeyBackgroundColor;
    private String functionalTextColor;
    private String gestureFloatingPreviewColor;
    private String gestureFloatingPreviewTextColor;
    private String hintLetterColor;
    private String keyBackgroundColor;
    private String keyTextColor;
    private String keyboardBackgroundColor;
    private String keyboardBackgroundOpacity;
    private String keyPopUpPreviewBackgroundColor;
    private String moreSuggestionsButtonBackgroundColor;
    private String moreSuggestionsPanelBackgroundColor;
    private String suggestionsBarBackgroundColor;
    private String suggestionsBarIconSelectedColor;
    private String suggestionsBarPageIndicatorColor;
    private String suggestionsColorAutoCorrect;
    private String suggestionsColorSuggested;
    private String suggestionsColorTypedWord;
    private String suggestionsColorValidTypedWord;
    private String swipeGestureTrailColor;

    public int getThemeId() {
        return themeId;
    }

    public String getThemeType() {
        return themeType;
    }

    public void setThemeType(String themeType) {
        this.themeType = themeType;
    }

    public String getBackgroundImagePath() {
        return backgroundImagePath;
    }

    public String getEnterKeyCircleBackgroudColor() {
        return enterKeyCircleBackgroudColor;
    }
}
