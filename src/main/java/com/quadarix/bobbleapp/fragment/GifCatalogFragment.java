/*
 * Shows a vertically scrolling, paged catalog of animation packs fetched from the network, leaving
 * out packs already stored on the device. The fragment is registered on EventBus between onStart
 * and onStop, and the two onEventMainThread handlers receive posted events on the main thread: a
 * List of packs for each page, or a String status. The shared fields pageNumber, loading and
 * loadState decide whether a scroll, a connectivity change or a deletion may start another fetch.
 * Placeholder views for loading, no internet and no more packs are added as siblings of the
 * recycler view. Purchased packs that are not stored locally are held back and shown only once the
 * server reports no more packs.
 */
package com.quadarix.bobbleapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.api.BobbleAnimationPackStore;
import com.quadarix.bobblesdk.core.views.CommonEmptyRecyclerView;
import com.quadarix.bobbleapp.database.BobbleAnimationPack;
import com.quadarix.bobbleapp.services.ConnectivityReceiver;

import app.dao.AnimationPackRepository;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.adapter.GifStoreAdapter;

import app.autodownload.AutoDownloadManager;

import app.errors.MarathiKeyboardApi;

import app.util.NetworkDataUtils;
import app.util.ToastHelper;
import app.util.DebugLog;
import app.util.Constants;

import app.analytics.AnalyticsLogger;

public class GifCatalogFragment extends Fragment {
    ProgressBar progressBar;
    private LinearLayoutManager layoutManager;

    CommonEmptyRecyclerView recyclerView;
    private Activity activity;
    private String keyword;
    /**
     * Purchased packs that are not stored locally, gathered across every page received; they reach
     * the adapter only through tryApplyOwnedPacks.
     */
    private List<BobbleAnimationPackStore> ownedPacks = new ArrayList<>();
    /**
     * Makes the owned-pack fallback run at most once. For example, if two pages each held one
     * purchased pack, both are passed to the adapter on the first noMoreGifPacks event, and every
     * later call returns false.
     */
    private boolean ownedPacksApplied = false;
    private boolean tryApplyOwnedPacks() {
        if (!ownedPacksApplied && ownedPacks != null && ownedPacks.size() > 0) {
            ownedPacksApplied = true;
            adapter.updateList(ownedPacks);
            return true;
        }
        return false;
    }

    private final String logTag = GifCatalogFragment.class.getSimpleName();

    private GifStoreAdapter adapter;
    private Context context;
    /**
     * Page index for the next request. It is incremented when each page arrives, so the follow-up
     * fetch asks for the next page, and it is reset to 0 only on deletionOccured.
     */
    private int pageNumber = 0;
    private final int pageSize = 2;
    /**
     * Tag for the no-internet placeholder; the other placeholders carry the Integer tag 3, and
     * removeEmptyView matches either one.
     */
    private final String emptyViewTag = "empty_view";

    /**
     * 0 lets scrolling request further pages; noMoreGifPacks sets it to 1, and only
     * deletionOccured sets it back to 0.
     */
    private int loadState = 0;
    /**
     * True while a fetch is in flight, so a scroll or connectivity event cannot start a second
     * request for the same page.
     */
    private boolean loading = false;
    private ConnectivityReceiver connectivityReceiver;

    /**
     * Removes only the first matching sibling. Each showEmptyState case calls this before adding
     * its own view, so at most one placeholder is expected to be present. The tag 3 is compared as
     * a boxed Integer, so a String "3" would not match.
     */
    private void removeEmptyView() {
        ViewGroup parentView = (ViewGroup) recyclerView.getParent();
        for(int i = 0; i < parentView.getChildCount(); i++) {
            View view = parentView.getChildAt(i);
            if (view.getTag() != null
                    && (view.getTag().equals(emptyViewTag) || view.getTag().equals(3))) {
                parentView.removeView(view);
                break;
            }
        }
    }

