package com.quadarix.bobbleapp.model;

import android.widget.ProgressBar;

import java.lang.ref.WeakReference;

/**
 * A GIF pack download in progress: the pack, the progress bar that shows it (held weakly, so a
 * recycled row is not kept alive) and where the download was started from.
 */
public class ActiveBobbleAnimationPackDownloads {
    private final long bobbleAnimationPackId;
    private final WeakReference<ProgressBar> progressView;
    private final String packDownloadLocation;

    public ActiveBobbleAnimationPackDownloads(long bobbleAnimationPackId, WeakReference<ProgressBar> progressView, String packDownloadLocation) {
        this.bobbleAnimationPackId = bobbleAnimationPackId;
        this.progressView = progressView;
        this.packDownloadLocation = packDownloadLocation;
    }

    public long getBobbleAnimationPackId() {
        return bobbleAnimationPackId;
    }

    public WeakReference<ProgressBar> getProgressView() {
        return progressView;
    }

    public String getPackDownloadLocation() {
        return packDownloadLocation;
    }
}
