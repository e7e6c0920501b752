package com.android.inputmethod.keyboard;
import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.android.inputmethod.indic.settings.Settings;
import com.android.inputmethod.keyboard.clipboard.QuickReplyEventUtil;
import com.android.inputmethod.keyboard.emoji.EmojiNumberRowView;
import com.android.inputmethod.keyboard.emoji.EmojiViewLoader;
import com.android.inputmethod.keyboard.fonts.FontsViewLoader;
import com.android.inputmethod.keyboard.gifAndSticker.GifAndStickerOnClickListener;
import com.android.inputmethod.keyboard.gifs.GifsViewLoader;
import com.android.inputmethod.keyboard.intent.KeyboardListener;
import com.android.inputmethod.keyboard.intent.SuperAppPromptModel;
import com.android.inputmethod.keyboard.intent.SuperAppPromptPrefs;
import com.android.inputmethod.keyboard.internal.KeyboardState;
import com.bumptech.glide.Glide;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.fragment.SettingsFragment;
import com.quadarix.bobbleapp.fragment.SettingsKeyboardPersonalization;
import com.quadarix.bobbleapp.model.KeyboardLoginPromptsModel;
import com.quadarix.bobbleapp.model.ThemePrompts;
import com.quadarix.bobbleapp.onboarding.OnboardingLanguageSelectionView;
import com.quadarix.bobbleapp.services.BrireRa;
import com.quadarix.bobbleapp.topbar.IconType;
import com.quadarix.bobbleapp.topbar.StripIconView;
import com.quadarix.bobblesdk.core.utils.ContextUtils;
import com.quadarix.super_app_module.sdk.SuperAppExternalHandler;

import app.callbacks.CloudLoginListener;
import app.callbacks.DirectSharingListener;
import app.callbacks.KeyboardDialogListener;
import app.callbacks.ProfileActionListener;

import analytics3.PromptAnalytics;
import invite.InviteManager;
import app.keyboard.PromptHelper;
import app.language.LanguageLayoutUtils;
import app.layoutswitch.LayoutSwitchClickHandler;
import app.prefs.FontRepliesPrefs;
import app.prefs.KeyboardPref;
import app.prefs.PromptPrefs;
import app.icons.InvitePromptType;
import prompts.TutorialType;
import analytics2.SessionUtils;
import app.util.AppUtils2;
import app.util.ViewUtils;
import app.voice.VoiceInputView;
import app.seltedor.SelteDorGalleryView;
import io.reactivex.w_2;
import io.reactivex.y_2;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;

import ph.b_2;
import ph.c_2;

/**
 * The prompt methods here share the rule that a shown prompt records the session number through
 * setAnyLastPromptSessionNumber.
 */
