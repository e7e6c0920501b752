/*
 * Turns push payloads delivered as a Bundle into system notifications, and separately builds and
 * shows the story-of-the-day notification. handleNotification first checks the user's notification
 * switch, logs a received event, then routes on the "category" extra: most categories download an
 * image with AndroidNetworking and pass it, or null on failure, to a builder method that posts the
 * notification. Those builders are grouped by the broadcast or activity their tap opens, and each
 * posts under a fixed notification id, so a later notification of the same id replaces an earlier
 * one. The story path runs fetchAndShowStoryOfTheDay, then loadNextStoryItem on a single-thread
 * executor, then showStoryOfTheDayNotification. The static currentIndex carries the chosen story's
 * position from the loader to the notification's intent.
 */
package app.util;

import com.androidnetworking.error.ANError;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.interfaces.BitmapRequestListener;
import com.androidnetworking.common.Priority;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.latin.utils.LocaleUtils;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.MainActivity;
import com.quadarix.bobbleapp.database.Preferences;
import com.quadarix.bobbleapp.roomDB.BobbleRoomDB;
import com.quadarix.bobbleapp.services.NotificationBroadcastReceiver;
import com.quadarix.bobbleapp.storyOfTheDay.views.StoryOfTheDayActivity;
import com.quadarix.bobblesdk.core.utils.ContextUtils;

import app.analytics.AnalyticsLogger;
import app.dao.PreferencesRepository;
import app.errors.ErrorResponseParser;
import app.errors.MarathiKeyboardApi;
import app.language.LanguageSyncManager;
import app.model.StoryEntity;
import app.prefs.SotdNotificationPrefs;
import app.prefs.StateMachinePrefs;
import app.prefs.UserPrefs;
import app.prefs.YearlyReviewPrefs;
import app.share.StoryAnalytics;
import app.story.StoryRenderer;
import app.task.ThreadManager;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import kotlin.Pair;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

public class NotificationHelper {
    /**
     * Written by loadNextStoryItem and read back in fetchAndShowStoryOfTheDay's success callback,
     * which sends it to the story activity as "currentShownIndex". It is package-visible and
     * static, so every story fetch shares it.
     */
    static int currentIndex = 0;
    /**
     * Used as the network request tag for every image download here and as the prefix for logged
     * download errors.
     */
    private static final String TAG = NotificationHelper.class.getSimpleName() + " FCM";

    /**
     * Every member is static, so the constructor is private and the class is never instantiated.
     */
    private NotificationHelper() {
    }

    /**
     * Downloads the theme preview image and then shows the theme notification. The call returns at
     * once, and the notification is posted later from a callback. A failed download still shows a
     * text-only notification.
     */
    private static void showThemeNotificationWithImage(Context context, final String shortMessage, final String longMessage, String imageUrl, long themeId, String from_class, String notificationId) {
        AndroidNetworking.get(imageUrl).setTag(TAG).setPriority(Priority.HIGH).setBitmapConfig(Bitmap.Config.ARGB_8888)
                .setBitmapMaxHeight(0)
                .setBitmapMaxWidth(0)
                .build()
                .getAsBitmap(new BitmapRequestListener() {
                    @Override
                    public void onError(ANError error) {
                        ErrorResponseParser.logErrorResponse(error, TAG + ": Notification Image");
                        // A null bitmap makes showThemeNotification keep the big-text style and
                        // log "displayed_text" instead of "displayed_image".
                        showThemeNotification(context, shortMessage, longMessage, themeId, null, from_class, notificationId);
                    }

                    @Override
                    public void onResponse(Bitmap response) {
                        showThemeNotification(context, shortMessage, longMessage, themeId, response, from_class, notificationId);
                    }
                });
    }

