/*
 * Runs the sticker store screen: a ViewPager with a single page that shows whichever fragment
 * currentFragment holds, either the store home or the search results. Switching modes replaces
 * currentFragment and calls notifyDataSetChanged; getItemPosition then returns POSITION_NONE for
 * the outgoing type, so the pager fetches the new fragment from getItem. The header icon drives
 * the flow: on the home page it opens search mode, and in search mode it clears the typed text or
 * starts speech recognition, whose result returns through onActivityResult. Typed, spoken and
 * recent queries all go to SearchResultsFragment.setQuery, and queries sent with the keyboard's
 * search action are also stored as recent searches. The searchActive and ignoreNextChange flags,
 * shared by the watcher and the callbacks, keep keyboard toggling and the recent-search list in
 * step with the user's actions.
 */
package marathi.keyboard.marathi.stickers.app.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.l;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import marathi.keyboard.marathi.stickers.app.BobbleApp;
import marathi.keyboard.marathi.stickers.app.R;
import marathi.keyboard.marathi.stickers.app.managers.AlarmScheduler;
import marathi.keyboard.marathi.stickers.app.managers.ImageCacheManager;
import marathi.keyboard.marathi.stickers.app.prefs.AppPreferences2;
import marathi.keyboard.marathi.stickers.app.analytics.AnalyticsTracker;
import marathi.keyboard.marathi.stickers.app.adapters.RecentSearchAdapter;
import marathi.keyboard.marathi.stickers.app.custom.KeyEventListenerEditText;
import marathi.keyboard.marathi.stickers.app.database.CacheEntry;
import marathi.keyboard.marathi.stickers.app.database.dao.CacheEntryDao;
import marathi.keyboard.marathi.stickers.app.fragment.SearchResultsFragment;
import marathi.keyboard.marathi.stickers.app.fragment.StoreHomeFragment;
import marathi.keyboard.marathi.stickers.app.events.StoreStateEvent;
import marathi.keyboard.marathi.stickers.app.tasks.TaskExecutor;
import marathi.keyboard.marathi.stickers.app.util.NetworkUtils;
import marathi.keyboard.marathi.stickers.app.util.DisplayUtils;
import marathi.keyboard.marathi.stickers.app.util.AppUtils2;
import marathi.keyboard.marathi.stickers.app.util.Analytics;

import org.json.JSONArray;

public class BobbleStoreActivity extends BobbleBaseActivity implements RecentSearchAdapter.RecentSearchListener, KeyEventListenerEditText.EditorActionListener {

    TextView headerText;
    SimpleDraweeView iconView;
    KeyEventListenerEditText searchEditText;
    ViewPager pager;
    TextView menuText;
    LinearLayout container;

