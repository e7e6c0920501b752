package com.quadarix.bobbleapp.services;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quadarix.bobbleapp.BobbleApp;

import java.util.Map;

import app.errors.MarathiKeyboardApi;
import app.util.NotificationHelper;

/**
 * The app's push messages (Firebase Cloud Messaging): a message's data goes to
 * NotificationHelper.handleNotification, which handles the server's categories; a new token is
 * kept where storeGcmToken reads it (gcmId) and is sent to the server.
 */
public class PushMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        Bundle extras = new Bundle();
        for (Map.Entry<String, String> entry : message.getData().entrySet()) {
            extras.putString(entry.getKey(), entry.getValue());
        }
        NotificationHelper.handleNotification(getApplicationContext(), extras);
    }

    @Override
    public void onNewToken(@NonNull String token) {
        BobbleApp.getInstance().getPrefs().getGcmId().set(token);
        MarathiKeyboardApi.storeGcmToken(getApplicationContext());
    }
}
