/*
 * Builds a draggable sliding-drawer panel of content suggestions and adds it on top of a keyboard
 * frame, then keeps it in step with the host keyboard through ContentSuggestionInterface. loadView
 * stores the frame, margin and context; then, if the setting is visible, showStickers inflates the
 * panel once, wires touch handling, loads a head image and sets the drawer open and close
 * listeners. Opening the drawer turns the current or pending text into a query and fills the
 * suggestion view, and closing it flushes analytics. The two touch listeners and the drawer
 * listeners share the gesture fields (X1, Y1, direction flags, canReset), so each one depends on
 * what the others last set. selfDestroy removes the panel, disposes the head request and sets
 * mListener to null.
 */
package com.android.inputmethod.keyboard.sticker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.inputmethod.keyboard.contentSuggestion.ContentSuggestionPagination;
import com.android.inputmethod.keyboard.contentsuggestionv2.ContentSuggestionV2Event;
import com.android.inputmethod.keyboard.fonts.FontsMapper;
import com.android.inputmethod.latin.utils.StringUtils;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.api.ApiContentSuggestion;
import com.quadarix.bobbleapp.database.BobbleAnimation;
import com.quadarix.bobbleapp.database.Sticker;
import com.quadarix.bobbleapp.services.BrireRa;
import com.quadarix.bobblesdk.content_suggestions.presentation.ContentClickListener;
import com.quadarix.bobblesdk.content_suggestions.presentation.view.ContentSuggestionView;
import com.quadarix.bobblesdk.core.executor.BobbleSchedulers;
import com.quadarix.bobblesdk.core.model.BobbleHead;
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK;

import com.bumptech.glide.Glide;

import app.analytics.AnalyticsLogger;
import app.head.HeadStore;

import io.reactivex.SingleObserver;

import java.util.List;

import analytics2.GifEventLogger;
import analytics2.StickerAnalytics;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import com.androidnetworking.AndroidNetworking;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.DebugLog;
import app.util.ViewUtils;

import app.prefs.AppSettings;
import app.prefs.ContentSuggestionPrefs;

public class ContentSuggestionViewLoader implements ContentSuggestionAdapter.ContentSuggestionListener, ContentSuggestionPagination.ContentSuggestionCallbacks, ContentClickListener {
    private static final String TAG = ContentSuggestionViewLoader.class.getSimpleName();
    private final String SUGGESTION_LAYOUT_TAG = "SuggestionLayoutTag";
    /**
     * Length limit passed to StringUtils.truncate, with "..." as the suffix, whenever query text
     * is built on drawer open or refresh.
     */
    private int OTF_MAX_LENGTH = 40;
    private int BOUNCE_ANIMATION_THRESHOLD = 1;
    /**
     * True from drawer open to drawer close; it is the only difference between hasSuggestions and
     * isShowingSuggestions.
     */
    private boolean areSuggestionsVisible = false;
    /**
     * X1 and Y1 hold the start of the current gesture in the drawer's own coordinates, and each
     * direction test measures from them.
     */
    private float X1;
    private float Y1;
    /**
     * Once isDirectionDecided is true, this flag routes the rest of the gesture: true lets events
     * pass unconsumed, false forwards them to dragHandle.
     */
    private boolean canDragHorizontally = false;
    /**
     * Subscription for the head-image request; a new subscription disposes the old one, and
     * selfDestroy disposes the last.
     */
    private Disposable disposable;
    private FrameLayout dragHandle;
    private boolean isDirectionDecided = false;
    private LinearLayout layoutCopy;
    /**
     * False while the drawer is open, so resetDirection does nothing and the open drawer stays in
     * horizontal mode.
     */
    private boolean canReset = true;
    /**
     * Time of the last ACTION_DOWN that found the layout; an ACTION_UP within 200 ms of it counts
     * as a tap.
     */
    private long startTime = 0;
    private View mMainKeyboardFrame;
    private AppCompatImageView mainLoaderAnimated;
    private AppCompatImageView mainLoaderNormal;
    private String basicOtfText = "";
    private String mInitialText = "";
    private Context mContext;
    private ContentSuggestionInterface mListener;
    private TextView mErrorInfoText;
    private SlidingDrawer slidingDrawer;
    private AppSettings bobblePrefs;
    private String packageName;
    private ContentSuggestionView stickerSuggestionRecyclerView;
    private FrameLayout suggestionLayout;
    /**
     * Initial top margin from loadView, applied only when the layout is first added.
     */
    private int topMargin;
    /**
     * Raw Y at ACTION_DOWN minus the layout's top margin, so a drag keeps the finger at the same
     * offset inside the layout.
     */
    private int yDelta;
    private BrireRa brireRa = null;

