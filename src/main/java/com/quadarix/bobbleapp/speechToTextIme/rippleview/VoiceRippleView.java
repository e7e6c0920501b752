/*
 * A circular record button view that hands the drawing of its button and ripple to a pluggable
 * Renderer and then draws one centered icon chosen by recording and error state. Taps and Enter or
 * D-pad-center key releases go to a click listener it keeps itself. When the renderer is a
 * ProgressArcRenderer, its completion calls onRippleComplete, which clears the recording flag and
 * stores the error flag for the next draw. setRenderer must run before the first draw or color
 * change, since onDraw and the color setters call the renderer directly.
 */
package com.quadarix.bobbleapp.speechToTextIme.rippleview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.quadarix.bobbleapp.R;

import ripple.Rate;
import ripple.RecordingListener;
import ripple.Renderer;

import app.util.DebugLog;

public class VoiceRippleView extends View implements ProgressArcRenderer.RippleCompletionListener {

  public double getAmplitude() {
    return amplitude;
  }

  public void setAmplitude(double amplitude) {
    this.amplitude = amplitude;
  }

  private double amplitude;
  private Drawable recordingIcon;
  private Drawable idleIcon;
  private Drawable errorIcon;
  private int iconSize;
  private int backgroundRadius;
  private int rippleRadius;
  private int buttonRadius;
  private int minFirstRadius;
  private int rippleDecayRate = -1;
  private int rippleSampleRate = -1;
  private boolean isRecording;
  private View.OnClickListener clickListener;
  private RecordingListener recordingListener;
  private boolean isStopping;
  private Renderer renderer;
  private double backgroundRippleRatio = -1;

  /**
   * audio recording configuration
   */
  private int audioSource = -1;
  private int outputFormat = -1;
  private int audioEncoder = -1;

  /**
   * The static defaults are shared by every instance and recomputed in each init from that view's
   * display metrics, so the most recently built view decides them.
   */
  private static int DEFAULT_RIPPLE_RADIUS;
  private static int DEFAULT_BUTTON_RADIUS;
  private static int DEFAULT_MIN_FIRST_RADIUS;
  private static int DEFAULT_ICON_SIZE;
  private volatile boolean isError = false;

  public VoiceRippleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    setWillNotDraw(false);

    DEFAULT_RIPPLE_RADIUS =
        (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());

    DEFAULT_BUTTON_RADIUS =
        (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());

    DEFAULT_ICON_SIZE =
        (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());

    DEFAULT_MIN_FIRST_RADIUS =
        (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());

    TypedArray typedArray =
        getContext()
            .getTheme()
            .obtainStyledAttributes(
                attrs, R.styleable.VoiceRippleView, 0 /* defStyleAttr */, 0 /* defStyleRes */);
    try {

      // Indexes 3, 1 and 0 index into the VoiceRippleView styleable array; an attribute value read
      // with getInt is used as a raw pixel count, while the fallbacks are dp already converted to
      // pixels.
      rippleRadius =
          typedArray.getInt(3, DEFAULT_RIPPLE_RADIUS);

      iconSize = typedArray.getInt(1, DEFAULT_ICON_SIZE);

      buttonRadius =
          typedArray.getInt(0, DEFAULT_BUTTON_RADIUS);

    } finally {
      typedArray.recycle();
    }
    // The background radius starts equal to the ripple radius and is passed to the renderer as its
    // maximum ripple radius.
    backgroundRadius = rippleRadius;
    minFirstRadius = DEFAULT_MIN_FIRST_RADIUS;

    DebugLog.logDebug(
        "VoiceRippleView",
        "init, rippleRadius : "
            + rippleRadius
            + " iconSize : "
            + iconSize
            + " backgroundRadius : "
            + backgroundRadius
            + " buttonRadius : "
            + buttonRadius
            + " minFirstRadius : "
            + minFirstRadius);
    setClickable(true);

    setEnabled(true);
    setFocusable(true);
    setFocusableInTouchMode(true);

    // This overwrites the minFirstRadius set above: with a 3 px default, 3 + 3*1.4 = 7.2,
    // truncated to 7.
    setBackgroundRippleRatio(1.4);
    // Through the mappings below, HIGH decay stores 5 and LOW sample rate stores 5.
    setRippleDecayRate(Rate.HIGH);
    setRippleSampleRate(Rate.LOW);

