package com.quadarix.super_app_module.presentation.web_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import java.io.File;
import app.language.ActiveLanguages;
import app.language.KeyboardOnEditor;
import app.seeding.DefaultDataSeeder;
import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobblesdk.intent.sdk.BobbleIntentSDK;
import com.quadarix.super_app_module.SuperAppSDK;
import com.quadarix.super_app_module.domain.SuperAppNotificationBroadcastReceiver;
import com.quadarix.super_app_module.sdk.SuperAppActionHandler;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import testing.LocalApi;
import testing.MainLooper;

/**
 * A partner found for the typed text opens its page from the keyboard in the campaign web view; a file the page
 * offers is downloaded, and leaving the page leaves a notification whose dismissal reaches the app's receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class CampaignWebViewTest {

    private static final String PAGE = "https://partner.example/offers";
    private static final String INTENTS = "{\"intents\":[{\"id\":7,\"name\":\"food\",\"filters\":[\"(?i)hungry\"]}],\"packageSets\":{}}";
    private static final String APPS = "{\"apps\":[{\"id\":5,\"intents\":[{\"id\":7,\"name\":\"food\"}],"
            + "\"actions\":[{\"type\":\"webUrl\",\"url\":\"" + PAGE + "\",\"expandable\":true,\"id\":1,"
            + "\"notification\":{\"show\":true,\"title\":{\"en\":\"Your order\"},\"shortMessage\":{\"en\":\"Back to the menu\"}}}],"
            + "\"suggestionStrip\":{\"enable\":true,\"text\":{\"en\":\"Order food\"}}}]}";

    private static LocalApi api;

    @BeforeClass
    public static void startServer() throws Exception {
        api = LocalApi.start((path, query) -> path.endsWith("/v1/intent/list") ? INTENTS
                : path.endsWith("/v1/superApps/list") ? APPS : "{}");
    }

    @AfterClass
    public static void stopServer() {
        api.stop();
    }

    @After
    public void forgetTheEventLogger() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    @Test
    public void thePartnersPageOpensFromTheKeyboardDownloadsAndLeavesANotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.provider.Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "device_provisioned", 1);
        BobbleApp.getInstance().getPrefs().privacyAccepted().set(true);
        DefaultDataSeeder.getSeedLanguagesObservable().blockingGet();
        ActiveLanguages.getInstance().selectLayoutById(135);
        KeyboardOnEditor keyboard = new KeyboardOnEditor();
        // the keyboard's start fetches the intent definitions and the partners
        MainLooper.waitFor(() -> LocalApi.stored(new File(BobbleIntentSDK.INSTANCE.getRootDir(), "intents"))
                && LocalApi.stored(new File(SuperAppSDK.INSTANCE.getRootDir(), "superApps")));
        KeyboardOnEditor.idle();
        KeyboardOnEditor.type("hungry");
        MainLooper.waitFor(() -> KeyboardSwitcher.getInstance().getCurrentSuperAppForSuggestion() != null);

        // the suggestion pill's tap
        keyboard.ime.clickOnSuperApp(KeyboardSwitcher.getInstance().getCurrentSuperAppForSuggestion(),
                SuperAppActionHandler.Source.SUGGESTION_PILL);
        MainLooper.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CampaignWebView.class.getName(), opened.getComponent().getClassName());

        ActivityController<CampaignWebView> page = Robolectric.buildActivity(CampaignWebView.class, opened).setup();
        WebView web = page.get().binding.webView;
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());

        // the page offers a file: it is downloaded, and its completion is told
        shadowOf(web).getDownloadListener().onDownloadStart(PAGE + "/menu.pdf", "", "", "application/pdf", 10);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        MainLooper.waitFor(() -> "File downloaded".equalsIgnoreCase(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // leaving the page keeps it in a notification; dismissing that reaches the app's receiver
        page.pause();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        MainLooper.waitFor(() -> shadowOf(notifications).getNotification(3000) != null);
        android.app.Notification shown = shadowOf(notifications).getNotification(3000);
        assertEquals("Your order", shown.extras.getString(android.app.Notification.EXTRA_TITLE));
        Intent dismissed = shadowOf(shown.deleteIntent).getSavedIntent();
        assertEquals(SuperAppNotificationBroadcastReceiver.class.getName(), dismissed.getComponent().getClassName());
        assertFalse(app.getPackageManager().queryBroadcastReceivers(dismissed, 0).isEmpty());
        assertNotNull(dismissed.getStringExtra("url_to_share"));
    }

    @Test
    public void aShareFromThePageSendsItsTextToTheKeyboard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, CampaignWebView.class).putExtra("web_url", PAGE);
        ActivityController<CampaignWebView> page = Robolectric.buildActivity(CampaignWebView.class, start).setup();
        // the page's own share button calls the bridge, and the page goes to the back
        page.get().onShare(PAGE, "Two pizzas for one", "Deal");
        page.pause().stop();
        MainLooper.waitFor(() -> !shadowOf(app).getBroadcastIntents().isEmpty(), java.time.Duration.ofMillis(100));
        java.util.List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent toKeyboard = sent.get(sent.size() - 1);
        assertEquals("com.quadarix.bobbleapp.Action.openKeyboard", toKeyboard.getAction());
        assertEquals("Deal\nTwo pizzas for one\n" + PAGE, toKeyboard.getStringExtra("url_to_share"));
    }

    @Test
    public void onlyTheCampaignsOwnSiteReachesTheClipboardAndShare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("code", "PIZZA50"));
        Intent start = new Intent(app, CampaignWebView.class).putExtra("web_url", PAGE);
        ActivityController<CampaignWebView> page = Robolectric.buildActivity(CampaignWebView.class, start).setup();
        WebView web = page.get().binding.webView;
        assertEquals("PIZZA50", page.get().getClipboardText());

        // a link leads to another site: its calls to the bridge do nothing
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://other.example/", null);
        assertEquals("", page.get().getClipboardText());
        page.get().onCopyToClipboard("other text");
        assertEquals("PIZZA50", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        page.get().onShare("https://other.example/", "Other text", "Other");

        // back on the campaign's site the bridge works again
        shadowOf(web).getWebViewClient().onPageStarted(web, PAGE + "/cart", null);
        assertEquals("PIZZA50", page.get().getClipboardText());
        page.pause().stop();
        MainLooper.waitFor(() -> !shadowOf(app).getBroadcastIntents().isEmpty(), java.time.Duration.ofMillis(100));
        java.util.List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertFalse(sent.get(sent.size() - 1).getBooleanExtra("isShared", false));
    }
}
