/*
 * A horizontally scrolling live cricket score bar for the keyboard. Until the user turns it on, it
 * shows a full-width education prompt; after that it shows a score layout chosen from the match
 * status, plus an options strip that appears when scrolled to the right end. Match data comes in
 * through setMatchData: decideScoreView classifies the match, toggleViewVisibility picks the
 * sub-layouts and setValues fills them. A self-reposting requiredRunRunnable flips
 * canShowRequiredRunRate every 30 seconds and redraws, so a live match can alternate between the
 * batting and required-run views. Campaigns are drawn at random off the main thread, shown as a
 * timed banner or a sidebar logo, and re-shown by a Timer while attached.
 */
package com.android.inputmethod.keyboard.cricketScore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.bumptech.glide.Glide;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.custom.AutoResizeTextView;
import com.quadarix.bobbleapp.model.CricketMatch.Batsman;
import com.quadarix.bobbleapp.model.CricketMatch.Bowler;
import com.quadarix.bobbleapp.model.CricketMatch.Match;
import com.quadarix.bobbleapp.model.CricketMatch.StickerEvent;
import com.quadarix.bobbleapp.model.ImpressionTracker;
import com.quadarix.bobbleapp.services.BrireRa;

import app.analytics.AnalyticsLogger;

import com.bumptech.glide.load.engine.GlideException;

import app.language.ActiveLanguages;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.bumptech.glide.request.transition.Transition;

import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.Constants;
import app.util.DebugLog;
import app.util.ImageUtils;
import app.util.MediaUtils;

import app.prefs.CricketPrefs;

public class CricketScoreCardView extends HorizontalScrollView {

    /**
     * Values that decideScoreView returns, or null, and that toggleViewVisibility and setValues
     * switch on; decideScoreView never returns NONE.
     */
    public static final String UPCOMING_MATCH = "upcoming_match";
    public static final String DESCRIPTION_SHARABLE = "description_s";
    public static final String DESCRIPTION_NON_SHARABLE = "description_ns";
    public static final String BATTING = "batting";
    public static final String BOWLING = "bowling";
    public static final String REQUIRED_RUN_RATE = "required_run_rate";
    public static final String NONE = "";

    /**
     * Tag set on each inflated hide dialog; removeHideUi finds and removes dialogs by this tag
     * inside the keyboard's main container.
     */
    private static final String TAG_FOR_HIDE_UI = "CricketViewHidePrompt";

    /**
     * Lint uses the StringDef to check that a String annotated with ScoreViewType is one of the
     * listed constants, but the compiler does not enforce it.
     */
    @StringDef({
            UPCOMING_MATCH,
            DESCRIPTION_SHARABLE,
            DESCRIPTION_NON_SHARABLE,
            BATTING,
            BOWLING,
            REQUIRED_RUN_RATE,
            NONE
    })
    public @interface ScoreViewType { }

    /**
     * Keys for View.setTag(int, Object): the sidebar image stores its CricketCampaignItem under
     * BRAND_TAG_ID, so the click handler can read the campaign back.
     */
    private static final int BRAND_TAG_ID = R.id.cricket_branding;
    private static final int STICKER_TAG_ID = R.id.cricket_sticker;
    /**
     * Read once when the view is built; setPromptData uses this code as the key into the prompt
     * and CTA JSON objects, so a later layout change is not picked up by this instance.
     */
    String currentLanguage = ActiveLanguages.getInstance().getCurrentLayout().getLanguageCode();
    // Last time the score bar shown event was logged, used to throttle that event
    private static long lastEventReportedTime = 0;
    /**
     * Local copy of the persisted session counter; getCampaignBanner increments it and uses it for
     * the share-icon shake and the campaign draw cadence.
     */
    private int mCurrentSessionCount = 0;
    KeyboardSwitcher keyboardSwitcher = KeyboardSwitcher.getInstance();
    /**
     * View references bound in init; all are only valid after inflate, so no method should touch
     * them before init has run.
     */
    ConstraintLayout parent, totalScores, battingOrBowling, clickHandles, batting, bowling, clCampaignBanner, clPromptParent, clUpcomingMatch, clStickerView;
    AppCompatImageView strikerIcon, ivCampaignSideBar, hideMatch, shareMatch, ivEduLogo, ivStickerEvent;
    AppCompatImageView ivCampaignBanner;
    TextView strikerName, strikerRuns, nonStrikerName, nonStrikerRuns, bowlerName,
            bowlerStats, teamOneName, teamTwoName, teamOneScores, teamTwoScore,
            battingTeamOvers, statusOrRequiredRuns, tvPromptCta, shareButton;
    AutoResizeTextView tvPromptText;
    AppCompatTextView tvCampaignBanner, tvStartAt, tvUpcomingMatchDetail;
    AppCompatImageView switchMatch;
    BowlingScoresView bowlingScoresView;
    /**
     * Replaced, not reused, in scheduleBannerTimer, because a cancelled java.util.Timer cannot
     * accept new tasks.
     */
    Timer mBrandDisplayTimer = new Timer();
    Group bar, education;
    Runnable tutorialRunnable;
    /**
     * True while the hide dialog is on screen; the banner timer checks it and skips re-showing the
     * banner meanwhile.
     */
    boolean isHideUIVisible = false;
    /**
     * isOptionsOpen gates the hide and switch buttons; hasUserAcknowledgedBar chooses between the
     * prompt and the bar; canShowRequiredRunRate is flipped by requiredRunRunnable and read by
     * decideScoreView.
     */
    private boolean isOptionsOpen = false, hasUserAcknowledgedBar = false, canShowRequiredRunRate;
    Runnable requiredRunRunnable;
    private Match currentMatch;
    /**
     * Used as both the initial delay and the period of the banner Timer; init overwrites this
     * default with the preference value before any timer is scheduled.
     */
    private long mBannerRepeatDuration = 45000;
    /**
     * Campaign picked by the last full draw in getCampaignBanner; the timer runnable and the share
     * text both read it, and it may be null.
     */
    private CricketCampaignItem mCurrentCampaign = null;
    private GestureDetector mGestureDetector;

    /**
     * One zoom animation is shared by all event stickers; its listener, set in init, hides and
     * clears the sticker after the display duration.
     */
    private Animation animZoomIn;

    /**
     * Timer path: passes updateSidebar, firstLaunch and forceUpdate as false, so
     * showCampaignBanner can only redraw the banner and never the sidebar logo.
     */
    private final Runnable mCampaignBannerRunnable = () -> {
        showCampaignBanner(mCurrentCampaign, false, false, false);
    };

    /**
     * Inflation constructors leave currentMatch and tutorialRunnable unset; only the third
     * constructor supplies a match and a tutorial.
     */
    public CricketScoreCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CricketScoreCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * currentMatch and tutorialRunnable are assigned before init because init calls
     * setHasUserAcknowledgedBar, which can render the match and post the tutorial straight away.
     */
    public CricketScoreCardView(Context context, BrireRa keyboardService, Match match) {
        super(context);
        this.currentMatch = match;
        // Runs once per install in effect: it opens the options without the user flag, so no open
        // event is logged, closes them 3 s later, and stores the shown flag that showTutorial
        // checks.
        tutorialRunnable = () -> {
            removeCallbacks(tutorialRunnable);
            openOptions(false);
            postDelayed(() -> closeOptions(false), 3000);
            CricketEventListener.INSTANCE.onTutorialPromptDisplayed();
            CricketPrefs.getInstance().setCricketBarTutorialShown(true);
            CricketPrefs.getInstance().applyChanges();
        };
        init();
    }

