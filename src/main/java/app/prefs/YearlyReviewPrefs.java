/*
 * Persists the story-of-the-day, yearly-review, typing-stats and my-stats features' flags, display
 * texts and colors, show counters, intervals, cached API responses and JSON card lists. All of it
 * lives in one private preference file behind a lazily created, synchronized singleton. Every
 * write goes through the single static shared editor. Some setters call apply() themselves; the
 * rest only stage values that persist when a later apply() runs, including the one at the end of
 * applyConfig. Getters read the stored file with fixed defaults, and the card and fact lists are
 * parsed from JSON with Gson on each call.
 */
package app.prefs;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.stats.ModelClasses.ExpressionStatCard;
import com.quadarix.bobbleapp.stats.ModelClasses.TypingSummary;
import app.util.DebugLog;

import java.util.HashMap;
import java.util.List;

public class YearlyReviewPrefs {

  /**
   * The name of the private preference file that the constructor opens. Every key below lives in
   * it.
   */
  private static final String YEARLY_STAT_PREFS = "yearly_stat_prefs";
  private static final String TAG = "YearlyReviewPrefs";
  private static final String STORY_OF_THE_DAY_ENABLE = "story_of_the_day_enable";
  private static final String STORY_OF_THE_DAY_PROMPT_ENABLE = "story_of_the_day_prompt_enable";
  private static final String STORY_OF_THE_DAY_NOTIFICATION_ENABLE = "story_of_the_day_notification_enable";
  private static final String STORY_OF_THE_DAY_TEXT = "story_of_the_day_text";
  private static final String STORY_OF_THE_DAY_START_HOUR = "story_of_the_day_start_hour";
  private static final String STORY_OF_THE_DAY_END_HOUR = "story_of_the_day_end_hour";
  private static final String STORY_OF_THE_DAY_AUTO_DISABLE_MAX_COUNT = "story_of_the_day_auto_disable_max_count";
  private static final String STORY_OF_THE_DAY_DAILY_MAX_COUNT = "story_of_the_day_daily_max_count";
  private static final String STORY_OF_THE_DAY_SHOW_DATE = "story_of_the_day_show_date";
  private static final String STORY_OF_THE_DAY_TEXT_COLOR = "story_of_the_day_text_color";
  private static final String STORY_OF_THE_DAY_BG_COLOR = "story_of_the_day_bg_color";
  private static final String STORY_OF_THE_DAY_BTN_TEXT = "story_of_the_day_btn_text";
  private static final String STORY_OF_THE_DAY_BTN_TEXT_COLOR = "story_of_the_day_btn_text_color";
  private static final String STORY_OF_THE_DAY_STATE_NOTIFICATION_PACKAGES = "story_of_the_day_state_notification_packages";
  /**
   * Ends in an underscore because the notification setters and getters append a provider string to
   * form the real key.
   */
  private static final String STORY_OF_THE_DAY_NOTIFICATION_TITLE = "story_of_the_day_notification_title_";
  private static final String STORY_OF_THE_DAY_NOTIFICATION_MESSAGE = "story_of_the_day_notification_message_";
  private static final String STORY_OF_THE_DAY_NOTIFICATION_DISPLAY_INTERVAL = "story_of_the_day_notification_display_interval";
  private static final String STORY_OF_THE_DAY_CALL_INTERVAL = "story_of_the_day_call_interval";
  private static final String STORY_OF_THE_DAY_RESPONSE = "story_of_the_day_response";
  private static final String STORY_OF_THE_DAY_LAST_API_TIME = "story_of_the_day_last_api_time";
  private static final String STORY_OF_THE_DAY_LAST_NOTIFICATION_DISPLAY = "story_of_the_day_last_notification_display";
  private static final String STORY_OF_THE_DAY_COUNT = "story_of_the_day_count";
  private static final String STORY_OF_THE_DAY_TOTAL_SHOWN_COUNT = "story_of_the_day_total_shown_count";
  private static final String STORY_OF_THE_DAY_TODAY_SHOWN_COUNT = "story_of_the_day_today_shown_count";
  private static final String STORY_OF_THE_DAY_LAST_VISITED_INDEX = "story_of_the_day_last_visited_index";
  private static final String STORY_OF_THE_DAY_SHOWN_SESSION = "story_of_the_day_shown_session";
  private static final String STORY_ORDER = "story_order";
  /**
   * These are static and assigned only in the constructor. The shared editor collects puts from
   * all setters until an apply().
   */
  private static YearlyReviewPrefs instance;
  private static SharedPreferences prefs;
  private static SharedPreferences.Editor editor;

