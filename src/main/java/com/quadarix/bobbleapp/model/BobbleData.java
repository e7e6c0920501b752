package com.quadarix.bobbleapp.model;

import android.graphics.Bitmap;

/**
 * A rendered head: its bitmap and cached file, the points where it meets the neck and its eye
 * centre, the size of its rectangle, and how long rendering took.
 */
public class BobbleData {
    public Bitmap bitmap;
    public String path;
    public float faceOverNeckX;
    public float faceOverNeckY;
    public float eyeCenterX;
    public float eyeCenterY;
    public int headRectWidth;
    public int headRectheight;
    public long headRenderingTime;
    public long accessoriesRenderingTime;
}
