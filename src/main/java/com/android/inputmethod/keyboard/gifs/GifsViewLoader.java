/*
 * Builds and runs the GIF panel of the keyboard. It inflates the panel into the keyboard frame,
 * colours it for the current theme and, after a 300 ms delay, creates a GifPagerAdapter, attaches
 * it to the pager and tab strip, and chooses the starting tab. Each tab change updates the list of
 * seen packs kept in preferences, logs analytics and tells the adapter which page is active. Head
 * changes reported by the head SDK clear the image caches and refresh the adapter, and an
 * auto-downloaded pack event rebuilds the panel. Callers use the constructor, then loadView (with
 * bind optionally), then selfDestroy, which releases everything and unregisters from the EventBus.
 */
package com.android.inputmethod.keyboard.gifs;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.reflect.TypeToken;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.GifStoreActivity;
import com.quadarix.bobbleapp.custom.PagerSlidingTabStrip;
import com.quadarix.bobbleapp.model.PackSeenModel;
import com.quadarix.bobbleapp.model.Theme;
import com.quadarix.bobblesdk.core.interfaces.head.ChooseHeadView;
import com.quadarix.bobblesdk.core.interfaces.head.HeadFloatingIcon;
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK;
import com.quadarix.bobblesdk.headcreation.sdk.views.HeadFloatingIconImpl;

