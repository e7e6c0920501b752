/*
 * Lazily created singleton over a private SharedPreferences file. It holds the app private
 * directory, the time of the last movie GIF packs call, the interval between packs requests and
 * the last category language. The setters only stage values in one shared Editor made in the
 * constructor. Nothing is saved, or visible to the getters, until apply() is called; all values
 * staged by earlier setters are then written together.
 */
package com.android.inputmethod.keyboard.gifMovies;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.quadarix.bobbleapp.BobbleApp;

import app.util.DebugLog;

public class MovieGifPrefs {

    private static final String TAG = "MovieGifPref";
    private static SharedPreferences mSharedPreferences;
    private static SharedPreferences.Editor mEditor;
    private static MovieGifPrefs mInstance;
    private static final String PREF_NAME = "movie_gif_prefs";

    private static final String APP_PRIVATE_DIRECTORY = "app_private_directory";
    private static final String LAST_MOVIE_GIF_PACKS_CALL_TIMESTAMP = "last_gif_movie_packs_call_timestamp";
    private static final String DEFAULT_GIF_PACKS_API_REQUEST_INTERVAL = "default_gif_packs_api_request_interval";
    private static final String LAST_MOVIE_GIF_CATEGORY_LANG = "last_movie_gif_category_lang";

    @SuppressLint("CommitPrefEdits")
    private MovieGifPrefs() {
        mSharedPreferences = BobbleApp.getInstance().getProtectedPrefs(BobbleApp.getInstance().getAppContext(), PREF_NAME, Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
    }


    /**
     * synchronized so that two threads calling at once cannot both build an instance and replace
     * the shared preferences and editor.
     */
    public static synchronized MovieGifPrefs getInstance() {
        if (mInstance == null) {
            mInstance = new MovieGifPrefs();
        }
        return mInstance;
    }


    public void apply() {
        if (mEditor != null) {
            DebugLog.logDebug(TAG, "MovieGifPrefs apply");
            mEditor.apply();
        }
    }

    public String getAppPrivateDirectory() {
        // An empty string means no directory has been stored.
        return mSharedPreferences.getString(APP_PRIVATE_DIRECTORY, "");
    }

    /**
     * These getters fall back to 0 here and to 21600 for the interval; the unit is whatever the
     * caller stored.
     */
    public long getLastMovieGifPacksCallTimestamp() {
        return mSharedPreferences.getLong(LAST_MOVIE_GIF_PACKS_CALL_TIMESTAMP, 0);
    }

    public long getDefaultGifPacksApiRequestInterval() {
        return mSharedPreferences.getLong(DEFAULT_GIF_PACKS_API_REQUEST_INTERVAL,21600);
    }

    public String getLastMovieGifCategoryLang() {
        return mSharedPreferences.getString(LAST_MOVIE_GIF_CATEGORY_LANG,"");
    }


    public void setAppPrivateDirectory(String path) {
        // Staged only, as with every setter here; call apply() to persist it.
        mEditor.putString(APP_PRIVATE_DIRECTORY, path);
    }

    public void setLastMovieGifPacksCallTimestamp(long newTimeStamp) {
        mEditor.putLong(LAST_MOVIE_GIF_PACKS_CALL_TIMESTAMP, newTimeStamp);
    }

    public void setDefaultGifPacksApiRequestInterval(long interval) {
        mEditor.putLong(DEFAULT_GIF_PACKS_API_REQUEST_INTERVAL, interval);
    }

    public void setLastMovieGifCategoryLang(String lang) {
        mEditor.putString(LAST_MOVIE_GIF_CATEGORY_LANG, lang);
    }



}
