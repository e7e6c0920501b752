package com.android.inputmethod.keyboard;

import android.animation.ArgbEvaluator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.android.inputmethod.indic.settings.Settings;
import com.android.inputmethod.indic.settings.SettingsValues;
import com.android.inputmethod.keyboard.emoji.EmojiNumberRowView;
import com.android.inputmethod.keyboard.emoji.EmojiViewLoader;
import com.android.inputmethod.keyboard.fonts.FontsViewLoader;
import com.android.inputmethod.keyboard.gifAndSticker.GifAndStickerOnClickListener;
import com.android.inputmethod.keyboard.gifs.GifsViewLoader;
import com.android.inputmethod.keyboard.intent.KeyboardListener;
import com.android.inputmethod.keyboard.internal.KeyboardState;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.fragment.SettingsFragment;
import com.quadarix.bobbleapp.fragment.SettingsKeyboardPersonalization;
import com.quadarix.bobbleapp.model.ImpressionTracker;
import com.quadarix.bobbleapp.onboarding.OnboardingLanguageSelectionView;
import com.quadarix.bobbleapp.services.BrireRa;
import com.quadarix.bobbleapp.topbar.IconType;
import com.quadarix.bobbleapp.topbar.StripIconView;
import com.quadarix.bobbleapp.typingprompt.TypingPromptMessageEntity;
import com.quadarix.bobbleapp.typingprompt.TypingPromptPref;
import com.quadarix.bobblesdk.core.interfaces.GlideRequestListener;
import com.quadarix.super_app_module.sdk.SuperAppExternalHandler;

import app.analytics.AnalyticsLogger;
import app.analytics.ThemeManager;
import app.callbacks.CloudLoginListener;
import app.callbacks.DirectSharingListener;
import app.callbacks.KeyboardDialogListener;
import app.layoutswitch.LayoutSwitchClickHandler;
import extensions.ExtensionListener;
import keyboardhost.KeyboardHost;
import app.prefs.AppSettings;
import app.prefs.FontRepliesPrefs;
import app.prefs.KeyboardPref;
import app.prefs.UiPrefs;
import tuples.Triple;
import app.seltedor.SelteDorGalleryView;
import youmojianalytics.SelteDorPromptEvents;
import analytics2.KeyboardPromptAnalytics;
import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.Constants;
import app.util.PromptSelector;
import app.util.ViewUtils;

import org.json.JSONObject;

