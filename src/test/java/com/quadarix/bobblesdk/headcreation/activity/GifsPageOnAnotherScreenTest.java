package com.quadarix.bobblesdk.headcreation.activity;

import static testing.MainLooper.waitFor;

import android.provider.Settings;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.fragments.GifMainFragment;
import app.language.KeyboardOnEditor;
import app.sdkbridge.CrossAppInterfaceImpl;
import app.util.AppUtils2;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.GifStoreActivity;
import com.quadarix.bobblesdk.headcreation.pojo.HeadCreationSession;
import java.io.File;
import java.time.Duration;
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
import stubdevice.ShadowBobbleAnimationEngine2D;
import stubdevice.ShadowBobbleMat;
import stubdevice.ShadowBobbleServerHeadEngineRT;
import stubdevice.ShadowFaceDetector;
import stubdevice.ShadowImagePipelineExperiments;
import stubdevice.ShadowMediaStoreImages;

/**
 * The GIFs page held by a screen other than home, once the user has made a head and downloaded the server's first GIF
 * pack: it shows its packs' pages. (A class of its own: a made head stays with the process, which a class gets.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = {ShadowMediaStoreImages.class, ShadowFaceDetector.class, ShadowBobbleMat.class,
        ShadowBobbleServerHeadEngineRT.class, ShadowImagePipelineExperiments.class, ShadowBobbleAnimationEngine2D.class})
public class GifsPageOnAnotherScreenTest {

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
    public void anotherScreenShowsTheGifsPageWithItsPacks() throws Exception {
        HeadCreationActivityTest.makeTheUsersOwnHead();
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "device_provisioned", 1);
        AppUtils2.recordPrivacyAccepted("test", true);
        GifStoreActivity store = Robolectric.buildActivity(GifStoreActivity.class).setup().get();
        RecyclerView packs = store.findViewById(R.id.newPackRecyclerView);
        waitFor(() -> packs.getChildCount() > 0);
        GifsTabOptionsRowTest.tap(packs.getChildAt(0).findViewById(R.id.downloadGifPack));
        waitFor(() -> ((TextView) packs.getChildAt(0).findViewById(R.id.downloadGifPack)).getText().toString().equals("OPEN PACK"));

        AppCompatActivity other = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        other.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GifMainFragment()).commitNow();
        ViewPager pager = other.findViewById(R.id.gifViewPager);
        // the recent GIFs' page and the pack's, set up half a second after the GIFs page starts
        waitFor(() -> pager.getChildCount() == 2, Duration.ofMillis(100));
    }
}