  /**
   * Opens the file through the application object's getProtectedPrefs and creates the editor that
   * every setter reuses.
   */
  @SuppressLint("CommitPrefEdits") private YearlyReviewPrefs() {
    prefs = BobbleApp.getInstance()
        .getProtectedPrefs(BobbleApp.getInstance(), YEARLY_STAT_PREFS, android.content.Context.MODE_PRIVATE);
    editor = prefs.edit();
  }

  /**
   * Synchronized so that only the first call builds the instance and opens the file.
   */
  public static synchronized YearlyReviewPrefs getInstance() {
    if (instance == null) {
      instance = new YearlyReviewPrefs();
    }
    return instance;
  }

  private static final String YEARLY_CARD = "yearly_card";
  /**
   * Fallback JSON for getYearlyCards. It is an array of four card objects, each with a type, a
   * title map keyed by language code, a description map or null, and a background image URL string
   * that may be empty.
   */
  private static final String YEARLY_CARD_DEFAULT =
      "[\n"
          + "  {\n"
          + "    \"type\": \"year_review\",\n"
          + "    \"title\": {\n"
          + "      \"en\": \"2020: Kibo & Me\"\n"
          + "    },\n"
          + "    \"description\": {\n"
          + "      \"en\": \"See how you expressed yourself in 2020\"\n"
          + "    },\n"
          + "    \"backgroundImageURL\": \"https://assets.kibo.example/configs/my-keyboard-expression-stats/year-review-stats-bg.png\"\n"
          + "  },\n"
          + "  {\n"
          + "    \"type\": \"mood_index\",\n"
          + "    \"title\": {\n"
          + "      \"en\": \"What's My Mood Today?\",\n"
          + "      \"hi\": \"आज मेरा मूड कैसा है?\",\n"
          + "      \"bn\": \"আজ আমার মুড কি?\",\n"
          + "      \"ml\": \"\u0d07\u0d28\u0d4d\u0d28\u0d4d \u0d0e\u0d7b\u0d31\u0d46 \u0d2e\u0d42\u0d21\u0d4d \u0d0e\u0d28\u0d4d\u0d24\u0d3e\u0d23\u0d4d?\",\n"
          + "      \"mr\": \"आज माझे मूड काय आहे?\"\n"
          + "    },\n"
          + "    \"description\": null,\n"
          + "    \"backgroundImageURL\": \"https://assets.kibo.example/configs/my-keyboard-expression-stats/what-my-mood-stats-bg.png\"\n"
          + "  },\n"
          + "  {\n"
          + "    \"type\": \"cloud_login\",\n"
          + "    \"title\": {\n"
          + "      \"en\": \"Log In\"\n"
          + "    },\n"
          + "    \"description\": {\n"
          + "      \"en\": \"Log in to sync your heads, themes, settings & dictionary\"\n"
          + "    },\n"
          + "    \"backgroundImageURL\": \"\"\n"
          + "  },\n"
          + "  {\n"
          + "    \"type\": \"user_profile\",\n"
          + "    \"title\": {\n"
          + "    \"en\": \"Edit Profile\"\n"
          + "  },\n"
          + "    \"description\": {\n"
          + "      \"en\": \"Syncing  your heads, themes, settings & dictionary\"\n"
          + "    },\n"
          + "    \"backgroundImageURL\": \"\"\n"
          + "  }\n"
          + "]";

