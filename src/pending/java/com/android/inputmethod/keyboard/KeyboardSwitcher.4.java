package com.android.inputmethod.keyboard;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import androidx.core.content.ContextCompat;
import app.analytics.AnalyticsLogger;
import app.callbacks.CloudLoginListener;
import app.callbacks.DirectSharingListener;
import app.callbacks.KeyboardDialogListener;
import app.callbacks.ProfileActionListener;
import app.disposables.DisposableBag;
import app.disposables.SubscriptionHandle;
import app.icons.InvitePromptType;
import app.language.ActiveLanguages;
import app.layoutswitch.LayoutSwitchClickHandler;
import app.mainthread.MainScheduler;
import app.prefs.AppSettings;
import app.prefs.InvitePromptPrefs;
import app.prefs.KeyboardPref;
import app.prefs.KeyboardUsagePrefs;
import app.prefs.SurveyPrefs;
import app.prefs.UiPrefs;
import app.prefs.YearlyReviewPrefs;
import app.prompts.PromptController;
import app.schedulers.RxSchedulers;
import app.share.StoryAnalytics;
import app.topbar.TopBarLogger;
import app.seltedor.SelteDorGalleryView;
import com.android.inputmethod.keyboard.emoji.EmojiNumberRowView;
import com.android.inputmethod.keyboard.emoji.EmojiViewLoader;
import com.android.inputmethod.keyboard.fonts.FontsViewLoader;
import com.android.inputmethod.keyboard.gifAndSticker.GifAndStickerContainer;
import com.android.inputmethod.keyboard.gifAndSticker.GifAndStickerOnClickListener;
import com.android.inputmethod.keyboard.gifs.GifsViewLoader;
import com.android.inputmethod.keyboard.intent.KeyboardListener;
import com.android.inputmethod.keyboard.internal.KeyboardState;
import com.android.inputmethod.latin.utils.LocaleUtils;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.bls.BLSPrompt;
import com.quadarix.bobbleapp.fragment.SettingsFragment;
import com.quadarix.bobbleapp.fragment.SettingsKeyboardPersonalization;
import com.quadarix.bobbleapp.onboarding.OnboardingLanguageSelectionView;
import com.quadarix.bobbleapp.services.BrireRa;
import com.quadarix.bobblesdk.core.utils.ContextUtils;
import com.quadarix.super_app_module.sdk.SuperAppExternalHandler;
import databinding.IndicTutorialLayoutBinding;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import org.json.JSONObject;
import survey.Survey;
import app.util.Constants;
import app.util.DebugLog;
import app.util.SurveyLogger;

/**
 * Keyboard switcher that also hosts the prompts shown over the keyboard. Async work started here
 * is tracked in mKbOpenCompositeDisposable so it can be disposed together.
 */
public final class KeyboardSwitcher extends SuperAppExternalHandler implements KeyboardState.SwitchActions, EmojiViewLoader.KeyboardShiftListenerEmoji, GifsViewLoader.KeyboardSwitcherInterface, FontsViewLoader.FontChangedListener, SettingsFragment.SettingsCallbacks, SettingsKeyboardPersonalization.SettingsChangeListener, DirectSharingListener, GifAndStickerOnClickListener, CloudLoginListener, EmojiNumberRowView.EmojiNumberRowInterface, CustomInvitePrompt.InvitePromptButtonListener, PromptController.PromptListener, SelteDorGalleryView.Listener, ProfileActionListener, OnboardingLanguageSelectionView.SelectionListener, KeyboardListener, KeyboardDialogListener, LayoutSwitchClickHandler {
    private AppSettings bobblePrefs;
    private BrireRa mLatinIME;
    private Context mThemeContext;

    private static final String TAG = KeyboardSwitcher.class.getSimpleName();

    public PopupWindow mTutsPrompt;
    private GifAndStickerContainer gifAndStickerContainer;

    private final DisposableBag mKbOpenCompositeDisposable = new DisposableBag();

