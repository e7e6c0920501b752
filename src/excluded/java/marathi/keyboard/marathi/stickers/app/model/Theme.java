/*
 * Holds one keyboard theme's appearance settings: colors kept as strings, image URLs per screen
 * density, key geometry, ad flags, sound and animation effects, and feature subscriptions. Most
 * color getters return a fixed fallback string when the field is null, so callers get a usable
 * color even for a sparsely filled theme. The key pop-up preview color falls back further, to the
 * bobble bar color. Image accessors ask DeviceInfo for the current density on every call and pick
 * the high-density or the extra-high-density field. Feature subscriptions are started and stopped
 * as a group, and two themes compare equal when both their theme id and category id match.
 */
package marathi.keyboard.marathi.stickers.app.model;

import android.util.DisplayMetrics;

import java.util.Arrays;
import java.util.List;

import marathi.keyboard.marathi.stickers.app.device.DeviceInfo;
import marathi.keyboard.marathi.stickers.app.model.themeFeatureSubscriptions.FeatureSubscription;
import marathi.keyboard.marathi.stickers.app.util.StringUtils;

/**
 * Instances are mutable and have no locking; setters store values as given without checking their
 * format, so a malformed color string passes through unchanged to whatever reads it.
 */
public class Theme {

    /**
     * Public and part of equals and hashCode together with themeId, so changing it while the theme
     * is a key in a HashMap or an element of a HashSet leaves the entry in the wrong bucket, where
     * lookups no longer find it.
     */
    public int categoryId;
    public List<ImpressionTracker> impressionTrackers;
    /**
     * Boxed Integer, so unlike themeId and categoryId it can be null, and the copy constructor
     * carries null across unchanged.
     */
    public Integer brandCampaignId;
    /**
     * A null string here means unset. Most color getters turn null into a fixed fallback, but the
     * name, type and URL getters return null as it is. keyboardBackgroundOpacity is a number held
     * as text and is parsed again on each read.
     */
    private String bobbleBar, emojiRowBackgroundColor, enterKeyCircleBackgroundColor, feedbackBarPopupBackgroundColor,
            functionalTextColor, gestureFloatingPreviewColor, gestureFloatingPreviewTextColor, hintLetterColor,
            keyBackgroundColor, keyTextColor, keyboardBackgroundColor, keyboardBackgroundOpacity, keyPopUpPreviewBackgroundColor,
            moreSuggestionsButtonBackgroundColor, moreSuggestionsPanelBackgroundColor, suggestionsBarBackgroundColor,
            suggestionsBarIconSelectedColor, suggestionsBarPageIndicatorColor, suggestionsColorAutoCorrect,
            suggestionsColorSuggested, suggestionsColorTypedWord, suggestionsColorValidTypedWord, swipeGestureTrailColor
            , themeName, themeType, themePreviewImageHDPIURL, themePreviewImageXHDPIURL, themePreviewImageXXHDPIURL
            , themeBackgroundImageHDPIURL, themeBackgroundImageXHDPIURL, themeBackgroundImageXXHDPIURL
            , storedThemeBackgroundImage, hintLabelColor;
    /**
     * Holds the jpg and gif variants of the preview image; it stays null until setPreviewImage
     * runs or a copy takes it from another theme.
     */
    private ImageType previewImage;
    private boolean isLightTheme;
    private int themeId, enterKeyBorderRadius;
    /**
     * These primitive fields start at 5 and 4.184 and have no null state, so a theme built with
     * the empty constructor keeps these values until a setter replaces them.
     */
    private int keyBorderRadius = 5;
    private double keyVerticalGap = 4.184;
    private boolean showNonAlphaKeyBorder = true;
    private boolean isNativeAd = false;
    private boolean isBannerAd = false;
    /**
     * Starts at -1 and keeps that value until setBackgroundImageDrawable stores another one.
     */
    private int backgroundImageDrawable = -1;
    private Settings settings;
    private AnimationEffects[] animationEffects;
    private SoundEffects[] soundEffects;
    /**
     * Starts at 0; the class only stores and returns this count and never changes it on its own.
     */
    private int numberOfResourcesToDownload = 0;
    /**
     * May be null or empty; the subscribe, unsubscribe and lookup methods below accept both
     * without throwing.
     */
    private List<FeatureSubscription> featureSubscriptions;
    private SelectionPromptDetails selectionPromptDetails;

