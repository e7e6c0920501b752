package com.android.inputmethod.keyboard;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import com.android.inputmethod.indic.SubtypeSwitcher;
import com.android.inputmethod.indic.settings.Settings;
import com.android.inputmethod.indic.settings.SettingsValues;
import com.android.inputmethod.indic.suggestions.SuggestionStripView;
import com.android.inputmethod.keyboard.cricketScore.CricketScoreCardView;
import com.android.inputmethod.keyboard.emoji.EmojiNumberRowView;
import com.android.inputmethod.keyboard.emoji.EmojiViewLoader;
import com.android.inputmethod.keyboard.fonts.FontsViewLoader;
import com.android.inputmethod.keyboard.gifAndSticker.GifAndStickerContainer;
import com.android.inputmethod.keyboard.gifAndSticker.GifAndStickerOnClickListener;
import com.android.inputmethod.keyboard.gifs.GifsViewLoader;
import com.android.inputmethod.keyboard.intent.IntentProcessorWrapper;
import com.android.inputmethod.keyboard.intent.KeyboardListener;
import com.android.inputmethod.keyboard.internal.KeyboardState;
import com.brirera.seltedor.SelteDorModel;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.activities.KeyboardSettingsActivity;
import com.quadarix.bobbleapp.activities.SyncActivity;
import com.quadarix.bobbleapp.fragment.SettingsFragment;
import com.quadarix.bobbleapp.fragment.SettingsKeyboardPersonalization;
import com.quadarix.bobbleapp.model.LocationData;
import com.quadarix.bobbleapp.onboarding.OnboardingLanguageSelectionView;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;
import com.quadarix.bobbleapp.services.BrireRa;
import com.quadarix.bobbleapp.topbar.IconType;
import com.quadarix.bobblesdk.core.interfaces.location_search.LocationSearchView;
import com.quadarix.bobblesdk.core.interfaces.location_search.SearchActionListener;
import com.quadarix.bobblesdk.core.utils.ContextUtils;
import com.quadarix.smart_suggestions.presentation.QuickSearchView;
import com.quadarix.super_app_module.data.models.Action;
import com.quadarix.super_app_module.data.models.Details;
import com.quadarix.super_app_module.data.models.LocationSearch;
import com.quadarix.super_app_module.sdk.LocationSearchActionListener;
import com.quadarix.super_app_module.sdk.SuperAppExternalHandler;

import app.callbacks.CloudLoginListener;
import app.callbacks.DirectSharingListener;
import app.callbacks.ProfileActionListener;
import app.callbacks.KeyboardDialogListener;

import app.analytics.AnalyticsLogger;
import app.analytics.ThemeManager;
import app.errors.MarathiKeyboardApi;
import databinding.LocationSearchOverlayBinding;
import events.EventLogger;
import app.icons.KeyboardFeature;
import app.language.ActiveLanguages;
import app.layoutswitch.LayoutSwitchClickHandler;
import popups.PopupHelper;
import app.prefs.AppSettings;
import app.prefs.FontRepliesPrefs;
import app.topbar.IconStateCache;
import app.prefs.KeyboardPref;
import app.voice.VoiceInputView;
import app.seltedor.SelteDorGalleryView;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.DisposableContainer;
import schedulers.AppSchedulers;

import app.util.AppMigration;
import sync.AppUtils;
import app.util.AppUtils2;
import app.util.Constants;
import app.util.ConditionUtils;
import app.util.FileUtils2;
import app.util.JobScheduler;
import app.util.LocationHelper;

/**
 * Routes keyboard state changes and callbacks from emoji, GIF, sticker, font, settings, prompt and
 * super-app views to the input method service and the keyboard's containers.
 */
