package app.fragments;

import androidx.fragment.app.Fragment;

/**
 * A page of the GIF pager: the calls GifMainFragment makes on whichever page is current.
 */
public abstract class BasePlayer extends Fragment {

    /** Counts this page as viewed. */
    public abstract void recordPackViewed();

    /** Reloads the page's list. */
    public abstract void refreshAdapter();

    /** Leaves any page-local mode (the recent pack's delete mode). */
    public abstract void pauseRecentPack();

    /** Reports the page's rendering times. */
    public abstract void refreshPacks();
}
