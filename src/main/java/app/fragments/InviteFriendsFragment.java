package app.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.CloudLoginActivity;
import com.quadarix.bobbleapp.activities.CloudLoginActivityCampaign;
import com.quadarix.bobbleapp.activities.PermissionCheckerActivity;
import com.quadarix.bobbleapp.activities.SyncActivity;
import com.quadarix.bobblesdk.core.views.CustomViewPager;
import com.quadarix.bobbleapp.database.InviteConnectionSuggestion;
import com.viewpagerindicator.CirclePageIndicator;

import com.androidnetworking.error.ANError;
import analytics2.SessionUtils;
import app.adapter.InviteSuggestionAdapter;
import app.adapter.MenuPagerAdapter;
import app.analytics.AnalyticsLogger;
import app.analytics3.DefaultLoginAnalytics;
import app.analytics3.LoginAnalytics;
import app.dao.InviteConnectionRepository;
import app.errors.MarathiKeyboardApi;
import app.prefs.AppSettings;
import com.androidnetworking.interfaces.DownloadListener;

import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.Constants;
import app.util.NetworkDataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one of three screens: a no-internet message; friend suggestions when logged in; or a login
 * tutorial pager otherwise.
 */
public class InviteFriendsFragment extends Fragment {

    /**
     * This is the hosting activity, assigned in onCreateView. It is null before that.
     */
    private Context context;
    private AppSettings settings;

    /**
     * Lets the tutorial swipe event be logged only once per fragment instance.
     */
    private boolean tutorialSwiped = false;

    /**
     * if the storage permission is not granted,
     * send explicit intent to PermissionCheckerActivity to ask storage permission
     */
    private void requestStoragePermission() {

        ArrayList<String> permissionList = new ArrayList<String>();
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(context, PermissionCheckerActivity.class);
        intent.putStringArrayListExtra("request_permission", permissionList);
        // NEW_TASK lets the start work from any context. EXCLUDE_FROM_RECENTS keeps the permission
        // screen out of the recents list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    /**
     * Function for clicking on Sync button for Login
     */
    private void onLoginClicked(View view) {
        // The login screen opens only when storage is accessible. Otherwise permission is
        // requested, and this call does not open login.
        if (AppUtils2.canAccessStorage(context)) {
            openLoginScreen();
        } else {
            requestStoragePermission();
        }
    }

    /**
     * Connectivity is checked first, then login status. The chosen view is built fresh on every
     * onCreateView.
     */
    private View createContentView() {
        if (!NetworkDataUtils.isNetworkConnected(context)) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_empty_invite_non_bobble_suggestions, null);
            // The root of this layout must itself be a TextView, or this cast fails.
            TextView errorTextView = (TextView) view;
            errorTextView.setText(R.string.no_internet_connection);
            return view;
        } else {
            if (settings.getLoginStatus().getValue()) {
                // Stored suggestions are shown at once. The network is asked only when none are
                // stored.
                List<InviteConnectionSuggestion> suggestionList = InviteConnectionRepository.getDismissedSuggestions();
                View view = LayoutInflater.from(context).inflate(R.layout.layout_invite_non_bobble_suggestions, null);
                final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.inviteSuggestionsRecyclerView);
                final ProgressBar progressBar = (ProgressBar) view.findViewById(marathi.keyboard.marathi.stickers.app.R.id.progressBar);
                final TextView errorTextView = (TextView) view.findViewById(R.id.errorTextView);
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                final InviteSuggestionAdapter adapter = new InviteSuggestionAdapter(context);
                recyclerView.setAdapter(adapter);
                if (!ConditionUtils.isNull(suggestionList) && !ConditionUtils.isTrue(suggestionList.isEmpty())) {
                    recyclerView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    errorTextView.setVisibility(View.GONE);
                    adapter.setInvites(suggestionList);
                    // The event time is in seconds, not milliseconds.
                    AnalyticsLogger.getInstance().logEvent("Keyboard settings inapp", "Friends tab", "friends_count", String.valueOf(suggestionList.size()), System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    errorTextView.setVisibility(View.GONE);
                    // These callbacks update views captured from this inflation. After the
                    // download, the list is read again from the repository rather than passed in.
                    MarathiKeyboardApi.getInviteFriendSuggestions(new DownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            progressBar.setVisibility(View.GONE);
                            errorTextView.setVisibility(View.GONE);
                            List<InviteConnectionSuggestion> suggestionList = InviteConnectionRepository.getDismissedSuggestions();
                            if (ConditionUtils.isNull(suggestionList) || ConditionUtils.isTrue(suggestionList.isEmpty())) {
                                // An empty list after the download shows the error text and leaves
                                // the list hidden.
                                errorTextView.setVisibility(View.VISIBLE);
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter.setInvites(suggestionList);
                                AnalyticsLogger.getInstance().logEvent("Keyboard settings inapp", "Friends tab", "friends_count", String.valueOf(suggestionList.size()), System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            // On failure both the list and the progress bar are hidden, leaving
                            // only the error text.
                            recyclerView.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            errorTextView.setVisibility(View.VISIBLE);
                        }
                    });
                }
                return view;
            } else {
                View view = LayoutInflater.from(context).inflate(R.layout.menu_bobble_cloud_login, null);
                CustomViewPager imageSuggestionList = (CustomViewPager) view.findViewById(R.id.menu_strip_before_login_viewpager);
                imageSuggestionList.setAdapter(new MenuPagerAdapter(context));
                imageSuggestionList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Only the first page change is logged. Later swipes change nothing.
                        if (!tutorialSwiped) {
                            tutorialSwiped = true;
                            AnalyticsLogger.getInstance().logEvent("Keyboard settings inapp", "Keyboard settings login tutorial swiped", "keyboard_settings_login_tutorial_swiped", "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                CirclePageIndicator pageIndicator = (CirclePageIndicator) view.findViewById(R.id.indicatorForTabs);
                pageIndicator.setViewPager(imageSuggestionList);
                Button loginBtn = (Button) view.findViewById(R.id.cloudSyncLogin);
                // The button is hidden, but its click handler is still attached.
                loginBtn.setVisibility(View.GONE);
                loginBtn.setOnClickListener(v -> onLoginClicked(v));
                return view;
            }
        }
    }

    /**
     * A logged-in user goes to sync. Otherwise the campaign login opens only when
     * needsCameraRefresh holds and its background image exists; in all other cases the standard
     * login opens.
     */
    private void openLoginScreen() {
        AppSettings prefs = BobbleApp.getInstance().getPrefs();
        String screenName = LoginAnalytics.LoginScreen.app_settings_friend.name();
        // The click is tracked before any screen opens, with a session id ensured first.
        DefaultLoginAnalytics.INSTANCE.trackLoginButtonClicked(screenName, SessionUtils.INSTANCE.ensureSessionId());
        if (prefs.getLoginStatus().getValue()) {
            Intent syncIntent = new Intent(context, SyncActivity.class);
            context.startActivity(syncIntent);
        } else {

            if (AppUtils2.needsCameraRefresh() && (AppUtils2.getImageFile(getContext(), "campaign_login_bg").exists())) {

                Intent intent = new Intent(context, CloudLoginActivityCampaign.class);
                // NEW_TASK lets startActivity work whatever kind of context is held.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            } else {
                Intent loginIntent = new Intent(context, CloudLoginActivity.class);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(loginIntent);
            }

        }
    }

    public InviteFriendsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // context and settings must be set before createContentView, which reads both.
        context = getActivity();
        settings = BobbleApp.getInstance().getPrefs();
        return createContentView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
