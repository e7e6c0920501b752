package campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainLooper.waitFor;

import android.content.Intent;
import android.view.View;
import app.dao.DatabaseHolder;
import app.errors.MarathiKeyboardApi;
import app.language.KeyboardOnEditor;
import com.android.inputmethod.keyboard.emoji.EmojiNumberRowView;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.ThemeActivity;
import com.quadarix.bobbleapp.database.ItemDetails;
import com.quadarix.bobbleapp.topbar.TopBarTest;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import testing.LocalApi;

/**
 * A campaign from the server's intent settings is stored; shown on the keyboard's emoji and number row, a tap runs its
 * first action. Nothing in the app yet puts a detected campaign on the row, so the test hands it to the row.
 */
@RunWith(RobolectricTestRunner.class)
public class CampaignActionLauncherTest {

    @Test
    public void aTapOnAServedCampaignOpensItsThemesAction() throws Exception {
        LocalApi api = LocalApi.start((path, query) -> !path.equals("/v4/bobbleIntents/getSettings") ? "{}"
                : "{\"schema-version\":\"v0\",\"intents\":{\"greeting\":{\"campaigns\":{\"new-themes\":{\"campaignId\":7,"
                + "\"text\":\"New themes\",\"displayInterval\":5,\"actions\":[{\"url\":\"-\"},{\"type\":\"themes\"}]}}}}}");
        try {
            MarathiKeyboardApi.fetchIntentSettings(true);
            waitFor(() -> DatabaseHolder.getCampaignDao().load(7L) != null);
            ItemDetails campaign = DatabaseHolder.getCampaignDao().load(7L);
            assertEquals("greeting", campaign.getTitle());

            // the user agreed to the keyboard's consent
            BobbleApp.getInstance().getPrefs().privacyAccepted().put(true);
            KeyboardOnEditor keyboard = new KeyboardOnEditor();
            TopBarTest.showWindow(keyboard);
            EmojiNumberRowView row = keyboard.inputView.findViewById(R.id.emojiNumberView);
            assertTrue(row.updateIntentView(campaign));
            ArrayList<View> shown = new ArrayList<>();
            row.findViewsWithText(shown, "New themes", View.FIND_VIEWS_WITH_TEXT);
            ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
            while (app.getNextStartedActivity() != null) {
                // the screens the keyboard's start opened
            }
            ((View) shown.get(0).getParent()).performClick();
            Intent opened = app.getNextStartedActivity();
            assertEquals(ThemeActivity.class.getName(), opened.getComponent().getClassName());
        } finally {
            api.stop();
        }
    }
}
