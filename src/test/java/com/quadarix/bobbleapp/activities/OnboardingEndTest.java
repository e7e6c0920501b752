package com.quadarix.bobbleapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import app.fragments.StickersFragment;
import app.prefs.UserPrefs;
import com.quadarix.bobbleapp.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The last onboarding step: the personalisation screen marks the user onboarded and Explore opens home on its stickers. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingEndTest {

    @Test
    public void exploreOnThePersonalisationScreenOpensHomeOnTheStickersTab() {
        GrowthPersonalisationActivity personalise = Robolectric.buildActivity(GrowthPersonalisationActivity.class).setup().get();
        assertTrue(UserPrefs.getInstance().isUserOnboarded());
        personalise.findViewById(R.id.explore).performClick();
        assertTrue(personalise.isFinishing());
        Intent next = shadowOf(personalise).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("stickers", home.getCurrentTabName());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof StickersFragment);
    }
}
