/*
 * Runs the keyboard's top strip, which holds a suggestion RecyclerView, a pop-text preview image
 * and three icon strips (left, center, right). Typed text enters through bindPopTextView into a
 * debounced subject: a background step renders a preview bitmap, and a main-thread step shows it
 * with a zoom-in or removes it through clearAndHide, which ends in onPopTextDismissAnimationEnd.
 * Suggestions arrive through setSuggestions or setDeletedWordAsSuggestion, which reset the strip
 * with clear, bind the adapter and let StripVisibilityGroup decide which strips are visible. Taps
 * reported by the strips through StripIconListener are routed to the Listener. Many paths
 * dereference mListener without a check, so setListener has to run before the view is used.
 */
package com.android.inputmethod.indic.suggestions;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.indic.InputAttributes;
import com.android.inputmethod.indic.SuggestedWords;
import com.android.inputmethod.keyboard.KeyboardConstant;
import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.keyboard.fonts.FontsMapper;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.customisation.CustomiseState;
import com.quadarix.bobbleapp.model.Theme;
import com.quadarix.bobbleapp.topbar.CenterStripView;
import com.quadarix.bobbleapp.topbar.IconType;
import com.quadarix.bobbleapp.topbar.LeftStripViewN;
import com.quadarix.bobbleapp.topbar.RightStripView;
import com.quadarix.bobbleapp.topbar.StripIconView;
import com.quadarix.bobblesdk.core.executor.BobbleSchedulers;
import com.quadarix.bobblesdk.core.utils.Optional;
import com.quadarix.bobblesdk.poptext.listeners.PopTextActionHandler;
import com.quadarix.bobblesdk.poptext.sdk.PopTextSdk;
import com.quadarix.bobblesdk.poptext.utils.PopTextData;
import com.quadarix.super_app_module.data.models.App;
import com.quadarix.super_app_module.sdk.SuperAppActionHandler;

import app.analytics.AnalyticsLogger;
import app.analytics.PackageFilter2;
import app.analytics.ThemeManager;

import app.icons.SlideDirection;
import app.icons.StripIconListener;

import app.prefs.AppSettings;
import app.prefs.KeyboardPref;

import io.reactivex.SingleObserver;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import kotlin.Pair;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import usage.ContainerUsage;
import text.TextTransformer;

import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.ColorUtils;
import app.util.ConditionUtils;
import app.util.Constants;
import app.util.DebouncedClickListener;
import app.util.DebugLog;
import app.util.ToastHelper;
import app.util.TypingStats;
import app.util.ViewUtils;

/**
 * Implements StripIconListener and returns itself from getStripViewListsner, so the icon strips
 * can report menu, super-app and clipboard taps back to this view.
 */
public final class SuggestionStripView extends RelativeLayout implements StripIconListener {

    /**
     * Carries (text, forceUpdate) pairs from bindPopTextView to the observer built in
     * addPopTextObserver. Only the first element is read there.
     */
    private final PublishSubject<Pair<String, Boolean>> mPopTextPublishSubject = PublishSubject.create();
    /**
     * Added to the width left over beside the right strip before the percentage is applied in
     * getPopTextMaxWidth.
     */
    private static final int SINHALA_POP_TEXT_OFFSET = 80;
    /**
     * Handle of the pop-text subscription. bindPopTextView subscribes again when this is null or
     * when the subject has lost its observers, which happens after the error path ends the stream.
     */
    private Disposable mPopTextDispose = null;
    /**
     * One-shot flag set through StripVisibilityGroup.showMenu. The next debounced text yields no
     * preview, and the map step resets the flag to false.
     */
    private boolean skipPopText = false;
    /**
     * Text of the preview currently bound, taken from the first element of the renderer's pair.
     * Blank means no preview, and the click, share and dismiss paths all read it.
     */
    private String mOtfText = "";
    /**
     * Reset to empty each time a new bitmap is bound, and set to the shared text after a
     * successful share.
     */
    private String mLastSharedPopText = "";
    /**
     * Latest preview bitmap. The posted runnable reads it again because a newer emission can
     * replace or recycle it in the meantime.
     */
    Bitmap bitmap;
    /**
     * True until the first preview after a dismissal has played the zoom-in. The dismiss paths set
     * it back to true, and bindPopTextView with showPreview false clears it so the next preview
     * appears without the animation.
     */
    private boolean mNeedAnimOnAppear = true;
    /**
     * Context handed to the preview renderer. It is recreated lazily in bindPopTextView and in the
     * click handler whenever it is missing or has been cleared.
     */
    private WeakReference<Context> mContextWeakReference = null;
    /**
     * Cached result of getPopTextMaxWidth. Zero means not yet computed.
     */
    private int mMaxPopTextWidth = 0;
    /**
     * Holds the in-flight share request started by a pop-text click. It is cleared on each new
     * rendered text, on each click and in cleanPopText, which disposes that request.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Callbacks the strip uses to act on taps and to read the current input state. It is installed
     * through setListener.
     */
    public interface Listener {
        boolean openGIFKeyboard();

        boolean openStickerKeyboard();

        boolean hideFontAndShortcutsView();

        boolean hideGifAndStickerView();

        void onPopTextVisibilityChange();

        void addWordToUserDictionary(String word);

        void pickSuggestionManually(SuggestedWords.SuggestedWordInfo word, int keyboardId);

        void hideClipboard();

        void onCodeInput(int primaryCode, int x, int y, boolean isKeyRepeat);

        void showEmojiNumber(boolean show, boolean enableSwipe);

        void toggleEmojis();

        void toggleSotd(SlideDirection slideDirection);

        void toggleClipboard(final boolean shouldEnable, final boolean isOpenFullscreen);

        void switchLanguage();

        void clearTextSuggestionStripView(boolean isActionPressed);

        void toggleMic();

        void toggleCustomise();

        void onSmartShortcutVisibilityChange(boolean showSmartShortcut);

        InputAttributes getInputAttributes();

        String getCurrentInputText();

        String getContainerPackageName();

        String getCurrentKBLanguageCode();

        void updatePopTextFont();

        void openQuickReplyToggles(IconType iconType);

        void showImportantNoticeContents();

        void toggleFonts();

        void clickOnSuperApp(App app, SuperAppActionHandler.Source source);

        void openMemeChat();

        boolean toggleGifs();

        void toggleActions();

        void openOffers();

        void shareLocation(String source);

        void toggleClipboardClick();

        void toggleCampaign();

        boolean canShowContentSuggestionV2(String text);

        void toggleThemes();

        void pasteClipboard(String text);

        void toggleCamera();

        boolean isInputRestarted();

        int getSuggestionCount();
    }

    /**
     * Decides which of the suggestion list, pop image and left, center and right strips are
     * visible. Created at the end of the constructor, so it is null while the constructor's
     * earlier steps run.
     */
    public final StripVisibilityGroup mStripVisibilityGroup;
    /**
     * Starts as the EMPTY sentinel. setSuggestions and setDeletedWordAsSuggestion compare against
     * that sentinel by identity.
     */
    private SuggestedWords mSuggestedWords = SuggestedWords.EMPTY;
    private SuggestedWords.SuggestedWordInfo mSuggestionWordInfo = null;

    /**
     * Static, so one value governs every instance. While it is false, clear, setSuggestions,
     * setDeletedWordAsSuggestion and showMenu return without doing anything.
     */
    private static boolean sAllowSuggestionUpdate = true;

