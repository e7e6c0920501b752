/*
 * Collects a theme's image URLs into a new map keyed by name, adding only values that pass
 * ConditionUtils.isNotBlank, so a theme with none yields an empty map.
 */
package app.util;

import com.quadarix.bobbleapp.model.Theme;

import java.util.HashMap;

public class ThemeImageUrls {

    /**
     * Nine candidate fields are checked independently and in a fixed order; most keys repeat the
     * field name exactly.
     */
    public static HashMap<String, String> getImageUrls(Theme theme) {
        HashMap<String, String> urlMap = new HashMap<>();

        if (ConditionUtils.isNotBlank(theme.keyBackgroundImageURL)) {
            urlMap.put("keyBackgroundImageURL", theme.keyBackgroundImageURL);
        }

        if (ConditionUtils.isNotBlank(theme.spaceKeyBackgroundImageURL)) {
            urlMap.put("spaceKeyBackgroundImageURL", theme.spaceKeyBackgroundImageURL);
        }

        if (ConditionUtils.isNotBlank(theme.spaceKeyLogoImageURL)) {
            urlMap.put("spaceKeyLogoImageURL", theme.spaceKeyLogoImageURL);
        }

        // The key differs from the field name here and for the emoji panel field:
        // functionalLanguageSwitcherKeyBackgroundImageURL is stored as languagesIconImageURL, and
        // functionalEmojiPanelKeyBackgroundImageURL as functionalEmojiIconURL.
        if (ConditionUtils.isNotBlank(theme.functionalLanguageSwitcherKeyBackgroundImageURL)) {
            urlMap.put("languagesIconImageURL", theme.functionalLanguageSwitcherKeyBackgroundImageURL);
        }

        if (ConditionUtils.isNotBlank(theme.functionalEmojiPanelKeyBackgroundImageURL)) {
            urlMap.put("functionalEmojiIconURL", theme.functionalEmojiPanelKeyBackgroundImageURL);
        }

        if (ConditionUtils.isNotBlank(theme.backspaceKeyBackgroundImageURL)) {
            urlMap.put("backspaceKeyBackgroundImageURL", theme.backspaceKeyBackgroundImageURL);
        }

        if (ConditionUtils.isNotBlank(theme.enterKeyBackgroundImageURL)) {
            urlMap.put("enterKeyBackgroundImageURL", theme.enterKeyBackgroundImageURL);
        }

        if (ConditionUtils.isNotBlank(theme.shiftKeyBackgroundImageURL)) {
            urlMap.put("shiftKeyBackgroundImageURL", theme.shiftKeyBackgroundImageURL);
        }

        if (ConditionUtils.isNotBlank(theme.functionalKeyBackgroundImageURL)) {
            urlMap.put("functionalKeyBackgroundImageURL", theme.functionalKeyBackgroundImageURL);
        }

        // A fresh map is built on every call, so changes a caller makes to it do not affect later
        // results.
        return urlMap;
    }
}
