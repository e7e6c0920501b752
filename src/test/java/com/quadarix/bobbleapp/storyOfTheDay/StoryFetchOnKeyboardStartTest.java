package com.quadarix.bobbleapp.storyOfTheDay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainLooper.waitFor;

import android.Manifest;
import app.errors.MarathiKeyboardApi;
import app.language.KeyboardOnEditor;
import app.prefs.YearlyReviewPrefs;
import com.quadarix.bobbleapp.BobbleApp;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.LocalApi;

/** The server's config turns the story of the day and the yearly stats on; the keyboard's start then fetches and stores both. */
@RunWith(RobolectricTestRunner.class)
public class StoryFetchOnKeyboardStartTest {

    private LocalApi api;

    @Before
    public void startServer() throws Exception {
        api = LocalApi.start((path, query) -> {
            switch (path) {
                case "/v4/users/getConfig":
                    return "{\"story_of_the_day_enable\":true,\"yearly_review_enable\":true,\"can_show_my_stats\":true,"
                            + "\"story_of_the_day_state_notification_packages\":[{\"appName\":\"WhatsApp\",\"packageNames\":[\"com.whatsapp\"]}]}";
                case "/v4/users/yearlyKeyboardUsageStories":
                    return "{\"stories\":[{\"type\":\"typing_summary\"}]}";
                default:
                    return "{}";
            }
        });
        StoryOfTheDayTest.serveTheFeaturedStory(api);
    }

    @After
    public void stopServer() {
        api.stop();
    }

    @Test
    public void theKeyboardsStartFetchesWhatTheConfigTurnedOn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MarathiKeyboardApi.getUserConfig(RuntimeEnvironment.getApplication(), false, true);
        // the config's flags are stored one after another on a background thread
        waitFor(() -> YearlyReviewPrefs.getInstance().isStoryEnabled() && YearlyReviewPrefs.getInstance().isYearlyReviewEnabled()
                && YearlyReviewPrefs.getInstance().canShowMyStats() && !app.analytics.PackageFilter2.getInstance().getNotificationPackages().isEmpty());
        assertTrue(YearlyReviewPrefs.getInstance().isYearlyReviewEnabled());
        assertTrue(YearlyReviewPrefs.getInstance().canShowMyStats());
        // and names the apps whose stories the story of the day is shared to as status
        assertEquals("com.whatsapp", app.analytics.PackageFilter2.getInstance().getNotificationPackages().get(0).getPackageNames().get(0));

        // the keyboard starts its work once the privacy policy is accepted
        BobbleApp.getInstance().getPrefs().privacyAccepted().put(true);
        new KeyboardOnEditor();
        waitFor(() -> StoryOfTheDayTest.storedStory() != null);
        waitFor(() -> YearlyReviewPrefs.getInstance().getMyStats().contains("typing_summary"));
    }
}
