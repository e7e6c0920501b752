/*
 * Feeds a ViewPager with one page of recent stickers followed by one page per content group, and
 * builds a greyscale icon tab for each page. Page 0 shows the recent list or an empty-state view.
 * Page p (p ≥ 1) shows categories[p-1]: its contents are fetched from the repository, observed on
 * the main thread and bound to a MixedContentAdapter, with a progress bar and a retryable error
 * view. Per-page state sits in sparse arrays keyed either by page position (adapters, Rx
 * subscriptions) or by category index (locked head views, readiness checks), and destroyItem and
 * destroy release it. The host reports page changes and visibility through onPageSelected and
 * setActive, which decide when a page's content is shown.
 */
package com.quadarix.bobblesdk.content.ui.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.quadarix.bobblesdk.content.ui.R;
import com.quadarix.bobblesdk.content.ui.data.ContentPackRepository;
import com.quadarix.bobblesdk.content.ui.interfaces.ContentItemView;
import com.quadarix.bobblesdk.content.ui.interfaces.InjectorFactory;
import com.quadarix.bobblesdk.content.ui.prefs.ReferralPrefs;
import com.quadarix.bobblesdk.content_core.interfaces.Content;
import com.quadarix.bobblesdk.content_core.interfaces.ContentGroup;
import com.quadarix.bobblesdk.content_core.interfaces.ContentRenderer;
import com.quadarix.bobblesdk.content_core.model.ContentRequest;
import com.quadarix.bobblesdk.core.BobbleCoreSDK;
import com.quadarix.bobblesdk.core.executor.BobbleSchedulers;
import com.quadarix.bobblesdk.core.interfaces.head.HeadModule;
import com.quadarix.bobblesdk.core.utils.BLog;
import com.quadarix.bobblesdk.core.utils.ContextUtils;
import com.quadarix.bobblesdk.core.utils.GeneralUtils;
import com.quadarix.bobblesdk.core.utils.It;
import com.quadarix.bobblesdk.core.utils.NetworkUtil;
import com.quadarix.bobblesdk.core.utils.ThemeUtil;
import com.quadarix.bobblesdk.core.utils.ViewUtil;
import com.quadarix.bobblesdk.core.views.BobbleErrorView;
import com.quadarix.bobblesdk.core.views.CommonEmptyRecyclerView;
import com.quadarix.bobblesdk.core.views.PagerSlidingTabStrip;
import com.quadarix.bobblesdk.core.views.ThemedProgressBar;

import io.reactivex.SingleObserver;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * As the tab strip's custom view provider it supplies each tab icon, and as its red-dot listener
 * it persists a pack once its "new" marker is removed.
 */
@SuppressWarnings({"unchecked", "UnusedReturnValue"})
public class StickerPagerAdapter extends PagerAdapter implements PagerSlidingTabStrip.TabCustomViewProvider, PagerSlidingTabStrip.RedDotImageRemoveListener {
    // Shared only by pages of category -2 (see applyLayoutManager). The constructor caps view type
    // 1 at gridSpan * 4 recycled views.
    RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
    // Computed once by check(): screen width split across all pages, with a 50dp minimum.
    private final int tabWidth;
    private final Context context;
    // Category i is shown on page i + 1, because page 0 is reserved for recent stickers.
    // updateCategory replaces entries in place, so the list passed in must be mutable.
    private final List<ContentGroup> categories;
    private final MixedContentAdapter.ContentCallback listener;
    private final StickerAdapter.StickerClickListener iconListener;
    private final boolean showRecent =true;
    private final boolean isRecentOnly;
    private final String locale;
    private final Boolean trueFlag = true;
    private final String screenResolution;
    private final ContentRequest recentModel;

    private List<Integer> placeholderColors = new ArrayList<>();
    // Keyed by page position, not category index. An entry exists only after that page's fetch has
    // succeeded, and destroyItem removes it.
    private final SparseArray<MixedContentAdapter> pageAdapters = new SparseArray<>();
    // Id of the last category reported to the listener. It stays null until a category page is
    // selected while the adapter is active.
    private Integer selectedId;
    private ViewGroup container;
    int orientation;
    private StickerAdapter recentAdapter;
    private final ContentPackRepository repository;
    private final ContentRenderer disposable;
    private boolean isActive;
    private String searchQuery;
    private final PagerConfig config;
    // Keyed by page position. destroyItem only clears a page's composite so it can be reused,
    // while disposeAll disposes every composite.
    private final SparseArray<CompositeDisposable> subscriptions = new SparseArray<>();
    // Number of categories that require a user head, counted in the constructor. It is passed to
    // each head view as its position.
    private int userHeadCount = 0;

