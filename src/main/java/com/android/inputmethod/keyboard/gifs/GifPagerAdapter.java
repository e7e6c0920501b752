/*
 * Builds the pages of a keyboard GIF pager, one page per animation pack, plus a "recent" page
 * fixed at index 0. The constructor loads packs from the database, merges and orders them, drops
 * packs whose icon resource is missing, and sizes three parallel lists (packs, page adapters,
 * recycler views) to the same length. instantiateItem then inflates a grid page, fills the
 * matching slots with a new GifTabAdapter and its recycler view, and destroyItem empties those
 * slots again so positions stay aligned. Empty, loading and no-internet overlays are tagged views
 * added beside the recycler view, and the locked-pack overlay is shown when no head has been
 * created. Callers drive visibility, refresh and render cancellation by page position through the
 * public helpers near the end.
 */
package com.android.inputmethod.keyboard.gifs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.MainActivity;
import com.quadarix.bobbleapp.custom.AutoResizeTextView;
import com.quadarix.bobbleapp.custom.CommonEmptyRecyclerView;
import com.quadarix.bobbleapp.custom.CustomGridLayoutManager;
import com.quadarix.bobblesdk.core.views.EmptyRecyclerView;
import com.quadarix.bobbleapp.custom.PagerSlidingTabStrip;
import com.quadarix.bobbleapp.database.BobbleAnimation;
import com.quadarix.bobbleapp.database.BobbleAnimationPack;
import com.quadarix.bobbleapp.database.BobbleAnimationPackDao;
import com.quadarix.bobbleapp.model.Theme;
import com.quadarix.bobbleapp.ui.splash.SplashActivity;
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK;

import app.adapter.GifTabAdapter;
import app.analytics.AnalyticsLogger;
import app.analytics.ThemeManager;
import app.animation.HeadRenderManager;
import app.autodownload.AutoDownloadManager;
import app.callbacks.DirectSharingListener;
import app.callbacks.PackActionListener;
import app.dao.AnimationPackRepository;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import app.errors.MarathiKeyboardApi;
import app.head.HeadStore;
import app.pack.PackAdapter;
import app.prefs.AppSettings;
import app.seeding.DefaultDataSeeder;
import app.task.ThreadManager;

import com.androidnetworking.interfaces.DownloadListener;

import com.androidnetworking.error.ANError;

import io.reactivex.SingleObserver;

import com.bumptech.glide.load.MultiTransformation;

import com.androidnetworking.common.Priority;

import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.BobbleAnimationCleaner;
import app.util.ConditionUtils;
import app.util.Constants;
import app.util.DebugLog;
import app.util.FileUtils2;
import app.util.GridSpacingDecoration;
import app.util.ImageUtils;
import app.util.ItemFilter;
import app.util.NetworkDataUtils;
import app.util.ViewUtils;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Acts as the ViewPager's adapter, supplies each tab strip cell, and receives share and pack
 * actions from the page adapters it creates.
 */
public class GifPagerAdapter extends PagerAdapter implements PagerSlidingTabStrip.PageTabCustomViewProvider, PackActionListener {
    /**
     * Tag values 0, 1 and 2 are placed on overlay views so removeUnusedViews and
     * isNoInternetViewAdded can find them among the recycler view's siblings; the code compares
     * against the raw numbers, not these constants.
     */
    private static final int EMPTY_LOADER_VIEW = 1;
    private static final int EMPTY_RECYCLE_VIEW = 0;
    private static final int NO_INTERNET_VIEW = 2;
    private static final String TAG = "GifPagerAdapter";
    /**
     * Filled lazily by getTheme and kept once set, so a theme change afterwards is not picked up
     * by this adapter.
     */
    private Theme mTheme;
    private final int INVALID_POSITION = -1;
    /**
     * Set in the constructor to the first non-null pack after the recent page, which is index 1
     * whenever a second pack exists.
     */
    private int startAtPosition = 0;
    private Context context = null;
    private AppSettings bobblePrefs = null;
    /**
     * Tab cell width in pixels from check(); used by getPageTabCustomView for both the recent icon
     * and pack icons.
     */
    private int width = 0;
    /**
     * Grid column count from count(); also the span that full-row items take in
     * returnSpansForItems.
     */
    private int count = 0;
    /**
     * gifAdapterList, recyclerViewList and gifCategoryList are indexed by page position and must
     * always have the same size; empty slots hold null rather than being removed.
     */
    private List<PackAdapter> gifAdapterList = null;
    private List<EmptyRecyclerView> recyclerViewList = null;
    private List<BobbleAnimationPack> gifCategoryList = null;
    /**
     * Prediction text passed to every page adapter through setQuery.
     */
    private String otfText = "";
    private String packageName = "";
    private GridSpacingDecoration spaceItemDecoration = new GridSpacingDecoration(10);
    private GifPagerInterface mGifPagerInterface = null;
    private DirectSharingListener mDirectSharingListener = null;
    /**
     * Number of packs whose isHeadless() is false, counted once in the constructor and shown on
     * the locked overlay.
     */
    private int mLockedPackCount = 0;
    /**
     * Holds subscriptions for the latest camera image lookups started in instantiateItem;
     * destroyItem clears it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Callbacks to the hosting keyboard view; every call site checks it for null because
     * selfDestroy sets it to null.
     */
    interface GifPagerInterface {
        void clearOtfText();

        void createHead(String type, String requestType);

        void facebookShare();

        int getCurrentTabPosition();

        void inviteFriend();

        void loginUser(String feature);
    }

