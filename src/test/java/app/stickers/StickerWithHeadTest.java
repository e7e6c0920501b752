package app.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import app.head.MascotHeadTest;
import app.language.KeyboardOnEditor;
import app.seeding.DefaultDataSeeder;
import app.util.AppUtils2;
import com.quadarix.bobblesdk.content.model.db.RecentStickersModel;
import com.quadarix.bobblesdk.content.room.ContentRoomDB;
import com.quadarix.bobblesdk.content_core.sdk.BobbleContentView;
import com.quadarix.bobblesdk.headcreation.prefrences.HeadCreationPreferences;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.LocalApi;
import testing.MainLooper;

/**
 * Stickers with the user's head: with the server's mascot head there, a sticker of the keyboard's sticker panel that
 * takes a head is made with it (its face layer is the head), sent to the chat app, and kept among the recent stickers
 * with that head.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerWithHeadTest {

    private static LocalApi mApi;

    private static byte[] png(int width, int height, Color color) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Started before the app, whose content SDK takes the server's address when it starts. */
    @BeforeClass
    public static void serve() throws Exception {
        mApi = LocalApi.start((path, query) -> {
            if (path.equals("/v4/mascots")) return MascotHeadTest.mascots(mApi);
            if (path.endsWith("/stickers")) return "{\"stickers\":[{\"id\":31,\"url\":\"" + mApi.url("/s/31.png") + "\",\"rawResourcesURL\":\""
                    + mApi.url("/r/31.zip") + "\",\"layers\":[\"background\",\"face\"],\"isHeadSupported\":true,\"useMascotHead\":true,"
                    + "\"useUserProvidedText\":false,\"customHeadDetails\":{\"originalWidth\":100,\"originalHeight\":100,"
                    + "\"position\":{\"x\":50,\"y\":80,\"width\":50,\"height\":60,\"angle\":90}}}]}";
            return "{}";
        });
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("background.png"));
            out.write(png(100, 100, Color.WHITE));
            out.closeEntry();
            out.putNextEntry(new ZipEntry("face.png"));
            out.write(png(100, 100, Color.BLUE));
            out.closeEntry();
        }
        mApi.serve("/r/31.zip", zip.toByteArray());
        mApi.serve("/img/", png(40, 50, Color.RED));
        mApi.serve("/s/", png(100, 100, Color.GREEN));
    }

    @AfterClass
    public static void stop() {
        mApi.stop();
    }

    private static List<RecentStickersModel> recentStickers() {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> FlowKt.first(ContentRoomDB.Companion.getInstance().recentStickersDao().getRecentStickers(), continuation));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static List<View> findAll(View root, Class<?> type) {
        List<View> found = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) return found;
        if (type.isInstance(root)) found.add(root);
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
        return found;
    }

    @Test
    public void aStickerSentFromThePanelCarriesTheHead() throws Exception {
        ComponentName chat = new ComponentName("com.example.chat", "com.example.chat.Share");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(chat);
        IntentFilter images = new IntentFilter(Intent.ACTION_SEND);
        images.addDataType("image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(chat, images);
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "device_provisioned", 1);
        AppUtils2.recordPrivacyAccepted("test", true);
        DefaultDataSeeder.getSeedLanguagesObservable().blockingGet(); // the seeded sticker pack
        KeyboardOnEditor keyboard = new KeyboardOnEditor();
        // the mascot is stored first and made the user's head a moment later, on the same thread
        MainLooper.waitFor(() -> MascotHeadTest.storedMascots() == 1 && HeadCreationPreferences.getLastSelectedHead() >= 0);
        KeyboardOnEditor.showTheWindow(keyboard.ime);
        KeyboardOnEditor.idle();
        keyboard.ime.openStickerKeyboard();
        MainLooper.waitFor(() -> findAll(keyboard.inputView, BobbleContentView.class).size() == 1, Duration.ofMillis(200));
        View sticker = findAll(keyboard.inputView, BobbleContentView.class).get(0);
        long time = SystemClock.uptimeMillis();
        sticker.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 20, 20, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, 20, 20, 0));
        MainLooper.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, Duration.ofMillis(200));
        Intent shared = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.example.chat", shared.getPackage());
        assertTrue(shared.getParcelableExtra(Intent.EXTRA_STREAM) instanceof Uri);
        // the sent sticker is kept among the recent ones with the head it was made with: the mascot's
        MainLooper.waitFor(() -> !recentStickers().isEmpty());
        RecentStickersModel recent = recentStickers().get(0);
        assertEquals(31, recent.getStickerId());
        assertEquals("7_1", recent.getContentEventParams().getHeadId());
    }
}
