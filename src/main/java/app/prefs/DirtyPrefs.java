/*
 * Keeps per-key boolean dirty marks in one private preference file behind a lazily built,
 * synchronized singleton. markDirty only stages a prefixed key on the shared editor, and isDirty
 * reads the stored file, so a mark shows up only after apply(). clearAll commits synchronously.
 */
package app.prefs;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.quadarix.bobbleapp.BobbleApp;
import app.util.DebugLog;

public class DirtyPrefs {

  private static final String EDITOR_TAG = "bobble_dirty_setting";
  private static final String TAG = "DirtyPrefs";
  private static final String DIRTY_KEY = "kb_user_setting_dirty_";
  private static SharedPreferences prefs;
  private static SharedPreferences.Editor editor;
  private static DirtyPrefs instance;

  @SuppressLint("CommitPrefEdits") private DirtyPrefs() {
    prefs = BobbleApp.getInstance()
        .getProtectedPrefs(BobbleApp.getInstance(), EDITOR_TAG, android.content.Context.MODE_PRIVATE);
    editor = prefs.edit();
  }

  public static synchronized DirtyPrefs getInstance() {
    if (instance == null) {
      instance = new DirtyPrefs();
    }
    return instance;
  }

  public void apply() {
    if (editor != null) {
      DebugLog.logDebug(TAG, "DirtyPrefs apply");
      editor.apply();
    }
  }

  /**
   * Stages DIRTY_KEY + key; for example, "theme" becomes "kb_user_setting_dirty_theme". Nothing is
   * written until apply().
   */
  public void markDirty(String key) {
    editor.putBoolean(DIRTY_KEY + key, true);
  }

  public boolean isDirty(String key) {
    return prefs.getBoolean(DIRTY_KEY + key, false);
  }

  public void clearAll() {
    editor.clear();
    editor.commit();
  }
}
