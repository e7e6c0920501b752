/*
 * Hosts a sticker browser made of a ViewPager of packs under a tab strip, where page 0 shows the
 * content list from getAllContent and page i+1 shows pack i of contentPacks. bindConfig stores the
 * builder and calls loadContent. That call fetches the packs for the current locale, sorts them,
 * inserts any deep-link placeholder and then fetches content. After that, either loadAndSelect
 * picks a starting page or setupAdapter rebuilds the pager directly. Item clicks export content
 * through the shared renderer to share it, save it or show a dialog. Every Rx subscription goes
 * into disposables, which is released when the view is detached.
 */
package com.quadarix.bobblesdk.content.ui.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.viewpager.widget.ViewPager;

import com.quadarix.bobblesdk.content.ui.ContentShareDialog;
import com.quadarix.bobblesdk.content.ui.ContentShareHandler;
import com.quadarix.bobblesdk.content.ui.ContentUiBus;
import com.quadarix.bobblesdk.content.ui.R;
import com.quadarix.bobblesdk.content.ui.activities.BobbleStoreActivity;
import com.quadarix.bobblesdk.content.ui.activities.LocaleAwareActivity;
import com.quadarix.bobblesdk.content.ui.adapter.MixedContentAdapter;
import com.quadarix.bobblesdk.content.ui.adapter.StickerAdapter;
import com.quadarix.bobblesdk.content.ui.adapter.StickerPagerAdapter;
import com.quadarix.bobblesdk.content.ui.compatibility.ContentUiCompat;
import com.quadarix.bobblesdk.content.ui.data.ContentPackRepository;
import com.quadarix.bobblesdk.content.ui.data.StickerDataInterface;
import com.quadarix.bobblesdk.content.ui.databinding.CustomViewStickerBinding;
import com.quadarix.bobblesdk.content.ui.events.StickerPackAnalytics;
import com.quadarix.bobblesdk.content.ui.interfaces.InjectorFactory;
import com.quadarix.bobblesdk.content.ui.interfaces.StickerShareCallbacks;
import com.quadarix.bobblesdk.content.ui.prefs.ReferralPrefs;
import com.quadarix.bobblesdk.content.ui.sdk.BobbleStickerView;
import com.quadarix.bobblesdk.content_core.interfaces.Content;
import com.quadarix.bobblesdk.content_core.interfaces.ContentGroup;
import com.quadarix.bobblesdk.content_core.interfaces.ContentRenderer;
import com.quadarix.bobblesdk.content_core.model.ContentRequest;
import com.quadarix.bobblesdk.content_core.sdk.ContentCoreSDK;
import com.quadarix.bobblesdk.content_core.sdk.ContentOutput2;
import com.quadarix.bobblesdk.core.BobbleCoreSDK;
import com.quadarix.bobblesdk.core.DependencyResolver;
import com.quadarix.bobblesdk.core.config.BobbleContentUiConfig;
import com.quadarix.bobblesdk.core.executor.BobbleCore;
import com.quadarix.bobblesdk.core.executor.BobbleSchedulers;
import com.quadarix.bobblesdk.core.interfaces.head.BobbleHeadManager;
import com.quadarix.bobblesdk.core.interfaces.head.ChooseHeadView;
import com.quadarix.bobblesdk.core.interfaces.head.HeadFloatingIcon;
import com.quadarix.bobblesdk.core.interfaces.head.HeadModule;
import com.quadarix.bobblesdk.core.model.HeadCategory;
import com.quadarix.bobblesdk.core.utils.BLog;
import com.quadarix.bobblesdk.core.utils.ContextUtils;
import com.quadarix.bobblesdk.core.utils.FileUtil;
import com.quadarix.bobblesdk.core.utils.GeneralUtils;
import com.quadarix.bobblesdk.core.utils.ViewUtil;
import com.quadarix.bobblesdk.core.views.PagerSlidingTabStrip;
import com.quadarix.bobblesdk.core.views.StressProofClickListener;

import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Acts as callback target for three components: the pager adapter reports item clicks, deletions
 * and retries here, and the tab strip reports icon clicks and position changes.
 */
public class CustomStickerPackView extends RelativeLayout implements MixedContentAdapter.ContentCallback, StickerAdapter.StickerClickListener, PagerSlidingTabStrip.TabListener {
    private CustomViewStickerBinding binding;
    private StickerPagerAdapter adapter;
    private Context context;
    /**
     * The colors, error drawable and column count are read from XML attributes in
     * readStyleAttributes and passed into each new StickerPagerAdapter through its PagerConfig.
     */
    private int primaryColor, textColor, errorResourceId, itemBackgroundColor;
    private int columnCount = 3;
    /**
     * Pager page index, not pack index; pack index is currentPosition - 1 because page 0 is not a
     * pack. -1 means no page has been selected yet.
     */
    private int currentPosition = -1;
    /**
     * Pack count the current adapter was built for; -1 means no adapter has been built, and any
     * other mismatch with a fresh list forces a rebuild in setupAdapter.
     */
    private int lastListSize = -1;
    private BobbleStickerView.StickerViewBuilder stickerConfig;
    private boolean active;
    private final String emptyText = "";
    private String otfText = "";
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Disposable headCountSubscription;
    private List<String> tags = new ArrayList<>();
    private List<ContentGroup> contentPacks;
    private ContentPackRepository contentRepository;

    private String screenName = "unknown";