    /**
     * Callbacks into the host keyboard: visibility, drawer control, sharing, and the keyboard
     * height that bounds dragging.
     */
    public interface ContentSuggestionInterface {
        void clearText();

        void closeContentSuggestionDrawer();

        int getKeyboardHeight();

        void onCloseStickerSuggestions();

        void onNoStickerSuggestions(boolean noSuggestions);

        void onStickerSuggestionShare(Uri uri);

        void openContentSuggestionDrawer(String initialText, boolean isOtta2KeyboardFlagEnabled, String[] textBuffer);

        void setStickerSuggestionVisible(boolean visible);

        void setStickerSuggestionsTopY(int topY);
    }

    /**
     * Preferences are read once here; the context can later be replaced by loadView.
     */
    public ContentSuggestionViewLoader(Context context, String packageName, ContentSuggestionInterface listener, BrireRa brireRa) {
        this.mContext = context;
        this.packageName = packageName;
        this.mListener = listener;
        this.bobblePrefs = BobbleApp.getInstance().getPrefs();
        this.brireRa = brireRa;
    }

    /**
     * Does nothing until showStickers has set mErrorInfoText; the text is hidden again on drawer
     * open and in refreshSuggestions.
     */
    private void updateContentSuggestionListOnError(int stringResId) {
        TextView textView = this.mErrorInfoText;
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            this.mErrorInfoText.setText(this.mContext.getResources().getString(stringResId));
        }
    }

    @Override
    public void showContentSuggestions(int page, List<Sticker> stickers, List<BobbleAnimation> animations, List<ApiContentSuggestion> suggestions) {
    }

    @Override
    public void showLoadingView() {
    }

    @Override
    public void hideLoadingView() {
    }

    public void onConnectionError() {
        updateContentSuggestionListOnError(R.string.no_internet_connection);
    }

    public void onResultNotFound() {
        updateContentSuggestionListOnError(R.string.no_result_text);
    }

    @Override
    public void closeDialog() {
    }

    @Override
    public void clearText() {
        this.mListener.clearText();
    }

    @Override
    public void loadContentDataFromGivenIds(String query, String userId, String packageName) {
        if (ConditionUtils.isNotNull(this.mContext)) {
            DebugLog.logDebug("CONTENT_SUGGESTION", "loadContentDataFromGivenIds");
        }
    }

    /**
     * Only the text is kept; the next drawer open uses it once instead of the current input text
     * and then clears it.
     */
    public void setInitialData(String initialText, boolean isOtta2KeyboardFlagEnabled, String[] textBuffer) {
        this.mInitialText = initialText;
    }

    /**
     * Removes tagged views one at a time until findViewWithTag finds none, so repeated loads leave
     * no duplicates; a null or non-FrameLayout view is ignored.
     */
    private void removeOldSuggestionLayoutIfPresent(View view) {
        if (view instanceof FrameLayout) {
            while (true) {
                FrameLayout frameLayout = (FrameLayout) view;
                View findViewWithTag = frameLayout.findViewWithTag("SuggestionLayoutTag");
                if (findViewWithTag != null) {
                    frameLayout.removeView(findViewWithTag);
                }
                if (findViewWithTag == null) {
                    return;
                }
            }
        }
    }

    public void closeDrawer() {
        SlidingDrawer drawer = this.slidingDrawer;
        if (drawer != null) {
            drawer.close();
        }
    }

    /**
     * Clears the gesture direction and unlocks the drawer that a vertical drag may have locked;
     * slidingDrawer must already be inflated.
     */
    private void resetDirection() {
        if (this.canReset) {
            this.canDragHorizontally = false;
            this.isDirectionDecided = false;
            this.slidingDrawer.unlock();
        }
    }

    /**
     * Needs slidingDrawer and dragHandle from showStickers. The drawer's listener picks a
     * direction for each gesture, and its vertical drags reach the handle's listener, which moves
     * the whole layout.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    private void setOnTouchListener() {
        this.slidingDrawer.setOnTouchListener((view, event) -> {
            // A closed drawer takes only the touches on its handle; the rest go to the views under it.
            Rect handle = new Rect();
            this.dragHandle.getHitRect(handle);
            if (!this.slidingDrawer.isOpened() && !this.slidingDrawer.isMoving()
                    && !handle.contains((int) event.getX(), (int) event.getY())) {
                return false;
            }
            if (!this.isDirectionDecided) {
                // A rightward move over 15px is consumed and goes no further. For example, X1=100
                // and x=120 with a 5px vertical shift is swallowed. A down event records its new
                // start point before this check runs.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    this.X1 = event.getX();
                    this.Y1 = event.getY();
                }
                if (event.getX() - this.X1 > 15.0f && Math.abs(event.getY() - this.Y1) < 30.0f) {
                    return true;
                }
                // A clear horizontal move (over 30px across, under 30px vertical): rightward is
                // consumed, leftward switches to horizontal mode. Example: X1=100, x=60, shift
                // 10px gives 40 > 30 and x < X1, so horizontal.
                if (Math.abs(event.getX() - this.X1) > 30.0f && Math.abs(event.getY() - this.Y1) < 30.0f) {
                    if (event.getX() > this.X1) {
                        return true;
                    }
                    this.canDragHorizontally = true;
                    this.isDirectionDecided = true;
                } else if (Math.abs(event.getX() - this.X1) < 30.0f && Math.abs(event.getY() - this.Y1) > 30.0f) {
                    this.slidingDrawer.lock();
                    this.isDirectionDecided = true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        this.X1 = event.getX();
                        this.Y1 = event.getY();
                        FrameLayout frameLayout = this.suggestionLayout;
                        if (frameLayout != null) {
                            // yDelta and startTime are set only when the layout exists; otherwise
                            // a later ACTION_UP sees a stale or zero startTime and is not taken as
                            // a tap.
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
                            this.yDelta = ((int) event.getRawY()) - layoutParams.topMargin;
                            this.startTime = System.currentTimeMillis();
                            break;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // A quick release clicks the layout and returns before resetDirection,
                        // leaving the direction state as it was.
                        if (event.getAction() == MotionEvent.ACTION_UP && System.currentTimeMillis() - this.startTime <= 200) {
                            this.suggestionLayout.performClick();
                            return false;
                        }
                        resetDirection();
                        break;
                }
                // In horizontal mode the event is not consumed here.
                if (this.canDragHorizontally) {
                    return false;
                }
                // A vertical gesture is forwarded so the handle's listener can move the layout;
                // events with no direction yet are consumed without forwarding.
                if (this.isDirectionDecided) {
                    this.dragHandle.dispatchTouchEvent(event);
                }
                return true;
            } else if (this.canDragHorizontally) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    resetDirection();
                }
                return false;
            } else {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    resetDirection();
                }
                this.dragHandle.dispatchTouchEvent(event);
                return true;
            }
        });
        // Case 2 is MotionEvent.ACTION_MOVE. The listener always returns true, so the handle
        // consumes every event it gets.
        this.dragHandle.setOnTouchListener((view, event) -> {
            int rawY = (int) event.getRawY();
            switch (event.getAction()) {
                case 2:
                    FrameLayout frameLayout = this.suggestionLayout;
                    if (frameLayout != null) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
                        // Example: down at rawY 500 with topMargin 200 sets yDelta 300; a move to
                        // rawY 650 gives 350, and with keyboard height 500 and layout height 300
                        // the margin is clamped to 200.
                        int newTopMargin = rawY - this.yDelta;
                        int currentTopMargin = ((FrameLayout.LayoutParams) this.suggestionLayout.getLayoutParams()).topMargin;
                        int height = ((FrameLayout.LayoutParams) this.suggestionLayout.getLayoutParams()).height;
                        // A negative margin is ignored, so the layout never rises above the
                        // frame's top, and no move happens while the current bottom is below the
                        // keyboard height.
                        if (newTopMargin >= 0 && currentTopMargin + height <= this.mListener.getKeyboardHeight()) {
                            // keep the layout inside the keyboard area
                            if (newTopMargin + height > this.mListener.getKeyboardHeight()) {
                                newTopMargin = this.mListener.getKeyboardHeight() - height;
                            }
                            layoutParams.topMargin = newTopMargin;
                            this.suggestionLayout.setLayoutParams(layoutParams);
                            Rect rect = new Rect();
                            this.suggestionLayout.getGlobalVisibleRect(rect);
                            // The host gets the new on-screen top after each move.
                            this.mListener.setStickerSuggestionsTopY(rect.top);
                            break;
                        }
                    }
                    break;
            }
            return true;
        });
    }

    /**
     * Inflates and wires the panel only once, while suggestionLayout is null and a listener is
     * present; later calls do nothing.
     */
    private void showStickers(Context context) {
        if (this.suggestionLayout == null) {
            if (this.mListener == null) {
                return;
            }
            this.suggestionLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.keyboard_sticker_suggestions, null);
            this.suggestionLayout.setTag("SuggestionLayoutTag");
            this.slidingDrawer = (SlidingDrawer) this.suggestionLayout.findViewById(R.id.slidingDrawer);
            this.layoutCopy = (LinearLayout) this.suggestionLayout.findViewById(R.id.layoutCopy);
            this.stickerSuggestionRecyclerView = (ContentSuggestionView) this.suggestionLayout.findViewById(R.id.stickerSuggestionRecyclerView);
            this.dragHandle = (FrameLayout) this.suggestionLayout.findViewById(R.id.dragHandle);
            this.mainLoaderNormal = (AppCompatImageView) this.suggestionLayout.findViewById(R.id.mainLoaderNormal);
            this.mainLoaderAnimated = (AppCompatImageView) this.suggestionLayout.findViewById(R.id.mainLoaderAnimated);
            this.mErrorInfoText = (TextView) this.suggestionLayout.findViewById(R.id.contentsuggestionviewloader_errorinfotext);
            // Stays hidden until onConnectionError or onResultNotFound shows it.
            this.mErrorInfoText.setVisibility(View.GONE);
            this.slidingDrawer.setElevation(20.0f);
            this.dragHandle.setElevation(5.0f);
            this.suggestionLayout.findViewById(R.id.mainFrame).setElevation(5.0f);
            // -1 is the ARGB int for opaque white.
            this.stickerSuggestionRecyclerView.setBackgroundColor(-1);
            // mMainKeyboardFrame must be a FrameLayout, or the cast on the next line throws. Any
            // earlier tagged panel is removed before the new one is added.
            removeOldSuggestionLayoutIfPresent(this.mMainKeyboardFrame);
            ((FrameLayout) this.mMainKeyboardFrame).addView(this.suggestionLayout);
            // Read after addView: the layout was inflated with no parent, so it has LayoutParams
            // only once the frame has assigned them.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.suggestionLayout.getLayoutParams();
            // With Gravity.TOP, topMargin places the layout from the frame's top.
            // Height is fixed at 100dp.
            layoutParams.gravity = Gravity.TOP;
            layoutParams.topMargin = this.topMargin;
            layoutParams.height = ViewUtils.intDpToPx(100, context);
            this.suggestionLayout.setLayoutParams(layoutParams);
            this.stickerSuggestionRecyclerView.setContentShareListener(this);
            this.stickerSuggestionRecyclerView.setLayoutAnimation(null);
            this.mListener.setStickerSuggestionVisible(true);
            ContentSuggestionV2Event.INSTANCE.onContentSuggestionIconDisplayed("icon_tap");
            // The head is fetched on the io scheduler and delivered on the main thread, where the
            // views can be changed.
            BobbleHeadSDK.INSTANCE.getHeadManager().getCurrentHead(null, null).subscribeOn(BobbleSchedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<BobbleHead>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Disposes an earlier subscription that is still active before keeping the new
                    // one.
                    if (!(ContentSuggestionViewLoader.this.disposable == null || ContentSuggestionViewLoader.this.disposable.isDisposed())) {
                        ContentSuggestionViewLoader.this.disposable.dispose();
                    }
                    ContentSuggestionViewLoader.this.disposable = d;
                }

                @Override
                public void onSuccess(BobbleHead bobbleHead) {
                    // Glide loads only while the context is still alive; the same drawable goes to
                    // both loader views.
                    if (AppUtils2.isContextAlive(ContentSuggestionViewLoader.this.mContext)) {
                        Glide.with(ContentSuggestionViewLoader.this.mContext).load(bobbleHead.getHeadPath()).into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                                ContentSuggestionViewLoader.this.mainLoaderNormal.setImageDrawable(drawable);
                                ContentSuggestionViewLoader.this.mainLoaderAnimated.setImageDrawable(drawable);
                            }

                            @Override
                            public void onLoadCleared(Drawable drawable) {
                            }
                        });
                    }
                }

                @Override
                public void onError(Throwable e) {
                    DebugLog.printStackTrace(e);
                    // On error both loader views fall back to the bundled icon.
                    ContentSuggestionViewLoader.this.mainLoaderNormal.setImageResource(R.drawable.bobble_icon);
                    ContentSuggestionViewLoader.this.mainLoaderAnimated.setImageResource(R.drawable.bobble_icon);
                }
            });
            setOnTouchListener();
            // The flag is true when the head store holds no heads.
            AnalyticsLogger.getInstance().trackSuggestionDrawerShown(HeadStore.INSTANCE.getTotalCount() == 0);
            // While the drawer is open, touches pass through in horizontal mode and up or cancel
            // do not reset them (canReset false). The unlock undoes any lock left by a vertical
            // drag.
            this.slidingDrawer.setOnDrawerOpenListener(() -> {
                this.canDragHorizontally = true;
                this.isDirectionDecided = true;
                this.slidingDrawer.unlock();
                this.areSuggestionsVisible = true;
                this.canReset = false;
                this.mErrorInfoText.setVisibility(View.GONE);
                String text;
                if (ConditionUtils.isNotBlank(this.mInitialText)) {
                    text = this.mInitialText;
                    this.mInitialText = "";
                } else {
                    text = this.brireRa.getCurrentInputText();
                }
                // The text is mapped to the basic font chosen in preferences, then cut to
                // OTF_MAX_LENGTH with "...".
                this.basicOtfText = StringUtils.truncate(FontsMapper.getInstance().getBasicFont(text, this.bobblePrefs.getFontMappingSetting().getValue()), this.OTF_MAX_LENGTH, "...");
                if (this.stickerSuggestionRecyclerView == null) {
                    this.stickerSuggestionRecyclerView = (ContentSuggestionView) this.suggestionLayout.findViewById(R.id.stickerSuggestionRecyclerView);
                }
                ContentSuggestionView contentSuggestionView = this.stickerSuggestionRecyclerView;
                if (contentSuggestionView != null) {
                    contentSuggestionView.populateContentSuggestionView(this.basicOtfText, this.brireRa.getSearchContext(), "sd_icon", this.brireRa.getSearchOptions(), "icon_tap", "kb_home");
                }
            });
            // canReset is set before resetDirection so the reset really runs; analytics for this
            // package are then flushed.
            this.slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
                @Override // android.widget.SlidingDrawer.OnDrawerCloseListener
                public void onDrawerClosed() {
                    ContentSuggestionViewLoader.this.canReset = true;
                    ContentSuggestionViewLoader.this.resetDirection();
                    ContentSuggestionViewLoader.this.areSuggestionsVisible = false;
                    GifEventLogger.INSTANCE.flushAll(ContentSuggestionViewLoader.this.packageName);
                    StickerAnalytics.INSTANCE.flushAll(ContentSuggestionViewLoader.this.packageName);
                    ContentSuggestionViewLoader.this.stickerSuggestionRecyclerView.logContentShown();
                }
            });
        }
    }

    /**
     * A null frame is ignored. Once the panel exists, later calls update the stored fields but do
     * not move or re-add it.
     */
    public void loadView(Context context, View mainKeyboardFrame, int topMargin, String[] textBuffer, boolean isOtta2KeyboardFlagEnabled) {
        if (mainKeyboardFrame != null) {
            this.mMainKeyboardFrame = mainKeyboardFrame;
            this.topMargin = topMargin;
            this.mContext = context;
            if (ContentSuggestionPrefs.getInstance().isSettingVisible()) {
                showStickers(this.mContext);
            }
        }
    }

    public void openDrawer() {
        SlidingDrawer drawer = this.slidingDrawer;
        if (drawer != null) {
            drawer.open();
        }
    }

    /**
     * Needs the panel to be inflated; it builds the same font-mapped, truncated text as drawer
     * open and searches with it, keeping the current pop-text state.
     */
    public void refreshSuggestions(boolean isNewQuery, String query) {
        this.basicOtfText = StringUtils.truncate(FontsMapper.getInstance().getBasicFont(query, this.bobblePrefs.getFontMappingSetting().getValue()), this.OTF_MAX_LENGTH, "...");
        this.mErrorInfoText.setVisibility(View.GONE);
        this.stickerSuggestionRecyclerView.populateSearch(this.basicOtfText, this.stickerSuggestionRecyclerView.isPopTextVisible());
    }

    /**
     * True when the panel is shown with the drawer closed; isShowingSuggestions is the open-drawer
     * case.
     */
    public boolean hasSuggestions() {
        FrameLayout frameLayout = this.suggestionLayout;
        return frameLayout != null && frameLayout.getVisibility() == View.VISIBLE && !this.areSuggestionsVisible;
    }

    public boolean isShowingSuggestions() {
        FrameLayout frameLayout = this.suggestionLayout;
        return frameLayout != null && frameLayout.getVisibility() == View.VISIBLE && this.areSuggestionsVisible;
    }

    public boolean isViewLoaded() {
        FrameLayout frameLayout = this.suggestionLayout;
        return frameLayout != null && frameLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Removes the panel from the given frame, disposes the head request, tells the host that
     * suggestions are hidden and cancels network requests tagged with TAG.
     */
    public void selfDestroy(View mainKeyboardFrame) {
        if (mainKeyboardFrame != null) {
            removeOldSuggestionLayoutIfPresent(mainKeyboardFrame);
        }
        Disposable headDisposable = this.disposable;
        if (headDisposable != null && !headDisposable.isDisposed()) {
            this.disposable.dispose();
        }
        ContentSuggestionInterface contentSuggestionInterface = this.mListener;
        if (contentSuggestionInterface != null) {
            contentSuggestionInterface.setStickerSuggestionVisible(false);
        }
        this.mListener = null;
        AndroidNetworking.cancel(TAG);
    }

    @Override
    public void onContentClick(Uri mediaUri) {
        this.mListener.onStickerSuggestionShare(mediaUri);
    }
}
