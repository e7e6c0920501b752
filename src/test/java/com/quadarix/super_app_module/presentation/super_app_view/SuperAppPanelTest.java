package com.quadarix.super_app_module.presentation.super_app_view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import app.language.KeyboardOnEditor;
import com.quadarix.smart_suggestions.presentation.QuickSearchOnField;
import com.quadarix.super_app_module.R;
import com.quadarix.super_app_module.SuperAppSDK;
import com.quadarix.super_app_module.presentation.web_view.CampaignWebView;
import com.quadarix.super_app_module.sdk.SuperAppActionHandler;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.LocalApi;
import testing.MainLooper;

/** The keyboard's super-app icon opens the partners' panel; a partner's tile opens its page in the campaign web view. */
@RunWith(RobolectricTestRunner.class)
public class SuperAppPanelTest {

    private static final String PAGE = "https://partner.example/groceries";
    private static final String APPS = "{\"apps\":[{\"id\":9,\"intents\":[],\"superAppsPanel\":{\"enable\":true,\"text\":{\"en\":\"Groceries\"}},"
            + "\"actions\":[{\"type\":\"webUrl\",\"url\":\"" + PAGE + "\",\"expandable\":true,\"id\":1}]}]}";

    private static LocalApi api;

    @BeforeClass
    public static void startServer() throws Exception {
        api = LocalApi.start((path, query) -> path.endsWith("/v1/superApps/list") ? APPS : path.endsWith("/ads/list") ? "{\"ads\":[]}" : path.endsWith("/suggestedProducts") ? "{\"suggestions\":[]}" : "{}");
    }

    @AfterClass
    public static void stopServer() {
        api.stop();
    }

    @After
    public void forgetTheEventLogger() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    private static RecyclerView partners(KeyboardOnEditor keyboard) {
        View window = keyboard.ime.getWindow().getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        return window.findViewById(R.id.rvApps);
    }

    @Test
    public void aPartnersTileInThePanelOpensItsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KeyboardOnEditor keyboard = QuickSearchOnField.open("com.whatsapp", InputType.TYPE_CLASS_TEXT, 0);
        // the keyboard's start fetches the partners
        MainLooper.waitFor(() -> LocalApi.stored(new File(SuperAppSDK.INSTANCE.getRootDir(), "superApps")));
        // the super-app icon itself (no partner) opens the panel
        keyboard.ime.clickOnSuperApp(null, SuperAppActionHandler.Source.TOP_BAR_ICON);
        MainLooper.waitFor(() -> partners(keyboard) != null && partners(keyboard).getChildCount() == 1);
        partners(keyboard).getChildAt(0).performClick();
        MainLooper.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CampaignWebView.class.getName(), opened.getComponent().getClassName());
        assertEquals(PAGE, opened.getStringExtra("web_url"));
    }

    @Test
    public void viewAllOffersTappedBeforeTheOffersArriveKeepsThePanel() throws Exception {
        KeyboardOnEditor keyboard = QuickSearchOnField.open("com.whatsapp", InputType.TYPE_CLASS_TEXT, 0);
        keyboard.ime.clickOnSuperApp(null, SuperAppActionHandler.Source.TOP_BAR_ICON);
        // the panel shows its "view all" offers at once; the user taps it before the offers have come
        View window = keyboard.ime.getWindow().getWindow().getDecorView();
        View viewAll = window.findViewById(R.id.offersToggle);
        assertEquals(View.VISIBLE, viewAll.getVisibility());
        viewAll.performClick();
        // the panel stays
        assertEquals(viewAll, window.findViewById(R.id.offersToggle));
    }

    @Test
    public void aPartnersCopyActionCopiesItsCodeAndSaysSo() throws Exception {
        com.quadarix.super_app_module.data.models.Action copy = new com.quadarix.super_app_module.data.models.Action(
                "copyToClipboard", "SAVE10", null, false, 1, null, 60, 80, null, null, "Code copied");
        // a tap's actions run on the io scheduler
        SuperAppActionHandler.INSTANCE.handleClick(java.util.Collections.singletonList(copy), null, null, null, null, null)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingGet();
        MainLooper.waitFor(() -> "Code copied".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("SAVE10", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