public final class KeyboardSwitcher extends SuperAppExternalHandler
        implements KeyboardState.SwitchActions, EmojiViewLoader.KeyboardShiftListenerEmoji,
        GifsViewLoader.KeyboardSwitcherInterface, FontsViewLoader.FontChangedListener,
        SettingsFragment.SettingsCallbacks, SettingsKeyboardPersonalization.SettingsChangeListener,
        DirectSharingListener, GifAndStickerOnClickListener, CloudLoginListener, EmojiNumberRowView.EmojiNumberRowInterface,
        CustomInvitePrompt.InvitePromptButtonListener, PopupHelper.Listener, SelteDorGalleryView.Listener,
        ProfileActionListener, OnboardingLanguageSelectionView.LanguageSelectionListener, KeyboardListener, KeyboardDialogListener, LayoutSwitchClickHandler {
    private MainKeyboardView mKeyboardView;

    private KeyboardState mState;

    private BrireRa mLatinIME;
    private SubtypeSwitcher mSubtypeSwitcher;
    private View mMainKeyboardFrame;
    private MainKeyboardOverlayView mMainKeyboardOverlayFrame;
    private FrameLayout mContainer;
    private LinearLayout mTopOverlayView;
    private LinearLayout mOverlayContainer;
    private LinearLayout mTopContainer;
    private QuickSearchView mQuickSearchView;
    private int mKeyboardHeight;
    private AppSettings bobblePrefs;
    private VoiceInputView mMicViewLoader;
    private CricketScoreCardView cricketScoreCardView;
    private IntentProcessorWrapper intentProcessorWrapper;
    public PopupWindow mTutsPrompt;
    private Context mThemeContext;
    private final DisposableContainer mKbOpenCompositeDisposable;
    private PopupWindow campaignPopupWindowArrow;
    private View currentTopOverlayView;
    /**
     * The two bar flags remove those bars' heights in resetKeyBoardHeight.
     */
    private boolean topItemsSuggestionBarHidden, topItemsEmojiBarHidden, isTypingPromptVisible;
    private int mTopContainerHeight;

    private final View.OnLayoutChangeListener topContainerLayoutChangeListener;

    private long pendingUndoEmojiEvent;

    @Override
    public void onViewRemoved(Set<String> apps) {
        // Stickers are unlocked again when a sticker or GIF app is removed and the current editor
        // can accept stickers.
        if ((apps.contains(GifAndStickerContainer.Companion.getSTICKER()) || apps.contains(GifAndStickerContainer.Companion.getGIF())) &&
                AppUtils.canShareStickers(mThemeContext, getCurrentPackageName(), mLatinIME.getInputAttributes().getEditorInfo())) {
            onFeatureUnlock(KeyboardFeature.STICKERS, true);
        }
    }

    @Override
    public void onKeyboardPress() {
        if (mLatinIME!=null && mLatinIME.getSuggestionStripView() != null) {
            mLatinIME.getSuggestionStripView().cleanPopText(false);
        }
        showKeyboardView(false);
    }

    @Override
    public void onLanguagesSelected() {
        if (mLatinIME == null) {
            return;
        }
        mLatinIME.onStartInputView(mLatinIME.getCurrentInputEditorInfo(), false);
    }

    @Override
    public void onMainFromEmoji() {
        // The flag passed is false while a top overlay is showing.
        showKeyboardView(!isShowingTopOverlay());
        showCricketBarIfPossible(false);
    }

    @Override
    public void onOptionClick(String option) {
        // Only the keyboard option is handled; any other option string is ignored.
        if (GifAndStickerContainer.Companion.getKEYBOARD().equalsIgnoreCase(option)) {
            if (mLatinIME != null && mLatinIME.getSuggestionStripView() != null) {
                mLatinIME.getSuggestionStripView().cleanPopText(false);
            }
            showKeyboardView(!isShowingTopOverlay());
            showCricketBarIfPossible(false);
        }
    }

    public void onReleaseKey(int code, boolean withSliding, int autoCapsFlags, int recapitalizeMode, int eventCount) {
        mState.onReleaseKey(code, withSliding, autoCapsFlags, recapitalizeMode);
        // Releasing one of these three key codes, or any release with a positive eventCount,
        // dismisses the tutorial, intro and prompts. The shift state in mState has already been
        // updated either way.
        if (code == -3 || code == -15 || code == -10 || eventCount > 0) {
            removeTutorialPrompt();
            dismissKBIntro();
            updateForVarnmala("", Boolean.FALSE);
            // While a keyboard dialog, the cricket score card or the typing prompt is up, the
            // prompt arrow is left in place.
            if (mLatinIME != null && (mLatinIME.isKeyboardDialogShowing() || cricketScoreCardView != null || isTypingPromptVisible)) {
                return;
            }
            if (!isTypingPromptVisible) {
                dismissPromptArrow();
                return;
            }
            removeTopView();
        }
    }

    @Override
    public void onRowStateChange(int rowType, boolean fromUser) {
        SettingsValues current = Settings.getInstance().getCurrent();
        // The row choice is saved only for user changes in general text fields of allowed packages
        // while the emoji bar is in dynamic mode. System changes still update the visuals.
        if (fromUser && current.mInputAttributes.mIsGeneralTextInput && AppUtils2.isPackageAllowedCached(getCurrentPackageName())
                && Settings.getInstance().isEmojiBarInDynamicMode()) {
            bobblePrefs.emojiRowState().set(rowType);
        }
        LayoutsModel model = ActiveLanguages.getInstance().getCurrentLayout();
        // Top visuals follow the number row only when the layout's language code contains "en"
        // anywhere, or the layout is in transliteration mode.
        if (model.getLanguageCode().contains("en") || model.isTransliterationMode()) {
            mKeyboardView.setTopVisuals(rowType == EmojiNumberRowView.ROW_TYPE.TYPE_NUMBER.ordinal());
        }
        dismissKBIntro();
    }

    @Override
    public void onStickerFromEmoji() {
        setMainKeyboardFrame(Settings.getInstance().getCurrent());
        mLatinIME.hideEmojiKeyboard();
        mLatinIME.openStickerKeyboard();
    }

    @Override
    public void onTellAFriend() {
        mLatinIME.shareText(AppUtils2.getTellAFriendText());
        showKeyboardView(true);
    }

    @Override
    public void onTextTap(String text) {
        // Empty text is not committed.
        if (ConditionUtils.isNotEmpty(text)) {
            mLatinIME.onTextInput(text, 0);
        }
    }

    @Override
    public void onSelteDorGalleryTap(List<SelteDorModel> list) {
        SelteDorGalleryView galleryView = new SelteDorGalleryView(mThemeContext);
        galleryView.setListener(this);
        galleryView.setSelteDorList(list);
        // The gallery is sized to the container's current height.
        showCustomView(galleryView, mContainer.getHeight(), false, false);
    }

    @Override
    public void onSelteDorShare(String filePath, String contentId, String contentType) {
        if (ConditionUtils.isNotEmpty(filePath) && FileUtils2.fileExists(mThemeContext, filePath)) {
            // A .webp is shared only into the com.whatsapp package, while a .gif is shared
            // anywhere. Other extensions, or a missing file, share nothing and log no event.
            if (filePath.endsWith(".webp") && getCurrentPackageName().equalsIgnoreCase("com.whatsapp")) {
                shareContentFromCamera(filePath, Constants.TYPE_WEBP);
                EventLogger.logSelteDorShared("seltedor_library", contentId, getCurrentPackageName(), contentType);
            } else if (filePath.endsWith(".gif")) {
                shareContentFromCamera(filePath, Constants.TYPE_GIF);
                EventLogger.logSelteDorShared("seltedor_library", contentId, getCurrentPackageName(), contentType);
            }
        }
    }

    @Override
    public void onUserSyncTap() {
        Intent intent = new Intent(mThemeContext, SyncActivity.class);
        intent.putExtra("package_name", getCurrentPackageName());
        // The existing task is cleared unless a migration is pending, in which case it is kept.
        if(!BobbleApp.getInstance().getMigrationPending())
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        else
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("source", 0);
        intent.putExtra("field_id", mLatinIME.getFieldId());
        mThemeContext.startActivity(intent);
    }

    public void openSettings() {
        Intent intent = new Intent(mThemeContext, KeyboardSettingsActivity.class);
        if (!BobbleApp.getInstance().getMigrationPending()) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra("source", 0);
        intent.putExtra("field_id", mLatinIME.getFieldId());
        mThemeContext.startActivity(intent);
        AnalyticsLogger.getInstance().logEvent("keyboard view", "Bobble settings menu tapped", "Bobble_settings_menu_tapped",
                "open", System.currentTimeMillis() / 1000L,
                Constants.StepCount.THREE);
    }

    public void openLanguageActivity() {
        if (mLatinIME != null) {
            mLatinIME.openLanguageSettings(false, false);
        }
    }

    @Override
    public void openLocationSearchView(Integer superAppId, Action action, String flow,
            LocationSearchActionListener locationSearchListener) {
        // This context uses dark UI mode whenever the theme is not light. The hint text is
        // resolved against it, while the icon is resolved against mThemeContext.
        Context context = new ContextUtils.Modifier(mThemeContext).updateUiMode(!ThemeManager.getInstance().isLightTheme()).modify();
        LocationSearchOverlayBinding binding = LocationSearchOverlayBinding.inflate(LayoutInflater.from(context), mTopOverlayView, false);
        LocationSearchView dependentView = binding.dependentViewContainer.getDependentView(LocationSearchView.class);
        if (dependentView == null) {
            return;
        }
        // The mic view, any current overlay and the top view are torn down before the new overlay
        // is built. This leaves one top overlay at a time.
        if (mMicViewLoader != null) {
            hideMicView();
        }
        if (currentTopOverlayView != null) {
            hideTopOverlayViewAndRestoreState();
        }
        removeTopOverlayView();
        removeTopView();
        dependentView.setSuperAppId(superAppId);
        dependentView.setSource("superapp");
        dependentView.setFlow(flow);
        Details details = action.getDetails();
        if (details != null) {
            LocationSearch locationSearch = details.getLocationSearch();
            if (locationSearch != null) {
                Map<String, String> icon = locationSearch.getIcon();
                if (icon != null) {
                    dependentView.setSourceIcon(ContextUtils.INSTANCE.resolveTheme(icon, mThemeContext));
                }
                Map<String, String> text = locationSearch.getText();
                if (text != null) {
                    dependentView.setHint(ContextUtils.INSTANCE.resolveLocale(text, context));
                }
            }
        }
        // Coordinates that cannot be parsed leave both values at 0.0, and admin areas fall back to
        // null when neither source has one.
        LocationData data = LocationHelper.getLocationData(context, true);
        double longitude = 0.0;
        double latitude = 0.0;
        try {
            latitude = Double.parseDouble(data.getLatitude());
            longitude = Double.parseDouble(data.getLongitude());
        } catch (NumberFormatException e) {
            // Unparsable coordinates fall back to 0.0
        }
        // Prefer the device location's admin areas, then the ones derived from the IP address
        dependentView.setCurrentLocation(latitude, longitude,
                ConditionUtils.isNotEmpty(data.getGeoLocationAdmin1()) ? data.getGeoLocationAdmin1()
                : ConditionUtils.isNotEmpty(data.getGeoipLocationAdmin1()) ? data.getGeoipLocationAdmin1() : null,
                ConditionUtils.isNotEmpty(data.getGeoLocationAdmin2()) ? data.getGeoLocationAdmin2()
                : ConditionUtils.isNotEmpty(data.getGeoipLocationAdmin2()) ? data.getGeoipLocationAdmin2() : null);
        dependentView.setActionListener(new SearchActionListener() {
            @Override
            public void onBackPress() {
                KeyboardSwitcher.this.hideTopOverlayViewAndRestoreState();
            }

            @Override
            public void onLocationSearch(double lat, double lng, String locationName) {
                locationSearchListener.onLocationChosen(lat, lng, locationName);
            }

            @Override
            public void onLocationSearchFailed() {
                // A failed search is reported as a chosen location at 0.0, 0.0 with a null name,
                // so the listener must treat a null name as failure.
                onLocationSearch(0.0, 0.0, null);
            }
        });
        currentTopOverlayView = binding.getRoot();
        EditText editText = dependentView.getEditText();
        // Keyboard input is pointed at the search field before it takes focus. The keyboard view
        // is then shown and the overlay added.
        setInputTarget(editText);
        editText.requestFocus();
        showKeyboardView(false);
        addTopOverlayView(currentTopOverlayView);
        mLatinIME.updateTopBarVisibility(false);
        setTopOverlayViewDimensions();
    }

    public void openShortCuts(IconType type) {
        HashMap<IconType, Integer> map = IconStateCache.getInstance().getShortcutIds();
        if (map == null) {
            return;
        }
        // The font and reply view opens even when no shortcut id is mapped, and the selected tab
        // is then left as it was. A null map opens nothing.
        Integer shortcutId = map.get(type);
        if (map.containsKey(type) && shortcutId != null) {
            FontRepliesPrefs.getInstance().setSelectedTab(shortcutId);
        }
        toggleFontAndReplyView(false, 0);
    }

    /**
     * Emptying the container also hides it and shows the keyboard view again.
     */
    public void removeCustomView() {
        if(mContainer == null) return;
        mContainer.removeAllViews();
        mContainer.setVisibility(View.GONE);
        updateKeyboardViewVisibility(View.VISIBLE);
    }

    /**
     * The keyboard and its overlay frame are shown again before the emoji and number row is
     * refreshed.
     */
    public void removeOverlayView() {
        if(mOverlayContainer == null) return;
        mOverlayContainer.removeAllViews();
        mOverlayContainer.setVisibility(View.GONE);
        mKeyboardView.setVisibility(View.VISIBLE);
        mMainKeyboardOverlayFrame.setVisibility(View.VISIBLE);
        updateEmojiNumberRow();
    }

    /**
     * Clearing the top view also resets its tracked height to 0, detaches the layout listener and
     * dismisses any campaign arrow. A later top view must add the listener again.
     */
    public void removeTopView() {
        if(mTopContainer == null) return;
        mTopContainer.removeAllViews();
        mTopContainer.setVisibility(View.GONE);
        mQuickSearchView = null;
        mLatinIME.mTopBarHandler.restoreTopBar(mLatinIME);
        mTopContainerHeight = 0;
        mTopContainer.removeOnLayoutChangeListener(topContainerLayoutChangeListener);
        if(campaignPopupWindowArrow != null) {
            campaignPopupWindowArrow.dismiss();
            campaignPopupWindowArrow = null;
        }
    }

    public void onNetworkStateChanged() {
        if(mKeyboardView != null) {
            mKeyboardView.updateShortcutKey(mSubtypeSwitcher.isShortcutImeReady());
        }
    }

    public void onSessionEnd() {
        if(intentProcessorWrapper!=null) {
            intentProcessorWrapper.onSessionEnd();
        }
    }

    public void resetLastSuperApp() {
        if(intentProcessorWrapper!=null) {
            intentProcessorWrapper.resetLastSuperApp();
        }
    }

    @Override
    public void resetSuperAppForSuggestion() {
        if(mLatinIME!=null) {
            mLatinIME.resetSuperApp();
        }
    }

    @Override
    public void resetScreenBrightness(float screenBrightness) {
        // screenBrightness runs from 0 to 1 on the IME window; a negative value returns control to
        // the user's preference.
        WindowManager.LayoutParams lp = mLatinIME.getWindow().getWindow().getAttributes();
        lp.screenBrightness = screenBrightness;
        mLatinIME.getWindow().getWindow().setAttributes(lp);
    }


    @Override
    public void removeKeyboardDialog() {
        if(mLatinIME==null) {
            return;
        }

        // Dialogs are dismissed before tagged views are stripped from the input view. A null input
        // view stops after the dismissal.
        mLatinIME.dismissDialogs();

        ViewGroup v = (ViewGroup) mLatinIME.mInputView;
        if (v == null) {
            return;
        }

        // Remove every view tagged as a keyboard dialog
        boolean found;
        // findViewWithTag returns one match at a time, so the loop repeats until no tagged view
        // remains. This clears several stacked dialogs, not just the first.
        do {
            View prevDialog = v.findViewWithTag("tag_for_kb_dialog");
            if (prevDialog != null) {
                v.removeView(prevDialog);
                found = true;
            } else {
                found = false;
            }
        } while (found);
    }

    public void processOnKBStart(boolean ignoreCheckForLastSuperApp) {
        // The pending undo-emoji event is cleared on every keyboard start.
        pendingUndoEmojiEvent = 0L;
        if(!ignoreCheckForLastSuperApp && intentProcessorWrapper!=null) {
            intentProcessorWrapper.checkForLastSuperApp();
        }

        // Prefs are fetched lazily. If they are still null, the rest of the start work is skipped,
        // but the last-super-app check above has already run.
        if (bobblePrefs == null) {
            bobblePrefs = BobbleApp.getInstance().getPrefs();
        }

        if(bobblePrefs == null)
            return;

        // Until the privacy policy is accepted, only the popup is shown. Onboarding, registration,
        // session tracking, jobs and the display metrics below are all skipped for this start.
        if (!bobblePrefs.privacyPolicyAccepted().get() && !bobblePrefs.privacyPolicyAccepted().get()) {
            setupPrivacyPolicyPopup("keyboard view");
            return;
        }
        showOnboardingLanguageSelectionView(false);

        if (!bobblePrefs.userRegistered().get()) {
            MarathiKeyboardApi.registerUserAsync(mThemeContext, false, null, true);
        }

        if (mLatinIME.getSessionTracker() != null) {
            mLatinIME.getSessionTracker().onKeyboardOpened();
        }

        JobScheduler.scheduleJobs();

        if (!bobblePrefs.initialSyncDone().get()) {
            AppMigration.scheduleAnimationUpdate(mThemeContext);
        }

        mKbOpenCompositeDisposable.add(io.reactivex.b_2.r(() -> onKeyboardStartInBackground(0)).w(AppSchedulers.io()).u());

        // Device and screen sizes are both taken from the same display metrics and are also
        // mirrored into static fields on BrireRa.
        DisplayMetrics displayMetrics = mThemeContext.getResources().getDisplayMetrics();

        KeyboardPref.getInstance().setDeviceHeight(displayMetrics.heightPixels);
        KeyboardPref.getInstance().setDeviceWidth(displayMetrics.widthPixels);
        KeyboardPref.getInstance().setScreenHeight(displayMetrics.heightPixels);
        KeyboardPref.getInstance().setScreenWidth(displayMetrics.widthPixels);

        BrireRa.screenHeight = displayMetrics.heightPixels;
        BrireRa.screenWidth = displayMetrics.widthPixels;
    }

    public void resetTopBarIcon() {
        SuggestionStripView stripView = getSuggestionStrip();
        if (stripView != null) {
            try {
                // The icon reset is posted to the main looper, so this method may be called from
                // any thread.
                new Handler(Looper.getMainLooper()).post(stripView.mRightStripView::resetIcon);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void onPopTextVisibilityChange() {
        // Prompts are dismissed when the pop text is missing or not visible. The typing prompt
        // goes through the arrow path; otherwise the campaign prompt is dismissed.
        if(getSuggestionStrip() == null || getSuggestionStrip().getPopTextView() == null ||
                getSuggestionStrip().getPopTextView().getVisibility() != View.VISIBLE) {
            if(isTypingPromptVisible){
                dismissPromptArrow();
            } else {
                dismissCampaignPrompt();
            }
        }
    }

    @Override
    public void requestUpdatingShiftState(int autoCapsFlags, int recapitalizeMode) {
        mState.onUpdateShiftState(autoCapsFlags, recapitalizeMode);
        // expandedContentHeight is always reset to 0 here. The frame height is reset only when the
        // pref asks for it and no overlay is visible. Exceptions are swallowed after mState has
        // already been updated.
        try {
            if (bobblePrefs.resetHeightOnShift().get()) {
                BrireRa.expandedContentHeight = 0;
                setShouldExpandContent(false);
                if(!isOverlayViewVisible()){
                    resetKeyBoardHeight();
                }
            } else {
                BrireRa.expandedContentHeight = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeTutorialPrompt() {
        if(mTutsPrompt != null && mTutsPrompt.isShowing())
            mTutsPrompt.dismiss();
    }

    public void onKeyboardStartInitialText(String text) {
        if(intentProcessorWrapper!=null){
            intentProcessorWrapper.onKeyboardStartInitialText(text);
        }
    }

    /**
     * Sets the frame height to the key area plus each visible bar. For example, keys of 600 px
     * with a 40 px emoji bar and a 50 px suggestion bar give 690 px. A hidden-bar flag drops that
     * bar's height from the sum.
     */
    public void resetKeyBoardHeight() {
        if(mMainKeyboardFrame != null &&
                mMainKeyboardFrame.getLayoutParams() != null && mThemeContext != null) {
            int keyBoardHeight = getKeyBoardHeight();
            int height = keyBoardHeight;
            if(!topItemsEmojiBarHidden && isEmojiNumberVisible()) {
                height += getEmojiBarHeightInPx(mThemeContext);
            }
            if(!topItemsSuggestionBarHidden) {
                height += getSuggestionBarHeightInPx(mThemeContext);
            }
            mMainKeyboardFrame.getLayoutParams().height = height;

            // Listeners hear only real changes, and the second argument is old minus new. Going
            // from 600 to 650 px passes 650 and -50.
            if(mKeyboardHeight != keyBoardHeight) {
                mLatinIME.onKeyboardHeightChanged(keyBoardHeight, mKeyboardHeight - keyBoardHeight);
            }

            mKeyboardHeight = keyBoardHeight;

            mMainKeyboardFrame.invalidate();
        }
    }
}
