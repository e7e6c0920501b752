package com.quadarix.bobbleapp.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring for the stats screens: a full background circle with the progress arc (0 to 100) drawn over it,
 * starting at the top; each has its own stroke width.
 */
public class CircularProgressBar extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setColor(Color.LTGRAY);
        backgroundPaint.setStrokeWidth(4 * density);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        progressPaint.setStrokeWidth(6 * density);
    }

    public float getBackgroundProgressBarWidth() {
        return backgroundPaint.getStrokeWidth();
    }

    public void setBackgroundProgressBarWidth(float width) {
        backgroundPaint.setStrokeWidth(width);
        invalidate();
    }

    public float getProgressBarWidth() {
        return progressPaint.getStrokeWidth();
    }

    public void setProgressBarWidth(float width) {
        progressPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = Math.max(backgroundPaint.getStrokeWidth(), progressPaint.getStrokeWidth()) / 2;
        canvas.drawOval(inset, inset, getWidth() - inset, getHeight() - inset, backgroundPaint);
        canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, -90, progress * 360f / 100f, false,
                progressPaint);
    }
}
