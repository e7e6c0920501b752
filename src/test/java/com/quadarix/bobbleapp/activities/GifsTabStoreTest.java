package com.quadarix.bobbleapp.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.quadarix.bobbleapp.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import testing.MainLooper;

/** Home's GIFs tab, opened by a tap on its tab: a tap on its catalog button opens the GIF store. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GifsTabStoreTest {

    @Test
    public void theGifsTabsCatalogButtonOpensTheGifStore() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        HomeTabsTest.tap(home, home.tabLayout.getTabAt(3).view);
        MainLooper.waitFor(() -> home.findViewById(R.id.catalogLayout) != null && home.findViewById(R.id.catalogLayout).isShown());
        HomeTabsTest.tap(home, home.findViewById(R.id.catalogLayout));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(GifStoreActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }
}
