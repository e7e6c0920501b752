package com.quadarix.bobblesdk.headcreation.activity;

import static org.junit.Assert.assertEquals;
import static testing.MainLooper.waitFor;

import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.language.KeyboardOnEditor;
import app.sdkbridge.CrossAppInterfaceImpl;
import app.util.AppUtils2;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.MainActivity;
import com.quadarix.bobblesdk.headcreation.pojo.HeadCreationSession;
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
import org.robolectric.shadows.ShadowDialog;
import stubdevice.ShadowBobbleMat;
import stubdevice.ShadowBobbleServerHeadEngineRT;
import stubdevice.ShadowFaceDetector;
import stubdevice.ShadowImagePipelineExperiments;
import stubdevice.ShadowMediaStoreImages;

/** Home's GIFs tab once the user has made a head: the tab's head icon opens the head picker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = {ShadowMediaStoreImages.class, ShadowFaceDetector.class, ShadowBobbleMat.class,
        ShadowBobbleServerHeadEngineRT.class, ShadowImagePipelineExperiments.class})
public class GifsTabHeadPickerTest {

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
        HeadCreationSession.SessionManager.discardAndRenew();
    }

    @Test
    public void theHeadIconOpensThePickerWithItsCreateNewTileAndTheUsersHead() throws Exception {
        HeadCreationActivityTest.makeTheUsersOwnHead();
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "device_provisioned", 1);
        AppUtils2.recordPrivacyAccepted("test", true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        GifsTabOptionsRowTest.tap(home.tabLayout.getTabAt(3).view);
        waitFor(() -> home.findViewById(R.id.gifViewPager) != null);
        View headIcon = ((View) home.findViewById(R.id.gifViewPager).getParent()).findViewById(R.id.head_icon);
        waitFor(() -> headIcon.getVisibility() == View.VISIBLE);

        // the picker lists its create-new tile, then the user's head under its relation (the second offered, Father)
        GifsTabOptionsRowTest.tap(headIcon);
        RecyclerView tiles = ShadowDialog.getLatestDialog().findViewById(R.id.head_recyclerview);
        waitFor(() -> tiles.getChildCount() == 2);
        assertEquals("Create new", ((TextView) tiles.getChildAt(0).findViewById(R.id.subheading)).getText().toString());
        assertEquals("Father", ((TextView) tiles.getChildAt(1).findViewById(R.id.head_name)).getText().toString());
    }
}
