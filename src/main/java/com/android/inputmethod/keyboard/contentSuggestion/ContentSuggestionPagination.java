/*
 * Serves a queue of content suggestions to a keyboard view one page at a time. One of the
 * startPagination methods copies the suggestion list and the maps of stickers and animations
 * already held locally, then builds page zero. Each later loadNextPage call takes the next
 * PAGE_SIZE entries off the front of the same queue. Entries are removed from the shared queue
 * once taken, and the page limit is marked when the queue becomes empty. Results go out through
 * ContentSuggestionCallbacks, which also gets the loading-view toggles and, for later pages,
 * comma-separated ids of entries that must still be fetched.
 */
package com.android.inputmethod.keyboard.contentSuggestion;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.api.ApiContentSuggestion;
import com.quadarix.bobbleapp.database.BobbleAnimation;
import com.quadarix.bobbleapp.database.Sticker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.DebugLog;

public class ContentSuggestionPagination {
    /**
     * Index of the page that is currently loaded
     */
    private int pageNumber = PAGE_ZERO;
    private static final String TAG = ContentSuggestionPagination.class.getSimpleName();
    /**
     * Receiver of every page result and loading-view change; each call through it is skipped when
     * it is null.
     */
    private ContentSuggestionCallbacks mContentSuggestionCallbacks = null;
    /**
     * Set once a next-page pass leaves the queue empty; loadNextPage stops calling showNextPage
     * while it is true, and showFirstPage clears it.
     */
    private boolean pageLimitReached = false;
    /**
     * Tracks whether the loading view was last shown; it is changed through setPageLoading so that
     * the callback fires only on a real change.
     */
    private boolean pageLoading = false;
    private static final int PAGE_ZERO = 0;
    /**
     * Static, so every instance shares the value last read from prefs by any constructor; it caps
     * how many queue entries one page examines.
     */
    private static int PAGE_SIZE = 5;
    /**
     * Caps how many queue entries page zero scans for locally stored stickers and animations; also
     * static and overwritten by each constructor.
     */
    private static int MAX_TOP_DB_SUGGESTIONS_LIMIT = 15;
    /**
     * Queue of suggestions not yet taken. A copy-on-write list lets the loops below remove entries
     * while iterating, because its iterators walk a snapshot and never throw
     * ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<ApiContentSuggestion> apiContentSuggestionArrayList = null;
    /**
     * Locally stored stickers keyed by suggestion id; a hit means the object can be shown at once
     * instead of being fetched by id.
     */
    private ConcurrentHashMap<Long, Sticker> stickerListStoredInDb = null;
    private ConcurrentHashMap<Long,BobbleAnimation> bobbleAnimationListStoredInDb  =null;
    public ContentSuggestionPagination(ContentSuggestionCallbacks contentSuggestionCallbacks) {
        // Locks on the class rather than the instance because the two static limits below are
        // written here and shared by all instances.
        synchronized (ContentSuggestionPagination.class) {
            apiContentSuggestionArrayList = new CopyOnWriteArrayList<>();
            stickerListStoredInDb = new ConcurrentHashMap<>();
            bobbleAnimationListStoredInDb = new ConcurrentHashMap<>();
            mContentSuggestionCallbacks = contentSuggestionCallbacks;
            PAGE_SIZE = BobbleApp.getInstance().getPrefs().getContentSuggestionPageSize().get();
            MAX_TOP_DB_SUGGESTIONS_LIMIT = BobbleApp.getInstance().getPrefs().getMaxTopDbSuggestionsLimit().get();
        }
    }

    public int getPageNumber() {
        return pageNumber;
    }

    /**
     * @return true if the first page is the current one
     */
    public boolean isFirstPage() {
        return pageNumber == PAGE_ZERO;
    }

    public boolean isPageLimitReached() {
        return pageLimitReached;
    }

    private void setPageLimitReached(boolean limitReached) {
        if (pageLimitReached == limitReached)
            return;
        pageLimitReached = limitReached;
    }

    public boolean isPageLoading() {
        return pageLoading;
    }

