package com.android.inputmethod.keyboard.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.quadarix.super_app_module.data.models.App;
import com.quadarix.super_app_module.sdk.views.SuperAppSuggestionPillView;
import com.android.inputmethod.keyboard.ServedKeyboardTest;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobblesdk.location_search.LocationSearchViewImpl;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testing.MainLooper;

/**
 * An intent typed in a chat (the server's intent definitions) finds its partner app (the server's super
 * apps) for the suggestion strip; the partner's location action opens location search.
 */
@RunWith(RobolectricTestRunner.class)
public class IntentDetectionTest extends ServedKeyboardTest {

    private static final String INTENTS = "{\"intents\":[{\"id\":7,\"name\":\"location\",\"filters\":[\"(?i)where are (you)\"]}],"
            + "\"packageSets\":{}}";
    private static final String APPS = "{\"apps\":[{\"id\":3,\"intents\":[{\"id\":7,\"name\":\"location\"}],"
            + "\"actions\":[{\"type\":\"location\",\"url\":\"https://maps.example/share?q={lat},{lng}\",\"expandable\":false,\"id\":1}],"
            + "\"suggestionStrip\":{\"enable\":true,\"text\":{\"en\":\"Share location\"}}}]}";

    @BeforeClass
    public static void serveIntentsAndPartners() throws Exception {
        serve(Map.of("/v1/intent/list", INTENTS, "/v1/superApps/list", APPS));
    }

    @Test
    public void aTypedQuestionOfPlaceFindsThePartnerWhoseLocationActionOpensLocationSearch() throws Exception {
        startKeyboard("com.whatsapp");
        type("where are you");
        MainLooper.waitFor(() -> KeyboardSwitcher.getInstance().getCurrentSuperAppForSuggestion() != null, Duration.ofMillis(50));

        App partner = KeyboardSwitcher.getInstance().getCurrentSuperAppForSuggestion();
        assertNotNull(partner);
        assertEquals(3, partner.getId());
        // the strip shows the partner's pill, and a tap on it opens the partner's action
        layout();
        ArrayList<View> pills = new ArrayList<>();
        mIme.getWindow().getWindow().getDecorView().findViewsWithText(pills, "Share location", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, pills.size());
        View pill = pills.get(0);
        while (!(pill instanceof SuperAppSuggestionPillView)) pill = (View) pill.getParent();
        pill.performClick();
        idle(1000);
        View overlay = find(R.id.topOverlayView);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertNotNull(findLocationSearch(overlay));
    }

    private static LocationSearchViewImpl findLocationSearch(View v) {
        if (v instanceof LocationSearchViewImpl) return (LocationSearchViewImpl) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                LocationSearchViewImpl found = findLocationSearch(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
