/*
 * Plays a video URI through a MediaPlayer that draws onto this TextureView's surface, and exposes
 * the player to a MediaController as MediaController.MediaPlayerControl. Playback opens only when
 * both a URI and a SurfaceTexture are present; setVideoURI and onSurfaceTextureAvailable each call
 * openVideo, which returns early until both exist. Two integer states are kept: currentState is
 * what the player is doing and targetState is what the caller asked for, with -1 error, 0 idle, 1
 * preparing, 2 prepared, 3 playing, 4 paused and 5 completed. Calls to start, pause or seekTo made
 * before preparation only record targetState or seekWhenPrepared, and the prepared listener
 * applies them. The internal listeners update these states and the video size used by onMeasure,
 * then forward events to the caller's listeners and the PlaybackCallback.
 */
package com.quadarix.bobbleapp.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.MediaController;

import app.util.DebugLog;

public class VideoView extends TextureView implements MediaController.MediaPlayerControl {
    private static final String TAG = "VideoView";
    /**
     * Zero means no session yet; once set, it is reused on each openVideo so every new player
     * joins the same audio session.
     */
    private int audioSessionId = 0;
    /**
     * Last percentage from the buffering listener; openVideo resets it to 0 for each new source.
     */
    private int bufferPercent;
    private Context context;
    private int currentState = 0;
    private MediaController mediaController;
    private MediaPlayer mediaPlayer;
    /**
     * Milliseconds to seek to once the player is prepared; 0 means no pending seek.
     */
    private int seekWhenPrepared;
    private int surfaceHeight;
    private int surfaceWidth;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    /**
     * Requested state, applied when the player becomes ready; onPrepared starts playback only when
     * this is 3.
     */
    private int targetState = 0;
    /**
     * Both dimensions stay 0 until the player reports a size, and onMeasure keeps the measure
     * specs until then.
     */
    private int videoHeight;
    private Uri videoUri;
    private int videoWidth;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnInfoListener infoListener;
    /**
     * Told about start, pause and completion; set through setMediaControllListener.
     */
    PlaybackCallback callback;

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initVideoView();
    }

    /**
     * Does nothing until both a player and a controller exist. Anchors to the parent when it is a
     * View, else to this view, and enables the controller only in a playback state; onPrepared
     * enables it later.
     */
    private void attachMediaController() {
        if (this.mediaPlayer != null && this.mediaController != null) {
            this.mediaController.setMediaPlayer(this);
            View anchorView = getParent() instanceof View ? (View) getParent() : this;
            this.mediaController.setAnchorView(anchorView);
            this.mediaController.setEnabled(isInPlaybackState());
        }
    }

    /**
     * Resets and frees the player and marks it idle. openVideo passes false so a start requested
     * before a reopen still takes effect after preparation; surface destruction passes true to
     * drop the request as well.
     */
    private void release(boolean cleartargetstate) {
        DebugLog.logDebug(TAG, "Releasing media player.");
        if (this.mediaPlayer != null) {
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.currentState = 0;
            if (cleartargetstate) {
                this.targetState = 0;
                return;
            }
            return;
        }
        DebugLog.logDebug(TAG, "Media player was null, did not release.");
    }

    /**
     * Needs a non-null mediaController; every caller checks that first.
     */
    private void toggleMediaControllerVisibility() {
        if (this.mediaController.isShowing()) {
            this.mediaController.hide();
        } else {
            this.mediaController.show();
        }
    }

    @Override
    public int getAudioSessionId() {
        if (this.audioSessionId == 0) {
            MediaPlayer foo = new MediaPlayer();
            this.audioSessionId = foo.getAudioSessionId();
            foo.release();
        }
        return this.audioSessionId;
    }

    @Override
    public int getBufferPercentage() {
        // Reports buffering only while a player exists, else 0.
        if (this.mediaPlayer != null) {
            return this.bufferPercent;
        }
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return this.mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getDuration() {
        if (isInPlaybackState()) {
            return this.mediaPlayer.getDuration();
        }
        // Returns -1 when no player is prepared.
        return -1;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean keySupported = true;
        // These key codes never reach the playback handling below; they go straight to the
        // parent implementation.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE || keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_CALL || keyCode == KeyEvent.KEYCODE_ENDCALL) {
            keySupported = false;
        }
        // Keys are handled here only with a prepared player and a controller. Play/pause and
        // headset hook toggle playback; MEDIA_PLAY starts if stopped and is consumed either way;
        // stop and pause pause a playing player and are consumed; any other key toggles the
        // controller and is passed on.
        if (isInPlaybackState() && keySupported && this.mediaController != null) {
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                if (this.mediaPlayer.isPlaying()) {
                    pause();
                    this.mediaController.show();
                    return true;
                }
                start();
                this.mediaController.hide();
                return true;
            } else if (keyCode != KeyEvent.KEYCODE_MEDIA_PLAY) {
                if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                    if (this.mediaPlayer.isPlaying()) {
                        pause();
                        this.mediaController.show();
                    }
                    return true;
                }
                toggleMediaControllerVisibility();
                return super.onKeyDown(keyCode, event);
            } else if (!this.mediaPlayer.isPlaying()) {
                start();
                this.mediaController.hide();
                return true;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until the video size is known, both values come straight from the specs.
        int width = getDefaultSize(this.videoWidth, widthMeasureSpec);
        int height = getDefaultSize(this.videoHeight, heightMeasureSpec);
        if (this.videoWidth > 0 && this.videoHeight > 0) {
            // Compares aspect ratios by cross multiplication. For a 1920x1080 video in a 1080x1920
            // box, 1920*1920 exceeds 1080*1080, so height becomes 1080*1080/1920 = 607, keeping
            // 16:9 within the given width.
            if (this.videoWidth * height > this.videoHeight * width) {
                DebugLog.logDebug(TAG, "Video too tall, change size.");
                height = (this.videoHeight * width) / this.videoWidth;
            } else if (this.videoWidth * height < this.videoHeight * width) {
                DebugLog.logDebug(TAG, "Video too wide, change size.");
                width = (this.videoWidth * height) / this.videoHeight;
            } else {
                DebugLog.logDebug(TAG, "Aspect ratio is correct.");
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isInPlaybackState() || this.mediaController == null) {
            return false;
        }
        toggleMediaControllerVisibility();
        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        if (!isInPlaybackState() || this.mediaController == null) {
            return false;
        }
        toggleMediaControllerVisibility();
        return false;
    }

    @Override
    public void pause() {
        if (isInPlaybackState() && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
            this.currentState = 4;
            if (this.callback != null) {
                this.callback.onPause();
            }
        }
        this.targetState = 4;
    }

    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            this.mediaPlayer.seekTo(msec);
            this.seekWhenPrepared = 0;
            return;
        }
        this.seekWhenPrepared = msec;
    }

    public void setMediaController(MediaController controller) {
        // Hides the old controller before it is replaced.
        if (this.mediaController != null) {
            this.mediaController.hide();
        }
        this.mediaController = controller;
        attachMediaController();
    }

    public void setVideoPath(String path) {
        DebugLog.logDebug(TAG, "Setting video path to: " + path);
        setVideoURI(Uri.parse(path));
    }

    /**
     * Clears any pending seek and requests layout, since the new video may have another size;
     * openVideo does nothing until a texture is available.
     */
    public void setVideoURI(Uri uri) {
        this.videoUri = uri;
        this.seekWhenPrepared = 0;
        requestLayout();
        invalidate();
        openVideo();
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            this.mediaPlayer.start();
            this.currentState = 3;
            if (this.callback != null) {
                this.callback.onStart();
            }
        } else {
            DebugLog.logDebug(TAG, "Could not start. Current state " + this.currentState);
        }
        this.targetState = 3;
    }

    /**
     * Zero sizes make onMeasure fall back to the specs; the registered listener drives openVideo
     * and release as the texture comes and goes.
     */
    public void initVideoView() {
        this.videoHeight = 0;
        this.videoWidth = 0;
        // The transparent background is set only on API level 23 and lower.
        if (Build.VERSION.SDK_INT <= 23) {
            setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
        setFocusable(false);
        setSurfaceTextureListener(this.surfaceTextureListener);
    }

    /**
     * Returns without change unless both a URI and a texture exist.
     */
    public void openVideo() {
        if (this.videoUri == null || this.surfaceTexture == null) {
            DebugLog.logDebug(TAG, "Cannot open video, uri or surface texture is null.");
            return;
        }
        // Broadcasts a pause command to a music service before this player takes audio.
        Intent i = new Intent("com.android.music.musicservicecommand");
        i.putExtra("command", "pause");
        this.context.sendBroadcast(i);
        // Frees any previous player while keeping targetState, then replaces the Surface wrapping
        // the texture.
        release(false);
        if (this.surface != null) {
            this.surface.release();
        }
        try {
            this.surface = new Surface(this.surfaceTexture);
            this.mediaPlayer = new MediaPlayer();
            // Reuses an existing session id, or records the new player's id for later opens.
            if (this.audioSessionId != 0) {
                this.mediaPlayer.setAudioSessionId(this.audioSessionId);
            } else {
                this.audioSessionId = this.mediaPlayer.getAudioSessionId();
            }
            // All listeners and the surface are set before prepareAsync so no callback is missed;
            // the state becomes 1 only after prepareAsync returns.
            this.mediaPlayer.setOnBufferingUpdateListener(this.bufferingUpdateListener);
            this.mediaPlayer.setOnCompletionListener(this.internalCompletionListener);
            this.mediaPlayer.setOnPreparedListener(this.internalPreparedListener);
            this.mediaPlayer.setOnErrorListener(this.internalErrorListener);
            this.mediaPlayer.setOnInfoListener(this.infoListener);
            this.mediaPlayer.setOnVideoSizeChangedListener(this.videoSizeChangedListener);
            this.mediaPlayer.setSurface(this.surface);
            this.bufferPercent = 0;
            this.mediaPlayer.setDataSource(this.context, this.videoUri);
            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.mediaPlayer.setScreenOnWhilePlaying(true);
            this.mediaPlayer.prepareAsync();
            this.currentState = 1;
        } catch (Exception ex) {
            // Any failure marks both states as error and reports MEDIA_ERROR_UNKNOWN with extra 0;
            // the player passed is null when the failure came before it was created.
            DebugLog.logDebug(TAG, "Unable to open video " + this.videoUri + ": " + ex);
            this.currentState = -1;
            this.targetState = -1;
            if (this.errorListener != null) {
                this.errorListener.onError(this.mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    /**
     * True only with a player in state 2, 3, 4 or 5.
     */
    private boolean isInPlaybackState() {
        return (this.mediaPlayer == null || this.currentState == -1 || this.currentState == 0 || this.currentState == 1) ? false : true;
    }

    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            VideoView.this.bufferPercent = percent;
        }
    };

    /**
     * Marks both states completed, releases the surface, hides the controller, then notifies the
     * caller's listener and the callback.
     */
    private MediaPlayer.OnCompletionListener internalCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            VideoView.this.currentState = 5;
            VideoView.this.targetState = 5;
            VideoView.this.surface.release();
            if (VideoView.this.mediaController != null) {
                VideoView.this.mediaController.hide();
            }
            if (VideoView.this.completionListener != null) {
                VideoView.this.completionListener.onCompletion(mp);
            }
            if (callback != null) {
                callback.onComplete();
            }
        }
    };

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener cl) {
        this.completionListener = cl;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener el) {
        this.errorListener = el;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener il) {
        this.infoListener = il;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener pl) {
        this.preparedListener = pl;
    }

    /**
     * Marks the player prepared, notifies the caller, enables the controller and stores the video
     * size. The pending seek now goes through seekTo, which seeks directly and clears it because
     * the state is 2. After relayout, the player starts directly when targetState is 3.
     */
    private MediaPlayer.OnPreparedListener internalPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            VideoView.this.currentState = 2;
            if (VideoView.this.preparedListener != null) {
                VideoView.this.preparedListener.onPrepared(VideoView.this.mediaPlayer);
            }
            if (VideoView.this.mediaController != null) {
                VideoView.this.mediaController.setEnabled(true);
            }
            VideoView.this.videoWidth = mp.getVideoWidth();
            VideoView.this.videoHeight = mp.getVideoHeight();
            int seekToPosition = VideoView.this.seekWhenPrepared;
            if (seekToPosition != 0) {
                VideoView.this.seekTo(seekToPosition);
            }
            VideoView.this.requestLayout();
            VideoView.this.invalidate();
            if (VideoView.this.videoWidth != 0 && VideoView.this.videoHeight != 0) {
                if (VideoView.this.targetState == 3) {
                    VideoView.this.mediaPlayer.start();
                    if (callback != null) {
                        callback.onStart();
                    }
                }
            } else if (VideoView.this.targetState == 3) {
                VideoView.this.mediaPlayer.start();
                if (callback != null) {
                    callback.onStart();
                }
            }
        }
    };

    /**
     * Relayout is requested only when both dimensions are non-zero.
     */
    private MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            VideoView.this.videoWidth = mp.getVideoWidth();
            VideoView.this.videoHeight = mp.getVideoHeight();
            if (VideoView.this.videoWidth != 0 && VideoView.this.videoHeight != 0) {
                VideoView.this.requestLayout();
            }
        }
    };

    public void setMediaControllListener(PlaybackCallback callback) {
        this.callback = callback;
    }

    public interface PlaybackCallback {
        void onPause();

        void onComplete();

        void onStart();
    }

    /**
     * Marks both states as error and hides the controller, then offers the error to the caller's
     * listener. Returning true in every case tells MediaPlayer the error was handled, so it does
     * not also call the completion listener.
     */
    private MediaPlayer.OnErrorListener internalErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
            DebugLog.logDebug(VideoView.TAG, "Error: " + framework_err + "," + impl_err);
            VideoView.this.currentState = -1;
            VideoView.this.targetState = -1;
            if (VideoView.this.mediaController != null) {
                VideoView.this.mediaController.hide();
            }
            if (VideoView.this.errorListener != null && VideoView.this.errorListener.onError(VideoView.this.mediaPlayer, framework_err, impl_err)) {
                return true;
            }
            VideoView.this.getWindowToken();
            return true;
        }
    };

    /**
     * Ties playback to the texture lifetime: opening when it appears, starting on a matching size
     * change and releasing everything when it is destroyed.
     */
    TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            DebugLog.logDebug(TAG, "onSurfaceTextureAvailable.");
            VideoView.this.surfaceTexture = surfaceTexture;
            VideoView.this.openVideo();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            DebugLog.logDebug(TAG, "onSurfaceTextureSizeChanged: " + width + "/" + height);
            VideoView.this.surfaceWidth = width;
            VideoView.this.surfaceHeight = height;
            // Starts only when start was requested, a player exists and the new surface size
            // equals the video size exactly.
            boolean isValidState = VideoView.this.targetState == 3;
            boolean hasValidSize = VideoView.this.videoWidth == width && VideoView.this.videoHeight == height;
            if (VideoView.this.mediaPlayer != null && isValidState && hasValidSize) {
                if (VideoView.this.seekWhenPrepared != 0) {
                    VideoView.this.seekTo(VideoView.this.seekWhenPrepared);
                }
                VideoView.this.start();
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // Returning true lets the TextureView release the texture; the player is freed and
            // targetState cleared, so a new texture needs another start call.
            if (VideoView.this.surface != null) {
                VideoView.this.surface.release();
            }
            VideoView.this.surface = null;
            if (VideoView.this.mediaController != null) {
                VideoView.this.mediaController.hide();
            }
            VideoView.this.release(true);
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    @Override
    public boolean canPause() {
        return false;
    }

    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }

    public Uri getUri() {
        return this.videoUri;
    }

    @Override
    public boolean isPlaying() {
        // False outside a playback state, without asking the player.
        return isInPlaybackState() && this.mediaPlayer.isPlaying();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }


    @Override
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
    }
}
