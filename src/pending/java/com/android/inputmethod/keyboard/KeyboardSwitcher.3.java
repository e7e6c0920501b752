package com.android.inputmethod.keyboard;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.android.inputmethod.indic.InputView;
import com.android.inputmethod.indic.SubtypeSwitcher;
import com.android.inputmethod.indic.settings.Settings;
import com.android.inputmethod.indic.settings.SettingsValues;
import com.android.inputmethod.keyboard.clipboard.utill.BobbleEditTextManager;
import com.android.inputmethod.keyboard.cricketScore.CricketLiveScores;
import com.android.inputmethod.keyboard.cricketScore.CricketScoreCardView;
import com.android.inputmethod.keyboard.emoji.EmojiNumberRowView;
import com.android.inputmethod.keyboard.emoji.EmojiVariantPopup;
import com.android.inputmethod.keyboard.emoji.EmojiViewLoader;
import com.android.inputmethod.keyboard.fonts.FontsViewLoader;
import com.android.inputmethod.keyboard.gifAndSticker.GifAndStickerOnClickListener;
import com.android.inputmethod.keyboard.gifs.GifsViewLoader;
import com.android.inputmethod.keyboard.intent.IntentProcessorWrapper;
import com.android.inputmethod.keyboard.intent.KeyboardListener;
import com.android.inputmethod.keyboard.internal.KeyboardState;
import com.bumptech.glide.Glide;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.fragment.SettingsFragment;
import com.quadarix.bobbleapp.fragment.SettingsKeyboardPersonalization;
import com.quadarix.bobbleapp.languages.ui.OnboardingAppUpdateView;
import com.quadarix.bobbleapp.model.CricketMatch.Match;
import com.quadarix.bobbleapp.model.Theme;
import com.quadarix.bobbleapp.model.UsagePromptDetails;
import com.quadarix.bobbleapp.onboarding.OnboardingLanguageSelectionView;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;
import com.quadarix.bobbleapp.services.BrireRa;
import com.quadarix.bobbleapp.views.topViews.CloudLoginTopView;
import com.quadarix.super_app_module.sdk.SuperAppExternalHandler;

import app.analytics.LiveStreamManager;
import app.analytics.ThemeManager;
import analytics2.KeyboardPromptAnalytics;
import analytics2.SessionUtils;
import app.analytics3.DefaultLoginAnalytics;
import app.analytics3.LoginAnalytics;
import app.callbacks.CloudLoginListener;
import app.callbacks.DirectSharingListener;
import app.callbacks.KeyboardDialogListener;
import app.callbacks.ProfileActionListener;
import app.events.EventDispatcher;
import app.icons.InvitePromptType;
import app.language.ActiveLanguages;
import app.language.LanguageLayoutUtils;
import app.language.LanguagePrefs;
import app.layoutswitch.LayoutSwitchClickHandler;
import app.prefs.AppSettings;
import app.prefs.CampaignPromptPrefs;
import app.prefs.KeyboardPref;
import app.rx.MainScheduler;
import app.voice.VoiceInputView;
import app.seltedor.SelteDorGalleryView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

import app.util.AppUtils2;
import app.util.ColorUtils;
import app.util.ConditionUtils;
import app.util.PromptSelector;

/**
 * Decides which surface the input view shows: the main keyboard frame, a custom view in
 * mContainer, an overlay view, top-bar views or popup prompts. It implements the many listener
 * interfaces so that each of those views can ask this one object to switch.
 */
