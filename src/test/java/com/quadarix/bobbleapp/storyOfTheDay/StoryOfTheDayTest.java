package com.quadarix.bobbleapp.storyOfTheDay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainLooper.waitFor;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import app.errors.MarathiKeyboardApi;
import app.icons.SlideDirection;
import app.language.KeyboardOnEditor;
import app.model.StoryEntity;
import app.prefs.YearlyReviewPrefs;
import app.usage.StoryFetchScheduler;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.HomeTabsTest;
import com.quadarix.bobbleapp.activities.MainActivity;
import com.quadarix.bobbleapp.roomDB.BobbleRoomDB;
import com.quadarix.bobbleapp.storyOfTheDay.views.StoryOfTheDayActivity;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import testing.InstalledApp;
import testing.LocalApi;

/** The story of the day fetched from the app's server, stored with its picture and shown. */
@RunWith(RobolectricTestRunner.class)
public class StoryOfTheDayTest {

    private LocalApi api;

    @Before
    public void startServer() throws Exception {
        api = LocalApi.start((path, query) -> "{}");
        serveTheFeaturedStory(api);
    }

    /** The server's featured stories, "Good morning" (id 42) and "Type in your language" (43, whose action adds languages), and their picture. */
    static void serveTheFeaturedStory(LocalApi api) {
        String size = "{\"width\":100,\"height\":100,\"jpg\":{\"url\":\"" + api.url("/files/sunrise.jpg") + "\"}}";
        String stories = "{\"stories\":[{\"id\":42,\"title\":\"Good morning\",\"contentType\":\"static\","
                + "\"fixedWidthFull\":" + size + ",\"fixedWidthMedium\":" + size + ",\"fixedWidthSmall\":" + size + "},"
                + "{\"id\":43,\"title\":\"Type in your language\",\"contentType\":\"static\",\"ctaDetails\":{\"type\":\"keyboardLanguages\",\"text\":\"Add languages\"},"
                + "\"fixedWidthFull\":" + size + ",\"fixedWidthMedium\":" + size + ",\"fixedWidthSmall\":" + size + "}]}";
        api.answer("/v4/stories/featured", body -> stories);
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, picture);
        api.serve("/files/sunrise.jpg", picture.toByteArray());
    }

    @After
    public void stopServer() throws Exception {
        api.stop();
        KeyboardOnEditor.forgetTheEventLogger();
    }

    /** The featured story (server id 42) once it is stored with its picture. */
    static StoryEntity storedStory() {
        for (StoryEntity story : BobbleRoomDB.Companion.getInstance().getStoryOfTheDayDao().getAll()) {
            if (story.getServerId() == 42 && !story.getStoryLocalPath().isEmpty()) {
                return story;
            }
        }
        return null;
    }

    /** The keyboard fetches and stores the featured stories, and its story entry opens their screen. */
    private static StoryOfTheDayActivity openTheStories() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the server's config turns the story of the day on
        YearlyReviewPrefs.getInstance().setStoryEnabled(true);

        StoryFetchScheduler.refreshKeyboardFeature(true);
        waitFor(() -> storedStory() != null && BobbleRoomDB.Companion.getInstance().getStoryOfTheDayDao().getAll().stream()
                .anyMatch(story -> story.getServerId() == 43 && !story.getStoryLocalPath().isEmpty()), Duration.ofMillis(50));
        assertEquals("Good morning", storedStory().getTitle());
        assertTrue(new File(storedStory().getStoryLocalPath()).length() > 0);

        // the keyboard's story entry opens the screen
        new KeyboardOnEditor().ime.toggleSotd(SlideDirection.RIGHT);
        Intent entry = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // the story's progress bar runs on frames; here they wait, as a viewer would
        ShadowChoreographer.setPaused(true);
        StoryOfTheDayActivity activity = Robolectric.buildActivity(StoryOfTheDayActivity.class, entry).setup().get();
        ViewGroup shown = activity.findViewById(R.id.fl_container);
        waitFor(() -> shown.findViewById(R.id.iv_image_story) != null
                && ((ImageView) shown.findViewById(R.id.iv_image_story)).getDrawable() != null, Duration.ofMillis(50));
        return activity;
    }

    @Test
    public void theFeaturedStoryIsFetchedStoredWithItsPictureAndShown() throws Exception {
        StoryOfTheDayActivity activity = openTheStories();
        ViewGroup shown = activity.findViewById(R.id.fl_container);
        // the stored picture is drawn in the first story of the screen, across the screen's width
        assertEquals(0, activity.getSelectedIndex());
        assertEquals(activity.getWindow().getDecorView().getWidth(), shown.findViewById(R.id.iv_image_story).getWidth());
        // a finger on the share bar's More hands the picture to the chooser
        tap(activity, activity.findViewById(R.id.more_share_options));
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        // and one on the bar's second app, WhatsApp (on the phone: the package manager is asked for all apps and for its own), hands it the story's picture
        InstalledApp.answering(new Intent(Intent.ACTION_SEND).setType("image/*"), "com.whatsapp", "com.whatsapp.ContactPicker", "WhatsApp");
        InstalledApp.answering(new Intent(Intent.ACTION_SEND).setType("image/*").setPackage("com.whatsapp"), "com.whatsapp", "com.whatsapp.ContactPicker", "WhatsApp");
        tap(activity, activity.findViewById(R.id.share_drawable2));
        Intent toApp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, toApp.getAction());
        assertEquals("com.whatsapp", toApp.getComponent().getPackageName());
        assertEquals(new File(storedStory().getStoryLocalPath()).getName(), ((Uri) toApp.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());

        // taps on the story's right and left parts show the next story and the previous one
        View screen = activity.getWindow().getDecorView();
        tap(activity, screen.getWidth() * 5 / 6f, screen.getHeight() / 2f);
        assertEquals(1, activity.getSelectedIndex());
        TextView label = shown.findViewById(R.id.tv_cta);
        assertEquals("Add languages", label.getText().toString());
        tap(activity, screen.getWidth() / 6f, screen.getHeight() / 2f);
        assertEquals(0, activity.getSelectedIndex());
        // a tap on the label of story 43's action opens the languages screen
        tap(activity, screen.getWidth() * 5 / 6f, screen.getHeight() / 2f);
        tap(activity, shown.findViewById(R.id.tv_cta));
        Intent languages = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(languages);
        assertEquals(MainActivity.class.getName(), languages.getComponent().getClassName());
        assertEquals("languages", languages.getStringExtra("landing"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // also its own sandbox: StoryOfTheDayParser keeps the other case's folders in static fields
    public void theAdPageDrawsTheServedPictureAcrossThePage() throws Exception {
        // the server's ad, whose picture is a 320x100 banner
        ByteArrayOutputStream banner = new ByteArrayOutputStream();
        Bitmap.createBitmap(320, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, banner);
        api.serve("/files/banner.png", banner.toByteArray());
        api.answer("/v4/users/getInContentRecommendations", body -> "{\"recommendations\":[{\"recommendationIdentifier\":\"31\","
                + "\"previewResourceURL\":\"" + api.url("/files/banner.png") + "\",\"previewResourceType\":\"image\"}]}");
        StoryOfTheDayActivity activity = openTheStories();
        // after the two stories, taps on the story's right part show the ad's page
        View screen = activity.getWindow().getDecorView();
        tap(activity, screen.getWidth() * 5 / 6f, screen.getHeight() / 2f);
        tap(activity, screen.getWidth() * 5 / 6f, screen.getHeight() / 2f);
        assertEquals(2, activity.getSelectedIndex());
        ImageView picture = activity.findViewById(R.id.bobble_native_ad_image);
        waitFor(() -> picture.getDrawable() != null && !picture.isLayoutRequested(), Duration.ofMillis(50));
        RectF drawn = new RectF(picture.getDrawable().getBounds());
        picture.getImageMatrix().mapRect(drawn);
        assertTrue("drawn " + drawn.width() + " px wide", drawn.width() > screen.getWidth() / 2f);
        // the ad page is loaded: the stories' loader is not shown above it
        assertFalse(activity.findViewById(R.id.loaderProgressbar).isShown());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // apart from the featured story's case, as the ad page's case is
    public void theAdAskedForTheStoriesKeepsTheUsersLimitOnAdTracking() throws Exception {
        // the user has limited ad tracking
        BobbleApp.getInstance().getPrefs().getLimitAdTracking().set(true);
        AtomicReference<String> asked = new AtomicReference<>();
        api.answerRequest("/v4/users/getInContentRecommendations", exchange -> {
            asked.set(exchange.getRequestURI().getQuery());
            return "{}";
        });
        // the ad that the stories' screen asks for as it opens
        MarathiKeyboardApi.fetchInContentRecommendations("FeaturedStoriesTab", "native", RuntimeEnvironment.getApplication(), "all", -1, -1, ad -> { }, false, "", false);
        waitFor(() -> asked.get() != null, Duration.ofMillis(50));
        assertTrue(asked.get(), asked.get().contains("limitAdTracking=enabled"));
    }

    /** A finger's tap at the view's drawn centre; its click follows the next frame. */
    private static void tap(StoryOfTheDayActivity activity, View view) {
        HomeTabsTest.tap(activity, view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** A finger's tap at a point of the screen, as the system hands it to the window; its click follows the next frame. */
    private static void tap(StoryOfTheDayActivity activity, float x, float y) {
        View window = activity.getWindow().getDecorView();
        long time = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
