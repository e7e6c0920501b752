package com.quadarix.bobbleapp.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;
import com.quadarix.bobbleapp.activities.MainActivity;
import com.quadarix.bobbleapp.stats.YearlyStatActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tap on one of the app's notifications reaches its receiver, whose queued work opens the screen it names. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTapTest {

    private static Intent tap(Intent content) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(content);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NotificationServices.class.getName(),
                app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0).getService().getClassName());
        // the system runs the queued work
        Robolectric.buildService(NotificationServices.class).create().get().onHandleWork(content);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aThemeNotificationOpensTheThemesTabAndAStatsOneTheYearlyStats() {
        Application app = RuntimeEnvironment.getApplication();
        Intent theme = tap(new Intent(app, NotificationBroadcastReceiver.class).putExtra("action", "themes")
                .putExtra("themeId", 7L).putExtra("landing", "themes").putExtra("notificationIdentifier", "n1"));
        assertEquals(MainActivity.class.getName(), theme.getComponent().getClassName());
        assertEquals("themes", theme.getStringExtra("landing"));
        assertEquals(7L, theme.getLongExtra("themeId", 0));

        Intent stats = tap(new Intent(app, NotificationBroadcastReceiver.class).putExtra("action", "app_launch_with_deep_link")
                .putExtra("landing", "kb_stats_home"));
        assertEquals(YearlyStatActivity.class.getName(), stats.getComponent().getClassName());
    }
}
