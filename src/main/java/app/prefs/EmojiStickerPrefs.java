/*
 * Holds the emoji-as-sticker feature's settings, counters and emoji mapping strings in one private
 * preference file, reached through a lazily created, synchronized singleton. The constructor fills
 * the static prefs and editor fields that every method shares. Every setter writes to that single
 * editor. Some setters call apply() themselves, while the rest only stage their value until a
 * later apply() from any setter or caller flushes the whole batch. Getters read the stored file
 * and fall back to fixed defaults.
 */
package app.prefs;

import android.content.SharedPreferences;

import com.quadarix.bobbleapp.BobbleApp;

public class EmojiStickerPrefs {

  private static final String EMOJI_STICKER_EDITOR_TAG = "emoji_as_sticker_prefs";
  private static final String KEY_FEATURE_USED = "didThePersonUsedThisFeatureOrHeIsLame";
  private static final String KEY_DEFAULT_EMOJIS_ORDER = "defaultEmojis";
  private static final String KEY_BRANDED_EMOJIS_ORDER = "brandedEmojis";
  private static final String KEY_MAX_TUTORIAL_COUNT = "maxTutorialCount";
  private static final String KEY_TUTORIAL_SHOWN = "tutorialShownCount";
  private static final String KEY_NUM_PHASES = "numPhases";
  private static final String KEY_LONGPRESS_DETECT_INTERVAL = "longPressDetectInterval";
  private static final String KEY_QUICK_SHARE_TIMEOUT_INTERVAL = "shareTimeoutInterval";
  private static final String KEY_MIN_EMOJI_WIDTH = "minEmojiWidth";
  private static final String KEY_MAX_EMOJI_WIDTH = "maxEmojiWidth";
  private static final String KEY_WATERMARK_MIN_EMOJI_WIDTH = "watermarkMinEmojiWidth";
  private static final String KEY_FIRST_TUTORIAL_COUNT_THRESHOLD = "firstTutorialSessionCount";
  private static final String KEY_REPEAT_TUTORIAL_COUNT_THRESHOLD = "repeatTutorialSessionCount";
  private static final String KEY_LAST_TUTORIAL_SHOWN_SESSION = "lastTimeTutorialShownOnSession";
  private static final String KEY_TUTORIAL_EMOJI_POPUP_INTERVAL = "tutorialEmojiPopupInterval";
  private static final String KEY_KILL_EMOJI_STICKER = "kill_emoji_sticker";
  private static final String KEY_TUTORIAL_TEXT = "tutorialText";
  private static final String KEY_TUTORIAL_TIMEOUT = "tutorialTimeout";

  private static final String KEY_SOUND_AND_EMOJIS = "soundAndCorrespondingEmojis";
  private static final String KEY_WATERMARK_AND_EMOJIS = "watermarkAndCorrespondingEmojis";
  private static final String KEY_PICTURE_AND_EMOJIS = "pictureAndCorrespondingEmojis";

  private static final String KEY_EMOJI_STICKER_API_INTERVAL = "emojiStickerDetailsAPIInterval";
  private static final String KEY_LAST_API_CALL_TIME = "lastTimeApiCalledSuccessfully";

  /**
   * These are static and set only by the constructor. The one editor is reused for every write, so
   * staged values from different setters are committed together.
   */
  private static SharedPreferences prefs;
  private static SharedPreferences.Editor editor;
  private static EmojiStickerPrefs instance;

  private EmojiStickerPrefs() {
    prefs = BobbleApp.getInstance()
        .getProtectedPrefs(BobbleApp.getInstance(), EMOJI_STICKER_EDITOR_TAG,
            android.content.Context.MODE_PRIVATE);

    editor = prefs.edit();
  }

  /**
   * Synchronized so that concurrent first calls build only one instance and open the preference
   * file once.
   */
  public static synchronized EmojiStickerPrefs getInstance() {
    if (instance == null) {
      instance = new EmojiStickerPrefs();
    }
    return instance;
  }

  /**
   * Returns true when any tuning value read back is zero or negative, or when the kill flag is
   * false. On a fresh store every getter falls back to its default (all ints positive, kill flag
   * true), so the result is false until such a value is stored and applied.
   */
  public boolean hasUnsetSetting() {
    return getNumPhases() <= 0
        || getMaxEmojiWidth() <= 0
        || getMinEmojiWidth() <= 0
        || getMaxTutorialCount() <= 0
        || getShareTimeoutInterval() <= 0
        || getWatermarkMinEmojiWidth() <= 0
        || getRepeatTutorialSessionCount() <= 0
        || getFirstTutorialSessionCount() <= 0
        || getTutorialEmojiPopupInterval() <= 0
        || !isKillEmojiSticker()
        || getTutorialTimeout() <= 0;

  }

