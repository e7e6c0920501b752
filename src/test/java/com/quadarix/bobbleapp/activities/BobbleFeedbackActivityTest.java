package com.quadarix.bobbleapp.activities;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import app.language.KeyboardOnEditor;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.LocalApi;
import testing.MainLooper;

/** The feedback screen that the keyboard's rating strip opens: the message and the stars go to the server. */
@RunWith(RobolectricTestRunner.class)
public class BobbleFeedbackActivityTest {

    private LocalApi mApi;

    @After
    public void tearDown() throws Exception {
        if (mApi != null) mApi.stop();
        KeyboardOnEditor.forgetTheEventLogger();
    }

    @Test
    public void aSentMessageReachesTheServerWithItsStarsAndTheScreenCloses() throws Exception {
        List<String> feedback = new CopyOnWriteArrayList<>();
        mApi = LocalApi.start((path, query) -> "{}");
        mApi.answer("/v4/users/feedback", body -> {
            feedback.add(body);
            return "{}";
        });
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BobbleFeedbackActivity.class).putExtra("starCount", 3);
        BobbleFeedbackActivity screen = Robolectric.buildActivity(BobbleFeedbackActivity.class, open).setup().get();
        ((EditText) screen.findViewById(R.id.container_text)).setText("Add more Marathi stickers");
        screen.findViewById(R.id.button_request).performClick();

        MainLooper.waitFor(screen::isFinishing);
        assertTrue(feedback.get(0), feedback.get(0).contains("ratings=3"));
        assertTrue(feedback.get(0), feedback.get(0).contains("message=Add%20more%20Marathi%20stickers"));
        assertTrue(feedback.get(0), feedback.get(0).contains("appVersion=" + BobbleApp.getInstance().getPrefs().getAppVersion().get()));
        assertTrue(BobbleApp.getInstance().getPrefs().getFeedbackSent().get());
    }

    @Test
    public void theTypedContactReachesTheServer() throws Exception {
        List<String> feedback = new CopyOnWriteArrayList<>();
        mApi = LocalApi.start((path, query) -> "{}");
        mApi.answer("/v4/users/feedback", body -> {
            feedback.add(body);
            return "{}";
        });
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BobbleFeedbackActivity.class).putExtra("starCount", 4);
        BobbleFeedbackActivity screen = Robolectric.buildActivity(BobbleFeedbackActivity.class, open).setup().get();
        ((EditText) screen.findViewById(R.id.container_text)).setText("Please add a Modi script font");
        ((EditText) screen.findViewById(R.id.email_edit_text)).setText("reader@example.com");
        screen.findViewById(R.id.button_request).performClick();

        MainLooper.waitFor(screen::isFinishing);
        assertTrue(feedback.get(0), feedback.get(0).contains("email=reader%40example.com"));
    }
}
