package com.quadarix.bobbleapp.services;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.quadarix.bobbleapp.syncapi.SyncFromServer;
import com.quadarix.bobbleapp.syncapi.SyncShortcuts;
import com.quadarix.bobbleapp.syncapi.SyncToServer;
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.util.DebugLog;
import de.greenrobot.event.EventBus;

/**
 * Cloud sync of the signed-in user's data: fetches the server's keyboard settings first (they
 * replace the local ones that were not changed since the last upload), then sends the preferences
 * and profile, fetches the profile and the keyboard shortcuts back and syncs the heads; the sync
 * screen hears the outcome ("headSyncCompleted", "headSyncError" or "error") on the event bus it
 * listens to.
 */
public class CloudSyncService extends JobIntentService {
    private static final String TAG = CloudSyncService.class.getSimpleName();
    private static final int JOB_ID = 1003;

    /** Hears the outcome of the settings fetch ("onKeyboardCloudSettingsSuccess" or "...Error"). */
    public static class SettingsFetch {
        final CountDownLatch done = new CountDownLatch(1);

        public void onEvent(String type) {
            if (type.startsWith("onKeyboardCloudSettings")) {
                done.countDown();
            }
        }
    }

    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, CloudSyncService.class, JOB_ID, intent);
    }

    public static void start(Context context, Intent intent) {
        enqueueWork(context, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Context context = getApplicationContext();
        try {
            // the upload clears the marks of locally changed settings that the fetch keeps, so it
            // waits for the fetch's outcome
            SettingsFetch fetch = new SettingsFetch();
            EventBus.getDefault().register(fetch);
            try {
                SyncFromServer.getUserPreferenceFromServer(context);
                fetch.done.await(30, TimeUnit.SECONDS);
            } finally {
                EventBus.getDefault().unregister(fetch);
            }
            SyncToServer.sendUserPreferenceToServer(context);
            SyncToServer.sendUserProfileToServer(context);
            SyncFromServer.getUserProfileFromServer(context);
            SyncShortcuts.performSync();
            BobbleHeadSDK.INSTANCE.getHeadSyncManager().sync().subscribe(
                    () -> EventBus.getDefault().post("headSyncCompleted"),
                    e -> EventBus.getDefault().post("headSyncError"));
        } catch (Exception e) {
            DebugLog.logDebug(TAG, "cloud sync failed: " + e.getMessage());
            EventBus.getDefault().post("error");
        }
    }
}
