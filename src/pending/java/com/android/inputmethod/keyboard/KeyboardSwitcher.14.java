package com.android.inputmethod.keyboard;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.android.inputmethod.keyboard.emoji.EmojiNumberRowView;
import com.android.inputmethod.keyboard.emoji.EmojiViewLoader;
import com.android.inputmethod.keyboard.fonts.FontsViewLoader;
import com.android.inputmethod.keyboard.gifAndSticker.GifAndStickerOnClickListener;
import com.android.inputmethod.keyboard.gifs.GifsViewLoader;
import com.android.inputmethod.keyboard.intent.KeyboardListener;
import com.android.inputmethod.keyboard.internal.KeyboardState;
import com.android.inputmethod.latin.emoji.EmojiPersonalizationUtils;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.ThemeActivity;
import com.quadarix.bobbleapp.campaign.CampaignWebview;
import com.quadarix.bobbleapp.customisation.CustomiseState;
import com.quadarix.bobbleapp.fragment.SettingsFragment;
import com.quadarix.bobbleapp.fragment.SettingsKeyboardPersonalization;
import com.quadarix.bobbleapp.layoutswitch.indiclayout.view.IndicLayoutSwitchView;
import com.quadarix.bobbleapp.model.Theme;
import com.quadarix.bobbleapp.onboarding.OnboardingLanguageSelectionView;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;
import com.quadarix.bobbleapp.services.BrireRa;
import com.quadarix.bobbleapp.storyOfTheDay.views.StoryOfTheDayActivity;
import com.quadarix.bobblesdk.core.utils.ContextUtils;
import com.quadarix.super_app_module.data.models.App;
import com.quadarix.super_app_module.data.models.DetectedIntent;
import com.quadarix.super_app_module.presentation.serach_view.ProductSearchView;
import com.quadarix.super_app_module.presentation.super_app_view.SuperAppView;
import com.quadarix.super_app_module.sdk.SuperAppExternalHandler;

import app.callbacks.CloudLoginListener;
import app.callbacks.DirectSharingListener;
import app.callbacks.KeyboardDialogListener;
import app.callbacks.ProfileActionListener;
import app.analytics.AnalyticsLogger;
import app.analytics.ThemeManager;
import app.analytics5.CampaignEventLogger;
import app.dialogs.ActionDialog;
import app.icons.SlideDirection;
import app.keyboard.lang.LanguageLayoutHelper;
import app.language.ActiveLanguages;
import app.layoutswitch.LayoutSwitchClickHandler;
import app.prefs.AdPrefs;
import app.prefs.AppSettings;
import app.prefs.PrivacyPrefs;
import app.prefs.UiPrefs;
import app.prefs.YearlyReviewPrefs;
import app.schedulers.MainScheduler;
import app.share.StoryAnalytics;
import app.util.AnalyticsKeys;
import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.Constants;
import app.voice.VoiceInputView;
import app.seltedor.SelteDorGalleryView;
import databinding.ProductSearchOverlayBinding;

import java.util.List;

