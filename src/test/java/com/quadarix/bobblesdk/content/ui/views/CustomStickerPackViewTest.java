package com.quadarix.bobblesdk.content.ui.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainLooper.waitFor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;
import com.quadarix.bobblesdk.content.sdk.BobbleStaticContentSDK;
import com.quadarix.bobblesdk.content.ui.R;
import com.quadarix.bobblesdk.content.ui.data.StickerDataInterface;
import com.quadarix.bobblesdk.content.ui.interfaces.StickerShareCallbacks;
import com.quadarix.bobblesdk.content.ui.sdk.BobbleStickerView;
import com.quadarix.bobblesdk.content_core.interfaces.ContentGroup;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testing.LocalApi;

/** The sticker panel: a pack's stickers come from the server, and a tapped sticker is drawn from its resources and shared. */
@RunWith(RobolectricTestRunner.class)
public class CustomStickerPackViewTest {

    private static LocalApi api;

    @BeforeClass
    public static void startServer() throws Exception {
        api = LocalApi.start((path, query) -> {
            if (path.equals("/v4/stickerPacks/7001")) {
                return "{\"stickerPack\":{\"id\":7001,\"name\":\"Diwali\",\"description\":null,\"sku\":null}}";
            }
            if (path.equals("/v4/stickerPacks/7001/stickers")) {
                return "{\"stickers\":[{\"id\":11,\"rawResourcesURL\":\"" + api.url("/raw/sticker11.zip")
                        + "\",\"layers\":[\"background\"],\"enableWatermark\":false}]}";
            }
            return "{}";
        });
        Bitmap background = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        background.eraseColor(Color.RED);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("background.png"));
            background.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.closeEntry();
        }
        api.serve("/raw/sticker11.zip", zip.toByteArray());
    }

    @AfterClass
    public static void stopServer() {
        api.stop();
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void aTappedStickerIsDrawnAndShared() throws Exception {
        // the pack is fetched and stored as a deep-linked pack is
        StickerDataInterface data = new StickerDataInterface();
        ContentGroup pack = data.getContentPack(7001).blockingGet();
        data.removePack(pack).blockingAwait();

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BobbleStickerView panel = new BobbleStickerView(host, null);
        host.setContentView(panel);
        Uri[] shared = new Uri[1];
        panel.setStickerShareListener(new StickerShareCallbacks() {
            @Override
            public String onStickerShare(Uri uri, String shareText) {
                shared[0] = uri;
                return "com.example.chat";
            }
        });
        // set up as the keyboard sets it up
        BobbleStickerView.StickerViewBuilder config = new BobbleStickerView.StickerViewBuilder();
        config.setShowTitle(true);
        panel.setup(config);
        ViewPager pager = panel.findViewById(R.id.stickerViewPager);
        // the recents page, the seeded pack and this one, in the order the panel reads them
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        Field pages = pager.getAdapter().getClass().getDeclaredField("categories");
        pages.setAccessible(true);
        List<ContentGroup> packs = (List<ContentGroup>) pages.get(pager.getAdapter());
        for (int i = 0; i < packs.size(); i++) {
            if (packs.get(i).getId() == 7001) pager.setCurrentItem(i + 1);
        }
        View[] sticker = new View[1];
        waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View found = pager.getChildAt(i).findViewById(R.id.sticker_images);
                if (found != null) {
                    sticker[0] = found;
                }
            }
            return sticker[0] != null;
        });
        tap(sticker[0]);
        // a single tap counts once no second tap has followed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        waitFor(() -> shared[0] != null);
        assertEquals(BobbleStaticContentSDK.INSTANCE.getFileProviderAuthority(), shared[0].getAuthority());
        Bitmap drawn = BitmapFactory.decodeFile(
                new File(new File(BobbleStaticContentSDK.INSTANCE.getRootDir(), "sharing"), shared[0].getLastPathSegment()).getPath());
        assertEquals(60, drawn.getWidth());
        assertEquals(Color.RED, drawn.getPixel(30, 30));
    }
}
