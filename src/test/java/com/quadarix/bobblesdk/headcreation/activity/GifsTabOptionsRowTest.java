package com.quadarix.bobblesdk.headcreation.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainLooper.waitFor;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.dao.AnimationPackRepository;
import app.language.KeyboardOnEditor;
import app.sdkbridge.CrossAppInterfaceImpl;
import app.util.AppUtils2;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.GifStoreActivity;
import com.quadarix.bobbleapp.activities.MainActivity;
import com.quadarix.bobblesdk.headcreation.pojo.HeadCreationSession;
import java.io.File;
import java.time.Duration;
import java.util.function.BiPredicate;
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
import stubdevice.ShadowBobbleAnimationEngine2D;
import stubdevice.ShadowBobbleMat;
import stubdevice.ShadowBobbleServerHeadEngineRT;
import stubdevice.ShadowFaceDetector;
import stubdevice.ShadowImagePipelineExperiments;
import stubdevice.ShadowMediaStoreImages;

/**
 * Home's GIFs tab once the user has made a head and downloaded the server's first GIF pack: the pack's list ends with
 * its options row, whose Request gifs asks what to request, whose Next pack (on the last pack) opens the GIF store
 * and whose Delete pack, once confirmed, deletes the pack.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = {ShadowMediaStoreImages.class, ShadowFaceDetector.class, ShadowBobbleMat.class,
        ShadowBobbleServerHeadEngineRT.class, ShadowImagePipelineExperiments.class, ShadowBobbleAnimationEngine2D.class})
public class GifsTabOptionsRowTest {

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
    public void theOptionsRowRequestsGifsOpensTheStoreAndDeletesThePack() throws Exception {
        HeadCreationActivityTest.makeTheUsersOwnHead();
        // the GIF store's first pack (42), downloaded and opened in the GIFs tab
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "device_provisioned", 1);
        AppUtils2.recordPrivacyAccepted("test", true);
        MainActivity home = openTheFirstPackInTheGifsTab((shown, screen) -> shown.findViewById(R.id.requestStickers) != null);

        tap(home.findViewById(R.id.requestStickers));
        Dialog request = ShadowDialog.getLatestDialog();
        assertEquals("Request new gif packs", ((EditText) request.findViewById(R.id.editText)).getHint().toString());
        request.cancel();

        while (shadowOf(home).getNextStartedActivity() != null) { }
        tap(home.findViewById(R.id.nextPack));
        assertEquals(GifStoreActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        tap(home.findViewById(R.id.deletePack));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.delete_action));
        waitFor(() -> AnimationPackRepository.findPack(42L) == null);
    }

    /**
     * The GIF store's first pack (42), downloaded by its button, then home's GIFs tab and the pack's icon in its strip
     * of packs: the pager slides to the pack as the screen is drawn. Returns home once the pack shows and {@code shown}
     * holds for the screen as drawn.
     */
    static MainActivity openTheFirstPackInTheGifsTab(BiPredicate<MainActivity, Bitmap> shown) throws InterruptedException {
        GifStoreActivity store = Robolectric.buildActivity(GifStoreActivity.class).setup().get();
        RecyclerView packs = store.findViewById(R.id.newPackRecyclerView);
        waitFor(() -> packs.getChildCount() > 0);
        tap(packs.getChildAt(0).findViewById(R.id.downloadGifPack));
        waitFor(() -> ((TextView) packs.getChildAt(0).findViewById(R.id.downloadGifPack)).getText().toString().equals("OPEN PACK"));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(home.tabLayout.getTabAt(3).view);
        waitFor(() -> home.findViewById(R.id.gifViewPager) != null);
        ViewPager pager = home.findViewById(R.id.gifViewPager);
        ViewGroup icons = (ViewGroup) ((ViewGroup) ((View) pager.getParent()).findViewById(R.id.tabs)).getChildAt(0);
        waitFor(() -> icons.getChildCount() == 2, Duration.ofMillis(200));
        tap(icons.getChildAt(1));
        Bitmap screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        waitFor(() -> {
            home.getWindow().getDecorView().draw(new Canvas(screen));
            return pager.getScrollX() == pager.getWidth() && shown.test(home, screen);
        }, Duration.ofMillis(16));
        return home;
    }

    /** A finger's tap at the middle of the view, where its window shows it. */
    static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
