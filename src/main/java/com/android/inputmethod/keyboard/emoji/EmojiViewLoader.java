/*
 * Builds the emoji keyboard panel inside a host FrameLayout and drives a horizontal strip of
 * bigmoji suggestions above it. The constructor registers this instance as the start-input
 * listener and starts observing the shared suggestion LiveData. loadView must run before any
 * method that touches views, and selfDestroy undoes both registrations. Emoji picks, key-ups and
 * input starts feed a PublishSubject that setEmojiInsertDelete debounces and maps to helper calls
 * off the main thread. The helper publishes results to the LiveData, which observerBigmoji copies
 * into the adapter, and pending subscriptions are disposed when the view detaches.
 */
package com.android.inputmethod.keyboard.emoji;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.inputmethod.indic.InputAttributes;
import com.android.inputmethod.indic.settings.Settings;
import com.android.inputmethod.keyboard.KeyboardActionListener;
import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.latin.emoji.EmojiPersonalizationUtils;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.custom.PagerSlidingTabStrip;
import com.quadarix.bobbleapp.model.Theme;

import app.analytics.ThemeManager;

import app.voice.KeyListener2;

import app.keyboard.EmojiManager;

import app.prefs.AppSettings;
import app.prefs.KillSwitchPrefs;

import ime.prediction.ClipboardHistory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.schedulers.Schedulers;
import com.bumptech.glide.Glide;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stickers.StickerConfig;

import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.ViewUtils;

import androidx.emoji2.text.EmojiCompat;

/**
 * Loads the emoji keyboard view and the bigmoji suggestion strip.
 */
