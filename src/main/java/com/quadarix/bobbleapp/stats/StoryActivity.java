/*
 * Shows a user's yearly usage statistics as a sequence of story pages, or one of two single-screen
 * variants, depending on intent extras. onCreate picks the path: a weekly mood story filled from
 * the Room mood table, a share screen for the stored typing summary, or the full yearly story. For
 * the full story, fetchMyStat parses the stored stats JSON on an IO thread into a MyStat, one
 * field per story type, and saves the order in which the types appeared. init then builds a page
 * for each stat that is present and plays them in that saved order in a StoryLayout. Listener
 * callbacks log views and actions by position. onDestroy cancels a pending load and, for keyboard
 * launches, broadcasts a request to reopen the keyboard.
 */
package com.quadarix.bobbleapp.stats;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.keyboard.emoji.Emoji;
import com.google.gson.Gson;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.BobbleBaseActivity;
import com.quadarix.bobbleapp.roomDB.BobbleRoomDB;
import com.quadarix.bobbleapp.roomDB.model.MoodData;
import com.quadarix.bobbleapp.roomDB.model.MoodType;
import com.quadarix.bobbleapp.stats.ModelClasses.EmojiUsage;
import com.quadarix.bobbleapp.stats.ModelClasses.HeadUsage;
import com.quadarix.bobbleapp.stats.ModelClasses.Introduction;
import com.quadarix.bobbleapp.stats.ModelClasses.MoodIndex;
import com.quadarix.bobbleapp.stats.ModelClasses.MyStat;
import com.quadarix.bobbleapp.stats.ModelClasses.Stat;
import com.quadarix.bobbleapp.stats.ModelClasses.StickerUsage;
import com.quadarix.bobbleapp.stats.ModelClasses.TypingSummary;
import com.quadarix.bobbleapp.stats.views.BobbleHeadStatView;
import com.quadarix.bobbleapp.stats.views.OverAllView;
import com.quadarix.bobbleapp.stats.views.StickerStatView;
import com.quadarix.bobbleapp.stats.views.StoryPage;
import com.quadarix.bobbleapp.stats.views.TypingStatView;
import com.quadarix.bobbleapp.stats.views.WhatIsMyMoodView;

import app.stories.StoryItem;
import app.stories.StoryLayout;
import app.stories.StoryListener;

import app.dao.StickerRepository;

import app.head.HeadStore;

import app.imagestory.EmojiStatView;
import app.imagestory.MoodStatView;

import app.model.MediaType;

import app.prefs.AppPrefs;
import app.prefs.UiPrefs;
import app.prefs.YearlyReviewPrefs;

