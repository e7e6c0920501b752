package com.quadarix.bobbleapp.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.MainLooper.waitFor;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.LocalApi;

/** Push messages: Robolectric stands in for the push host, which starts the app's messaging service and hands it a token, then a message. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagingTest {

    @Test
    public void aNewTokenIsSentAndAMessagesRequestReachesTheApp() throws Exception {
        List<String> sent = new CopyOnWriteArrayList<>();
        LocalApi api = LocalApi.start((path, query) -> "{}");
        api.answer("/v4/users/storeGCM", body -> {
            sent.add(body);
            return "{}";
        });
        try {
            Application app = RuntimeEnvironment.getApplication();
            // the service that the manifest names for push events
            String name = app.getPackageManager().queryIntentServices(
                    new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0).get(0).serviceInfo.name;
            FirebaseMessagingService service = (FirebaseMessagingService) Robolectric
                    .buildService(Class.forName(name).asSubclass(Service.class)).create().get();

            service.onNewToken("token-7");
            waitFor(() -> sent.size() == 1);
            assertTrue(sent.get(0).contains("gcmId=token-7"));
            // the server asks for the token again with a silent push
            service.onMessageReceived(new RemoteMessage.Builder("server@fcm.example")
                    .addData("category", "background_notification").addData("type", "trigger_store_gcm_request").build());
            waitFor(() -> sent.size() == 2);
            assertEquals(sent.get(0), sent.get(1));
        } finally {
            api.stop();
        }
    }
}