public final class KeyboardSwitcher extends SuperAppExternalHandler implements KeyboardState.SwitchActions,
        EmojiViewLoader.KeyboardShiftListenerEmoji, GifsViewLoader.KeyboardSwitcherInterface, FontsViewLoader.FontChangedListener,
        SettingsFragment.SettingsCallbacks, DirectSharingListener, GifAndStickerOnClickListener, CloudLoginListener,
        CustomInvitePrompt.InvitePromptButtonListener, KeyboardHost.Callback, SelteDorGalleryView.Listener,
        OnboardingLanguageSelectionView.LanguageSelectionListener, SettingsKeyboardPersonalization.SettingsChangeListener,EmojiNumberRowView.EmojiNumberRowInterface,
        KeyboardListener, KeyboardDialogListener, LayoutSwitchClickHandler, ExtensionListener {
    private MainKeyboardView mKeyboardView;
    private EmojiNumberRowView mEmojiNumberViewHolder;
    private int mKeyboardHeight;
    private BrireRa mLatinIME;
    private Context mThemeContext;
    private boolean topItemsSuggestionBarHidden = false;
    public PopupWindow mTutsPrompt;
    private boolean isTypingPromptVisible;
    private String mTypingPromptTriggerdText;
    private boolean isTypingPromptForPopText;
    private PopupWindow campaignPopupWindowArrow;
    private View mMainKeyboardFrame;
    private MainKeyboardOverlayView mMainKeyboardOverlayFrame;
    private AppSettings bobblePrefs;
    public boolean isTypingPromptShowInCurrentSession;
    public boolean forceDisablePoptextPrompt;

    private void showTypingPrompt(Triple<String, String, TypingPromptMessageEntity> query) {

        removeTutorialPrompt();

        TypingPromptMessageEntity promptMessageEntity = query.getThird();
        String promptId = query.getSecond();

        // Stored normalised for analytics, e.g. "  Hello" becomes "hello ".
        mTypingPromptTriggerdText = query.getFirst().trim().toLowerCase() + " ";

        // Pop-text prompts are matched on type regardless of case. forceDisablePoptextPrompt turns
        // them into ordinary prompts with no arrow.
        isTypingPromptForPopText = ConditionUtils.isNotBlank(promptMessageEntity.getType())
                && promptMessageEntity.getType().equalsIgnoreCase("poptext") && !forceDisablePoptextPrompt;

        View suggestedWords = null;
        // A pop-text prompt needs the visible pop-text view as the arrow's anchor. Without it,
        // return before anything is shown or counted.
        if (isTypingPromptForPopText) {
            if (getSuggestionStrip() == null) {
                return;
            }
            suggestedWords = getSuggestionStrip().getPopTextView();
            if (suggestedWords == null || suggestedWords.getVisibility() != View.VISIBLE) {
                return;
            }
        }

        if(getBrireRa().isKeyboardViewShown()) {
            LayoutInflater mInflater = (LayoutInflater) mThemeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View popupView = mInflater.inflate(R.layout.campaign_add_prompt, null);

            popupView.setBackgroundColor(promptMessageEntity.getNormalisedBackgroundColor());

            if (ConditionUtils.isNotBlank(promptMessageEntity.getBannerImageURL()) && AppUtils2.isContextAlive(mThemeContext)) {
                com.bumptech.glide.i_2 glideRequestBuilder = (com.bumptech.glide.i_2) com.bumptech.glide.b_2.u(mThemeContext).s(promptMessageEntity.getBannerImageURL()).v0(1000);
                glideRequestBuilder.W0(new GlideRequestListener() {
                            @Override
                            public void onComplete(boolean isSuccess) {

                                // If the banner fails to load, fall back to the prompt's HTML text
                                // in its own colour. Exceptions are swallowed so that a bad
                                // fallback cannot crash the load callback.
                                if(!isSuccess) {
                                    try {
                                        TextView textView = popupView.findViewById(R.id.campaign_prompt_text);
                                        textView.setVisibility(View.VISIBLE);
                                        textView.setTextColor(promptMessageEntity.getNormalisedTextColor());
                                        textView.setText(Html.fromHtml(promptMessageEntity.getText()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        })
                        .U0(popupView.findViewById(R.id.campaign_prompt_image));
            }

            final View arrow = mInflater.inflate(R.layout.campaign_prompt_arrow, null);
            ImageView arrowImageView = arrow.findViewById(R.id.campaign_prompt_arrow_down);
            arrowImageView.setColorFilter(promptMessageEntity.getNormalisedBackgroundColor());
            // setForceDarkAllowed exists only from API 29. Turning it off keeps the campaign
            // background colour unchanged.
            if (Build.VERSION.SDK_INT > 28) {
                popupView.setForceDarkAllowed(false);
            }
            popupView.setOnClickListener(view -> onTypingPromptClicked(promptMessageEntity, view));
            // Only one pop-text arrow may exist. Dismiss any earlier one before a new one is
            // created.
            if(campaignPopupWindowArrow != null) {
                campaignPopupWindowArrow.dismiss();
                campaignPopupWindowArrow = null;
            }

            if(isTypingPromptForPopText) {
                int width = ViewGroup.LayoutParams.WRAP_CONTENT;
                int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                campaignPopupWindowArrow = new PopupWindow(arrow, width, height, false);
                campaignPopupWindowArrow.setFocusable(false);
                campaignPopupWindowArrow.setOutsideTouchable(false);
                Rect rect1 = new Rect();
                suggestedWords.getGlobalVisibleRect(rect1);
                final DisplayMetrics metrics = mThemeContext.getResources().getDisplayMetrics();

                // The arrow goes 5px right of the pop-text view and 13dp above its top, with dp
                // rounded to px. At density 2.0 that is 13 * 2.0 + 0.5 = 26.5, truncated to 26px.
                campaignPopupWindowArrow.showAtLocation(getMainKeyboardView(), Gravity.TOP | Gravity.START, rect1.left + 5, rect1.top - (int)(13* metrics.density + 0.5));
            }
            
            isTypingPromptVisible = true;
            // The counters are updated before the view is attached: lifetime count and daily count
            // go up by one, and the current session number and day of month are recorded.
            TypingPromptPref.INSTANCE.
                    setPromptShownCount(promptId,
                            TypingPromptPref.INSTANCE.
                                    getPromptShownCount(promptId) + 1);
            TypingPromptPref.INSTANCE.
                    setPromptShownDailyCount(promptId,
                            TypingPromptPref.INSTANCE.getPromptShownDailyCount(promptId) + 1);
            TypingPromptPref.INSTANCE.
                    setPromptSessionCount(promptId,
                            KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific());
            TypingPromptPref.INSTANCE.
                    setPromptLastShownDate(promptId, PromptSelector.getDayOfMonth());

            int lastShownDate = TypingPromptPref.INSTANCE.getPromptLastShownDate(promptId);
            if (PromptSelector.getDayOfMonth() > lastShownDate) {
                TypingPromptPref.INSTANCE.setPromptShownDailyCount(promptId, 0);
            }
            // The impression trackers and the "displayed" event fire only in the branch that
            // attaches the popup.
            if(popupView.getParent() != null) {
                removeTopView();
            } else {
                isTypingPromptShowInCurrentSession = true;
                addTopView(popupView);
                ImpressionTracker.logMultiple(promptMessageEntity.getImpressionTrackers(), null);
                KeyboardPromptAnalytics.instance.logPromptDisplayed("keyword_typing_prompt",
                        ThemeManager.getInstance().getCurrentTheme().getThemeId(),
                        ThemeManager.getInstance().getCurrentTheme().brandCampaignId, TypingPromptPref.INSTANCE.getPromptShownCount(promptMessageEntity.getPromptId()), promptMessageEntity.getPromptId(), promptMessageEntity.getId(), mTypingPromptTriggerdText);
            }

        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void showVoicePopup() {
        if(getBrireRa() == null || getBrireRa().getTopBarView() == null)
            return;
        
        if(!getBrireRa().isKeyboardViewShown() || !isVoiceIconVisible())
            return;

        try {
            ViewGroup imageButton = getBrireRa().getTopBarView().getIconByType(IconType.VOICE);
            if (imageButton == null)
                return;

            LayoutInflater layoutInflater = (LayoutInflater) mThemeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View popupView = layoutInflater.inflate(R.layout.voice_education_popup, null);

            // A non-focusable window keeps input with the editor. Outside touches need a
            // background drawable set before they dismiss the window.
            mTutsPrompt = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
            mTutsPrompt.setFocusable(false);
            mTutsPrompt.setOutsideTouchable(true);
            mTutsPrompt.setBackgroundDrawable(new ColorDrawable());

            Rect rect1 = new Rect();
            imageButton.getGlobalVisibleRect(rect1);

            int shift = (int) mThemeContext.getResources().getDimension(com.intuit.sdp.R.dimen._200sdp);

            // The popup's x is the icon's right edge minus (200sdp + a quarter of the icon width).
            // With right=1000, width=120 and shift=400 that gives 1000 - 430 = 570. The popup's
            // top is placed at the icon's top plus its height, so it sits just under the icon.
            mTutsPrompt.showAtLocation(getVisibleKeyboardView(), Gravity.TOP | Gravity.START, rect1.right - (shift + rect1.width()/4), rect1.top + imageButton.getHeight());

            popupView.setOnTouchListener((v, event) -> onVoicePopupTouched(v, event));
            Handler handler = new Handler();
            // The popup closes itself after 3.5 seconds unless a touch handles it first.
            handler.postDelayed(() -> onVoicePopupTimeout(handler), 3500);

            // Marked as shown and committed before the analytics event, so a logging failure
            // cannot make the prompt show again.
            KeyboardPref.getInstance().setMicEducationShownOnce(true);
            KeyboardPref.getInstance().commitChanges();

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("displayed_at", "session_number_" + KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific());
                AnalyticsLogger.getInstance().logEvent("kb_home", "content", "displayed_voice_to_text_prompt", jsonObject.toString(), System.currentTimeMillis(), Constants.StepCount.THREE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Records the session in which a prompt was last shown. The same value is written for
            // the SelteDor prompt.
            KeyboardPref.getInstance().setAnyLastPromptSessionNumber(KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSelteDorPrompt() {
        // The SelteDor prompt is only offered while the keyboard view is on screen.
        if(!getBrireRa().isKeyboardViewShown())
            return;

        try {
            StripIconView selteDorButton = getBrireRa().getTopBarView().getIconByType(IconType.YOU_MOJI);
            // With no SelteDor icon in the top bar, the prompt is marked as shown anyway, so it is
            // not tried in later calls.
            if(selteDorButton == null) {
                UiPrefs.getInstance().setSeltedorPromptShown(true);
                UiPrefs.getInstance().applyEdits();
                return;
            }

            LayoutInflater layoutInflater = (LayoutInflater) mThemeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View popupView = layoutInflater.inflate(R.layout.font_replies_tooltip, null);

            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{Color.parseColor(FontRepliesPrefs.getInstance().getBackgroundColorOne()), Color.parseColor(FontRepliesPrefs.getInstance().getBackgroundColorTwo())});

            gradientDrawable.setCornerRadius(0f);
            popupView.setBackground(gradientDrawable);

            final View arrow = layoutInflater.inflate(R.layout.font_replies_popup_arrow, null);
            ImageView arrowImageView = arrow.findViewById(R.id.imageView4);

            ArgbEvaluator argbEvaluator = new ArgbEvaluator();
            // Tints the arrow with the colour 40% of the way from the first gradient colour to the
            // second. parseColor throws on a malformed string, and the outer catch then drops the
            // whole prompt.
            int gradPrompt = (int) argbEvaluator.evaluate(0.4f, Color.parseColor(FontRepliesPrefs.getInstance().getBackgroundColorOne()),
                    Color.parseColor(FontRepliesPrefs.getInstance().getBackgroundColorTwo()));

            arrowImageView.setColorFilter(gradPrompt);

            // Two emoji, written as UTF-16 surrogate pairs, follow the localised text.
            String selteDorPromptText = mThemeContext.getString(R.string.seltedor_prompt_text) + " \uD83D\uDCF8" + " \uD83D\uDE0E";

            ((TextView)popupView.findViewById(R.id.textfontreplies)).setText(selteDorPromptText);

            // Full width, anchored at the icon's left edge. The arrow is a separate window so it
            // can sit above the popup.
            mTutsPrompt = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);

            PopupWindow arrowWindow = new PopupWindow(
                    arrow, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);

            arrow.setOnClickListener(view -> onSelteDorArrowClicked(view));

            popupView.setOnClickListener(view -> onSelteDorPopupClicked(view));

            mTutsPrompt.setFocusable(false);
            mTutsPrompt.setOutsideTouchable(false);

            arrowWindow.setFocusable(false);
            arrowWindow.setOutsideTouchable(false);

            Rect rect1 = new Rect();
            selteDorButton.getGlobalVisibleRect(rect1);

            // Raw pixels, not dp. It is used for both placements of the arrow.
            int yOffset = 15;

            // This first placement is a guess that uses the icon height as the popup height. The
            // layout listener below moves the popup once its real height is known.
            arrowWindow.showAtLocation(getMainKeyboardView(), Gravity.TOP | Gravity.START, rect1.left + 5, rect1.top - yOffset);
            mTutsPrompt.showAtLocation(getMainKeyboardView(), Gravity.TOP | Gravity.START, rect1.left, rect1.top - selteDorButton.getHeight());

            // This spacer is added as a top view to reserve room above the keyboard. It starts at
            // the icon height and is resized to the popup height once the popup is measured.
            View formatTheme = new View(mThemeContext);
            formatTheme.setId(R.id.view_temp_kb_top_container);
            formatTheme.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, selteDorButton.getHeight()));

            // Once the popup has been measured, reserve its height above the keyboard and show it again there.
            popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Runs once, after the popup is first measured: it dismisses the guessed
                    // placement, makes the spacer as tall as the popup, adds the spacer above the
                    // keyboard, then shows the popup again so its bottom sits 1dp above the icon's
                    // top. If mTutsPrompt was already cleared elsewhere, it only unregisters.
                    int popupHeight = popupView.getHeight();
                    if(mTutsPrompt == null) {
                        popupView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        return;
                    }
                    mTutsPrompt.dismiss();
                    formatTheme.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, popupHeight));

                    addTopView(formatTheme);

                    arrowWindow.showAtLocation(getMainKeyboardView(), Gravity.TOP | Gravity.START, rect1.left + 5, rect1.top - yOffset);
                    mTutsPrompt.showAtLocation(getMainKeyboardView(), Gravity.TOP | Gravity.START, rect1.left, rect1.top - popupHeight- ViewUtils.intDpToPx(1, mThemeContext));

                    popupView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            // This listener stays registered until the icon stops being shown. At that point the
            // prompt and its arrow are removed together, and the listener unregisters itself.
            selteDorButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        if(!selteDorButton.isShown()) {
                            removeTutorialPrompt();
                            arrowWindow.dismiss();
                            selteDorButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // The arrow lives in a separate window, so it is handed to the dismiss handler to be
            // closed along with the prompt.
            mTutsPrompt.setOnDismissListener(() -> onSelteDorPromptDismissed(arrowWindow));

            UiPrefs.getInstance().setSeltedorPromptShown(true);
            UiPrefs.getInstance().applyEdits();

            KeyboardPref.getInstance().setAnyLastPromptSessionNumber(KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific());
            SelteDorPromptEvents.logPromptShown(getCurrentPackageName(), KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateEmojiNumberMode() {
        if(mThemeContext == null)
            return;

        // Collapse the row only when it may not be shown and no overlay needs the space. In every
        // other case the row view is reconfigured instead.
        if(!canShowEmojiNumberRow() && !isOverlayViewVisible()) {
            int currentHeight = getKeyBoardHeight();

            mEmojiNumberViewHolder.setVisibility(View.GONE);
            mKeyboardView.setTopVisuals(false);

            // The frame is the keyboard height plus the suggestion bar height, e.g. 800 + 120 =
            // 920px. The bar height is left out when the bar is hidden while quick search shows.
            if(topItemsSuggestionBarHidden && isQuickSearchShown()) {
                mMainKeyboardFrame.getLayoutParams().height = currentHeight;
            } else {
                mMainKeyboardFrame.getLayoutParams().height = getSuggestionBarHeightInPx(mThemeContext) + currentHeight;
            }
            mKeyboardHeight = currentHeight;
        } else {
            updateEmojiNumberView();
        }
    }

    private void updateEmojiNumberRow() {
        if(canShowEmojiNumberRow())
            showEmojiNumberRow();
        else
            hideEmojiNumberRow();

        // Overlay dimensions are recomputed after the row is shown or hidden, so they follow the
        // new row state.
        if (isShowingTopOverlay()) {
            setTopOverlayViewDimensions();
        }
    }

    private void updateEmojiNumberView() {
        SettingsValues settingsValues = Settings.getInstance().getCurrent();
        
        boolean secureField = isSecureField();
        boolean isPermission = false;

        if(!secureField && !AppUtils2.isDeviceProvisioned()) {

            if (settingsValues.mInputAttributes.mIsGeneralTextInput) {

                // 0 selects the emoji row and any other value selects the number row. In dynamic
                // mode the value comes from the stored row mode; otherwise it is 0 when the emoji
                // bar is enabled and 1 when it is disabled.
                int n1Row = Settings.getInstance().isEmojiBarInDynamicMode() ?
                        bobblePrefs.getEmojiRowMode().getValue()
                        : Settings.getInstance().isEmojiBarEnabled() ? 0 : 1;

                Keyboard currentKeyboard = getMainKeyboardView().getKeyboard();

                // For keyboards with element id 5, 6 or 17 the row is always emoji and top visuals
                // are off, whatever the emoji-row setting says. The third argument is true when
                // the field is secure or the package name is empty.
                if(currentKeyboard != null && currentKeyboard.mId.mElementId==5
                        || (currentKeyboard != null && currentKeyboard.mId.mElementId==6)
                        || (currentKeyboard != null && currentKeyboard.mId.mElementId==17)) {
                    mEmojiNumberViewHolder.setType(EmojiNumberRowView.ROW_TYPE.TYPE_EMOJI, false, secureField || getCurrentPackageName().isEmpty());
                    mKeyboardView.setTopVisuals(false);
                    return;
                }

                // Packages that pass the cached check follow the emoji-row setting. All others
                // always get the number row with top visuals on.
                if (AppUtils2.isPackageAllowedCached(getCurrentPackageName())) {
                    mEmojiNumberViewHolder.setType(n1Row == 0
                            ? EmojiNumberRowView.ROW_TYPE.TYPE_EMOJI : EmojiNumberRowView.ROW_TYPE.TYPE_NUMBER, true, getCurrentPackageName().isEmpty());
                    mKeyboardView.setTopVisuals(n1Row != 0);
                } else {
                    mEmojiNumberViewHolder.setType(EmojiNumberRowView.ROW_TYPE.TYPE_NUMBER, true, getCurrentPackageName().isEmpty());
                    mKeyboardView.setTopVisuals(true);
                }
            } else {
                // isPermission starts false, so this just sets it. It becomes true only for search
                // or web fields, and the next line clears it again for secure fields.
                isPermission |= settingsValues.mInputAttributes.mIsSearch || settingsValues.mInputAttributes.mIsWeb;
                Keyboard currentKeyboard = getMainKeyboardView().getKeyboard();
                isPermission &= !isSecureField();

                if(currentKeyboard != null && (currentKeyboard.mId.mElementId==5
                        || currentKeyboard.mId.mElementId==6
                        || currentKeyboard.mId.mElementId==17) && !isSecureField()) {
                    /*
                    Secondary action emoji row in case of symbols
                     */
                    mEmojiNumberViewHolder.setType(EmojiNumberRowView.ROW_TYPE.TYPE_EMOJI, isPermission, getCurrentPackageName().isEmpty());
                    mKeyboardView.setTopVisuals(false);
                    return;
                }

                mEmojiNumberViewHolder.setType(EmojiNumberRowView.ROW_TYPE.TYPE_NUMBER, isPermission, getCurrentPackageName().isEmpty());
                mKeyboardView.setTopVisuals(true);
            }
        } else {
            // In secure fields, or when the device check passes, the row never has permission. It
            // is blank for element ids 5, 6 and 17 and a number row otherwise.
            Keyboard currentKeyboard = getMainKeyboardView().getKeyboard();

            if(currentKeyboard != null && (currentKeyboard.mId.mElementId==5
                    || currentKeyboard.mId.mElementId==6
                    || currentKeyboard.mId.mElementId==17)) {
                mEmojiNumberViewHolder.setType(EmojiNumberRowView.ROW_TYPE.TYPE_BLANK, false, secureField || getCurrentPackageName().isEmpty());
            } else {
                mEmojiNumberViewHolder.setType(EmojiNumberRowView.ROW_TYPE.TYPE_NUMBER, false, secureField || getCurrentPackageName().isEmpty());
            }
            mKeyboardView.setTopVisuals(true);
        }
    }

    private void updateKeyboardViewVisibility(int visibility) {

        try {
            mMainKeyboardFrame.setVisibility(visibility);
            mKeyboardView.setVisibility(visibility);
            mMainKeyboardOverlayFrame.setVisibility(visibility);
            // The top bar follows the keyboard's visibility only while the suggestion bar is not
            // hidden.
            if (mLatinIME.getTopBarView() != null && !topItemsSuggestionBarHidden)
                mLatinIME.getTopBarView().setVisibility(visibility);

            // The row is re-evaluated when the keyboard becomes visible. When it is hidden, the
            // row and the top visuals are turned off.
            if (visibility == View.VISIBLE)
                updateEmojiNumberRow();
            else {
                mEmojiNumberViewHolder.setVisibility(View.GONE);
                mKeyboardView.setTopVisuals(false);
            }

            // The height is reset after the row state changes, so it accounts for whether the row
            // is shown.
            resetKeyBoardHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
