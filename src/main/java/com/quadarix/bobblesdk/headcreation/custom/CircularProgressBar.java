/*
 * Draws a circular progress arc whose sweep is the progress percentage of a full turn, using one
 * stroke Paint set up from XML attributes for width and color. Both the direct setter and the
 * ObjectAnimators, through the property name "progress", change progress via setProgress, so
 * animated values are capped the same way. animateToFull keeps its animator in progressAnimator
 * and calls a one-shot finish listener when the animation ends; cancelAnimation ends that animator
 * early.
 */
package com.quadarix.bobblesdk.headcreation.custom;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.quadarix.bobblesdk.headcreation.R;

public class CircularProgressBar extends View {

  private float progress = 0f;
  /**
   * Default stroke width from resources; an XML attribute can override it in readAttributes.
   */
  private float strokeWidth = getResources().getDimension(R.dimen.default_stroke_width);
  private int backgroundColor = 0;
  private int progressColor = Color.BLACK;
  private Paint paint;
  ObjectAnimator progressAnimator;
  ProgressFinishListener finishListener;

  public CircularProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context, attrs);
  }

  public interface ProgressFinishListener {
    void onFinished();
  }

  /**
   * Reads the starting progress, stroke width and colors, each defaulting to the field's current
   * value, then builds the anti-aliased stroke Paint that onDraw and setColor rely on; the only
   * constructor calls this, so paint is set before any use.
   */
  private void readAttributes(Context context, AttributeSet attrs) {
    TypedArray a = context.getTheme().obtainStyledAttributes(
        attrs,
        R.styleable.CircularProgressBar,
        0, 0
    );
    try {
      progress = a.getFloat(R.styleable.CircularProgressBar_progress, progress);
      strokeWidth = a.getDimension(R.styleable.CircularProgressBar_progressbar_width, strokeWidth);
      progressColor = a.getInt(R.styleable.CircularProgressBar_progressbar_color, progressColor);
      backgroundColor =
          a.getInt(R.styleable.CircularProgressBar_background_progressbar_color, backgroundColor);
    } finally {
      a.recycle();
    }
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(progressColor);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(strokeWidth);
  }

  /**
   * The field is cleared before end(), and end() runs onAnimationEnd, so any pending finish
   * listener still fires and progress jumps to 100.
   */
  public void cancelAnimation() {
    if (progressAnimator != null) {
      ObjectAnimator animator = progressAnimator;
      progressAnimator = null;
      animator.end();
    }

  }

  /**
   * This animator is not stored in progressAnimator, so cancelAnimation and animateToFull do not
   * end it.
   */
  public void animateProgress(float progress, int duration) {
    ObjectAnimator animator =
        ObjectAnimator.ofFloat(this, "progress", progress);
    animator.setDuration(duration);
    animator.setInterpolator(new DecelerateInterpolator());
    animator.start();
  }

  public void animateToFull(long duration, ProgressFinishListener listener) {
    // Ending the previous run first fires its end callback with the old finishListener, before the
    // new listener is stored below.
    if (progressAnimator != null) {
      progressAnimator.end();
    }
    finishListener = listener;
    progressAnimator = ObjectAnimator.ofFloat(this, "progress", 100);
    progressAnimator.setDuration(duration);
    progressAnimator.setInterpolator(new DecelerateInterpolator());
    progressAnimator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // The callback reads the field, so calling clearFinishListener before the end suppresses
        // it; nulling it here makes the listener run at most once.
        if (finishListener != null) {
          finishListener.onFinished();
          finishListener = null;
        }

      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
    progressAnimator.start();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Arc starts at the top and sweeps clockwise in proportion to the progress percentage.
    float mappedProgress = (this.progress * 360f / 100f);
    canvas.drawArc(0f, 0f, getWidth(), getHeight(), -90, mappedProgress, false,
                   paint
    );
  }

  @Override
  public void setBackgroundColor(int color) {
    this.backgroundColor = color;
    invalidate();
    requestLayout();
  }

  public void setColor(int color) {
    this.progressColor = color;
    paint.setColor(color);
    invalidate();
    requestLayout();

  }

  public void setProgress(float progress) {
    // Values above 100 become 100, and so does NaN because the comparison fails; values below zero
    // pass through unchanged.
    this.progress = !(progress <= 100) ? 100 : progress;
    invalidate();
  }

  public void clearFinishListener() {
    finishListener = null;
  }

  public void setProgressWithAnimation(float progress) {
    // Uses a fixed 1500 ms duration with the same untracked animator as animateProgress.
    animateProgress(progress, 1500);
  }
}
