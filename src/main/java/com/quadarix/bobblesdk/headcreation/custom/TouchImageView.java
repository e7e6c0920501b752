/*
 * Image view that places its drawable with a single Matrix. The matrix is fitted and centred when
 * the view is measured, panned by one-finger drags, scaled by pinch gestures, and scaled and moved
 * by setFace so a face box fills a square of side 2*cutOffRadius centred on viewCenter. The touch
 * handler and the nested scale listener share touchMode so that panning stops while a pinch runs.
 * getCroppedBitmap cuts that square from the drawing cache, using the viewWidth and viewHeight set
 * by onMeasure.
 */
package com.quadarix.bobblesdk.headcreation.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;

import com.quadarix.bobblesdk.headcreation.R;

public class TouchImageView extends AppCompatImageView {

  Context context;
  Matrix matrix;
  // Touch modes; 2 is used while a pinch zoom is in progress
  private final int modeNone = 0;
  private final int modeDrag = 1;
  /**
   * Set to modeDrag on ACTION_DOWN and to 2 by onScaleBegin; only modeDrag lets ACTION_MOVE pan,
   * so a pinch suppresses panning until the next down.
   */
  int touchMode = modeNone;

  // Remember some things for zooming
  final PointF lastPoint = new PointF();
  final PointF downPoint = new PointF();
  final float minZoom = 0.3f;
  float maxZoom = 3f;
  ScaleGestureDetector scaleDetector;
  int viewWidth;
  int viewHeight;
  /** Size of the drawable on the view after fitting it with baseScale. */
  protected float imageWidth;

  protected float imageHeight;

  /** Size seen by the last onMeasure that re-fitted the drawable. */
  int lastWidth, lastHeight;
  private final int clickSlop = 3; // 3 pixels
  /**
   * Product of all pinch factors, clamped to minZoom..maxZoom; setFace scales the matrix without
   * changing it, and onMeasure refits only while it is exactly 1.
   */
  private float currentZoom = 1f;
  /**
   * Target for the face centre: horizontally centred and maxEyeDistance pixels above the vertical
   * middle.
   */
  private PointF viewCenter;
  private Paint overlayPaint;
  private int cutOffRadius;
  private Paint circlePaint;
  public boolean zoomEnabled = false;
  private final float maxEyeDistance = 250;
  float[] matrixValues;
  /** Scale that fits the drawable into the view bounds */
  private float baseScale = 1;

