/*
 * Draws a circular progress ring over a button: a full track circle, then an arc clockwise from
 * the top whose sweep is currentValue out of maxValue. It extends the ripple BaseRenderer and lets
 * it draw first on each render, then adds the two arcs. Once the value reaches the maximum, it
 * reports completion to the registered RippleCompletionListener.
 */
package com.quadarix.bobbleapp.speechToTextIme.rippleview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import ripple.BaseRenderer;

public class ProgressArcRenderer extends BaseRenderer {
    private double currentValue;
    private double maxValue;
    private Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int strokeWidth;
    private RectF arcBounds = new RectF();
    private RippleCompletionListener listener;

    public ProgressArcRenderer() {
        trackPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void render(Canvas canvas, int x, int y, int buttonRadius, int rippleRadius, int maxRippleRadius) {
        super.render(canvas, x, y, buttonRadius, rippleRadius, maxRippleRadius);
        // The bounds are inset by half the stroke width so the stroke stays inside buttonRadius;
        // e.g. x=200, buttonRadius=100, strokeWidth=10 gives left 200-100+5=105 (odd widths
        // truncate, 7 gives 3).
        arcBounds.set(
                x - buttonRadius + (strokeWidth / 2),
                y - buttonRadius + (strokeWidth / 2),
                x + buttonRadius - (strokeWidth / 2),
                y + buttonRadius - (strokeWidth / 2)
        );

        // Android measures angles clockwise from 3 o'clock, so -90 starts at 12 o'clock; the track
        // is a full 360-degree ring under the progress arc.
        canvas.drawArc(arcBounds, -90, 360  , false, trackPaint);
        // Sweep is the fraction times 360, e.g. 3 of 4 gives 270 degrees; drawn after the track so
        // it sits on top.
        canvas.drawArc(arcBounds, -90, (float)(currentValue / maxValue * 360), false, progressPaint);
        // Fires on every render while the value is at or past the maximum, not just once.
        if (currentValue >= maxValue) {
            listener.onRippleComplete(false);
        }
    }

    @Override
    public void setButtonColor(int color) {
        super.setButtonColor(color);
    }

    @Override
    public void setRippleColor(int color) {
        super.setRippleColor(color);
    }

    public void setListener(RippleCompletionListener listener) {
        this.listener = listener;
    }

    public interface RippleCompletionListener {
        void onRippleComplete(boolean isError);
    }
}
