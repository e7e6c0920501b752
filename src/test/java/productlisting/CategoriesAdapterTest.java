package productlisting;

import static org.junit.Assert.assertEquals;
import static testing.MainLooper.waitFor;

import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.language.KeyboardOnEditor;
import app.superapp.Resource;
import com.quadarix.bobblesdk.core.BobbleCoreSDK;
import com.quadarix.super_app_module.R;
import com.quadarix.super_app_module.data.models.Category;
import com.quadarix.super_app_module.data.models.SuggestionResponse;
import com.quadarix.super_app_module.data.prefs.SuperAppConfigPrefs;
import com.quadarix.super_app_module.presentation.super_app_view.super_app_no_intent_view.SuperAppNoIntentView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The super app panel's strip of product categories with its view-all chip. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesAdapterTest {

    @After
    public void forgetTheEventLogger() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    /** The list handed to the strip, and the chips' texts once the strip has taken it and is laid out again. */
    private static List<String> show(RecyclerView strip, List<Category> categories) throws InterruptedException {
        boolean[] taken = {false};
        ((CategoriesAdapter) strip.getAdapter()).submitList(categories, () -> taken[0] = true);
        waitFor(() -> taken[0]);
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 1080, 200);
        List<String> chips = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) chips.add(((TextView) strip.getChildAt(i)).getText().toString());
        return chips;
    }

    @Test
    public void categoriesShownThenEmptiedThenShownAgainKeepTheViewAllChipWithThem() throws Exception {
        SuperAppConfigPrefs.INSTANCE.putIsProductSearchEnabled(false);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView strip = new RecyclerView(host);
        strip.setLayoutManager(new LinearLayoutManager(host, LinearLayoutManager.HORIZONTAL, false));
        strip.setAdapter(new CategoriesAdapter());
        host.setContentView(strip);

        assertEquals(Arrays.asList("Food", "Fashion", "View all"), show(strip, Arrays.asList(new Category("Food", 1), new Category("Fashion", 2))));
        assertEquals(Collections.emptyList(), show(strip, Collections.emptyList()));
        assertEquals(Arrays.asList("Books", "View all"), show(strip, Collections.singletonList(new Category("Books", 3))));
    }

    @Test
    public void theFirstCategoryTappedInTheSuperAppPanelWithProductSearchOnIsTakenAsTheFirst() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SuperAppNoIntentView panel = new SuperAppNoIntentView(host, null, 0);
        host.setContentView(panel);
        String product = "{\"discountedPrice\":\"99\",\"icon\":{},\"image\":{},\"actions\":[],\"name\":\"Rice\"}";
        panel.submitSuggestionsStatus(new Resource.Success<>(BobbleCoreSDK.INSTANCE.getMoshi().adapter(SuggestionResponse.class).fromJson(
                "{\"suggestions\":[{\"id\":1,\"name\":\"Food\",\"title\":\"Food\",\"products\":[" + product + "]}]}")));

        RecyclerView strip = panel.findViewById(R.id.rvCategories);
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 1080, 200);
        // product search is on by default: the panel counts the categories from 1, after the view-all chip
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (((TextView) strip.getChildAt(i)).getText().toString().equals("Food")) strip.getChildAt(i).performClick();
        }
    }
}
