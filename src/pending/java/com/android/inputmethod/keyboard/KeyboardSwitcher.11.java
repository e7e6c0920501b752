package com.android.inputmethod.keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;

import androidx.core.content.FileProvider;
import com.android.inputmethod.indic.settings.Settings;
import com.android.inputmethod.keyboard.clipboard.QuickReplyEventUtil;
import com.android.inputmethod.keyboard.clipboard.interfaces.AddOrEditShortcutListener;
import com.android.inputmethod.keyboard.clipboard.model.PhraseModel;
import com.android.inputmethod.keyboard.clipboard.ui.AddOrEditPhraseDialog;
import com.android.inputmethod.keyboard.clipboard.utill.BobbleEditText;
import com.android.inputmethod.keyboard.clipboard.utill.BobbleEditTextManager;
import com.android.inputmethod.keyboard.emoji.EmojiNumberRowView;
import com.android.inputmethod.keyboard.emoji.EmojiViewLoader;
import com.android.inputmethod.keyboard.emoji.OnStartInputViewListener;
import com.android.inputmethod.keyboard.fonts.FontsViewLoader;
import com.android.inputmethod.keyboard.gifAndSticker.GifAndStickerContainer;
import com.android.inputmethod.keyboard.gifAndSticker.GifAndStickerOnClickListener;
import com.android.inputmethod.keyboard.gifs.GifsViewLoader;
import com.android.inputmethod.keyboard.intent.KeyboardListener;
import com.android.inputmethod.keyboard.internal.KeyboardState;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.fragment.SettingsFragment;
import com.quadarix.bobbleapp.fragment.SettingsKeyboardPersonalization;
import com.quadarix.bobbleapp.model.Theme;
import com.quadarix.bobbleapp.onboarding.OnboardingLanguageSelectionView;
import com.quadarix.bobbleapp.roomDB.BobbleRoomDB;
import com.quadarix.bobbleapp.services.BrireRa;
import com.quadarix.bobblesdk.core.utils.ContextUtils;
import com.quadarix.super_app_module.sdk.SuperAppExternalHandler;

import app.callbacks.CloudLoginListener;
import app.callbacks.DirectSharingListener;
import app.callbacks.ProfileActionListener;
import app.callbacks.KeyboardDialogListener;
import app.layoutswitch.LayoutSwitchClickHandler;
import app.analytics.AnalyticsLogger;
import app.analytics.ThemeManager;
import panels.PanelHost;
import app.prefs.AppSettings;
import app.voice.VoiceInputView;
import app.seltedor.SelteDorGalleryView;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Locale;

import marathi.keyboard.marathi.stickers.app.R;
import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.Constants;

/**
 * This class is responsible for managing which {@link MainKeyboardView} is visible.
 */
