package com.quadarix.bobblesdk.content.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainLooper.waitFor;

import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.quadarix.bobblesdk.content.ui.R;
import java.time.Duration;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testing.LocalApi;

/** The sticker store's search: it offers the server's trending terms, and a term searches the store's packs. */
@RunWith(RobolectricTestRunner.class)
public class BobbleStoreSearchTest {

    private static LocalApi api;
    private static volatile String lastSearch = "";

    @BeforeClass
    public static void startServer() throws Exception {
        api = LocalApi.start((path, query) -> {
            if (path.equals("/v4/stickerPackStore/trends")) {
                return "{\"trends\":[{\"keyword\":\"festival\"},{\"keyword\":\"cricket\"}]}";
            }
            if (query.contains("searchString=cricket") && query.contains("page=0")) {
                lastSearch = query;
                return "{\"stickerPacks\":[{\"id\":7002,\"name\":\"Cricket\",\"description\":null,\"sku\":null}]}";
            }
            return "{\"stickerPacks\":[]}";
        });
    }

    @AfterClass
    public static void stopServer() {
        api.stop();
    }

    @Test
    public void aTrendingTermSearchesTheStore() throws Exception {
        BobbleStoreActivity store = Robolectric.buildActivity(BobbleStoreActivity.class).setup().get();
        // taps count once 1.2 s have passed since the last
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        store.findViewById(R.id.store_search).performClick();

        RecyclerView[] trends = new RecyclerView[1];
        waitFor(() -> (trends[0] = store.findViewById(R.id.trendingSearchesRecyclerView)) != null
                && trends[0].getAdapter() != null && trends[0].getChildCount() == 2);
        TextView cricket = (TextView) trends[0].findViewHolderForAdapterPosition(1).itemView;
        assertEquals("cricket", cricket.getText().toString());
        cricket.performClick();

        RecyclerView list = store.findViewById(R.id.recyclerView_store);
        waitFor(() -> list.getChildCount() >= 1 && lastSearch.contains("searchString=cricket"));
        assertEquals("Cricket", ((TextView) list.getChildAt(0).findViewById(R.id.sticker_title)).getText().toString());
    }
}
