/*
 * Lists sticker packs page by page in a scrolling banner list, with search and a download action
 * on each row. When the view is created, the repository's stored packs are handed to the adapter
 * as downloaded. If the device is online, page 0 is then requested, and a scroll listener requests
 * each following page once the last row becomes visible. Pages fetched for the empty query are
 * kept in cachedItems, so clearing a search restores them without fetching them again. Download
 * results travel over ContentUiBus, and ContentListState events from the bus update the adapter's
 * download state. The fields page, loading, reachedEnd and query are shared by all these
 * callbacks.
 */
package com.quadarix.bobblesdk.content.ui.activities;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadarix.bobblesdk.content.ui.R;
import com.quadarix.bobblesdk.content.ui.adapter.StickerContentAdapter;
import com.quadarix.bobblesdk.content.ui.data.ContentPackRepository;
import com.quadarix.bobblesdk.content.ui.data.StickerDataInterface;
import com.quadarix.bobblesdk.content.ui.ContentUiBus;
import com.quadarix.bobblesdk.content.ui.events.StickerPackAnalytics;
import com.quadarix.bobblesdk.content.ui.model.ContentListState;
import com.quadarix.bobblesdk.content.ui.utils.WrapContentLinearLayoutManager;
import com.quadarix.bobblesdk.content_core.interfaces.ContentGroup;
import com.quadarix.bobblesdk.core.utils.BLog;
import com.quadarix.bobblesdk.core.utils.ContextUtils;
import com.quadarix.bobblesdk.core.utils.GeneralUtils;
import com.quadarix.bobblesdk.core.utils.NetworkUtil;
import com.quadarix.bobblesdk.core.views.BobbleErrorView;
import com.quadarix.bobblesdk.core.views.CommonEmptyRecyclerView;
import com.quadarix.bobblesdk.core.views.ThemedProgressBar;