import app.share.StoryAnalytics;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.SingleObserver;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.util.ConditionUtils;
import app.util.FileUtils2;
import app.util.NetworkDataUtils;
import app.util.ToastHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoryActivity extends BobbleBaseActivity
        implements StoryPage.StoryPageListener {
    /**
     * The story player currently on screen; it stays null until init or showWhatsMyMood builds it,
     * which is why every pause and resume hook checks for null first.
     */
    private StoryLayout pager;
    /**
     * Assigned in loadStats' onSuccess just before init runs; init reads its fields without a null
     * check on the object itself.
     */
    private MyStat stat;
    private Context context;
    private ConstraintLayout container;
    private ProgressBar progressBar;
    private RelativeLayout noInternetLayout;
    /**
     * Last position reported by the mood story's onStoryShown, reused when that story finishes.
     */
    private int moodPosition = 0;
    /**
     * Last position reported by the yearly story's onStoryShown; onStoriesFinished uses it to name
     * the page the user ended on.
     */
    private int storyPosition = 0;
    /**
     * Filled and sent only in onDestroy, and only for launches from the keyboard.
     */
    private final Intent openKeyboardIntent = new Intent();
    private String packageName;
    /**
     * Defaults to empty, but onCreate replaces it with the "screen_name" extra, which is null when
     * the intent lacks that extra.
     */
    private String screenName = "";
    /**
     * Holds the subscription of whichever background load ran last, so onDestroy can dispose it
     * and stop a late result from reaching views that no longer exist.
     */
    private Disposable statsDisposable;

    /**
     * Runs on the main thread after loadStats has found at least one non-null stat. A page is
     * built only when its data qualifies, and a built page is shown only if its type appears in
     * the saved story order, so a type missing from that order never appears.
     */
    private void init() {
        // The data has arrived, so the loading spinner is hidden before the pages are built.
        progressBar.setVisibility(View.GONE);
        boolean isFromKeyboard = false;
        if (getIntent() != null) {
            // The keyboard-launch flag is passed to every page and to the overall view.
            isFromKeyboard = getIntent().getBooleanExtra("isFromKeyboard", false);
        }
        StoryPage introductionPage = null;
        if (stat.introduction != null) {
            introductionPage = new StoryPage(context, null, stat.introduction, this, isFromKeyboard, screenName);
        }
        StoryPage typingStatPage = null;
        if (stat.typingSummary != null) {
            TypingStatView typingStatView = new TypingStatView(context, stat.typingSummary);
            typingStatPage = new StoryPage(context, typingStatView, stat.typingSummary, this, isFromKeyboard, screenName);
        }

        StoryPage moodPage = null;
        if (stat.moodIndex != null) {
            MoodStatView moodView = new MoodStatView(context, stat.moodIndex.getMoodCategories());
            moodPage = new StoryPage(context, moodView, stat.moodIndex, this, isFromKeyboard, screenName);
        }
        StoryPage emojiUsagePage = null;
        // The emoji page needs a non-empty list, and only emojis accepted by Emoji.isValid are
        // kept. For example, three entries of which one is valid give a page with that single
        // emoji, while zero valid entries drop the page.
        if (stat.emojiUsage != null && stat.emojiUsage.getEmojis().size() != 0) {
            List<EmojiUsage.Emojis> emojis = new ArrayList<>();
            for (EmojiUsage.Emojis emoji : stat.emojiUsage.getEmojis()) {
                if (Emoji.isValid(emoji.getEmoji(), 0)) {
                    emojis.add(emoji);
                }
            }
            if (ConditionUtils.isNotEmptyList(emojis)) {
                EmojiStatView emojiStatView = new EmojiStatView(context, emojis, Stat.Type.STORY, true);
                emojiUsagePage = new StoryPage(context, emojiStatView, stat.emojiUsage, this, isFromKeyboard, screenName);
            }
        }
        StoryPage stickerPage = null;
        // Besides having stickers, this page needs self or fnf heads to exist in HeadStore.
        if (stat.stickerUsage != null && stat.stickerUsage.getStickers().size() != 0 && HeadStore.INSTANCE.hasSelfOrFnfHeads()) {
            // The page is shown only if at least one sticker is known or present in the review resources
            boolean stickerFound = false;
            Iterator<StickerUsage.Sticker> itr = stat.stickerUsage.getStickers().iterator();
            while (itr.hasNext()) {
                StickerUsage.Sticker sticker = itr.next();
                // A sticker counts when the repository knows its id, or when a drawable exists at
                // resources/review_stickers/ followed by the file name that YearlyReviewPrefs
                // stores for that id. The search stops at the first such sticker.
                if (StickerRepository.findSticker(sticker.getId()) != null ||
                        FileUtils2.hasDrawableResource(context, AppPrefs.getInstance().resolveFilePath(File.separator + "resources" + File.separator + "review_stickers" + File.separator +
                                YearlyReviewPrefs.getInstance().getStickerStats(sticker.getId())))) {
                    stickerFound = true;
                    break;
                }
            }
            if (stickerFound) {
                // The view receives the full sticker list, not only the stickers that matched
                // above.
                StickerStatView stickerStatView = new StickerStatView(context, stat.stickerUsage.getStickers(), Stat.Type.STORY);
                stickerPage = new StoryPage(context, stickerStatView, stat.stickerUsage, this, isFromKeyboard, screenName);
            }
        }
        StoryPage bobbleHeadPage = null;
        // The head page uses a single relevant sticker id and resolves it the same two ways as the
        // sticker page.
        if (stat.headUsage != null && HeadStore.INSTANCE.hasSelfOrFnfHeads()) {
            boolean stickerFound = false;
            if (StickerRepository.findSticker(stat.headUsage.getReleventStickerId()) != null ||
                    FileUtils2.hasDrawableResource(context, AppPrefs.getInstance().resolveFilePath(File.separator + "resources" + File.separator + "review_stickers" + File.separator +
                            YearlyReviewPrefs.getInstance().getStickerStats(stat.headUsage.getReleventStickerId())))) {
                stickerFound = true;
            }
            if (stickerFound) {
                BobbleHeadStatView bobbleHeadStatView = new BobbleHeadStatView(context, stat.headUsage.getReleventStickerId());
                bobbleHeadPage = new StoryPage(context, bobbleHeadStatView, stat.headUsage, this, isFromKeyboard, screenName);
            }
        }
        // Built unconditionally, but it joins the story only through the "overall" case below.
        OverAllView overAllView = new OverAllView(context, stat, isFromKeyboard, screenName);
        final List<StoryItem> items = new ArrayList<>();
        // If the saved order cannot be parsed, storyOrder stays null, the loop below runs zero
        // times, and the layout starts with no pages.
        JSONArray storyOrder = null;
        try {
            String order = YearlyReviewPrefs.getInstance().getStoryOrder();
            storyOrder = new JSONArray(order);
        } catch (JSONException e) {
            e.getMessage();
            e.printStackTrace();
        }
        final List<String> storyTypes = new ArrayList<>();
        // storyTypes and items grow together, so index i of one names the page at index i of the
        // other. The listener depends on this to turn a position into a type name.
        for (int i = 0; i < (storyOrder != null ? storyOrder.length() : 0); i++) {
            try {
                // Order entries that match no case add nothing. A page is added once for each time
                // its type appears in the order.
                switch (storyOrder.get(i).toString()) {
                    case "introduction":
                        if (introductionPage != null) {
                            storyTypes.add("introduction");
                            // Every yearly page passes 10 to StoryItem, whereas the mood story
                            // passes 5.
                            items.add(new StoryItem(introductionPage, 10));
                        }
                        break;
                    case "typing_summary":
                        if (typingStatPage != null) {
                            storyTypes.add("typing_summary");
                            items.add(new StoryItem(typingStatPage, 10));
                        }
                        break;
                    case "mood_index":
                        if (moodPage != null) {
                            storyTypes.add("mood_index");
                            items.add(new StoryItem(moodPage, 10));
                        }
                        break;
                    case "emoji_usage":
                        if (emojiUsagePage != null) {
                            if (stat.emojiUsage != null && stat.emojiUsage.getEmojis().size() != 0) {
                                storyTypes.add("emoji_usage");
                                items.add(new StoryItem(emojiUsagePage, 10));
                            }
                        }
                        break;
                    case "sticker_usage":
                        if (stickerPage != null) {
                            if (stat.stickerUsage != null && stat.stickerUsage.getStickers().size() != 0) {
                                storyTypes.add("sticker_usage");
                                items.add(new StoryItem(stickerPage, 10));
                            }
                        }
                        break;
                    case "head_usage":
                        if (bobbleHeadPage != null) {
                            storyTypes.add("head_usage");
                            items.add(new StoryItem(bobbleHeadPage, 10));
                        }
                        break;
                    case "overall":
                        // The overall page needs the overall stat plus at least one of the emoji,
                        // mood, sticker or typing stats; introduction or head usage alone does not
                        // qualify.
                        if ((stat.emojiUsage != null || stat.moodIndex != null || stat.stickerUsage != null || stat.typingSummary != null)
                                && stat.overall != null) {
                            storyTypes.add("overall");
                            items.add(new StoryItem(overAllView, 10));
                        }
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // The failing entry is skipped, and the loop continues with the next entry of the
                // order.
                ToastHelper.getInstance().show("Server Error");
            }
        }

        StoryListener listener = new StoryListener() {
            @Override
            public void onStoriesFinished() {
                // storyPosition comes from the last onStoryShown, so it is checked against the
                // list size before being used as an index.
                if (storyTypes != null && storyTypes.size() != 0 && storyPosition < storyTypes.size()) {
                    StoryAnalytics.logStoryAction(screenName, "year_review", storyTypes.get(storyPosition), packageName, -1L, "",
                            MediaType.STATIC.name().toLowerCase(), -1L, storyPosition, false, "", false);
                }
            }

            @Override
            public void onStoryChanged(View view, StoryLayout storyLayout, int position) {

            }

            @Override
            public void onStoryShown(int position, StoryLayout.NavDirection navDirection, boolean isTapped) {
                // Stored before logging so that onStoriesFinished can later report the last page
                // that was shown.
                storyPosition = position;
                if (storyTypes != null && storyTypes.size() != 0) {
                    if (position < storyTypes.size()) {
                        // Each view log carries the types of the neighbouring pages, with "" at
                        // either end. For example, with [introduction, typing_summary, overall] at
                        // position 0, previous is "" and next is "typing_summary".
                        StoryAnalytics.logStoryView(screenName, "year_review", storyTypes.get(position), packageName,
                                position - 1 >= 0 ? storyTypes.get(position - 1) : "",
                                position + 1 < storyTypes.size() ? storyTypes.get(position + 1) : "", isTapped, -1L, "",
                                MediaType.STATIC.name().toLowerCase(), -1L, -1L, -1L, navDirection.toString(), false, "");
                    }
                }
            }

            @Override
            public void onClose(int position) {
                if (storyTypes != null && storyTypes.size() != 0) {
                    if (position < storyTypes.size()) {
                        // The close path passes true in the same boolean slot where
                        // onStoriesFinished passes false.
                        StoryAnalytics.logStoryAction(screenName, "year_review", storyTypes.get(position), packageName, -1L, "",
                                MediaType.STATIC.name().toLowerCase(), -1L, position, true, "", false);

                    }
                }
                // Both the close button and the back key end up finishing the activity.
                StoryActivity.this.onBackPressed();
            }

            @Override
            public void onDownload(View view, int position) {

            }

            @Override
            public void onPreviousStory(View view, int position) {

            }

            @Override
            public void onNextStory(boolean isAutomatic, int position) {


            }

            @Override
            public void onTooltipShown(int position) {

            }

            @Override
            public void onStoryPaused() {
            }

            @Override
            public void onStoryResumed(View view, int position) {
            }
        };

        // The final flag is true only when at least one page was added. The mood story instead
        // passes items.size() > 1, which is false for its single page.
        pager = new StoryLayout(context, items, container, listener, 0, items.size() > 0);
        pager.start();

    }

    /**
     * Shows only the saved typing summary as one page and opens its share view at once. The page
     * replaces the whole content view and pager is never set, so the pause and resume hooks do
     * nothing on this path.
     */
    private void showDirectShareSummary() {
        progressBar.setVisibility(View.GONE);
        TypingSummary summary = YearlyReviewPrefs.getInstance().getTypingSummary();
        TypingStatView typingStatView = new TypingStatView(context, summary);
        boolean isFromKeyboard = false;
        if (getIntent() != null) {
            isFromKeyboard = getIntent().getBooleanExtra("isFromKeyboard", false);
        }
        StoryPage storyPage = new StoryPage(context, typingStatView, summary, this, isFromKeyboard, screenName);
        setContentView(storyPage);
        storyPage.showShareView(new StoryPage.StoryPageListener() {
            @Override
            public void onShareLaunched() {
                // Once sharing starts, the activity closes itself rather than staying on the
                // summary.
                StoryActivity.this.finish();
            }

            @Override
            public void resume() {

            }

            @Override
            public void pause() {

            }
        }, "whats_my_mood", "mood_index");
    }

    /**
     * The empty order array is filled by fetchMyStat on an IO thread, and the result is delivered
     * back on the main thread.
     */
    private void loadStats() {
        final Gson gson = BobbleApp.getInstance().getGson();
        final JSONArray storyOrder = new JSONArray();
        Single.fromCallable(() -> fetchMyStat(storyOrder, gson)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<MyStat>() {
            @Override
            public void onSubscribe(Disposable d) {
                statsDisposable = d;
            }

            @Override
            public void onSuccess(MyStat loadedStat) {
                stat = loadedStat;
                // init runs only if at least one of the seven stats parsed. When none did, nothing
                // is built and the spinner is left as it is.
                if (stat.emojiUsage != null || stat.introduction != null || stat.stickerUsage != null || stat.headUsage != null
                        || stat.overall != null || stat.typingSummary != null || stat.moodIndex != null) {
                    init();
                }
            }

            @Override
            public void onError(Throwable e) {
                // fetchMyStat throws a JSONException, for example when the stored stats string is
                // not a JSON object, because that parse happens outside its own try block. Such an
                // error ends up here.
                progressBar.setVisibility(View.GONE);
                ToastHelper.getInstance().show("Server Error");
            }
        });
    }

    /**
     * The mood view is added to the story at once, while its data loads in the background and
     * fills the view when it arrives. The window runs from this moment back seven days, to the
     * same time of day seven days earlier.
     */
    private void showWhatsMyMood() {
        progressBar.setVisibility(View.GONE);
        final Date today = Calendar.getInstance().getTime();
        Calendar weekBefore = Calendar.getInstance();
        weekBefore.add(Calendar.DATE, -7);
        final Date lastWeek = weekBefore.getTime();
        WhatIsMyMoodView moodView = new WhatIsMyMoodView(context, screenName);
        Single.fromCallable(() -> queryMoodData(lastWeek, today)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<MoodData>>() {
            @Override
            public void onSubscribe(Disposable d) {
                statsDisposable = d;
            }

            @Override
            public void onSuccess(List<MoodData> moodDataList) {

                List<MoodData> happiest = new ArrayList<>();
                List<MoodData> sadestMood = new ArrayList<>();
                List<MoodData> romanticMood = new ArrayList<>();
                int todayCount = 0;
                // Per-day counts keyed by ddMMyyyy strings. A TreeMap orders these keys as
                // strings, so the day digits lead the order.
                Map<String, Integer> entryCountMap = new TreeMap<>();
                Map<String, Integer> happyEntryCountMap = new TreeMap<>();
                for (MoodData moodData : moodDataList) {
                    // The today check uses the view's own day-key helpers, while the maps below
                    // are keyed by this activity's formatDayKey.
                    if (moodView.isToday(moodView.formatDayKey(new Date(moodData.getTimestamp())))) {
                        todayCount++;
                    }
                    String date = formatDayKey(new Date(moodData.getTimestamp()));
                    // Each entry adds one to its day's count, so three entries on the same day
                    // leave that key at 3.
                    if (entryCountMap.containsKey(date) && entryCountMap.get(date) != null) {
                        entryCountMap.put(date, entryCountMap.get(date) + 1);
                    } else {
                        entryCountMap.put(date, 1);
                    }
                    // Happy entries are also counted per day in a separate map. Each entry goes
                    // into at most one of the three lists below; other mood types only affect the
                    // total map and todayCount.
                    if (moodData.getType() == MoodType.HAPPY) {
                        if (happyEntryCountMap.containsKey(date) && happyEntryCountMap.get(date) != null) {
                            happyEntryCountMap.put(date, happyEntryCountMap.get(date) + 1);
                        } else {
                            happyEntryCountMap.put(date, 1);
                        }
                    }
                    if (moodData.getType() == MoodType.HAPPY) {
                        happiest.add(moodData);
                    } else if (moodData.getType() == MoodType.ROMANTIC) {
                        romanticMood.add(moodData);
                    } else if (moodData.getType() == MoodType.SAD) {
                        sadestMood.add(moodData);
                    }

                }
                // All three updates share the same todayCount, which counts entries of every type
                // made today.
                moodView.updateMoodData(happiest, happyEntryCountMap, entryCountMap);
                moodView.updateRomanticProgress(romanticMood, todayCount);
                moodView.updateSadProgress(sadestMood, todayCount);
            }

            // A failed query is ignored, and the view keeps whatever it showed before any data
            // arrived.
            @Override
            public void onError(Throwable e) {

            }
        });
        final List<StoryItem> items = new ArrayList<>();
        items.add(new StoryItem(moodView, 5));

        StoryListener listener = new StoryListener() {
            @Override
            public void onStoriesFinished() {
                StoryAnalytics.logStoryAction(screenName, "mood_index", "whats_my_mood", packageName, -1L, "",
                        MediaType.STATIC.name().toLowerCase(), -1L, moodPosition, false, "", false);
            }

            @Override
            public void onStoryChanged(View view, StoryLayout storyLayout, int position) {

            }

            @Override
            public void onStoryShown(int position, StoryLayout.NavDirection navDirection, boolean isTapped) {
                moodPosition = position;
                StoryAnalytics.logStoryView(screenName, "mood_index", "whats_my_mood", packageName, "",
                        "", isTapped, -1L, "",
                        MediaType.STATIC.name().toLowerCase(), -1L, -1L, -1L, navDirection.toString(), false, "");
            }

            @Override
            public void onClose(int position) {
                StoryAnalytics.logStoryAction(screenName, "mood_index", "whats_my_mood", packageName, -1L, "",
                        MediaType.STATIC.name().toLowerCase(), -1L, position, true, "", false);
                StoryActivity.this.onBackPressed();
            }

            @Override
            public void onDownload(View view, int position) {

            }

            @Override
            public void onPreviousStory(View view, int position) {

            }

            @Override
            public void onNextStory(boolean isAutomatic, int position) {


            }

            @Override
            public void onTooltipShown(int position) {

            }

            @Override
            public void onStoryPaused() {
            }

            @Override
            public void onStoryResumed(View view, int position) {
            }
        };
        pager = new StoryLayout(context, items, container, listener, 0, items.size() > 1);
        pager.start();
        // The mood story offers no download button.
        pager.hideDownloadButton();
    }

    /**
     * Runs on the IO thread. Each story element that has a "type" is turned into the matching
     * MyStat field by Gson, and a later element of the same type overwrites an earlier one. Every
     * type string, known or not, is appended to storyType in array order, and the array is then
     * saved as the story order that init reads back through getStoryOrder.
     */
    private static MyStat fetchMyStat(final JSONArray storyType, final Gson gson) throws JSONException {
        final YearlyReviewPrefs prefs = YearlyReviewPrefs.getInstance();
        final JSONObject statData = new JSONObject(prefs.getMyStats());
        MyStat myStat = new MyStat();
        if (statData.has("stories")) {
            // Holds the most recent type read, so an error log names the entry being processed, or
            // "" if the failure came before any type was read.
            String type = "";
            try {
                JSONArray stories = statData.getJSONArray("stories");
                for (int i = 0; i < stories.length(); i++) {
                    JSONObject jsonObject = (JSONObject) stories.get(i);
                    if (jsonObject.has("type")) {
                        type = jsonObject.getString("type");
                        final String json = jsonObject.toString();
                        storyType.put(type);
                        switch (type) {
                            case "introduction":
                                myStat.introduction = gson.fromJson(json, Introduction.class);
                                break;
                            case "typing_summary":
                                myStat.typingSummary = gson.fromJson(json, TypingSummary.class);
                                break;
                            case "mood_index":
                                myStat.moodIndex = gson.fromJson(json, MoodIndex.class);
                                break;
                            case "emoji_usage":
                                myStat.emojiUsage = gson.fromJson(json, EmojiUsage.class);
                                break;
                            case "sticker_usage":
                                myStat.stickerUsage = gson.fromJson(json, StickerUsage.class);
                                break;
                            case "head_usage":
                                myStat.headUsage = gson.fromJson(json, HeadUsage.class);
                                break;
                            case "overall":
                                myStat.overall = gson.fromJson(json, Stat.class);
                                break;
                        }
                    }

                }
                // Reached only if the whole array was read without a JSONException. After a
                // failure, the fields parsed so far are still returned, but the order is not
                // saved.
                prefs.setStoryOrder(storyType.toString());
                prefs.apply();
            } catch (JSONException e) {
                StoryAnalytics.logStoryError("year_review", type, KeyboardSwitcher.getInstance().getCurrentPackageName(), e.getMessage());
                e.printStackTrace();
            }
        }
        return myStat;
    }

    /**
     * Without a network it only shows a toast. Otherwise it swaps the no-internet layout for the
     * spinner and repeats the full stats load.
     */
    private void onRetry(View v) {
        if (NetworkDataUtils.isNetworkConnected(context)) {
            noInternetLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            loadStats();
        } else {
            ToastHelper.getInstance().show("No Internet");
        }
    }

    /**
     * A StoryPage callback forwarded to the player; it does nothing before a story exists.
     */
    @Override
    public void resume() {
        if (pager != null) {
            pager.resume();
        }
    }

    @Override
    public void onShareLaunched() {

    }

    /**
     * The StoryPage counterpart of resume; it pauses the player through pause2(false), as onPause
     * does.
     */
    @Override
    public void pause() {
        if (pager != null) {
            pager.pause2(false);
        }
    }

    /**
     * Both stories' onClose handlers call this, so closing a story finishes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * The "Whats_my_mood" extra is checked before "direct_share_summary", so when both are set the
     * mood story wins. Without an intent, the full stats load runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story);
        context = this;
        setTitle(getString(R.string.my_expression_stats));
        progressBar = (ProgressBar) findViewById(R.id.progressBar_story);
        // Multiplies the spinner drawable with white from the color resources.
        progressBar.getIndeterminateDrawable().setColorFilter(context.getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
        container = (ConstraintLayout) findViewById(R.id.container);
        noInternetLayout = findViewById(R.id.no_internet);
        TextView textView = noInternetLayout.findViewById(R.id.retry);
        // The retry button inside the no-internet layout calls onRetry.
        textView.setOnClickListener(this::onRetry);
        if (getIntent() != null) {
            packageName = getIntent().getStringExtra("package_name");
            screenName = getIntent().getStringExtra("screen_name");
            if (getIntent().getBooleanExtra("Whats_my_mood", false)) {
                showWhatsMyMood();
            } else if (getIntent().getBooleanExtra("direct_share_summary", false)) {
                showDirectShareSummary();
            } else {
                loadStats();
            }
        } else {
            loadStats();
        }
        // The yearly-stories-viewed flag is set on every creation, whichever path was taken and
        // whether or not the load later succeeds.
        UiPrefs.getInstance().setYearlyStoriesViewed(true);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the subscription stops a result that is still pending from calling init or
        // updating the mood view after destruction.
        if (statsDisposable != null) {
            statsDisposable.dispose();
        }
        // When opened from the keyboard, closing sends a broadcast restricted to this app's
        // package. It carries the original field_id, or -1 if none was given. A recreation by a
        // configuration change is no closing and sends none.
        if (!isChangingConfigurations() && getIntent() != null && getIntent().getBooleanExtra("isFromKeyboard", false)) {
            openKeyboardIntent.setAction("com.quadarix.bobbleapp.Action.openKeyboard");
            openKeyboardIntent.setPackage(BobbleApp.getInstance().getPackageName());
            if (getIntent() != null) {
                openKeyboardIntent.putExtra("field_id", getIntent().getIntExtra("field_id", -1));
            }
            context.sendBroadcast(openKeyboardIntent);
        }
    }

    /**
     * The player pauses with the activity, so a story does not keep running while the activity is
     * in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (pager != null) {
            pager.pause2(false);
        }
    }

    /**
     * The player resumes with the activity; before a story exists this does nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (pager != null) {
            pager.resume();
        }
    }

    /**
     * Called inside Single.fromCallable on the IO scheduler, so the Room query stays off the main
     * thread.
     */
    private static List<MoodData> queryMoodData(Date from, Date to) {
        return BobbleRoomDB.Companion.getInstance().getMoodDao().getBetween(from, to);
    }

    /**
     * Produces a day key in the default time zone, for example day 5 of month 3 gives "0503"
     * followed by the four-digit year. A new formatter is created on every call.
     */
    public String formatDayKey(Date date) {
        @SuppressLint("SimpleDateFormat") final SimpleDateFormat df = new SimpleDateFormat("ddMMyyyy");
        return df.format(date);
    }
}
