package com.quadarix.bobbleapp.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainLooper.waitFor;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;
import androidx.work.WorkManager;
import app.dao.PreferencesRepository;
import app.language.KeyboardOnEditor;
import app.prefs.AppSettings;
import app.sdkbridge.CrossAppInterfaceImpl;
import com.android.inputmethod.keyboard.clipboard.model.PhraseModel;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.SyncActivity;
import com.quadarix.bobbleapp.database.Preferences;
import com.quadarix.bobbleapp.roomDB.BobbleRoomDB;
import com.quadarix.bobbleapp.syncapi.SyncFromServer;
import com.quadarix.bobbleapp.syncapi.SyncToServer;
import de.greenrobot.event.EventBus;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.LocalApi;

/**
 * Sync after login: Sync now on the sync screen queues the cloud sync, which sends the user's preferences with the
 * login's token, brings the server's keyboard shortcuts into the phrase store and syncs the heads; the sync screen then shows it done.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {

    private static LocalApi api;
    private static final Map<String, String> seen = new ConcurrentHashMap<>();
    private static volatile String kept = "{\"keyboardPreferences\":\"{}\"}";

    @BeforeClass
    public static void startServer() throws Exception {
        api = LocalApi.start((path, query) -> {
            seen.put(path, query);
            if (path.endsWith("/users/getUserPreferences")) return kept;
            return path.endsWith("/users/keyboardShortcuts")
                    ? "{\"shortcuts\":[{\"text\":\"On my way home\",\"usedAt\":5}]}" : "{}";
        });
        api.answer("/v4/users/storeUserPreferences", body -> {
            seen.put("store", body);
            return "{}";
        });
    }

    @AfterClass
    public static void stopServer() {
        api.stop();
    }

    @After
    public void tearDown() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    @Test
    public void syncNowSendsPreferencesAndFetchesShortcuts() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        BobbleApp.getInstance().getPrefs().getAccessToken().set("token-1");
        PreferencesRepository.savePreference(new Preferences("enable_cloud_sync", "true"));

        SyncActivity sync = Robolectric.buildActivity(SyncActivity.class).setup().get();
        sync.findViewById(R.id.frameSyncNow).performClick();
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        assertEquals(CloudSyncService.class.getName(),
                jobs.getAllPendingJobs().get(0).getService().getClassName());

        // the system runs the queued work, on a thread of its own
        runTheWork();
        waitFor(() -> seen.containsKey("store"));
        assertTrue(seen.get("store").contains("access_token=token-1"));
        waitFor(() -> {
            for (PhraseModel phrase : BobbleRoomDB.Companion.getInstance().getPhraseDao().getAll()) {
                if ("On my way home".equals(phrase.getPhrase())) {
                    return true;
                }
            }
            return false;
        });
        // the heads are synced too: their work waits for the system to run it
        waitFor(() -> {
            try {
                return WorkManager.getInstance(app).getWorkInfosForUniqueWork("headSync").get().size() == 3;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // a user with no heads: the sync screen hears the outcome and finishes
        waitFor(() -> sync.getString(R.string.syncing_completed)
                .equals(((TextView) sync.findViewById(R.id.textView)).getText().toString()), Duration.ofMillis(100));
    }

    @Test
    public void theSentSettingsAreTheKeyboardSettingsThatComeBack() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        BobbleApp.getInstance().getPrefs().getAccessToken().set("token-1");
        SharedPreferences settings = AppSettings.getSharedPreferences(app);
        settings.edit().putBoolean("show_suggestions", false).commit();
        seen.remove("store");
        SyncToServer.sendUserPreferenceToServer(app);
        waitFor(() -> seen.containsKey("store"));
        kept = new JSONObject().put("keyboardPreferences", sentSettings()).toString();
        // another phone of the user's: its settings are the defaults until the server's come back
        settings.edit().clear().commit();
        SyncFromServer.getUserPreferenceFromServer(app);
        waitFor(() -> !settings.getBoolean("show_suggestions", true));
        assertTrue(settings.getBoolean("auto_cap", false));
    }

    @Test
    public void syncNowTakesTheServersSettingsBeforeSendingThePhones() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        BobbleApp.getInstance().getPrefs().getAccessToken().set("token-1");
        kept = "{\"keyboardPreferences\":\"{\\\"wordSuggestionsEnabled\\\":false,\\\"autoCapitalizeEnabled\\\":true}\"}";
        seen.remove("store");
        runTheWork();
        waitFor(() -> seen.containsKey("store"));
        assertFalse(new JSONObject(sentSettings()).getBoolean("wordSuggestionsEnabled"));
        assertFalse(AppSettings.getSharedPreferences(app).getBoolean("show_suggestions", true));
    }

    @Test
    public void offlineTheSettingsFetchReportsItsError() throws Exception {
        Heard heard = new Heard();
        EventBus.getDefault().register(heard);
        String host = System.getProperty(CrossAppInterfaceImpl.HOST_PROPERTY);
        // a phone with no connection: nothing answers, so the failure has no body
        System.setProperty(CrossAppInterfaceImpl.HOST_PROPERTY, "http://127.0.0.1:1");
        try {
            SyncFromServer.getUserPreferenceFromServer(RuntimeEnvironment.getApplication());
            waitFor(() -> heard.events.contains("onKeyboardCloudSettingsError"));
        } finally {
            System.setProperty(CrossAppInterfaceImpl.HOST_PROPERTY, host);
            EventBus.getDefault().unregister(heard);
        }
    }

    /** What the event bus posts. */
    public static class Heard {
        final List<String> events = new CopyOnWriteArrayList<>();

        public void onEvent(String event) {
            events.add(event);
        }
    }

    private static void runTheWork() {
        CloudSyncService service = Robolectric.buildService(CloudSyncService.class).create().get();
        new Thread(() -> service.onHandleWork(new Intent())).start();
    }

    /** The keyboard settings that the last storeUserPreferences sent. */
    private static String sentSettings() throws Exception {
        for (String field : seen.get("store").split("&")) {
            if (field.startsWith("keyboardPreferences=")) {
                return URLDecoder.decode(field.substring(20), "UTF-8");
            }
        }
        return null;
    }
}
