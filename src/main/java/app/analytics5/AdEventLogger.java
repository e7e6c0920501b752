/*
 * Builds JSON payloads for keyboard ad and search-suggestion analytics events and sends each one
 * as a string to AnalyticsLogger.logEventNow, along with a screen name, the category "feature" and
 * an event name. Every payload starts with the shared BrireRa.sessionId and carries the package
 * name reported by KeyboardSwitcher. The ad viewed methods and both suggestion-ad methods create a
 * random UUID ad id and store it in adIdsByKey under category + "_" + package. logAdClicked later
 * reads that id back to tie a click to an earlier event. Each method catches every exception
 * itself, so a failed lookup drops only that one event and never reaches the caller.
 */
package app.analytics5;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.keyboard.appnext.AppNextCachedAds;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;
import com.quadarix.bobbleapp.services.BrireRa;

import app.analytics.AnalyticsLogger;
import app.language.ActiveLanguages;
import app.language.LanguageLayoutUtils;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

public class AdEventLogger {

    /**
     * Logs that an ad request was made.
     */
    public static void logAdRequestCalled(int adTypeLogging, String categoryId, String placementId, String apiRequestIdentifier, String screenName) {

        // Any exception is printed and the event is skipped, for example a null placementId
        // reaching equalsIgnoreCase or a null categoryId reaching isEmpty.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("session_id", BrireRa.sessionId);

            // The provider comes from the placement id, ignoring case: "local" or "LOCAL" gives
            // provider "local", and any other value gives "appNext".
            if (placementId.equalsIgnoreCase("local"))
                jsonObject.put("provider", "local");
            else
                jsonObject.put("provider", "appNext");

            jsonObject.put("package_name", KeyboardSwitcher.getInstance().getCurrentPackageName());
            // ad_type is written as an int here. logAdViewed writes the String it is given, and
            // the suggestion methods write the literal 2.
            jsonObject.put("ad_type", adTypeLogging);
            jsonObject.put("placement_id", placementId);
            // An empty categoryId skips the lookup. Otherwise category_identifier is added only
            // when AppNextCachedAds already holds a mapping for that category, so the key is left
            // out rather than written as null.
            if (!categoryId.isEmpty()) {
                if (AppNextCachedAds.getInstance().getIdentifier().containsKey(categoryId)) {
                    jsonObject.put("category_identifier", AppNextCachedAds.getInstance().getIdentifier().get(categoryId));
                }
            }
            jsonObject.put("api_request_identifier", apiRequestIdentifier);

            // The screen is whatever the caller passes, so this same fixed event name can appear
            // under different screens.
            AnalyticsLogger.getInstance().logEventNow(screenName, "feature", "kb_ad_api_request_called", jsonObject.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs that an ad request failed.
     */
    public static void logAdRequestFailed(String thirdParty, String apiRequestIdentifier, String errorMessage) {

        // thirdParty becomes the screen name of the event, and no provider field is written.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("session_id", BrireRa.sessionId);
            jsonObject.put("package_name", KeyboardSwitcher.getInstance().getCurrentPackageName());
            jsonObject.put("api_request_identifier", apiRequestIdentifier);
            jsonObject.put("error_message", errorMessage);

            AnalyticsLogger.getInstance().logEventNow(thirdParty, "feature", "kb_ad_api_request_failed", jsonObject.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * ad_id is added only when an earlier viewed or clicked event stored an id under exactly
     * categoryId + "_" + apiRequestIdentifier; otherwise the field is left out.
     */
    public static void logAdClicked(String apiRequestIdentifier, String categoryId, String identifier, String screenName, String adIndex) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("session_id", BrireRa.sessionId);
            // The key is built from apiRequestIdentifier, which is also written below as
            // ad_package_name. A lookup succeeds only when that value equals the package a viewed
            // event used. For example, category "games" with "com.example.app" finds the id that
            // logAdViewed stored for ad_category "games" and packageName "com.example.app".
            if (adIdsByKey.containsKey(categoryId + "_" + apiRequestIdentifier))
                jsonObject.put("ad_id", adIdsByKey.get(categoryId + "_" + apiRequestIdentifier));
            jsonObject.put("ad_package_name", apiRequestIdentifier);
            jsonObject.put("ad_category", categoryId);
            jsonObject.put("provider", "appNext");
            jsonObject.put("package_name", KeyboardSwitcher.getInstance().getCurrentPackageName());
            // display_position and ad_type are written as the strings passed in, with no
            // conversion.
            jsonObject.put("display_position",  adIndex);
            jsonObject.put("ad_type", identifier);

            // Unlike the other ad methods, the screen is fixed at "kb_ad_suggestions" whatever the
            // caller is.
            AnalyticsLogger.getInstance().logEventNow("kb_ad_suggestions", "feature", "kb_ad_clicked", jsonObject.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ad ids generated when an ad is logged, keyed by "category_package".
     */
    private static HashMap<String, String> adIdsByKey = new HashMap<>();

    /**
     * Logs an impression of a single suggestion ad, with ad_type fixed at 2 and display_mode
     * "single". Each call replaces the stored ad id for its category and package, so a later
     * logAdClicked sees the id of the most recent event for that pair. Exceptions are swallowed
     * without printing.
     */
    public static void logSuggestionAdViewed(String ad_package_name, String keywordSearched, String orientation,
                                             String ad_category, String placementId, String provider, boolean isSmartSuggestion,
                                             String placementIdentifier, String flow) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("session_id", BrireRa.sessionId);
            jsonObject.put("ad_package_name", ad_package_name);
            jsonObject.put("ad_category", ad_category);
            jsonObject.put("provider", provider);
            jsonObject.put("package_name", KeyboardSwitcher.getInstance().getCurrentPackageName());
            // Each event gets a fresh random UUID; concatenating it with "" gives its string form.
            final String adId = "" + UUID.randomUUID();
            // Overwrites any earlier id under the same key. For example, "games" and
            // "com.example.app" give the key "games_com.example.app".
            adIdsByKey.put(ad_category + "_" + ad_package_name, adId);
            jsonObject.put("ad_id", adId);
            jsonObject.put("ad_type", 2);
            jsonObject.put("placement_id", placementId);
            jsonObject.put("display_mode", "single");
            jsonObject.put("orientation", orientation);
            jsonObject.put("is_smart_suggestion", isSmartSuggestion ? 1 : 0);
            if (isSmartSuggestion) {
                // if this is smart suggestion log keyword searched
                jsonObject.put("keyword_searched", keywordSearched);
            }
            jsonObject.put("dict", placementIdentifier);
            // Suggestion ads always write an empty api_request_identifier.
            jsonObject.put("api_request_identifier", "");
            jsonObject.put("flow", flow);
            // The same guarded lookup as in logAdRequestCalled, keyed by ad_category, so an empty
            // or unmapped category adds no field.
            if (!ad_category.isEmpty() && AppNextCachedAds.getInstance().getIdentifier().containsKey(ad_category)) {
                jsonObject.put("category_identifier", AppNextCachedAds.getInstance().getIdentifier().get(ad_category));
            }

            // Smart suggestions go to screen "kb_smart_suggestions" and all others to
            // "kb_ad_suggestions"; the event name stays "kb_ad_viewed" either way.
            String screenName = (isSmartSuggestion ? "kb_smart_suggestions" : "kb_ad_suggestions");
            AnalyticsLogger.getInstance().logEventNow(screenName, "feature", "kb_ad_viewed", jsonObject.toString());

        } catch (Exception e) {
        }
    }

    /**
     * Builds the same fields as logSuggestionAdViewed but sends "kb_ad_clicked". It also creates
     * and stores a new ad id, so the click carries its own id rather than the impression's.
     */
    public static void logSuggestionAdClicked(String ad_package_name, String keywordSearched, String orientation,
                                              String ad_category, String placementId, String provider, boolean isSmartSuggestion,
                                              String placementIdentifier, String flow) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("session_id", BrireRa.sessionId);
            jsonObject.put("ad_package_name", ad_package_name);
            jsonObject.put("ad_category", ad_category);
            jsonObject.put("provider", provider);
            jsonObject.put("package_name", KeyboardSwitcher.getInstance().getCurrentPackageName());
            final String adId = "" + UUID.randomUUID();
            adIdsByKey.put(ad_category + "_" + ad_package_name, adId);
            jsonObject.put("ad_id", adId);
            jsonObject.put("ad_type", 2);
            jsonObject.put("placement_id", placementId);
            jsonObject.put("display_mode", "single");
            jsonObject.put("orientation", orientation);
            jsonObject.put("is_smart_suggestion", isSmartSuggestion ? 1 : 0);
            if (isSmartSuggestion) {
                // if this is smart suggestion log keyword searched
                jsonObject.put("keyword_searched", keywordSearched);
            }
            jsonObject.put("dict", placementIdentifier);
            jsonObject.put("api_request_identifier", "");
            jsonObject.put("flow", flow);
            jsonObject.put("category_identifier", AppNextCachedAds.getInstance().getIdentifier().get(ad_category));

            String screenName = (isSmartSuggestion ? "kb_smart_suggestions" : "kb_ad_suggestions");
            AnalyticsLogger.getInstance().logEventNow(screenName, "feature", "kb_ad_clicked", jsonObject.toString());

        } catch (Exception e) {
        }
    }

    /**
     * Highest value passed to updateMaxPosition; it starts at 0.
     */
    private static int maxPosition = 0;

    /**
     * Keeps a running maximum: calls with 3, then 7, then 5 leave 7. Zero or negative values never
     * change it.
     */
    public static void updateMaxPosition(int pos) {
        if (pos > maxPosition)
            maxPosition = pos;
    }

    public static int MAX_RETRY_COUNT = 3;

    public static int MAX_PAGE_COUNT = 6;

    /**
     * Logs an ad impression under the caller's screen. adProvider is written as placement_id and
     * also picks the provider, the same way logAdRequestCalled uses placementId.
     */
    public static void logAdViewed(String screenName, String packageName, String ad_category, String adType, String identifier, String adProvider,
                                   String apiRequestIdentifier, String flow) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("session_id", BrireRa.sessionId);
            jsonObject.put("ad_package_name", packageName);
            jsonObject.put("ad_category", ad_category);
            if (adProvider.equalsIgnoreCase("local"))
                jsonObject.put("provider", "local");
            else
                jsonObject.put("provider", "appNext");
            jsonObject.put("package_name", KeyboardSwitcher.getInstance().getCurrentPackageName());
            final String adId = "" + UUID.randomUUID();
            // Stored under ad_category + "_" + packageName, which is the key logAdClicked looks
            // up.
            adIdsByKey.put(ad_category + "_" + packageName, adId);
            jsonObject.put("ad_id", adId);
            jsonObject.put("ad_type", adType);
            jsonObject.put("placement_id", adProvider);
            // Here the category_identifier lookup is keyed by the identifier argument, not by
            // ad_category.
            if (!identifier.isEmpty()) {
                if (AppNextCachedAds.getInstance().getIdentifier().containsKey(identifier)) {
                    jsonObject.put("category_identifier", AppNextCachedAds.getInstance().getIdentifier().get(identifier));
                }
            }
            jsonObject.put("api_request_identifier", apiRequestIdentifier);
            jsonObject.put("flow", flow);

            AnalyticsLogger.getInstance().logEventNow(screenName, "feature", "kb_ad_viewed", jsonObject.toString());

        } catch (Exception e) {
        }

    }

    /**
     * Logs a tap on a search suggestion under "kb_smart_suggestions". It adds the current layout's
     * id, and uses the second element of the merged language-and-version pair as language_version.
     */
    public static void logSearchSuggestionClicked(final String languageCode, final String searchedText, String suggestionChoosen, int suggestionChoosenIndex) {
        try {
            // The layout is read first, so if reading it or its version throws, the event is
            // dropped silently.
            final LayoutsModel layout = ActiveLanguages.getInstance().getCurrentLayout();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("session_id", BrireRa.sessionId);
            jsonObject.put("language_code", languageCode);
            jsonObject.put("layout_id", layout.getId());
            jsonObject.put("language_version", LanguageLayoutUtils.getMergedLanguageAndVersion(layout).second);
            jsonObject.put("text_searched", searchedText);
            jsonObject.put("suggestion_chosen", suggestionChoosen); // the clicked suggestion
            jsonObject.put("suggestion_chosen_index", suggestionChoosenIndex); //the clicked suggestion index
            jsonObject.put("api_request_identifier", "");
            jsonObject.put("package_name", KeyboardSwitcher.getInstance().getCurrentPackageName());
            // orientation is always written as "Vertical" here and is not a parameter.
            jsonObject.put("orientation", "Vertical");
            AnalyticsLogger.getInstance().logEventNow("kb_smart_suggestions", "feature", "kb_search_suggestion_clicked", jsonObject.toString());

        } catch (Exception e) {

        }
    }

    /**
     * The impression counterpart of logSearchSuggestionClicked: the same layout and language
     * fields, with the shown suggestion and its index in place of the chosen one.
     */
    public static void logSearchSuggestionViewed(final String languageCode, final String searchedText, String suggestionShown, int suggestionShownIndex) {
        try {
            final LayoutsModel layout = ActiveLanguages.getInstance().getCurrentLayout();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("session_id", BrireRa.sessionId);
            jsonObject.put("language_code", languageCode);
            jsonObject.put("layout_id", layout.getId());
            jsonObject.put("language_version", LanguageLayoutUtils.getMergedLanguageAndVersion(layout).second);
            jsonObject.put("text_searched", searchedText);
            jsonObject.put("suggestion_shown", suggestionShown);
            jsonObject.put("suggestion_shown_index", suggestionShownIndex);
            jsonObject.put("api_request_identifier", "");
            jsonObject.put("package_name", KeyboardSwitcher.getInstance().getCurrentPackageName());
            jsonObject.put("orientation", "Vertical");
            AnalyticsLogger.getInstance().logEventNow("kb_smart_suggestions", "feature", "kb_search_suggestion_viewed", jsonObject.toString());

        } catch (Exception e) {

        }
    }

}