    /**
     * Scroll position 0 hides the options strip. The immediate form is used when the keyboard
     * opens, so the bar starts closed without a visible slide.
     */
    private void closeOptions(boolean isImmediate) {
        isOptionsOpen = false;
        if (isImmediate)
            scrollTo(0, 0);
        else
            smoothScrollTo(0, 0);
    }

    /**
     * Inflates the card into this scroll view, binds views, applies the preferred background
     * colour, then wires touch and click handlers. The colour preference must be a string
     * Color.parseColor accepts, such as "#1A1A1A". The order matters: every view must be bound
     * before setHasUserAcknowledgedBar and the listeners use it.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.cricket_score_card, this);

        // The same colour is reused for the sticker, banner and upcoming-match panels and for the
        // share button text, so they blend with the bar.
        int bgColor = Color.parseColor(CricketPrefs.getInstance().getCricketLiveScorecardBg());
        this.setBackgroundColor(bgColor);

        parent = findViewById(R.id.parent_layout);
        totalScores = findViewById(R.id.total_score);
        battingOrBowling = findViewById(R.id.batting_or_bowling);
        clickHandles = findViewById(R.id.click_actions);

        batting = findViewById(R.id.batting);
        strikerIcon = findViewById(R.id.striker_icon);
        strikerName = findViewById(R.id.striker_name);
        strikerRuns = findViewById(R.id.striker_run);
        nonStrikerName = findViewById(R.id.non_striker_name);
        nonStrikerRuns = findViewById(R.id.non_striker_run);

        bowling = findViewById(R.id.bowling);
        bowlerName = findViewById(R.id.bowler_name);
        bowlerStats = findViewById(R.id.bowler_stats);
        bowlingScoresView = findViewById(R.id.balls_view);

        shareButton = findViewById(R.id.share_score_text);
        shareButton.setTextColor(bgColor);

        teamOneName = findViewById(R.id.team_name);
        teamTwoName = findViewById(R.id.team_name_two);

        teamOneScores = findViewById(R.id.team_score);
        teamTwoScore = findViewById(R.id.team_score_two);
        battingTeamOvers = findViewById(R.id.batting_team_overs);
        statusOrRequiredRuns = findViewById(R.id.status_or_required);

        //Independent views
        ivCampaignSideBar = findViewById(R.id.iv_campaign_sidebar);
        switchMatch = findViewById(R.id.switch_match);
        shareMatch = findViewById(R.id.share_score);
        hideMatch = findViewById(R.id.hide_match);
        bar = findViewById(R.id.group_main_bar);
        education = findViewById(R.id.group_education);

        ivStickerEvent = findViewById(marathi.keyboard.marathi.stickers.app.R.id.iv_sticker);
        clStickerView = findViewById(R.id.fl_sticker_event);
        clStickerView.setBackgroundColor(bgColor);

        ivCampaignBanner = findViewById(R.id.iv_banner_icon);
        clCampaignBanner = findViewById(R.id.cl_campaign_banner);
        tvCampaignBanner = findViewById(R.id.tv_banner_text);
        clCampaignBanner.setBackgroundColor(bgColor);

        tvStartAt = findViewById(R.id.tv_start_at);
        clUpcomingMatch = findViewById(R.id.cl_upcoming_match);
        tvUpcomingMatchDetail = findViewById(R.id.tv_upcoming_detail);
        clUpcomingMatch.setBackgroundColor(bgColor);

        //Education prompt
        ivEduLogo = findViewById(R.id.iv_cricket_edu_logo);
        clPromptParent = findViewById(R.id.cricket_education);
        tvPromptText = findViewById(R.id.cricket_education_text);
        tvPromptCta = findViewById(R.id.text_ipl_cta);

        // Sized to the system display width so the education prompt fills the visible keyboard
        // width inside the horizontally scrolling parent.
        clPromptParent.getLayoutParams().width = getDeviceWidth();

        animZoomIn = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_in);

        mBannerRepeatDuration = CricketPrefs.getInstance().getCricketCampaignBannerDisplayInterval();

        // When the zoom starts the sticker is made visible. When it ends, the display is logged
        // and a delayed task hides and clears the sticker. Clearing the drawable matters:
        // setMatchData only loads a new sticker while ivStickerEvent has no drawable.
        animZoomIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ivStickerEvent.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    CricketEventListener.INSTANCE.onEventStickerDisplayed(currentMatch);
                    StickerEvent stickerEvent = (ivStickerEvent.getTag(R.id.cricket_sticker) instanceof StickerEvent) ?
                            ((StickerEvent) ivStickerEvent.getTag(R.id.cricket_sticker)) : null;
                    Integer duration = stickerEvent != null ? stickerEvent.getDisplayDurationMs() : null;
                    // Falls back to 3000 ms when no StickerEvent is tagged or it gives no
                    // duration; a tagged value of 5000 keeps the sticker for 5 s after the zoom.
                    if (duration == null) duration = 3000;

                    Integer finalDuration = duration;
                    ivStickerEvent.postDelayed(() -> {
                        ivStickerEvent.setVisibility(GONE);
                        clStickerView.setVisibility(GONE);
                        ivStickerEvent.clearAnimation();
                        ivStickerEvent.setImageDrawable(null);
                        ivStickerEvent.setTag(R.id.cricket_sticker, null);
                    }, finalDuration);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Applies the stored enabled state without sending the dismiss event, since nothing was
        // dismissed at construction time.
        setHasUserAcknowledgedBar(CricketPrefs.getInstance().isBarEnabled(), false);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Taps count only while the options strip is scrolled open; otherwise the click does
        // nothing.
        hideMatch.setOnClickListener(view -> {
            if (isOptionsOpen) {
                CricketEventListener.INSTANCE.logRemoveButtonClicked(currentMatch);
                showHideUi();
            }
        });

        // Each run flips canShowRequiredRunRate, redraws, and reposts itself after 30 s. The cycle
        // stops only through removeCallbacks in handleKBClose, handleKBOpen and several setValues
        // cases.
        requiredRunRunnable = () -> {
            String.valueOf(canShowRequiredRunRate);
            canShowRequiredRunRate = !canShowRequiredRunRate;
            refreshForReqRun();
            postDelayed(requiredRunRunnable, 30000);
        };

        // The prompt's call to action persists acknowledgement, starts a first-launch campaign
        // draw, then switches to the bar and sends the dismiss event.
        findViewById(R.id.text_ipl_cta).setOnClickListener(v -> {
            CricketEventListener.INSTANCE.onScorebarTurnOnClick(currentMatch);
            CricketPrefs.getInstance().acknowledgeBar();
            CricketPrefs.getInstance().applyChanges();
            getCampaignBanner(true);
            setHasUserAcknowledgedBar(true, true);
        });

        // The arrow toggles between the two scroll ends, the same way a swipe does.
        findViewById(R.id.left_arrow).setOnClickListener(view -> {
            if (isOptionsOpen) closeOptions(false);
            else
                openOptions(true);
        });

        // Acts only if showCampaignBanner has tagged the sidebar with a campaign. It logs the
        // click, fires the click trackers and opens the click URL. FLAG_ACTIVITY_NEW_TASK lets
        // startActivity run from a context that is not an activity. Failures such as a bad URL or
        // no handler are caught and printed.
        ivCampaignSideBar.setOnClickListener(v -> {
            try {
                if (ivCampaignSideBar.getTag(BRAND_TAG_ID) != null &&
                        ivCampaignSideBar.getTag(BRAND_TAG_ID) instanceof CricketCampaignItem) {
                    CricketCampaignItem tag = (CricketCampaignItem) ivCampaignSideBar.getTag(BRAND_TAG_ID);
                    CricketEventListener.INSTANCE.onBrandStickerClicked(currentMatch, "logo", tag.getId());

                    if (ConditionUtils.isListNotEmpty(tag.getClickTrackers())) {
                        ImpressionTracker.logMultiple(tag.getClickTrackers(), null);
                    }

                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(tag.getClickURL()));
                    browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(browserIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Asks the live-scores singleton to change its match preference, if it exists, and then
        // slides the options shut.
        switchMatch.setOnClickListener(view -> {
            if (isOptionsOpen) {
                CricketLiveScores instance = CricketLiveScores.getInstance();
                if (instance != null) {
                    instance.changePreference(true);
                }
                closeOptions(false);
            }
        });

        // Opens the campaign link only when the banner carries a campaign tag. The banner is
        // hidden and untagged on every tap, with or without a link.
        clCampaignBanner.setOnClickListener(v -> {
            if (clCampaignBanner.getTag() != null && clCampaignBanner.getTag() instanceof CricketCampaignItem) {
                CricketCampaignItem tag = (CricketCampaignItem) clCampaignBanner.getTag();
                if (tag != null) {
                    CricketEventListener.INSTANCE.onBrandStickerClicked(currentMatch, "banner", tag.getId());
                    if (ConditionUtils.isListNotEmpty(tag.getClickTrackers())) {
                        ImpressionTracker.logMultiple(tag.getClickTrackers(), null);
                    }
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(tag.getClickURL()));
                    browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(browserIntent);
                }
            }
            clCampaignBanner.setVisibility(GONE);
            clCampaignBanner.setTag(null);
        });

        // One listener serves three views, and the tapped view decides the analytics location
        // label. Share text comes from the current campaign, with the preference text for the
        // season as a fallback. The committed text is a fixed leading character, the match score,
        // a blank line and that share text. Nothing happens without a current match.
        OnClickListener shareListener = v -> {
            String location = "icon";
            if (v == shareButton) {
                location = "shareable_score_button";
            } else if (v == totalScores) {
                location = "scorecard";
            }
            String campaignId = "";
            if (currentMatch != null) {
                String shareText = mCurrentCampaign != null ? mCurrentCampaign.getShareMessage(currentMatch.getSeasonName()) : "";
                if (ConditionUtils.isEmpty(shareText)) {
                    shareText = CricketPrefs.getInstance().getScoreShareText(currentMatch.getSeasonName());
                }
                BrireRa keyboard = KeyboardSwitcher.getInstance().getBrireRa();
                if (keyboard != null)
                    keyboard.commitText("\uD83C\uDFCF " + currentMatch.getScoreForShare() + '\n' + '\n' + shareText);
                if (mCurrentCampaign != null && mCurrentCampaign.getId() != null) {
                    campaignId = mCurrentCampaign.getId();
                }
                CricketEventListener.INSTANCE.onShareScoreClick(currentMatch, location, campaignId);
            }
        };
        shareButton.setOnClickListener(shareListener);
        shareMatch.setOnClickListener(shareListener);
        totalScores.setOnClickListener(shareListener);

        clStickerView.setOnClickListener(v -> {
            clStickerView.setVisibility(GONE);
            shareEventSticker();
        });

        // Must come after the views are bound, because the touch listener scrolls this view and
        // drives openOptions and closeOptions.
        initSnapping();

        // If the bar is already on, the campaign draw starts at construction, counted as a first
        // launch, so only the sidebar can be filled.
        if (hasUserAcknowledgedBar) {
            getCampaignBanner(true);
        }
    }

    /**
     * Writes the animated sticker's encoded bytes to a fixed file and returns a URI for sharing.
     * GIF drawables go to cricket.gif and WebP drawables to cricket.webp; any other type returns
     * null. The file is opened with append false, so each share overwrites the last file of that
     * type. IOException is printed and yields null.
     */
    private Uri saveAndShareGif(Object drawable) {
        try {
            ByteBuffer buffer;
            String fileName = "bobbleAnimation.gif";

            GifDrawable gifDrawable;
            gifDrawable = null;
            WebpDrawable webpDrawable = null;
            if (drawable instanceof GifDrawable) {
                gifDrawable = (GifDrawable) drawable;
                buffer = gifDrawable.getBuffer();
                fileName = "cricket.gif";
            } else if (drawable instanceof WebpDrawable) {
                fileName = "cricket.webp";
                webpDrawable = (WebpDrawable) drawable;
                buffer = webpDrawable.getBuffer();
            } else {
                return null;
            }
            String directoryLoc = MediaUtils.createDirectory(getContext().getApplicationContext(), "resources", "bobbleAnimations");

            String path = directoryLoc + File.separator + fileName;
            File file = new File(path);
            FileOutputStream fileOutputStream = new FileOutputStream(file, false);

            // duplicate().clear() gives an independent view with position 0 and limit at capacity,
            // so the full buffer is copied without moving the drawable's own buffer position.
            byte[] byteArray = new byte[buffer.capacity()];
            ((ByteBuffer) buffer.duplicate().clear()).get(byteArray);
            fileOutputStream.write(byteArray, 0, byteArray.length);

            fileOutputStream.flush();
            fileOutputStream.close();

            path = file.getAbsolutePath();
            return AppUtils2.getUriForGif(BobbleApp.getInstance().getAppContext(), path);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Cancels any previous timer and starts a fresh one, so each call restarts the period.
     * TimerTask runs on the timer's own thread, so the banner work is posted back to the view's
     * thread. Calling this from showCampaignBanner means the next tick comes one full period after
     * the latest banner.
     */
    private void scheduleBannerTimer() {
        if (mBrandDisplayTimer != null) {
            mBrandDisplayTimer.cancel();
            mBrandDisplayTimer.purge();
        }

        mBrandDisplayTimer = new Timer();
        mBrandDisplayTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!isHideUIVisible)
                    post(mCampaignBannerRunnable);
            }
        }, mBannerRepeatDuration, mBannerRepeatDuration);
    }

    /**
     * Fling detection runs first and can snap the bar on its own. Otherwise the release position
     * relative to the down position decides the snap.
     */
    private void initSnapping() {
        mGestureDetector = new GestureDetector(getContext(), new FlingGestureDetector());
        setOnTouchListener(new OnTouchListener() {
            // X coordinate of the last ACTION_DOWN, kept between events so the release can be
            // compared with it.
            private int dist;

            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dist = (int) event.getX();
                }
                // A fling the detector recognised has already opened or closed the options, so the
                // event is consumed here.
                if (mGestureDetector.onTouchEvent(event)) {
                    return true;
                }

                // On release the bar snaps to one end. Ending at or right of the down position
                // closes the options, and ending to its left opens them. For example, down at
                // x=200 and up at x=260 closes, while up at x=150 opens. Other events return
                // false, so the scroll view still drags.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (event.getX() - dist >= 0)
                        closeOptions(false);
                    else
                        openOptions(true);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Right-to-left flings open the options and left-to-right flings close them. For example, a
     * start at x=300 and an end at x=250 with velocityX -400 gives a distance of 50, which is over
     * 20, and a speed of 400, which is over 35, so the options open. Any exception while reading
     * the events is logged and the fling is not consumed.
     */
    class FlingGestureDetector extends GestureDetector.SimpleOnGestureListener {

        private static final float SWIPE_MIN_DISTANCE = 20.0f;
        private static final float SWIPE_THRESHOLD_VELOCITY = 35.0f;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                float xDiff = e1.getX() - e2.getX();
                if (xDiff > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    openOptions(true);
                    return true;
                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    closeOptions(false);
                    return true;
                }

            } catch (Exception e) {
                DebugLog.logInfo("Fling", "There was an error processing the Fling event:" + e.getMessage());
            }
            return false;
        }
    }

    /**
     * Scrolling to the view width overshoots the scroll range, and the scroll view clamps it to
     * the right end, where the options strip is. A user-initiated open logs the event and cancels
     * a pending tutorial, so the tutorial does not replay right after.
     */
    private void openOptions(boolean isFromUser) {
        isOptionsOpen = true;
        smoothScrollTo(getWidth(), 0);
        if (isFromUser) {
            CricketEventListener.INSTANCE.logUserOpenOptions(currentMatch);
            removeCallbacks(tutorialRunnable);
        }
    }

    /**
     * Fills the education prompt. The logo loads asynchronously: on success it logs the
     * tutorial-icon display and any impression trackers, and on failure it shows the bundled
     * drawable. The text first gets resource strings, then the JSON preferences override it, keyed
     * by language code with "en" as fallback. For example, with the code "mr" absent, the "en"
     * entry is used and __TOURNAMENT_NAME__ becomes the season name, or "Cricket" without a match.
     * A JSONException keeps the resource strings and the default colours.
     */
    private void setPromptData() {
        if (AppUtils2.isContextAlive(getContext())) {
            Glide.with(getContext()).asBitmap()
                    .load(CricketPrefs.getInstance().getLogoUrl())
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            try {
                                CricketEventListener.INSTANCE.onScorebarTutorialIconDisplayed(CricketPrefs.getInstance().getCricketCampaignId(), CricketPrefs.getInstance().getCricketEducationPromptCount());
                                if (ConditionUtils.isNotEmpty(CricketPrefs.getInstance().getImpressionTrackers()))
                                    ImpressionTracker.logMultiple(null, new JSONArray(CricketPrefs.getInstance().getImpressionTrackers()));
                            } catch (
                                    JSONException e) {
                                e.printStackTrace();
                            }
                            ivEduLogo.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            ivEduLogo.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ipl_theme_prompt));
                        }
                    });
        }

        String campaignName = "Cricket";

        if (currentMatch != null) {
            campaignName = currentMatch.getSeasonName();
        }

        String message = getContext().getString(R.string.cricket_theme_education_text, campaignName);
        String ctaText = getContext().getString(R.string.cricket_education_cta_text);

        tvPromptText.setText(message);
        tvPromptCta.setText(ctaText);

        try {
            JSONObject promptText = new JSONObject(CricketPrefs.getInstance().getPromptText());
            JSONObject promptCta = new JSONObject(CricketPrefs.getInstance().getCtaText());
            if (promptText.has(currentLanguage))
                message = promptText.getString(currentLanguage);
            else
                message = promptText.getString("en");

            if (promptCta.has(currentLanguage)) ctaText = promptCta.getString(currentLanguage);
            else
                ctaText = promptCta.getString("en");

            if (ConditionUtils.isNotEmpty(message))
                message = message.replace("__TOURNAMENT_NAME__", campaignName);

            tvPromptText.setText(message);
            tvPromptCta.setText(ctaText);

            clPromptParent.setBackgroundColor(Color.parseColor(CricketPrefs.getInstance().getBackgroundColor()));
            tvPromptCta.getBackground().setColorFilter(Color.parseColor(CricketPrefs.getInstance().getCtaBackgroundColor()), PorterDuff.Mode.SRC_IN);
            tvPromptCta.setTextColor(Color.parseColor(CricketPrefs.getInstance().getCtaTextColor()));
            tvPromptText.setTextColor(Color.parseColor(CricketPrefs.getInstance().getPromptTextColor()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The sticker panel's tag holds the Glide resource, which can be a GIF or WebP drawable, a
     * Bitmap or a BitmapDrawable. It is turned into a shareable URI on the io scheduler, and the
     * share starts on the main thread. Animated resources are written raw. Bitmaps are scaled to
     * fill 512x512 and saved as WebP.
     */
    private void shareEventSticker() {
        if (clStickerView == null) return;
        final Object obj = clStickerView.getTag();
        if (obj == null) return;
        Single.fromCallable(() -> {
            Uri uri = null;
            if (obj instanceof GifDrawable || obj instanceof WebpDrawable) {
                uri = saveAndShareGif(obj);
            } else if (obj instanceof Bitmap) {
                Bitmap bitmap = (Bitmap) obj;
                Bitmap resized = ImageUtils.scaleBitmapToFill(bitmap, 512, 512);
                uri = ImageUtils.saveBitmapAsWebp(resized);
            } else if (obj instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) obj).getBitmap();
                Bitmap resized = ImageUtils.scaleBitmapToFill(bitmap, 512, 512);
                uri = ImageUtils.saveBitmapAsWebp(resized);
            }
            // RxJava 2 does not allow a Single to emit null, so Uri.EMPTY stands for "nothing to
            // share" and onSuccess returns early on it.
            return uri != null ? uri : Uri.EMPTY;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Uri>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Uri uri) {
                if (uri.equals(Uri.EMPTY)) return;

                // Animated files go through the image share path and stills through the sticker
                // share path. The share trackers come from the StickerEvent tag, which is then
                // cleared so they fire once.
                if (obj instanceof GifDrawable || obj instanceof WebpDrawable) {
                    AppUtils2.shareImageToApp(KeyboardSwitcher.getInstance().getCurrentPackageName(), getContext(), KeyboardSwitcher.getInstance(), uri);
                } else {
                    AppUtils2.shareSticker(KeyboardSwitcher.getInstance().getCurrentPackageName(), getContext(), "", KeyboardSwitcher.getInstance(), uri);
                }
                CricketEventListener.INSTANCE.onEventStickerShared(currentMatch);
                clStickerView.setTag(null);
                if (ivStickerEvent.getTag(R.id.cricket_sticker) instanceof StickerEvent) {
                    ImpressionTracker.logMultiple(null, ((StickerEvent) ivStickerEvent.getTag(R.id.cricket_sticker)).getShareTrackers());
                    ivStickerEvent.setTag(R.id.cricket_sticker, null);
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Does nothing until the user has acknowledged the bar, or when the campaign is null or has no
     * placements. The "banner" placement is drawn only when firstLaunch and forceUpdate are both
     * false, which is on timer ticks and on later fresh draws. The "sidebar" placement is drawn
     * only when updateSidebar is true, which is on every getCampaignBanner result.
     */
    private void showCampaignBanner(CricketCampaignItem campaign, boolean updateSidebar, boolean firstLaunch, boolean forceUpdate) {

        if (!hasUserAcknowledgedBar) return;

        if (AppUtils2.isContextAlive(getContext())) {
            if (campaign == null || ConditionUtils.isListEmpty(campaign.getPlacements())) {
                return;
            }


            if (campaign.getPlacements().contains("banner") && !firstLaunch && !forceUpdate) {


                Glide.with(getContext()).asBitmap().load(campaign.getBannerImageURL()).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (ConditionUtils.isListNotEmpty(campaign.getImpressionTrackers())) {
                            ImpressionTracker.logMultiple(campaign.getImpressionTrackers(), null);
                        }

                        clCampaignBanner.setVisibility(VISIBLE);
                        ivCampaignBanner.setImageBitmap(resource);
                        Animation animPush_In = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_in);
                        clCampaignBanner.startAnimation(animPush_In);
                        tvCampaignBanner.setText(campaign.getText());

                        clCampaignBanner.setTag(campaign);

                        // Rescheduling here pushes the next timer-driven re-show a full period
                        // past this display, so banners do not overlap.
                        scheduleBannerTimer();
                        animPush_In.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                CricketEventListener.INSTANCE.onBrandStickerDisplayed(currentMatch, "banner", campaign.getId());
                                // The banner stays for the preference's campaign interval after
                                // its zoom ends, then it is hidden and untagged, which disables
                                // its click action.
                                clCampaignBanner.postDelayed(() -> {
                                    clCampaignBanner.setVisibility(GONE);
                                    ivCampaignBanner.setImageDrawable(null);
                                    clCampaignBanner.clearAnimation();
                                    clCampaignBanner.setTag(null);
                                }, CricketPrefs.getInstance().getCricketCampaignInterval());
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
            }

            // The sidebar logo keeps its campaign tag until a later draw replaces it; the click
            // handler reads that tag.
            if (campaign.getPlacements().contains("sidebar") && updateSidebar) {
                Glide.with(getContext()).asBitmap().load(campaign.getLogoImageURL()).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (ConditionUtils.isListNotEmpty(campaign.getImpressionTrackers())) {
                            ImpressionTracker.logMultiple(campaign.getImpressionTrackers(), null);
                        }
                        CricketEventListener.INSTANCE.onBrandStickerDisplayed(currentMatch, "logo", campaign.getId());
                        ivCampaignSideBar.setImageBitmap(resource);
                        ivCampaignSideBar.setVisibility(VISIBLE);
                        ivCampaignSideBar.setTag(BRAND_TAG_ID, campaign);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
            }
        }
    }

    /**
     * Shows at most one sticker per distinct currentMatch.toString(). The string is stored as
     * consumed at the end even when the event is null or the load fails, so a later call with the
     * same string returns at once. The format choice depends on which URLs exist and what the
     * current app can receive by direct share.
     */
    private void showEventSticker(StickerEvent event) {
        if (AppUtils2.isContextAlive(getContext())) {
            String lastEvent = CricketPrefs.getInstance().getLastConsumeEvent();
            if (ConditionUtils.isEqual(lastEvent, currentMatch.toString()))
                return;

            if (event != null) {
                // The WebP sticker is used if the app accepts WebP, or if no static or GIF URL
                // exists. For example, with WebP and GIF URLs and an app that accepts only GIF,
                // this branch is skipped and the GIF branch below runs.
                if (ConditionUtils.isNotEmpty(event.getStickerWebpUrl()) && (
                        keyboardSwitcher.isFormatDirectShareSupported(Constants.webpStickerMimeType) ||
                                (ConditionUtils.isEmpty(event.getUrl()) && ConditionUtils.isEmpty(event.getStickerGifUrl())))) {
                    Glide.with(getContext())
                            .load(event.getStickerWebpUrl())
                            .optionalTransform(new CenterCrop())
                            .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(new CenterCrop()))
                            .override(512, 512)
                            .listener(new RequestListener<Drawable>() {
                                // Both listeners return false, so Glide still puts the resource
                                // into ivStickerEvent. The resource is also tagged on the panel
                                // for shareEventSticker.
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    clStickerView.setVisibility(GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    ImpressionTracker.logMultiple(null, event.getImpressionTrackers());
                                    clStickerView.setVisibility(VISIBLE);
                                    clStickerView.setTag(resource);
                                    ivStickerEvent.startAnimation(animZoomIn);
                                    ivStickerEvent.setTag(R.id.cricket_sticker, event);

                                    return false;
                                }
                            }).into(ivStickerEvent);
                } else if (ConditionUtils.isNotEmpty(event.getStickerGifUrl()) && (
                        keyboardSwitcher.isFormatDirectShareSupported(Constants.gifMimeType) ||
                                ConditionUtils.isEmpty(event.getUrl()))) {
                    final String url = event.getStickerGifUrl();

                    Glide.with(getContext())
                            .asGif()
                            .override(512, 512)
                            .centerCrop()
                            .load(url)
                            .apply(new RequestOptions().override(512, 512).centerCrop())
                            .listener(new RequestListener<GifDrawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                    clStickerView.setVisibility(GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                    ImpressionTracker.logMultiple(null, event.getImpressionTrackers());
                                    clStickerView.setVisibility(VISIBLE);
                                    clStickerView.setTag(resource);
                                    ivStickerEvent.setTag(R.id.cricket_sticker, event);

                                    ivStickerEvent.startAnimation(animZoomIn);

                                    return false;
                                }
                            }).into(ivStickerEvent);
                } else if (ConditionUtils.isNotEmpty(event.getUrl())) {
                    Glide.with(getContext())
                            .asBitmap()
                            .load(event.getUrl())
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    ImpressionTracker.logMultiple(null, event.getImpressionTrackers());
                                    clStickerView.setVisibility(VISIBLE);
                                    ivStickerEvent.setImageBitmap(resource);
                                    ivStickerEvent.startAnimation(animZoomIn);
                                    clStickerView.setTag(resource);
                                    ivStickerEvent.setTag(R.id.cricket_sticker, event);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });
                }
            }
            CricketPrefs.getInstance().setLastConsumeEvent(currentMatch.toString());
        }
    }

    /**
     * Shows the hide choices as a full-size dialog added to the keyboard's main container, not to
     * this view, so it covers the whole keyboard. It needs a keyboard service and its container
     * and quietly returns without them. Any earlier dialog is removed first, and tapping the
     * dialog outside its buttons dismisses it.
     */
    private void showHideUi() {
        BrireRa keyboard = KeyboardSwitcher.getInstance().getBrireRa();
        if (keyboard == null) return;

        View view = keyboard.mainContainerView;
        if (view == null) return;
        ViewGroup cricketBarView = (ViewGroup) view;

        closeOptions(false);

        removeHideUi();
        // set after removeHideUi(), which clears the flag
        isHideUIVisible = true;
        keyboard.onHideUiShown();


        View dialog = LayoutInflater.from(getContext()).inflate(R.layout.cricket_hide_dialog, null);
        dialog.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        cricketBarView.addView(dialog);

        dialog.setTag(TAG_FOR_HIDE_UI);

        dialog.setOnClickListener(v -> removeHideUi());

        // Turns the bar off until 06:00:00 local time on the next calendar day, stored as epoch
        // millis for reactivation, then stops the score card. For example, a tap at 22:15 gives
        // 06:00 the next morning. A tap at 01:00 still moves the date forward, giving 06:00 about
        // 29 hours later.
        dialog.findViewById(R.id.hide_current_match).setOnClickListener(view1 -> {
            BrireRa keyboardService = KeyboardSwitcher.getInstance().getBrireRa();
            if (keyboardService == null) return;
            CricketEventListener.INSTANCE.logHideUiOptionsClicked(currentMatch, false);

            removeHideUi();

            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 6);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);

            CricketPrefs.getInstance().setBarEnabled(false);
            CricketPrefs.getInstance().setReactivateCricketBarAt(calendar.getTimeInMillis());
            CricketPrefs.getInstance().applyChanges();

            KeyboardSwitcher mKeyboardSwitcher = keyboardService.mKeyboardSwitcher;
            if (mKeyboardSwitcher != null) {
                mKeyboardSwitcher.stopCricketScoreCard(true);
            }
        });

        // Turns the bar off with no reactivation time, stops the score card and logs two analytics
        // events. A failure while building or logging the settings event is ignored.
        dialog.findViewById(R.id.hide_completely).setOnClickListener(view12 -> {
            BrireRa keyboardService = KeyboardSwitcher.getInstance().getBrireRa();
            if (keyboardService == null) return;

            CricketEventListener.INSTANCE.logHideUiOptionsClicked(currentMatch, true);

            removeHideUi();

            CricketPrefs.getInstance().setBarEnabled(false);
            CricketPrefs.getInstance().applyChanges();

            KeyboardSwitcher mKeyboardSwitcher = keyboardService.mKeyboardSwitcher;
            if (mKeyboardSwitcher != null)
                mKeyboardSwitcher.stopCricketScoreCard(true);

            AnalyticsLogger.getInstance().logEvent("kb_home",
                    "Cricket score bar", "score_bar_hide_completely_clicked", "",
                    System.currentTimeMillis(), Constants.StepCount.THREE);

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("from", "on");
                jsonObject.put("to", "off");
                jsonObject.put("source", "via_popup");

                AnalyticsLogger.getInstance().logEvent("Keyboard settings inapp",
                        "Cricket score bar", "cricket_score_bar_setting_tapped",
                        jsonObject.toString(), System.currentTimeMillis() / 1000L,
                        Constants.StepCount.THREE);
            } catch (Exception ignored) {

            }
        });

        CricketEventListener.INSTANCE.logHideUiShown(currentMatch);
    }

    /**
     * Reposting after removeCallbacks keeps at most one pending tutorial. Once the preference flag
     * is set, the tutorial never posts again.
     */
    private void showTutorial() {
        if (!CricketPrefs.getInstance().isCricketBarTutorialShown()) {
            removeCallbacks(tutorialRunnable);
            postDelayed(tutorialRunnable, 4000);
        }
    }

    /**
     * Maps the status code to a view type: tossComplete, delayedByRain and strategicTimeout give
     * the non-sharable description, completed gives the sharable one, and inningsBreak gives the
     * required-run view. A live match (playStarted) shows bowling after a completed over, required
     * runs while the flag is on, and otherwise batting. Any unmatched status, or a playStarted
     * match none of those fit, ends at REQUIRED_RUN_RATE. A null match or status gives null.
     */
    @ScoreViewType
    public String decideScoreView(Match match) {
        if (match == null || match.getMatchStatusCode() == null) return null;

        if (match.getMatchStatusCode().equals("tossComplete"))
            return DESCRIPTION_NON_SHARABLE;
        else if (match.getMatchStatusCode().equals("delayedByRain"))
            return DESCRIPTION_NON_SHARABLE;
        else if (match.getMatchStatusCode().equals("strategicTimeout"))
            return DESCRIPTION_NON_SHARABLE;
        else if (match.getMatchStatusCode().equals("completed"))
            return DESCRIPTION_SHARABLE;
        else if (match.getMatchStatusCode().equals("inningsBreak"))
            return REQUIRED_RUN_RATE;
        else if (match.getMatchStatusCode().equals("playStarted")) {
            if (match.hasBowler() && match.isCurrentOverComplete()) {
                return BOWLING;
            } else if (!ConditionUtils.isEmpty(match.getCurrentInningsRequiredString()) && canShowRequiredRunRate) {
                return REQUIRED_RUN_RATE;
            } else if (match.hasBatsman()) {
                return BATTING;
            }
        }

        if (match.getMatchStatusCode().equals("upcoming_match")) {
            return UPCOMING_MATCH;
        }

        return REQUIRED_RUN_RATE;
    }

    /**
     * Advances the persisted session count. Every Nth session, with N from the share-icon
     * animation preference, the share icon shakes. The campaign draw runs on the io scheduler. On
     * a non-first launch, sessions that are not a multiple of the campaign-session preference skip
     * the draw and return (false, current campaign), which only refreshes the sidebar.
     */
    public void getCampaignBanner(boolean isFirstLaunch) {
        mCurrentSessionCount = CricketPrefs.getInstance().getCurrentSessionCount();
        mCurrentSessionCount++;
        CricketPrefs.getInstance().setCurrentSessionCount(mCurrentSessionCount);

        if (mCurrentSessionCount % CricketPrefs.getInstance().getCricketShareIconAnimationSession() == 0) {
            setShakeAnimation(shareMatch);
        }

        Single.<Pair<Boolean, CricketCampaignItem>>fromCallable(() -> {
            if (!isFirstLaunch && mCurrentSessionCount % CricketPrefs.getInstance().getCricketCampaignSession() != 0) {
                return new Pair<>(false, mCurrentCampaign);
            }
            // Draws 1 to 100 and takes the first campaign whose distribution percentage is at
            // least the draw, so percentages act as cumulative limits. The last item catches any
            // remainder. For example, with limits 30, 70 and 100, a draw of 55 picks the second
            // item and a draw of 85 the third. A null percentage ends the draw with no campaign.
            Random random = new Random();
            int random_number = random.nextInt(100) + 1;
            CricketCampaign cricketCampaigns = CricketPrefs.getInstance().getCricketCampaigns();
            if (ConditionUtils.isListNotEmpty(cricketCampaigns)) {
                for (int i = 0; i < cricketCampaigns.size(); i++) {
                    CricketCampaignItem campaignItem = cricketCampaigns.get(i);
                    if (campaignItem.getDistributionPercentage() == null)
                        return new Pair<>(false, null);

                    if (random_number <= campaignItem.getDistributionPercentage()
                            || i == cricketCampaigns.size() - 1) {
                        return new Pair<>(true, campaignItem);
                    }
                }
            }
            return new Pair<Boolean, CricketCampaignItem>(false, null);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Pair<Boolean, CricketCampaignItem>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Pair<Boolean, CricketCampaignItem> mPairedItem) {
                // (false, campaign) comes from a skipped draw: it forces a sidebar refresh and
                // keeps mCurrentCampaign. Any other result replaces mCurrentCampaign, possibly
                // with null, and showCampaignBanner then does nothing.
                if (!mPairedItem.first && mPairedItem.second != null) {
                    showCampaignBanner(mPairedItem.second, true, isFirstLaunch, true);
                    return;
                }

                mCurrentCampaign = mPairedItem.second;
                showCampaignBanner(mCurrentCampaign, true, isFirstLaunch, false);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Stops the pending tutorial and the required-run cycle. If the prompt was showing, it records
     * a system dismissal.
     */
    public void handleKBClose() {
        removeCallbacks(tutorialRunnable);
        removeCallbacks(requiredRunRunnable);
        if (!hasUserAcknowledgedBar)
            CricketEventListener.INSTANCE.scoreCardDismissReason("system");
    }

    /**
     * Resets the bar on each keyboard open: it removes the hide dialog, snaps the options shut
     * without animation and may queue the tutorial. It restarts the required-run cycle with the
     * flag off, so the first redraw never picks the required-run view for a live match. With
     * shouldRefreshCampaign, it clears the sticker and banner, so a new sticker can load, then
     * runs a non-first-launch draw.
     */
    public void handleKBOpen(boolean shouldRefreshCampaign) {
        removeHideUi();
        closeOptions(true);
        if (hasUserAcknowledgedBar) {
            showTutorial();
        }
        canShowRequiredRunRate = false;
        removeCallbacks(requiredRunRunnable);
        postDelayed(requiredRunRunnable, 30000);
        refreshForReqRun();

        if (shouldRefreshCampaign) {
            if (clStickerView != null) {
                clStickerView.setVisibility(GONE);
                ivStickerEvent.setImageDrawable(null);
                ivStickerEvent.setVisibility(GONE);
            }
            if (clCampaignBanner != null) {
                clCampaignBanner.setVisibility(View.GONE);
                ivCampaignBanner.setImageDrawable(null);
            }
            getCampaignBanner(false);
        }
    }

    /**
     * The banner timer lives only while attached; onDetachedFromWindow cancels it, and each attach
     * starts a new one.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleBannerTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mBrandDisplayTimer != null) {
            mBrandDisplayTimer.cancel();
            mBrandDisplayTimer.purge();
        }
    }

    /**
     * Redraws from the stored match, so decideScoreView sees the current canShowRequiredRunRate
     * value.
     */
    public void refreshForReqRun() {
        if (currentMatch != null)
            setMatchData(currentMatch);
    }

    /**
     * Clears the hide flag and notifies the keyboard, then removes tagged dialogs one at a time
     * until none is left, so duplicates are also cleared. Without a keyboard service it returns
     * before clearing the flag.
     */
    public void removeHideUi() {
        BrireRa keyboard = KeyboardSwitcher.getInstance().getBrireRa();
        if (keyboard == null) return;

        isHideUIVisible = false;

        View view = keyboard.mainContainerView;
        if (view == null) return;

        keyboard.onHideUiRemoved();

        ViewGroup cricketBarView = (ViewGroup) view;
        View dialog;
        do {
            dialog = cricketBarView.findViewWithTag(TAG_FOR_HIDE_UI);
            if (dialog != null)
                cricketBarView.removeView(dialog);
        } while (dialog != null);
    }

    /**
     * False shows the education prompt and counts a prompt display, with its time, count and
     * event. This also happens on each construction while the bar is disabled, since init calls
     * it. True enables the bar in preferences, hides the prompt and shows the bar, and can queue
     * the tutorial and render the stored match.
     */
    public void setHasUserAcknowledgedBar(boolean hasUserAcknowledgedBar, boolean sendEvent) {
        this.hasUserAcknowledgedBar = hasUserAcknowledgedBar;
        if (!hasUserAcknowledgedBar) {
            education.setVisibility(VISIBLE);
            bar.setVisibility(GONE);
            CricketPrefs.getInstance().setCricketEducationLastShown(System.currentTimeMillis());
            CricketPrefs.getInstance().incrementEducationPromptCount();
            CricketPrefs.getInstance().applyChanges();
            int promptCount = CricketPrefs.getInstance().getCricketEducationPromptCount();
            CricketEventListener.INSTANCE.onScoreCardEducationShown(currentMatch, promptCount);
            setPromptData();
        } else {
            CricketPrefs.getInstance().setBarEnabled(true);
            CricketPrefs.getInstance().applyChanges();
            education.setVisibility(GONE);
            if (sendEvent)
                CricketEventListener.INSTANCE.scoreCardDismissReason("system");
            bar.setVisibility(VISIBLE);
            showTutorial();
            if (currentMatch != null)
                setMatchData(currentMatch);
        }
    }

    /**
     * The match is stored even while the prompt shows, so turning the bar on later can render it
     * at once. The shown event is throttled through a static timestamp shared by all instances, to
     * once per 30 x 60 x 1000 = 1,800,000 ms. For example, redraws at 0 and at 20 minutes log
     * once, and one at 31 minutes logs again.
     */
    public void setMatchData(Match match) {
        if (match == null) return;

        currentMatch = match;
        if (!hasUserAcknowledgedBar) return;
        final long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastEventReportedTime > 30 * 60 * 1000) {
            CricketEventListener.INSTANCE.logScoreBarShownEvent(match);
            lastEventReportedTime = currentTimeMillis;
        }

        String viewType = decideScoreView(match);

        // A null match or status code yields a null view type, and the layout is then left
        // unchanged.
        if (ConditionUtils.isEmpty(viewType)) return;

        toggleViewVisibility(viewType, match);
        setValues(viewType, match);
        CricketLiveScores instance = CricketLiveScores.getInstance();
        // The switch-match icon appears only when the live-scores singleton exists and reports
        // choices available.
        if (instance != null && instance.isChoicesAvailable()) {
            switchMatch.setVisibility(VISIBLE);
        } else {
            switchMatch.setVisibility(GONE);
        }


        if (ConditionUtils.isEmpty(match.getScoreForShare())) {
            shareMatch.setVisibility(GONE);
        } else {
            shareMatch.setVisibility(VISIBLE);
        }

        StickerEvent stickerEvent = match.getStickerEvent();
        // A new sticker is considered only while none is on screen. The zoom listener sets the
        // drawable to null when a sticker expires, which reopens this path.
        if (ivStickerEvent != null && ivStickerEvent.getDrawable() == null) {
            clStickerView.setTag(null);
            showEventSticker(stickerEvent);
        }
    }

    public void setShakeAnimation(View view) {
        Animation a = AnimationUtils.loadAnimation(getContext(), R.anim.shake_slow);
        view.startAnimation(a);
    }

    /**
     * Carried across setValues calls, so a move from bowling back to batting can restart the
     * required-run cycle that the bowling case stopped.
     */
    boolean isLastMatchBowling = false;

    /**
     * Team codes, colours, scores and overs are written for every view type. The switch then fills
     * only the sub-layout for matchStatus and decides whether the 30-second required-run cycle
     * keeps running. It expects both teams to be present on the match.
     */
    @SuppressLint("SetTextI18n")
    public void setValues(String matchStatus, Match match) {
        boolean wasLastMatchBowling = isLastMatchBowling;
        isLastMatchBowling = false;
        teamOneName.setText(match.getTeamOne().getCode());
        teamTwoName.setText(match.getTeamTwo().getCode());

        teamOneName.setBackgroundColor(match.getTeamOne().getColor());
        teamTwoName.setBackgroundColor(match.getTeamTwo().getColor());

        teamTwoScore.setText(match.getTeamTwo().getScore());
        teamOneScores.setText(match.getTeamOne().getScore());
        battingTeamOvers.setText(match.getCurrentInningsOver());
        if (matchStatus != null) {
            switch (matchStatus) {
                // The bowling view stops the cycle, so it stays until a later redraw. The ball
                // strip is updated only when ball data exists and otherwise keeps its last
                // contents.
                case BOWLING:
                    removeCallbacks(requiredRunRunnable);
                    isLastMatchBowling = true;
                    Bowler bowler = match.getBowler();
                    if (bowler != null && !ConditionUtils.isEmpty(bowler.getName())) {
                        bowlerName.setVisibility(VISIBLE);
                        bowlerStats.setVisibility(VISIBLE);
                        bowlerStats.setText(bowler.getScore());
                        bowlerName.setText(bowler.getName());

                        if (match.getBallsInCurrentOver() != null) {
                            bowlingScoresView.setData(match.getBallsInCurrentOver());
                        }
                    } else {
                        bowlerName.setVisibility(GONE);
                        bowlerStats.setVisibility(GONE);
                    }
                    break;
                case BATTING:
                    // Coming back from the bowling view, the cycle stopped there is restarted with
                    // a full 30-second delay.
                    if (wasLastMatchBowling) {
                        removeCallbacks(requiredRunRunnable);
                        postDelayed(requiredRunRunnable, 30000);
                    }
                    Batsman striker = match.getStriker();
                    Batsman nonStriker = match.getNonStriker();
                    if (striker != null && !ConditionUtils.isEmpty(striker.getName())) {
                        strikerIcon.setVisibility(VISIBLE);
                        strikerName.setVisibility(VISIBLE);
                        strikerRuns.setVisibility(VISIBLE);
                        strikerName.setText(striker.getName());
                        strikerRuns.setText(striker.getScore());
                    } else {
                        strikerName.setVisibility(GONE);
                        strikerRuns.setVisibility(GONE);
                        // The striker icon becomes INVISIBLE rather than GONE, so it keeps its
                        // layout space while the name and runs collapse.
                        strikerIcon.setVisibility(INVISIBLE);
                    }

                    if (nonStriker != null && !ConditionUtils.isEmpty(nonStriker.getName())) {
                        nonStrikerName.setVisibility(VISIBLE);
                        nonStrikerRuns.setVisibility(VISIBLE);
                        nonStrikerName.setText(nonStriker.getName());
                        nonStrikerRuns.setText(nonStriker.getScore());
                    } else {
                        nonStrikerName.setVisibility(GONE);
                        nonStrikerRuns.setVisibility(GONE);
                    }
                    break;

                case DESCRIPTION_SHARABLE:
                case DESCRIPTION_NON_SHARABLE:
                    // Description views stop the cycle, since flipping the flag cannot change
                    // their type.
                    removeCallbacks(requiredRunRunnable);
                    statusOrRequiredRuns.setSelected(true);
                    statusOrRequiredRuns.setText(match.getMatchStatusDesc());
                    break;
                case REQUIRED_RUN_RATE:
                    statusOrRequiredRuns.setSelected(true);
                    // Text priority: the required-runs string, then the fixed innings-break label
                    // for inningsBreak, then the status description. This case leaves the cycle
                    // running.
                    if (!ConditionUtils.isEmpty(match.getCurrentInningsRequiredString()))
                        statusOrRequiredRuns.setText(match.getCurrentInningsRequiredString());
                    else {
                        if (match.getMatchStatusCode() != null && match.getMatchStatusCode().equals("inningsBreak"))
                            statusOrRequiredRuns.setText("INNINGS BREAK");
                        else
                            statusOrRequiredRuns.setText(match.getMatchStatusDesc());
                    }
                    break;
                case UPCOMING_MATCH:
                    // Without match details, nothing is written and the cycle keeps running.
                    if (match.getMatchDetails() != null) {
                        removeCallbacks(requiredRunRunnable);
                        tvStartAt.setText(match.getMatchDetails().getMatchTime());
                        tvUpcomingMatchDetail.setText(match.getMatchDetails().getMatchVenue());
                    }
                    break;
            }

        }
    }

    /**
     * Splits the system display width 38/62 between the totals and the detail area, truncating
     * each part. For example, 1080 px gives 410 and 669.
     */
    public void showParentViews() {
        totalScores.getLayoutParams().width = (int) (getDeviceWidth() * 0.38);
        battingOrBowling.getLayoutParams().width = (int) (getDeviceWidth() * 0.62);
        totalScores.setVisibility(VISIBLE);
        battingOrBowling.setVisibility(VISIBLE);
        clickHandles.setVisibility(VISIBLE);
    }

    /**
     * The score labels hide while no innings has started. If the overs are null, both hide, and if
     * both teams have 0 runs at "0" or "0.0" overs, both hide. Once play has begun, a side still
     * on 0 runs is hidden; for example, 145 to 0 at "12.3" overs shows only team one. The switch
     * then picks the sub-layouts, and a status outside the listed cases leaves them as they were.
     */
    public void toggleViewVisibility(String status, Match match) {
        if (match.getCurrentInningsOver() == null) {
            teamOneScores.setVisibility(GONE);
            teamTwoScore.setVisibility(GONE);
        } else if (match.getTeamOne().getRuns() == 0 && match.getTeamTwo().getRuns() == 0 &&
                (match.getCurrentInningsOver().equals("0") || match.getCurrentInningsOver().equals("0.0"))) {
            teamOneScores.setVisibility(GONE);
            teamTwoScore.setVisibility(GONE);
        } else if (match.getTeamOne().getRuns() != 0 && match.getTeamTwo().getRuns() == 0 &&
                !match.getCurrentInningsOver().equals("0") && !match.getCurrentInningsOver().equals("0.0")) {
            teamOneScores.setVisibility(VISIBLE);
            teamTwoScore.setVisibility(GONE);
        } else if (match.getTeamOne().getRuns() == 0 && match.getTeamTwo().getRuns() != 0 &&
                !match.getCurrentInningsOver().equals("0") && !match.getCurrentInningsOver().equals("0.0")) {
            teamOneScores.setVisibility(GONE);
            teamTwoScore.setVisibility(VISIBLE);
        } else {
            teamOneScores.setVisibility(VISIBLE);
            teamTwoScore.setVisibility(VISIBLE);
        }

        switch (status) {
            case BATTING:
                showParentViews();
                batting.setVisibility(VISIBLE);
                bowling.setVisibility(GONE);
                statusOrRequiredRuns.setVisibility(GONE);
                shareButton.setVisibility(GONE);
                clUpcomingMatch.setVisibility(GONE);
                break;
            case BOWLING:
                showParentViews();
                batting.setVisibility(GONE);
                bowling.setVisibility(VISIBLE);
                statusOrRequiredRuns.setVisibility(GONE);
                shareButton.setVisibility(GONE);
                clUpcomingMatch.setVisibility(GONE);
                break;
            case DESCRIPTION_SHARABLE:
                showParentViews();
                batting.setVisibility(GONE);
                bowling.setVisibility(GONE);
                statusOrRequiredRuns.setVisibility(VISIBLE);
                if (!ConditionUtils.isEmpty(match.getScoreForShare())) {
                    shareButton.setVisibility(VISIBLE);
                } else {
                    shareButton.setVisibility(GONE);
                }
                clUpcomingMatch.setVisibility(GONE);
                break;
            case DESCRIPTION_NON_SHARABLE:
            case REQUIRED_RUN_RATE:
                showParentViews();
                batting.setVisibility(GONE);
                bowling.setVisibility(GONE);
                statusOrRequiredRuns.setVisibility(VISIBLE);
                shareButton.setVisibility(GONE);
                clUpcomingMatch.setVisibility(GONE);
                break;
            case UPCOMING_MATCH:
                showParentViews();
                batting.setVisibility(GONE);
                bowling.setVisibility(GONE);
                statusOrRequiredRuns.setVisibility(GONE);
                clUpcomingMatch.setVisibility(VISIBLE);
                shareButton.setVisibility(GONE);
                break;
        }
    }

    /**
     * Reads the system display metrics, so this is the full display width in pixels, independent
     * of this view's own measured size.
     */
    public int getDeviceWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
