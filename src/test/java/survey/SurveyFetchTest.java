package survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.MainLooper.waitFor;

import app.language.KeyboardOnEditor;
import app.prefs.SurveyPrefs;
import com.quadarix.bobbleapp.BobbleApp;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testing.LocalApi;

/** The keyboard's start asks the server for its surveys and keeps them. */
@RunWith(RobolectricTestRunner.class)
public class SurveyFetchTest {

    @Test
    public void theKeyboardsStartFetchesAndStoresTheServersSurveys() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        LocalApi api = LocalApi.start((path, query) -> {
            if (!path.equals("/v4/blsSurveys")) {
                return "{}";
            }
            asked.add(query);
            return "{\"surveys\":[{\"id\":\"typing-2026\"}]}";
        });
        try {
            // the keyboard starts its work once the privacy policy is accepted
            BobbleApp.getInstance().getPrefs().privacyAccepted().put(true);
            new KeyboardOnEditor();
            waitFor(() -> SurveyPrefs.getInstance().getSurveys() != null);
            assertEquals("typing-2026", SurveyPrefs.getInstance().getSurveys().getSurveys().get(0).getSurveyId());
            assertTrue(asked.get(0), asked.get(0).contains("deviceType=android"));
        } finally {
            api.stop();
        }
    }
}
