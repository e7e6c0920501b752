package com.quadarix.super_app_module.presentation.super_app_view;

import static org.junit.Assert.assertNotNull;

import android.text.InputType;
import android.view.View;
import app.language.KeyboardOnEditor;
import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.quadarix.smart_suggestions.presentation.QuickSearchOnField;
import com.quadarix.super_app_module.SuperAppSDK;
import com.quadarix.super_app_module.data.models.App;
import com.quadarix.super_app_module.sdk.SuperAppActionHandler;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testing.LocalApi;
import testing.MainLooper;

/** Typed text that an intent detects offers its partner; the partner's product page lists the products the server finds. */
@RunWith(RobolectricTestRunner.class)
public class PartnerProductsTest {

    private static final String INTENTS = "{\"intents\":[{\"id\":7,\"name\":\"food\",\"filters\":[\"(?i)\\\\b(hungry)\\\\b\"]}],\"packageSets\":{}}";
    private static final String APPS = "{\"apps\":[{\"id\":3,\"intents\":[{\"id\":7,\"name\":\"food\"}],\"actions\":[{\"type\":\"internalRedirection\","
            + "\"url\":\"superAppsProductPage\",\"expandable\":false,\"id\":1,\"details\":{\"searchFilters\":{\"keywords\":[\"pizza\"]}}}],"
            + "\"suggestionStrip\":{\"enable\":true,\"text\":{\"en\":\"Order food\"}}}]}";
    private static final String PIZZA = "{\"title\":\"Pizza\",\"products\":[{\"id\":\"p1\",\"name\":\"Margherita pizza\","
            + "\"discountedPrice\":\"199\",\"icon\":{},\"image\":{},\"actions\":[]}]}";

    private static LocalApi api;

    @BeforeClass
    public static void startServer() throws Exception {
        // the products' first page holds the pizza, the next ones nothing
        api = LocalApi.start((path, query) -> path.endsWith("/v1/intent/list") ? INTENTS : path.endsWith("/v1/superApps/list") ? APPS
                : path.endsWith("/products") ? (query.matches("(.*&)?page=1(&.*)?") ? PIZZA : "{\"products\":[]}")
                : path.endsWith("/ads/list") ? "{\"ads\":[]}" : path.endsWith("/suggestedProducts") ? "{\"suggestions\":[]}" : "{}");
    }

    @AfterClass
    public static void stopServer() {
        api.stop();
    }

    @After
    public void forgetTheEventLogger() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    private static boolean shows(KeyboardOnEditor keyboard, String text) {
        View window = keyboard.ime.getWindow().getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        ArrayList<View> found = new ArrayList<>();
        window.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void aHungryChatOffersThePartnerWhosePageListsItsProducts() throws Exception {
        KeyboardOnEditor keyboard = QuickSearchOnField.open("com.whatsapp", InputType.TYPE_CLASS_TEXT, 0);
        // the keyboard's start fetches the intents and the partners
        MainLooper.waitFor(() -> LocalApi.stored(new File(SuperAppSDK.INSTANCE.getRootDir(), "superApps")));
        KeyboardOnEditor.type("i am hungry");
        MainLooper.waitFor(() -> KeyboardSwitcher.getInstance().getCurrentSuperAppForSuggestion() != null, Duration.ofMillis(100));
        App partner = KeyboardSwitcher.getInstance().getCurrentSuperAppForSuggestion();
        assertNotNull(partner);

        keyboard.ime.clickOnSuperApp(partner, SuperAppActionHandler.Source.SUGGESTION_PILL);
        MainLooper.waitFor(() -> shows(keyboard, "Margherita pizza"), Duration.ofMillis(100));
    }
}