public final class KeyboardSwitcher extends SuperAppExternalHandler implements KeyboardState.SwitchActions,
        EmojiViewLoader.KeyboardShiftListenerEmoji, GifsViewLoader.KeyboardSwitcherInterface,
        FontsViewLoader.FontChangedListener, SettingsFragment.SettingsCallbacks, SettingsKeyboardPersonalization.SettingsChangeListener, DirectSharingListener,
        GifAndStickerOnClickListener, CloudLoginListener, EmojiNumberRowView.EmojiNumberRowInterface,
        CustomInvitePrompt.InvitePromptButtonListener, InviteManager.InviteListener, SelteDorGalleryView.Listener,
        ProfileActionListener, OnboardingLanguageSelectionView.SelectionListener, KeyboardListener, KeyboardDialogListener, LayoutSwitchClickHandler {

    /**
     * Non-null while an overlay set by showSearchBarOnTop is current.
     */
    private View currentTopOverlayView;

    private Context mThemeContext;
    private VoiceInputView mMicViewLoader;

    private final b_2 mKbOpenCompositeDisposable;
    private BrireRa mLatinIME;

    /**
     * Both the quick reply and smart shortcut prompts store their popup here. Showing a new one
     * replaces the reference.
     */
    public PopupWindow mTutsPrompt;
    private boolean shouldJumpToReplies;

    /**
     * Shows nothing if the loaded prompt is null, invalid or has no type. Every colour string goes
     * through Color.parseColor, which throws on an unparsable value, and nothing in this method
     * catches it.
     */
    private void showNewLoginPrompts() {
        KeyboardLoginPromptsModel newLoginPrompt = PromptHelper.loadKeyboardPrompt();
        if (newLoginPrompt == null || !newLoginPrompt.isValid() || newLoginPrompt.getType() == null) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) mThemeContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptView = inflater.inflate(R.layout.keyboard_login_prompt, null);
        promptView.setBackgroundColor(Color.parseColor(newLoginPrompt.getPromptBackgroundColor()));
        TextView description = (TextView) promptView.findViewById(R.id.lkp_description);
        // The placeholder is replaced with the count of added dictionary words. For example, "Sync
        // __NUM_PERSONALIZED_WORDS__ words" with a count of 42 becomes "Sync 42 words". The
        // expanded text is also what gets tracked and passed to the click handler.
        String descriptionText = newLoginPrompt.getPromptText().replace("__NUM_PERSONALIZED_WORDS__", String.valueOf(PromptPrefs.getInstance().getDictionaryWordAddition()));
        description.setText(descriptionText);
        description.setTextColor(Color.parseColor(newLoginPrompt.getPromptTextColor()));
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor(newLoginPrompt.getActionButtonBackgroundColor()));
        gd.setCornerRadius(ViewUtils.intDpToPx(5, mThemeContext));
        TextView actionButton = promptView.findViewById(R.id.klp_sync_button);
        actionButton.setText(newLoginPrompt.getActionButtonText());
        actionButton.setTextColor(Color.parseColor(newLoginPrompt.getActionButtonTextColor()));
        actionButton.setBackground(gd);
        actionButton.setOnClickListener(view -> handleLoginPromptClick(newLoginPrompt, descriptionText, view));
        addTopView(promptView);
        // The prompt is marked shown only after its view is added. Both session prefs get the same
        // session number.
        PromptHelper.clearPromptShown(newLoginPrompt.getType());
        PromptPrefs.getInstance().setLastPromptShownKeyboardSession(KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific());
        KeyboardPref.getInstance().setAnyLastPromptSessionNumber(KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific());
        PromptHelper.trackPromptShown(newLoginPrompt.getType(), descriptionText, newLoginPrompt.getActionButtonText());
    }

    private void showQuickReplyTutorial() {
        if (getBrireRa().isTopBarVisible()) {
            try {
                // This flag is set before the icon lookup, so it stays true even when the icon is
                // missing and nothing is shown.
                shouldJumpToReplies = true;
                StripIconView bigIconView = getBrireRa().getTopBarView().getIconByType(IconType.FONT);
                if (bigIconView == null) return;

                LayoutInflater inflater = (LayoutInflater) mThemeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View promptView = inflater.inflate(R.layout.font_replies_tooltip, null);
                GradientDrawable gradientDrawableRight = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor(FontRepliesPrefs.getInstance().getBackgroundColorOne()), Color.parseColor(FontRepliesPrefs.getInstance().getBackgroundColorTwo())});
                gradientDrawableRight.setCornerRadius(0f);
                promptView.setBackground(gradientDrawableRight);
                View popUpArrow = inflater.inflate(R.layout.font_replies_popup_arrow, null);
                ImageView arrow = (ImageView) popUpArrow.findViewById(R.id.imageView4);
                // The arrow tint is taken 0.4 of the way from colour one to colour two of the
                // prompt gradient.
                Integer evaluate = (Integer) new ArgbEvaluator().evaluate(.4f, Color.parseColor(FontRepliesPrefs.getInstance().getBackgroundColorOne()), Color.parseColor(FontRepliesPrefs.getInstance().getBackgroundColorTwo()));
                arrow.setColorFilter(evaluate);

                String description = "Daily Jokes, Shayari, Quotes Added \uD83D\uDE0E";
                // The notification text is a JSON object keyed by language code. If it fails to
                // parse or has no key for the current language, the default description is kept.
                try {
                    JSONObject jsonObject = new JSONObject(FontRepliesPrefs.getInstance().getNotificationText());
                    if (jsonObject.has(LanguageLayoutUtils.getCurrentLanguageCode())) {
                        description = jsonObject.getString(LanguageLayoutUtils.getCurrentLanguageCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((TextView) promptView.findViewById(R.id.textfontreplies)).setText(description);
                // Neither popup takes focus or closes on outside touch. The keyboard stays usable,
                // and only code or the icon listener closes them.
                mTutsPrompt = new PopupWindow(promptView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                PopupWindow popUpWindowArrow = new PopupWindow(popUpArrow, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                popUpArrow.setOnClickListener(v -> onQuickReplyArrowClick(v));
                mTutsPrompt.setFocusable(false);
                mTutsPrompt.setOutsideTouchable(false);
                popUpWindowArrow.setFocusable(false);
                popUpWindowArrow.setOutsideTouchable(false);
                Rect location = new Rect();
                bigIconView.getGlobalVisibleRect(location);
                // The arrow sits 5 px right of the icon's left edge and 15 px above its top. The
                // prompt sits one icon height above the icon's top. For example, an icon with top
                // 300 and height 48 puts the arrow at y = 285 and the prompt at y = 252.
                popUpWindowArrow.showAtLocation(getMainKeyboardView(), Gravity.TOP | Gravity.START, location.left + 5, location.top - 15);
                mTutsPrompt.showAtLocation(getMainKeyboardView(), Gravity.TOP | Gravity.START, location.left, location.top - bigIconView.getHeight());
                int kbSession = KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific();
                QuickReplyEventUtil.Companion.onPromtShown(kbSession);
                // This blank view is as tall as the icon and is added as the top view, so the
                // keyboard reserves that height while the popup covers it.
                View topView = new View(mThemeContext);
                topView.setId(R.id.view_temp_kb_top_container);
                topView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bigIconView.getHeight()));
                addTopView(topView);

                // This listener stays registered while the icon is shown. It closes both popups
                // and unregisters itself only after the icon stops being shown.
                bigIconView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        try {
                            if (!bigIconView.isShown()) {
                                removeTutorialPrompt();
                                popUpWindowArrow.dismiss();
                                bigIconView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                mTutsPrompt.setOnDismissListener(() -> {
                    dismissQuickReplyArrow(popUpWindowArrow);
                });
                KeyboardPref.getInstance().setAnyLastPromptSessionNumber(KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The mic view, any previous overlay, the overlay container and the top view are cleared
     * before the new view becomes current. This way hideTopOverlayViewAndRestoreState still acts
     * on the previous overlay.
     */
    private void showSearchBarOnTop(final View view, final EditText editText) {
        if (mMicViewLoader != null) hideMicView();
        if (currentTopOverlayView != null) hideTopOverlayViewAndRestoreState();
        removeTopOverlayView();
        removeTopView();

        this.currentTopOverlayView = view;
        showKeyboardView(false);
        addTopOverlayView(view);
        setTopOverlayViewDimensions();
        // The input target is set before focus is requested, so typing goes to editText rather
        // than the host field.
        setInputTarget(editText);
        editText.requestFocus();
    }

    /**
     * Every guard returns before any popup exists: no keyboard or top bar, a hidden top bar, a
     * missing icon, a missing model, or text that cannot be resolved for the locale.
     */
    private void showSmartShortcutPrompt(InvitePromptType promptType) {
        if (mLatinIME == null || mLatinIME.getTopBarView() == null) return;
        if (!getBrireRa().isTopBarVisible()) {
            return;
        }
        try {
            // Only SUPER_APP_PROMPT anchors on the super app icon. Every other type anchors on the
            // clipboard icon.
            IconType iconType = promptType == InvitePromptType.SUPER_APP_PROMPT ? IconType.SUPER_APP : IconType.CLIPBOARD;
            StripIconView bigIconView = getBrireRa().getTopBarView().getIconByType(iconType);
            if (bigIconView == null) return;

            // Only SMART_SHORTCUTS_PROMPT reads the smart shortcut model. Every other type reads
            // the super app model.
            SuperAppPromptModel superAppPromptModel = promptType == InvitePromptType.SMART_SHORTCUTS_PROMPT ? SuperAppPromptPrefs.INSTANCE.getSmartShortcutPrompt() : SuperAppPromptPrefs.INSTANCE.getSuperAppPrompt();
            if (superAppPromptModel == null) return;

            LayoutInflater inflater = (LayoutInflater) mThemeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View promptView = inflater.inflate(R.layout.generic_prompt, null);
            View popUpArrow = inflater.inflate(R.layout.font_replies_popup_arrow, null);
            ImageView arrow = popUpArrow.findViewById(R.id.imageView4);
            arrow.setColorFilter(superAppPromptModel.getBackgroundColor());
            promptView.setBackgroundColor(superAppPromptModel.getBackgroundColor());
            // Upgraded users get the existing-user text map, and everyone else gets the new-user
            // map.
            Map<String, String> superAppPromptText = AppUtils2.isUpgradedUser() ? superAppPromptModel.getPromptText().getExistingUser() : superAppPromptModel.getPromptText().getNewUser();

            ImageView image1 = promptView.findViewById(R.id.image1);
            ImageView image2 = promptView.findViewById(R.id.image2);
            List<String> images = superAppPromptModel.getPromptImages();
            // One image fills only image1. Two or more fill both views, and any further images are
            // ignored.
            if (images != null && images.size() >= 1) {
                Glide.with(image1).load(images.get(0)).into(image1);
            }
            if (images != null && images.size() >= 2) {
                Glide.with(image1).load(images.get(1)).into(image2);
            }

            String description = ContextUtils.INSTANCE.resolveLocale(superAppPromptText, mThemeContext);
            // Images may already be loading when this returns, but no popup has been created yet.
            if (description == null) return;

            TextView textView = promptView.findViewById(R.id.prompt_text);
            textView.setText(description);
            textView.setTextColor(superAppPromptModel.getTextColor());
            mTutsPrompt = new PopupWindow(promptView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            PopupWindow popUpWindowArrow = new PopupWindow(popUpArrow, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);

            // The same listener goes on the arrow and the prompt, so a tap on either counts as the
            // same click.
            View.OnClickListener onClickListener = view -> handleSmartShortcutClick(promptType, description, view);
            popUpArrow.setOnClickListener(onClickListener);
            promptView.setOnClickListener(onClickListener);
            mTutsPrompt.setFocusable(false);
            mTutsPrompt.setOutsideTouchable(false);
            popUpWindowArrow.setFocusable(false);
            popUpWindowArrow.setOutsideTouchable(false);
            Rect location = new Rect();
            bigIconView.getGlobalVisibleRect(location);
            popUpWindowArrow.showAtLocation(getMainKeyboardView(), Gravity.TOP | Gravity.START, location.left + 5, location.top - 15);
            // The first placement uses the icon height as a guess for the prompt height. Once the
            // prompt is measured, the layout listener below re-places it. For example, with the
            // icon top at 300 and a measured height of 120, the prompt ends up at y = 180.
            mTutsPrompt.showAtLocation(getMainKeyboardView(), Gravity.TOP | Gravity.START, location.left, location.top - bigIconView.getHeight());
            View tempView = new RecyclerView(mThemeContext);
            // Once the prompt has been measured, reserve its height on top and re-show it above the icon
            promptView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int height = promptView.getHeight();
                    // A null mTutsPrompt means the prompt was cleared before its first layout. The
                    // listener unregisters itself and shows nothing.
                    if (mTutsPrompt == null) {
                        promptView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        return;
                    }
                    // The dismiss listener set further down is already registered by the time this
                    // layout callback runs, so this dismiss also calls dismissSmartShortcutArrow.
                    // The arrow is then shown again on the next line, so the order of these calls
                    // matters.
                    mTutsPrompt.dismiss();
                    tempView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                    addTopView(tempView);
                    popUpWindowArrow.showAtLocation(getMainKeyboardView(), Gravity.TOP | Gravity.START, location.left + 5, location.top - 15);
                    mTutsPrompt.showAtLocation(getMainKeyboardView(), Gravity.TOP | Gravity.START, location.left, location.top - height);
                    promptView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            bigIconView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        if (!bigIconView.isShown()) {
                            removeTutorialPrompt();
                            popUpWindowArrow.dismiss();
                            bigIconView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            mTutsPrompt.setOnDismissListener(() -> dismissSmartShortcutArrow(popUpWindowArrow));
            // The count is incremented before logging, so the logged count includes this showing.
            SuperAppPromptPrefs.INSTANCE.incPromptShownCount(promptType);
            new PromptAnalytics().logPromptShown(SessionUtils.Companion.ensureUniqueSessionId(),
                    BrireRa.currentPackageName,
                    SuperAppPromptPrefs.INSTANCE.getPromptShownCount(promptType),
                    KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific(),
                    description,
                    promptType == InvitePromptType.SMART_SHORTCUTS_PROMPT ? PromptAnalytics.PromptSource.smart_shortcut.name() : PromptAnalytics.PromptSource.superapp_icon.name());
            KeyboardPref.getInstance().setAnyLastPromptSessionNumber(KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clipboard text always takes priority over every prompt. NONE falls back to the rating
     * prompt. Invite types and theme prompts go to their own views. Any other result goes to the
     * block at the end.
     */
    private void showTopPrompt() {
        w_2.o(this::loadTopPrompt).y(ki.a_2.c()).s(oh.a_2.a())
                .b(new y_2<Object>() {
                    @Override
                    public void onSubscribe(c_2 d) {
                        mKbOpenCompositeDisposable.c(d);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        if (canShowClipboardText(getCurrentPackageName(), Settings.getInstance().getCurrent().mInputAttributes)) {
                            showClipboardView();
                        } else if (o instanceof InvitePromptType || o instanceof ThemePrompts) {
                            if (o instanceof InvitePromptType) {
                                InvitePromptType promptType = (InvitePromptType) o;
                                if (promptType == InvitePromptType.NONE) {
                                    if (canShowClipboardText(getCurrentPackageName(), Settings.getInstance().getCurrent().mInputAttributes)) {
                                        showClipboardView();
                                    } else {
                                        if (canShowKeyboardRating()) {
                                            mLatinIME.showKeyboardRatingPrompt();
                                        }
                                    }
                                    return;
                                }
                                switch (promptType) {
                                    case FONT_INVITE_PROMPT:
                                    case LANGUAGE_INVITE_PROMPT:
                                    case CONTENT_INVITE_PROMPT:
                                    case THEME_INVITE_PROMPT:
                                        showInvitePrompt(mThemeContext, promptType);
                                        break;
                                    case STORY_OF_THE_DAY_PROMPT:
                                        showStoryOfTheDayPrompt();
                                        break;
                                    case EXPRESSION_STATS_PROMPT:
                                    case YEARLY_REVIEW_PROMPT:
                                        showExpressionStatsPrompt(promptType);
                                        break;
                                    case LOGIN_PROMPT:
                                        showCloudLoginPrompt();
                                        break;
                                    case SELTEDOR_PROMPT:
                                        showSelteDorPrompt();
                                        break;
                                    case CUSTOMISE_TOP_BAR:
                                        showCustomisationPrompt();
                                        break;
                                    case NEW_LOGIN_PROMPTS:
                                        showNewLoginPrompts();
                                        break;
                                    case QUICK_REPLY_PROMPT:
                                        showQuickReplyTutorial();
                                        break;
                                    case SUPER_APP_PROMPT:
                                    case SMART_SHORTCUTS_PROMPT:
                                        showSmartShortcutPrompt(promptType);
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                showThemePrompt((ThemePrompts) o);
                            }
                        } else {
                            mKbOpenCompositeDisposable.c(io.reactivex.b_2.f()
                                    .h(200, TimeUnit.MILLISECONDS)
                                    .w(ki.a_2.c())
                                    .t(oh.a_2.a())
                                    .l(() -> {
                                        // The rating prompt wins here. A tutorial is shown only
                                        // when the result is a TutorialType and no mic, custom,
                                        // top container or overlay view is visible.
                                        if (canShowKeyboardRating()) {
                                            mLatinIME.showKeyboardRatingPrompt();
                                        } else  if (!isMicViewVisible() && !isCustomViewVisible() && !isTopContainerViewVisible() && !isOverlayViewVisible() && o instanceof TutorialType) {
                                            switch ((TutorialType) o) {
                                                case VOICE_TUTORIAL:
                                                    showVoicePopup();
                                                    break;
                                                case LANGUAGE_SWITCH_TUTORIAL:
                                                    showLanguageSwitchPopup();
                                                    break;
                                                case EMOJI_AS_STICKER_TUTORIAL:
                                                    showEmojiAsStickePopup();
                                                    break;
                                            }
                                        }
                                    }).u());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

}