    /**
     * Reads the pack list and precomputes layout sizes; the pager must not be given this adapter
     * before construction ends, since getCount reads gifCategoryList.
     */
    public GifPagerAdapter(Context context, String packageName, GifPagerInterface iPagerInterface, String otfPredictionText, DirectSharingListener iDirectSharingListener, KeyboardSwitcher keyboardSwitcher) {
        this.context = context;
        this.packageName = packageName;
        this.mGifPagerInterface = iPagerInterface;
        this.otfText = otfPredictionText;
        this.bobblePrefs = BobbleApp.getInstance().getPrefs();
        // Real packs are loaded only when at least one head exists and seeding is enabled;
        // otherwise the pager has just the recent page.
        if (HeadStore.INSTANCE.getTotalCount() != 0 && DefaultDataSeeder.isSeedingEnabled(context)) {
            // Onboarding packs come first, sorted by ascending priority; this list object becomes
            // gifCategoryList and is appended to below.
            List<BobbleAnimationPack> onboardingPackList = AnimationPackRepository.getDao().queryBuilder().where(BobbleAnimationPackDao.Properties.bobbleAnimationPackDownloadType.eq("onboarding_auto_download")).orderAsc(BobbleAnimationPackDao.Properties.priority).list();
            this.gifCategoryList = onboardingPackList;
            // Every pack that is neither onboarding nor retention, ordered by displayAt; these are
            // appended after the retention packs.
            List<BobbleAnimationPack> animPackList = AnimationPackRepository.getDao().queryBuilder().where(BobbleAnimationPackDao.Properties.bobbleAnimationPackDownloadType.notEq("onboarding_auto_download")).where(BobbleAnimationPackDao.Properties.bobbleAnimationPackDownloadType.notEq("retention_auto_download")).orderAsc(BobbleAnimationPackDao.Properties.displayAt).list();
            // Retention packs in ascending priority, handed to ItemFilter which adds them into the
            // list being built.
            List<BobbleAnimationPack> animationPackList = AnimationPackRepository.getDao().queryBuilder().where(BobbleAnimationPackDao.Properties.bobbleAnimationPackDownloadType.eq("retention_auto_download")).orderAsc(BobbleAnimationPackDao.Properties.priority).list();
            if (animationPackList != null) {
                // merges the retention packs into the category list
                ItemFilter.addRetentionPacks(animationPackList, this.gifCategoryList, this.bobblePrefs);
            }
            // Appends the remaining packs after onboarding and retention ones, keeping their
            // displayAt order.
            for (BobbleAnimationPack pack : animPackList) {
                this.gifCategoryList.add(pack);
            }
            // The merged list is replaced by the result of sortAndFilterPacks, so the final order
            // is whatever that call returns.
            this.gifCategoryList = AutoDownloadManager.sortAndFilterPacks(context, this.gifCategoryList, MainActivity.sessionId);
            // Without any created head, headless packs are moved ahead of the rest; both passes
            // keep the relative order within each group, so packs [A locked, B headless, C
            // headless] become [B, C, A].
            if (!BobbleHeadSDK.INSTANCE.isAnyHeadCreated() && this.gifCategoryList != null) {
                List<BobbleAnimationPack> bobbleHeadPacks = new ArrayList<>();
                for (BobbleAnimationPack pack : this.gifCategoryList) {
                    if (pack.isHeadless()) {
                        bobbleHeadPacks.add(pack);
                    }
                }
                // Second pass appends the packs that need a head, after all headless ones.
                for (BobbleAnimationPack pack : this.gifCategoryList) {
                    if (!pack.isHeadless()) {
                        bobbleHeadPacks.add(pack);
                    }
                }
                this.gifCategoryList = bobbleHeadPacks;
            }
            // Runs before the recent pack is inserted, and also skips id 1 itself, so the recent
            // page is never removed here.
            deletePacksWithNoResource();
            // Index 0 is always the recent page, identified elsewhere by pack id 1; many checks
            // rely on that id rather than on the position.
            this.gifCategoryList.add(0, new BobbleAnimationPack(1L, "", "category_recent", "", "", 0, 0, new Date(), false, "recent_pack_type", false, "", "priority", false));
        } else {
            // Fallback list holds only the recent page, so getCount returns 1.
            this.gifCategoryList = new ArrayList();
            this.gifCategoryList.add(0, new BobbleAnimationPack(1L, "", "category_recent", "", "", 0, 0, new Date(), false, "recent_pack_type", false, "", "priority", false));
        }
        // Both lists are filled with one null per pack so that list.get(position),
        // remove(position) and add(position, x) work before any page is instantiated.
        this.gifAdapterList = new ArrayList();
        this.recyclerViewList = new ArrayList();
        int index = 0;
        boolean defaultCatSet = false;
        while (true) {
            if (index >= this.gifCategoryList.size()) {
                break;
            }
            this.gifAdapterList.add(null);
            this.recyclerViewList.add(null);
            // Index 0 is skipped on purpose so the default page is the first real pack rather than
            // the recent page.
            if (index != 0 && !defaultCatSet && this.gifCategoryList.get(index) != null) {
                this.startAtPosition = index;
                defaultCatSet = true;
            }
            index++;
        }
        // Column count must be known before any page is built, since each GifTabAdapter and grid
        // layout manager receives it.
        this.count = count();
        // Always true here because the recent page was added, so width is always 45dp in pixels.
        if (getGifPackListSize() > 0) {
            this.width = check();
        }
        // The loop variable shadows the count field; this.count is not touched by it.
        for (int count = 0; count < this.gifCategoryList.size(); count++) {
            if (!this.gifCategoryList.get(count).isHeadless()) {
                this.mLockedPackCount++;
            }
        }
        this.mDirectSharingListener = iDirectSharingListener;
    }

