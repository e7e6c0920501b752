package com.quadarix.bobbleapp.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import app.language.KeyboardOnEditor;
import app.prefs.YearlyReviewPrefs;
import app.sdkbridge.CrossAppInterfaceImpl;
import app.usage.StoryFetchScheduler;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.HeadActionsActivity;
import com.quadarix.bobbleapp.activities.MainActivity;
import com.quadarix.bobbleapp.activities.ThemeActivityTest;
import com.quadarix.bobbleapp.managers.StickerDownloadManager;
import com.quadarix.bobbleapp.stats.views.BobbleHeadStatView;
import com.quadarix.bobbleapp.stats.views.StickerStatView;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import stubdevice.ShadowBobbleMat;
import stubdevice.ShadowBobbleServerHeadEngineRT;
import testing.MainLooper;

/** The stats' sticker, head and overall stories, against the server's stand-in: with a head chosen, they show the served stickers drawn. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowBobbleMat.class, ShadowBobbleServerHeadEngineRT.class})
public class StickerStoryTest {

    /** Whether the sticker download, queued once the stories are stored, has run. */
    private static boolean stickerWorkDone() {
        try {
            List<WorkInfo> work = WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag(StickerDownloadManager.class.getName()).get();
            return !work.isEmpty() && work.get(0).getState() == WorkInfo.State.SUCCEEDED;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static final int[] IMAGES = {R.id.image_0, R.id.image_1, R.id.image_2};

    /** The middles of the pictures of stickers 11, 12 and 13 (data/files/content/stickers/raw): green, pink, teal. */
    private static void assertStickerPictures(StickerStatView stickers) {
        int[] colours = {0xFF9EE639, 0xFFE639D0, 0xFF39E6C9};
        for (int i = 0; i < 3; i++) {
            Bitmap drawn = ((BitmapDrawable) ((ImageView) stickers.findViewById(IMAGES[i])).getDrawable()).getBitmap();
            int pixel = drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
            for (int shift = 0; shift < 32; shift += 8) assertTrue(Integer.toHexString(pixel), Math.abs((pixel >>> shift & 0xFF) - (colours[i] >>> shift & 0xFF)) <= 4);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theStickerStoryShowsTheStickersDrawn() throws Exception {
        stubserver.ApiServer server = stubserver.ApiServer.start(0, new File("stubs/server/data"), new File("target/test-server"));
        System.setProperty(CrossAppInterfaceImpl.HOST_PROPERTY, server.base());
        try {
            ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
            NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
            shadowOf(online).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
            // the story shows stickers with the user's head: a friend's shared head, chosen as the head
            Intent link = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                    .putExtra("referal_character_share_id", "15").putExtra("referal_character_share_key", "k3y15");
            MainActivity home = Robolectric.buildActivity(MainActivity.class, link).setup().get();
            RecyclerView friends = home.findViewById(R.id.friendsHeadRecyclerView);
            MainLooper.waitFor(() -> friends.getChildCount() == 1);
            friends.getChildAt(0).performClick();
            HeadActionsActivity actions = Robolectric.buildActivity(HeadActionsActivity.class, shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
            MainLooper.waitFor(() -> actions.findViewById(R.id.setAsDefault) != null && actions.findViewById(R.id.setAsDefault).hasOnClickListeners());
            actions.findViewById(R.id.setAsDefault).performClick();

            YearlyReviewPrefs.getInstance().applyConfig(new JSONObject("{\"yearly_review_enable\":true,\"can_show_my_stats\":true}"));
            StoryFetchScheduler.scheduleStoryFetch(false);
            MainLooper.waitFor(StickerStoryTest::stickerWorkDone, Duration.ofMillis(50));

            ShadowChoreographer.setPaused(true);
            YearlyStatActivity stats = Robolectric.buildActivity(YearlyStatActivity.class).setup().get();
            ArrayList<View> cards = new ArrayList<>();
            MainLooper.waitFor(() -> {
                stats.getWindow().getDecorView().findViewsWithText(cards, "2020: Kibo & Me", View.FIND_VIEWS_WITH_TEXT);
                return !cards.isEmpty();
            }, Duration.ofMillis(50));
            View card = cards.get(0);
            while (!card.hasOnClickListeners()) card = (View) card.getParent();
            card.performClick();
            StoryActivity story = Robolectric.buildActivity(StoryActivity.class, shadowOf(stats).getNextStartedActivity()).setup().get();
            ViewGroup container = story.findViewById(R.id.container);
            MainLooper.waitFor(() -> story.findViewById(R.id.linearProgressIndicatorLay) != null, Duration.ofMillis(50));
            // introduction, typing, mood, emojis, then the stickers
            for (int page = 0; page < 4; page++) story.findViewById(R.id.rightLay).performClick();
            // the bar of a page seen (full) and of the last page (empty) draw apart
            ViewGroup bars = story.findViewById(R.id.linearProgressIndicatorLay);
            MainLooper.waitFor(() -> bars.getChildAt(0).getWidth() > 0, Duration.ofMillis(50));
            assertNotEquals(ThemeActivityTest.centreOf(bars.getChildAt(0)), ThemeActivityTest.centreOf(bars.getChildAt(6)));
            StickerStatView stickers = find(container, StickerStatView.class);
            assertNotNull(stickers);
            MainLooper.waitFor(() -> java.util.Arrays.stream(IMAGES).allMatch(id -> ((ImageView) stickers.findViewById(id)).getDrawable() != null), Duration.ofMillis(50));
            assertStickerPictures(stickers);
            // the next page, the head story: sticker 22 (the female one, as the chosen head is) drawn, its middle red
            story.findViewById(R.id.rightLay).performClick();
            ImageView head = find(container, BobbleHeadStatView.class).findViewById(R.id.logo_imageview);
            MainLooper.waitFor(() -> head.getDrawable() != null);
            Bitmap drawn = ((BitmapDrawable) head.getDrawable()).getBitmap();
            assertEquals(0xFFE63973, drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
            // the last page, the overall one: the sticker view beside the emoji view, its pictures drawn with a width
            story.findViewById(R.id.rightLay).performClick();
            StickerStatView summary = find(container, StickerStatView.class);
            MainLooper.waitFor(() -> java.util.Arrays.stream(IMAGES).allMatch(id -> ((ImageView) summary.findViewById(id)).getDrawable() != null && summary.findViewById(id).getWidth() > 0), Duration.ofMillis(50));
            assertStickerPictures(summary);
        } finally {
            server.stop();
            System.clearProperty(CrossAppInterfaceImpl.HOST_PROPERTY);
            KeyboardOnEditor.forgetTheEventLogger();
        }
    }
}
