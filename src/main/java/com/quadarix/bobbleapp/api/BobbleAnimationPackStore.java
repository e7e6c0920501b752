package com.quadarix.bobbleapp.api;

import java.util.List;

import app.dao.AnimationPackRepository;

/**
 * GIF pack offered in the store, read by Gson from the catalog response. downloading is local
 * state of the store screen and is not part of the response.
 */
public class BobbleAnimationPackStore {
    private long bobbleAnimationPackId;
    private String bobbleAnimationPackName;
    private int numBobbleAnimations;
    private List<String> bobbleAnimationPackPreviewImages;
    private long bobbleAnimationPackDownloadLockingTime;
    private transient boolean downloading;
    private transient boolean downloadComplete;
    private transient int position;

    public long getBobbleAnimationPackId() {
        return bobbleAnimationPackId;
    }

    public String getBobbleAnimationPackName() {
        return bobbleAnimationPackName;
    }

    public int getNumBobbleAnimations() {
        return numBobbleAnimations;
    }

    public List<String> getBobbleAnimationPackPreviewImages() {
        return bobbleAnimationPackPreviewImages;
    }

    public long getBobbleAnimationPackDownloadLockingTime() {
        return bobbleAnimationPackDownloadLockingTime;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    /**
     * A pack is downloaded once it is stored among the local packs.
     */
    public boolean isDownloadComplete() {
        return downloadComplete || AnimationPackRepository.findPack(bobbleAnimationPackId) != null;
    }

    public void setDownloadComplete(boolean downloadComplete) {
        this.downloadComplete = downloadComplete;
    }

    /** The pack's place in the store list it is shown in. */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
