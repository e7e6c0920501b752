package com.quadarix.bobbleapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import app.fragments.HeadsFragment;
import app.language.KeyboardOnEditor;
import com.quadarix.bobbleapp.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen's heads and GIFs tabs, as their landings open them. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    private static MainActivity home(String landing) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("landing", landing);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @After
    public void tearDown() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    @Test
    public void theHeadsLandingOpensTheHeadsTab() {
        MainActivity home = home("heads");
        assertEquals("heads", home.getCurrentTabName());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HeadsFragment);
    }

    @Test
    public void theGifsTabsCatalogOpensTheGifStoreWhoseBackClosesIt() {
        MainActivity home = home("bobbleAnimation");
        assertEquals("gifs", home.getCurrentTabName());
        home.findViewById(R.id.catalogLayout).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(GifStoreActivity.class.getName(), next.getComponent().getClassName());

        GifStoreActivity store = Robolectric.buildActivity(GifStoreActivity.class, next).setup().get();
        assertEquals(store.getString(R.string.gif_store), ((TextView) store.findViewById(R.id.tv_header)).getText().toString());
        store.onBackPressed();
        assertTrue(store.isFinishing());
    }
}
