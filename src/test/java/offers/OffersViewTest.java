package offers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainLooper.waitFor;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.language.KeyboardOnEditor;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.topbar.TopBarTest;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.LocalApi;

/** The keyboard's offers panel, opened by the top bar's offers icon: the server's promotional offers as banners. */
@RunWith(RobolectricTestRunner.class)
public class OffersViewTest {

    @Test
    public void theOffersIconShowsTheServersOffersWhoseTapOpensTheOffer() throws Exception {
        LocalApi api = LocalApi.start((path, query) -> path.endsWith("/keyboardPromotionalOffers")
                ? "{\"offers\":[{\"imageURL\":\"https://cdn.example/sale.png\",\"clickURL\":\"https://shop.example/sale\",\"width\":320,\"height\":100}]}"
                : "{}");
        try {
            KeyboardOnEditor keyboard = new KeyboardOnEditor();
            TopBarTest.showWindow(keyboard);
            keyboard.ime.openOffers();
            KeyboardOnEditor.idle();
            RecyclerView offers = TopBarTest.findAll(keyboard.inputView, OffersView.class, new ArrayList<>()).get(0).findViewById(R.id.rv_offers);
            waitFor(() -> {
                offers.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                offers.layout(0, 0, 1080, 800);
                return offers.getChildCount() == 1 && offers.getChildAt(0).hasOnClickListeners();
            });
            offers.getChildAt(0).performClick();
            Intent offer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, offer.getAction());
            assertEquals(Uri.parse("https://shop.example/sale"), offer.getData());
        } finally {
            api.stop();
        }
    }
}
