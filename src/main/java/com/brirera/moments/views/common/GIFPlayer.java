/*
 * Plays an animated GIF decoded from a file, scaled uniformly to fit the measure constraints and
 * centred in the view. setGifResource decodes the file and requests a new layout; onMeasure
 * derives the scale and scaled size, and onLayout turns them into centring offsets. Each onDraw
 * picks the frame time from elapsed uptime modulo the movie duration, draws it and, while
 * shouldAnimate is set, posts the next invalidation, so frames repeat through the draw loop. The
 * visibility and screen-state callbacks update shouldAnimate and restart that loop when it becomes
 * true.
 */
package com.brirera.moments.views.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class GIFPlayer extends View {
    private float offsetX;
    private float offsetY;
    private int currentTime;
    private long startTime;
    private Movie movie;
    private float scale;
    private int scaledWidth;
    private int scaledHeight;
    private boolean shouldAnimate = true;

    public GIFPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GIFPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Drawing goes through a software layer, because Movie frames are drawn onto a plain
        // software canvas rather than a hardware-accelerated one.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private void drawFrame(Canvas canvas) {
        movie.setTime(currentTime);
        canvas.save();
        canvas.scale(scale, scale);
        // The offsets are in view pixels while the canvas is scaled, so they are divided by scale:
        // with scale 2 and offsetX 40 the frame is drawn at 20, which lands at 40 on screen.
        movie.draw(canvas, offsetX / scale, offsetY / scale);
        canvas.restore();
    }

    private void invalidateIfVisible() {
        if (shouldAnimate) {
            // Each frame schedules the next draw only while shouldAnimate is true, so setting it
            // false stops the loop after the current frame.
            postInvalidateOnAnimation();
        }
    }

    private void updateFrameTime() {
        long now = SystemClock.uptimeMillis();
        // The start time is taken on the first drawn frame and is not reset by setGifResource, so
        // a new GIF starts at whatever phase the clock has reached.
        if (startTime == 0) {
            startTime = now;
        }
        int duration = movie.duration();
        // A zero duration would make the modulo below divide by zero, so one second is used
        // instead; with duration 1000 and 2500 ms elapsed, the frame time is 500.
        if (duration == 0) {
            duration = 1000;
        }
        currentTime = (int) ((now - startTime) % duration);
    }

    @Override protected void onDraw(Canvas canvas) {
        if (movie != null) {
            updateFrameTime();
            drawFrame(canvas);
            invalidateIfVisible();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Centres the scaled movie: a 300 px wide view holding a 200 px wide movie gives offsetX
        // 50.
        offsetX = (getWidth() - scaledWidth) / 2.0f;
        offsetY = (getHeight() - scaledHeight) / 2.0f;
        shouldAnimate = getVisibility() == VISIBLE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null) {
            int movieWidth = movie.width();
            int movieHeight = movie.height();

            /*
             * Calculate horizontal scaling
             */
            float scaleH = 1f;
            int measureModeWidth = MeasureSpec.getMode(widthMeasureSpec);

            if (measureModeWidth != MeasureSpec.UNSPECIFIED) {
                int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
                // Each ratio is movie size over available size, and the larger ratio is the
                // tighter constraint, so scale is its inverse. For a 200x100 movie in a 400x400
                // spec the ratios are 0.5 and 0.25, so scale is 2 and the view measures 400x200.
                // When both modes are UNSPECIFIED, scale stays 1.
                scaleH = (float) movieWidth / (float) maximumWidth;
            }

            /*
             * Calculate vertical scaling
             */
            float scaleW = 1f;
            int measureModeHeight = MeasureSpec.getMode(heightMeasureSpec);

            if (measureModeHeight != MeasureSpec.UNSPECIFIED) {
                int maximumHeight = MeasureSpec.getSize(heightMeasureSpec);
                scaleW = (float) movieHeight / (float) maximumHeight;
            }

            /*
             * Calculate overall scale
             */
            scale = 1f / Math.max(scaleH, scaleW);
            scaledWidth = (int) (movieWidth * scale);
            scaledHeight = (int) (movieHeight * scale);

            setMeasuredDimension(scaledWidth, scaledHeight);

        } else {
            // Without a movie the view takes only its suggested minimum size.
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        shouldAnimate = screenState == SCREEN_STATE_ON;
        invalidateIfVisible();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        shouldAnimate = visibility == VISIBLE;
        invalidateIfVisible();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        shouldAnimate = visibility == VISIBLE;
        invalidateIfVisible();
    }

    public void setGifResource(String filePath) {
        // requestLayout makes onMeasure recompute the scale for the new movie; if decoding yields
        // null, onMeasure and onDraw take their no-movie paths.
        movie = Movie.decodeFile(filePath);
        requestLayout();
    }
}