    private AppPreferences2 preferenceStore;
    /**
     * Created once in setupViews and kept; its single page always reflects currentFragment.
     */
    private StoreFragmentAdapter pagerAdapter;
    private Context context;
    private boolean hasLoaded = false;
    private boolean pendingHide = false;
    /**
     * The one fragment the pager shows; null until the adapter's getItem first runs, then either
     * StoreHomeFragment or SearchResultsFragment.
     */
    private Fragment currentFragment;
    /**
     * True while the search field is treated as having the keyboard up; hideKeyboard acts only
     * when it is true and clears it, and onBackAction uses it to choose between hiding the
     * keyboard and leaving.
     */
    private boolean searchActive = false;
    //indicates whether next change in the search edittext should be ignored and not be used as search query when speech has returned a search query.
    private boolean ignoreNextChange = false;
    /**
     * Built on the first entry into search mode and reused afterwards, so the same instance can be
     * removed before it is added again.
     */
    private TextWatcher searchWatcher;
    /**
     * Tags the speech-recognition launch; onActivityResult handles only results carrying this
     * code.
     */
    private final int speechRequestCode = 1000;
    private RecyclerView recentSearchList;
    private RecentSearchAdapter recentAdapter;

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen drops the keyboard, subject to the searchActive guard in
        // hideKeyboard.
        hideKeyboard();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_bobble_store);
        context = this;
        MainActivity.isForeground = false;
        preferenceStore = BobbleApp.getInstance().getSettings();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        menuText = (TextView) toolbar.findViewById(R.id.tvMenu);
        headerText = (TextView) findViewById(R.id.tv_header);
        iconView = (SimpleDraweeView) findViewById(R.id.tvIcon);
        searchEditText = (KeyEventListenerEditText) findViewById(R.id.storeSearch);
        pager = (ViewPager) findViewById(R.id.pager_store);
        container = (LinearLayout) findViewById(R.id.container);
        recentSearchList = (RecyclerView)findViewById(R.id.recentSearchRecyclerView);
        searchEditText.setKeyEventListener(this);
        recentSearchList.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        // Passing this activity lets the adapter report clicks to onRecentSearchClicked and size
        // changes to onRecentSearchCountChanged.
        recentAdapter = new RecentSearchAdapter(context,BobbleStoreActivity.this);
        recentSearchList.setAdapter(recentAdapter);
        setupViews();

    }

    Toolbar toolbar;

    @Override
    protected void onResume() {
        super.onResume();
        headerText.setText(context.getString(R.string.bobble_store));
        a(toolbar);
        b().b(true);
        final Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp);
        b().a(upArrow);
        b().a(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back on the search page returns to the home page instead of closing; getItem(0)
                // returns currentFragment, so this tests which mode is showing.
                if (pager != null && pager.getCurrentItem() == 0) {
                    if (pagerAdapter != null && pagerAdapter.getItem(0) != null && pagerAdapter.getItem(0) instanceof SearchResultsFragment) {
                        getSupportFragmentManager().beginTransaction().a(currentFragment).b();
                        // Replacing the field and notifying the adapter makes getItemPosition
                        // return POSITION_NONE for the old search fragment, so the pager loads
                        // this home fragment.
                        currentFragment = new StoreHomeFragment();
                        pagerAdapter.notifyDataSetChanged();
                        iconView.setVisibility(View.VISIBLE);
                        // Restores the home-page header: search icon and title visible, search
                        // field and recent list hidden.
                        iconView.setBackgroundResource(R.drawable.ic_search_black_24);
                        headerText.setVisibility(View.VISIBLE);
                        searchEditText.setVisibility(View.GONE);
                        recentSearchList.setVisibility(View.GONE);
                        hideKeyboard();
                        return;
                    }
                }
                // Reached on the home page, or when the pager is not on page 0.
                finish();
            }
        });
    }


    /**
     * Set the pager, etc. This is only done once.
     */
    private void setupViews() {
        menuText.setVisibility(View.GONE);
        iconView.setOnClickListener(this::onIconClicked);
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchActive = true;
            }
        });
        pager.a(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                menuText.setVisibility(View.GONE);
                if (pendingHide){
                    pendingHide = false;
                    // pendingHide is consumed once: the first page selection after it is set shows
                    // the recent list again.
                    recentSearchList.setVisibility(View.VISIBLE);
                }
                iconView.setVisibility(View.VISIBLE);

                // When a page is selected in search mode, the search field regains focus with the
                // cursor at the end of any text and replaces the title.
                if (currentFragment != null && currentFragment instanceof SearchResultsFragment) {
                    searchEditText.setVisibility(View.VISIBLE);
                    searchEditText.setCursorVisible(true);
                    searchEditText.requestFocus();
                    searchEditText.setSelection(searchEditText.getText().length());
                    headerText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        if (pagerAdapter == null) {
            pagerAdapter = new StoreFragmentAdapter(getSupportFragmentManager());
        }
        pager.setAdapter(pagerAdapter);
        iconView.setVisibility(View.VISIBLE);

        // reset the count of new additions
        CacheEntry newAdditionsEntry = CacheEntryDao.get(context, "new_additions_count");
        // Writes only when the stored count is not already "0"; a missing entry is left alone
        // rather than created.
        if (newAdditionsEntry != null && !newAdditionsEntry.getValue().equals(String.valueOf(0))) {
            newAdditionsEntry.setValue(String.valueOf(0));
            CacheEntryDao.save(newAdditionsEntry);
        }

    }

    private void onIconClicked(View v) {
        // Home mode: the icon opens search, but only when a network is available; otherwise a
        // toast is shown and the mode stays as it is.
        if (currentFragment != null && currentFragment instanceof StoreHomeFragment) {
          //opens search
            if (NetworkUtils.isNetworkAvailable(context)) {

                // In search mode the icon doubles as the mic button, so it is hidden when no app
                // can handle speech recognition.
                if (isSpeechAvailable()) {
                    iconView.setBackgroundResource(R.drawable.ic_keyboard_voice_dark);
                } else {
                    iconView.setVisibility(View.GONE);
                }

                getSupportFragmentManager().beginTransaction().a(currentFragment).b();
                currentFragment = new SearchResultsFragment();
                AlarmScheduler.resetAlarm(context);

                if (searchWatcher == null) {
                    searchWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Non-empty text turns the icon into a clear button, which
                            // onIconClicked handles by emptying the field.
                            if (s.length() > 0) {
                                iconView.setBackgroundResource(R.drawable.ic_close_black_24dp);
                                iconView.setVisibility(View.VISIBLE);
                                // A change made by typing opens the recent list if hidden; a
                                // single change flagged by ignoreNextChange, such as text filled
                                // in from speech, is skipped and the flag is cleared.
                                if (!ignoreNextChange) {
                                    searchActive = true;
                                    if (recentSearchList.getVisibility() == View.GONE) {
                                        showRecentSearches();
                                    }
                                }else{
                                    ignoreNextChange = false;
                                }
                            } else {
                                // Empty text turns the icon back into the mic, or hides it when
                                // speech is unavailable.
                                if (isSpeechAvailable()) {
                                    iconView.setBackgroundResource(R.drawable.ic_keyboard_voice_dark);
                                } else {
                                    iconView.setVisibility(View.GONE);
                                }

                            }

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    };
                }
                searchEditText.setOnEditorActionListener(this::onSearchAction);
                // Removing first keeps the watcher attached only once, however many times search
                // mode is entered.
                searchEditText.removeTextChangedListener(searchWatcher);
                searchEditText.addTextChangedListener(searchWatcher);
                searchEditText.setVisibility(View.VISIBLE);
                // Clearing after the watcher is attached fires it with empty text, which sets the
                // mic icon or hides the icon.
                searchEditText.setText("");
                headerText.setVisibility(View.GONE);
                // Triggers the pager to swap the home fragment for the new SearchResultsFragment
                // through getItemPosition.
                pagerAdapter.notifyDataSetChanged();
                showKeyboard();
                searchEditText.requestFocus();
                searchActive = true;
            } else {
                Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }

            // Logged on every icon tap in home mode, including taps made without a network.
            AnalyticsTracker.get().track("Bobble store screen", "Pack Search Clicked", "pack_search_clicked", "",
                    System.currentTimeMillis() / 1000, Analytics.Priority.THREE);

        } else if (currentFragment != null && currentFragment instanceof SearchResultsFragment) {
 //opens speech
            if(searchEditText.getText().length() > 0){
                //clear the text in edit text on clicking speech icon
                searchEditText.setText("");
            }else {
                // In search mode, a tap with text present only clears the field; with an empty
                // field it hides the recent list and launches speech recognition.
                if(recentSearchList.getVisibility() == View.VISIBLE){
                    recentSearchList.setVisibility(View.GONE);
                }
                Intent callBrowser = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                callBrowser.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
                try {
                    // If no recognizer app exists the launch throws, and the exception is caught
                    // and printed, so the tap does nothing further.
                    startActivityForResult(callBrowser, speechRequestCode);
                }catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                AnalyticsTracker.get().track("Bobble store screen", "Pack Voice Search Clicked", "pack_voice_search_clicked", "",
                        System.currentTimeMillis() / 1000, Analytics.Priority.THREE);
            }
        }

    }

    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed, and it returns true even for empty text or outside
        // search mode; other actions return false so default handling continues.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!searchEditText.getText().toString().isEmpty() && currentFragment instanceof SearchResultsFragment) {
                // With a network, the query runs, is saved to the recent list and the list is
                // hidden; without one only a toast appears, but the analytics event and keyboard
                // hide still happen.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    ((SearchResultsFragment) currentFragment).setQuery(searchEditText.getText().toString());
                    saveRecentSearch(searchEditText.getText().toString());
                    hideRecentSearches();

                } else {
                    Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
                AnalyticsTracker.get().track("Bobble store screen", "Search Pack", "search_pack", searchEditText.getText().toString(),
                        System.currentTimeMillis() / 1000, Analytics.Priority.THREE);
                hideKeyboard();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onStart() {
        // Register as a subscriber
        c.a.a.c_2.a().a(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Unregister
        c.a.a.c_2.a().b(this);
        super.onStop();
        // Image-cache clearing is queued on the background executor only when a network is
        // available at stop time.
        if (NetworkUtils.isNetworkAvailable(context))
            TaskExecutor.getInstance().getExecutors().background().submit(this::clearImageCache);
    }

    /**
     * Returning Object lets the method reference be submitted as a task that yields a value; the
     * value is always null.
     */
    private Object clearImageCache(){
        AppUtils2.clearImageCache(getApplicationContext());
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        searchEditText.clearListener();
        // Clears the in-memory image cache with the application context, which outlives this
        // activity.
        ImageCacheManager.get().clear(this.getApplicationContext());
    }

    @Override
    public void onRecentSearchClicked(String searchQuery) {
        // Relies on currentFragment being SearchResultsFragment, which holds while the list can be
        // shown in search mode; any other fragment would make the cast below throw.
        hideRecentSearches();
        setSearchText(searchQuery);
        hideKeyboard();
        ((SearchResultsFragment)currentFragment).setQuery(searchQuery);

        AnalyticsTracker.get().track("Bobble store screen", "Recent Search Clicked", "recent_search_clicked", searchQuery,
                System.currentTimeMillis() / 1000, Analytics.Priority.THREE);
    }

    @Override
    public void onRecentSearchCountChanged(int size) {
        //set the height the recyclerview containing the recent searches according to the items it has to show
        recentSearchList.getLayoutParams().height = DisplayUtils.dpToPx((float)35,context) * size;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful speech result for speechRequestCode with data is used; a cancel or a
        // foreign request code is ignored.
        if (requestCode == speechRequestCode && resultCode == RESULT_OK && data != null) {
            ArrayList<String> speechText;
            speechText = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            ((SearchResultsFragment)currentFragment).setQuery(speechText.get(0));
            // Set before the text is filled in so the watcher skips that one change and does not
            // reopen the recent list over the results.
            ignoreNextChange = true;
            setSearchText(speechText.get(0));
            // Marks the keyboard as not up, so a following back press leaves the screen via
            // onBackAction.
            searchActive = false;

        }

    }

    @Override
    public void onBackAction() {
        // The first back press while typing only hides the keyboard, which also clears
        // searchActive, so the next one closes the screen.
        if(searchActive){
       hideKeyboard();
        }else {
            onBackPressed();
        }
    }

    /**
     * Fired when a {@link StoreStateEvent} is posted
     */
    public void onEventMainThread(StoreStateEvent storeStateEvent) {
        // Refresh events only rebuild the options menu; other store events have no effect here.
        if (storeStateEvent.shouldRefresh()) {
            invalidateOptionsMenu();
        }
    }

    public class StoreFragmentAdapter extends l {
        public StoreFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Always a single page; the mode is switched by swapping the fragment, not by paging.
            return 1;
        }

        @Override
        public Fragment getItem(int position) {
            // Creates the home fragment lazily, so currentFragment is never null once the pager
            // has asked for its page.
            if (currentFragment == null) {
                currentFragment = new StoreHomeFragment();
            }
            return currentFragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // A fragment of the other mode's type is reported as gone, forcing the pager to drop
            // it and call getItem again; a fragment of the current type keeps the default
            // position.
            if ((object instanceof StoreHomeFragment && currentFragment instanceof SearchResultsFragment)
            ||(object instanceof SearchResultsFragment && currentFragment instanceof StoreHomeFragment)) {
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

    }

    public void showRecentSearches() {
        // Does nothing when no searches are stored, so an empty history never shows an empty list.
        if (!preferenceStore.recentSearches().get().isEmpty()) {
            if (recentAdapter == null) {
                recentAdapter = new RecentSearchAdapter(context, BobbleStoreActivity.this);
                recentSearchList.setAdapter(recentAdapter);
            }
            recentAdapter.refresh();
            recentSearchList.setVisibility(View.VISIBLE);
            // Brought to the front so the list draws over the pager's results.
            recentSearchList.bringToFront();
        }

    }

    public void hideRecentSearches() {
        recentSearchList.setVisibility(View.GONE);
    }

    public void setSearchText(String text) {
        searchEditText.setText(text);
        searchEditText.setSelection(searchEditText.getText().length());
    }

    public void setIgnoreNextChange(boolean val) {
        ignoreNextChange = val;

    }

    public void saveRecentSearch(String searchQuery) {

        // History is kept as a JSON array string, newest first, with at most 4 entries. A query
        // already found in the stored list is not added and keeps its place.
        if (preferenceStore.recentSearches().get().isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(searchQuery);
            preferenceStore.recentSearches().put(jsonArray.toString());
        }
        else {
            try {
                ArrayList<String> searches = new ArrayList<>();
                // For example, a stored ["a","b","c","d"] and a new query "e" give
                // ["e","a","b","c"]; a stored value that is not valid JSON is caught and printed,
                // and the history is left unchanged.
                JSONArray jsonArray = new JSONArray(preferenceStore.recentSearches().get());
                for (int i = 0; i < jsonArray.length(); i++) {
                    searches.add(jsonArray.getString(i));
                }
                if (searches.contains(searchQuery)) {
                    return;
                }
                if (searches.size() == 4){
                   searches.remove(searches.size()-1);
                }
                searches.add(0, searchQuery);
                JSONArray newArray = new JSONArray();
                for (String search :
                        searches) {
                    newArray.put(search);
                }
                preferenceStore.recentSearches().put(newArray.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void hideKeyboard() {
        // Guarded by searchActive and clearing it, so repeated calls from onPause, back or search
        // toggle the input method at most once until search is active again.
        if (searchActive){
            searchActive = false;
            try {
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    private void showKeyboard(){
        try {
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            // Forced show, used when search mode opens so the keyboard appears without a tap on
            // the field.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private boolean isSpeechAvailable() {

        PackageManager pm = getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        // Speech counts as available when at least one installed activity handles the
        // recognize-speech intent.
        if (activities.size() == 0) {
            return false;
        }
        return true;
    }
}
