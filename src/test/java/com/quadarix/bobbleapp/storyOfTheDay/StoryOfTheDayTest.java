package com.quadarix.bobbleapp.storyOfTheDay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import app.model.StoryEntity;
import app.prefs.YearlyReviewPrefs;
import app.usage.StoryFetchScheduler;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.roomDB.BobbleRoomDB;
import com.quadarix.bobbleapp.storyOfTheDay.views.StoryOfTheDayActivity;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** The story of the day fetched from the app's server (here on this machine), stored with its picture and shown. */
@RunWith(RobolectricTestRunner.class)
public class StoryOfTheDayTest {

    private HttpServer mServer;

    @Before
    public void startServer() throws Exception {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + mServer.getAddress().getPort();
        String size = "{\"width\":100,\"height\":100,\"jpg\":{\"url\":\"" + base + "/files/sunrise.jpg\"}}";
        String stories = "{\"stories\":[{\"id\":42,\"title\":\"Good morning\",\"contentType\":\"static\","
                + "\"shareText\":\"Have a good day\",\"fixedWidthFull\":" + size + ",\"fixedWidthMedium\":" + size
                + ",\"fixedWidthSmall\":" + size + "}]}";
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, picture);
        mServer.createContext("/v4/stories/featured", exchange -> reply(exchange, stories.getBytes(StandardCharsets.UTF_8)));
        mServer.createContext("/files/sunrise.jpg", exchange -> reply(exchange, picture.toByteArray()));
        mServer.start();
        System.setProperty("app.api.host", base);
    }

    private static void reply(com.sun.net.httpserver.HttpExchange exchange, byte[] body) throws java.io.IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @After
    public void stopServer() {
        System.clearProperty("app.api.host");
        mServer.stop(0);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private static StoryEntity storedStory() {
        List<StoryEntity> stored = BobbleRoomDB.Companion.getInstance().getStoryOfTheDayDao().getAll();
        for (StoryEntity story : stored) {
            if (story.getServerId() == 42 && story.getStoryLocalPath() != null && !story.getStoryLocalPath().isEmpty()) {
                return story;
            }
        }
        return null;
    }

    @Test
    public void theFeaturedStoryIsFetchedStoredWithItsPictureAndShown() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the server's config turns the story of the day on
        YearlyReviewPrefs.getInstance().setStoryEnabled(true);

        StoryFetchScheduler.refreshKeyboardFeature(true);
        waitFor(() -> storedStory() != null);
        StoryEntity story = storedStory();
        assertEquals("Good morning", story.getTitle());
        assertTrue(new java.io.File(story.getStoryLocalPath()).length() > 0);

        // the story's progress bar runs on frames; here they wait, as a viewer would
        ShadowChoreographer.setPaused(true);
        StoryOfTheDayActivity activity = Robolectric.buildActivity(StoryOfTheDayActivity.class).setup().get();
        ViewGroup shown = activity.findViewById(R.id.fl_container);
        // the stored picture is drawn in the first story of the screen
        waitFor(() -> shown.findViewById(R.id.iv_image_story) != null
                && ((ImageView) shown.findViewById(R.id.iv_image_story)).getDrawable() != null);
        assertEquals(0, activity.getSelectedIndex());
    }
}