public class EmojiViewLoader extends RelativeLayout implements KeyListener2, OnEmojiSelectListener, OnStartInputViewListener,
        BigmojiSuggestionsAdaptor.OnStaticBigMojiSuggestionScrollEndReachedListener {

    private static final String TAG = EmojiViewLoader.class.getSimpleName();
    private ConstraintLayout emojiKeyboardLayout;
    private Context context;
    private EmojiPagerAdapter mEmojiPagerAdapter;
    private KeyboardSwitcher mKeyboardSwitcher;
    private ImageView backspace;
    private View stripLayout;
    private View view_separator_market;
    private BigmojiSuggestionsAdaptor bigmojiSuggestionsAdaptor;
    private RecyclerView bigmojiSuggestionsRV;
    /**
     * Set by loadView; setUpBigmojiSuggestion replaces it with its EmojiCompat-processed form when
     * the app reports EmojiCompat ready.
     */
    private String mInputText = "";
    /**
     * Acts only as a tick stream: every emission is an empty string and the map stage ignores the
     * value.
     */
    final PublishSubject<String> mEmojiInsertDelete = PublishSubject.create();
    /**
     * Subscription to the debounced chain; it stays null until the first setEmojiInsertDelete
     * call, where the hasObservers check short-circuits before it is read.
     */
    private Disposable mPublicDispose;
    /**
     * Collects onKeyUp subscriptions. Once it is disposed on detach, RxJava disposes any
     * disposable added to it afterwards immediately.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Placeholder until loadView stores the caller's type.
     */
    private int mEmojiType = 1;
    private DeleteKeyOnTouchListener mDeleteKeyOnTouchListener;
    private ViewPager emojiViewPager;
    private PagerSlidingTabStrip emojiStrip;
    private StickerConfig stickerEmojiPrefUpdate;
    /**
     * Emojis handed over from the emoji bar; passed only to the immediate, non-debounced load in
     * setEmojiInsertDelete.
     */
    private LinkedHashSet<String> mEmojiList = new LinkedHashSet<String>();
    private final AppSettings bobblePrefs;

    /**
     * The observer is attached with observeForever, so it is not tied to any lifecycle and keeps
     * receiving updates until selfDestroy removes it. The max-emoji preference is copied into a
     * static on the helper, so it applies to every user of that helper.
     */
    public EmojiViewLoader(Context context, KeyboardSwitcher keyboardSwitcher, LinkedHashSet<String> emojisFromEmojiBar) {
        super(context);
        this.context = context;
        bobblePrefs = BobbleApp.getInstance().getPrefs();
        mKeyboardSwitcher = keyboardSwitcher;
        mEmojiList = emojisFromEmojiBar;
        stickerEmojiPrefUpdate = EmojiManager.getStickerConfig();
        mKeyboardSwitcher.setStartInputListener(this);
        BigmojiSuggestionsHelper.getInstance().getAllItemsAsLiveData().observeForever(observerBigmoji);
        BigmojiSuggestionsHelper.MAX_EMOJIS = bobblePrefs.getMaxEmojisPref().getValue();
    }

    /**
     * Called from loadView after the views are found and the theme is known, so its writes win
     * over the colors loadView set earlier. A dark theme gets the dark bar with a light separator
     * and dark delete icon; a null or light theme gets the opposite pair.
     */
    private void resetStickerStripColor() {
        Theme theme = ThemeManager.getInstance().getCurrentTheme();
        emojiStrip.setIndicatorColorResource(R.color.selected_tab_color);
        emojiStrip.setIndicatorRadius(10f);
        if (theme != null && !theme.isLightTheme()) {
            stripLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.bobble_bar_dark));
            view_separator_market.setBackgroundColor(ContextCompat.getColor(context, R.color.light_theme_bg));
            backspace.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.sym_keyboard_delete_lxx_dark, null));
        } else {
            stripLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.bobble_bar_light));
            view_separator_market.setBackgroundColor(ContextCompat.getColor(context, R.color.dark_theme_bg));
            backspace.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.sym_keyboard_delete_lxx_light, null));
        }
    }

    /**
     * The strip is shown only when every condition holds: gif/sticker icons allowed for the field,
     * storage access, an allowed package, non-landscape orientation, a package other than the one
     * excluded by name, the kill-switch flag, and general text input. For example, rotating to
     * landscape takes the else branch. There the adaptor is nulled, which also makes
     * observerBigmoji, onEmojiSelect and onKeyUp skip their adapter work.
     */
    private void setUpBigmojiSuggestion(int emojiType) {
        if (Settings.getInstance().getCurrent().mInputAttributes.canShowGifAndStickerIcon &&
                AppUtils2.canAccessStorage(context) &&
                (AppUtils2.isPackageAllowedCached(mKeyboardSwitcher.getCurrentPackageName()) &&
                        context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) &&
                !mKeyboardSwitcher.getCurrentPackageName().equalsIgnoreCase("marathi.keyboard.marathi.stickers.app") &&
                KillSwitchPrefs.getInstance().isBigmojiSuggestion() &&
                mKeyboardSwitcher.getInputAttributes().mIsGeneralTextInput) {

            // Shared flag on the helper; it is cleared again on detach and in selfDestroy.
            BigmojiSuggestionsHelper.getInstance().isSuggestionVisible = true;
            if (BobbleApp.emojiCompatReady) {
                // Guarded by the app's readiness flag, because EmojiCompat.get() throws if
                // EmojiCompat has not been initialized.
                mInputText = EmojiCompat.get().process(mInputText).toString();
            }
            bigmojiSuggestionsAdaptor = new BigmojiSuggestionsAdaptor(context, this, emojiType);
            bigmojiSuggestionsRV.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            bigmojiSuggestionsRV.setAdapter(bigmojiSuggestionsAdaptor);
            // Starts the first suggestion load, or just emits a tick if the debounced chain is
            // already live.
            setEmojiInsertDelete(emojiType);
        } else {
            bigmojiSuggestionsAdaptor = null;
            bigmojiSuggestionsRV.setVisibility(GONE);
        }
    }

    /**
     * Inflates the panel, themes it, sets up suggestions and the pager, then attaches the layout
     * to mainKeyboardView. mainKeyboardView must be a FrameLayout, or the final cast throws
     * ClassCastException.
     */
    public void loadView(View mainKeyboardView, KeyboardActionListener mKeyboardActionListener, @Emoji.EmojiType int emojiType, String mInputText) {

        emojiKeyboardLayout = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.layout_emoji_keyboard, null);
        emojiViewPager = emojiKeyboardLayout.findViewById(R.id.emojiViewPager);
        emojiStrip = emojiKeyboardLayout.findViewById(R.id.emojiPagerIndicator);
        backspace = emojiKeyboardLayout.findViewById(R.id.backspace);
        stripLayout = emojiKeyboardLayout.findViewById(R.id.stripLayout);
        view_separator_market = emojiKeyboardLayout.findViewById(R.id.view_separator_market);
        bigmojiSuggestionsRV = emojiKeyboardLayout.findViewById(R.id.bigmojiSuggestionRV);
        View suggestionSeparator = emojiKeyboardLayout.findViewById(R.id.seperator_suggestion);
        this.mInputText = mInputText;
        mEmojiType = emojiType;

        // Themed colors are applied only when a theme exists. With no theme, the views keep their
        // layout defaults and resetStickerStripColor is not called.
        Theme theme = ThemeManager.getInstance().getCurrentTheme();
        if (theme != null) {
            Drawable backspaceDrawable;

            if (theme.isLightTheme()) {
                backspaceDrawable = ViewUtils.getVectorDrawable(context, R.drawable.sym_keyboard_delete_lxx_light, context.getTheme());
                emojiViewPager.setBackgroundColor(ContextCompat.getColor(context, R.color.light_theme_bg));
                bigmojiSuggestionsRV.setBackgroundColor(ContextCompat.getColor(context, R.color.light_theme_bg));
                backspace.setImageDrawable(backspaceDrawable);
                emojiStrip.setIndicatorColor(ContextCompat.getColor(context, R.color.dark_theme_bg));
                emojiStrip.setBackgroundColor(ContextCompat.getColor(context, R.color.bobble_bar_light));
                backspace.setBackgroundColor(ContextCompat.getColor(context, R.color.bobble_bar_light));
                suggestionSeparator.setBackgroundColor(ContextCompat.getColor(context, R.color.bobble_bar_light));
                stripLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.bobble_bar_light));
            } else {
                backspaceDrawable = ViewUtils.getVectorDrawable(context, R.drawable.sym_keyboard_delete_lxx_dark, context.getTheme());
                emojiViewPager.setBackgroundColor(ContextCompat.getColor(context, R.color.dark_theme_bg));
                bigmojiSuggestionsRV.setBackgroundColor(ContextCompat.getColor(context, R.color.dark_theme_bg));
                backspace.setImageDrawable(backspaceDrawable);
                emojiStrip.setIndicatorColor(ContextCompat.getColor(context, R.color.light_theme_bg));
                emojiStrip.setBackgroundColor(ContextCompat.getColor(context, R.color.bobble_bar_dark));
                backspace.setBackgroundColor(ContextCompat.getColor(context, R.color.bobble_bar_dark));
                suggestionSeparator.setBackgroundColor(ContextCompat.getColor(context, R.color.bobble_bar_dark));
                stripLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.bobble_bar_dark));
            }

            // Color.parseColor throws IllegalArgumentException if the theme's bar string is not a
            // valid color. The indicator color and backspace drawable set here are overwritten
            // again by resetStickerStripColor on the next lines.
            emojiStrip.setIndicatorColor(Color.parseColor(theme.getBobbleBar()));
            Drawable backspaceSymDefaultDrawable = ContextCompat.getDrawable(context, R.drawable.sym_keyboard_delete_lxx_light);
            backspace.setImageDrawable(backspaceSymDefaultDrawable);
            resetStickerStripColor();
        }
        // Runs before the pager adapter is created, so the suggestion adapter and the debounced
        // chain exist before any emoji page can report a selection.
        setUpBigmojiSuggestion(mEmojiType);
        mEmojiPagerAdapter = new EmojiPagerAdapter(context, stickerEmojiPrefUpdate, mKeyboardActionListener, emojiType, this);

        emojiViewPager.setAdapter(mEmojiPagerAdapter);
        emojiStrip.setViewPager(emojiViewPager);

        // Opens on page 0 only when the personalization map for this emoji type has entries;
        // otherwise it opens on page 1.
        if (!EmojiPersonalizationUtils.getAllEmojiMap(emojiType).isEmpty()) {
            emojiViewPager.setCurrentItem(0);
        } else {
            emojiViewPager.setCurrentItem(1);
        }
        // Only page selection matters: the new position is forwarded to the pager adapter so it
        // can refresh that page.
        emojiStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (mEmojiPagerAdapter != null) {
                    ((EmojiPagerAdapter) mEmojiPagerAdapter).updateAdapter(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        // The delete listener sends key actions through the same KeyboardActionListener as the
        // pages, and reports back-space events to this instance.
        mDeleteKeyOnTouchListener = new DeleteKeyOnTouchListener(context);
        mDeleteKeyOnTouchListener.setKeyboardActionListener(mKeyboardActionListener);
        backspace.setOnTouchListener(mDeleteKeyOnTouchListener);
        mDeleteKeyOnTouchListener.setOnBackSpaceEvent(this);
        // Static flag, so it is visible to every KeyboardSwitcher user rather than to this
        // instance only.
        KeyboardSwitcher.IS_ON_EMOJI_PANEL = true;
        ((FrameLayout) mainKeyboardView).addView(emojiKeyboardLayout);
    }

    /**
     * Disposes the debounced chain and the pending onKeyUp checks so their main-thread callbacks
     * no longer run after the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        BigmojiSuggestionsHelper.getInstance().isSuggestionVisible = false;
        if (mPublicDispose != null && !mPublicDispose.isDisposed()) {
            mPublicDispose.dispose();
        }
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Repeating the last entered emoji does nothing. A different emoji clears the adapter's
     * scroll-end state, so static suggestions can be fetched again, then records the emoji and
     * requests a refresh.
     */
    @Override
    public void onEmojiSelect(String emoji) {
        boolean isSEmojiSameAsLEmoji = BigmojiSuggestionsHelper.getInstance().checkIfSelectedEmojiIsSameAsLastEnteredEmojiInTheInputText(emoji);
        if (!isSEmojiSameAsLEmoji) {
            if (bigmojiSuggestionsAdaptor != null) {
                bigmojiSuggestionsAdaptor.setScrollEndReachedForStaticBigMojiSuggestions(false);
            }
            BigmojiSuggestionsHelper.getInstance().setLastEnteredEmoji(emoji);
            setEmojiInsertDelete(mEmojiType);
        }
    }

    /**
     * The comparison against the current text runs on the computation scheduler, and its result is
     * handled on the main thread. A refresh is requested only when the helper returns false;
     * errors are dropped.
     */
    @Override
    public void onKeyUp() {

        Observable.fromCallable(() -> BigmojiSuggestionsHelper.getInstance().checkIfEmojiListFromLastInputMatchesEmojiListFromNewInput(ClipboardHistory.getInstance().getCurrentText()))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Boolean isSuggestionListChanged) {
                        if (!isSuggestionListChanged) {
                            if (bigmojiSuggestionsAdaptor != null) {
                                bigmojiSuggestionsAdaptor.setScrollEndReachedForStaticBigMojiSuggestions(false);
                            }
                            setEmojiInsertDelete(mEmojiType);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Copies each LiveData update into the adapter while both the adapter and RecyclerView exist.
     * An empty list clears the helper's emoji queue instead of updating the adapter, so the
     * adapter keeps its previous items. The layout animation is skipped when the helper is in
     * gif/sticker mode.
     */
    private Observer<List<Pair<String, Object>>> observerBigmoji = new Observer<List<Pair<String, Object>>>() {
        @Override
        public void onChanged(List<Pair<String, Object>> pairs) {
            if (bigmojiSuggestionsAdaptor != null && bigmojiSuggestionsRV != null && pairs != null) {
                if (pairs.isEmpty()) {
                    BigmojiSuggestionsHelper.getInstance().clearEmojiQueue();
                } else {
                    bigmojiSuggestionsAdaptor.updateData(pairs);
                }
                if (!BigmojiSuggestionsHelper.getInstance().isForGifSticker) {
                    bigmojiSuggestionsRV.scheduleLayoutAnimation();
                }
            }
        }
    };

    @Override
    public void onKeyDown(View v) {

    }

    /**
     * Must follow loadView: backspace, the delete listener and the RecyclerView are dereferenced
     * without null checks. The instance cannot be reused afterwards, because its switcher and
     * context are nulled. It detaches the layout, releases the pager adapter, unregisters
     * listeners and the LiveData observer, and resets the helper's shared state.
     */
    public void selfDestroy(View mainKeyboardView) {
        if (emojiKeyboardLayout != null) {
            ((FrameLayout) mainKeyboardView).removeView(emojiKeyboardLayout);
        }
        emojiKeyboardLayout = null;
        if (emojiViewPager != null) {
            emojiViewPager.setAdapter(null);
        }
        emojiViewPager = null;
        emojiStrip = null;
        if (mEmojiPagerAdapter != null) {
            mEmojiPagerAdapter.selfDestroy();
        }
        backspace.setOnTouchListener(null);
        backspace = null;
        mDeleteKeyOnTouchListener.removeKeyboardActionListener();
        context = null;
        mDeleteKeyOnTouchListener = null;
        mKeyboardSwitcher.setStartInputListener(null);
        mKeyboardSwitcher = null;
        bigmojiSuggestionsRV.setAdapter(null);
        BigmojiSuggestionsHelper.getInstance().clearEmojiQueue();
        BigmojiSuggestionsHelper.getInstance().getAllItemsAsLiveData().removeObserver(observerBigmoji);
        BigmojiSuggestionsHelper.getInstance().isSuggestionVisible = false;
        BigmojiSuggestionsHelper.getInstance().clear();
        if (AppUtils2.isContextAlive(context)) {
            Glide.get(context).clearMemory();
        }
        observerBigmoji = null;
    }

    /**
     * Pushes a refresh into the debounced suggestion stream when it is active,
     * otherwise subscribes to it and loads the emoji data right away.
     */
    public void setEmojiInsertDelete(int emojiType) {
        // Rebuilds the chain when nothing is subscribed or the old subscription ended, then does
        // one immediate load that includes the emoji bar list. Otherwise it only emits a tick.
        // Because emojiType is captured when the chain is built, later calls with another type
        // still map with the first type until the chain is rebuilt.
        if (!mEmojiInsertDelete.hasObservers() || mPublicDispose.isDisposed()) {
            // debounce waits 400 ms of silence. For example, ticks at 0, 100 and 200 ms produce
            // one setEmojiDataNew call at about 600 ms, run on an io thread.
            mPublicDispose = mEmojiInsertDelete
                    .debounce(400, TimeUnit.MILLISECONDS)
                    .map(s -> BigmojiSuggestionsHelper.getInstance().setEmojiDataNew(emojiType, ClipboardHistory.getInstance().getCurrentText(), false, null))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(emojiModelWithTimeStamps -> {
                        // Only non-empty results are handed back to the helper, which publishes
                        // them to the LiveData observed above.
                        if (ConditionUtils.isNotEmptyList(emojiModelWithTimeStamps)) {
                            BigmojiSuggestionsHelper.getInstance().handleEmojisAdditionFromEmojiBar(emojiModelWithTimeStamps);
                        }
                    }, throwable -> {
                    });
            BigmojiSuggestionsHelper.getInstance().setEmojiDataNew(emojiType, ClipboardHistory.getInstance().getCurrentText(), true, mEmojiList);
        } else {
            // Also scrolls the strip back to its first item, so refreshed suggestions are seen
            // from the start.
            mEmojiInsertDelete.onNext("");
            if (bigmojiSuggestionsRV != null && bigmojiSuggestionsRV.getAdapter() != null) {
                bigmojiSuggestionsRV.scrollToPosition(0);
            }
        }
    }

    public View getEmojiView() {
        return emojiKeyboardLayout;
    }

    /**
     * isShown also requires the layout to be attached and all of its ancestors to be visible, not
     * just non-null.
     */
    public boolean isShowingEmojis() {
        return emojiKeyboardLayout != null && emojiKeyboardLayout.isShown();
    }

    /**
     * Emits a tick regardless of show. If no chain is subscribed yet, PublishSubject drops the
     * value.
     */
    @Override
    public void onStartInputView(boolean show) {
        mEmojiInsertDelete.onNext("");
    }

    @Override
    public void onStaticBigMojiSuggestionScrollEndReached() {
        BigmojiSuggestionsHelper.getInstance().getStickerSuggestionForEmojisInInputText();
    }

    /**
     * Callback contract for leaving the emoji panel for gif, main or sticker views and for reading
     * the current package and input attributes. Nothing in this class implements or calls it.
     */
    public interface KeyboardShiftListenerEmoji {
        public void onGifFromEmoji();

        public void onMainFromEmoji();

        public void onStickerFromEmoji();

        public String getPackageName();

        public InputAttributes getInputAttributes();
    }
}
