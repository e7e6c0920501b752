/*
 * Shows the GIF packs as pages of a ViewPager with an icon tab strip, where the first page is
 * always a recents placeholder with pack id 1. setupPacks loads packs from the database in three
 * groups, picks which page to select and rebuilds the pager, and it can insert a deep-link
 * placeholder page while that pack downloads. A bottom text dialog edits a message that is kept in
 * BobbleApp.sessionToken; applySearch switches between "normal" and "onTheFly" modes and refreshes
 * every page so it renders that text. Tapping a GIF builds a high-quality file and fills the share
 * and use recyclers that live in the host activity. The packs list and the pageFragments list
 * share indexes, and selectedIndex is static across instances. String and typed events arrive
 * through EventBus only between onStart and onStop.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.CloudLoginActivity;
import com.quadarix.bobbleapp.activities.GifStoreActivity;
import com.quadarix.bobbleapp.activities.MainActivity;
import com.quadarix.bobbleapp.custom.CustomButton;
import com.quadarix.bobblesdk.core.views.CommonEmptyRecyclerView;
import com.quadarix.bobbleapp.custom.KeyEventListenerEditText;
import com.quadarix.bobbleapp.custom.PagerSlidingTabStrip;
import com.quadarix.bobbleapp.database.BobbleAnimation;
import com.quadarix.bobbleapp.database.BobbleAnimationPack;
import com.quadarix.bobbleapp.database.BobbleAnimationPackDao;
import com.quadarix.bobbleapp.model.GifTranslatedInfo;
import com.quadarix.bobblesdk.core.interfaces.head.ChooseHeadView;
import com.quadarix.bobblesdk.core.interfaces.head.HeadFloatingIcon;
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK;
import com.quadarix.bobblesdk.headcreation.sdk.views.HeadFloatingIconImpl;

import de.greenrobot.event.EventBus;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.adapter.AppChooserAdapter;
import app.adapter.GifChooserAdapter;

import analytics2.EventPlaceholder;
import analytics2.GifEventLogger;
import analytics2.TimedLabel;

import app.analytics.AnalyticsLogger;
import app.analytics.ImageCache;

import app.autodownload.AutoDownloadManager;

import app.dao.AnimationDao;
import app.dao.AnimationPackRepository;

import app.errors.MarathiKeyboardApi;

import app.callbacks.ListActionListener;

import app.head.HeadStore;

import app.prefs.AppPrefs;
import app.prefs.AppSettings;
import app.prefs.DeviceInfoPrefs;
import app.prefs.ReferralPrefs2;

import app.seeding.DefaultDataSeeder;

import app.task.ThreadManager;

import com.androidnetworking.interfaces.DownloadListener;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import app.gifs.HqGifCreator;
import fragments.GifPackFragment;
import events.PackSelectedEvent;

import pl.droidsonroids.gif.GifImageView;

import app.util.AnalyticsKeys;
import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.BobbleAnimationCleaner;
import app.util.ConditionUtils;
import app.util.Constants;
import app.util.DebugLog;
import app.util.FileUtils2;
import app.util.PopupDialogs;
import app.util.ImageUtils;
import app.util.ItemFilter;
import app.util.NetworkDataUtils;
import app.util.ViewUtils;

/**
 * Pager host for GIF packs; the ListActionListener callbacks onRefresh and onDismiss do nothing
 * here, and onActionUp reacts to a key-up from the dialog's KeyEventListenerEditText.
 */
public class GifMainFragment extends Fragment implements ListActionListener, KeyEventListenerEditText.ActionUpListener {

    private final String tag = "GifFragmentMain";
    private final int invalidId = -1;
    GifImageView stickerPreview;
    LinearLayout shareLayout;
    RecyclerView shareRecycler;
    RecyclerView useRecycler;
    Animation showShareAnim;
    Animation slideOutAnim;
    Animation slideInAnim;
    Animation hideShareAnim;
    private AppChooserAdapter shareAdapter;
    private GifChooserAdapter useAdapter;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private KeyEventListenerEditText inputEditText;
    private ImageButton finishButton;
    /**
     * Built lazily by createOnTheFlyDialog on first tap of the message text, then reused; stays
     * null until then, which viewsMissing reports.
     */
    public Dialog onTheFlyDialog;
    private Dialog requestDialog;
    /**
     * Both are 0/1 flags: dialogState becomes 1 when the dialog text is edited to a new length,
     * and onTheFlyState is 1 while the text dialog is open and not yet submitted.
     */
    private int dialogState = 0, onTheFlyState = 0;
    /**
     * Set to the activity in onCreateView, so every method that uses resources or starts downloads
     * must run after the view exists.
     */
    private Context hostContext;
    public TextView messageText;
    public ImageButton onTheFlyButton;
    private FrameLayout catalogLayout;
    private boolean tabSelected;
    private String inputMode = "normal";//'normal' or 'onTheFly'
    /**
     * Id of the last deep-link pack that finished downloading; while non-zero, setupPacks selects
     * targetPackId instead of choosing a default page.
     */
    private long lastPackId = 0;
    /**
     * Pack id that setupPacks tries to select when lastPackId is set; if no pack has this id,
     * selectedIndex keeps its previous value.
     */
    private long targetPackId = 0;
    /**
     * Pages in pager order: index 0 is the recents placeholder with id 1, and a deep-link
     * placeholder with id Long.MAX_VALUE may sit at index 1 during a download.
     */
    private List<BobbleAnimationPack> packs = new ArrayList<>();
    /**
     * Static, so the chosen page survives this fragment being recreated and is shared by every
     * instance.
     */
    public static int selectedIndex = 0;
    public HeadFloatingIconImpl headIcon;
    /**
     * One page fragment per valid pack position, replaced each time PackPagerAdapter is
     * constructed.
     */
    private List<MediaPlayerBase> pageFragments = new ArrayList<>();
    private CardView textCard;
    /**
     * When false, applySearch skips applying the text once and then sets this back to true.
     */
    private boolean keepOnTheFly = true;
    /**
     * Set by a PackSelectedEvent so the next setupPacks keeps the current message text instead of
     * resetting it to the hint.
     */
    private boolean showPlaceholder = false;
    private AppSettings packManager;
    /**
     * Set when an auto pack download finishes; setupViewPager then jumps to headPackId and clears
     * both fields.
     */
    private boolean headAutoDownloaded = false;
    private long headPackId = -1;
    /**
     * Holds the head-change subscription made in onCreateView; disposed in onDestroy.
     */
    private CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Read once when the fragment is constructed and refreshed only by refreshHeadState.
     */
    private boolean anyHeadCreated = BobbleHeadSDK.INSTANCE.isAnyHeadCreated();
    /**
     * Count of non-headless packs, reset by setupViewPager and added up by the adapter constructor
     * before it is passed to every page.
     */
    private int newPackCount = 0;

