/*
 * Maps an ad placement to a placement id key. getPlacementId picks a hard-coded key from the SDK
 * name, parent placement, placement name, ad type and share source, while resolvePlacementId asks
 * the ad preferences with the same arguments. Any SDK name other than the single one checked, and
 * any parent placement not listed, yields an empty string.
 */
package app.util;

import app.prefs.AdPrefs;

public final class PlacementIds {


    /**
     * sdkName may be null because the constant is compared first. When it matches,
     * parentPlacementName must not be null, since a switch on a null String throws
     * NullPointerException. adType and placementName must also be non-null in the branches that
     * call methods on them.
     */
    public static String getPlacementId(String sdkName, String parentPlacementName, String placementName, String adType, Constants.ShareSource shareSource) {
        if ("AppNextSDK".equals(sdkName)) {
            switch (parentPlacementName) {
                case "themes":
                    if (adType.equalsIgnoreCase("native")) {
                        return "APPNEXT_PLACEMENT_ID_THEMES_NATIVE";
                    }
                    if (adType.equalsIgnoreCase("banner")) {
                        return "APPNEXT_PLACEMENT_ID_THEMES_BANNER";
                    }
                    // other ad types fall through to the search placements
                case "quick_search":
                    if (placementName.equalsIgnoreCase("quick_search_playstore")) {
                        return "APPNEXT_PLACEMENT_ID_QUICK_SEARCH_PLAYSTORE";
                    }
                    if (placementName.equalsIgnoreCase("quick_search_appstore")) {
                        return "APPNEXT_PLACEMENT_ID_QUICK_SEARCH_APPSTORE";
                    }
                    if (placementName.equalsIgnoreCase("quick_search_browser")) {
                        return "APPNEXT_PLACEMENT_ID_QUICK_SEARCH_BROWSER";
                    }
                    if (placementName.equalsIgnoreCase("quick_search_launcher")) {
                        return "APPNEXT_PLACEMENT_ID_QUICK_SEARCH_LAUNCHER";
                    }
                // quick_search has no break, so a placement name it does not match continues here.
                // Any name not matched below returns the ad search key. Example: themes with
                // adType video and placement quick_search_launcher returns the quick search
                // launcher key.
                case "smart_search":
                    if (placementName.equalsIgnoreCase("smart_search_playstore")) {
                        return "APPNEXT_PLACEMENT_ID_SMART_SEARCH_PLAYSTORE";
                    }
                    if (placementName.equalsIgnoreCase("smart_search_browser")) {
                        return "APPNEXT_PLACEMENT_ID_SMART_SEARCH_BROWSER";
                    }
                    placementName.equalsIgnoreCase("smart_search_pre_fetch");
                    return "APPNEXT_PLACEMENT_ID_AD_SEARCH";

                case "gifs":
                    // Ad type here is matched case-sensitively, unlike the themes branch. A native
                    // request whose share source is neither APP nor KEYBOARD falls into the banner
                    // checks, which fail the same way, and ends at the general key.
                    switch (adType) {
                        case "native":
                            if(shareSource == Constants.ShareSource.APP) {
                                return "APPNEXT_PLACEMENT_ID_GIFS_NATIVE_APP";
                            }else if (shareSource == Constants.ShareSource.KEYBOARD){
                               return "APPNEXT_PLACEMENT_ID_GIFS_NATIVE_KEYBOARD";
                            }
                        case "banner":
                            if(shareSource == Constants.ShareSource.APP) {
                                return "APPNEXT_PLACEMENT_ID_GIFS_BANNER_APP";
                            }else if (shareSource == Constants.ShareSource.KEYBOARD){
                                return "APPNEXT_PLACEMENT_ID_GIFS_BANNER_KEYBOARD";
                            }
                        default:
                            return "APPNEXT_PLACEMENT_ID_GENERAL";
                    }
                case "AppRecommendation":
                    return "APPNEXT_PLACEMENT_ID_APP_RECOMMENDATION";
                case "app_discovery":
                    // Suggested and category apps get their own keys; any other discovery
                    // placement gets the generic discovery key.
                    if (placementName.equalsIgnoreCase("app_discovery_suggested_apps")) {
                        return "APPNEXT_PLACEMENT_ID_APP_DISCOVERY_SUGGESTED";
                    }else if (placementName.equalsIgnoreCase("app_discovery_category_apps")) {
                        return "APPNEXT_PLACEMENT_ID_APP_DISCOVERY_CATEGORY";
                    }
                    return "APPNEXT_PLACEMENT_ID_APP_DISCOVERY";
                case "settings":
                    return "APPNEXT_PLACEMENT_ID_GENERAL";
                case "languages":
                    return "APPNEXT_PLACEMENT_ID_LANGUAGES";
                case "suggestion_drawer":
                    return "APPNEXT_PLACEMENT_ID_SUGGESTION_DRAWER";
                case "ad_search":
                    return "APPNEXT_PLACEMENT_ID_AD_SEARCH";
                case "quick_reply":
                    return "APPNEXT_PLACEMENT_ID_QUICK_REPLY";
                case "emoji_number_row":
                    return "APPNEXT_PLACEMENT_ID_EMOJI_NUMBER_ROW";
                case "stories":
                    return "APPNEXT_PLACEMENT_ID_STORIES";
                case "stickers":
                    // Same shape as gifs, but an unmatched ad type or share source returns an
                    // empty string rather than the general key.
                    switch (adType) {
                        case "native":
                            if(shareSource == Constants.ShareSource.APP) {
                                return "APPNEXT_PLACEMENT_ID_STICKERS_NATIVE_APP";
                            }else if (shareSource == Constants.ShareSource.KEYBOARD){
                                return "APPNEXT_PLACEMENT_ID_STICKERS_NATIVE_KEYBOARD";
                            }
                        case "banner":
                            if(shareSource == Constants.ShareSource.APP) {
                                return "APPNEXT_PLACEMENT_ID_STICKERS_BANNER_APP";
                            }else if (shareSource == Constants.ShareSource.KEYBOARD){
                                return "APPNEXT_PLACEMENT_ID_STICKERS_BANNER_KEYBOARD";
                            }
                        default:
                            return "";
                    }
                case "StoryOfTheDay":
                    return "APPNEXT_PLACEMENT_ID_STORY_OF_THE_DAY";
                case "clipboard":
                    return "APPNEXT_PLACEMENT_ID_CLIPBOARD";
            }
        }
        // Reached when sdkName differs or parentPlacementName matches no case; every path returns
        // a string literal, never null.
        return "";
    }

    /**
     * Passes all five arguments unchanged to the ad preferences lookup and has no branching of its
     * own.
     */
    public static String resolvePlacementId(String sdkName, String parentPlacementName, String placementName, String adType, Constants.ShareSource shareSource) {
        return AdPrefs.getInstance().getPlacementId(sdkName,parentPlacementName,placementName,adType,shareSource);
    }
}
