package com.brirera.camera;

import android.content.Context;
import android.util.AttributeSet;

import com.brirera.moments.views.common.TouchImageView;

/**
 * The zoomable preview of a photo taken with the keyboard camera. Zooming in marks the photo for
 * cropping to the visible part when it is sent.
 */
public class KeyboardCameraTouchImageView extends TouchImageView {
    public KeyboardCameraTouchImageView(Context context) {
        super(context);
    }

    public KeyboardCameraTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardCameraTouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
