/*
 * Hosts the sticker store in one container with framework fragments that all share one tag: the
 * banner list, trending searches and pack details. showFragment is the single switch point,
 * setting toolbar visibility from the searching and inPackView flags and then adding, hiding,
 * showing or removing fragments. Tapping search opens trends; pressing enter or picking a trend
 * calls performSearch, which either searches the list in place or stores the query and switches
 * from trends back to the list. Back leaves pack view first, then search, then the activity. Bus
 * events record the last chosen pack id, which onDestroy attaches as deep-link extras to the
 * intent that reopens the keyboard.
 */
package com.quadarix.bobblesdk.content.ui.activities;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.quadarix.bobblesdk.content.ui.R;
import com.quadarix.bobblesdk.content.ui.ContentUiBus;
import com.quadarix.bobblesdk.content.ui.sdk.BobbleStickerView;
import com.quadarix.bobblesdk.content_core.interfaces.ContentGroup;
import com.quadarix.bobblesdk.core.BobbleCoreSDK;
import com.quadarix.bobblesdk.core.config.BobbleContentUiConfig;
import com.quadarix.bobblesdk.core.utils.GeneralUtils;
import com.quadarix.bobblesdk.core.views.KeyEventListenerEditText;

import java.lang.ref.WeakReference;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Sticker store activity with search, trends and pack details.
 */
public class BobbleStoreActivity extends LocaleAwareActivity implements KeyEventListenerEditText.onDispatchKeyEventListener {

    /**
     * The current-fragment checks in showTrends and performSearch look fragments up by this shared
     * tag.
     */
    private final String fragmentTag = "StickerFragment";

    private BannerMenuFragment stickerListFragment;
    private StickerPackDetailFragment packFragment;

    private TrendingSearchFragment trendsFragment;
    private FragmentManager fragmentManager;
    private TextView titleView;

    /**
     * The first display of the list uses replace; after that the list is only shown or hidden.
     */
    private boolean stickerFragmentAdded;
    private KeyEventListenerEditText searchEdit;
    private Button clearButton;
    private AppCompatImageView searchIcon;
    private AppCompatImageView shareIcon;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private WeakReference<BobbleStoreActivity> activityRef;

    /**
     * Whether the next change of the search text is treated as empty
     */
    private boolean suppressTextChange = false;

    /**
     * Track if the search text box is visible
     */
    private boolean searching = false;

