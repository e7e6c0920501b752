package app.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import app.dao.AnimationPackRepository;
import app.errors.MarathiKeyboardApi;
import app.head.MascotHeadTest;
import app.language.KeyboardOnEditor;
import app.util.AppUtils2;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.quadarix.bobbleapp.R;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.function.IntPredicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import stubdevice.ShadowBobbleAnimationEngine2D;
import testing.InstalledApp;
import testing.LocalApi;
import testing.MainLooper;

/**
 * A GIF pack with a head: once the server's mascot head is there and a pack is downloaded, the keyboard's GIF panel
 * lists the pack, each GIF of it is rendered with the head and the typed text by the animation engine, and a tap on
 * its cell shares it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowBobbleAnimationEngine2D.class)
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
                            + "\\\"animation_foreground_character\\\":{\\\"path\\\":\\\"\\\",\\\"filename\\\":\\\"fg.png\\\",\\\"width\\\":120,\\\"height\\\":120,\\\"heads\\\":[{}],"
                            + "\\\"drawable\\\":[{\\\"type\\\":\\\"on_the_fly\\\",\\\"width\\\":60,\\\"height\\\":30,\\\"fontProperties\\\":{\\\"fontColor\\\":\\\"FF0000\\\"}}]},"
                            + "\\\"heads_assets\\\":[{\\\"assets\\\":[{}]}]}\"}]}";
                default:
                    return "{}";
            }
        });
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB), "png", png);
        BufferedImage blue = new BufferedImage(40, 50, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 40; x++) for (int y = 0; y < 50; y++) blue.setRGB(x, y, 0xFF0000FF);
        ByteArrayOutputStream face = new ByteArrayOutputStream();
        ImageIO.write(blue, "png", face);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (String name : new String[] {"icon.png", "fg.png"}) {
                out.putNextEntry(new ZipEntry("bobble_animation_pack_42/" + name));
                out.write(png.toByteArray());
                out.closeEntry();
            }
        }
        mApi.serve("/img/42.zip", zip.toByteArray());
        mApi.serve("/img/", face.toByteArray());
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

    /** The GIF cell that shows its rendered GIF, or null. */
    private static View shown(View root) {
        if (root.getId() == R.id.itemImageView && ((ImageView) root).getDrawable() instanceof GifDrawable && root.isShown()) return root;
        if (!(root instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shown(((ViewGroup) root).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Whether a pixel of the picture passes the test. */
    private static boolean has(Bitmap picture, IntPredicate test) {
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        return Arrays.stream(pixels).anyMatch(test);
    }

    /** A finger's tap at the middle of a view of the keyboard's window. */
    private static void tapTheMiddleOf(KeyboardOnEditor keyboard, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        KeyboardOnEditor.tapInWindow(keyboard.ime, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /** A finger's tap on the GIF cell that shows its GIF; what the chat app is then handed. */
    private static Uri tapTheCell(KeyboardOnEditor keyboard) throws Exception {
        View window = keyboard.ime.getWindow().getWindow().getDecorView();
        MainLooper.waitFor(() -> shown(window) != null, Duration.ofMillis(200));
        tapTheMiddleOf(keyboard, shown(window));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        MainLooper.waitFor(() -> app.peekNextStartedActivity() != null, Duration.ofMillis(200));
        Intent shared = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals(shared.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(".webp") ? "image/webp" : "image/gif", shared.getType());
        return shared.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void aGifOfADownloadedPackIsRenderedWithTheHeadAndTheTextAndATapSharesIt() throws Exception {
        start.AppStart.setUpNativeGraphics(); // before the panel's threads draw, as the start does
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "device_provisioned", 1);
        AppUtils2.recordPrivacyAccepted("test", true);
        // the chat app whose field the keyboard is on takes GIFs
        InstalledApp.answering(new Intent(Intent.ACTION_SEND).setType("image/gif"), "com.example.chat", "com.example.chat.Share", "Chat");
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
        // the chat app's field takes GIFs and pictures, so the keyboard shows its sticker icon
        keyboard.editorInfo.contentMimeTypes = new String[] {"image/gif", "image/png"};
        keyboard.reopen();
        KeyboardOnEditor.showTheWindow(keyboard.ime);
        KeyboardOnEditor.idle();
        KeyboardOnEditor.type("hi");
        // a finger's taps on the keyboard's sticker icon, then on its panel's GIF tab
        View window = keyboard.ime.getWindow().getWindow().getDecorView();
        for (int id : new int[] {R.id.stickerIcon, R.id.iv_gif}) {
            MainLooper.waitFor(() -> window.findViewById(id) != null && window.findViewById(id).isShown(), Duration.ofMillis(200));
            tapTheMiddleOf(keyboard, window.findViewById(id));
        }
        MainLooper.waitFor(() -> renderOf(420) != null && future(renderOf(420)).isDone(), Duration.ofMillis(200));
        HeadRenderRequest render = renderOf(420);
        assertEquals("7_1", render.getHead().getHeadId()); // the mascot's head
        future(render).get();
        // the GIF's frame has the head (the mascot's blue face) and the typed text in the on-the-fly layer's red
        Bitmap gif = BitmapFactory.decodeFile(render.getFilePath());
        assertTrue(showsTheHead(gif));
        assertTrue(has(gif, pixel -> Color.red(pixel) > 200 && Color.blue(pixel) < 60 && Color.alpha(pixel) > 200));
        // a tap on the cell hands the GIF to the chat app
        assertEquals(new File(render.getFilePath()).getName(), tapTheCell(keyboard).getLastPathSegment());

        // on WhatsApp's field, the tap hands it an animated sticker, a WebP with the head
        keyboard.editorInfo.packageName = "com.whatsapp";
        keyboard.reopen();
        keyboard.ime.openGIFKeyboard();
        Uri sticker = tapTheCell(keyboard);
        assertTrue(sticker.getLastPathSegment().endsWith(".webp"));
        assertTrue(showsTheHead(BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(sticker))));
    }

    private static boolean showsTheHead(Bitmap picture) {
        return has(picture, pixel -> Color.blue(pixel) > 200 && Color.red(pixel) < 60 && Color.alpha(pixel) > 200);
    }
}