public final class KeyboardSwitcher extends SuperAppExternalHandler
        implements KeyboardState.SwitchActions, EmojiViewLoader.KeyboardShiftListenerEmoji,
        GifsViewLoader.KeyboardSwitcherInterface, FontsViewLoader.FontChangedListener, SettingsFragment.SettingsCallbacks,
        SettingsKeyboardPersonalization.SettingsChangeListener, DirectSharingListener, GifAndStickerOnClickListener, CloudLoginListener, EmojiNumberRowView.EmojiNumberRowInterface,
        CustomInvitePrompt.InvitePromptButtonListener, PanelHost.Callback, SelteDorGalleryView.Listener, ProfileActionListener, OnboardingLanguageSelectionView.LanguageSelectionListener, KeyboardListener, KeyboardDialogListener, LayoutSwitchClickHandler {
    private final CompositeDisposable mKbOpenCompositeDisposable;
    private AppSettings bobblePrefs;
    private static final String TAG;

    private GifAndStickerContainer gifAndStickerContainer;
    private long lastBigMojiShareWithContentTime;
    private EmojiNumberRowView mEmojiNumberViewHolder;
    private LinkedHashSet<String> mCurrentSuggestedEmoji;
    private boolean hasEmojiNumberBeenUsed;
    private long pendingUndoEmojiEvent;
    private int emojiType;
    private View mMainKeyboardFrame;
    private KeyboardLayoutSet mKeyboardLayoutSet;
    private MainKeyboardView mKeyboardView;
    private BrireRa mLatinIME;
    private KeyboardState mState;

    private boolean topItemsSuggestionBarHidden = false;
    private boolean topItemsEmojiBarHidden = false;
    private VoiceInputView mMicViewLoader;
    private Context mThemeContext;

    /**
     * Clears any in-keyboard input target and restarts the input view on the host editor's
     * EditorInfo, so typing goes back to the app's field.
     */
    public void restoreInputTarget() {

        BobbleEditTextManager.getInstance().resetCustomActiveInputTargetState();

        mLatinIME.onStartInputView(mLatinIME.getCurrentInputEditorInfo(), false);

    }


    public void saveKeyboardState() {
        // The state is saved only once a keyboard has been set.
        if (getKeyboard() != null) {
            mState.onSaveKeyboardState();
        }
    }


    /**
     * The frame height is the base keyboard height, plus the requested change, plus each visible
     * top bar. For example, base 600 + change 40 + emoji bar 100 + suggestion bar 120 gives 860
     * px.
     */
    public void scaleKeyBoardHeight(final int keyboardHeightChange) {
        if (!bobblePrefs.keyboardHeightScalingEnabled().get()) {
            // When scaling is off, the extra height is reset to 0 so no earlier scaling stays
            // applied.
            BrireRa.extraKeyboardHeight = 0;
            return;
        }
        if (mMainKeyboardFrame != null && mMainKeyboardFrame.getLayoutParams() != null) {
            // Bar heights are measured against the theme context, so without it the frame is not
            // resized.
            if (mThemeContext == null) {
                return;
            }
            int finalHeightOfKeyBoard = getKeyBoardHeight() + keyboardHeightChange;
            if (!topItemsEmojiBarHidden && isEmojiNumberVisible()) {
                finalHeightOfKeyBoard += getEmojiBarHeightInPx(mThemeContext);
            }
            if (!topItemsSuggestionBarHidden) {
                finalHeightOfKeyBoard += getSuggestionBarHeightInPx(mThemeContext);
            }
            mMainKeyboardFrame.getLayoutParams().height = finalHeightOfKeyBoard;
            mMainKeyboardFrame.invalidate();
        }
    }


    public void sendEmojiUndoEvent() {
        if (pendingUndoEmojiEvent != 0) {
            // The id is a long, so it goes into the JSON unquoted; 42 becomes {"id":42}.
            String undoEmojiJson = "{\"id\":" + pendingUndoEmojiEvent + "}";
            AnalyticsLogger.getInstance().logEvent("keyboard view", "undo_emoji_shared", "undo_emoji_shared", undoEmojiJson, System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
            // 0 means no undo is pending, so each pending id is logged once.
            pendingUndoEmojiEvent = 0;
        }
    }

    @Override
    public void setAlphabetAutomaticShiftedKeyboard() {
        if (mKeyboardLayoutSet != null) {
            setKeyboard(mKeyboardLayoutSet.getKeyboard(KeyboardId.ELEMENT_ALPHABET_AUTOMATIC_SHIFTED));
        }
        updateEmojiNumberMode();
    }

    /*
        Layout switcher
     */

    @Override
    public void setAlphabetKeyboard() {
        if (mKeyboardLayoutSet != null) {
            setKeyboard(mKeyboardLayoutSet.getKeyboard(KeyboardId.ELEMENT_ALPHABET));
        }
        updateEmojiNumberMode();
        updateForVarnmalaCached();

    }

    @Override
    public void setAlphabetManualShiftedKeyboard() {
        if (mKeyboardLayoutSet != null) {
            setKeyboard(mKeyboardLayoutSet.getKeyboard(KeyboardId.ELEMENT_ALPHABET_MANUAL_SHIFTED));
        }
        updateEmojiNumberMode();

    }

    @Override
    public void setAlphabetShiftLockShiftedKeyboard() {
        if (mKeyboardLayoutSet != null) {
            setKeyboard(mKeyboardLayoutSet.getKeyboard(KeyboardId.ELEMENT_ALPHABET_SHIFT_LOCK_SHIFTED));
        }
        updateEmojiNumberMode();
    }

    @Override
    public void setAlphabetShiftLockedKeyboard() {
        if (mKeyboardLayoutSet != null) {
            setKeyboard(mKeyboardLayoutSet.getKeyboard(KeyboardId.ELEMENT_ALPHABET_SHIFT_LOCKED));
        }
        updateEmojiNumberMode();
    }

    @Override
    public void setEmojiKeyboard() {
        // The emoji panel opens only when the privacy policy is accepted (or prefs are absent) and
        // isCrashlyticsEnabled returns true. Without acceptance, only the policy popup is shown.
        if (bobblePrefs != null && !bobblePrefs.privacyPolicyAccepted().get()) {
            setupPrivacyPolicyPopup("emoji");
        }
        else if (!AppUtils2.isCrashlyticsEnabled(BobbleApp.getInstance().getAppContext())) {
            return;
        } else {
            if (mLatinIME != null) {
                mLatinIME.closeContentSuggestionDrawer();
            }
            if (mKeyboardView != null) {
                // This is necessary to remove the pressed state of a key, when after
                // the key is pressed, the keyboard is switched, and therefore the key is
                // released on the new keyboard.
                // The key release event is deliverd to the released key in the new keyboard.
                mKeyboardView.cancelAllOngoingEvents();
            }
            // The height is worked out before the old container is torn down. The flag passed is
            // true only when no top overlay is showing.
            int kbHeight = expandKBHeightForDynamicContent(!isShowingTopOverlay());
            // Any previous container is destroyed and dropped first, so only one emoji container
            // exists at a time.
            if(gifAndStickerContainer != null) {
                gifAndStickerContainer.destroy();
                gifAndStickerContainer = null;
            }
            Context emojiContext = new ContextUtils.Modifier(mThemeContext).updateLocale(new Locale("mr_IN")).modify();
            gifAndStickerContainer = new GifAndStickerContainer(emojiContext, this, kbHeight, this, mMainKeyboardFrame, "", mLatinIME, "Emoji", emojiType, mCurrentSuggestedEmoji, null, "");
            showCustomView(gifAndStickerContainer, kbHeight, false, false);
            // The GIF movie listener is attached after the container is shown and routes to
            // shareGifMovies.
            gifAndStickerContainer.setGifMoviesContainerListener(this::shareGifMovies);
        }
    }

    public void setEmojiNumberVisibility(boolean showHide, boolean skipUpdate, boolean forceShow) {
        try {
            if (showHide || forceShow) {
                AppSettings prefs = null;
                if (mThemeContext != null) {
                    prefs = BobbleApp.getInstance().getPrefs();
                }

                // The shown count goes up only while it is below 6, so it stops at 6. Starting
                // from 4, this show makes it 5 and triggers the emoji click. From 6, nothing is
                // counted or triggered.
                if (prefs != null && prefs.emojiBarShownCount().get() < 6) {
                    prefs.emojiBarShownCount().set(prefs.emojiBarShownCount().get() + 1);
                    // The automatic emoji click fires only on the 5th and 6th counted shows, and
                    // never in email or password fields.
                    if (prefs.emojiBarShownCount().get() >= 5 && !Settings.getInstance().getCurrent().mInputAttributes.mIsEmail && !Settings.getInstance().getCurrent().mInputAttributes.mIsPasswordField && !Settings.getInstance().getCurrent().mInputAttributes.mIsPasswordField2) {
                        mLatinIME.onEmojiClicked(true);
                    }
                }

                if (mEmojiNumberViewHolder != null) {
                    mEmojiNumberViewHolder.updatePreferences();
                    mEmojiNumberViewHolder.setDefaultEmojis();
                }
                // With no keyboard frame, the row content is still refreshed, but top visuals and
                // the used flag are left unchanged.
                if (mMainKeyboardFrame == null) {
                    return;
                }
                if (getMainKeyboardView() != null) {
                    getMainKeyboardView().setTopVisuals(true);
                }
                hasEmojiNumberBeenUsed = true;

                // skipUpdate lets the caller show the row without writing the emoji bar state back
                // to Settings.
                if (!skipUpdate) {
                    Settings.getInstance().updateEmojiBar(true);
                }
            } else {
                if (getMainKeyboardView() != null) {
                    getMainKeyboardView().setTopVisuals(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setKeyPreviewState(boolean os) {
        if(mThemeContext == null) {
            return;
        }
        final SharedPreferences prefs =
                AppSettings.getSharedPreferences(mThemeContext);

        final int delay = Settings.readKeyPreviewPopupDismissDelay(
                prefs, mThemeContext.getResources());

        Theme activeTheme = ThemeManager.getInstance().getCurrentTheme();
        // A popup setting in the current theme overrides the value passed in. The dismiss delay
        // still comes from preferences.
        if(activeTheme != null && activeTheme.getSettings()!= null && activeTheme.getSettings().getKeyboardKeyPopup() != null) {
            os = activeTheme.getSettings().getKeyboardKeyPopup();
        }
        mKeyboardView.setKeyPreviewPopupEnabled(os, delay);
    }


    @Override
    public float setScreenBrightness() {
        WindowManager.LayoutParams lp = mLatinIME.getWindow().getWindow().getAttributes();
        float prevBrightness = lp.screenBrightness;
        // 1 is full brightness. The previous value is returned so the caller can restore it; it
        // may be -1, the platform value for no override.
        lp.screenBrightness = 1;
        mLatinIME.getWindow().getWindow().setAttributes(lp);
        return prevBrightness;
    }

    public void setStartInputListener(OnStartInputViewListener didEmojiOpen) {
        if (mLatinIME != null) {
            mLatinIME.setOnStartInputViewListener(didEmojiOpen);
        }
    }

    @Override
    public void setSymbolsKeyboard() {
        if (mKeyboardLayoutSet != null) {
            setKeyboard(mKeyboardLayoutSet.getKeyboard(KeyboardId.ELEMENT_SYMBOLS));
        }
        // In password fields the symbols keyboard blanks the emoji row instead of showing emojis.
        if (Settings.getInstance().getCurrent().mInputAttributes.mIsPasswordField) {
            mEmojiNumberViewHolder.setType(EmojiNumberRowView.ROW_TYPE.TYPE_BLANK, false, true);
        } else {
            mEmojiNumberViewHolder.setType(EmojiNumberRowView.ROW_TYPE.TYPE_EMOJI, false, false);
        }
    }

    @Override
    public void setSymbolsShiftedKeyboard() {
        setKeyboard(mKeyboardLayoutSet.getKeyboard(KeyboardId.ELEMENT_SYMBOLS_SHIFTED));
        updateEmojiNumberMode();

    }

    public void shareBigMojiBasedOnContent(String noMatchesString) {
        // Calls within 500 ms of the previous one are ignored
        if (System.currentTimeMillis() - lastBigMojiShareWithContentTime < 500) {
            // The timestamp is refreshed even when a call is ignored, so calls that keep arriving
            // less than 500 ms apart are all dropped, not just the first one after a share.
            lastBigMojiShareWithContentTime = System.currentTimeMillis();
            return;
        }

        lastBigMojiShareWithContentTime = System.currentTimeMillis();

        final Handler emojiHandler = new Handler(Looper.getMainLooper());
        // The emoji is sent 300 ms after the call, on the main thread. The row holder and the
        // package check are read only when the runnable runs, not when it is posted.
        emojiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (mEmojiNumberViewHolder != null) {
                    if (AppUtils2.isPackageAllowedCached(getCurrentPackageName())) {
                        String emojiToSend;

                        // Only these three topic names, compared without case, map to an emoji.
                        // Any other value sends nothing.
                        if (ConditionUtils.isEqualIgnoreCase(noMatchesString, "Jokes"))
                            emojiToSend = "\uD83D\uDE02";
                        else if (ConditionUtils.isEqualIgnoreCase(noMatchesString, "Quotes"))
                            emojiToSend = "\uD83D\uDC4F";
                        else if (ConditionUtils.isEqualIgnoreCase(noMatchesString, "Shayari"))
                            emojiToSend = "\uD83D\uDC4C";
                        else
                            return;

                        mEmojiNumberViewHolder.sendBigMoji(emojiToSend);
                        emojiHandler.removeCallbacks(this);
                    }
                }
            }
        }, 300);
    }


    /**
     * Blank path or format does nothing. Images are logged, then shared directly when possible,
     * else as a file. Videos are logged and shared as video. Any other format is ignored.
     */
    public void shareContentFromCamera(String cameraContentPath, String cameraContentFormat) {
        if (ConditionUtils.isNotBlank(cameraContentPath) && ConditionUtils.isNotBlank(cameraContentFormat)) {
            try {
                if (cameraContentFormat.equalsIgnoreCase(Constants.pngMimeType) || cameraContentFormat.equalsIgnoreCase(Constants.jpegMimeType) || cameraContentFormat.equalsIgnoreCase(Constants.webpStickerMimeType) || cameraContentFormat.equalsIgnoreCase(Constants.gifMimeType)) {
                    AnalyticsLogger.getInstance().logEvent("Keyboard camera screen", "Share media", "image_shared", getCurrentPackageName(), System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                    // Direct image sharing is skipped when the target is this app itself or does
                    // not support image share. Both cases fall back to a file share.
                    if (AppUtils2.isImageShareSupported(getCurrentPackageName(), mThemeContext) && (getCurrentPackageName() == null || !getCurrentPackageName().equals(mThemeContext.getPackageName()))) {
                        if (getCurrentPackageName().equalsIgnoreCase("com.Slack")) {
                            Uri uriToSend = null;
                            File imageFile = new File(cameraContentPath);
                            // The authority must match the FileProvider declared for this app, or
                            // getUriForFile throws.
                            uriToSend = FileProvider.getUriForFile(mThemeContext, "marathi.keyboard.marathi.stickers.app.fileprovider", imageFile);
                            AppUtils2.shareGif(mThemeContext, uriToSend, "", getCurrentPackageName());
                        } else {
                            if (isFormatDirectShareSupported(cameraContentFormat)) {
                                Uri uriToSend = null;
                                try {
                                    File imageFile = new File(cameraContentPath);
                                    // A failure to build the URI leaves it null, which falls
                                    // through to the file-path share below.
                                    try {
                                        uriToSend = FileProvider.getUriForFile(mThemeContext, "marathi.keyboard.marathi.stickers.app.fileprovider", imageFile);
                                    } catch (Exception e) {
                                    }
                                    boolean sharePerformed = false;
                                    if (uriToSend != null) {
                                        sharePerformed = shareFormat(uriToSend, cameraContentFormat);
                                        // Returns only when the direct share reports success.
                                        // Otherwise the file share below runs.
                                        if (sharePerformed)
                                            return;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            AppUtils2.shareImageFile(mThemeContext, getCurrentPackageName(), cameraContentPath);
                        }
                    } else {
                        AppUtils2.shareImageFile(mThemeContext, getCurrentPackageName(), cameraContentPath);
                    }
                } else if (cameraContentFormat.equalsIgnoreCase(Constants.videoMimeType)) {
                    AnalyticsLogger.getInstance().logEvent("Keyboard camera screen", "Share media", "video_shared", getCurrentPackageName(), System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                    AppUtils2.shareVideo(mThemeContext, getCurrentPackageName(), cameraContentPath);
                }

            } catch (Exception e) {
                e.printStackTrace();
                AppUtils2.logError(TAG, e);
            }
        }
    }

    @Override
    public void shareCurrentLocation() {
        if (mLatinIME != null) {
            mLatinIME.shareLocation("Super App");
        }
    }

    /**
     * Returns false when there is no IME, so callers fall back to another share path.
     */
    public boolean shareFormat(Uri uri, String format) {
        if (mLatinIME != null) {
            return mLatinIME.shareContentDirectly(uri, format);
        }
        return false;
    }

    public void shareGifMovies(Uri uriToSend) {
        clearTextOnShare();
        AppUtils2.shareImageToApp(getCurrentPackageName(), mThemeContext, KeyboardSwitcher.this, uriToSend);
    }

    public void shareInstalledAppInfo(String packageName) {
        hideTopOverlayViewAndRestoreState();
        if (mLatinIME != null) {
            mLatinIME.shareAppInfo(packageName);
        }
    }

    /**
     * A negative position means a new phrase. Otherwise the dialog edits the phrase at that
     * position.
     */
    public void showAddOrEditShortcutView(final long id, final String text, int position) {
        AddOrEditPhraseDialog addPhraseDialog = new AddOrEditPhraseDialog(mThemeContext, id, text, position);

        BobbleEditText editTextPhrase = addPhraseDialog.findViewById(R.id.add_new_phrase_editText);
        editTextPhrase.requestFocus();
        // No IME action and multi-line input make Enter insert line breaks in the phrase rather
        // than submit the dialog.
        editTextPhrase.setImeOptions(EditorInfo.IME_ACTION_NONE);
        editTextPhrase.setRawInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editTextPhrase.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editTextPhrase.setHorizontallyScrolling(false);
        editTextPhrase.setLines(Integer.MAX_VALUE);
        editTextPhrase.setSingleLine(false);
        // Keys are redirected to the dialog's edit text before the dialog is shown as a top
        // overlay.
        setInputTarget(editTextPhrase);
        showKeyboardView(false);
        addTopOverlayView(addPhraseDialog);
        setTopOverlayViewDimensions();

        if (position < 0)
            QuickReplyEventUtil.Companion.onAddDialogShown();
        else
            QuickReplyEventUtil.Companion.onEditDialogShown(position, text);

        addPhraseDialog.setListener(new AddOrEditShortcutListener() {
            @Override
            public void onShortcutAdd(String text) {
                // The overlay is removed before the database work starts, so the dialog closes
                // even while the write is pending.
                removeTopOverlayView();
                // Database access runs on the io scheduler and results are handled on the main
                // thread. The subscription is kept in the keyboard-open disposable so it can be
                // disposed with the other work of that session.
                Single.fromCallable(() -> {
                    BobbleRoomDB db = BobbleRoomDB.Companion.getInstance();
                    // The lookup uses the untrimmed text, while the stored phrase is trimmed.
                    PhraseModel phraseModel = db.phraseDao().findByPhrase(text);
                    if (phraseModel == null) {
                        // For a new phrase, the id emitted is the one returned by insert.
                        return db.phraseDao().insert(new PhraseModel(text.trim()));
                    } else {
                        phraseModel.setPhrase(text.trim());
                        phraseModel.setTimestamp();
                        BobbleRoomDB.Companion.getInstance().phraseDao().update(phraseModel);
                        // For an existing phrase, the id emitted is the one passed to the dialog,
                        // not the matched row's.
                        return id;
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<Long>() {
                            @Override
                            public void onError(Throwable e) {
                                if (mMicViewLoader != null) {
                                    hideMicView();
                                }
                                restoreInputTarget();
                                removeTopOverlayView();
                                toggleClipboard();
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                mKbOpenCompositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(Long id) {
                                if (mMicViewLoader != null) {
                                    hideMicView();
                                }
                                restoreInputTarget();
                                removeTopOverlayView();
                                toggleClipboard();

                            }
                        });

            }

            @Override
            public void onShortcutCancel() {
                if (mMicViewLoader != null) {
                    hideMicView();
                }
                removeTopOverlayView();
                restoreInputTarget();
                toggleClipboard();

            }

            @Override
            public void onShortcutEdit(long id, String text) {
                removeTopOverlayView();
                Single.fromCallable(() -> {
                    BobbleRoomDB db = BobbleRoomDB.Companion.getInstance();
                    // If no row has this id, the exception raised here reaches onError, which
                    // still restores the UI.
                    PhraseModel phraseModel = db.phraseDao().findById(id);
                    phraseModel.setPhrase(text.trim());
                    phraseModel.setTimestamp();
                    BobbleRoomDB.Companion.getInstance().phraseDao().update(phraseModel);

                    return id;
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<Long>() {
                            @Override
                            public void onError(Throwable e) {
                                if (mMicViewLoader != null) {
                                    hideMicView();
                                }
                                removeTopOverlayView();
                                restoreInputTarget();
                                toggleClipboard();
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                mKbOpenCompositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(Long id) {
                                if (mMicViewLoader != null) {
                                    hideMicView();
                                }
                                removeTopOverlayView();
                                restoreInputTarget();
                                toggleClipboard();
                            }
                        });

            }
        });
    }

}
