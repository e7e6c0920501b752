package analytics2;

import app.language.KeyboardOnEditor;
import com.quadarix.bobbleapp.database.AnalyticsEvent;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The analytics event logger takes an event as soon as its thread is started. */
@RunWith(RobolectricTestRunner.class)
public class EventLoggerTest {

    @After
    public void forgetTheEventLogger() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    @Test
    public void anEventRightAfterTheStartIsTaken() throws Exception {
        for (int i = 0; i < 10; i++) {
            KeyboardOnEditor.forgetTheEventLogger();
            EventLogger logger = EventLogger.getInstance(RuntimeEnvironment.getApplication());
            logger.startThread();
            logger.logEvent(new AnalyticsEvent(null, "keyboard", "opened", "", "home", 1L, ""));
            logger.stopThread();
        }
    }
}
