package com.quadarix.bobbleapp.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import app.prefs.YearlyReviewPrefs;
import app.usage.StoryFetchScheduler;
import com.quadarix.bobbleapp.R;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/** The user's yearly typing stats, as the app's server (here on this machine) sums them, stored and shown in the stats story. */
@RunWith(RobolectricTestRunner.class)
public class YearlyStatsTest {

    private HttpServer mServer;
    private String mPosted;

    @Before
    public void startServer() throws Exception {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] stats = ("{\"stories\":[{\"type\":\"typing_summary\",\"totalTypingDuration\":125,\"actionTextColor\":\"#8059c0\"}]}")
                .getBytes(StandardCharsets.UTF_8);
        mServer.createContext("/v4/users/yearlyKeyboardUsageStories", exchange -> {
            mPosted = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, stats.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(stats);
            }
        });
        mServer.start();
        System.setProperty("app.api.host", "http://127.0.0.1:" + mServer.getAddress().getPort());
    }

    @After
    public void stopServer() {
        System.clearProperty("app.api.host");
        mServer.stop(0);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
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
