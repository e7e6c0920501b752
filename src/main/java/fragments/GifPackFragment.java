/*
 * Shows one GIF pack as a two-column grid inside a parent GifMainFragment, backed by a
 * GifTabAdapter that setupAdapter rebuilds on every onStart. A pack id of 1 gets the recent list
 * with its own empty view, Long.MAX_VALUE gets an error or status placeholder driven by setSource,
 * and any other id gets a loading placeholder plus a locked overlay unless a head exists or the
 * pack uses the mascot head. Placeholders are tagged views added beside the list, and
 * removeEmptyView takes one out before each rebuild. Pager and host calls such as
 * setUserVisibleHint, start, stop and refreshAdapter are forwarded to the adapter, and scrolling
 * is reported to the host through onPageCleared.
 */
package fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.GifTabAdapter;
import app.analytics.AnalyticsLogger;
import app.animation.HeadRenderManager;
import app.pack.PackAdapter;
import app.callbacks.PackActionListener;
import app.dao.AnimationPackRepository;
import app.analytics3.DefaultLoginAnalytics;
import app.analytics3.LoginAnalytics;
import app.prefs.AppSettings;
import app.seeding.DefaultDataSeeder;
import analytics2.SessionUtils;
import app.fragments.GifMainFragment;
import app.fragments.MediaPlayerBase;
import app.util.Constants;
import app.util.DebugLog;
import util.DeviceUtils;
import app.util.AppUtils2;
import app.util.GridSpacingDecoration;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.gson.reflect.TypeToken;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.MainActivity;
import com.quadarix.bobbleapp.custom.AutoResizeTextView;
import com.quadarix.bobbleapp.custom.CommonEmptyRecyclerView;
import com.quadarix.bobbleapp.custom.CustomGridLayoutManager;
import com.quadarix.bobblesdk.core.views.EmptyRecyclerView;
import com.quadarix.bobbleapp.database.BobbleAnimation;
import com.quadarix.bobbleapp.database.BobbleAnimationPack;
import com.quadarix.bobbleapp.model.PackSeenModel;
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GifPackFragment  extends MediaPlayerBase implements PackActionListener, GifTabAdapter.HeadCreationHost {
    private CommonEmptyRecyclerView recyclerView;
    private CustomGridLayoutManager layoutManager;
    private PackAdapter packAdapter;
    private Context context;
    private GifMainFragment hostFragment;
    /**
     * Index of this page among the host's pages. It is compared with GifMainFragment.selectedIndex
     * to decide whether this page is the one on screen.
     */
    private int packPosition;
    private String orderingType;
    /**
     * Created with 10 and never attached to the list in this class.
     */
    GridSpacingDecoration itemLimiter = new GridSpacingDecoration(10);
    /**
     * Read from the arguments in onCreate. The value 1 selects the recent-GIFs branch and
     * Long.MAX_VALUE selects the error or status branch; any other value is a normal pack looked
     * up through AnimationPackRepository.
     */
    private long packId;
    /**
     * Visibility bookkeeping for setUserVisibleHint: pendingVisible records a show that arrived
     * before the fragment was resumed, so onViewCreated can finish it later.
     */
    private boolean hasBeenVisible = false, pendingVisible = false, visibilityKnown = false;
    private static String ERROR_STATUS = "error";
    /**
     * Replaced by setSource. When it equals ERROR_STATUS, addErrorEmptyView shows the error text
     * instead of the progress bar.
     */
    private String loadStatus = "started";
    /**
     * True while the last item is visible on a pack that is not unlocked; it keeps
     * onScrollStateChanged from reporting VISIBLE to the host when scrolling stops.
     */
    private boolean scrolledToEnd = false;
    private int lockedPackCount = 0;
    /**
     * Set by start and cleared by stop; setupAdapter passes it to the adapter's
     * onVisibilityChanged when it builds a new adapter.
     */
    private boolean screenActive = false;
    /**
     * Null means not yet known. newInstance, onCreateView and onResume fill it from BobbleHeadSDK
     * when it is null, and release sets it to true.
     */
    public Boolean headCreated = null;
    private boolean loginVisible = false;
    private AppSettings repository;

    private ScrollView lockedLayout;


    /**
     * Adds a loading placeholder, tagged 1, beside the list. It returns early when no head exists
     * and the pack is missing or does not use the mascot head, because the locked overlay covers
     * that case instead.
     */
    private void addLoadingEmptyView() {
        BobbleAnimationPack pack = null;
        pack = (AnimationPackRepository.findPack(packId));
        if (!headCreated && (pack == null || !pack.isUseMascotHead())) return;
        LayoutInflater inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        View loadingView = inflater.inflate(R.layout.empty_sticker_pack_loading, null, false);
        loadingView.setTag(1);
        // The placeholder becomes a sibling of the list in the list's parent, filling it with
        // RelativeLayout match-parent params. setEmptyView lets the list decide when to show it.
        ViewGroup parent = (ViewGroup) recyclerView.getParent();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        loadingView.setLayoutParams(layoutParams);
        parent.addView(loadingView);
        recyclerView.setEmptyView(loadingView);
    }

    /**
     * Adds the placeholder for the Long.MAX_VALUE page, tagged 0. Unless loadStatus is "error",
     * the inflated layout keeps its default progress bar and text.
     */
    private void addErrorEmptyView() {
        LayoutInflater inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        View view = inflater.inflate(R.layout.empty_deep_link_animation, null, false);
        ProgressBar progressBar = view.findViewById(marathi.keyboard.marathi.stickers.app.R.id.progressBar);
        TextView textview = view.findViewById(R.id.textview);

        if(loadStatus.equals(ERROR_STATUS)){
            progressBar.setVisibility(View.GONE);
            textview.setText("There was an error downloading GIF. \nPlease try again later.");
        }

        if (recyclerView != null) {
            ViewGroup parent = (ViewGroup) recyclerView.getParent();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            view.setTag(0);
            view.setLayoutParams(layoutParams);
            parent.addView(view);
            recyclerView.setEmptyView(view);
        }
    }

    /**
     * Adds the recent-list empty view, tagged 0. When seeding is enabled it also raises the
     * recent-empty flag in settings, blanks the first message and puts the no_recent_gif text in
     * the second.
     */
    private void addRecentEmptyView() {
        LayoutInflater inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        View view = inflater.inflate(R.layout.empty_recent_gridview, null, false);
        TextView itemText = view.findViewById(R.id.emptyViewMessage1);
        TextView itemHelper = view.findViewById(R.id.emptyViewMessage2);

        if (DefaultDataSeeder.isSeedingEnabled(context)) {
            repository.getRecentEmptyFlag().setValue(true);
            itemText.setText("");
            itemHelper.setText(context.getResources().getString(R.string.no_recent_gif));
        }
        ViewGroup parent = (ViewGroup) recyclerView.getParent();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        view.setTag(0);
        view.setLayoutParams(layoutParams);
        parent.addView(view);
        recyclerView.setEmptyView(view);
    }

    /**
     * Builds a new adapter, placeholder, layout manager and scroll listener for this page. It
     * needs a context, taken from onAttach or getContext, and it returns without doing anything if
     * neither exists. It reads lockedLayout and hostFragment, so it must run after onCreateView.
     */
    private void setupAdapter() {
        if (context == null && getContext() == null)
            return;
        if (context == null) {
            context = getContext();
        }
        // The error or status page gets only its placeholder and an adapter. It gets no new layout
        // manager, span lookup or scroll listener.
        if (packId == Long.MAX_VALUE) {
            addErrorEmptyView();
            packAdapter = new GifTabAdapter(context, packId, this, Constants.ShareSource.APP, orderingType, null, 2, this);
            recyclerView.setAdapter(packAdapter);
            return;
        } else {
            // The previous adapter is destroyed before it is replaced, so repeated onStart or
            // refreshAdapter calls leave only one live adapter.
            if (packAdapter != null) {
                 packAdapter.selfDestroy();
            }

            packAdapter = new GifTabAdapter(context, packId, this, Constants.ShareSource.APP, orderingType, null, 2, this);
            if (hostFragment != null) {
                packAdapter.setQuery(BobbleApp.sessionToken);
            }
            if (packAdapter instanceof GifTabAdapter) {
                // Two columns; getSpanSizeForItem lets some view types take both.
                layoutManager = new CustomGridLayoutManager(context, 2);
                recyclerView.setLayoutManager(layoutManager);
            }
            int actualIndexPositionCorrected;
            if (packId == 1) {
                addRecentEmptyView();
                recyclerView.setAdapter(packAdapter);

                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return getSpanSizeForItem(position);
                    }
                });

                // The list is loaded right away only when this page is the selected one. Other
                // pages wait for refreshAdapter or reloadVisibleItems.
                actualIndexPositionCorrected = GifMainFragment.selectedIndex;
                if (actualIndexPositionCorrected == packPosition) {
                    if (packAdapter != null) {
                        packAdapter.updateList();
                    }
                }
            } else {
                addLoadingEmptyView();
                if (packAdapter != null) {
                    recyclerView.setAdapter(packAdapter);
                }
                if (layoutManager != null) {
                    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            return getSpanSizeForItem(position);
                        }
                    });
                }
                actualIndexPositionCorrected = GifMainFragment.selectedIndex;
                if (actualIndexPositionCorrected == packPosition) {
                    if (packAdapter != null) {
                        packAdapter.updateList();
                    }
                }

                // The locked overlay shows only when no head exists and the pack is not a
                // mascot-head pack. For example, if headCreated is false and findPack returns
                // null, the overlay becomes VISIBLE.
                if (!headCreated) {
                    BobbleAnimationPack pack = AnimationPackRepository.findPack(packId);
                    if (pack != null && pack.isUseMascotHead())
                        lockedLayout.setVisibility(View.GONE);
                    else
                        lockedLayout.setVisibility(View.VISIBLE);
                } else {
                    lockedLayout.setVisibility(View.GONE);
                }

            }
            if (hostFragment != null) {
                hostFragment.setupTouchListener(recyclerView);
            }
            // The new adapter hears about visibility only while the home screen's GIFs tab is
            // selected, and then it gets the current screenActive value.
            boolean selected = false;
            if (getActivity() != null && getActivity() instanceof MainActivity) {
                selected = ((MainActivity) getActivity()).isGifsTabSelected();
            }
            if (packAdapter != null && selected) packAdapter.onVisibilityChanged(screenActive);
            // Looked up once per setup and captured by the scroll listener below, so the listener
            // keeps using this value for as long as it is attached.
            BobbleAnimationPack pack = AnimationPackRepository.findPack(packId);

            // Clearing first keeps one scroll listener even though setupAdapter runs on every
            // start and refresh.
            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // The host gets GONE while the list moves or sits at the end of a pack that is
                    // not unlocked, and VISIBLE once it is idle anywhere else.
                    if (newState != RecyclerView.SCROLL_STATE_IDLE || scrolledToEnd) {
                        hostFragment.onPageCleared(View.GONE);
                    } else hostFragment.onPageCleared(View.VISIBLE);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (layoutManager != null) {
                        DebugLog.logInfo("GifFragmentChild", String.valueOf(layoutManager.findLastCompletelyVisibleItemPosition()));
                        // End of list means the last visible position equals itemCount - 1. For
                        // example, with 20 items it is position 19, and it counts only when the
                        // pack exists and is not in the unlocked list.
                        if (layoutManager.getItemCount() != 0 && (layoutManager.findLastVisibleItemPosition() == (layoutManager.getItemCount() - 1))
                                && pack != null && isPackUnseen()) {
                            hostFragment.onPageCleared(View.GONE);
                            scrolledToEnd = true;
                        } else {
                            scrolledToEnd = false;
                        }
                        // Only fully visible positions are reported to the adapter as the range to
                        // render.
                        int startTemp = layoutManager.findFirstCompletelyVisibleItemPosition();
                        int endTemp = layoutManager.findLastCompletelyVisibleItemPosition();
                        packAdapter.onVisibleRangeChanged(startTemp, endTemp, true);
                    }
                }
            });
        }
    }

    /**
     * Returns true unless packId appears in the unlocked GIF pack ids from settings; an empty list
     * gives true. Each Long is unboxed, so the comparison is by value.
     */
    private boolean isPackUnseen() {
        final List<Long> seenGifPacks = repository.getUnlockedGifPackIds();
        boolean isUnlocked = false;
        boolean isPackUnseen = true;
        for (Long gifPackId : seenGifPacks) {
            if (gifPackId == packId) {
                isUnlocked = true;
                break;
            }
        }
        if (isUnlocked) {
            isPackUnseen = false;
        }
        return isPackUnseen;
    }
    /**
     * Sends the login-button-viewed event only when onCreateView found the login entry visible.
     */
    private void logScreenView() {
        if (loginVisible) {
            DefaultLoginAnalytics.INSTANCE.trackLoginButtonViewed(LoginAnalytics.LoginScreen.app_home_gif.name(), SessionUtils.INSTANCE.ensureSessionId());
        }
    }

    /**
     * Pager fields go into the arguments Bundle, but headCreated is set on the instance only, so a
     * fragment that the system re-creates starts with it null and fills it from BobbleHeadSDK
     * later. A null argument also falls back to BobbleHeadSDK.
     */
    public static GifPackFragment newInstance(int packPosition, long packId, String packOrderingType, int lockedPackCount, Boolean headCreated) {
        GifPackFragment f = new GifPackFragment();
        Bundle args = new Bundle();
        args.putInt("packPosition", packPosition);
        args.putLong("bobbleAnimationPackId", packId);
        args.putString("packOrderingType", packOrderingType);
        args.putInt("lockedPackCount", lockedPackCount);
        f.setArguments(args);
        if(headCreated != null){
            f.setHeadCreated(headCreated);
        }else{
            f.setHeadCreated(BobbleHeadSDK.INSTANCE.isAnyHeadCreated());
        }


        return f;
    }

    /**
     * Removes the first child of the list's parent tagged 0, 1 or 2 and then stops, so each call
     * takes out at most one placeholder.
     */
    private void removeEmptyView() {
        if (recyclerView == null)
            return;
        ViewGroup parent = (ViewGroup) recyclerView.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getTag() != null && (child.getTag().equals(0) || child.getTag().equals(1) || child.getTag().equals(2))) {
                parent.removeView(child);
                break;
            }
        }
    }

    /**
     * Returns 2 for view types 3, 4, 6, 7 and 8 and 1 for every other type. Two type-1 items can
     * therefore share a row, while a type-3 item fills a row by itself.
     */
    private int getSpanSizeForItem(int position) {
        int viewType = packAdapter.getItemViewType(position);
        // These view types take both columns of the grid
        switch (viewType) {
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
                return 2;
            default:
                return 1;
        }
    }

    /**
     * Called from onDestroy after the adapter is destroyed, so the fragment holds no adapter or
     * views after that.
     */
    private void clearReferences() {
        packAdapter = null;
        layoutManager = null;
        recyclerView = null;
    }

    @Override
    public long getPosition() {
        return packId;
    }

    @Override
    public void recordPackViewed() {
        // Counts a view only while the home screen's GIFs tab is selected. setUserVisibleHint calls
        // this for both showing and hiding.
        if (getActivity() != null && getActivity() instanceof MainActivity && ((MainActivity) getActivity()).isGifsTabSelected()) {
            // Seen packs are stored as a JSON list of PackSeenModel. A missing or
            // unparsable-to-null value starts an empty list. The "viewed" event fires and the id
            // is stored only when contains finds no equal entry, so each pack is logged once.
            if (Objects.isNull(repository))
                repository = BobbleApp.getInstance().getPrefs();
            List<PackSeenModel> seenPacks = BobbleApp.getInstance().getGson().fromJson(repository.getSeenPacksStore().getValue(), new TypeToken<List<PackSeenModel>>(){}.getType());
            if (Objects.isNull(seenPacks)) {
                seenPacks = new ArrayList<>();
            }
            PackSeenModel packSeenModel = new PackSeenModel(packId);
            if (!seenPacks.contains(packSeenModel)) {
                // The timestamp is sent in whole seconds.
                AnalyticsLogger.getInstance().logEvent("Gif screen", "Gif pack viewed", "gif_pack_viewed", String.valueOf(packId), System.currentTimeMillis() / 1000, Constants.StepCount.THREE);

                seenPacks.add(packSeenModel);
                repository.getSeenPacksStore().setValue(BobbleApp.getInstance().getGson().toJson(seenPacks));
            }
        }

    }

    @Override
    public void facebookShare() {

    }

    /**
     * With a live adapter on a normal or recent page, it resets the adapter's loaded state and
     * pending renders. The selected normal page then reloads in place, while the recent page and
     * unselected pages are rebuilt. Otherwise only direct neighbours of the selected page are
     * rebuilt: with selectedIndex 3, pages 2 and 4 rebuild, but page 3 does not.
     */
    @Override
    public void refreshAdapter() {
        if (packAdapter != null && packId != Long.MAX_VALUE) {
            packAdapter.resetListLoaded();
            if (hostFragment != null) {
                packAdapter.setQuery(BobbleApp.sessionToken);
            }
            // Pending head renders are cancelled before resetPendingRenders starts a new list.
            HeadRenderManager.getInstance().cancelAll(false);
            packAdapter.resetPendingRenders();
            if (GifMainFragment.selectedIndex == packPosition) {
                if (packId != 1) {
                    removeEmptyView();
                    packAdapter.updateList();
                } else {
                    removeEmptyView();
                    setupAdapter();
                }
            } else {
                removeEmptyView();
                setupAdapter();
            }
        } else {
            int currentPage = GifMainFragment.selectedIndex;
            if (packPosition == currentPage - 1 || packPosition == currentPage + 1) {
                removeEmptyView();
                setupAdapter();
            }
        }
    }

    /**
     * The source argument is not read; it records the login click and then asks the host to open
     * cloud login.
     */
    public void openGifCreator(String source) {
        if (hostFragment != null) {
            DefaultLoginAnalytics.INSTANCE.trackLoginButtonClicked(LoginAnalytics.LoginScreen.app_home_gif.name(), SessionUtils.INSTANCE.ensureSessionId());
            hostFragment.openCloudLogin();
        }
    }

    public void resetNewPackFlag() {
        // Cancels queued head renders for this pack when the page is hidden.
        HeadRenderManager.getInstance().cancelByLocalId(packId, false);
    }

    @Override
    public void deletePack() {
        if (hostFragment != null) {
            hostFragment.deletePack();
        }
    }

    @Override
    public void release() {
        headCreated = true;
        if (lockedLayout != null) {
            lockedLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void start() {
        screenActive = true;
        boolean selected = false;
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            selected = ((MainActivity) getActivity()).isGifsTabSelected();
        }
        if (packAdapter != null && selected) {
            packAdapter.onVisibilityChanged(true);
            logScreenView();
        }
    }

    public void reloadVisibleItems() {
        // Reloads the list and then renders the partly visible positions. It skips the error or
        // status page and any page without an adapter.
        if (packAdapter != null && packId != Long.MAX_VALUE) {
            packAdapter.updateList();
            if (layoutManager != null) {
                packAdapter.renderVisibleRange(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
            }
        }
    }

    @Override
    public void stop() {
        screenActive = false;
        if (packAdapter != null) {
            packAdapter.onVisibilityChanged(false);
        }
    }

    @Override
    public void nextPack() {
        if (hostFragment != null) {
            hostFragment.nextPack();
        }
    }

    @Override
    public void setPlaying(boolean play) {
        if (play) {
            start();
        } else {
            stop();
        }
    }

    @Override
    public void setListener(Constants.PageState state) {
        if (packAdapter != null) {
            packAdapter.onRefresh(state);
        }
    }

    @Override
    public void setSource(String source) {
        loadStatus = source;
        if(packId == Long.MAX_VALUE){
            removeEmptyView();
            addErrorEmptyView();
        }
    }

    @Override
    public void requestGifs() {
        if (hostFragment != null) {
            hostFragment.showRequestDialog();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        recordPackViewed();
        if (isVisibleToUser && isResumed()) {
            hasBeenVisible = true;
            pendingVisible = false;
            visibilityKnown = true;
            // selectedIndex is left unchanged while MainActivity reports a fresh launch.
            if (!MainActivity.isFreshLaunch) {
                GifMainFragment.selectedIndex = packPosition;
            }
            if (packAdapter != null) {
                reloadVisibleItems();
            }

            return;
        }

        if (isVisibleToUser) {
            hasBeenVisible = false;
            pendingVisible = true;
            visibilityKnown = true;
        } else if (!isVisibleToUser && visibilityKnown) {
            pendingVisible = false;
            hasBeenVisible = false;
            resetNewPackFlag();
        }
    }

    @Override
    public void pauseRecentPack () {
        // Leaves delete mode only on the recent page; other pages ignore this.
        if (packAdapter != null && packId == 1) {
            packAdapter.clearDeleteMode();
        }
    }


    @Override
    public void refreshPacks() {
        if (packAdapter != null &&
                packAdapter instanceof GifTabAdapter) {
            ((GifTabAdapter) packAdapter).logRenderingTime();
        }
    }

    @Override
    public void onAttach(Context context) {
        // Kept for setupAdapter and the image callbacks, which use this field rather than
        // getContext.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requires the arguments set by newInstance; getArguments would be null for an instance
        // created any other way.
        packPosition = getArguments().getInt("packPosition");
        lockedPackCount = getArguments().getInt("lockedPackCount");
        packId = getArguments().getLong("bobbleAnimationPackId");
        orderingType = getArguments().getString("packOrderingType");
        if (Objects.isNull(repository))
            repository = BobbleApp.getInstance().getPrefs();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.gif_fragment_child, container, false);
        recyclerView = (CommonEmptyRecyclerView) v.findViewById(R.id.gifRecyclerView);
        lockedLayout = v.findViewById(R.id.createHeadLockedLayout);

        ImageView galleryPic = v.findViewById(R.id.gallery_pic);
        FrameLayout galleryBack = lockedLayout.findViewById(R.id.gallery_pic_back);

        TextView loginButtonTextView = lockedLayout.findViewById(R.id.loginTextView);
        if (loginButtonTextView != null) {
            // The login preference is read, but the login entry stays hidden either way
            repository.getLoginEnabled().getValue().booleanValue();
            loginButtonTextView.setVisibility(View.INVISIBLE);
            loginButtonTextView.setOnClickListener(this::onLoginClicked);
            loginVisible = false;
            if (loginButtonTextView.getVisibility() == View.VISIBLE) {
                loginVisible = true;
                if (!(getActivity() instanceof MainActivity)) {
                    DefaultLoginAnalytics.INSTANCE.trackLoginButtonViewed(LoginAnalytics.LoginScreen.app_home_gif.name(), SessionUtils.INSTANCE.ensureSessionId());
                }
            }
        }

        // headCreated must be known before the check below. When it is false, the latest camera
        // image is loaded as a preview in the locked overlay.
        if (headCreated == null)
            setHeadCreated(BobbleHeadSDK.INSTANCE.isAnyHeadCreated());

        if (!headCreated) {
            // With file path access the latest camera image comes as a path string, otherwise as a
            // Uri. Each result is cached in AppUtils2.
            if (DeviceUtils.isFilePathAccessSupported()) {
                AppUtils2.getCameraImageObservable().subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String url) {
                        AppUtils2.setCachedLatestCameraPath(url);
                        // An empty path is skipped, and the image is drawn only while the context
                        // is alive. It is centre-cropped with corners rounded by 20 px, and the
                        // headless icon is shown while loading and on failure.
                        if (!url.isEmpty() && galleryPic != null && AppUtils2.isContextAlive(context)) {
                            Glide.with(context).load(url).transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(20))).placeholder(R.drawable.ic_image_headless).error(R.drawable.ic_image_headless).into(galleryPic);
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
                    }

                    @Override
                    public void onSuccess(Uri uri) {
                        AppUtils2.setCachedLatestCameraUri(uri);
                        // Uri.EMPTY is skipped in the same way as an empty path on the other
                        // branch.
                        if (uri != Uri.EMPTY && galleryPic != null && AppUtils2.isContextAlive(context)) {
                            Glide.with(context).load(uri).transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(20))).placeholder(R.drawable.ic_image_headless).error(R.drawable.ic_image_headless).into(galleryPic);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
            }
        }

        ((AppCompatTextView) lockedLayout.findViewById(R.id.descriptionText1)).setText(R.string.unlock_gif_pack_by_creating_your_bobble_head_part1);
        ((AppCompatTextView) lockedLayout.findViewById(R.id.descriptionText2)).setText(R.string.unlock_gif_pack_by_creating_your_bobble_head_part2);



        if (lockedLayout.findViewById(R.id.locked_pack) != null) {
            // With lockedPackCount 5 the text reads "3+ pack"; when the count is 0 or less, the
            // layout's own text is kept.
            if (lockedPackCount > 0) {
                ((AppCompatTextView) lockedLayout.findViewById(R.id.locked_pack)).setText((lockedPackCount - 2) + "+ pack");
            }
        }
        ((AutoResizeTextView) lockedLayout.findViewById(R.id.createHeadButton)).setText(R.string.create_your_gifs);

        lockedLayout.findViewById(R.id.createHeadButton).setOnClickListener(this::onCreateHeadClicked);

        // The parent must be a GifMainFragment, or the cast fails. setupAdapter and the click
        // handlers rely on this field being set here, before onStart.
        hostFragment = (GifMainFragment) getParentFragment();

        return v;
    }

    @Override
    public void onStart() {
        // The adapter is rebuilt on every start, after onCreateView has set lockedLayout and
        // hostFragment. The placeholder of the start before goes first.
        removeEmptyView();
        setupAdapter();
        super.onStart();
    }

    @Override
    public void createHead(String source, String packDesc) {
        if (hostFragment != null) {
            hostFragment.launchHeadCreation();
        }
    }

    @Override
    public void onShare(BobbleAnimation animation, String packViewOrigin, int positionCorrected) {
        if (hostFragment != null) {
            hostFragment.showSharePopup(animation, packViewOrigin, packId, positionCorrected);
        }
    }

    @Override
    public void onDestroy() {
        DebugLog.logInfo("on destroy", "for pack id : " + packId);
        if (packAdapter != null) {
            packAdapter.selfDestroy();
        }
        clearReferences();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Completes a show that setUserVisibleHint deferred. setupAdapter runs from onStart, after
        // this, so on a first view packAdapter may still be null and only selectedIndex changes.
        if (!hasBeenVisible && pendingVisible) {
            if (!MainActivity.isFreshLaunch) {
                GifMainFragment.selectedIndex = packPosition;
            }
            if (packAdapter != null) {
                reloadVisibleItems();
            }
        }
    }

    private void onLoginClicked(View view) {
        openGifCreator("gifs");
    }

    private void onCreateHeadClicked(View view) {
        createHead("gifs", "");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the fragment takes the recent page out of delete mode.
        pauseRecentPack();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fills headCreated if it is still unknown, but the locked overlay is not refreshed here.
        if(headCreated == null){
            setHeadCreated(BobbleHeadSDK.INSTANCE.isAnyHeadCreated());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public GridLayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * Sets the flag only. Overlay visibility follows on the next setupAdapter, or at once through
     * release.
     */
    public void setHeadCreated(Boolean headCreated) {
        this.headCreated = headCreated;
    }
}