    /**
     * Rebuilds the pack list, chooses selectedIndex and rebuilds the pager; it returns early when
     * prefs are not yet bound, which is the case before onCreateView.
     */
    private void setupPacks() {
        DebugLog.logInfo(tag, "bobbleAnimation init called");
        if (packManager == null) {
            return;
        }
        //always keep a recents pack at the beginning
        packs = new ArrayList<>();
        // Start from a list holding only the recents placeholder; loadPacksFromDb replaces the
        // list and adds its own placeholder, so either path begins with id 1 at index 0.
        BobbleAnimationPack bobbleAnimationRecentPack = new BobbleAnimationPack(Long.valueOf(1), "", "category_recent", "", "", 0, 0, new Date(), false, "recent_pack_type", false, "", "priority", false);

        packs.add(0, bobbleAnimationRecentPack);
        // With no heads counted, the pager shows only the recents page.
        if (HeadStore.INSTANCE.isTotalCountEmpty()) {

            setupViewPager();

        } else {
            if (DefaultDataSeeder.isSeedingEnabled(hostContext)) {
                catalogLayout.setVisibility(View.VISIBLE);

                // A pending PackSelectedEvent keeps the message; otherwise the hint text returns
                // and the on-the-fly button is hidden.
                if (!showPlaceholder) {
                    messageText.setText(R.string.type_your_message_here);
                    onTheFlyButton.setBackground(null);
                    onTheFlyButton.setVisibility(View.GONE);
                }
                showPlaceholder = false;

                loadPacksFromDb();
                // Raised while the pager is rebuilt and lowered again just after setupViewPager
                // below.
                MainActivity.SHOULD_SET_UP_ON_START = true;
                // No finished deep-link download, so a default page is chosen: the deep-link pack
                // if one is pending, otherwise the first pack flagged new.
                if (lastPackId == 0) {
                    selectedIndex = 0;

                    if (MainActivity.deepLinkPackId != 0) {
                        downloadDeepLinkPack();
                    } else {
                        // Example: with packs [recents, A, B] and only B flagged new,
                        // selectedIndex becomes 2; with none flagged, the second loop starts at 1
                        // and picks A.
                        if (packCount() > 1 && selectedIndex == 0) {

                            boolean hasDownloadedPacks = false;
                            for (int i = 0; i < packCount(); i++) {
                                if (isValidPosition(i) && packs.get(i).isNew()) {
                                    selectedIndex = i;
                                    hasDownloadedPacks = true;
                                    break;
                                }
                            }
                            if (!hasDownloadedPacks) {
                                for (int i = 1; i < packCount(); i++) {
                                    if (isValidPosition(i)) {
                                        selectedIndex = i;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // After a deep-link download, select the page whose id matches the target
                    // pack.
                    if (targetPackId != 0) {
                        for (int i = 0; i < packCount(); i++) {
                            if (isValidPosition(i)) {
                                if (packs.get(i).getBobbleAnimationPackId() == targetPackId) {
                                    selectedIndex = i;
                                    break;
                                }
                            }
                        }
                    }
                }
                setupViewPager();

                if (MainActivity.SHOULD_SET_UP_ON_START) {
                    MainActivity.SHOULD_SET_UP_ON_START = false;
                }

                // Runs after the pager exists so the store opens on top of a built screen.
                openStoreIfRequested();

            } else {
                // Seeding disabled: show the list as loaded, with only the recents placeholder,
                // and flag the next onStart to build it again.
                catalogLayout.setVisibility(View.VISIBLE);
                setupViewPager();
                MainActivity.SHOULD_SET_UP_ON_START = true;
            }
        }
    }

    /**
     * Handles the keyboard's Done action in the text dialog and consumes it by returning true; any
     * other action returns false so the default handling runs.
     */
    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

        if (actionId == EditorInfo.IME_ACTION_DONE) {

            if (inputEditText.getText().toString().length() > 0) {//pressing enter when there is text is actually clicking

                // Submitting the same text as the current message sets keepOnTheFly false, so
                // applySearch below neither reapplies the text nor refreshes pages, and only
                // resets keepOnTheFly and dialogState.
                if (inputEditText.getText().toString().equals(BobbleApp.sessionToken)) {
                    keepOnTheFly = false;
                    dialogState = 1;
                } else {
                    if (dialogState == 1 && inputEditText.getText().toString().length() == 0) {
                        dialogState = 0;
                        keepOnTheFly = true;
                        inputMode = "onTheFly";
                        applySearch();
                        onTheFlyState = 0;
                    }
                }

                // Applies or clears the message, then closes the dialog, which fires
                // onTextDialogCancel.
                applySearch();
                onTheFlyDialog.cancel();
            }
            return true;
        }
        return false;
    }

    /**
     * Click on the dialog's finish button; onTheFlyState is reset so the cancel listener takes its
     * second or third branch rather than the first.
     */
    private void onFinishClicked(View v) {
        applySearch();
        onTheFlyState = 0;
    }

    /**
     * Binds the fragment's views and wires listeners. The sticker preview and the share and use
     * recyclers are looked up in the activity's layout, not in this fragment's view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.gif_fragment_main, container, false);

        viewPager = (ViewPager) view.findViewById(R.id.gifViewPager);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        messageText = (TextView) view.findViewById(R.id.textView);
        headIcon = (HeadFloatingIconImpl) view.findViewById(R.id.head_icon);
        onTheFlyButton = (ImageButton) view.findViewById(R.id.btnOnTheFly);
        shareLayout = (LinearLayout) view.findViewById(R.id.llShare);
        stickerPreview = (GifImageView) getActivity().findViewById(R.id.stickerPreview);
        shareLayout = (LinearLayout) getActivity().findViewById(R.id.llShare);
        shareRecycler = (RecyclerView) getActivity().findViewById(R.id.recyclerViewShare);
        useRecycler = (RecyclerView) getActivity().findViewById(R.id.recyclerViewUse);
        textCard = (CardView) view.findViewById(R.id.textViewLayout);
        catalogLayout = (FrameLayout) view.findViewById(R.id.catalogLayout);
        showShareAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
        hideShareAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
        slideOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_left);
        slideInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_left);
        hostContext = getActivity();
        // Prefs are bound here; setupPacks returns at once until this has happened.
        packManager = BobbleApp.getInstance().getPrefs();


        messageText.setOnClickListener(this::onPlaceholderClicked);
        onTheFlyButton.setOnClickListener(this::onOnTheFlyClicked);
        // The head icon opens a choose-head dialog and hides itself until that dialog closes.
        headIcon.setOnHeadPanelOpenListener(new HeadFloatingIcon.HeadFloatingIconListener() {
            @Override
            public void onOpenChooseHeadPanel() {
                // headPackId is -1 when no auto-downloaded pack is pending, and it is cast to int
                // for the dialog.
                PopupDialogs.showChooseHeadDialog(hostContext, AnalyticsKeys.appGifScreen, (int) headPackId, new ChooseHeadView.ChooseHeadViewListener() {
                    @Override
                    public void closeChooseHeadUi() {
                        headIcon.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void openCameraView() {
                        onLaunchHeadCreationFlow();
                    }
                });
                headIcon.setVisibility(View.GONE);
            }

            @Override
            public void onLaunchHeadCreationFlow() {
                launchHeadCreation();
            }
        });

        catalogLayout.setOnClickListener(this::onCatalogClicked);
        // Keeps playback and per-page flags in step with the page the user lands on.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                DebugLog.logInfo("state2", "onPageSelected position is : " + i);
                EventBus.getDefault().post("gifPositionChanged");
                // Stops the previous page before selectedIndex is updated, since stopCurrentPage
                // reads selectedIndex.
                stopCurrentPage();
                selectedIndex = i;
                long packId = -1;
                if (isValidPosition(i)) {
                    packId = packs.get(i).getBobbleAnimationPackId();
                }
                // An invalid position passes -1, which shows the text card; only the recents id 1
                // hides it.
                updateTextCardVisibility(packId);
                if (pageFragments != null && i < pageFragments.size()) {
                    // A page reporting position 1 is treated as the recents page and its playback
                    // is paused.
                    if (pageFragments.get(i).getPosition() == 1L) {//recents pack
                        pageFragments.get(i).pauseRecentPack();
                    }
                }

                // Every page is stopped, then only the selected one is started and flagged
                // selected; the pages on either side are flagged unselected.
                for (int j = 0; j < pageFragments.size(); j++) {
                    if (pageFragments.get(j) != null) {
                        pageFragments.get(j).stop();
                    }
                }
                if (i >= 0 && i < pageFragments.size()) {
                    pageFragments.get(i).start();
                    pageFragments.get(i).setListener(Constants.PageState.PAGE_SELECTED);
                }
                if (i - 1 >= 0) {
                    MediaPlayerBase prevFragment = pageFragments.get(i - 1);
                    if (prevFragment != null) {
                        prevFragment.setListener(Constants.PageState.PAGE_UNSELECTED);
                    }
                }
                if (i + 1 < pageFragments.size()) {
                    MediaPlayerBase nextFragment = pageFragments.get(i + 1);
                    if (nextFragment != null) {
                        nextFragment.setListener(Constants.PageState.PAGE_UNSELECTED);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // While the user drags, the head icon is hidden; once idle or settling it comes
                // back only if a head exists and seeding is enabled.
                if (i == ViewPager.SCROLL_STATE_DRAGGING) {
                    headIcon.setVisibility(View.INVISIBLE);
                } else {
                    if (isValidPosition(selectedIndex)) {
                        long packId = packs.get(selectedIndex).getBobbleAnimationPackId();
                    }
                    if (anyHeadCreated && DefaultDataSeeder.isSeedingEnabled(hostContext)) {
                        headIcon.setVisibility(View.VISIBLE);
                    } else {
                        headIcon.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Removing a tab's red dot clears that pack's new flag through clearRedDot.
        tabStrip.setOnRedDotImageRemoveListener(this::clearRedDot);
        // Each change to any head is observed on the main thread and clears the image caches so
        // pages draw with the new head.
        subscriptions.add(
                BobbleHeadSDK.INSTANCE.getHeadManager()
                        .getAnyHeadChangeListener()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onHeadChanged));


        return view;
    }

    private void onHeadChanged(Object o) {
        clearImageCaches();
    }


    /**
     * Disposes the head subscription first so no callback reaches a destroyed fragment, then
     * closes any open dialog and saves the reset referral keyboard state.
     */
    @Override
    public void onDestroy() {
        subscriptions.dispose();
        if (onTheFlyDialog != null) {
            if (onTheFlyDialog.isShowing()) {
                onTheFlyDialog.cancel();
            }
        }
        if (requestDialog != null) {
            if (requestDialog.isShowing()) {
                requestDialog.cancel();
            }
        }

        ReferralPrefs2.getInstance().resetKeyboardContentState();
        ReferralPrefs2.getInstance().applyEdits();
        super.onDestroy();
    }

    /**
     * EventBus delivers posted Strings here on the main thread, and each value is matched as a
     * command.
     */
    public void onEventMainThread(String event) {
        if (event.equals("reloadGIFPacks")) {
            setupPacks();
        } else if (event.equals("onTheFlySticker")) {

            // With a message set, dialogState 1 sends the code to the onTheFly branch below and
            // shows that message with a delete button; with no message, the first branch resets to
            // normal mode.
            if (!BobbleApp.sessionToken.isEmpty()) {
                dialogState = 1;
                onTheFlyState = 1;
            } else {
                keepOnTheFly = true;
                dialogState = 0;
                inputMode = "onTheFly";
            }
            if (!inputMode.equals("normal") && dialogState != 1) {
                inputMode = "normal";

                messageText.setText(R.string.type_your_message_here);
                if (inputEditText != null) {
                    inputEditText.setText("");
                }
                if (finishButton != null) {
                    finishButton.setBackground(null);
                    finishButton.setVisibility(View.GONE);
                }
                onTheFlyButton.setBackground(null);
                onTheFlyButton.setVisibility(View.GONE);
            } else {
                inputMode = "onTheFly";

                if (finishButton != null) {
                    finishButton.setBackgroundResource(R.drawable.delete);
                    finishButton.setVisibility(View.GONE);
                }
                onTheFlyButton.setBackgroundResource(R.drawable.delete);
                onTheFlyButton.setVisibility(View.VISIBLE);
                messageText.setText(BobbleApp.sessionToken);
                dialogState = 0;

            }
            // Every page redraws so it shows the message currently in effect.
            refreshAllPages();
        } else if (event.contains("textChangeWithoutOtfFromStickers")) {

            // The sticker side sends its text after the last '/', so
            // "textChangeWithoutOtfFromStickers/hi" shows "hi"; this screen posts the matching
            // event in onTextDialogCancel.
            messageText.setText(event.substring(event.lastIndexOf('/') + 1));

        } else if (event.equals("stickerPackDeleted")) {
            if (isValidPosition(selectedIndex)) {
                // Stores the current pack as the deep-link id so the rebuild finds it in the list
                // and selects it again without downloading.
                MainActivity.deepLinkPackId = packs.get(selectedIndex).getBobbleAnimationPackId();
                refreshPacks();
            }
        } else if ("bobbbleAnimationAutoPackDownloaded".equals(event)) {
            headAutoDownloaded = true;

            // Remembers the current pack so setupViewPager can return to it after the rebuild, or
            // -1 when the index is out of range.
            if (packs != null && selectedIndex < packs.size()) {
                headPackId = packs.get(selectedIndex).getBobbleAnimationPackId();
            } else {
                headPackId = -1;
            }
            if (headIcon != null) {
                headIcon.updateEventParams(false, AnalyticsKeys.appGifScreen, (int) headPackId);
            }
            AnalyticsLogger.getInstance().logEvent("Gif screen", "Gif auto download blocking hidden", "gif_auto_download_blocking_hidden", "",
                    System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
            refreshPacks();

        }
    }

    /**
     * Closes any open dialog and flushes GIF analytics before the screen leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (onTheFlyDialog != null) {
            if (onTheFlyDialog.isShowing()) {
                onTheFlyDialog.cancel();
            }
        }
        if (requestDialog != null) {
            if (requestDialog.isShowing()) {
                requestDialog.cancel();
            }
        }
        GifEventLogger.INSTANCE.flushAll("marathi.keyboard.marathi.stickers.app");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up a head created elsewhere, then shows the kept message in the text bar.
        refreshHeadState();
        restoreSearchText();
    }

    /**
     * Registers for events before setup so events posted by the rebuild are received. When
     * flagged, the message and mode are reset and setupPacks runs 500 ms later on this thread's
     * Handler.
     */
    @Override
    public void onStart() {
        EventBus.getDefault().register(this);
        if (MainActivity.SHOULD_SET_UP_ON_START) {
            MainActivity.SHOULD_SET_UP_ON_START = false;
            inputMode = "normal";
            BobbleApp.sessionToken = "";
            new Handler().postDelayed(this::setupPacks, 500);
        }
        super.onStart();

    }

    /**
     * Unregisters from EventBus, closes dialogs and pauses the recents page; events posted while
     * stopped are not received.
     */
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        if (onTheFlyDialog != null) {
            if (onTheFlyDialog.isShowing()) {
                onTheFlyDialog.cancel();
            }
        }
        if (requestDialog != null) {
            if (requestDialog.isShowing()) {
                requestDialog.cancel();
            }
        }
        if (pageFragments != null && pageFragments.size() > 0) {
            if (pageFragments.get(0) != null) {
                pageFragments.get(0).pauseRecentPack();
            }
        }
        AppUtils2.resetCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onStart follows onViewCreated, so every newly created view gets its packs built in the
        // next onStart.
        MainActivity.SHOULD_SET_UP_ON_START = true;
    }

    /**
     * Host-facing switch for whether the GIF tab is showing; it also starts or stops the current
     * page.
     */
    public void setTabSelected(boolean tabstate) {
        this.tabSelected = tabstate;
        updateTabSelection(tabstate);
    }

    /**
     * Acts only on the pager's current page: it is started and flagged selected when the tab
     * shows, and stopped and flagged unselected when it does not.
     */
    private void updateTabSelection(boolean tabSelected) {
        if (viewPager == null || pageFragments == null)
            return;
        int currentItem = viewPager.getCurrentItem();
        if (currentItem >= 0 && currentItem < pageFragments.size()) {
            if (tabSelected) {
                DebugLog.logVerbose("XXMM GIF_TAB SELECTED");
                pageFragments.get(currentItem).setHidden(true);
                pageFragments.get(currentItem).start();
                pageFragments.get(currentItem).setListener(Constants.PageState.PAGE_SELECTED);
            } else {
                DebugLog.logVerbose("XXMM GIF_TAB NOT SELECTED");
                pageFragments.get(currentItem).setHidden(false);
                pageFragments.get(currentItem).stop();
                pageFragments.get(currentItem).setListener(Constants.PageState.PAGE_UNSELECTED);
            }
        }
    }

    /**
     * Builds the ordered pack list: onboarding auto-downloads by descending priority, every other
     * pack that is neither onboarding nor retention by descending displayAt, and retention packs
     * by descending priority, which are handed to ItemFilter together with the onboarding list and
     * prefs.
     */
    private void loadPacksFromDb() {
        List<BobbleAnimationPack> onboardingPacks = AnimationPackRepository.getDao().queryBuilder()
                .where(BobbleAnimationPackDao.Properties.bobbleAnimationPackDownloadType.eq("onboarding_auto_download"))
                .orderDesc(BobbleAnimationPackDao.Properties.priority).list();

        List<BobbleAnimationPack> regularPacks = AnimationPackRepository.getDao().queryBuilder()
                .where(BobbleAnimationPackDao.Properties.bobbleAnimationPackDownloadType.notEq("onboarding_auto_download"))
                .where(BobbleAnimationPackDao.Properties.bobbleAnimationPackDownloadType.notEq("retention_auto_download"))
                .orderDesc(BobbleAnimationPackDao.Properties.displayAt).list();

        List<BobbleAnimationPack> retentionPacks = AnimationPackRepository.getDao().queryBuilder()
                .where(BobbleAnimationPackDao.Properties.bobbleAnimationPackDownloadType.eq("retention_auto_download"))
                .orderDesc(BobbleAnimationPackDao.Properties.priority).list();

        if (retentionPacks != null) {
            ItemFilter.collectMarkedItems(retentionPacks, onboardingPacks, packManager);
        }
        // Regular packs follow the onboarding ones before AutoDownloadManager sorts and filters
        // the whole list, taking the deep-link id into account.
        onboardingPacks.addAll(regularPacks);
        packs = AutoDownloadManager.sortAndFilterPacks(hostContext, onboardingPacks, MainActivity.deepLinkPackId);

        // Without any head, headless packs move ahead of the others and each group keeps its
        // order; for example [A head, B headless, C head] becomes [B, A, C].
        if (!anyHeadCreated && packs != null) {
            List<BobbleAnimationPack> sortedPacks = new ArrayList<>();
            for (BobbleAnimationPack p : packs) {
                if (p.isHeadless()) {
                    sortedPacks.add(p);
                }
            }
            for (BobbleAnimationPack p : packs) {
                if (!p.isHeadless()) {
                    sortedPacks.add(p);
                }
            }
            packs = sortedPacks;
        }


        // Runs before the placeholder is added, so the recents entry is never checked for a
        // missing icon.
        removeMissingPacks();


        BobbleAnimationPack bobbleAnimationRecentPack = new BobbleAnimationPack(
                1L, "", "category_recent",
                "", "", 0, 0, new Date(),
                false, "recent_pack_type", false, "", "priority", false);
        // The recents placeholder goes in last at index 0 so it stays the first page after all
        // sorting.
        packs.add(0, bobbleAnimationRecentPack);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onDismiss() {
    }

    private void onCatalogClicked(View view) {
        openGifStore();
    }

    /**
     * Page-cleared callback; does nothing.
     */
    public void onPageCleared(int visibility) {
    }

    /**
     * Replaces the pager adapter, which rebuilds pageFragments from packs, then picks the current
     * page. It does nothing while the fragment is detached.
     */
    private void setupViewPager() {
        if (getActivity() != null) {
            // Reset before the adapter constructor adds up the non-headless packs again.
            newPackCount = 0;
            PackPagerAdapter adapter = new PackPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(adapter);
            tabStrip.setViewPager(viewPager);
            if (HeadStore.INSTANCE.getTotalCount() != 0 && anyHeadCreated) {
                // After an auto pack download, return to the pack that was showing if it is still
                // in the list, else fall back to selectedIndex; then clear the pending id and
                // reset the head icon's event parameters.
                if (headAutoDownloaded) {
                    int index = indexOfPack(headPackId);
                    if (index != -1) {
                        viewPager.setCurrentItem(index);

                    } else {

                        viewPager.setCurrentItem(selectedIndex);

                    }
                    headPackId = -1;

                    if (headIcon != null) {
                        headIcon.updateEventParams(false, AnalyticsKeys.appGifScreen, (int) -1);
                    }
                    headAutoDownloaded = false;
                } else {
                    viewPager.setCurrentItem(selectedIndex);
                }
                viewPager.setCurrentItem(selectedIndex);

            } else if (selectedIndex == packCount() - 1 && packCount() > 1) {

                viewPager.setCurrentItem(1);

            } else {
                viewPager.setCurrentItem(selectedIndex);
            }
        }


    }

    /**
     * Restores the kept message into the text bar and shows the delete button; an empty or null
     * message leaves the bar as it is.
     */
    private void restoreSearchText() {
        String message;
        if (BobbleApp.sessionToken != null && !BobbleApp.sessionToken.isEmpty()) {
            message = BobbleApp.sessionToken;
            messageText.setText(message);
            onTheFlyButton.setBackgroundResource(R.drawable.delete);
            onTheFlyButton.setVisibility(View.VISIBLE);
            inputMode = "onTheFly";

        }
    }

    /**
     * Selects the deep-link pack if it is already in the list; otherwise inserts a placeholder
     * page at index 1 and downloads the pack with high priority.
     */
    private void downloadDeepLinkPack() {

        for (int i = 0; i < packCount(); i++) {
            if (isValidPosition(i)) {
                if (packs.get(i).getBobbleAnimationPackId() == MainActivity.deepLinkPackId) {
                    selectedIndex = i;
                    MainActivity.deepLinkPackId = 0;
                    // The pending deep-link id is cleared only when the pack was found; otherwise
                    // it stays set for the download callbacks.
                    return;//return if pack already exists
                }
            }
        }
        // Placeholder id Long.MAX_VALUE marks this page as the download in progress; clearRedDot
        // and handleDownloadComplete both test for it.
        BobbleAnimationPack bobbleAnimationPack = new BobbleAnimationPack(Long.MAX_VALUE, "", "gif_pack_icon_notification", "", "",
                0, 0, new Date(), false, "deep_link_pack_type", false, "", "priority", false);
        packs.add(1, bobbleAnimationPack);
        selectedIndex = 1;

        AnalyticsLogger.getInstance().logEvent("Gif screen", "Auto gif pack download started", "gif_pack_auto_download_started", String.valueOf(MainActivity.deepLinkPackId),
                System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
        MarathiKeyboardApi.downloadAnimationPack(hostContext, MainActivity.deepLinkPackId, 0, null, -1, "deep_link_pack_type", null, false, Priority.HIGH, new DownloadListener() {
            // Runs on the main thread after a download. If the user is still on the placeholder,
            // the downloaded pack becomes the target; otherwise the page they moved to is kept.
            private void handleDownloadComplete() {
                DebugLog.logDebug(tag, "downloadComplete " + MainActivity.deepLinkPackId);

                if (packs.get(selectedIndex).getBobbleAnimationPackId() == Long.MAX_VALUE) {

                    targetPackId = MainActivity.deepLinkPackId;
                } else {

                    targetPackId = packs.get(selectedIndex).getBobbleAnimationPackId();
                }
                BobbleAnimationPack pack = AnimationPackRepository.findPack(MainActivity.deepLinkPackId);
                MainActivity.deepLinkPackId = 0;

                // When the pack is now stored, lastPackId switches setupPacks to target selection,
                // the saved deep-link entry is cleared, and the list is rebuilt; when it is not
                // stored, page 1 shows an error.
                if (pack != null) {

                    lastPackId = pack.getBobbleAnimationPackId();
                    packManager.getDeepLinkGifPack().put("");
                    refreshPacks();
                } else {
                    MainActivity.deepLinkPackId = 0;
                    pageFragments.get(1).setSource("error");
                }


            }

            private void handleDownloadError() {
                MainActivity.deepLinkPackId = 0;
                pageFragments.get(1).setSource("error");
            }

            @Override
            public void onDownloadComplete() {
                AnalyticsLogger.getInstance().logEvent("Gif screen", "Auto gif pack download completed ", "gif_pack_auto_download_completed", String.valueOf(MainActivity.deepLinkPackId),
                        System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                // Marks the pack as downloaded on the download thread, before
                // handleDownloadComplete clears the deep-link id.
                AutoDownloadManager.markDownloadedManually(hostContext, MainActivity.deepLinkPackId);
                // The UI work is posted to the main thread because the pack list and pages are
                // changed there.
                ThreadManager.getInstance().getProvider().forMainThreadTasks().execute(this::handleDownloadComplete);
            }

            @Override
            public void onError(ANError error) {
                DebugLog.logDebug(tag, "downloadError " + MainActivity.deepLinkPackId);
                AnalyticsLogger.getInstance().logEvent("Gif screen", "Auto gif pack download failed", "gif_pack_auto_download_failed", String.valueOf(MainActivity.deepLinkPackId),
                        System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                ThreadManager.getInstance().getProvider().forMainThreadTasks().execute(this::handleDownloadError);
            }

        });

    }

    /**
     * One-shot: the request is cleared before the store opens so later rebuilds do not reopen it.
     */
    private void openStoreIfRequested() {
        if (MainActivity.deepLinkScreen != null && !MainActivity.deepLinkScreen.isEmpty()) {
            if (MainActivity.deepLinkScreen.equals("gif_store")) {
                MainActivity.deepLinkScreen = "";
                openGifStore();
            }
        }
    }

    /**
     * Only the recents page, with id 1, hides the text card; every other id, including -1, shows
     * it.
     */
    private void updateTextCardVisibility(long packId) {
        if (packs != null && packId == 1) {
            textCard.setVisibility(View.GONE);
        } else {
            textCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the bottom text dialog at full width with no dim behind it, and mirrors typing into
     * the text bar.
     */
    private void createOnTheFlyDialog() {
        onTheFlyDialog = new Dialog(getActivity());
        onTheFlyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        onTheFlyDialog.setContentView(R.layout.popup_onthefly_text_dialog);
        onTheFlyDialog.getWindow().setGravity(Gravity.BOTTOM);
        onTheFlyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        onTheFlyDialog.setCanceledOnTouchOutside(true);
        onTheFlyDialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        final Window window = onTheFlyDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // With the dim flag cleared, the pages behind stay fully visible while typing.
        onTheFlyDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        inputEditText = (KeyEventListenerEditText) onTheFlyDialog.findViewById(R.id.editText);
        inputEditText.setOnActionUpListener(this);
        finishButton = (ImageButton) onTheFlyDialog.findViewById(R.id.finishButton);

        inputEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text shows the arrow on both buttons. dialogState becomes 1 when the
                // new length differs from the replaced length: typing one letter into "ab" gives
                // length 3 against 0 replaced.
                if (s.toString().length() != 0) {
                    messageText.setText(inputEditText.getText().toString());
                    finishButton.setBackgroundResource(R.drawable.otf_arrow);
                    onTheFlyButton.setBackgroundResource(R.drawable.otf_arrow);

                    finishButton.setVisibility(View.VISIBLE);
                    onTheFlyButton.setVisibility(View.VISIBLE);

                    if (s.toString().length() != before) {
                        dialogState = 1;
                    }
                } else {
                    // Erasing all text leaves on-the-fly mode at once and clears the kept message.
                    inputMode = "normal";
                    BobbleApp.sessionToken = "";
                    messageText.setText(R.string.type_your_message_here);
                    finishButton.setBackground(null);
                    onTheFlyButton.setBackground(null);
                    finishButton.setVisibility(View.GONE);
                    onTheFlyButton.setVisibility(View.GONE);
                }
            }
        });

        inputEditText.setOnEditorActionListener(this::onEditorAction);
        finishButton.setOnClickListener(this::onFinishClicked);
    }

    /**
     * Creates the dialog and its cancel listener once, copies the text bar's message into the
     * field, and opens the dialog.
     */
    private void showOnTheFlyDialog() {
        if (onTheFlyDialog == null) {
            createOnTheFlyDialog();
            onTheFlyDialog.setOnCancelListener(this::onTextDialogCancel);
        }

        if (onTheFlyDialog != null) {
            inputEditText.setFocusable(true);
            inputEditText.setOnFocusChangeListener(this::onFocusChanged);

            // Text found inside the hint string, including empty text, takes the else branch and
            // opens an empty field; otherwise the message is loaded and the button icon follows
            // the mode.
            if (hostContext != null && !hostContext.getResources().getString(R.string.type_your_message_here).contains(messageText.getText().toString())) {
                inputEditText.setText(messageText.getText().toString());//Load message into text box, unless it's "Type your message here"

                if (inputMode.equals("normal")) {//if it's normal, show search mode
                    finishButton.setBackgroundResource(R.drawable.otf_arrow);
                    onTheFlyButton.setBackgroundResource(R.drawable.otf_arrow);
                } else {//if it's onTheFly, show delete mode
                    finishButton.setBackgroundResource(R.drawable.delete);
                    onTheFlyButton.setBackgroundResource(R.drawable.delete);
                }

                finishButton.setVisibility(View.VISIBLE);
                onTheFlyButton.setVisibility(View.VISIBLE);
            } else {
                inputEditText.setText("");
                finishButton.setBackground(null);
                onTheFlyButton.setBackground(null);
                finishButton.setVisibility(View.GONE);
                onTheFlyButton.setVisibility(View.GONE);
            }

            // Puts the cursor after the last character so typing appends.
            Selection.setSelection(inputEditText.getText(), inputEditText.length());
            // The text bar is hidden while the dialog is up and shown again by onTextDialogCancel.
            messageText.setVisibility(View.INVISIBLE);
            onTheFlyState = 1;
            onTheFlyDialog.show();
        }

        // The recents page is paused whenever the dialog opens.
        if (pageFragments != null && pageFragments.size() > 0) {
            if (pageFragments.get(0) != null) {
                pageFragments.get(0).pauseRecentPack();
            }
        }
    }

    /**
     * When the field gains focus, the dialog's window asks for the soft keyboard to stay visible.
     */
    private void onFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            onTheFlyDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Restores the text bar after the dialog closes, then tells the sticker side which text is
     * showing.
     */
    private void onTextDialogCancel(DialogInterface dialog) {
        messageText.setVisibility(View.VISIBLE);
        // Submitted while open with a message set: show that message in delete mode and reset both
        // flags.
        if (onTheFlyState == 1 && !BobbleApp.sessionToken.equals("")) {
            messageText.setText(BobbleApp.sessionToken);//Reload last message into box
            onTheFlyButton.setBackgroundResource(R.drawable.delete);//Show delete mode
            dialogState = 0;
            onTheFlyState = 0;
        } else if (onTheFlyState == 0 && !BobbleApp.sessionToken.equals("")) {
            messageText.setText(BobbleApp.sessionToken);//Reload last message into box
            onTheFlyState = 0;
        } else {

            // No kept message: show any unsubmitted field text with the button visible, else the
            // hint once the context is alive.
            if (inputEditText != null && !TextUtils.isEmpty(inputEditText.getText().toString())) {
                messageText.setText(inputEditText.getText().toString());//Load message into text box
                onTheFlyButton.setVisibility(View.VISIBLE);
            } else {
                if (AppUtils2.isContextAlive(hostContext)) {//check context is alive so resources can be used
                    messageText.setText(R.string.type_your_message_here);
                }
                onTheFlyButton.setVisibility(View.GONE);
            }
        }
        EventBus.getDefault().post("textChangeWithoutOtfFromGifs/" + messageText.getText().toString());
    }

    /**
     * Opens the share panel for a tapped item. Only a BobbleAnimation gets a preview and chooser
     * adapters, built asynchronously, while the panel itself is shown and logged for any object.
     */
    public void showSharePopup(Object passedObject, String messageString, long packId, int indexId) {

        RelativeLayout stickerPreviewContainer = (RelativeLayout) getActivity().findViewById(R.id.stickerPreviewContainer);
        if (passedObject instanceof BobbleAnimation) {
            BobbleAnimation bobbleAnimation = (BobbleAnimation) passedObject;

            // Clears the old preview before the new file is ready.
            stickerPreview.setImageURI(Uri.parse(""));

            // Resolution is 2 unless prefs hold a non-zero value.
            int resolution = 2;
            if (packManager != null && packManager.getStickerResolution().get() != 0) {
                resolution = packManager.getStickerResolution().get();
            }
            HqGifCreator.create(bobbleAnimation, indexId, messageString, resolution, new HqGifCreator.Callback() {
                private void handleLoadedFile(BobbleAnimation bobbleAnimation, RelativeLayout stickerPreviewContainer, long packId, int indexId) {
                    if (bobbleAnimation != null) {
                        DebugLog.logDebug("HQPATH_BB", bobbleAnimation.getLocalPath());
                        File imgFile = new File(bobbleAnimation.getLocalPath());
                        if (imgFile.exists()) {
                            // FileProvider turns the local file into a content Uri that other apps
                            // can be given for sharing.
                            Uri imgUri = FileProvider.getUriForFile(hostContext, "marathi.keyboard.marathi.stickers.app.fileprovider", imgFile);
                            setupPackViews(stickerPreviewContainer, bobbleAnimation, imgUri, packId, indexId);


                        }
                    }
                }

                private void handleLoadedPair(BobbleAnimation bobbleAnimation, Pair<String, Integer> hqFilePath, RelativeLayout stickerPreviewContainer, long packId, int indexId) {
                    if (bobbleAnimation != null) {
                        DebugLog.logDebug("HQPATH_BB", hqFilePath.first);
                        File imgFile = new File(hqFilePath.first);
                        if (imgFile.exists()) {
                            Uri imageUri = FileProvider.getUriForFile(hostContext, "marathi.keyboard.marathi.stickers.app.fileprovider", imgFile);

                            setupPackViews(stickerPreviewContainer, bobbleAnimation, imageUri, packId, indexId);

                        }
                    }
                }

                // On success the returned path is shown. On error the animation's own file is
                // tried instead. Either way, nothing is shown if the file is missing.
                @Override
                public void onSuccess(Pair<String, Integer> hqFilePath) {
                    DebugLog.logDebug("HQPATH_BB", hqFilePath.first);
                    ThreadManager.getInstance().getProvider().forMainThreadTasks().execute(() -> handleLoadedPair(bobbleAnimation, hqFilePath, stickerPreviewContainer, packId, indexId));
                }

                @Override
                public void onError(Pair<String, Integer> errorPayload) {
                    DebugLog.logDebug("HQPATH_BB", errorPayload.first);
                    ThreadManager.getInstance().getProvider().forMainThreadTasks().execute(() -> handleLoadedFile(bobbleAnimation, stickerPreviewContainer, packId, indexId));

                }
            }, Constants.ShareSource.APP);
        }
        // Old adapters are emptied at once, since setupPackViews replaces them only when the file
        // is ready.
        if (shareAdapter != null) {
            shareAdapter.clear();
        }
        if (useAdapter != null) {
            useAdapter.clear();
        }
        shareLayout.setVisibility(View.VISIBLE);
        shareLayout.startAnimation(showShareAnim);
        AnalyticsLogger.getInstance().logEvent("Gif screen", "Tap on gif", "open_share_dialog", "",
                System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
    }

    /**
     * Fills the share and use recyclers for one animation and sizes the preview once the container
     * has been laid out.
     */
    private void setupPackViews(RelativeLayout stickerPreviewContainer, BobbleAnimation animation, Uri imgUri, long packId, int position) {
        useRecycler.setLayoutManager(new LinearLayoutManager(hostContext, LinearLayoutManager.HORIZONTAL, false));
        shareRecycler.setLayoutManager(new LinearLayoutManager(hostContext, LinearLayoutManager.HORIZONTAL, false));

        // The share adapter is built before the activity null check below, so a detached fragment
        // still gets a share adapter but no use adapter or preview sizing.
        shareAdapter = new AppChooserAdapter(getActivity(), Constants.ShareSource.APP, animation, BobbleApp.sessionToken,
                imgUri, packId, position);

        shareRecycler.setAdapter(shareAdapter);

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        useAdapter = new GifChooserAdapter(activity, Constants.ShareSource.APP, animation, BobbleApp.sessionToken,
                imgUri, packId, position);
        useRecycler.setAdapter(useAdapter);

        final boolean isHidden = animation.isHidden();
        float scaleY = 0, scaleX = 0;
        if (isHidden) {
            scaleX = animation.rotation;
            scaleY = animation.scale;
        }
        // The preview ratio is used only when both values are positive; for example 2 and 1 give a
        // ratio of 2, and anything else gives 1.
        final float ratio = (scaleX > 0 && scaleY > 0) ? scaleX / scaleY : 1f;

        stickerPreviewContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Each dimension leaves 10 dp of margin inside the container.
                int height = stickerPreviewContainer.getWidth() - ViewUtils.intDpToPx(10, hostContext);
                int width = stickerPreviewContainer.getHeight() - ViewUtils.intDpToPx(10, hostContext);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) stickerPreview.getLayoutParams();
                if (!isHidden) {
                    // A normal animation gets a square of the smaller dimension; for example 500
                    // and 400 give 400 by 400.
                    if (height > width) {
                        lp.height = width;
                        lp.width = width;
                        stickerPreview.setLayoutParams(lp);
                    } else {
                        lp.height = height;
                        lp.width = height;
                        stickerPreview.setLayoutParams(lp);
                    }
                } else {
                    // Example: ratio 2 and width 300 give h 600; with height 500, h is cut to 500
                    // and width becomes 250, so the preview is 500 wide and 250 high.
                    final float ratio2 = ratio;
                    int h = (int) (width * ratio2);
                    if (h > height) {
                        h -= (h - height);
                        width = (int) (h / ratio2);
                    }
                    lp.height = width;
                    lp.width = h;
                    stickerPreview.setLayoutParams(lp);
                }
                stickerPreview.setImageURI(imgUri);
                // The listener removes itself after the first layout so the sizing runs once.
                stickerPreviewContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            }
        });
    }

    /**
     * Opens a dialog where the user requests new GIF packs; the text is sent as a feedback
     * message.
     */
    public void showRequestDialog() {
        LayoutInflater mInflater = LayoutInflater.from(hostContext);
        View mView = mInflater.inflate(R.layout.popup_request_story, null);

        final EditText requestText = (EditText) mView.findViewById(R.id.editText);
        final Button cancelButton = (CustomButton) mView.findViewById(R.id.negativeButton);
        final Button requestButton = (CustomButton) mView.findViewById(R.id.positiveButton);
        requestText.setHint(getString(R.string.request_new_gif_packs));

        final Dialog confirmDialog = new Dialog(hostContext);
        // Clearing these flags lets the dialog take focus and the soft keyboard.
        confirmDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmDialog.setContentView(mView);

        // Back closes the dialog on key-up and consumes the event; the key-down is left to default
        // handling.
        confirmDialog.setOnKeyListener((dialog, keyCode, event) -> {

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    confirmDialog.cancel();
                    return true;
                }
            }
            return false;
        });

        cancelButton.setOnClickListener(v -> {
            confirmDialog.cancel();
            AnalyticsLogger.getInstance().logEvent("Gif screen", "Gif pack action item clicked", "cancel_request_popup", "",
                    System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
        });

        requestButton.setOnClickListener(v -> {
            // Accepts text that is not only underscores and spaces: "__ " is rejected with the
            // empty-request toast, while " a" is sent.
            if (!requestText.getText().toString().isEmpty() && requestText.getText().toString().length() > 0 && !requestText.getText().toString().matches("[_ ]+")) {
                HashMap<String, String> params = new HashMap<>();
                params.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
                params.put("appVersion", String.valueOf(packManager.getAppVersion().get()));
                params.put("sdkVersion", Build.VERSION.RELEASE);
                params.put("email", AppUtils.getGoogleAccountName(hostContext));
                params.put("message", requestText.getText().toString());
                params.put("type", "gifPackRequest");

                // Feedback is handed off before the connectivity check, which only picks the toast
                // shown.
                MarathiKeyboardApi.sendFeedback(hostContext, params, null);
                confirmDialog.cancel();
                if (!NetworkDataUtils.isNetworkConnected(hostContext)) {
                    Toast.makeText(hostContext, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(hostContext, R.string.request_sent, Toast.LENGTH_LONG).show();
                }
                AnalyticsLogger.getInstance().logEvent("Gif screen", "Gif pack action item clicked", "requested_gif", requestText.getText().toString(),
                        System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
            } else if (requestText.getText().toString().length() == 0 || requestText.getText().toString().matches("[_ ]+")) {
                Toast.makeText(hostContext, R.string.empty_request, Toast.LENGTH_LONG).show();
            }
        });

        confirmDialog.show();
        AnalyticsLogger.getInstance().logEvent("Gif screen", "Gif pack action item clicked", "request_gif_tapped", "",
                System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
    }

    /**
     * Logs the tap, then opens the GIF store activity.
     */
    private void openGifStore() {
        AnalyticsLogger.getInstance().logEvent("Gif screen", "Tap on gif store", "tap_on_gif_store", "",
                System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
        startActivity(new Intent(getActivity(), GifStoreActivity.class));
    }

    /**
     * Refreshes the cached head flag; only a change from no head to a head releases every page and
     * shows the catalog button.
     */
    public void refreshHeadState() {
        boolean cached = anyHeadCreated;
        anyHeadCreated = BobbleHeadSDK.INSTANCE.isAnyHeadCreated();
        if (anyHeadCreated != cached && anyHeadCreated) {
            for (MediaPlayerBase page : pageFragments) {
                page.release();
            }
            if (catalogLayout != null) {
                catalogLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Asks every page to redraw its adapter, for example after the message or the caches change.
     */
    private void refreshAllPages() {
        for (int i = 0; i < pageFragments.size(); i++) {
            pageFragments.get(i).refreshAdapter();
        }
    }

    /**
     * Full rebuild of the pack list and pager through setupPacks.
     */
    private void refreshPacks() {
        setupPacks();
    }

    /**
     * Records a view of the selected pack and points the head icon's events at that page's
     * position.
     */
    public void notifyPageVisible() {
        if (pageFragments != null && !pageFragments.isEmpty()) {
            if (selectedIndex < pageFragments.size()) {
                pageFragments.get(selectedIndex).recordPackViewed();
                if (headIcon != null) {

                    headIcon.updateEventParams(true, AnalyticsKeys.kbGifScreen, (int) pageFragments.get(selectedIndex).getPosition());
                }
            }
        }
    }

    /**
     * Stops the page at selectedIndex when it exists; called before selectedIndex changes on a
     * page switch.
     */
    public void stopCurrentPage() {
        if (pageFragments != null && !pageFragments.isEmpty() && selectedIndex < pageFragments.size() && pageFragments.get(selectedIndex) != null) {

            pageFragments.get(selectedIndex).stop();
        }
    }

    /**
     * Drops decoded images from Fresco's memory cache and the app cache, then redraws the pages so
     * they decode again.
     */
    public void clearImageCaches() {
        Fresco.getImagePipeline().clearMemoryCaches();
        ImageCache.getInstance().clearCache();
        refreshAllPages();
    }

    /**
     * True until the text dialog has been built, since the field, finish button and dialog exist
     * only after createOnTheFlyDialog.
     */
    public boolean viewsMissing() {
        if (inputEditText == null || onTheFlyButton == null || messageText == null || finishButton == null || onTheFlyDialog == null) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Central toggle for the message. In normal mode, or after a non-blank edit, the field text
     * becomes the kept message in delete mode; in on-the-fly mode with no edit, the message is
     * cleared back to the hint.
     */
    public void applySearch() {

        if (viewsMissing()) return;//the text dialog views are not set up yet

        if (ConditionUtils.isNull(inputEditText) || ConditionUtils.isNull(inputEditText.getText())) {
            return;
        }
        // A tap on the delete button while in on-the-fly mode with dialogState 0 fails this test
        // and falls into the clearing branch below.
        if (inputMode.equals("normal") || (dialogState == 1 && ConditionUtils.isNotBlank(inputEditText.getText().toString().trim()))) {

            if (keepOnTheFly) {
                inputMode = "onTheFly";//set mode

                BobbleApp.sessionToken = inputEditText.getText().toString();//set text
                finishButton.setBackgroundResource(R.drawable.delete);//replace exit button with red delete
                onTheFlyButton.setBackgroundResource(R.drawable.delete);//replace search button with red delete
                finishButton.setVisibility(View.GONE);//get rid of exit button
                onTheFlyButton.setVisibility(View.VISIBLE);
                dialogState = 0;

                if (onTheFlyDialog != null) {//cancel popup
                    onTheFlyDialog.cancel();
                }

                if (requestDialog != null) {//cancel popup
                    requestDialog.cancel();
                }

                // The search keyword is logged with a timestamp in seconds.
                long now = System.currentTimeMillis() / 1000;
                AnalyticsLogger.getInstance().logEvent("Gif screen", "Search keyword", "search_keyword", BobbleApp.sessionToken, now, Constants.StepCount.THREE);
            }
        } else if (!inputMode.equals("normal") || dialogState == 1) {
            inputMode = "normal";
            BobbleApp.sessionToken = "";
            messageText.setText(R.string.type_your_message_here);//send it to placeholder text
            inputEditText.setText("");//clear text
            finishButton.setBackground(null);//remove red delete
            onTheFlyButton.setBackground(null);//remove red delete
            finishButton.setVisibility(View.GONE);//get rid of exit button
            onTheFlyButton.setVisibility(View.GONE);
            if (onTheFlyDialog != null) {//cancel popup
                onTheFlyDialog.cancel();
            }
            if (requestDialog != null) {//cancel popup
                requestDialog.cancel();
            }
        }
        // Applied changes redraw the pages and post "onTheFlyGif"; a skipped apply only resets
        // keepOnTheFly and dialogState for the next call.
        if (keepOnTheFly) {
            refreshAllPages();//REFRESH ALL PACKS
            EventBus.getDefault().post("onTheFlyGif");
        } else {
            keepOnTheFly = true;
            dialogState = 0;
        }
    }

    @Override
    public void onActionUp() {
        if (onTheFlyDialog != null) {
            onTheFlyDialog.cancel();
        }
        if (requestDialog != null) {
            requestDialog.cancel();
        }

        if (BobbleApp.sessionToken.isEmpty() && dialogState == 1) {
            keepOnTheFly = true;
            inputMode = "onTheFly";
            dialogState = 0;
            applySearch();
        }
    }

    /**
     * Pauses the recents page, which is page 0.
     */
    public void resetPageState() {
        if (pageFragments != null && pageFragments.size() > 0) {
            if (pageFragments.get(0) != null) {
                pageFragments.get(0).pauseRecentPack();
            }
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            if (headIcon != null && tabStrip != null && catalogLayout != null) {
                if (anyHeadCreated) {
                    headIcon.setVisibility(View.VISIBLE);
                    catalogLayout.setVisibility(View.VISIBLE);
                } else {
                    headIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * On the last page this opens the store instead of moving on; for example with 5 packs and
     * selectedIndex 4 the store opens.
     */
    public void nextPack() {
        if (selectedIndex == packCount() - 1) {
            openGifStore();
        } else {

            viewPager.setCurrentItem(selectedIndex + 1);
        }
        AnalyticsLogger.getInstance().logEvent("Gif screen", "Gif pack action item clicked", "next_pack", "",
                System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
    }

    /**
     * Counts the recents and any placeholder pages too; 0 when the list is null.
     */
    public int packCount() {
        return packs != null ? packs.size() : 0;
    }

    public boolean isTabSelected() {
        return tabSelected;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * A touch on an empty area of the list pauses the recents page and consumes the event; touches
     * on a child return false and reach that child.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setupTouchListener(final CommonEmptyRecyclerView viewById) {
        viewById.setOnTouchListener((view, motionEvent) -> {
            View childView = viewById.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
            if (childView == null) {

                if (pageFragments != null && pageFragments.get(0) != null) {
                    pageFragments.get(0).pauseRecentPack();
                }
                return true;
            }
            return false;
        });
    }

    /**
     * Confirms deleting the selected pack and asks for a single reason; each reason row shows its
     * own tick and hides the other three.
     */
    private void showDeletePackDialog() {
        LayoutInflater mInflater = LayoutInflater.from(hostContext);
        View mView = mInflater.inflate(R.layout.popup_delete_pack, null);

        final LinearLayout dontLikePackLayout = (LinearLayout) mView.findViewById(R.id.dontLikePackLayout);
        final LinearLayout adultContentLayout = (LinearLayout) mView.findViewById(R.id.adultContentLayout);
        final LinearLayout packIsOldLayout = (LinearLayout) mView.findViewById(R.id.packIsOldLayout);
        final LinearLayout lowOnSpaceLayout = (LinearLayout) mView.findViewById(R.id.lowOnSpaceLayout);

        final ImageView dontLikePackTick = (ImageView) mView.findViewById(R.id.dontLikePackTick);
        final ImageView adultContentTick = (ImageView) mView.findViewById(R.id.adultContentTick);
        final ImageView packIsOldTick = (ImageView) mView.findViewById(R.id.packIsOldTick);
        final ImageView lowOnSpaceTick = (ImageView) mView.findViewById(R.id.lowOnSpaceTick);

        final TextView negativeButton = (TextView) mView.findViewById(R.id.delete_action);
        final TextView positiveButton = (TextView) mView.findViewById(R.id.cancel_action);

        dontLikePackTick.setVisibility(View.GONE);
        adultContentTick.setVisibility(View.GONE);
        packIsOldTick.setVisibility(View.GONE);
        lowOnSpaceTick.setVisibility(View.GONE);

        final Dialog confirmDialog = new Dialog(hostContext);
        confirmDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmDialog.setContentView(mView);

        confirmDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    confirmDialog.cancel();
                    return true;
                }
            }
            return false;
        });

        positiveButton.setOnClickListener(v -> {
            AnalyticsLogger.getInstance().logEvent("Gif screen", "Gif pack action item clicked", "cancel_delete_popup", "",
                    System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
            confirmDialog.cancel();
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The database row goes first on the UI thread; files and download records are
                // removed on a background thread, which posts the toast back to the UI thread.
                long packId = packs.get(selectedIndex).getBobbleAnimationPackId();
                AnimationPackRepository.deleteById(packId);

                ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(() -> {
                    BobbleAnimationCleaner.cleanupAnimationPack(hostContext, packId);

                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> showPackDeleted());
                    }
                    AutoDownloadManager.deletePack(hostContext, packId);
                    packManager.removeDownloadedPack(packId);
                    return null;
                });

                // A neighbour is chosen for reselection: the previous pack when the last one is
                // deleted, else the next one; for example deleting index 3 of 4 picks index 2's
                // id.
                if (selectedIndex == packs.size() - 1) {
                    MainActivity.deepLinkPackId = packs.get(selectedIndex - 1).getBobbleAnimationPackId();
                } else {
                    MainActivity.deepLinkPackId = packs.get(selectedIndex + 1).getBobbleAnimationPackId();
                }
                // Rebuilds with the neighbour set as the deep-link id, so setupPacks selects it.
                refreshPacks();

                // The reason is the visible tick's text, or empty when none was picked.
                String deleteReason = "";
                if (dontLikePackTick.getVisibility() == View.VISIBLE) {
                    deleteReason = getString(R.string.dont_like_pack);
                } else if (adultContentTick.getVisibility() == View.VISIBLE) {
                    deleteReason = getString(R.string.adult_content);
                } else if (packIsOldTick.getVisibility() == View.VISIBLE) {
                    deleteReason = getString(R.string.pack_is_old);
                } else if (lowOnSpaceTick.getVisibility() == View.VISIBLE) {
                    deleteReason = getString(R.string.low_on_space);
                }
                AnalyticsLogger.getInstance().logEvent("Gif screen", "Gif pack action item clicked", "pack_deleted", deleteReason,
                        System.currentTimeMillis() / 1000, Constants.StepCount.THREE);

                confirmDialog.cancel();
            }
        });

        dontLikePackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dontLikePackTick.setVisibility(View.VISIBLE);
                adultContentTick.setVisibility(View.GONE);
                packIsOldTick.setVisibility(View.GONE);
                lowOnSpaceTick.setVisibility(View.GONE);
            }
        });

        adultContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dontLikePackTick.setVisibility(View.GONE);
                adultContentTick.setVisibility(View.VISIBLE);
                packIsOldTick.setVisibility(View.GONE);
                lowOnSpaceTick.setVisibility(View.GONE);
            }
        });

        packIsOldLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dontLikePackTick.setVisibility(View.GONE);
                adultContentTick.setVisibility(View.GONE);
                packIsOldTick.setVisibility(View.VISIBLE);
                lowOnSpaceTick.setVisibility(View.GONE);
            }
        });

        lowOnSpaceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dontLikePackTick.setVisibility(View.GONE);
                adultContentTick.setVisibility(View.GONE);
                packIsOldTick.setVisibility(View.GONE);
                lowOnSpaceTick.setVisibility(View.VISIBLE);
            }
        });

