/*
 * Holds the lowercase analytics event and attribute names as public static String fields that
 * callers read by name; the class has no methods and keeps no other state. Several fields share
 * one value, so code that compares or logs them cannot tell those fields apart.
 */
package app.util;

public final class AnalyticsKeys {

  /**
   * None of these fields is final, so an assignment to one from anywhere changes the value every
   * later reader gets, and none of them is a compile-time constant.
   */
  public static String sharedAs = "shared_as";
  public static String sharedPackage = "shared_package";
  public static String viewedPackage = "viewed_package";
  public static String packageName = "package_name";
  public static String headType = "head_type";
  public static String headId = "head_id";
  public static String headSource = "head_source";
  public static String headRelation = "head_relation";
  public static String headGender = "head_gender";
  public static String renderingTime = "rendering_time";
  public static String stickers = "stickers";
  public static String gifs = "gifs";
  public static String user = "user";
  public static String mascot = "mascot";
  public static String sticker = "sticker";
  public static String photo = "photo";
  public static String gif = "gif";
  public static String image = "image";
  public static String kbEmojiSuggestion = "kb_emoji_suggestion";
  public static String kbMyExpressionStats = "kb_my_expression_stats";
  public static String appMyExpressionStats = "app_my_expression_stats";
  public static String safeMode = "safe_mode";
  public static String improveKeyboardExperience = "improve_keyboard_experience";
  public static String termsOfServiceViewCount = "terms_of_service_view_count";
  public static String termsOfServiceViewed = "terms_of_service_viewed";
  public static String privacyPolicyViewCount = "privacy_policy_view_count";
  /**
   * data1Key to data5Key sit between unrelated keys in the declarations, and their values run from
   * data1 to data5 in that order.
   */
  public static String data1Key = "data1";
  public static String privacyPolicyViewed = "privacy_policy_viewed";
  public static String data2Key = "data2";
  public static String deleteLearnedWordsCount = "delete_learned_words_count";
  public static String data3Key = "data3";
  public static String deleteLearnedWords = "delete_learned_words";
  public static String data4Key = "data4";
  public static String downloadMyDataCount = "download_my_data_count";
  public static String data5Key = "data5";
  public static String downloadMyData = "download_my_data";
  public static String featureKey = "feature";
  public static String deleteMyDataCount = "delete_my_data_count";
  /**
   * Screen keys come in pairs with a kb_ and an app_ prefix, for example kbStickerScreen and
   * appStickerScreen, and differ only in that prefix.
   */
  public static String kbStickerScreen = "kb_sticker_screen";
  public static String deleteMyData = "delete_my_data";
  public static String appStickerScreen = "app_sticker_screen";
  public static String withdrawalOfConsentCount = "withdrawal_of_consent_count";
  public static String stickerShared = "sticker_shared";
  public static String withdrawalOfConsent = "withdrawal_of_consent";
  public static String stickerViewed = "sticker_viewed";
  public static String type = "type";
  public static String kbGifScreen = "kb_gif_screen";
  public static String brandCampaignId = "brand_campaign_id";
  public static String appGifScreen = "app_gif_screen";
  public static String promptShownCount = "prompt_shown_count";
  public static String gifShared = "gif_shared";
  public static String languageCode = "language_code";
  public static String gifViewed = "gif_viewed";
  public static String themeId = "theme_id";
  public static String headsScreen = "heads_screen";
  public static String promptId = "prompt_id";
  public static String kbSuggestionDrawer = "kb_suggestion_drawer";
  public static String messageId = "message_id";
  /**
   * Same value as kbEmojiSuggestion, so events or attributes logged under either field carry the
   * identical name kb_emoji_suggestion.
   */
  public static String kbEmojiSuggestionEvent = "kb_emoji_suggestion";
  public static String keyword = "keyword";
  public static String otfText = "otf_text";
  public static String stickerId = "sticker_id";
  public static String gifId = "gif_id";
  public static String sessionId = "session_id";
  public static String packId = "pack_id";
  /**
   * Same value as packId; both fields yield pack_id.
   */
  public static String packIdAlt = "pack_id";
  public static String isRecent = "is_recent";
  public static String isTranslated = "is_translated";
  public static String translationLocale = "translation_locale";
  /**
   * Shared-as values of the save actions, the same "save" that the content sharing event of the
   * same tap carries.
   */
  public static String gifSaved = "save";
  /**
   * Holds the same string as gifSaved, so an equality test against either field matches values
   * taken from both.
   */
  public static String STICKER_SAVE_ACTION = "save";
}
