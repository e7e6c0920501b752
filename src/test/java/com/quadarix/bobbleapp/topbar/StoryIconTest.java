package com.quadarix.bobbleapp.topbar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import app.icons.SlideDirection;
import app.language.KeyboardOnEditor;
import com.quadarix.bobbleapp.storyOfTheDay.views.StoryOfTheDayActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The top bar's story-of-the-day icon (shown once stories are downloaded), on the keyboard over a chat app's field. */
@RunWith(RobolectricTestRunner.class)
public class StoryIconTest {

    @After
    public void forgetTheEventLogger() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    @Test
    public void theStoryIconOpensTheStoryOfTheDayForTheChatApp() {
        KeyboardOnEditor keyboard = new KeyboardOnEditor();
        // the bar's story icon, as the strip hands its tap to the keyboard service
        keyboard.ime.toggleSotd(SlideDirection.RIGHT);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StoryOfTheDayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("com.example.chat", started.getStringExtra("package_name"));
        assertEquals("kb_home", started.getStringExtra("from"));
    }
}
