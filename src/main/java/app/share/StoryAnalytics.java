package app.share;

import app.analytics.AnalyticsLogger;

/**
 * Events of the stats cards and the stories: each call sends one event whose values are logged
 * under the parameter names below.
 */
public final class StoryAnalytics {

    private StoryAnalytics() {
    }

    public static void logCardClick(Object screenName, Object packageName, Object cardType, Object cardPosition, Object storyId) {
        AnalyticsLogger.EventBuilder2 builder = AnalyticsLogger.newBuilder().withAction("story").withName("stats_card_clicked");
        builder.withScreen(String.valueOf(screenName));
        builder.putString("package_name", String.valueOf(packageName));
        builder.putString("card_type", String.valueOf(cardType));
        builder.putString("card_position", String.valueOf(cardPosition));
        builder.putString("story_id", String.valueOf(storyId));
        builder.send();
    }

    public static void logCardView(Object screenName, Object packageName, Object cardType, Object cardPosition, Object storyId) {
        AnalyticsLogger.EventBuilder2 builder = AnalyticsLogger.newBuilder().withAction("story").withName("stats_card_viewed");
        builder.withScreen(String.valueOf(screenName));
        builder.putString("package_name", String.valueOf(packageName));
        builder.putString("card_type", String.valueOf(cardType));
        builder.putString("card_position", String.valueOf(cardPosition));
        builder.putString("story_id", String.valueOf(storyId));
        builder.send();
    }

    public static void logShareClick(Object screenName, Object packageName, Object cardType, Object cardPosition, Object storyId) {
        AnalyticsLogger.EventBuilder2 builder = AnalyticsLogger.newBuilder().withAction("story").withName("stats_card_share_clicked");
        builder.withScreen(String.valueOf(screenName));
        builder.putString("package_name", String.valueOf(packageName));
        builder.putString("card_type", String.valueOf(cardType));
        builder.putString("card_position", String.valueOf(cardPosition));
        builder.putString("story_id", String.valueOf(storyId));
        builder.send();
    }

    public static void logSummaryShare(Object screenName, Object packageName, Object cardType, Object cardPosition, Object storyId) {
        AnalyticsLogger.EventBuilder2 builder = AnalyticsLogger.newBuilder().withAction("story").withName("stats_summary_shared");
        builder.withScreen(String.valueOf(screenName));
        builder.putString("package_name", String.valueOf(packageName));
        builder.putString("card_type", String.valueOf(cardType));
        builder.putString("card_position", String.valueOf(cardPosition));
        builder.putString("story_id", String.valueOf(storyId));
        builder.send();
    }

    public static void logEvent(Object eventName, Object screenName, Object cardType, Object storyType, Object packageName, Object tags, Object storyId, Object storyFormatType, Object mediaType, Object storyLandingId, Object isFromIcon, Object internalStoryType) {
        AnalyticsLogger.EventBuilder2 builder = AnalyticsLogger.newBuilder().withAction("story").withName(String.valueOf(eventName));
        builder.withScreen(String.valueOf(screenName));
        builder.putString("card_type", String.valueOf(cardType));
        builder.putString("story_type", String.valueOf(storyType));
        builder.putString("package_name", String.valueOf(packageName));
        builder.putString("tags", String.valueOf(tags));
        builder.putString("story_id", String.valueOf(storyId));
        builder.putString("story_format_type", String.valueOf(storyFormatType));
        builder.putString("media_type", String.valueOf(mediaType));
        builder.putString("story_landing_id", String.valueOf(storyLandingId));
        builder.putString("is_from_icon", String.valueOf(isFromIcon));
        builder.putString("internal_story_type", String.valueOf(internalStoryType));
        builder.send();
    }

    public static void logExpressionPromptShown(Object packageName) {
        AnalyticsLogger.EventBuilder2 builder = AnalyticsLogger.newBuilder().withAction("story").withName("expression_prompt_shown");
        builder.putString("package_name", String.valueOf(packageName));
        builder.send();
    }

    public static void logNotificationShown(Object storyId, Object language, Object message, Object packageName) {
        AnalyticsLogger.EventBuilder2 builder = AnalyticsLogger.newBuilder().withAction("story").withName("story_notification_shown");
        builder.putString("story_id", String.valueOf(storyId));
        builder.putString("language", String.valueOf(language));
        builder.putString("message", String.valueOf(message));
        builder.putString("package_name", String.valueOf(packageName));
        builder.send();
    }