    public Theme() {
    }

    /**
     * Shallow copy. Strings and primitives are copied by value, but featureSubscriptions,
     * impressionTrackers, settings, both effect arrays and previewImage are shared references, so
     * changing a list or array through the copy also changes the source theme. Fields are read
     * directly rather than through the getters, so null colors stay null in the copy and are not
     * replaced by fallbacks.
     */
    public Theme(Theme theme) {
        this.bobbleBar = theme.bobbleBar;
        this.emojiRowBackgroundColor = theme.emojiRowBackgroundColor;
        this.enterKeyCircleBackgroundColor = theme.enterKeyCircleBackgroundColor;
        this.feedbackBarPopupBackgroundColor = theme.feedbackBarPopupBackgroundColor;
        this.functionalTextColor = theme.functionalTextColor;
        this.gestureFloatingPreviewColor = theme.gestureFloatingPreviewColor;
        this.gestureFloatingPreviewTextColor = theme.gestureFloatingPreviewTextColor;
        this.hintLetterColor = theme.hintLetterColor;
        this.isLightTheme = theme.isLightTheme;
        this.keyBackgroundColor = theme.keyBackgroundColor;
        this.keyTextColor = theme.keyTextColor;
        this.keyboardBackgroundColor = theme.keyboardBackgroundColor;
        this.keyboardBackgroundOpacity = theme.keyboardBackgroundOpacity;
        this.keyPopUpPreviewBackgroundColor = theme.keyPopUpPreviewBackgroundColor;
        this.moreSuggestionsButtonBackgroundColor = theme.moreSuggestionsButtonBackgroundColor;
        this.moreSuggestionsPanelBackgroundColor = theme.moreSuggestionsPanelBackgroundColor;
        this.suggestionsBarBackgroundColor = theme.suggestionsBarBackgroundColor;
        this.suggestionsBarIconSelectedColor = theme.suggestionsBarIconSelectedColor;
        this.suggestionsBarPageIndicatorColor = theme.suggestionsBarPageIndicatorColor;
        this.suggestionsColorAutoCorrect = theme.suggestionsColorAutoCorrect;
        this.suggestionsColorSuggested = theme.suggestionsColorSuggested;
        this.suggestionsColorTypedWord = theme.suggestionsColorTypedWord;
        this.suggestionsColorValidTypedWord = theme.suggestionsColorValidTypedWord;
        this.swipeGestureTrailColor = theme.swipeGestureTrailColor;
        this.themeId = theme.themeId;
        this.categoryId = theme.categoryId;
        this.isNativeAd = theme.isNativeAd;
        this.isBannerAd = theme.isBannerAd;
        this.themeName = theme.themeName;
        this.themeType = theme.themeType;
        this.themePreviewImageHDPIURL = theme.themePreviewImageHDPIURL;
        this.themePreviewImageXHDPIURL = theme.themePreviewImageXHDPIURL;
        this.themePreviewImageXXHDPIURL = theme.themePreviewImageXXHDPIURL;
        this.enterKeyBorderRadius = theme.enterKeyBorderRadius;
        this.keyBorderRadius = theme.keyBorderRadius;
        this.keyVerticalGap = theme.keyVerticalGap;
        this.showNonAlphaKeyBorder = theme.showNonAlphaKeyBorder;
        this.themeBackgroundImageHDPIURL = theme.themeBackgroundImageHDPIURL;
        this.themeBackgroundImageXHDPIURL = theme.themeBackgroundImageXHDPIURL;
        this.themeBackgroundImageXXHDPIURL = theme.themeBackgroundImageXXHDPIURL;
        this.storedThemeBackgroundImage = theme.storedThemeBackgroundImage;
        this.hintLabelColor = theme.hintLabelColor;
        this.backgroundImageDrawable = theme.backgroundImageDrawable;
        this.numberOfResourcesToDownload = theme.numberOfResourcesToDownload;
        this.featureSubscriptions = theme.featureSubscriptions;
        this.selectionPromptDetails = theme.selectionPromptDetails;
        this.impressionTrackers = theme.impressionTrackers;
        this.brandCampaignId = theme.brandCampaignId;
        this.settings = theme.settings;
        this.animationEffects = theme.animationEffects;
        this.soundEffects = theme.soundEffects;
        this.previewImage = theme.previewImage;
    }

