package com.quadarix.bobbleapp.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.stats.StoryActivity;
import com.quadarix.bobbleapp.stats.YearlyStatActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.MainLooper;

/** The heads tab's stats row: its cards and its "View all", tapped where they show. */
@RunWith(RobolectricTestRunner.class)
public class HeadsStatsRowTest {

    @Test
    public void theStatsRowsViewAllOpensTheStatsScreenAndItsCardOpensItsStory() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("landing", "heads");
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ViewGroup cards = home.findViewById(R.id.stat_recyclerview);
        // the cards are built off the main thread, then laid out in the row
        MainLooper.waitFor(() -> cards.getChildCount() > 0 && cards.getChildAt(0).getWidth() > 0, Duration.ofMillis(20));
        HomeTabsTest.tap(home, home.findViewById(R.id.viewall_textview));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(YearlyStatActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        HomeTabsTest.tap(home, cards.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StoryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