    /**
     * Removes packs whose icon resource cannot be found, logging each one and scheduling a
     * delete-and-redownload for it.
     */
    private void deletePacksWithNoResource() {
        List<BobbleAnimationPack> list = this.gifCategoryList;
        if (list != null) {
            Iterator<BobbleAnimationPack> iterator = list.iterator();
            while (iterator.hasNext()) {
                BobbleAnimationPack pack = iterator.next();
                // Null entries, packs with a present icon resource, and the recent page (id 1) are
                // kept; only the rest fall through to deletion.
                if (pack == null || FileUtils2.hasDrawableResource(this.context, pack.getPackPath()) || pack.getBobbleAnimationPackId() == 1) {
                    continue;
                }
                AnalyticsLogger.getInstance().logEvent("Bug Tracking", "Pack Icon Disappeared", "pack_icon_disappeared", String.valueOf(pack.getBobbleAnimationPackId()), System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                deleteEmptyGifPacks(pack.getBobbleAnimationPackId(), pack);
                // Removal goes through the iterator because the list is being iterated;
                // list.remove here would throw ConcurrentModificationException.
                iterator.remove();
            }
        }
    }

    /**
     * The database row is deleted on the calling thread, while file deletion and the redownload
     * run later on the common background thread.
     */
    private void deleteEmptyGifPacks(final Long localUniqueId, final BobbleAnimationPack bobbleAnimationPack) {
        final String downloadTypeStr = bobbleAnimationPack.getDownloadType();
        AnimationPackRepository.deleteById(localUniqueId);
        // The callable reads context through the outer instance, so it still works after this
        // method returns but uses whatever context the adapter holds then.
        ThreadManager.getInstance().getProvider().forCommonThreadTasks().executeCallable(new Callable() {
            @Override
            public Object call() {
                BobbleAnimationCleaner.deletePackFiles(GifPagerAdapter.this.context, localUniqueId);
                // Redownload is attempted only when a network connection exists at that moment;
                // offline, the pack stays deleted.
                if (NetworkDataUtils.isNetworkConnected(GifPagerAdapter.this.context)) {
                    GifPagerAdapter.this.redownloadPack(localUniqueId, downloadTypeStr);
                    return null;
                }
                return null;
            }
        });
    }

    /**
     * Downloads the pack again under the same local id with high priority; success is only logged
     * and does not refresh the pager.
     */
    private void redownloadPack(final Long localUniqueId, String downloadTypeStr) {
        // An empty or null download type falls back to "user_download" so the request always
        // carries a type.
        if (TextUtils.isEmpty(downloadTypeStr)) {
            downloadTypeStr = "user_download";
        }
        MarathiKeyboardApi.downloadAnimationPack(this.context, localUniqueId, 0, null, -1, downloadTypeStr, null, false, Priority.HIGH, new DownloadListener() {
            @Override
            public void onDownloadComplete() {
                DebugLog.logTrace("redownloaded pack");
                AnalyticsLogger.getInstance().logEvent("Bug Tracking", "Pack Icon Redownloaded", "pack_icon_redownloaded", String.valueOf(localUniqueId), System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
            }

            @Override
            public void onError(ANError error) {
                DebugLog.logTrace("error occured " + error);
            }
        });
    }

    /**
     * Adds the loading overlay (tag 1) next to the recycler view and registers it as the empty
     * view, so it shows while the adapter has no items.
     */
    private void addLoaderView(LayoutInflater inflater, EmptyRecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        if (inflater == null) {
            // updateAdapter passes a null inflater, so one is fetched from the context here.
            inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        }
        View emptyView = inflater.inflate(R.layout.empty_sticker_pack_loading, null, false);
        ViewGroup parentView = (ViewGroup) recyclerView.getParent();
        emptyView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        emptyView.setTag(1);
        // The overlay is added to the recycler view's parent, not to the recycler view, so the
        // parent must already be attached when this runs.
        parentView.addView(emptyView);
        recyclerView.setEmptyView(emptyView);
    }

    /**
     * Builds the recent page's empty state (tag 0); its text and sub-layout depend on whether a
     * head exists and whether seeding is enabled.
     */
    private void addEmptyView(int position, LayoutInflater inflater, EmptyRecyclerView recyclerView) {
        ImageView placeholder;
        if (recyclerView == null || this.gifCategoryList == null) {
            return;
        }
        if (inflater == null) {
            inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        }
        View emptyView = inflater.inflate(R.layout.empty_recent_gridview_keyboard, null, false);
        ImageView placeholder2 = emptyView.findViewById(R.id.placeholder);
        TextView message1 = emptyView.findViewById(R.id.emptyViewMessage1);
        TextView message2 = emptyView.findViewById(R.id.emptyViewMessage2);
        RelativeLayout noHeadLayout = emptyView.findViewById(R.id.noHeadLayout);
        LinearLayout llGallery = emptyView.findViewById(R.id.llGallery);
        LinearLayout llCamera = emptyView.findViewById(R.id.llCamera);
        TextView addHeadWhero = emptyView.findViewById(R.id.text_add_my_face);
        addHeadWhero.setText(R.string.add_my_face_to_gifs);
        // Without a theme the inflated layout's default colors are kept; placeholder is the same
        // view in both branches.
        if (getTheme() != null) {
            placeholder = placeholder2;
            if (getTheme().isLightTheme()) {
                emptyView.setBackgroundColor(ContextCompat.getColor(this.context, com.stories.R.color.white));
            } else {
                emptyView.setBackgroundColor(ContextCompat.getColor(this.context, R.color.dark_theme_bg));
            }
            // getKeyTextColor must return a string Color.parseColor accepts, otherwise it throws
            // IllegalArgumentException.
            message1.setTextColor(Color.parseColor(getTheme().getKeyTextColor()));
            message2.setTextColor(Color.parseColor(getTheme().getKeyTextColor()));
        } else {
            placeholder = placeholder2;
        }
        // Only the recent page (id 1) changes the messages; for other pages the layout shows as
        // inflated.
        if (this.gifCategoryList.get(position).getBobbleAnimationPackId() == 1) {
            // With no head at all, the create-head layout replaces both messages and the
            // placeholder, and a view event is logged.
            if (HeadStore.INSTANCE.getTotalCount() == 0) {
                noHeadLayout.setVisibility(View.VISIBLE);
                message1.setVisibility(View.GONE);
                message2.setVisibility(View.GONE);
                placeholder.setVisibility(View.GONE);
                AnalyticsLogger.getInstance().logEvent("Keyboard overlay screen", "No head gif viewed", "no_head_gif_viewed", "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
            } else if (!DefaultDataSeeder.isSeedingEnabled(this.context)) {
                noHeadLayout.setVisibility(View.GONE);
                message1.setVisibility(View.GONE);
                message2.setText(this.context.getResources().getString(R.string.empty_recent_sticker1));
                if (!NetworkDataUtils.isNetworkConnected(this.context)) {
                    AnalyticsLogger.getInstance().logEvent("keyboard view", "No internet gifs viewed", "no_internet_gifs_viewed", "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                }
            } else {
                // Records that the no-recent-GIF empty view was shown; the flag is written every
                // time this branch runs.
                this.bobblePrefs.recentGifEmptyViewShown().put(true);
                noHeadLayout.setVisibility(View.GONE);
                message1.setVisibility(View.GONE);
                message2.setText(this.context.getResources().getString(R.string.no_recent_gif));
            }
        }
        // Opens the splash screen in camera mode; CLEAR_TASK together with NEW_TASK clears any
        // existing task of that activity before starting it.
        llCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsLogger.getInstance().logEvent("keyboard view", "Gif tab take selfie", "gif_tab_take_selfie", "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                Intent intent = new Intent(GifPagerAdapter.this.context, SplashActivity.class);
                // NEW_TASK is required when starting an activity from a context that is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("selfieMode", "camera");
                GifPagerAdapter.this.context.startActivity(intent);
            }
        });

        // Same as the camera listener but asks for gallery mode; both log the same analytics
        // event.
        llGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsLogger.getInstance().logEvent("keyboard view", "Gif tab take selfie", "gif_tab_take_selfie", "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                Intent intent = new Intent(GifPagerAdapter.this.context, SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("selfieMode", "gallery");
                GifPagerAdapter.this.context.startActivity(intent);
            }
        });

        ViewGroup parentView = (ViewGroup) recyclerView.getParent();
        emptyView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Tag 0 lets removeUnusedViews find and remove this overlay later.
        emptyView.setTag(0);
        parentView.addView(emptyView);
        recyclerView.setEmptyView(emptyView);
    }

    /**
     * Removes only the first overlay found with tag 0, 1 or 2 and then stops, so a parent with two
     * overlays keeps one after a single call.
     */
    private void removeUnusedViews(RecyclerView recyclerView) {
        if (recyclerView != null) {
            ViewGroup parent = (ViewGroup) recyclerView.getParent();
            int index = 0;
            while (true) {
                if (index < parent.getChildCount()) {
                    View child = parent.getChildAt(index);
                    if (child.getTag() != null && (child.getTag().equals(0) || child.getTag().equals(1) || child.getTag().equals(2))) {
                        parent.removeView(child);
                        break;
                    }
                    index++;
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Releases page adapters and drops the lists and callback; after this, most public methods
     * return early, though getGifPackListSize would throw on the null list.
     */
    public void selfDestroy() {
        List<PackAdapter> list = this.gifAdapterList;
        if (list != null && !list.isEmpty()) {
            for (PackAdapter adapter : this.gifAdapterList) {
                if (adapter != null) {
                    adapter.selfDestroy();
                }
            }
            this.gifAdapterList.clear();
            this.gifAdapterList = null;
        }
        List<BobbleAnimationPack> categoryList = this.gifCategoryList;
        if (categoryList != null) {
            this.gifCategoryList = null;
        }
        this.recyclerViewList = null;
        this.mGifPagerInterface = null;
    }

    /**
     * Sharing a GIF only clears the prediction text in the host; the shared item and position are
     * not used here.
     */
    public void onShare(BobbleAnimation bobbleAnimation, String packName, String query, int position) {
        GifPagerInterface iPagerInterface = this.mGifPagerInterface;
        if (iPagerInterface != null) {
            iPagerInterface.clearOtfText();
        }
    }

    @Override
    public void onShare(BobbleAnimation bobbleAnimation, String query, int position) {
        GifPagerInterface iPagerInterface = this.mGifPagerInterface;
        if (iPagerInterface != null) {
            iPagerInterface.clearOtfText();
        }
    }

    /**
     * These three PackActionListener callbacks have no effect in this adapter.
     */
    @Override
    public void deletePack() {
    }

    @Override
    public void nextPack() {
    }

    @Override
    public void requestGifs() {
    }

    /**
     * Forwards to the host if it is still set.
     */
    @Override
    public void facebookShare() {
        GifPagerInterface iPagerInterface = this.mGifPagerInterface;
        if (iPagerInterface != null) {
            iPagerInterface.facebookShare();
        }
    }

    /**
     * Returns null for a position with no pack, and the pager then has no view for that page.
     */
    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        Object item = null;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        boolean isLightTheme = getTheme() == null || getTheme().isLightTheme();
        // Only positions in range whose pack is non-null build a page.
        if (isBobbleAnimationPack(position)) {
            View view = inflater.inflate(R.layout.sticker_recycler_layout, null, false);
            final EmptyRecyclerView recyclerView = (CommonEmptyRecyclerView) view.findViewById(R.id.recyclerView);
            // On every scroll tells the GifTabAdapter which items are fully visible, so it can
            // start or stop work for that range.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView2, int dx, int dy) {
                    super.onScrolled(recyclerView2, dx, dy);
                    if (recyclerView2 != null && recyclerView2.getAdapter() != null && (recyclerView2.getAdapter() instanceof GifTabAdapter)) {
                        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView2.getLayoutManager();
                        if (layoutManager != null) {
                            int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                            int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
                            ((GifTabAdapter) recyclerView2.getAdapter()).onVisibleRangeChanged(firstVisiblePosition, lastVisiblePosition, true);
                        }
                    }
                }
            });
            // Overlay asking the user to create a head to unlock the pack; its visibility is set
            // below.
            final ViewGroup rlNoHead = view.findViewById(R.id.createHeadLockedLayout);
            final AppCompatTextView descriptionText1 = rlNoHead.findViewById(R.id.descriptionText1);
            final AppCompatTextView descriptionText2 = rlNoHead.findViewById(R.id.descriptionText2);
            final AutoResizeTextView btnCreateHead1 = rlNoHead.findViewById(R.id.createHeadButton);
            AppCompatImageView ivLock = rlNoHead.findViewById(R.id.lock_icon);
            final TextView tvLoged = rlNoHead.findViewById(R.id.loginTextView);
            descriptionText1.setText(R.string.unlock_gif_pack_by_creating_your_bobble_head_part1);
            descriptionText2.setText(R.string.unlock_gif_pack_by_creating_your_bobble_head_part2);
            btnCreateHead1.setText(R.string.create_your_gifs);
            final AppCompatImageView gallery_pic = rlNoHead.findViewById(R.id.gallery_pic);
            final FrameLayout gallery_pic_back = rlNoHead.findViewById(R.id.gallery_pic_back);
            int sh = KeyboardSwitcher.getInstance().getKeyBoardHeight();
            String str = sh + "";
            // Both the create-head button and, through the page adapter, its createHead callback
            // send "gifs" as the feature type.
            View.OnClickListener open_camera = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GifPagerInterface iPagerInterface = GifPagerAdapter.this.mGifPagerInterface;
                    if (iPagerInterface != null) {
                        iPagerInterface.createHead("gifs", "");
                    }
                }
            };
            // The latest camera image is fetched only for a locked pack while no head exists, to
            // show it as a preview on the overlay.
            if (!BobbleHeadSDK.INSTANCE.isAnyHeadCreated() && !this.gifCategoryList.get(position).isHeadless()) {
                // Legacy storage gives a file path; otherwise a content Uri is used, and each
                // result is cached in AppUtils2.
                if (AppUtils.isLegacyStorageAllowed()) {
                    AppUtils2.getCameraImageObservable().subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Stored so destroyItem can dispose it if the page goes away before
                            // the lookup finishes.
                            GifPagerAdapter.this.disposables.add(d);
                        }

                        @Override
                        public void onSuccess(String path) {
                            AppUtils2.setCachedLatestCameraPath(path);
                            // An empty path means no image was found; the context check avoids
                            // starting a Glide load for a context that is no longer alive.
                            if (!path.isEmpty() && gallery_pic != null && AppUtils2.isContextAlive(GifPagerAdapter.this.context)) {
                                // Center-cropped with 20px rounded corners; the headless icon is
                                // shown while loading and if loading fails.
                                RequestBuilder<Drawable> imageRequestBuilder = Glide.with(GifPagerAdapter.this.context).load(path).transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(20))).placeholder(R.drawable.ic_image_headless).error(R.drawable.ic_image_headless);
                                imageRequestBuilder.into(gallery_pic);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
                } else {
                    AppUtils2.getLatestCameraUriObservable().subscribe(new SingleObserver<Uri>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        GifPagerAdapter.this.disposables.add(d);
                                    }

                                    @Override
                                    public void onSuccess(Uri uri) {
                                        AppUtils2.setCachedLatestCameraUri(uri);
                                        // Uri.EMPTY stands for no image found; the compare is by
                                        // reference.
                                        if (uri != Uri.EMPTY && gallery_pic != null && AppUtils2.isContextAlive(GifPagerAdapter.this.context)) {
                                            RequestBuilder<Drawable> imageRequestBuilder = Glide.with(GifPagerAdapter.this.context).load(uri).transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(20))).placeholder(R.drawable.ic_image_headless).error(R.drawable.ic_image_headless);
                                            imageRequestBuilder.into(gallery_pic);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }
                                });
                }
            }
            // Shows the locked count minus two, for example 7 locked packs gives "5+ pack".
            AppCompatTextView tvLocked = rlNoHead.findViewById(R.id.locked_pack);
            if (tvLocked != null && this.mLockedPackCount > 0) {
                ((AppCompatTextView) rlNoHead.findViewById(R.id.locked_pack)).setText((this.mLockedPackCount - 2) + "+ pack");
            }
            rlNoHead.findViewById(R.id.createHeadButton).setOnClickListener(open_camera);
            // The login text ends up INVISIBLE whatever the login state, though it still gets a
            // click listener.
            if (tvLoged != null) {
                boolean logedStatus = this.bobblePrefs.isUserLoggedIn().get().booleanValue();
                if (logedStatus) {
                    tvLoged.setVisibility(View.INVISIBLE);
                } else {
                    tvLoged.setVisibility(View.INVISIBLE);
                }
                tvLoged.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GifPagerInterface iPagerInterface = GifPagerAdapter.this.mGifPagerInterface;
                        if (iPagerInterface != null) {
                            iPagerInterface.loginUser("gifs");
                        }
                    }
                });
            }
            // With a head created the overlay is always hidden; without one, headless packs hide
            // it and other packs except the recent page show it.
            if (!BobbleHeadSDK.INSTANCE.isAnyHeadCreated()) {
                if (this.gifCategoryList.get(position).isHeadless()) {
                    rlNoHead.setVisibility(View.GONE);
                } else if (this.gifCategoryList.get(position).getBobbleAnimationPackId() != 1) {
                    rlNoHead.setVisibility(View.VISIBLE);
                }
            } else {
                rlNoHead.setVisibility(View.GONE);
            }
            recyclerView.setHasFixedSize(true);
            GridLayoutManager layoutManager = null;
            // Each page gets its own grid layout manager with count columns; the same instance is
            // captured below for the span lookup.
            if (isBobbleAnimationPack(position) && this.gifCategoryList.get(position) != null) {
                layoutManager = new CustomGridLayoutManager(this.context, this.count);
                recyclerView.setLayoutManager(layoutManager);
            }
            final GridLayoutManager gridLayoutManager = layoutManager;
            if (isBobbleAnimationPack(position)) {
                // The recent page gets the empty-state overlay; other packs get the loading
                // overlay instead.
                if (this.gifCategoryList.get(position) != null && this.gifCategoryList.get(position).getBobbleAnimationPackId() == 1) {
                    addEmptyView(position, inflater, recyclerView);
                    // The host callbacks read the recycler view's layout manager at call time, and
                    // forward invite, create-head and login requests to the pager host when it is
                    // set.
                    GifTabAdapter gifTabAdapter = new GifTabAdapter(this.context, this.gifCategoryList.get(position).getBobbleAnimationPackId(), this, Constants.ShareSource.KEYBOARD, this.gifCategoryList.get(position).getOrderingType(), this.mDirectSharingListener, this.count, new GifTabAdapter.HeadCreationHost() {
                        @Override
                        public GridLayoutManager getLayoutManager() {
                            return (GridLayoutManager) recyclerView.getLayoutManager();
                        }

                        public void onDownloadComplete(int index) {
                        }

                        public void onDownloadFailed(int index) {
                        }

                        public void onDownloadStarted(int index) {
                        }

                        public boolean getGifTabSelectedStatus() {
                            return true;
                        }

                        public void inviteFriend() {
                            if (GifPagerAdapter.this.mGifPagerInterface != null) {
                                GifPagerAdapter.this.mGifPagerInterface.inviteFriend();
                            }
                        }

                        @Override
                        public void createHead(String selfieMode, String stickerPackId) {
                            if (GifPagerAdapter.this.mGifPagerInterface != null) {
                                GifPagerAdapter.this.mGifPagerInterface.createHead("gifs", stickerPackId);
                            }
                        }

                        public void loginUser(String stickerPack) {
                            if (GifPagerAdapter.this.mGifPagerInterface != null) {
                                GifPagerAdapter.this.mGifPagerInterface.loginUser(stickerPack);
                            }
                        }
                    });
                    // Target package and prediction text must be set before the adapter is
                    // attached so its first bind uses them.
                    gifTabAdapter.setTargetPackage(this.packageName);
                    gifTabAdapter.setQuery(this.otfText);
                    // Any adapter left in this slot is destroyed before being replaced, then the
                    // slot is refilled at the same index to keep list sizes unchanged.
                    PackAdapter _tmpAdapter = this.gifAdapterList.remove(position);
                    if (_tmpAdapter != null) {
                        _tmpAdapter.selfDestroy();
                    }
                    this.gifAdapterList.add(position, gifTabAdapter);
                    recyclerView.setAdapter(this.gifAdapterList.get(position));
                    // Same remove-then-add pattern keeps recyclerViewList aligned with
                    // gifAdapterList.
                    this.recyclerViewList.remove(position);
                    this.recyclerViewList.add(position, recyclerView);
                } else {
                    // Non-recent packs show the loader until the adapter has items.
                    addLoaderView(inflater, recyclerView);
                    final GifTabAdapter gifTabAdapter = new GifTabAdapter(this.context, this.gifCategoryList.get(position).getBobbleAnimationPackId(), this, Constants.ShareSource.KEYBOARD, this.gifCategoryList.get(position).getOrderingType(), this.mDirectSharingListener, this.count, new GifTabAdapter.HeadCreationHost() {
                        @Override
                        public GridLayoutManager getLayoutManager() {
                            return (GridLayoutManager) recyclerView.getLayoutManager();
                        }

                        public void onDownloadComplete(int index) {
                        }

                        public void onDownloadFailed(int index) {
                        }

                        public void onDownloadStarted(int index) {
                        }

                        public boolean getGifTabSelectedStatus() {
                            return true;
                        }

                        public void inviteFriend() {
                            if (GifPagerAdapter.this.mGifPagerInterface != null) {
                                GifPagerAdapter.this.mGifPagerInterface.inviteFriend();
                            }
                        }

                        @Override
                        public void createHead(String selfieMode, String stickerPackId) {
                            if (GifPagerAdapter.this.mGifPagerInterface != null) {
                                GifPagerAdapter.this.mGifPagerInterface.createHead("gifs", stickerPackId);
                            }
                        }

                        public void loginUser(String stickerPack) {
                            if (GifPagerAdapter.this.mGifPagerInterface != null) {
                                GifPagerAdapter.this.mGifPagerInterface.loginUser(stickerPack);
                            }
                        }
                    });
                    // Both overrides only call the base methods.
                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView2, int newState) {
                            super.onScrollStateChanged(recyclerView2, newState);
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView2, int dx, int dy) {
                            super.onScrolled(recyclerView2, dx, dy);
                        }
                    });
                    gifTabAdapter.setTargetPackage(this.packageName);
                    gifTabAdapter.setQuery(this.otfText);
                    PackAdapter _tmpAdapter2 = this.gifAdapterList.remove(position);
                    if (_tmpAdapter2 != null) {
                        _tmpAdapter2.selfDestroy();
                    }
                    this.gifAdapterList.add(position, gifTabAdapter);
                    recyclerView.setAdapter(this.gifAdapterList.get(position));
                    this.recyclerViewList.remove(position);
                    this.recyclerViewList.add(position, recyclerView);
                    // Only non-recent pages set a span lookup; the recent page uses one span for
                    // every item.
                    if (gridLayoutManager != null) {
                        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int itemPosition) {
                                return GifPagerAdapter.this.returnSpansForItems(gifTabAdapter, itemPosition);
                            }
                        });
                    }
                }
            }
            // Inserted at index 0 of the container; the view itself is returned as the page key
            // for isViewFromObject.
            container.addView(view, 0);
            item = view;
        }
        return item;
    }

    /**
     * True when a sibling of the recycler view carries tag 2; false for a null recycler view.
     */
    public boolean isNoInternetViewAdded(EmptyRecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        ViewGroup parent = (ViewGroup) recyclerView.getParent();
        boolean internetViewAdded = false;
        int index = 0;
        while (true) {
            if (index < parent.getChildCount()) {
                View child = parent.getChildAt(index);
                if (child.getTag() == null || !child.getTag().equals(2)) {
                    index++;
                } else {
                    internetViewAdded = true;
                    break;
                }
            } else {
                break;
            }
        }
        return internetViewAdded;
    }

    /**
     * Returns 0 after selfDestroy so the pager shows no pages instead of reading a null list.
     */
    @Override
    public int getCount() {
        List<BobbleAnimationPack> list = this.gifCategoryList;
        if (list == null) {
            return 0;
        }
        return getGifPackListSize();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their root view, as returned from instantiateItem.
        return view == ((View) object);
    }

    /**
     * Removes the page view, releases its adapter and resets both slots to null at the same
     * position.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // clear() disposes every stored camera lookup, including those started for pages that are
        // still shown.
        CompositeDisposable d = this.disposables;
        if (d != null) {
            d.clear();
        }
        List<PackAdapter> list = this.gifAdapterList;
        if (list != null) {
            if (list.get(position) != null) {
                this.gifAdapterList.get(position).selfDestroy();
            }
            // Replacing with null instead of just removing keeps later positions pointing at their
            // packs.
            this.gifAdapterList.remove(position);
            this.gifAdapterList.add(position, null);
        }
        List<EmptyRecyclerView> recyclerViews = this.recyclerViewList;
        if (recyclerViews != null) {
            recyclerViews.remove(position);
            this.recyclerViewList.add(position, null);
        }
    }

    /**
     * Returns the live list, not a copy; changes made by callers affect the pager.
     */
    public List<BobbleAnimationPack> getAnimationCategoryList() {
        return this.gifCategoryList;
    }

    public int getGifPackListSize() {
        return this.gifCategoryList.size();
    }

    /**
     * -2 is PagerAdapter.POSITION_NONE, so every page is destroyed and rebuilt whenever
     * notifyDataSetChanged is called.
     */
    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

    /**
     * Columns are the screen width divided by 120dp, with a minimum of 3; 1440px at density 2
     * gives 1440 / 240 = 6, while 1080px at density 3 gives 1080 / 360 = 3.
     */
    public int count() {
        if (this.context == null) {
            return 0;
        }
        // Returns 0 only when context is null, which would give a grid of 0 columns.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) this.context.getSystemService("window");
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metrics);
        int window_width = metrics.widthPixels;
        int width = window_width / ViewUtils.intDpToPx(120, this.context);
        if (width < 3) {
            return 3;
        }
        return width;
    }

    /**
     * Tab cell width is a fixed 45dp converted to pixels.
     */
    public int check() {
        return ViewUtils.intDpToPx(45, this.context);
    }

    /**
     * The recent icon is returned for position 0, for a non-positive position, or when only the
     * recent page exists.
     */
    @Override
    public View getPageTabCustomView(int position) {
        if (getGifPackListSize() <= 1 || position <= 0) {
            ImageView imageView = new ImageView(this.context);
            Theme currentTheme = ThemeManager.getInstance().getCurrentTheme();
            // A light or missing theme takes the dark recent icon so it contrasts with the
            // background.
            if (currentTheme == null || currentTheme.isLightTheme()) {
                imageView.setImageResource(R.drawable.ic_recent_dark);
            } else {
                imageView.setImageResource(R.drawable.ic_recent_light);
            }
            imageView.setLayoutParams(new LinearLayout.LayoutParams(this.width, ViewUtils.intDpToPx(24, this.context)));
            ColorMatrix matrix = new ColorMatrix();
            // Saturation 0 draws the icon in grayscale; the tab strip may change it for the
            // selected tab.
            matrix.setSaturation(0.0f);
            imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
            return imageView;
        }
        // Pack tabs wrap a 30dp square icon, centered in a cell of the tab width and full height.
        LinearLayout layout = new LinearLayout(this.context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.width, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        layout.setLayoutParams(layoutParams);
        ImageView packIcon = new ImageView(this.context);
        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(ViewUtils.intDpToPx(30, this.context), ViewUtils.intDpToPx(30, this.context));
        if (isBobbleAnimationPack(position)) {
            // The icon bitmap is loaded from the pack path synchronously while the tab view is
            // built.
            packIcon.setImageBitmap(ImageUtils.loadBitmap(this.context, this.gifCategoryList.get(position).getPackPath()));
        }
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0.0f);
        packIcon.setColorFilter(new ColorMatrixColorFilter(matrix));
        iconLayoutParams.gravity = Gravity.CENTER;
        packIcon.setLayoutParams(iconLayoutParams);
        layout.setGravity(Gravity.CENTER);
        // The "new" tag marks packs flagged as new so the tab strip can show a badge.
        if (getAnimationCategoryList() != null && getAnimationCategoryList().size() > 0 && isBobbleAnimationPack(position) && getAnimationCategoryList().get(position).isNew()) {
            layout.setTag("new");
        }
        layout.addView(packIcon);
        return layout;
    }

    /**
     * True only for an in-range position whose pack entry is non-null; each call also writes a
     * debug log.
     */
    public boolean isBobbleAnimationPack(int position) {
        if (position >= 0 && position < getGifPackListSize()) {
            DebugLog.logDebug(TAG, "isBobbleAnimationPack invoked xxmm");
            if (this.gifCategoryList != null && this.gifCategoryList.get(position) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Always refreshes the recent page's adapter, then reloads the given page if its adapter and
     * recycler view exist.
     */
    public void updateAdapter(int position) {
        if (this.gifAdapterList != null && this.gifAdapterList.size() > 0 && this.gifAdapterList.get(0) != null) {
            this.gifAdapterList.get(0).notifyDataSetChanged();
        }
        if (this.gifAdapterList != null && this.gifAdapterList.size() > position) {
            if (this.gifCategoryList != null && this.gifCategoryList.size() > position) {
                if (this.recyclerViewList != null && this.recyclerViewList.size() > position && !this.gifAdapterList.isEmpty() && isBobbleAnimationPack(position) && this.gifAdapterList.get(position) != null) {
                    // The recent page just reloads its list; other packs first swap whatever
                    // overlay they have for the loader.
                    if (this.gifCategoryList.get(position).getBobbleAnimationPackId() == 1) {
                        this.gifAdapterList.get(position).updateList();
                    } else {
                        removeUnusedViews(this.recyclerViewList.get(position));
                        addLoaderView(null, this.recyclerViewList.get(position));
                        this.gifAdapterList.get(position).updateList();
                        // After the reload, items already on screen are asked to render without
                        // waiting for a scroll.
                        notifyAdapterItemsCurrentlyInView(position);
                    }
                }
            }
        }
    }

    /**
     * Asks the page's GifTabAdapter to render what the grid currently shows; does nothing until
     * the adapter reports its list as loaded.
     */
    private void notifyAdapterItemsCurrentlyInView(int position) {
        if (ConditionUtils.not(isBobbleAnimationPack(position))) {
            return;
        }
        if (position < this.gifAdapterList.size() && this.gifAdapterList.get(position) != null && (this.gifAdapterList.get(position) instanceof GifTabAdapter)) {
            final GifTabAdapter gifTabAdapter = (GifTabAdapter) this.gifAdapterList.get(position);
            if (position < this.recyclerViewList.size()) {
                if (!gifTabAdapter.isListLoaded()) {
                    return;
                }
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) this.recyclerViewList.get(position).getLayoutManager();
                if (gridLayoutManager != null) {
                    // These include partly visible items, unlike the scroll listener, which
                    // reports only fully visible ones.
                    int firstPosition = gridLayoutManager.findFirstVisibleItemPosition();
                    int lastPosition = gridLayoutManager.findLastVisibleItemPosition();
                    gifTabAdapter.renderVisibleRange(firstPosition, lastPosition);
                }
            }
        }
    }

    /**
     * Forwards a page state change to the adapter at that position; out of range or empty slots
     * are ignored.
     */
    public void sendPageSelectEvent(int position, Constants.PageState state) {
        List<PackAdapter> list = this.gifAdapterList;
        if (list != null && position >= 0 && position < list.size()) {
            PackAdapter adapter = this.gifAdapterList.get(position);
            if (adapter != null) {
                adapter.onRefresh(state);
            }
        }
    }

    /**
     * Logs rendering time only when the selected page holds a GifTabAdapter.
     */
    public void logRenderingTime(int keyboardSelectedTabPosition) {
        List<PackAdapter> list = this.gifAdapterList;
        if (list != null && !list.isEmpty() && keyboardSelectedTabPosition < this.gifAdapterList.size() && this.gifAdapterList.get(keyboardSelectedTabPosition) != null && (this.gifAdapterList.get(keyboardSelectedTabPosition) instanceof GifTabAdapter)) {
            ((GifTabAdapter) this.gifAdapterList.get(keyboardSelectedTabPosition)).logRenderingTime();
        }
    }

    /**
     * View types 6 and 8 take the full row of count columns; every other item takes one column.
     */
    private int returnSpansForItems(PackAdapter gifTabAdapter, int position) {
        int viewType = gifTabAdapter.getItemViewType(position);
        if (viewType != 6 && viewType != 8) {
            return 1;
        }
        return this.count;
    }

    /**
     * Turns visibility off on every live page adapter and then on for the given position, so at
     * most one adapter is active afterwards.
     */
    public void markPackActive(int position) {
        List<PackAdapter> list = this.gifAdapterList;
        if (list != null && position >= 0 && position < list.size()) {
            for (int i = 0; i < this.gifAdapterList.size(); i++) {
                PackAdapter packAdapter = this.gifAdapterList.get(i);
                if (packAdapter != null) {
                    packAdapter.onVisibilityChanged(false);
                }
            }
            PackAdapter packAdapter = this.gifAdapterList.get(position);
            if (packAdapter != null) {
                packAdapter.onVisibilityChanged(true);
            }
        }
    }

    /**
     * Turns visibility off only for the given position, leaving other adapters as they are.
     */
    public void markPackInactive(int position) {
        List<PackAdapter> list = this.gifAdapterList;
        if (list != null && position >= 0 && position < list.size()) {
            PackAdapter packAdapter = this.gifAdapterList.get(position);
            if (packAdapter != null) {
                packAdapter.onVisibilityChanged(false);
            }
        }
    }

    /**
     * Clears pending renders in each page adapter and then cancels all head renders, but only when
     * the adapter list is non-empty.
     */
    public void resetStatusOfAdapters() {
        List<PackAdapter> list = this.gifAdapterList;
        if (list != null && !list.isEmpty()) {
            for (PackAdapter adapter : this.gifAdapterList) {
                if (adapter != null) {
                    adapter.resetPendingRenders();
                }
            }
            HeadRenderManager.getInstance().cancelAll(false);
        }
    }

    /**
     * Cancels head renders only for the pack shown at the given position, looked up by its pack
     * id.
     */
    public void cancelPackTasks(int pagerCurrentPosition) {
        if (ConditionUtils.not(isBobbleAnimationPack(pagerCurrentPosition))) {
            return;
        }
        if (pagerCurrentPosition < this.gifCategoryList.size() && pagerCurrentPosition > -1) {
            long selectedPackId = this.gifCategoryList.get(pagerCurrentPosition).getBobbleAnimationPackId();
            HeadRenderManager.getInstance().cancelByLocalId(selectedPackId, false);
        }
    }

    /**
     * Takes the current theme from ThemeManager on first use; while none is available it returns
     * null and tries again next call.
     */
    private Theme getTheme() {
        if (this.mTheme == null && ThemeManager.getInstance().getCurrentTheme() != null) {
            this.mTheme = ThemeManager.getInstance().getCurrentTheme();
        }
        return this.mTheme;
    }
}