    private void showGIFandStickerView(boolean isGIFSelected, Bundle deepLinkExtras) {
        // Content is never opened without privacy consent. When prefs are not yet available the
        // check is skipped rather than blocking.
        if (bobblePrefs != null && !bobblePrefs.getPrivacyPolicyConsent().getValue()) {
            setupPrivacyPolicyPopup("content_icon", deepLinkExtras);
            return;
        }
        // Any earlier container is torn down first so two content containers never coexist.
        if (gifAndStickerContainer != null) {
            gifAndStickerContainer.destroy();
            gifAndStickerContainer = null;
        }
        UiPrefs.getInstance().setShowHeadUpdatedPrompt(false);
        // The target is resolved off the main thread, and only the result is handled on the main
        // thread.
        Single.fromCallable(() -> resolveContentTarget(isGIFSelected))
                .y(RxSchedulers.io())
                .s(MainScheduler.mainThread())
                .b(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(SubscriptionHandle d) {
                        // Tracked so a pending resolution can be cancelled before it touches the
                        // views.
                        mKbOpenCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(String target) {
                        // The resolved target may redirect to the emoji keyboard instead of a
                        // content view.
                        if (target.equalsIgnoreCase("emojis")) {
                            setEmojiKeyboard();
                        } else {
                            openContentView(target, deepLinkExtras);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Fallback to the requested type if resolution fails
                        String fallbackType = isGIFSelected ? "gifs" : "stickers";
                        // On failure the deep-link extras are dropped, so only the plain GIF or
                        // sticker view opens.
                        openContentView(fallbackType, null);
                    }
                });
    }

    private void showIndicPrompts(InvitePromptType promptType) {
        try {
            // The prompt strings are read from a context forced to this locale. The layout itself
            // is inflated with the unmodified theme context.
            String str = "mr";
            final Context runTimeThemedContext = new ContextUtils.Modifier(mThemeContext)
                    .updateLocale(LocaleUtils.constructLocaleFromString(str)).modify();

            IndicTutorialLayoutBinding binding = IndicTutorialLayoutBinding.inflate(LayoutInflater.from(
                    mThemeContext
            ));
            int popupHeight = (int) mThemeContext.getResources().getDimension(com.intuit.sdp.R.dimen._150sdp);
            // Not focusable, so the keyboard keeps receiving touches while the popup is up.
            mTutsPrompt = new PopupWindow(binding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, popupHeight, false);
            mTutsPrompt.setOutsideTouchable(true);
            // A background drawable is set so the outside-touch setting can take effect on
            // platform versions that require one.
            mTutsPrompt.setBackgroundDrawable(new ColorDrawable());
            // Measured unconstrained in both directions, since the popup width is WRAP_CONTENT.
            binding.getRoot().measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            Keyboard keyboard = getKeyboard();
            if (keyboard != null) {
                // The popup is anchored to the key with code -10. If the keyboard or that key is
                // absent, nothing is shown and no prefs change.
                Key settingsKey = keyboard.getKey(-10);
                if (settingsKey != null) {
                    int[] pos = new int[2];
                    getMainKeyboardView().getLocationInWindow(pos);
                    // Converts the key's top from keyboard coordinates to window coordinates. For
                    // example, key y 40 plus view y 1500 gives 1540.
                    final int y = settingsKey.getY() + pos[1];
                    // Shifts the popup left by a quarter of the key width. For example, key x 300
                    // and width 80 give 280.
                    int x = settingsKey.getX() - (settingsKey.getWidth() / 4);
                    String promptText;
                    int backgroundCol;
                    String ctaText = null;
                    if (promptType == InvitePromptType.EXPRESSION_STATS_PROMPT) {
                        binding.animationView.setAnimation(R.raw.face_emoji_animation);
                        YearlyReviewPrefs yearlyReviewPrefs = YearlyReviewPrefs.getInstance();
                        backgroundCol = ContextCompat.getColor(mThemeContext, R.color.indic_expression_prompt_back_color);
                        promptText = runTimeThemedContext.getResources().getString(R.string.indic_expression_prompt_text);
                        ctaText = runTimeThemedContext.getResources().getString(R.string.indic_prompt_cta_text);

                        // Both review counters advance, and the shown session is recorded as the
                        // current version-specific session count.
                        yearlyReviewPrefs.incrementTypingStatsShownSessionCount();
                        yearlyReviewPrefs.incrementYearlyReviewShownSessionCount();
                        StoryAnalytics.logExpressionPromptShown(getCurrentPackageName());

                        yearlyReviewPrefs.setYearlyReviewShownSession(KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific());
                    } else if (promptType == InvitePromptType.STORY_OF_THE_DAY_PROMPT) {
                        backgroundCol = ContextCompat.getColor(mThemeContext, R.color.indic_story_prompt_back_color);
                        promptText = runTimeThemedContext.getResources().getString(R.string.indic_story_prompt_text);
                        ctaText = runTimeThemedContext.getResources().getString(R.string.view);

                        YearlyReviewPrefs yearlyReviewPrefs = YearlyReviewPrefs.getInstance();
                        int currentSessionCount = KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific();

                        Calendar calendar = Calendar.getInstance();
                        // The date string uses the default locale. A locale change within one day
                        // can make the same day compare as a new one.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                        String currentDate = sdf.format(calendar.getTime());

                        // On the same day the daily counter increments. On a new day the stored
                        // date is replaced and the daily counter is reset instead of incremented.
                        if (yearlyReviewPrefs.getStoryShowDate().equalsIgnoreCase(currentDate)) {
                            yearlyReviewPrefs.incrementStoryTodayShownCount();
                        } else {
                            yearlyReviewPrefs.setStoryShowDate(currentDate);
                            yearlyReviewPrefs.resetStoryTodayShownCount();
                        }
                        // The total count advances on every showing, before it is logged below.
                        yearlyReviewPrefs.incrementStoryTotalShownCount();

                        KeyboardPref.getInstance().setAnyLastPromptSessionNumber(currentSessionCount);
                        yearlyReviewPrefs.setStoryShownSession(currentSessionCount);

                        yearlyReviewPrefs.apply();
                        StoryAnalytics.logStoryPromptShown(getCurrentPackageName(), currentSessionCount, yearlyReviewPrefs.getStoryTotalShownCount());
                    } else {
                        backgroundCol = ContextCompat.getColor(mThemeContext, R.color.indic_customise_prompt_back_color);
                        promptText = runTimeThemedContext.getResources().getString(R.string.indic_customise_prompt_text);
                        ctaText = runTimeThemedContext.getResources().getString(R.string.indic_prompt_cta_text);

                        // Marks the customisation prompt as shown, so the flag is set even if
                        // showAtLocation later throws.
                        UiPrefs.getInstance().setCustomisationPromptShown(true);
                        KeyboardPref.getInstance().setAnyLastPromptSessionNumber(KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific());

                        TopBarLogger.logPromptDisplayed();
                    }
                    binding.getRoot().setOnClickListener(v -> onIndicPromptClicked(v));
                    Drawable drawable1 = binding.animationView.getBackground();
                    if (drawable1 != null) {
                        drawable1.setTint(backgroundCol);
                    }
                    Drawable drawable = binding.container.getBackground();
                    if (drawable != null) {
                        drawable.setTint(backgroundCol);
                    }
                    binding.promptText.setText(promptText);
                    if (ctaText != null) {
                        binding.ctaText.setText(ctaText);
                    }
                    // Positions the popup's top at y - popupHeight, so it sits fully above the
                    // key. For example, 1540 - 300 gives 1240.
                    mTutsPrompt.showAtLocation(getMainKeyboardView(), Gravity.START | Gravity.TOP, x, y - popupHeight);

                    // Every prompt type ends by recording the current session as the last prompt
                    // session.
                    KeyboardPref.getInstance().setAnyLastPromptSessionNumber(KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific());
                }
            }
        } catch (Exception e) {
            // Any failure is swallowed. Prefs already updated above this point stay updated even
            // though nothing was shown.
            e.printStackTrace();
        }
    }

    private void showInvitePrompt(Context context, InvitePromptType promptType) {
        String promptText = "";
        String promptBackgroundColorCode = "";
        String promptTextColor = "";
        String buttonBackgroundColor = "";
        String buttonTextColor = "";
        String buttonText = "";
        String language = "";
        // Stays 0 if resolution below throws before a count is incremented. The prompt is still
        // shown with whatever values were set.
        int attemptNumber = 0;
        String eventname = "";

        InvitePromptPrefs invitePrompt = InvitePromptPrefs.getInstance();
        // Texts are keyed by the current layout's language code. The language prompt uses the
        // most-used language instead.
        String LanguageCode = ActiveLanguages.getInstance().getCurrentLayout().getLanguageCode();
        String sessionId = BrireRa.sessionId;
        JSONObject jsonObject = new JSONObject();

        try {
            String promptElementJson;
            String buttonElementJson;
            switch (promptType) {
                case FONT_INVITE_PROMPT: {
                    promptElementJson = invitePrompt.getFontPromptTextJson();
                    buttonElementJson = invitePrompt.getFontButtonTextJson();
                    promptBackgroundColorCode = invitePrompt.getFontPromptBackgroundColor();
                    promptTextColor = invitePrompt.getFontPromptTextColor();
                    buttonBackgroundColor = invitePrompt.getFontButtonBackgroundColor();
                    buttonTextColor = invitePrompt.getFontButtonTextColor();

                    JSONObject promptJson = new JSONObject(promptElementJson);
                    JSONObject buttonJson = new JSONObject(buttonElementJson);

                    // Falls back to the "en" entry. If that is missing too, getString throws, and
                    // the shared catch leaves the remaining fields empty.
                    if (promptJson.has(LanguageCode)) {
                        promptText = promptJson.getString(LanguageCode);
                    } else {
                        promptText = promptJson.getString("en");
                    }
                    if (buttonJson.has(LanguageCode)) {
                        buttonText = buttonJson.getString(LanguageCode);
                    } else {
                        buttonText = buttonJson.getString("en");
                    }

                    // The count is incremented before being read, so the first showing reports
                    // attempt 1.
                    invitePrompt.setFontPromptShownCount(invitePrompt.getFontPromptShownCount() + 1).apply();
                    attemptNumber = invitePrompt.getFontPromptShownCount();
                    eventname = "displayed_invite_prompt_font";
                    language = LanguageCode;
                    break;
                }
                case LANGUAGE_INVITE_PROMPT: {
                    promptElementJson = invitePrompt.getLanguagePromptTextJson();
                    buttonElementJson = invitePrompt.getLanguageButtonTextJson();
                    promptBackgroundColorCode = invitePrompt.getLanguagePromptBackgroundColor();
                    promptTextColor = invitePrompt.getLanguagePromptTextColor();
                    buttonBackgroundColor = invitePrompt.getLanguageButtonBackgroundColor();
                    buttonTextColor = invitePrompt.getLanguageButtonTextColor();

                    JSONObject promptJson = new JSONObject(promptElementJson);
                    JSONObject buttonJson = new JSONObject(buttonElementJson);

                    String apiLanguage = KeyboardUsagePrefs.getInstance().getMostUsedLanguage();

                    // Unlike the other prompt types, this one has no "en" fallback. A hard-coded
                    // text naming the most-used language is used instead.
                    if (promptJson.has(apiLanguage)) {
                        promptText = promptJson.getString(apiLanguage);
                    } else {
                        promptText = "Loved typing in " + KeyboardUsagePrefs.getInstance().getMostUsedLanguageName() + "? \uD83D\uDE0D";
                    }
                    if (buttonJson.has(apiLanguage)) {
                        buttonText = buttonJson.getString(apiLanguage);
                    } else {
                        buttonText = "Tell Friends \uD83C\uDF81";
                    }
                    invitePrompt.setLanguagePromptShownCount(invitePrompt.getLanguagePromptShownCount() + 1).apply();
                    attemptNumber = InvitePromptPrefs.getInstance().getLanguagePromptShownCount();
                    eventname = "displayed_invite_prompt_language";
                    // An empty most-used language is reported as "English".
                    if (apiLanguage.equals("")) {
                        language = "English";
                    } else {
                        language = KeyboardUsagePrefs.getInstance().getMostUsedLanguageName();
                    }
                    break;
                }
                case CONTENT_INVITE_PROMPT: {
                    promptElementJson = invitePrompt.getContentPromptTextJson();
                    buttonElementJson = invitePrompt.getContentButtonTextJson();
                    promptBackgroundColorCode = invitePrompt.getContentPromptBackgroundColor();
                    promptTextColor = invitePrompt.getContentPromptTextColor();
                    buttonBackgroundColor = invitePrompt.getContentButtonBackgroundColor();
                    buttonTextColor = invitePrompt.getContentButtonTextColor();

                    JSONObject promptJson = new JSONObject(promptElementJson);
                    JSONObject buttonJson = new JSONObject(buttonElementJson);

                    if (promptJson.has(LanguageCode)) {
                        promptText = promptJson.getString(LanguageCode);
                    } else {
                        promptText = promptJson.getString("en");
                    }
                    if (buttonJson.has(LanguageCode)) {
                        buttonText = buttonJson.getString(LanguageCode);
                    } else {
                        buttonText = buttonJson.getString("en");
                    }
                    invitePrompt.setContentPromptShownCount(invitePrompt.getContentPromptShownCount() + 1).apply();
                    attemptNumber = invitePrompt.getContentPromptShownCount();
                    eventname = "displayed_invite_prompt_content";
                    language = LanguageCode;
                    break;
                }
                case THEME_INVITE_PROMPT: {
                    promptElementJson = invitePrompt.getThemePromptTextJson();
                    buttonElementJson = invitePrompt.getThemeButtonTextJson();
                    promptBackgroundColorCode = invitePrompt.getThemePromptBackgroundColor();
                    promptTextColor = invitePrompt.getThemePromptTextColor();
                    buttonBackgroundColor = invitePrompt.getThemeButtonBackgroundColor();
                    buttonTextColor = invitePrompt.getThemeButtonTextColor();

                    JSONObject promptJson = new JSONObject(promptElementJson);
                    JSONObject buttonJson = new JSONObject(buttonElementJson);

                    if (promptJson.has(LanguageCode)) {
                        promptText = promptJson.getString(LanguageCode);
                    } else {
                        promptText = promptJson.getString("en");
                    }
                    if (buttonJson.has(LanguageCode)) {
                        buttonText = buttonJson.getString(LanguageCode);
                    } else {
                        buttonText = buttonJson.getString("en");
                    }
                    invitePrompt.setThemePromptShownCount(invitePrompt.getThemePromptShownCount() + 1).apply();
                    attemptNumber = InvitePromptPrefs.getInstance().getThemePromptShownCount();
                    eventname = "displayed_invite_prompt_theme";
                    language = LanguageCode;
                    break;
                }
                default:
                    // Unknown prompt types show nothing and log nothing.
                    return;
            }
        } catch (Exception e) {
            // Execution continues after a failure here, so the prompt may still be shown with
            // empty texts.
            DebugLog.logInfo(TAG, "Exception recieved in showInvitePrompt" + e.getMessage());
        }

        try {
            // If the view or setValues throws, for example on a color value, neither the view nor
            // the session number nor the analytics event is applied.
            CustomInvitePrompt invitePromptLayout = new CustomInvitePrompt(context);
            invitePromptLayout.initListener(this);
            invitePromptLayout.setValues(promptText, buttonText, promptBackgroundColorCode, promptTextColor, buttonBackgroundColor, buttonTextColor, promptType, attemptNumber, sessionId, language);
            addTopView(invitePromptLayout);

            KeyboardPref.getInstance().setAnyLastPromptSessionNumber(KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific());

            jsonObject.put("attempt_number", attemptNumber);
            jsonObject.put("session_id", sessionId);
            jsonObject.put("prompt_language", language);
            jsonObject.put("prompt_text", promptText);
            jsonObject.put("prompt_background_color", promptBackgroundColorCode);
            jsonObject.put("prompt_text_color", promptTextColor);
            jsonObject.put("button_background_color", buttonBackgroundColor);
            jsonObject.put("button_text_color", buttonTextColor);
            jsonObject.put("button_text", buttonText);
            AnalyticsLogger.getInstance().logEvent("kb_home", "feature",
                    eventname, jsonObject.toString(),
                    System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
        } catch (Exception e) {
            DebugLog.logVerbose("Exception due to color values" + e.getMessage());
        }
    }

    private void showKeyboardTutsAndPrompt(){
        // A prompt is only considered when none of these views or states occupy the keyboard. The
        // first one found visible suppresses it.
        if (isCustomViewVisible()) {
            return;
        } else if (isOverlayViewVisible()) {
            return;
        } else if (isTopContainerViewVisible()) {
            return;
        } else if (isShowingTopOverlay()) {
            return;
        } else if (isMicViewVisible()) {
            return;
        } else if (mLatinIME.getRatingVisibility()) {
            return;
        }

        // The survey is loaded off the main thread. A null survey and a load error both fall back
        // to the top prompt.
        Single.fromCallable(this::loadTutorialSurvey)
                .y(RxSchedulers.io())
                .s(MainScheduler.mainThread())
                .b(new SingleObserver<Survey>() {
                    @Override
                    public void onSubscribe(SubscriptionHandle disposable) {
                        mKbOpenCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(Survey survey) {
                        if (survey == null) {
                            showTopPrompt();
                        } else {
                            try {
                                BLSPrompt blsPrompt = new BLSPrompt(mThemeContext);
                                // The returned text is what gets logged as the displayed prompt
                                // text.
                                String surveyPromptText =  blsPrompt.bindSurvey(survey);

                                blsPrompt.setListener(bLSOnClickDetails -> {
                                    bLSOnClickDetails.getDetails();
                                    return null;
                                });
                                addTopView(blsPrompt);
                                // The logged shown count is read before the increment below, so
                                // the first display logs the pre-increment value.
                                SurveyLogger.logSurveyPromptDisplayed(BrireRa.sessionId, survey.getSurveyId(), surveyPromptText, getCurrentPackageName(), KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific(), SurveyPrefs.getInstance().getSurveyPromptShownCount(survey.getSurveyId()));
                            } catch (Exception e) {
                                DebugLog.logVerbose("Exception due to color values" + e.getMessage());
                            }
                            // These survey prefs update even if building or adding the prompt
                            // threw above, so a failed display still counts as shown.
                            SurveyPrefs.getInstance().setKbSessionCount(KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific());
                            SurveyPrefs.getInstance().incrementSurveyPromptShownCount(survey.getSurveyId());
                            SurveyPrefs.getInstance().apply();
                        }
                    }

                    @Override
                    public void onError(Throwable th) {
                        showTopPrompt();
                    }
                });
    }

}
