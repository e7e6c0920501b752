/*
 * Holds everything a keyboard theme needs: colours, key background images, key shape values, ad
 * flags, prompts, effects and feature subscriptions. Most colour getters return a fixed hex
 * default when the stored field is null, so callers get a usable colour string even from a partly
 * filled theme. A few getters derive their value only from isLightTheme rather than from a stored
 * colour. The background and preview image accessors read the device density from DeviceInfoPrefs
 * on every call to choose between the HDPI and XHDPI fields. Equality and hashing look only at
 * themeId and categoryId.
 */
package com.quadarix.bobbleapp.model;

import android.util.DisplayMetrics;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.model.themeFeatureSubscriptions.FeatureSubscription;

import java.util.Arrays;
import java.util.List;

import app.content.ScopedStorageMigration;

import app.util.ViewUtils;
import app.util.ConditionUtils;

import app.prefs.DeviceInfoPrefs;

public class Theme
{

    /**
     * Colour used for the bar area; getKeyPopUpPreviewBackgroundColor also falls back to it when
     * no pop-up preview colour is set.
     */
    private String bobbleBar;
    private String emojiRowBackgroundColor;
    private String enterKeyCircleBackgroundColor;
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
    /**
     * Kept as text and parsed on each read by getKeyboardBackgroundOpacity;
     * setKeyboardBackgroundOpacity(0.5f) stores "0.5", which reads back as 0.5f.
     */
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

    /**
     * Each URL field in this block has a URI counterpart in the next block for the same key; both
     * halves are public and are also reachable through getters.
     */
    public String backspaceKeyBackgroundImageURL;
    public String functionalKeyBackgroundImageURL;
    public String enterKeyBackgroundImageURL;
    public String shiftKeyBackgroundImageURL;
    public String spaceKeyBackgroundImageURL;
    public String keyBackgroundImageURL;
    public String functionalLanguageSwitcherKeyBackgroundImageURL;
    public String functionalEmojiPanelKeyBackgroundImageURL;

    public String backspaceKeyBackgroundImageURI;
    public String functionalKeyBackgroundImageURI;
    public String enterKeyBackgroundImageURI;
    public String shiftKeyBackgroundImageURI;
    public String spaceKeyBackgroundImageURI;
    public String spaceKeyLogoImageURL;
    public String spaceKeyLogoImageURI;
    public String keyBackgroundImageURI;
    public String functionalLanguageSwitcherKeyBackgroundImageURI;
    public String functionalEmojiPanelKeyBackgroundImageURI;

    private int themeId;
    private String themeName;
    private String themeType;
    /**
     * Public, and together with themeId decides equals and hashCode, so changing it on a theme
     * already placed in a hash-based collection leaves that entry unreachable.
     */
    public int categoryId;

    private boolean isLightTheme;

    private String themePreviewImageHDPIURL;
    private String themePreviewImageXHDPIURL;
    private String themePreviewImageXXHDPIURL;

    private int enterKeyBorderRadius;
    /**
     * Declared defaults for the key shape values; they stay in force whenever the theme is built
     * without setting them.
     */
    private int keyBorderRadius = 5;
    private double keyVerticalGap = 4.184;
    private boolean showNonAlphaKeyBorder = true;
    private double keyBorderStrokeWidth = 0.0;
    private String keyBorderStrokeColor;


    private boolean isNativeAd = false;

    private boolean isBannerAd = false;

    private String themeBackgroundImageHDPIURL;
    private String themeBackgroundImageXHDPIURL;
    private String themeBackgroundImageXXHDPIURL;
    private String storedThemeBackgroundImage;

    private String hintLabelColor;

    /**
     * Stays -1 until setBackgroundImageDrawable is called.
     */
    private int backgroundImageDrawable = -1;

    /**
     * Starts at 0 and changes only through its setter.
     */
    private int numberOfResourcesToDownload = 0;

    /**
     * May be null; hasSubscription and both subscription loops check the list for null and skip
     * null elements.
     */
    private List<FeatureSubscription> featureSubscriptions;

    private SelectionPromptDetails selectionPromptDetails;
    private UsagePromptDetails usagePromptDetails;

    public List<ImpressionTracker> impressionTrackers;
    /**
     * Boxed Integer, so it can be null when no campaign is set.
     */
    public Integer brandCampaignId;
    private Settings settings;

    /**
     * These arrays are handed out and stored by reference in the getters, setters and copy
     * constructor.
     */
    private AnimationEffects[] animationEffects;
    private SoundEffects[] soundEffects;
    private ImageType previewImage;

    /**
     * Leaves every field at its declared default, so the colour getters supply their fallbacks
     * until setters fill the theme in.
     */
    public Theme()
    {
    }

