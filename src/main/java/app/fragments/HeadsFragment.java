/*
 * Shows the user's own heads and friends' heads in two horizontal lists, alongside cards for head
 * suggestions, invites, login and social media accounts, an empty-state screen and a banner for
 * downloading a shared head. onAttach stores the context and preferences, and onCreateView binds
 * the views and then builds the adapters before it opens the head streams. Every stream
 * subscription goes into one CompositeDisposable, which onDestroy disposes. The tri-state
 * hasFriends field decides between a spinner, the lists and the empty view. Between onStart and
 * onStop the fragment is registered on EventBus, and the onEventMainThread overloads deliver
 * login, suggestion and connection updates.
 */
package app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.widget.ANImageView;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.CloudLoginActivity;
import com.quadarix.bobbleapp.activities.CloudLoginActivityCampaign;
import com.quadarix.bobbleapp.activities.EditProfileActivity;
import com.quadarix.bobbleapp.activities.HeadActionsActivity;
import com.quadarix.bobbleapp.activities.MainActivity;
import com.quadarix.bobbleapp.activities.SyncActivity;
import com.quadarix.bobbleapp.database.InviteConnectionSuggestion;
import com.quadarix.bobbleapp.database.TagItem;
import com.quadarix.bobbleapp.model.Connection;
import com.quadarix.bobbleapp.model.ConnectionsResponse;
import com.quadarix.bobbleapp.model.InAppLoginPromptModel;
import com.quadarix.bobbleapp.model.SocialMediaAccount;
import com.quadarix.bobbleapp.stats.views.HorizontalStatView;
import com.quadarix.bobbleapp.syncapi.SyncToServer;
import com.quadarix.bobbleapp.views.SocialMediaGridView;
import com.quadarix.bobblesdk.core.enums.Gender;
import com.quadarix.bobblesdk.core.executor.BobbleSchedulers;
import com.quadarix.bobblesdk.core.interfaces.head.BobbleHeadCreator;
import com.quadarix.bobblesdk.core.interfaces.head.BobbleHeadManager;
import com.quadarix.bobblesdk.core.model.BobbleHead;
import com.quadarix.bobblesdk.core.model.HeadCategory;
import com.quadarix.bobblesdk.headcreation.events.HeadCreationEvents;
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK;

import app.adapter.BobbleHeadAdapter;
import app.adapter.HeadSuggestionAdapter;
import app.analytics.AnalyticsLogger;
import analytics2.SessionUtils;
import app.analytics3.DefaultLoginAnalytics;
import app.analytics3.LoginAnalytics;
import analytics4.SettingsAnalytics;
import app.analytics5.LoginPromptAnalytics;
import app.callbacks.ListActionListener;
import app.callbacks.ProfileActionListener;
import app.dao.ConnectionRepository;
import app.dao.InviteConnectionRepository;
import events.HeadShareEvent;
import app.head.HeadStore;
import app.headdialog.DeleteHeadDialog;
import app.headdialog.EditHeadNameDialog;
import app.headdialog.HeadRelationDialog;
import app.prefs.AppSettings;
import app.prefs.PromptPrefs;
import app.task.ThreadManager;
import app.ui.PrivacyOptionsPopup;
import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.Constants;
import app.util.DebugLog;
import app.util.PopupDialogs;
import app.util.NetworkDataUtils;
import app.util.ToastHelper;


import de.greenrobot.event.EventBus;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;
/**
 * The head adapters receive this fragment as their listener, so taps on list items arrive in
 * onHeadSelected. ListActionListener supplies onRefresh and onDismiss.
 */