    public ImageType getPreviewImage() {
        return previewImage;
    }

    public void setPreviewImage(ImageType previewImage) {
        this.previewImage = previewImage;
    }

    public String getBobbleBar() {
        // The fallback is returned but not stored, so the field stays null. Only null triggers it;
        // an empty string is returned as it is. getKeyPopUpPreviewBackgroundColor relies on this
        // method for its own fallback.
        if (bobbleBar == null) {
            return "#364147";
        }
        return bobbleBar;
    }

    public void setBobbleBar(String bobbleBar) {
        this.bobbleBar = bobbleBar;
    }

    public String getEmojiRowBackgroundColor() {
        // Unlike the neighboring getters, this one writes the fallback into the field. After the
        // first read the theme holds the value, so a copy made afterwards carries the string
        // instead of null.
        if (emojiRowBackgroundColor == null) {
            emojiRowBackgroundColor = "#243137";
        }
        return emojiRowBackgroundColor;
    }

    public void setEmojiRowBackgroundColor(String emojiRowBackgroundColor) {
        this.emojiRowBackgroundColor = emojiRowBackgroundColor;
    }

    public String getEnterKeyCircleBackgroundColor() {
        if (enterKeyCircleBackgroundColor == null) {
            return "#4db6ac";
        }
        return enterKeyCircleBackgroundColor;
    }

    public void setEnterKeyCircleBackgroundColor(String enterKeyCircleBackgroundColor) {
        this.enterKeyCircleBackgroundColor = enterKeyCircleBackgroundColor;
    }

    public String getFeedbackBarPopupBackgroundColor() {
        if (feedbackBarPopupBackgroundColor == null) {
            return "#DBDBDB";
        }
        return feedbackBarPopupBackgroundColor;
    }

    public void setFeedbackBarPopupBackgroundColor(String feedbackBarPopupBackgroundColor) {
        this.feedbackBarPopupBackgroundColor = feedbackBarPopupBackgroundColor;
    }

    public String getFunctionalTextColor() {
        if (functionalTextColor == null) {
            return "#FFFFFF";
        }
        return functionalTextColor;
    }

    public void setFunctionalTextColor(String functionalTextColor) {
        this.functionalTextColor = functionalTextColor;
    }

    public String getGestureFloatingPreviewColor() {
        if (gestureFloatingPreviewColor == null) {
            return "#BDBDBD";
        }
        return gestureFloatingPreviewColor;
    }

    public void setGestureFloatingPreviewColor(String gestureFloatingPreviewColor) {
        this.gestureFloatingPreviewColor = gestureFloatingPreviewColor;
    }

    public String getGestureFloatingPreviewTextColor() {
        if (gestureFloatingPreviewTextColor == null) {
            return "#FFFFFF";
        }
        return gestureFloatingPreviewTextColor;
    }

    public void setGestureFloatingPreviewTextColor(String gestureFloatingPreviewTextColor) {
        this.gestureFloatingPreviewTextColor = gestureFloatingPreviewTextColor;
    }

    public String getHintLetterColor() {
        if (hintLetterColor == null) {
            return "#FFFFFF";
        }
        return hintLetterColor;
    }

    public void setHintLetterColor(String hintLetterColor) {
        this.hintLetterColor = hintLetterColor;
    }

    public boolean isLightTheme() {
        return isLightTheme;
    }

    public void setLightTheme(boolean isLightTheme) {
        this.isLightTheme = isLightTheme;
    }

    public String getKeyBackgroundColor() {
        if (keyBackgroundColor == null) {
            return "#364147";
        }
        return keyBackgroundColor;
    }

    public void setKeyBackgroundColor(String keyBackgroundColor) {
        this.keyBackgroundColor = keyBackgroundColor;
    }

