package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.quadarix.bobbleapp.BobbleApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A session lasts while any of the app's screens is in sight, and ends when the user leaves the app. */
@RunWith(RobolectricTestRunner.class)
public class SessionLifecycleTrackerTest {

    @Test
    public void goingFromOneScreenToAnotherKeepsTheSessionAndLeavingTheAppEndsIt() {
        BobbleApp app = BobbleApp.getInstance();
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        String session = app.deepLinkUrl;
        assertTrue(session.startsWith("id_") && session.length() > 3);

        // the old screen pauses before the new one comes up, and stops after it
        first.pause();
        assertEquals(session, app.deepLinkUrl);
        assertTrue(app.getMigrationPending());
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        first.stop();
        assertEquals(session, app.deepLinkUrl);
        assertTrue(app.getMigrationPending());

        second.pause().stop();
        assertEquals("id_", app.deepLinkUrl);
        assertFalse(app.getMigrationPending());
    }
}