  public TouchImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setup(context);
  }

  public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setup(context);
  }

  public void setLocked(boolean locked) {}

  public void setMaxEyeDistance(float distance) {}

  public void setMaxZoom(float x) {
    maxZoom = x;
  }

  private boolean handleTouch(View v, MotionEvent event) {
    scaleDetector.onTouchEvent(event);

    PointF curr = new PointF(event.getX(), event.getY());

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        lastPoint.set(curr);
        downPoint.set(lastPoint);
        touchMode = modeDrag;
        break;

      case MotionEvent.ACTION_MOVE:
        if (touchMode == modeDrag) {
          // Pans by the movement since the previous event, e.g. last (100,200) and now (110,195)
          // translate by (10,-5).
          float deltaX = (curr.x - lastPoint.x);
          float deltaY = (curr.y - lastPoint.y);
          matrix.postTranslate(deltaX, deltaY);
          lastPoint.set(curr.x, curr.y);
        }
        break;

      case MotionEvent.ACTION_UP:
        touchMode = modeNone;
        int movedX = (int) Math.abs(curr.x - downPoint.x);
        int movedY = (int) Math.abs(curr.y - downPoint.y);
        // A release counts as a click only when it lies under 3 pixels from the down point on both
        // axes, e.g. 2 across and 1 down.
        if (movedX < clickSlop && movedY < clickSlop) {
          performClick();
        }
        break;

      case MotionEvent.ACTION_POINTER_UP:
        touchMode = modeNone;
        break;
    }

    setImageMatrix(matrix);
    invalidate();

    return true; // indicate event was handled
  }

  private void setViewportOverlayColor(int color) {
    overlayPaint.setColor(color);
  }

  private void setCircularColor(int color) {
    circlePaint.setColor(color);
    circlePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
  }

  /**
   * The square is horizontally centred with its vertical centre maxEyeDistance above the middle;
   * right mirrors left, so clamping left to 0 widens it to the whole view. A 1080x1920 view with
   * radius 300 gives left 240, top 410, right 840, bottom 1010, a 600x600 crop.
   */
  public Bitmap getCroppedBitmap() {
    invalidate();
    setDrawingCacheEnabled(true);
    Bitmap originalBitmap = getDrawingCache();
    int left = viewWidth / 2 - cutOffRadius;
    left = left >= 0 ? left : 0;
    int top = viewHeight / 2 - (int) maxEyeDistance - cutOffRadius;
    top = top >= 0 ? top : 0;
    int right = viewWidth - left;
    int bottom = viewHeight / 2 - (int) maxEyeDistance + cutOffRadius;
    return Bitmap.createBitmap(originalBitmap, left, top, right - left, bottom - top);
  }

  public void setup(Context context) {
    super.setClickable(true);
    this.context = context;
    scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    overlayPaint = new Paint();
    circlePaint = new Paint();
    viewCenter = new PointF();
    matrix = new Matrix();
    matrixValues = new float[9];
    currentZoom = 1f;
    cutOffRadius = (int) getResources().getDimension(R.dimen.cut_off_radius);
    int screenWidth = getResources().getDisplayMetrics().widthPixels;
    // Caps the radius at 35% of the screen width, e.g. 378 on a 1080-pixel-wide screen.
    cutOffRadius = Math.min((int) (screenWidth * 0.35f), cutOffRadius);
    setViewportOverlayColor(0xc8000000);
    setCircularColor(Color.TRANSPARENT);
    Paint anotherPaint = new Paint();

    anotherPaint.setStyle(Paint.Style.STROKE);
    anotherPaint.setStrokeWidth(4);
    anotherPaint.setColor(ResourcesCompat.getColor(context.getResources(), R.color.white, null));
    setImageMatrix(matrix);
    setScaleType(ScaleType.MATRIX);
    setOnTouchListener((v, event) -> handleTouch(v, event));
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    viewWidth = MeasureSpec.getSize(widthMeasureSpec);
    viewHeight = MeasureSpec.getSize(heightMeasureSpec);

    viewCenter.x = viewWidth / 2.0f;
    viewCenter.y = viewHeight / 2.0f - maxEyeDistance;
    // Refits only when the size has changed to a non-zero one and the user has not zoomed, so a
    // layout pass does not undo a pinch.
    if ((lastWidth != viewWidth || lastHeight != viewHeight) && viewWidth != 0 && viewHeight != 0) {
      lastHeight = viewHeight;
      lastWidth = viewWidth;

      Drawable drawable = getDrawable();

      if (currentZoom == 1f) {
        fitDrawable(drawable, false);
      }
    }
  }

  /**
   * Scales by the smaller view/drawable ratio so the whole drawable fits, then centres it. A
   * 2000x3000 drawable in a 1080x1920 view gets scale 0.54, shows as 1080x1620 and shifts down
   * 150; imageWidth and imageHeight become 1080 and 1620. With no drawable or a zero intrinsic
   * size the matrix is left as it is.
   */
  private void fitDrawable(Drawable drawable, boolean exceedFrame) {
    if (drawable == null
        || drawable.getIntrinsicWidth() == 0
        || drawable.getIntrinsicHeight() == 0) {
      return;
    }
    int drawableWidth = drawable.getIntrinsicWidth();
    int drawableHeight = drawable.getIntrinsicHeight();
    float scale =
        Math.min(viewWidth / (float) drawableWidth, viewHeight / (float) drawableHeight);
    baseScale = scale;
    matrix.setScale(scale, scale);
    float xTranslate = viewWidth - baseScale * drawableWidth;
    float yTranslate = viewHeight - baseScale * drawableHeight;
    yTranslate /= 2f;
    xTranslate /= 2f;
    matrix.postTranslate(xTranslate, yTranslate);
    imageWidth = viewWidth - (xTranslate * 2);
    imageHeight = viewHeight - (yTranslate * 2);
    setImageMatrix(matrix);
  }

  /**
   * box is in drawable coordinates and is overwritten with its position after the scale step. The
   * matrix scales about the origin so the longer mapped side equals 2*cutOffRadius (a 200-pixel
   * box with radius 300 scales by 3), then translates the box centre onto viewCenter.
   */
  public void setFace(RectF box) {
    RectF origBox = new RectF();
    matrix.mapRect(origBox, box);
    float size = Math.max(origBox.width(), origBox.height());
    float scale = cutOffRadius * 2 / size;
    matrix.postScale(scale, scale);
    matrix.mapRect(box);
    float yDelta = viewCenter.y - box.centerY();
    float xDelta = viewCenter.x - box.centerX();
    matrix.postTranslate(xDelta, yDelta);
    setImageMatrix(matrix);
  }

  private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
      touchMode = 2;
      return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
      float scaleFactor = detector.getScaleFactor();
      float prevCurrentZoom = currentZoom;
      // Clamping recomputes the factor so the matrix reaches the bound exactly, e.g. zoom 2.8
      // times 1.2 would be 3.36, so zoom becomes 3 and the factor 3/2.8, about 1.07.
      currentZoom *= scaleFactor;
      if (currentZoom > maxZoom) {
        currentZoom = maxZoom;
        scaleFactor = maxZoom / prevCurrentZoom;
      } else if (currentZoom < minZoom) {
        currentZoom = minZoom;
        scaleFactor = minZoom / prevCurrentZoom;
      }

      // While the zoomed image is no larger than the view on either axis it scales about the view
      // centre, otherwise about the fingers' focus point.
      if (imageWidth * currentZoom <= viewWidth || imageHeight * currentZoom <= viewHeight) {
        matrix.postScale(scaleFactor, scaleFactor, viewWidth / 2, viewHeight / 2);
      } else {
        matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
      }

      return true;
    }
  }
}