    public String getKeyPopUpPreviewBackgroundColor() {
        // isNotEmpty rejects both null and an empty string, so either case falls through to
        // getBobbleBar, which supplies its own fallback when it is unset. With both fields null
        // the result is "#364147"; with the preview field empty and the bobble bar set, the bobble
        // bar value is returned.
        if (StringUtils.isNotEmpty(keyPopUpPreviewBackgroundColor)) {
            return keyPopUpPreviewBackgroundColor;
        }
        return getBobbleBar();
    }

    public void setKeyPopUpPreviewBackgroundColor(String keyPopUpPreviewBackgroundColor) {
        this.keyPopUpPreviewBackgroundColor = keyPopUpPreviewBackgroundColor;
    }

    public String getKeyTextColor() {
        if (keyTextColor == null) {
            return "#FFFFFF";
        }
        return keyTextColor;
    }

    public void setKeyTextColor(String keyTextColor) {
        this.keyTextColor = keyTextColor;
    }

    public String getKeyboardBackgroundColor() {
        if (keyboardBackgroundColor == null) {
            return "#243137";
        }
        return keyboardBackgroundColor;
    }

    public void setKeyboardBackgroundColor(String keyboardBackgroundColor) {
        this.keyboardBackgroundColor = keyboardBackgroundColor;
    }

    public float getKeyboardBackgroundOpacity() {
        // A null field yields full opacity, 1.0. Float.parseFloat throws NumberFormatException
        // when the stored text is not a number, and nothing here catches it.
        if (this.keyboardBackgroundOpacity == null) {
            return 1.0f;
        }
        return Float.parseFloat(this.keyboardBackgroundOpacity);
    }

    public void setKeyboardBackgroundOpacity(float keyboardBackgroundOpacity) {
        // Stored as text: passing 0.5f stores "0.5", which the getter parses back to 0.5f.
        this.keyboardBackgroundOpacity = Float.toString(keyboardBackgroundOpacity);
    }

    public String getMoreSuggestionsButtonBackgroundColor() {
        if (moreSuggestionsButtonBackgroundColor == null) {
            return "#4cb6ac";
        }
        return moreSuggestionsButtonBackgroundColor;
    }

    public void setMoreSuggestionsButtonBackgroundColor(String moreSuggestionsButtonBackgroundColor) {
        this.moreSuggestionsButtonBackgroundColor = moreSuggestionsButtonBackgroundColor;
    }

    public String getMoreSuggestionsPanelBackgroundColor() {
        if (moreSuggestionsPanelBackgroundColor == null) {
            return "#8b8a8a";
        }
        return moreSuggestionsPanelBackgroundColor;
    }

    public void setMoreSuggestionsPanelBackgroundColor(String moreSuggestionsPanelBackgroundColor) {
        this.moreSuggestionsPanelBackgroundColor = moreSuggestionsPanelBackgroundColor;
    }

    public String getSuggestionsBarBackgroundColor() {
        if (suggestionsBarBackgroundColor == null) {
            return "#20282b";
        }
        return suggestionsBarBackgroundColor;
    }

    public void setSuggestionsBarBackgroundColor(String suggestionsBarBackgroundColor) {
        this.suggestionsBarBackgroundColor = suggestionsBarBackgroundColor;
    }

    public String getSuggestionsBarIconSelectedColor() {
        if (suggestionsBarIconSelectedColor == null) {
            return "#FFFFFF";
        }
        return suggestionsBarIconSelectedColor;
    }

    public void setSuggestionsBarIconSelectedColor(String suggestionsBarIconSelectedColor) {
        this.suggestionsBarIconSelectedColor = suggestionsBarIconSelectedColor;
    }

    public String getSuggestionsBarPageIndicatorColor() {
        if (suggestionsBarPageIndicatorColor == null) {
            return "#000000";
        }
        return suggestionsBarPageIndicatorColor;
    }

    public void setSuggestionsBarPageIndicatorColor(String suggestionsBarPageIndicatorColor) {
        this.suggestionsBarPageIndicatorColor = suggestionsBarPageIndicatorColor;
    }

    public String getSuggestionsColorAutoCorrect() {
        if (suggestionsColorAutoCorrect == null) {
            return "#4db6ac";
        }
        return suggestionsColorAutoCorrect;
    }