    public static void logStoryAction(Object screenName, Object cardType, Object storyType, Object packageName, Object storyId, Object tags, Object mediaType, Object storyLandingId, Object position, Object isFromIcon, Object action, Object isTapped) {
        AnalyticsLogger.EventBuilder2 builder = AnalyticsLogger.newBuilder().withAction("story").withName("story_action");
        builder.withScreen(String.valueOf(screenName));
        builder.putString("card_type", String.valueOf(cardType));
        builder.putString("story_type", String.valueOf(storyType));
        builder.putString("package_name", String.valueOf(packageName));
        builder.putString("story_id", String.valueOf(storyId));
        builder.putString("tags", String.valueOf(tags));
        builder.putString("media_type", String.valueOf(mediaType));
        builder.putString("story_landing_id", String.valueOf(storyLandingId));
        builder.putString("position", String.valueOf(position));
        builder.putString("is_from_icon", String.valueOf(isFromIcon));
        builder.putString("action", String.valueOf(action));
        builder.putString("is_tapped", String.valueOf(isTapped));
        builder.send();
    }

    public static void logStoryClicked(Object packageName) {
        AnalyticsLogger.EventBuilder2 builder = AnalyticsLogger.newBuilder().withAction("story").withName("story_clicked");
        builder.putString("package_name", String.valueOf(packageName));
        builder.send();
    }

    public static void logStoryError(Object cardType, Object storyType, Object packageName, Object error) {
        AnalyticsLogger.EventBuilder2 builder = AnalyticsLogger.newBuilder().withAction("story").withName("story_error");
        builder.putString("card_type", String.valueOf(cardType));
        builder.putString("story_type", String.valueOf(storyType));
        builder.putString("package_name", String.valueOf(packageName));
        builder.putString("error", String.valueOf(error));
        builder.send();
    }

    public static void logStoryOfTheDayClicked(Object packageName, Object position, Object storyId) {
        AnalyticsLogger.EventBuilder2 builder = AnalyticsLogger.newBuilder().withAction("story").withName("story_of_the_day_clicked");
        builder.putString("package_name", String.valueOf(packageName));
        builder.putString("position", String.valueOf(position));
        builder.putString("story_id", String.valueOf(storyId));
        builder.send();
    }

    public static void logStoryOpened(Object packageName, Object slideSource) {
        AnalyticsLogger.EventBuilder2 builder = AnalyticsLogger.newBuilder().withAction("story").withName("story_opened");
        builder.putString("package_name", String.valueOf(packageName));
        builder.putString("slide_source", String.valueOf(slideSource));
        builder.send();
    }

    public static void logStoryPromptShown(Object packageName, Object sessionCount, Object shownCount) {
        AnalyticsLogger.EventBuilder2 builder = AnalyticsLogger.newBuilder().withAction("story").withName("story_prompt_shown");
        builder.putString("package_name", String.valueOf(packageName));
        builder.putString("session_count", String.valueOf(sessionCount));
        builder.putString("shown_count", String.valueOf(shownCount));
        builder.send();
    }

    public static void logStoryShared(Object screenName, Object cardType, Object storyType, Object sharedTo, Object storyId, Object headIds, Object storyFormatType, Object storyLandingId, Object isFromIcon, Object internalStoryType) {
        AnalyticsLogger.EventBuilder2 builder = AnalyticsLogger.newBuilder().withAction("story").withName("story_shared");
        builder.withScreen(String.valueOf(screenName));
        builder.putString("card_type", String.valueOf(cardType));
        builder.putString("story_type", String.valueOf(storyType));
        builder.putString("shared_to", String.valueOf(sharedTo));
        builder.putString("story_id", String.valueOf(storyId));
        builder.putString("head_ids", String.valueOf(headIds));
        builder.putString("story_format_type", String.valueOf(storyFormatType));
        builder.putString("story_landing_id", String.valueOf(storyLandingId));
        builder.putString("is_from_icon", String.valueOf(isFromIcon));
        builder.putString("internal_story_type", String.valueOf(internalStoryType));
        builder.send();
    }

