package com.quadarix.bobbleapp.growthapps;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import app.util.DebugLog;

/**
 * Plays the onboarding voice-overs: one shared player, fed from a bundled raw resource or a
 * downloaded file. Playback starts as soon as the player is prepared; a listener that a screen
 * sets with setOnPreparedListener is called after that.
 */
public class VideoManager {
    private static final String TAG = "VideoManager";
    private static VideoManager instance;

    private Player player = new Player();

    public static synchronized VideoManager getInstance() {
        if (instance == null) {
            instance = new VideoManager();
        }
        return instance;
    }

    public MediaPlayer getPlayer() {
        if (player == null) {
            player = new Player();
        }
        return player;
    }

    public MediaPlayer getMediaPlayer() {
        return getPlayer();
    }

    public void playRaw(int rawId, Context context) {
        setAudioSource(rawId, context);
    }

    /**
     * Prepares the raw resource and starts it once prepared.
     */
    public void setAudioSource(int rawId, Context context) {
        Player mediaPlayer = (Player) getPlayer();
        try (AssetFileDescriptor fd = context.getResources().openRawResourceFd(rawId)) {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            DebugLog.logDebug(TAG, "cannot play raw resource " + rawId + ": " + e.getMessage());
        }
    }

    public void play(String path, Context context) {
        playFromPath(path, context);
    }

    public void playFile(String path, Context context) {
        playFromPath(path, context);
    }

    public void playFromPath(String path, Context context) {
        Player mediaPlayer = (Player) getPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            DebugLog.logDebug(TAG, "cannot play " + path + ": " + e.getMessage());
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void stop() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Starts itself when prepared, then hands on to the listener a screen set.
     */
    private static class Player extends MediaPlayer {
        private OnPreparedListener screenListener;

        Player() {
            super.setOnPreparedListener(mp -> {
                mp.start();
                if (screenListener != null) {
                    screenListener.onPrepared(mp);
                }
            });
        }

        @Override
        public void setOnPreparedListener(OnPreparedListener listener) {
            screenListener = listener;
        }

        @Override
        public void reset() {
            super.reset();
            screenListener = null;
        }
    }
}