    public void setSuggestionsColorAutoCorrect(String suggestionsColorAutoCorrect) {
        this.suggestionsColorAutoCorrect = suggestionsColorAutoCorrect;
    }

    public String getSuggestionsColorSuggested() {
        if (suggestionsColorSuggested == null) {
            return "#B3FFFFFF";
        }
        return suggestionsColorSuggested;
    }

    public void setSuggestionsColorSuggested(String suggestionsColorSuggested) {
        this.suggestionsColorSuggested = suggestionsColorSuggested;
    }

    public String getSuggestionsColorTypedWord() {
        if (suggestionsColorTypedWord == null) {
            return "#FFFFFF";
        }
        return suggestionsColorTypedWord;
    }

    public void setSuggestionsColorTypedWord(String suggestionsColorTypedWord) {
        this.suggestionsColorTypedWord = suggestionsColorTypedWord;
    }

    public String getSuggestionsColorValidTypedWord() {
        if (suggestionsColorValidTypedWord == null) {
            return "#FFFFFF";
        }
        return suggestionsColorValidTypedWord;
    }

    public void setSuggestionsColorValidTypedWord(String suggestionsColorValidTypedWord) {
        this.suggestionsColorValidTypedWord = suggestionsColorValidTypedWord;
    }

    public String getSwipeGestureTrailColor() {
        if (swipeGestureTrailColor == null) {
            return "#4db6ac";
        }
        return swipeGestureTrailColor;
    }

    public void setSwipeGestureTrailColor(String swipeGestureTrailColor) {
        this.swipeGestureTrailColor = swipeGestureTrailColor;
    }

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public String getThemeType() {
        return themeType;
    }

    public void setThemeType(String themeType) {
        this.themeType = themeType;
    }

    public String getThemePreviewImageHDPIURL() {
        return themePreviewImageHDPIURL;
    }

    public void setThemePreviewImageHDPIURL(String themePreviewImage) {
        this.themePreviewImageHDPIURL = themePreviewImage;
    }

    /**
     * Private, so code outside the class reaches this field only through getThemePreviewImage on a
     * device whose density is not exactly high.
     */
    private String getThemePreviewImageXHDPIURL() {
        return themePreviewImageXHDPIURL;
    }

    public void setThemePreviewImageXHDPIURL(String themePreviewImage) {
        this.themePreviewImageXHDPIURL = themePreviewImage;
    }

    private String getThemePreviewImageXXHDPIURL() {
        return themePreviewImageXXHDPIURL;
    }

    public void setThemePreviewImageXXHDPIURL(String themePreviewImageXXHDPIURL) {
        this.themePreviewImageXXHDPIURL = themePreviewImageXXHDPIURL;
    }

    /**
     * Private; outside code reaches the HDPI background URL only through getThemeBackgroundImage
     * on a high-density device.
     */
    private String getThemeBackgroundImageHDPIURL() {
        return themeBackgroundImageHDPIURL;
    }

    private void setThemeBackgroundImageHDPIURL(String themeBackgroundImageHDPI) {
        this.themeBackgroundImageHDPIURL = themeBackgroundImageHDPI;
    }

    public String getThemeBackgroundImageXHDPIURL() {
        return themeBackgroundImageXHDPIURL;
    }

    private void setThemeBackgroundImageXHDPIURL(String themeBackgroundImageXHDPIURL) {
        this.themeBackgroundImageXHDPIURL = themeBackgroundImageXHDPIURL;
    }

    private String getThemeBackgroundImageXXHDPIURL() {
        return themeBackgroundImageXXHDPIURL;
    }

    private void setThemeBackgroundImageXXHDPIURL(String themeBackgroundImageXXHDPIURL) {
        this.themeBackgroundImageXXHDPIURL = themeBackgroundImageXXHDPIURL;
    }

    public String getStoredThemeBackgroundImage() {
        // Returns an empty string instead of null, so callers can call String methods on the
        // result without a null check.
        if (storedThemeBackgroundImage != null) return storedThemeBackgroundImage;
        return "";
    }

    public void setStoredThemeBackgroundImage(String storedThemeBackgroundImage) {
        this.storedThemeBackgroundImage = storedThemeBackgroundImage;
    }

    public String getHintLabelColor() {
        if (hintLabelColor == null) {
            return "#FFFFFF";
        }
        return hintLabelColor;
    }