  private static final String YEARLY_REVIEW_ENABLE = "yearly_review_enable";
  private static final String YEARLY_REVIEW_TEXT = "yearly_review_text";
  private static final String YEARLY_REVIEW_TEXT_COLOR = "yearly_review_text_color";
  private static final String YEARLY_REVIEW_BG_COLOR = "yearly_review_bg_color";
  private static final String YEARLY_REVIEW_BTN_TEXT = "yearly_review_btn_text";
  private static final String YEARLY_REVIEW_BTN_TEXT_COLOR = "yearly_review_btn_text_color";

  private static final String YEARLY_REVIEW_SHOWN_SESSION_MAX_COUNT =
      "yearly_review_shown_session_max_count";
  private static final String YEARLY_REVIEW_SHOWN_SESSION = "yearly_review_shown_session";
  private static final String YEARLY_REVIEW_SHOWN_SESSION_COUNT =
      "yearly_review_shown_session_count";
  private static final String CARD_SIZE = "card_size";


  private static final String RANDOM_FACTS = "random_facts";
  /**
   * Fallback JSON for getRandomFacts. It holds three objects, each with a single "en" entry.
   */
  private static final String RANDOM_FACTS_DEFAULT =
      "[{\"en\":\"23 billion text messages are sent each day worldwide\n\"},{\"en\":\"The average adult spends a total of 23 hours a week texting\"},{\"en\":\"Most people are likely to reply to a text within 90 seconds\"}]";

  /**
   * Prefix for the per-timestamp sticker stats keys built by setStickerStats and getStickerStats.
   */
  private static final String STICKER_DATA_STATS = "sticker_stats_";
  private static final String STICKER_DATA = "sticker_data";

  private static final String CAN_SHOW_MY_STATS = "can_show_my_stats";
  private static final String MY_STATS= "my_stats";

  private static final String EXPRESSION_STATS_PROMPT_ENABLE = "expression_stat_prompt";
  public boolean isExpressionStatPrompt() {
    return prefs.getBoolean(EXPRESSION_STATS_PROMPT_ENABLE, true);
  }

  private static final String TYPING_STATS_ENABLE = "typing_stats_enable";
  private static final String TYPING_STATS_TEXT = "typing_stats_text";
  private static final String TYPING_STATS_TEXT_COLOR = "typing_stats_text_color";
  private static final String TYPING_STATS_BG_COLOR = "typing_stats_bg_color";
  private static final String TYPING_STATS_BTN_TEXT = "typing_stats_btn_text";
  private static final String TYPING_STATS_BTN_TEXT_COLOR = "typing_stats_btn_text_color";

  private static final String TYPING_STATS_SHOWN_SESSION_MAX_COUNT =
      "typing_stats_shown_session_max_count";
  private static final String TYPING_STATS_SHOWN_SESSION = "typing_stats_shown_session";
  private static final String TYPING_STATS_SHOWN_SESSION_COUNT =
      "typing_stats_shown_session_count";
  private static final String TYPING_SUMMARY = "typing_summary";

  /**
   * Defaults to false. In this class the key is written only by applyConfig.
   */
  public boolean canShowMyStats() {
    return prefs.getBoolean(CAN_SHOW_MY_STATS,false);
  }

  /**
   * Returns the raw string stored by setMyStats, or "" when the key is absent.
   */
  public String getMyStats(){return prefs.getString(MY_STATS,"");}

