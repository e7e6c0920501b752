/*
 * Stores the font and quick-replies features' usage flags, tutorial and notification counters,
 * colors, location text and cached category JSON in one private preference file behind a lazily
 * created, synchronized singleton. All writes go through one static shared editor. The usage and
 * session flags, tab, colors, city and shown counters apply at once. The saved categories,
 * thresholds, texts, address, API time and popup flag are only staged until a later apply()
 * flushes the batch. Getters read the stored file with fixed defaults.
 */
package app.prefs;

import android.content.SharedPreferences;

import com.quadarix.bobbleapp.BobbleApp;

public class FontRepliesPrefs {

  private static final String FONT_REPLIES_EDITOR_TAG = "font_replies_prefs";
  private static final String KEY_FONTS_USED = "didThePersonUsedFontsOrHeIsGoat";
  private static final String KEY_REPLIES_USED = "didThePersonUsedReplies";
  private static final String KEY_LAST_TAB_USED = "lastTabUsedInReplies";
  private static final String KEY_LATLNG_CITY = "latLngCity";
  private static final String KEY_SAVED_CATEGORIES = "saved_categories";
  private static final String KEY_BACKGROUND_COLOR_ONE = "backgroundColorOne";
  private static final String KEY_BACKGROUND_COLOR_TWO = "backgroundColorTwo";
  private static final String KEY_TUTORIAL_SHOWN_COUNT = "tutorialShownCountFontReplies";
  private static final String KEY_NOTIFICATION_SHOWN_COUNT = "notificationShownCountFontReplies";
  private static final String KEY_MAX_TUTORIAL_COUNT = "maxTutorialCountFontReplies";
  private static final String KEY_NOTIFICATION_TIMEOUT = "notificationTimeoutFontReplies";
  private static final String KEY_REPEAT_TUTORIAL_COUNT_THRESHOLD =
      "repeatTutorialSessionCountFontReplies";
  private static final String KEY_REPEAT_NOTIFICATION_COUNT_THRESHOLD =
      "repeatNotificationSessionCountFontReplies";
  private static final String KEY_NOTIFICATION_MAX_COUNT_THRESHOLD =
      "notificationMaxCountFontReplies";
  private static final String KEY_NOTIFICATION_TEXT = "notificationText";
  private static final String KEY_LAST_API_CALL_TIME = "lastTimeApiCalledSuccessfully0";
  private static final String KEY_LAST_ADDRESS = "lastKnownAddress";
  private static final String KEY_EMOJI_STICKER_API_INTERVAL =
      "emojiStickerDetailsAPIInterval0";
  private static final String KEY_MAIN_POPUP_SHOWN = "mainPopupShownFontReplies";
  private static final String KEY_IS_NEW_SESSION = "isNewQuickReplySession";
  private static final String KEY_REPLIES_TUTORIAL_TEXT = "repliesTutorialText";

  /**
   * These are static and assigned only in the constructor. Every setter shares this editor, so any
   * apply() commits all values staged so far.
   */
  private static SharedPreferences prefs;
  private static SharedPreferences.Editor editor;
  private static FontRepliesPrefs instance;

  private FontRepliesPrefs() {
    // Opens the private "font_replies_prefs" file through the application object's
    // getProtectedPrefs.
    prefs = BobbleApp.getInstance()
        .getProtectedPrefs(BobbleApp.getInstance(), FONT_REPLIES_EDITOR_TAG,
            android.content.Context.MODE_PRIVATE);

    editor = prefs.edit();
  }

  public static synchronized FontRepliesPrefs getInstance() {
    if (instance == null) {
      instance = new FontRepliesPrefs();
    }
    return instance;
  }

  public void setFontsUsed(boolean fontsUsed) {
    editor.putBoolean(KEY_FONTS_USED, fontsUsed);
    editor.apply();
  }

  public void setRepliesUsed(boolean repliesUsed) {
    editor.putBoolean(KEY_REPLIES_USED, repliesUsed);
    editor.apply();
  }

  public void setNewQuickReplySession(boolean sessionNew) {
    editor.putBoolean(KEY_IS_NEW_SESSION, sessionNew);
    editor.apply();
  }

  /**
   * Applies at once. The tab value defaults to 0 when it has never been stored.
   */
  public void setLastTabUsedInReplies(int category) {
    editor.putInt(KEY_LAST_TAB_USED, category);
    editor.apply();
  }

  /**
   * Only staged. Until it is applied, getSavedCategories returns the built-in three-category JSON
   * or the last applied value.
   */
  public void setSavedCategories(String categories) {
    editor.putString(KEY_SAVED_CATEGORIES, categories);
  }

  public void setBackgroundColorOne(String colorOne) {
    editor.putString(KEY_BACKGROUND_COLOR_ONE, colorOne);
    editor.apply();
  }

  public void setBackgroundColorTwo(String colorTwo) {
    editor.putString(KEY_BACKGROUND_COLOR_TWO, colorTwo);
    editor.apply();
  }

  public void setLatLngCity(String city) {
    editor.putString(KEY_LATLNG_CITY, city);
    editor.apply();
  }

  /**
   * Applies at once, which also commits anything other setters have staged, such as thresholds set
   * just before.
   */
  public void setTutorialShownCountFontReplies(int count) {
    editor.putInt(KEY_TUTORIAL_SHOWN_COUNT, count);
    editor.apply();
  }

  public void setNotificationShownCount(int count) {
    editor.putInt(KEY_NOTIFICATION_SHOWN_COUNT, count);
    editor.apply();
  }