    public void setHintLabelColor(String hintLabelColor) {
        this.hintLabelColor = hintLabelColor;
    }

    public String getThemePreviewImage() {
        // Re-reads the density from DeviceInfo on each call. Only an exact match with DENSITY_HIGH
        // selects the HDPI URL. Every other density, lower or higher, reads the XHDPI field, so an
        // extra-extra-high device also gets the XHDPI URL.
        if (DeviceInfo.getInstance().getDensityDpi() == DisplayMetrics.DENSITY_HIGH) {
            return getThemePreviewImageHDPIURL();
        } else {
            return getThemePreviewImageXHDPIURL();
        }
    }

    public void setThemePreviewImage(String themePreviewImage) {
        // Uses the same density test as getThemePreviewImage, so a set followed by a get returns
        // the same URL as long as the device density has not changed in between.
        if (DeviceInfo.getInstance().getDensityDpi() == DisplayMetrics.DENSITY_HIGH) {
            setThemePreviewImageHDPIURL(themePreviewImage);
        } else {
            setThemePreviewImageXHDPIURL(themePreviewImage);
        }
    }

    /**
     * Same branch as the preview getter: only DENSITY_HIGH reads the HDPI background; all other
     * densities read the XHDPI one, which also has a public getter of its own.
     */
    public String getThemeBackgroundImage() {
        if (DeviceInfo.getInstance().getDensityDpi() == DisplayMetrics.DENSITY_HIGH) {
            return getThemeBackgroundImageHDPIURL();
        } else {
            return getThemeBackgroundImageXHDPIURL();
        }
    }

    public void setThemeBackgroundImage(String themeBackgroundImage) {
        // Apart from the copy constructor, this is the only path in the class that writes the
        // background URL fields, and it writes only the HDPI or the XHDPI slot.
        if (DeviceInfo.getInstance().getDensityDpi() == DisplayMetrics.DENSITY_HIGH) {
            setThemeBackgroundImageHDPIURL(themeBackgroundImage);
        } else {
            setThemeBackgroundImageXHDPIURL(themeBackgroundImage);
        }
    }

    public int getEnterKeyBorderRadius() {
        return enterKeyBorderRadius;
    }

    public void setEnterKeyBorderRadius(int enterKeyBorderRadius) {
        this.enterKeyBorderRadius = enterKeyBorderRadius;
    }

    public int getKeyBorderRadius() {
        return keyBorderRadius;
    }

    public void setKeyBorderRadius(int keyBorderRadius) {
        this.keyBorderRadius = keyBorderRadius;
    }

    public double getKeyVerticalGap() {
        return keyVerticalGap;
    }

    public void setKeyVerticalGap(double keyVerticalGap) {
        this.keyVerticalGap = keyVerticalGap;
    }

    public boolean getShowNonAlphaKeyBorder() {
        return showNonAlphaKeyBorder;
    }

    public void setShowNonAlphaKeyBorder(boolean showNonAlphaKeyBorder) {
        this.showNonAlphaKeyBorder = showNonAlphaKeyBorder;
    }

    public int getBackgroundImageDrawable() {
        return backgroundImageDrawable;
    }

    public void setBackgroundImageDrawable(int backgroundImageDrawable) {
        this.backgroundImageDrawable = backgroundImageDrawable;
    }

