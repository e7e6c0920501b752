package app.language;

import static app.language.KeyboardOnEditor.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import app.prefs.ApiCallPrefs;
import app.prefs.AppPrefs;
import app.seeding.DefaultDataSeeder;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.roomDB.BobbleRoomDB;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;
import data.layouts.LayoutRepository;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import testing.LocalApi;

/** The languages the server offers are synced into the layouts table, and an enabled language's files downloaded. */
@RunWith(RobolectricTestRunner.class)
public class LanguageSyncTest {

    private static LocalApi api;
    private static final AtomicInteger schemaRequests = new AtomicInteger();

    @BeforeClass
    public static void startServer() throws Exception {
        api = LocalApi.start((path, query) -> "{}");
        String base = api.url("");
        // the server lists every language and layout it offers: here the seeded ones and a new Marathi layout
        String schema = "{\"keyboardLanguages\": ["
                + "{\"id\": 1, \"name\": \"English\", \"code\": \"en\", \"locale\": \"en_US\", \"currentVersion\": 1, \"layouts\": ["
                + "{\"id\": 135, \"identifier\": \"qwerty\", \"type\": \"inscript\", \"fullname\": \"English\"}]},"
                + "{\"id\": 27, \"name\": \"मराठी\", \"code\": \"mr\", \"locale\": \"mr_IN\", \"currentVersion\": 2,"
                + " \"dictionaryURL\": \"" + base + "/files/mr_main.dict\", \"layouts\": ["
                + "{\"id\": 105, \"identifier\": \"marathi_transliteration\", \"type\": \"transliteration\", \"fullname\": \"Marathi\"},"
                + "{\"id\": 106, \"identifier\": \"marathi_varnmala\", \"type\": \"varnmala\", \"fullname\": \"मराठी\"},"
                + "{\"id\": 107, \"identifier\": \"marathi_inscript\", \"type\": \"inscript\", \"fullname\": \"मराठी\"},"
                + "{\"id\": 108, \"identifier\": \"marathi_macaronic\", \"type\": \"macaronic\", \"fullname\": \"Marathi (English letters)\"},"
                + "{\"id\": 109, \"identifier\": \"marathi_phonetic\", \"type\": \"inscript\", \"fullname\": \"मराठी ध्वनी\"}]}]}";
        api.answerRequest("/v4/brireRaLanguages", exchange -> {
            schemaRequests.incrementAndGet();
            return schema;
        });
        api.serve("/files/mr_main.dict", "मराठी शब्द".getBytes(StandardCharsets.UTF_8));
    }

    @AfterClass
    public static void stopServer() {
        api.stop();
    }

    @After
    public void forgetTheEventLogger() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    @Test
    public void theKeyboardsStartOnANewInstallFetchesTheServedLanguages() throws Exception {
        DefaultDataSeeder.getSeedLanguagesObservable().blockingGet();
        int asked = schemaRequests.get();
        // the keyboard starts its work once the privacy policy is accepted
        BobbleApp.getInstance().getPrefs().privacyAccepted().put(true);
        new KeyboardOnEditor();
        waitFor(() -> LayoutRepository.getInstance().getLayout(109) != null && schemaRequests.get() > asked);
        assertTrue("the keyboard's start did not fetch the languages", schemaRequests.get() > asked);
        assertNotNull(LayoutRepository.getInstance().getLayout(109));
    }

    @Test
    public void aNewLayoutIsStoredAndTheEnabledLanguagesDictionaryDownloaded() throws Exception {
        DefaultDataSeeder.getSeedLanguagesObservable().blockingGet();
        // the app has moved its files to their place at its first start (the storage migration)
        waitFor(() -> AppPrefs.getInstance().isMigrationDone());
        assertTrue("the storage migration did not finish", AppPrefs.getInstance().isMigrationDone());
        // the device is online (its active network reaches the internet)
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        // the server's "keyboard languages changed" notification
        LanguageSyncManager.getInstance().fetchLanguageSchema(true, false);
        waitFor(() -> LayoutRepository.getInstance().getLayout(109) != null);
        LayoutsModel phonetic = LayoutRepository.getInstance().getLayout(109);
        assertNotNull("the new layout was not stored", phonetic);
        assertEquals("mr", phonetic.getLanguageCode());
        waitFor(() -> LayoutRepository.getInstance().getLayout(105).getDictionaryUri() != null);
        String dictionary = LayoutRepository.getInstance().getLayout(105).getDictionaryUri();
        assertNotNull("the dictionary was not downloaded", dictionary);
        assertEquals("मराठी शब्द", new String(Files.readAllBytes(new File(dictionary).toPath()), StandardCharsets.UTF_8));

        // Marathi's files are at the served version, as the combined dictionary's download marks them; the
        // keyboard's next start asks for the languages again and the answer has not changed
        LayoutRepository.getInstance().updateLocalVersion(27, 2);
        long synced = ApiCallPrefs.getInstance().getLastConfigCallTimestamp();
        LanguageSyncManager.getInstance().fetchLanguageSchema(false, false);
        waitFor(() -> ApiCallPrefs.getInstance().getLastConfigCallTimestamp() > synced);
        assertEquals("an unchanged language was taken for updated", 2, LayoutRepository.getInstance().getLayout(105).getLocalVersion());
    }

    @Test
    public void anEnabledLayoutTheServerNoLongerOffersIsRemoved() throws Exception {
        DefaultDataSeeder.getSeedLanguagesObservable().blockingGet();
        // a Gujarati layout the user enabled, which the server has since dropped
        LayoutsModel dropped = new LayoutsModel();
        dropped.setId(301);
        dropped.setLanguageId(44);
        dropped.setLanguageCode("gu");
        dropped.setCurrentVersion(1);
        dropped.setDownloaded(true);
        BobbleRoomDB.Companion.getInstance().getLayoutsDao().insertLayout(dropped);
        long synced = ApiCallPrefs.getInstance().getLastConfigCallTimestamp();
        LanguageSyncManager.getInstance().fetchLanguageSchema(true, false);
        waitFor(() -> ApiCallPrefs.getInstance().getLastConfigCallTimestamp() > synced);
        assertNull("the dropped layout stayed stored", LayoutRepository.getInstance().getLayout(301));
        assertNotNull(LayoutRepository.getInstance().getLayout(109));
    }
}
