/*
 * Shows one story's timed segment: an ObjectAnimator drives progress from 0 to 10000 over the
 * given seconds and, at the end, passes the bar's position to the callback so the owner can
 * advance. The owner drives it through start, pause, resume and cancel.
 */
package app.stories;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.stories.R;

public class StoryProgressBar extends ProgressBar {
    private ObjectAnimator animator;
    private int duration = 0, index = 0;
    private boolean started = false;
    private InviteClickListener callback;
    private Context context;
    private int progressDrawableRes = R.drawable.story_progress;

    public StoryProgressBar(Context context, int index, int duration, InviteClickListener callback, int progressDrawableRes) {
        super(context, null, 0);
        this.context = context;
        // The start value is read here, before configure, while progress is still 0, so each run
        // goes from empty to full.
        animator = ObjectAnimator.ofInt(this, "progress", getProgress() * 100, 10000);
        this.duration = duration;
        this.index = index;
        this.callback = callback;
        // -1 keeps the default drawable.
        this.progressDrawableRes = progressDrawableRes == -1? this.progressDrawableRes:progressDrawableRes;
        configure();
    }

    private void configure() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        params.setMarginEnd(5);
        setMax(10000);
        setProgress(0);
        setLayoutParams(params);
        setProgressDrawable(ContextCompat.getDrawable(context, progressDrawableRes));
    }

    public void cancelAnimation() {
        animator.cancel();
    }

    public void pauseAnimation() {
        animator.pause();
    }

    public void resumeAnimation() {
        // Only resumes once startAnimation has run.
        if (started) animator.resume();
    }

    public void startAnimation() {
        // Clearing first keeps a restarted segment from reporting its end more than once.
        animator.removeAllListeners();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                callback.onFinished(index);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Removing listeners during cancel keeps the onAnimationEnd that cancel triggers
                // next from calling onFinished, so only a natural finish advances the story.
                if (animation != null) {
                    animation.removeAllListeners();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setInterpolator(new LinearInterpolator());
        // Seconds to milliseconds in long arithmetic, e.g. 5 becomes 5000.
        animator.setDuration(duration * 1000L);
        animator.start();
        started = true;
    }
}
