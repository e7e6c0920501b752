/*
 * Runs a full-screen story player: the constructor inflates the layout into this view, attaches it
 * to the given container and builds a StoryProgressBar per item, then start() shows the item at
 * currentIndex. Right and left taps move currentIndex and call showStory, a finished segment
 * animation advances it through onSegmentFinished, and a long press pauses until the finger lifts.
 * currentIndex is the position shared by navigation, pause and tooltip code; it can move past the
 * last item, which ends the run through finish(). Moves, pauses, resumes and closes are reported
 * to the StoryListener, and an optional tooltip can pause one chosen story after a delay.
 */
package app.stories;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.stories.R;

import java.util.ArrayList;
import java.util.List;

public class StoryLayout extends ConstraintLayout {
    AppCompatImageButton downloadButton;
    private Handler handler;
    private Runnable advanceRunnable;
    private final List<StoryItem> items;
    private final List<StoryProgressBar> progressBars;
    private int currentIndex = 0;
    private View currentView, rootView;
    private final ViewGroup parent;
    /**
     * progressDrawableRes is handed to each bar; savedPosition holds a VideoView position in
     * milliseconds between pause2 and resume; tooltipIndex picks the story that shows the tooltip,
     * tooltipDelay is the wait in milliseconds before it appears, and tooltipCount is compared
     * against maxTooltips.
     */
    private int progressDrawableRes = R.drawable.story_progress, savedPosition = 0, tooltipIndex = 2, tooltipCount = 0, tooltipDelay = 1000, maxTooltips = 3;
    private final StoryListener listener;
    private boolean paused, showProgress, tooltipEnabled;
    private ConstraintLayout tooltipLayout;
    private LinearLayout progressContainer, displayContainer;
    private ProgressBar loader;
    boolean longPressed = false;
    private final Context context;
    /**
     * Shared by the left, right and center areas; the center area only acts here to end a
     * long-press pause.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (longPressed) {
                resume();
                longPressed = false;
            } else {
                if (view.getId() == R.id.leftLay) {
                    showPrevious();
                    // onPreviousStory is only sent when showPrevious left a usable index.
                    if (currentIndex < items.size() && currentIndex >= 0)
                        listener.onPreviousStory(currentView, currentIndex);
                }

                if (view.getId() == R.id.rightLay) {
                    // The index moves before showNext so it sees the target; a tap on the last
                    // item makes it items.size().
                    currentIndex++;
                    // Here the listener hears of the tap before the view changes, the reverse of
                    // the timed path in onSegmentFinished.
                    if (currentIndex < items.size()) listener.onNextStory(true, currentIndex);
                    showNext(true);
                }
            }
        }
    };
    View.OnLongClickListener longClickListener = view -> onLongPress(view);

    /**
     * inflateViews must run before init, since init finds the progress container inside the
     * inflated layout; currentIndex is taken as given and only checked where it is used, and the
     * tooltip fields keep their defaults.
     */
    public StoryLayout(Context context, List<StoryItem> items, ViewGroup containerView, StoryListener listener, int currentIndex, boolean canShowProgress) {
        super(context);
        this.context = context;
        this.currentIndex = currentIndex;

        this.items = items;
        this.parent = containerView;
        this.listener = listener;
        progressBars=new ArrayList<>();
        this.showProgress = canShowProgress;
        inflateViews();
        init();
    }

    /**
     * Same as the shorter constructor but also sets the tooltip rules, including a starting
     * tooltipCount so shows counted earlier still apply.
     */
    public StoryLayout(Context context, List<StoryItem> items, ViewGroup containerView, StoryListener listener, int currentIndex, boolean canShowProgress, boolean showTooltip, int tooltipIndex, int tooltipDelay, int maxTooltips, int tooltipCount) {
        super(context);
        this.context = context;
        this.currentIndex = currentIndex;

        this.items = items;
        this.parent = containerView;
        this.listener = listener;
        progressBars=new ArrayList<>();
        this.showProgress = canShowProgress;
        this.tooltipEnabled = showTooltip;
        this.tooltipIndex = tooltipIndex;
        this.tooltipDelay = tooltipDelay;
        this.maxTooltips = maxTooltips;
        this.tooltipCount = tooltipCount;

        inflateViews();
        init();
    }

    private void onCloseClicked(View view) {
        // Clamps the index reported on close: after the run ends currentIndex can equal
        // items.size(), e.g. 5 with five items, which becomes 4; a negative value becomes 0.
        int index = Math.min(Math.max(currentIndex, 0), items.size() - 1);
        listener.onClose(index);
    }

    private void onDownloadClicked(View view) {
        listener.onDownload(currentView, currentIndex);
        // A visible tooltip had paused the story, so dismissing it here also resumes playback.
        if (tooltipLayout.getVisibility() == View.VISIBLE) {
            tooltipLayout.setVisibility(View.GONE);
            resume();
        }
    }

    /**
     * Returning false leaves the touch unconsumed, so lifting the finger still fires
     * clickListener, which sees longPressed and resumes: hold to pause, release to play.
     */
    private boolean onLongPress(View view) {
        longPressed = true;
        pause2(false);
        return false;
    }