  /**
   * A config's story-of-the-day, yearly-review and my-stats flags and the apps that the story of the day
   * is shared to as status, each under its pref's own key.
   */
  public void applyConfig(org.json.JSONObject config) {
    // Each key is written only when present, so absent keys keep their stored values. optBoolean
    // yields false for a value that is neither a boolean nor the text "true".
    if (config.has(STORY_OF_THE_DAY_ENABLE)) setStoryEnabled(config.optBoolean(STORY_OF_THE_DAY_ENABLE));
    if (config.has(YEARLY_REVIEW_ENABLE)) setYearlyReviewEnabled(config.optBoolean(YEARLY_REVIEW_ENABLE));
    // Written directly rather than through a setter. It becomes persistent with the apply() at the
    // end.
    if (config.has(CAN_SHOW_MY_STATS)) editor.putBoolean(CAN_SHOW_MY_STATS, config.optBoolean(CAN_SHOW_MY_STATS));
    // Stores the value's text form. A JSON array comes back as its compact JSON text, and a JSON
    // null as the string "null".
    if (config.has(STORY_OF_THE_DAY_STATE_NOTIFICATION_PACKAGES)) setStoryStateNotificationPackages(config.opt(STORY_OF_THE_DAY_STATE_NOTIFICATION_PACKAGES).toString());
    // Commits the values that setYearlyReviewEnabled and the direct put only staged. The other two
    // setters have already applied.
    apply();
  }

  /**
   * Parses the stored JSON with Gson on every call. When the key is absent, the empty string makes
   * Gson return null, so callers must handle null.
   */
  public TypingSummary getTypingSummary() {
    Gson gson = new Gson();
    return gson.fromJson(prefs.getString(TYPING_SUMMARY, ""),TypingSummary.class);
  }

  public boolean isTypingStatsEnabled() {
    return prefs.getBoolean(TYPING_STATS_ENABLE, false);
  }

  /**
   * Only staged. isTypingStatsEnabled stays at its default, false, until an apply() runs.
   */
  public void setTypingStatsEnabled(boolean isEnabled) {
    editor.putBoolean(TYPING_STATS_ENABLE, isEnabled);
  }

  /**
   * The yearly review and typing stats session markers both default to 0.
   */
  public int getYearlyReviewShownSession() {
    return prefs.getInt(YEARLY_REVIEW_SHOWN_SESSION, 0);
  }

  public int getTypingStatsShownSession() {
    return prefs.getInt(TYPING_STATS_SHOWN_SESSION, 0);
  }

  /**
   * Applies at once, which also commits anything staged by other setters.
   */
  public void setYearlyReviewShownSession(int session) {
    editor.putInt(YEARLY_REVIEW_SHOWN_SESSION, session);
    apply();
  }

  /**
   * Private writer used by the no-argument setTypingStatsShownSessionCount. It applies
   * immediately.
   */
  private void setTypingStatsShownSessionCount(int count) {
    editor.putInt(TYPING_STATS_SHOWN_SESSION_COUNT, count);
    apply();
  }

  /**
   * Yearly review and typing stats each default to a maximum of 3 shown sessions.
   */
  public int getYearlyReviewShownSessionMaxCount() {
    return prefs.getInt(YEARLY_REVIEW_SHOWN_SESSION_MAX_COUNT, 3);
  }

  public int getTypingStatsShownSessionCount() {
    return prefs.getInt(TYPING_STATS_SHOWN_SESSION_COUNT, 0);
  }

  public void setYearlyReviewShownSessionMaxCount(int sessionCount) {
    editor.putInt(YEARLY_REVIEW_SHOWN_SESSION_MAX_COUNT, sessionCount);
  }


  public int getTypingStatsShownSessionMaxCount() {
    return prefs.getInt(TYPING_STATS_SHOWN_SESSION_MAX_COUNT, 3);
  }


  public void setTypingStatsShownSessionMaxCount(int sessionCount) {
    editor.putInt(TYPING_STATS_SHOWN_SESSION_MAX_COUNT, sessionCount);
  }

  public void setCardSize(int size) {
    editor.putInt(CARD_SIZE, size);
  }

  public boolean isYearlyReviewEnabled() {
    return prefs.getBoolean(YEARLY_REVIEW_ENABLE, false);
  }