    /**
     * Copies raw fields rather than calling the defaulting getters, so a null colour stays null in
     * the copy and still resolves to its default on read. Lists, arrays and nested objects are
     * assigned by reference, so the copy and the source share the same featureSubscriptions,
     * impressionTrackers, effect arrays, settings and preview image. Fields not assigned here,
     * such as isNativeAd, isBannerAd, functionalKeyBackgroundColor and the key border stroke
     * values, take their declared defaults in the copy; a new field has to be added here to be
     * carried over.
     */
    public Theme( Theme theme )
    {
        this.bobbleBar = theme.bobbleBar;
        this.emojiRowBackgroundColor = theme.emojiRowBackgroundColor;
        this.enterKeyCircleBackgroundColor = theme.enterKeyCircleBackgroundColor;
        this.feedbackBarPopupBackgroundColor = theme.feedbackBarPopupBackgroundColor;
        this.functionalIconColor = theme.functionalIconColor;
        this.functionalTextColor = theme.functionalTextColor;
        this.gestureFloatingPreviewColor = theme.gestureFloatingPreviewColor;
        this.gestureFloatingPreviewTextColor = theme.gestureFloatingPreviewTextColor;
        this.hintLetterColor = theme.hintLetterColor;
        // Read through the getter, which returns the field unchanged.
        this.isLightTheme = theme.isLightTheme();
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

        this.backspaceKeyBackgroundImageURL = theme.getBackspaceKeyBackgroundImageURL();
        this.functionalKeyBackgroundImageURL = theme.getFunctionalKeyBackgroundImageURL();
        this.enterKeyBackgroundImageURL = theme.getEnterKeyBackgroundImageURL();
        this.shiftKeyBackgroundImageURL = theme.getShiftKeyBackgroundImageURL();
        this.spaceKeyBackgroundImageURL = theme.getSpaceKeyBackgroundImageURL();
        this.keyBackgroundImageURL = theme.getKeyBackgroundImageURL();
        this.functionalLanguageSwitcherKeyBackgroundImageURL = theme.functionalLanguageSwitcherKeyBackgroundImageURL;
        this.functionalEmojiPanelKeyBackgroundImageURL = theme.functionalEmojiPanelKeyBackgroundImageURL;

        this.backspaceKeyBackgroundImageURI = theme.getBackspaceKeyBackgroundImageURI();
        this.functionalKeyBackgroundImageURI = theme.getFunctionalKeyBackgroundImageURI();
        this.enterKeyBackgroundImageURI = theme.getEnterKeyBackgroundImageURI();
        this.shiftKeyBackgroundImageURI = theme.getShiftKeyBackgroundImageURI();
        this.spaceKeyBackgroundImageURI = theme.getSpaceKeyBackgroundImageURI();
        this.spaceKeyLogoImageURL = theme.getSpaceKeyLogoImageURL();
        this.spaceKeyLogoImageURI = theme.getSpaceKeyLogoImageURI();
        this.keyBackgroundImageURI = theme.getKeyBackgroundImageURI();
        this.functionalLanguageSwitcherKeyBackgroundImageURI = theme.functionalLanguageSwitcherKeyBackgroundImageURI;
        this.functionalEmojiPanelKeyBackgroundImageURI = theme.functionalEmojiPanelKeyBackgroundImageURI;

        this.themeId = theme.getThemeId();
        this.categoryId = theme.categoryId;
        this.themeName = theme.getThemeName();
        this.themeType = theme.getThemeType();
        this.themePreviewImageHDPIURL = theme.getThemePreviewImageHDPIURL();
        this.themePreviewImageXHDPIURL = theme.getThemePreviewImageXHDPIURL();
        this.themePreviewImageXXHDPIURL = theme.getThemePreviewImageXXHDPIURL();
        this.enterKeyBorderRadius = theme.getEnterKeyBorderRadius();
        this.keyBorderRadius = theme.getKeyBorderRadius();
        this.keyVerticalGap = theme.getKeyVerticalGap();
        this.showNonAlphaKeyBorder = theme.getShowNonAlphaKeyBorder();
        this.themeBackgroundImageHDPIURL = theme.getThemeBackgroundImageHDPIURL();
        this.themeBackgroundImageXHDPIURL = theme.getThemeBackgroundImageXHDPIURL();
        this.themeBackgroundImageXXHDPIURL = theme.getThemeBackgroundImageXXHDPIURL();
        this.storedThemeBackgroundImage = theme.storedThemeBackgroundImage;
        this.hintLabelColor = theme.hintLabelColor;
        this.backgroundImageDrawable = theme.getBackgroundImageDrawable();
        this.numberOfResourcesToDownload = theme.getNumberOfResourcesToDownload();
        // Shared list, so subscribing or unsubscribing through either theme affects the same
        // FeatureSubscription objects.
        this.featureSubscriptions = theme.featureSubscriptions;
        this.selectionPromptDetails = theme.selectionPromptDetails;
        this.usagePromptDetails = theme.usagePromptDetails;
        this.impressionTrackers = theme.impressionTrackers;
        this.brandCampaignId = theme.brandCampaignId;
        this.settings = theme.settings;
        this.animationEffects = theme.animationEffects;
        this.soundEffects = theme.soundEffects;
        this.previewImage = theme.previewImage;
    }

    /**
     * Unlike the other colour getters, this one writes its default back into the field on the
     * first read, so after one call the theme holds "#243137" and a later copy carries that value
     * instead of null.
     */
    public String getEmojiRowBackgroundColor()
    {
        if ( emojiRowBackgroundColor == null )
            emojiRowBackgroundColor = "#243137";
        return emojiRowBackgroundColor;
    }