  /**
   * Applies at once, which also flushes any values other setters have staged on the shared editor.
   */
  public void setFeatureUsed(boolean featureUsed) {
    editor.putBoolean(KEY_FEATURE_USED, featureUsed);
    editor.apply();
  }

  /**
   * Only staged. The value persists on the next apply(), for example from setTutorialShownCount or
   * apply().
   */
  public void setMaxTutorialCount(int count) {
    editor.putInt(KEY_MAX_TUTORIAL_COUNT, count);
  }

  public void setTutorialShownCount(int count) {
    editor.putInt(KEY_TUTORIAL_SHOWN, count);
    editor.apply();
  }

  public void setNumPhases(int phases) {
    editor.putInt(KEY_NUM_PHASES, phases);
  }

  public void setLongPressDetectInterval(int interval) {
    editor.putInt(KEY_LONGPRESS_DETECT_INTERVAL, interval);
  }

  public void setShareTimeoutInterval(int interval) {
    editor.putInt(KEY_QUICK_SHARE_TIMEOUT_INTERVAL, interval);
  }

  public void setMinEmojiWidth(int minWidth) {
    editor.putInt(KEY_MIN_EMOJI_WIDTH, minWidth);
  }

  public void setWatermarkMinEmojiWidth(int minWidth) {
    editor.putInt(KEY_WATERMARK_MIN_EMOJI_WIDTH, minWidth);
  }

  public void setMaxEmojiWidth(int maxWidth) {
    editor.putInt(KEY_MAX_EMOJI_WIDTH, maxWidth);
  }

  /**
   * Only staged. Until it is applied, isKillEmojiSticker keeps returning its stored value, or
   * true.
   */
  public void setKillEmojiSticker(boolean killEmojiSticker) {
    editor.putBoolean(KEY_KILL_EMOJI_STICKER, killEmojiSticker);
  }

  public void setFirstTutorialSessionCount(int sessionCount) {
    editor.putInt(KEY_FIRST_TUTORIAL_COUNT_THRESHOLD, sessionCount);
  }

  public void setRepeatTutorialSessionCount(int sessionCount) {
    editor.putInt(KEY_REPEAT_TUTORIAL_COUNT_THRESHOLD, sessionCount);
  }

  /**
   * Applies at once, like setTutorialShownCount, so both session counters can be read right after
   * the call.
   */
  public void setLastTutorialShownSession(int sessionCount) {
    editor.putInt(KEY_LAST_TUTORIAL_SHOWN_SESSION, sessionCount);
    editor.apply();
  }

  public void setTutorialEmojiPopupInterval(int interval) {
    editor.putInt(KEY_TUTORIAL_EMOJI_POPUP_INTERVAL, interval);
  }

  public void setTutorialText(String tutorialText) {
    editor.putString(KEY_TUTORIAL_TEXT, tutorialText);
  }

  public void setTutorialTimeout(int interval) {
    editor.putInt(KEY_TUTORIAL_TIMEOUT, interval);
  }


  /**
   * A null is stored as an empty string, so the getter returns "" both when nothing was set and
   * after a null. apply() runs immediately.
   */
  public void setSoundAndEmojis(String soundAndEmojis) {
    if (soundAndEmojis == null) {
      editor.putString(KEY_SOUND_AND_EMOJIS, "");
    } else {
      editor.putString(KEY_SOUND_AND_EMOJIS, soundAndEmojis);
    }
    apply();
  }

  /**
   * Uses the same null-to-empty rule and immediate apply as setSoundAndEmojis.
   */
  public void setWatermarkAndEmojis(String watermarkAndEmojis) {
    if (watermarkAndEmojis == null) {
      editor.putString(KEY_WATERMARK_AND_EMOJIS, "");
    } else {
      editor.putString(KEY_WATERMARK_AND_EMOJIS, watermarkAndEmojis);
    }
    apply();
  }

  public void setPictureAndEmojis(String pictureAndEmojis) {
    if (pictureAndEmojis == null) {
      editor.putString(KEY_PICTURE_AND_EMOJIS, "");
    } else {
      editor.putString(KEY_PICTURE_AND_EMOJIS, pictureAndEmojis);
    }
    apply();
  }

  /**
   * Only staged. getLastApiCallTime keeps returning the old value (0 on a fresh store) until
   * apply() runs.
   */
  public void setLastApiCallTime(long time) {
    editor.putLong(KEY_LAST_API_CALL_TIME, time);
  }

