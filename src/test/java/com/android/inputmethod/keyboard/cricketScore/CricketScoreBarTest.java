package com.android.inputmethod.keyboard.cricketScore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import app.errors.MarathiKeyboardApi;
import app.prefs.CricketPrefs;
import app.prefs.KillSwitchPrefs;
import com.android.inputmethod.keyboard.ServedKeyboardTest;
import com.quadarix.bobbleapp.R;
import java.time.Duration;
import java.util.Map;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.MainLooper;

/** The live cricket score bar above the keys in a chat app, fed by the score server. */
@RunWith(RobolectricTestRunner.class)
public class CricketScoreBarTest extends ServedKeyboardTest {

    private static final String SCORES = "{\"idleConnectionTimeout\":30,\"matches\":[{\"id\":\"m1\",\"season\":{\"name\":\"Cup\"},"
            + "\"team\":[{\"id\":\"t1\",\"code\":\"MUM\",\"color\":\"#1565C0\"},{\"id\":\"t2\",\"code\":\"CHE\",\"color\":\"#F9A825\"}],"
            + "\"matchStatus\":{\"code\":\"started\",\"description\":\"MUM need 20 runs\"},"
            + "\"innings\":{\"t1\":{\"runs\":150,\"wickets\":3,\"overs\":\"18.2\"}},"
            + "\"now\":{\"overs\":\"18.2\",\"battingTeam\":\"t1\",\"bowlingTeam\":\"t2\",\"requiredString\":\"MUM need 20 from 10\","
            + "\"currentOver\":{\"isComplete\":false,\"balls\":[]}}}]}";

    @BeforeClass
    public static void serveScores() throws Exception {
        serve(Map.of("/v2/cricket/instantScore", SCORES, "/v2/cricket/livescore", "data: " + SCORES + "\n\n",
                "/v4/users/getConfig", "{\"enable_cricket_score_bar_v1\":true}"));
    }

    @Test
    public void theLiveScoreShowsAboveTheKeysAndItsShareTypesTheScore() throws Exception {
        MarathiKeyboardApi.getUserConfig(RuntimeEnvironment.getApplication(), false, true); // the server's config turns the bar on
        MainLooper.waitFor(() -> KillSwitchPrefs.getInstance().isCricketScoreBarV1());
        CricketPrefs.getInstance().setBarEnabled(true); // and so does the user
        CricketPrefs.getInstance().applyChanges();
        startKeyboard("com.whatsapp");
        // the score comes from the score server: the required runs are set last
        MainLooper.waitFor(() -> find(R.id.status_or_required) != null
                && "MUM need 20 from 10".equals(((TextView) find(R.id.status_or_required)).getText().toString()), Duration.ofMillis(50));

        assertEquals("MUM", ((TextView) find(R.id.team_name_two)).getText().toString());
        assertEquals("150/3", ((TextView) find(R.id.team_score_two)).getText().toString());
        assertEquals("MUM need 20 from 10", ((TextView) find(R.id.status_or_required)).getText().toString());

        find(R.id.share_score).performClick();
        String shared = mEditor.getText().toString();
        // the batting side is named second
        assertTrue(shared, shared.startsWith("\uD83C\uDFCF CHE  vs MUM 150/3 (18.2)\n"));
    }
}
