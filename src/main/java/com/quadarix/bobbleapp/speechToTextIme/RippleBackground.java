package com.quadarix.bobbleapp.speechToTextIme;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * A layout that draws circles growing and fading out from its centre, behind its children,
 * while a voice input or a tutorial is listening.
 */
public class RippleBackground extends RelativeLayout {
    private static final int RIPPLE_COUNT = 3;
    private static final long RIPPLE_DURATION_MS = 2400;
    private static final float RIPPLE_SCALE = 2.5f;
    private static final int RIPPLE_COLOR = Color.argb(0x60, 0x33, 0x99, 0xFF);

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<RippleView> mRippleViews = new ArrayList<>();
    private AnimatorSet mAnimatorSet;
    private boolean mIsRippleAnimationRunning;

    public RippleBackground(Context context) {
        this(context, null);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(RIPPLE_COLOR);
        final ArrayList<Animator> animators = new ArrayList<>();
        final long delay = RIPPLE_DURATION_MS / RIPPLE_COUNT;
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            final RippleView rippleView = new RippleView(context);
            final LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            params.addRule(CENTER_IN_PARENT, TRUE);
            addView(rippleView, 0, params);
            mRippleViews.add(rippleView);
            animators.add(ripple(rippleView, "ScaleX", 1.0f, RIPPLE_SCALE, i * delay));
            animators.add(ripple(rippleView, "ScaleY", 1.0f, RIPPLE_SCALE, i * delay));
            animators.add(ripple(rippleView, "Alpha", 1.0f, 0f, i * delay));
        }
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimatorSet.playTogether(animators);
    }

    private static ObjectAnimator ripple(final View view, final String property, final float from,
            final float to, final long startDelay) {
        final ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, from, to);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setStartDelay(startDelay);
        animator.setDuration(RIPPLE_DURATION_MS);
        return animator;
    }

    public void startRippleAnimation() {
        if (mIsRippleAnimationRunning) return;
        for (final RippleView rippleView : mRippleViews) {
            rippleView.setVisibility(VISIBLE);
        }
        mAnimatorSet.start();
        mIsRippleAnimationRunning = true;
    }

    public void stopRippleAnimation() {
        if (!mIsRippleAnimationRunning) return;
        mAnimatorSet.end();
        for (final RippleView rippleView : mRippleViews) {
            rippleView.setVisibility(INVISIBLE);
        }
        mIsRippleAnimationRunning = false;
    }


    /** One circle, drawn at a third of the layout's smaller side. */
    private class RippleView extends View {
        RippleView(Context context) {
            super(context);
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            final float radius = Math.min(getWidth(), getHeight()) / (2 * RIPPLE_SCALE);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
        }
    }
}
