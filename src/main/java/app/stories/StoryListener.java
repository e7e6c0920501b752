package app.stories;

import android.view.View;

public interface StoryListener {
    /**
     * Triggered when a story is shown
     *
     * @param index the story index number shown
     */
    void onStoryShown(int index, StoryLayout.NavDirection direction, boolean tappedOn);
    void onStoryChanged(View view, StoryLayout stories, int index);

    void onPreviousStory(View view, int index);

    void onStoryResumed(View v, int adapterPosition);

    /**
     * Triggered when there are no more stories to show.
     */
    void onStoriesFinished();


    /**
     * Triggered when a story is paused
     */
    void onStoryPaused();

    /**
     * tappedOn is true for a right tap and false for a finished segment.
     */
    void onNextStory(boolean tappedOn, int index);
    void onClose(int index);
    void onDownload(View currentView, int currentIndex);

    void onTooltipShown(int currentIndex);
}
