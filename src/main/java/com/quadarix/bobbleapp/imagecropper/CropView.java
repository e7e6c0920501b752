package com.quadarix.bobbleapp.imagecropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows an image under a crop window of a fixed width/height ratio. The user pinches to scale and
 * drags to move the image; the part under the window is what getCroppedBitmap returns. Every
 * change is reported to the OnImageTransformListener as a Bundle with "scale", "translateX" and
 * "translateY".
 */
public class CropView extends AppCompatImageView {
    private final Matrix imageMatrix = new Matrix();
    private final RectF viewport = new RectF();
    private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private float viewportRatio = 1f;
    private int overlayPadding = 0;
    private float lastX;
    private float lastY;
    private Bitmap bitmap;
    private OnImageTransformListener listener;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        overlayPaint.setColor(Color.argb(160, 0, 0, 0));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                imageMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    public void setViewportRatio(float ratio) {
        viewportRatio = ratio;
        updateViewport();
    }

    public void setViewportOverlayPadding(int padding) {
        overlayPadding = padding;
        updateViewport();
    }

    public void setOnImageTransformListener(OnImageTransformListener listener) {
        this.listener = listener;
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        fitImage();
    }

    /**
     * The part of the image under the crop window, or null without an image.
     */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null || viewport.isEmpty()) {
            return null;
        }
        Matrix inverse = new Matrix();
        imageMatrix.invert(inverse);
        RectF src = new RectF(viewport);
        inverse.mapRect(src);
        int left = Math.max(0, Math.round(src.left));
        int top = Math.max(0, Math.round(src.top));
        int right = Math.min(bitmap.getWidth(), Math.round(src.right));
        int bottom = Math.min(bitmap.getHeight(), Math.round(src.bottom));
        if (right <= left || bottom <= top) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateViewport();
        fitImage();
    }

    private void updateViewport() {
        float width = getWidth() - 2f * overlayPadding;
        float height = getHeight() - 2f * overlayPadding;
        if (width <= 0 || height <= 0) {
            return;
        }
        float viewportWidth = Math.min(width, height * viewportRatio);
        float viewportHeight = viewportWidth / viewportRatio;
        float left = (getWidth() - viewportWidth) / 2f;
        float top = (getHeight() - viewportHeight) / 2f;
        viewport.set(left, top, left + viewportWidth, top + viewportHeight);
        invalidate();
    }

    /**
     * Scales the image so that it covers the crop window and centres it there.
     */
    private void fitImage() {
        if (bitmap == null || viewport.isEmpty()) {
            return;
        }
        float scale = Math.max(viewport.width() / bitmap.getWidth(), viewport.height() / bitmap.getHeight());
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate(viewport.centerX() - bitmap.getWidth() * scale / 2f, viewport.centerY() - bitmap.getHeight() * scale / 2f);
        applyMatrix();
    }

    private void applyMatrix() {
        setImageMatrix(imageMatrix);
        if (listener != null) {
            float[] values = new float[9];
            imageMatrix.getValues(values);
            Bundle transform = new Bundle();
            transform.putFloat("scale", values[Matrix.MSCALE_X]);
            transform.putFloat("translateX", values[Matrix.MTRANS_X]);
            transform.putFloat("translateY", values[Matrix.MTRANS_Y]);
            listener.onImageTransform(transform);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyMatrix();
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewport.isEmpty()) {
            return;
        }
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addRect(viewport, Path.Direction.CW);
        canvas.drawPath(outside, overlayPaint);
    }

    public interface OnImageTransformListener {
        void onImageTransform(Bundle transformData);
    }
}
