package com.quadarix.bobbleapp.model;

/**
 * One GIF pack that the server asks the app to download on its own, as AutoDownloadManager reads
 * it with Gson from the stored list and writes it back with its local state (displayed, shown as
 * new, downloaded manually, deleted). Field names are the JSON keys; dates are
 * "yyyy-MM-dd HH:mm:ss" text.
 */
public class AutoDownloadAnimationPack {
    public Long bobbleAnimationPackId;
    public int bobbleAnimationPackPriority;
    public String bobbleAnimationDownloadPackType;
    public String displayAt;
    public String expireAt;
    public boolean isShowInNew;
    public boolean isDeletableByUser;
    public boolean isDeleted;
    public boolean downloadedManually;
}
