package com.quadarix.bobbleapp.stats;

import static app.request.LocalApiServer.utf8;
import static app.request.LocalApiServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;
import app.prefs.YearlyReviewPrefs;
import app.request.LocalApiServer;
import app.usage.StoryFetchScheduler;
import com.quadarix.bobbleapp.R;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/** The user's yearly typing stats, as the app's server sums them, stored and shown in the stats story. */
@RunWith(RobolectricTestRunner.class)
public class YearlyStatsTest {

    private LocalApiServer mServer;
    private String mPosted;

    @Before
    public void startServer() throws Exception {
        mServer = new LocalApiServer().route("/v4/users/yearlyKeyboardUsageStories", exchange -> {
            mPosted = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            return utf8("{\"stories\":[{\"type\":\"typing_summary\",\"totalTypingDuration\":125,\"actionTextColor\":\"#8059c0\"}]}");
        });
        mServer.start();
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    @Test
    public void theYearsTypingMinutesAreFetchedAndShownInTheStatsStory() throws Exception {
        // the server's config turns the yearly review on
        YearlyReviewPrefs.getInstance().setYearlyReviewEnabled(true);
        YearlyReviewPrefs.getInstance().apply();
        StoryFetchScheduler.scheduleStoryFetch(false);
        waitFor(() -> YearlyReviewPrefs.getInstance().getMyStats().contains("typing_summary"));
        assertTrue(mPosted, mPosted.contains("deviceType=android"));

        // the story's progress bar runs on frames; here they wait, as a viewer would
        ShadowChoreographer.setPaused(true);
        StoryActivity activity = Robolectric.buildActivity(StoryActivity.class).setup().get();
        ViewGroup container = activity.findViewById(R.id.container);
        waitFor(() -> container.findViewById(R.id.duration_textview) != null);
        assertEquals("125", ((TextView) container.findViewById(R.id.duration_textview)).getText().toString());
    }
}
