package com.quadarix.bobblesdk.headcreation.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainLooper.waitFor;

import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import app.head.MascotHeadTest;
import app.language.KeyboardOnEditor;
import app.sdkbridge.CrossAppInterfaceImpl;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.HomeTabsTest;
import com.quadarix.bobbleapp.activities.MainActivity;
import com.quadarix.bobbleapp.ui.splash.SplashActivity;
import com.quadarix.bobblesdk.headcreation.prefrences.HeadCreationPreferences;
import java.io.File;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * A new user whose only head is the server's mascot: a mascot pack's GIFs open with the add-face tile, which shows the
 * picture that the server's config names (createHeadContentPackBannerSettings) and opens head creation.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GifsTabAddFaceTileTest {

    private static stubserver.ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = stubserver.ApiServer.start(0, new File("stubs/server/data"), new File("target/test-server"));
        System.setProperty(CrossAppInterfaceImpl.HOST_PROPERTY, server.base());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(CrossAppInterfaceImpl.HOST_PROPERTY);
    }

    @After
    public void tearDown() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    @Test
    public void theAddFaceTileShowsTheServedPicture() throws Exception {
        // the splash's consent, after which the app fetches the config; then the keyboard's start brings the mascot
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "device_provisioned", 1);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("SplashActivity")).requireDialog()
                .findViewById(R.id.btnAgree).performClick();
        new KeyboardOnEditor();
        waitFor(() -> MascotHeadTest.storedMascots() == 1 && HeadCreationPreferences.getLastSelectedHead() >= 0);

        // the GIF store's first pack (42, made with the mascot's head), downloaded, then opened in home's GIFs tab;
        // the tile's corner, as drawn on the screen, is the served picture's
        int served = BitmapFactory.decodeFile("stubs/server/data/files/catalog/banners/add_your_face.png").getPixel(2, 2);
        MainActivity home = GifsTabOptionsRowTest.openTheFirstPackInTheGifsTab((shown, screen) -> {
            View tile = shown.findViewById(R.id.backgroundImageView);
            if (tile == null) return false;
            int[] at = new int[2];
            tile.getLocationInWindow(at);
            return screen.getPixel(at[0] + 2, at[1] + 2) == served;
        });
        HomeTabsTest.tap(home, home.findViewById(R.id.backgroundImageView));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HeadCreationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