    /**
     * Resolves the enter key circle colour in two steps. A stored value equal to either of the two
     * listed colours, compared case-insensitively, is swapped for "#ff8e0a". Otherwise a stored
     * value is returned as is, and null gives the default. The check runs on the stored field, not
     * on the result, so a null field returns "#009997" unchanged: null fails both equalsIgnoreCase
     * tests and falls through to colorDefault, while a stored "#00b9b7" returns "#ff8e0a".
     */
    public String getEnterKeyCircleBackgroundColor()
    {
        /*
        shades of the default value are replaced with a brighter colour
         */
        String colorDefault = "#009997";

        if ( "#009997".equalsIgnoreCase( enterKeyCircleBackgroundColor ) || "#00B9B7".equalsIgnoreCase( enterKeyCircleBackgroundColor ) )
            return "#ff8e0a";

        return enterKeyCircleBackgroundColor != null ? enterKeyCircleBackgroundColor : colorDefault;
    }

    public String getFeedbackBarPopupBackgroundColor()
    {
        return feedbackBarPopupBackgroundColor == null ? "#DBDBDB" : feedbackBarPopupBackgroundColor;
    }

    public String getKeyBackgroundColor()
    {
        return keyBackgroundColor == null ? "#364147" : keyBackgroundColor;
    }

    /**
     * When ConditionUtils.isNotBlank rejects the stored value, the result comes from
     * getBobbleBar(), which itself falls back to "#364147" when bobbleBar is null.
     */
    public String getKeyPopUpPreviewBackgroundColor()
    {
        return ConditionUtils.isNotBlank( keyPopUpPreviewBackgroundColor ) ? keyPopUpPreviewBackgroundColor : getBobbleBar();
    }

    /**
     * Light themes get a 0.5 dp stroke converted to pixels with the application context from
     * BobbleApp.getInstance(), so the app instance must exist before this is called; dark themes
     * always get 0. The result depends only on isLightTheme.
     */
    public int getKeyBorderStrokeWidth()
    {
        if( isLightTheme() )
            return ViewUtils.dpToPx( 0.5f, BobbleApp.getInstance().getApplicationContext() );
        else
            return  0;
    }

    /**
     * Null means fully opaque (1.0f). Any other value goes through Float.parseFloat, which throws
     * NumberFormatException for text that is not a number.
     */
    public float getKeyboardBackgroundOpacity()
    {
        return keyboardBackgroundOpacity == null ? 1.0f : Float.parseFloat(keyboardBackgroundOpacity);
    }

    public String getMoreSuggestionsButtonBackgroundColor()
    {
        return moreSuggestionsButtonBackgroundColor == null ? "#4cb6ac" : moreSuggestionsButtonBackgroundColor;
    }

    public String getMoreSuggestionsPanelBackgroundColor()
    {
        return moreSuggestionsPanelBackgroundColor == null ? "#364147" : moreSuggestionsPanelBackgroundColor;
    }

    /**
     * With no stored enter circle colour, theme 68 gets "#ff682e" and every other theme gets
     * "#0099ff". With a stored colour, the result goes through getEnterKeyCircleBackgroundColor,
     * so the swap of the two listed colours still applies; a stored "#009997" yields "#ff8e0a".
     */
    public String getSelectedIconColor(){

        if ( enterKeyCircleBackgroundColor  == null )
        {
           if( getThemeId() == 68 )
               return "#ff682e";
               else return "#0099ff";
        }
        else
         return getEnterKeyCircleBackgroundColor();
    }

    public String getHintLabelColor()
    {
        return hintLabelColor == null ? "#FFFFFF" : hintLabelColor;
    }

    public String getHintLetterColor()
    {
        return hintLetterColor == null ? "#FFFFFF" : hintLetterColor;
    }

    public String getSuggestionsBarBackgroundColor()
    {
        return suggestionsBarBackgroundColor == null ? "#20282b" : suggestionsBarBackgroundColor;
    }

    public String getSuggestionsBarIconSelectedColor()
    {
        return suggestionsBarIconSelectedColor == null ? "#FFFFFF" : suggestionsBarIconSelectedColor;
    }

    public String getSuggestionsBarPageIndicatorColor()
    {
        return suggestionsBarPageIndicatorColor == null ? "#000000" : suggestionsBarPageIndicatorColor;
    }

    public String getSuggestionsColorAutoCorrect()
    {
        return suggestionsColorAutoCorrect == null ? "#4db6ac" : suggestionsColorAutoCorrect;
    }

    public String getSuggestionsColorSuggested()
    {
        // Eight-digit values follow Android's #AARRGGBB form, so this default is white with
        // partial alpha.
        return suggestionsColorSuggested == null ? "#B3FFFFFF" : suggestionsColorSuggested;
    }

    public String getSuggestionsColorTypedWord()
    {
        return suggestionsColorTypedWord == null ? "#FFFFFF" : suggestionsColorTypedWord;
    }