public final class KeyboardSwitcher extends SuperAppExternalHandler
        implements KeyboardState.SwitchActions, EmojiViewLoader.KeyboardShiftListenerEmoji, GifsViewLoader.KeyboardSwitcherInterface,
        FontsViewLoader.FontChangedListener, SettingsFragment.SettingsCallbacks, SettingsKeyboardPersonalization.SettingsChangeListener,
        DirectSharingListener, GifAndStickerOnClickListener, CloudLoginListener, EmojiNumberRowView.EmojiNumberRowInterface, CustomInvitePrompt.InvitePromptButtonListener, ActionDialog.Listener,
        SelteDorGalleryView.Listener, ProfileActionListener, OnboardingLanguageSelectionView.SelectionListener, KeyboardListener,
        KeyboardDialogListener, LayoutSwitchClickHandler {

    private BrireRa mLatinIME;
    private LinearLayout mTopOverlayView;
    private KeyboardTheme mKeyboardTheme;
    private Context mThemeContext;
    private MainKeyboardView mKeyboardView;
    private MainKeyboardOverlayView mMainKeyboardOverlayFrame;
    private View mMainKeyboardFrame;
    private SharedPreferences mPrefs;
    private boolean mIsHardwareAcceleratedDrawingEnabled;
    private AppSettings bobblePrefs;
    private View currentTopOverlayView;
    private EmojiNumberRowView mEmojiNumberViewHolder;
    private VoiceInputView mMicViewLoader;
    private int emojiType;
    private ImageView customThemeBackgroundHolder;
    private ImageView animationHolder;
    private String cachedTextForVarnmala;
    private boolean cachedIsStartCursorPos;
    public void toggleSotd(SlideDirection direction) {
        String slideSource;
        // The index is read first so the story screen opens at the story the user last visited.
        int currentIndex = YearlyReviewPrefs.getInstance().getStoryLastVisitedIndex();
        // SlideDirection.None marks an opening from the expression-stats entry point. Every other
        // direction is reported as "kb_home".
        if (direction == SlideDirection.None) {
            slideSource = AnalyticsKeys.kbMyExpressionStats;
        } else {
            slideSource = "kb_home";
        }
        Intent intent = new Intent(mThemeContext, StoryOfTheDayActivity.class);
        intent.putExtra("package_name", KeyboardSwitcher.getInstance().getCurrentPackageName());
        intent.putExtra("currentShownIndex", currentIndex);
        intent.putExtra("field_id", mLatinIME.getFieldId());
        intent.putExtra("from", slideSource);
        // These are the platform Intent flags FLAG_ACTIVITY_NEW_TASK, FLAG_ACTIVITY_SINGLE_TOP
        // and, below, FLAG_ACTIVITY_CLEAR_TASK. A new task is needed because the launch comes from
        // the input-method context, not from an activity.
        intent.addFlags(268435456);
        intent.addFlags(536870912);
        intent.putExtra("is_from_icon", true);
        intent.addFlags(32768);
        // This is logged before the launch, so the event is recorded even if startActivity throws.
        StoryAnalytics.logStoryOpened(getCurrentPackageName(), slideSource);
        mThemeContext.startActivity(intent);

    }

    @Override
    public void toggleStickerSuggestions(Context ctx) {
        if (mLatinIME != null) {
            mLatinIME.toggleStickerSuggestions(ctx);
        }
    }

    public void toggleSuperAppView(DetectedIntent detectedIntent) {
        if (mEmojiNumberViewHolder != null) {
            mEmojiNumberViewHolder.dismissBigMojiTutorial();
        }
        UiPrefs.getInstance().markSuperAppOpened();
        // The resource flag decides whether the keyboard grows for the super-app content. The
        // resulting height is what showCustomView receives.
        boolean hasExpandableOffer = mThemeContext.getResources().getBoolean(R.bool.expandable_offer);
        int expandedHeight = expandKBHeightForDynamicContent(hasExpandableOffer);
        // The super-app view uses the sticker-view style, with night mode on whenever the current
        // keyboard theme is not light.
        ContextUtils.Modifier modifier = new ContextUtils.Modifier(mThemeContext)
                .updateTheme(R.style.BobbleStickerViewKeyboard)
                .updateUiMode(!ThemeManager.getInstance().isCurrentThemeLight());
        Context context = modifier.modify();
        // Only the first detected keyword seeds the view. It is null when there is no intent, no
        // keyword list, or an empty list.
        String initialKeyword = detectedIntent != null && detectedIntent.getKeywords() != null
                && detectedIntent.getKeywords().size() != 0
                ? (String) detectedIntent.getKeywords().get(0) : null;

        SuperAppView superAppView2 = new SuperAppView(context, initialKeyword, detectedIntent);

        superAppView2.setExternalHandler(this);

        superAppView2.setListener(new SuperAppView.SuperAppViewListener() {
            @Override
            public void onSuperAppViewKeyboardPress() {
                KeyboardSwitcher.this.showKeyboardView(false);
            }

            @Override
            public void onShare(Uri uri, String title, String url) {
                KeyboardSwitcher.this.shareProduct(uri, title, url);
            }

            // Order matters here. Any mic view and existing overlay are closed first, then the
            // overlay and top views are removed, and only then is the search overlay built and
            // attached.
            @Override
            public void onSearchClick(List<String> suggestions) {
                if (KeyboardSwitcher.this.mMicViewLoader != null) {
                    KeyboardSwitcher.this.hideMicView();
                }

                if (KeyboardSwitcher.this.currentTopOverlayView != null) {
                    KeyboardSwitcher.this.hideTopOverlayViewAndRestoreState();
                }
                ContextUtils.Modifier overlayModifier = new ContextUtils.Modifier(KeyboardSwitcher.this.mThemeContext).updateUiMode(!ThemeManager.getInstance().isCurrentThemeLight());
                Context context = overlayModifier.modify();
                KeyboardSwitcher.this.removeTopOverlayView();
                KeyboardSwitcher.this.removeTopView();
                // attachToRoot is false because addTopOverlayView attaches the root further down.
                // Attaching it here as well would add it twice.
                ProductSearchOverlayBinding productSearchOverlayBinding = ProductSearchOverlayBinding.inflate(LayoutInflater.from(context), KeyboardSwitcher.this.mTopOverlayView, false);
                ProductSearchView productSearchView = productSearchOverlayBinding.productSearchView;
                productSearchView.updateData(suggestions);
                productSearchView.setListener(new ProductSearchView.ProductSearchViewListener() {
                    @Override
                    public void onBackPress() {
                        // Back discards the search overlay and reopens the super-app view with no
                        // detected intent, so no keyword is prefilled.
                        KeyboardSwitcher.this.hideTopOverlayViewAndRestoreState();
                        KeyboardSwitcher.this.toggleSuperAppView(null);
                    }

                    @Override
                    public void onItemSearch(String queryTerm) {
                        KeyboardSwitcher.this.hideTopOverlayViewAndRestoreState();
                        KeyboardSwitcher.this.toggleProductSearchView(queryTerm);
                    }
                });
                // This must be assigned before addTopOverlayView. Later
                // hideTopOverlayViewAndRestoreState calls only act when this field is non-null.
                KeyboardSwitcher.this.currentTopOverlayView = productSearchOverlayBinding.getRoot();
                EditText targetEditText = productSearchView.getEditText();
                // Key presses are routed into the search field instead of the host editor until
                // the overlay is removed.
                KeyboardSwitcher.this.setInputTarget(targetEditText);
                targetEditText.requestFocus();
                // This switches the super-app panel back to the key grid so the user can type the
                // query.
                KeyboardSwitcher.this.showKeyboardView(false);
                KeyboardSwitcher switcher = KeyboardSwitcher.this;
                switcher.addTopOverlayView(switcher.currentTopOverlayView);
                KeyboardSwitcher.this.mLatinIME.setSuggestionStripVisible(false);
                // Dimensions are applied only after the overlay has been added and the suggestion
                // strip hidden.
                KeyboardSwitcher.this.setTopOverlayViewDimensions();
            }

            @Override
            public void onSearchBack() {
                KeyboardSwitcher.this.hideTopOverlayViewAndRestoreState();
            }
        });
        showCustomView(superAppView2, expandedHeight, false, false);
    }

    public void toggleThemes() {
        if (mLatinIME != null) {
            // Until the privacy policy is accepted, a popup is shown and the theme screen is not
            // opened. With bobblePrefs null the check is skipped.
            if (bobblePrefs != null && !bobblePrefs.privacyPolicyAccepted().get()) {
                setupPrivacyPolicyPopup("kb_theme");
                return;
            }
            mLatinIME.closeContentSuggestionDrawer();
            Intent intent = new Intent(mThemeContext, ThemeActivity.class);

            // 32768 is FLAG_ACTIVITY_CLEAR_TASK. It is left off for that one editor package only.
            if (!mLatinIME.getEditorPackageName().equals("marathi.keyboard.marathi.stickers.app")) {
                intent.addFlags(32768);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mThemeContext.startActivity(intent);
            // Milliseconds are divided down to whole seconds, e.g. 12,345 ms becomes 12.
            long currentUnixTimestamp = System.currentTimeMillis() / 1000L;
            AnalyticsLogger.getInstance().logEvent(
                    "keyboard view",
                    "Themes Opened",
                    "themes_opened",
                    "",
                    currentUnixTimestamp,
                    Constants.StepCount.THREE);
        }
    }

    public void toggleThirdPartyIcon(int fieldIndex) {
        String url = bobblePrefs.thirdPartyIconUrl().get();
        String campaignId = bobblePrefs.thirdPartyIconCampaignId().get();
        // Both the URL and the campaign id must be non-blank. Otherwise nothing is logged and no
        // page opens.
        if (!ConditionUtils.isNotBlank(url) || !ConditionUtils.isNotBlank(campaignId)) {
            return;
        }

        CampaignEventLogger.logCampaignIconTapped(campaignId, url);
        Intent intent = new Intent(mThemeContext, CampaignWebview.class);
        // The existing task is cleared only when no migration is pending. During a migration only
        // a new task is requested.
        if (!BobbleApp.getInstance().getMigrationPending()) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra("source", 0);
        intent.putExtra("editor_field_id", fieldIndex);
        intent.putExtra("web_url", url);
        intent.putExtra("campaign_source", "top_bar_icon");
        intent.putExtra("campaign_id", campaignId);

        mThemeContext.startActivity(intent);
    }

    public void updateDecayMinThreshold(int minThreshold) {
        if (mLatinIME != null)
            mLatinIME.updateDecayMinThreshold(minThreshold);
    }

    public boolean updateEmojiBarType() {
        int newEmojiType = EmojiPersonalizationUtils.decideEmojiType(getPackageName());
        // Returns true only when the decided type differs from the cached one.
        // mEmojiNumberViewHolder must already exist at that point.
        if (this.emojiType != newEmojiType) {
            this.emojiType = newEmojiType;
            mEmojiNumberViewHolder.setEmojiType(newEmojiType);
            return true;
        }
        return false;
    }
    public void updateForSecureTheme() {
        ThemeManager themeManager = ThemeManager.getInstance();
        // The secure theme needs all three conditions: a secure field, the secure theme not
        // disabled, and safe mode on.
        boolean isSecureField = isSecureField() && !AppUtils2.isSecureThemeDisabled() && PrivacyPrefs.INSTANCE.isSafeModeEnabled();
        boolean themeUpdated = themeManager.updateTheme(mThemeContext, isSecureField);
        // While customisation is open, the key view is shown whether or not the theme actually
        // changed.
        if (CustomiseState.isOpen) {
            showKeyboardView(true);
        }
        if (themeUpdated) {
            updateOnThemeChange();
        }
    }

    @Override
    public void updateForSuperApp(App app) {
        if (mLatinIME != null) {
            mLatinIME.updateForSuperApp(app);
        }
    }

    public void updateForVarnmala(String text, Boolean isStartCursorPos) {
        LayoutsModel currentLayout = ActiveLanguages.getInstance().getCurrentLayout();
        if (!currentLayout.isVarnmalaMode()) {
            return;
        }
        // The cache is refreshed only in varnmala mode. For other layouts the early return leaves
        // the previous values.
        cachedTextForVarnmala = text;
        cachedIsStartCursorPos = isStartCursorPos;
        try {
            // Scripts that isHindiScript accepts are handled here and return early. A code
            // reaching the switch below takes a different helper. For example, "sat" gets
            // applySantali here but applySantaliBengali in the switch.
            if (isHindiScript(currentLayout.getLanguageCode())) {
                if (currentLayout.getLanguageCode().equalsIgnoreCase("doi")) {
                    LanguageLayoutHelper.applyDevanagariByCode(text, getKeyboard(), getMainKeyboardView(), mThemeContext, isStartCursorPos, currentLayout.getLanguageCode());
                } else if (currentLayout.getLanguageCode().equalsIgnoreCase("sa")) {
                    LanguageLayoutHelper.applySanskrit(text, getKeyboard(), getMainKeyboardView(), mThemeContext, isStartCursorPos);
                } else if (currentLayout.getLanguageCode().equalsIgnoreCase("kok")) {
                    LanguageLayoutHelper.applyKonkani(text, getKeyboard(), getMainKeyboardView(), mThemeContext, isStartCursorPos);
                }
                else if (currentLayout.getLanguageCode().equalsIgnoreCase("sat")) {
                    LanguageLayoutHelper.applySantali(text, getKeyboard(), getMainKeyboardView(), mThemeContext, isStartCursorPos);
                } else {
                    LanguageLayoutHelper.applyHindi(text, getKeyboard(), getMainKeyboardView(), mThemeContext, isStartCursorPos);
                }
                return;
            }

            // Codes not listed fall through to default and leave the keys unchanged. "ne" reuses
            // the Hindi helper.
            switch (currentLayout.getLanguageCode().toLowerCase()) {
                case "ml":
                    LanguageLayoutHelper.applyMalayalam(text, getKeyboard(), mLatinIME, getMainKeyboardView(), mThemeContext, isStartCursorPos);
                    break;
                case "te":
                    LanguageLayoutHelper.applyTelugu(text, getKeyboard(), mLatinIME, getMainKeyboardView(), mThemeContext, isStartCursorPos);
                    break;
                case "bn":
                    LanguageLayoutHelper.applyBengali(text, getKeyboard(), mLatinIME, getMainKeyboardView(), mThemeContext, isStartCursorPos);
                    break;
                case "gu":

                    LanguageLayoutHelper.applyGujarati(text, getKeyboard(), mLatinIME, getMainKeyboardView(), mThemeContext, isStartCursorPos);
                    break;
                case "pa":
                    LanguageLayoutHelper.applyPunjabi(text, getKeyboard(), mLatinIME, getMainKeyboardView(), mThemeContext, isStartCursorPos);
                    break;
                case "or":
                    LanguageLayoutHelper.applyOdia(text, getKeyboard(), mLatinIME, getMainKeyboardView(), mThemeContext, isStartCursorPos);
                    break;
                case "kn":
                    LanguageLayoutHelper.applyKannada(text, getKeyboard(), mLatinIME, getMainKeyboardView(), mThemeContext, isStartCursorPos);
                    break;
                case "ta":
                    LanguageLayoutHelper.applyTamil(text, getKeyboard(), mLatinIME, getMainKeyboardView(), mThemeContext, isStartCursorPos);
                    break;
                case "ne":
                    LanguageLayoutHelper.applyHindi(text, getKeyboard(), getMainKeyboardView(), mThemeContext, isStartCursorPos);
                    break;
                case "as":
                    LanguageLayoutHelper.applyAssamese(text, getKeyboard(), mLatinIME, getMainKeyboardView(), mThemeContext, isStartCursorPos);
                    break;
                case "sat":
                    LanguageLayoutHelper.applySantaliBengali(text, getKeyboard(), mLatinIME, getMainKeyboardView(), mThemeContext, isStartCursorPos);
                    break;
                case "mni":
                    LanguageLayoutHelper.applyManipuri(text, getKeyboard(), mLatinIME, getMainKeyboardView(), mThemeContext, isStartCursorPos);
                    break;
                case "si_lk":
                    LanguageLayoutHelper.applySinhala(text, getKeyboard(), mLatinIME, getMainKeyboardView(), mThemeContext, isStartCursorPos);
                    break;
                case "ta_lk":
                    LanguageLayoutHelper.applyTamilSriLanka(text, getKeyboard(), mLatinIME, getMainKeyboardView(), mThemeContext, isStartCursorPos);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateFromServerTheme() {
        if (getMainKeyboardView() == null || mLatinIME == null)
            return;
        updateKeyboardTheme();
        // The resets come after updateKeyboardTheme so the parameters are reloaded from the new
        // theme context.
        mKeyboardView.resetGestureParams();
        mKeyboardView.resetTextParams();
        mKeyboardView.resetKeyBackgroundParams();
        mKeyboardView.resetSpaceBarTextColor(mThemeContext);
        // The overlay frame is reset here too, unlike in updateOnCustomThemeDelete.
        mMainKeyboardOverlayFrame.resetKeyBackgroundParams(mPrefs);
        if (mLatinIME != null)
            mLatinIME.refreshTheme();
        updateKeyboardBackground(mMainKeyboardFrame);
        MainKeyboardView.mKeyPreviewDrawParams.resetPreviewBackground();
    }

    public void updateKeyboardBackground(View mainKeyBoardFrame) {
        Theme theme = ThemeManager.getInstance().getCurrentTheme();
        if (theme != null && mainKeyBoardFrame != null) {
            // Image themes hide the solid colour. Both view backgrounds are cleared so the image
            // holder behind them shows through. The animation holder is hidden in both branches.
            if (theme.getThemeType().equals("image")) {
                customThemeBackgroundHolder.setVisibility(View.VISIBLE);
                mEmojiNumberViewHolder.setBackground(null);
                mKeyboardView.setBackground(null);
                setCustomThemeBackground(theme);
                animationHolder.setVisibility(View.GONE);
            } else {
                customThemeBackgroundHolder.setVisibility(View.GONE);
                animationHolder.setVisibility(View.GONE);
                // The same parsed colour is applied to the emoji row and the key view so they
                // match.
                int color = Color.parseColor(theme.getKeyboardBackgroundColor());
                mEmojiNumberViewHolder.setBackgroundColor(color);
                mKeyboardView.setBackgroundColor(color);
            }
        }
    }

    public void updateKeyboardTheme() {
        boolean themeUpdated = updateKeyboardThemeAndContextThemeWrapper(mLatinIME, KeyboardTheme.getKeyboardTheme(mPrefs));
        if (!themeUpdated || (mKeyboardView == null) || (mLatinIME == null))
            return;
        // The stored ad-call timestamp is zeroed on every effective theme change, before the input
        // view is rebuilt.
        AdPrefs.getInstance().setLastAppnextIconAdsCallTimestamp(0L);
        AdPrefs.getInstance().apply();
        // A new input view is inflated so it picks up the freshly wrapped theme context.
        mLatinIME.setInputView(onCreateInputView(mIsHardwareAcceleratedDrawingEnabled));
    }

    /**
     * Returns true only on the first call, when no theme context exists yet, or when the theme
     * differs from the cached one. Callers rebuild views only in that case.
     */
    public boolean updateKeyboardThemeAndContextThemeWrapper(Context context, KeyboardTheme keyboardTheme) {
        if (mThemeContext == null || !keyboardTheme.equals(mKeyboardTheme)) {
            mKeyboardTheme = keyboardTheme;
            mThemeContext = new ContextThemeWrapper(context, keyboardTheme.mStyleId);
            // The optimised layout style is layered over the theme style. Where both set an
            // attribute, the outer wrapper's value wins.
            mThemeContext = new ContextThemeWrapper(mThemeContext, R.style.KeyboardLayout_OPTIMISED);
            // Layout sets are told about the change so layouts built with the old theme are not
            // reused.
            KeyboardLayoutSet.onKeyboardThemeChanged();
            return true;
        }
        return false;
    }

    public void updateKeyboardView() {
        if (getMainKeyboardView() != null)
            getMainKeyboardView().updateKeyboardView();
    }

    public void updateLanguage(final LayoutsModel currentLayout, final LayoutsModel newLayout) {
        // The language switch is routed through MainScheduler.mainThread() rather than run
        // directly in the caller.
        io.reactivex.b_2.r(() -> {
                    KeyboardSwitcher.this.applyLanguageUpdate(currentLayout, newLayout);
                }).w(MainScheduler.mainThread())
                .u();
    }

    public void updateLayoutSwitch(boolean showAfterRotation) {
        if (getBrireRa() != null) {
            getBrireRa().updateLayoutSwitch(showAfterRotation);
        }
    }

    public void updateMoodData(final String mood) {
        if (mLatinIME != null)
            mLatinIME.updateMoodData(mood);
    }

    public void updateOnAccentedCharacterChange(boolean defVal) {
        if (getMainKeyboardView() != null) {
            try {
                Theme theme = ThemeManager.getInstance().getCurrentTheme();
                // The theme's top-keys setting overrides defVal only when the theme, its settings
                // and that value are all non-null.
                boolean accentedEnabled = theme != null && theme.getSettings() != null &&
                        theme.getSettings().getKeyboardTopKeys() != null ?
                        theme.getSettings().getKeyboardTopKeys() : defVal;
                getMainKeyboardView().setAccentedCharacterEnabled(accentedEnabled);
                // Every key is redrawn so the change is visible right away.
                getMainKeyboardView().invalidateAllKeys();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void updateOnCurrentLayoutType(IndicLayoutSwitchView.LayoutType newLayoutType) {
        if (mLatinIME != null && mLatinIME.getSuggestionStripView() != null) {
            mLatinIME.getSuggestionStripView().mLeftStripView.updateLayoutType(newLayoutType);
            IndicLayoutSwitchView indicSwitch = mLatinIME.getSuggestionStripView().mLeftStripView.getIndicSwitch();
            // The switch listener is re-attached each time the layout type changes.
            if (indicSwitch != null)
                indicSwitch.setSwitchListener(this);
        }
    }

    public void updateOnCustomThemeDelete() {
        if (getMainKeyboardView() == null || mKeyboardView == null || mLatinIME == null)
            return;
        updateKeyboardTheme();
        mKeyboardView.resetGestureParams();
        mKeyboardView.resetTextParams();
        mKeyboardView.resetKeyBackgroundParams();
        mKeyboardView.resetSpaceBarTextColor(mThemeContext);
        if (mLatinIME != null)
            mLatinIME.refreshTheme();

        updateKeyboardBackground(mMainKeyboardFrame);
    }

    public void updateOnKeyBorderChange() {
        if (getMainKeyboardView() != null) {
            getMainKeyboardView().setOnKeyBorder();
            // The key border is set first so the full theme refresh below draws with it.
            updateOnThemeChange();
        }
    }

    public void updateOnThemeChange() {
        if (getMainKeyboardView() == null || mKeyboardView == null || mLatinIME == null)
            return;
        Handler handler = new Handler();
        // The handler binds to the calling thread's looper. onThemeChangeDelayed runs about 100 ms
        // later, after the synchronous resets below have finished.
        handler.postDelayed(() -> onThemeChangeDelayed(handler), 100L);
        if (mKeyboardView != null) {
            mKeyboardView.resetGestureParams();
            mKeyboardView.resetTextParams();
            mKeyboardView.resetKeyBackgroundParams();
            mKeyboardView.resetSpaceBarTextColor(mThemeContext);
            mMainKeyboardOverlayFrame.resetKeyBackgroundParams(mPrefs);
        }

        if (mLatinIME != null) {
            mLatinIME.refreshTheme();
        }

        updateKeyboardBackground(mMainKeyboardFrame);
        MainKeyboardView.mKeyPreviewDrawParams.resetPreviewBackground();
        mEmojiNumberViewHolder.updateTheme();

        // An open mic view is closed after a theme change.
        if (mMicViewLoader != null) {
            hideMicView();
        }
    }
}
