/*
 * Sizes a SurfaceView to the largest box with the camera preview's aspect ratio that fits the
 * space its parent offers; until a preview size is set, it just takes that space.
 */
package com.brirera.moments.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Size;
import android.view.SurfaceView;

/**
 * Surface view that measures the preview
 * according to the aspect ratio. It can either
 * be vertical or horizontal aspect preview
 */
public class CameraPreview extends SurfaceView {
    private int previewWidth = 0;
    private int previewHeight = 0;

    public CameraPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void setPreviewDimensions(int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        previewWidth = width;
        previewHeight = height;
        // requestLayout makes onMeasure run again with the new ratio.
        requestLayout();
    }

    /**
     * Vertical orientation swaps the sides, so a 1920x1080 size becomes a 1080x1920 preview.
     */
    public void setPreviewSize(Size size , boolean isVertical) {
            if(isVertical){
                setPreviewDimensions(size.getHeight(),size.getWidth());
            }
            else{
                setPreviewDimensions(size.getWidth(),size.getHeight());
            }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int initialWidth = MeasureSpec.getSize(widthMeasureSpec);
        int initialHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (previewWidth == 0 || previewHeight == 0) {
           setMeasuredDimension(initialWidth, initialHeight);
        } else {
            // Fits by width when width is the tighter side: with 1080x2000 available and a
            // 1080x1920 preview, 1080 < 2000*1080/1920 = 1125, so it measures 1080x1920.
            if (initialWidth < initialHeight * previewWidth / previewHeight) {
                setMeasuredDimension(initialWidth, initialWidth * previewHeight / previewWidth);
            } else {
                setMeasuredDimension(initialHeight * previewWidth / previewHeight, initialHeight);
            }
        }
    }
}