    /**
     * Synchronized with the other stateful methods on this instance. The early return keeps
     * repeated calls with the same state from sending showLoadingView or hideLoadingView twice.
     */
    public synchronized void setPageLoading(final boolean state) {
        if (isPageLoading() == state)
            return;
        pageLoading = state;
        if (ConditionUtils.isNotNull(mContentSuggestionCallbacks)) {
            if (state) {
                mContentSuggestionCallbacks.showLoadingView();
            } else {
                mContentSuggestionCallbacks.hideLoadingView();
            }
        }
    }

    /**
     * Only resets the index; it does not refill the queue or clear the limit flag.
     */
    public void setPageZeroToLoad() {
        pageNumber = PAGE_ZERO;
    }
    /**
     * Called at the start of each showNextPage, so the first page after page zero is 1.
     */
    private void setNextPageToLoad() {
        pageNumber++;
    }

    private void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    /**
     * Builds page zero. With isBuggyPagination false it first takes locally stored stickers and
     * animations from the front of the queue, then tops up with entries carrying data; with it
     * true it only takes entries carrying data. Exceptions are caught and logged, so one thrown
     * before the callback means showContentSuggestions is not called for page zero.
     */
    private synchronized void showFirstPage(final boolean isBuggyPagination) {
        DebugLog.logDebug("CONTENT_SUGGESTION", "showFirstPage IS CALLED");
        try {
            setPageNumber(PAGE_ZERO);
            setPageLimitReached(false);
            // Shows the loading view; showFirstPage itself never clears this flag, so it stays set
            // until setPageLoading(false) or a showNextPage that empties the queue.
            setPageLoading(true);
            List<Sticker> stickerList = new ArrayList<>();
            List<BobbleAnimation> bobbleAnimationList = new ArrayList<>();
            List<ApiContentSuggestion> buggyIdsList = new ArrayList<>();
            DebugLog.logDebug("CONTENT_SUGGESTION", apiContentSuggestionArrayList.size() + "_TOTAL_RESPONSE_SIZE");

            // An empty queue skips both branches, and page zero is delivered with three empty
            // lists.
            if (apiContentSuggestionArrayList.size() > 0) {
                if (ConditionUtils.not(isBuggyPagination)) {
                    Iterator<ApiContentSuggestion> iterator = apiContentSuggestionArrayList.iterator();
                    int loopCount = 0;
                    while (iterator.hasNext()) {
                        // Checked before next(), so at most MAX_TOP_DB_SUGGESTIONS_LIMIT entries
                        // are consumed, and null entries and entries not found locally still count
                        // toward it. Example: with a limit of 15 and a queue of 40, entries 16 to
                        // 40 are not looked at here.
                        if (loopCount >= MAX_TOP_DB_SUGGESTIONS_LIMIT) {
                            break;
                        }
                        ApiContentSuggestion apiContentSuggestion = iterator.next();
                        loopCount++;
                        if (ConditionUtils.isNotNull(apiContentSuggestion)) {
                            if (ConditionUtils.isEqualIgnoreCase(apiContentSuggestion.type, "sticker")) {
                                // Only entries found in the local map are taken; an id missing
                                // from the map stays in the queue, where a later showNextPage
                                // collects it for fetching.
                                if (stickerListStoredInDb.containsKey(apiContentSuggestion.id)) {
                                    stickerList.add(stickerListStoredInDb.get(apiContentSuggestion.id));
                                    // Removing from the list does not disturb the iterator, which
                                    // walks the snapshot taken when the loop began.
                                    apiContentSuggestionArrayList.remove(apiContentSuggestion);
                                }
                            } else if (ConditionUtils.isEqualIgnoreCase(apiContentSuggestion.type, "bobbleAnimation")) {
                                if (bobbleAnimationListStoredInDb.containsKey(apiContentSuggestion.id)) {
                                    bobbleAnimationList.add(bobbleAnimationListStoredInDb.get(apiContentSuggestion.id));
                                    apiContentSuggestionArrayList.remove(apiContentSuggestion);
                                }
                            }
                        }
                    }
                    DebugLog.logDebug("CONTENT_SUGGESTION", stickerList.size() + "_TOTAL_STICKER_PAGE_0_FROM_DB_TO_BE_ADDED_IN_LIST");
                    DebugLog.logDebug("CONTENT_SUGGESTION", bobbleAnimationList.size() + "_TOTAL_ANIMATION_PAGE_0_FROM_DB_TO_BE_ADDED_IN_LIST");
                    DebugLog.logDebug("CONTENT_SUGGESTION", buggyIdsList.size() + "_TOTAL_OTHER_PAGE_0_FROM_DB_TO_BE_ADDED_IN_LIST");
                    // Tops up the page with entries whose data is set when the local hits fall
                    // short. Example: PAGE_SIZE 5 with 3 local hits gives requiredCount 2, so the
                    // next two queue entries are examined; if one has blank data, only the other
                    // is added and the blank one stays in the queue.
                    if ((stickerList.size() + bobbleAnimationList.size()) < PAGE_SIZE) {
                        int requiredCount = PAGE_SIZE - (stickerList.size() + bobbleAnimationList.size());
                        int i = 0;
                        for (ApiContentSuggestion apiContentSuggestion : apiContentSuggestionArrayList) {
                            // i counts entries examined, not entries added, so blank-data entries
                            // use up the required count.
                            if (i < requiredCount) {
                                i++;
                                if (ConditionUtils.isNotBlank(apiContentSuggestion.data)) {
                                    buggyIdsList.add(apiContentSuggestion);
                                    apiContentSuggestionArrayList.remove(apiContentSuggestion);
                                }
                            } else {
                                break;
                            }
                        }
                    }

                } else {
                    //Only for buggy items
                    int i = 0;
                    // Here items are read by index; only those with non-blank data go on the page,
                    // and those are then removed from the list.
                    while ((i < PAGE_SIZE) && (i < apiContentSuggestionArrayList.size())) {
                        // Indexing by position holds steady because nothing is removed until the
                        // loop ends.
                        ApiContentSuggestion apiContentSuggestion = apiContentSuggestionArrayList.get(i);
                        i++;
                        if (ConditionUtils.isNotBlank(apiContentSuggestion.data)) {
                            buggyIdsList.add(apiContentSuggestion);
                        }
                    }
                    // removeAll drops every queue entry equal to one on the page, so an equal
                    // duplicate further back is removed as well.
                    apiContentSuggestionArrayList.removeAll(buggyIdsList);
                }
            }

            if (ConditionUtils.isNotNull(mContentSuggestionCallbacks)) {
                DebugLog.logDebug("CONTENT_SUGGESTION", stickerList.size() + "_TOTAL_STICKER_PAGE_0_FROM_DB_TO_BE_ADDED_IN_LIST");
                DebugLog.logDebug("CONTENT_SUGGESTION", bobbleAnimationList.size() + "_TOTAL_ANIMATION_PAGE_0_FROM_DB_TO_BE_ADDED_IN_LIST");
                DebugLog.logDebug("CONTENT_SUGGESTION", buggyIdsList.size() + "_TOTAL_OTHER_PAGE_0_FROM_DB_TO_BE_ADDED_IN_LIST");
                // Page zero sends only ready objects and entries with data; unlike showNextPage,
                // it never asks for ids to be fetched.
                mContentSuggestionCallbacks.showContentSuggestions(getPageNumber(), stickerList, bobbleAnimationList, buggyIdsList);
            }
        } catch (Exception e) {
            DebugLog.logException(TAG, e);
        }
    }

