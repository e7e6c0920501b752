package com.quadarix.smart_suggestions.presentation;

import static com.quadarix.smart_suggestions.presentation.QuickSearchOnField.tiles;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ads.datastore.SmartSuggestionDataStore;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import app.errors.MarathiKeyboardApi;
import app.language.KeyboardOnEditor;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import testing.LocalApi;
import testing.MainLooper;

/**
 * The app's own ad slot in quick search: once the config turns ads on, the app's server serves an ad for the home
 * screen's placement and it shows as a tile beside the installed apps (the ad SDK's slot, a stand-in here, has none);
 * the tile opens the ad's link.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickSearchAdSlotTest {

    private static final String AD = "{\"ads\":[{\"id\":31,\"title\":\"Crispy Dosa\",\"iconURL\":\"\",\"clickURL\":\"https://ads.example/dosa\","
            + "\"actionType\":\"browser\",\"appPackageName\":null,\"packageFilters\":{\"blacklisted\":[],\"whitelisted\":[]}}]}";
    /** The config turns the app's ads and the ad SDK's on, and orders the SDK's slot first on the home screen. */
    private static final String CONFIG = "{\"internalAdsSettings\":{\"enable\":true},\"miAdsSettings\":{\"enable\":true},"
            + "\"launcherAppAdsSettings\":{\"enableInternalAds\":true,\"enableMIAds\":true,\"enableInstalledApps\":true,"
            + "\"ordering\":{\"nonTypingState\":[{\"type\":\"miAds\",\"maxCount\":2},{\"type\":\"internalAds\",\"maxCount\":2},"
            + "{\"type\":\"installedApps\",\"maxCount\":2}]}}}";

    private static LocalApi api;

    @BeforeClass
    public static void startServer() throws Exception {
        api = LocalApi.start((path, query) -> path.endsWith("/v4/ads") ? AD : path.endsWith("/v4/users/getConfig") ? CONFIG : "{}");
    }

    @AfterClass
    public static void stopServer() {
        api.stop();
    }

    @After
    public void forgetTheEventLogger() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    private static boolean adsTurnedOn() {
        try {
            return Boolean.TRUE.equals(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, done) -> SmartSuggestionDataStore.INSTANCE.getBobbleAdsEnabled().getOnce(done)));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theServedAdShowsBesideTheInstalledAppsAndOpensItsLink() throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        notes.applicationInfo.nonLocalizedLabel = "Notes";
        pm.installPackage(notes);
        ComponentName main = new ComponentName(notes.packageName, "com.example.notes.Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        MarathiKeyboardApi.getUserConfig(RuntimeEnvironment.getApplication(), false, true);
        MainLooper.waitFor(QuickSearchAdSlotTest::adsTurnedOn);

        KeyboardOnEditor keyboard = QuickSearchOnField.open("com.sec.android.app.launcher", InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_SEARCH);
        MainLooper.waitFor(() -> tiles(keyboard).contains("Crispy Dosa"));
        assertTrue(tiles(keyboard).contains("Notes"));

        QuickSearchOnField.tap(keyboard, "Crispy Dosa");
        MainLooper.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(opened.getDataString(), opened.getDataString().startsWith("https://ads.example/dosa"));
    }
}