  /**
   * Only staged. applyConfig relies on its own final apply() to persist this.
   */
  public void setYearlyReviewEnabled(boolean enable) {
    editor.putBoolean(YEARLY_REVIEW_ENABLE, enable);
  }

  /**
   * Applies immediately, unlike setYearlyReviewEnabled and setTypingStatsEnabled, which only
   * stage.
   */
  public void setStoryEnabled(boolean enable) {
    editor.putBoolean(STORY_OF_THE_DAY_ENABLE, enable);
    apply();
  }

  public boolean isStoryEnabled() {
    return prefs.getBoolean(STORY_OF_THE_DAY_ENABLE, false);
  }

  public void setStoryPromptEnabled(boolean enable) {
    editor.putBoolean(STORY_OF_THE_DAY_PROMPT_ENABLE, enable);
  }

  public boolean isStoryPromptEnabled() {
    return prefs.getBoolean(STORY_OF_THE_DAY_PROMPT_ENABLE, false);
  }

  public void setStoryNotificationEnabled(boolean enable) {
    editor.putBoolean(STORY_OF_THE_DAY_NOTIFICATION_ENABLE, enable);
  }

  public void setStoryText(String text) {
    editor.putString(STORY_OF_THE_DAY_TEXT, text);
  }

  /**
   * Hours are kept as strings. getStoryStartHour and getStoryEndHour default to "06:30" and
   * "21:55".
   */
  public void setStoryStartHour(String hour) {
    editor.putString(STORY_OF_THE_DAY_START_HOUR, hour);
  }

  public void setStoryEndHour(String hour) {
    editor.putString(STORY_OF_THE_DAY_END_HOUR, hour);
  }

  public void setStoryAutoDisableMaxCount(int count) {
    editor.putInt(STORY_OF_THE_DAY_AUTO_DISABLE_MAX_COUNT, count);
  }

  public void setStoryDailyMaxCount(int count) {
    editor.putInt(STORY_OF_THE_DAY_DAILY_MAX_COUNT, count);
  }

  public void setStoryShowDate(String showDate) {
    editor.putString(STORY_OF_THE_DAY_SHOW_DATE, showDate);
  }

  public void setStoryTextColor(String color) {
    editor.putString(STORY_OF_THE_DAY_TEXT_COLOR, color);
  }

  public void setStoryBgColor(String color) {
    editor.putString(STORY_OF_THE_DAY_BG_COLOR, color);
  }

  public void setStoryBtnText(String text) {
    editor.putString(STORY_OF_THE_DAY_BTN_TEXT, text);
  }

  public void setStoryBtnTextColor(String textColor) {
    editor.putString(STORY_OF_THE_DAY_BTN_TEXT_COLOR, textColor);
  }

  /**
   * Applies at once. applyConfig passes it the text form of the config value.
   */
  public void setStoryStateNotificationPackages(String packages) {
    editor.putString(STORY_OF_THE_DAY_STATE_NOTIFICATION_PACKAGES, packages);
    apply();
  }

  /**
   * The key is the title prefix plus the provider; for example, provider "abc" gives
   * "story_of_the_day_notification_title_abc". A null provider becomes the text "null".
   */
  public void setStoryNotificationTitle(String provider, String title) {
    editor.putString(STORY_OF_THE_DAY_NOTIFICATION_TITLE + provider, title);
  }

  public void setStoryNotificationMessage(String provider, String message) {
    editor.putString(STORY_OF_THE_DAY_NOTIFICATION_MESSAGE + provider, message);
  }

  public void setStoryNotificationDisplayInterval(long interval) {
    editor.putLong(STORY_OF_THE_DAY_NOTIFICATION_DISPLAY_INTERVAL, interval);
    apply();
  }

  public void setStoryCallInterval(long interval) {
    editor.putLong(STORY_OF_THE_DAY_CALL_INTERVAL, interval);
    apply();
  }