    /**
     * Builds the whole pop-text pipeline. Debounced text is rendered on the io scheduler and then
     * shown or hidden on the main thread. The subject's debounce, map and subscribe chain all go
     * through this one disposable.
     */
    private void addPopTextObserver() {

        // The 100 ms debounce renders only the last text after a quiet spell. For example, "h",
        // "he" and "hel" sent within 100 ms of each other produce a single render for "hel".
        mPopTextDispose = this.mPopTextPublishSubject.debounce((long) 100, TimeUnit.MILLISECONDS).observeOn(Schedulers.io()).map(pair -> {
                // Disposes any share request still running for the previous preview before a new
                // one is rendered.
                mCompositeDisposable.clear();
                String text = (String) pair.getFirst();
                // Synchronized because bindPopTextView reads this builder on the main thread while
                // this step writes it on an io thread.
                synchronized (mCurrentText) {
                    mCurrentText.setLength(0);
                    mCurrentText.append(text);
                }
                String previewText;
                // Empty text, a pending skip or an active super app yields None, which the
                // subscriber turns into clearAndHide. The skip flag is consumed here whichever of
                // the three reasons applied.
                if (text.length() == 0 || skipPopText || superApp != null) {
                    skipPopText = false;
                    return Optional.None.INSTANCE;
                }
                // Whitespace is normalized before font mapping. For example, " hi\n  there "
                // becomes "hi there", which is then mapped to the basic font for the current font
                // setting.
                String basicFont = FontsMapper.getInstance().getBasicFont(text.trim().replace("\n", " ").replaceAll("\\s+", " "), BobbleApp.getInstance().getAppSettings().getCurrentFontSetting().getValue());
                if (BobbleApp.isTextTransformEnabled) {
                    previewText = TextTransformer.getInstance().transform(basicFont).toString();
                } else {
                    previewText = basicFont;
                }

                // The preview is bounded by getPopTextMaxWidth and by the current height of the
                // suggestion container. The subscriber expects a Value wrapping a (text, bitmap)
                // pair.
                return PopTextActionHandler.getPopTextPreview(previewText, mContextWeakReference.get(), getPopTextMaxWidth(), mRvContainer.getHeight());
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(value -> {
                // superApp is checked again on the main thread because it can change while the
                // bitmap is being rendered.
                if (this.superApp == null && (value instanceof Optional.Value)) {
                    Optional.Value previewValue = (Optional.Value) value;
                    if (((Pair) previewValue.getElement()).getSecond() != null) {
                        this.bitmap = (Bitmap) ((Pair) previewValue.getElement()).getSecond();
                        Bitmap bitmap = this.bitmap;
                        if (bitmap == null || bitmap.isRecycled()) {
                            clearAndHide();
                            return;
                        }

                        // A zoom-out still running from an earlier dismissal is stopped here, so
                        // its end listener does not tear down the new preview.
                        if (mPopImageView.getAnimation() == this.animZoomOut) {
                            mPopImageView.clearAnimation();
                        }
                        mOtfText = (String) ((Pair) previewValue.getElement()).getFirst();
                        // The first preview after a dismissal starts INVISIBLE and zooms in. The
                        // animation's start listener makes the image visible and hides the left
                        // strip. The display event is reported once per appearance.
                        if (mNeedAnimOnAppear) {
                            mPopImageView.setVisibility(View.INVISIBLE);
                            mPopImageView.startAnimation(this.animZoomIn);
                            PopTextActionHandler.onDisplayEvent();
                            mNeedAnimOnAppear = false;
                        } else {
                            // Later previews only make the image visible again if needed, and hide
                            // the left strip so both do not take the same space.
                            ImageView imageView = mPopImageView;
                            if (imageView != null && imageView.getVisibility() != View.VISIBLE) {
                                mPopImageView.setVisibility(View.VISIBLE);
                                if (mLeftStripView.getVisibility() == View.VISIBLE) {
                                    mLeftStripView.setVisibility(View.GONE);
                                }
                            }
                        }

                        // The bitmap is bound in a posted runnable, and the field is read again
                        // there because a newer emission may have replaced or recycled it.
                        mPopImageView.post(() -> {
                            try {
                                mLastSharedPopText = "";
                                Bitmap currentBitmap = this.bitmap;
                                if (currentBitmap == null || currentBitmap.isRecycled()) {
                                    clearAndHide();
                                    return;
                                }

                                mPopImageView.setImageBitmap(currentBitmap);
                                mPopImageView.invalidate();
                            } catch (Exception e) {
                                clearAndHide();
                            }

                        });
                        return;
                    }
                }
                // Reached for None, for an active super app, or when the pair carries no bitmap.
                clearAndHide();
            }, throwable -> {
                // An error ends this subscription. The next bindPopTextView call sees no observers
                // on the subject and subscribes again.
                clearAndHide();
            });

    }

    /**
     * Shows the right strip again once the keyboard layout has switched, when that strip exists.
     */
    public void updateAfterLayoutSwitch() {
        if (mRightStripView != null)
            mRightStripView.show();
    }

    /**
     * Returns null when no right strip exists. Otherwise the lookup is delegated to the right
     * strip.
     */
    public StripIconView getIconByType(IconType iconType) {
        if (mRightStripView == null) {
            return null;
        }
        return mRightStripView.getIconView(iconType);

    }

    /**
     * Last text sent to the renderer, guarded by its own monitor. bindPopTextView compares against
     * it to drop repeated text, and cleanPopText empties it.
     */
    private final StringBuilder mCurrentText = new StringBuilder();

    /**
     * Static nested class that reaches the outer view's fields through mSuggestionStripView. It
     * holds its own listener reference, so setListener updates both.
     */
    private static class StripVisibilityGroup {
        private        Listener          mListener;
        private        boolean           hadSuggestions       = false;
        private final  LeftStripViewN    mLeftStripView;
        private final  CenterStripView   mCenterStripView;
        public         RightStripView    mRightStripView;
        public         ImageView         mPopTextView;
        private final  SuggestionStripView mSuggestionStripView;

        /**
         * Calls showMenu(false) while mListener is still null. That only sets the suggestion list
         * INVISIBLE and resets the skip flag, and only when updates are allowed.
         */
        StripVisibilityGroup(final SuggestionStripView suggestionStripView,
                             final LeftStripViewN leftStripView, final RightStripView rightstripView, final CenterStripView
                             centerStripView, ImageView popTextView) {
            mSuggestionStripView = suggestionStripView;
            mLeftStripView = leftStripView;
            mCenterStripView = centerStripView;
            mRightStripView = rightstripView;
            mPopTextView = popTextView;
            showMenu(false);
        }

        void setLayoutDirection(boolean isRtl) {
            // Layout direction is always forced to 0, whatever isRtl says
            ViewCompat.setLayoutDirection(mSuggestionStripView, 0);
            ViewCompat.setLayoutDirection(mSuggestionStripView.mSuggestionsRecyclerView, 0);
        }

        /**
         * Hides the suggestion list (GONE) unless hadSuggestions is set. In that case it shows the
         * list when the user setting allows it and resets the flag, then refreshes the strips.
         */
        void showMenuIcons() {
            if (hadSuggestions) {
                if(com.android.inputmethod.indic.settings.Settings.getInstance().getCurrent()
                        .isSuggestionsEnabledPerUserSettings()){
                    mSuggestionStripView.mSuggestionsRecyclerView.setVisibility(View.VISIBLE);
                }
                hadSuggestions = false;
            } else {
                mSuggestionStripView.mSuggestionsRecyclerView.setVisibility(View.GONE);
            }
            updateStrips();
        }

        /**
         * The parameter shadows the outer skipPopText field and is copied into it. INVISIBLE keeps
         * the suggestion list's space while the menu icons are shown.
         */
        void showMenu(boolean skipPopText) {
            if (!sAllowSuggestionUpdate) {
                return;
            }
            mSuggestionStripView.mSuggestionsRecyclerView.setVisibility(View.INVISIBLE);
            mSuggestionStripView.skipPopText = skipPopText;
            if (mListener != null) {
                // The left strip is shown only when the pop image is not on screen or has not been
                // measured yet (width 0), so the two never share the slot.
                if (!mPopTextView.isShown() || mPopTextView.getWidth() == 0) {
                    mLeftStripView.setVisibility(View.VISIBLE);
                }
                // When pop text is being skipped, any preview already on screen is dismissed as
                // well.
                if (skipPopText)
                    mSuggestionStripView.clearAndHide();
                mLeftStripView.refreshSettingIcon();
                mRightStripView.setVisibility(VISIBLE);
                mRightStripView.show();
                mCenterStripView.setVisibility(VISIBLE);
                updateStrips();
            }
        }

        /**
         * Does nothing without a listener or without a current theme. Color.parseColor throws
         * IllegalArgumentException for a malformed color string from the theme.
         */
        private void updateStrips() {
            if (mListener != null) {
                InputAttributes inputAttributes = mListener.getInputAttributes();
                String packageName = mListener.getContainerPackageName();
                String languageCode = mListener.getCurrentKBLanguageCode();
                Theme currentTheme = app.analytics.ThemeManager.getInstance().getCurrentTheme();
                if (currentTheme != null) {
                    boolean isDarkTheme = !currentTheme.isLightTheme();
                    SuggestionStripViewAdapter adapter = (SuggestionStripViewAdapter) mSuggestionStripView.mSuggestionsRecyclerView.getAdapter();
                    if (adapter != null) {
                        adapter.notifyAdapterDataSetChanged();
                    }

                    // Image themes use the bar color as it is. Other themes go through the outer
                    // two-argument setBackgroundColor, which blends the color with the keyboard
                    // background.
                    if (currentTheme.getThemeType().equals("image")) {
                        mSuggestionStripView.setBackgroundColor(Color.parseColor(currentTheme.getSuggestionsBarBackgroundColor()));

                    } else {
                        mSuggestionStripView.setBackgroundColor(Color.parseColor(currentTheme.getSuggestionsBarBackgroundColor()), currentTheme);
                    }
                    mCenterStripView.setVisibility(VISIBLE);
                    // && binds tighter than ||. The left strip is shown when the pop image is
                    // hidden or unmeasured and holds a drawable, or whenever
                    // CustomiseState.forceLeftStripVisible is set.
                    if ((!mPopTextView.isShown() || mPopTextView.getWidth() == 0) && mPopTextView.getDrawable() != null
                            || CustomiseState.forceLeftStripVisible) {
                        mLeftStripView.setVisibility(VISIBLE);
                    }
                    mRightStripView.setVisibility(VISIBLE);
                    mLeftStripView.hideForSecureField(inputAttributes);
                    mCenterStripView.setSecureText(packageName, languageCode, inputAttributes, isDarkTheme);
                    // The rounded background drawable for the pop image is picked by theme: the
                    // white variant on dark themes and the black one on light themes.
                    mPopTextView.setBackgroundResource(isDarkTheme ? R.drawable.background_transparent_rounded_corners_white : R.drawable.background_transparent_rounded_corners_black);


                    mRightStripView.updateState(packageName, languageCode, inputAttributes, isDarkTheme, false);

                    mRightStripView.setBackgroundColorValue(Color.parseColor(currentTheme.getBobbleBar()));
                    // One-shot flag: it is consumed here and the right strip's theme is reloaded
                    // once.
                    if (CustomiseState.needsThemeReload) {
                        CustomiseState.needsThemeReload = false;
                        if (mRightStripView != null) {
                            mRightStripView.reloadTheme();
                        }
                    }
                }
            }
        }

        public void setListener(Listener mListener) {
            this.mListener = mListener;
        }

        /**
         * Refreshes the strips first, then shows the list if the user enabled suggestions. The
         * right strip is made VISIBLE and then its own hide() is called.
         */
        void showSuggestionsStrip() {
            updateStrips();
            if (com.android.inputmethod.indic.settings.Settings.getInstance().getCurrent().
                    isSuggestionsEnabledPerUserSettings()) {
                mSuggestionStripView.mSuggestionsRecyclerView.setVisibility(View.VISIBLE);

            }
            if ((!mPopTextView.isShown() || mPopTextView.getWidth() == 0) && mPopTextView.getDrawable()
                    != null) {
                mLeftStripView.setVisibility(VISIBLE);
            }


            mLeftStripView.hideSettingIcon();
            mRightStripView.setVisibility(VISIBLE);
            mRightStripView.hide();
        }

        /**
         * True only for VISIBLE. The INVISIBLE state set by showMenu counts as not showing.
         */
        boolean isShowingSuggestionStrip() {
            return mSuggestionStripView.mSuggestionsRecyclerView.getVisibility() == VISIBLE;
        }

    }

    /**
     * Construct a {@link SuggestionStripView} for showing suggestions to be picked by the user.
     *
     * @param context  " context for attributes and resources.
     * @param attrs    " attributes of view
     * @param defStyle " default style resource for view
     */
    public SuggestionStripView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates the layout straight into this RelativeLayout, so the findViewById calls below
        // search this view's own children.
        final View view = inflater.inflate(R.layout.suggestions_strip_div, this);
        mLeftStripView = (LeftStripViewN) view.findViewById(R.id.left_strip);
        mCenterStripView = view.findViewById(R.id.center_strip);
        mRightStripView = view.findViewById(R.id.right_strip);
        bobblePrefs = BobbleApp.getInstance().getAppSettings();

        mSuggestionsRecyclerView =
                (RecyclerView) findViewById(R.id.suggestionsRecyclerView);
        mPopImageView = findViewById(R.id.iv_popText);
        mRvContainer = findViewById(R.id.suggestionStrip);
        // Must run after mPopImageView is assigned. It hides the image, loads both animations and
        // wires the click and animation listeners.
        popTextViewHolder();

        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        scrollParams.gravity = Gravity.CENTER_VERTICAL;
        mSuggestionsRecyclerView.setLayoutParams(scrollParams);
        setSelected(false);
        // mStripVisibilityGroup is still null at this point, so only invalidate() takes effect
        // here.
        updateSuggestionStripTheme();

        Theme currentTheme = app.analytics.ThemeManager.getInstance().getCurrentTheme();
        if (currentTheme != null && currentTheme.getSuggestionsBarBackgroundColor() != null) {
            view.setBackgroundColor(Color.parseColor(currentTheme.getSuggestionsBarBackgroundColor()));
        }

        // Built only after every child view is found, because its constructor immediately calls
        // showMenu on them.
        mStripVisibilityGroup = new StripVisibilityGroup(this, mLeftStripView,
                mRightStripView, mCenterStripView, mPopImageView);
        // Subscribes last, once mRvContainer and the animations used by the pipeline exist.
        addPopTextObserver();
    }

    /**
     * Set by hideMenuWhileSwiping and cleared by showMenuAfterSwiping. updateSuperAppView will not
     * open the suggestion strip while it is set.
     */
    private boolean isInSwipeMode;
    /**
     * Emoji code written into slot 0 of the next suggestions. setSuggestions clears it to ""
     * whenever the new words carry a typed word.
     */
    private String emojiSuggestionToShowWithPredictions;
    private final  RecyclerView      mSuggestionsRecyclerView;
    private final  LinearLayout      mRvContainer;
    private final  ImageView         mPopImageView;
    public final   LeftStripViewN    mLeftStripView;
    public final  RightStripView    mRightStripView;
    private final  CenterStripView   mCenterStripView;
    Animation animZoomIn;
    Animation animZoomOut;
    private final AppSettings bobblePrefs;
    private       Listener          mListener;
    /**
     * Set by updateVisibility. When false, setSuggestions and setDeletedWordAsSuggestion reset the
     * strip but drop the new words.
     */
    private       boolean           mIsVisible                    = false;
    /**
     * Keeps the scroll analytics event to a single send until the flag is reset through
     * setIsWordSuggestionScrollEventSent.
     */
    private       boolean           mIsWordSuggestionScrollEventSent = false;
    /**
     * One-shot gate. When false, the next setSuggestions call sets it back to true and discards
     * that batch.
     */
    private       boolean           mCanShowSuggestions              = true;
    /**
     * Non-null while a super app is selected. The pop-text pipeline then yields no preview, and
     * setSuggestions keeps the strip even for EMPTY words.
     */
    private       App               superApp;


    public SuggestionStripView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.suggestionStripViewStyle);
    }

    /**
     * Container width minus the pop image with a 6 dp gap when it is shown, minus 12 dp. For
     * example, at 2 px per dp with a 1000 px container and a 200 px image: 1000 - (200 + 12) - 24
     * = 764. With the image hidden: 1000 - 24 = 976.
     */
    public int getAvailableWidthForSuggestions() {
        return mRvContainer.getWidth() - (mPopImageView.isShown() ? (mPopImageView.getWidth() + ViewUtils.intDpToPx(6, getContext())) : 0) - ViewUtils.intDpToPx(12, getContext());
    }

    /**
     * Only stores the code. setSuggestions writes it into suggestion 0 when it is non-empty.
     */
    public void makeSpaceForPrediction(String emojiCode) {
        emojiSuggestionToShowWithPredictions = emojiCode;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    }

    /**
     * showMenuIcons usually hides the list (GONE), then showSuggestionsStrip refreshes the strips
     * and shows the list again if the user setting allows it.
     */
    public void clear() {
        if (!sAllowSuggestionUpdate) {
            return;
        }
        mStripVisibilityGroup.showMenuIcons();
        mStripVisibilityGroup.showSuggestionsStrip();
    }

    public void setIsWordSuggestionScrollEventSent(boolean flag) {
        this.mIsWordSuggestionScrollEventSent = flag;
    }

    public boolean isWordSuggestionScrollEventSent() {
        return this.mIsWordSuggestionScrollEventSent;
    }


    /**
     * Order matters: update gate, one-shot skip, clear, visibility check, adapter bind, then the
     * choice between the menu and the suggestion strip.
     */
    public void setSuggestions(final SuggestedWords suggestedWords, final boolean useCompactPhrases) {
        if (!sAllowSuggestionUpdate) {
            return;
        }
        if (!mCanShowSuggestions) {
            mCanShowSuggestions = true;
            return;

        }
        // Runs before the visibility check, so the strip is reset even when new words are dropped.
        clear();
        if (!mIsVisible) {
            return;
        }
        mStripVisibilityGroup.setLayoutDirection(useCompactPhrases);

        mSuggestedWords = suggestedWords;
        // The adapter is bound before the empty check, so EMPTY also reaches the adapter and
        // clears its list.
        setSuggestionStripAdapter(mSuggestedWords);
        // Compared by identity with the EMPTY sentinel, so a different empty instance falls
        // through to showSuggestionsStrip. An active super app also keeps the strip.
        if (mSuggestedWords == SuggestedWords.EMPTY && !mSuggestedWords.mTypedWordValid &&
                superApp == null) {
            mStripVisibilityGroup.showMenu(false);
            return;
        }
        // Any non-null typed word, even "", cancels a pending emoji.
        if (mSuggestedWords.mTypedWord != null) {
            emojiSuggestionToShowWithPredictions = "";
        }
        if (emojiSuggestionToShowWithPredictions != null) {
            if (!emojiSuggestionToShowWithPredictions.isEmpty()) {
                // Overwrites the first suggestion with the emoji code.
                mSuggestedWords.setWord(0, emojiSuggestionToShowWithPredictions);
            }
        }
        mStripVisibilityGroup.showSuggestionsStrip();
    }


    /**
     * Like setSuggestions but without the one-shot gate, the emoji handling or the super-app
     * condition. For EMPTY the stored words and the adapter are left as they were.
     */
    public void setDeletedWordAsSuggestion(final SuggestedWords suggestedWords, final boolean useCompactPhrases) {
        if (!sAllowSuggestionUpdate) {
            return;
        }
        clear();
        if (!mIsVisible) {
            return;
        }
        mStripVisibilityGroup.setLayoutDirection(useCompactPhrases);
        if (suggestedWords == SuggestedWords.EMPTY && !suggestedWords.mTypedWordValid) {
            mStripVisibilityGroup.showMenu(false);
            return;
        }
        mSuggestedWords = suggestedWords;
        setSuggestionStripAdapter(mSuggestedWords);
        mStripVisibilityGroup.showSuggestionsStrip();
    }

    /**
     * Maps each icon type to a listener action. Nothing is dispatched without a listener, but the
     * selection in the right strip is still cleared.
     */
    private void onIconTap(IconType iconType, SlideDirection slideDirection) {
        if (mListener != null) {
            switch (iconType) {
                case CUSTOMISE:
                    mListener.toggleCustomise();
                    break;
                case YOU_MOJI:
                    mListener.toggleCamera();
                    // Records usage of the container app after the camera toggle.
                    ContainerUsage.record(mListener.getContainerPackageName());
                    break;
                case SETTINGS:
                    mListener.toggleActions();
                    break;
                case FONT:
                    mListener.toggleFonts();
                    break;
                case VOICE:

                    // Three outcomes: "google_voice_api" toggles the mic (or falls back when
                    // recognition is unavailable), "no_service" does nothing, and any other value
                    // goes to openGoogleVoiceIme. Case is ignored in the comparison.
                    String engine = bobblePrefs.getVoiceEngineSetting().getValue();

                    if (engine.equalsIgnoreCase("google_voice_api")) {
                        if (!AppUtils2.isSpeechRecognitionAvailable()) {
                            openGoogleVoiceIme();
                        } else {
                            // The first mic tap is persisted once. Later taps skip the write.
                            if (!KeyboardPref.getInstance().isMicClickedOnce()) {
                                KeyboardPref.getInstance().setMicClickedOnce(true);
                                KeyboardPref.getInstance().commitChanges();
                            }
                            mListener.toggleMic();
                        }
                    } else if (engine.equalsIgnoreCase("no_service")) {
                    }
                    else {
                        openGoogleVoiceIme();
                    }
                    break;
                case CAMPAIGN:
                    mListener.toggleCampaign();
                    break;
                case THEME:
                    BobbleApp.getInstance().getAppSettings().getThemeIconTappedSetting().setValue(true);
                    mListener.toggleThemes();
                    break;
                case CLIPBOARD:
                    mListener.toggleClipboardClick();
                    break;
                case GIFS:
                    mListener.openGIFKeyboard();
                    break;
                case STICKERS:
                    mListener.openStickerKeyboard();
                    break;
                case BRAND:
                    mListener.openOffers();
                    break;
                case SHORTCUTS:
                    KeyboardConstant.INSTANCE.setLAST_SELECTED_TAB_CLIPBOARD("shortcuts");
                    mListener.toggleClipboardClick();
                    break;
                case JOKES:
                    mListener.openQuickReplyToggles(IconType.JOKES);
                    break;
                case QUOTES:
                    mListener.openQuickReplyToggles(IconType.QUOTES);
                    break;
                case SHAYARIS:
                    mListener.openQuickReplyToggles(IconType.SHAYARIS);
                    break;
                case EMOJIS:
                    mListener.toggleEmojis();
                    break;
                case LANGUAGE_SWITCH:
                    mListener.switchLanguage();
                    break;
                // Closes the clipboard view and shows the menu with the skip flag set, so the
                // current preview is dismissed.
                case MORE:
                    mLeftStripView.setClipboardViewVisibility(false);
                    mStripVisibilityGroup.showMenu(true);
                    break;
                case SOTD:
                    mListener.toggleSotd(slideDirection);
                    break;
                case LOCATION:
                    mListener.shareLocation("share_location_icon");
                    break;
                case UPDATE_KEYBOARD:
                    // The update URL comes from settings. FLAG_ACTIVITY_NEW_TASK is required when
                    // starting an activity from a non-activity context such as this view's. The
                    // event timestamp is in seconds.
                    Uri urlVal = Uri.parse(bobblePrefs.getUpdateUrlSetting().getValue());
                    Intent intent = new Intent(Intent.ACTION_VIEW, urlVal);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                    AnalyticsLogger.getInstance().logEvent("keyboard view", "Update to Playstore", "update_to_playstore",
                            "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                    break;
                case MEME_CHAT:
                    mListener.openMemeChat();
                    break;
            }
        }
        removeCurrentSelection();
    }

    /**
     * Logs the tap and checks whether the enabled input methods string contains "voice". If it
     * does not, it shows a reminder and opens the input method settings. In every case it then
     * sends code -7 to the listener.
     */
    private void openGoogleVoiceIme() {
        AnalyticsLogger.getInstance().logEvent("keyboard view",
                "Voice button clicked",
                "voice_button_clicked",
                "",
                System.currentTimeMillis() / 1000,
                Constants.StepCount.THREE);
        String enabledImes = Settings.Secure.getString(
                getContext().getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS);
        if (!enabledImes.contains("voice")) {
            ToastHelper.getInstance().show("Enable Google voice typing");
            // Ticks about every 1000 ms for 6000 ms and also fires onFinish, so the same toast
            // repeats roughly six to seven times.
            new CountDownTimer(6000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    ToastHelper.getInstance().show("Enable Google voice typing");
                }

                @Override
                public void onFinish() {
                    ToastHelper.getInstance().show("Enable Google voice typing");
                }
            }.start();
            Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The settings screen is started only when AppUtils2.hasActivityFor reports a handler
            // for the intent.
            if (AppUtils2.hasActivityFor(intent, getContext())) {
                getContext().startActivity(intent);
            }
        }
        mListener.onCodeInput(-7,
                -2, -2, false /* isKeyRepeat */);
    }

    /**
     * Redraws this view and clears the highlighted icon in the right strip.
     */
    private void removeCurrentSelection() {
        invalidate();
        mRightStripView.clearSelection();
    }


    /**
     * LEFT, RIGHT and None all reach onIconTap with the same arguments. Any other direction is
     * ignored.
     */
    @Override
    public void onMenuTap(IconType iconType, SlideDirection slideDirection) {
        if (slideDirection == SlideDirection.LEFT)
            onIconTap(iconType, slideDirection);
        else if (slideDirection == SlideDirection.RIGHT)
            onIconTap(iconType, slideDirection);
        else if (slideDirection.equals(SlideDirection.None))
            onIconTap(iconType, slideDirection);
    }

    /**
     * Records typing stats, then binds the words. A blank typed word counts as a prediction and
     * anything else as a suggestion, with one stats call per suggestion's dictionary type. The
     * adapter is created on the first call and updated in place afterwards.
     */
    private void setSuggestionStripAdapter(final SuggestedWords suggestedWords) {
        if (mSuggestionsRecyclerView != null) {
            if (!suggestedWords.isEmpty()) {
                if (ConditionUtils.isBlank(suggestedWords.mTypedWord)) {
                    TypingStats.recordPredictShown();
                    for (SuggestedWords.SuggestedWordInfo suggestedWordInfo :
                            suggestedWords.mSuggestedWordInfoList) {
                        TypingStats.recordPredictAlgoGenerated(suggestedWordInfo.mSourceDict.mDictType);
                    }
                } else {
                    TypingStats.recordSuggestShown();
                    for (SuggestedWords.SuggestedWordInfo suggestedWordInfo :
                            suggestedWords.mSuggestedWordInfoList) {
                        TypingStats.recordSuggestAlgoGenerated(suggestedWordInfo.mSourceDict.mDictType);
                    }
                }
            }

            SuggestionStripViewAdapter bottomSuggestionStripViewAdapter =
                    (SuggestionStripViewAdapter) mSuggestionsRecyclerView.getAdapter();

            if (bottomSuggestionStripViewAdapter == null) {
                mSuggestionsRecyclerView.setVisibility(View.VISIBLE);
                // Requires mListener to be set, since getSuggestionCount is read here.
                final SuggestionStripViewAdapter finalBottomSuggestionStripViewAdapter = new SuggestionStripViewAdapter(getContext(), suggestedWords, mListener, mListener.getSuggestionCount());
                mSuggestionsRecyclerView.setTag(0);
                // Runs on every layout pass of the tree and pushes the current available width to
                // the adapter, but only while the list is visible.
                mSuggestionsRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (mSuggestionsRecyclerView.getVisibility() == View.VISIBLE) {
                            finalBottomSuggestionStripViewAdapter.setSuggestionMaxWidth(getAvailableWidthForSuggestions());
                        }
                        DebugLog.logDebug("Suggestion Time", "onCreateViewHolder: onDrawListener");
                    }
                });
                mSuggestionsRecyclerView.setAdapter(finalBottomSuggestionStripViewAdapter);
                mSuggestionsRecyclerView.setHasFixedSize(true);
                // Horizontal layout with scrolling turned off, so the row stays fixed.
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }
                };
                mSuggestionsRecyclerView.setLayoutManager(layoutManager);
                mSuggestionsRecyclerView.setItemAnimator(null);
                mSuggestionsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Only horizontal movement counts, and the event is logged once until the
                        // flag is reset.
                        if (dx != 0) {
                            if (!SuggestionStripView.this.isWordSuggestionScrollEventSent()) {
                                AnalyticsLogger.getInstance().logEvent("keyboard view", "Word suggestion strip scroll", "word_suggestion_strip_scroll", "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                                SuggestionStripView.this.setIsWordSuggestionScrollEventSent(true);
                            }
                        }
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }
                });
            } else {
                // The existing adapter is reused, so its layout and scroll listeners are not added
                // again.
                bottomSuggestionStripViewAdapter.updateSuggestionList(suggestedWords, mListener.getSuggestionCount());
            }
        }
    }


    /**
     * Forwards the app with the top-bar source and redraws the tapped view.
     */
    @Override
    public void onSuperAppTap(View view, SlideDirection slideDirection, App app) {
        if (mListener != null) {
            mListener.clickOnSuperApp(app, SuperAppActionHandler.Source.TOP_BAR_ICON);
        }
        view.invalidate();
    }

    @Override
    public void onClipboardTextTap(String text) {
        if (mListener != null) {
            mListener.pasteClipboard(text);
        }
    }

    /**
     * Both branches forward the tap. An unselected view is then marked selected after
     * onClipboardTap has cleared the right strip's selection.
     */
    public void onClipboardIconTap(View view, boolean forced) {

        if (view.isSelected()) {
            onClipboardTap(view, forced);
        } else {
            onClipboardTap(view, forced);
            view.setSelected(true);
            invalidate();
        }
    }

    private void onClipboardTap(View view, boolean forced) {
        if (mListener != null) {
            mListener.toggleClipboardClick();
        }
        removeCurrentSelection();
    }

    /**
     * Reloads the right strip's theme and sets sticker visibility from canShowIcon, which returns
     * true while no listener is set. Then the left strip's setting icon is refreshed.
     */
    public void notifyStrips() {
        if (mRightStripView != null) {
            mRightStripView.reloadTheme();
            mRightStripView.setStickerVisibility(canShowIcon(true, IconType.STICKERS));
        }
        if (mLeftStripView != null)
            mLeftStripView.refreshSettingIcon();
    }

    public void notifyIconChanged(IconType iconType) {
        if (mRightStripView != null) {
            mRightStripView.selectIcon(iconType);
        }
    }

    /**
     * The null check covers the call from the constructor, before the group exists.
     */
    public void updateSuggestionStripTheme() {
        if (mStripVisibilityGroup != null)
            mStripVisibilityGroup.updateStrips();
        invalidate();
    }

    /**
     * The group's listener is set first because updateStrips does nothing without one.
     */
    public void setListener(Listener listener, View inputView) {
        mListener = listener;
        mStripVisibilityGroup.setListener(listener);
        mStripVisibilityGroup.updateStrips();
    }

    /**
     * When the pop image, left strip and a non-empty suggestion list are all on screen, the left
     * strip gives way to the pop image. Otherwise the pop animation is stopped, and the setting
     * icon is refreshed if the list is not on screen.
     */
    public void updateLeftStripView() {

        if (mLeftStripView != null && mPopImageView != null && mSuggestionsRecyclerView != null)
            if (mPopImageView.isShown() && mLeftStripView.isShown() && mSuggestionsRecyclerView.isShown()
                    && mSuggestionsRecyclerView.getAdapter() != null && mSuggestionsRecyclerView.getAdapter().getItemCount() > 0) {
                mLeftStripView.setVisibility(GONE);
                mPopImageView.setVisibility(VISIBLE);
            } else {
                mPopImageView.clearAnimation();
                if (!mSuggestionsRecyclerView.isShown()) {
                    mLeftStripView.refreshSettingIcon();
                }
            }
    }

    public void clearAndHide() {
        clearAndHide(true);
    }

    /**
     * Posted so the work runs on the UI thread after pending layout. animate false dismisses at
     * once, without the zoom-out.
     */
    public void clearAndHide(boolean animate) {
        post(() -> {
            // With no preview text and no drawable there is nothing to animate. The left strip is
            // restored if neither it nor the list is on screen, and the pending text is cleared.
            if (!(ConditionUtils.isNotBlank(mOtfText) || (mPopImageView != null && mPopImageView.getDrawable() != null))) {
                if (!(mLeftStripView.isShown() || mSuggestionsRecyclerView.isShown())) {
                    mLeftStripView.setVisibility(VISIBLE);
                }
                cleanPopText(true);
                return;
            }

            if (animate) {
                // Not restarted if the zoom-out is already running. Its end listener calls
                // onPopTextDismissAnimationEnd.
                if (mPopImageView.getAnimation() != this.animZoomOut) {
                    mPopImageView.startAnimation(this.animZoomOut);
                }
            } else {
                onPopTextDismissAnimationEnd();
            }
            // Only peels the pending text. The image itself is hidden by the dismiss path above.
            cleanPopText(true);


        });
    }

    /**
     * Does anything only while a preview text exists. onlyPeel true clears the pending text and
     * share and refreshes the font. false also hides the image, reports the dismissal and resets
     * the text and the animation flag. mListener must be set in both cases.
     */
    public void cleanPopText(boolean onlyPeel) {
        if (ConditionUtils.isNotBlank(mOtfText)) {
            mCompositeDisposable.clear();
            synchronized (mCurrentText) {
                mCurrentText.setLength(0);
            }
            if (!(mPopImageView == null || onlyPeel)) {
                mPopImageView.setVisibility(GONE);
                mPopImageView.setImageBitmap(null);
                if (mPopImageView.getDrawable() != null) {
                    mPopImageView.setImageDrawable(null);
                }
                // The dismissal is attributed to "user" when the listener reports a restarted
                // input, otherwise to "system".
                PopTextActionHandler.onDismissEvent(mOtfText, mListener.isInputRestarted() && ConditionUtils.isNotBlank(mOtfText) ? "user" : "system");
                mOtfText = "";

                mNeedAnimOnAppear = true;


            }
            mListener.updatePopTextFont();
        }
        // With onlyPeel false, the left strip is restored only if it is not on screen, not
        // VISIBLE, and the pop image exists with no running animation.
        if (!onlyPeel && !mLeftStripView.isShown() && !(mPopImageView == null || mPopImageView.getAnimation() != null) && !(mLeftStripView.getVisibility() == View.VISIBLE)) {
            mLeftStripView.setVisibility(VISIBLE);
        }
        // Called on every path, including when no preview existed.
        mListener.onPopTextVisibilityChange();
    }

    public void bindPopTextView(String otfText, boolean forceUpdate) {
        bindPopTextView(otfText, forceUpdate, true);
    }

    /**
     * Skips text equal to the last rendered text after trimming unless forced. For example, "hi "
     * after "hi" is ignored. Nothing happens either unless AppUtils2.isCrashlyticsEnabled returns
     * true for the context.
     */
    public void bindPopTextView(String otfText, boolean forceUpdate, boolean showPreview) {
        String currentText;
        synchronized (mCurrentText) {
            currentText = mCurrentText.toString();
        }
        if ((forceUpdate || !currentText.trim().equals(otfText.trim())) && AppUtils2.isCrashlyticsEnabled(getContext())) {
            // With showPreview false, the next preview appears without the zoom-in.
            if (!showPreview) {
                mNeedAnimOnAppear = false;
            }
            if (mContextWeakReference == null || mContextWeakReference.get() == null) {
                mContextWeakReference = new WeakReference<>(getContext());
            }
            if (mPopTextDispose == null || !this.mPopTextPublishSubject.hasObservers()) {
                addPopTextObserver();
            }
            // Text is queued only while this view is on screen. Otherwise any preview is fully
            // cleaned instead.
            if (isShown()) {
                mPopTextPublishSubject.onNext(new Pair<>(otfText, forceUpdate));
            } else {
                cleanPopText(false);
            }
        }
    }

    /**
     * Delegates to StripIconView's rule using the listener's input attributes, package and
     * language. It returns true while no listener is set.
     */
    public boolean canShowIcon(boolean isNotBlank, final IconType iconType) {

        if (mListener != null) {
            InputAttributes inputAttributes = mListener.getInputAttributes();
            String packageName = mListener.getContainerPackageName();
            String languageCode = mListener.getCurrentKBLanguageCode();
            return StripIconView.Companion.shouldShowIcon(isNotBlank, iconType, packageName, languageCode,
                    inputAttributes);
        }

        return true;

    }

    public void updateRightStripTheme(int color) {
        if (mRightStripView != null) {
            mRightStripView.applyBackgroundColor(color);
        }
    }

    public boolean isShowingMoreSuggestionPanel() {
        return false;
    }

    /**
     * Static flag, so it affects every instance, not just this one.
     */
    public void allowSuggestionUpdate(boolean allow) {
        sAllowSuggestionUpdate = allow;
    }

    /**
     * Empties the adapter and hides every part except the center strip, which shows the swipe text
     * set by setSwipeSuggestion.
     */
    public void hideMenuWhileSwiping() {
        isInSwipeMode = true;
        SuggestionStripViewAdapter adapter = (SuggestionStripViewAdapter) mSuggestionsRecyclerView.getAdapter();
        if(adapter!=null){
            adapter.updateSuggestionList(SuggestedWords.EMPTY, mListener.getSuggestionCount());
        }
        mSuggestionsRecyclerView.setVisibility(View.GONE);
        mPopImageView.setVisibility(View.GONE);
        mLeftStripView.setVisibility(View.GONE);
        mRightStripView.setVisibility(View.GONE);
        mCenterStripView.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the strips after a swipe. The center strip is hidden and the list comes back only
     * when the user setting is on and it has items.
     */
    public void showMenuAfterSwiping() {
        isInSwipeMode = false;
        mCenterStripView.setVisibility(View.GONE);
        if (com.android.inputmethod.indic.settings.Settings.getInstance().getCurrent().
                isSuggestionsEnabledPerUserSettings()) {
            mSuggestionsRecyclerView.setVisibility(View.VISIBLE);
            if (mSuggestionsRecyclerView.getAdapter() != null && mSuggestionsRecyclerView.getAdapter().getItemCount() > 0) {
                mLeftStripView.setVisibility(View.GONE);
            } else {
                // An empty list stays hidden, and the left strip takes its place unless the pop
                // image is on screen.
                mSuggestionsRecyclerView.setVisibility(View.GONE);
                if (!mPopImageView.isShown())
                    mLeftStripView.setVisibility(View.VISIBLE);
            }
        }
        InputAttributes inputAttributes = com.android.inputmethod.indic.settings.Settings.getInstance().getCurrent().mInputAttributes;
        // The right strip comes back only for general text fields that are not password, visible
        // password, search or web fields, and only in a supported container package. Otherwise it
        // stays GONE from the swipe.
        if (!inputAttributes.mIsPasswordField && !inputAttributes.mIsVisiblePasswordField && !inputAttributes.mIsSearch && !inputAttributes.mIsWeb) {
            if (inputAttributes.mIsGeneralTextInput) {
                if (mListener != null && mListener.getContainerPackageName() != null && PackageFilter2.getInstance().isSupportedPackage(mListener.getContainerPackageName())) {
                    mRightStripView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public boolean isClipboardVisible() {
        return mLeftStripView != null && mLeftStripView.isClipboardVisible();
    }

    /**
     * The checks come before the last line because isClipboardVisible reads the left strip's
     * state, which that line changes. Closing restores the right strip only when
     * isNeedExtraOperation is true.
     */
    public void setClipboardViewVisibility(boolean show, boolean isNeedExtraOperation) {
        if (show && !isClipboardVisible()) {
            mRightStripView.hide();
            mStripVisibilityGroup.updateStrips();

        } else if (!show && isClipboardVisible() && isNeedExtraOperation) {
            mRightStripView.show();
        }
        mLeftStripView.setClipboardViewVisibility(show);
    }

    /**
     * The dark flag defaults to false when no theme is loaded.
     */
    public void setSwipeSuggestion(String text) {
        boolean isDarkTheme = false;
        Theme theme = app.analytics.ThemeManager.getInstance().getCurrentTheme();
        if (theme != null) {
            isDarkTheme = !theme.isLightTheme();
        }
        mCenterStripView.setStripText(text, isDarkTheme);
    }

    /**
     * Binds the icon against the listener's current field, package and language. Nothing happens
     * without a listener or an icon.
     */
    public void updateSingleIcon(StripIconView iconView) {
        if (mListener != null && iconView != null) {
            InputAttributes inputAttributes = mListener.getInputAttributes();
            String packageName = mListener.getContainerPackageName();
            String languageCode = mListener.getCurrentKBLanguageCode();
            iconView.bindState(packageName, languageCode, inputAttributes, !ThemeManager.getInstance().isCurrentThemeLight());
        }
    }

    public StripIconListener getStripViewListsner() {
        return this;
    }

    /**
     * shown gives VISIBLE, else gone gives GONE, else INVISIBLE. For example, (false, false) gives
     * INVISIBLE, which shows the menu bar and clears mIsVisible.
     */
    public void updateVisibility(boolean shown, boolean gone) {
        int visibility = shown ? VISIBLE : gone ? GONE : INVISIBLE;
        if (visibility != VISIBLE) {
            showMenuBar();
            mIsVisible = false;
        } else {
            mIsVisible = true;
        }
    }

    public void dismissMoreSuggestionsPanel() {

    }

    public void updateStrips() {
        if (mStripVisibilityGroup != null)
            mStripVisibilityGroup.updateStrips();
    }

    /**
     * Selecting an app dismisses any preview at once. Clearing a previously selected app renders
     * the preview for the current input again. The adapter is told about the change either way.
     */
    public void updateSuperAppView(App appClicked) {
        boolean superAppSwitchedToNull = appClicked == null && superApp != null;
        this.superApp = appClicked;
        if (superApp != null) {
            clearAndHide(false);
        } else if (superAppSwitchedToNull) {
            bindPopTextView(mListener.getCurrentInputText(), false, true);
        }
        if (mSuggestionsRecyclerView == null) {
            return;
        }
        SuggestionStripViewAdapter adapter = (SuggestionStripViewAdapter) mSuggestionsRecyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifySuperApp(appClicked);
        }
        // The suggestion strip is opened for a selected app unless it is already showing or a
        // swipe is in progress.
        if (appClicked != null && !mStripVisibilityGroup.isShowingSuggestionStrip() && !isInSwipeMode) {
            mStripVisibilityGroup.showSuggestionsStrip();
        }
    }

    /**
     * Hides the swipe text strip, then lets showMenuIcons decide on the list and refresh the
     * strips.
     */
    public void showBobbleBarAfterSwipe() {
        mCenterStripView.setVisibility(View.GONE);
        mStripVisibilityGroup.showMenuIcons();
    }

    public void showMenuBar() {
        if (mStripVisibilityGroup != null) {
            mStripVisibilityGroup.showMenu(false);
        }
    }

    /**
     * Undoes the customise-mode changes made by initDragView or initLayoutSelectionView.
     * isRemovable records whether suggestions were on screen when customise mode started.
     */
    public void manageVisibilityOfStrips() {
        if (CustomiseState.isActive) {
            if (CustomiseState.isRemovable) {
                mSuggestionsRecyclerView.setVisibility(VISIBLE);
                mPopImageView.setVisibility(VISIBLE);
                mRightStripView.hide();
                CustomiseState.isRemovable = false;
            } else {
                if (mPopImageView.isShown() || mPopImageView.getDrawable() != null) {
                    CustomiseState.isActive = false;
                    mPopImageView.setVisibility(VISIBLE);
                    mRightStripView.refreshAdapter();
                }
            }
            // Customise mode is always marked inactive after this call, whichever branch ran.
            CustomiseState.isActive = false;
        }
    }

    public void initDragView() {
        // Recorded before hideSuggestionsStripView runs. Afterwards the list would never be on
        // screen, and the flag would always be false.
        CustomiseState.isRemovable = mSuggestionsRecyclerView != null && mSuggestionsRecyclerView.isShown();
        CustomiseState.isActive = true;
        hideSuggestionsStripView();
        clearAndHide();
        updateStrips();
        if (mLeftStripView != null) {
            mLeftStripView.setClipboardViewVisibility(false);
            mLeftStripView.activateSettingIcon();
        }
        if (mRightStripView != null) {
            mRightStripView.setupAdapter();
            mRightStripView.setStickerVisibility(true);
        }
    }

    public void initLayoutSelectionView() {
        // Same ordering as initDragView: the list state is captured before it is hidden.
        CustomiseState.isRemovable = mSuggestionsRecyclerView != null && mSuggestionsRecyclerView.isShown();

        CustomiseState.isActive = true;
        hideSuggestionsStripView();
        clearAndHide();
        updateStrips();
        if (mRightStripView != null) {
            mRightStripView.refreshStickerIcon();
            mRightStripView.setRecyclerVisibility(View.GONE);
        }
        if (mLeftStripView != null) {
            mLeftStripView.resetIndicSwitch();
        }

    }

    public void hideSuggestionsStripView() {
        if (mSuggestionsRecyclerView != null) {
            mSuggestionsRecyclerView.setVisibility(GONE);
        }
    }

    /**
     * Returns null until the image has been laid out with a positive width and holds a drawable.
     */
    public View getPopTextView() {
        if (mPopImageView == null || mPopImageView.getWidth() <= 0 || mPopImageView.getDrawable() == null) {
            return null;
        }
        return mPopImageView;
    }

    /**
     * Computed on the first call and kept, and recomputed only while the result is 0. For example,
     * at 3 px per dp with width 1080, a 400 px right strip and 30 percent: 0.3 * (1080 - 400 + 80)
     * = 228, then min(216, 228) = 216.
     */
    public int getPopTextMaxWidth() {
        if (mMaxPopTextWidth == 0) {
            mMaxPopTextWidth = (int) Math.min(ViewUtils.dpToPx(72, getContext()), (PopTextData.INSTANCE.getPopTextWidthPercent() / (double) 100) * (getWidth() - mRightStripView.getWidth() + SINHALA_POP_TEXT_OFFSET));
        }
        return mMaxPopTextWidth;
    }

    /**
     * Starts with the image GONE and loads both animations before the listeners that refer to them
     * are attached.
     */
    public void popTextViewHolder() {
        mPopImageView.setVisibility(View.GONE);
        animZoomIn = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_in);
        animZoomOut = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_out);

        // Debounced so rapid taps trigger one share.
        mPopImageView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebounceClick(View v) {
                PopTextActionHandler.updatePopTextSessionCount(true);
                mCompositeDisposable.clear();
                // During the intro the tap only clears the strip. Otherwise, unless the listener
                // takes the text for content suggestions, a sharable file is generated on io and
                // shared on the main thread.
                if (AppUtils.shouldShowBobbleIntro(getContext(), mListener.getContainerPackageName(), mListener.getInputAttributes().getEditorInfo())) {
                    mListener.clearTextSuggestionStripView(true);
                } else if (!mListener.canShowContentSuggestionV2(mOtfText)) {
                    if (mContextWeakReference == null || mContextWeakReference.get() == null) {
                        mContextWeakReference = new WeakReference<>(getContext());
                    }

                    PopTextSdk.INSTANCE.generateSharablePopText(mOtfText).subscribeOn(BobbleSchedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                            new SingleObserver<Optional<File>>() {
                                @Override
                                public void onSubscribe(Disposable disposable) {
                                    // Added to the composite, so a later clear disposes this
                                    // request.
                                    mCompositeDisposable.add(disposable);
                                }

                                @Override
                                public void onSuccess(Optional<File> fileOptional) {
                                    // Only a Value holding a file is shared, to the current
                                    // package. None or a null file shows an error toast.
                                    // clearAndHide follows in every case.
                                    if (fileOptional instanceof Optional.Value) {
                                        Optional.Value<File> file = (Optional.Value<File>) fileOptional;
                                        if (file.getElement() != null) {
                                            AppUtils2.shareSticker(KeyboardSwitcher.getInstance().getCurrentPackageName(), getContext(), "",
                                                    KeyboardSwitcher.getInstance(),
                                                    Uri.fromFile(file.getElement()));
                                            mListener.clearTextSuggestionStripView(false);
                                            mListener.updatePopTextFont();
                                            mLastSharedPopText = mOtfText;
                                        } else {
                                            ToastHelper.getInstance().show(getContext().getString(R.string.something_went_wrong_please_try_again));
                                        }
                                    } else {
                                        ToastHelper.getInstance().show(getContext().getString(R.string.something_went_wrong_please_try_again));
                                    }
                                    clearAndHide();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastHelper.getInstance().show(getContext().getString(R.string.something_went_wrong_please_try_again));
                                    clearAndHide();
                                }
                            });
                }
            }
        });


        // When the zoom-out ends, the dismiss path runs and resets the image and its state.
        animZoomOut.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation anim) {
                onPopTextDismissAnimationEnd();
            }

            public void onAnimationRepeat(Animation anim) {
            }

            public void onAnimationStart(Animation anim) {
            }
        });
        animZoomIn.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation anim) {

                // The left strip gives way only if the image actually received a drawable while
                // zooming in.
                if (mLeftStripView.isShown() && mPopImageView.getDrawable() != null) {
                    mLeftStripView.setVisibility(GONE);
                    mPopImageView.setVisibility(VISIBLE);
                }
                // Clearing the animation leaves the image with no running animation once the
                // zoom-in is done.
                mPopImageView.clearAnimation();
            }

            public void onAnimationRepeat(Animation anim) {
            }

            // The image becomes visible at the start of the zoom-in, when the left strip is hidden
            // and the listener notified.
            public void onAnimationStart(Animation anim) {
                mPopImageView.setVisibility(VISIBLE);
                if (mLeftStripView.isShown()) {
                    mLeftStripView.setVisibility(GONE);
                }
                mListener.onPopTextVisibilityChange();
            }
        });
    }

    /**
     * Reports a "system" dismissal for any pending text, empties and hides the image, and re-arms
     * the zoom-in. It restores the left strip only when neither it nor the list is on screen.
     */
    public void onPopTextDismissAnimationEnd() {
        if (ConditionUtils.isNotBlank(mOtfText)) {
            PopTextActionHandler.onDismissEvent(mOtfText, "system");
        }
        mPopImageView.setVisibility(GONE);
        mPopImageView.setImageBitmap(null);
        mPopImageView.setImageDrawable(null);
        mNeedAnimOnAppear = true;

        mOtfText = "";

        mPopImageView.clearAnimation();
        if (!mLeftStripView.isShown() && !mSuggestionsRecyclerView.isShown()) {
            mLeftStripView.setVisibility(VISIBLE);
        }
        mPopImageView.setTag("");
        mListener.onPopTextVisibilityChange();
    }

    /**
     * Blends the given color with the theme's keyboard background through ColorUtils, then applies
     * the result as this view's background.
     */
    public void setBackgroundColor(int color, Theme currentTheme) {
        setBackgroundColor(ColorUtils.blendColors(Color.parseColor(currentTheme.getKeyboardBackgroundColor()), color));
    }
}
