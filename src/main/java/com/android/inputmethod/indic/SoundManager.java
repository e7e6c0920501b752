/*
 * Plays short keyboard sounds from two SoundPools: one holds the current theme's key sounds, the
 * other holds emoji-as-sticker sounds plus three bundled defaults. initSounds and initEmojiSounds
 * load files into their pool and fill maps from a key or tag to a sound id, and playSound and
 * playEmojiAsStickerSound look that id up and play it. One shared instance is created eagerly, so
 * every caller shares the same pools and maps. Until an init method has filled a map, the matching
 * play call finds nothing and stays silent.
 */
package com.android.inputmethod.indic;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.model.SoundEffects;
import com.quadarix.bobbleapp.model.Theme;

import app.keyboard.EmojiManager;

import app.analytics.ThemeManager;

import java.util.HashMap;

import app.util.FileUtils2;
import app.util.AppUtils2;

public final class SoundManager {

    private final static String TAG = SoundManager.class.getSimpleName();
    private static final SoundManager sInstance = new SoundManager();
    private SoundPool mEmojiSoundPool;
    private SoundPool mSoundPool;
    /**
     * Stream id returned by the emoji pool's latest play, used by stopEmojiAsStickerSound; 0 until
     * something has played.
     */
    private int lastSoundPlayed = 0;
    /**
     * Theme whose sounds are loaded; compared in initSounds to decide whether to drop the whole
     * pool.
     */
    private int mThemeId = 0;
    /**
     * Sound type key to sound id in mSoundPool; playSound reads only this map.
     */
    private HashMap<String, Integer> mSoundPoolMap;
    /**
     * File path to sound id, so several keys sharing one file load it only once.
     */
    private HashMap<String, Integer> mThemeSoundPathIdMap;
    /**
     * Sound type to the path it was loaded from, so a key whose file changes is reloaded.
     */
    private HashMap<String, String> mThemeSoundPathMap;

    /**
     * Emoji tag to sound id in mEmojiSoundPool, including the three bundled default entries.
     */
    private HashMap<String, Integer> mEmojiSoundPoolMap;
    private HashMap<String, String> mEmojiSoundPathMap;
    private HashMap<String, Integer> mEmojiSoundPathIdMap;

    private SoundManager() {
        mSoundPoolMap = new HashMap<>();
        mThemeSoundPathIdMap = new HashMap<>();
        mThemeSoundPathMap = new HashMap<>();
        mEmojiSoundPoolMap = new HashMap<>();
        mEmojiSoundPathMap = new HashMap<>();
        mEmojiSoundPathIdMap = new HashMap<>();
        initInternal();
    }

    private void initInternal() {
        // Each pool allows only one active stream, so sounds from the same pool do not overlap.
        mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
        mEmojiSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
    }

    public void initEmojiSounds(Context context) {
        if (mEmojiSoundPool == null) {
            mEmojiSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
        }
        try {
            HashMap<String, String> emojiAudioUrlMap = EmojiManager.getInstance().getAudioUrls();
            for (HashMap.Entry m : emojiAudioUrlMap.entrySet()) {
                if (m.getValue() != null) {
                    String path = (String)m.getValue();
                    // A tag is loaded when its file is readable and it is either unmapped or
                    // mapped from a different path (compared ignoring case); for example a tag
                    // loaded from a.ogg and now reported as b.ogg is reloaded, while the same path
                    // is skipped.
                    if (FileUtils2.isReadable(path) && (!mEmojiSoundPoolMap.containsKey(m.getKey()) || (mEmojiSoundPathMap != null && m.getKey() != null && mEmojiSoundPathMap.get(m.getKey()) != null && m.getValue() != null && !mEmojiSoundPathMap.get(m.getKey()).equalsIgnoreCase((String)m.getValue())))) {
                        // Reuses the id of a file already loaded under another tag instead of
                        // loading it again.
                        if (!mEmojiSoundPathIdMap.containsKey(path)) {
                            int soundId = mEmojiSoundPool.load(path, 1);
                            mEmojiSoundPoolMap.put((String) m.getKey(), soundId);
                            mEmojiSoundPathIdMap.put(path, soundId);
                        } else {
                            mEmojiSoundPoolMap.put((String) m.getKey(), mEmojiSoundPathIdMap.get(path));
                        }
                        mEmojiSoundPathMap.put((String) m.getKey(), (String) m.getValue());
                    }
                }
            }
            // The bundled sounds need a context and are loaded once per key; later calls leave
            // existing entries alone.
            if (context != null && !mEmojiSoundPoolMap.containsKey("DefaultEnlarge")) {
                mEmojiSoundPoolMap.put("DefaultEnlarge", mEmojiSoundPool.load(context, R.raw.default_enlarge_sound, 1));
            }
            if (context != null && !mEmojiSoundPoolMap.containsKey("DefaultSend")) {
                mEmojiSoundPoolMap.put("DefaultSend", mEmojiSoundPool.load(context, R.raw.default_send_sound, 1));
            }
            if (context != null && !mEmojiSoundPoolMap.containsKey("Cancel")) {
                mEmojiSoundPoolMap.put("Cancel", mEmojiSoundPool.load(context, R.raw.cancel_sound, 1));
            }
        } catch (Exception e) {
            // Any failure ends the loop, but entries put before the failure stay in the maps.
            AppUtils2.logError(TAG, e);
            e.printStackTrace();
        }
    }