    /**
     * Pack id to open first; 0 means none. It is set by bindConfig extras or a bus event, and it
     * is consumed and reset by computeInitialPosition.
     */
    private int deepLinkPackId = 0;
    private final HeadModule headModule = BobbleCoreSDK.getModule(HeadModule.class);
    private HeadFloatingIcon headFloatingIcon;
    private ChooseHeadView chooseHeadView;
    public StickerShareCallbacks stickerShareListener;
    private final ChooseHeadView.ThemeParams headThemeParams = new ChooseHeadView.ThemeParams();
    /**
     * Starts as a wrapper with a null delegate, so callers can invoke it without a null check and
     * view analytics are still logged before any listener is set.
     */
    private BobbleStickerView.PackIdChangedListener packIdChangedListener = new PackIdListenerWrapper(null);
    /**
     * One renderer is shared by the adapter, the share dialog and exports, and it is disposed on
     * detach.
     */
    private final ContentRenderer renderer = ContentCoreSDK.INSTANCE.newContentRenderingInstance();
    int topSeparatorColor = 0;

    /**
     * Forwards pack callbacks to an optional delegate and adds a "pack viewed" analytics event on
     * each pack change.
     */
    private class PackIdListenerWrapper implements BobbleStickerView.PackIdChangedListener {

        BobbleStickerView.PackIdChangedListener delegate;

        public PackIdListenerWrapper(BobbleStickerView.PackIdChangedListener delegate) {
            this.delegate = delegate;
        }


        @Override
        public void onHeadIconVisibilityChanged(int headIconVisibility) {
            if (delegate != null) {
                delegate.onHeadIconVisibilityChanged(headIconVisibility);
            }
        }

        @Override
        public void onPackIdChanged(int packId) {
            if (delegate != null) {
                delegate.onPackIdChanged(packId);
            }
            // Logs only while some part of this view is on screen, so pack changes that happen
            // while hidden are not counted as views.
            if (ViewUtil.getVisiblePercentage(CustomStickerPackView.this) > 0) {
                String languageCode = ContextUtils.INSTANCE.getLocale(context).toString();
                StickerPackAnalytics.INSTANCE.logStickerPackViewed(packId, languageCode,
                        screenName, stickerConfig.isShowTitle(), otfText);
            }
        }
    }