    public String getSuggestionsColorValidTypedWord()
    {
        return suggestionsColorValidTypedWord == null ? "#FFFFFF" : suggestionsColorValidTypedWord;
    }

    public String getSwipeGestureTrailColor()
    {
        return swipeGestureTrailColor == null ? "#4db6ac" : swipeGestureTrailColor;
    }

    /**
     * Fixed colour for every theme; no field backs it.
     */
    public String getBackspaceKeyBackgroundColor()
    {
        return "#e0e0e0";
    }

    /**
     * Unlike the neighbouring colour getters, this returns null when no colour was set, so callers
     * must handle null themselves.
     */
    public String getFunctionalIconColor()
    {
        return functionalIconColor;
    }

    /**
     * Chosen only by isLightTheme: a faint black tint on light themes and a faint white tint on
     * dark ones, both in #AARRGGBB form.
     */
    public String getFunctionalKeyBackgroundColor() {
        if (this.isLightTheme()) {
            return "#0D000000";
        } else {
            return "#08FFFFFF";
        }
    }

    public String getFunctionalTextColor()
    {
        return functionalTextColor == null ? "#FFFFFF" : functionalTextColor;
    }

    /**
     * Fixed colour for every theme; no field backs it.
     */
    public String getEnterKeyBackgroundColor()
    {
        return "#e0e0e0";
    }

    public String getGestureFloatingPreviewColor()
    {
        return gestureFloatingPreviewColor == null ? "#BDBDBD" : gestureFloatingPreviewColor;
    }

    public String getGestureFloatingPreviewTextColor()
    {
        return gestureFloatingPreviewTextColor == null ? "#FFFFFF" : gestureFloatingPreviewTextColor;
    }

    public String getKeyBackgroundImageURL()
    {
        return keyBackgroundImageURL;
    }

    public String getKeyTextColor()
    {
        return keyTextColor == null ? "#FFFFFF" : keyTextColor;
    }

    /**
     * Shift and space share the same fixed colour as enter and backspace.
     */
    public String getShiftKeyBackgroundColor()
    {
        return "#e0e0e0";
    }

    public String getSpaceKeyBackgroundColor()
    {
        return "#e0e0e0";
    }

    public String getKeyboardBackgroundColor()
    {
        return keyboardBackgroundColor == null ? "#243137" : keyboardBackgroundColor;
    }

    public String getBobbleBar()
    {
        return bobbleBar == null ? "#364147" : bobbleBar;
    }

    /**
     * Chosen only by isLightTheme: a translucent white line on dark themes and a translucent black
     * line on light themes.
     */
    public String getTopSeparatorColor()
    {
        if ( !isLightTheme )
            return "#40FFFFFF";
        else
            return "#40000000";
    }

    /**
     * Private; read by the copy constructor and by getThemeBackgroundImage on high-density
     * devices.
     */
    private String getThemeBackgroundImageHDPIURL()
    {
        return this.themeBackgroundImageHDPIURL;
    }

    public String getThemeBackgroundImageXHDPIURL()
    {
        return this.themeBackgroundImageXHDPIURL;
    }

    /**
     * Private and read only by the copy constructor; the density-based getter never returns this
     * value.
     */
    private String getThemeBackgroundImageXXHDPIURL()
    {
        return this.themeBackgroundImageXXHDPIURL;
    }

    /**
     * A stored path is passed through ScopedStorageMigration.INSTANCE.replaceOldPath before being
     * returned; when none is stored the result is an empty string rather than null, so callers
     * test for emptiness.
     */
    public String getStoredThemeBackgroundImage()
    {
        if ( storedThemeBackgroundImage != null )
            return ScopedStorageMigration.INSTANCE.replaceOldPath( storedThemeBackgroundImage );
        else
            return "";
    }

    /**
     * Devices reported as DENSITY_HIGH get the HDPI URL. Every other density, lower or higher,
     * gets the XHDPI URL, so an XXHDPI device also reads the XHDPI field. Either field may be null
     * when it was never set.
     */
    public String getThemeBackgroundImage()
    {
        if ( DeviceInfoPrefs.getInstance().getMobileDpiCategory() == DisplayMetrics.DENSITY_HIGH )
        {
            return getThemeBackgroundImageHDPIURL();
        }
        else
        {
            return getThemeBackgroundImageXHDPIURL();
        }
    }

    public int getThemeId()
    {
        return themeId;
    }

    public String getThemeName()
    {
        return themeName;
    }

    public String getThemePreviewImageHDPIURL()
    {
        return themePreviewImageHDPIURL;
    }

    /**
     * Private; read by the copy constructor and by getThemePreviewImage on devices not reported as
     * DENSITY_HIGH.
     */
    private String getThemePreviewImageXHDPIURL()
    {
        return themePreviewImageXHDPIURL;
    }

    private String getThemePreviewImageXXHDPIURL()
    {
        return themePreviewImageXXHDPIURL;
    }

    /**
     * Same density rule as getThemeBackgroundImage: DENSITY_HIGH reads the HDPI URL, every other
     * density reads the XHDPI URL.
     */
    public String getThemePreviewImage()
    {
        if ( DeviceInfoPrefs.getInstance().getMobileDpiCategory() == DisplayMetrics.DENSITY_HIGH )
        {
            return getThemePreviewImageHDPIURL();
        }
        else
        {
            return getThemePreviewImageXHDPIURL();
        }
    }