    public void initSounds(Context context) {
        Theme theme = ThemeManager.getInstance().getCurrentTheme();
        // A different theme id releases the whole pool and clears all three maps so no id from the
        // old theme can be played.
        if (theme != null && theme.getThemeId() != mThemeId) {
            if (mSoundPool != null) {
                mSoundPool.release();
            }
            mSoundPoolMap.clear();
            mThemeSoundPathIdMap.clear();
            mThemeSoundPathMap.clear();
            mSoundPool = null;
        }
        if (mSoundPool == null) {
            mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
        }
        if (theme != null && theme.getSoundEffects() != null && theme.getSoundEffects().length > 0) {
            for (SoundEffects soundEffect : theme.getSoundEffects()) {
                String path = soundEffect.getLocalPath();
                if (FileUtils2.isReadable(path)) {
                    // The theme id is recorded only once a readable sound file is found.
                    mThemeId = theme.getThemeId();
                    for (String soundType : soundEffect.getKeys()) {
                        // Same reload rule as for emoji tags: load when unmapped or when the
                        // stored path differs.
                        if (!mSoundPoolMap.containsKey(soundType) || (mThemeSoundPathMap != null && soundType != null && mThemeSoundPathMap.get(soundType) != null && !mThemeSoundPathMap.get(soundType).equalsIgnoreCase(path))) {
                            if (!mThemeSoundPathIdMap.containsKey(path)) {
                                int soundId = mSoundPool.load(path, 1);
                                mSoundPoolMap.put(soundType, soundId);
                                mThemeSoundPathIdMap.put(path, soundId);
                            } else {
                                mSoundPoolMap.put(soundType, mThemeSoundPathIdMap.get(path));
                            }
                            mThemeSoundPathMap.put(soundType, path);
                        }
                    }
                }
            }
        } else {
            // A missing theme or one without sound effects drops every theme sound, so playSound
            // then plays nothing.
            mSoundPool.release();
            mSoundPoolMap.clear();
            mThemeSoundPathIdMap.clear();
            mThemeSoundPathMap.clear();
            mSoundPool = null;
        }
    }

    void playEmojiAsStickerSound(String tag) {
        if (mEmojiSoundPoolMap.containsKey(tag)) {
            try {
                Integer soundToPlay = mEmojiSoundPoolMap.get(tag);
                if (soundToPlay != null) {
                    // Plays once at full volume on both channels, priority 1, no loop, normal
                    // rate; the stream id is kept for stopping.
                    lastSoundPlayed = mEmojiSoundPool.play(soundToPlay, 1, 1f, 1, 0, 1f);
                }
            } catch (Exception e) {
                AppUtils2.logError(TAG, e);
                e.printStackTrace();
            }
        }
    }

    /**
     * A tag with no mapping falls back to the "default" entry, e.g. an unmapped "space" plays
     * "default" if the theme defines it, otherwise nothing.
     */
    public void playSound(String tag) {
        if (mSoundPoolMap.containsKey(tag)) {
            try {
                Integer soundToPlay = mSoundPoolMap.get(tag);
                if (soundToPlay != null) {
                    mSoundPool.play(soundToPlay, 1, 1f, 1, 0, 1f);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            tag = "default";
            if (mSoundPoolMap.containsKey(tag)) {
                try {
                    Integer soundToPlay = mSoundPoolMap.get(tag);
                    if (soundToPlay != null) {
                        mSoundPool.play(soundToPlay, 1, 1f, 1, 0, 1f);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void stopEmojiAsStickerSound() {
        try {
            // Stops the last emoji stream and also mutes it.
            mEmojiSoundPool.stop(lastSoundPlayed);
            mEmojiSoundPool.setVolume(lastSoundPlayed, 0f, 0f);
        } catch(Exception e) {
            AppUtils2.logError(TAG, e);
            e.printStackTrace();
        }
    }

    public static SoundManager getInstance() {
        return sInstance;
    }

    /**
     * Returns the live map, not a copy, so changes made by a caller affect what playSound finds.
     */
    public HashMap<String, Integer> getSoundPoolMap() {
        return this.mSoundPoolMap;
    }
}