  /**
   * Caches the raw response string and applies at once. getStoryResponse returns "" until then.
   */
  public void setStoryResponse(String response) {
    editor.putString(STORY_OF_THE_DAY_RESPONSE, response);
    apply();
  }

  public String getStoryOrder() {
    return prefs.getString(STORY_ORDER, "");
  }

  /**
   * Only staged. getStoryOrder keeps returning the previous value, or "", until an apply().
   */
  public void setStoryOrder(String storyOrder) {
    editor.putString(STORY_ORDER, storyOrder);
  }

  /**
   * Both last-time setters apply at once, and their getters default to 0.
   */
  public void setStoryLastApiTime(long time) {
    editor.putLong(STORY_OF_THE_DAY_LAST_API_TIME, time);
    apply();
  }

  public void setStoryLastNotificationDisplay(long time) {
    editor.putLong(STORY_OF_THE_DAY_LAST_NOTIFICATION_DISPLAY, time);
    apply();
  }

  public void setStoryCount(int count) {
    editor.putInt(STORY_OF_THE_DAY_COUNT, count);
    apply();
  }

  public void setStoryLastVisitedIndex(int index) {
    editor.putInt(STORY_OF_THE_DAY_LAST_VISITED_INDEX, index);
    apply();
  }

  /**
   * Only staged, unlike setStoryCount and setStoryLastVisitedIndex, which apply immediately.
   */
  public void setStoryShownSession(int session) {
    editor.putInt(STORY_OF_THE_DAY_SHOWN_SESSION, session);
  }

  /**
   * The show date is a string and is "" until stored. No date parsing happens here.
   */
  public String getStoryShowDate() {
    return prefs.getString(STORY_OF_THE_DAY_SHOW_DATE, "");
  }

  public long getStoryLastApiTime() {
    return prefs.getLong(STORY_OF_THE_DAY_LAST_API_TIME, 0);
  }

  public long getStoryLastNotificationDisplay() {
    return prefs.getLong(STORY_OF_THE_DAY_LAST_NOTIFICATION_DISPLAY, 0);
  }

  /**
   * Applies at once. canShowMyStats is a separate flag and is not changed here.
   */
  public void setMyStats(String myStats){
    editor.putString(MY_STATS,myStats);
    apply();
  }

  public int getStoryTotalShownCount() {
    return prefs.getInt(STORY_OF_THE_DAY_TOTAL_SHOWN_COUNT, 0);
  }

  /**
   * Reads the stored count and stages count + 1 without applying, so the next read still sees the
   * old number. Call apply() between increments for each one to count. For example, with 4 stored,
   * two increments with no apply() in between leave 5 pending.
   */
  public void incrementStoryTotalShownCount() {
    final int count = getStoryTotalShownCount();
    editor.putInt(STORY_OF_THE_DAY_TOTAL_SHOWN_COUNT, count + 1);
  }

  public int getStoryTodayShownCount() {
    return prefs.getInt(STORY_OF_THE_DAY_TODAY_SHOWN_COUNT, 0);
  }

  public void resetStoryTodayShownCount() {
    // Sets the daily counter to 1 rather than 0, and only stages it, like the increments.
    editor.putInt(STORY_OF_THE_DAY_TODAY_SHOWN_COUNT, 1);
  }

  /**
   * Follows the same read-then-stage rule as incrementStoryTotalShownCount. Without an apply() in
   * between, repeated calls stage the same value.
   */
  public void incrementStoryTodayShownCount() {
    final int count = getStoryTodayShownCount();
    editor.putInt(STORY_OF_THE_DAY_TODAY_SHOWN_COUNT, count + 1);
  }

  public int getStoryLastVisitedIndex() {
    return prefs.getInt(STORY_OF_THE_DAY_LAST_VISITED_INDEX, 0);
  }

  public int getStoryShownSession() {
    return prefs.getInt(STORY_OF_THE_DAY_SHOWN_SESSION, 0);
  }