    /**
     * Builds the next page from the first PAGE_SIZE entries now in the queue. Stickers and
     * animations found locally are sent as objects. Those not found, and every buggyContent entry,
     * are sent as comma-separated ids for the receiver to fetch.
     */
    private synchronized void showNextPage() {
        DebugLog.logDebug("CONTENT_SUGGESTION", "showNextPage IS CALLED");
        try {
            // Both calls run before the queue is read, so an exception later still leaves the page
            // index advanced and the loading view shown.
            setPageLoading(true);
            setNextPageToLoad();
            DebugLog.logDebug("CONTENT_SUGGESTION", "loading next page " + getPageNumber());
            List<Sticker> stickerList = new ArrayList<>();
            List<BobbleAnimation> bobbleAnimationList = new ArrayList<>();
            ArrayList<ApiContentSuggestion> buggyIdsList = new ArrayList<>();
            String stickersIdsList = "";
            String bobbleAnimationsIdsList = "";
            String buggyIdId = "";
            DebugLog.logDebug("CONTENT_SUGGESTION", apiContentSuggestionArrayList.size() + "_TOTAL_RESPONSE_SIZE");
            // Iterates a snapshot, so the removals inside the loop leave the walk unaffected.
            Iterator<ApiContentSuggestion> iterator = apiContentSuggestionArrayList.iterator();
            int loopCount = 0;
            while (iterator.hasNext()) {
                // Every entry taken from the iterator counts here, including types that match none
                // of the branches below. Such entries are not removed and so stay at the front of
                // the queue.
                if (loopCount >= PAGE_SIZE) {
                    break;
                }
                ApiContentSuggestion apiContentSuggestion = iterator.next();
                loopCount++;
                // The type test ignores case, so sticker and Sticker match alike.
                if (ConditionUtils.isEqualIgnoreCase(apiContentSuggestion.type, "sticker")) {
                    if (stickerListStoredInDb.containsKey(apiContentSuggestion.id)) {
                        stickerList.add(stickerListStoredInDb.get(apiContentSuggestion.id));
                    } else {
                        //Lets collect Sticker Ids
                        if (ConditionUtils.isBlank(stickersIdsList)) {
                            // Ids build up as a comma-separated string: ids 7 then 12 give 7,12.
                            stickersIdsList = String.valueOf(apiContentSuggestion.id);
                        } else {
                            stickersIdsList = stickersIdsList + "," + apiContentSuggestion.id;
                        }
                    }
                    // Removed whether it was found locally or not, since an unfound sticker is now
                    // handed over by id.
                    apiContentSuggestionArrayList.remove(apiContentSuggestion);
                } else if (ConditionUtils.isEqualIgnoreCase(apiContentSuggestion.type, "bobbleAnimation")) {
                    if (bobbleAnimationListStoredInDb.containsKey(apiContentSuggestion.id)) {
                        bobbleAnimationList.add(bobbleAnimationListStoredInDb.get(apiContentSuggestion.id));
                    } else {
                        //Lets collect animation Ids
                        if (ConditionUtils.isBlank(bobbleAnimationsIdsList)) {
                            bobbleAnimationsIdsList = String.valueOf(apiContentSuggestion.id);
                        } else {
                            bobbleAnimationsIdsList = bobbleAnimationsIdsList + "," + apiContentSuggestion.id;
                        }
                    }
                    apiContentSuggestionArrayList.remove(apiContentSuggestion);
                } else if (ConditionUtils.isEqualIgnoreCase(apiContentSuggestion.type, "buggyContent")) {
                    //Lets add Buggyitems ids in the given list ids list
                    if (ConditionUtils.isBlank(buggyIdId)) {
                        buggyIdId = String.valueOf(apiContentSuggestion.id);
                    } else {
                        buggyIdId = buggyIdId + "," + apiContentSuggestion.id;
                    }
                    apiContentSuggestionArrayList.remove(apiContentSuggestion);
                }
            }

            // Only an empty queue ends pagination: the loading view is hidden here, and the limit
            // flag stops further loadNextPage calls.
            if (apiContentSuggestionArrayList.size() == 0) {
                DebugLog.logDebug("CONTENT_SUGGESTION", "showNextPage LIMIT_REACHED");
                setPageLimitReached(true);
                setPageLoading(false);
            }
            if (ConditionUtils.isNotNull(mContentSuggestionCallbacks)) {
                DebugLog.logDebug("CONTENT_SUGGESTION", stickerList.size() + "_TOTAL_STICKER_PAGE_0_FROM_DB_TO_BE" + "ADDED_IN_LIST");
                DebugLog.logDebug("CONTENT_SUGGESTION", bobbleAnimationList.size() + "_TOTAL_ANIMATION_PAGE_0_FROM_DB_TO_BE_ADDED_IN_LIST");
                mContentSuggestionCallbacks.showContentSuggestions(getPageNumber(), stickerList, bobbleAnimationList, buggyIdsList);
                DebugLog.logDebug("CONTENT_SUGGESTION", stickersIdsList + "_stickerIds_& " + bobbleAnimationsIdsList + "_animationIds_& " + buggyIdId + "_buggyIds from server");
                // Sent after the ready objects; each string keeps its starting value when no id of
                // that kind was collected.
                mContentSuggestionCallbacks.loadContentDataFromGivenIds(stickersIdsList, bobbleAnimationsIdsList, buggyIdId);
            }
        } catch (Exception e) {
            DebugLog.logException(TAG, e);
        }
    }

