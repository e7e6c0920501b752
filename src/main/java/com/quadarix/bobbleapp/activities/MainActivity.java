package com.quadarix.bobbleapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.drawer.FragmentDrawer;
import com.quadarix.bobbleapp.fragment.ThemeFragment;
import com.quadarix.bobbleapp.languages.ui.LanguageBaseActivity;
import com.quadarix.bobbleapp.privacy.UserPrivacyUtils;

import analytics4.SettingsAnalytics;
import app.util.AppUtils2;
import app.util.PopupDialogs;

import app.fragments.GifMainFragment;
import app.fragments.HeadsFragment;
import app.fragments.HomeFragment;
import app.fragments.StickersFragment;
import app.fragments.StoryFragment;
import events.HeadShareEvent;

/**
 * The home screen: the drawer and one tab each for home, heads, stickers, GIFs, themes and stories.
 * The "landing" extra picks the first tab, a shared head's referral extras open the heads tab on
 * its download; the static fields carry deep-link state to the tabs.
 */
public class MainActivity extends BobbleBaseActivity implements FragmentDrawer.NavigationCallback {
    public static boolean SHOULD_SET_UP_ON_START = false;
    public static boolean respondToMessenger = false;
    public static boolean isRespondingToNotification = false;
    public static boolean isFreshLaunch = true;
    public static boolean isForeground = false;
    public static boolean headCreated = false;
    public static long deepLinkPackId = 0;
    public static long sessionId = 0;
    public static long highlightedSuggestionId = 0;
    public static int themeId = -1;
    public static String deepLinkScreen = "";
    public static String deepLinkTarget = "";
    public static String latestImagePath = "";
    public static String pendingSharedHeadId = "";
    public static String pendingSharedHeadToken = "";
    public static String pendingHeadShareLink = "";

    private static final String[] TAB_NAMES = {"home", "heads", "stickers", "gifs", "themes", "stories"};
    private static final int[] TAB_TITLES = {R.string.home, R.string.heads, R.string.stickers, R.string.gifs, R.string.themes, R.string.stories};

    public TabLayout tabLayout;
    private android.app.ProgressDialog progressDialog;
    private final Fragment[] tabFragments = new Fragment[TAB_NAMES.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        FragmentDrawer drawer = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        if (drawer != null) {
            drawer.setupDrawer(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
            drawer.setListener(this);
        }
        tabLayout = findViewById(R.id.tabs);
        for (int title : TAB_TITLES) {
            tabLayout.addTab(tabLayout.newTab().setText(title), false);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        handleLanding(getIntent());
        isFreshLaunch = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleLanding(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    /**
     * Reads the landing extras: "sticker" and "bobbleAnimation" carry a pack id, "themes" a theme
     * category id, "store" opens the stickers tab's store, "story" the stories tab, "languages" the languages
     * screen over the first tab; unknown or missing landings open the first tab.
     */
    private void handleLanding(Intent intent) {
        String tab = TAB_NAMES[0];
        if (intent != null) {
            if (intent.getBooleanExtra("respondToMessenger", false)) {
                respondToMessenger = true;
            }
            String shareId = intent.getStringExtra("referal_character_share_id");
            String shareKey = intent.getStringExtra("referal_character_share_key");
            if (shareId != null && shareKey != null) {
                pendingSharedHeadId = shareId;
                pendingSharedHeadToken = shareKey;
                selectTabByName("heads");
                getSupportFragmentManager().executePendingTransactions();
                ((HeadsFragment) tabFragments[1]).handleHeadShare(new HeadShareEvent(shareId, shareKey));
                return;
            }
            String landing = intent.getStringExtra("landing");
            if ("sticker".equals(landing)) {
                deepLinkPackId = intent.getLongExtra("id", 0);
                tab = "stickers";
            } else if ("bobbleAnimation".equals(landing)) {
                deepLinkPackId = intent.getLongExtra("id", 0);
                tab = "gifs";
            } else if ("store".equals(landing)) {
                deepLinkTarget = landing;
                tab = "stickers";
            } else if ("heads".equals(landing)) {
                tab = "heads";
            } else if ("story".equals(landing)) {
                tab = "stories";
            } else if ("languages".equals(landing)) {
                startActivity(new Intent(this, LanguageBaseActivity.class));
            } else if ("themes".equals(landing)) {
                themeId = (int) intent.getLongExtra("themeId", -1);
                String imagePath = intent.getStringExtra("latestImagePath");
                latestImagePath = imagePath == null ? "" : imagePath;
                tab = "themes";
            }
        }
        selectTabByName(tab);
    }

    public void selectTabByName(String name) {
        for (int i = 0; i < TAB_NAMES.length; i++) {
            if (TAB_NAMES[i].equals(name)) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    if (tab.isSelected()) {
                        showTab(i);
                    } else {
                        tab.select();
                    }
                }
                return;
            }
        }
    }

    public boolean isGifsTabSelected() {
        return tabLayout != null && tabLayout.getSelectedTabPosition() == 3;
    }

    /** Shows a blocking progress dialog with the message, or dismisses it. */
    public void showProgressDialog(boolean show, String message) {
        if (show) {
            if (progressDialog == null) {
                progressDialog = new android.app.ProgressDialog(this);
                progressDialog.setCancelable(false);
            }
            progressDialog.setMessage(message);
            progressDialog.show();
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** The GIF language changed: the toolbar menu is rebuilt to show it. */
    public void updateLanguageSwitchState() {
        invalidateOptionsMenu();
    }

    /** The drawer's rows, in FragmentDrawer's order: enabling the keyboard, invite, feedback, privacy policy. */
    @Override
    public void onItemClicked(View view, int position) {
        switch (position) {
            case 0:
                startActivity(new Intent().setClassName(this, AppUtils2.getEducationActivityName(this)));
                break;
            case 1:
                PopupDialogs.showShareChooserDialog(this, SettingsAnalytics.ScreenSource.app_menu_invite.name());
                break;
            case 2:
                startActivity(new Intent(this, BobbleFeedbackActivity.class));
                break;
            case 3:
                new UserPrivacyUtils(this).showPrivacyPolicy();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDrawerOpened() {
    }

    public String getCurrentTabName() {
        int position = tabLayout.getSelectedTabPosition();
        return position < 0 ? "" : TAB_NAMES[position];
    }

    private void showTab(int position) {
        if (tabFragments[position] == null) {
            switch (position) {
                case 1:
                    tabFragments[position] = new HeadsFragment();
                    break;
                case 2:
                    tabFragments[position] = new StickersFragment();
                    break;
                case 3:
                    tabFragments[position] = new GifMainFragment();
                    break;
                case 4:
                    tabFragments[position] = new ThemeFragment();
                    break;
                case 5:
                    tabFragments[position] = new StoryFragment();
                    break;
                default:
                    tabFragments[position] = new HomeFragment();
                    break;
            }
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, tabFragments[position]).commitAllowingStateLoss();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof ThemeFragment) {
            ((ThemeFragment) fragment).onHostAttached();
        }
    }
}