import io.reactivex.CompletableObserver;
import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BannerMenuFragment extends Fragment implements StickerContentAdapter.ContentActionListener {

    /**
     * Created in onCreateView and null before that, which is why the bus handler, showError and
     * showProgress check it.
     */
    private StickerContentAdapter adapter;
    private Context context;
    /**
     * Cast from the host in onCreate, so the fragment must be hosted by a BobbleStoreActivity or
     * that cast throws.
     */
    private BobbleStoreActivity activity;
    private BobbleErrorView errorView;
    private ThemedProgressBar progressBar;
    private CommonEmptyRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * current page up to which data has been loaded.
     */
    private int page = -1;
    /**
     * True from the moment loadPage subscribes until its success or error callback runs. It keeps
     * the scroll listener and non-cancelling loadPage calls from overlapping, and showError acts
     * only while it is true.
     */
    private boolean loading;
    /**
     * This becomes true when last page is reached. This
     * is set to false when a search is cleared.
     */
    private boolean reachedEnd;

    /**
     * Current search term, where empty means the default list. It is sent with every page request
     * and analytics event.
     */
    private String query = "";

    /**
     * Holds page loads, downloads and the initial getPacks subscription. Both loadPage(..., true)
     * and search("") clear it, which also drops any of these still running.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Holds only the bus subscription, so it survives those clears until onDestroy.
     */
    private final CompositeDisposable loadDisposables = new CompositeDisposable();

    /**
     * Every page fetched while the query was empty, in load order; search("") puts these rows back
     * into the adapter.
     */
    private final List<ContentGroup> cachedItems = new ArrayList<>();
    private List<ContentGroup> items;

    /**
     * restore value of page to this value when clearing search.
     */
    private int savedPage = -1;
    /**
     * Supplies the stored packs, the paged search results and the completable used by
     * downloadItem.
     */
    private ContentPackRepository repository = new StickerDataInterface();
    /**
     * Where the current search came from, as passed to search; it is null until the first search
     * and is only forwarded to analytics.
     */
    private String source = null;

    /**
     * Returns early before the view exists or after detach. Other event types are ignored, and
     * only states whose getPosition() equals ContentListState.defaultValue are logged as
     * downloads.
     */
    private void onBusEvent(Object event) {
        if (adapter == null || !isAdded()) {
            return;
        }
        if (event instanceof ContentListState) {
            ContentListState listState = ((ContentListState) event);
            if (adapter != null) {
                adapter.updateDownloadState(listState);
                // log downloaded event
                if (listState.getPosition() == ContentListState.defaultValue) {
                    StickerPackAnalytics.INSTANCE.logStickerPackDownloaded(listState.getIndex(), query, source);
                }
            }
        }
    }

    /**
     * Shows the error view with the given message.
     *
     * @param resourceId string resource
     */
    private void showErrorView(int resourceId) {
        errorView.setTitleText(resourceId);
        recyclerView.setEmptyView(errorView);
        progressBar.setVisibility(View.GONE);
    }


    /**
     * Download sticker pack.
     *
     * @param item     sticker pack data
     * @param position position
     */
    private void downloadItem(ContentGroup item, int position) {

        // No subscribeOn is applied here, unlike loadPage; only the results are moved to the main
        // thread.
        repository.removePack(item)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);

                    }

                    @Override
                    public void onComplete() {
                        // The pack and a ContentListState built with true and defaultValue are
                        // broadcast. The adapter is then also updated directly, so this list
                        // changes even before its own bus handler sees the state.
                        ContentUiBus.INSTANCE.getBus().send(item);
                        ContentListState state = new ContentListState(true, item.getId(), ContentListState.defaultValue, position);
                        ContentUiBus.INSTANCE.getBus().send(state);

                        adapter.markDownloaded(item);
                        adapter.updateDownloadState(state);
                    }

                    @Override
                    public void onError(Throwable e) {
                        BLog.printStackTrace(e);
                        GeneralUtils.showToast(context, "" + getString(R.string.some_error_occured));
                    }
                });

    }

    /**
     * Loads next items from server
     *
     * @param pageNo         page number.
     * @param cancelPrevious cancel previous network request.
     */
    private void loadPage(int pageNo, boolean cancelPrevious) {
        // For the first page the full-screen spinner shows and the error view hides. This runs
        // before the loading check, so a call that is skipped still shows the spinner.
        if (pageNo == 0) {
            progressBar.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        }
        // cancel running requests if asked, otherwise skip while a page is loading.
        if (cancelPrevious) {
            // Clearing also disposes any pending download or getPacks subscription that shares
            // this composite.
            disposables.clear();
        } else if (loading) {
            return;
        }
        showProgress();

        loading = true;
        // Locale string from the attached context, or null before attach; it is passed to the
        // repository unchanged.
        String localeStr = null;
        if (context != null) {
            localeStr = ContextUtils.INSTANCE.getLocale(context).toString();
        }
        // The page size is fixed at 10 items.
        repository.searchPacks(pageNo, 10, query, localeStr).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<ContentGroup>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onSuccess(List<ContentGroup> contentPacksData) {
                hideProgress();
                // Only default-list responses are cached, and savedPage counts those responses,
                // including empty ones. Example: after pages 0 and 1 of the default list savedPage
                // is 1, so clearing a later search resumes at page 2.
                if (query.isEmpty()) {
                    cachedItems.addAll(contentPacksData);
                    savedPage++;
                }
                int size = contentPacksData.size();
                // An empty first page means nothing matched, so the error view appears; showError
                // acts because loading is still true. An empty later page marks the end, so
                // scrolling stops requesting more.
                if (size == 0) {
                    if (pageNo == 0) {
                        showError(R.string.no_sticker_found);
                    } else {
                        reachedEnd = true;
                    }
                } else {
                    // page advances only on non-empty results, so it always names the last page
                    // that added rows.
                    page++;
                    adapter.appendItems(contentPacksData);
                }
                progressBar.setVisibility(View.GONE);
                // Reset last, because showError above relies on loading still being true.
                loading = false;

            }

            @Override
            public void onError(Throwable e) {
                BLog.printStackTrace(e);
                progressBar.setVisibility(View.GONE);
                // Called while loading is still true so that showError acts. When rows are already
                // shown, it makes a toast instead of the error view.
                showError(R.string.server_error_message);
                loading = false;

            }

        });
    }

    /**
     * Hide bottom progress bar
     */
    public void hideProgress() {
        if (adapter != null) {
            adapter.hideRefreshProgress();
        }
    }

    /**
     * With an empty list the given message fills the view. Otherwise the rows stay and a
     * server-error toast is shown, whatever messageResId is.
     */
    public void showError(int messageResId) {
        if (adapter == null || !isAdded()) {
            return;
        }
        if (loading) {
            adapter.hideRefreshProgress();
            if (adapter.getItemCount() == 0) {
                showErrorView(messageResId);
            } else {
                GeneralUtils.showToast(activity, getString(R.string.server_error_message));
            }
        }

    }

    /**
     * Search stickers in the given string.
     *
     * @param query   searched term. Pass empty string for cancel search.
     * @param request source of search request
     */
    public void search(String query, String request) {
        this.query = query;
        this.source = request;
        // Requires onCreateView to have run first, since adapter and errorView are null before
        // that.
        adapter.clearItems();
        if (query.isEmpty()) {
            // Clearing the search restores the cached default rows and page count, re-enables
            // paging and cancels running requests.
            adapter.appendItems(cachedItems);
            page = savedPage;
            reachedEnd = false;
            disposables.clear();
            errorView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else {
            // A new search starts at page 0, and its results are not cached.
            page = -1;
            //log search event
            StickerPackAnalytics.INSTANCE.logStickerPackSearched(query, source);
        }
        // Both branches fetch the next page and cancel any request in flight. For a cleared search
        // this continues the default list after the cached pages.
        loadPage(page + 1, true);

    }

    public void showProgress() {
        if (adapter != null && isAdded()) {
            adapter.showRefreshProgress();
        }
    }

    @Override
    public void onDownloadRequested(ContentGroup item, int position) {
        downloadItem(item, position);
        // This state, built with nextId, is broadcast right after the download subscription starts
        // and before its completion state.
        ContentUiBus.INSTANCE.getBus().send(new ContentListState(false, item.getId(), ContentListState.nextId, position));
    }

    @Override
    public void onContentClicked(ContentGroup item, int position) {
        ((BobbleStoreActivity) getActivity()).openPack(item, adapter.getDownloadState(item.getId()), position);

        StickerPackAnalytics.INSTANCE.logStickerPackBannerClicked(item.getId(), query, source);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BobbleStoreActivity) getActivity();
        // Subscribed in onCreate, before any view exists; onBusEvent's adapter and isAdded check
        // covers events that arrive before onCreateView or after detach.
        loadDisposables.add(ContentUiBus.INSTANCE.getBus().toObservable().subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(event -> onBusEvent(event)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_bobble_content_banner_menu, container, false);
        final WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        recyclerView = view.findViewById(R.id.recyclerView_store);
        errorView = view.findViewById(R.id.error_view);
        progressBar = view.findViewById(R.id.progress_bar);
        adapter = new StickerContentAdapter(getActivity(), this);
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        recyclerView.setAdapter(adapter);
        // The WrapContentLinearLayoutManager set just above, cast back so the scroll listener can
        // use it.
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        // Stored packs are given to the adapter as downloaded before any page is requested, so
        // rows appended later can show their state.
        repository.getPacks(null)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<ContentGroup>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);

            }

            @Override
            public void onSuccess(List<ContentGroup> items) {
                BannerMenuFragment.this.items = items;
                adapter.setDownloadedItems(items);
                boolean internetConnected = NetworkUtil.isInternetConnected(activity);
                // Connectivity is checked once here. When offline, no scroll listener is added and
                // no page loads until search calls loadPage.
                if (internetConnected) {
                    loadPage(0, false);
                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView view, int dx, int dy) {
                            super.onScrolled(view, dx, dy);
                            int total = layoutManager.getItemCount();
                            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                            // The condition holds when the final row is visible. Example: with 10
                            // rows and last visible index 9, page + 1 is requested.
                            if (total == lastVisibleItem + 1 && !loading && !reachedEnd) {
                                // Deferred with post so the adapter is not changed inside the
                                // scroll callback.
                                view.post(this::loadNextPage);
                            }
                        }

                        private void loadNextPage() {
                            loadPage(page + 1, false);
                        }
                    });
                } else {
                    showErrorView(R.string.no_internet);
                    if (query.isEmpty()) {
                        // The search icon is hidden only while showing the default list.
                        activity.hideSearchIcon();
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                // The failure is only logged: no page loads, no scroll listener is added and no
                // error view appears.
                BLog.printStackTrace(e);
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the bus subscription, downloads and page loads. A disposed CompositeDisposable
        // disposes anything added to it later at once.
        disposables.dispose();
        loadDisposables.dispose();
        // destroy itself
        if (adapter != null) adapter.selfDestroy();
    }

    public View getErrorView() {
        return errorView;
    }

    @Override
    public void onBannerLoaded(int contentId) {

        // Logs each banner display together with the current query and source.
        StickerPackAnalytics.INSTANCE.logStickerPackBannerDisplayed(contentId, query, source);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