    // type 1: no internet, 2: no more packs, 3: loading
    private void showEmptyState(int type) {
        // Each case inflates its layout, sizes it to fill the parent, drops any earlier
        // placeholder, appends the new one to the recycler view's parent and registers it as the
        // recycler's empty view.
        switch (type) {
            case 1: {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View noInternetLayout = inflater.inflate(R.layout.empty_my_pack_view, null, false);

                ViewGroup parentLayout = (ViewGroup) recyclerView.getParent();
                TextView toLoadNew = (TextView) noInternetLayout.findViewById(R.id.toLoadNew);
                TextView noInternetText = (TextView) noInternetLayout.findViewById(R.id.slow_or_no_internet);
                // The shared empty layout is turned into a no-internet message by overriding its
                // three texts.
                noInternetText.setText(getContext().getResources().getString(R.string.no_internet_connection));
                TextView internetText = (TextView) noInternetLayout.findViewById(R.id.textView4);
                internetText.setText(getContext().getResources().getString(R.string.no_internet_text1));
                toLoadNew.setText(getContext().getResources().getString(R.string.to_load_new_gifs));
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                noInternetLayout.setLayoutParams(relativeParams);
                noInternetLayout.setTag(emptyViewTag);
                removeEmptyView();
                parentLayout.addView(noInternetLayout);

                recyclerView.setEmptyView(noInternetLayout);
                break;
            }

            case 2: {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View noMorePackLayout = inflater.inflate(R.layout.no_more_catalog_pack, null, false);

                ViewGroup parentLayout = (ViewGroup) recyclerView.getParent();
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                noMorePackLayout.setLayoutParams(relativeParams);
                noMorePackLayout.setTag(3);
                removeEmptyView();
                parentLayout.addView(noMorePackLayout);
                recyclerView.setEmptyView(noMorePackLayout);
                break;
            }

            case 3: {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View noMorePackLayout = inflater.inflate(R.layout.empty_sticker_pack_loading, null, false);

                ViewGroup parentLayout = (ViewGroup) recyclerView.getParent();
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                noMorePackLayout.setLayoutParams(relativeParams);
                noMorePackLayout.setTag(3);
                removeEmptyView();
                parentLayout.addView(noMorePackLayout);
                recyclerView.setEmptyView(noMorePackLayout);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // The activity is kept as the adapter's display context, while context holds the
        // application context for inflating, resources and network checks.
        this.activity = activity;
        super.onAttach(activity);
        this.context = activity.getApplicationContext();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.selfDestroy();
        }
    }

    /**
     * Filters one page. Example: of 10 packs, 3 stored locally are dropped, 2 purchased ones go to
     * ownedPacks and 5 go to the adapter. If all are filtered out, the next page is fetched at
     * once and loading stays true until a page yields something or a status event arrives.
     */
    public void onEventMainThread(final List<BobbleAnimationPackStore> bobbleAnimationPackList) {
        DebugLog.logInfo(logTag, "onEventMainThread bobbleAnimationPackList size is " + bobbleAnimationPackList.size());
        pageNumber++;
        List<BobbleAnimationPackStore> newPackBobbleAnimationPackList = new ArrayList<>();
        List<BobbleAnimationPack> myPacks = AnimationPackRepository.getAllAnimationPacks();
        myPacks = AutoDownloadManager.removeUnavailableDrafts(context, myPacks);

        ArrayList<Long> myPackIds = new ArrayList<>();
        List<Long> purchasedPacks = BobbleApp.getInstance().getPrefs().getPurchasedPackIds();

        for (BobbleAnimationPack myPack : myPacks) {
            myPackIds.add(myPack.getBobbleAnimationPackId());
        }

        for (BobbleAnimationPackStore pack : bobbleAnimationPackList) {
            // Converts the id through its string form to a long, so contains compares boxed Long
            // values with the Long lists. A non-numeric id would throw NumberFormatException.
            long packId = Long.parseLong(String.valueOf(pack.getBobbleAnimationPackId()));
            if (!myPackIds.contains(packId)) {
                if (purchasedPacks.contains(packId)) {
                    ownedPacks.add(pack);
                } else {
                    newPackBobbleAnimationPackList.add(pack);
                }
            }
        }

        if (newPackBobbleAnimationPackList.size() == 0) {
            MarathiKeyboardApi.fetchAnimationPacks(context, 10, pageNumber, keyword);
        } else {
            loading = false;
            adapter.updateList(newPackBobbleAnimationPackList);
        }

        DebugLog.logInfo(logTag, "onEventMainThread newPackBobbleAnimationPackList size is " + newPackBobbleAnimationPackList.size());
        // The spinner is hidden even while a follow-up fetch from the chained request is still
        // running.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, which creates a fresh receiver each time.
        if (connectivityReceiver != null){
            getActivity().unregisterReceiver(connectivityReceiver);
        }
    }

    @Override
    public void onResume() {
        connectivityReceiver = new ConnectivityReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(connectivityReceiver, intentFilter);
        super.onResume();
    }

    @Override
    public void onStart() {
        // Registering here and unregistering in onStop means events posted while the fragment is
        // stopped are not delivered to it.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_pack, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.newPackRecyclerView);
        progressBar = view.findViewById(R.id.loadMoreProgress);

        // Fallback for when onAttach did not set the context, using the activity first and then
        // the application instance.
        if (context == null) {
            if (getActivity() != null) {
                context = getActivity().getApplicationContext();
            } else {
                context = BobbleApp.getInstance().getApplicationContext();
            }
        }
        layoutManager = new LinearLayoutManager(getActivity().getApplicationContext(), RecyclerView.VERTICAL, false);
        adapter = new GifStoreAdapter(context);
        // Prefers the activity over the application context whenever one was attached.
        adapter.setDisplayContext(activity != null ? activity : context);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The loading placeholder is shown only when online; offline, the no-internet view is
        // added further down instead.
        if (NetworkDataUtils.isNetworkConnected(context)) {
            showEmptyState(3);
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Despite the name, this is the last completely visible position, so paging starts
                // only once the final item is fully on screen.
                final int firstVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                DebugLog.logInfo(logTag, String.valueOf(firstVisibleItem));
                // An empty list returns early, so the first page is requested by the code after
                // this listener, not by scrolling.
                if (layoutManager.getItemCount() == 0 || firstVisibleItem != layoutManager.getItemCount() - 1) {
                    return;
                }
                // Needs a connection, loadState 0 and no fetch in flight. Once loadState is 1,
                // reaching the bottom only hides the spinner.
                if (NetworkDataUtils.isNetworkConnected(context) && loadState == 0 && !loading) {
                    loading = true;
                    progressBar.setVisibility(View.VISIBLE);
                    MarathiKeyboardApi.fetchAnimationPacks(context, 10, pageNumber, keyword);
                } else if (loadState != 0) {
                        progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // Requests page 0 when online. Offline, it shows the no-internet state and logs an
        // analytics event with a timestamp in seconds.
        if (NetworkDataUtils.isNetworkConnected(context)) {
            loading = true;
            MarathiKeyboardApi.fetchAnimationPacks(context, 10, pageNumber, keyword);
        } else {
            progressBar.setVisibility(View.GONE);
            showEmptyState(1);
            AnalyticsLogger.getInstance().logEvent("GIf store screen", "visited gif store", "visited_gif_store",
                    "internet_not_available", System.currentTimeMillis() / 1000L, Constants.StepCount.THREE);
        }
    }

    public void onEventMainThread(final String event) {
        // The server has no further pages, so the request is finished.
        if (event.equalsIgnoreCase("noMoreGifPacks")) {
            loading = false;
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
            // If held-back purchased packs exist, they are shown instead of the toast, and
            // loadState stays 0, so a later scroll can still reach a second noMoreGifPacks that
            // ends paging.
            if (tryApplyOwnedPacks()) return;
            loadState = 1;
            ToastHelper.getInstance().show(context.getResources().getString(R.string.no_more_new_packs));
            // The no-more-packs placeholder appears only when the adapter has nothing to show.
            if (adapter.getItemCount() == 0) {
                showEmptyState(2);
            }
        } else if (event.equalsIgnoreCase("gifPacksRequestFailed")) {
            // A failed page lets the next scroll to the bottom ask for it again.
            loading = false;
            progressBar.setVisibility(View.GONE);
        } else if (event.equalsIgnoreCase("connectivityReceiver")) {
            // Retries only when the list is still empty and no fetch is pending, using the current
            // pageNumber.
            if (NetworkDataUtils.isNetworkConnected(getActivity().getApplicationContext())) {
                if (adapter.getItemCount() == 0 && !loading) {
                    loading = true;
                    progressBar.setVisibility(View.VISIBLE);
                    MarathiKeyboardApi.fetchAnimationPacks(context, 10, pageNumber, keyword);
                }
            }
        } else if("deletionOccured".equals(event)) {
            if (NetworkDataUtils.isNetworkConnected(context)) {
                 if (adapter.getItemCount() == 0 && !loading) {
                    loading = true;
                    pageNumber=0;
                    loadState = 0;
                    adapter.clearList();
                    MarathiKeyboardApi.fetchAnimationPacks(context, 10, pageNumber, keyword);

                }
            }
        }
    }
}