    private String searchQuery = "";
    private String searchSource = null;
    private int packId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bobble_content_store);
        fragmentManager = getFragmentManager();

        // treat the initial text change as empty
        suppressTextChange = true;
        // The text watcher checks this reference and ignores changes when it is empty.
        activityRef = new WeakReference<>(this);
        titleView = findViewById(R.id.toolbar_title);
        BobbleContentUiConfig config = BobbleCoreSDK.config.getContentUiConfig();
        // deepLinkEnabled keeps its default of true when no content UI config exists.
        if (config!=null) {
            deepLinkEnabled = config.getEnableDeepLinkPack();
        }
        clearButton = findViewById(R.id.clearTextButton);
        findViewById(R.id.btn_back).setOnClickListener(this::onBackClicked);
        searchIcon = findViewById(R.id.store_search);
        searchEdit = findViewById(R.id.store_edit);
        shareIcon = findViewById(R.id.share_icon);
        searchEdit.initEventListener(this);

        // On first launch stickerFragmentAdded is false, so the replace path runs and the flag
        // passed here has no effect.
        showStickerList(false);
        searchEdit.setOnKeyListener(this::onSearchKey);
        clearButton.setOnClickListener(this::onClearClicked);
        searchIcon.setOnClickListener(this::onSearchIconClicked);
        shareIcon.setOnClickListener(this::onShareClicked);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (activityRef == null || activityRef.get() == null) {
                    return;
                }
                // The first change after the flag is set counts as empty text, even if the text
                // box has content.
                if (suppressTextChange)
                {
                    suppressTextChange = false;
                    s = "";
                }
                // Empty text with the search box visible returns to trends, e.g. tapping the clear
                // button while searching.
                if (s.length() == 0) {
                    clearButton.setVisibility(View.INVISIBLE);
                    if (searchEdit.getVisibility() == View.VISIBLE) {
                        showTrends();
                    }
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Bus events are handled on the main thread; only ContentGroup events are used, and the
        // last one wins.
        disposables.add(ContentUiBus.INSTANCE.getBus().toObservable().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::onPackSelected));
    }

    private void onShareClicked(View view) {
        if(packFragment!=null){
            packFragment.shareImage();
        }
    }
    private void onPackSelected(Object event) {
        if (event instanceof ContentGroup) {
            packId = ((ContentGroup) event).getId();
        }
    }

    /**
     * Shows the main sticker grid. This also handles the first launch.
     */
    private void showStickerList(boolean isSearchCreation) {
        if (stickerListFragment == null) {
            stickerListFragment = new BannerMenuFragment();
        }
        showFragment(stickerListFragment, isSearchCreation);
    }

    /**
     * Shows the supplied fragment
     */
    private void showFragment(Fragment fragment, boolean isSearchCreation) {
        // Visibility is derived from two flags; e.g. searching outside pack view gives an
        // invisible search icon, visible edit box and clear button, and a hidden title.
        inPackView = fragment instanceof StickerPackDetailFragment;
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        searchIcon.setVisibility(!searching && !inPackView ? View.VISIBLE : View.INVISIBLE);
        searchEdit.setVisibility(searching && !inPackView ? View.VISIBLE : View.GONE);
        clearButton.setVisibility(searching && !inPackView ? View.VISIBLE : View.GONE);
        titleView.setVisibility(!searching ? View.VISIBLE : View.GONE);
        shareIcon.setVisibility(inPackView && deepLinkEnabled ?  View.VISIBLE: View.INVISIBLE);
        if (inPackView)
        {
            // Pack view adds the packFragment field rather than the argument, so openPack sets
            // that field before calling.
            transaction.add(R.id.container_sticker, packFragment, fragmentTag);
            transaction.hide(stickerListFragment);
        }
        else if (fragment instanceof BannerMenuFragment) {
            // Returning to the list removes and drops any pack or trends fragment so the next
            // visit builds a new one.
            if(packFragment!=null) {
                transaction.remove(packFragment);
                packFragment=null;
            }
            if (trendsFragment != null) {
                transaction.remove(trendsFragment);
                trendsFragment = null;
            }
            // Handle returning to the main sticker page
            if (!stickerFragmentAdded) {
                transaction.replace(R.id.container_sticker, fragment, fragmentTag);
                stickerFragmentAdded = true;
            } else {
                // The list re-runs the stored search unless isSearchCreation is set. E.g.
                // onActionUp passes true when the query was already empty, which skips the search;
                // a non-empty query becomes "" and resets the list.
                if (!isSearchCreation) {
                    stickerListFragment.search(searchQuery, searchSource);
                }
                transaction.show(fragment);
            }
        } else {
            // Any other fragment, such as trends, is added on top while the list is hidden.
            transaction.add(R.id.container_sticker, fragment, fragmentTag);
            transaction.hide(stickerListFragment);
        }
        transaction.commit();
    }

    private boolean inPackView;
    private boolean deepLinkEnabled = true;

    /**
     * Shows the trending search fragment unless it is already shown.
     */
    private void showTrends() {
        Fragment curFragment = fragmentManager.findFragmentByTag(fragmentTag);
        // Avoids stacking a second trends fragment when trends is already current.
        if (curFragment instanceof TrendingSearchFragment) {
            return;
        }
        trendsFragment = new TrendingSearchFragment();
        showFragment(trendsFragment, false);
    }

    private void returnToStickerList() {
        if (stickerListFragment == null) {
            return;
        }
        // Passing true returns from a pack without re-running the search.
        showFragment(stickerListFragment, true);
    }

    private void showKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean onSearchKey(View v, int keyCode, KeyEvent event) {
        // Only enter on key-down starts a search, marked as a manual search.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            Editable query = searchEdit.getText();
            String queryText = query == null ? "":query.toString();
            searchSource = "manual";
            performSearch(queryText);
            return true;
        }
        return false;
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onSearchIconClicked(View view) {
        // Rapid repeated taps are ignored.
        if (!com.quadarix.bobblesdk.core.utils.GeneralUtils.canProceedWithClick()) {
            return;
        }
        // Clearing happens while the box may still be hidden, so the watcher may not open trends;
        // the explicit showTrends call below covers that.
        searchEdit.setText("");
        searchEdit.setFocusableInTouchMode(true);
        showKeyboard();
        // Focus is posted so it runs after this handler's visibility changes take effect.
        searchEdit.post(this::focusSearch);
        // Showing the Search view
        searching = true;
        showTrends();
    }

    private void onClearClicked(View view) {
        searchEdit.setText("");
    }

    private void focusSearch() {
        searchEdit.requestFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void performSearch(String text) {
        Fragment curFragment = fragmentManager.findFragmentByTag(fragmentTag);
        // If the list is current the search runs in place; if trends is current the query is
        // stored and showFragment(list, false) runs it on the list.
        if (curFragment instanceof BannerMenuFragment) {
            stickerListFragment.search(text, searchSource);
        }
        curFragment = fragmentManager.findFragmentByTag(fragmentTag);
        if (curFragment instanceof TrendingSearchFragment) {
            searchQuery = text;
            showFragment(stickerListFragment, false);
        }

    }

    public void searchTrend(String newTrend) {
        // Setting the text fires the watcher; non-empty text shows the clear button.
        searchEdit.setText(newTrend);
        // moves cursor to the end
        searchEdit.setSelection(newTrend.length());
        // sets the source of the search
        searchSource = "trends";
        performSearch(newTrend);
        hideKeyboard(this);
    }

    @Override
    public void onActionUp() {
        searching = false;
        // The query state is captured before it is reset so showStickerList knows whether the list
        // must reload unfiltered.
        final boolean isSearchQueryEmpty = searchQuery.isEmpty();
        searchQuery = "";
        searchSource = null;
        hideKeyboard(this);
        showStickerList(isSearchQueryEmpty);
    }

    @Override
    public void onBackPressed() {
        // Back leaves pack view first, then search mode, and only then the activity.
        if (inPackView) {
            returnToStickerList();
        } else if (searching) {
            onActionUp();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
        // A selected pack id above zero is added to the intent as deep-link extras; the keyboard
        // intent is sent whether or not one was selected.
        if (packId>0) {
            final Bundle extras = new BobbleStickerView.DeepLinkBuilder().withPackId(packId).toBundle();
            getIntent().putExtras(extras);
        }
        BobbleCoreSDK.INSTANCE.getAppController().sendOpenKeyboardIntent(getIntent());
        // The list fragment is removed only while it is still added to the manager.
        if (fragmentManager != null && stickerListFragment != null && stickerListFragment.isAdded()) {
            fragmentManager.beginTransaction().remove(stickerListFragment).commit();
            fragmentManager = null;
        }
        if (searchEdit != null) {
            searchEdit = null;
        }
    }

    /**
     * Double taps are ignored, and each opening builds a new detail fragment from the group's
     * banner and icon plus the deep-link setting.
     */
    public void openPack(final com.quadarix.bobblesdk.content_core.interfaces.ContentGroup group, final int bannerDownloadingStatus, final int position) {
        if (!GeneralUtils.canProceedWithClick()) {
            return;
        }
        Bundle args = new Bundle();
        args.putString(StickerPackDetailFragment.ARG_CURRENT_IMAGE, group.getBanner());
        args.putInt(StickerPackDetailFragment.ARG_BANNER_DOWNLOADING_STATUS, bannerDownloadingStatus);
        args.putInt(StickerPackDetailFragment.ARG_BANNER_POSITION, position);
        args.putString(StickerPackDetailFragment.ARG_API_STICKER_IN_PNG, group.getIcon());
        args.putBoolean(StickerPackDetailFragment.ARG_ENABLE_DEEP_LINK_PACK,deepLinkEnabled);
        packFragment=new StickerPackDetailFragment();
        packFragment.setArguments(args);
        packFragment.setStickerPack(group);
        showFragment(packFragment, false);
    }

    /**
     * Hides the input method
     */
    public void hideKeyboard(Activity activity) {

        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's root is used for the window token, with the list's error view as a
        // fallback.
        View view = getWindow().getDecorView().getRootView();
        if (view == null) {
            view = stickerListFragment.getErrorView();
        }
        if (inputManager != null && view != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    /**
     * Called from outside this class; only hides the icon, and the next showFragment call sets it
     * again.
     */
    public void hideSearchIcon() {
        searchIcon.setVisibility(View.INVISIBLE);
    }


}
