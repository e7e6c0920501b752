/*
 * Shows a persistent notification that asks the user to enable the keyboard, and handles the
 * user's dismissal of it. showEnableNotification picks texts for the system language from
 * AppPreferences and fills a custom RemoteViews layout. Tapping the body opens the launcher
 * activity, while the cancel icon sends a broadcast to the nested NotificationActionBroadcast.
 * Both classes share notification id 1001 and a sticky-notification id kept in AppPreferences. The
 * show method stores that id and logs a creation event, and the receiver reads it for the removal
 * event before resetting it to 0.
 */
package marathi.keyboard.marathi.stickers.app.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import marathi.keyboard.marathi.stickers.app.BobbleApp;
import marathi.keyboard.marathi.stickers.app.R;
import marathi.keyboard.marathi.stickers.app.analytics.AnalyticsTracker;
import marathi.keyboard.marathi.stickers.app.preferences.AppPreferences;

public class StickyNotificationUtils {

    /**
     * Shared AppPreferences instance, taken once when the class loads. It supplies the localized
     * texts, while the notification id is read and written through fresh getInstance() calls.
     */
    private static AppPreferences preferences = AppPreferences.getInstance();

    public static void showEnableNotification(Context context) {
        String systemLanguage;
        // Uses the language of the device's system configuration rather than the app context, so
        // an in-app locale does not change which texts are picked. API 24 and later take the first
        // entry of the locale list, and older versions use the single legacy locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            systemLanguage = Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
        } else {
            systemLanguage = Resources.getSystem().getConfiguration().locale.getLanguage();
        }
        Log.i("StateMachineWorkManager", "System Language" + systemLanguage);
        String enableText;
        String dontMissText;
        String enableNowText;
        // If any of the three lookups throws, all three are reloaded for "en", so the texts come
        // from one language. A lookup that returns without throwing is used as is.
        try {
            enableText = preferences.getEnableKeyboardText(systemLanguage);
            dontMissText = preferences.getDontMissText(systemLanguage);
            enableNowText = preferences.getEnableNowText(systemLanguage);
        } catch (Exception e) {
            // Fall back to the English texts
            enableText = preferences.getEnableKeyboardText("en");
            dontMissText = preferences.getDontMissText("en");
            enableNowText = preferences.getEnableNowText("en");
            e.printStackTrace();
        }

        // Custom body for the notification. Its views are filled by id below, and the cancel icon
        // is wired to a broadcast further down.
        RemoteViews notificationLayout = new RemoteViews(context.getPackageName(), R.layout.layout_enable_bobble_keyboard);
        // Dark theme gives a white headline, a primary-colored subline and the white cancel icon.
        // Otherwise the layout's own text colors stay and the regular cancel icon is used.
        if (AppUtils.isDarkTheme()) {
            notificationLayout.setTextColor(R.id.tvEnableBrireRa, context.getResources().getColor(android.R.color.white));
            notificationLayout.setTextColor(R.id.tvdontmiss, context.getResources().getColor(R.color.primary_color));
            notificationLayout.setImageViewResource(R.id.ivCancel, R.drawable.cancel_white_24dp);
        } else {
            notificationLayout.setImageViewResource(R.id.ivCancel, R.drawable.cancel);
        }
        notificationLayout.setImageViewResource(R.id.ivBobbleLogo, R.mipmap.ic_launcher);
        notificationLayout.setTextViewText(R.id.tvBrireRa, context.getResources().getString(R.string.app_name));
        notificationLayout.setTextViewText(R.id.tvEnableBrireRa, enableText);
        notificationLayout.setTextViewText(R.id.tvdontmiss, dontMissText);
        notificationLayout.setTextViewText(R.id.tvEnableNow, enableNowText);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.a(R.mipmap.ic_launcher)
                .c(true)
                .b(true).c(-1)
                .e(context.getResources().getColor(R.color.primary_color));
        mBuilder.b(notificationLayout);
        // Tapping opens the launcher activity with source "Notification". Request code 1 with
        // FLAG_UPDATE_CURRENT makes repeat calls reuse one PendingIntent and refresh its extras.
        Intent mainActivityIntent = new Intent(context, AppUtils.getLauncherActivityClass(context));
        mainActivityIntent.putExtra("source", "Notification");
        PendingIntent contentIntent = PendingIntent.getActivity(context, 1, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent intent = new Intent(context, NotificationActionBroadcast.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The cancel icon broadcasts to NotificationActionBroadcast below, and request code 1001
        // likewise keeps one PendingIntent across calls.
        PendingIntent dismissNotificationIntent = PendingIntent.getBroadcast(context, 1001, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationLayout.setOnClickPendingIntent(R.id.ivCancel, dismissNotificationIntent);
        mBuilder.a(contentIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Oreo specific work
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mBuilder.a("marathi.keyboard.marathi.stickers.app.HIGH");
                CharSequence name = "TypeCraft";
                NotificationChannel mChannel = new NotificationChannel("bobble_channel_id", name, NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(mChannel);
                mBuilder.a("bobble_channel_id");
            }
        }
        // The fixed id 1001 makes a repeat call replace the shown notification instead of adding
        // another, and lets the receiver cancel it by the same id.
        notificationManager.notify(1001, mBuilder.b());
        //Analytics
        long ID = System.currentTimeMillis() / 1000 - 1234;
        AppPreferences.getInstance().setStickyNotificationId(ID);
        AppPreferences.getInstance().apply();
        // The attributes are a hand-built JSON object. ID is a long, so it needs no quoting or
        // escaping.
        String eventAttributes = "{\"notification_id\":" + String.valueOf(ID) + "}";
        long time = System.currentTimeMillis() / 1000;
        AnalyticsTracker.getInstance().logEvent("notification",
                "acquisition",
                "created_enable_kb_sticky_notification", eventAttributes, time, Analytics.Priority.THREE);
    }

    /**
     * Handles the cancel icon: it marks the dismissal in settings, removes notification 1001 and
     * logs the removal with the id saved at creation.
     */
    public static class NotificationActionBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            BobbleApp.getInstance().getSettings().stickyNotificationDismissed().put(true);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(1001);
            // The id must be read before it is reset to 0 below, or the event would always carry
            // 0.
            long ID = AppPreferences.getInstance().getStickyNotificationId();
            //Analytics
            long time = System.currentTimeMillis() / 1000;
            String eventAttributes = "{\"notification_id\":" + String.valueOf(ID) + "}";
            AnalyticsTracker.getInstance().logEvent("notification",
                    "acquisition",
                    "removed_enable_kb_sticky_notification", eventAttributes, time, Analytics.Priority.THREE);
            AppPreferences.getInstance().setStickyNotificationId(0L);
            AppPreferences.getInstance().apply();
        }
    }
}
