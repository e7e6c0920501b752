package com.quadarix.bobbleapp.model;

/**
 * A "buggy" (an animated character sticker) suggested by the server: its id, its animation info as
 * JSON, the watermark and share URLs, its bobble type and its size.
 */
public class ApiBuggy {
    public long buggyId;
    public String buggyInfo;
    public String watermarkURL;
    public String buggyShareURL;
    public Long bobbleType;
    public int buggyHeight;
    public int buggyWidth;
}
