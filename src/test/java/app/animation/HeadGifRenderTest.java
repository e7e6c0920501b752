package app.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import app.adapter.GifTabAdapter;
import app.dao.AnimationPackRepository;
import app.errors.MarathiKeyboardApi;
import app.head.MascotHeadTest;
import app.language.KeyboardOnEditor;
import app.util.AppUtils2;
import app.util.Constants.ShareSource;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.database.BobbleAnimation;
import com.quadarix.bobblesdk.headcreation.prefrences.HeadCreationPreferences;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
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
    KeyboardOnEditor keyboard;

    @Before
    public void serve() throws Exception {
        // GIF 420 has a layer of the typed text; 421 to 423 fill more than the grid's first screen
        StringBuilder more = new StringBuilder();
        for (int id = 421; id <= 423; id++) {
            more.append(",{\"bobbleAnimationId\":").append(id)
                    .append(",\"bobbleAnimationPack\":42,\"bobbleAnimationGender\":\"male\",\"bobbleAnimationInfo\":\"{"
                            + "\\\"animation_foreground_character\\\":{\\\"path\\\":\\\"\\\",\\\"filename\\\":\\\"fg.png\\\",\\\"width\\\":120,\\\"height\\\":120,\\\"heads\\\":[{}]},"
                            + "\\\"heads_assets\\\":[{\\\"assets\\\":[{}]}]}\"}");
        }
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
                            + "\\\"heads_assets\\\":[{\\\"assets\\\":[{}]}]}\"}" + more + "]}";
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

    @After
    public void forgetTheEventLogger() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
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

    /** The grid's items: the pack's GIFs, and the ad's and the options' slots. */
    @SuppressWarnings("unchecked")
    private static List<BobbleAnimation> gifsOf(RecyclerView grid) {
        try {
            Field items = GifTabAdapter.class.getDeclaredField("items");
            items.setAccessible(true);
            return (List<BobbleAnimation>) items.get(grid.getAdapter());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The grid's cell of the given GIF once it shows the GIF, or null. */
    private static View cellOf(RecyclerView grid, long animationId) {
        List<BobbleAnimation> gifs = gifsOf(grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            int at = grid.getChildAdapterPosition(grid.getChildAt(i));
            BobbleAnimation gif = at < 0 ? null : gifs.get(at);
            if (gif != null && gif.getBobbleAnimationId() == animationId) return shown(grid.getChildAt(i));
        }
        return null;
    }

    /** A finger's tap on the grid's cell of the given GIF once the grid is still and the cell shows the GIF; what the chat app is then handed. */
    static Uri tapTheGif(KeyboardOnEditor keyboard, RecyclerView grid, long animationId) throws Exception {
        MainLooper.waitFor(() -> grid.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && cellOf(grid, animationId) != null, Duration.ofMillis(200));
        tapTheMiddleOf(keyboard, cellOf(grid, animationId));
        return handedOn();
    }

    /** A finger's tap on the GIF cell that shows its GIF; what the chat app is then handed. */
    private static Uri tapTheCell(KeyboardOnEditor keyboard) throws Exception {
        View window = keyboard.ime.getWindow().getWindow().getDecorView();
        MainLooper.waitFor(() -> shown(window) != null, Duration.ofMillis(200));
        tapTheMiddleOf(keyboard, shown(window));
        return handedOn();
    }

    /** What the chat app is handed. */
    private static Uri handedOn() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        MainLooper.waitFor(() -> app.peekNextStartedActivity() != null, Duration.ofMillis(200));
        Intent shared = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals(shared.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(".webp") ? "image/webp" : "image/gif", shared.getType());
        return shared.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    /** The keyboard on a chat field that takes GIFs, "hi" typed and its GIF panel opened on the downloaded pack; the pack's grid once a cell shows its GIF. */
    RecyclerView theGifGrid() throws Exception {
        start.AppStart.setUpNativeGraphics(); // before the panel's threads draw, as the start does
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "device_provisioned", 1);
        AppUtils2.recordPrivacyAccepted("test", true);
        // the chat app whose field the keyboard is on takes GIFs
        InstalledApp.answering(new Intent(Intent.ACTION_SEND).setType("image/gif"), "com.example.chat", "com.example.chat.Share", "Chat");
        keyboard = new KeyboardOnEditor();
        // the mascot is stored first and made the user's head a moment later, on the same thread
        MainLooper.waitFor(() -> MascotHeadTest.storedMascots() == 1 && HeadCreationPreferences.getLastSelectedHead() >= 0);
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
        // the pack's grid, once a cell shows its GIF
        MainLooper.waitFor(() -> shown(window) != null, Duration.ofMillis(200));
        View cell = shown(window);
        while (!(cell.getParent() instanceof RecyclerView)) cell = (View) cell.getParent();
        return (RecyclerView) cell.getParent();
    }

    @Test
    public void aGifOfADownloadedPackIsRenderedWithTheHeadAndTheTextAndATapSharesIt() throws Exception {
        RecyclerView grid = theGifGrid();
        View window = keyboard.ime.getWindow().getWindow().getDecorView();
        // a tap on GIF 420's cell hands the chat app the GIF rendered with the mascot's head (7_1); its frame has the head
        // (the mascot's blue face) and the typed text in the on-the-fly layer's red
        Uri shared = tapTheGif(keyboard, grid, 420);
        assertTrue(shared.getLastPathSegment().endsWith("_42_420_7_1.gif"));
        Bitmap gif = BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(shared));
        assertTrue(showsTheHead(gif));
        assertTrue(has(gif, pixel -> Color.red(pixel) > 200 && Color.blue(pixel) < 60 && Color.alpha(pixel) > 200));
        // the grid holds more than its first screen; a finger's drag up the grid brings the pack's last GIF into view, and a
        // tap on it hands it on
        MainLooper.waitFor(() -> grid.canScrollVertically(1), Duration.ofMillis(200));
        long last = gifsOf(grid).stream().filter(g -> g != null && g.getBobbleAnimationId() > 0).reduce((a, b) -> b).get().getBobbleAnimationId();
        int[] at = new int[2];
        grid.getLocationInWindow(at);
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(time, time + 30 * i, i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP
                    : MotionEvent.ACTION_MOVE, at[0] + 10, at[1] + (grid.getHeight() - 2) * (10 - i) / 10f + 1, 0));
        }
        assertTrue(tapTheGif(keyboard, grid, last).getLastPathSegment().contains("_42_" + last + "_"));

        // on WhatsApp's field, the tap hands it an animated sticker, a WebP with the head
        keyboard.editorInfo.packageName = "com.whatsapp";
        keyboard.reopen();
        keyboard.ime.openGIFKeyboard();
        Uri sticker = tapTheCell(keyboard);
        assertTrue(sticker.getLastPathSegment().endsWith(".webp"));
        assertTrue(showsTheHead(BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(sticker))));
    }

    @Test
    public void aGifAlreadyRenderedToItsPathIsHandedBack() throws Exception {
        File made = new File(RuntimeEnvironment.getApplication().getFilesDir(), "made.gif");
        Files.write(made.toPath(), new byte[] {'G', 'I', 'F'});
        BobbleAnimation animation = new BobbleAnimation();
        animation.setInfo("{}");
        String[] handed = new String[1];
        RenderListener listener = new RenderListener() {
            public void onFirstFrameResult(Bitmap bitmap) {
            }

            public void onResult(String filePath, boolean applyPaletteAndMap) {
                handed[0] = filePath;
            }

            public void setLogData(String statusJson, double totalSeconds, double stageTime1, double stageTime2,
                    double stageTime3, double stageTime4, double totalInitTime) {
            }
        };
        new HeadRenderRequest(0L, 0L, made.getPath(), animation, "", null, ShareSource.GIF, RuntimeEnvironment.getApplication(),
                null, true, true, null).setListenerAndSubmit(listener);
        MainLooper.waitFor(() -> handed[0] != null);
        assertEquals(made.getPath(), handed[0]);

        // so is an animated sticker already made at its path
        handed[0] = null;
        new GifRenderRequest(0L, 0L, made.getPath(), animation, "", null, ShareSource.KEYBOARD, RuntimeEnvironment.getApplication(),
                null, false, GifRenderRequest.AnimationType.ANIMATION_WEBP, false, null).setListenerAndSubmit(listener);
        MainLooper.waitFor(() -> handed[0] != null);
        assertEquals(made.getPath(), handed[0]);
    }

    private static boolean showsTheHead(Bitmap picture) {
        return has(picture, pixel -> Color.blue(pixel) > 200 && Color.red(pixel) < 60 && Color.alpha(pixel) > 200);
    }
}