public class HeadsFragment extends Fragment implements ListActionListener,
        BobbleHeadAdapter.HeadActionListener {

    /**
     * Request code for the head-creation screen. It differs from activityRequestCode, which lets
     * onActivityResult tell the two kinds of result apart.
     */
    private final int headCreateRequestCode = 1000;

    /**
     * Request code for HeadActionsActivity, whose result carries the character id and the name of
     * the action to run.
     */
    private final int activityRequestCode = 0;
    /**
     * Set in onAttach and stays null before attach. Toasts, dialogs, string lookups and intents
     * all read it.
     */
    private Context context;
    private ScrollView headsScroll;
    private AppSettings prefs;

    private RecyclerView myHeadsList;
    private RecyclerView friendsList;
    private BobbleHeadAdapter myHeadsAdapter;
    private BobbleHeadAdapter friendsAdapter;
    /**
     * Holds every stream subscription of this fragment and is disposed in onDestroy. By RxJava
     * rules, anything added after that is disposed at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private TextView downloadProgressText;
    private ProgressBar downloadProgressBar;

    /**
     * Banner shown while a shared head downloads. showDownloadProgress shows it and
     * hideDownloadProgress hides it.
     */
    private FrameLayout referralLayout;

    /**
     * Written by the suggestions scroll listener on rightward scrolls only. It holds one past the
     * last visible index, and logSuggestionsScrolled reports it.
     */
    private int lastVisiblePosition = 0;
    /**
     * Item count of the suggestions list at the last rightward scroll. It stays 0 until such a
     * scroll, and while it is 0 logSuggestionsScrolled logs nothing.
     */
    private int suggestionItemCount = 0;

    // HeadSuggestion UI vars
    private CardView suggestionsCard;
    private RecyclerView suggestionsList;
    private HeadSuggestionAdapter suggestionsAdapter;
    private CardView cloudLoginCard;
    private CardView inviteCard;
    private CardView socialMediaCard;
    SocialMediaGridView socialGrid;
    /**
     * Prompt whose impression logPromptImpression counts. onRefresh clears it and onDismiss
     * replaces it with nextPrompt.
     */
    private InAppLoginPromptModel prompt;
    private InAppLoginPromptModel nextPrompt;
    /**
     * Set when the empty view shows its login text and cleared when the lists show. logLoginShown
     * logs a view only while it is true.
     */
    private boolean showingLogin = false;
    private ImageView privacyMenu;
    private HorizontalStatView statView;

    private RelativeLayout emptyHeadView;
    /**
     * Null means the head count is not known yet, and the spinner shows. After that it tracks
     * whether the count of own and friends' heads is above zero. onDestroy resets it to null.
     */
    public Boolean hasFriends = null;
    private ProgressBar loadingProgress;

    /**
     * Taken from the head SDK singleton when the fragment is constructed, so it exists before
     * attach.
     */
    public BobbleHeadManager headManager = BobbleHeadSDK.INSTANCE.getHeadManager();
    /**
     * Shared by the own-heads and friends lists, so item views scrolled out of one list can be
     * reused by the other.
     */
    public RecyclerView.RecycledViewPool recycledPool = new RecyclerView.RecycledViewPool();
    /**
     * Screen label passed to head dialogs and head-creation analytics.
     */
    String screenName = "app_home";

    /**
     * Re-renders only on the first count or when the answer flips. Example: counts 0 then 0 give
     * one render, while 0 then 3 set hasFriends to true and render again.
     */
    private void updateFriendsState(Integer friendCount) {
        boolean currentState = friendCount > 0;
        if (hasFriends == null || hasFriends != currentState) {
            hasFriends = currentState;
            updateEmptyState();
        }
    }

    /**
     * Logs the login tap and always opens the plain login screen. openLoginOrSync can instead send
     * the user to sync or to the campaign login screen.
     */
    private void onLoginClick(View v) {
        DefaultLoginAnalytics.INSTANCE.trackLoginButtonClicked(LoginAnalytics.LoginScreen.app_home_head.name(), SessionUtils.INSTANCE.ensureSessionId());
        Intent loginIntent = new Intent(getContext(), CloudLoginActivity.class);
        startActivity(loginIntent);
    }

    /**
     * Called on the main scheduler after a shared head downloads. It clears MainActivity's static
     * pending id and token, then selects the new head in the friends list if that list exists.
     */
    private void onHeadDownloaded(BobbleHead head) {
        hideDownloadProgressDelayed();
        MainActivity.pendingSharedHeadId = "";
        MainActivity.pendingSharedHeadToken = "";
        if (friendsAdapter != null) {
            friendsAdapter.selectHead(head);
        }
    }

    /**
     * Shows the failure text, but the banner is hidden 100 ms later, so the text is visible only
     * briefly. It clears the pending id and token just as success does.
     */
    private void onDownloadFailed(Throwable t) {
        downloadProgressText.setText(context.getString(R.string.downloading_failed));
        hideDownloadProgressDelayed();
        MainActivity.pendingSharedHeadId = "";
        MainActivity.pendingSharedHeadToken = "";
    }

    /**
     * Subscribes to friends-and-family heads. Each emission replaces the adapter's list, so later
     * changes in the head store show up without reloading.
     */
    private void loadFnfHeads() {
        BobbleHeadManager.Config config = new BobbleHeadManager.Config()
                .withHeadCategories(HeadCategory.FNF);

        // Reads on the io scheduler and delivers on the main thread, because updateList touches
        // the RecyclerView.
        disposables.add(headManager.getBobbleHeads(config)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<BobbleHead>>() {
                    // Lives in the anonymous Consumer, so the panel-viewed event is logged once
                    // for each subscription, not once for each emission.
                    boolean first = true;
                    @Override
                    public void accept(List<BobbleHead> headList) {
                        friendsAdapter.updateList(headList);
                        if (first) {
                            logHeadList(headList, "fnf");
                            first = false;
                        }
                    }
                }));
    }

    /**
     * Same flow as loadFnfHeads, but for the user's own heads and mascot heads, which feed the
     * own-heads list.
     */
    private void loadMyHeads() {
        BobbleHeadManager.Config config = new BobbleHeadManager.Config()
                .withHeadCategories(HeadCategory.SELF, HeadCategory.MASCOT);

        disposables.add(headManager.getBobbleHeads(config)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<BobbleHead>>() {
                    boolean first = true;
                    @Override
                    public void accept(List<BobbleHead> headList) {
                        myHeadsAdapter.updateList(headList);
                        if (first) {
                            logHeadList(headList, "my_heads");
                            first = false;
                        }
                    }
                }));
    }

    /**
     * Collects the ids of every head and, separately, the ids of heads whose character is
     * currently selected. Example: heads a, b and c where b's character is current give ids [a, b,
     * c] and current [b].
     */
    private void logHeadList(List<BobbleHead> headList, String section) {
        List<String> headIds = new ArrayList<>(headList.size());
        List<String> currentHeadIds = new ArrayList<>(headList.size());
        for (BobbleHead head : headList) {
            headIds.add(head.getHeadId());
            if (headManager.isCurrentHead(head.getCharacterId())) {
                currentHeadIds.add(head.getHeadId());
            }
        }
        HeadCreationEvents.INSTANCE.logHeadPanelViewed("app_home", null, headIds, currentHeadIds, false, section);
    }

    /**
     * Counts an impression only when the login card is visible and a prompt is set. It adds one to
     * the stored display count and logs the prompt's description and button text. The "heads"
     * event triggers it.
     */
    private void logPromptImpression() {
        if (cloudLoginCard != null && prompt != null && cloudLoginCard.getVisibility() == View.VISIBLE ) {
            int count = PromptPrefs.getInstance().getInAppHeadDisplayCount();
            PromptPrefs.getInstance().setInAppHeadDisplayCount(count + 1);
            LoginPromptAnalytics.PromptAnalytics.logBobbleHeadPromptDisplayedFromApp(prompt.getDescription(), prompt.getActionButtonText());
        }
    }

    /**
     * Opens the SDK's head-creation activity for a result, using the code that onActivityResult
     * answers by switching to the stickers tab.
     */
    private void startHeadCreation(BobbleHeadCreator.InitialSource source) {
        BobbleHeadSDK.INSTANCE.getHeadCreator()
                .newBuilder(context)
                .setScreenName("app_head_creation_screen")
                .setInitialSource(source)
                .setKeyboardView(false)
                .startActivityForResult(this, headCreateRequestCode);
    }


    /**
     * Both refreshes write to the same card and adapter. Invite suggestions run second, so their
     * hide check sees any head suggestions already loaded.
     */
    private void refreshLists() {
        refreshHeadSuggestions();
        refreshInviteSuggestions();
    }

    /**
     * Does nothing until setupSuggestionsList has created the adapter. With items, it shows the
     * card and may move one item to the front. With none, it hides the card only if the adapter is
     * also empty.
     */
    private void refreshHeadSuggestions() {
        if (ConditionUtils.isNotNull(suggestionsAdapter)) {
            List<TagItem> listItems = ConnectionRepository.getHeadSuggestions();
            if (ConditionUtils.isNotNull(listItems) && ConditionUtils.not(listItems.isEmpty())) {
                suggestionsCard.setVisibility(View.VISIBLE);
                // Move the suggestion opened from outside to the front of the list
                if (MainActivity.highlightedSuggestionId != 0) {
                    // Falls back to the first item when no id matches, so some item is always
                    // marked selected. Example: ids [4, 7, 9] with highlight 7 become [7, 4, 9],
                    // while highlight 5 leaves 4 first and selected.
                    TagItem selectedItem = listItems.get(0);
                    for (int i = 0; i < listItems.size(); i++) {
                        TagItem item = listItems.get(i);
                        if (item.getId() == MainActivity.highlightedSuggestionId) {
                            selectedItem = item;
                            break;
                        }
                    }
                    selectedItem.setSelected(true);
                    // Removing before inserting at 0 keeps the item from appearing twice.
                    listItems.remove(selectedItem);
                    listItems.add(0, selectedItem);
                    // Cleared so the highlight applies to one refresh only.
                    MainActivity.highlightedSuggestionId = 0;
                }
                suggestionsAdapter.setHeadSuggestions(listItems);
            }else{
                // Suggestion items may remain from invite suggestions, so the card is hidden only
                // when the adapter holds nothing at all.
                if(suggestionsAdapter.getItemCount()==0) {
                    suggestionsCard.setVisibility(View.GONE);
                    // A logged-in user with an empty, non-null list is shown the invite card in
                    // place of suggestions.
                    if(ConditionUtils.isTrue(prefs.isLoggedIn().get()) && ConditionUtils.isNotNull(listItems) && ConditionUtils.isTrue(listItems.isEmpty())){
                        updateInviteCard();
                    }
                }
            }
        }
    }

    /**
     * Same show-or-hide rule as refreshHeadSuggestions, but with pending invite suggestions and no
     * reordering.
     */
    private void refreshInviteSuggestions() {
        if (ConditionUtils.isNotNull(suggestionsAdapter)) {
            List<InviteConnectionSuggestion> listItems = InviteConnectionRepository.getPendingSuggestions();
            if (ConditionUtils.not(listItems.isEmpty())) {
                suggestionsCard.setVisibility(View.VISIBLE);
                suggestionsAdapter.setInviteSuggestions(listItems);
            } else {
                if (suggestionsAdapter.getItemCount() == 0)
                    suggestionsCard.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The privacy menu shows only when the user is logged in and at least one head is stored. The
     * check on prefs skips it before onAttach has run.
     */
    private void updatePrivacyMenu() {
        if (prefs != null) {
            if (HeadStore.INSTANCE.getTotalCount() > 0 && prefs.isLoggedIn().get()) {
                privacyMenu.setVisibility(View.VISIBLE);
            } else {
                privacyMenu.setVisibility(View.GONE);
            }
        }
    }


    /**
     * After this method the login card is always hidden, and the invite card shows only while the
     * invite-card preference is on. The preference is read on each call, so a dismissal takes
     * effect on the next call.
     */
    private void updateInviteCard() {
        if (!prefs.showInviteFriendsCard().get()) {
            cloudLoginCard.setVisibility(View.GONE);
            inviteCard.setVisibility(View.GONE);
            return;
        }
        TextView t1 = (TextView) inviteCard.findViewById(R.id.invite_friends_textview2);
        t1.setText(context.getString(R.string.start_inviting_to_get_heads));

        TextView t = (TextView) inviteCard.findViewById(R.id.invite_friends_textview1);
        t.setText(context.getString(R.string.invite_friends));

        Button b = (Button) inviteCard.findViewById(marathi.keyboard.marathi.stickers.app.R.id.loginButton);
        b.setText(context.getString(R.string.invite_now));
        // Opens the share chooser through onInviteNowClick.
        b.setOnClickListener((v) -> {
            onInviteNowClick(v);
        });

        // The close icon turns the preference off and hides the card.
        ImageView im = (ImageView) inviteCard.findViewById(marathi.keyboard.marathi.stickers.app.R.id.cancelLoginButton);
        im.setOnClickListener((v) -> {
            onDismissInvite(v);
        });

        cloudLoginCard.setVisibility(View.GONE);
        inviteCard.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the linked social accounts once, reading on io and delivering on main. The card shows
     * only when at least one account exists, and an error hides it.
     */
    private void loadSocialMediaAccounts() {

        SingleObserver<List<SocialMediaAccount>> singleObserver = new SingleObserver<List<SocialMediaAccount>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Adding the Single's disposable here puts it under onDestroy's dispose like the
                // other streams.
                disposables.add(d);
            }

            @Override
            public void onSuccess(List<SocialMediaAccount> socialMediaAccounts) {
                if (socialMediaAccounts.size() > 0) {
                    socialMediaCard.setVisibility(View.VISIBLE);
                    // Accounts are tracked as shown only when hasFriends is true, because only
                    // then is the scroll view that holds the grid visible.
                    if (hasFriends != null && hasFriends) {
                        socialGrid.trackAccountsShown();
                    }
                } else {
                    socialMediaCard.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
                socialMediaCard.setVisibility(View.GONE);
            }
        };

        AppUtils2.getSocialMediaAccountsObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(singleObserver);


    }

    /**
     * Subscribes to the current-head stream for one gender and passes each new character id on the
     * main thread. setupAfterViewCreated calls it for MALE and FEMALE.
     */
    private void observeHeadChanges(Gender gender) {
        disposables.add(headManager.getCurrentHeadChangeListener(gender.getValue())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((id) -> {
                    onHeadChanged(gender, id);
                }));
    }

    /**
     * Both adapters are updated, because the selected character may sit in either list.
     */
    private void onHeadChanged(Gender gender, Long selectedCharacterId) {
        friendsAdapter.updateSelectedCharacter(gender, selectedCharacterId);
        myHeadsAdapter.updateSelectedCharacter(gender, selectedCharacterId);
    }

    /**
     * Counts own and friends' heads but not mascots, so a mascot-only store still counts as no
     * heads. Each count goes to updateFriendsState.
     */
    private void loadHeadCount() {
        BobbleHeadManager.Config config = new BobbleHeadManager.Config()
                .withHeadCategories(HeadCategory.SELF, HeadCategory.FNF);

        disposables.add(headManager.getBobbleHeadsCount(config)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(count -> updateFriendsState(count)));
    }

    /**
     * Chooses one of three screens. A null hasFriends shows the spinner. Heads, or any past head
     * sync, show the lists. Anything else shows the empty view with friend suggestions or login.
     */
    private void updateEmptyState() {
        if(hasFriends == null) {
            loadingProgress.setVisibility(View.VISIBLE);
        } else {
            loadingProgress.setVisibility(View.GONE);
            // Example: with no heads and lastHeadSyncTime 0 the empty view shows. With any
            // non-zero sync time the lists show even though they are empty.
            if (hasFriends || prefs.lastHeadSyncTime().get() != 0) {
                showingLogin = false;
                headsScroll.setVisibility(View.VISIBLE);
                socialGrid.trackAccountsShown();
                emptyHeadView.setVisibility(View.GONE);
            } else {
                TextView emptyHeadTextView = (TextView) emptyHeadView.findViewById(R.id.emptyHeadTextViewHeader);
                TextView emptyHeadSubTextView = (TextView) emptyHeadView.findViewById(R.id.emptyHeadTextViewSubtitle);
                TextView friendSuggestionTextView = (TextView) emptyHeadView.findViewById(R.id.friendSuggestionHeaderTextView);
                RelativeLayout loginLayout = (RelativeLayout) emptyHeadView.findViewById(R.id.rv_login);
                LinearLayout friendSuggestionLayout = (LinearLayout) emptyHeadView.findViewById(R.id.friendSuggestionLayout);
                // This local variable shadows the field, but both come from the same app-level
                // preferences.
                AppSettings prefs = BobbleApp.getInstance().getPrefs();
                ConnectionsResponse connectionsResponse = prefs.getConnectionsResponse();
                // Known connections replace the login block with a "join your friends" header and
                // up to two avatars.
                if (connectionsResponse != null && connectionsResponse.getConnectionList() != null && connectionsResponse.getConnectionList().size() > 0) {
                    emptyHeadTextView.setText(context.getString(R.string.join_your_friends));
                    emptyHeadSubTextView.setText(context.getString(R.string.to_get_unlimited_stickers_gifs_stories));
                    friendSuggestionTextView.setVisibility(View.VISIBLE);
                    friendSuggestionLayout.setVisibility(View.VISIBLE);
                    loginLayout.setVisibility(View.GONE);
                    List<Connection> connectionList = connectionsResponse.getConnectionList();
                    ANImageView friend1ANImageView = (ANImageView) emptyHeadView.findViewById(R.id.friendSuggestion1);
                    ANImageView friend2ANImageView = (ANImageView) emptyHeadView.findViewById(R.id.friendSuggestion2);
                    if (ConditionUtils.isNotNull(connectionList) && ConditionUtils.not(connectionList.isEmpty())) {
                        int size = connectionList.size();
                        // With one connection, only the first avatar shows. The thumbnail URL is
                        // preferred, then the preview URL, each with its own placeholder. If both
                        // are blank the view is left as it was.
                        if (size == 1) {
                            friend1ANImageView.setVisibility(View.VISIBLE);
                            friend2ANImageView.setVisibility(View.GONE);
                            Connection connection = connectionList.get(0);
                            if (ConditionUtils.isNotBlank(connection.getConnectionThumbnailImageURL())) {
                                friend1ANImageView.setImageUrl(connection.getConnectionThumbnailImageURL());
                                friend1ANImageView.setDefaultImageResId(R.drawable.original_head_placeholder1);
                                friend1ANImageView.setErrorImageResId(R.drawable.original_head_placeholder1);
                            } else if (ConditionUtils.isNotBlank(connection.getConnectionPreviewImageURL())) {
                                friend1ANImageView.setImageUrl(connection.getConnectionPreviewImageURL());
                                friend1ANImageView.setDefaultImageResId(R.drawable.bobble_head_placeholder1);
                                friend1ANImageView.setErrorImageResId(R.drawable.bobble_head_placeholder1);
                            }
                        }
                        // Only the first two connections are shown, and any beyond the second are
                        // ignored.
                        if (size >= 2) {
                            friend1ANImageView.setVisibility(View.VISIBLE);
                            friend2ANImageView.setVisibility(View.VISIBLE);
                            Connection connection = connectionList.get(0);
                            if (ConditionUtils.isNotBlank(connection.getConnectionThumbnailImageURL())) {
                                friend1ANImageView.setImageUrl(connection.getConnectionThumbnailImageURL());
                                friend1ANImageView.setDefaultImageResId(R.drawable.original_head_placeholder1);
                                friend1ANImageView.setErrorImageResId(R.drawable.original_head_placeholder1);
                            } else if (ConditionUtils.isNotBlank(connection.getConnectionPreviewImageURL())) {
                                friend1ANImageView.setImageUrl(connection.getConnectionPreviewImageURL());
                                friend1ANImageView.setDefaultImageResId(R.drawable.bobble_head_placeholder1);
                                friend1ANImageView.setErrorImageResId(R.drawable.bobble_head_placeholder1);
                            }
                            connection = connectionList.get(1);
                            if (ConditionUtils.isNotBlank(connection.getConnectionThumbnailImageURL())) {
                                friend2ANImageView.setImageUrl(connection.getConnectionThumbnailImageURL());
                                friend2ANImageView.setDefaultImageResId(R.drawable.original_head_placeholder2);
                                friend2ANImageView.setErrorImageResId(R.drawable.original_head_placeholder2);
                            } else if (ConditionUtils.isNotBlank(connection.getConnectionPreviewImageURL())) {
                                friend2ANImageView.setImageUrl(connection.getConnectionPreviewImageURL());
                                friend2ANImageView.setDefaultImageResId(R.drawable.bobble_head_placeholder2);
                                friend2ANImageView.setErrorImageResId(R.drawable.bobble_head_placeholder2);
                            }
                        }
                    }
                } else {
                    // Without connections the suggestion section hides. The login layout's
                    // visibility is not changed here.
                    friendSuggestionTextView.setVisibility(View.GONE);
                    friendSuggestionLayout.setVisibility(View.GONE);
                }
                TextView loginTextView = (TextView) emptyHeadView.findViewById(R.id.loginTextView);
                // showingLogin becomes true whenever the login text exists, even for a logged-in
                // user. For such a user the login layout and the "or" text turn INVISIBLE, which
                // keeps their space in the layout.
                if (loginTextView != null) {
                    showingLogin = true;

                    if (prefs.isLoggedIn().get())
                        loginLayout.setVisibility(View.INVISIBLE);

                    TextView ortextView = (TextView) emptyHeadView.findViewById(R.id.tv_or);
                    if (ortextView != null) {
                        if (prefs.isLoggedIn().get())
                            ortextView.setVisibility(View.INVISIBLE);
                    }
                    loginTextView.setOnClickListener((v) -> {
                        onLoginClick(v);
                    });
                }

                headsScroll.setVisibility(View.GONE);
                emptyHeadView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Tints the bar, sets a fixed 40 percent progress, clears MainActivity's pending share link
     * and shows the banner. hideDownloadProgress later sets 100 percent.
     */
    private void showDownloadProgress() {
        int pcolor = context.getResources().getColor(R.color.fluorescent_orange);
        ColorStateList cs = ColorStateList.valueOf(pcolor);
        downloadProgressBar.setProgressTintList(cs);
        downloadProgressBar.setSecondaryProgressTintList(cs);
        downloadProgressBar.setIndeterminateTintList(cs);
        downloadProgressText.setText("");
        downloadProgressBar.setProgress(40);
        MainActivity.pendingHeadShareLink = "";
        referralLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Without a network it returns silently: no banner shows and the pending id and token are left
     * in place.
     */
    private void downloadSharedHead(String serverId, String token) {
        if(NetworkDataUtils.isNetworkConnected(context) == false) {
            return;
        }

        showDownloadProgress();
        // Downloads through the SDK's sync manager with source "direct_link". The result comes
        // back on the SDK's main scheduler.
        disposables.add(BobbleHeadSDK.INSTANCE.getHeadSyncManager()
                .downloadConnectionHead(token, serverId, "direct_link")
                .subscribeOn(BobbleSchedulers.INSTANCE.common())
                .observeOn(BobbleSchedulers.main())
                .subscribe(this::onHeadDownloaded, this::onDownloadFailed));
    }

    /**
     * Adapters must exist before the load and observe subscriptions start, because their callbacks
     * call the adapters. The suggestions adapter must exist before refreshLists, which does
     * nothing while that adapter is null.
     */
    private void setupAfterViewCreated() {
        DebugLog.logDebug("HeadFragment", "afterViewCreated");
        setupMyHeadsList();
        setupFriendsList();
        observeHeadChanges(Gender.MALE);
        observeHeadChanges(Gender.FEMALE);
        setupSuggestionsList();
        loadMyHeads();
        loadFnfHeads();
        loadHeadCount();

        refreshLists();
    }


    /**
     * Horizontal list of friends' heads. It shares the view pool with the own-heads list, and its
     * adapter is tagged "fnf".
     */
    private void setupFriendsList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        friendsList.setLayoutManager(layoutManager);

        friendsAdapter = new BobbleHeadAdapter(HeadsFragment.this, context, "fnf");
        friendsList.setRecycledViewPool(recycledPool);
        friendsList.setAdapter(friendsAdapter);
    }

    /**
     * Horizontal suggestions list. Each item's add button forwards its view to onAddSuggestedHead.
     */
    private void setupSuggestionsList() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        suggestionsList.setLayoutManager(layoutManager);

        suggestionsAdapter = new HeadSuggestionAdapter(context, (v) -> {
            onAddSuggestedHead(v);
        });
        suggestionsList.setAdapter(suggestionsAdapter);

        suggestionsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only rightward scrolls update the counters. Example: first visible item 2 with 3
                // children on screen gives lastVisiblePosition 5.
                if (dx > 0) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    int totalItemCount = layoutManager.getItemCount();
                    lastVisiblePosition = firstVisibleItem + visibleItemCount;
                    suggestionItemCount = totalItemCount;
                }
            }
        });
    }

    /**
     * Own-heads list, built like the friends list but with its adapter tagged "my_heads".
     */
    private void setupMyHeadsList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        myHeadsList.setLayoutManager(layoutManager);

        myHeadsAdapter = new BobbleHeadAdapter(HeadsFragment.this, context, "my_heads");
        myHeadsList.setRecycledViewPool(recycledPool);
        myHeadsList.setAdapter(myHeadsAdapter);
    }


    /**
     * Requires login first, then a network connection, and shows a toast for whichever check
     * fails.
     */
    private void onAddSuggestedHead(View v) {
        if(!prefs.isLoggedIn().get()) {
            ToastHelper.getInstance().showResourceToast(R.string.login_to_continue);
            return;
        }

        if (!NetworkDataUtils.isNetworkConnected(context)) {
            ToastHelper.getInstance().showResourceToast(R.string.no_internet_connection);
            return;
        }

        if (ConditionUtils.isNotNull(suggestionsList) && ConditionUtils.isNotNull(suggestionsAdapter)) {
            // The clicked view is a child of the item root, so the parent is used to find the
            // adapter position. NO_POSITION means the item is no longer bound to a position, and
            // the tap is ignored.
            View view = (View) v.getParent();
            int position = suggestionsList.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            // On success the new head is selected in both lists, and suggestions are refreshed so
            // the added one drops out of the card.
            Disposable d = suggestionsAdapter.addHead(position, new HeadSuggestionAdapter.HeadSuggestionListener() {
                @Override
                public void onSuccess(BobbleHead head) {
                    friendsAdapter.selectHead(head);
                    myHeadsAdapter.selectHead(head);
                    refreshHeadSuggestions();
                }

                @Override
                public void onFailure() {
                }
            });
            // addHead may return null, and only a real disposable is kept for disposal.
            if (d != null) {
                disposables.add(d);
            }

            // Logged once the add has started, whatever its outcome. The timestamp is in seconds.
            AnalyticsLogger.getInstance().logEvent("Heads screen", "Head suggestions", "head_suggestion_add_head_btn_tapped", "", System.currentTimeMillis() / 1000L, Constants.StepCount.THREE);
        }
    }

    /**
     * Sets 100 percent before hiding.
     */
    private void hideDownloadProgress() {
        downloadProgressBar.setProgress(100);
        referralLayout.setVisibility(View.GONE);
    }

    /**
     * new Handler() binds to the calling thread's looper. Its callers here run on the main thread,
     * so the hide runs there 100 ms later.
     */
    private void hideDownloadProgressDelayed() {
        Handler handler = new Handler();
        handler.postDelayed(this::hideDownloadProgress, 100);
    }

    /**
     * The result intent's action string picks the dialog to open. A null or unknown action opens
     * none.
     */
    private void handleHeadAction(Intent intent, String source, BobbleHead head) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case "editName":
                new EditHeadNameDialog(context, head, screenName, source).show();
                break;

            case "editRelation":
                new HeadRelationDialog(context, head, screenName, source).show();
                break;

            case "deleteHead":
                new DeleteHeadDialog(context, head, screenName, source).show();
                break;
        }
    }

    private void onShareHeadReceived(HeadShareEvent headShare) {
        final String headId = headShare.getServerId();
        final String token = headShare.getToken();
        downloadSharedHead(headId, token);
    }

    /**
     * Public entry for a shared-head link. It needs both a server id and a token, and it posts the
     * download to the main thread because the banner is a view.
     */
    public void handleHeadShare(HeadShareEvent headShare) {
        if (ConditionUtils.isNotBlank(headShare.getServerId()) && ConditionUtils.isNotBlank(headShare.getToken())) {
            ThreadManager.getInstance().getProvider().forMainThreadTasks().execute(() -> onShareHeadReceived(headShare));
        }
    }

    /**
     * Logs the add-face tap and starts creation from the camera, just as onCreateHeadCameraClick
     * does.
     */
    private void onCreateHeadClick(View v) {
        AnalyticsLogger.getInstance().logEvent("Home overlay screen", "Add face button tapped", "add_face_heads_screen","", System.currentTimeMillis() / 1000L, Constants.StepCount.THREE);
        startHeadCreation(BobbleHeadCreator.InitialSource.CAMERA);
    }

    private void onCreateHeadCameraClick(View v) {
        AnalyticsLogger.getInstance().logEvent("Home overlay screen", "Add face button tapped", "add_face_heads_screen","", System.currentTimeMillis() / 1000L, Constants.StepCount.THREE);
        startHeadCreation(BobbleHeadCreator.InitialSource.CAMERA);
    }

    /**
     * The banner's OK button hides it after the usual 100 ms delay.
     */
    private void onSharedOkClick(View v) {
        hideDownloadProgressDelayed();
    }

    /**
     * Clears the current prompt and asks both adapters to refresh their selected heads. It checks
     * for null adapters because it can run before the view is set up.
     */
    @Override
    public void onRefresh() {
        prompt = null;
        if (friendsAdapter != null) {
            friendsAdapter.refreshSelectedHeads();
        }
        if(myHeadsAdapter != null) {
            myHeadsAdapter.refreshSelectedHeads();
        }
    }

    /**
     * Promotes nextPrompt to the current prompt, then refreshes head suggestions.
     */
    @Override
    public void onDismiss() {
        prompt = nextPrompt;
        refreshHeadSuggestions();
    }

    /**
     * Delivered by EventBus on the main thread while the fragment is registered. It rebuilds the
     * empty state so new connections appear as friend suggestions.
     */
    public void onEventMainThread(ConnectionsResponse connectionsResponse) {
        if (connectionsResponse != null) {
            updateEmptyState();
        }
    }

    /**
     * Own heads start creation from the camera, and friends' heads start from the gallery.
     */
    private void onMyHeadsCreateClick(View v) {
        HeadCreationEvents.INSTANCE.logCreateNew(screenName, false, "my_heads");
        startHeadCreation(BobbleHeadCreator.InitialSource.CAMERA);
    }

    private void onFriendsGalleryClick(View v) {
        HeadCreationEvents.INSTANCE.logCreateNew(screenName, false, "fnf");
        startHeadCreation(BobbleHeadCreator.InitialSource.GALLERY);
    }

    /**
     * Anchors the privacy popup to the menu icon. Any option chosen starts a preference sync, and
     * the option id itself is not used.
     */
    private void onPrivacyMenuClick(View v) {
        PrivacyOptionsPopup popup = new PrivacyOptionsPopup(context, this::onPrivacyOptionSelected);
        popup.show(privacyMenu);
    }

    private void onPrivacyOptionSelected(int selectedItemId) {
        syncPreferencesInBackground();
    }

    private void onSyncClick(View v) {
        DefaultLoginAnalytics.INSTANCE.trackLoginButtonClicked(LoginAnalytics.LoginScreen.app_home_head.name(), SessionUtils.INSTANCE.ensureSessionId());
        openLoginOrSync();
    }

    /**
     * Logs a login-button view only while the empty view shows its login block.
     */
    public void logLoginShown() {
        if (showingLogin) {
            DefaultLoginAnalytics.INSTANCE.trackLoginButtonViewed(LoginAnalytics.LoginScreen.app_home_head.name(), SessionUtils.INSTANCE.ensureSessionId());
        }
    }

    // Logged-in users go to sync; others to the campaign login screen when its background is available
    public void openLoginOrSync() {
        if (prefs.isLoggedIn().get()) {
            startActivity(new Intent(getActivity(), SyncActivity.class));
        } else if (AppUtils2.needsCameraRefresh() && AppUtils2.getImageFile(getContext(), "campaign_login_bg").exists()) {
            startActivity(new Intent(getContext(), CloudLoginActivityCampaign.class));
        } else {
            startActivity(new Intent(getContext(), CloudLoginActivity.class));
        }
    }

    private void onInviteNowClick(View view) {
        // The invite chooser is a dialog, so it is posted to the UI thread.
        bolts.Task.call(() -> trackHeadSuggestion(), bolts.Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Returns null so it can serve as the Callable for bolts Task.call. The chooser is tagged with
     * the head-suggestion screen source.
     */
    private Object trackHeadSuggestion() {
        PopupDialogs.showShareChooserDialog(context, SettingsAnalytics.ScreenSource.head_suggestion.name());
        return null;
    }

    /**
     * Saving false makes every later updateInviteCard call hide the card too.
     */
    private void onDismissInvite(View view) {
        prefs.showInviteFriendsCard().set(false);
        inviteCard.setVisibility(View.GONE);
    }

    /**
     * Returns null to serve as a Callable for the thread provider. It skips the send when no
     * context is set.
     */
    private Object syncUserPreferences() {
        if (context != null) {
            SyncToServer.sendUserPreferenceToServer(context);
        }
        return null;
    }

    /**
     * The selection is logged even for mascot heads, before the early return.
     */
    @Override
    public void onHeadSelected(BobbleHead head, String headSection) {
        HeadCreationEvents.INSTANCE.logOptionSelected(screenName, false, head, headSection);
        // Mascot heads have no actions
        if (head.isMascotHead()) {
            return;
        }
        // The character id and section travel to HeadActionsActivity and come back in the result
        // that onActivityResult reads.
        Intent intent = new Intent(context, HeadActionsActivity.class);
        intent.putExtra("characterId", head.getCharacterId());
        intent.putExtra("headSection", headSection);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, activityRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A head-action result needs a non-null intent. The default of -1 marks a missing
        // character id, which ends the handling.
        if (intent != null && requestCode == activityRequestCode && resultCode == Activity.RESULT_OK) {
            long characterId = intent.getLongExtra("characterId", -1L);
            String headSection = intent.getStringExtra("headSection");
            if (characterId == -1) {
                return;
            }
            // Looks up the head on io, then opens the dialog named by the action on the main
            // thread.
            disposables.add(headManager.getHeadById(characterId, null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((head) -> {
                        handleHeadAction(intent, headSection, head);
                    }));
        }

        // A successful head creation switches the host to the stickers tab, but only when the host
        // is MainActivity.
        if (requestCode == headCreateRequestCode && resultCode == Activity.RESULT_OK) {
            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).selectTabByName("stickers");
            }
        }
    }

    /**
     * Sends user preferences on the common background executor, away from the main thread.
     */
    public void syncPreferencesInBackground() {
        ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(() -> syncUserPreferences());
    }

    /**
     * Stores the context and preferences before onCreateView uses them. Until then prefs is null,
     * which is why updatePrivacyMenu checks it.
     */
    public void onAttach(Context context) {
        DebugLog.logDebug("HeadFragment", "onAttach");
        super.onAttach(context);
        this.context = context;
        prefs = BobbleApp.getInstance().getPrefs();
    }

    /**
     * Logs only after a rightward scroll has recorded items. The label pairs total with last
     * position, as in "12::5".
     */
    public void logSuggestionsScrolled() {
        if (suggestionItemCount > 0) {
            AnalyticsLogger.getInstance().logEvent("Heads screen", "Head suggestions scroll", "head_suggestions_scrolled", suggestionItemCount + "::" + lastVisiblePosition, System.currentTimeMillis() / 1000L, Constants.StepCount.THREE);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.logDebug("HeadFragment", "onCreate");
    }

    /**
     * Binds the views, wires the listeners, then runs setupAfterViewCreated, updateInviteCard and
     * loadSocialMediaAccounts in that order.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_head, container, false);

        headsScroll = (ScrollView) view.findViewById(R.id.headsView);
        emptyHeadView = (RelativeLayout) view.findViewById(R.id.emptyHeadView);
        loadingProgress = (ProgressBar) view.findViewById(R.id.progress_bar);

        myHeadsList = (RecyclerView) view.findViewById(R.id.myHeadsRecyclerView);
        friendsList = (RecyclerView) view.findViewById(R.id.friendsHeadRecyclerView);
        suggestionsList = (RecyclerView) view.findViewById(R.id.headSuggestionsRecyclerView);

        ImageView createMyHeadsButton = (ImageView) view.findViewById(R.id.createNewPersonalHeadCard);
        ImageView createFriendsButton = (ImageView) view.findViewById(R.id.createNewFriendsHeadCard);
        TextView loginTextView = (TextView) view.findViewById(R.id.lp_sync_button);

        suggestionsCard = (CardView) view.findViewById(R.id.headSuggestionsCardLayout);
        cloudLoginCard  = (CardView) view.findViewById(R.id.cloudLoginCardView);
        inviteCard  = (CardView) view.findViewById(R.id.inviteFriendsCardView);
        privacyMenu = (ImageView) view.findViewById(R.id.headPrivacyMenu);
        socialMediaCard = view.findViewById(R.id.Social_media_tab_CardView);

        socialGrid = view.findViewById(R.id.social_media_grid_home);

        statView = (HorizontalStatView) view.findViewById(R.id.horizontal_stat_view);

        // The stat view's profile actions start activities through the stored context.
        // Edit-profile passes the cloud account id.
        statView.setExpressionViewInterface(new ProfileActionListener() {
            @Override
            public void onEditProfileTap() {
                Intent intent = new Intent(context, EditProfileActivity.class);
                intent.putExtra("cloudAccountId", BobbleApp.getInstance().getPrefs().cloudAccountId().get());
                context.startActivity(intent);
            }

            @Override
            public void onLoginTap() {
                DefaultLoginAnalytics.INSTANCE.trackLoginButtonClicked(LoginAnalytics.LoginScreen.app_home_my_stats.name(), SessionUtils.INSTANCE.ensureSessionId());
                Intent intent = new Intent(context, CloudLoginActivity.class);
                context.startActivity(intent);
            }

            @Override
            public void onUserSyncTap() {
                Intent intent = new Intent(context, SyncActivity.class);
                context.startActivity(intent);
            }
        });

        referralLayout = (FrameLayout) view.findViewById(R.id.referralHeadSharingLayout);

        downloadProgressText = (TextView) view.findViewById(R.id.downloadProgressHeadReferalText);
        downloadProgressBar = (ProgressBar) view.findViewById(R.id.downloadProgressHeadReferal);

        Button okButton = (Button) view.findViewById(R.id.referralHeadSharingOkButton);
        okButton.setOnClickListener(this::onSharedOkClick);

        Button createHeadButton = (Button) view.findViewById(R.id.create_new_head);
        ImageView createHeadCameraButton = (ImageView) view.findViewById(R.id.create_new_head_image);

        createHeadButton.setOnClickListener(this::onCreateHeadClick);
        createHeadCameraButton.setOnClickListener(this::onCreateHeadCameraClick);

        createMyHeadsButton.setOnClickListener(this::onMyHeadsCreateClick);
        createFriendsButton.setOnClickListener(this::onFriendsGalleryClick);

        // The menu's visibility is set once here from the current login and head count, and
        // onResume sets it again.
        updatePrivacyMenu();
        privacyMenu.setOnClickListener(this::onPrivacyMenuClick);
        loginTextView.setOnClickListener(this::onSyncClick);

        setupAfterViewCreated();
        updateInviteCard();
        loadSocialMediaAccounts();
        return view;
    }

    /**
     * Resetting hasFriends makes the next head count render from the spinner state. Disposing ends
     * every stream this fragment opened.
     */
    public void onDestroy() {
        DebugLog.logDebug("HeadFragment", "onDestroy");
        super.onDestroy();
        hasFriends = null;
        disposables.dispose();
    }

    /**
     * The first three event names match without regard to case, while "heads" must match exactly.
     * Names that match none are ignored.
     */
    public void onEventMainThread(String eventName) {
        if (eventName.equalsIgnoreCase("loginSuccessful")) {
            cloudLoginCard.setVisibility(View.GONE);
        } else if (eventName.equalsIgnoreCase("refreshHeadSuggestion")) {
            refreshHeadSuggestions();
        } else if (eventName.equalsIgnoreCase("refreshInviteSuggestion")) {
            refreshInviteSuggestions();
        } else if (eventName.equals("heads")) {
            logPromptImpression();
        }
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * Reapplies preference-driven UI each time the fragment returns: the invite card, the privacy
     * menu, both suggestion lists and the stats.
     */
    public void onResume() {
        super.onResume();
        updateInviteCard();
        updatePrivacyMenu();
        refreshLists();

        if(statView != null) {
            statView.refresh();
        }
    }

    public void onStart() {
        super.onStart();
        // Registers here and unregisters in onStop, so EventBus events reach the fragment only
        // while it is started.
        EventBus.getDefault().register(this);
        DebugLog.logDebug("HeadFragment", "onStart");
    }

    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        DebugLog.logDebug("HeadFragment", "onStop");
    }
}