  public String getStoryResponse() {
    return prefs.getString(STORY_OF_THE_DAY_RESPONSE, "");
  }

  /**
   * The default is 6 * 3600 = 21600. The display interval below defaults to 2 * 24 * 3600 =
   * 172800. Both setters apply at once.
   */
  public long getStoryCallInterval() {
    return prefs.getLong(STORY_OF_THE_DAY_CALL_INTERVAL, 6 * 3600);
  }

  public long getStoryNotificationDisplayInterval() {
    return prefs.getLong(STORY_OF_THE_DAY_NOTIFICATION_DISPLAY_INTERVAL, 2 * 24 * 3600);
  }

  /**
   * Returns whatever text applyConfig or setStoryStateNotificationPackages stored, such as a JSON
   * array's text. No parsing happens here.
   */
  public String getStoryStateNotificationPackages() {
    return prefs.getString(STORY_OF_THE_DAY_STATE_NOTIFICATION_PACKAGES, "");
  }

  /**
   * Reads the same provider-suffixed key as setStoryNotificationTitle, and returns "" when that
   * provider has none.
   */
  public String getStoryNotificationTitle(String provider) {
    return prefs.getString(STORY_OF_THE_DAY_NOTIFICATION_TITLE + provider, "");
  }

  public String getStoryNotificationMessage(String provider) {
    return prefs.getString(STORY_OF_THE_DAY_NOTIFICATION_MESSAGE + provider, "");
  }

  public void setYearlyReviewText(String text) {
    editor.putString(YEARLY_REVIEW_TEXT, text);
  }

  public void setYearlyReviewTextColor(String color) {
    editor.putString(YEARLY_REVIEW_TEXT_COLOR, color);
  }

  public void setYearlyReviewBgColor(String color) {
    editor.putString(YEARLY_REVIEW_BG_COLOR, color);
  }

  public void setYearlyReviewBtnText(String btnText) {
    editor.putString(YEARLY_REVIEW_BTN_TEXT, btnText);
  }

  public void setYearlyReviewBtnTextColor(String btnTextColor) {
    editor.putString(YEARLY_REVIEW_BTN_TEXT_COLOR, btnTextColor);
  }

  public void setTypingStatsText(String text) {
    editor.putString(TYPING_STATS_TEXT, text);
  }

  public void setTypingStatsTextColor(String color) {
    editor.putString(TYPING_STATS_TEXT_COLOR, color);
  }

  public void setTypingStatsBgColor(String color) {
    editor.putString(TYPING_STATS_BG_COLOR, color);
  }

  public void setTypingStatsBtnText(String btnText) {
    editor.putString(TYPING_STATS_BTN_TEXT, btnText);
  }

  public void setTypingStatsBtnTextColor(String btnTextColor) {
    editor.putString(TYPING_STATS_BTN_TEXT_COLOR, btnTextColor);
  }

  public String getStoryEndHour() {
    return prefs.getString(STORY_OF_THE_DAY_END_HOUR, "21:55");
  }

  public String getStoryStartHour() {
    return prefs.getString(STORY_OF_THE_DAY_START_HOUR, "06:30");
  }

  /**
   * The daily maximum defaults to 1 and the auto-disable maximum to 3.
   */
  public int getStoryDailyMaxCount() {
    return prefs.getInt(STORY_OF_THE_DAY_DAILY_MAX_COUNT, 1);
  }

  public int getStoryAutoDisableMaxCount() {
    return prefs.getInt(STORY_OF_THE_DAY_AUTO_DISABLE_MAX_COUNT, 3);
  }

  /**
   * Parses the stored card JSON, or YEARLY_CARD_DEFAULT when the key is absent, into
   * ExpressionStatCard objects on every call. An empty stored string yields null from Gson, and
   * malformed JSON throws Gson's parse exception.
   */
  public List<ExpressionStatCard> getYearlyCards() {
    Gson gson = new Gson();
    return gson.fromJson(
        prefs.getString(YEARLY_CARD, YEARLY_CARD_DEFAULT),
        new TypeToken<List<ExpressionStatCard>>() {
        }.getType());
  }

