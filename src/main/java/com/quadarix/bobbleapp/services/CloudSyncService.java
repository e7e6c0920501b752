package com.quadarix.bobbleapp.services;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.quadarix.bobbleapp.syncapi.SyncFromServer;
import com.quadarix.bobbleapp.syncapi.SyncShortcuts;
import com.quadarix.bobbleapp.syncapi.SyncToServer;
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK;

import app.util.DebugLog;
import de.greenrobot.event.EventBus;

/**
 * Cloud sync of the signed-in user's data: sends the local preferences and profile to the
 * server, then fetches the server's copies and the keyboard shortcuts back and syncs the heads; the
 * sync screen hears the outcome ("headSyncCompleted", "headSyncError" or "error") on the event bus
 * it listens to.
 */
public class CloudSyncService extends JobIntentService {
    private static final String TAG = CloudSyncService.class.getSimpleName();
    private static final int JOB_ID = 1003;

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
            SyncToServer.sendUserPreferenceToServer(context);
            SyncToServer.sendUserProfileToServer(context);
            SyncFromServer.getUserPreferenceFromServer(context);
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
