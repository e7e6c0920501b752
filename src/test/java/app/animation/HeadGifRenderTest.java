package app.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.Settings;
import app.analytics.ImageCache;
import app.dao.AnimationPackRepository;
import app.errors.MarathiKeyboardApi;
import app.head.MascotHeadTest;
import app.language.KeyboardOnEditor;
import app.util.AppUtils2;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.quadarix.bobbleapp.nativeapi.animation.BobbleAnimationEngine2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import testing.LocalApi;
import testing.MainLooper;

/**
 * A GIF pack with a head: once the server's mascot head is there and a pack is downloaded, the keyboard's GIF panel
 * lists the pack, and each GIF of it is rendered with the head and the typed text by the animation engine.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeadGifRenderTest {

    private LocalApi mApi;

    @Before
    public void serve() throws Exception {
        mApi = LocalApi.start((path, query) -> {
            switch (path) {
                case "/v4/mascots":
                    return MascotHeadTest.mascots(mApi);
                case "/v4/bobbleAnimationPacks/42/download":
                    return "{\"fileUrlHDPI\":\"" + mApi.url("/img/42.zip") + "\",\"fileUrlXHDPI\":\"" + mApi.url("/img/42.zip")
                            + "\",\"bobbleAnimationPacks\":{\"bobbleAnimationPackId\":42,\"bobbleAnimationPackName\":\"Greetings\","
                            + "\"bobbleAnimationPackIconImage\":\"icon.png\"},\"bobbleAnimations\":[{\"bobbleAnimationId\":420,"
                            + "\"bobbleAnimationPack\":42,\"bobbleAnimationGender\":\"male\",\"bobbleAnimationInfo\":\"{"
                            + "\\\"animation_foreground_character\\\":{\\\"path\\\":\\\"\\\",\\\"filename\\\":\\\"fg.png\\\",\\\"heads\\\":[{}],"
                            + "\\\"drawable\\\":[{\\\"type\\\":\\\"on_the_fly\\\",\\\"width\\\":60,\\\"height\\\":30,\\\"fontProperties\\\":{\\\"fontColor\\\":\\\"FF0000\\\"}}]},"
                            + "\\\"heads_assets\\\":[{\\\"assets\\\":[{}]}]}\"}]}";
                default:
                    return "{}";
            }
        });
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB), "png", png);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (String name : new String[] {"icon.png", "fg.png"}) {
                out.putNextEntry(new ZipEntry("bobble_animation_pack_42/" + name));
                out.write(png.toByteArray());
                out.closeEntry();
            }
        }
        mApi.serve("/img/42.zip", zip.toByteArray());
        mApi.serve("/img/", png.toByteArray());
    }

    @After
    public void stop() {
        mApi.stop();
    }

    /** The render of the given GIF that the head render manager keeps until it finishes. */
    @SuppressWarnings("unchecked")
    private static HeadRenderRequest renderOf(long animationId) {
        try {
            Field requests = HeadRenderManager.class.getDeclaredField("requests");
            requests.setAccessible(true);
            synchronized (requests.get(HeadRenderManager.getInstance())) {
                for (HeadRenderRequest request : (Set<HeadRenderRequest>) requests.get(HeadRenderManager.getInstance())) {
                    if (request.getHeadRecord().getBobbleAnimationId() == animationId) return request;
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Future<?> future(HeadRenderRequest request) {
        try {
            Field future = HeadRenderRequest.class.getDeclaredField("future");
            future.setAccessible(true);
            return (Future<?>) future.get(request);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aGifOfADownloadedPackIsRenderedWithTheHead() throws Exception {
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "device_provisioned", 1);
        AppUtils2.recordPrivacyAccepted("test", true);
        KeyboardOnEditor keyboard = new KeyboardOnEditor();
        MainLooper.waitFor(() -> MascotHeadTest.storedMascots() == 1);
        MarathiKeyboardApi.downloadAnimationPack(RuntimeEnvironment.getApplication(), 42, 0, null, -1, "user_download", null, false,
                Priority.HIGH, new DownloadListener() {
                    public void onDownloadComplete() {
                    }

                    public void onError(ANError error) {
                    }
                });
        MainLooper.waitFor(() -> AnimationPackRepository.findPack(42L) != null);
        KeyboardOnEditor.showTheWindow(keyboard.ime);
        KeyboardOnEditor.idle();
        KeyboardOnEditor.type("hi");
        keyboard.ime.openGIFKeyboard();
        MainLooper.waitFor(() -> renderOf(420) != null && future(renderOf(420)).isDone(), Duration.ofMillis(200));
        HeadRenderRequest render = renderOf(420);
        assertEquals("7_1", render.getHead().getHeadId()); // the mascot's head
        try {
            future(render).get();
            fail("a frame without the engine");
        } catch (ExecutionException e) {
            // the native engine library is not in this build: the render stops where it makes the engine
            assertTrue(e.getCause() instanceof UnsatisfiedLinkError);
            assertEquals(BobbleAnimationEngine2D.class.getName(), e.getCause().getStackTrace()[0].getClassName());
        }
        // before it, the typed text is drawn for the GIF's on-the-fly layer, in the layer's colour
        Bitmap text = BitmapFactory.decodeFile(ImageCache.getInstance().getCacheDirectory() + "/2onTheFly_420_hi.png");
        int[] pixels = new int[60 * 30];
        text.getPixels(pixels, 0, 60, 0, 0, 60, 30);
        assertTrue(Arrays.stream(pixels).anyMatch(pixel -> pixel == Color.RED));
    }
}