    public String getThemeType()
    {
        return themeType;
    }

    public int getEnterKeyBorderRadius()
    {
        return this.enterKeyBorderRadius;
    }

    public int getKeyBorderRadius()
    {
        return this.keyBorderRadius;
    }

    public double getKeyVerticalGap()
    {
        return this.keyVerticalGap;
    }

    /**
     * Chosen only by isLightTheme: light grey on light themes, and on dark themes a value whose
     * alpha byte is 00, which draws nothing.
     */
    public String getKeyBorderStrokeColor()
    {
        if( isLightTheme() )
            return "#CDCDCD";
        else
            return "#00FFFFFF";
    }

    public boolean getShowNonAlphaKeyBorder()
    {
        return this.showNonAlphaKeyBorder;
    }

    public boolean isNativeAd()
    {
        return this.isNativeAd;
    }

    public boolean isBannerAd()
    {
        return this.isBannerAd;
    }

    public int getBackgroundImageDrawable()
    {
        return backgroundImageDrawable;
    }

    public int getNumberOfResourcesToDownload()
    {
        return numberOfResourcesToDownload;
    }

    public SelectionPromptDetails getSelectionPromptDetails()
    {
        return selectionPromptDetails;
    }

    public UsagePromptDetails getUsagePromptDetails()
    {
        return usagePromptDetails;
    }

    public Settings getSettings()
    {
        return settings;
    }

    public AnimationEffects[] getAnimationEffects()
    {
        return animationEffects;
    }

    public SoundEffects[] getSoundEffects()
    {
        return soundEffects;
    }

    public ImageType getPreviewImage()
    {
        return previewImage;
    }

    /**
     * Returns true if the theme contains the feature subscription identified by the given identifier false
     * otherwise
     */
    public boolean hasSubscription( String identifier )
    {
        if ( featureSubscriptions == null )
        {
            return false;
        }

        for ( FeatureSubscription featureSubscription : featureSubscriptions )
        {
            if ( featureSubscription != null )
            {
                if ( featureSubscription.identifier.equals( identifier ) )
                {
                    return true;
                }
            }
        }

        return false;
    }

    private void setThemeBackgroundImageHDPIURL( String themeBackgroundImageHDPIURL )
    {
        this.themeBackgroundImageHDPIURL = themeBackgroundImageHDPIURL;
    }

    private void setThemeBackgroundImageXHDPIURL( String themeBackgroundImageXHDPIURL )
    {
        this.themeBackgroundImageXHDPIURL = themeBackgroundImageXHDPIURL;
    }

    private void setThemeBackgroundImageXXHDPIURL( String themeBackgroundImageXXHDPIURL )
    {
        this.themeBackgroundImageXXHDPIURL = themeBackgroundImageXXHDPIURL;
    }

    public void setStoredThemeBackgroundImage( String storedThemeBackgroundImage )
    {
        this.storedThemeBackgroundImage = storedThemeBackgroundImage;
    }

    /**
     * Writes into the same density slot the getter reads, HDPI for DENSITY_HIGH and XHDPI
     * otherwise. A later getThemeBackgroundImage returns this value only if the density reported
     * by DeviceInfoPrefs has not changed in between.
     */
    public void setThemeBackgroundImage( String themeBackgroundImage )
    {
        if ( DeviceInfoPrefs.getInstance().getMobileDpiCategory() == DisplayMetrics.DENSITY_HIGH )
        {
            setThemeBackgroundImageHDPIURL( themeBackgroundImage );
        }
        else
        {
            setThemeBackgroundImageXHDPIURL( themeBackgroundImage );
        }
    }

    public void setThemeId( int themeId )
    {
        this.themeId = themeId;
    }

    public void setThemeName( String themeName )
    {
        this.themeName = themeName;
    }

    public void setThemePreviewImageHDPIURL( String themePreviewImageHDPIURL )
    {
        this.themePreviewImageHDPIURL = themePreviewImageHDPIURL;
    }

    public void setThemePreviewImageXHDPIURL( String themePreviewImageXHDPIURL )
    {
        this.themePreviewImageXHDPIURL = themePreviewImageXHDPIURL;
    }

    public void setThemePreviewImageXXHDPIURL( String themePreviewImageXXHDPIURL )
    {
        this.themePreviewImageXXHDPIURL = themePreviewImageXXHDPIURL;
    }

    /**
     * Mirrors getThemePreviewImage: the value lands in the HDPI or XHDPI field depending on the
     * density reported at the moment of the call.
     */
    public void setThemePreviewImage( String themePreviewImage )
    {
        if ( DeviceInfoPrefs.getInstance().getMobileDpiCategory() == DisplayMetrics.DENSITY_HIGH )
        {
            setThemePreviewImageHDPIURL( themePreviewImage );
        }
        else
        {
            setThemePreviewImageXHDPIURL( themePreviewImage );
        }
    }