  public void setEmojiStickerApiInterval(long emojiStickerApiInterval) {
    editor.putLong(KEY_EMOJI_STICKER_API_INTERVAL, emojiStickerApiInterval);
  }

  /**
   * Only staged. A null value removes the key on commit, so getDefaultEmojis then returns "".
   */
  public void setDefaultEmojis(String defaultEmojis) {
    editor.putString(KEY_DEFAULT_EMOJIS_ORDER, defaultEmojis);
  }

  public void setBrandedEmojis(String brandedEmojis) {
    editor.putString(KEY_BRANDED_EMOJIS_ORDER, brandedEmojis);
  }

  /**
   * Flushes everything staged on the shared editor asynchronously, whichever setter staged it.
   */
  public void apply() {
    editor.apply();
  }

  public boolean isFeatureUsed() {
    return prefs.getBoolean(KEY_FEATURE_USED, false);
  }

  public int getMaxTutorialCount() {
    return prefs.getInt(KEY_MAX_TUTORIAL_COUNT, 3);
  }

  /**
   * Defaults to 0. setTutorialShownCount applies at once, so this getter reflects it immediately.
   */
  public int getTutorialShownCount() {
    return prefs.getInt(KEY_TUTORIAL_SHOWN, 0);
  }

  public int getNumPhases() {
    return prefs.getInt(KEY_NUM_PHASES, 3);
  }

  public int getTutorialEmojiPopupInterval() {
    return prefs.getInt(KEY_TUTORIAL_EMOJI_POPUP_INTERVAL, 800);
  }

  public int getShareTimeoutInterval() {
    return prefs.getInt(KEY_QUICK_SHARE_TIMEOUT_INTERVAL, 1000);
  }

  public int getMinEmojiWidth() {
    return prefs.getInt(KEY_MIN_EMOJI_WIDTH, 100);
  }

  public int getWatermarkMinEmojiWidth() {
    return prefs.getInt(KEY_WATERMARK_MIN_EMOJI_WIDTH, 50);
  }

  public int getMaxEmojiWidth() {
    return prefs.getInt(KEY_MAX_EMOJI_WIDTH, 512);
  }

  public boolean isKillEmojiSticker() {
    return prefs.getBoolean(KEY_KILL_EMOJI_STICKER, true);
  }

  public int getFirstTutorialSessionCount() {
    return prefs.getInt(KEY_FIRST_TUTORIAL_COUNT_THRESHOLD, 3);
  }

  public int getRepeatTutorialSessionCount() {
    return prefs.getInt(KEY_REPEAT_TUTORIAL_COUNT_THRESHOLD, 20);
  }

  public int getLastTutorialShownSession() {
    return prefs.getInt(KEY_LAST_TUTORIAL_SHOWN_SESSION, 0);
  }

  /**
   * The default text contains line breaks and a Unicode escape. It is returned only while the key
   * is absent.
   */
  public String getTutorialText() {
    return prefs.getString(KEY_TUTORIAL_TEXT, "Long press \nto watch magic \uD83C\uDF89");
  }

  public int getTutorialTimeout() {
    return prefs.getInt(KEY_TUTORIAL_TIMEOUT, 4000);
  }

  /**
   * The default is 6 * 3600 = 21600, computed as an int and widened to long.
   */
  public long getEmojiStickerApiInterval() {
    return prefs.getLong(KEY_EMOJI_STICKER_API_INTERVAL, 6 * 3600);
  }

  public long getLastApiCallTime() {
    return prefs.getLong(KEY_LAST_API_CALL_TIME, 0);
  }

  public String getBrandedEmojis() {
    return prefs.getString(KEY_BRANDED_EMOJIS_ORDER, "");
  }

  public String getSoundAndEmojis() {
    return prefs.getString(KEY_SOUND_AND_EMOJIS, "");
  }

  public String getWatermarkAndEmojis() {
    return prefs.getString(KEY_WATERMARK_AND_EMOJIS, "");
  }

  public String getPictureAndEmojis() {
    return prefs.getString(KEY_PICTURE_AND_EMOJIS, "");
  }

  public String getDefaultEmojis() {
    return prefs.getString(KEY_DEFAULT_EMOJIS_ORDER, "");
  }

  /**
   * Hands out the shared editor itself. A caller's puts join the same pending batch and are
   * flushed by any apply() here, and the reverse also holds.
   */
  public SharedPreferences.Editor getEditor() {
    return editor;
  }
}