    setWillNotDraw(false);
    setWillNotCacheDrawing(true);
  }

  /**
   * volatile isError lets a write from the renderer's callback be seen by onDraw. Colors are reset
   * and the recording listener is told only if a stop was pending.
   */
  @Override
  public void onRippleComplete(boolean isError) {
    isRecording = false;
    this.isError = isError;
    if (isStopping) {
      isStopping = false;
      renderer.setRippleColor(Color.TRANSPARENT);
      renderer.setButtonColor(Color.WHITE);
      invalidate();
      if (recordingListener != null) {
        recordingListener.onRecordingStopped();
      }
    }
  }

  /**
   * Enter and D-pad center trigger the click only on key release. The event still goes to super so
   * normal key handling goes on.
   */
  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_UP) {
      if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
          || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
        if (clickListener != null) {
          clickListener.onClick(this);
        }
      }
    }

    return super.dispatchKeyEvent(event);
  }

  /**
   * Any ACTION_UP counts as a click, wherever the finger lifts, and the event is still passed on
   * to super.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_UP) {
      if (clickListener != null) {
        clickListener.onClick(this);
      }
    }
    return super.dispatchTouchEvent(event);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The center comes from the measured size, so the ring and icon stay centered no matter what
    // onMeasure resolved.
    final int viewWidthHalf = this.getMeasuredWidth() / 2;
    final int viewHeightHalf = this.getMeasuredHeight() / 2;
    renderer.render(
        canvas,
        viewWidthHalf,
        viewHeightHalf,
        buttonRadius,
        rippleRadius,
        backgroundRadius);

    DebugLog.logDebug(
        "VoiceRippleView",
        "onDraw, viewWidthHalf : "
            + viewWidthHalf
            + " viewHeightHalf : "
            + viewHeightHalf
            + " buttonRadius : "
            + buttonRadius
            + " rippleRadius : "
            + rippleRadius
            + " backgroundRadius : "
            + backgroundRadius
            + " isRecording : "
            + isRecording
            + " isError : "
            + isError
            + " iconSize : "
            + iconSize);

    // The icon is a square 2*iconSize wide around the center; e.g. a 300x300 view with iconSize 15
    // gives bounds 135..165 on both axes.
    if (isRecording) {
      recordingIcon.setBounds(
          viewWidthHalf - iconSize,
          viewHeightHalf - iconSize,
          viewWidthHalf + iconSize,
          viewHeightHalf + iconSize);
      recordingIcon.draw(canvas);
    } else {
      DebugLog.logDebug("VoiceRippleView", "isError : " + isError);
      if (isError) {
        errorIcon.setBounds(
            viewWidthHalf - iconSize,
            viewHeightHalf - iconSize,
            viewWidthHalf + iconSize,
            viewHeightHalf + iconSize);
        errorIcon.draw(canvas);
      } else if (idleIcon != null) {
        idleIcon.setBounds(
            viewWidthHalf - iconSize,
            viewHeightHalf - iconSize,
            viewWidthHalf + iconSize,
            viewHeightHalf + iconSize);
        idleIcon.draw(canvas);
      }
    }
  }

  /**
   * The wanted size is only the padding, so EXACTLY specs give the layout's size but AT_MOST
   * (wrap_content) shrinks the view to its padding; give it a fixed or match_parent size.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(
        resolveSizeAndState(getPaddingLeft() + getPaddingRight(), widthMeasureSpec, 0),
        resolveSizeAndState(getPaddingBottom() + getPaddingTop(), heightMeasureSpec, 0));
  }

  public VoiceRippleView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  public void setAudioEncoder(final int audioEncoder) {
    this.audioEncoder = audioEncoder;
  }

  public void setAudioSource(final int audioSource) {
    this.audioSource = audioSource;
  }

  /**
   * minFirstRadius is rebuilt from the shared default, not from its current value, so repeated
   * calls don't compound.
   */
  public void setBackgroundRippleRatio(final double backgroundRippleRatio) {
    this.backgroundRippleRatio = backgroundRippleRatio;
    minFirstRadius = (int) (DEFAULT_MIN_FIRST_RADIUS + DEFAULT_MIN_FIRST_RADIUS * backgroundRippleRatio);
    invalidate();
  }

  /**
   * Unlike setRippleColor, this redraws at once.
   */
  public void setButtonColor(final int color) {
    renderer.setButtonColor(color);
    invalidate();
  }

  public void setMediaRecorder(final MediaRecorder mediaRecorder) {
  }

  /**
   * Super is not called, so View's own click dispatch never reaches this listener. Clicks come
   * only from the two dispatch overrides above.
   */
  @Override
  public void setOnClickListener(final View.OnClickListener onClickListener) {
    this.clickListener = onClickListener;
  }

  public void setOutputFile(final String mediaFile) {}

  public void setOutputFormat(final int outputFormat) {

    this.outputFormat = outputFormat;
  }

  public void setRecordingListener(final RecordingListener recordingListener) {
    this.recordingListener = recordingListener;
  }

  public void setRippleColor(final int color) {
    renderer.setRippleColor(color);
  }

  /**
   * The argument is taken as a diameter in dp: it is halved with integer division, then converted
   * to pixels as the half-extent used in onDraw; e.g. 31 becomes 15 dp, which is 30 px at density
   * 2.
   */
  public void setIconSize(final int iconSize) {
    this.iconSize =
        (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, iconSize / 2, getResources().getDisplayMetrics());
    invalidate();
  }

  /**
   * A ProgressArcRenderer gets this view as its listener, so arc completion reaches
   * onRippleComplete.
   */
  public void setRenderer(Renderer renderer) {
    this.renderer = renderer;
    if (renderer instanceof ProgressArcRenderer) {
      ((ProgressArcRenderer) renderer).setListener(this);
    }
    invalidate();
  }

  /**
   * Decay maps inversely to the rate: LOW stores 20 and HIGH stores 5.
   */
  public void setRippleDecayRate(final Rate rippleDecayRate) {
    switch (rippleDecayRate) {
      case LOW:
        this.rippleDecayRate = 20;
        break;
      case MEDIUM:
        this.rippleDecayRate = 10;
        break;
      case HIGH:
        this.rippleDecayRate = 5;
        break;
    }
    invalidate();
  }

  /**
   * This neither redraws nor updates backgroundRadius, which keeps the value copied during init.
   */
  public void setRippleRadius(final int rippleRadius) {
    this.rippleRadius = rippleRadius;
  }

  /**
   * Sample rate maps directly: LOW stores 5 and HIGH stores 20, the opposite of the decay mapping.
   */
  public void setRippleSampleRate(final Rate rippleSampleRate) {
    switch (rippleSampleRate) {
      case LOW:
        this.rippleSampleRate = 5;
        break;
      case MEDIUM:
        this.rippleSampleRate = 10;
        break;
      case HIGH:
        this.rippleSampleRate = 20;
        break;
    }
    invalidate();
  }
}