    public void setThemeType( String themeType )
    {
        this.themeType = themeType;
    }

    public void setEnterKeyBorderRadius( int enterKeyBorderRadius )
    {
        this.enterKeyBorderRadius = enterKeyBorderRadius;
    }

    public void setKeyBorderRadius( int keyBorderRadius )
    {
        this.keyBorderRadius = keyBorderRadius;
    }

    public void setKeyBorderStrokeColor( String keyBorderStrokeColor )
    {
        this.keyBorderStrokeColor = keyBorderStrokeColor;
    }

    public void setKeyBorderStrokeWidth( double keyBorderStrokeWidth )
    {
        this.keyBorderStrokeWidth = keyBorderStrokeWidth;
    }

    public void setKeyVerticalGap( double keyVerticalGap )
    {
        this.keyVerticalGap = keyVerticalGap;
    }

    public void setShowNonAlphaKeyBorder( boolean showNonAlphaKeyBorder )
    {
        this.showNonAlphaKeyBorder = showNonAlphaKeyBorder;
    }

    public void setBobbleBar( String bobbleBar )
    {
        this.bobbleBar = bobbleBar;
    }

    public void setEmojiRowBackgroundColor( String emojiRowBackgroundColor )
    {
        this.emojiRowBackgroundColor = emojiRowBackgroundColor;
    }

    public void setEnterKeyCircleBackgroundColor( String enterKeyCircleBackgroundColor )
    {
        this.enterKeyCircleBackgroundColor = enterKeyCircleBackgroundColor;
    }

    public void setFeedbackBarPopupBackgroundColor( String feedbackBarPopupBackgroundColor )
    {
        this.feedbackBarPopupBackgroundColor = feedbackBarPopupBackgroundColor;
    }

    public void setFunctionalIconColor( String functionalIconColor )
    {
        this.functionalIconColor = functionalIconColor;
    }

    public void setFunctionalKeyBackgroundColor( String functionalKeyBackgroundColor )
    {
        this.functionalKeyBackgroundColor = functionalKeyBackgroundColor;
    }

    public void setFunctionalTextColor( String functionalTextColor )
    {
        this.functionalTextColor = functionalTextColor;
    }

    public void setGestureFloatingPreviewColor( String gestureFloatingPreviewColor )
    {
        this.gestureFloatingPreviewColor = gestureFloatingPreviewColor;
    }

    public void setGestureFloatingPreviewTextColor( String gestureFloatingPreviewTextColor )
    {
        this.gestureFloatingPreviewTextColor = gestureFloatingPreviewTextColor;
    }

    public void setHintLabelColor( String hintLabelColor )
    {
        this.hintLabelColor = hintLabelColor;
    }

    public void setHintLetterColor( String hintLetterColor )
    {
        this.hintLetterColor = hintLetterColor;
    }


    public void setKeyBackgroundColor( String keyBackgroundColor )
    {
        this.keyBackgroundColor = keyBackgroundColor;
    }

    public void setKeyTextColor( String keyTextColor )
    {
        this.keyTextColor = keyTextColor;
    }

    public void setKeyboardBackgroundColor( String keyboardBackgroundColor )
    {
        this.keyboardBackgroundColor = keyboardBackgroundColor;
    }

    /**
     * Stored as text through Float.toString, so getKeyboardBackgroundOpacity can always parse what
     * this setter wrote.
     */
    public void setKeyboardBackgroundOpacity( float keyboardBackgroundOpacity )
    {
        this.keyboardBackgroundOpacity = Float.toString(keyboardBackgroundOpacity);
    }

    /**
     * Flipping this changes every derived value that reads isLightTheme: functional key
     * background, border stroke colour and width, and top separator colour.
     */
    public void setLightTheme( boolean lightTheme )
    {
        isLightTheme = lightTheme;
    }

    public void setKeyPopUpPreviewBackgroundColor( String keyPopUpPreviewBackgroundColor )
    {
        this.keyPopUpPreviewBackgroundColor = keyPopUpPreviewBackgroundColor;
    }

    public void setMoreSuggestionsButtonBackgroundColor( String moreSuggestionsButtonBackgroundColor )
    {
        this.moreSuggestionsButtonBackgroundColor = moreSuggestionsButtonBackgroundColor;
    }

    public void setMoreSuggestionsPanelBackgroundColor( String moreSuggestionsPanelBackgroundColor )
    {
        this.moreSuggestionsPanelBackgroundColor = moreSuggestionsPanelBackgroundColor;
    }

    public void setSuggestionsBarBackgroundColor( String suggestionsBarBackgroundColor )
    {
        this.suggestionsBarBackgroundColor = suggestionsBarBackgroundColor;
    }

    public void setSuggestionsBarIconSelectedColor( String suggestionsBarIconSelectedColor )
    {
        this.suggestionsBarIconSelectedColor = suggestionsBarIconSelectedColor;
    }

    public void setSuggestionsBarPageIndicatorColor( String suggestionsBarPageIndicatorColor )
    {
        this.suggestionsBarPageIndicatorColor = suggestionsBarPageIndicatorColor;
    }

