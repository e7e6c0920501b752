/*
 * Runs the keyboard settings screen, whose header shows the user's profile and whose ViewPager
 * holds a SettingsFragment. onCreate reads the "landing" and "source" intent extras, builds the
 * pager and tab labels, hides the tab strip and logs an open event. The source field picks the
 * analytics screen source and session id for every event logged here: 0 means kb_top_bar with a
 * unique session id, and any other value means app_setting with the shared session id. onResume
 * and a successful return from the edit-profile screen (request code 0) both reload the header.
 * Setting keys collected by addSelectedItem are sent with the keyboard-open event logged in
 * onStop.
 */
package com.quadarix.bobbleapp.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.database.MessageRecord;
import com.quadarix.bobbleapp.fragment.SettingsFragment;

import analytics4.SettingEvents;
import analytics4.SettingsAnalytics;
import app.fragments.InviteFriendsFragment;
import app.dao.UserProfileDao;
import app.analytics.AnalyticsLogger;
import app.prefs.AppSettings;
import analytics2.SessionUtils;
import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.Constants;

import app.util.ProfileKeys;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

public class KeyboardSettingsActivity extends BobbleBaseActivity {
    private TabLayout tabLayout;
    /**
     * Index of the page to open first: 0 for settings, or 1 when the "landing" extra is
     * "social_login".
     */
    private int initialTab = 0;
    private boolean isSocialLogin = false;
    private Context context;
    /**
     * Defaults to 1 and is replaced only when the intent carries a "source" extra; it is read by
     * the analytics calls and passed to the pager adapter.
     */
    private int source = 1;
    private TextView settingsTab;
    private TextView friendsTab;
    private AppSettings settingsManager;
    /**
     * Holds setting keys already mapped by SettingEvents.mapSettingKey, so a key added more than
     * once is reported once.
     */
    private HashSet<String> selectedItems = new HashSet<>();
    /**
     * The translucent flag is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added because
     * Android applies setStatusBarColor only when the window draws its own system bar background.
     */
    private void applyStatusBarStyle() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this,R.color.primary_color));
    }

    /**
     * Gives each tab a label inflated from custom_tab, and needs the tabs that setupWithViewPager
     * has already created. getTabAt returns null for an index the pager has no page for, so each
     * label is attached only when its tab exists.
     */
    private void setupTabs() {
        View settingTabView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.custom_tab, null);
        settingsTab = settingTabView.findViewById(R.id.textInCustomTab);
        settingsTab.setAllCaps(true);
        settingsTab.setText(getResources().getString(R.string.settings));
        View friendsTabView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.custom_tab, null);
        friendsTab = friendsTabView.findViewById(R.id.textInCustomTab);
        friendsTab.setAllCaps(true);
        friendsTab.setText(getResources().getString(R.string.friends));
        TabLayout.Tab item1 = tabLayout.getTabAt(0);
        if (item1 != null) {
            item1.setCustomView(settingsTab);
        }
        TabLayout.Tab item2 = tabLayout.getTabAt(1);
        if (item2 != null) {
            item2.setCustomView(friendsTab);
        }
        // The tab listener only restyles on later changes, so the starting label colors and
        // weights are set here to match initialTab.
        if (initialTab == 0) {
            settingsTab.setTextColor(context.getResources().getColor(R.color.content_cta));
            settingsTab.setTypeface(null, Typeface.BOLD);
            friendsTab.setTextColor(Color.parseColor("#8F000000"));
            friendsTab.setTypeface(null, Typeface.NORMAL);
        } else if (initialTab == 1) {
            friendsTab.setTextColor(context.getResources().getColor(R.color.content_cta));
            friendsTab.setTypeface(null, Typeface.BOLD);
            settingsTab.setTextColor(Color.parseColor("#8F000000"));
            settingsTab.setTypeface(null, Typeface.NORMAL);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        // The listener is added before setAdapter and setCurrentItem so it is in place for page
        // changes the pager reports.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    // Uses the same source rule as onCreate and onStop, so a page-0 event gets the
                    // same screen source and session id as the opening event.
                    String screenSource = SettingsAnalytics.ScreenSource.app_setting.name();
                    String sessionId = SessionUtils.INSTANCE.ensureSessionId();
                    if (source == 0) {
                        screenSource = SettingsAnalytics.ScreenSource.kb_top_bar.name();
                        sessionId = SessionUtils.INSTANCE.ensureUniqueSessionId();
                    }
                    // The "emoji_number" preference is read with a default of true when the key
                    // has never been stored.
                    SettingEvents.INSTANCE.logKeyboardOpenCloud(sessionId, screenSource, AppSettings.getPreferences(getBaseContext()).getBoolean("emoji_number", true));
                } else {
                    AnalyticsLogger.getInstance().logEvent("Keyboard settings inapp", "Friends tab switch", "friends_tab_switch", "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
        // The adapter gets its own copy of source, so setupViewPager has to run after onCreate
        // reads the "source" extra.
        viewPager.setAdapter(new SettingsPagerAdapter(getSupportFragmentManager(), source));
        viewPager.setCurrentItem(initialTab);
    }

    /**
     * Loads user profile into header.
     */
    private void loadUserProfile() {
        // Fills the header from the active user's profile, or else from the profile stored under
        // ProfileKeys.maxLongMinusOne; if neither exists it returns before making the header and
        // separator visible.
        LinearLayout userProfileLayout = (LinearLayout) findViewById(R.id.userProfileLayout);
        View separatorLine = findViewById(R.id.separatorLine);
        MessageRecord userProfile = null;
        // An id of -1 means there is no active user, so the lookup goes straight to the fallback
        // key.
        long accountId = BobbleApp.getInstance().getPrefs().activeUserId().get();
        if (accountId != -1) {
            userProfile = UserProfileDao.getProfile(accountId);
        }

        if (userProfile == null) {
            userProfile = UserProfileDao.getProfile(ProfileKeys.maxLongMinusOne);
        }

        if (userProfile == null) {
            return;
        }
        userProfileLayout.setVisibility(View.VISIBLE);
        separatorLine.setVisibility(View.VISIBLE);

        SimpleDraweeView profileImageView = (SimpleDraweeView) findViewById(marathi.keyboard.marathi.stickers.app.R.id.profileImageView);
        TextView nameTextView = (TextView) findViewById(R.id.nameTextView);
        TextView birthdayTextView = (TextView) findViewById(R.id.birthdayTextView);
        TextView genderTextView = (TextView) findViewById(R.id.genderTextView);

        // A non-blank label is turned into a URI by PromptUris.toUri and wins over the tag; the
        // tag is only used directly as a URI string when the label is blank.
        if (ConditionUtils.isNotBlank(userProfile.getLabel())) {
            profileImageView.setImageURI(app.util.PromptUris.toUri(context, userProfile.getLabel()));
        } else if (ConditionUtils.isNotBlank(userProfile.getTag())) {
            profileImageView.setImageURI(userProfile.getTag());
        }

        if (ConditionUtils.isNotBlank(userProfile.getText())) {
            // Only the first word is shown: split with limit 2 turns "first rest of name" into
            // "first" and "rest of name", and index 0 is taken.
            nameTextView.setText(userProfile.getText().split(" ", 2)[0]);
        }

        // Set birthday.
        if (ConditionUtils.isNotBlank(userProfile.getContent())) {
            // The stored text must be yyyy-MM-dd; day 7 of March becomes "7" plus the short month
            // name for the default locale, such as "7 Mar". If parsing fails, the error is printed
            // and the birthday text is left unchanged.
            DateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date birthdayDate = inputDateFormat.parse(userProfile.getContent());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(birthdayDate);
                birthdayTextView.setText(calendar.get(Calendar.DAY_OF_MONTH) + " " + calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Set gender.
        if (ConditionUtils.isNotBlank(userProfile.getLanguage())) {
            // Only "male", in any letter case, shows the male label; every other non-blank value
            // shows female. A blank value keeps the existing text and shows only the selection
            // icon.
            if (userProfile.getLanguage().equalsIgnoreCase("male")) {
                genderTextView.setText(R.string.male);
                genderTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_gender_male, 0, 0);
            } else {
                genderTextView.setText(R.string.female);
                genderTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_gender_female, 0, 0);
            }
        } else {
            genderTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_gender_selection, 0, 0);
        }
    }

    /**
     * Returns a new list copied from the set, so callers cannot change selectedItems through it;
     * its order is the HashSet's iteration order, not insertion order.
     */
    public ArrayList<String> getSelectedItems() {
        ArrayList<String> items = new ArrayList<>();
        for(String s : selectedItems) {
            items.add(s);
        }
        return items;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one used by onEditProfileTapped, so a confirmed edit refreshes the
        // header right away.
        if(resultCode == Activity.RESULT_OK && requestCode == 0){
            loadUserProfile();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context must be set before setupTabs and the banner click listener use it.
        context = this;
        setContentView(R.layout.activity_keyboard_settings);
        applyStatusBarStyle();
        tabLayout = (TabLayout) findViewById(R.id.keyboardSettingsTabs);
        settingsManager = BobbleApp.getInstance().getPrefs();
        View separateLine2 = findViewById(R.id.separatorLine2);
        ViewPager viewPager = (ViewPager) findViewById(R.id.keyboardSettingsViewPager);
        final CardView cardView_priviligedBanner = (CardView) findViewById(R.id.card_priviligedBanner);
        Intent intent = getIntent();
        if (intent != null) {
            String landing = intent.getStringExtra("landing");
            // The comparison ignores case, and a missing extra (null) falls through to the
            // settings tab.
            if ("social_login".equalsIgnoreCase(landing)) {
                initialTab = 1;
            } else {
                initialTab = 0;
            }
            if (intent.hasExtra("source")) {
                source = intent.getIntExtra("source", 1);
            }
        }
        if (viewPager != null) {
            setupViewPager(viewPager);
        }

        final TextView tv_privilidgeOffer = (TextView) findViewById(R.id.tv_privilidgeOffer);
        if(AppUtils2.isFeatureAvailable()){
            tv_privilidgeOffer.setText(getString(R.string.privilidge_offer_text, Build.MANUFACTURER));
            cardView_priviligedBanner.setVisibility(View.VISIBLE);
            cardView_priviligedBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent offerIntent = new Intent(context, PrivilegedOfferActivity.class);
                    startActivity(offerIntent);
                }
            });
        }else {
            cardView_priviligedBanner.setVisibility(View.GONE);
        }

        // setupWithViewPager creates the tabs from the adapter, so it has to run before setupTabs
        // attaches the custom labels.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.content_cta));
        setupTabs();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The selected and unselected callbacks together restyle the label pair, using the
                // same color and weight values as setupTabs.
                if (tab != null) {
                    if (tab.getPosition() == 0) {
                        settingsTab.setTextColor(context.getResources().getColor(R.color.content_cta));
                        settingsTab.setTypeface(null, Typeface.BOLD);
                    } else if (tab.getPosition() == 1) {
                        friendsTab.setTextColor(context.getResources().getColor(R.color.content_cta));
                        friendsTab.setTypeface(null, Typeface.BOLD);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null) {
                    if (tab.getPosition() == 0) {
                        settingsTab.setTextColor(Color.parseColor("#8F000000"));
                        settingsTab.setTypeface(null, Typeface.NORMAL);
                    } else if (tab.getPosition() == 1) {
                        friendsTab.setTextColor(Color.parseColor("#8F000000"));
                        friendsTab.setTypeface(null, Typeface.NORMAL);
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The tab strip and its separator are hidden, so the pager is only reached through the
        // page it shows.
        tabLayout.setVisibility(View.GONE);
        separateLine2.setVisibility(View.GONE);
        String ss = SettingsAnalytics.ScreenSource.app_setting.name();
        String sessionId = SessionUtils.INSTANCE.ensureSessionId();
        if(source == 0){
            sessionId = SessionUtils.INSTANCE.ensureUniqueSessionId();
            ss = SettingsAnalytics.ScreenSource.kb_top_bar.name();
        }
        // Logs one open event per activity creation, using the screen source and session id chosen
        // just above.
        SettingEvents.INSTANCE.logKeyboardOpenCloud(sessionId, ss, AppSettings.getPreferences(getBaseContext()).getBoolean("emoji_number", true));
    }

    /**
     * Inner so that getItem can read the activity's intent for the "field_id" extra.
     */
    public class SettingsPagerAdapter extends FragmentPagerAdapter {
        private int source;

        SettingsPagerAdapter(FragmentManager fm, int source) {
            super(fm);
            this.source = source;
        }

        @Override
        public Fragment getItem(int position) {
            // Page 0 is a SettingsFragment given "source" and "field_id" (default -1) as
            // arguments; any other position returns an InviteFriendsFragment.
            if (position == 0) {
                Bundle settingsFragmentBundle = new Bundle();
                settingsFragmentBundle.putInt("source", source);
                if (getIntent() != null) {
                    settingsFragmentBundle.putInt("field_id", getIntent().getIntExtra("field_id", -1));
                }
                SettingsFragment settingsFragment = new SettingsFragment();
                settingsFragment.setArguments(settingsFragmentBundle);
                return settingsFragment;
            } else {
                return new InviteFriendsFragment();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are empty because each tab shows a custom label view instead of a page title.
            return "";
        }

        @Override
        public int getCount() {
            // A count of 1 means the pager only asks getItem for position 0.
            return 1;
        }
    }

    /**
     * Logs the click with the session id chosen by the source rule, then opens EditProfileActivity
     * with request code 0. With an active user (id not -1), only that user's profile is looked up;
     * otherwise the maxLongMinusOne profile is used. "cloudAccountId" is added only when a profile
     * is found, and the activity starts either way.
     */
    public void onEditProfileTapped(View view) {
        String ss = SettingsAnalytics.ScreenSource.app_setting.name();
        String sessionId = SessionUtils.INSTANCE.ensureSessionId();
        if(source == 0){
            sessionId = SessionUtils.INSTANCE.ensureUniqueSessionId();
            ss = SettingsAnalytics.ScreenSource.kb_top_bar.name();
        }
        SettingEvents.INSTANCE.logEditProfileClicked(sessionId);
        Intent intent = new Intent(this, EditProfileActivity.class);
        long accountId = BobbleApp.getInstance().getPrefs().activeUserId().get();
        if (accountId != -1) {
            MessageRecord profile = UserProfileDao.getProfile(accountId);
            if (profile != null) {
                intent.putExtra("cloudAccountId", profile.getId());
            }
            startActivityForResult(intent, 0);
        } else {
            MessageRecord profile = UserProfileDao.getProfile(ProfileKeys.maxLongMinusOne);
            if (profile != null) {
                intent.putExtra("cloudAccountId", profile.getId());
            }
            startActivityForResult(intent, 0);
        }
    }

    public void onBackButtonPressed(View view) {
        onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume keeps the header in step with profile changes made while the
        // screen was in the background.
        loadUserProfile();;
    }

    @Override
    protected void onStop() {
        String ss = SettingsAnalytics.ScreenSource.app_setting.name();
        String sessionId = SessionUtils.INSTANCE.ensureSessionId();
        if(source == 0){
            ss = SettingsAnalytics.ScreenSource.kb_top_bar.name();
            sessionId = SessionUtils.INSTANCE.ensureUniqueSessionId();
        }
        // Sent before super.onStop with a snapshot of every key collected so far; the set is not
        // cleared here, so each later stop reports the same keys again.
        SettingEvents.INSTANCE.logKeyboardOpen(sessionId, ss, AppSettings.getPreferences(getBaseContext()).getBoolean("emoji_number", true), getSelectedItems());
        super.onStop();
    }

    public void addSelectedItem(String selectedItem) {
        selectedItems.add(SettingEvents.INSTANCE.mapSettingKey(selectedItem));
    }
}
