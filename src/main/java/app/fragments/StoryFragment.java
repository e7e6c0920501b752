package app.fragments;

import androidx.fragment.app.Fragment;

/**
 * The stories feed. Its paging, search and refresh state is kept in static fields, which the feed
 * adapter, the search bar and the template editor read and write.
 */
public class StoryFragment extends Fragment {
    public static int refreshCount = 0;
    public static String paginationToken = "";
    public static String searchText = "";
    public static String lastShareText = "";
    public static String lastSearchQuery = "";
    public static boolean manualRefresh = false;
    public static boolean pendingFeedRefresh = false;
    public static boolean openMyStories = false;
}
