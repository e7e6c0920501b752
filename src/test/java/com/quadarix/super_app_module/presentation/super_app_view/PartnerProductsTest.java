package com.quadarix.super_app_module.presentation.super_app_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.text.InputType;
import android.view.View;
import androidx.paging.PagingSource;
import app.language.KeyboardOnEditor;
import app.productlisting.ProductPageSource;
import app.superapp.SuperAppRepository;
import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.quadarix.smart_suggestions.presentation.QuickSearchOnField;
import com.quadarix.super_app_module.SuperAppSDK;
import com.quadarix.super_app_module.data.models.App;
import com.quadarix.super_app_module.data.models.DetectedIntent;
import com.quadarix.super_app_module.data.models.Product;
import com.quadarix.super_app_module.data.models.ProductsResponse;
import com.quadarix.super_app_module.sdk.SuperAppActionHandler;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Response;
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

    @Test
    public void aSearchWithoutKeywordsStillLoadsItsProducts() throws Exception {
        ProductsResponse served = SuperAppSDK.INSTANCE.getMoshi().adapter(ProductsResponse.class).fromJson(PIZZA);
        SuperAppRepository repository = new SuperAppRepository() {
            @Override public Object fetchApps(Continuation c) { return null; }
            @Override public Object fetchSuggestions(Continuation c) { return null; }
            @Override public Object fetchAllAds(Continuation c) { return null; }
            @Override public Object fetchProducts(int page, int limit, DetectedIntent body, Continuation c) {
                return Response.success(served);
            }
        };
        // a page filtered by category alone, with no keywords
        ProductPageSource source = new ProductPageSource(repository,
                new DetectedIntent(null, "shopping", Collections.emptyList(), null, null));
        PagingSource.LoadResult<Integer, Product> result = BuildersKt.<PagingSource.LoadResult<Integer, Product>>runBlocking(
                EmptyCoroutineContext.INSTANCE, (scope, c) -> source.load(new PagingSource.LoadParams.Refresh<>(1, 10, false), c));
        assertEquals("Margherita pizza", ((PagingSource.LoadResult.Page<Integer, Product>) result).getData().get(0).getName());
    }
}
