package app.pack;

import androidx.recyclerview.widget.RecyclerView;

import app.util.Constants;

/**
 * The list adapter of one GIF pack page (GifTabAdapter in the keyboard and the app, GifStoreAdapter
 * in the store). The pagers hold their pages under this type and drive them through these hooks;
 * a page that has nothing to do for a hook keeps the empty one here.
 */
public abstract class PackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Releases what the page holds (subscriptions, event bus, ads) when it is removed. */
    public abstract void selfDestroy();

    /** Loads or reloads the page's items. */
    public abstract void updateList();

    public void clearDeleteMode() {
    }

    /** Marks the loaded list as stale, so the next load starts over. */
    public void resetListLoaded() {
    }

    public void setQuery(String query) {
    }

    public void setTargetPackage(String targetPackage) {
    }

    /** The page became the shown one (true) or stopped being it (false). */
    public void onVisibilityChanged(boolean visible) {
    }

    public void onVisibleRangeChanged(int start, int end, boolean touched) {
    }

    /** Renders what is still pending for the items first..last. */
    public void renderVisibleRange(int first, int last) {
    }

    /** Drops the renders still pending. */
    public void resetPendingRenders() {
    }

    /** The pager's page state changed (selected, refreshed). */
    public void onRefresh(Constants.PageState pageState) {
    }

    public void onPageStateChanged(Constants.PageState pageState) {
    }

    public void onItemRangeUpdated(int start, int count, boolean animate) {
    }
}