  /**
   * Only staged, like the other thresholds and texts below. Call apply() after a batch of them to
   * persist it.
   */
  public void setMaxTutorialCount(int count) {
    editor.putInt(KEY_MAX_TUTORIAL_COUNT, count);
  }

  public void setNotificationTimeout(int count) {
    editor.putInt(KEY_NOTIFICATION_TIMEOUT, count);
  }

  public void setRepeatTutorialSessionCount(int count) {
    editor.putInt(KEY_REPEAT_TUTORIAL_COUNT_THRESHOLD, count);
  }

  public void setRepeatNotificationSessionCount(int count) {
    editor.putInt(KEY_REPEAT_NOTIFICATION_COUNT_THRESHOLD, count);
  }

  public void setNotificationMaxCount(int count) {
    editor.putInt(KEY_NOTIFICATION_MAX_COUNT_THRESHOLD, count);
  }

  public void setNotificationText(String text) {
    editor.putString(KEY_NOTIFICATION_TEXT, text);
  }

  public void setLastApiCallTime(long time) {
    editor.putLong(KEY_LAST_API_CALL_TIME, time);
  }

  public void setLastKnownAddress(String address) {
    editor.putString(KEY_LAST_ADDRESS, address);
  }

  public void setMainPopupShown(boolean mainPopupShown){
    editor.putBoolean(KEY_MAIN_POPUP_SHOWN,mainPopupShown);
  }

  public void setRepliesTutorialText(String repliesTutorialText) {
    editor.putString(KEY_REPLIES_TUTORIAL_TEXT, repliesTutorialText);
  }


  public boolean isFontsUsed() {
    return prefs.getBoolean(KEY_FONTS_USED, false);
  }

  public boolean isRepliesUsed() {
    return prefs.getBoolean(KEY_REPLIES_USED, false);
  }

  /**
   * Defaults to true, so a fresh store reports a new session until false is applied.
   */
  public boolean isNewQuickReplySession() {
    return prefs.getBoolean(KEY_IS_NEW_SESSION, true);
  }

  public int getLastTabUsedInReplies() {
    return prefs.getInt(KEY_LAST_TAB_USED, 0);
  }

  /**
   * The default is a JSON array of three category objects, each with an id, a name and a null
   * providerName. It is returned while the key is absent.
   */
  public String getSavedCategories() {
    return prefs.getString(KEY_SAVED_CATEGORIES,
        "[{\"id\":3,\"name\":\"Quotes\",\"providerName\":null},{\"id\":1,\"name\":\"Shayari\",\"providerName\":null},{\"id\":2,\"name\":\"Jokes\",\"providerName\":null}]");
  }

  /**
   * Colors are kept as strings. These hex defaults are used only until a color is stored, and no
   * format check happens here.
   */
  public String getBackgroundColorOne() {
    return prefs.getString(KEY_BACKGROUND_COLOR_ONE, "#0050b8");
  }

  public String getBackgroundColorTwo() {
    return prefs.getString(KEY_BACKGROUND_COLOR_TWO, "#00c8ff");
  }

  public String getLatLngCity() {
    return prefs.getString(KEY_LATLNG_CITY, "");
  }

  /**
   * Reflects setTutorialShownCountFontReplies right away, because that setter applies immediately.
   * Returns 0 when the key is absent.
   */
  public int getTutorialShownCountFontReplies() {
    return prefs.getInt(KEY_TUTORIAL_SHOWN_COUNT, 0);
  }

  public int getNotificationShownCount() {
    return prefs.getInt(KEY_NOTIFICATION_SHOWN_COUNT, 0);
  }

  public int getMaxTutorialCount() {
    return prefs.getInt(KEY_MAX_TUTORIAL_COUNT, 3);
  }

  public int getNotificationTimeout() {
    return prefs.getInt(KEY_NOTIFICATION_TIMEOUT, 4000);
  }

  /**
   * The default here is 5, while the tutorial maximum defaults to 3 and the notification maximum
   * to 1.
   */
  public int getRepeatTutorialSessionCount() {
    return prefs.getInt(KEY_REPEAT_TUTORIAL_COUNT_THRESHOLD, 5);
  }

  public int getNotificationMaxCount() {
    return prefs.getInt(KEY_NOTIFICATION_MAX_COUNT_THRESHOLD, 1);
  }

  public String getNotificationText() {
    return prefs.getString(KEY_NOTIFICATION_TEXT, "");
  }

  /**
   * Returns 0 until a time set with setLastApiCallTime has been applied.
   */
  public long getLastApiCallTime() {
    return prefs.getLong(KEY_LAST_API_CALL_TIME, 0);
  }

  public String getLastKnownAddress() {
    return prefs.getString(KEY_LAST_ADDRESS, "");
  }

  /**
   * The default is 6 * 3600 = 21600, evaluated as an int and widened to long.
   */
  public long getStickerDetailsApiInterval() {
    return prefs.getLong(KEY_EMOJI_STICKER_API_INTERVAL, 6 * 3600);
  }

  /**
   * Defaults to true. setMainPopupShown only stages its value, so false reads back only after an
   * apply().
   */
  public boolean isMainPopupShown() {
    return prefs.getBoolean(KEY_MAIN_POPUP_SHOWN, true);
  }

  public String getRepliesTutorialText() {
    return prefs.getString(KEY_REPLIES_TUTORIAL_TEXT, "");
  }

  /**
   * Guards against a null editor and commits the whole shared batch asynchronously.
   */
  public void apply() {
    if (editor != null) {
      editor.apply();
    }
  }

  /**
   * Exposes the shared editor, so outside puts are flushed together with this class's staged
   * values by any apply().
   */
  public SharedPreferences.Editor getEditor() {
    return editor;
  }

}
