package app.stories;

/** Told by a StoryProgressBar when its segment has run its full duration. */
public interface InviteClickListener {
    void onFinished(int index);
}
