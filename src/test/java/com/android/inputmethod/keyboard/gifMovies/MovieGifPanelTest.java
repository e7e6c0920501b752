package com.android.inputmethod.keyboard.gifMovies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;
import androidx.viewpager.widget.ViewPager;
import app.prefs.KillSwitchPrefs;
import com.android.inputmethod.keyboard.ServedKeyboardTest;
import com.android.inputmethod.keyboard.gifMovies.customView.PagerBackgroundView;
import com.android.inputmethod.keyboard.gifMovies.dao.MovieGifDao;
import com.android.inputmethod.keyboard.gifMovies.data.models.BuggyLocalModel;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.roomDB.BobbleRoomDB;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import testing.MainLooper;

/** The movie GIF and meme tabs of the GIF panel: their categories and each category's GIFs, from the content server. */
@RunWith(RobolectricTestRunner.class)
public class MovieGifPanelTest extends ServedKeyboardTest {

    private static final String GIFS = "{\"gifs\":[{\"gifId\":\"g1\",\"url\":\"https://cdn.example/g1.gif\",\"provider\":\"p\","
            + "\"fixedWidthSmall\":{\"height\":100,\"width\":100,\"gif\":{\"url\":\"https://cdn.example/g1.gif\"}}}]}";
    private static final String MEMES = "{\"memes\":[{\"externalMemeId\":\"m1\",\"previewImageFull\":{\"height\":90,\"width\":120,"
            + "\"url\":\"https://cdn.example/m1.jpg\"}},{\"externalMemeId\":\"m2\",\"previewImageFull\":{\"height\":90,\"width\":120,"
            + "\"url\":\"https://cdn.example/m2.jpg\"}}]}";

    @BeforeClass
    public static void serveContent() throws Exception {
        serve(Map.of("/v4/movieGifs/categories", "{\"categories\":[\"Comedy\",\"Action\"]}", "/v4/movieGifs/categories/0", GIFS,
                "/v4/movieGifs/categories/1", GIFS,
                "/v4/memeCategories", "{\"categories\":[{\"id\":\"c1\",\"name\":\"Funny\"}]}", "/v4/memeCategories/c1/memes", MEMES));
    }

    /** The tab names of the open panel's category strip, and the items of each page the pager holds. */
    private List<String> tabs() {
        List<String> names = new ArrayList<>();
        collectTexts(find(R.id.stickerPagerIndicator), names);
        return names;
    }

    private static void collectTexts(View v, List<String> into) {
        if (v instanceof TextView) into.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), into);
        }
    }

    /** The most items that one page of the pager lists. */
    private int itemsOnAPage() {
        ViewPager pager = find(R.id.stickerViewPager);
        int most = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.stickers_pager);
            if (list != null && list.getAdapter() != null) most = Math.max(most, list.getAdapter().getItemCount());
        }
        return most;
    }

    private void showTab(int tab) {
        find(tab).performClick();
        settle();
    }

    /** The panel's pages load from the server and lay out. */
    private void settle() {
        idle(1500);
        layout();
        idle(1000);
        layout();
        idle(500);
    }

    @Test
    public void theMovieTabListsTheServersCategoriesAndTheGifsOfTheOpenOne() throws Exception {
        startKeyboard("com.whatsapp");
        mIme.openGIFKeyboard();
        idle(1000);
        showTab(R.id.iv_gif_movies); // the first visit stores the categories
        MainLooper.waitFor(() -> !BobbleRoomDB.Companion.getInstance().getMovieGifDao().getDefaultDownloadedGifMovies().isEmpty());
        showTab(R.id.iv_gif);
        showTab(R.id.iv_gif_movies);
        // the open category's page fills when it lays out
        MainLooper.waitFor(() -> {
            layout();
            return tabs().containsAll(List.of("Comedy", "Action")) && requested("/v4/movieGifs/categories/0") && itemsOnAPage() == 1;
        }, Duration.ofMillis(50));

        assertTrue(tabs().toString(), tabs().containsAll(List.of("Comedy", "Action")));
        assertTrue(sRequests.toString(), requested("/v4/movieGifs/categories/0"));
        assertEquals(1, itemsOnAPage());
    }

    @Test
    public void theMovieTabListsTheServersCategoriesOnItsFirstVisit() throws Exception {
        startKeyboard("com.whatsapp");
        mIme.openGIFKeyboard();
        idle(1000);
        showTab(R.id.iv_gif_movies); // nothing stored yet: the categories come from the server
        MainLooper.waitFor(() -> {
            layout();
            return tabs().containsAll(List.of("Comedy", "Action"));
        }, Duration.ofMillis(50));

        assertTrue(tabs().toString(), tabs().containsAll(List.of("Comedy", "Action")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCategoryStripPaintsTheThemesBackgroundBesideItsTabs() {
        FrameLayout panel = new FrameLayout(RuntimeEnvironment.getApplication());
        PagerBackgroundView strip = new PagerBackgroundView(RuntimeEnvironment.getApplication());
        panel.addView(strip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 120));
        strip.update(true); // as the panel sets it up, on the light theme
        panel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 1080, 120);
        Bitmap frame = Bitmap.createBitmap(1080, 120, Bitmap.Config.ARGB_8888);
        panel.draw(new Canvas(frame));
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.light_theme_bg), frame.getPixel(1000, 60));
    }

    @Test
    public void theStoredMovieCategoriesComeBackInTheServersOrderAfterAShorterListIsStored() throws Exception {
        // a database of its own: the app's outlives the test, and the other tests read what it stores
        BobbleRoomDB db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), BobbleRoomDB.class).allowMainThreadQueries().build();
        MovieGifDao dao = db.getMovieGifDao();
        dao.insert(GifMovieUpdate.getInstance().convertToLocalModel(List.of("Comedy", "Action", "Drama")));
        Thread.sleep(50); // a later visit stores the server's new, shorter list
        List<BuggyLocalModel> later = GifMovieUpdate.getInstance().convertToLocalModel(List.of("Romance", "Horror"));
        dao.delete(later);
        dao.insert(later);
        List<String> names = new ArrayList<>();
        for (BuggyLocalModel category : dao.getDefaultDownloadedGifMovies()) names.add(category.getGifText());
        db.close();
        assertEquals(List.of("Romance", "Horror", "Drama"), names);
    }

    @Test
    public void theMemeTabListsTheMemesOfItsCategory() throws Exception {
        KillSwitchPrefs.getInstance().setMemeChatKillSwitch(true); // the server's config offers meme chat
        KillSwitchPrefs.getInstance().apply();
        startKeyboard("com.whatsapp");
        mIme.openGIFKeyboard();
        idle(1000);
        showTab(R.id.iv_meme_gif_movies);
        MainLooper.waitFor(() -> {
            layout();
            return tabs().contains("Funny") && requested("/v4/memeCategories/c1/memes") && itemsOnAPage() >= 2;
        }, Duration.ofMillis(50));

        assertTrue(tabs().toString(), tabs().contains("Funny"));
        assertTrue(sRequests.toString(), requested("/v4/memeCategories/c1/memes"));
        assertTrue(itemsOnAPage() >= 2);
    }
}