    public CustomStickerPackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomStickerPackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Order matters here: the repository must exist before anything can load. The binding must be
     * inflated before readStyleAttributes, which writes to its views, and before the tab strip
     * listener is set.
     */
    public void init(Context context, AttributeSet attrs) {
        this.context = context;
        initContentRepository();

        binding = CustomViewStickerBinding.inflate(LayoutInflater.from(getContext()), this, true);
        readStyleAttributes(context, attrs);
        binding.categoryStrip.setListener(this);

        // Bus events arrive on the main thread and are handled by onPackSelected, which only
        // records a pending pack and defers the reload until window focus returns.
        disposables.add(ContentUiBus.INSTANCE.getBus().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onPackSelected(event)));
        updateStoreVisibility();
    }

    /**
     * Releases the adapter, the pack list, all subscriptions and the renderer, and clears the
     * content cache. Any exception is printed instead of thrown, so detaching cannot crash the
     * host.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (headFloatingIcon != null) {
                headFloatingIcon.setOnHeadPanelOpenListener(null);
            }
            if (adapter != null) {
                adapter.destroy();
            }
            if (adapter != null) {
                adapter = null;
            }
            if (contentPacks != null) {
                contentPacks = null;
            }
            if (disposables != null) {
                // clear() disposes the current subscriptions; dispose() also makes the composite
                // dispose anything added to it later.
                disposables.clear();
                disposables.dispose();
            }
            renderer.dispose();
            ContentCoreSDK.INSTANCE.cleanCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private boolean needsRefresh = false;

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (needsRefresh && hasWindowFocus) {
            needsRefresh = false;
            loadContent(context, -1);
        }
    }

    /**
     * Returns true when the back press is consumed. That is the case when the adapter reports
     * recent stickers (no further action is taken here) or when the choose-head panel is open, in
     * which case the panel is closed.
     */
    public boolean handleBackPress() {
        if (adapter != null && adapter.hasRecentStickers()) {
            return true;
        }

        if (chooseHeadView != null && chooseHeadView.getVisibility() == View.VISIBLE) {
            hideChooseHead();
            return true;
        }
        return false;
    }

    private void initContentRepository() {
        contentRepository = new StickerDataInterface();
    }

    /**
     * Hides the store button only when the UI config asks for it and no head exists yet. It then
     * watches the friends-and-family and self head count and shows the button again once a head
     * appears.
     */
    private void updateStoreVisibility() {
        BobbleContentUiConfig uiConfig = BobbleCoreSDK.INSTANCE.getConfig().getContentUiConfig();
        if (uiConfig == null || !uiConfig.getDisableStoreIfNoHeadCreated()) {
            return;
        }

        if (headModule == null || headModule.isAnyHeadCreated()) {
            return;
        }

        binding.shopButton.setVisibility(View.GONE);
        BobbleHeadManager.Config headCountConfig = new BobbleHeadManager.Config().withHeadCategories(HeadCategory.FNF, HeadCategory.SELF);
        headCountSubscription = headModule.getHeadManager().getBobbleHeadsCount(headCountConfig)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onHeadCountLoaded);
        disposables.add(headCountSubscription);
    }

    private ContentGroup createPlaceholderPack() {
        final int placeholderId = deepLinkPackId;
        return new ContentGroup() {
            @Override
            public String getBanner() {
                return null;
            }

            @Override
            public String getDescription() {
                return null;
            }

            @Override
            public String getIcon() {
                return null;
            }

            // Captures deepLinkPackId when the placeholder is created. The placeholder's id
            // therefore stays the same after later changes to that field, including the reset to
            // 0 in computeInitialPosition.
            @Override
            public int getId() {
                return placeholderId;
            }

            @Override
            public String getName() {
                return null;
            }
        };
    }

    @Override
    public void onRetry() {
        launchHeadCreation();
    }

    @Override
    public void onNextPack() {
        // Pages run from 0 to contentPacks.size(), so when currentPosition equals the size the
        // last pack is showing and the store opens instead of advancing. With 4 packs, page 4
        // opens the store and page 2 moves to page 3.
        if (currentPosition == contentPacks.size()) {
            openStore();
        } else {
            selectPage(currentPosition + 1, false);
        }
    }

    /**
     * After the pack is deleted, loadContent(-2) reloads and keeps the pager on the page that was
     * showing. A failed delete is only logged.
     */
    private void deletePack(int packId) {
        StickerPackAnalytics.INSTANCE.logStickerPackDeleted(packId, screenName, stickerConfig.isShowTitle());
        contentRepository.deletePackById(packId).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
            @Override
            public void onComplete() {
                loadContent(context, -2);
            }

            @Override
            public void onError(Throwable e) {
                BLog.printStackTrace(e);
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }
        });
    }

    @Override
    public void onDeleteItem(int contentPackId, int position) {
        // When isShowTitle() is true the pack is deleted at once; otherwise the user must confirm
        // in a dialog first.
        if (stickerConfig.isShowTitle()) {
            deletePack(contentPackId);
            return;
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setMessage(R.string.bobble_content_delete_confirmation_sticker);
        alertDialogBuilder.setPositiveButton(R.string.bobble_content_yes, (dialog, id) -> onDeleteConfirmed(contentPackId, dialog, id));
        alertDialogBuilder.setNegativeButton(R.string.bobble_content_no, (dialog, id) -> onDeleteCancelled(dialog, id));
        alertDialogBuilder.show();
        if (stickerConfig.isShowTitle()) {
            BobbleCoreSDK.INSTANCE.getAppController().performVibration(null);
        }
    }

    private static void onDeleteCancelled(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    private void onDeleteConfirmed(int contentPackId, DialogInterface dialog, int id) {
        deletePack(contentPackId);
    }

    /**
     * contentPackId picks the path: -2 and -3 go straight to setupAdapter and keep or reuse the
     * current page, while any other value (the callers pass -1) runs loadAndSelect to compute a
     * starting page.
     */
    private void loadPacks(Context context, List<ContentGroup> packs, int contentPackId) {
        contentRepository.getAllContent().observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<Content>>() {
            @Override
            public void onSuccess(List<Content> contentList) {
                if (contentPackId == -2 || contentPackId == -3) {
                    setupAdapter(context, packs, contentList, contentPackId);
                } else {
                    loadAndSelect(context, packs, contentList, contentPackId);
                }
            }

            @Override
            public void onError(Throwable e) {
                BLog.printStackTrace(e);
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }
        });
    }

    /**
     * Fetches the packs for the context's locale and sorts them before the result moves to the
     * main thread. It then stores the list in contentPacks, inserts a deep-link placeholder if
     * needed and loads the content list. The same list object is shared by the field and the
     * adapter.
     */
    public void loadContent(Context context, int contentPackId) {
        contentRepository.getPacks(ContextUtils.INSTANCE.getLocale(context).toString())
                .map(this::sortByHeadRequirement)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<ContentGroup>>() {
            @Override
            public void onSuccess(List<ContentGroup> contentPacks) {
                CustomStickerPackView.this.contentPacks = contentPacks;
                insertPendingPack();
                loadPacks(context, contentPacks, contentPackId);
            }

            @Override
            public void onError(Throwable e) {
                BLog.printStackTrace(e);
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }
        });
    }

    /**
     * Sorts in place and only when the head module exists and no head has been created.
     * Boolean.compare puts false before true, so packs that do not need a user head come first.
     * The sort is stable, so each group keeps its fetched order.
     */
    private List<ContentGroup> sortByHeadRequirement(List<ContentGroup> contentGroups) {
        if (headModule != null && !headModule.isAnyHeadCreated()) {
            Collections.sort(contentGroups, (contentPack1, contentPack2) -> {
                return compareHeadRequirement(contentPack1, contentPack2);
            });
        }
        return contentGroups;
    }

    /**
     * Runs on the io scheduler inside insertPendingPack's chain; it asks the repository to remove
     * the pack and passes the same object on unchanged.
     */
    private ContentGroup renderPack(ContentGroup contentPack) {
        contentRepository.removePack(contentPack).subscribe();
        return contentPack;
    }

    /**
     * Replaces every entry whose id matches the new pack's id, keeping its index. The tab strip is
     * notified at position + 1 because tab positions are offset by the first page, which is not a
     * pack.
     */
    private void replacePack(int position, ContentGroup newContentPack) {
        for (int i = 0; i < contentPacks.size(); i++) {
            ContentGroup contentPack = contentPacks.get(i);
            if (contentPack.getId() == newContentPack.getId()) {
                contentPacks.remove(contentPack);
                contentPacks.add(i, newContentPack);
            }
        }
        if (adapter != null) {
            adapter.updateCategory(newContentPack);
            binding.categoryStrip.notifyItemChanged(position + 1);
        }
    }

    private static int compareHeadRequirement(ContentGroup contentPack1, ContentGroup contentPack2) {
        return Boolean.compare(contentPack1.isRequireUserHead(), contentPack2.isRequireUserHead());
    }

    private void prefetchPack(ContentGroup pack) {
        disposables.add(contentRepository.savePack(pack).subscribe());
    }

    /**
     * Does nothing when no deep-link pack is pending, no list is loaded yet or the pack is already
     * in the list. Otherwise a placeholder is inserted before the first pack that is not
     * auto-downloaded, or at the end if all are. For example, with [auto, auto, normal] it goes at
     * index 2. The real pack is then fetched and swapped in at that index.
     */
    private void insertPendingPack() {
        if (deepLinkPackId <= 0) {
            return;
        }
        if (contentPacks == null) {
            return;
        }

        boolean found = false;
        for (ContentGroup contentGroup : contentPacks) {
            if (contentGroup.getId() == deepLinkPackId) {
                found = true;
                break;
            }
        }
        if (found) {
            return;
        }

        ContentGroup placeHolder = createPlaceholderPack();
        int targetIndex = contentPacks.size();
        for (int i = 0; i < contentPacks.size(); i++) {
            if (!contentPacks.get(i).isAutoDownloaded()) {
                targetIndex = i;
                break;
            }
        }

        final int placeHolderPosition = targetIndex;
        contentPacks.add(targetIndex, placeHolder);
        disposables.add(contentRepository
                .getContentPack(deepLinkPackId)
                .observeOn(BobbleSchedulers.io())
                .map(this::renderPack)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((contentPack -> replacePack(placeHolderPosition, contentPack)), BLog::printStackTrace));
    }

    /**
     * position is a page index, so the pack is contentPacks[position - 1]. Page 0 and out-of-range
     * pages count as not needing a head.
     */
    private void updateHeadRequirement(int position) {
        boolean requiresHead = false;
        if (contentPacks != null
                && (position - 1) < contentPacks.size()
                && position >= 1) {
            requiresHead = contentPacks.get(position - 1).isRequireUserHead();
        }

        boolean showSettingIcon = requiresHead && headModule != null && !headModule.isAnyHeadCreated();
        // The listener is told GONE when the pack needs a head and none has been created, and
        // VISIBLE in every other case, including when there is no head module.
        packIdChangedListener.onHeadIconVisibilityChanged(showSettingIcon ? View.GONE : View.VISIBLE);
    }

    /**
     * The starting page is computed on an io thread because computeInitialPosition reads
     * preferences; the adapter is then built and the page selected on the main thread.
     */
    private void loadAndSelect(Context context, List<ContentGroup> packs, List<Content> resolvedContents, int contentPackId) {
        Callable<Integer> computed = () -> computeInitialPosition(packs, resolvedContents);
        Single.fromCallable(computed).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Integer>() {

            @Override
            public void onSuccess(Integer initialPosition) {
                // A result of -1 means page 0 will show, so listeners are told there is no
                // selected pack id.
                if (packIdChangedListener != null && initialPosition == -1) {
                    packIdChangedListener.onPackIdChanged(-1);
                }
                setupAdapter(context, packs, resolvedContents, contentPackId);
                // initialPosition is a pack index, so +1 turns it into the pager page; -1 becomes
                // page 0.
                selectPage(initialPosition + 1, false);
                if (initialPosition > 0 && packs.size() > initialPosition) {
                    prefetchPack(packs.get(initialPosition));
                }
            }

            @Override
            public void onError(Throwable e) {
                BLog.printStackTrace(e);
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }
        });
    }

    /**
     * Returns a pack index, or -1 for page 0. The order of choice is: the deep-link pack, else the
     * first head-supported pack when a deep link is pending, else the first unvisited
     * auto-downloaded pack, else the first unvisited other pack, else the saved page minus one.
     * For example, with [auto visited, auto unvisited, normal unvisited] and no deep link, it
     * returns 1, which is page 2.
     */
    private Integer computeInitialPosition(List<ContentGroup> packs, List<Content> myStickers) {
        int initialPosition = -1;
        if (deepLinkPackId != 0) {
            for (int i = 0; i < packs.size(); i++) {
                ContentGroup contentPack = packs.get(i);
                if (contentPack.getId() == deepLinkPackId) {
                    initialPosition = i;
                    break;
                }
            }
            if (initialPosition == -1) {
                for (int i = 0; i < packs.size(); i++) {
                    ContentGroup contentPack = packs.get(i);
                    if (contentPack.isHeadSupported()) {
                        initialPosition = i;
                        break;
                    }
                }
            }
            // The deep link is used once: it is cleared whether or not a matching pack was found,
            // so later reloads fall through to the visited-state rules.
            deepLinkPackId = 0;
            if (initialPosition != -1) {
                return initialPosition;
            }
        }

        int position = -1;
        int otherUnvisitedPosition = -1;
        for (int i = 0; i < packs.size(); i++) {
            if (packs.get(i).isAutoDownloaded() && position == -1) {
                if (!packs.get(i).isVisited()) {
                    position = i;
                }
            } else if (!packs.get(i).isAutoDownloaded() && otherUnvisitedPosition == -1 && !packs.get(i).isVisited()) {
                otherUnvisitedPosition = i;
            }
        }

        if (position != -1) {
            return position;
        }
        if (otherUnvisitedPosition != -1) {
            return otherUnvisitedPosition;
        }

        // The saved value is a page index, and subtracting one turns it into a pack index; a saved
        // page 3 gives pack 2. A saved page 0 with an empty content list returns 0, which opens
        // the first pack instead of an empty page 0.
        int currentStickerPosition = ReferralPrefs.getInstance().getCurrentStickerPosition();
        if (currentStickerPosition == 0 && myStickers.size() == 0) {
            return currentStickerPosition;
        }
        return currentStickerPosition - 1;

    }

    private void onHeadsChanged(Object update) {
        refreshAdapter();
    }

    /**
     * The first time any head exists, the hidden store button comes back and the count
     * subscription is disposed so no more updates are handled.
     */
    private void onHeadCountLoaded(Integer headCount) {
        if (headCount > 0) {
            binding.shopButton.setVisibility(View.VISIBLE);
            headCountSubscription.dispose();
        }
    }

    @Override
    public void onItemClick(Content content, ContentRequest request, boolean shareAsImage) {
        if (stickerConfig.isShowTitle()) {
            BobbleCoreSDK.INSTANCE.getAppController().performVibration(null);
        }
        if (shareAsImage || stickerShareListener != null) {
            ContentRequest contentRequest = new ContentRequest(request);
            if (shareAsImage) {
                contentRequest.setSupportedMimeTypes(Collections.EMPTY_LIST);
            }
            contentRequest.setTag("sticker");
            disposables.add(ContentUiCompat.INSTANCE
                    .exportContent(renderer, content, contentRequest)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((contentOutput) -> shareOrSave(shareAsImage, contentOutput)));
        } else {
            showContentDialog(content, request);
        }
    }

    @Override
    public void onItemClick2(Content content, ContentRequest request, boolean shareAsImage) {
        onItemClick(content, request, shareAsImage);
    }

    @Override
    public void onItemDelete(Content content) {
        // Deleting a single item is handled by saving the content back through the repository; the
        // result is not observed.
        contentRepository.saveContent(content).subscribe();
    }

    @Override
    public void clickedContentPack(int position) {
        String languageCode = ContextUtils.INSTANCE.getLocale(context).toString();
        // position is the tab strip position. Tab 0 or an out-of-range tab logs id -1.
        ContentGroup contentPack = position - 1 >= 0 && position - 1 < contentPacks.size() ? contentPacks.get(position - 1) : null;
        int id = contentPack != null ? contentPack.getId() : -1;
        StickerPackAnalytics.INSTANCE
                .logStickerPackIconClicked(id, languageCode, screenName,
                        stickerConfig.isShowTitle(), otfText);
    }

    @Override
    public void onPositionChanged(int position) {
        if (headFloatingIcon != null) {
            headFloatingIcon.updateEventParams(stickerConfig.isShowTitle(), screenName, position);
        }
    }

    private void onStoreClicked(View v) {
        openStore();
    }

    private void openStore() {
        // The store activity gets the same locale as this view before it starts.
        LocaleAwareActivity.Companion.setLocale(ContextUtils.INSTANCE.getLocale(context).toString());
        Intent intent = new Intent(getContext(), BobbleStoreActivity.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK on Android.
        if (!(getContext() instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if(stickerConfig.isShowTitle()) {
            BobbleCoreSDK.INSTANCE.getAppController().modifyActivityIntentForKeyboard(intent, 1);
        }
        StickerPackAnalytics.INSTANCE.logStickerPackStoreIconClicked(screenName, stickerConfig.isShowTitle());
        getContext().startActivity(intent);
    }

    protected int getContentPackIdInternal() {
        // Returns the adapter's selected pack id, or -1 before an adapter exists.
        return adapter != null ? adapter.getSelectedId() : -1;
    }

    /**
     * Must be called before content can load: it sets stickerConfig, which many handlers read
     * without a null check, picks the screen name used in analytics, configures the renderer,
     * reads any deep-link pack id from the extras and then starts the first loadContent(-1).
     */
    public void bindConfig(BobbleStickerView.StickerViewBuilder builder) {
        stickerConfig = builder;
        screenName = builder.isShowTitle() ? "kb_sticker_screen" : "app_sticker_screen";
        if (stickerConfig.getPackId() != -1) {
            binding.categoryStrip.setBackgroundColor(stickerConfig.getPackId());
        }
        if (stickerConfig.getItemPosition() != -1) {
            binding.stickerPager.setBackgroundColor(stickerConfig.getItemPosition());
        }

        renderer.setScreenName(screenName);
        renderer.setKeyboardView(stickerConfig.isShowTitle());
        renderer.setPackageName(stickerConfig.getPackageName());

        bindRequireHeadCheck();
        ReferralPrefs.getInstance().incrementStickerViewCount(stickerConfig.isShowTitle());
        otfText = builder.getSearchQuery();
        Bundle extras = builder.getExtras();
        if (extras != null) {
            deepLinkPackId = extras.getInt("deep_link_pack_id", 0);
        }

        tags = stickerConfig.getTags();
        // Any head change rebinds the current adapter so pages that render heads refresh.
        if (headModule != null) {
            BobbleHeadManager headManager = headModule.getHeadManager();
            disposables.add(headManager.getAnyHeadChangeListener().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(update -> onHeadsChanged(update)));
        }

        loadContent(getContext(), -1);
        binding.shopButton.setOnClickListener(this::onStoreClicked);

        binding.headDialog.setOnClickListener(new StressProofClickListener() {
            @Override
            public void onHandleClick(View v) {
                hideChooseHead();
            }
        });
        setActive(true);

        if (headFloatingIcon != null) {
            headFloatingIcon.updateEventParams(stickerConfig.isShowTitle(), screenName,
                    adapter != null ? adapter.getSelectedId() : null);
        }
    }

    /**
     * Gives the injector factory a callback it can use to ask whether the pack at an index needs a
     * user head; this is skipped when the builder has no factory.
     */
    private void bindRequireHeadCheck() {
        InjectorFactory injectorFactory = stickerConfig.getInjectorFactory();
        if (injectorFactory == null) {
            return;
        }
        injectorFactory.setInjectorFactoryCallbacks(this::requiresUserHead);
    }

    /**
     * Unlike the page-based helpers, position here is a pack index in contentPacks. Indexes out of
     * range, or an unloaded list, answer false.
     */
    private boolean requiresUserHead(int position) {
        if (contentPacks == null) {
            return false;
        }
        if (position >= 0 && position < contentPacks.size()) {
            return contentPacks.get(position).isRequireUserHead();
        } else {
            return false;
        }
    }

    private void shareOrSave(boolean saveInGallery, ContentOutput2 contentOutput2) {
        if (saveInGallery) {
            saveToGallery(contentOutput2);
        } else {
            shareSticker(contentOutput2);
        }
    }

    private void saveToGallery(ContentOutput2 output) {
        // Writing to the gallery runs on an io thread; the toast and share tracking run back on
        // the main thread.
        Callable<Boolean> runnable = () -> saveImage(output);

        disposables.add(Single.fromCallable(runnable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((data) -> onSaveResult(output, data)));
    }

    private static Boolean saveImage(ContentOutput2 contentOutput2) {
        return FileUtil.saveImageToGallery(contentOutput2.getLocalPath());
    }

    private void onSaveResult(ContentOutput2 contentOutput2, Boolean success) {
        if (success) {
            ContentShareHandler.INSTANCE.share(contentOutput2.getSourceContent());
            GeneralUtils.showToast(context, context.getString(R.string.bobble_content_saved_in_gallery_successful));
        } else {
            GeneralUtils.showToast(context, context.getString(R.string.bobble_content_failed_to_save_in_gallery));
        }
    }

    private void shareSticker(ContentOutput2 contentOutput) {
        Uri shareUri = contentOutput.getShareUri();
        // Nothing is shared without a share URI or without a listener to receive it.
        if (shareUri == null || stickerShareListener == null) {
            return;
        }
        String desc = contentOutput.getSourceContent().getShareText();
        stickerShareListener.onStickerShare(shareUri, desc);
        ContentShareHandler.INSTANCE.share(contentOutput.getSourceContent());
    }

    private void showContentDialog(Content content, ContentRequest contentRequest) {
        AppCompatActivity activity = getParentActivity();
        if (activity == null) {
            return;
        }
        ContentShareDialog contentShareDialog = new ContentShareDialog(activity, content, contentRequest, renderer);
        contentShareDialog.show();
    }

    private void onPackSelected(Object event) {
        if (event instanceof ContentGroup) {
            ContentGroup contentPack = (ContentGroup) event;
            deepLinkPackId = contentPack.getId();
            needsRefresh = true;
        }
    }

    /**
     * Walks down the chain of ContextWrapper base contexts until an AppCompatActivity is found, so
     * the share dialog also works when the view was inflated with a wrapped context. Returns null
     * when no such activity exists, and the dialog is then skipped.
     */
    private AppCompatActivity getParentActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof AppCompatActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof AppCompatActivity) {
            return (AppCompatActivity) context;
        }
        return null;
    }

    /**
     * Prefers the adapter's selected id; if that is -1, it falls back to the pack under
     * currentPosition. Page 0 or no match passes -1 to the head creator.
     */
    public void launchHeadCreation() {
        int positionCurrent = currentPosition - 1;
        int selectedId = adapter != null ? adapter.getSelectedId() : -1;
        if (selectedId == -1) {
            if (positionCurrent >= 0 && positionCurrent < contentPacks.size()) {
                ContentGroup contentPack = contentPacks.get(positionCurrent);
                selectedId = contentPack.getId();
            }
        }
        openHeadCreator(selectedId);

    }

    /**
     * The pack id goes in under the same "deep_link_pack_id" key that bindConfig reads from
     * extras, so after head creation the flow can reopen this pack.
     */
    public void openHeadCreator(int contentPackId) {
        if (headModule == null) {
            return;
        }
        Bundle additionalBundle = new Bundle();
        additionalBundle.putInt("deep_link_pack_id", contentPackId);
        headModule.getHeadCreator().newBuilder(context)
                .withAdditionalBundle(additionalBundle)
                .setKeyboardDeepLink(1)
                .setKeyboardView(stickerConfig.isShowTitle())
                .setScreenName(screenName)
                .startActivity();
    }

    public void refreshPosition() {
        if (adapter == null) {
            return;
        }
        int position = adapter.getFirstHeadCategoryIndex();
        selectPage(position + 1, false);
    }

    /**
     * Keeps the icon's analytics in step with the current config and selection, and routes its
     * panel and creation requests back into this view.
     */
    public void attachHeadIcon(HeadFloatingIcon headFloatingIcon) {
        this.headFloatingIcon = headFloatingIcon;

        if (stickerConfig != null) {
            headFloatingIcon.updateEventParams(stickerConfig.isShowTitle(), screenName,
                    adapter == null ? null : adapter.getSelectedId());
        }

        headFloatingIcon.setOnHeadPanelOpenListener(new HeadFloatingIcon.HeadFloatingIconListener() {
            @Override
            public void onOpenChooseHeadPanel() {
                if (adapter != null) {
                    showChooseHead(adapter.getSelectedId());
                }
            }

            @Override
            public void onLaunchHeadCreationFlow() {
                launchHeadCreation();
            }
        });

        // animate the head icon text on every second sticker view
        long count = ReferralPrefs.getInstance().getStickerSettingViewCount(false) + ReferralPrefs.getInstance().getStickerSettingViewCount(true);
        if (count % 2 == 0) {
            headFloatingIcon.animateText();
        }
    }

    /**
     * A new choose-head view is built on each call and placed as the only child of headDialog; the
     * floating icon is hidden while the panel is open. If no view can be created, nothing changes.
     */
    public void showChooseHead(int contentPackId) {
        chooseHeadView = DependencyResolver.newChooseHeadView(context, headThemeParams);
        if (chooseHeadView == null) {
            return;
        }
        chooseHeadView.updateEventParams(stickerConfig.isShowTitle(), contentPackId, screenName);
        chooseHeadView.setChooseHeadInterface(new ChooseHeadView.ChooseHeadViewListener() {
            @Override
            public void openCameraView() {
                closeChooseHeadUi();
                launchHeadCreation();
            }

            @Override
            public void closeChooseHeadUi() {
                hideChooseHead();
            }
        });
        binding.headDialog.removeAllViews();
        binding.headDialog.addView(chooseHeadView);
        binding.headDialog.setVisibility(VISIBLE);
        if (headFloatingIcon != null) {
            headFloatingIcon.setVisibility(GONE);
        }
    }

    private void hideChooseHead() {
        chooseHeadView = null;
        if (binding.headDialog.getChildCount() > 0) {
            binding.headDialog.removeAllViews();
        }
        binding.headDialog.setVisibility(GONE);
        if (headFloatingIcon != null) {
            headFloatingIcon.setVisibility(VISIBLE);
        }
    }

    /**
     * Setting the same adapter again makes the ViewPager rebuild its pages, which is how head
     * changes become visible. The current page is saved and restored so the user stays in place.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            int currentItem = binding.stickerPager.getCurrentItem();
            binding.stickerPager.setAdapter(adapter);
            binding.categoryStrip.setViewPager(binding.stickerPager);
            binding.stickerPager.setCurrentItem(currentItem, false);
        }
    }

    /**
     * position is the loadContent mode (-1, -2 or -3), not a page. The adapter is rebuilt only
     * when the pack count changes; otherwise only the page handling and listener below run.
     */
    private void setupAdapter(Context context, List<ContentGroup> packs, List<Content> myStickers, int position) {
        // Page captured before any rebuild so that mode -2 can return to it after a deletion.
        int previousPage = position == -2 ? binding.stickerPager.getCurrentItem() : -1;
        if (lastListSize == -1 || lastListSize != packs.size()) {
            if (adapter != null) {
                adapter.destroy();
            }

            StickerPagerAdapter.PagerConfig config = new StickerPagerAdapter.PagerConfig();
            config.gridSpan = columnCount;
            config.primaryColor = primaryColor;
            config.backgroundColor = textColor;
            config.errorResource = errorResourceId;
            config.extra = itemBackgroundColor;
            config.isDownloadEnabled = stickerConfig.isShowTitle();
            config.headEnabled = stickerConfig.isShowFooter();
            config.headProvider = stickerConfig.getInjectorFactory();
            config.title = screenName;
            config.subtitle = stickerConfig.getPackageName();
            config.isHeadRequired = stickerConfig.isLoading();
            config.tags = stickerConfig.getTags();

            String tag = stickerShareListener != null ? "sticker" : "image";
            ContentRequest contentRequest = new ContentRequest(null, otfText, null, tags, true, true);
            contentRequest.setTag(tag);

            StickerPagerAdapter adapter = new StickerPagerAdapter(context, contentRepository, packs, this, myStickers, stickerConfig.isShowTitle(),
                    this, contentRequest, renderer, config);
            this.adapter = adapter;
            adapter.setActive(active);
            binding.stickerPager.setAdapter(adapter);
            binding.stickerPager.setOffscreenPageLimit(1);
            binding.categoryStrip.setViewPager(binding.stickerPager);

            // A change in pack count after the first build moves the pager to the first pack that
            // is not auto-downloaded.
            if (lastListSize != packs.size() && lastListSize != -1) {
                selectPage(getFirstNonAutodownPos(packs) + 1, false);
            }
            lastListSize = packs.size();

            binding.categoryStrip.setOnRedDotImageRemoveListener(adapter);
        }


        if (position == -2) {
            selectPage(previousPage, false);
        } else if (position == -3) {
            selectPage(binding.stickerPager.getCurrentItem(), false);
            // Prefetches the pack on the current page. currentPosition > 0 excludes page 0, whose
            // index minus one would be -1.
            if (currentPosition > 0 && binding.stickerPager.getCurrentItem() - 1 < packs.size()) {
                ContentGroup contentPack = packs.get(binding.stickerPager.getCurrentItem() - 1);
                prefetchPack(contentPack);
            }
        }
        // A pager on page 0 with an empty content list moves to page 1 so the first pack shows.
        // With content it steps to page 1 and back to page 0.
        if (binding.stickerPager.getCurrentItem() == 0) {
            if (myStickers.size() == 0) {
                binding.stickerPager.setCurrentItem(1);
            } else {
                binding.stickerPager.setCurrentItem(1);
                binding.stickerPager.setCurrentItem(0);
            }
        } else {
            binding.stickerPager.setCurrentItem(binding.stickerPager.getCurrentItem());
        }

        binding.categoryStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            int lastScrollStatus = 0;
            boolean dragEnded = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                try {
                    // Tracks the scroll states in order: DRAGGING then SETTLING marks the end of a
                    // drag, and SETTLING then IDLE clears it.
                    if (lastScrollStatus == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_SETTLING) {
                        dragEnded = true;
                    } else if (lastScrollStatus == ViewPager.SCROLL_STATE_SETTLING && state == ViewPager.SCROLL_STATE_IDLE) {
                        dragEnded = false;
                    }
                    lastScrollStatus = state;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    if (CustomStickerPackView.this.adapter != null) {
                        CustomStickerPackView.this.adapter.onPageSelected(position);
                        if (CustomStickerPackView.this.packIdChangedListener != null) {
                            // Page 0 reports -1 since it is not a pack; other pages report the
                            // adapter's selected id.
                            int packId = position != 0 ? adapter.getSelectedId() : -1;
                            updateHeadRequirement(position);
                            CustomStickerPackView.this.packIdChangedListener.onPackIdChanged(packId);
                        }

                    }

                    currentPosition = position;
                    // The page is persisted so a later computeInitialPosition can fall back to it.
                    ReferralPrefs.getInstance().setCurrentStickerPosition(currentPosition);
                    ReferralPrefs.getInstance().apply();

                    // Saving the selected pack runs on a common worker thread so page selection on
                    // the main thread is not blocked.
                    BobbleCore.getInstance().getExecutorSupplier().forCommonThreadTasks()
                            .executeCommonTask(() -> prefetchAt(position));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            private Object prefetchAt(int pagePosition) {
                int packPosition = pagePosition - 1;
                if (contentPacks == null) {
                    return null;
                }
                if (packPosition >= 0 && packPosition < contentPacks.size()) {
                    ContentGroup contentPack = contentPacks.get(packPosition);
                    contentRepository.savePack(contentPack).subscribe();
                }
                return null;
            }
        });
    }

    /**
     * Returns the index of the first pack that is not auto-downloaded, or the list size if every
     * pack is. For example, [auto, auto, normal] gives 2.
     */
    private int getFirstNonAutodownPos(List<ContentGroup> packs) {
        int index = 0;
        while (index < packs.size() && packs.get(index).isAutoDownloaded()) {
            index++;
        }
        return index;
    }

    /*
     * Methods for setting styles
     */
    void readStyleAttributes(Context context, AttributeSet attrs) {
        // Each attribute falls back to a library resource or a literal default. The TypedArray
        // must be recycled after the last read, before the values are applied to views.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BobbleStickerView);
        primaryColor = array.getColor(R.styleable.BobbleStickerView_bsvPrimaryColor, ContextCompat.getColor(context, R.color.bobble_content_primary_color));
        int barColor = array.getColor(R.styleable.BobbleStickerView_bsvTopBarBackgroundColor, ContextCompat.getColor(context, R.color.bobble_content_top_bar));
        setBackgroundColor(array.getColor(R.styleable.BobbleStickerView_bsvBackgroundColor, 0));
        boolean barRoundCurve = array.getBoolean(R.styleable.BobbleStickerView_bsvTopBarRoundCurved, true);
        float elevation = array.getDimension(R.styleable.BobbleStickerView_bsvTopBarElevation, context.getResources().getDimension(R.dimen.bobble_content_top_bar_elevation));
        textColor = array.getColor(R.styleable.BobbleStickerView_bsvTextColor, ContextCompat.getColor(context, R.color.bobble_content_text));
        errorResourceId = array.getResourceId(R.styleable.BobbleStickerView_bsvErrorResource, 0);
        columnCount = array.getInt(R.styleable.BobbleStickerView_bsvColumnCount, 3);
        itemBackgroundColor = array.getColor(R.styleable.BobbleStickerView_bsvItemBackgroundColor, 0);
        int dividerColor = array.getColor(R.styleable.BobbleStickerView_bsvDividerColor, ContextCompat.getColor(context, R.color.bobble_content_divider_color));
        // -1 acts as "not set": the top bar then keeps the height from its layout.
        float topBarHeight = array.getDimension(R.styleable.BobbleStickerView_bsvTopBarHeight, -1);

        headThemeParams.setPrimaryColor(array.getColor(R.styleable.BobbleStickerView_bsvHeadPanelPrimaryColor, headThemeParams.getPrimaryColor()));
        headThemeParams.setBackgroundColor(array.getColor(R.styleable.BobbleStickerView_bsvHeadPanelBackgroundColor, headThemeParams.getBackgroundColor()));
        headThemeParams.setTopBarColor(array.getColor(R.styleable.BobbleStickerView_bsvHeadPanelTopBarColor, headThemeParams.getTopBarColor()));
        headThemeParams.setItemTextColor(array.getColor(R.styleable.BobbleStickerView_bsvHeadPanelItemTextColor, headThemeParams.getItemTextColor()));
        headThemeParams.setTitleTextColor(array.getColor(R.styleable.BobbleStickerView_bsvHeadPanelTitleTextColor, headThemeParams.getTitleTextColor()));
        headThemeParams.setItemBackgroundColor(array.getColor(R.styleable.BobbleStickerView_bsvHeadPanelItemBackgroundColor, headThemeParams.getItemBackgroundColor()));
        headThemeParams.setBorderColor(array.getColor(R.styleable.BobbleStickerView_bsvHeadPanelItemBorderColor, headThemeParams.getBorderColor()));
        array.recycle();

        if (topBarHeight != -1) {
            binding.topBar.getLayoutParams().height = (int) topBarHeight;
        }

        binding.divider.setBackgroundColor(dividerColor);
        binding.categoryStrip.setIndicatorColor(primaryColor);
        // A rounded bar uses the shared background drawable tinted to barColor; otherwise a flat
        // color is used.
        if (barRoundCurve) {
            binding.topBar.setBackgroundResource(R.drawable.bobble_content_top_bar_background);
            DrawableCompat.setTint(binding.topBar.getBackground(), barColor);
        } else {
            binding.topBar.setBackgroundColor(barColor);
        }
        binding.topBar.setElevation(elevation);

    }

    /**
     * position is a page index. currentPosition and head-icon visibility are updated before the
     * pager moves, and the adapter is then told to clear the image for that page and refresh.
     */
    public void selectPage(int position, Boolean goneAdd) {
        currentPosition = position;
        updateHeadRequirement(position);
        binding.stickerPager.setCurrentItem(position, false);
        if (adapter != null) {
            adapter.removeImage(position);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stored as well as forwarded, so an adapter built later by setupAdapter starts with the same
     * state.
     */
    public void setActive(boolean active) {
        this.active = active;
        if (adapter != null) {
            adapter.setActive(active);
        }
    }

    public void setOtfText(String otfText) {
        // Null is stored as "" so analytics and search requests always get a non-null query.
        if (otfText == null) {
            this.otfText = "";
        } else {
            this.otfText = otfText;
        }
        if (adapter != null) {
            adapter.setSearchQuery(this.otfText);
        }
    }

    /**
     * Wrapping keeps the pack-view analytics running whatever listener is passed, including null.
     */
    protected void setPackIdChangedListenerInternal(BobbleStickerView.PackIdChangedListener listener) {
        this.packIdChangedListener = new PackIdListenerWrapper(listener);
    }

    public void setStickerShareListener(StickerShareCallbacks stickerShareListener) {
        this.stickerShareListener = stickerShareListener;
    }

    public void setTopSeparatorColor(int topSeparatorColor) {
        this.topSeparatorColor = topSeparatorColor;
    }
}