import app.callbacks.DirectSharingListener;
import app.dao.AnimationPackRepository;
import io.reactivex.disposables.CompositeDisposable;
import de.greenrobot.event.EventBus;
import app.head.HeadStore;
import app.analytics.AnalyticsLogger;
import app.analytics.ImageCache;
import app.analytics.ThemeManager;
import app.prefs.AppSettings;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.seeding.DefaultDataSeeder;
import app.task.ThreadManager;
import app.util.AnalyticsKeys;
import app.util.ConditionUtils;
import app.util.Constants;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GifsViewLoader implements GifPagerAdapter.GifPagerInterface {

    private ImageButton gifCatalogBtn;
    private Context context;
    private ViewPager gifViewPager;
    private View mainKeyboardFrame;
    private PagerSlidingTabStrip gifPager;
    private AppSettings bobblePrefs;
    private GifPagerAdapter mGifPagerAdapter;
    private KeyboardSwitcherInterface keyboardSwitcherInterface;
    private int height;
    /**
     * Static, so every instance shares it. It holds the last page accepted by onPageSelected or
     * chosen by init, and it is the page refreshed on head changes and used for rendering-time
     * logs.
     */
    public static int tabSelectedPosition;
    private HeadFloatingIcon headFloatingIcon;
    private ScrollView headChangeViewParent;
    private ViewStub headChangeViewStub;
    private ConstraintLayout topBar;
    private View divider;
    private ConstraintLayout gifKeyboardLayout;
    /**
     * Holds the head-change subscription made in loadView; selfDestroy disposes it.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();

    private LinearLayout facebookShareEducationLayout;
    private CardView facebookShareGotIt;

    private DirectSharingListener mDirectSharingListener;
    private KeyboardSwitcher mKeyboardSwitcher;

    /**
     * One KeyboardSwitcher fills three roles here: the panel callbacks, the direct-sharing
     * listener handed to the adapter, and the switcher itself. The EventBus registration here is
     * undone only at the end of selfDestroy.
     */
    public GifsViewLoader(Context context, KeyboardSwitcher keyboardSwitcherInterface) {
        this.context = context;
        bobblePrefs = BobbleApp.getInstance().getPrefs();
        this.keyboardSwitcherInterface = keyboardSwitcherInterface;
        this.mDirectSharingListener = keyboardSwitcherInterface;
        this.mKeyboardSwitcher = keyboardSwitcherInterface;
        EventBus.getDefault().register(this);
    }

    /**
     * Returns one of three analytics labels: suggestions off; on with the drawer showing; or on
     * with the drawer hidden. The preference defaults to on when unset. It returns an empty string
     * once selfDestroy has cleared the context.
     */
    private String getStickerSuggestionDrawerStatus() {
        if (context == null) {
            return "";
        }
        boolean enableStickerSuggestion = AppSettings.getSharedPrefs(context).getBoolean(
                "pref_show_sticker_suggestions", true);

        if (enableStickerSuggestion) {
            boolean show = KeyboardSwitcher.getInstance().isStickerSuggestionDrawerVisible();
            if (show) {
                return "suggestion:on_suggestiondrawer:displayed";
            } else {
                return "suggestion:on_suggestiondrawer:notdisplayed";
            }
        } else {
            return "suggestion:off_suggestiondrawer:notdisplayed";
        }
    }


    /**
     * The finds and resetColors must run before anything else uses these views. mainKeyboardFrame
     * must be set before init, because init clears that frame through removeUnusedView. In this
     * first call, frame and mainKeyboardFrame are the same view.
     */
    public void loadView(View frame, int height) {
        gifKeyboardLayout = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.layout_gif_keyboard, null);
        gifViewPager = gifKeyboardLayout.findViewById(R.id.gif_view_pager);
        gifPager = gifKeyboardLayout.findViewById(R.id.gifPager);
        headChangeViewStub = gifKeyboardLayout.findViewById(R.id.head_selection_layout);
        facebookShareEducationLayout = gifKeyboardLayout.findViewById(R.id.facebookShareEducationLayout);
        facebookShareGotIt = gifKeyboardLayout.findViewById(R.id.facebookShareGotIt);
        gifCatalogBtn = gifKeyboardLayout.findViewById(R.id.shop_button);
        topBar = gifKeyboardLayout.findViewById(R.id.top_bar);
        divider = gifKeyboardLayout.findViewById(R.id.divider);
        BobbleApp.getInstance().setAnalyticsEnabled(true);
        resetColors();
        this.mainKeyboardFrame = frame;
        this.height = height;
        // observeOn moves head-change handling onto the main thread, because onCharacterChanged
        // touches the adapter and its views.
        disposable.add(BobbleHeadSDK.INSTANCE.getHeadManager().getAnyHeadChangeListener()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> onCharacterChanged()));
        init(frame, height, true);
        gifCatalogBtn.setOnClickListener(view -> openGifCataLog());
    }

    public void bind(HeadFloatingIconImpl floatingIcon) {
        this.headFloatingIcon = floatingIcon;
        // The choose-head panel sits in a ViewStub and is inflated on the first open only. Later
        // opens reuse headChangeViewParent, because a ViewStub can be inflated just once. The
        // panel and the floating icon are always shown in turn, never together.
        headFloatingIcon.setOnHeadPanelOpenListener(new HeadFloatingIcon.HeadFloatingIconListener() {
            @Override
            public void onOpenChooseHeadPanel() {
                if (headChangeViewParent == null) {
                    headChangeViewParent = (ScrollView) headChangeViewStub.inflate();
                    ChooseHeadView chooseHeadView = headChangeViewParent.findViewById(R.id.choose_head_view);
                    chooseHeadView.setChooseHeadInterface(new ChooseHeadView.ChooseHeadViewListener() {
                        @Override
                        public void closeChooseHeadUi() {
                            headChangeViewParent.setVisibility(View.GONE);
                            floatingIcon.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void openCameraView() {
                            onLaunchHeadCreationFlow();
                            closeChooseHeadUi();
                        }
                    });
                }
                headChangeViewParent.setVisibility(View.VISIBLE);
                floatingIcon.setVisibility(View.GONE);
            }

            @Override
            public void onLaunchHeadCreationFlow() {
                BobbleHeadSDK.INSTANCE.getHeadCreator()
                        .newBuilder(context)
                        .setScreenName(AnalyticsKeys.kbGifScreen)
                        .setKeyboardDeepLink(2)
                        .setKeyboardView(true)
                        .startActivity();
            }
        });
    }

    /**
     * Called from loadView with isFromConstruct true and from the pack-download event with false.
     * Clearing the frame first matters on the second path: gifKeyboardLayout is still attached
     * there, and adding a view that already has a parent throws.
     */
    private void init(final View frame, final int height, final boolean isFromConstruct) {
        removeUnusedView();
        ((FrameLayout) frame).addView(gifKeyboardLayout);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The loader may have been destroyed before this delayed task ran
                if (keyboardSwitcherInterface == null) {
                    return;
                }

                // On a rebuild, the previous adapter is destroyed before it is replaced, so two
                // adapters never stay alive at once.
                if (mGifPagerAdapter != null) {
                    mGifPagerAdapter.selfDestroy();
                }
                mGifPagerAdapter = new GifPagerAdapter(context, keyboardSwitcherInterface.getCurrentPackageName(), GifsViewLoader.this, keyboardSwitcherInterface.getCurrentText(), mDirectSharingListener, mKeyboardSwitcher);
                gifPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        new StringBuilder().append("onPageSelected position is : ").append(position);
                    }

                    @Override
                    public void onPageSelected(int position) {
                        new StringBuilder().append("onPageSelected position is : ").append(position);

                        EventBus.getDefault().post("gifPositionChanged");
                        // The seen-pack bookkeeping parses JSON and writes preferences, so it runs
                        // on a common background thread. Example: the stored list holds pack 7 and
                        // the user opens pack 9. Pack 9 is logged once, added, and the list is
                        // saved as [7, 9]. Opening pack 9 again finds it through contains and logs
                        // nothing.
                        ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(() -> {
                            logGifRenderingTime();
                            List<PackSeenModel> packSeenList = null;

                            // calculating pack seen details

                            if (BobbleApp.getInstance() != null && BobbleApp.getInstance().getGson() != null) {
                                String packSeenStatus = bobblePrefs.packSeenStatus().get();
                                Type type = new TypeToken<List<PackSeenModel>>() {
                                }.getType();
                                packSeenList = BobbleApp.getInstance().getGson().fromJson(packSeenStatus, type);
                            }
                            // A missing or empty preference, or a missing Gson, leaves the list
                            // null, so it starts empty.
                            if (packSeenList == null) {
                                packSeenList = new ArrayList<>();
                            }

                            if (mGifPagerAdapter.isBobbleAnimationPack(position)) {
                                PackSeenModel packSeenModel = new PackSeenModel(mGifPagerAdapter.getAnimationCategoryList().get(position).getBobbleAnimationPackId());
                                //If not contains, then add it and store packSeenList back in Preferences

                                if (!packSeenList.contains(packSeenModel)) {
                                    long packId = mGifPagerAdapter.getAnimationCategoryList().get(position).getBobbleAnimationPackId();
                                    /*Track pack view*/
                                    AnalyticsLogger.getInstance().logEvent("keyboard view", "Gif pack viewed", "gif_pack_viewed", String.valueOf(packId), System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                                    if (headFloatingIcon != null) {
                                        headFloatingIcon.updateEventParams(true, AnalyticsKeys.kbGifScreen, (int) packId);
                                    }
                                    packSeenList.add(packSeenModel);
                                    String packSeenListCompressStr = BobbleApp.getInstance().getGson().toJson(packSeenList);
                                    bobblePrefs.packSeenStatus().put(packSeenListCompressStr);
                                }
                            }
                            return null;
                        });
                        // The background task above and the main-thread task below are queued
                        // without waiting. This check still reads the previous tab, so that tab's
                        // pack tasks are cancelled; the check skips the cancel when the old index
                        // is no longer inside the list.
                        boolean isUnselect = tabSelectedPosition < mGifPagerAdapter.getAnimationCategoryList().size();
                        if (isUnselect)
                            mGifPagerAdapter.cancelPackTasks(tabSelectedPosition);

                        ThreadManager.getInstance().getProvider().forMainThreadTasks().execute(() -> {
                            try {
                                // The new position is stored only while it is inside the current list.
                                // Otherwise tabSelectedPosition keeps its old value.
                                if (position < mGifPagerAdapter.getAnimationCategoryList().size()) {
                                    tabSelectedPosition = position;
                                    if (mGifPagerAdapter != null) {
                                        mGifPagerAdapter.updateAdapter(position);
                                    }
                                }
                                // After 100 ms the new page is marked selected and active, and
                                // both neighbours are sent PAGE_UNSELECTED. Example: selecting
                                // page 3 selects 3 and unselects 2 and 4; for page 0 the neighbour
                                // indices passed are -1 and 1.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mGifPagerAdapter != null) {
                                            mGifPagerAdapter.sendPageSelectEvent(position, Constants.PageState.PAGE_SELECTED);
                                            mGifPagerAdapter.markPackActive(position);
                                            mGifPagerAdapter.sendPageSelectEvent(position - 1, Constants.PageState.PAGE_UNSELECTED);
                                            mGifPagerAdapter.sendPageSelectEvent(position + 1, Constants.PageState.PAGE_UNSELECTED);
                                        }
                                    }
                                }, 100);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    }
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // Clearing a tab's red dot disables that pack, except pack ids 1 and
                // Long.MAX_VALUE. The change is saved only when the repository already holds the
                // pack; otherwise it stays in the in-memory list only.
                gifPager.setOnRedDotImageRemoveListener(position -> {
                    if (mGifPagerAdapter != null && mGifPagerAdapter.getAnimationCategoryList() != null && mGifPagerAdapter.isBobbleAnimationPack(position) && mGifPagerAdapter.getAnimationCategoryList().get(position).getBobbleAnimationPackId() != 1L && mGifPagerAdapter.getAnimationCategoryList().get(position).getBobbleAnimationPackId() != Long.MAX_VALUE) {
                        mGifPagerAdapter.getAnimationCategoryList().get(position).setEnabled(false);
                        if (AnimationPackRepository.findPack(mGifPagerAdapter.getAnimationCategoryList().get(position).getBobbleAnimationPackId()) != null){
                            //Update to DB
                            AnimationPackRepository.update(mGifPagerAdapter.getAnimationCategoryList().get(position));
                        }

                    }
                });
                // An empty current text means normal mode with an empty session token. Any other
                // text means on-the-fly mode, with that text as the session token. The two modes
                // log different event names.
                boolean currentMode = keyboardSwitcherInterface.getCurrentText().isEmpty();
                if (!currentMode) {
                    BobbleApp.currentMode = "onTheFly";
                    BobbleApp.sessionToken = keyboardSwitcherInterface.getCurrentText();
                    long timeStamp = System.currentTimeMillis() / 1000;
                    AnalyticsLogger.getInstance().logEvent("keyboard view", "Gif tapped", "gif_otf_tapped", getStickerSuggestionDrawerStatus(), timeStamp, Constants.StepCount.THREE);
                } else {
                    BobbleApp.currentMode = "normal";
                    BobbleApp.sessionToken = "";
                    long timeStamp = System.currentTimeMillis() / 1000;
                    AnalyticsLogger.getInstance().logEvent("keyboard view", "Gif tapped", "gif_normal_tapped", getStickerSuggestionDrawerStatus(), timeStamp, Constants.StepCount.THREE);
                }
                gifViewPager.setAdapter(mGifPagerAdapter);
                gifPager.setViewPager(gifViewPager);

                // With at least one head and seeding enabled, the first non-animation pack from
                // index 1 on is chosen. Example: with four categories where 1 and 2 are animation
                // packs, tabSelectedPosition becomes 3. If 1 to 3 were all animation packs, the
                // old value would stay. A single category gives 0. Otherwise, any list longer than
                // one gives 1.
                if (HeadStore.INSTANCE.getTotalCount() != 0 && DefaultDataSeeder.isSeedingEnabled(context)) {
                    if (mGifPagerAdapter.getAnimationCategoryList().size() > 1) {
                        for (int i = 1; i < mGifPagerAdapter.getAnimationCategoryList().size(); i++) {
                            if (ConditionUtils.not(mGifPagerAdapter.isBobbleAnimationPack(i))) {
                                tabSelectedPosition = i;
                                break;
                            }
                        }
                    } else {
                        tabSelectedPosition = 0;
                    }
                } else if (mGifPagerAdapter != null && mGifPagerAdapter.getAnimationCategoryList() != null && mGifPagerAdapter.getAnimationCategoryList().size() > 1) {
                    tabSelectedPosition = 1;
                }

                /*Red dot tab check*/
                if (isFromConstruct) {
                    if (mGifPagerAdapter != null && mGifPagerAdapter.getAnimationCategoryList() != null && mGifPagerAdapter.getAnimationCategoryList().size() > 0) {
                        boolean gifToSelect = false;
                        for (int i = 0; i < mGifPagerAdapter.getAnimationCategoryList().size(); i++) {
                            if (mGifPagerAdapter.getAnimationCategoryList().get(i).isEnabled()) {
                                gifViewPager.setCurrentItem(i);
                                gifToSelect = true;
                                break;
                            }
                        }
                        if (!gifToSelect) {
                            if (mGifPagerAdapter.getAnimationCategoryList() != null && mGifPagerAdapter.getAnimationCategoryList().size() > 1) {
                                gifViewPager.setCurrentItem(1);
                            }
                        }
                    }
                }
                // Dismissing the sharing education card hides it and records in preferences that
                // it has been shown.
                facebookShareGotIt.setOnClickListener(v -> {
                    facebookShareEducationLayout.setVisibility(View.GONE);
                    bobblePrefs.facebookShareEducationShown().put(true);
                });
            }
        }, 300);
    }


    // This function would clear unwanted views from the keyboard frame
    private void removeUnusedView() {
        ((FrameLayout) mainKeyboardFrame).removeAllViews();
    }

    /**
     * Reads the static tab index, so it logs whichever tab was last accepted. It does nothing once
     * the adapter is gone.
     */
    private void logGifRenderingTime() {
        if (mGifPagerAdapter != null)
            mGifPagerAdapter.logRenderingTime(tabSelectedPosition);
    }

    public View getGIFsView() {
        return gifKeyboardLayout;
    }

    /**
     * Clears both Fresco's memory caches and the app's ImageCache before reloading, so no image
     * made with the previous head is reused. The adapters are then reset and only the current tab
     * is refreshed.
     */
    private void onCharacterChanged() {
        Fresco.getImagePipeline().clearMemoryCaches();
        ImageCache.getInstance().clearCache();
        if (mGifPagerAdapter != null) {
            mGifPagerAdapter.resetStatusOfAdapters();
        }
        if (mGifPagerAdapter != null) {
            mGifPagerAdapter.updateAdapter(tabSelectedPosition);
        }
    }

    /**
     * False both after selfDestroy, when the layout is null, and while the layout exists but is
     * not shown on screen.
     */
    public boolean isShowingGifs() {
        return (gifKeyboardLayout != null && gifKeyboardLayout.isShown());
    }

    /**
     * logGifRenderingTime runs before the adapter is nulled, or it would log nothing.
     * keyboardSwitcherInterface is nulled here so that a pending 300 ms init task returns without
     * building anything. Analytics is switched off to match the switch-on in loadView.
     */
    public void selfDestroy(View frame) {
        disposable.dispose();
        if (gifKeyboardLayout != null) {
            ((FrameLayout) frame).removeView(gifKeyboardLayout);
        }
        logGifRenderingTime();
        gifKeyboardLayout = null;

        if (headFloatingIcon != null) {
            headFloatingIcon.setOnHeadPanelOpenListener(null);
        }

        if (mGifPagerAdapter != null)
            mGifPagerAdapter.selfDestroy();
        if (gifViewPager != null)
            gifViewPager.setAdapter(null);
        this.gifViewPager = null;
        this.gifPager = null;
        this.mGifPagerAdapter = null;
        this.bobblePrefs = null;
        this.context = null;
        this.keyboardSwitcherInterface = null;
        BobbleApp.getInstance().setAnalyticsEnabled(false);

        EventBus.getDefault().unregister(this);
    }


    /**
     * A banner click is logged and passed on only while the loader is still attached to a
     * switcher.
     */
    @Override
    public void inviteFriend() {
        if (keyboardSwitcherInterface != null) {
            AnalyticsLogger.getInstance().logEvent("keyboard view", "Banner invite friends clicked", "banner_invite_friends_clicked", "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
            keyboardSwitcherInterface.inviteFriend();
        }
    }

    /**
     * Returns -1 once selfDestroy has cleared the pager. Note that this is the pager's live item,
     * which can differ from tabSelectedPosition.
     */
    @Override
    public int getCurrentTabPosition() {
        if (gifViewPager != null)
            return gifViewPager.getCurrentItem();
        return -1;
    }

    /**
     * EventBus delivers every posted String here on the main thread, including the
     * "gifPositionChanged" posts from onPageSelected, which this method ignores. Only the
     * auto-download event rebuilds the panel, using the saved frame and height.
     */
    public void onEventMainThread(String event) {
        if ("bobbbleAnimationAutoPackDownloaded".equals(event)) {
            init(mainKeyboardFrame, height, false);
            AnalyticsLogger.getInstance().logEvent("keyboard view", "Gif auto download blocking hidden", "gif_auto_download_blocking_hidden", "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
        }
    }

    private void openGifCataLog() {
        AnalyticsLogger.getInstance().logEvent("Gif screen", "Tap on gif store", "tap_on_gif_store", "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
        Intent storeIntent = new Intent(context, GifStoreActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a context that is
        // not an Activity.
        storeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(storeIntent);
    }

    /**
     * A null theme is treated as light. On dark themes the divider takes its white colour from
     * another module's resources.
     */
    private void resetColors() {
        Theme currentTheme = ThemeManager.getInstance().getCurrentTheme();
        gifPager.setIndicatorColorResource(R.color.primary_color);
        gifPager.setIndicatorRadius(10.0F);

        if (currentTheme == null || currentTheme.isLightTheme()) {
            topBar.setBackgroundColor(ContextCompat.getColor(context, R.color.bobble_bar_light));
            gifViewPager.setBackgroundColor(ContextCompat.getColor(context, R.color.light_theme_bg));
            gifCatalogBtn.setBackgroundColor(ContextCompat.getColor(context, R.color.bobble_bar_light));
            divider.setBackgroundColor(ContextCompat.getColor(context, R.color.background_dark));

        } else {
            topBar.setBackgroundColor(ContextCompat.getColor(context, R.color.bobble_bar_dark));
            gifViewPager.setBackgroundColor(ContextCompat.getColor(context, R.color.dark_theme_bg));
            gifCatalogBtn.setBackgroundColor(ContextCompat.getColor(context, R.color.bobble_bar_dark));
            divider.setBackgroundColor(ContextCompat.getColor(context, com.stories.R.color.white));
        }
    }

    @Override
    public void facebookShare() {
        facebookShareEducationLayout.setVisibility(View.VISIBLE);
        keyboardSwitcherInterface.facebookShare();
    }

    @Override
    public void createHead(String type, String requestType) {
        if (keyboardSwitcherInterface != null) {
            keyboardSwitcherInterface.createHead(type, requestType);
        }
    }

    @Override
    public void clearOtfText() {
        if (keyboardSwitcherInterface != null) {
            keyboardSwitcherInterface.clearTextOnShare();
        }
    }

    @Override
    public void loginUser(String feature) {
        if (keyboardSwitcherInterface != null) {
            keyboardSwitcherInterface.loginUser(feature);
        }
    }

    /**
     * Callbacks the panel and adapter need from the keyboard. The constructor assigns a
     * KeyboardSwitcher to this type, so KeyboardSwitcher implements it as well as
     * DirectSharingListener.
     */
    public interface KeyboardSwitcherInterface {
        void onMainFromSticker();

        void inviteFriend();

        String getCurrentText();

        String getCurrentPackageName();

        void clearTextOnShare();

        void facebookShare();

        void createHead(String type, String requestType);

        void loginUser(String feature);
    }

}