    public Settings getSettings() {
        return settings;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    /**
     * Returns the stored array itself, not a copy, so editing its elements changes this theme and
     * any copy that shares the array.
     */
    public AnimationEffects[] getAnimationEffects() {
        return animationEffects;
    }

    public void setAnimationEffects(AnimationEffects[] animationEffects) {
        this.animationEffects = animationEffects;
    }

    public SoundEffects[] getSoundEffects() {
        return soundEffects;
    }

    public void setSoundEffects(SoundEffects[] soundEffects) {
        this.soundEffects = soundEffects;
    }

    public int getNumberOfResourcesToDownload() {
        return numberOfResourcesToDownload;
    }

    public void setNumberOfResourcesToDownload(int numberOfResourcesToDownload) {
        this.numberOfResourcesToDownload = numberOfResourcesToDownload;
    }

    public boolean isNativeAd() {
        return isNativeAd;
    }

    public void setNativeAd(boolean nativeAd) {
        isNativeAd = nativeAd;
    }

    public boolean isBannerAd() {
        return isBannerAd;
    }

    public void setBannerAd(boolean bannerAd) {
        isBannerAd = bannerAd;
    }

    /**
     * @return - the enter key circle color, or a default icon color when it is not set
     */
    public String getSelectedIconColor() {
        String selectedColor;
        // An enter key circle color wins whenever it is set, even if it is empty. When it is null,
        // theme id 68 gets one fallback and every other id another; for example, id 12 with no
        // circle color yields "#0099ff". This null fallback differs from the one
        // getEnterKeyCircleBackgroundColor returns.
        if (enterKeyCircleBackgroundColor == null) {
            if (getThemeId() == 68) {
                selectedColor = "#ff682e";
            } else {
                selectedColor = "#0099ff";
            }
        } else {
            selectedColor = enterKeyCircleBackgroundColor;
        }
        return selectedColor;
    }

    public void subscribeToAllFeatureSubscriptions() {

        // Returns early on a null or empty list. Nothing records whether the subscriptions are
        // already active, so two calls invoke subscribe twice on every entry; callers that need
        // balanced calls must track that themselves.
        if (this.featureSubscriptions == null || this.featureSubscriptions.size() == 0) {
            return;
        }

        for (FeatureSubscription subscription : this.featureSubscriptions) {
            // A null entry is skipped, so the remaining subscriptions are still started.
            if (subscription != null) {
                subscription.subscribe();
            }
        }
    }

    public void unsubscribeToAllFeatureSubscriptions() {

        // Mirrors subscribeToAllFeatureSubscriptions: null or empty lists return at once, and null
        // entries are skipped without stopping the loop.
        if (this.featureSubscriptions == null || this.featureSubscriptions.size() == 0) {
            return;
        }

        for (FeatureSubscription subscription : this.featureSubscriptions) {
            if (subscription != null) {
                subscription.unsubscribe();
            }
        }
    }

    public boolean hasSubscription(String id) {

        // Returns false for a null list. The loop stops at the first match; an empty list or no
        // match also yields false. equals is called on each entry's identifier, so each non-null
        // entry needs a non-null identifier, while a null id argument simply matches nothing.
        if (this.featureSubscriptions == null) {
            return false;
        }

        for (FeatureSubscription subscription : this.featureSubscriptions) {
            if (subscription != null && subscription.identifier.equals(id)) {
                return true;
            }
        }

        return false;
    }

    public String getTopSeparatorColor() {
        // Depends only on isLightTheme and picks one of two fixed strings; no field can override
        // this color.
        return (isLightTheme) ? "#40000000" : "#40FFFFFF";
    }

    public SelectionPromptDetails getSelectionPromptDetails() {
        return selectionPromptDetails;
    }

    @Override
    public boolean equals(Object o) {
        // The identity check answers quickly for the same object. The getClass comparison means a
        // subclass instance never equals a plain Theme, even with the same ids. Only themeId and
        // categoryId count, so themes that differ in every color are still equal: ids 3 and 1
        // against 3 and 1 match, while 3 and 1 against 3 and 2 do not.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Theme theme = (Theme) o;
        return themeId == theme.themeId &&
                categoryId == theme.categoryId;
    }

    @Override
    public int hashCode() {
        // Hashes the same two ints that equals compares, so equal themes always share a hash. For
        // themeId 3 and categoryId 1, Arrays.hashCode computes 31*1+3 = 34, then 31*34+1 = 1055.
        return Arrays.hashCode(new int[]{themeId, categoryId});
    }

    /**
     * Groups a jpg and a gif variant of a preview image, each a Type holding one URL. Either
     * variant is null until set, while a Type's url starts as an empty string rather than null.
     */
    public static class ImageType {

        Type jpg, gif;

        public Type getJpg() {
            return jpg;
        }

        public void setJpg(Type jpg) {
            this.jpg = jpg;
        }

        public Type getGif() {
            return gif;
        }

        public void setGif(Type gif) {
            this.gif = gif;
        }

        public static class Type {

            String url = "";

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