    // Starts at 1, the first category page, so that page can show its content before any
    // onPageSelected call.
    private int currentPosition = 1;
    // Keyed by category index (page position - 1), matching the index bindUserHead receives from
    // loadStickers.
    private final SparseArray<ContentItemView> lockedViews = new SparseArray<>();
    // Pending readiness checks for full-width head views, keyed by category index like
    // lockedViews.
    private final SparseArray<Disposable> loadingDisposables = new SparseArray<>();
    private final HeadModule headModule = BobbleCoreSDK.getModule(HeadModule.class);

    private List<Content> recentStickers;
    private void init() {
    }

    // Returns whatever the recent adapter's setSelectionMode(false) returns, and turns selection
    // mode off as a side effect. Returns false when the recent page was never built with stickers.
    public boolean hasRecentStickers() {
        if (recentAdapter == null) return false;
        return recentAdapter.setSelectionMode(false);
    }

    // Destroys every page adapter and disposes every subscription before disposing the renderer
    // that the page adapters share.
    public void destroy() {
        disposeAll();
        disposable.dispose();
    }

    public void setActive(boolean active) {
        this.isActive = active;
        // Only the transition to active does anything extra: the current page's adapter, if
        // already loaded, is told to show its content. Going inactive only records the flag.
        if (isActive) {
            MixedContentAdapter currentAdapter = pageAdapters.get(currentPosition);
            if (currentAdapter != null) currentAdapter.showContent();
        }
    }

    public void setSearchQuery(String query) {
        // The stored query is passed to adapters created by later fetches. The loop pushes it to
        // adapters that already exist.
        this.searchQuery = query;
        for (int i = 0; i < pageAdapters.size(); i++) {
            int pos = pageAdapters.keyAt(i);
            MixedContentAdapter adapter = pageAdapters.get(pos);
            if (adapter != null) adapter.setSearchQuery(query);
        }
    }

    public void onPageSelected(int page) {
        // Leaving the recent page turns off its selection mode, so a selection cannot carry over
        // to another page.
        if (page != 0 && recentAdapter != null) {
            recentAdapter.setSelectionMode(false);
        }
        currentPosition = page;
        // Maps the page to a category index. Page 0 gives -1, which fails the range check, so
        // selecting the recent page never changes selectedId.
        int index = page - 1;
        if (isActive) {
            if (index >= 0 && index < categories.size()) {
                int positionId = categories.get(index).getId();
                // The listener fires only when the category id actually changes. For example,
                // reselecting page 3 after page 3 reports nothing.
                if (selectedId == null || positionId != selectedId) {
                    selectedId = positionId;
                    if (listener != null) listener.onPositionChanged(selectedId);
                }
            }
            // Content is shown only while active. A page selected while inactive shows its content
            // later, when setActive(true) runs.
            MixedContentAdapter currentAdapter = pageAdapters.get(page);
            if (currentAdapter != null) currentAdapter.showContent();
        }

    }


    public void updateCategory(ContentGroup group) {
        if (categories == null) return;
        int position = -1;
        // Finds the group by id and swaps in the new object at the same index. The loop breaks
        // right away, so the list's size change does not matter.
        for (int i = 0, s = categories.size(); i < s; i++) {
            if (categories.get(i).getId() == group.getId()) {
                position = i;
                categories.remove(position);
                categories.add(position, group);
                break;
            }
        }
        if (position == -1) return;
        // Converts the category index to the page position, because pageAdapters is keyed by page.
        position++;
        MixedContentAdapter adapter = pageAdapters.get(position);
        if (adapter != null) {
            adapter.setPackInfo(group);
        }
    }