  /**
   * Only staged. getYearlyCards keeps using the old value, or the default, until an apply().
   */
  public void setYearlyCard(String response) {
    editor.putString(YEARLY_CARD, response);
  }

  /**
   * Parses the stored facts, or RANDOM_FACTS_DEFAULT, into a list of string maps on each call. For
   * example, the default gives three maps with one "en" entry each.
   */
  public List<HashMap<String, String>> getRandomFacts() {
    Gson gson = new Gson();
    return gson.fromJson(
        prefs.getString(RANDOM_FACTS, RANDOM_FACTS_DEFAULT), new TypeToken<List<HashMap<String, String>>>() {
        }.getType());
  }

  public void setRandomFacts(String response) {
    editor.putString(RANDOM_FACTS, response);
  }

  /**
   * The key is the prefix plus the timestamp; for example, 1700 gives "sticker_stats_1700".
   * Applies at once.
   */
  public void setStickerStats(String response, long timeStamp) {
    editor.putString(STICKER_DATA_STATS + timeStamp, response);
    apply();
  }

  public String getStickerStats(long timeStamp) {
    return prefs.getString(STICKER_DATA_STATS + timeStamp, "");
  }

  /**
   * Holds a single cached sticker response, unlike the per-timestamp stats. Applies at once.
   */
  public void setStickerData(String response) {
    editor.putString(STICKER_DATA, response);
    apply();
  }

  public String getStickerData() {
    return prefs.getString(STICKER_DATA, "");
  }

  /**
   * Increments the count: it reads the stored value and writes count + 1 through the private
   * overload, which applies. So a stored 2 becomes 3 right away, and each repeated call counts.
   */
  public void setTypingStatsShownSessionCount(){
    setTypingStatsShownSessionCount(getTypingStatsShownSessionCount() + 1);
  }

  /**
   * Stages count + 1 without applying. Like the story counters, it needs an apply() before the
   * next call for each call to count.
   */
  public void incrementYearlyReviewShownSessionCount() {
    final int count = getYearlyReviewShownSessionCount();
    editor.putInt(YEARLY_REVIEW_SHOWN_SESSION_COUNT, count + 1);
  }

  public int getYearlyReviewShownSessionCount() {
    return prefs.getInt(YEARLY_REVIEW_SHOWN_SESSION_COUNT, 0);
  }

  /**
   * Null-checked flush of every value staged on the shared editor, logged at debug level.
   */
  public void apply() {
    if (editor != null) {
      DebugLog.logDebug(TAG, "Prefs Apply");
      editor.apply();
    }
  }

  /** The sticker stats stored for this sticker id, or null when none were stored. */
  public String getCachedSticker(long stickerId) {
    // Uses the same prefix-plus-number key as getStickerStats, so the id must match the long
    // passed to setStickerStats. A stored empty string also yields null.
    String stats = getStickerStats(stickerId);
    return stats == null || stats.isEmpty() ? null : stats;
  }

  /** Same as setStoryCount; lets Kotlin callers assign storyOfTheDayCount. */
  public void setStoryOfTheDayCount(int count) {
    // Delegates to setStoryCount, so it also applies immediately. getStoryOfTheDayCount reads the
    // same key.
    setStoryCount(count);
  }

  public int getStoryOfTheDayCount() {
    return prefs.getInt(STORY_OF_THE_DAY_COUNT, 0);
  }

  /** Time the yearly review was last shown; 0 lets it show again. */
  public void setLastShownTime(long time) {
    // Uses a literal key, so getLastShownTime must use exactly the same string. Applies
    // immediately.
    editor.putLong("yearly_review_last_shown_time", time);
    apply();
  }

  public long getLastShownTime() {
    return prefs.getLong("yearly_review_last_shown_time", 0L);
  }
}