    public void setSuggestionsColorAutoCorrect( String suggestionsColorAutoCorrect )
    {
        this.suggestionsColorAutoCorrect = suggestionsColorAutoCorrect;
    }

    public void setSuggestionsColorSuggested( String suggestionsColorSuggested )
    {
        this.suggestionsColorSuggested = suggestionsColorSuggested;
    }

    public void setSuggestionsColorTypedWord( String suggestionsColorTypedWord )
    {
        this.suggestionsColorTypedWord = suggestionsColorTypedWord;
    }

    public void setSuggestionsColorValidTypedWord( String suggestionsColorValidTypedWord )
    {
        this.suggestionsColorValidTypedWord = suggestionsColorValidTypedWord;
    }

    public void setSwipeGestureTrailColor( String swipeGestureTrailColor )
    {
        this.swipeGestureTrailColor = swipeGestureTrailColor;
    }

    public void setKeyBackgroundImageURL( String keyBackgroundImageURL )
    {
        this.keyBackgroundImageURL = keyBackgroundImageURL;
    }

    public void setNativeAd( boolean nativeAd )
    {
        isNativeAd = nativeAd;
    }

    public void setBannerAd( boolean bannerAd )
    {
        isBannerAd = bannerAd;
    }

    public void setBackgroundImageDrawable( int backgroundImageDrawable )
    {
        this.backgroundImageDrawable = backgroundImageDrawable;
    }