    /**
     * Drops the queue and both maps and resets the index, but leaves the limit and loading flags
     * as they are. A later start method builds new collections, so the instance can be started
     * again.
     */
    public void destroy() {
        if (apiContentSuggestionArrayList != null) {
            apiContentSuggestionArrayList.clear();
            apiContentSuggestionArrayList = null;
        }
        if (stickerListStoredInDb != null) {
            stickerListStoredInDb.clear();
            stickerListStoredInDb = null;
        }
        if (bobbleAnimationListStoredInDb != null) {
            bobbleAnimationListStoredInDb.clear();
            bobbleAnimationListStoredInDb = null;
        }
        setPageNumber(PAGE_ZERO);

    }

    /**
     * Guards only on the limit flag, not on pageLoading, so two calls in a row build two pages.
     */
    public synchronized void loadNextPage() {
        if (ConditionUtils.not(pageLimitReached)) {
            showNextPage();
        }
    }

    /**
     * Each start method copies its inputs into new concurrent collections, so later changes to the
     * caller's list or maps do not reach the queue, and then builds page zero. This one gives an
     * empty animation map, so animation entries are never found locally.
     */
    public synchronized void startPaginationForStickers(final List<ApiContentSuggestion> apiContentSuggestions, final HashMap<Long, Sticker> stickerHashMap) {
        apiContentSuggestionArrayList = new CopyOnWriteArrayList<>(apiContentSuggestions);
        stickerListStoredInDb = new ConcurrentHashMap<>(stickerHashMap);
        bobbleAnimationListStoredInDb = new ConcurrentHashMap<>();
        showFirstPage(false);
    }

