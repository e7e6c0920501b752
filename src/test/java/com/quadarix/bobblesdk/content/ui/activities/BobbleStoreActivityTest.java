package com.quadarix.bobblesdk.content.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainLooper.waitFor;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.quadarix.bobblesdk.content.ui.R;
import com.quadarix.bobblesdk.content.ui.data.StickerDataInterface;
import com.quadarix.bobblesdk.content.ui.sdk.BobbleContentUiSDK;
import com.quadarix.bobblesdk.content.ui.sdk.BobbleStickerView;
import com.quadarix.bobblesdk.content_core.interfaces.ContentGroup;
import java.time.Duration;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.LocalApi;

/**
 * The sticker store: opened from the SDK, it lists the server's packs, a banner opens its pack, and a downloaded pack
 * is one the sticker panel lists.
 */
@RunWith(RobolectricTestRunner.class)
public class BobbleStoreActivityTest {

    private static LocalApi api;
    private static volatile String storeQuery;

    @BeforeClass
    public static void startServer() throws Exception {
        api = LocalApi.start((path, query) -> {
            if (path.equals("/v4/stickerPacks/7001/stickers")) {
                return "{\"stickers\":[{\"id\":1},{\"id\":2},{\"id\":3}]}";
            }
            storeQuery = query;
            return query.contains("page=0")
                    ? "{\"stickerPacks\":[{\"id\":7001,\"name\":\"Diwali\",\"description\":\"lamps\",\"sku\":null},"
                    + "{\"id\":7002,\"name\":\"Cricket\",\"description\":null,\"sku\":null}]}"
                    : "{\"stickerPacks\":[]}";
        });
    }

    @AfterClass
    public static void stopServer() {
        api.stop();
    }

    @Test
    public void storeListsServerPacksOpensOneAndADownloadedPackReachesTheStickerPanel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BobbleContentUiSDK.INSTANCE.openBobbleStore(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BobbleStoreActivity.class.getName(), started.getComponent().getClassName());

        BobbleStoreActivity store = Robolectric.buildActivity(BobbleStoreActivity.class, started).setup().get();
        RecyclerView list = store.findViewById(R.id.recyclerView_store);
        waitFor(() -> list.getAdapter().getItemCount() >= 2 && list.getChildCount() >= 2);
        assertTrue(storeQuery.contains("limit=10"));
        assertEquals("Diwali", ((TextView) list.getChildAt(0).findViewById(R.id.sticker_title)).getText().toString());

        // a banner opens the pack with its stickers from the server (a banner row, three stickers, a footer)
        // (taps count once 1.2 s have passed since the last)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        list.getChildAt(0).performClick();
        waitFor(() -> {
            RecyclerView stickers = store.findViewById(R.id.stickers_detail_recyclerview);
            return stickers != null && stickers.getAdapter() != null && stickers.getAdapter().getItemCount() == 5;
        });
        store.onBackPressed();

        // its download icon stores the pack where the sticker panel reads its packs
        list.getChildAt(0).findViewById(R.id.icon).performClick();
        StickerDataInterface panelData = new StickerDataInterface();
        // beside the pack the app seeds
        waitFor(() -> panelData.getPacks(null).blockingGet().size() == 2);
        List<ContentGroup> packs = panelData.getPacks(null).blockingGet();
        ContentGroup downloaded = packs.get(0).getId() == 7001 ? packs.get(0) : packs.get(1);
        assertEquals(7001, downloaded.getId());
        assertEquals("Diwali", downloaded.getName());

        // the keyboard's sticker panel, set up as the keyboard sets it up, pages its recents and both packs
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BobbleStickerView panel = new BobbleStickerView(host, null);
        host.setContentView(panel);
        BobbleStickerView.StickerViewBuilder config = new BobbleStickerView.StickerViewBuilder();
        config.setShowTitle(true);
        panel.setup(config);
        ViewPager pager = panel.findViewById(R.id.stickerViewPager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
    }
}
