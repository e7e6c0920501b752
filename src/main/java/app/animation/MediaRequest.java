/*
 * Bundles what a sticker media load needs: context, sticker id, source strings, media type, mime
 * type, loop flag and a StickerListener. Every field is set once in the constructor, and no method
 * changes it afterwards; getters read the fields.
 */
package app.animation;

import android.content.Context;

import app.keyboard.StickerListener;

public class MediaRequest {

    private StickerListener listener;
    private Context context;
    private String url;
    private String localPath;
    private String stickerId;
    private boolean loop;
    private MediaType mediaType;
    private String mimeType;

    public enum MediaType {ANIMATION_GIF, ANIMATION_WEBP, ANIMATION_WEBM}

    ;

    public MediaRequest(Context context, String stickerId, String id,
                        String url, StickerListener listener, MediaType mediaType, boolean loop, String mimeType) {
        this.context = context;
        this.url = id;
        this.localPath = url;
        this.stickerId = stickerId;
        this.listener = listener;
        this.mediaType = mediaType;
        this.loop = loop;
        this.mimeType = mimeType;
    }

    public boolean isLoop() {
        return loop;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public Context getContext() {
        return context;
    }

    public String getStickerId() {
        return stickerId;
    }

    public String getUrl() {
        return url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    /**
     * Returns the listener given to the constructor; this class never calls it itself.
     */
    public StickerListener getListener() {
        return listener;
    }

}
