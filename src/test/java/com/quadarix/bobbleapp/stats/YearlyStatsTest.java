package com.quadarix.bobbleapp.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainLooper.waitFor;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.prefs.YearlyReviewPrefs;
import app.language.KeyboardOnEditor;
import app.layouts.db.MoodDao;
import app.usage.StoryFetchScheduler;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.roomDB.BobbleRoomDB;
import com.quadarix.bobbleapp.roomDB.model.MoodData;
import com.quadarix.bobbleapp.roomDB.model.MoodType;
import java.time.Duration;
import java.util.ArrayList;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import testing.LocalApi;

/** The user's stats: the year's typing as the app's server sums them, shown in the stats story; the week's moods on the stats screen. */
@RunWith(RobolectricTestRunner.class)
public class YearlyStatsTest {

    private LocalApi api;
    private String mPosted;
    private String mStories = "[{\"type\":\"typing_summary\",\"totalTypingDuration\":125,\"actionTextColor\":\"#8059c0\"}]";

    @Before
    public void startServer() throws Exception {
        api = LocalApi.start((path, query) -> "{}");
        api.answer("/v4/users/yearlyKeyboardUsageStories", body -> {
            mPosted = body;
            return "{\"stories\":" + mStories + "}";
        });
    }

    @After
    public void stopServer() throws Exception {
        api.stop();
        KeyboardOnEditor.forgetTheEventLogger();
    }

    @Test
    public void theStatsScreenShowsTheWeeksMoodsInPercent() throws Exception {
        MoodDao moods = BobbleRoomDB.Companion.getInstance().getMoodDao();
        moods.insert(new MoodData(1, MoodType.HAPPY));
        moods.insert(new MoodData(1, MoodType.HAPPY));
        moods.insert(new MoodData(1, MoodType.ROMANTIC));
        moods.insert(new MoodData(1, MoodType.SAD));

        YearlyStatActivity activity = Robolectric.buildActivity(YearlyStatActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.text_0) != null, Duration.ofMillis(50));
        assertEquals("50% Happy", ((TextView) activity.findViewById(R.id.text_0)).getText().toString());
        assertEquals("25% Romantic", ((TextView) activity.findViewById(R.id.text_1)).getText().toString());
        assertEquals("25% Sad", ((TextView) activity.findViewById(R.id.text_2)).getText().toString());
    }

    @Test
    public void theStatsScreensOpenedFromTheKeyboardBringItBackWhenClosedNotWhenTurned() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent opened = new Intent().putExtra("isFromKeyboard", true).putExtra("field_id", 7);
        ActivityController<YearlyStatActivity> stats = Robolectric.buildActivity(YearlyStatActivity.class, opened).setup();
        ActivityController<StoryActivity> story = Robolectric.buildActivity(StoryActivity.class, opened).setup();
        stats.recreate();
        story.recreate();
        assertEquals(0, shadowOf(app).getBroadcastIntents().size());
        stats.pause().stop().destroy();
        story.pause().stop().destroy();
        assertEquals(2, shadowOf(app).getBroadcastIntents().size());
        assertEquals("com.quadarix.bobbleapp.Action.openKeyboard", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertEquals(7, shadowOf(app).getBroadcastIntents().get(1).getIntExtra("field_id", -1));
    }

    @Test
    public void theYearsTypingMinutesAreFetchedAndShownInTheStatsStory() throws Exception {
        // the server's config turns the yearly review on
        YearlyReviewPrefs.getInstance().setYearlyReviewEnabled(true);
        YearlyReviewPrefs.getInstance().apply();
        StoryFetchScheduler.scheduleStoryFetch(false);
        waitFor(() -> YearlyReviewPrefs.getInstance().getMyStats().contains("typing_summary"), Duration.ofMillis(50));
        assertTrue(mPosted, mPosted.contains("deviceType=android"));

        // the story's progress bar runs on frames; here they wait, as a viewer would
        ShadowChoreographer.setPaused(true);
        StoryActivity activity = Robolectric.buildActivity(StoryActivity.class).setup().get();
        ViewGroup container = activity.findViewById(R.id.container);
        waitFor(() -> container.findViewById(R.id.duration_textview) != null, Duration.ofMillis(50));
        assertEquals("125", ((TextView) container.findViewById(R.id.duration_textview)).getText().toString());
    }

    @Test
    public void theStatsStoryOpenedBeforeAnyStatsAreStoredStopsLoading() throws Exception {
        StoryActivity activity = Robolectric.buildActivity(StoryActivity.class).setup().get();
        View loader = activity.findViewById(R.id.progressBar_story);
        waitFor(() -> loader.getVisibility() == View.GONE);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the device's font draws the served emoji, so the story keeps its page
    public void theYearReviewCardOpensTheStoryWithItsIntroductionTypingAndEmojiPages() throws Exception {
        mStories = "[{\"type\":\"introduction\"},{\"type\":\"typing_summary\",\"totalTypingDuration\":125},"
                + "{\"type\":\"emoji_usage\",\"emojis\":[{\"emoji\":\"\uD83D\uDE00\"}]}]";
        YearlyReviewPrefs.getInstance().applyConfig(new JSONObject("{\"yearly_review_enable\":true,\"can_show_my_stats\":true}"));
        StoryFetchScheduler.scheduleStoryFetch(false);
        waitFor(() -> YearlyReviewPrefs.getInstance().getMyStats().contains("emoji_usage"), Duration.ofMillis(50));

        ShadowChoreographer.setPaused(true);
        YearlyStatActivity stats = Robolectric.buildActivity(YearlyStatActivity.class).setup().get();
        ArrayList<View> cards = new ArrayList<>();
        waitFor(() -> {
            stats.getWindow().getDecorView().findViewsWithText(cards, "2020: Kibo & Me", View.FIND_VIEWS_WITH_TEXT);
            return !cards.isEmpty();
        }, Duration.ofMillis(50));
        View card = cards.get(0);
        while (!card.hasOnClickListeners()) card = (View) card.getParent();
        card.performClick();

        StoryActivity story = Robolectric.buildActivity(StoryActivity.class, shadowOf(stats).getNextStartedActivity()).setup().get();
        waitFor(() -> story.findViewById(R.id.linearProgressIndicatorLay) != null, Duration.ofMillis(50));
        assertEquals(3, ((ViewGroup) story.findViewById(R.id.linearProgressIndicatorLay)).getChildCount());
        story.findViewById(R.id.rightLay).performClick();
        story.findViewById(R.id.rightLay).performClick();
        assertEquals("\uD83D\uDE00", ((TextView) story.findViewById(R.id.emoji_0)).getText().toString());
    }
}