    /**
     * Builds a preview of a keyboard theme from a local photo and shows it as a notification. The
     * image work runs on the io scheduler and the notification is posted on the main thread. Any
     * exception thrown while setting this up is printed and swallowed, so the payload simply shows
     * nothing.
     */
    private static void showAutoThemeNotification(Context context, final Bundle extras) {
        try {
            // The "" default makes a missing key take the same early return as a blank path.
            final String latestImagePath = extras.getString("latestImagePath", "");

            if (ConditionUtils.isBlank(latestImagePath)) return;

            // Holds the one subscription so that both terminal callbacks can dispose it once the
            // result has arrived.
            final CompositeDisposable disposables = new CompositeDisposable();
            // The callable runs on Schedulers.io(), and observeOn moves onSuccess and onError to
            // the Android main thread, where the notification is built.
            Single.fromCallable(new Callable<Bitmap>() {
                @Override
                public Bitmap call() {
                    // The theme drawable fixes the output size: its height and width are the
                    // targets for decoding and cropping the photo.
                    Bitmap themeSource = BitmapFactory.decodeResource(context.getResources(), R.drawable.keyboard_theme_accented_without_border);
                    int targetHeight = themeSource.getHeight();
                    int targetWidth = themeSource.getWidth();
                    // The photo is decoded downsampled toward the theme size before rotation, so a
                    // large camera file is never loaded at full resolution.
                    Bitmap scaledBitmap = ImageUtils.decodeSampledFile(latestImagePath, targetWidth, targetHeight);
                    Bitmap roundedBitmap = CachedFile.applyExifRotation(latestImagePath, scaledBitmap);
                    // A null result from the callable is not allowed in RxJava 2, so it arrives as
                    // an error in onError, which only disposes. No notification is shown in that
                    // case.
                    if (roundedBitmap == null) return null;

                    // The cropped photo becomes the background whose size mergeBitmaps uses for
                    // its canvas and for stretching the theme overlay.
                    Bitmap resizedBitmap = ImageUtils.centerCropBitmap(targetHeight, targetWidth, roundedBitmap);
                    // This path must stay identical to savedPath in onSuccess, because that path
                    // is handed to MainActivity as "latestImagePath" when the notification is
                    // tapped.
                    MediaUtils.saveBitmapAsPng(resizedBitmap, context.getFilesDir() + File.separator + "customTheme.jpg");

                    // The photo is the background and the theme drawable is painted over it, so
                    // the theme's transparent areas let the photo show through.
                    return mergeBitmaps(resizedBitmap, themeSource);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<Bitmap>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            if (bitmap == null) return;
                            Locale locale;
                            // getLocales() exists only from API 24 (N). Older devices read the
                            // single locale field instead. Either way, the first system locale is
                            // used.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                locale = Resources.getSystem().getConfiguration().getLocales().get(0);
                            } else {
                                locale = Resources.getSystem().getConfiguration().locale;
                            }
                            // The language comes from the device's system configuration, not from
                            // the app's own locale setting, and selects which stored title and
                            // message are used.
                            String currentLanguage = locale.getLanguage();

                            String traLang = locale.getLanguage();
                            String notificationMessage;
                            String notificationTitle;

                            try {
                                notificationMessage = StateMachinePrefs.getInstance().getAutoGeneratedThemeNotificationMessage(currentLanguage);
                                notificationTitle = StateMachinePrefs.getInstance().getAutoGeneratedThemeNotificationTitle(currentLanguage);
                            } catch (Exception e) {
                                notificationMessage = StateMachinePrefs.getInstance().getAutoGeneratedThemeNotificationMessage("en");
                                notificationTitle = StateMachinePrefs.getInstance().getAutoGeneratedThemeNotificationTitle("en");
                                e.printStackTrace();
                            }

                            // The epoch time in seconds serves both as the stored auto-theme
                            // notification id and as the analytics notification identifier. For
                            // example, 1,700,000,000,123 ms becomes 1700000000.
                            long timestamp = System.currentTimeMillis() / 1000;
                            StateMachinePrefs.getInstance().setAutoGeneratedThemeNotificationId(timestamp);
                            // The id is written to preferences before the notification is shown,
                            // so it is stored even if building the notification fails.
                            StateMachinePrefs.getInstance().applyEdits();
                            String savedPath = context.getFilesDir() + File.separator + "customTheme.jpg";
                            showPhotoThemeNotification(context, notificationTitle, notificationMessage, bitmap, savedPath, String.valueOf(timestamp));

                            disposables.dispose();
                        }

                        @Override
                        public void onError(Throwable e) {
                            disposables.dispose();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point for a push payload. After the enable check it selects a branch by an exact
     * category name. Each display branch has its own try/catch, so a malformed field such as a
     * non-numeric id drops only that notification. Categories that match no branch are ignored.
     * extras must not be null, because isEmpty is called on it directly.
     */
    public static void handleNotification(Context context, Bundle extras) {
        // An empty payload is dropped before any analytics event is logged.
        if (extras.isEmpty()) {
            return;
        }

        // Applies the user's on/off switch. When this block throws, for example because the stored
        // value is null, the exception is printed and processing continues as if notifications
        // were on.
        try {
            String category = extras.getString("category", "null");
            String notificationId = extras.getString("notificationIdentifier", "null");

            Preferences notificationPref = PreferencesRepository.getPreference(context, "notification_on_off");

            // String.matches tests the whole string against a regular expression. With these plain
            // names it acts as exact equality. The token and debug-dump categories bypass the
            // switch, so they are handled even when the user has turned notifications off.
            if (category.matches("client_access_token") || category.matches("dump_app_debug_data") || (notificationPref != null && notificationPref.getValue().matches("true"))) {
                // The event label is the category plus "_enabled" or "_disabled", and the
                // timestamp is in seconds, as in every other analytics call here.
                AnalyticsLogger.getInstance().logEvent("Notification", "Notification Received", category + "_enabled", notificationId, System.currentTimeMillis() / 1000, Constants.StepCount.TWO);
            } else {
                AnalyticsLogger.getInstance().logEvent("Notification", "Notification Received", category + "_disabled", notificationId, System.currentTimeMillis() / 1000, Constants.StepCount.TWO);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // category is read again because the earlier variable is scoped to the try block. A
        // missing key gives the string "null", which matches no branch.
        String category = extras.getString("category", "null");
        String receivers = extras.getString("receivers", "null");

        String TAG = "";
        {
            TAG += "category : " + category;
            TAG += "receivers : " + receivers;
        }

        // These five categories share one path: the image is downloaded first, then
        // showNotificationByCategory picks the builder for each one.
        if (category.matches("update-notification")
                || category.matches("open_store")
                || category.matches("rate_app")
                || category.matches("app_launch")
                || category.matches("open_webpage")) {
            try {
                showNotificationWithImage(context, extras);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (category.matches("user_kb_stats")) {
            try {
                String shortMessage = extras.getString("shortMessage");
                String longMessage = extras.getString("longMessage");
                String imageUrl = extras.getString("imageUrl");
                String notificationId = extras.getString("notificationIdentifier", "null");
                String deeplinkScreen = extras.getString("screenName");

                // A missing or empty screenName produces no notification, and no other branch
                // handles this payload.
                if (!TextUtils.isEmpty(deeplinkScreen)) {
                    if (deeplinkScreen.equalsIgnoreCase("kb_stats_home")) {
                        if (UserPrefs.getInstance().isUserOnboarded())
                            showSotdNotificationWithImage(context, shortMessage, longMessage, imageUrl, 0, deeplinkScreen, notificationId);
                    } else if (deeplinkScreen.equalsIgnoreCase("whats_my_mood_story")) {
                        if (UserPrefs.getInstance().isUserOnboarded())
                            showSotdNotificationWithImage(context, shortMessage, longMessage, imageUrl, 0, deeplinkScreen, notificationId);
                    } else if (deeplinkScreen.equalsIgnoreCase("year_review_story")) {
                        // The yearly-review story also needs non-blank stored stats and the
                        // canShowMyStats flag. If either is missing, the payload is silently
                        // skipped.
                        if (UserPrefs.getInstance().isUserOnboarded()
                                && ConditionUtils.isNotBlank(YearlyReviewPrefs.getInstance().getMyStats())
                                && YearlyReviewPrefs.getInstance().canShowMyStats())
                            showSotdNotificationWithImage(context, shortMessage, longMessage, imageUrl, 0, deeplinkScreen, notificationId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (category.matches("sticker_pack_notification")) {
            try {
                String shortMessage = extras.getString("shortMessage");
                String longMessage = extras.getString("longMessage");
                String imageUrl = extras.getString("imageUrl");
                String notificationId = extras.getString("notificationIdentifier", "null");
                String stickerPackId = extras.getString("stickerPackId");

                // A missing or non-numeric stickerPackId makes Long.parseLong throw. The catch
                // prints the exception and nothing is shown.
                showStickerNotificationWithImage(context, shortMessage, longMessage, imageUrl, Long.parseLong(stickerPackId), "sticker", notificationId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (category.matches("story_notification")) {
            try {
                String shortMessage = extras.getString("shortMessage");
                String longMessage = extras.getString("longMessage");
                String imageUrl = extras.getString("imageUrl");
                String notificationId = extras.getString("notificationIdentifier", "null");
                String templateId = extras.getString("templateId");

                // The templateId becomes the deep-link id, and "story" becomes the landing value
                // read by the broadcast receiver.
                showStickerNotificationWithImage(context, shortMessage, longMessage, imageUrl, Long.valueOf(templateId), "story", notificationId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (category.matches("sticker_pack_detail_notification")) {
            try {
                String shortMessage = extras.getString("shortMessage");
                String longMessage = extras.getString("longMessage");
                String imageUrl = extras.getString("imageUrl");
                String notificationId = extras.getString("notificationIdentifier", "null");
                String stickerPackId = extras.getString("stickerPackId");

                showStickerNotificationWithImage(context, shortMessage, longMessage, imageUrl, Long.valueOf(stickerPackId), "sticker_pack_detail", notificationId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (category.matches("story_edit_notification")) {
            try {
                String shortMessage = extras.getString("shortMessage");
                String longMessage = extras.getString("longMessage");
                String imageUrl = extras.getString("imageUrl");
                String notificationId = extras.getString("notificationIdentifier", "null");
                String templateId = extras.getString("templateId");

                showStickerNotificationWithImage(context, shortMessage, longMessage, imageUrl, Long.valueOf(templateId), "story_edit", notificationId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (category.matches("settings_notification")) {
            try {
                String shortMessage = extras.getString("shortMessage");
                String longMessage = extras.getString("longMessage");
                String imageUrl = extras.getString("imageUrl");
                String notificationId = extras.getString("notificationIdentifier", "null");

                // Screens without a specific item pass 0 as the deep-link id. Only the landing
                // string ("settings" here) tells them apart.
                showStickerNotificationWithImage(context, shortMessage, longMessage, imageUrl, 0, "settings", notificationId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (category.matches("keyboard_tutorial_notification")) {
            try {
                String shortMessage = extras.getString("shortMessage");
                String longMessage = extras.getString("longMessage");
                String imageUrl = extras.getString("imageUrl");
                String notificationId = extras.getString("notificationIdentifier", "null");

                showStickerNotificationWithImage(context, shortMessage, longMessage, imageUrl, 0, "keyboard_tutorial", notificationId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (category.matches("my_packs_notification")) {
            try {
                String shortMessage = extras.getString("shortMessage");
                String longMessage = extras.getString("longMessage");
                String imageUrl = extras.getString("imageUrl");
                String notificationId = extras.getString("notificationIdentifier", "null");

                showStickerNotificationWithImage(context, shortMessage, longMessage, imageUrl, 0, "my_packs", notificationId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (category.matches("cloud_sync_notification")) {

        } else if (category.matches("store_notification")) {
            try {
                String shortMessage = extras.getString("shortMessage");
                String longMessage = extras.getString("longMessage");
                String imageUrl = extras.getString("imageUrl");
                String notificationId = extras.getString("notificationIdentifier", "null");

                showStickerNotificationWithImage(context, shortMessage, longMessage, imageUrl, 0, "store", notificationId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (category.matches("gif_store_notification")) {
            try {
                String shortMessage = extras.getString("shortMessage");
                String longMessage = extras.getString("longMessage");
                String imageUrl = extras.getString("imageUrl");
                String notificationId = extras.getString("notificationIdentifier", "null");

                showStickerNotificationWithImage(context, shortMessage, longMessage, imageUrl, 0, "gif_store", notificationId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (category.matches("client_access_token")) {
            try {
                String noti_access_token = extras.getString("accessToken");

                // An absent or empty token leaves both stored preferences unchanged.
                if (noti_access_token != null && !noti_access_token.isEmpty()) {
                    Preferences atPref = PreferencesRepository.getPreference(context, "client_access_token");
                    Preferences lastCallPref = PreferencesRepository.getPreference(context, "last_time_client_access_token_generated");

                    // Only preference rows that already exist are updated. If getPreference
                    // returns null, nothing new is created for that key.
                    if (atPref != null) {
                        atPref.setValue(noti_access_token);
                        PreferencesRepository.savePreference(atPref);
                    }

                    if (lastCallPref != null) {
                        // This time is stored in milliseconds, unlike the analytics timestamps in
                        // this class, which are in seconds.
                        lastCallPref.setValue(String.valueOf(System.currentTimeMillis()));
                        PreferencesRepository.savePreference(lastCallPref);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (category.matches("bobble_animation_pack_notification")) {
            try {
                String shortMessage = extras.getString("shortMessage");
                String longMessage = extras.getString("longMessage");
                String imageUrl = extras.getString("imageUrl");
                String notificationId = extras.getString("notificationIdentifier", "null");
                String bobbleAnimationPackId = extras.getString("bobbleAnimationPackId");

                showStickerNotificationWithImage(context, shortMessage, longMessage, imageUrl, Long.valueOf(bobbleAnimationPackId), "bobbleAnimation", notificationId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (category.matches("keyboard_theme_notification")) {
            try {
                String shortMessage = extras.getString("shortMessage");
                String longMessage = extras.getString("longMessage");
                String imageUrl = extras.getString("imageUrl");
                // Unlike the other branches, a missing identifier stays null here rather than
                // becoming the string "null".
                String notificationId = extras.getString("notificationIdentifier", null);
                String themeId = extras.getString("themeId");

                // Long.valueOf throws for a missing or non-numeric themeId, and the catch below
                // then skips the notification.
                showThemeNotificationWithImage(context, shortMessage, longMessage, imageUrl, Long.valueOf(themeId), "keyboard_theme_notification", notificationId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (category.matches("side_bar_notification")) {
            try {
                String shortMessage = extras.getString("shortMessage");
                String longMessage = extras.getString("longMessage");
                String imageUrl = extras.getString("imageUrl");
                String notificationId = extras.getString("notificationIdentifier", "null");
                String deeplinkScreen = extras.getString("screenName");

                // Unlike user_kb_stats, any non-empty screen name is accepted here, with no
                // onboarding check.
                if (!TextUtils.isEmpty(deeplinkScreen)) {
                    showSotdNotificationWithImage(context, shortMessage, longMessage, imageUrl, 0, deeplinkScreen, notificationId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (category.matches("dump_app_debug_data")) {
            // This category is exempt from the enable switch checked above, so it also runs when
            // notifications are turned off.
            StartupTasks.dumpAppDebugData(context);
        } else if (category.matches("bobble_connection_welcome_notification")) {

        } else if (category.matches("bobble_connection_character_share")) {

        } else if (category.matches("background_notification")) {
            // Background payloads show nothing. "type" selects one sync call, is compared
            // case-insensitively, and defaults to "", so an unknown or missing type does nothing.
            String type = extras.getString("type", "");
            if (type.equalsIgnoreCase("trigger_event_api_request")) {
                StartupTasks.flushEvents(context);
            } else if (type.equalsIgnoreCase("trigger_config_api_request")) {
                MarathiKeyboardApi.getUserConfig(context, true, false);
            } else if (type.equalsIgnoreCase("trigger_register_api_request")) {
                MarathiKeyboardApi.registerUser(context, false, null, false, true);
            } else if (type.equalsIgnoreCase("trigger_keyboard_languages_api_request")) {
                LanguageSyncManager.getInstance().fetchLanguageSchema(true, false);
            } else if (type.equalsIgnoreCase("trigger_store_gcm_request")) {
                MarathiKeyboardApi.storeGcmToken(context);
            }
        } else if (category.matches("keyboard_auto_theme_notification")) {
            // The auto-theme payload handles its own parsing and threading, and it carries no
            // image URL.
            showAutoThemeNotification(context, extras);

        } else if (category.matches("StoryOfTheDayNotification")) {

        }
    }

    /**
     * Picks the story to show and records its position in currentIndex. Items are sorted by
     * ascending rank, so ranks 3, 1, 2 become 1, 2, 3. currentIndex ends as the zero-based
     * position of the first unseen item, for example 2 when the first two are seen, or of the
     * forced item when one exists. When every
     * item is seen it falls back to 0 and the first item. An empty pair means nothing should be
     * shown.
     */
    private static Pair<Bitmap, StoryEntity> loadNextStoryItem(AtomicBoolean isFinished, SotdNotificationPrefs sotdNotificationPrefs, Context context) {
        // Starting at -1 lets the pre-increment in the loop below give zero-based positions.
        currentIndex = -1;
        StoryEntity storyEntity = null;
        // The query runs on the caller's thread. fetchAndShowStoryOfTheDay calls this on a
        // background executor, which keeps the database access off the main thread.
        List<StoryEntity> items = BobbleRoomDB.Companion.getInstance().getStoryOfTheDayDao().getAll();
        Collections.sort(items, (o1, o2) -> compareItemsByRank(o1, o2));
        if (!ConditionUtils.isEmptyList(items)) {
            Iterator iterator = items.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                StoryEntity current = (StoryEntity) iterator.next();
                // Only the first forced story in rank order is taken. Setting isFinished tells the
                // caller, after this returns, that the notification came from a forced story.
                if (current.getForceEnableStoryOfTheDayNotification()) {
                    storyEntity = current;
                    isFinished.set(true);
                    break;
                }
            }
        }
        // Once the streak count has reached its limit, no story is shown unless one is forced. A
        // forced story ignores the limit. For example, a streak count of 3 with a limit of 3
        // returns an empty pair when no story is forced.
        if (sotdNotificationPrefs.getStreakCount() >= sotdNotificationPrefs.getStreakLimit() && !isFinished.get()) {
            return new Pair<>(null, null);
        }
        if (!ConditionUtils.isEmptyList(items)) {
            if (storyEntity != null) {
                // For a forced story, currentIndex is its position in the sorted list, whether or
                // not it has already been shown.
                currentIndex = items.indexOf(storyEntity);
                return StoryRenderer.INSTANCE.createStoryBitmap(context, storyEntity);
            }
            for (StoryEntity item : items) {
                currentIndex++;

                if (!item.isShown()) {
                    storyEntity = item;
                    break;
                }
            }
            if (storyEntity == null) {
                currentIndex = 0;
                storyEntity = items.get(0);
            }
            return StoryRenderer.INSTANCE.createStoryBitmap(context, storyEntity);
        } else {
            currentIndex = 0;
            return new Pair<>(null, null);
        }
    }

    /**
     * Cancels the story-of-the-day notification, which is posted under id 9007 in
     * showStoryOfTheDayNotification.
     */
    public static void cancelStoryNotification(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(9007);
    }

    /**
     * Shows at most getMaxShownCount story notifications per day while the feature is enabled. It
     * resets the daily count when the day changes, loads and renders a story on the single-thread
     * executor, picks localized text, and posts the notification. On API 31 and above, appIcon is
     * recycled here, so callers must not use it afterward.
     */
    public static void fetchAndShowStoryOfTheDay(Context context, String packageName, String appName, Bitmap appIcon) {
        SotdNotificationPrefs sotdNotificationPrefs = SotdNotificationPrefs.getInstance();

        if (!sotdNotificationPrefs.isEnabled())
            return;

        int nextDate = PromptSelector.getCurrentDay();
        int lastShownNotiDaymonth = sotdNotificationPrefs.getLastShownDay();
        // A stored day of 0 means no notification has been recorded yet. It is treated as today so
        // that the count is not reset.
        lastShownNotiDaymonth = lastShownNotiDaymonth == 0 ? nextDate : lastShownNotiDaymonth;

        // For example, a last-shown day of 40 and a current day of 41 resets the shown count to 0.
        // Within the same day the count is kept.
        if (nextDate > lastShownNotiDaymonth) {
            sotdNotificationPrefs.setShownCount(0);
            sotdNotificationPrefs.apply();
        }

        if (sotdNotificationPrefs.getShownCount() >= sotdNotificationPrefs.getMaxShownCount())
            return;

        // Filled in by loadNextStoryItem and read later in onSuccess as isFromForcedNotification.
        // An AtomicBoolean is used because a lambda can capture it even though its value changes.
        AtomicBoolean isFinished = new AtomicBoolean(false);

        try {
            // There is no observeOn, so onSuccess runs on the same executor thread right after the
            // loader returns. That is why it reads the currentIndex the loader has just written.
            Single.fromCallable(() -> {
                return loadNextStoryItem(isFinished, sotdNotificationPrefs, context);
            }).subscribeOn(Schedulers.from(ThreadManager.getSingleExecutor()))
                    .subscribe(new SingleObserver<Pair<Bitmap, StoryEntity>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(Pair<Bitmap, StoryEntity> rendered) {
                            // An empty pair from the loader means no story is available or the
                            // streak limit was reached, so nothing is shown.
                            StoryEntity entity = rendered.getSecond();
                            if (entity == null)
                                return;

                            // When rendering gave no bitmap, the story's thumbnail is loaded
                            // instead. If that also fails, no notification is shown.
                            Bitmap bitmap = rendered.getFirst() != null ? rendered.getFirst() :
                                    ImageUtils.loadBitmap(context, entity.getThumbnail());
                            if (bitmap == null)
                                return;
                            // Unlike the auto-theme path, the language comes from the app's stored
                            // current locale rather than from the system configuration.
                            String currentLanguage = LocaleUtils.constructLocaleFromString(BobbleApp.getInstance().getPrefs().getCurrentLocale().get()).getLanguage();

                            String title, message;

                            try {
                                message = YearlyReviewPrefs.getInstance().getStoryNotificationMessage(currentLanguage);
                                title = YearlyReviewPrefs.getInstance().getStoryNotificationTitle(currentLanguage);
                                // Stored messages may contain the __APP_NAME__ placeholder, which
                                // is replaced with the appName argument.
                                if (ConditionUtils.isNotBlank(message)) {
                                    message = message.replace("__APP_NAME__", appName);
                                }
                                // Title and message fall back together: if either is blank, both
                                // come from string resources, so stored and bundled text are never
                                // mixed.
                                if (ConditionUtils.isBlank(message) || ConditionUtils.isBlank(title)) {
                                    message = context.getString(R.string.sotd_state_notification_message).replace("__APP_NAME__", appName);
                                    title = context.getString(R.string.story_of_the_day);
                                }
                            } catch (Exception e) {
                                message = context.getString(R.string.sotd_state_notification_message).replace("__APP_NAME__", appName);
                                title = context.getString(R.string.story_of_the_day);
                                e.printStackTrace();
                            }

                            Bitmap storyBitmap = rendered.getFirst() != null ? rendered.getFirst() : bitmap;
                            Bitmap icon = appIcon;
                            // On API 31 (S) and above, the picture is scaled to the screen width
                            // at a 2.1:1 ratio. For example, a width of 1080 gives a height of
                            // 514. The icon becomes the composite built by buildCombinedIcon.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                int width = context.getResources().getDisplayMetrics().widthPixels;
                                storyBitmap = ImageUtils.scaleBitmapToFill(bitmap, width, (int) (width / 2.1f));
                                // Both source bitmaps are recycled once replaced, which is why
                                // appIcon must not be reused by the caller after this call on API
                                // 31 and above.
                                bitmap.recycle();
                                icon = buildCombinedIcon(context, appIcon);
                                appIcon.recycle();
                            }

                            // The context passed here is built by ContextUtils.Modifier with the
                            // locale of currentLanguage, so resource strings inside the
                            // notification, such as "dismiss", follow that language.
                            showStoryOfTheDayNotification(new ContextUtils.Modifier(context).updateLocale(LocaleUtils.constructLocaleFromString(currentLanguage)).modify(), packageName, title, message, icon, storyBitmap, entity.getId(), currentIndex, isFinished.get());
                            StoryAnalytics.logNotificationShown(entity.getId(), currentLanguage, message, packageName);
                        }

                        // Errors from loading or rendering are dropped without logging, and no
                        // notification is shown.
                        @Override
                        public void onError(Throwable e) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a square icon: the given icon shrunk and roughly centred, with a small badge drawable
     * in the lower right. Sizes are in dp: 32 for the main icon, 16 for the badge, and a 2 dp
     * margin.
     */
    private static Bitmap buildCombinedIcon(Context context, Bitmap icon) {
        int smallIconSize = ViewUtils.dpToPx(16, context);
        int largeIconSize = ViewUtils.dpToPx(32, context);

        int xOffset = ViewUtils.dpToPx(2, context);
        int yOffset = ViewUtils.dpToPx(2, context);

        Bitmap workerIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.bobble_5);

        // The canvas is the large icon size plus the offset on each side. If dpToPx returns 2 px
        // per dp, that is 4 + 64 = 68 px square.
        Bitmap combinedIcon = Bitmap.createBitmap(xOffset + largeIconSize, yOffset + largeIconSize, Bitmap.Config.ARGB_8888);

        float largeIconScale = 1;
        // Taking the larger of the two ratios fills the square and crops the longer side. For
        // example, a 192x96 icon at 64 px gives max(0.667, 0.333) = 0.667, so it is drawn 128 px
        // wide and left is -32.
        float scale = Math.max(largeIconScale * largeIconSize / icon.getHeight(), largeIconScale * largeIconSize / icon.getWidth());
        float left = (largeIconSize - (scale * icon.getWidth())) / 2;
        float top = (largeIconSize - (scale * icon.getHeight())) / 2;

        Matrix matrix = new Matrix();
        // The 0.7 factor is applied first, and the 0.3 * size / 2 shift (10.2 px on a 68 px
        // canvas) moves the shrunken icon in from the top-left corner.
        matrix.postScale(0.7f, 0.7f);

        matrix.postScale(scale, scale);
        matrix.postTranslate(0.3f * combinedIcon.getWidth() / 2, 0.3f * combinedIcon.getHeight() / 2);
        matrix.postTranslate(left, top);

        Canvas comboImage = new Canvas(combinedIcon);
        Paint paint = new Paint();
        comboImage.drawBitmap(icon, matrix, paint);

        // reset clears the large icon's transform so that the badge's matrix starts from identity,
        // with the same 0.7 shrink and shift.
        matrix.reset();
        matrix.postScale(0.7f, 0.7f);
        matrix.postTranslate(0.3f * combinedIcon.getWidth() / 2, 0.3f * combinedIcon.getHeight() / 2);

        float smallIconScale = 1;
        float scaleSecond = Math.max(smallIconScale * smallIconSize / workerIcon.getHeight(), smallIconScale * smallIconSize / workerIcon.getWidth());
        // The badge targets the bottom-right 16 dp cell of the 32 dp area, centred in that cell.
        // For example, with offset 4, large 64 and small 32, the cell starts at 36.
        float secondLeft = xOffset + largeIconSize - smallIconSize + (smallIconSize - (scaleSecond * workerIcon.getWidth())) / 2;
        float secondTop = yOffset + largeIconSize - smallIconSize + (smallIconSize - (scaleSecond * workerIcon.getHeight())) / 2;

        // postScale after the earlier postTranslate also scales that shift, so the badge's final
        // position depends on scaleSecond as well as on secondLeft and secondTop.
        matrix.postScale(scaleSecond, scaleSecond);
        matrix.postTranslate(secondLeft, secondTop);

        comboImage.drawBitmap(workerIcon, matrix, paint);
        // Only the badge bitmap decoded here is recycled. The icon passed in is left to the
        // caller, which recycles appIcon itself.
        workerIcon.recycle();

        return combinedIcon;
    }

    /**
     * Draws the foreground over the background, with both stretched to the background's size.
     * Returns null when the background is null, and the foreground must then not be null.
     */
    private static Bitmap mergeBitmaps(Bitmap backgroundBitmap, Bitmap foregroundBitmap) {
        Bitmap mergedBitmap = null;
        if (backgroundBitmap != null) {
            int width = backgroundBitmap.getWidth();
            int height = backgroundBitmap.getHeight();

            mergedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas mCanvas = new Canvas(mergedBitmap);

            // A null source rectangle draws each whole bitmap, scaled into the destination, so a
            // foreground of a different size is stretched rather than cropped.
            mCanvas.drawBitmap(backgroundBitmap, null, new Rect(0, 0, width, height), null);
            mCanvas.drawBitmap(foregroundBitmap, null, new Rect(0, 0, width, height), null);
        }
        return mergedBitmap;
    }

    /**
     * Removes notification id 1001 and clears its stored id to 0.
     */
    public static void cancelStateMachineNotification(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(1001);

        long lastNotificationShownTime = StateMachinePrefs.getInstance().getEnableKeyboardNotificationId();

        new StringBuilder().append("State Machine Notification cleared").append(lastNotificationShownTime);
        StateMachinePrefs.getInstance().setEnableKeyboardNotificationId(0);
        StateMachinePrefs.getInstance().applyEdits();
    }

    /**
     * Builds the notification that opens the app, with an optional deep link. Its tap sends a
     * broadcast to NotificationBroadcastReceiver rather than starting an activity.
     */
    private static void showAppLaunchNotification(Context context, String shortMessage, String longMessage, String landingScreen, Bitmap bitmap, String notificationId) {
        androidx.core.app.NotificationCompat.Builder notificationBuilder = new androidx.core.app.NotificationCompat.Builder(context);

        notificationBuilder.setSmallIcon(R.drawable.img_bobble_omg);
        notificationBuilder.setContentTitle(shortMessage);
        notificationBuilder.setContentText(longMessage);
        notificationBuilder.setDefaults(-1);
        notificationBuilder.setColor(context.getResources().getColor(R.color.primary_color));
        notificationBuilder.setAutoCancel(true);

        androidx.core.app.NotificationCompat.BigTextStyle style = new androidx.core.app.NotificationCompat.BigTextStyle();
        style.bigText(longMessage);

        // The big-text style is set first so that a notification without an image still expands.
        // The big-picture style set below replaces it when a bitmap exists.
        notificationBuilder.setStyle(style);

        if (bitmap != null) {
            androidx.core.app.NotificationCompat.BigPictureStyle bigpicture = new androidx.core.app.NotificationCompat.BigPictureStyle();
            bigpicture.bigPicture(bitmap);
            bigpicture.setBigContentTitle(shortMessage);
            bigpicture.setSummaryText(longMessage);
            notificationBuilder.setStyle(bigpicture);
        }

        Intent openSplash = new Intent(context, NotificationBroadcastReceiver.class);

        // With no landing screen the action is plain "app_launch". Otherwise the screen is sent
        // under "landing", which is the key the deep-link action uses.
        if (TextUtils.isEmpty(landingScreen)) {
            openSplash.putExtra("action", "app_launch");
            openSplash.putExtra("landingScreen", landingScreen);
        } else {
            openSplash.putExtra("action", "app_launch_with_deep_link");
            openSplash.putExtra("landing", landingScreen);
        }

        openSplash.putExtra("notificationIdentifier", notificationId);

        // 9004 is both the PendingIntent request code and the notification id. A new app-launch
        // notification replaces the shown one, and FLAG_UPDATE_CURRENT overwrites the extras of
        // the earlier intent.
        int requestCode = 9004;

        int SDK_INT = android.os.Build.VERSION.SDK_INT;

        // FLAG_IMMUTABLE keeps the receiver from altering the extras. It is required on API 31 and
        // above for PendingIntents created without FLAG_MUTABLE.
        PendingIntent pIntent = PendingIntent.getBroadcast(context, requestCode, openSplash, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        notificationBuilder.setContentIntent(pIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != notificationManager) {
            // Notification channels exist only from API 26, so the channel id is set just there.
            if (SDK_INT >= 26) {
                notificationBuilder.setChannelId("com.quadarix.bobbleapp.MEDIUM");
            }
            notificationManager.notify(requestCode, notificationBuilder.build());
        }
    }

    private static void showPhotoThemeNotification(Context context, String shortMessage, String longMessage, Bitmap bitmap, String photoSavedPath, String notificationId) {
        androidx.core.app.NotificationCompat.Builder notificationBuilder = new androidx.core.app.NotificationCompat.Builder(context, "com.quadarix.bobbleapp.MEDIUM");

        notificationBuilder.setSmallIcon(R.drawable.img_bobble_omg);
        notificationBuilder.setContentTitle(shortMessage);
        notificationBuilder.setContentText(longMessage);
        notificationBuilder.setDefaults(-1);
        notificationBuilder.setColor(context.getResources().getColor(R.color.primary_color));
        notificationBuilder.setAutoCancel(true);

        androidx.core.app.NotificationCompat.BigTextStyle style = new androidx.core.app.NotificationCompat.BigTextStyle();
        style.bigText(longMessage);

        notificationBuilder.setStyle(style);

        if (bitmap != null) {
            androidx.core.app.NotificationCompat.BigPictureStyle bigpicture = new androidx.core.app.NotificationCompat.BigPictureStyle();
            bigpicture.bigPicture(bitmap);
            bigpicture.setBigContentTitle(shortMessage);
            bigpicture.setSummaryText(longMessage);
            notificationBuilder.setStyle(bigpicture);
        }

        Intent openMainActivity = new Intent(context, MainActivity.class);
        openMainActivity.putExtra("action", "auto_themes");
        openMainActivity.putExtra("latestImagePath", photoSavedPath);
        openMainActivity.putExtra("landing", "themes");
        openMainActivity.putExtra("notificationIdentifier", notificationId);
        // FLAG_ACTIVITY_CLEAR_TASK works only together with NEW_TASK, and it clears the existing
        // task so that MainActivity starts as its only activity.
        openMainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // This request code matches the app-launch notification's, but that one is a broadcast and
        // this one an activity PendingIntent, so they do not overwrite each other.
        int requestCode = 9004;

        int SDK_INT = android.os.Build.VERSION.SDK_INT;

        PendingIntent pIntent = PendingIntent.getActivity(context, requestCode, openMainActivity, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder.setContentIntent(pIntent);

        Intent notificationBroadcastIntent = new Intent(context, NotificationBroadcastReceiver.class);
        notificationBroadcastIntent.putExtra("Notification", 4555);
        // The delete broadcast is marked with the "Notification" extra 4555 and has its own
        // request code, so it does not collide with the content intent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 4555, notificationBroadcastIntent, PendingIntent.FLAG_IMMUTABLE);

        notificationBuilder.setDeleteIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (null != notificationManager) {
            if (SDK_INT >= 26) {
                notificationBuilder.setChannelId("com.quadarix.bobbleapp.MEDIUM");
            }
            // The post uses id 9006, not the request code, so this notification replaces, and is
            // replaced by, the deep-link and theme notifications, which also post under 9006.
            notificationManager.notify(9006, notificationBuilder.build());

            // The creation event is logged only when a NotificationManager was available. Its
            // detail is a small JSON object built by concatenation, with the id placed unquoted.
            AnalyticsLogger.getInstance().logEvent("notification", "setting", "created_new_photo_theme_notification", "{\"notification_id\":" + notificationId + "}", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
        }

        // The displayed event is logged whether or not the notification was actually posted.
        if (bitmap != null) {
            AnalyticsLogger.getInstance().logEvent("Notification", "Notification Displayed", "displayed_image", notificationId, System.currentTimeMillis() / 1000, Constants.StepCount.TWO);
        } else {
            AnalyticsLogger.getInstance().logEvent("Notification", "Notification Displayed", "displayed_text", notificationId, System.currentTimeMillis() / 1000, Constants.StepCount.TWO);
        }
    }

    /**
     * Shared builder for the sticker, story, settings, store and stats notifications. Titles and
     * texts are parsed as HTML, so payloads can carry markup. A tap broadcasts the deep-link
     * action with the numeric id and the landing string.
     */
    private static void showDeepLinkNotification(Context context, String shortMessage, String longMessage, long deeplinkId, Bitmap bitmap, String landingScreen, String notificationId) {
        androidx.core.app.NotificationCompat.Builder notificationBuilder = new androidx.core.app.NotificationCompat.Builder(context);

        notificationBuilder.setSmallIcon(R.drawable.img_bobble_omg);
        notificationBuilder.setContentTitle(Html.fromHtml(shortMessage));
        notificationBuilder.setContentText(Html.fromHtml(longMessage));
        notificationBuilder.setDefaults(-1);
        notificationBuilder.setColor(context.getResources().getColor(R.color.primary_color));
        notificationBuilder.setAutoCancel(true);

        androidx.core.app.NotificationCompat.BigTextStyle style = new androidx.core.app.NotificationCompat.BigTextStyle();
        style.bigText(Html.fromHtml(longMessage));

        notificationBuilder.setStyle(style);

        if (bitmap != null) {
            androidx.core.app.NotificationCompat.BigPictureStyle bigpicture = new androidx.core.app.NotificationCompat.BigPictureStyle();
            bigpicture.bigPicture(bitmap);
            bigpicture.setBigContentTitle(Html.fromHtml(shortMessage));
            bigpicture.setSummaryText(Html.fromHtml(longMessage));
            notificationBuilder.setStyle(bigpicture);
        }

        Intent openSplash = new Intent(context, NotificationBroadcastReceiver.class);
        openSplash.putExtra("action", "app_launch_with_deep_link");
        // The id is stored as a long extra, so 0 is used for screens that have no specific item.
        openSplash.putExtra("id", deeplinkId);
        openSplash.putExtra("landing", landingScreen);
        openSplash.putExtra("notificationIdentifier", notificationId);

        // 9006 is shared with the theme and photo-theme notifications, so only one of them is
        // visible at a time.
        int requestCode = 9006;

        int SDK_INT = android.os.Build.VERSION.SDK_INT;

        PendingIntent pIntent = PendingIntent.getBroadcast(context, requestCode, openSplash, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder.setContentIntent(pIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (null != notificationManager) {
            if (SDK_INT >= 26) {
                notificationBuilder.setChannelId("com.quadarix.bobbleapp.MEDIUM");
            }
            notificationManager.notify(9006, notificationBuilder.build());
        }

        if (bitmap != null) {
            AnalyticsLogger.getInstance().logEvent("Notification", "Notification Displayed", "displayed_image", notificationId, System.currentTimeMillis() / 1000, Constants.StepCount.TWO);
        } else {
            AnalyticsLogger.getInstance().logEvent("Notification", "Notification Displayed", "displayed_text", notificationId, System.currentTimeMillis() / 1000, Constants.StepCount.TWO);
        }
    }

    /**
     * Second stage of the five image categories. It runs from the download callback with the
     * bitmap, or null, and picks the builder by the same exact-match category test as
     * handleNotification.
     */
    private static void showNotificationByCategory(Context context, Bundle extras, Bitmap bitmap) {
        String category = extras.getString("category", "null");
        String receivers = extras.getString("receivers", "null");

        String TAG = "";
        {
            TAG += "category : " + category;
            TAG += "receivers : " + receivers;
        }

        String notificationId = extras.getString("notificationIdentifier", "null");

        // The displayed event is logged before the notification is built, so it is recorded even
        // if the builder below throws.
        if (bitmap != null) {
            AnalyticsLogger.getInstance().logEvent("Notification", "Notification Displayed", "displayed_image", notificationId, System.currentTimeMillis() / 1000, Constants.StepCount.TWO);
        } else {
            AnalyticsLogger.getInstance().logEvent("Notification", "Notification Displayed", "displayed_text", notificationId, System.currentTimeMillis() / 1000, Constants.StepCount.TWO);
        }

        if (category.matches("update-notification")) {
            try {
                // The update category reads "small_message" rather than "shortMessage", and uses a
                // fixed English title when that key is missing.
                String shortMessage = extras.getString("small_message");
                shortMessage = shortMessage == null ? "A new update of the app is available" : shortMessage;

                showUpdateNotification(context, shortMessage, extras.getString("longMessage"), bitmap, notificationId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (category.matches("open_store")) {
            try {
                String shortMessage = extras.getString("shortMessage");
                String longMessage = extras.getString("longMessage");
                String appUrl = extras.getString("app_url");

                showOpenStoreNotification(context, shortMessage, longMessage, appUrl, bitmap, notificationId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (category.matches("rate_app")) {
            try {
                String shortMessage = extras.getString("shortMessage");
                String longMessage = extras.getString("longMessage");

                showRateAppNotification(context, shortMessage, longMessage, bitmap, notificationId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (category.matches("app_launch")) {
            try {
                String shortMessage = extras.getString("shortMessage");
                String longMessage = extras.getString("longMessage");
                String landingScreen = extras.getString("landingScreen");

                showAppLaunchNotification(context, shortMessage, longMessage, landingScreen, bitmap, notificationId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (category.matches("open_webpage")) {
            try {
                String shortMessage = extras.getString("shortMessage");
                String longMessage = extras.getString("longMessage");
                String webUrl = extras.getString("webPageUrl");
                String openType = extras.getString("openType");

                showOpenWebpageNotification(context, shortMessage, longMessage, webUrl, openType, bitmap, notificationId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Shows a notification whose tap broadcasts the "update" action together with an "app_url",
     * under id 9002.
     */
    private static void showOpenStoreNotification(Context context, String shortMessage, String longMessage, String appUrl, Bitmap bitmap, String notificationId) {
        androidx.core.app.NotificationCompat.Builder notificationBuilder = new androidx.core.app.NotificationCompat.Builder(context);

        notificationBuilder.setSmallIcon(R.drawable.img_bobble_omg);
        notificationBuilder.setContentTitle(shortMessage);
        notificationBuilder.setContentText(longMessage);
        notificationBuilder.setDefaults(-1);
        notificationBuilder.setColor(context.getResources().getColor(R.color.primary_color));
        notificationBuilder.setAutoCancel(true);

        androidx.core.app.NotificationCompat.BigTextStyle style = new androidx.core.app.NotificationCompat.BigTextStyle();
        style.bigText(longMessage);

        notificationBuilder.setStyle(style);

        if (bitmap != null) {
            androidx.core.app.NotificationCompat.BigPictureStyle bigpicture = new androidx.core.app.NotificationCompat.BigPictureStyle();
            bigpicture.bigPicture(bitmap);
            bigpicture.setBigContentTitle(shortMessage);
            bigpicture.setSummaryText(longMessage);
            notificationBuilder.setStyle(bigpicture);
        }

        Intent openStore = new Intent(context, NotificationBroadcastReceiver.class);
        openStore.putExtra("action", "update");
        openStore.putExtra("app_url", appUrl);
        openStore.putExtra("notificationIdentifier", notificationId);

        // The update notification broadcasts the same "update" action, with no app_url, under id
        // 9001, so the two can be shown at the same time.
        int requestCode = 9002;

        int SDK_INT = android.os.Build.VERSION.SDK_INT;

        PendingIntent pIntent = PendingIntent.getBroadcast(context, requestCode, openStore, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder.setContentIntent(pIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (null != notificationManager) {
            if (SDK_INT >= 26) {
                notificationBuilder.setChannelId("com.quadarix.bobbleapp.MEDIUM");
            }
            notificationManager.notify(requestCode, notificationBuilder.build());
        }
    }

    /**
     * Shows a notification whose tap broadcasts "rate_on_playstore" with no other data than the
     * identifier, under id 9003.
     */
    private static void showRateAppNotification(Context context, String shortMessage, String longMessage, Bitmap bitmap, String notificationId) {
        androidx.core.app.NotificationCompat.Builder notificationBuilder = new androidx.core.app.NotificationCompat.Builder(context);

        notificationBuilder.setSmallIcon(R.drawable.img_bobble_omg);
        notificationBuilder.setContentTitle(shortMessage);
        notificationBuilder.setContentText(longMessage);
        notificationBuilder.setDefaults(-1);
        notificationBuilder.setColor(context.getResources().getColor(R.color.primary_color));
        notificationBuilder.setAutoCancel(true);

        androidx.core.app.NotificationCompat.BigTextStyle style = new androidx.core.app.NotificationCompat.BigTextStyle();
        style.bigText(longMessage);

        notificationBuilder.setStyle(style);

        if (bitmap != null) {
            androidx.core.app.NotificationCompat.BigPictureStyle bigpicture = new androidx.core.app.NotificationCompat.BigPictureStyle();
            bigpicture.bigPicture(bitmap);
            bigpicture.setBigContentTitle(shortMessage);
            bigpicture.setSummaryText(longMessage);
            notificationBuilder.setStyle(bigpicture);
        }

        Intent rateApp = new Intent(context, NotificationBroadcastReceiver.class);
        rateApp.putExtra("action", "rate_on_playstore");
        rateApp.putExtra("notificationIdentifier", notificationId);

        int requestCode = 9003;

        int SDK_INT = android.os.Build.VERSION.SDK_INT;

        PendingIntent pIntent = PendingIntent.getBroadcast(context, requestCode, rateApp, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder.setContentIntent(pIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (null != notificationManager) {
            if (SDK_INT >= 26) {
                notificationBuilder.setChannelId("com.quadarix.bobbleapp.MEDIUM");
            }
            notificationManager.notify(requestCode, notificationBuilder.build());
        }
    }

    /**
     * Posts the story-of-the-day notification on its own channel under id 9007. Below API 31 it
     * uses custom collapsed and expanded layouts with a dismiss button. From API 31 it uses a
     * standard big-picture style with a dismiss action. Tapping it opens StoryOfTheDayActivity.
     */
    public static void showStoryOfTheDayNotification(Context context, String packageName, String title, String text, Bitmap icon, Bitmap previewBitmap, long storyId, int currentShownIndex, boolean isFromForcedNotification) {
        androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(context, "com.quadarix.bobbleapp.SOTD");

        // The dismiss button or action and the swipe-away delete both send this broadcast, which
        // is marked with the "Notification" extra 4567.
        int requestCodeInner = 4567;
        Intent dismissIntent = new Intent(context, NotificationBroadcastReceiver.class);

        dismissIntent.putExtra("Notification", requestCodeInner);
        PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), requestCodeInner, dismissIntent, PendingIntent.FLAG_IMMUTABLE);

        builder.setDeleteIntent(cancelPendingIntent);

        int version = android.os.Build.VERSION.SDK_INT;

        RemoteViews collapsedView = null;
        RemoteViews expandedView = null;

        // Custom RemoteViews are used only below API 31. The expanded layout carries the icon, the
        // preview and the dismiss label.
        if (version < Build.VERSION_CODES.S) {
            collapsedView = new RemoteViews(context.getPackageName(), R.layout.sotd_notification_collapsed);
            expandedView = new RemoteViews(context.getPackageName(), R.layout.sotd_notification_expanded);

            collapsedView.setTextViewText(R.id.collapsed_notification_title, text);
            expandedView.setTextViewText(R.id.expanded_notification_title, text);
            expandedView.setImageViewBitmap(R.id.expanded_notification_icon, icon);
            expandedView.setImageViewBitmap(R.id.expanded_notification_story_preview, previewBitmap);
            expandedView.setTextViewText(R.id.dismiss_textview, context.getResources().getString(R.string.dismiss));
        }

        // The same condition as above, so collapsedView and expandedView are non-null here. The
        // expanded view is also used as the heads-up layout.
        if (version < Build.VERSION_CODES.S) {
            collapsedView.setTextViewText(R.id.collapsed_notification_title, text);
            collapsedView.setImageViewBitmap(R.id.collapsed_notification_icon, icon);
            collapsedView.setImageViewBitmap(R.id.collapsed_notification_story_preview, previewBitmap);

            builder.setCustomContentView(collapsedView);
            builder.setCustomBigContentView(expandedView);
            builder.setCustomHeadsUpContentView(expandedView);

            androidx.core.app.NotificationCompat.BigTextStyle style = new androidx.core.app.NotificationCompat.BigTextStyle();
            style.bigText(text);

            builder.setStyle(style);
            // Wires the layout's dismiss button to the same broadcast as swiping the notification
            // away.
            expandedView.setOnClickPendingIntent(R.id.dismiss_button, cancelPendingIntent);
        } else {
            // From API 31 the picture goes into BigPictureStyle, and the icon is shown as the
            // large icon, since no custom layout is used.
            builder.addAction(com.stories.R.drawable.ic_cross_white, context.getString(R.string.dismiss), cancelPendingIntent);
            builder.setLargeIcon(icon);

            androidx.core.app.NotificationCompat.BigPictureStyle picStyle = new androidx.core.app.NotificationCompat.BigPictureStyle();
            picStyle.bigPicture(previewBitmap);

            builder.setStyle(picStyle);
        }

        builder.setSmallIcon(R.drawable.img_bobble_omg);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setColor(context.getResources().getColor(R.color.primary_color));
        builder.setVisibility(1);
        builder.setColorized(true);
        builder.setAutoCancel(true);
        // setOnlyAlertOnce keeps a re-post under the same id 9007 from sounding or vibrating
        // again.
        builder.setOnlyAlertOnce(true);
        builder.setPriority(2);

        if (version < Build.VERSION_CODES.O) {
            builder.setSound(Uri.parse("android.resource://marathi.keyboard.marathi.stickers.app/2131820622"));
        }

        Intent openStoryOfTheDay = new Intent(context, StoryOfTheDayActivity.class);
        // currentShownIndex and isFromForcedNotification carry the loader's currentIndex and
        // forced flag to the activity.
        openStoryOfTheDay.putExtra("currentShownIndex", currentShownIndex);
        openStoryOfTheDay.putExtra("story_landing_id", storyId);
        openStoryOfTheDay.putExtra("notification_text", text);
        openStoryOfTheDay.putExtra("package_name", packageName);
        openStoryOfTheDay.putExtra("isFromForcedNotification", isFromForcedNotification);

        openStoryOfTheDay.putExtra("package_name", KeyboardSwitcher.getInstance().getCurrentPackageName());
        openStoryOfTheDay.putExtra("from", "Notification".toLowerCase());
        // The story activity is started as the only activity of a new task, clearing whatever task
        // it had before.
        openStoryOfTheDay.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // The same 9007 serves as the PendingIntent request code and the notification id.
        // cancelStoryNotification and resetStoryOfTheDayState cancel this id.
        int requestCode = 9007;
        PendingIntent pIntent = PendingIntent.getActivity(context, requestCode, openStoryOfTheDay, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        builder.setContentIntent(pIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (null != notificationManager) {
            // The channel is set on every API level. The compat builder applies it only where
            // channels exist.
            builder.setChannelId("com.quadarix.bobbleapp.SOTD");
            notificationManager.notify(requestCode, builder.build());
        }
    }

    /**
     * Builds the theme notification. A tap broadcasts the "themes" action with the numeric
     * themeId. It posts under id 9006 and then logs whether an image was shown.
     */
    private static void showThemeNotification(Context context, String shortMessage, String longMessage, long themeId, Bitmap bitmap, String from_class, String notificationId) {
        androidx.core.app.NotificationCompat.Builder notificationBuilder = new androidx.core.app.NotificationCompat.Builder(context);

        notificationBuilder.setSmallIcon(R.drawable.img_bobble_omg);
        notificationBuilder.setContentTitle(shortMessage);
        notificationBuilder.setContentText(longMessage);
        notificationBuilder.setDefaults(-1);
        notificationBuilder.setColor(context.getResources().getColor(R.color.primary_color));
        notificationBuilder.setAutoCancel(true);

        androidx.core.app.NotificationCompat.BigTextStyle style = new androidx.core.app.NotificationCompat.BigTextStyle();
        style.bigText(longMessage);

        notificationBuilder.setStyle(style);

        if (bitmap != null) {
            androidx.core.app.NotificationCompat.BigPictureStyle bigpicture = new androidx.core.app.NotificationCompat.BigPictureStyle();
            bigpicture.bigPicture(bitmap);
            bigpicture.setBigContentTitle(shortMessage);
            bigpicture.setSummaryText(longMessage);
            notificationBuilder.setStyle(bigpicture);
        }

        Intent openThemeDeepLink = new Intent(context, NotificationBroadcastReceiver.class);
        openThemeDeepLink.putExtra("action", "themes");
        // themeId is sent as a long extra, parsed from the payload in handleNotification.
        openThemeDeepLink.putExtra("themeId", themeId);
        openThemeDeepLink.putExtra("landing", "themes");
        openThemeDeepLink.putExtra("notificationIdentifier", notificationId);

        int requestCode = 9006;

        int SDK_INT = android.os.Build.VERSION.SDK_INT;

        PendingIntent pIntent = PendingIntent.getBroadcast(context, requestCode, openThemeDeepLink, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        notificationBuilder.setContentIntent(pIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (null != notificationManager) {
            if (SDK_INT >= 26) {
                notificationBuilder.setChannelId("com.quadarix.bobbleapp.MEDIUM");
            }
            notificationManager.notify(requestCode, notificationBuilder.build());
        }

        if (bitmap != null) {
            AnalyticsLogger.getInstance().logEvent("Notification", "Notification Displayed", "displayed_image", notificationId, System.currentTimeMillis() / 1000, Constants.StepCount.TWO);
        } else {
            AnalyticsLogger.getInstance().logEvent("Notification", "Notification Displayed", "displayed_text", notificationId, System.currentTimeMillis() / 1000, Constants.StepCount.TWO);
        }
    }



    /**
     * Shows the app-update notification under id 9001. Unlike the other builders, it sets no
     * big-text style, so without an image the long message is not expanded.
     */
    private static void showUpdateNotification(Context context, String shortMessage, String longMessage, Bitmap bitmap, String notificationId) {
        androidx.core.app.NotificationCompat.Builder notificationBuilder = new androidx.core.app.NotificationCompat.Builder(context);

        notificationBuilder.setSmallIcon(R.drawable.img_bobble_omg);
        notificationBuilder.setContentTitle(shortMessage);
        notificationBuilder.setContentText(longMessage);
        notificationBuilder.setDefaults(-1);
        notificationBuilder.setColor(context.getResources().getColor(R.color.primary_color));
        notificationBuilder.setAutoCancel(true);

        if (bitmap != null) {
            androidx.core.app.NotificationCompat.BigPictureStyle bigpicture = new androidx.core.app.NotificationCompat.BigPictureStyle();
            bigpicture.bigPicture(bitmap);
            bigpicture.setBigContentTitle(shortMessage);
            bigpicture.setSummaryText(longMessage);
            notificationBuilder.setStyle(bigpicture);
        }

        Intent update = new Intent(context, NotificationBroadcastReceiver.class);
        update.putExtra("action", "update");
        update.putExtra("notificationIdentifier", notificationId);

        int requestCode = 9001;

        int SDK_INT = android.os.Build.VERSION.SDK_INT;

        PendingIntent pIntent = PendingIntent.getBroadcast(context, requestCode, update, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        notificationBuilder.setContentIntent(pIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (null != notificationManager) {
            if (SDK_INT >= 26) {
                notificationBuilder.setChannelId("com.quadarix.bobbleapp.MEDIUM");
            }
            notificationManager.notify(requestCode, notificationBuilder.build());
        }
    }

    /**
     * Shows a notification that opens a URL. The "openType" value chooses between an in-app
     * webview and the external browser.
     */
    private static void showOpenWebpageNotification(Context context, String shortMessage, String longMessage, String webUrl, String openType, Bitmap bitmap, String notificationId) {
        androidx.core.app.NotificationCompat.Builder notificationBuilder = new androidx.core.app.NotificationCompat.Builder(context);

        notificationBuilder.setSmallIcon(R.drawable.img_bobble_omg);
        notificationBuilder.setContentTitle(shortMessage);
        notificationBuilder.setContentText(longMessage);
        notificationBuilder.setDefaults(-1);
        notificationBuilder.setColor(context.getResources().getColor(R.color.primary_color));
        notificationBuilder.setAutoCancel(true);

        androidx.core.app.NotificationCompat.BigTextStyle style = new androidx.core.app.NotificationCompat.BigTextStyle();
        style.bigText(longMessage);

        notificationBuilder.setStyle(style);

        if (bitmap != null) {
            androidx.core.app.NotificationCompat.BigPictureStyle bigpicture = new androidx.core.app.NotificationCompat.BigPictureStyle();
            bigpicture.bigPicture(bitmap);
            bigpicture.setBigContentTitle(shortMessage);
            bigpicture.setSummaryText(longMessage);
            notificationBuilder.setStyle(bigpicture);
        }

        Intent openWebpage = new Intent(context, NotificationBroadcastReceiver.class);
        // Only the exact values "webview" and "browser" set an action. Any other value leaves the
        // intent without one. A null openType throws here, and the caller's catch then drops the
        // notification.
        if (openType.matches("webview")) {
            openWebpage.putExtra("action", "webview");
        }
        if (openType.matches("browser")) {
            openWebpage.putExtra("action", "open_in_browser");
        }
        openWebpage.putExtra("web_url", webUrl);
        openWebpage.putExtra("notificationIdentifier", notificationId);

        // Id 9005 is used only by this notification, so it does not replace the other kinds.
        int requestCode = 9005;

        int SDK_INT = android.os.Build.VERSION.SDK_INT;

        PendingIntent pIntent = PendingIntent.getBroadcast(context, requestCode, openWebpage, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        notificationBuilder.setContentIntent(pIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (null != notificationManager) {
            if (SDK_INT >= 26) {
                notificationBuilder.setChannelId("com.quadarix.bobbleapp.MEDIUM");
            }
            notificationManager.notify(requestCode, notificationBuilder.build());
        }
    }

    /**
     * Called when the story notification has been acted on. It removes the notification, records
     * today as the last opened day, and advances the streak count.
     */
    public static void resetStoryOfTheDayState(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(9007);

        SotdNotificationPrefs sotdNotificationPrefs = SotdNotificationPrefs.getInstance();
        // Both updates below work from this value read before any change, so they do not add up.
        int prevCounter = sotdNotificationPrefs.getStreakCount();
        int currentDay = PromptSelector.getCurrentDay();
        sotdNotificationPrefs.setLastOpenedDay(currentDay);
        sotdNotificationPrefs.apply();

        // A streak of 0 starts at 1.
        if (prevCounter == 0) {
            sotdNotificationPrefs.setStreakCount(1);
            sotdNotificationPrefs.apply();
        }

        // The streak grows only when the last streak day is today or today + 1. For example, with
        // a stored count of 3 and a last streak day equal to today, it becomes 4. With a count of
        // 0 it stays 1, since 0 + 1 rewrites the same value.
        if (sotdNotificationPrefs.getLastStreakDay() == currentDay || sotdNotificationPrefs.getLastStreakDay() == currentDay + 1) {
            sotdNotificationPrefs.setStreakCount(prevCounter + 1);
            sotdNotificationPrefs.apply();
        }
    }

    /**
     * Downloads the payload's "imageUrl" and then hands the bitmap, or null on failure, to
     * showNotificationByCategory. Both callbacks apply the same check before showing anything.
     */
    private static void showNotificationWithImage(Context context, final Bundle extras) {
        AndroidNetworking.get(extras.getString("imageUrl")).setTag(TAG).setPriority(Priority.HIGH).setBitmapConfig(Bitmap.Config.ARGB_8888)
                .setBitmapMaxHeight(0)
                .setBitmapMaxWidth(0)
                .build()
                .getAsBitmap(new BitmapRequestListener() {
                    @Override
                    public void onError(ANError error) {
                        ErrorResponseParser.logErrorResponse(error, TAG + ": Notification Image");
                        String landingScreen = extras.getString("landingScreen");
                        String faceId = extras.getString("face_id");

                        // A payload with landingScreen "heads" (any case) and a face_id present is
                        // never shown. For example, landingScreen "Heads" with any face_id
                        // produces no notification, whether the download succeeds or fails.
                        if (landingScreen == null || faceId == null || !landingScreen.equalsIgnoreCase("heads")) {
                            showNotificationByCategory(context, extras, null);
                        }
                    }

                    @Override
                    public void onResponse(Bitmap response) {
                        String landingScreen = extras.getString("landingScreen");
                        String faceId = extras.getString("face_id");

                        if (landingScreen == null || faceId == null || !landingScreen.equalsIgnoreCase("heads")) {
                            showNotificationByCategory(context, extras, response);
                        }
                    }
                });
    }

    /**
     * Downloads the image for the sticker, story, store and settings categories, then shows the
     * deep-link notification with it, or without an image if the download fails.
     */
    private static void showStickerNotificationWithImage(Context context, final String shortMessage, final String longMessage, String imageUrl, long deeplinkId, String from_class, String notificationId) {
        AndroidNetworking.get(imageUrl).setTag(TAG).setPriority(Priority.HIGH).setBitmapConfig(Bitmap.Config.ARGB_8888)
                .setBitmapMaxHeight(0)
                .setBitmapMaxWidth(0)
                .build()
                .getAsBitmap(new BitmapRequestListener() {
                    @Override
                    public void onError(ANError error) {
                        ErrorResponseParser.logErrorResponse(error, TAG + ": Notification Image");
                        showDeepLinkNotification(context, shortMessage, longMessage, deeplinkId, null, from_class, notificationId);
                    }

                    @Override
                    public void onResponse(Bitmap response) {
                        showDeepLinkNotification(context, shortMessage, longMessage, deeplinkId, response, from_class, notificationId);
                    }
                });
    }

    /**
     * Used by the stats and side-bar categories. It downloads the image and falls back to a
     * text-only deep-link notification when the download fails.
     */
    private static void showSotdNotificationWithImage(Context context, final String shortMessage, final String longMessage, String imageUrl, long deeplinkId, String from_class, String notificationId) {
        AndroidNetworking.get(imageUrl).setTag(TAG).setPriority(Priority.HIGH).setBitmapConfig(Bitmap.Config.ARGB_8888)
                .setBitmapMaxHeight(0)
                .setBitmapMaxWidth(0)
                .build()
                .getAsBitmap(new BitmapRequestListener() {
                    @Override
                    public void onError(ANError error) {
                        ErrorResponseParser.logErrorResponse(error, TAG + ": Notification Image");
                        showDeepLinkNotification(context, shortMessage, longMessage, deeplinkId, null, from_class, notificationId);
                    }

                    @Override
                    public void onResponse(Bitmap response) {
                        showDeepLinkNotification(context, shortMessage, longMessage, deeplinkId, response, from_class, notificationId);
                    }
                });
    }

    /**
     * Sorts ascending by rank, the story's position in the server's list (its id). The result is
     * negative when o1 has the lower rank.
     */
    private static int compareItemsByRank(StoryEntity o1, StoryEntity o2) {
        // Ids 5 and 9 give 5 - 9 = -4, so the story with id 5 sorts first.
        return o1.getId() - o2.getId();
    }
}