public final class KeyboardSwitcher extends SuperAppExternalHandler implements
        KeyboardState.SwitchActions, EmojiViewLoader.KeyboardShiftListenerEmoji, GifsViewLoader.KeyboardSwitcherInterface,
        FontsViewLoader.FontChangedListener, SettingsFragment.SettingsCallbacks,
        SettingsKeyboardPersonalization.SettingsChangeListener, DirectSharingListener, GifAndStickerOnClickListener, CloudLoginListener,
        EmojiNumberRowView.EmojiNumberRowInterface, CustomInvitePrompt.InvitePromptButtonListener, EventDispatcher.Listener, SelteDorGalleryView.Listener, ProfileActionListener,
        OnboardingLanguageSelectionView.LanguageSelectionListener, KeyboardListener, KeyboardDialogListener, LayoutSwitchClickHandler {

    /**
     * This is static, so every instance shares it. While it is true, setMainKeyboardFrame leaves
     * the frame's visibility as it is.
     */
    public static boolean isKeyBoardShiftActionInitiated = false;
    private BrireRa mLatinIME;
    private SubtypeSwitcher mSubtypeSwitcher;
    private MainKeyboardView mKeyboardView;
    private View mMainKeyboardFrame;
    private EmojiNumberRowView mEmojiNumberViewHolder;
    private MainKeyboardOverlayView mMainKeyboardOverlayFrame;
    private VoiceInputView mMicViewLoader;
    private LinearLayout mOverlayContainer;
    private LinearLayout mTopContainer;
    private FrameLayout mContainer;
    private Context mThemeContext;
    private IntentProcessorWrapper intentProcessorWrapper;
    public PopupWindow mTutsPrompt;
    private PopupWindow campaignPopupWindowArrow;
    private boolean isCampaignPromptShowing;
    private ImageView customThemeBackgroundHolder;

    private boolean isTransCustomView;
    private CricketScoreCardView cricketScoreCardView;
    private InputView mCurrentInputView;
    private Disposable matchDisposable;
    private Observer<Match> matchObserver;
    private AppSettings bobblePrefs;
    private OnboardingAppUpdateView mOnboardingAppUpdateView;
    private UsagePromptDetails promptDetails;
    private LinearLayout mTopOverlayView;
    private long startCricketBarCalledAt;

    /**
     * The holder is tinted with transparent at the theme's background opacity. Then the stored
     * image is loaded, or else the bundled drawable. A drawable id of -1 means there is none, so
     * only the tint applies.
     */
    private void setCustomThemeBackground(Theme theme) {
        customThemeBackgroundHolder.setColorFilter(ColorUtils.withAlpha(
                Color.TRANSPARENT, theme.getKeyboardBackgroundOpacity()), PorterDuff.Mode.SRC_OVER);
        if (ConditionUtils.isNotBlank(theme.getStoredThemeBackgroundImage())) {
            String backgroundImageUrl = theme.getStoredThemeBackgroundImage();
            Uri customThemeBackgroundImage;
            // A value starting with "android.resource" is already a resource URI. Any other value
            // is taken as a file path.
            if (backgroundImageUrl != null && backgroundImageUrl.startsWith("android.resource")) {
                customThemeBackgroundImage = Uri.parse(backgroundImageUrl);
            } else {
                customThemeBackgroundImage = Uri.fromFile(new File(theme.getStoredThemeBackgroundImage()));
            }
            // Glide is called only while the holder's context is alive.
            if (customThemeBackgroundImage != null
                    && AppUtils2.isContextAlive(customThemeBackgroundHolder.getContext())) {
                Glide
                        .with(customThemeBackgroundHolder.getContext())
                        .load(customThemeBackgroundImage)
                        .into(customThemeBackgroundHolder);
            }
        } else if (theme.getBackgroundImageDrawable() != -1) {
            if (AppUtils2.isContextAlive(customThemeBackgroundHolder.getContext())) {
                customThemeBackgroundHolder.setImageResource(theme.getBackgroundImageDrawable());
            }
        }
    }

    /**
     * Nothing is resized unless mContainer is visible. The cast requires mContainer's parent to
     * use RelativeLayout params.
     */
    private void setCustomViewDimensions(int customViewHeight, boolean isHeightWrap) {
        if (mContainer == null || mContainer.getVisibility() != View.VISIBLE) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContainer.getLayoutParams();
        if (!isHeightWrap) {
            params.height = customViewHeight;
        } else {
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }
        mContainer.setLayoutParams(params);
    }

    /**
     * A null edit text is ignored. Any exception from the manager is caught here and not passed
     * on.
     */
    private void setInputTarget(EditText editText) {
        if (editText != null) {
            try {
                BobbleEditTextManager.getInstance().setInputTarget(editText);
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }
    }


    /**
     * The frame visibility is settled before the new keyboard is attached. Dismissing the emoji
     * variant popup keeps no popup open over the new keys.
     */
    private void setKeyboard(Keyboard keyboard) {
        final SettingsValues currentSettingsValues = Settings.getInstance().getCurrent();
        setMainKeyboardFrame(currentSettingsValues);
        final MainKeyboardView keyboardView = mKeyboardView;
        keyboardView.getKeyboard();
        keyboardView.setKeyboard(keyboard);
        EmojiVariantPopup.dismiss();
        // When the current theme has no usage prompt details, promptDetails keeps its previous
        // value.
        if (ThemeManager.getInstance().getCurrentTheme().getUsagePromptDetails() != null) {
            promptDetails = ThemeManager.getInstance().getCurrentTheme().getUsagePromptDetails();
        }
        final boolean keyPreviewPopupOn = currentSettingsValues.mKeyPreviewPopupOn;
        // A theme's own key popup setting takes precedence over the user setting.
        final Theme theme = ThemeManager.getInstance().getCurrentTheme();
        // A null theme, null settings or null popup flag falls back to the user setting. The
        // dismiss delay always comes from the settings.
        keyboardView.setKeyPreviewPopupEnabled(
                theme != null && theme.getSettings() != null
                        && theme.getSettings().getKeyboardKeyPopup() != null
                        ? theme.getSettings().getKeyboardKeyPopup().booleanValue() : keyPreviewPopupOn,
                currentSettingsValues.mKeyPreviewPopupDismissDelay);
        keyboardView.setKeyPreviewAnimationParams(
                currentSettingsValues.mHasCustomKeyPreviewAnimationParams,
                currentSettingsValues.mKeyPreviewShowUpStartXScale,
                currentSettingsValues.mKeyPreviewShowUpStartYScale,
                currentSettingsValues.mKeyPreviewShowUpDuration,
                currentSettingsValues.mKeyPreviewDismissEndXScale,
                currentSettingsValues.mKeyPreviewDismissEndYScale,
                currentSettingsValues.mKeyPreviewDismissDuration);
        keyboardView.updateShortcutKey(mSubtypeSwitcher.isShortcutImeReady());
        mMainKeyboardOverlayFrame.setmKeyBoard(keyboard);
    }

    /**
     * Nothing changes while a custom or overlay view is visible, or while a shift action is
     * running. A hardware keyboard hides the frame.
     */
    private void setMainKeyboardFrame(SettingsValues currentSettingsValues) {
        if (mMainKeyboardFrame != null && !(isCustomViewVisible() || isOverlayViewVisible())) {
            if (isKeyBoardShiftActionInitiated) {
                return;
            }
            final int visibility =
                    currentSettingsValues.mHasHardwareKeyboard ? View.GONE : View.VISIBLE;
            mMainKeyboardFrame.setVisibility(visibility);
            hideEducationForEmojiRowOpen();
            try {
                // The listener removes itself on its first layout pass. So the emoji number row is
                // refreshed once after layout, and only if the keyboard view is visible at that
                // moment.
                mMainKeyboardFrame.getViewTreeObserver()
                        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                mMainKeyboardFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                if (mKeyboardView.getVisibility() == View.VISIBLE) {
                                    updateEmojiNumberRow();
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The update view stays over the keyboard area until languages are both seeded and migrated.
     * Its height is keyboard plus suggestion bar, plus the emoji bar when that row can show. For
     * example, 700 + 120 + 100 = 920 px.
     */
    private void setOnboardingAppUpdateVisibility() {
        if (mOnboardingAppUpdateView == null) return;
        if (
                LanguagePrefs.getInstance().isLanguageSeeded()
                        && LanguagePrefs.getInstance().isLanguageMigrated()
        ) {
            mOnboardingAppUpdateView.setVisibility(View.GONE);
        } else {
            mOnboardingAppUpdateView.setVisibility(View.VISIBLE);
            if (canShowEmojiNumberRow()) {
                mOnboardingAppUpdateView.getLayoutParams().height = getKeyBoardHeight()
                        + getEmojiBarHeightInPx(mThemeContext)
                        + getSuggestionBarHeightInPx(mThemeContext);
            } else {
                mOnboardingAppUpdateView.getLayoutParams().height = getKeyBoardHeight() + getSuggestionBarHeightInPx(mThemeContext);
            }
            seedLanguages();
        }
    }

    /**
     * The frame is given the overlay height plus the suggestion bar. For example, a 600 px overlay
     * with a 120 px bar makes 720 px. A hidden or absent overlay container leaves both heights
     * unchanged.
     */
    private void setOverlayViewDimensions(int overlayViewHeight) {
        if (mOverlayContainer == null || mOverlayContainer.getVisibility() != View.VISIBLE) {
            return;
        }
        mOverlayContainer.getLayoutParams().height = overlayViewHeight;
        mMainKeyboardFrame.getLayoutParams().height = overlayViewHeight + getSuggestionBarHeightInPx(mThemeContext);
    }

    /**
     * The top overlay takes the height of the input view left above the keyboard area. For
     * example, 1400 px minus keyboard 700, suggestion bar 120 and emoji row 100 leaves 480 px.
     * While a custom view is up, the height to subtract comes from
     * expandKBHeightForDynamicContent(false) instead.
     */
    private void setTopOverlayViewDimensions() {
        if (mTopOverlayView == null || mLatinIME == null) {
            return;
        }

        FrameLayout.LayoutParams topOverlayParams = ((FrameLayout.LayoutParams) mTopOverlayView.getLayoutParams());
        topOverlayParams.topMargin = 0;
        int heightToSubtract;
        if (isCustomViewVisible()) {
            heightToSubtract = expandKBHeightForDynamicContent(false);
        } else {
            int suggBarHeight = 0;
            // The suggestion bar counts only while it is actually on screen.
            if (mLatinIME.getSuggestionStripView().isShown()) {
                suggBarHeight = getSuggestionBarHeightInPx(mThemeContext);
            }
            heightToSubtract = getKeyBoardHeight() + suggBarHeight;
            if (isEmojiNumberVisible()) {
                heightToSubtract = heightToSubtract + getEmojiBarHeightInPx(mThemeContext);
            }
        }
        topOverlayParams.height = this.mCurrentInputView.getHeight() - heightToSubtract;
        mTopOverlayView.setLayoutParams(topOverlayParams);
        mTopOverlayView.invalidate();
    }

    /**
     * Any previous wrapper is destroyed first, so only one processor listens at a time.
     */
    private void setupIntentProcessor() {
        if (intentProcessorWrapper != null) intentProcessorWrapper.destroy();
        intentProcessorWrapper = new IntentProcessorWrapper(this);
        intentProcessorWrapper.init(null);
        intentProcessorWrapper.listenToSuperApps();
    }

    private void shareProduct(Uri fileUri, String mimeType, String productTitle) {

        if (mLatinIME != null && productTitle != null) {
            mLatinIME.shareText(mimeType + " - " + productTitle);
        }

    }

    private void showAutoLangConversionToast() {
        if (mThemeContext == null || mLatinIME == null) return;
        LayoutsModel currentLayout = ActiveLanguages.getInstance().getCurrentLayout();
        if (
                currentLayout.isTransliterationMode()
                        && currentLayout.getLanguageId() != LanguageLayoutUtils.getActiveLanguageId()
                        && !mLatinIME.getSettings().getCurrent().mInputAttributes.mIsPhone
        ) {
            boolean isDate = mLatinIME.getSettings().getCurrent().mInputAttributes.mIsDate;
        }
    }

    /**
     * The prompt shows only if it is not already showing, the strip's pop text view is visible and
     * the keyboard is shown. The arrow popup is created once and then reused.
     */
    private void showCampaignAddPrompt(UsagePromptDetails details, String coming) {
        if (isCampaignPromptShowing) return;
        if (getSuggestionStrip() != null) {
            View popTextView = getSuggestionStrip().getPopTextView();
            if (popTextView == null || popTextView.getVisibility() != View.VISIBLE)
                return;
            if (getBrireRa() != null) {
                if (getBrireRa().isKeyboardShown()) {
                    final LayoutInflater inflater = (LayoutInflater) mThemeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View mContentView = inflater.inflate(R.layout.campaign_add_prompt, null);
                    if (ConditionUtils.isNotBlank(details.getBackgroundColor()))
                        mContentView.setBackgroundColor(Color.parseColor(details.getBackgroundColor()));
                    ImageView img = mContentView.findViewById(R.id.campaign_prompt_image);
                    if (ConditionUtils.isNotBlank(details.getBannerImageURL()) &&
                            AppUtils2.isContextAlive(mThemeContext))
                        Glide.with(mThemeContext).load(details.getBannerImageURL()).into(img);
                    int layoutToUse = R.layout.campaign_prompt_arrow;
                    View popupArrowView = inflater.inflate(layoutToUse, null);
                    ImageView down = popupArrowView.findViewById(R.id.campaign_prompt_arrow_down);
                    down.setColorFilter(Color.parseColor(details.getBackgroundColor()));
                    // setForceDarkAllowed exists from API 29. Turning it off keeps system dark
                    // mode from recoloring the campaign colors.
                    if (Build.VERSION.SDK_INT > 28) {
                        mContentView.setForceDarkAllowed(false);
                    }
                    if (campaignPopupWindowArrow == null) {
                        campaignPopupWindowArrow = new PopupWindow(popupArrowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                        campaignPopupWindowArrow.setFocusable(false);
                        campaignPopupWindowArrow.setOutsideTouchable(false);
                    }
                    Rect location = new Rect();
                    popTextView.getGlobalVisibleRect(location);
                    DisplayMetrics dm = mThemeContext.getResources().getDisplayMetrics();
                    // The arrow is placed 5 px right of the pop text's left edge and 13 dp above
                    // its top, rounded to pixels. At density 2.0 that is 13 * 2 + 0.5 = 26.5,
                    // which becomes 26 px.
                    campaignPopupWindowArrow.showAtLocation(getMainKeyboardView(), Gravity.TOP | Gravity.START, location.left + 5, location.top - (int) ((13 * dm.density) + 0.5));
                    isCampaignPromptShowing = true;
                    CampaignPromptPrefs campaignPrefs = CampaignPromptPrefs.INSTANCE;
                    // Each display raises the total and today's counts by one and stores the
                    // current session number.
                    campaignPrefs.setShownCount(campaignPrefs.getShownCount() + 1);
                    campaignPrefs.setShownTodayCount(campaignPrefs.getShownTodayCount() + 1);
                    campaignPrefs.setLastShownSessionCount(KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific());
                    campaignPrefs.setLastDate(PromptSelector.getDayOfMonth());
                    int _lastDate = campaignPrefs.getLastDate();
                    int _todayDate = PromptSelector.getDayOfMonth();
                    KeyboardPromptAnalytics.instance
                            .logPromptDisplayed(
                                    "cmm_campaign",
                                    ThemeManager.getInstance().getCurrentTheme().getThemeId(),
                                    ThemeManager.getInstance().getCurrentTheme().brandCampaignId,
                                    campaignPrefs.getShownCount(),
                                    null,
                                    null,
                                    coming
                            );
                    if (_todayDate > _lastDate) {
                        campaignPrefs.setShownTodayCount(0);
                    }
                    if (mContentView.getParent() != null) {
                        removeTopView();
                    } else {
                        addTopView(mContentView);
                    }
                }
            }
        }
    }

    /**
     * The view of the login button is logged before the top view is added. The current session
     * number is saved as the last prompt session.
     */
    private void showCloudLoginPrompt() {

        int cloudLoginPromptShownCount = bobblePrefs.getCloudLoginPromptCount().get();
        DefaultLoginAnalytics.INSTANCE.trackLoginButtonViewed(
                LoginAnalytics.LoginScreen.kb_top_bar.name(),
                SessionUtils.instance.ensureUniqueSessionId()
        );
        CloudLoginTopView cloudLoginTopView = new CloudLoginTopView(mThemeContext, this);
        addTopView(cloudLoginTopView);
        KeyboardPref.getInstance().setAnyLastPromptSessionNumber(KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific());
    }

    /**
     * The observer is built only once and kept. Its onNext reads the isKBOpen of the call that
     * built it, not of later calls.
     */
    private void showCricketScoreCard(boolean isKBOpen) {
        if (cricketScoreCardView != null) {
            cricketScoreCardView.handleKBOpen(isKBOpen);

            // Add cricket bar only if keyboard is visible

            if (cricketScoreCardView.getParent() == null && getMainKeyboardView().getVisibility() == View.VISIBLE) {
                addTopView(cricketScoreCardView);
            }
        }

        if (matchObserver == null) {
            matchObserver = new Observer<Match>() {

                @Override
                public void onSubscribe(Disposable d) {
                    matchDisposable = d;
                }

                @Override
                public void onNext(Match match) {
                    // The first match that arrives while a theme context exists creates the card.
                    // Later matches update that card.
                    if (cricketScoreCardView == null && mThemeContext != null) {
                        cricketScoreCardView = new CricketScoreCardView(mThemeContext, getBrireRa(), match);
                        cricketScoreCardView.handleKBOpen(isKBOpen);

                        // Add Cricket Bar once the match data arrives.

                        if (cricketScoreCardView.getParent() == null && getMainKeyboardView().getVisibility() == View.VISIBLE) {
                            addTopView(cricketScoreCardView);
                        }
                    } else if (cricketScoreCardView != null) {
                        // Adds the Cricket Bar to the top bar unless it is already the first view there
                        if (mTopContainer != null && (mTopContainer.getChildCount() == 0 || !(mTopContainer.getChildAt(0) instanceof CricketScoreCardView)))
                            addTopView(cricketScoreCardView);

                        // Drops the sticker event when the keyboard opens.
                        if (isKBOpen) match.setStickerEvent(null);
                        cricketScoreCardView.setMatchData(match);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    stopCricketScoreCard(true);
                    // The tutorial and prompt fallback runs only when the stream ends within 15000
                    // ms of the last keyboard open. A later end shows nothing.
                    if (System.currentTimeMillis() - startCricketBarCalledAt < 15000L) {
                        showKeyboardTutsAndPrompt();
                    }
                }

                @Override
                public void onComplete() {
                    // Clearing the observer and the disposable lets the next showCricketScoreCard
                    // call build and subscribe a fresh observer.
                    cricketScoreCardView = null;
                    if (matchDisposable != null) matchDisposable.dispose();
                    matchDisposable = null;
                    matchObserver = null;
                    if (System.currentTimeMillis() - startCricketBarCalledAt < 15000L) {
                        showKeyboardTutsAndPrompt();
                    }
                }
            };
        }


        // It subscribes only when no subscription is live, so calling again while the stream runs
        // adds no second subscriber.
        if (
                matchDisposable == null
                        || matchDisposable.isDisposed()
        ) {
            CricketLiveScores cricketLiveScores = CricketLiveScores.getInstance();
            if (cricketLiveScores != null) {
                cricketLiveScores
                        .getStream()
                        .observeOn(MainScheduler.get())
                        .subscribe(matchObserver);
                // This is asked after subscribing, so an already known match can reach the new
                // observer.
                cricketLiveScores.dispatchLastMatchIfAvailable();
            }
        }
        // Only opening the keyboard restarts the 15 s window that the error and completion
        // handlers check.
        if (isKBOpen)
            startCricketBarCalledAt = System.currentTimeMillis();

        LiveStreamManager.getInstance().refreshLiveScores(isKBOpen);
    }

    /**
     * Prompts, the mic view, the top bar and the overlay are cleared before the view is shown, and
     * prompts stay disallowed afterwards. A transparent custom view keeps the keyboard visible
     * underneath it.
     */
    private void showCustomView(View customView, int customViewHeight,
                                boolean isTransparent, boolean isHeightWrap) {
        if (mTutsPrompt != null) {
            mTutsPrompt.dismiss();
            mTutsPrompt = null;
        }
        dismissKBIntro();
        dismissCampaignPrompt();
        BrireRa.isPromptAllowed = false;
        if (mMicViewLoader != null) {
            hideMicView();
        }
        if (mContainer == null) {
            return;
        }
        if (mTopContainer != null) {
            mTopContainer.removeAllViews();
        }
        removeOverlayView();
        isTransCustomView = isTransparent;
        // The container holds one custom view at a time.
        mContainer.removeAllViews();
        mContainer.setVisibility(View.VISIBLE);
        setCustomViewDimensions(customViewHeight, isHeightWrap);
        updateKeyboardViewVisibility(isTransCustomView ? View.VISIBLE : View.GONE);
        mContainer.addView(customView);
        if (!isTransCustomView) {
            mLatinIME.updateTopBarState(false);
        }
        // Once a prompt has been shown, opening a custom view stops it from showing again.
        if (BrireRa.promptTracker.getWasShown()) {
            BrireRa.promptTracker.setCanShow(false);
        }

        if (!isTransCustomView) {
            mLatinIME.onCustomViewShown();
        }
        // This runs last because the overlay height depends on isCustomViewVisible, which the
        // steps above have just changed.
        setTopOverlayViewDimensions();
    }

    private void showCustomisationPrompt() {
        // Nothing is shown without the IME or its suggestion strip.
        if (mLatinIME == null || mLatinIME.getSuggestionStripView() == null) return;
        showIndicPrompts(InvitePromptType.CUSTOMISE_TOP_BAR);
    }


    private void showEmojiAsStickePopup() {
        int sessionCount = KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific();
        mEmojiNumberViewHolder.showEAASTutorialAtPosition(sessionCount, null, null);
    }

}
