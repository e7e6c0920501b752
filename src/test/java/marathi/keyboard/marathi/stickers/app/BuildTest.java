package marathi.keyboard.marathi.stickers.app;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The build's wiring alone: aapt's R classes and resource apk as Robolectric reads them (a plain Application). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildTest {

    @Test
    public void resourcesMadeByAaptResolveUnderEveryPackagesR() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("marathi.keyboard.marathi.stickers.app", app.getPackageName());
        assertEquals(R.string.app_name, com.quadarix.bobbleapp.R.string.app_name);
        assertEquals("Marathi Keyboard", app.getString(com.quadarix.bobbleapp.R.string.app_name));
    }
}
