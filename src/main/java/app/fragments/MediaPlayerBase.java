package app.fragments;

import app.util.Constants;

/**
 * Base for players. start and stop keep the running flag in step with setPlaying.
 */
public abstract class MediaPlayerBase extends BasePlayer {

    private boolean hidden = false;
    private boolean running = false;

    public abstract void setListener(Constants.PageState listener);

    public abstract long getPosition();

    public abstract void setPlaying(boolean playing);

    public abstract void setSource(String source);

    public abstract void release();

    public void start() {
        setPlaying(true);
        running = true;
    }

    public void stop() {
        setPlaying(false);
        running = false;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
