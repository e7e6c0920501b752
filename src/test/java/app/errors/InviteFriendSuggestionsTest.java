package app.errors;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import app.dao.InviteConnectionRepository;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.quadarix.bobbleapp.database.InviteConnectionSuggestion;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.MainLooper;

/** The server's invite suggestions are stored in place of the ones it no longer sends. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendSuggestionsTest {

    @Test
    public void theFetchedSuggestionsAreKeptAndTheStaleOnesRemoved() throws Exception {
        PackageInfo messenger = new PackageInfo();
        messenger.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(messenger);
        InviteConnectionSuggestion stale = new InviteConnectionSuggestion();
        stale.setInviteId("old");
        InviteConnectionRepository.saveSuggestion(stale);

        AtomicBoolean done = new AtomicBoolean();
        InviteFriendSuggestions.fetchInviteSuggestions(new JSONObject("{\"phoneContactInviteSuggestions\": ["
                + "{\"inviteId\": \"asha\", \"connectionName\": \"Asha\", \"inviteSource\": \"phone_contact\"}],"
                + " \"defaultInviteFriendSuggestions\": ["
                + "{\"inviteId\": \"family\", \"inviteSource\": \"default\"}]}"), new DownloadListener() {
            @Override
            public void onDownloadComplete() {
                done.set(true);
            }

            @Override
            public void onError(ANError error) {
            }
        });
        MainLooper.waitFor(done::get);

        assertNotNull("the fetched phone suggestion was lost", InviteConnectionRepository.findSuggestion("asha"));
        assertNotNull("the fetched default suggestion was lost", InviteConnectionRepository.findSuggestion("family"));
        assertNull("the stale suggestion was kept", InviteConnectionRepository.findSuggestion("old"));
    }
}