        confirmDialog.show();
    }

    /**
     * Shows the toast and posts "deletionOccured" for other screens.
     */
    private void showPackDeleted() {
        Toast.makeText(hostContext, getString(R.string.pack_deleted), Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post("deletionOccured");
    }

    /**
     * Starts head creation for the app GIF screen, outside the keyboard view.
     */
    public void launchHeadCreation() {
        BobbleHeadSDK.INSTANCE.getHeadCreator().newBuilder(hostContext)
                .setScreenName(AnalyticsKeys.appGifScreen)
                .setKeyboardView(false)

                .startActivity();
    }

    /**
     * Opens the delete dialog and logs the tap.
     */
    public void deletePack() {
        showDeletePackDialog();
        AnalyticsLogger.getInstance().logEvent("Gif screen", "Gif pack action item clicked", "delete_pack_tapped", "",
                System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
    }

    public void openCloudLogin() {
        Intent cloudLoginIntent = new Intent(hostContext, CloudLoginActivity.class);
        hostContext.startActivity(cloudLoginIntent);
    }

    /**
     * Runs on a background thread: removes the pack's files, then downloads it again only when a
     * network is connected. It returns null to fit the submitted task.
     */
    private Object retryPackIconDownload(Long packId, String downloadType) {

        BobbleAnimationCleaner.cleanupAnimationPack(hostContext, packId);
        if (NetworkDataUtils.isNetworkConnected(hostContext)) {
            downloadPack(packId, downloadType);
        }
        return null;

    }

    /**
     * An empty download type is sent as "user_download"; success is logged and errors only go to
     * the debug log.
     */
    private void downloadPack(Long packId, String downloadType) {
        MarathiKeyboardApi.downloadAnimationPack(hostContext, packId, 0, null, -1, TextUtils.isEmpty(downloadType) ? "user_download" : downloadType, null, false, Priority.HIGH, new DownloadListener() {
            @Override
            public void onDownloadComplete() {
                DebugLog.logVerbose("redownloaded pack");
                AnalyticsLogger.getInstance().logEvent("Bug Tracking", "Pack Icon Redownloaded", "pack_icon_redownloaded", String.valueOf(packId),
                        System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
            }

            @Override
            public void onError(ANError error) {
                DebugLog.logVerbose("error occured " + error);
            }
        });
    }

    private void redownloadPack(Long packId, BobbleAnimationPack pack) {
        // The download type is read before the row is deleted, because it is needed for the new
        // download.
        String downloadType = pack.getDownloadType();
        AnimationPackRepository.deleteById(packId);
        ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(() -> retryPackIconDownload(packId, downloadType));
    }

    // drops packs whose icon file is gone and downloads them again
    private void removeMissingPacks() {
        if (packs != null) {
            Iterator<BobbleAnimationPack> iterator = packs.iterator();
            while (iterator.hasNext()) {
                BobbleAnimationPack pack = iterator.next();
                // Skips null entries, packs whose icon path still resolves and the recents id 1;
                // every other pack is logged, queued for download again and dropped.
                if (pack == null || FileUtils2.hasDrawableResource(hostContext, pack.getPackPath()) || pack.getBobbleAnimationPackId() == 1L) {
                    continue;
                }
                AnalyticsLogger.getInstance().logEvent("Bug Tracking", "Pack Icon Disappeared", "pack_icon_disappeared", String.valueOf(pack.getBobbleAnimationPackId()),
                        System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                redownloadPack(pack.getBobbleAnimationPackId(), pack);
                // Removal goes through the iterator so the loop over the list can keep going.
                iterator.remove();
            }
        }
    }

    /**
     * Index of the first pack with this id, or -1 when absent or when the list is null.
     */
    private int indexOfPack(long packId) {
        if (packs != null) {
            for (int i = 0; i < packs.size(); i++) {
                if (packId == packs.get(i).getBobbleAnimationPackId()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Clears the new flag of a real pack; the recents and deep-link placeholders are skipped, and
     * the database is updated only when the row still exists.
     */
    private void clearRedDot(int position) {
        if (isValidPosition(position)) {
            if (packs.get(position).getBobbleAnimationPackId() != 1 && packs.get(position).getBobbleAnimationPackId() != Long.MAX_VALUE) {
                packs.get(position).setNew(false);
                if (AnimationPackRepository.findPack(packs.get(position).getBobbleAnimationPackId()) != null) {
                    AnimationPackRepository.update(packs.get(position));
                }
            }
        }
    }

    /**
     * Starts the slide-down animation and hides the share panel; does nothing before the views are
     * bound.
     */
    public void hideShareLayout() {
        if (shareLayout == null) {
            return;
        }
        shareLayout.startAnimation(hideShareAnim);
        shareLayout.setVisibility(View.GONE);
    }

    /**
     * A selected pack becomes the deep-link id so setupPacks selects it, and showPlaceholder keeps
     * the current message through that rebuild.
     */
    public void onEventMainThread(PackSelectedEvent event) {

        if (event != null) {
            MainActivity.deepLinkPackId = event.getPackId();
            showPlaceholder = true;
            setupPacks();
        }
    }


    public void onEventMainThread(TimedLabel label) {
        // For a referral animation, the label's timestamp is used as the pack id to select; on
        // completion, the current pack is selected again after a rebuild.
        if (label.label.equals("referral_type_animation")) {
            MainActivity.deepLinkPackId = label.timestamp;
            if (getActivity() != null) {
                refreshPacks();
            }
        } else if (label.label.equals("referral_type_complete")) {
            if (isValidPosition(selectedIndex)) {
                MainActivity.deepLinkPackId = packs.get(selectedIndex).getBobbleAnimationPackId();
                refreshPacks();
            }
        }

    }

    /**
     * Any placeholder event redraws every page.
     */
    public void onEventMainThread(EventPlaceholder evt) {
        refreshAllPages();
    }

    /**
     * When translated info arrives, the cached animation files are deleted and the list rebuilt,
     * and the pager jumps to the first available pack that is not the recents page; on error only
     * the progress dialog and language switch are updated.
     */
    public void onEventMainThread(GifTranslatedInfo evt) {
        if (evt.status.equals("translatedInfoReceived")) {
            ((MainActivity) getActivity()).showProgressDialog(false, getString(R.string.loading));
            FileUtils2.deletePath(AppPrefs.getInstance().getPrivateFilePath(File.separator + "resources" + File.separator + "bobbleAnimations"));
            ((MainActivity) getActivity()).updateLanguageSwitchState();
            refreshPacks();
            for (int i = 0; i < packs.size(); i++) {

                BobbleAnimationPack bobbleAnimationPack = packs.get(i);
                if (bobbleAnimationPack != null && AnimationDao.getInstance().isAvailable(bobbleAnimationPack.getBobbleAnimationPackId())) {
                    if (i < packs.size() && bobbleAnimationPack.getBobbleAnimationPackId() != 1) {
                        viewPager.setCurrentItem(i);
                        return;
                    }
                }
            }

        } else if (evt.status.equals("translatedInfoError")) {
            ((MainActivity) getActivity()).showProgressDialog(false, getString(R.string.loading));
            ((MainActivity) getActivity()).updateLanguageSwitchState();
        }
    }

    private void onPlaceholderClicked(View view) {
        showOnTheFlyDialog();
    }

    private void onOnTheFlyClicked(View view) {
        applySearch();
    }

    /**
     * A position is valid when it is in range and holds a non-null pack; a null list makes every
     * position invalid.
     */
    public boolean isValidPosition(int position) {
        return !(position < 0 || packs == null || position >= packs.size() || packs.get(position) == null);
    }

    /**
     * FragmentStatePagerAdapter over the current pack list that also gives the tab strip an icon
     * for each tab.
     */
    public class PackPagerAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.PageTabCustomViewProvider {


        public PackPagerAdapter(
                FragmentManager fm
        ) {
            super(fm);
            // Building the adapter replaces pageFragments, so pages of an older adapter are no
            // longer reachable from the fragment.
            pageFragments = new ArrayList<>();
            int size = packs.size();
            for (int i = 0; i < size; i++) {
                if (isValidPosition(i)) {
                    if (!packs.get(i).isHeadless()) {
                        // Adds to the field rather than a local count; setupViewPager resets it to
                        // 0 before each construction.
                        newPackCount++;
                    }
                }

            }
            for (int i = 0; i < size; i++) {
                if (isValidPosition(i)) {
                    // Each page gets its index, pack id, name, the non-headless count and whether
                    // any head exists.
                    GifPackFragment pagerFragment = GifPackFragment.newInstance(i, packs.get(i).getBobbleAnimationPackId(), packs.get(i).getName(), newPackCount, anyHeadCreated);
                    pagerFragment.setHidden(isTabSelected());
                    if (!pagerFragment.isAdded()) {
                        pageFragments.add(pagerFragment);
                    }
                }
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Pages come from the list built in the constructor, not created on demand.
            return (Fragment) pageFragments.get(position);
        }

        @Override
        public int getCount() {
            return packs == null ? 0 : packs.size();
        }

        /**
         * Returning null saves no page state, so restored pages come from the rebuilt list.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        /**
         * Builds a 48 dp pack icon with 6 dp top and bottom and 3 dp side padding, tagged "new"
         * for new packs and drawn in grayscale through a zero-saturation color matrix.
         */
        @Override
        public View getPageTabCustomView(int position) {
            ImageView iv = new ImageView(hostContext);
            if (isValidPosition(position)) {
                String imagePath = packs.get(position).getPackPath();

                if (packs.get(position) != null && packs.get(position).isNew()) {
                    iv.setTag("new");
                }
                Bitmap bitMap = ImageUtils.loadBitmap(hostContext, imagePath);
                iv.setImageBitmap(bitMap);
            }
            iv.setLayoutParams(new LinearLayout.LayoutParams(ViewUtils.intDpToPx(48, hostContext), ViewUtils.intDpToPx(48, hostContext)));
            int paddingTopBottom = ViewUtils.intDpToPx(6, hostContext);
            int paddingLeftRight = ViewUtils.intDpToPx(3, hostContext);
            iv.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            iv.setColorFilter(filter);
            return iv;
        }
    }
}
