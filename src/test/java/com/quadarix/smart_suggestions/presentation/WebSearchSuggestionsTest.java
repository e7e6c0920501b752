package com.quadarix.smart_suggestions.presentation;

import static com.quadarix.smart_suggestions.presentation.QuickSearchOnField.tiles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ads.datastore.RecentWebSearchDataStore;
import ads.datastore.SmartSuggestionDataStore;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import app.errors.MarathiKeyboardApi;
import app.language.KeyboardOnEditor;
import com.quadarix.smart_suggestions.data.ad_models.SmartSuggestionConfig;
import com.quadarix.smart_suggestions.data.smart_suggestion.WebSearchItemList;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.LocalApi;
import testing.MainLooper;

/**
 * Quick search in a browser's address bar, in the detailed list the config asks for: what is typed is searched on the
 * app's server (before typing, its trending searches show) and a picked search takes the place of the typed query in
 * the field; on the next visit that recent search and the copied text show, and the copied text's tile puts it into
 * the field.
 */
@RunWith(RobolectricTestRunner.class)
public class WebSearchSuggestionsTest {

    private static final String CONFIG = "{\"browserAdsSettings\":{\"enableWebSearch\":true,\"enableRecentWebSearch\":true,"
            + "\"enableClipBoardText\":true,\"uiType\":\"detailsCard\",\"ordering\":{"
            + "\"typingState\":[{\"type\":\"webSearch\",\"maxCount\":3}],"
            + "\"nonTypingState\":[{\"type\":\"clipBoardText\",\"maxCount\":1},{\"type\":\"recentWebSearch\",\"maxCount\":2},"
            + "{\"type\":\"webSearch\",\"maxCount\":2}]}}}";

    private static LocalApi api;

    @BeforeClass
    public static void startServer() throws Exception {
        api = LocalApi.start((path, query) -> !path.endsWith("/websearch") ? (path.endsWith("/v4/users/getConfig") ? CONFIG : "{}")
                : query.matches("(.*&)?searchString=pizza(&.*)?")
                        ? "{\"suggestions\":[{\"searchString\":\"pizza near me\"},{\"searchString\":\"pizza hut menu\"}]}"
                : query.matches("(.*&)?searchString=(&.*)?") ? "{\"suggestions\":[{\"searchString\":\"weather today\"}]}"
                : "{\"suggestions\":[]}");
    }

    @AfterClass
    public static void stopServer() {
        api.stop();
    }

    @After
    public void forgetTheEventLogger() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    private static boolean browserConfigServed() {
        try {
            SmartSuggestionConfig config = (SmartSuggestionConfig) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, done) -> SmartSuggestionDataStore.INSTANCE.getBrowserConfig().getOnce(done));
            return config.getEnableRecentWebSearch();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean recentSearchStored(String search) {
        try {
            WebSearchItemList recents = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, done) -> RecentWebSearchDataStore.INSTANCE.getComplexData().getOnce(done));
            return String.valueOf(recents).contains(search);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aPickedSearchGoesIntoTheFieldAndShowsNextTimeWithTheCopiedText() throws Exception {
        MarathiKeyboardApi.getUserConfig(RuntimeEnvironment.getApplication(), false, true);
        MainLooper.waitFor(WebSearchSuggestionsTest::browserConfigServed);
        KeyboardOnEditor keyboard = QuickSearchOnField.open("com.android.chrome",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI, EditorInfo.IME_ACTION_GO);
        // the trending searches show before anything is typed
        MainLooper.waitFor(() -> tiles(keyboard).toString().contains("weather today"));

        KeyboardOnEditor.type("pizza");
        // the search starts once the typing pauses (a delayed post), so the looper's clock moves on too
        KeyboardOnEditor.waitFor(() -> tiles(keyboard).toString().contains("pizza near me"));
        QuickSearchOnField.tap(keyboard, "pizza near me");
        MainLooper.waitFor(() -> keyboard.text().contains("pizza near me"));
        assertEquals("pizza near me", keyboard.text());
        // the picked search is saved as a recent one on a background thread, after the field is filled
        MainLooper.waitFor(() -> recentSearchStored("pizza near me"));

        // the user copies an address, leaves the page and comes back to the address bar
        ((ClipboardManager) keyboard.ime.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("address", "Flat 4, MG Road"));
        keyboard.ime.onWindowHidden();
        keyboard.editor.setText("");
        keyboard.ime.onStartInputView(keyboard.editorInfo, true);
        keyboard.ime.onWindowShown();
        MainLooper.waitFor(() -> tiles(keyboard).toString().contains("Flat 4, MG Road"));
        assertTrue(tiles(keyboard).toString().contains("pizza near me"));
        // the copied text's tile puts it into the field, once
        QuickSearchOnField.tap(keyboard, "Flat 4, MG Road");
        MainLooper.waitFor(() -> keyboard.text().contains("Flat 4, MG Road"));
        assertEquals("Flat 4, MG Road", keyboard.text());
        MainLooper.waitFor(() -> !tiles(keyboard).toString().contains("Flat 4, MG Road"));
    }
}
