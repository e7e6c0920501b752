package com.quadarix.bobbleapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import app.fragments.HeadsFragment;
import androidx.recyclerview.widget.RecyclerView;
import app.language.KeyboardOnEditor;
import app.prefs.PrivacyPrefs;
import com.quadarix.bobbleapp.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.MainLooper;

/** The home screen's heads and GIFs tabs, as their landings open them, and its drawer. */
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
    public void theHeadsLandingOpensTheHeadsTabWhoseLoginOpensTheLoginScreen() throws Exception {
        MainActivity home = home("heads");
        assertEquals("heads", home.getCurrentTabName());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HeadsFragment);
        // a new user has no heads: the empty view offers "Login to continue"
        View empty = home.findViewById(R.id.emptyHeadView);
        MainLooper.waitFor(() -> empty.findViewById(R.id.loginTextView) != null && empty.findViewById(R.id.loginTextView).hasOnClickListeners());
        empty.findViewById(R.id.loginTextView).performClick();
        assertEquals(CloudLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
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

    private static void tapRow(RecyclerView rows, int position) {
        View row = rows.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void theDrawersFeedbackAndPrivacyPolicyRowsOpenTheirPages() {
        MainActivity home = home(null);
        RecyclerView rows = home.findViewById(R.id.drawerList);
        rows.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 600, 1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, rows.getChildCount());

        tapRow(rows, 2);
        assertEquals(BobbleFeedbackActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tapRow(rows, 3);
        Intent policy = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(Uri.parse(PrivacyPrefs.INSTANCE.getPrivacyPolicyUrl()), policy.getData());
    }

    @Test
    public void theStickerStoreNotificationsLandingOpensTheStickerStore() {
        MainActivity stickers = home("store");
        assertEquals("stickers", stickers.getCurrentTabName());
        assertEquals("com.quadarix.bobblesdk.content.ui.activities.BobbleStoreActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