    public void setNumberOfResourcesToDownload( int numberOfResourcesToDownload )
    {
        this.numberOfResourcesToDownload = numberOfResourcesToDownload;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    public void setAnimationEffects(AnimationEffects[] animationEffects)
    {
        this.animationEffects = animationEffects;
    }

    public void setSoundEffects(SoundEffects[] soundEffects)
    {
        this.soundEffects = soundEffects;
    }

    public void setPreviewImage(ImageType previewImage) {
        this.previewImage = previewImage;
    }

    public boolean isLightTheme()
    {
        return isLightTheme;
    }

    /**
     * Always the opposite of isLightTheme; no separate field backs it.
     */
    public boolean isDarkTheme()
    {
        return !isLightTheme();
    }

    public String getShiftKeyBackgroundImageURI()
    {
        return shiftKeyBackgroundImageURI;
    }

    public String getShiftKeyBackgroundImageURL()
    {
        return shiftKeyBackgroundImageURL;
    }

    public String getSpaceKeyBackgroundImageURI()
    {
        return spaceKeyBackgroundImageURI;
    }

    public String getSpaceKeyBackgroundImageURL()
    {
        return spaceKeyBackgroundImageURL;
    }

    public String getSpaceKeyLogoImageURL()
    {
        return spaceKeyLogoImageURL;
    }

    public String getSpaceKeyLogoImageURI()
    {
        return spaceKeyLogoImageURI;
    }

    public String getKeyBackgroundImageURI()
    {
        return keyBackgroundImageURI;
    }

    public String getEnterKeyBackgroundImageURL()
    {
        return enterKeyBackgroundImageURL;
    }

    public String getEnterKeyBackgroundImageURI()
    {
        return enterKeyBackgroundImageURI;
    }

    public String getBackspaceKeyBackgroundImageURI()
    {
        return backspaceKeyBackgroundImageURI;
    }

    public String getBackspaceKeyBackgroundImageURL()
    {
        return backspaceKeyBackgroundImageURL;
    }

    public String getFunctionalKeyBackgroundImageURI()
    {
        return functionalKeyBackgroundImageURI;
    }

    public String getFunctionalKeyBackgroundImageURL()
    {
        return functionalKeyBackgroundImageURL;
    }

    public String getFunctionalLanguageSwitcherKeyBackgroundImageURL()
    {
        return functionalLanguageSwitcherKeyBackgroundImageURL;
    }

    public String getFunctionalLanguageSwitcherKeyBackgroundImageURI()
    {
        return functionalLanguageSwitcherKeyBackgroundImageURI;
    }

    public String getFunctionalEmojiPanelKeyBackgroundImageURI()
    {
        return functionalEmojiPanelKeyBackgroundImageURI;
    }

    public String getFunctionalEmojiPanelKeyBackgroundImageURL()
    {
        return functionalEmojiPanelKeyBackgroundImageURL;
    }

    /**
     * Calls equals on the stored type, so themeType must be set first; a null type makes this
     * throw NullPointerException instead of returning false.
     */
    public boolean isColorTheme()
    {
        return getThemeType().equals( "color" );
    }

    /**
     * Two themes with the same themeId and categoryId are equal even when their colours and images
     * differ. The getClass comparison means an instance of a subclass never equals a plain Theme.
     */
    @Override public boolean equals(Object o)
    {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        Theme theme = (Theme) o;

        return themeId == theme.themeId && categoryId == theme.categoryId;
    }

    /**
     * Hashes the same two ints that equals compares, so equal themes always produce equal hash
     * codes.
     */
    @Override public int hashCode()
    {
        return Arrays.hashCode(new int[]{themeId, categoryId});
    }

    public void setFunctionalLanguageSwitcherKeyBackgroundImageURL(String functionalLanguageSwitcherKeyBackgroundImageURL)
    {
        this.functionalLanguageSwitcherKeyBackgroundImageURL = functionalLanguageSwitcherKeyBackgroundImageURL;
    }

    public void setFunctionalLanguageSwitcherKeyBackgroundImageURI(String functionalLanguageSwitcherKeyBackgroundImageURI)
    {
        this.functionalLanguageSwitcherKeyBackgroundImageURI = functionalLanguageSwitcherKeyBackgroundImageURI;
    }

    public void setFunctionalEmojiPanelKeyBackgroundImageURL(String functionalEmojiPanelKeyBackgroundImageURL)
    {
        this.functionalEmojiPanelKeyBackgroundImageURL = functionalEmojiPanelKeyBackgroundImageURL;
    }

    public void setFunctionalEmojiPanelKeyBackgroundImageURI(String functionalEmojiPanelKeyBackgroundImageURI)
    {
        this.functionalEmojiPanelKeyBackgroundImageURI = functionalEmojiPanelKeyBackgroundImageURI;
    }

    public void setKeyBackgroundImageURI(String keyBackgroundImageURI)
    {
        this.keyBackgroundImageURI = keyBackgroundImageURI;
    }

    public void setSpaceKeyBackgroundImageURL(String spaceKeyBackgroundImageURL)
    {
        this.spaceKeyBackgroundImageURL = spaceKeyBackgroundImageURL;
    }

    public void setShiftKeyBackgroundImageURL(String shiftKeyBackgroundImageURL)
    {
        this.shiftKeyBackgroundImageURL = shiftKeyBackgroundImageURL;
    }

    public void setEnterKeyBackgroundImageURL(String enterKeyBackgroundImageURL) {
        this.enterKeyBackgroundImageURL = enterKeyBackgroundImageURL;
    }

    public void setBackspaceKeyBackgroundImageURL(String backspaceKeyBackgroundImageURL) {
        this.backspaceKeyBackgroundImageURL = backspaceKeyBackgroundImageURL;
    }

    public void setFunctionalKeyBackgroundImageURL(String functionalKeyBackgroundImageURL) {
        this.functionalKeyBackgroundImageURL = functionalKeyBackgroundImageURL;
    }

    public void setBackspaceKeyBackgroundImageURI(String backspaceKeyBackgroundImageURI) {
        this.backspaceKeyBackgroundImageURI = backspaceKeyBackgroundImageURI;
    }

    public void setFunctionalKeyBackgroundImageURI(String functionalKeyBackgroundImageURI) {
        this.functionalKeyBackgroundImageURI = functionalKeyBackgroundImageURI;
    }

    public void setEnterKeyBackgroundImageURI(String enterKeyBackgroundImageURI) {
        this.enterKeyBackgroundImageURI = enterKeyBackgroundImageURI;
    }

    public void setShiftKeyBackgroundImageURI(String shiftKeyBackgroundImageURI) {
        this.shiftKeyBackgroundImageURI = shiftKeyBackgroundImageURI;
    }

    public void setSpaceKeyBackgroundImageURI(String spaceKeyBackgroundImageURI) {
        this.spaceKeyBackgroundImageURI = spaceKeyBackgroundImageURI;
    }

    public void setSpaceKeyLogoImageURL(String spaceKeyLogoImageURL) {
        this.spaceKeyLogoImageURL = spaceKeyLogoImageURL;
    }

    public void setSpaceKeyLogoImageURI(String spaceKeyLogoImageURI) {
        this.spaceKeyLogoImageURI = spaceKeyLogoImageURI;
    }

    /**
     * Does nothing for a null or empty list; otherwise calls unsubscribe on each non-null entry,
     * in list order.
     */
    public void unsubscribeToAllFeatureSubscriptions()
    {
        if ( featureSubscriptions != null && featureSubscriptions.size() != 0 )
        {
            for ( FeatureSubscription featureSubscription : featureSubscriptions )
            {
                if ( featureSubscription != null )
                {
                    featureSubscription.unsubscribe();
                }
            }
        }
    }

    /**
     * Counterpart of unsubscribeToAllFeatureSubscriptions with the same null and empty handling,
     * calling subscribe on each non-null entry. Because the copy constructor shares the list, this
     * also acts on any copies.
     */
    public void subscribeToAllFeatureSubscriptions()
    {
        if ( featureSubscriptions != null && featureSubscriptions.size() != 0 )
        {
            for ( FeatureSubscription featureSubscription : featureSubscriptions )
            {
                if ( featureSubscription != null )
                {
                    featureSubscription.subscribe();
                }
            }
        }
    }

    /**
     * Groups the jpg and gif variants of an image; either may be null when it was never set.
     */
    public static class ImageType {

        Type jpg;
        Type gif;

        public Type getJpg() {
            return jpg;
        }

        public Type getGif() {
            return gif;
        }

        public void setJpg(Type jpg) {
            this.jpg = jpg;
        }

        public void setGif(Type gif) {
            this.gif = gif;
        }

        public static class Type
        {
            /**
             * Starts as an empty string rather than null, so getUrl returns null only after
             * setUrl(null).
             */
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
