/*
 * Shows a list of trending search terms and passes a tapped term to the host BobbleStoreActivity.
 * The repository is created in onCreate, the views are bound in onCreateView, and onViewCreated
 * starts loadTrending. loadTrending fetches pack names for the current locale on the io scheduler,
 * then on the main thread fills the list with a new TrendingSearchAdapter. Any fetch failure shows
 * the no-internet error view.
 */
package com.quadarix.bobblesdk.content.ui.activities;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quadarix.bobblesdk.content.ui.R;
import com.quadarix.bobblesdk.content.ui.adapter.TrendingSearchAdapter;
import com.quadarix.bobblesdk.content.ui.data.ContentPackRepository;
import com.quadarix.bobblesdk.content.ui.data.StickerDataInterface;
import com.quadarix.bobblesdk.core.utils.BLog;
import com.quadarix.bobblesdk.core.utils.ContextUtils;
import com.quadarix.bobblesdk.core.views.BobbleErrorView;
import com.quadarix.bobblesdk.core.views.CommonEmptyRecyclerView;
import com.quadarix.bobblesdk.core.views.ThemedProgressBar;

import io.reactivex.SingleObserver;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class TrendingSearchFragment extends Fragment implements TrendingSearchAdapter.SearchClickListener {

    private TextView headingText;
    private CommonEmptyRecyclerView recyclerView;
    private Context context;
    private BobbleErrorView errorView;
    private ThemedProgressBar progressBar;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Created in onCreate, so loadTrending works only after that has run.
     */
    private ContentPackRepository repository;
    @Override
    public void onSearchClick(String searchTerm) {
        BobbleStoreActivity activity = ((BobbleStoreActivity) getActivity());
        // Ignored when the fragment is detached or has no host; the host must be a
        // BobbleStoreActivity.
        if (activity != null && isAdded()) {
            activity.searchTrend(searchTerm);
        }
    }

    void loadTrending() {
        // The spinner stays until a result arrives, and each successful call installs a fresh
        // adapter.
        progressBar.setVisibility(View.VISIBLE);
        // Null when not yet attached; it is passed to the repository unchanged.
        String localeStr = null;
        if (context != null) {
            localeStr = ContextUtils.INSTANCE.getLocale(context).toString();
        }
        repository.getPackNames(localeStr).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<String>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onSuccess(List<String> trendingSearches) {

                progressBar.setVisibility(View.GONE);
                // The spinner is hidden first; the method then returns without touching the views
                // if they are gone or the fragment is detached.
                if (headingText == null || recyclerView == null || !isAdded()) return;
                headingText.setText(getString(R.string.trending_search));

                TrendingSearchAdapter trendingSearchAdapter = new TrendingSearchAdapter(trendingSearches);
                trendingSearchAdapter.setListener(TrendingSearchFragment.this);
                recyclerView.setAdapter(trendingSearchAdapter);

            }

            @Override
            public void onError(Throwable e) {
                BLog.printStackTrace(e);
                showError();
            }

        });
    }

    /**
     * Shows the no-internet message for any failure and assumes onCreateView has already bound the
     * views.
     */
    public void showError() {


        progressBar.setVisibility(View.GONE);
        errorView.setTitleText(R.string.no_internet);
        recyclerView.setEmptyView(errorView);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        repository = new StickerDataInterface();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_bobble_content_store_search, container, false);
        recyclerView = view.findViewById(R.id.trendingSearchesRecyclerView);
        headingText = view.findViewById(R.id.trendingSearchesHeadingText);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        errorView = view.findViewById(R.id.error_view);
        progressBar = view.findViewById(R.id.progress_bar);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending fetch so its callbacks do not run after the fragment is destroyed.
        disposables.dispose();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadTrending();
    }
}