    private boolean isValidIndex(int index, List list) {
        return index >= 0 && index < list.size();
    }

    /**
     * Runs tooltipDelay after showStory posted it. With the default tooltipIndex 2 the size test
     * needs at least four items; otherwise any pause is lifted and the tooltip hidden.
     */
    private void onTimerTick() {
        if (tooltipEnabled && currentIndex == tooltipIndex && items.size() > tooltipIndex + 1 && tooltipCount <= maxTooltips)
            showTooltip();
        else {
            if (paused) resume();
            tooltipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Tapping the tooltip dismisses it and restarts the paused segment and video.
     */
    private void onTooltipClicked(View view) {
        resume();
        tooltipLayout.setVisibility(View.GONE);
    }

    private void showNext(boolean restart) {
        try {
            // Past the end, items.get throws and the catch ends the sequence; restart is passed on
            // to showStory.
            if (currentView == items.get(currentIndex).view && isValidIndex(currentIndex, items) && items.size() <= currentIndex) {
                finish();
            } else showStory(NavDirection.NEXT, restart);
        } catch (IndexOutOfBoundsException ignored) {
            finish();
        }
    }

    /**
     * Steps back only when the shown view is the one at currentIndex. If currentIndex is past the
     * end, e.g. 5 with five items after the run finished, items.get throws and the index drops by
     * two to 3; showStory then runs from finally whichever branch ran.
     */
    private void showPrevious() {
        try {
            if (currentView == items.get(currentIndex).view) {
                currentIndex--;
                // Clamps at the first story, so going back from story 0 replays it.
                if (currentIndex < 0) currentIndex = 0;
            }
        } catch (IndexOutOfBoundsException ignored) {
            currentIndex -= 2;
        } finally {
            showStory(NavDirection.PREVIOUS, true);
        }
    }

    /**
     * Makes a bar per item, passing position i for the finish callback and item.index as the
     * duration in seconds. Bars are kept and added to the header only when showProgress is set;
     * otherwise progressBars stays empty, no segment timer runs, stories do not advance by time,
     * and pause2 and resume return early.
     */
    private void init() {
        for (int i = 0; i < items.size(); i++) {
            StoryItem item = items.get(i);
            StoryProgressBar spb = new StoryProgressBar(context, i, item.index, new InviteClickListener() {
                @Override
                public void onFinished(int index) {
                    onSegmentFinished(index);
                }
            }, progressDrawableRes);
            if (showProgress) {
                progressBars.add(spb);
                progressContainer = rootView.findViewById(R.id.linearProgressIndicatorLay);
                progressContainer.addView(spb);
            }
        }
    }

    private void finish() {
        listener.onStoriesFinished();
        loader.setVisibility(GONE);
        for (StoryProgressBar pb : progressBars) {
            // Cancelling first stops a running animator from writing progress over the full value
            // set next.
            pb.cancelAnimation();
            pb.setProgress(10000);
        }
    }

    /**
     * Inflates stories_layout with this as root, so the views found below live inside this layout,
     * then attaches this to the container passed in. The left, right and center areas share the
     * click and long-press listeners, and the main-looper handler is what showStory uses to
     * schedule the tooltip tick.
     */
    private void inflateViews() {
        rootView = View.inflate(context, R.layout.stories_layout, this);
        LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout rightLayout = rootView.findViewById(R.id.rightLay), leftLayout = rootView.findViewById(R.id.leftLay);
        loader = rootView.findViewById(R.id.loaderProgressbar);
        displayContainer = rootView.findViewById(R.id.currentlyDisplayedView);
        FrameLayout centerLayout = rootView.findViewById(R.id.centerLayout);
        tooltipLayout = rootView.findViewById(R.id.tooltip_layout);
        leftLayout.setOnClickListener(clickListener);
        leftLayout.setOnLongClickListener(longClickListener);
        rightLayout.setOnClickListener(clickListener);
        rightLayout.setOnLongClickListener(longClickListener);
        centerLayout.setOnClickListener(clickListener);
        centerLayout.setOnLongClickListener(longClickListener);
        setLayoutParams(mParam);
        parent.addView(this);
        AppCompatImageButton closeB = rootView.findViewById(R.id.cross);
        closeB.setOnClickListener(this::onCloseClicked);
        handler = new Handler(Looper.getMainLooper());
        downloadButton = rootView.findViewById(R.id.download);
        downloadButton.setOnClickListener(this::onDownloadClicked);
    }


    /**
     * Called from a bar's animation end with its position; moves to the next item and shows it
     * without restart. Past the last item showNext finishes, and the size check below then skips
     * onNextStory.
     */
    private void onSegmentFinished(int segment) {
        currentIndex = segment+1;
        showNext(false);
         if (currentIndex < items.size()) listener.onNextStory(false, currentIndex);
    }

    /**
     * Freezes the current bar and, for a VideoView, pauses it and records its position for resume;
     * isLongLoad only adds the loading spinner. With no bar at currentIndex, because progress is
     * hidden or the index is out of range, it returns after the spinner step, leaving paused
     * unchanged and the listener unnotified.
     */
    public void pause2(boolean isLongLoad) {
        if (isLongLoad) loader.setVisibility(View.VISIBLE);
        if(!isValidIndex(currentIndex, progressBars)) return;
        progressBars.get(currentIndex).pauseAnimation();
        if (items.get(currentIndex).view instanceof VideoView) {
            ((VideoView) items.get(currentIndex).view).pause();
            savedPosition = ((VideoView) items.get(currentIndex).view).getCurrentPosition();
        }
        paused = true;
        listener.onStoryPaused();
    }

    /**
     * Mirrors pause2: hides the spinner, resumes the bar, seeks the video back to savedPosition
     * before starting it, then clears paused and notifies, with the same early return when there
     * is no bar.
     */
    public void resume() {
        loader.setVisibility(GONE);
        if(!isValidIndex(currentIndex, progressBars)) return;
        progressBars.get(currentIndex).resumeAnimation();
        if (items.get(currentIndex).view instanceof VideoView) {
            ((VideoView) items.get(currentIndex).view).seekTo(savedPosition);
            ((VideoView) items.get(currentIndex).view).start();
        }
        paused = false;
        listener.onStoryResumed(currentView, currentIndex);
    }

    /**
     * The first segment timer starts here, not in the constructor.
     */
    public void start() {
        showStory(NavDirection.START, true);
    }

    /**
     * Rebuilds the header around currentIndex, then swaps the displayed view. Example:
     * currentIndex 3 of five bars fills bars 0 to 2 to 10000, zeroes bar 4, stops them all and
     * starts bar 3 from empty.
     */
    public void showStory(NavDirection direction, boolean restart) {
        loader.setVisibility(GONE);
        //update header
        if (currentIndex != 0)
            for (int i = 0, o = Math.max(0, currentIndex - 1); i <= o; i++) {
                if(!isValidIndex(i, progressBars)) break;
                progressBars.get(i).setProgress(10000);
                progressBars.get(i).cancelAnimation();
            }

        // Bars after the current one are emptied so stepping back clears progress already shown.
        if (currentIndex != progressBars.size() - 1)
            for (int i = currentIndex + 1, o = progressBars.size() - 1; i <= o; i++){
                if(!isValidIndex(i, progressBars)) break;
                progressBars.get(i).setProgress(0);
                progressBars.get(i).cancelAnimation();
            }


        // show story content

        if(isValidIndex(currentIndex, items)) currentView = items.get(currentIndex).view;
        if(isValidIndex(currentIndex, progressBars)) progressBars.get(currentIndex).startAnimation();
        // If currentIndex was out of range, currentView still holds the previous view, which is
        // reported and shown again; onStoryChanged is sent regardless, onStoryShown only for an
        // index below items.size().
        listener.onStoryChanged(currentView, this, currentIndex);
        if(currentIndex<items.size()) listener.onStoryShown(currentIndex, direction, restart);
        // Removing first keeps one story view in the container and detaches a view being shown
        // again, since Android refuses to add a view that already has a parent.
        displayContainer.removeAllViews();
        displayContainer.addView(currentView);
        LinearLayout.LayoutParams mControlsParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // Images are fitted whole inside the area, keeping their aspect ratio, rather than
        // cropped.
        if (currentView instanceof ImageView) {
            ((ImageView) currentView).setScaleType(ImageView.ScaleType.FIT_CENTER);
            ((ImageView) currentView).setAdjustViewBounds(true);
        }
        currentView.setLayoutParams(mControlsParam);
        // The previous story's pending tick is dropped before a new one may be posted, so a
        // tooltip only fires for the story it was scheduled with.
        handler.removeCallbacks(advanceRunnable);
        advanceRunnable = () ->onTimerTick();
        if (tooltipEnabled && currentIndex == tooltipIndex && items.size() > tooltipIndex + 1 && tooltipCount <= maxTooltips)
            handler.postDelayed(advanceRunnable, tooltipDelay);
    }

    public void showDownloadButton() {
        downloadButton.setVisibility(View.VISIBLE);

    }

    public void hideDownloadButton() {
        downloadButton.setVisibility(View.GONE);
    }

    /**
     * Pauses playback and counts the showing; the tooltip stays until tapped or the download
     * button is used.
     */
    public void showTooltip() {
        pause2(false);
        tooltipLayout.setVisibility(View.VISIBLE);
        tooltipCount++;
        listener.onTooltipShown(currentIndex);
        tooltipLayout.setOnClickListener(view -> onTooltipClicked(view));
    }

    /**
     * Only hides the view; playback stays paused until resume is called.
     */
    public void hideTooltip() {
        tooltipLayout.setVisibility(View.GONE);
    }

    /**
     * Drops a pending tick so it cannot pause or show a tooltip after this view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(advanceRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * Can equal items.size() once the run has moved past the last story.
     */
    public int getCurrentlyShownIndex() {
        return currentIndex;
    }

    public enum NavDirection {START, PREVIOUS, NEXT}
}