    public static void logStoryView(Object screenName, Object cardType, Object storyType, Object packageName, Object tileType, Object tileName, Object isTapped, Object storyId, Object tags, Object mediaType, Object storyLandingId, Object previousStoryId, Object nextStoryId, Object navigation, Object isFromIcon, Object ctaActionType) {
        AnalyticsLogger.EventBuilder2 builder = AnalyticsLogger.newBuilder().withAction("story").withName("story_viewed");
        builder.withScreen(String.valueOf(screenName));
        builder.putString("card_type", String.valueOf(cardType));
        builder.putString("story_type", String.valueOf(storyType));
        builder.putString("package_name", String.valueOf(packageName));
        builder.putString("tile_type", String.valueOf(tileType));
        builder.putString("tile_name", String.valueOf(tileName));
        builder.putString("is_tapped", String.valueOf(isTapped));
        builder.putString("story_id", String.valueOf(storyId));
        builder.putString("tags", String.valueOf(tags));
        builder.putString("media_type", String.valueOf(mediaType));
        builder.putString("story_landing_id", String.valueOf(storyLandingId));
        builder.putString("previous_story_id", String.valueOf(previousStoryId));
        builder.putString("next_story_id", String.valueOf(nextStoryId));
        builder.putString("navigation", String.valueOf(navigation));
        builder.putString("is_from_icon", String.valueOf(isFromIcon));
        builder.putString("cta_action_type", String.valueOf(ctaActionType));
        builder.send();
    }

    public static void logViewAllClicked() {
        AnalyticsLogger.EventBuilder2 builder = AnalyticsLogger.newBuilder().withAction("story").withName("stats_view_all_clicked");
        builder.send();
    }

    public static void logYearlyStatsClicked(Object packageName) {
        AnalyticsLogger.EventBuilder2 builder = AnalyticsLogger.newBuilder().withAction("story").withName("yearly_stats_clicked");
        builder.putString("package_name", String.valueOf(packageName));
        builder.send();
    }

    public static void trackDownload(Object storyId, Object language, Object shareText, Object packageName, Object screenName) {
        AnalyticsLogger.EventBuilder2 builder = AnalyticsLogger.newBuilder().withAction("story").withName("story_downloaded");
        builder.withScreen(String.valueOf(screenName));
        builder.putString("story_id", String.valueOf(storyId));
        builder.putString("language", String.valueOf(language));
        builder.putString("share_text", String.valueOf(shareText));
        builder.putString("package_name", String.valueOf(packageName));
        builder.send();
    }

    public static void trackStoryExit(Object screenName, Object cardType, Object storyType, Object packageName, Object storyId, Object tags, Object type, Object defaultStoryId, Object index, Object isAutomatic, Object ctaActionType, Object isFromIcon) {
        AnalyticsLogger.EventBuilder2 builder = AnalyticsLogger.newBuilder().withAction("story").withName("story_exited");
        builder.withScreen(String.valueOf(screenName));
        builder.putString("card_type", String.valueOf(cardType));
        builder.putString("story_type", String.valueOf(storyType));
        builder.putString("package_name", String.valueOf(packageName));
        builder.putString("story_id", String.valueOf(storyId));
        builder.putString("tags", String.valueOf(tags));
        builder.putString("type", String.valueOf(type));
        builder.putString("default_story_id", String.valueOf(defaultStoryId));
        builder.putString("index", String.valueOf(index));
        builder.putString("is_automatic", String.valueOf(isAutomatic));
        builder.putString("cta_action_type", String.valueOf(ctaActionType));
        builder.putString("is_from_icon", String.valueOf(isFromIcon));
        builder.send();
    }

    public static void trackStoryView(Object screenName, Object cardType, Object storyType, Object packageName, Object tileType, Object tileName, Object isAutomaticUpdate, Object storyId, Object tags, Object type, Object defaultStoryId, Object previousStoryId, Object nextStoryId, Object calledFrom, Object isFromIcon, Object ctaActionType) {
        AnalyticsLogger.EventBuilder2 builder = AnalyticsLogger.newBuilder().withAction("story").withName("story_viewed");
        builder.withScreen(String.valueOf(screenName));
        builder.putString("card_type", String.valueOf(cardType));
        builder.putString("story_type", String.valueOf(storyType));
        builder.putString("package_name", String.valueOf(packageName));
        builder.putString("tile_type", String.valueOf(tileType));
        builder.putString("tile_name", String.valueOf(tileName));
        builder.putString("is_automatic_update", String.valueOf(isAutomaticUpdate));
        builder.putString("story_id", String.valueOf(storyId));
        builder.putString("tags", String.valueOf(tags));
        builder.putString("type", String.valueOf(type));
        builder.putString("default_story_id", String.valueOf(defaultStoryId));
        builder.putString("previous_story_id", String.valueOf(previousStoryId));
        builder.putString("next_story_id", String.valueOf(nextStoryId));
        builder.putString("called_from", String.valueOf(calledFrom));
        builder.putString("is_from_icon", String.valueOf(isFromIcon));
        builder.putString("cta_action_type", String.valueOf(ctaActionType));
        builder.send();
    }
}
