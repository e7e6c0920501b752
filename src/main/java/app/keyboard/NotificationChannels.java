/*
 * Registers four notification channels with the system notification manager, differing in
 * importance, vibration and badge display. The last channel also gets a custom sound from a raw
 * resource. On API levels below 26, or when the notification service is unavailable, nothing is
 * registered. Re-registering an existing channel ID is allowed, but the platform keeps its
 * importance and sound once created, so changing those values here does not affect devices that
 * already have the channel.
 */
package app.keyboard;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;

import com.quadarix.bobbleapp.R;

public class NotificationChannels {
    public static void createChannels(Context context) {
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        // Notification channels exist only from Android 8.0 (API 26), so older devices return
        // without any work.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Notifications are posted by channel ID, so these ID strings must match what posting
            // code uses; a changed ID creates a separate channel.
            NotificationChannel highChannel = new NotificationChannel("com.quadarix.bobbleapp.HIGH",
                    "High Priority",
                    NotificationManager.IMPORTANCE_HIGH);
            highChannel.enableLights(false);
            highChannel.enableVibration(true);
            highChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(highChannel);

            NotificationChannel mediumChannel = new NotificationChannel("com.quadarix.bobbleapp.MEDIUM",
                    "Medium Priority",
                    NotificationManager.IMPORTANCE_DEFAULT);
            mediumChannel.enableLights(false);
            mediumChannel.enableVibration(true);
            mediumChannel.setLightColor(Color.RED);
            mediumChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(mediumChannel);

            // Low importance means notifications on this channel make no sound and vibration is
            // also off.
            NotificationChannel lowChannel = new NotificationChannel("com.quadarix.bobbleapp.LOW",
                    "Low Priority",
                    NotificationManager.IMPORTANCE_LOW);
            lowChannel.enableLights(false);
            lowChannel.enableVibration(false);
            lowChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(lowChannel);

            // High importance lets this channel show heads-up notifications and play the custom
            // sound set below.
            NotificationChannel sotdChannel = new NotificationChannel("com.quadarix.bobbleapp.SOTD",
                    "Story of The Day",
                    NotificationManager.IMPORTANCE_HIGH);
            sotdChannel.enableLights(false);
            sotdChannel.enableVibration(true);
            sotdChannel.setLightColor(Color.RED);
            sotdChannel.setShowBadge(false);
            // Builds an android.resource URI from the app's package name and the numeric resource
            // ID, which the platform resolves to the raw sound file.
            Uri uri = Uri.parse("android.resource://" + context.getApplicationContext().getPackageName() + "/" + R.raw.mfaction);
            if(uri != null){
                // Notification usage with sonification content makes the system route and volume
                // this sound as notification audio.
                sotdChannel.setSound(uri, new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            }
            notificationManager.createNotificationChannel(sotdChannel);
        }
    }
}
