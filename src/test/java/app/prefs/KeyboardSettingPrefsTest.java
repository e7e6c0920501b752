package app.prefs;

import static org.junit.Assert.assertEquals;

import com.quadarix.bobbleapp.BobbleApp;
import java.lang.reflect.Field;
import app.language.KeyboardOnEditor;
import app.util.KeyboardPrefs;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The keyboard settings the user and the server set, and their carry-over on an app update. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardSettingPrefsTest {

    @Before
    public void bindToThisTestsApp() throws Exception {
        Field instance = KeyboardSettingPrefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void forgetTheEventLogger() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    @Test
    public void anUpdateKeepsTheUsersCustomVibrationStrength() {
        KeyboardSettingPrefs settings = KeyboardSettingPrefs.getInstance();
        settings.setUserString("vibrationMode", "custom");
        settings.setUserInt("customVibrationDuration", 40);
        settings.apply();
        // an install that ran the first migration step before the second one came
        BobbleApp app = BobbleApp.getInstance();
        app.getProtectedPrefs(app, "bobble_keyboard_setting", 0).edit()
                .putBoolean("migration_status", true).putBoolean("migration_status_v1", false).commit();

        settings.migrate(app.getPrefs());

        assertEquals(40, KeyboardPrefs.getInt("customVibrationDuration"));
    }

    @Test
    public void aVibrationStrengthTheUserNeverSetComesFromTheServerElseTheDefault() {
        assertEquals(KeyboardDefaults.customVibrationDuration, KeyboardPrefs.getInt("customVibrationDuration"));
        KeyboardSettingPrefs.getInstance().setServerInt("customVibrationDuration", 30);
        KeyboardSettingPrefs.getInstance().apply();
        assertEquals(30, KeyboardPrefs.getInt("customVibrationDuration"));
    }
}
