package com.quadarix.bobblesdk.headcreation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import app.fragments.GifMainFragment;
import app.language.KeyboardOnEditor;
import app.sdkbridge.CrossAppInterfaceImpl;
import app.util.AppUtils2;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.MainActivity;
import com.quadarix.bobblesdk.headcreation.pojo.HeadCreationSession;
import fragments.GifPackFragment;
import java.io.File;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import stubdevice.ShadowBobbleAnimationEngine2D;
import stubdevice.ShadowBobbleMat;
import stubdevice.ShadowBobbleServerHeadEngineRT;
import stubdevice.ShadowFaceDetector;
import stubdevice.ShadowImagePipelineExperiments;
import stubdevice.ShadowMediaStoreImages;

/**
 * Home's GIFs tab once the user has made a head and downloaded the server's first GIF pack: a message typed for the
 * GIFs reloads every pack's page, each keeping one empty view; the opened pack is kept as seen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = {ShadowMediaStoreImages.class, ShadowFaceDetector.class, ShadowBobbleMat.class,
        ShadowBobbleServerHeadEngineRT.class, ShadowImagePipelineExperiments.class, ShadowBobbleAnimationEngine2D.class})
public class GifsTabMessageTest {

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
    public void aMessageTypedForTheGifsLeavesTheRecentPackOneEmptyView() throws Exception {
        HeadCreationActivityTest.makeTheUsersOwnHead();
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "device_provisioned", 1);
        AppUtils2.recordPrivacyAccepted("test", true);
        MainActivity home = GifsTabOptionsRowTest.openTheFirstPackInTheGifsTab((shown, screen) -> true);
        String seen = BobbleApp.getInstance().getPrefs().getSeenPacksStore().getValue();
        assertTrue(seen, seen.contains("42"));
        Fragment gifs = home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof GifMainFragment).findFirst().get();
        ViewGroup recent = (ViewGroup) gifs.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GifPackFragment && ((GifPackFragment) f).getPosition() == 1).findFirst().get().getView();

        GifsTabOptionsRowTest.tap(gifs.getView().findViewById(R.id.textView));
        EditText message = ShadowDialog.getLatestDialog().findViewById(R.id.editText);
        message.setText("hello");
        message.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();

        int emptyViews = 0;
        for (int i = 0; i < recent.getChildCount(); i++) if (recent.getChildAt(i).getTag() != null) emptyViews++;
        assertEquals(1, emptyViews);
    }
}