    /**
     * Fills both local maps, so both stickers and animations can be taken without fetching.
     */
    public synchronized void startPaginationForSuggestionDrawer(final List<ApiContentSuggestion> apiContentSuggestions, final HashMap<Long, Sticker> stickerHashMap, final HashMap<Long, BobbleAnimation> bobbleAnimationsHasHmap) {
        apiContentSuggestionArrayList = new CopyOnWriteArrayList<>(apiContentSuggestions);
        stickerListStoredInDb = new ConcurrentHashMap<>(stickerHashMap);
        bobbleAnimationListStoredInDb = new ConcurrentHashMap<>(bobbleAnimationsHasHmap);
        showFirstPage(false);
    }
    /**
     * Matches the sticker method with the roles of the two maps swapped.
     */
    public synchronized void startPaginationForBobbleAnimations(final List<ApiContentSuggestion> apiContentSuggestions, final HashMap<Long, BobbleAnimation> bobbleAnimationHashMap) {
        apiContentSuggestionArrayList = new CopyOnWriteArrayList<>(apiContentSuggestions);
        stickerListStoredInDb = new ConcurrentHashMap<>();
        bobbleAnimationListStoredInDb = new ConcurrentHashMap<>(bobbleAnimationHashMap);
        showFirstPage(false);
    }


    /**
     * Uses the index-based first-page branch. Both maps are empty, so showNextPage collects ids
     * for any sticker or animation entries left in the queue.
     */
    public synchronized void startPaginationForBuggyItems(final List<ApiContentSuggestion> apiContentSuggestions) {
        apiContentSuggestionArrayList = new CopyOnWriteArrayList<>(apiContentSuggestions);
        stickerListStoredInDb = new ConcurrentHashMap<>();
        bobbleAnimationListStoredInDb = new ConcurrentHashMap<>();
        showFirstPage(true);
    }


    /**
     * Every method here is called while this instance's lock is held, from showFirstPage,
     * showNextPage or setPageLoading.
     */
    public interface ContentSuggestionCallbacks {

        /**
         * Each argument is a comma-separated list of ids for items not held locally.
         */
        void loadContentDataFromGivenIds(final String stickersIdsList, final String animationIdsList, final String buggyIds);

        /**
         * pageNumber is 0 for the first page and goes up by one for each later page; the lists
         * hold only what is ready to show.
         */
        void showContentSuggestions(final int pageNumber, final List<Sticker> stickerList, List<BobbleAnimation> bobbleAnimationList, final List<ApiContentSuggestion> buggyIdsList);

        void showLoadingView();

        void hideLoadingView();
    }


}