    // Divides the screen width by the page count. For example, 1080px across 5 categories plus
    // recent gives 1080 / 6 = 180px, which beats 50dp at density 3 (150px). With 20 categories,
    // 1080 / 21 = 51px, so 150px is returned instead.
    public int check() {
        int w;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(displayMetrics);
            w = displayMetrics.widthPixels / (categories.size() + 1);
            if (w > ViewUtil.dpToPx(50, context)) {
                return w;
            }
        }
        return ViewUtil.dpToPx(50, context);
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        try {
            // Releases state under two key schemes: locked views and readiness checks use position
            // - 1, while adapters and subscriptions use the page position itself. Any failure is
            // only logged, so paging is never interrupted.
            collection.removeView((View) view);
            ContentItemView contentItemView = lockedViews.get(position - 1);
            if (contentItemView != null) contentItemView.onDetach();
            Disposable disposable = loadingDisposables.get(position - 1);
            if (disposable != null) disposable.dispose();
            MixedContentAdapter adapter = pageAdapters.get(position);
            if (adapter != null) {
                adapter.onDestroy();
                pageAdapters.remove(position);
            }
            CompositeDisposable subscription = subscriptions.get(position);
            if (subscription != null) subscription.clear();
            // Drops Glide's whole memory cache, not just this page's images, each time a page is
            // destroyed.
            Glide.get(context).clearMemory();
        } catch (Exception e) {
            BLog.printStackTrace(e);
        }
    }

    @Override
    public int getCount() {
        // One extra page for recent stickers at position 0.
        return categories.size() + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public View getPageTabCustomView(int position) {
        AppCompatImageView imageView = new AppCompatImageView(context);
        int width = ViewUtil.dpToPx(48, context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
        layoutParams.gravity = Gravity.CENTER;
        int sidePadding = (int) context.getResources().getDimension(R.dimen.bobble_content_icon_padding);
        int padding = (int) context.getResources().getDimension(R.dimen.bobble_content_icon_padding);
        // Position 0 gets the built-in recent icon with 1.3 times the vertical padding. For
        // example, a 10px dimension becomes 13px top and bottom, while the sides stay 10px.
        if (position < 1) {
            imageView.setImageResource(R.drawable.ic_bobble_content_recent);
            imageView.setContentDescription(context.getString(R.string.recent_sticker));
            padding *= 1.3f;
            imageView.setLayoutParams(layoutParams);
        } else if (position < categories.size() + 1) {
            try {
                if (GeneralUtils.isValidContextForGlide(context)) {
                    RequestBuilder glp = (RequestBuilder) Glide.with(context)
                            .load(categories.get(position - 1).getIcon())
                            .centerCrop();
                    // Picks a placeholder color by cycling through the shuffled palette. For
                    // example, with 6 colors, position 7 uses color 7 % 6 = 1.
                    glp = (RequestBuilder) glp.placeholder(new ColorDrawable(placeholderColors.get(Long.valueOf(position % placeholderColors.size()).intValue())));
                    glp.into(imageView);
                }
                imageView.setContentDescription(categories.get(position - 1).getName());
            } catch (IllegalArgumentException e) {
                BLog.d("Glide-tag", String.valueOf(imageView.getTag()));
            }
        }
        // Marks an unvisited category tab with the tag "new". Auto-downloaded packs get the marker
        // only once the sticker-setting view count exceeds 1.
        if (position > 0 && position <= categories.size()) {
            ContentGroup group = categories.get(position - 1);
            if (group != null && !group.isVisited()) {
                if (!group.isAutoDownloaded() || ReferralPrefs.getInstance().getStickerSettingViewCount(config.isDownloadEnabled) > 1) {
                    imageView.setTag("new");
                }
            }
        }
        // Saturation 0 renders every tab icon in greyscale, including the recent icon.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
        imageView.setPadding(sidePadding, padding, sidePadding, padding);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        // Remembers the last container passed in by the pager.
        this.container = collection;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without an inflater, a blank view is returned without being added to the collection.
        if (inflater == null) return new View(context);
        if (position < 1) {
            // The recent grid is built only if recent stickers were supplied. An empty or null
            // list shows a "no recent" error view instead, and recentAdapter stays null.
            if (recentStickers != null && recentStickers.size() > 0) {
                View recentView = inflater.inflate(R.layout.item_bobble_content_sticker_pager, collection, false);
                CommonEmptyRecyclerView recyclerView = recentView.findViewById(R.id.stickers_pager);
                recentAdapter = new StickerAdapter(context, recentStickers, iconListener, isRecentOnly, config, disposable);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new GridLayoutManager(context, recentAdapter.getColumnCount()));
                recyclerView.setAdapter(recentAdapter);
                collection.addView(recentView);
                return recentView;
            } else {
                BobbleErrorView errorView = new BobbleErrorView(context);
                errorView.setTitleText(R.string.no_recent_yet);
                errorView.setErrorResource(config.errorResource);
                errorView.setPrimaryColor(config.primaryColor);
                collection.addView(errorView);
                return errorView;
            }
        } else {
            ViewGroup subGroup = (ViewGroup) inflater.inflate(R.layout.item_bobble_content_sticker_pager, collection, false);
            CommonEmptyRecyclerView recyclerView = subGroup.findViewById(R.id.stickers_pager);
            BobbleErrorView errorView = subGroup.findViewById(R.id.error_view);
            errorView.setErrorResource(config.errorResource);
            errorView.setPrimaryColor(config.primaryColor);
            ThemedProgressBar progressBar = subGroup.findViewById(R.id.progressbar);
            // The progress bar stays visible until the fetch succeeds or fails. Both outcomes hide
            // it in loadStickers.
            showProgress(progressBar);
            final ContentGroup category = categories.get(position - 1);
            loadStickers(category.getId(), position, recyclerView, progressBar, errorView, category.isHeadSupported(), locale, subGroup, category);
            collection.addView(subGroup);
            return subGroup;
        }
    }

    private void retryLoad(BobbleErrorView errorView, int category, int position, CommonEmptyRecyclerView recyclerView, ThemedProgressBar progressBar, boolean isHeadSupported, String language, ViewGroup subGroup, ContentGroup contentGroup, View view) {
        // Puts the error view back into its loading state, then repeats the same fetch with the
        // original arguments.
        errorView.setLoading();
        loadStickers(category, position, recyclerView, progressBar, errorView, isHeadSupported, language, subGroup, contentGroup);
    }

    private void applyLayoutManager(RecyclerView recyclerView, int size, int category, String query, MixedContentAdapter adapter) {
        try {
            // Category ids -1 and -2 get special grids: -1 uses a fixed 2-column grid without span
            // lookup, and -2 uses the adapter's columns, the shared view pool and recycling on
            // detach. Every other category gets the adapter's columns with per-item span sizes.
            // Layout errors are only printed.
            if (category == -1 || category == -2) {
                GridLayoutManager layoutManager;
                if (category == -1) {
                    layoutManager = new GridLayoutManager(context, 2);
                } else {
                    layoutManager = new GridLayoutManager(context, adapter.getColumnCount());
                    GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            return adapter.getSpanSize(position);
                        }
                    };
                    layoutManager.setSpanSizeLookup(spanSizeLookup);
                    recyclerView.setRecycledViewPool(recycledViewPool);
                    layoutManager.setRecycleChildrenOnDetach(true);

                }
                recyclerView.setLayoutManager(layoutManager);
            } else {
                GridLayoutManager layoutManager = new GridLayoutManager(context, adapter.getColumnCount());
                GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return adapter.getSpanSize(position);
                    }
                };
                layoutManager.setSpanSizeLookup(spanSizeLookup);
                recyclerView.setLayoutManager(layoutManager);
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    private void showError(int category, int position, CommonEmptyRecyclerView recyclerView, ThemedProgressBar progressBar, BobbleErrorView errorView, boolean isHeadSupported, String language, ViewGroup subGroup, ContentGroup contentGroup) {
        // Hides the list and shows the error view. The retry button reruns the fetch with the same
        // arguments, and the title reflects whether the device is connected at this moment.
        errorView.setVisibility(View.VISIBLE);
        errorView.clearLoading();
        errorView.setRetryClickListener(view -> retryLoad(errorView, category, position, recyclerView, progressBar, isHeadSupported, language, subGroup, contentGroup, view));
        recyclerView.setVisibility(View.GONE);
        if (!NetworkUtil.isInternetConnected(context)) {
            errorView.setTitleText(R.string.bobble_content_error_no_internet);
        } else {
            errorView.setTitleText(R.string.bobble_content_error_unknown);
        }
        errorView.setSubtitleText(R.string.bobble_content_try_again_later);
    }

    private void addLockedView(ContentItemView view, ViewGroup subGroup, int position) {
        // The tag lets onItemBound find and remove this overlay later. The view is also recorded
        // so destroyItem can detach it.
        View layout = view.getView(subGroup);
        layout.setTag("locked_view");
        subGroup.addView(layout);
        lockedViews.put(position, view);
    }

    private void bindUserHead(ViewGroup container, final int position, ContentGroup pack) {
        // Does nothing unless the pack requires a user head and the config supplies a head
        // provider that returns a view for this pack.
        if (!pack.isRequireUserHead()) {
            return;
        }
        InjectorFactory factory = config.headProvider;
        if (factory == null) return;
        ContentItemView view = factory.createGifView(pack.getId(), position);
        if (view == null) return;
        view.setPosition(userHeadCount);
        view.setContext(context);
        view.setInjectorCallbacks(new ContentItemView.InjectorCallbacks() {
            @Override
            public void onItemBound(ContentItemView injectorImpl) {
                // Once the head item is bound, the locked overlay is removed, the pending
                // readiness check is disposed and the view is detached.
                container.removeView(container.findViewWithTag("locked_view"));
                Disposable disposable = loadingDisposables.get(position);
                if (disposable != null) disposable.dispose();
                view.onDetach();
            }

            @Override
            public void onClose() {
                // Closing the head view asks the listener to retry.
                if (listener != null) listener.onRetry();
            }
        });
        view.onAttach();
        if (view.isFullWidth()) {
            // Readiness is checked off the main thread; the locked view is added on the main thread
            loadingDisposables.put(position, Single.fromCallable(() -> view.isReady())
                    .subscribeOn(BobbleSchedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(isReady -> addLockedViewIfReady(view, container, position, isReady)));
        } else if (view.isReady()) {
            addLockedView(view, container, position);
        }
    }

    private void disposeAll() {
        // Runs onDestroy on each page adapter but leaves pageAdapters populated. Each composite is
        // disposed, so anything added to it afterwards is disposed immediately.
        for (int i = 0; i < pageAdapters.size(); i++) {
            int pageId = pageAdapters.keyAt(i);
            MixedContentAdapter pageAdapter = pageAdapters.get(pageId);
            if (pageAdapter != null) pageAdapter.onDestroy();
        }
        for (int i = 0, s = subscriptions.size(); i < s; i++) {
            CompositeDisposable subscription = subscriptions.valueAt(i);
            if (subscription != null) subscription.dispose();
        }
    }

    private void loadStickers(final int category, final int position, CommonEmptyRecyclerView recyclerView, ThemedProgressBar progressBar, BobbleErrorView errorView, final boolean isHeadSupported, String language, final ViewGroup subGroup, ContentGroup contentGroup) {
        // Head content is requested only when the head module exists and is enabled.
        boolean headEnabled = headModule != null && headModule.isEnabled();
        repository.fetchContentList(category, language, headEnabled, true)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<Content>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored under the page position so destroyItem can cancel a fetch still
                        // in flight for a page that scrolls away.
                        getSubscriptions(position).add(d);
                    }

                    @Override
                    public void onSuccess(List<Content> data) {
                        // The head overlay is bound before the list adapter is created. It is
                        // keyed by category index, hence position - 1.
                        bindUserHead(subGroup, position - 1, contentGroup);
                        try {
                            boolean isHeadEnabled = config.headEnabled;
                            MixedContentAdapter mixedContentAdapter = new MixedContentAdapter(
                                    context,
                                    listener,
                                    category,
                                    searchQuery,
                                    config,
                                    position - 1,
                                    isHeadEnabled,
                                    disposable, recentModel);
                            // Reads categories again at the time of the result, so a group
                            // replaced by updateCategory during the fetch is the one bound.
                            mixedContentAdapter.setContent(data, category, categories.get(position - 1));
                            pageAdapters.put(position, mixedContentAdapter);
                            // Content is shown right away only if this page is current and the
                            // adapter is active. Otherwise onPageSelected or setActive shows it
                            // later.
                            if (isCurrentPage(position)) {
                                mixedContentAdapter.showContent();
                            }
                            applyLayoutManager(recyclerView, data.size(), category, "", mixedContentAdapter);
                            recyclerView.setAdapter(mixedContentAdapter);
                            recyclerView.setVisibility(View.VISIBLE);
                            hideProgress(progressBar);
                        } catch (Exception e) {
                            BLog.printStackTrace(e);
                        }

                        // Runs even if building the adapter threw, so the error view is hidden and
                        // its loading state cleared in both cases.
                        errorView.clearLoading();
                        errorView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        BLog.printStackTrace(t);
                        // The error view is shown with a retry action before the progress bar is
                        // hidden.
                        showError(category, position, recyclerView, progressBar, errorView, isHeadSupported, language, subGroup, contentGroup);
                        hideProgress(progressBar);
                    }
                });
    }

    private void addLockedViewIfReady(ContentItemView view, ViewGroup subGroup, int position, Boolean isReady) {
        // Called on the main thread with the result of the background readiness check. A view that
        // is not ready adds no overlay.
        if (isReady) {
            addLockedView(view, subGroup, position);
        }
    }

    private void showProgress(ThemedProgressBar progressBar) {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress(ThemedProgressBar progressBar) {
        progressBar.setVisibility(View.GONE);
    }
    private boolean isCurrentPage(int position) {
        // A page counts as current only while the adapter is active. For example, page 2 with
        // currentPosition 2 but inactive returns false.
        return position == currentPosition && isActive;
    }

    @Override
    public void removeImage(int position) {
        if (categories == null) return;
        if (position < 1 || position > categories.size()) return;
        final ContentGroup category = categories.get(position - 1);
        getSubscriptions(position)
                .add(repository.savePack(category)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe());
    }

    public CompositeDisposable getSubscriptions(int position) {
        // Creates the page's composite on first use, so callers never receive null.
        CompositeDisposable subscription = subscriptions.get(position);
        if (subscription == null) {
            subscription = new CompositeDisposable();
            subscriptions.put(position, subscription);
        }
        return subscription;
    }

    public int getFirstHeadCategoryId() {
        // Returns the id of the first head-supported category in list order, or -1 if the list is
        // empty or has none.
        if (It.isEmptyList(categories)) return -1;
        for (int i = 0; i < categories.size(); i++) {
            ContentGroup category = categories.get(i);
            if (category.isHeadSupported()) {
                return category.getId();
            }
        }
        return -1;
    }

    public int getFirstHeadCategoryIndex() {
        // Same search as getFirstHeadCategoryId, but returns the category index (page position -
        // 1) instead of the id.
        if (It.isEmptyList(categories)) return -1;
        for (int i = 0; i < categories.size(); i++) {
            ContentGroup category = categories.get(i);
            if (category.isHeadSupported()) {
                return i;
            }
        }
        return -1;
    }

    public int getSelectedId() {
        // Returns -1 until a category page has been selected while active.
        return selectedId == null ? -1 : selectedId;
    }


    // Display and head options shared by this pager, its recent adapter and every page adapter.
    public static class PagerConfig {
        public int primaryColor = Color.GREEN;
        public int backgroundColor = Color.BLACK;
        /**
         * Number of grid columns. The constructor uses it to size the shared view pool.
         */
        public int gridSpan;
        public boolean isDownloadEnabled = false;
        public List<String> tags = Collections.EMPTY_LIST;
        public int errorResource;
        public boolean headEnabled = false;
        /**
         * Creates the per-pack head views used by bindUserHead. Leaving it null turns head
         * overlays off.
         */
        public InjectorFactory headProvider;
        public boolean isHeadRequired = false;
        public int extra;
        public String title;
        public String subtitle;
    }


    public StickerPagerAdapter(Context context, ContentPackRepository repository, List<ContentGroup> categories,
                               MixedContentAdapter.ContentCallback listener, List<Content> recent,
                               boolean isRecentOnly, StickerAdapter.StickerClickListener iconListener, ContentRequest contentRequest, ContentRenderer disposable, PagerConfig config) {
        this.repository = repository;
        this.config = config;
        this.categories = categories;
        this.listener = listener;
        this.recentStickers = recent;
        // The orientation is recorded once, at construction.
        Configuration configuration = context.getResources().getConfiguration();
        this.orientation = configuration.orientation;
        this.iconListener = iconListener;
        this.context = context;
        this.screenResolution = ThemeUtil.getScreenResolution(context);
        // Must run after context is assigned, because check() reads it.
        this.tabWidth = check();
        this.disposable = disposable;
        this.recentModel = contentRequest;
        this.locale = ContextUtils.INSTANCE.getLocale(context).toString();
        this.isRecentOnly = isRecentOnly;
        try {
            // If the color array cannot be loaded, the palette stays an empty list.
            placeholderColors = GeneralUtils.getArrayInListFormat(context.getResources().getIntArray(R.array.bobble_core_placeholder_colors));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The palette is shuffled once per adapter, so tab placeholder colors vary between
        // instances but stay stable while this one exists.
        Collections.shuffle(placeholderColors);
        int span = this.config.gridSpan;
        // For example, gridSpan 4 lets the shared pool keep 4 * 4 = 16 recycled views of type 1.
        recycledViewPool.setMaxRecycledViews(1, span * 4);

        // Counts categories that need a user head. The count is later given to each head view as
        // its position.
        for (ContentGroup category : categories) {
            if (category.isRequireUserHead()) userHeadCount++;
        }
        init();
    }
}
