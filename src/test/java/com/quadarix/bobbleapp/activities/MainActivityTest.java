package com.quadarix.bobbleapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import app.analytics.ThemeManager;
import app.language.KeyboardOnEditor;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.fragment.ThemeFragment;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.LocalApi;
import testing.MainLooper;

/** The home screen: a "themes" landing, as the keyboard's theme notification sends it, opens the themes tab. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private LocalApi mApi;

    @After
    public void tearDown() throws Exception {
        if (mApi != null) mApi.stop();
        KeyboardOnEditor.forgetTheEventLogger();
    }

    @Test
    public void theThemesLandingOpensTheThemesTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("landing", "themes");
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("themes", home.getCurrentTabName());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ThemeFragment);
    }

    @Test
    public void aLongPressInMyThemesLeavesTheDeleteMarkShown() throws Exception {
        // the user has a theme of their own, made from one that comes with the app
        JSONArray seeded = new JSONArray(ThemeManager.readSeededThemes(RuntimeEnvironment.getApplication()));
        JSONArray mine = new JSONArray().put(seeded.getJSONObject(0).put("themeId", 9001).put("themeName", "Mine"));
        BobbleApp.getInstance().getPrefs().myThemesList().put(mine.toString());
        // the server's themes list holds one category of its own
        mApi = LocalApi.start((path, query) -> !path.endsWith("/themes/getList") ? "{}"
                : "{\"themeCategories\": [{\"themeCategoryId\": 2, \"themeCategoryName\": \"Pictures\", \"themes\": []}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("landing", "themes");
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // "My themes" is the first row of tiles, the add tile first, once the screen is built again with the server's list
        List<RecyclerView> rows = new ArrayList<>();
        RecyclerView categories = home.findViewById(R.id.keyboard_themes_recycler_view_fragment);
        MainLooper.waitFor(() -> {
            rows.clear();
            rows(home.getWindow().getDecorView(), rows);
            return categories.getAdapter() != null && categories.getAdapter().getItemCount() == 2 && !rows.isEmpty() && rows.get(0).getChildCount() == rows.get(0).getAdapter().getItemCount() && rows.get(0).getChildCount() > 3;
        });
        RecyclerView myThemes = rows.get(0);
        View image = myThemes.getChildAt(1).findViewById(R.id.themes);
        // the finger stays on a theme past the long-press time, then lifts
        long time = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 500));
        image.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // the user's own theme shows its delete mark
        int marked = 0;
        for (int i = 0; i < myThemes.getChildCount(); i++) {
            if (myThemes.getChildAt(i).findViewById(R.id.delete_custom_theme_btn).getVisibility() == View.VISIBLE) marked++;
        }
        assertEquals(1, marked);
    }

    /** The rows of theme tiles, top to bottom. */
    private static void rows(View v, List<RecyclerView> found) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null
                && ((RecyclerView) v).getAdapter().getClass().getName().endsWith("SectionThemeAdapter")) found.add((RecyclerView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) rows(((ViewGroup) v).getChildAt(i), found);
        }
    }
}
