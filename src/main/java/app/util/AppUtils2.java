/*
 * Collects static helpers that a keyboard and sticker app calls from many places. They cover
 * sending stickers, GIFs, images and videos to other apps through ACTION_SEND intents, keeping the
 * list of custom themes in preferences, finding recent camera photos with faces in MediaStore,
 * building analytics JSON, and small checks on device, permissions, network and input fields. Each
 * theme method parses appSettings.customThemesPref() as a Gson list, changes it and writes the
 * whole string back, so every edit is a full read-modify-write. The share methods follow one path:
 * a DirectSharingListener may take the content first, then a fixed set of messenger packages gets
 * a targeted intent, and any other package is matched against resolved SEND activities or sent
 * through a chooser. Static fields hold process-wide caches (last package check, seeded theme ids,
 * latest camera path and URI, throttle time) that resetCache and the setters clear or overwrite;
 * only getUriForGif is synchronized.
 */
package app.util;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import org.greenrobot.greendao.AbstractDao;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ConnectionQuality;
import com.androidnetworking.common.Priority;

import static android.content.Context.ACTIVITY_SERVICE;
import static android.content.Context.INPUT_METHOD_SERVICE;
import static android.content.Context.LOCATION_SERVICE;
import static android.content.Context.WINDOW_SERVICE;
import static android.content.Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS;
import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;
import static android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.AsyncQueryHandler;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.os.UserManagerCompat;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.analytics.AnalyticsLogger;
import app.analytics.EntityCache;
import app.analytics.ImageCache;
import app.analytics.PackageFilter2;
import app.analytics.ThemeManager;
import app.callbacks.DirectSharingListener;
import app.callbacks.ThemesListener;
import app.head.HeadStore;
import analytics2.LifecycleSignals;
import app.prefs.AppPrefs;
import app.prefs.AppSettings;
import app.prefs.DeviceInfoPrefs;
import app.prefs.KeyboardPref;
import app.prefs.KillSwitchPrefs;
import app.prefs.PrivacyPrefs;
import app.prefs.ReferralPrefs;
import app.prefs.StateMachinePrefs;
import app.task.ThreadManager;
import app.ui.TypefaceCache;

import com.android.inputmethod.indic.AudioAndHapticFeedbackManager;
import com.android.inputmethod.indic.InputAttributes;
import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.keyboard.MainKeyboardView;
import com.android.inputmethod.keyboard.emoji.Emoji;
import com.android.inputmethod.latin.emoji.EmojiByFrequencyLoader;
import com.facebook.device.yearclass.YearClass;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.reflect.TypeToken;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.KeyboardEducationActivityCampaign;
import com.quadarix.bobbleapp.activities.PermissionCheckerActivity;
import com.quadarix.bobbleapp.database.AnalyticsEvent;
import com.quadarix.bobbleapp.database.Face;
import com.quadarix.bobbleapp.database.Font2;
import com.quadarix.bobbleapp.database.HeadAnimation;
import com.quadarix.bobbleapp.database.LogEventsDao;
import com.quadarix.bobbleapp.database.StickerDao;
import com.quadarix.bobbleapp.database.Template;
import com.quadarix.bobbleapp.database.TemplateActor;
import com.quadarix.bobbleapp.database.TemplateActorDao;
import com.quadarix.bobbleapp.database.Sticker;
import com.quadarix.bobbleapp.database.BobbleAnimation;
import com.quadarix.bobbleapp.managers.StateMachineWorkManager;
import com.quadarix.bobbleapp.model.GoogleLoginDetail;
import com.quadarix.bobbleapp.model.SocialMediaAccount;
import com.quadarix.bobbleapp.model.TemplateResourceModel;
import com.quadarix.bobbleapp.model.Theme;
import com.quadarix.bobbleapp.services.BrireRa;
import com.quadarix.bobblesdk.core.model.BobbleHead;
import com.quadarix.bobblesdk.core.model.HeadCategory;
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK;

import app.dao.CharacterRepository;
import app.dao.FaceRepository;
import app.dao.FontRepository;
import app.dao.LogEventsRepository;
import app.dao.StickerRepository;
import app.dao.TemplateActorRepository;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLDecoder;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppUtils2 {
    /**
     * Ids of the seeded themes, filled by loadThemeIds the first time containsThemeId sees the
     * list empty. Nothing in this class clears it, so later loads only happen while it is still
     * empty.
     */
    private static List<Integer> themeIds = new ArrayList<>();
    /**
     * Single-entry cache for isPackageAllowedCached: the last package asked about and its answer.
     * Starting as the empty string forces the first real call to compute the answer.
     */
    private static String lastPackageName = "";
    private static boolean lastPackageAllowed = false;
    public static boolean debugEnabled = false;

    /**
     * Removes every stored custom theme whose id is in themeIdsToDelete, deletes its background
     * image file and its resources/customTheme/<id> folder, then writes the shortened list back.
     * The preference must hold a JSON list, because a null parse result fails at the iterator
     * call. Ids not present are ignored.
     */
    public static void deleteThemesByIds(int[] themeIdsToDelete, AppSettings appSettings) {
        String themeListJson = appSettings.customThemesPref().get();
        List<Theme> oldThemeList = BobbleApp.getInstance().getGson().fromJson(themeListJson, 
            new TypeToken<List<Theme>>(){}.getType());
        
        // An explicit Iterator is used so themes can be removed during the walk without a
        // ConcurrentModificationException from the list.
        Iterator<Theme> iterator = oldThemeList.iterator();
        while (iterator.hasNext()) {
            Theme theme = iterator.next();
            // Each theme is checked against every requested id. The array must not hold the same
            // id twice: a second match on the same theme would call iterator.remove() again for
            // one next() and throw IllegalStateException.
            for (int themeId : themeIdsToDelete) {
                if (theme != null && theme.getThemeId() == themeId) {
                    iterator.remove();
                    String backgroundImagePath = theme.getStoredThemeBackgroundImage();
                    // The background path is stored on the theme; a blank path means no background
                    // file, and a path whose file is already gone is skipped.
                    if (!ConditionUtils.isBlank(backgroundImagePath)) {
                        File backgroundFile = new File(backgroundImagePath);
                        if (backgroundFile.exists()) {
                            FileUtils2.deletePath(backgroundImagePath);
                        }
                    }
                    // For theme id -3 this resolves the private path of
                    // "/resources/customTheme/-3" and removes that folder with its contents.
                    File resourcesDir = new File(AppPrefs.getInstance().getPrivateFilePath(File.separator + "resources" + File.separator + "customTheme" + File.separator + theme.getThemeId()));
                    if (resourcesDir.exists()) {
                        FileUtils2.deleteRecursively(resourcesDir);
                    }
                }
            }
        }
        // The list is serialized only after all removals, so one call costs one preference write
        // however many themes match.
        String updatedThemeListJson = BobbleApp.getInstance().getGson().toJson(oldThemeList);
        appSettings.customThemesPref().set(updatedThemeListJson);
    }

    /**
     * Answers whether packageName may receive shares, caching only the last package. A different
     * name (compared ignoring case) recomputes the answer from PackageFilter2; repeating the same
     * name, as happens while the user stays in one app, returns the stored answer without a
     * lookup. A blank name is stored as not allowed.
     */
    public static boolean isPackageAllowedCached(String packageName) {
        if (lastPackageName.isEmpty() || !packageName.equalsIgnoreCase(lastPackageName)) {
            lastPackageName = packageName;
            lastPackageAllowed = !ConditionUtils.isBlank(packageName) && PackageFilter2.getInstance().isShareablePackage(packageName);
        }
        return lastPackageAllowed;
    }

    /**
     * Returns true exactly once per flagKey: the first call finds the flag unset, stores true and
     * reports true; every later call reports false. apply() writes asynchronously, but the
     * in-memory preferences already hold the new value for the next call.
     */
    public static boolean markFlagOnce(String flagKey) {
        SharedPreferences sharedPrefs = BobbleApp.getInstance().getPrefs().sharedPreferences();
        // With no SharedPreferences the flag cannot be recorded, so the call reports false and
        // leaves nothing stored.
        if (sharedPrefs == null) return false;
        boolean alreadySet = sharedPrefs.getBoolean(flagKey, false);
        if (!alreadySet) {
            sharedPrefs.edit().putBoolean(flagKey, true).apply();
        }
        return !alreadySet;
    }

    /**
     * MATCH_DEFAULT_ONLY limits the check to activities that declare CATEGORY_DEFAULT, the same
     * set startActivity can launch for an implicit intent. A null context reports false instead of
     * throwing.
     */
    public static boolean hasActivityFor(Intent intent, Context context) {
        return context != null
            && context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * The feature needs three settings at once: the store-specific UI kill switch, the
     * referral-specific UI flag and a match from BrandChecker. Only when all hold is the installer
     * source queried.
     */
    public static boolean isFeatureAvailable() {
        boolean available = KillSwitchPrefs.getInstance().isStoreSpecificUi()
            && ReferralPrefs.getInstance().isReferralSpecificUiEnabled()
            && BrandChecker.INSTANCE.isOppoOrRealme();
        // Passing false makes isInstalledFromStore return false at once, so the package manager is
        // not touched when the flags already rule the feature out.
        return isInstalledFromStore(available);
    }

    /**
     * Makes a string usable in file names by keeping letters, digits, underscore and hyphen and
     * replacing every other character with the upper-case hex of its UTF-16 units. For "a b/c" the
     * space becomes "20" and the slash "2F", giving "a20b2Fc". The result is cut to 127
     * characters.
     */
    public static String encodeForFileName(String input) {
        Pattern pattern = Pattern.compile("[^A-Za-z0-9_\\-]");
        StringBuffer encoded = new StringBuffer();
        Matcher matcher = pattern.matcher(input);
        while (matcher.find()) {
            String replacement;
            // The character class matches one code point, so a supplementary character (two UTF-16
            // units) arrives as a two-char group; each unit is then converted and the hex strings
            // are joined.
            if (matcher.group().length() > 1) {
                StringBuffer hex = new StringBuffer();
                for (int i = 0; i < matcher.group().length(); i++) {
                    hex.append(Integer.toHexString(matcher.group().charAt(i)).toUpperCase());
                }
                replacement = hex.toString();
            } else {
                replacement = Integer.toHexString(matcher.group().charAt(0)).toUpperCase();
            }
            // appendReplacement treats '$' and '\' specially, but the replacement only ever holds
            // hex digits, so no escaping is needed.
            matcher.appendReplacement(encoded, replacement);
        }
        matcher.appendTail(encoded);
        String result = encoded.toString();
        // The cut applies after encoding, so a long input can lose the end of an encoded sequence;
        // the 127-character cap keeps names short enough for file systems.
        return result.substring(0, Math.min(result.length(), 127));
    }

    /**
     * True when the APK carries a campaign and either no UTM campaign was stored or both match
     * ignoring case. A blank APK campaign always gives false. For example "diwali" with UTM
     * "DIWALI" gives true, while "diwali" with UTM "summer" gives false.
     */
    public static boolean needsCameraRefresh() {
        String apkCampaign = ReferralPrefs.getInstance().getApkCampaign();
        String utmCampaign = UtmParams.getUtmCampaign();
        if (ConditionUtils.isBlank(apkCampaign)) {
            return false;
        }
        return ConditionUtils.isBlank(utmCampaign) || ConditionUtils.isEqualIgnoreCase(apkCampaign, utmCampaign);
    }

    /**
     * Blank input returns an empty SpannableString, so callers can set the result on a view
     * without checking for null.
     */
    public static Spanned fromHtmlCompat(String html) {
        if (ConditionUtils.isBlank(html)) {
            return new SpannableString("");
        }
        // On API 24 and later the two-argument form is used with flag 0, which is
        // Html.FROM_HTML_MODE_LEGACY; older releases only have the one-argument form, which
        // behaves the same way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, 0);
        }
        return Html.fromHtml(html);
    }

    /**
     * Reports whether the app was installed by an installer that PackageFilter2 lists as a vendor
     * market. requireCheck is both a gate and the fallback: false returns false without work, and
     * if the package manager throws, the true that was passed in is returned.
     */
    public static boolean isInstalledFromStore(boolean requireCheck) {
        // On failure the passed-in value is returned unchanged
        boolean isStore = requireCheck;
        try {
            if (!requireCheck) {
                return false;
            }
            Context context = BobbleApp.getInstance().getAppContext();
            String installSource = "";

            // getInstallSourceInfo exists from API 30; its initiating package is the app that
            // started the install, which may be null when the system or a sideload did it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                installSource = context.getPackageManager()
                    .getInstallSourceInfo(context.getPackageName())
                    .getInitiatingPackageName();
            }

            // On older releases, or when no initiating package was reported, the installer package
            // name is used instead.
            if (ConditionUtils.isBlank(installSource)) {
                installSource = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            }

            isStore = !ConditionUtils.isBlank(installSource)
                && PackageFilter2.getInstance().isVendorMarketPackage(installSource);
        } catch (Exception ex) {
            logError("Utils", ex);
        }
        return isStore;
    }

    /**
     * Opens the system keyboard chooser so the user can switch to another input method; with no
     * InputMethodManager the call does nothing.
     */
    public static void showInputMethodPicker(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showInputMethodPicker();
        }
    }

    /**
     * Returns the ad id cached in countryCodePref when that preference is non-empty, otherwise
     * asks Google Play services for it and stores it together with the limit-ad-tracking flag.
     * Returns null when the services are missing, need repair or fail with an IOException. The
     * Play services call blocks and must not run on the main thread.
     */
    public static String getAdvertisingId(AppSettings appSettings) {
        if (appSettings != null && appSettings.countryCodePref().get() != null && appSettings.countryCodePref().get().length() != 0) {
            return appSettings.countryCodePref().get();
        }
        AdvertisingIdClient.Info adInfo = null;
        String advertisingId = null;

        try {
            // getAdvertisingIdInfo talks to the Play services process and throws
            // IllegalStateException if called on the main thread; the three checked failures are
            // logged and leave adInfo null.
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(BobbleApp.getInstance().getApplicationContext());
        } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException ex) {
            logError("Utils", ex);
        } catch (IOException ex) {
            logError("Utils", ex);
        }

        // The id and the tracking flag are only stored after a successful lookup, so a failed
        // attempt is retried on the next call.
        if (adInfo != null) {
            advertisingId = adInfo.getId();
            appSettings.countryCodePref().set(advertisingId);
            appSettings.limitAdTrackingPref().set(adInfo.isLimitAdTrackingEnabled());
        }
        return advertisingId;
    }

    public static Boolean isStandaloneAppType(Constants.ShareSource shareSource) {
        return shareSource == Constants.ShareSource.APP ? true : false;
    }

    /**
     * Returns a copy of inputMap ordered by value, ascending or descending. Collections.sort is
     * stable, so entries with equal values keep the iteration order of inputMap. Every value must
     * be non-null, since the comparator calls compareTo on it.
     */
    public static HashMap<String, Integer> sortMapByValue(Map<String, Integer> inputMap, final boolean ascending) {
        List<Map.Entry<String, Integer>> entryList = new LinkedList<>(inputMap.entrySet());
        Collections.sort(entryList, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> entry1, Map.Entry<String, Integer> entry2) {
                if (ascending) {
                    return entry1.getValue().compareTo(entry2.getValue());
                }
                return entry2.getValue().compareTo(entry1.getValue());
            }
        });

        // The declared type is HashMap, but the object is a LinkedHashMap, which keeps the sorted
        // insertion order when the caller iterates it.
        HashMap<String, Integer> sortedMap = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> entry : entryList) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }
        return sortedMap;
    }

    /**
     * Gives the clockwise screen angle, in degrees, of point1 as seen from point2, with 0° to the
     * right. With point2 at (0,0): point1 (0,10), below on screen, gives 90°; (0,-10), above,
     * gives 270°; (-10,0) gives 180°; (10,0) gives 360° rather than 0°.
     */
    public static double angleBetween(Point point1, Point point2) {
        double deltaX = point1.x - point2.x;
        // Screen y grows downward, so the y difference is negated to get ordinary math orientation
        // before atan2.
        double deltaY = -(point1.y - point2.y);
        double angleRadians = Math.atan2(deltaY, deltaX);
        // atan2 returns a value in (-π, π]. Negative results (below on screen) become their
        // absolute value; the rest are subtracted from 2π, which flips the counter-clockwise angle
        // into a clockwise one within (0, 2π].
        double angleDegrees = Math.toDegrees(angleRadians < 0.0 ? Math.abs(angleRadians) : 6.283185307179586 - angleRadians);
        return angleDegrees;
    }

    public static Boolean isImageShareSupported(String packageNameRegex, Context context) {
        Intent intent = new Intent("android.intent.action.SEND");
        new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        intent.setType("image/*");
        List<ResolveInfo> resolveList = packageManager.queryIntentActivities(intent, 0);
        Boolean isSupported = false;
        for (int i = 0; i < resolveList.size(); i++) {
            ResolveInfo resolveInfo = resolveList.get(i);
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
            String resolvedPackageName = componentName.getPackageName();
            if (resolvedPackageName.matches(packageNameRegex)) {
                isSupported = true;
            }
        }
        return isSupported;
    }

    /**
     * Enqueues the periodic StateMachineWorkManager job when the kill-switch preference is on and
     * no job with that unique name is running or queued. Both the period and the first delay are
     * the theme cooling interval, read in seconds, and the job waits until the battery is not low.
     */
    public static void scheduleStateMachineWork() {
        StateMachinePrefs stateMachinePrefs = StateMachinePrefs.getInstance();
        boolean isNotificationKillerSwitchOn = stateMachinePrefs.isNotificationKillerSwitchOn();
        
        // isWorkNotRunning blocks on WorkManager's future, so this method should not run on the
        // main thread.
        if (isWorkNotRunning("StateMachineWorkManager") && isNotificationKillerSwitchOn) {
            try {
                Constraints workConstraints = new Constraints.Builder().setRequiresBatteryNotLow(true).build();
                
                // WorkManager enforces its own minimum period for periodic work, so a cooling
                // interval below that floor runs at the floor instead.
                PeriodicWorkRequest workRequest = (PeriodicWorkRequest)
                    new PeriodicWorkRequest.Builder(
                        StateMachineWorkManager.class, 
                        StateMachinePrefs.getInstance().getAutoGeneratedThemeCoolingInterval(), 
                        TimeUnit.SECONDS
                    )
                    .addTag("StateMachineWorkManager")
                    .setConstraints(workConstraints)
                    .setInitialDelay(
                        StateMachinePrefs.getInstance().getAutoGeneratedThemeCoolingInterval(), 
                        TimeUnit.SECONDS
                    )
                    .build();

                WorkManager workManager = BobbleApp.getWorkManager();
                if (workManager != null) {
                    // KEEP leaves an already scheduled job with this name untouched, which makes
                    // repeated calls harmless even if the earlier check raced with another
                    // enqueue.
                    workManager.enqueueUniquePeriodicWork("StateMachineWorkManager", ExistingPeriodicWorkPolicy.KEEP, workRequest);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Boxes each int in order; null or empty input yields an empty list, never null.
     */
    public static List<Integer> toIntegerList(int[] primitiveArray) {
        List<Integer> integerList = new ArrayList<>();
        if (primitiveArray != null && primitiveArray.length > 0) {
            for (int value : primitiveArray) {
                integerList.add(value);
            }
        }
        return integerList;
    }

    /**
     * Checks the path suffix only, case-sensitively: "IMG.jpg" passes and "IMG.JPG" does not. A
     * null path throws inside the try and is reported as not an image.
     */
    private static boolean isImageFile(String filePath) {
        boolean isImage = false;
        try {
            isImage = filePath.endsWith("jpeg") || filePath.endsWith("jpg") || filePath.endsWith("png");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isImage;
    }

    /**
     * Replaces the stored theme that has updatedTheme's id, keeping its position in the list, and
     * writes the list back. If that theme is also the current one, the key-sound preference,
     * ThemeManager and the live keyboard are updated as well. A theme not found in the list is
     * only logged; nothing is written.
     */
    public static void updateTheme(Theme updatedTheme, AppSettings appSettings) {
        String existingThemeListJson = appSettings.customThemesPref().get();
        DebugLog.logDebug("ThemeDebug", "updateTheme:prefs" + updatedTheme.getThemeId() + ":usage:" + updatedTheme.getUsagePromptDetails());
        DebugLog.logDebug("ThemeDebug", "updateTheme:CustomTheme:" + existingThemeListJson);
        List<Theme> oldThemeList = BobbleApp.getInstance().getGson().fromJson(existingThemeListJson, 
            new TypeToken<List<Theme>>(){}.getType());
        
        if (oldThemeList != null) {
            Theme existingTheme = null;
            int themeIndex = 0;
            
            // themeIndex counts entries before the match, so after the break it is the match's
            // position; null entries are skipped but still counted.
            for (Theme theme : oldThemeList) {
                if (theme != null && theme.getThemeId() == updatedTheme.getThemeId()) {
                    existingTheme = theme;
                    break;
                }
                themeIndex++;
            }
            
            if (existingTheme != null) {
                DebugLog.logDebug("ThemeDebug", "Found existing theme:" + existingTheme.getThemeId());
                // set() instead of remove-and-add keeps the theme where the user placed it in the
                // list.
                oldThemeList.set(themeIndex, updatedTheme);
                String updatedThemeListJson = BobbleApp.getInstance().getGson().toJson(oldThemeList);
                appSettings.customThemesPref().set(updatedThemeListJson);
                DebugLog.logDebug("ThemeDebug", "updateTheme:wrote to pref:" + updatedThemeListJson);
                
                // Only the active theme needs its live state refreshed; other themes are picked up
                // when they are next selected.
                Theme currentTheme = ThemeManager.getInstance().getCurrentTheme();
                if (currentTheme != null && currentTheme.getThemeId() == updatedTheme.getThemeId()) {
                    if (updatedTheme.getSettings() != null && updatedTheme.getSettings().getKeyboardKeySound() != null) {
                        // The key-sound setting is copied into keyboard preferences and committed
                        // at once, so the next key press already uses it.
                        KeyboardPrefs.setBoolean("keySound", updatedTheme.getSettings().getKeyboardKeySound(), false);
                        KeyboardPrefs.commit();
                    }
                    ThemeManager.getInstance().setCurrentTheme(BobbleApp.getInstance().getApplicationContext(), updatedTheme);
                    KeyboardSwitcher keyboardSwitcher = KeyboardSwitcher.getInstance();
                    if (keyboardSwitcher != null) {
                        // KeyboardSwitcher may not exist yet when the keyboard has not been shown,
                        // so the null check avoids touching a missing view.
                        keyboardSwitcher.updateFromServerTheme();
                    }
                }
            } else {
                DebugLog.logDebug("ThemeDebug", "updateTheme:did not find:" + updatedTheme.getThemeId());
            }
        }
    }

    /**
     * Integer mean of the values, with truncating division: [3, 4] gives 7/2 = 3. Null or empty
     * input gives 0. A total of 0 or below is returned without dividing, so [-4, -2] gives -6. A
     * null element throws on unboxing.
     */
    public static long averageOf(ArrayList<Long> values) {
        long average = 0L;
        if (values != null && ConditionUtils.not(values.isEmpty())) {
            for (Long value : values) {
                average += value;
            }
            if (average > 0.0) {
                average /= values.size();
            }
        }
        return average;
    }

    /**
     * Reads whether the GPS provider is turned on in system settings; it says nothing about
     * location permission.
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * getDir creates the folder on first use; Android prefixes it as "app_imageDir" inside the
     * app's private data, mode 0 being MODE_PRIVATE. The name gets ".png" appended, so
     * "campaign_education_bg" maps to campaign_education_bg.png.
     */
    public static File getImageFile(Context context, String imageName) {
        File imageDir = new ContextWrapper(context).getDir("imageDir", 0);
        return new File(imageDir, imageName + ".png");
    }

    /**
     * Returns the activity in packageName (compared ignoring case) that handles intent, or null
     * when none does. If the package has several matching activities, the last one in the
     * resolver's list wins, since the loop does not break.
     */
    public static ComponentName findComponentForPackage(Context context, Intent intent, String packageName) {
        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
        ComponentName matchingComponent = null;
        for (ResolveInfo resolveInfo : resolveInfoList) {
            if (resolveInfo.activityInfo.applicationInfo.packageName.equalsIgnoreCase(packageName)) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                matchingComponent = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
            }
        }
        return matchingComponent;
    }

    /**
     * Classifies a face from a landmark list of at least 72 points; shorter lists count as normal.
     * Points 63 and 65 are compared with points 3 and 4 on the y axis: both differences positive
     * means happy, both negative means possibly sad, mixed means normal.
     */
    public static FaceType detectFaceType(List<Point> faceLandmarks) {
        if (faceLandmarks.size() < 72) {
            return FaceType.FaceType_NORMAL;
        }

        // y grows downward on screen, so a positive difference means the point at 63 or 65 sits
        // lower than its reference point.
        int mouthCornerDiff = faceLandmarks.get(63).y - faceLandmarks.get(3).y;
        int topLipYDiff = faceLandmarks.get(65).y - faceLandmarks.get(4).y;
        
        if (mouthCornerDiff > 0 && topLipYDiff > 0) {
            int mouthOpenDiff = faceLandmarks.get(63).y - faceLandmarks.get(60).y;
            // A gap of 5 pixels or more between points 63 and 60 counts as an open mouth: a gap of
            // 7 gives HAPPY_MO, a gap of 3 gives HAPPY_MC.
            return mouthOpenDiff >= 5 ? FaceType.FaceType_HAPPY_MO : FaceType.FaceType_HAPPY_MC;
        }
        
        if (mouthCornerDiff < 0 && topLipYDiff < 0) {
            int lipYDiff = faceLandmarks.get(54).y - faceLandmarks.get(49).y;
            // For the sad case a gap below 25 between points 54 and 49 gives SAD_MC; 25 or more
            // falls back to NORMAL.
            return lipYDiff < 25 ? FaceType.FaceType_SAD_MC : FaceType.FaceType_NORMAL;
        }
        
        return FaceType.FaceType_NORMAL;
    }

    /**
     * Returns true when the secure setting "device_provisioned" reads 0 or is missing, since 0 is
     * the default passed in. isShareSupported requires this to be false.
     */
    public static boolean isDeviceProvisioned() {
        ContentResolver contentResolver = BobbleApp.getInstance().getApplicationContext().getApplicationContext().getContentResolver();
        return Settings.Secure.getInt(contentResolver, "device_provisioned", 0) == 0;
    }

    /**
     * Builds a keyboard-sized background from the newest photo in the "Camera" bucket and returns
     * the saved file path. The first successful result is stored in preferences and returned on
     * every later call. When nothing usable is found, or anything throws, the built-in drawable
     * resource URI set below is returned.
     */
    public static String getLatestCameraImage(Context context) {
        Cursor cursor = null;
        String imagePath = "android.resource://marathi.keyboard.marathi.stickers.app/drawable/ic_add_custom_theme";
        
        try {
            AppSettings appSettings = BobbleApp.getInstance().getPrefs();
            // Once cameraImageCached is true, MediaStore is not queried again, even if newer
            // photos exist.
            if (appSettings.cameraImageCached().get()) {
                return appSettings.cachedCameraImage().get();
            }
            
            String[] projection = {"_id", "_data", "bucket_display_name", "datetaken", "mime_type"};
            // SQLite LIKE without wildcards is a whole-value match that ignores ASCII case, so
            // only buckets named exactly "Camera" in any case are returned.
            String selection = "bucket_display_name LIKE ?";
            String[] selectionArgs = {"Camera"};
            // The LIMIT clause is appended to the sort order because the query API has no separate
            // limit argument; older MediaStore providers pass it into the SQL, so at most one row
            // comes back.
            String sortOrder = "datetaken DESC LIMIT 1";
            
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String bucketName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                    // The bucket is checked again in lower case, so a provider that returns extra
                    // rows cannot slip a different bucket through.
                    if (bucketName != null && bucketName.toLowerCase().equals("camera")) {
                        String absolutePathOfImage = cursor.getString(cursor.getColumnIndex("_data"));
                        if (new File(absolutePathOfImage).exists()) {
                            // The photo is decoded at about keyboard size (device width by
                            // keyboard height), which keeps memory low before the exact crop.
                            int keyboardHeight = OrientationSizer.getKeyboardHeight(context);
                            int deviceWidth = KeyboardPref.getInstance().getDeviceWidth();
                            Bitmap decodedBitmap = ImageUtils.decodeSampledFile(absolutePathOfImage, deviceWidth, keyboardHeight);
                            if (decodedBitmap != null) {
                                // Center-cropping to the keyboard's height and width gives a
                                // background with the keyboard's aspect ratio, so it is not
                                // stretched when drawn.
                                Bitmap croppedBitmap = ImageUtils.centerCropBitmap(keyboardHeight, deviceWidth, decodedBitmap);
                                imagePath = MediaUtils.saveCustomThemeBitmap(croppedBitmap);
                                // The saved path, the cached flag and the source photo's path are
                                // stored together; later calls only check the flag and return the
                                // saved path.
                                appSettings.cachedCameraImage().set(imagePath);
                                appSettings.cameraImageCached().set(true);
                                appSettings.cachedCameraPath().set(absolutePathOfImage);
                                break;
                            }
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            // On any failure the resource URI is set again, because imagePath may already hold a
            // partial result from before the throw.
            ex.printStackTrace();
            imagePath = "android.resource://marathi.keyboard.marathi.stickers.app/drawable/ic_add_custom_theme";
        } finally {
            // The cursor is closed in finally on every path, including the early break and the
            // cached return, where it is still null.
            if (cursor != null) {
                cursor.close();
            }
        }
        return imagePath;
    }

    /**
     * Needs both a recognition service and an activity for ACTION_RECOGNIZE_SPEECH; either
     * missing, or any exception from the checks, gives false.
     */
    public static boolean isSpeechRecognitionAvailable() {
        boolean isAvailable = false;
        try {
            isAvailable = SpeechRecognizer.isRecognitionAvailable(BobbleApp.getInstance().getAppContext()) 
                && BobbleApp.getInstance().getAppContext().getPackageManager().queryIntentActivities(
                    new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).size() != 0;
        } catch (Exception ex) {
        }
        return isAvailable;
    }

    /**
     * Builds the share line from the app-name string resource and the stored app title.
     */
    public static String buildDownloadMessage() {
        AppSettings appSettings = BobbleApp.getInstance().getPrefs();
        return "Download " + BobbleApp.getInstance().getApplicationContext().getString(R.string.hashed_app_name) 
            + " from " + appSettings.appTitle().get();
    }

    /**
     * Returns width over height of the face's stored image, decoding only its bounds. A null local
     * image returns 0. A path starting with "/" is read as a file; anything else is looked up as a
     * drawable name in this package. If decoding fails, BitmapFactory sets both sizes to -1, which
     * gives -1/-1 = 1.0.
     */
    public static float getAspectRatio(Context context, Long faceId) {
        float aspectRatio = 1.0F;
        try {
            Face face = FaceRepository.findFace(faceId);
            String localImage = face.getLocalImage();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds fills outWidth and outHeight without allocating pixels, so large
            // images cost almost nothing here.
            options.inJustDecodeBounds = true;
            
            if (localImage == null) {
                return 0.0F;
            }
            
            if (localImage.startsWith("/")) {
                BitmapFactory.decodeFile(localImage, options);
            } else {
                int resourceId = context.getResources().getIdentifier(localImage, "drawable", context.getPackageName());
                BitmapFactory.decodeResource(context.getResources(), resourceId, options);
            }
            
            int height = options.outHeight;
            int width = options.outWidth;
            // Float division: a 600×800 image gives 0.75. A zero height gives infinity or NaN
            // rather than an exception.
            aspectRatio = width / (float) height;
        } catch (ArithmeticException ex) {
            logError("Utils", ex);
        }
        return aspectRatio;
    }

    /**
     * Tests the id against the seeded theme ids, loading them on the first call. While the seeded
     * list is empty, every call tries to load it again. The context is not used.
     */
    public static boolean containsThemeId(Context context, int themeId) {
        if (themeIds != null && themeIds.size() == 0) {
            loadThemeIds();
        }
        return themeIds.contains(themeId);
    }

    /**
     * Parses the stored login JSON and returns it only when isValid() says so; an empty string or
     * an invalid detail yields null.
     */
    public static GoogleLoginDetail getGoogleLoginDetail(Context context) {
        AppSettings appSettings = BobbleApp.getInstance().getPrefs();
        String loginDetailJson = appSettings.loginDetailJson().get();
        if (!loginDetailJson.isEmpty()) {
            GoogleLoginDetail loginDetail = BobbleApp.getInstance().getGson().fromJson(loginDetailJson, GoogleLoginDetail.class);
            if (loginDetail.isValid()) {
                return loginDetail;
            }
        }
        return null;
    }

    public static boolean isUpgradedUser() {
        AppSettings appSettings = BobbleApp.getInstance().getPrefs();
        return appSettings.upgradedUser().get();
    }

    /**
     * Builds a key such as "mascot_recent_7" or "personal_7" from the head's category, the recent
     * flag and the head id. A recent flag of 1 adds "recent_". Categories other than mascot, self
     * and friends give "". A missing head, missing fields or any exception (for example a null
     * recent flag) also give "".
     */
    public static String getRecentHeadKey(HeadAnimation headAnimation) {
        try {
            if (headAnimation != null && headAnimation.getResourceUrl() != null && headAnimation.getHeadId() != null) {
                BobbleHead bobbleHead = HeadStore.INSTANCE.findHead(null, headAnimation.getHeadId().intValue());
                if (bobbleHead != null) {
                    StringBuilder headKeyBuilder = new StringBuilder();
                    if (bobbleHead.getHeadCategory() == HeadCategory.MASCOT) {
                        headKeyBuilder.append("mascot_");
                        headKeyBuilder.append(headAnimation.getRecentFlag().longValue() != 1L ? "" : "recent_");
                        headKeyBuilder.append(bobbleHead.getHeadId());
                    } else if (bobbleHead.getHeadCategory() == HeadCategory.SELF) {
                        headKeyBuilder.append("personal_");
                        headKeyBuilder.append(headAnimation.getRecentFlag().longValue() != 1L ? "" : "recent_");
                        headKeyBuilder.append(bobbleHead.getHeadId());
                    } else if (bobbleHead.getHeadCategory() == HeadCategory.FNF) {
                        headKeyBuilder.append("FRIENDS_");
                        headKeyBuilder.append(headAnimation.getRecentFlag().longValue() != 1L ? "" : "recent_");
                        headKeyBuilder.append(bobbleHead.getHeadId());
                    }
                    return headKeyBuilder.toString();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Finds the first place where substring occurs, skips the single character after it and parses
     * the rest as a long. For ("head_42", "head") the match is at 0, parsing starts at 4 + 1 = 5
     * and the result is 42. With no match the result is 0.
     */
    public static long parseTrailingLong(String input, String substring) {
        long result = 0L;
        int substringLength = substring.length();
        // The bound leaves room for the separator and at least one digit: for "head_42" it is 7 -
        // 4 - 1 = 2, so only positions 0 and 1 are tried.
        for (int i = 0; i < input.length() - substringLength - 1; i++) {
            String candidate = input.substring(i, i + substringLength);
            if (candidate.equals(substring)) {
                int startIndex = i + substringLength + 1;
                String longString = input.substring(startIndex, input.length());
                // Long.valueOf throws NumberFormatException when the tail is not a number, for
                // example "head_4x", and the exception reaches the caller.
                result = Long.valueOf(longString);
                break;
            }
        }
        return result;
    }

    /**
     * A non-Activity context counts as alive. An Activity is alive only while it is neither
     * finishing nor destroyed, which is when it is still safe to show dialogs or start fragments
     * from it.
     */
    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns a name for the first matching flag in this fixed order, so a field flagged as both
     * email and general text reports "email". With no flags set the result is "".
     */
    public static String getInputTypeName(InputAttributes inputAttributes) {
        if (inputAttributes.mIsDate) {
            return "date";
        }
        if (inputAttributes.mIsEmail) {
            return "email";
        }
        if (inputAttributes.mIsGeneralTextInput) {
            return "generic_text";
        }
        if (inputAttributes.mIsIncognito) {
            return "incognito";
        }
        if (inputAttributes.mIsPasswordField) {
            return "password";
        }
        if (inputAttributes.mIsVisiblePasswordField) {
            return "password_field_2";
        }
        if (inputAttributes.mIsPhone) {
            return "phone";
        }
        if (inputAttributes.mIsSearch) {
            return "search";
        }
        if (inputAttributes.mIsUri) {
            return "uri";
        }
        if (inputAttributes.mIsWeb) {
            return "web";
        }
        return "";
    }

    /**
     * False for a null or empty list, or an index outside 0..size-1.
     */
    public static boolean isValidIndex(List list, int index) {
        return list != null && !list.isEmpty() && index >= 0 && index < list.size();
    }

    /**
     * Returns null, not an empty list, when the InputMethodManager service is unavailable.
     */
    public static List<InputMethodInfo> getEnabledInputMethods(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.getEnabledInputMethodList();
        }
        return null;
    }

    /**
     * Joins the stored version name and app title as "<version> - <title>".
     */
    public static String getShareTitle() {
        AppSettings appSettings = BobbleApp.getInstance().getPrefs();
        return appSettings.versionName().get() + " - " + appSettings.appTitle().get();
    }

    /**
     * Matches four fixed messenger package names, ignoring case; a null name throws.
     */
    public static boolean isWhatsAppPackage(String packageName) {
        return packageName.equalsIgnoreCase("com.whatsapp") 
            || packageName.equalsIgnoreCase("com.whatsapp.w4b") 
            || packageName.equalsIgnoreCase("com.gbwhatsapp") 
            || packageName.equalsIgnoreCase("com.blueWAplus");
    }

    /**
     * Returns JSON only when both times are positive; otherwise null. Times are written as strings
     * and the two flags as booleans, for example
     * {"sharing_time":"120","hd_render_time":"80","hd_share":true,"hd_success":false}.
     */
    public static String buildHdShareJson(long sharingTime, long hdRenderTime, boolean hdShare, boolean hdSuccess) {
        String jsonString = null;
        if (sharingTime > 0L && hdRenderTime > 0L) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("sharing_time", String.valueOf(sharingTime));
                jsonObject.put("hd_render_time", String.valueOf(hdRenderTime));
                jsonObject.put("hd_share", hdShare);
                jsonObject.put("hd_success", hdSuccess);
                jsonString = jsonObject.toString();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return jsonString;
    }

    /**
     * True when no work with the unique name workTag is enqueued or running. A missing WorkManager
     * or any error while reading the state also gives true, so callers schedule work rather than
     * skip it.
     */
    public static boolean isWorkNotRunning(String workTag) {
        boolean isRunning = false;
        try {
            WorkManager workManager = BobbleApp.getWorkManager();
            if (workManager == null) {
                return true;
            }
            // get() blocks the calling thread until WorkManager has read its database.
            List<WorkInfo> workInfoList = (List<WorkInfo>) workManager.getWorkInfosForUniqueWork(workTag).get();
            for (WorkInfo workInfo : workInfoList) {
                WorkInfo.State status = workInfo.getState();
                boolean isRunningNow = status == WorkInfo.State.RUNNING;
                boolean isEnqueued = status == WorkInfo.State.ENQUEUED;
                // Each entry overwrites isRunning, so the result follows the last WorkInfo in the
                // list; unique work normally has at most one active entry.
                isRunning = isEnqueued | isRunningNow;
            }
        } catch (Exception ex) {
            return true;
        }
        return !isRunning;
    }

    /**
     * Returns null unless both time strings are non-blank and both lists are non-null and
     * non-empty. Only the list sizes are reported, as counts; the values inside the lists are not
     * read.
     */
    public static String buildTimingJson(String totalTime, ArrayList<Long> totalValues, String nativeTime, ArrayList<Long> nativeValues) {
        String jsonString = null;
        if (!ConditionUtils.isBlank(totalTime) && !ConditionUtils.isBlank(nativeTime) 
            && totalValues != null && nativeValues != null 
            && !ConditionUtils.isTrue(totalValues.isEmpty()) 
            && !ConditionUtils.isTrue(nativeValues.isEmpty())) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("total_time", totalTime);
                jsonObject.put("native_time", nativeTime);
                // Counts are written as strings, for example "total_count":"12", matching the
                // string-valued times.
                jsonObject.put("total_count", String.valueOf(totalValues.size()));
                jsonObject.put("native_count", String.valueOf(nativeValues.size()));
                jsonString = jsonObject.toString();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return jsonString;
    }

    /**
     * The campaign education screen is chosen only when needsCameraRefresh holds and its
     * background image has already been saved in imageDir; otherwise the fixed class name of the
     * standard screen is returned.
     */
    public static String getEducationActivityName(Context context) {
        if (needsCameraRefresh() && getImageFile(context, "campaign_education_bg").exists()) {
            return KeyboardEducationActivityCampaign.class.getCanonicalName();
        }
        return "com.quadarix.bobbleapp.growthapps.KeyboardEducationActivity";
    }

    /**
     * Same rules as buildTimingJson, plus optional height and width averages and the id. The
     * average strings come from the caller; the lists only decide whether each pair is written and
     * supply its count.
     */
    public static String buildTimingJsonWithHeight(String totalTime, ArrayList<Long> totalValues, String nativeTime, 
            ArrayList<Long> nativeValues, String totalHeight, ArrayList<Long> heightValues, String totalWidth, 
            ArrayList<Long> widthValues, long id) {
        String jsonString = null;
        if (!ConditionUtils.isBlank(totalTime) && !ConditionUtils.isBlank(nativeTime) 
            && totalValues != null && nativeValues != null 
            && !ConditionUtils.isTrue(totalValues.isEmpty()) 
            && !ConditionUtils.isTrue(nativeValues.isEmpty())) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("total_time", totalTime);
                jsonObject.put("native_time", nativeTime);
                jsonObject.put("total_count", String.valueOf(totalValues.size()));
                jsonObject.put("native_count", String.valueOf(nativeValues.size()));
                // Height and width pairs are left out when their lists are null or empty, so an
                // absent dimension does not show up as a zero count.
                if (ConditionUtils.isNotEmptyList(heightValues)) {
                    jsonObject.put("avg_height", totalHeight);
                    jsonObject.put("total_height_count", String.valueOf(heightValues.size()));
                }
                if (ConditionUtils.isNotEmptyList(widthValues)) {
                    jsonObject.put("avg_width", totalWidth);
                    jsonObject.put("total_width_count", String.valueOf(widthValues.size()));
                }
                // The id is written as a string even though it is passed as a long.
                jsonObject.put("id", String.valueOf(id));
                jsonString = jsonObject.toString();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return jsonString;
    }

    /**
     * Reads a whole asset as UTF-8, or returns null on IOException.
     */
    public static String readAssetAsString(Context context, String assetPath) {
        try {
            InputStream inputStream = context.getAssets().open(assetPath);
            // available() gives the full length for an asset, so one buffer and one read are
            // enough; the stream is not closed if read throws.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            return new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Extends buildTimingJsonWithHeight with a required running time and list; a blank running
     * time or an empty running list also makes the result null.
     */
    public static String buildFullTimingJson(String totalTime, ArrayList<Long> totalValues, String nativeTime, 
            ArrayList<Long> nativeValues, String runningTime, ArrayList<Long> runningValues, String totalHeight, 
            ArrayList<Long> heightValues, String totalWidth, ArrayList<Long> widthValues, long id) {
        String jsonString = null;
        if (!ConditionUtils.isBlank(totalTime) && !ConditionUtils.isBlank(nativeTime) && !ConditionUtils.isBlank(runningTime) 
            && totalValues != null && nativeValues != null && runningValues != null 
            && !ConditionUtils.isTrue(totalValues.isEmpty()) 
            && !ConditionUtils.isTrue(nativeValues.isEmpty()) 
            && !ConditionUtils.isTrue(runningValues.isEmpty())) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("total_time", totalTime);
                jsonObject.put("native_time", nativeTime);
                jsonObject.put("running_time", runningTime);
                jsonObject.put("total_count", String.valueOf(totalValues.size()));
                jsonObject.put("native_count", String.valueOf(nativeValues.size()));
                jsonObject.put("running_count", String.valueOf(runningValues.size()));
                if (ConditionUtils.isNotEmptyList(heightValues)) {
                    jsonObject.put("avg_height", totalHeight);
                    jsonObject.put("total_height_count", String.valueOf(heightValues.size()));
                }
                if (ConditionUtils.isNotEmptyList(widthValues)) {
                    jsonObject.put("avg_width", totalWidth);
                    jsonObject.put("total_width_count", String.valueOf(widthValues.size()));
                }
                jsonObject.put("id", String.valueOf(id));
                jsonString = jsonObject.toString();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return jsonString;
    }

    /**
     * Parses the seeded theme list that ThemeManager reads, not the user's stored custom themes; a
     * null or empty JSON string gives null.
     */
    public static List<Theme> getCustomThemes() {
        Context context = BobbleApp.getInstance().getApplicationContext();
        String themesJson = ThemeManager.readSeededThemes(context);
        List<Theme> themes = BobbleApp.getInstance().getGson().fromJson(themesJson, 
            new TypeToken<List<Theme>>() {}.getType());
        return themes;
    }

    /**
     * Joins with commas and no spaces: ["a", "b", "c"] gives "a,b,c", a single element gives
     * itself, and an empty array gives "". A null element shows as "null".
     */
    public static String joinWithComma(String[] strings) {
        StringBuilder joinedString = new StringBuilder("");
        int length = strings.length;
        for (int i = 0; i < length; i++) {
            if (i == length - 1) {
                return joinedString.append(strings[i]).toString();
            }
            joinedString.append(strings[i]);
            joinedString.append(',');
        }
        return joinedString.toString();
    }

    /**
     * Logs the message locally, then reports the throwable to Crashlytics only when the app object
     * exists, the message is non-null, the message does not mention "executeSimpleRequest", and
     * the user is unlocked. Failures inside the report are swallowed so logging never throws.
     */
    public static void logError(String tag, Throwable throwable) {
        DebugLog.logInfo(tag, "" + throwable.getMessage());
        if (BobbleApp.getInstance() != null && throwable.getMessage() != null) {
            // Throwables whose message names "executeSimpleRequest" are kept out of Crashlytics
            // and only logged locally.
            if (!throwable.getMessage().contains("executeSimpleRequest")) {
                try {
                    // Crashlytics is skipped before the user unlocks the device, because
                    // credential-encrypted storage is not available to it then.
                    if (isCrashlyticsEnabled(BobbleApp.getInstance())) {
                        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                        crashlytics.recordException(throwable);
                    }
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Resolves a file in the private "app_languages" folder, creating the folder if needed; the
     * file itself is not created.
     */
    public static File getLanguageFile(Context context, String fileName) {
        File languageDir = new ContextWrapper(context).getDir("languages", 0);
        return new File(languageDir, fileName);
    }

    /**
     * Adds a Crashlytics breadcrumb in the form "V/<tag> <message>" when the user is unlocked, and
     * swallows any error.
     */
    public static void logDebug(String tag, String message) {
        try {
            if (isCrashlyticsEnabled(BobbleApp.getInstance())) {
                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                crashlytics.log("V/" + tag + " " + message);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Cache for getCameraImageObservable. "" means not looked up yet, a path means a face was
     * found, and "no_image_found" marks a failed search; resetCache and setCachedLatestCameraPath
     * overwrite it.
     */
    private static String cachedLatestCameraPath = "";

    /**
     * Emits the path of the newest camera photo that contains a face, or "" when none is found
     * within a few photos. The query, decoding and face counting run on the io scheduler and the
     * result is delivered on the main thread. The answer is cached, so later subscriptions return
     * at once.
     */
    public static Single<String> getCameraImageObservable() {
        return Single.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                // Any non-empty cache value is returned as is, including "no_image_found", so
                // after a failed search callers receive that marker until resetCache runs.
                if (!cachedLatestCameraPath.isEmpty()) {
                    return cachedLatestCameraPath;
                }
                
                Cursor cursor = null;
                String imagePath = "";
                
                try {
                    String[] projection = {"_id", "_data", "bucket_display_name", "datetaken", "mime_type"};
                    // No selection is passed; all images are read newest first and the "Camera"
                    // check is done on the file path below.
                    String sortOrder = "datetaken DESC";
                    cursor = BobbleApp.getInstance().getApplicationContext()
                        .getContentResolver()
                        .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, sortOrder);
                    
                    if (cursor != null) {
                        // Only the newest row's file is checked for existence; when it is missing,
                        // the scan is skipped and "" is cached.
                        if (cursor.moveToFirst()) {
                            String imageLocation = cursor.getString(1);
                            File imageFile = new File(imageLocation);
                            
                            if (imageFile.exists()) {
                                int attemptCount = 0;
                                do {
                                    imageLocation = cursor.getString(1);
                                    // The path must contain "Camera" (case-sensitive); other
                                    // images are passed over without counting toward the attempt
                                    // limit.
                                    if (imageLocation.contains("Camera")) {
                                        if (isImageFile(imageLocation)) {
                                            // Decoding near 300×300 keeps face detection cheap;
                                            // CachedFile.applyExifRotation then turns the bitmap
                                            // upright.
                                            Bitmap decodedBitmap = ImageUtils.decodeSampledFile(imageLocation, 300, 300);
                                            Bitmap copiedBitmap = CachedFile.applyExifRotation(imageLocation, decodedBitmap);
                                            // The detector works on an RGB_565 copy of the decoded
                                            // bitmap.
                                            FaceCounter faceCounter = new FaceCounter(copiedBitmap.copy(Bitmap.Config.RGB_565, false), 5);
                                            
                                            if (faceCounter.getFaceCount() > 0) {
                                                imagePath = imageLocation;
                                                break;
                                            }
                                            
                                            // Gives up after a few camera images without a face
                                            if (attemptCount == 5) {
                                                cachedLatestCameraPath = "no_image_found";
                                                cursor.close();
                                                return "";
                                            }
                                        }
                                        // Every camera-path row counts as an attempt, even one
                                        // skipped for a non-image suffix. The check comes before
                                        // the increment, so the search gives up when an image
                                        // without a face is met after five earlier camera rows.
                                        attemptCount++;
                                    }
                                } while (cursor.moveToNext());
                            }
                        }
                        cursor.close();
                        // A scan that ends without a face caches "", so the next subscription
                        // scans again.
                        cachedLatestCameraPath = imagePath;
                        return imagePath;
                    }
                    
                    return "";
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (cursor != null) {
                        cursor.close();
                    }
                    return "";
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static void openPlayStore(String packageName, Context context) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", 
                Uri.parse("market://details?id=" + packageName));
            intent.setPackage("com.android.vending");
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                Intent fallbackIntent = new Intent("android.intent.action.VIEW", 
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                context.startActivity(fallbackIntent);
            } catch (ActivityNotFoundException ex) {
                ex.fillInStackTrace();
            }
        }
    }

    /**
     * Cache for getLatestCameraUriObservable. null means not searched yet; Uri.EMPTY marks a
     * search that found no face.
     */
    private static Uri cachedLatestCameraUri = null;

    /**
     * URI version of the camera-photo search: emits the content URI of the newest "Camera" bucket
     * photo with a face, or Uri.EMPTY. It tries up to eleven camera photos, decoding each near
     * 600×600 and rotating it by its stored orientation. Like the path version, it runs on io and
     * delivers on the main thread.
     */
    public static Single<Uri> getLatestCameraUriObservable() {
        return Single.fromCallable(new Callable<Uri>() {
            @Override
            public Uri call() {
                // Uri.EMPTY is not treated as a hit, so a failed search runs again on each
                // subscription while a found URI is reused.
                if (cachedLatestCameraUri != null && cachedLatestCameraUri != Uri.EMPTY) {
                    return cachedLatestCameraUri;
                }

                Cursor cursor = null;
                Uri imageUri = null;
                try {
                    // On legacy storage the projection reads the file path from "_data", otherwise
                    // "relative_path" from the primary external volume; both read "orientation".
                    String[] projection = AppUtils.isLegacyStorageAllowed() 
                        ? new String[]{"_id", "_data", "bucket_display_name", "datetaken", "mime_type", "orientation"} 
                        : new String[]{"_id", "relative_path", "bucket_display_name", "datetaken", "mime_type", "orientation"};
                    // Legacy storage queries the classic external table; otherwise the primary
                    // external volume is queried by name.
                    Uri contentUri = AppUtils.isLegacyStorageAllowed() 
                        ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI 
                        : MediaStore.Images.Media.getContentUri("external_primary");
                    Context applicationContext = BobbleApp.getInstance().getApplicationContext();

                    cursor = applicationContext.getContentResolver()
                        .query(contentUri, projection, null, null, "datetaken DESC");
                    
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            int attemptCount = 0;
                            do {
                                String bucketName = cursor.getString(2);
                                // Columns are read by position in the projection: 0 is the id, 2
                                // the bucket name, 5 the orientation. A null bucket name throws,
                                // and the catch below turns that into Uri.EMPTY.
                                if (bucketName.contains("Camera")) {
                                    int orientation = cursor.getInt(5);
                                    long imageId = cursor.getLong(0);
                                    // The photo URI is built on EXTERNAL_CONTENT_URI with the row
                                    // id in both storage modes.
                                    Uri candidateUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId);
                                    Bitmap thumbnailBitmap = ImageUtils.decodeSampledUri(candidateUri, 600, 600, applicationContext);
                                    // The decoded bitmap is turned by the row's orientation
                                    // degrees so that faces are upright for detection.
                                    Bitmap rotatedBitmap = CachedFile.rotateByDegrees(orientation, thumbnailBitmap);
                                    FaceCounter faceCounter = new FaceCounter(rotatedBitmap.copy(Bitmap.Config.RGB_565, false), 5);
                                    
                                    if (faceCounter.getFaceCount() > 0) {
                                        imageUri = candidateUri;
                                        break;
                                    }
                                    
                                    // attemptCount reaches 10 after ten faceless camera photos, so
                                    // the eleventh faceless one stops the scan with Uri.EMPTY.
                                    if (attemptCount >= 10) {
                                        imageUri = Uri.EMPTY;
                                        break;
                                    }
                                    attemptCount++;
                                }
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                        // The result is cached even when it is null or EMPTY, and callers always
                        // receive a non-null Uri.
                        cachedLatestCameraUri = imageUri;
                        return imageUri != null ? imageUri : Uri.EMPTY;
                    }
                    
                    return Uri.EMPTY;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (cursor != null) {
                        cursor.close();
                    }
                    return Uri.EMPTY;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Opens this app's details page in system settings. NEW_TASK lets a non-Activity context such
     * as the keyboard service start it. Failures are printed, not thrown.
     */
    public static void openAppSettings(Context context) {
        try {
            Intent settingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            settingsIntent.addFlags(FLAG_ACTIVITY_NEW_TASK);
            settingsIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(settingsIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * One shared character BreakIterator. setText resets it, so calls from different threads at
     * the same time would disturb each other's counts.
     */
    static BreakIterator characterBreaker = BreakIterator.getCharacterInstance();

    /**
     * Counts user-perceived characters, not chars: "e" followed by a combining accent counts as 1,
     * and a surrogate-pair emoji counts as 1. An empty string gives 0.
     */
    public static int countCharacters(String text) {
        characterBreaker.setText(text);
        int count = 0;
        while (characterBreaker.next() != -1) {
            count++;
        }
        return count;
    }

    /**
     * Tries the URI in packageName first. If that package cannot handle it, the package is cleared
     * and any handler may open it; an ActivityNotFoundException from that second try reaches the
     * caller.
     */
    public static void openUriInPackage(String packageName, Context context, String uriString) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uriString));
        intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(packageName);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setPackage(null);
            context.startActivity(intent);
        }
    }

    /**
     * Inserts newTheme into the stored list at position and writes it back. position must lie
     * within 0..size or add() throws, and the preference must already hold a list.
     */
    public static void insertTheme(Theme newTheme, AppSettings appSettings, int position) {
        String existingThemeListJson = appSettings.customThemesPref().get();
        List<Theme> oldThemeList = BobbleApp.getInstance().getGson().fromJson(existingThemeListJson, 
            new TypeToken<List<Theme>>(){}.getType());
        
        oldThemeList.add(position, newTheme);
        String updatedThemeListJson = BobbleApp.getInstance().getGson().toJson(oldThemeList);
        
        DebugLog.logDebug("ThemeDebug", "Writing to prefs for theme:" + newTheme.getThemeId() + ":usagedetails:" + newTheme.getUsagePromptDetails());
        appSettings.customThemesPref().set(updatedThemeListJson);
    }

    /**
     * Builds sticker analytics JSON and leaves out each unset field: ids equal to -1 and null or
     * empty strings are omitted. For example categoryId 5 with everything else unset gives
     * {"stickerCategoryId":5}. Returns null only if JSONObject rejects a value.
     */
    public static JSONObject buildStickerJson(long categoryId, long packId, long templateId, String source, 
            String placementLocation, String placementType, String previewResourceType, String recommendationId, 
            String localRecommendationId, String title, String networkType) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (categoryId != -1L) {
                jsonObject.put("stickerCategoryId", categoryId);
            }
            if (packId != -1L) {
                jsonObject.put("bobbleAnimationPackId", packId);
            }
            if (templateId != -1L) {
                jsonObject.put("templateId", templateId);
            }
            if (ConditionUtils.isNotNullOrEmpty(source)) {
                jsonObject.put("source", source);
            }
            if (ConditionUtils.isNotNullOrEmpty(placementLocation)) {
                jsonObject.put("placementLocation", placementLocation);
            }
            if (ConditionUtils.isNotNullOrEmpty(placementType)) {
                jsonObject.put("placementType", placementType);
            }
            if (ConditionUtils.isNotNullOrEmpty(previewResourceType)) {
                jsonObject.put("previewResourceType", previewResourceType);
            }
            if (ConditionUtils.isNotNullOrEmpty(recommendationId)) {
                jsonObject.put("recommendationIdentifier", recommendationId);
            }
            if (ConditionUtils.isNotNullOrEmpty(localRecommendationId)) {
                jsonObject.put("localRecommendationIdentifier", localRecommendationId);
            }
            if (ConditionUtils.isNotNullOrEmpty(title)) {
                jsonObject.put("title", title);
            }
            if (ConditionUtils.isNotNullOrEmpty(networkType)) {
                jsonObject.put("networkType", networkType);
            }
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Picks an image quality for the measured connection: 30 for EXCELLENT, 65 for GOOD or
     * MODERATE, and 85 for POOR, UNKNOWN and anything else.
     */
    public static int getImageQualityParam() {
        ConnectionQuality networkQuality = AndroidNetworking.getCurrentConnectionQuality();
        int qualityParam = 85;
        switch (networkQuality) {
            case EXCELLENT:
                qualityParam = 30;
                break;
            case GOOD:
            case MODERATE:
                qualityParam = 65;
                break;
            default:
                break;
        }
        return qualityParam;
    }

    /**
     * Moves a theme to the front of the stored list. Any stored theme with the same id is removed
     * first. With forceUpdate and an existing entry, the stored version is put back at the front;
     * otherwise the passed theme is. The theme's key-sound setting, when present, is then
     * committed to keyboard preferences.
     */
    public static void saveCustomTheme(Theme theme, AppSettings appSettings, boolean forceUpdate) {
        String existingThemeListJson = appSettings.customThemesPref().get();
        DebugLog.logDebug("ThemeDebug", "CustomTheme:" + existingThemeListJson);
        List<Theme> oldThemeList = BobbleApp.getInstance().getGson().fromJson(existingThemeListJson, 
            new TypeToken<List<Theme>>(){}.getType());
        
        if (oldThemeList != null) {
            Theme existingTheme = null;
            for (Theme item : oldThemeList) {
                if (item != null && theme != null && item.getThemeId() == theme.getThemeId()) {
                    existingTheme = item;
                    break;
                }
            }
            
            if (existingTheme != null) {
                // Removing before adding keeps each id in the list at most once.
                oldThemeList.remove(existingTheme);
            }
            
            // forceUpdate keeps the user's stored copy of a known theme, with its usage details,
            // instead of the incoming copy; only its position changes.
            if (forceUpdate && existingTheme != null) {
                DebugLog.logDebug("ThemeDebug", "Adding existing theme to custom themes");
                DebugLog.logDebug("ThemeDebug", "Writing to prefs for theme:" + existingTheme.getThemeId() 
                    + ":usagedetails:" + existingTheme.getUsagePromptDetails());
                oldThemeList.add(0, existingTheme);
            } else {
                DebugLog.logDebug("ThemeDebug", "Adding new theme to custom themes");
                DebugLog.logDebug("ThemeDebug", "Writing to prefs for theme:" + theme.getThemeId() 
                    + ":usagedetails:" + theme.getUsagePromptDetails());
                oldThemeList.add(0, theme);
            }
            
            // The key sound follows the passed theme even when the stored copy was kept.
            if (theme != null && theme.getSettings() != null && theme.getSettings().getKeyboardKeySound() != null) {
                KeyboardPrefs.setBoolean("keySound", theme.getSettings().getKeyboardKeySound(), false);
                KeyboardPrefs.commit();
            }
        }
        
        // The list is written back even when the preference held no list, in which case no theme
        // was added.
        String updatedThemeListJson = BobbleApp.getInstance().getGson().toJson(oldThemeList);
        appSettings.customThemesPref().set(updatedThemeListJson);
    }

    /**
     * Records that the user turned down the privacy prompt by setting privacyDenied. A JSON record
     * of the denial is also built; the package name is included except for the two in-app sources
     * named in the check.
     */
    public static void logPrivacyDenial(String source, String additionalInfo) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "deny");
            // Those two sources are shown inside the app itself, so the package of the app being
            // typed into does not apply to them.
            if (!source.equals("Application Privacy Policy Popup") && !source.equals("Keyboard settings inapp")) {
                jsonObject.put("package_name", BrireRa.currentPackageName);
            }
            if (additionalInfo != null) {
                jsonObject.put("source", additionalInfo);
            }
        } catch (JSONException e) {
            DebugLog.printStackTrace(e);
        }
        // The flag is set even when building the JSON throws, since the catch only prints the
        // error.
        BobbleApp.getInstance().getPrefs().privacyDenied().set(true);
    }

    /**
     * Adds the emoji to the frequency list that orders recent emoji; errors are printed and
     * swallowed so typing continues.
     */
    public static void recordEmojiUsage(Emoji emoji) {
        try {
            EmojiByFrequencyLoader.getInstance().insertEmoji(emoji.getEmoji());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * getRealSize includes system bars, so the height can exceed the height apps get for their
     * windows.
     */
    public static Point getRealScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point screenSize = new Point();
        display.getRealSize(screenSize);
        return screenSize;
    }

    /**
     * Face classes with a level: both happy variants share level 1, normal is 0 and sad with
     * closed mouth is 2.
     */
    public enum FaceType {
        FaceType_NORMAL(0),
        FaceType_HAPPY_MC(1),
        FaceType_HAPPY_MO(1),
        FaceType_SAD_MC(2);

        private int level;

        FaceType(int level) {
            this.level = level;
        }

        public int getLevel() {
            return level;
        }
    }

    /**
     * Records the user's answer to the privacy prompt and then starts the SDKs and signals that
     * depended on it. A JSON record is built only when accepted is true. privacyDenied is set to
     * true on every call, which is the flag isShareSupported reads.
     */
    public static void recordPrivacyAccepted(String source, boolean accepted) {
        if (accepted) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", "accept");
                jsonObject.put("package_name", BrireRa.currentPackageName);
                if (source != null) {
                    jsonObject.put("source", source);
                }
            } catch (JSONException e) {
                DebugLog.printStackTrace(e);
            }
        }
        
        // Both preferences are written before the SDK setup calls that follow them.
        BobbleApp.getInstance().getPrefs().privacyAccepted().set(accepted);
        BobbleApp.getInstance().getPrefs().privacyDenied().set(true);
        BobbleApp.getInstance().initMonetisationSdks();
        BobbleApp.getInstance().setupFirebase2();
        BobbleApp.getInstance().scheduleUpgradeEvent();
        // The lifecycle signal comes last, after the setup calls have run.
        LifecycleSignals.getInstance().signalPrimaryDone();
    }

    /** Emoji-as-sticker stays on unless the server's kill switch for it is set. */
    public static boolean isEmojiAsStickerEnabled(Context context) {
        return !app.prefs.EmojiStickerPrefs.getInstance().isKillEmojiSticker();
    }

    /** True when the secure-field theme is switched off; secure fields then keep the current theme. */
    public static boolean isSecureThemeDisabled() {
        return BobbleApp.getInstance().getPrefs().secureThemeDisabled().get();
    }

    /**
     * True while the user has not picked an app language, so the device language stands for the
     * user's language.
     */
    public static boolean shouldUseDeviceLanguage(Context context) {
        return TextUtils.isEmpty(BobbleApp.getInstance().getPrefs().getAppLanguagePref().get());
    }

    /**
     * Adds UTM parameters to paramsMap in place and returns the same map. They are added only when
     * the network country is known, that is neither "unknown" nor empty. A null country string
     * throws outside the try.
     */
    public static HashMap<String, String> addDeviceInfo(HashMap<String, String> paramsMap) {
        AppSettings appSettings = BobbleApp.getInstance().getPrefs();
        String countryCode = appSettings.networkCountry().get();
        try {
            if (!countryCode.equals("unknown") && !countryCode.isEmpty()) {
                paramsMap.putAll(UtmParams.getUtmParamsWithFallback());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return paramsMap;
    }

    /**
     * Starts an asynchronous MediaStore query for the second-newest photo in the "Camera" bucket,
     * with token 1. The result is handled by CursorQueryHandler, which is given the listener and
     * the source.
     */
    public static AsyncQueryHandler queryCameraImagesAsync(Context context, ThemesListener themesListener, String source) {
        String[] projection = {"_id", "_data", "bucket_display_name", "datetaken", "mime_type"};
        AsyncQueryHandler queryHandler = new CursorQueryHandler(context, themesListener, source, context.getContentResolver());
        String selection = "bucket_display_name LIKE ?";
        String[] selectionArgs = {"Camera"};
        // "LIMIT 1 OFFSET 1" skips the newest photo and returns the one before it.
        String sortOrder = "datetaken DESC LIMIT 1 OFFSET 1";
        queryHandler.startQuery(1, null, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        return queryHandler;
    }

    /**
     * Finds analytics events left in the "sending" state and marks them "not_sent" so they are
     * picked up again. All are updated in one transaction. Without a DAO the call does nothing.
     */
    static void resetSendingLogEvents(Context context) {
        AbstractDao logEventsDao = LogEventsRepository.getLogEventsDao();
        if (logEventsDao != null) {
            List sendingEvents = logEventsDao.queryBuilder()
                .where(LogEventsDao.Properties.status.eq("sending"))
                .list();
            for (int i = 0; i < sendingEvents.size(); i++) {
                ((AnalyticsEvent) sendingEvents.get(i)).setStatus("not_sent");
            }
            logEventsDao.updateInTx(sendingEvents);
        }
    }

    /**
     * Returns the local id of the on-the-fly sticker matching this category, text id, text, text
     * style and type, creating one from the template sticker when none exists. Any failure leaves
     * a Crashlytics breadcrumb and returns null.
     */
    public static Long addOnTheFlyStickerToDb(Context context, Sticker sticker, String stickerText) {
        try {
            List<Sticker> existingStickers = StickerRepository.getStickerDao().queryBuilder()
                .where(StickerDao.Properties.type.eq("onTheFly"))
                .where(StickerDao.Properties.stickerCategoryId.eq(sticker.getCategoryId()))
                .where(StickerDao.Properties.stickerTextId.eq(sticker.getTextId()))
                .where(StickerDao.Properties.text.eq(stickerText))
                .where(StickerDao.Properties.textStyleId.eq(sticker.getTextStyleId()))
                .list();
                
            // All five fields must match for reuse, so the same text in another style creates a
            // new row.
            if (existingStickers.size() == 0) {
                Sticker newSticker = new Sticker(null, null, "onTheFly", stickerText, false, 0, 
                    sticker.getGender(), Constants.trueFlag.booleanValue(), 0, 0, "#000000", 10, "SOLID", 
                    sticker.getBackgroundColor(), new Date(), new Date(), null, null, false, true, false, 
                    sticker.isShowTextBelow(), null, null, "not_sent", null, sticker.getShareText(), null, null, 
                    null, null, null, null, null, null, null, sticker.getCategoryId(), sticker.getBackgroundId(), 
                    sticker.getCharacterId(), sticker.getTextId(), sticker.getTextStyleId(), null, null, null, 
                    "", Long.valueOf(12L), true, 0L, null, null);
                    
                StickerRepository.saveSticker(newSticker);
                return newSticker.getLocalId();
            }
            // When several rows match, the first row the query returns is used.
            return existingStickers.get(0).getLocalId();
        } catch (Exception ex) {
            logDebug("Utils.addOnTheFlyToDatabase", "sticker, id : " + sticker.getLocalId() 
                + ", type : " + sticker.getType() + ", otf text : " + stickerText);
            return null;
        }
    }

    /**
     * Returns the class name of the first activity in packageName that accepts ACTION_SEND of
     * mimeType. Throws IllegalArgumentException when none is found or the lookup fails, so callers
     * wrap it in try blocks.
     */
    public static String getShareActivityName(String packageName, String mimeType) {
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setPackage(packageName);
            intent.setType(mimeType);
            List<ResolveInfo> resolveInfoList = BobbleApp.getInstance().getApplicationContext()
                .getPackageManager().queryIntentActivities(intent, 0);
                
            if (resolveInfoList != null && !resolveInfoList.isEmpty()) {
                return resolveInfoList.get(0).activityInfo.name;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        throw new IllegalArgumentException("No corresponding activity found for sharing of: \"" 
            + mimeType + "\" on \"" + packageName + "\"");
    }

    /**
     * Compresses the bitmap to PNG and writes the bytes to a timestamped "bobble_gif_<millis>.gif"
     * file in the temporary GIF folder. The path is returned even when writing failed.
     */
    private static String saveBitmapAsGif(Bitmap bitmap, Context context) {
        String tempDirectory = MediaUtils.createDirectory(context, "resources", Constants.temporaryGifsFolder);
        File gifFile = new File(tempDirectory, "bobble_gif_" + System.currentTimeMillis() + ".gif");

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        byte[] byteArray = outputStream.toByteArray();

        // try-with-resources closes the stream on both success and failure.
        try (FileOutputStream fileOutputStream = new FileOutputStream(gifFile)) {
            fileOutputStream.write(byteArray);
            fileOutputStream.flush();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return gifFile.getAbsolutePath();
    }

    /**
     * Adds each seeded theme whose id is not in existingThemes to that list and saves it to the
     * front of the stored list. Seeded themes already present by id are left alone.
     */
    public static void addMissingThemes(List<Theme> existingThemes, AppSettings appSettings) {
        List<Theme> seededThemes = getCustomThemes();
        if (seededThemes != null && seededThemes.size() > 0) {
            for (Theme seededTheme : seededThemes) {
                // containsTheme compares ids only; entries must be non-null or it throws.
                if (!containsTheme(existingThemes, seededTheme)) {
                    existingThemes.add(seededTheme);
                    DebugLog.logDebug("ThemeDebug", "Writing to prefs for theme:13:" + seededTheme.getThemeId());
                    saveCustomTheme(seededTheme, appSettings, true);
                }
            }
        }
    }

    /**
     * Collects everything needed to render a template: its actors, their bobble heads or
     * characters, and the characters' faces. Returns null when any actor, character, character
     * face id or face is missing, or when a face has neither a local image nor a URL.
     * imageAvailable ends true only when the template has a local image and every face used also
     * has one.
     */
    public static TemplateResourceModel buildTemplateResourceModel(Context context, Template template) {
        if (template.getLocalImage() != null) {
            template.setImageAvailable(true);
        } else {
            template.setImageAvailable(false);
        }
        
        List<com.quadarix.bobbleapp.database.Character> characterList = new ArrayList<>();
        List<Face> faceList = new ArrayList<>();
        TemplateResourceModel resourceModel = new TemplateResourceModel();
        
        List<TemplateActor> templateActorList = TemplateActorRepository.getTemplateActorDao().queryBuilder()
            .where(TemplateActorDao.Properties.templateId.eq(template.getId())).list();
            
        for (TemplateActor templateActor : templateActorList) {
            // A null actor makes the whole model unusable, so null is returned rather than a
            // partial model.
            if (templateActor == null) {
                return null;
            }
            
            Long headId = templateActor.getBobbleHeadId();
            Long characterId = templateActor.getCharacterId();
            
            if (headId != null) {
                try {
                    // blockingGet waits for the head SDK, so this method must run off the main
                    // thread. A failed lookup falls back to the character path.
                    BobbleHead bobbleHead = (BobbleHead) BobbleHeadSDK.INSTANCE.getHeadManager()
                        .getHeadById(headId, null).blockingGet();
                    if (bobbleHead != null) {
                        resourceModel.addBobbleHeads(bobbleHead);
                        // An actor with a resolved head needs no character or face, so the loop
                        // moves on to the next actor.
                        continue;
                    }
                } catch (Exception ex) {
                }
            }
            
            if (characterId == null) {
                return null;
            }
            
            com.quadarix.bobbleapp.database.Character character = CharacterRepository.findCharacter(characterId);
            characterList.add(character);
            
            if (character == null) {
                return null;
            }
            
            Long faceId = character.getFaceId();
            if (faceId == null) {
                return null;
            }
            
            Face face = FaceRepository.findFace(faceId);
            faceList.add(face);
            
            if (face == null) {
                return null;
            }
            
            // A face with only a URL can still be downloaded, so it marks the image as not
            // available instead of failing the model.
            if (face.getLocalImage() == null && face.getImageUrl() == null) {
                return null;
            } else if (face.getLocalImage() == null) {
                template.setImageAvailable(false);
            }
        }
        
        resourceModel.setTemplate(template);
        resourceModel.setTemplateActors(templateActorList);
        resourceModel.setCharacters(characterList);
        resourceModel.setFaces(faceList);
        return resourceModel;
    }

    /**
     * Reads UTM values from a URL-encoded referrer string such as "utm_source=x&utm_medium=y" and
     * stores each one present. Missing keys keep their old values. All changes are saved with one
     * apply().
     */
    public static void parseUtmParams(String rawUtmParams) {
        try {
            ReferralPrefs referralPrefs = ReferralPrefs.getInstance();
            // Prepending "a?" turns the raw list into a URI query, so getQueryParameter can read
            // it; the text is URL-decoded before parsing.
            String decodedParams = URLDecoder.decode("a?" + rawUtmParams, "UTF-8");
            Uri uri = Uri.parse(decodedParams);
            
            String medium = uri.getQueryParameter("utm_medium");
            if (medium != null) {
                referralPrefs.setUtmMedium(medium);
            }
            
            String campaign = uri.getQueryParameter("utm_campaign");
            if (campaign != null) {
                referralPrefs.setUtmCampaign(campaign);
            }
            
            String source = uri.getQueryParameter("utm_source");
            if (source != null) {
                referralPrefs.setUtmSource(source);
            }
            
            String term = uri.getQueryParameter("utm_term");
            if (term != null) {
                referralPrefs.setUtmTerm(term);
            }
            
            String content = uri.getQueryParameter("utm_content");
            if (content != null) {
                referralPrefs.setUtmContent(content);
            }
            
            referralPrefs.apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens PermissionCheckerActivity with the write-storage permission in its
     * "request_permission" extra. NEW_TASK allows a non-Activity caller, and EXCLUDE_FROM_RECENTS
     * keeps the prompt out of the recents list.
     */
    public static void requestStoragePermission(Context context) {
        ArrayList<String> permissionList = new ArrayList<>();
        permissionList.add("android.permission.WRITE_EXTERNAL_STORAGE");
        Intent intent = new Intent(context, PermissionCheckerActivity.class);
        intent.putStringArrayListExtra("request_permission", permissionList);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    /** 0 when on Wi-Fi, 1 when on another network, 2 when offline. */
    public static int getConnectionType(Context context) {
        if (!NetworkDataUtils.isNetworkConnected(context)) {
            return 2;
        }
        return NetworkDataUtils.isWifiConnected(context) ? 0 : 1;
    }

    /**
     * Sharing needs all of: preferences present, privacyDenied set, isDeviceProvisioned false, and
     * the improve-user-experience privacy option on.
     */
    public static boolean isShareSupported() {
        AppSettings appSettings = BobbleApp.getInstance().getPrefs();
        boolean improveUserExperienceEnabled = PrivacyPrefs.INSTANCE.isImproveUserExperienceEnabled();
        boolean isShareSupported = appSettings != null 
            && appSettings.privacyDenied().get() 
            && !isDeviceProvisioned() 
            && improveUserExperienceEnabled;
        return isShareSupported;
    }

    /**
     * Parses {"accounts":[{"name":..., "url":...}]} from preferences into accounts with icons.
     * Entries missing a name or URL, with an empty URL, or with a name getSocialIconRes does not
     * know are skipped. Bad JSON stops parsing but keeps the entries read so far; blank input
     * gives an empty list.
     */
    public static List<SocialMediaAccount> parseSocialMediaAccounts() {
        List<SocialMediaAccount> accounts = new ArrayList<>();
        String socialMediaJson = AppPrefs.getInstance().getSocialMediaLinks();
        
        if (ConditionUtils.isBlank(socialMediaJson)) {
            return accounts;
        }
        
        try {
            JSONObject jsonObject = new JSONObject(socialMediaJson);
            if (jsonObject.has("accounts")) {
                JSONArray accountsArray = jsonObject.getJSONArray("accounts");
                
                for (int i = 0; i < accountsArray.length(); i++) {
                    JSONObject accountObject = accountsArray.getJSONObject(i);
                    if (accountObject.has("name") && accountObject.has("url")) {
                        String name = accountObject.getString("name");
                        String url = accountObject.getString("url");
                        int iconResource = getSocialIconRes(name);
                        
                        // getSocialIconRes returns -1 for unknown names, so only platforms with a
                        // bundled icon are shown.
                        if (iconResource != -1 && ConditionUtils.isNotEmpty(url)) {
                            accounts.add(new SocialMediaAccount(name, url, iconResource));
                        }
                    }
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return accounts;
    }

    /**
     * lastCheckMillis starts at class-load time, so a call to isThrottleElapsed within 1200 ms of
     * first touching this class returns false.
     */
    private static long lastCheckMillis = System.currentTimeMillis();
    private static long createdMillis = System.currentTimeMillis();

    /**
     * Allows one pass per 1200 ms window: a call 1500 ms after the last allowed one returns true
     * and restarts the window; a call 800 ms after returns false and leaves the window unchanged.
     */
    public static boolean isThrottleElapsed() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastCheckMillis < 1200L) {
            return false;
        }
        lastCheckMillis = currentTime;
        return true;
    }

    /**
     * Maps a platform name, ignoring case, to its bundled drawable, or -1 when there is none; a
     * null name throws.
     */
    public static int getSocialIconRes(String socialPlatform) {
        if (socialPlatform.equalsIgnoreCase("instagram")) {
            return R.drawable.instagram;
        }
        if (socialPlatform.equalsIgnoreCase("twitter")) {
            return R.drawable.twitter;
        }
        if (socialPlatform.equalsIgnoreCase("facebook")) {
            return R.drawable.facebook;
        }
        if (socialPlatform.equalsIgnoreCase("youtube")) {
            return R.drawable.youtube_logo;
        }
        if (socialPlatform.equalsIgnoreCase("sharechat")) {
            return R.drawable.sharechat_logo;
        }
        if (socialPlatform.equalsIgnoreCase("linkedin")) {
            return R.drawable.linkend_in_logo;
        }
        return -1;
    }

    /**
     * Attaches device and user details to Crashlytics as custom keys and the user id, so later
     * crash reports carry them. Skipped for a null context or before the user unlocks the device;
     * any error is swallowed.
     */
    public static void logDeviceInfoToCrashlytics(Context context) {
        if (context == null) {
            return;
        }
        try {
            if (!isCrashlyticsEnabled(BobbleApp.getInstance())) {
                return;
            }
            
            AppSettings appSettings = BobbleApp.getInstance().getPrefs();
            // The head count is -1 while the core SDK is not ready, which tells apart "not known"
            // from zero heads.
            int headCount = BobbleApp.getInstance().getCoreSdkReady() 
                ? HeadStore.INSTANCE.getTotalCount() 
                : -1;
            int appOpenCount = appSettings.appOpenCount().get();
            boolean isCloudSyncLoggedIn = appSettings.cloudSyncLoggedIn().get();
            boolean isUpgradedUser = appSettings.upgradedUser().get();
            int yearClass = YearClass.get(context);
            String userIdentifier = appSettings.userIdentifier().get();
            String deviceId = DeviceInfoPrefs.getInstance().getDeviceId();
            String userEmail = AppUtils.getGoogleAccountName(context);
            int availableProcessors = Runtime.getRuntime().availableProcessors();
            Long maxMemory = Runtime.getRuntime().maxMemory();
            Long freeMemory = Runtime.getRuntime().freeMemory();
            Long totalMemory = Runtime.getRuntime().totalMemory();

            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.setCustomKey("numberOfBobbleCreated", headCount);
            crashlytics.setCustomKey("appOpenedCount", appOpenCount);
            crashlytics.setCustomKey("isLoggedInForCloudSync", isCloudSyncLoggedIn);
            crashlytics.setCustomKey("userFromUpgrade", isUpgradedUser);
            crashlytics.setCustomKey("yearClass", yearClass);
            crashlytics.setUserId(userIdentifier);
            crashlytics.setCustomKey("deviceId", deviceId);
            crashlytics.setCustomKey("userEmail", userEmail);
            crashlytics.setCustomKey("numberOfAvailableProcessors", availableProcessors);
            crashlytics.setCustomKey("maxMemory", maxMemory);
            crashlytics.setCustomKey("freeMemory", freeMemory);
            crashlytics.setCustomKey("totalMemory", totalMemory);
        } catch (Exception ex) {
        }
    }

    public static void isRefreshDueUnused(Context context) {
    }

    /**
     * Returns true, after showing a toast, when storage permission is still needed, so a true
     * result means the caller should stop.
     */
    public static boolean checkStoragePermission(Context context) {
        if (needsStoragePermission(context)) {
            ToastHelper.getInstance().show(context.getString(R.string.please_provide_storage_permission));
            return true;
        }
        return false;
    }

    /**
     * Renders the full stack trace, causes included, into a string; null or a failure gives "".
     */
    public static String stackTraceToString(Throwable throwable) {
        if (throwable != null) {
            try {
                StringWriter stringWriter = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stringWriter);
                throwable.printStackTrace(printWriter);
                String stackTrace = stringWriter.toString();
                printWriter.close();
                return stackTrace;
            } catch (Exception ex) {
            }
        }
        return "";
    }

    /**
     * Appends the id of each seeded theme to themeIds; since it appends, it should only run while
     * themeIds is empty, as containsThemeId ensures.
     */
    public static void loadThemeIds() {
        List<Theme> customThemes = getCustomThemes();
        if (customThemes != null && customThemes.size() > 0) {
            for (Theme theme : customThemes) {
                themeIds.add(theme.getThemeId());
            }
        }
    }

    /**
     * False unless the caller already asked for permission and the context exists; otherwise true
     * only when fine location is granted, 0 being PERMISSION_GRANTED.
     */
    public static boolean isLocationPermissionGranted(Context context, boolean permissionRequested) {
        if (!permissionRequested) {
            return false;
        }
        if (context == null) {
            return false;
        }
        return ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0;
    }

    /**
     * Fires haptic feedback on the main keyboard view through the shared feedback manager;
     * KeyboardSwitcher must already exist or this throws.
     */
    public static void performHapticFeedback2() {
        MainKeyboardView keyboardView = KeyboardSwitcher.getInstance().getMainKeyboardView();
        AudioAndHapticFeedbackManager.getInstance().performHapticFeedback(keyboardView);
    }

    public static boolean isNougatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Renders the sticker to a bitmap, stores it in ImageCache under "share_image_<millis>", and
     * returns a FileProvider URI for "<key>.png" in the cache directory. Returns null when
     * rendering fails or throws.
     */
    public static Uri saveShareImage(Sticker sticker, Context context, String packageName) {
        try {
            String cacheKey = "share_image_" + System.currentTimeMillis();
            Bitmap stickerBitmap = ImageUtils.loadStickerBitmap(context, sticker, packageName);
            if (stickerBitmap != null) {
                ImageCache.getInstance().putBitmap(cacheKey, stickerBitmap);
                return getUriForPng(context, cacheKey);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Makes the first occurrence of substring bold. substring must occur in text, because indexOf
     * returns -1 otherwise and setSpan throws. StyleSpan(1) is Typeface.BOLD and 18 is
     * SPAN_INCLUSIVE_INCLUSIVE, so text typed at either edge also becomes bold.
     */
    public static SpannableStringBuilder boldSubstring(String text, String substring) {
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(text);
        int startIndex = text.indexOf(substring);
        int endIndex = substring.length() + startIndex;
        spannableBuilder.setSpan(new StyleSpan(1), startIndex, endIndex, 18);
        return spannableBuilder;
    }

    public static String getShareTitleUnused() {
        Context context = BobbleApp.getInstance().getAppContext();
        return context.getResources().getString(R.string.app_invite_message);
    }

    /**
     * clearApplicationUserData wipes all of the app's data and the system kills the app's process
     * as part of it.
     */
    public static void clearAppData() {
        try {
            Context context = BobbleApp.getInstance().getApplicationContext();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            activityManager.clearApplicationUserData();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores the passed bitmap in ImageCache under a timestamped key and returns a FileProvider
     * URI for its png in the cache directory, or null for a null bitmap or on error.
     */
    public static Uri saveBitmapToFileUri(Bitmap bitmap, Context context) {
        try {
            String cacheKey = "share_image_" + System.currentTimeMillis();
            if (bitmap != null) {
                ImageCache.getInstance().putBitmap(cacheKey, bitmap);
                String fileName = ImageCache.getInstance().getCacheDirectory() + File.separator + cacheKey + ".png";
                return FileProvider.getUriForFile(context, 
                    "marathi.keyboard.marathi.stickers.app.fileprovider", new File(fileName));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Sends uri (and text, if given) to the first app whose package matches packageNameRegex among
     * those that accept mimeType. If none matches, a chooser opens, titled for images when
     * mimeType mentions "image" and for videos otherwise. Errors go to logError.
     */
    public static void shareToMatchingApp(Context context, String packageNameRegex, Uri uri, String text, String mimeType) {
        try {
            boolean appFound = false;
            Intent shareIntent = new Intent("android.intent.action.SEND");
            new ArrayList<>();
            PackageManager packageManager = context.getPackageManager();
            shareIntent.setType(mimeType);
            List<ResolveInfo> resolveList = packageManager.queryIntentActivities(shareIntent, 0);
            
            // The loop stops at the first match, so at most one direct share starts.
            for (int i = 0; i < resolveList.size() && !appFound; i++) {
                ResolveInfo resolveInfo = resolveList.get(i);
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                String packageName = componentName.getPackageName();
                
                if (packageName.matches(packageNameRegex)) {
                    appFound = true;
                    new StringBuilder().append("ComponentName : ").append(componentName);
                    
                    Intent directShareIntent = new Intent();
                    directShareIntent.setAction("android.intent.action.SEND");
                    directShareIntent.setType(mimeType);
                    directShareIntent.setFlags(FLAG_ACTIVITY_NEW_TASK);
                    
                    if (!TextUtils.isEmpty(text)) {
                        directShareIntent.putExtra("android.intent.extra.TEXT", text);
                    }
                    
                    directShareIntent.setPackage(packageNameRegex);
                    directShareIntent.putExtra("android.intent.extra.STREAM", uri);
                    context.startActivity(directShareIntent);
                }
            }
            
            // The chooser path also runs when the resolver returned nothing for mimeType.
            if (!appFound) {
                Intent chooserIntent = new Intent("android.intent.action.SEND");
                chooserIntent.addFlags(FLAG_ACTIVITY_NEW_TASK);
                chooserIntent.putExtra("android.intent.extra.STREAM", uri);
                
                if (!TextUtils.isEmpty(text)) {
                    chooserIntent.putExtra("android.intent.extra.TEXT", text);
                }
                
                chooserIntent.setType(mimeType);
                
                // Any mime type without "image", including null or empty, gets the video title.
                if (!TextUtils.isEmpty(mimeType) && mimeType.contains("image")) {
                    Intent shareChooser = Intent.createChooser(chooserIntent, context.getString(R.string.share_image_using));
                    context.startActivity(shareChooser.setFlags(FLAG_ACTIVITY_NEW_TASK));
                } else {
                    Intent shareChooser = Intent.createChooser(chooserIntent, context.getString(R.string.share_video_using));
                    context.startActivity(shareChooser.setFlags(FLAG_ACTIVITY_NEW_TASK));
                }
            }
        } catch (Exception ex) {
            logError("Utils", ex);
        }
    }

    /**
     * Clears both camera-photo caches so the next subscriptions search MediaStore again, for
     * example after new photos are taken.
     */
    public static void resetCache() {
        cachedLatestCameraPath = "";
        cachedLatestCameraUri = null;
    }

    /**
     * Decodes the file behind bitmapUri's path, writes it to a fresh temporary .gif file and
     * returns its FileProvider URI. Returns null when the file cannot be decoded.
     */
    public static Uri convertBitmapUriToGif(Context context, Uri bitmapUri) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(bitmapUri.getPath());
            if (bitmap != null) {
                // The temporary GIF folder is cleared before the new file is written, so only the
                // latest converted file remains and the new one is not deleted.
                clearResourcesCache(context);
                String gifPath = saveBitmapAsGif(bitmap, context);
                return getUriForGif(context, gifPath);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Shares an image URI: the listener may insert it as a GIF first; otherwise known messenger
     * packages get a direct ACTION_SEND and any other package is matched among image/gif
     * receivers. The closing toast only shows when no branch started a share: after a failed first
     * messenger branch, or when no receiver matches.
     */
    public static void shareImageToApp(String packageName, Context context, DirectSharingListener sharingListener, Uri imageUri) {
        if (imageUri == null) {
            return;
        }

        // When the listener can insert GIFs in the editor and does so, nothing is sent to another
        // app.
        if (sharingListener.isGifSupported()) {
            boolean gifShared = sharingListener.shareGif(imageUri, "");
            if (gifShared) {
                return;
            }
        }

        // The first messenger branch names the exact share activity through getShareActivityName;
        // if that lookup throws, the catch shows an error toast and control falls through to the
        // unsupported toast below.
        if (ConditionUtils.isNotEmpty(packageName) && packageName.equals("com.whatsapp")) {
            try {
                Intent whatsappIntent = new Intent("android.intent.action.SEND");
                whatsappIntent.setType("image/*");
                whatsappIntent.putExtra("android.intent.extra.STREAM", imageUri);
                whatsappIntent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                
                if (ConditionUtils.isNotEmpty("")) {
                    whatsappIntent.putExtra("android.intent.extra.TEXT", "");
                }
                
                whatsappIntent.setClassName("com.whatsapp", getShareActivityName("com.whatsapp", "image/*"));
                whatsappIntent.setPackage("com.whatsapp");
                context.startActivity(whatsappIntent);
                return;
            } catch (Exception ex) {
                ex.printStackTrace();
                String errorMessage = context.getString(R.string.some_error_occured);
                ToastHelper.getInstance().show(errorMessage);
            }
        } else if (ConditionUtils.isNotEmpty(packageName) && packageName.equals("com.facebook.orca")) {
            Intent messengerIntent = new Intent();
            messengerIntent.setAction("android.intent.action.SEND");
            try {
                messengerIntent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                if (ConditionUtils.isNotEmpty("")) {
                    messengerIntent.putExtra("android.intent.extra.TEXT", "");
                }
                messengerIntent.setType("image/png");
                messengerIntent.setPackage("com.facebook.orca");
                messengerIntent.putExtra("android.intent.extra.STREAM", imageUri);
                context.startActivity(messengerIntent);
            } catch (Exception ex) {
                logError("Utils", ex);
            }
            return;
        } else if (ConditionUtils.isNotEmpty(packageName) && packageName.equals("com.facebook.katana")) {
            Intent facebookIntent = new Intent();
            facebookIntent.setAction("android.intent.action.SEND");
            try {
                facebookIntent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                if (ConditionUtils.isNotEmpty("")) {
                    facebookIntent.putExtra("android.intent.extra.TEXT", "");
                }
                facebookIntent.setType("image/png");
                facebookIntent.setPackage("com.facebook.katana");
                facebookIntent.putExtra("android.intent.extra.STREAM", imageUri);
                context.startActivity(facebookIntent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return;
        } else if (ConditionUtils.isNotEmpty(packageName) && packageName.equals("com.google.android.talk")) {
            Intent hangoutsIntent = new Intent("android.intent.action.SEND");
            hangoutsIntent.setType("image/png");
            hangoutsIntent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            if (ConditionUtils.isNotEmpty("")) {
                hangoutsIntent.putExtra("android.intent.extra.TEXT", "");
            }
            hangoutsIntent.setPackage("com.google.android.talk");
            hangoutsIntent.putExtra("android.intent.extra.STREAM", imageUri);
            context.startActivity(hangoutsIntent);
            return;
        } else if (ConditionUtils.isNotEmpty(packageName) && packageName.equals("com.tencent.mm")) {
            Intent wechatIntent = new Intent();
            wechatIntent.setAction("android.intent.action.SEND");
            wechatIntent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            if (ConditionUtils.isNotEmpty("")) {
                wechatIntent.putExtra("android.intent.extra.TEXT", "");
            }
            wechatIntent.setType("image/png");
            wechatIntent.setPackage("com.tencent.mm");
            wechatIntent.putExtra("android.intent.extra.STREAM", imageUri);
            context.startActivity(wechatIntent);
            return;
        } else if (ConditionUtils.isNotEmpty(packageName) && packageName.equals("com.viber.voip")) {
            Intent viberIntent = new Intent();
            viberIntent.setAction("android.intent.action.SEND");
            viberIntent.setType("image/png");
            viberIntent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            if (ConditionUtils.isNotEmpty("")) {
                viberIntent.putExtra("android.intent.extra.TEXT", "");
            }
            viberIntent.setPackage("com.viber.voip");
            viberIntent.putExtra("android.intent.extra.STREAM", imageUri);
            context.startActivity(viberIntent);
            return;
        } else if (ConditionUtils.isNotEmpty(packageName) && packageName.equals("jp.naver.line.android")) {
            Intent lineIntent = new Intent();
            lineIntent.setAction("android.intent.action.SEND");
            lineIntent.setType("image/png");
            lineIntent.setPackage("jp.naver.line.android");
            lineIntent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            if (ConditionUtils.isNotEmpty("")) {
                lineIntent.putExtra("android.intent.extra.TEXT", "");
            }
            lineIntent.putExtra("android.intent.extra.STREAM", imageUri);
            context.startActivity(lineIntent);
            return;
        } else if (ConditionUtils.isNotEmpty(packageName) && packageName.equals("com.bsb.hike")) {
            Intent hikeIntent = new Intent();
            hikeIntent.setAction("android.intent.action.SEND");
            hikeIntent.setType("image/png");
            hikeIntent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            if (ConditionUtils.isNotEmpty("")) {
                hikeIntent.putExtra("android.intent.extra.TEXT", "");
            }
            hikeIntent.setPackage("com.bsb.hike");
            hikeIntent.putExtra("android.intent.extra.STREAM", imageUri);
            context.startActivity(hikeIntent);
            return;
        } else if (ConditionUtils.isNotEmpty(packageName) && packageName.equals("com.bbm")) {
            Intent bbmIntent = new Intent();
            bbmIntent.setAction("android.intent.action.SEND");
            bbmIntent.setType("image/png");
            bbmIntent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            if (ConditionUtils.isNotEmpty("")) {
                bbmIntent.putExtra("android.intent.extra.TEXT", "");
            }
            bbmIntent.setPackage("com.bbm");
            bbmIntent.putExtra("android.intent.extra.STREAM", imageUri);
            context.startActivity(bbmIntent);
            return;
        } else {
            // For other packages, receivers of image/gif are listed and the package name is used
            // as a regular expression against each; the first match gets the image.
            Intent chooserIntent = new Intent("android.intent.action.SEND");
            new ArrayList<String>();
            PackageManager packageManager = context.getPackageManager();
            chooserIntent.setType(Intent.normalizeMimeType("image/gif"));
            List<ResolveInfo> resolveList = packageManager.queryIntentActivities(chooserIntent, 0);

            for (int i = 0; i < resolveList.size(); i++) {
                ResolveInfo resolveInfo = resolveList.get(i);
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                String appPackageName = activityInfo.applicationInfo.packageName;
                String activityName = activityInfo.name;
                ComponentName componentName = new ComponentName(appPackageName, activityName);
                String resolvedPackageName = componentName.getPackageName();
                
                if (resolvedPackageName.matches(packageName)) {
                    Intent directShareIntent = new Intent();
                    directShareIntent.setAction("android.intent.action.SEND");
                    directShareIntent.setType(Intent.normalizeMimeType("image/gif"));
                    directShareIntent.setFlags(FLAG_ACTIVITY_NEW_TASK);
                    
                    if (ConditionUtils.isNotEmpty("")) {
                        directShareIntent.putExtra("android.intent.extra.TEXT", "");
                    }
                    
                    directShareIntent.setPackage(packageName);
                    directShareIntent.putExtra("android.intent.extra.STREAM", imageUri);
                    context.startActivity(directShareIntent);
                    return;
                }
            }
        }

        // Reached only when no share was started; the toast names the app through its label, and
        // an empty label shows nothing.
        if (ConditionUtils.isNotEmpty(packageName)) {
            String appLabel = AppUtils.getAppLabel(context, packageName);
            if (ConditionUtils.isNotEmpty(appLabel)) {
                String toastMessage = String.format(context.getString(R.string.does_not_support_image_sharing), appLabel);
                ToastHelper.getInstance().show(toastMessage);
            }
        }
    }

    /**
     * Linear search by theme id; the list must not hold null entries.
     */
    public static boolean containsTheme(List<Theme> themeList, Theme targetTheme) {
        for (Theme theme : themeList) {
            if (theme.getThemeId() == targetTheme.getThemeId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Renders the sticker, clears the temporary GIF folder, writes the bitmap there as a .gif file
     * and returns its FileProvider URI, or null on failure.
     */
    public static Uri saveStickerToUri(Sticker sticker, Context context, String packageName) {
        try {
            Bitmap stickerBitmap = ImageUtils.loadStickerBitmap(context, sticker, packageName);
            if (stickerBitmap != null) {
                clearResourcesCache(context);
                String gifPath = saveBitmapAsGif(stickerBitmap, context);
                return getUriForGif(context, gifPath);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Only Android 9 (API 28) and below need the write-storage permission; on later releases this
     * always returns false.
     */
    public static boolean needsStoragePermission(Context context) {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && !hasStoragePermission(context);
    }

    /**
     * Shares a sticker URI: the listener may insert it as a sticker, or failing that as a GIF, and
     * then nothing else happens. Otherwise one messenger package gets a named share activity, a
     * fixed group gets a direct image/png send, and any other package is matched among image
     * receivers. Any failure shows an error toast and is logged.
     */
    public static void shareStickerToApp(Context context, String packageName, Uri stickerUri, String text, DirectSharingListener sharingListener) {
        try {
            // && binds tighter than ||, so this reads: the URI is non-null and (the sticker path
            // succeeded or the GIF path succeeded). The GIF path is only tried when the sticker
            // path did not return true.
            if (stickerUri != null && (sharingListener.isStickerSupported() && sharingListener.shareSticker(stickerUri, "")
                    || sharingListener.isGifSupported() && sharingListener.shareGif(stickerUri, ""))) {
                return;
            }

            // packageName must be non-null here; a null throws and ends in the error toast.
            if (packageName.equals("com.whatsapp")) {
                Intent whatsappIntent = new Intent("android.intent.action.SEND");
                whatsappIntent.setType("image/*");
                whatsappIntent.putExtra("android.intent.extra.STREAM", stickerUri);
                whatsappIntent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                if (ConditionUtils.isNotEmpty(text)) {
                    whatsappIntent.putExtra("android.intent.extra.TEXT", text);
                }
                whatsappIntent.setClassName("com.whatsapp", getShareActivityName("com.whatsapp", "image/*"));
                whatsappIntent.setPackage("com.whatsapp");
                context.startActivity(whatsappIntent);
            } else if (packageName.equals("com.facebook.orca") || packageName.equals("com.facebook.katana")
                    || packageName.equals("com.google.android.talk") || packageName.equals("com.tencent.mm")
                    || packageName.equals("com.viber.voip") || packageName.equals("jp.naver.line.android")
                    || packageName.equals("com.bsb.hike") || packageName.equals("com.bbm")
                    || packageName.equals("com.hike.chat.stickers")) {

                Intent shareIntent = new Intent();
                shareIntent.setAction("android.intent.action.SEND");
                try {
                    shareIntent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    if (ConditionUtils.isNotEmpty(text)) {
                        shareIntent.putExtra("android.intent.extra.TEXT", text);
                    }
                    shareIntent.setType("image/png");
                    shareIntent.setPackage(packageName);
                    shareIntent.putExtra("android.intent.extra.STREAM", stickerUri);
                    context.startActivity(shareIntent);
                } catch (Exception ex) {
                    logError("Utils", ex);
                }
            } else {
                // Every resolved image receiver whose package matches packageName as a regular
                // expression starts its own share, since the loop has no break.
                Intent chooserIntent = new Intent("android.intent.action.SEND");
                new ArrayList<String>();
                PackageManager packageManager = context.getPackageManager();
                chooserIntent.setType("image/*");
                List<ResolveInfo> resolveList = packageManager.queryIntentActivities(chooserIntent, 0);
                
                for (int i = 0; i < resolveList.size(); i++) {
                    ResolveInfo resolveInfo = resolveList.get(i);
                    ActivityInfo activityInfo = resolveInfo.activityInfo;
                    ComponentName componentName = new ComponentName(
                        activityInfo.applicationInfo.packageName, activityInfo.name);
                    String resolvedPackageName = componentName.getPackageName();
                    
                    if (resolvedPackageName.matches(packageName)) {
                        Intent appShareIntent = new Intent();
                        appShareIntent.setAction("android.intent.action.SEND");
                        appShareIntent.setType("image/png");
                        appShareIntent.setFlags(FLAG_ACTIVITY_NEW_TASK);
                        if (ConditionUtils.isNotEmpty(text)) {
                            appShareIntent.putExtra("android.intent.extra.TEXT", text);
                        }
                        appShareIntent.setPackage(packageName);
                        appShareIntent.putExtra("android.intent.extra.STREAM", stickerUri);
                        context.startActivity(appShareIntent);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            String errorMessage = context.getString(R.string.some_error_occured);
            ToastHelper.getInstance().show(errorMessage);
            logError("Utils", ex);
        }
    }

    /**
     * Sets up the app's folders and records them in AppPrefs. With "external" (any case), the
     * private folder "kb_marathi" goes under the app files dir with a .nomedia marker, and the
     * public folder goes under Pictures. Otherwise both use the private "app_kb_marathi" folder,
     * made world-readable. A null context does nothing.
     */
    public static void createFolders(String storageType, Context context) {
        if (context == null) {
            return;
        }

        // setPrivateDirectoryIfEmpty keeps an earlier private path once it is set, while the
        // sharing and public paths are overwritten on every call.
        if ("external".equalsIgnoreCase(storageType)) {
            String publicDirPath = MediaUtils.getAppFilesDir().toString();
            String folderName = "kb_marathi";
            File privateDir = new File(publicDirPath + File.separator + folderName);
            privateDir.mkdirs();
            AppPrefs.getInstance().setPrivateDirectoryIfEmpty(privateDir.getAbsolutePath());
            AppPrefs.getInstance().setSharingDirectory(privateDir.getAbsolutePath());

            // A .nomedia file stops the media scanner from indexing the private folder, so
            // stickers there do not show up in galleries. createNewFile does nothing when the file
            // exists.
            File noMediaFile = new File(publicDirPath + File.separator + folderName + File.separator + ".nomedia");
            try {
                noMediaFile.createNewFile();
            } catch (IOException ex) {
                logError("Utils", ex);
            }

            // The public folder is named by the R.string.bobble resource inside Pictures.
            File publicDir = new File(MediaUtils.getPublicDir(Environment.DIRECTORY_PICTURES),
                context.getResources().getString(R.string.bobble));
            publicDir.mkdirs();
            AppPrefs.getInstance().setPublicDirectory(publicDir.getAbsolutePath());
            AppPrefs.getInstance().apply();
        } else {
            DebugLog.logInfo("Utils", "Making folder in internal directory");
            // Internal storage has no separate public area, so the same folder serves as private,
            // sharing and public directory.
            File privateDir = context.getDir("kb_marathi", 0);
            AppPrefs.getInstance().setPrivateDirectoryIfEmpty(privateDir.getAbsolutePath());
            AppPrefs.getInstance().setSharingDirectory(privateDir.getAbsolutePath());

            File publicDir = context.getDir("kb_marathi", 0);
            // setReadable(true, false) opens read access to all users, not just the owner.
            publicDir.setReadable(true, false);
            AppPrefs.getInstance().setPublicDirectory(publicDir.getAbsolutePath());
            AppPrefs.getInstance().apply();
            DebugLog.logInfo("Utils", "publicdirectory path : " + AppPrefs.getInstance().getPublicDirectory());
        }
    }

    /**
     * Renders the sticker into ImageCache under a timestamped key and returns a content URI for
     * "<key>.png" in the cache directory through PromptUris.toContentUri, or null on failure.
     */
    public static Uri saveShareImageToFileProvider(Sticker sticker, Context context, String packageName) {
        try {
            String cacheKey = "share_image_" + System.currentTimeMillis();
            Bitmap stickerBitmap = ImageUtils.loadStickerBitmap(context, sticker, packageName);
            
            if (stickerBitmap != null) {
                ImageCache.getInstance().putBitmap(cacheKey, stickerBitmap);
                String cacheDir = ImageCache.getInstance().getCacheDirectory();
                String filePath = cacheDir + File.separator + cacheKey + ".png";
                return PromptUris.toContentUri(context, filePath);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * True when external access is allowed by preference or storage permission is held.
     */
    public static boolean canAccessStorage(Context context) {
        return AppPrefs.getInstance().isExternalAccessAllowed() || hasStoragePermission(context);
    }

    /**
     * Scoped storage counts as granted, since the app then writes only where no permission is
     * needed; otherwise the write permission must be granted (0 is PERMISSION_GRANTED).
     */
    public static boolean hasStoragePermission(Context context) {
        return AppPrefs.getInstance().isUseScopedStorage()
            || ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }

    /**
     * Shares the file at filePath as a content URI: one messenger package gets a named share
     * activity, a fixed group gets a direct send, and everyone else gets a chooser. Blank package
     * or path does nothing; failures show an error toast.
     */
    public static void shareImageFile(Context context, String packageName, String filePath) {
        if (ConditionUtils.isBlank(packageName) || ConditionUtils.isBlank(filePath)) {
            return;
        }

        Uri uri = PromptUris.toContentUri(context, filePath);
        try {
            if (packageName.equals("com.whatsapp")) {
                Intent whatsappIntent = new Intent("android.intent.action.SEND");
                whatsappIntent.setType("image/*");
                whatsappIntent.putExtra("android.intent.extra.STREAM", uri);
                whatsappIntent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                whatsappIntent.setClassName("com.whatsapp", getShareActivityName("com.whatsapp", "image/*"));
                whatsappIntent.setPackage("com.whatsapp");
                context.startActivity(whatsappIntent);
            } else if (packageName.equals("com.facebook.orca") || packageName.equals("com.facebook.katana")
                    || packageName.equals("com.google.android.talk") || packageName.equals("com.tencent.mm")
                    || packageName.equals("com.viber.voip") || packageName.equals("jp.naver.line.android")
                    || packageName.equals("com.bsb.hike") || packageName.equals("com.bbm")) {

                Intent shareIntent = new Intent();
                shareIntent.setAction("android.intent.action.SEND");
                try {
                    shareIntent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    if (filePath.endsWith(".gif")) {
                        shareIntent.setType("image/gif");
                    } else {
                        shareIntent.setType("image/*");
                    }
                    shareIntent.setPackage(packageName);
                    shareIntent.putExtra("android.intent.extra.STREAM", uri);
                    context.startActivity(shareIntent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                // Unknown packages get the system chooser instead of being matched, so any image
                // app can take the file.
                Intent chooserIntent = new Intent("android.intent.action.SEND");
                chooserIntent.addFlags(FLAG_ACTIVITY_NEW_TASK);
                chooserIntent.putExtra("android.intent.extra.STREAM", uri);
                chooserIntent.setType("image/*");
                Intent targetIntent = Intent.createChooser(chooserIntent, context.getString(R.string.share_Via));
                context.startActivity(targetIntent.setFlags(FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            String errorMessage = context.getString(R.string.some_error_occured);
            ToastHelper.getInstance().show(errorMessage);
        }
    }

    /**
     * Reads the night bits of the current configuration; UI_MODE_NIGHT_UNDEFINED counts as not
     * dark.
     */
    public static boolean isDarkMode(Context context) {
        int uiMode = context.getResources().getConfiguration().uiMode;
        return (uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Same result as saveShareImageToFileProvider: renders the sticker, caches it under
     * "share_image_<millis>" and returns a content URI for its png, or null.
     */
    public static Uri saveShareImageUri(Sticker sticker, Context context, String packageName) {
        try {
            String cacheKey = "share_image_" + System.currentTimeMillis();
            Bitmap stickerBitmap = ImageUtils.loadStickerBitmap(context, sticker, packageName);
            
            if (stickerBitmap != null) {
                ImageCache.getInstance().putBitmap(cacheKey, stickerBitmap);
                String cacheDir = ImageCache.getInstance().getCacheDirectory();
                String filePath = cacheDir + File.separator + cacheKey + ".png";
                return PromptUris.toContentUri(context, filePath);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static File getFilesDirectory(Context context) {
        return context.getFilesDir();
    }

    /**
     * Before API 24 there is no direct boot, so Crashlytics is always allowed; from API 24 it
     * needs the user unlocked.
     */
    public static boolean isCrashlyticsEnabled(Context context) {
        return Build.VERSION.SDK_INT < 24 || UserManagerCompat.isUserUnlocked(context);
    }

    /**
     * Returns 2 (landscape) only when the configuration says landscape; a null context or any
     * other value gives 1 (portrait).
     */
    public static int getScreenOrientation(Context context) {
        if (context == null) {
            return 1;
        }
        if (context.getResources().getConfiguration().orientation == 2) {
            return 2;
        }
        return 1;
    }

    /**
     * Defers parseSocialMediaAccounts until subscription; no scheduler is set, so it runs on the
     * subscriber's thread unless the caller adds one.
     */
    public static Single<List<SocialMediaAccount>> getSocialMediaAccountsObservable() {
        return Single.fromCallable(new Callable<List<SocialMediaAccount>>() {
            @Override
            public List<SocialMediaAccount> call() {
                return parseSocialMediaAccounts();
            }
        });
    }

    /**
     * Overwrites the URI cache directly; Uri.EMPTY or null makes the next
     * getLatestCameraUriObservable search again.
     */
    public static void setCachedLatestCameraUri(Uri uri) {
        cachedLatestCameraUri = uri;
    }

    /**
     * Overwrites the path cache directly; "" makes the next getCameraImageObservable search again.
     */
    public static void setCachedLatestCameraPath(String path) {
        cachedLatestCameraPath = path;
    }

    /**
     * Shares a sticker file. A target that cannot receive images, or this app itself, gets a
     * chooser with a content URI and the text. Otherwise the file is turned into a content URI
     * (sticker-capable editor) or a temporary GIF, one package is sent a direct image first, and
     * shareStickerToApp then does the targeted share.
     */
    public static void shareSticker(String targetPackageName, Context context, String text, DirectSharingListener sharingListener, Uri stickerUri) {
        if (stickerUri == null) {
            return;
        }

        // && binds tighter than ||, so the chooser runs when the target has no image receiver, or
        // when it is non-null and equals this app's package.
        if (!isImageShareSupported(targetPackageName, context) || targetPackageName != null && targetPackageName.equals(context.getPackageName())) {
            Intent chooserIntent = new Intent("android.intent.action.SEND");
            chooserIntent.addFlags(FLAG_ACTIVITY_NEW_TASK);
            chooserIntent.addFlags(FLAG_GRANT_READ_URI_PERMISSION);
            chooserIntent.putExtra("android.intent.extra.TEXT", text);
            chooserIntent.putExtra("android.intent.extra.STREAM", PromptUris.toContentUri(context, stickerUri.getPath()));
            chooserIntent.setType("image/*");
            Intent targetIntent = Intent.createChooser(chooserIntent, context.getString(R.string.share_sticker_using));
            context.startActivity(targetIntent.setFlags(FLAG_ACTIVITY_NEW_TASK));
            return;
        }

        // The listener decides the form: sticker-capable editors get a content URI of the file,
        // others a converted GIF, which may be null when decoding fails.
        Uri shareUri;
        if (sharingListener.isStickerSupported()) {
            shareUri = PromptUris.toContentUri(context, stickerUri.getPath());
        } else {
            shareUri = convertBitmapUriToGif(context, stickerUri);
        }
        
        // For this package, matched ignoring case, a direct send is started here and
        // shareStickerToApp below runs as well.
        if (targetPackageName != null && targetPackageName.equalsIgnoreCase("com.Slack")) {
            Intent slackIntent = new Intent("android.intent.action.SEND");
            slackIntent.setPackage(targetPackageName);
            if (ConditionUtils.isNotEmpty(text)) {
                slackIntent.putExtra("android.intent.extra.TEXT", text);
            }
            slackIntent.putExtra("android.intent.extra.STREAM", shareUri);
            slackIntent.setType("image/*");
            slackIntent.setFlags(FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(slackIntent);
        }

        // shareStickerToApp gives the listener its chance first, so sticker or GIF insertion still
        // happens before any intent is sent.
        shareStickerToApp(context, targetPackageName, shareUri, text, sharingListener);
    }    

    /**
     * Returns a FileProvider URI for the GIF path under this app's provider authority, or null
     * when the file lies outside the provider's configured paths or the call fails. synchronized
     * keeps concurrent callers from overlapping.
     */
    public static synchronized Uri getUriForGif(Context context, String gifFilePath) {
        Uri gifUri = null;
        try {
            File gifFile = new File(gifFilePath);
            DebugLog.logDebug("SHARE_DEBUG", "preparing uri for gif, the path : " + gifFilePath);
            gifUri = FileProvider.getUriForFile(context, "marathi.keyboard.marathi.stickers.app.fileprovider", gifFile);
        } catch (Exception ex) {
        }
        return gifUri;
    }

    /**
     * Sums per-character widths from Paint, rounding each up: 3.2 becomes round(3.7) = 4 and 3.0
     * becomes round(3.5) = 4, so whole widths also gain 1. Null text or paint gives 0.
     */
    public static int measureTextWidth(CharSequence text, Paint paint) {
        int totalWidth = 0;
        if (text != null && paint != null) {
            int textLength = text.length();
            float[] characterWidths = new float[textLength];
            int widthsCount = paint.getTextWidths(text, 0, textLength, characterWidths);
            
            for (int i = 0; i < widthsCount; i++) {
                totalWidth += Math.round(characterWidths[i] + 0.5F);
            }
        }
        return totalWidth;
    }

    /**
     * Sends a GIF straight to targetPackageName with no chooser; a null URI does nothing and
     * shareText must be non-null.
     */
    public static void shareGif(Context context, Uri gifUri, String shareText, String targetPackageName) {
        if (gifUri == null) {
            return;
        }
        
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setPackage(targetPackageName);
        shareIntent.putExtra("android.intent.extra.STREAM", gifUri);
        
        // The text extra is only added when there is text, since some receivers show an empty
        // caption otherwise.
        if (!shareText.isEmpty()) {
            shareIntent.putExtra("android.intent.extra.TEXT", shareText);
        }
        
        shareIntent.setType("image/gif");
        shareIntent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(shareIntent);
    }

    /**
     * The listener gets the first chance to put the file into the editor as a GIF. Otherwise it is
     * sent to packageName, or through a chooser when that is this app, as mimeType, or as the
     * file's own type when mimeType is empty.
     */
    public static void shareUri(String packageName, Context context, DirectSharingListener sharingListener, Uri uri, String mimeType) {
        if (uri == null) {
            return;
        }
        if (sharingListener != null && sharingListener.isGifSupported() && sharingListener.shareGif(uri, "")) {
            return;
        }
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.putExtra("android.intent.extra.STREAM", uri);
        shareIntent.setType(TextUtils.isEmpty(mimeType) ? context.getContentResolver().getType(uri) : mimeType);
        // The read grant lets the receiving app open a content URI that belongs to this app's
        // provider.
        shareIntent.addFlags(FLAG_GRANT_READ_URI_PERMISSION);
        if (packageName != null && !packageName.equals(context.getPackageName())) {
            shareIntent.setPackage(packageName);
            context.startActivity(shareIntent.addFlags(FLAG_ACTIVITY_NEW_TASK));
        } else {
            context.startActivity(Intent.createChooser(shareIntent, null).addFlags(FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Builds the FileProvider URI for "<cacheKey>.png" in ImageCache's directory; the file is not
     * checked, and a path outside the provider's roots gives null.
     */
    public static Uri getUriForPng(Context context, String cacheKey) {
        String pngFilePath = ImageCache.getInstance().getCacheDirectory() 
            + File.separator + cacheKey + ".png";
        File pngFile = new File(pngFilePath);
        Uri fileUri = null;
        try {
            fileUri = FileProvider.getUriForFile(context, 
                "marathi.keyboard.marathi.stickers.app.fileprovider", pngFile);
        } catch (Exception ex) {
        }
        return fileUri;
    }

    /**
     * Formats milliseconds as HH:MM:SS with hours taken modulo 24: 3,723,000 ms gives "01:02:03"
     * and 90,000,000 ms (25 hours) gives "01:00:00".
     */
    public static String formatDuration(long milliseconds) {
        // Each part is taken modulo its unit before the cast, so the values stay small enough for
        // int.
        long hours = (int) (milliseconds / 3600000L % 24L);
        long minutes = (int) (milliseconds / 60000L % 60L);
        long seconds = (int) (milliseconds / 1000L % 60L);
        
        StringBuilder formattedDuration = new StringBuilder();
        formattedDuration.append(String.format(Locale.getDefault(), "%02d", hours));
        formattedDuration.append(":");
        formattedDuration.append(String.format(Locale.getDefault(), "%02d", minutes));
        formattedDuration.append(":");
        formattedDuration.append(String.format(Locale.getDefault(), "%02d", seconds));
        
        return formattedDuration.toString();
    }

    /**
     * Shares an mp4 at videoPath as a content URI: one messenger package gets a named share
     * activity, a fixed group gets a direct send, and any other package a chooser. Blank input
     * does nothing; failures show an error toast.
     */
    public static void shareVideo(Context context, String packageName, String videoPath) {
        if (ConditionUtils.isBlank(packageName) || ConditionUtils.isBlank(videoPath)) {
            return;
        }

        Uri videoUri = PromptUris.toContentUri(context, videoPath);
        try {
            if (packageName.equals("com.whatsapp")) {
                Intent whatsappIntent = new Intent("android.intent.action.SEND");
                whatsappIntent.setType("video/mp4");
                whatsappIntent.putExtra("android.intent.extra.STREAM", videoUri);
                whatsappIntent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                whatsappIntent.setClassName("com.whatsapp", getShareActivityName("com.whatsapp", "video/mp4"));
                whatsappIntent.setPackage("com.whatsapp");
                context.startActivity(whatsappIntent);
            } else if (packageName.equals("com.facebook.orca") || packageName.equals("com.facebook.katana")
                    || packageName.equals("com.google.android.talk") || packageName.equals("com.tencent.mm")
                    || packageName.equals("com.viber.voip") || packageName.equals("jp.naver.line.android")
                    || packageName.equals("com.bsb.hike") || packageName.equals("com.bbm")) {

                Intent shareIntent = new Intent();
                shareIntent.setAction("android.intent.action.SEND");
                try {
                    shareIntent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    shareIntent.setType("video/mp4");
                    shareIntent.setPackage(packageName);
                    shareIntent.putExtra("android.intent.extra.STREAM", videoUri);
                    context.startActivity(shareIntent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                Intent chooserIntent = new Intent("android.intent.action.SEND");
                chooserIntent.setFlags(FLAG_ACTIVITY_NEW_TASK);
                chooserIntent.putExtra("android.intent.extra.STREAM", videoUri);
                chooserIntent.setType("video/mp4");
                Intent targetIntent = Intent.createChooser(chooserIntent, context.getString(R.string.share_video_Via));
                context.startActivity(targetIntent.setFlags(FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            String errorMessage = context.getString(R.string.some_error_occured);
            ToastHelper.getInstance().show(errorMessage);
        }
    }

    /**
     * Collapses the networking library's quality into four levels: UNKNOWN is reported as POOR, so
     * callers treat an unmeasured link as slow.
     */
    public static ConnectionQuality getNetworkQuality() {
        ConnectionQuality networkQuality = AndroidNetworking.getCurrentConnectionQuality();
        switch (networkQuality) {
            case UNKNOWN:
            case POOR:
                return ConnectionQuality.POOR;
            case EXCELLENT:
                return ConnectionQuality.EXCELLENT;
            case GOOD:
                return ConnectionQuality.GOOD;
            case MODERATE:
                return ConnectionQuality.MODERATE;
            default:
                return ConnectionQuality.UNKNOWN;
        }
    }

    /**
     * Picks a Typeface for fontId. The database font is tried first, then the in-memory font
     * cache. The default font file is used when neither has a usable file, when the file fails
     * FileUtils2.hasDrawableResource, or when loading throws. Paths starting with "/" are read
     * from disk; other names go through TypefaceCache.
     */
    public static Typeface getTypeface(Context context, Long fontId) {
        Font2 font = FontRepository.findFont(fontId);
        String fontFile;
        Typeface typeface;
        
        // A font found in the database but with an unusable file returns the default at once,
        // without looking in the cache.
        if (font != null) {
            if (font.getFontFile() == null || !FileUtils2.hasDrawableResource(context, font.getFontFile())) {
                return TypefaceCache.loadTypeface(context, "Roboto-Regular.ttf");
            }
            fontFile = font.getFontFile();
        } else if (EntityCache.getInstance().fontById.containsKey(fontId)) {
            Font2 cachedFont = EntityCache.getInstance().fontById.get(fontId);
            if (cachedFont == null || cachedFont.getFontFile() == null 
                    || !FileUtils2.hasDrawableResource(context, cachedFont.getFontFile())) {
                return TypefaceCache.loadTypeface(context, "Roboto-Regular.ttf");
            }
            fontFile = cachedFont.getFontFile();
        } else {
            fontFile = null;
        }

        if (fontFile == null) {
            typeface = TypefaceCache.loadTypeface(context, "Roboto-Regular.ttf");
        } else {
            // An absolute path means a downloaded font file on disk; other names are loaded
            // through TypefaceCache.
            if (fontFile.startsWith("/")) {
                try {
                    typeface = Typeface.createFromFile(fontFile);
                } catch (Exception ex) {
                    typeface = TypefaceCache.loadTypeface(context, "Roboto-Regular.ttf");
                    ex.printStackTrace();
                }
            } else {
                try {
                    typeface = TypefaceCache.loadTypeface(context, fontFile);
                } catch (Exception ex) {
                    typeface = TypefaceCache.loadTypeface(context, "Roboto-Regular.ttf");
                    ex.printStackTrace();
                }
            }
        }
        return typeface;
    }

    /**
     * Shares a sticker with a caption after counting the share. The listener may take it as a GIF
     * (only for ".gif" paths) or as a sticker. Otherwise a "sharing in a moment" toast shows, the
     * caption is chosen, and the target package gets a direct send or, for unknown packages, each
     * matching image receiver is used. A null package or context does nothing.
     */
    public static void shareStickerWithText(String targetPackageName, Context context, DirectSharingListener sharingListener, Uri stickerUri, String text) {
        if (targetPackageName == null) {
            return;
        } else if (context == null) {
            return;
        }

        AppSettings appSettings = BobbleApp.getInstance().getPrefs();
        // The share counter goes up before the listener is asked, so shares taken by the editor
        // count too.
        appSettings.imageShareCount().set(appSettings.imageShareCount().get() + 1);

        boolean alreadyShared = false;
        // stickerUri.getPath() must be non-null when the URI is given; a null URI skips the GIF
        // path.
        if (stickerUri != null && stickerUri.getPath().endsWith(".gif") && sharingListener.isGifSupported()) {
            alreadyShared = sharingListener.shareGif(stickerUri, "");
        }
        
        // The sticker path runs even when the URI is null, and its result decides whether the
        // external share is skipped.
        if (!alreadyShared && sharingListener.isStickerSupported()) {
            alreadyShared = sharingListener.shareSticker(stickerUri, "");
        }
        
        if (alreadyShared) {
            return;
        }

        // The toast only shows when the share leaves the editor for another app.
        String toastMessage = context.getResources().getString(R.string.kb_toast_sharing_in_a_moment);
        ToastHelper.getInstance().show(toastMessage);

        String shareText = "";
        // The caption is only used when custom text is on. The user's custom text comes first,
        // then the passed text, then the default share text. With the setting off, no text extra
        // is sent.
        if (appSettings.customTextEnabled().get()) {
            if (!TextUtils.isEmpty(appSettings.customShareText().get())) {
                shareText = appSettings.customShareText().get();
            } else if (!TextUtils.isEmpty(text)) {
                shareText = text;
            } else if (!TextUtils.isEmpty(appSettings.defaultShareText().get())) {
                shareText = appSettings.defaultShareText().get();
            }
        }

        try {
            // switch on a String compares with equals, so package names must match exactly,
            // including case.
            switch (targetPackageName) {
                case "com.viber.voip":
                    try {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction("android.intent.action.SEND");
                        shareIntent.setType("image/png");
                        shareIntent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        if (ConditionUtils.isNotEmpty(shareText)) {
                            shareIntent.putExtra("android.intent.extra.TEXT", shareText);
                        }
                        shareIntent.setPackage("com.viber.voip");
                        shareIntent.putExtra("android.intent.extra.STREAM", stickerUri);
                        context.startActivity(shareIntent);
                    } catch (Exception ex) {
                        DebugLog.printStackTrace(ex);
                    }
                    break;
                case "com.whatsapp":
                    try {
                        Intent shareIntent = new Intent("android.intent.action.SEND");
                        shareIntent.setType("image/*");
                        shareIntent.putExtra("android.intent.extra.STREAM", stickerUri);
                        shareIntent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        if (ConditionUtils.isNotEmpty(shareText)) {
                            shareIntent.putExtra("android.intent.extra.TEXT", shareText);
                        }
                        shareIntent.setClassName("com.whatsapp", getShareActivityName("com.whatsapp", "image/*"));
                        shareIntent.setPackage("com.whatsapp");
                        context.startActivity(shareIntent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        String errorMessage = context.getString(R.string.some_error_occured);
                        ToastHelper.getInstance().show(errorMessage);
                    }
                    break;
                case "jp.naver.line.android":
                    try {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction("android.intent.action.SEND");
                        shareIntent.setType("image/png");
                        shareIntent.setPackage("jp.naver.line.android");
                        shareIntent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        if (ConditionUtils.isNotEmpty(shareText)) {
                            shareIntent.putExtra("android.intent.extra.TEXT", shareText);
                        }
                        shareIntent.putExtra("android.intent.extra.STREAM", stickerUri);
                        context.startActivity(shareIntent);
                    } catch (Exception ex) {
                        DebugLog.printStackTrace(ex);
                    }
                    break;
                case "com.google.android.talk":
                    try {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction("android.intent.action.SEND");
                        shareIntent.setType("image/png");
                        shareIntent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        if (ConditionUtils.isNotEmpty(shareText)) {
                            shareIntent.putExtra("android.intent.extra.TEXT", shareText);
                        }
                        shareIntent.setPackage("com.google.android.talk");
                        shareIntent.putExtra("android.intent.extra.STREAM", stickerUri);
                        context.startActivity(shareIntent);
                    } catch (Exception ex) {
                        DebugLog.printStackTrace(ex);
                    }
                    break;
                case "com.bsb.hike":
                    try {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction("android.intent.action.SEND");
                        shareIntent.setType("image/png");
                        shareIntent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        if (ConditionUtils.isNotEmpty(shareText)) {
                            shareIntent.putExtra("android.intent.extra.TEXT", shareText);
                        }
                        shareIntent.setPackage("com.bsb.hike");
                        shareIntent.putExtra("android.intent.extra.STREAM", stickerUri);
                        context.startActivity(shareIntent);
                    } catch (Exception ex) {
                        DebugLog.printStackTrace(ex);
                    }
                    break;
                case "com.tencent.mm":
                    try {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction("android.intent.action.SEND");
                        shareIntent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        if (ConditionUtils.isNotEmpty(shareText)) {
                            shareIntent.putExtra("android.intent.extra.TEXT", shareText);
                        }
                        shareIntent.setType("image/png");
                        shareIntent.setPackage("com.tencent.mm");
                        shareIntent.putExtra("android.intent.extra.STREAM", stickerUri);
                        context.startActivity(shareIntent);
                    } catch (Exception ex) {
                        DebugLog.printStackTrace(ex);
                    }
                    break;
                case "com.facebook.katana":
                    try {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction("android.intent.action.SEND");
                        shareIntent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        if (ConditionUtils.isNotEmpty(shareText)) {
                            shareIntent.putExtra("android.intent.extra.TEXT", shareText);
                        }
                        shareIntent.setType("image/png");
                        shareIntent.setPackage("com.facebook.katana");
                        shareIntent.putExtra("android.intent.extra.STREAM", stickerUri);
                        context.startActivity(shareIntent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case "com.facebook.orca":
                    try {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction("android.intent.action.SEND");
                        shareIntent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        if (ConditionUtils.isNotEmpty(shareText)) {
                            shareIntent.putExtra("android.intent.extra.TEXT", shareText);
                        }
                        shareIntent.setType("image/png");
                        shareIntent.setPackage("com.facebook.orca");
                        shareIntent.putExtra("android.intent.extra.STREAM", stickerUri);
                        context.startActivity(shareIntent);
                    } catch (Exception ex) {
                        logError("Utils", ex);
                    }
                    break;
                case "com.bbm":
                    try {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction("android.intent.action.SEND");
                        shareIntent.setType("image/png");
                        shareIntent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        if (ConditionUtils.isNotEmpty(shareText)) {
                            shareIntent.putExtra("android.intent.extra.TEXT", shareText);
                        }
                        shareIntent.setPackage("com.bbm");
                        shareIntent.putExtra("android.intent.extra.STREAM", stickerUri);
                        context.startActivity(shareIntent);
                    } catch (Exception ex) {
                        DebugLog.printStackTrace(ex);
                    }
                    break;
                // Unknown packages are matched as regular expressions against all image receivers,
                // and each match gets its own share.
                default:
                    Intent chooserIntent = new Intent("android.intent.action.SEND");
                    new ArrayList<String>();
                    PackageManager packageManager = context.getPackageManager();
                    chooserIntent.setType("image/*");
                    List<ResolveInfo> resolveList = packageManager.queryIntentActivities(chooserIntent, 0);
                    
                    for (int i = 0; i < resolveList.size(); i++) {
                        ResolveInfo resolveInfo = resolveList.get(i);
                        ActivityInfo activityInfo = resolveInfo.activityInfo;
                        ComponentName componentName = new ComponentName(
                            activityInfo.applicationInfo.packageName, activityInfo.name);
                        String resolvedPackageName = componentName.getPackageName();
                        
                        if (resolvedPackageName.matches(targetPackageName)) {
                            Intent directShareIntent = new Intent();
                            directShareIntent.setAction("android.intent.action.SEND");
                            directShareIntent.setType("image/png");
                            directShareIntent.setFlags(FLAG_ACTIVITY_NEW_TASK);
                            if (ConditionUtils.isNotEmpty(shareText)) {
                                directShareIntent.putExtra("android.intent.extra.TEXT", shareText);
                            }
                            directShareIntent.setPackage(targetPackageName);
                            directShareIntent.putExtra("android.intent.extra.STREAM", stickerUri);
                            context.startActivity(directShareIntent);
                        }
                    }
                    break;
            }
        } catch (Exception ex) {
            DebugLog.printStackTrace(ex);
        }
    }

    /**
     * Gets the temporary GIF folder path (MediaUtils.createDirectory returns it) and deletes it
     * with its contents.
     */
    private static void clearResourcesCache(Context context) {
        String resourcesPath = MediaUtils.createDirectory(context, "resources", Constants.temporaryGifsFolder);
        FileUtils2.deletePath(resourcesPath);
    }

    /**
     * Builds "✓ Done"-style text: a 13×13 check icon drawn over the leading placeholder character,
     * two spaces, then the localized done string.
     */
    public static SpannableStringBuilder buildDoneSpannable(Context context) {
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
        Drawable checkDrawable = ImageUtils.scaleDrawable(
                context.getResources().getDrawable(R.drawable.ic_check_circle), context, 13, 13);
        // The leading "_" is only a placeholder; the ImageSpan replaces it on screen.
        String doneText = "_  " + context.getString(R.string.done_c);
        
        checkDrawable.setBounds(0, 0, checkDrawable.getIntrinsicWidth(), checkDrawable.getIntrinsicHeight());
        SpannableString checkSpannable = new SpannableString(doneText);
        ImageSpan imageSpan = new ImageSpan(checkDrawable, 1);
        // ALIGN_BASELINE (1) puts the icon on the text baseline; flag 17 is
        // SPAN_INCLUSIVE_EXCLUSIVE, covering the placeholder character only.
        checkSpannable.setSpan(imageSpan, 0, 1, 17);
        spannableBuilder.append(checkSpannable);
        
        return spannableBuilder;
    }

    /**
     * Picks the caption, with the same precedence as shareStickerWithText but using the sticker's
     * own share text instead of the passed text, and hands the rest to shareStickerWithText. A
     * null sticker does nothing.
     */
    public static void shareStickerWithCaption(String targetPackageName, Context context, String text, DirectSharingListener sharingListener, Uri stickerUri, Sticker sticker) {
        if (sticker == null) {
            return;
        }

        AppSettings appSettings = BobbleApp.getInstance().getPrefs();
        String shareText = "";
        
        // With custom text off the caption stays "", so shareStickerWithText adds no text extra.
        if (appSettings.customTextEnabled().get()) {
            if (!TextUtils.isEmpty(appSettings.customShareText().get())) {
                shareText = appSettings.customShareText().get();
            } else if (!TextUtils.isEmpty(sticker.getShareText())) {
                shareText = sticker.getShareText();
            } else if (!TextUtils.isEmpty(appSettings.defaultShareText().get())) {
                shareText = appSettings.defaultShareText().get();
            }
        }

        shareStickerWithText(targetPackageName, context, sharingListener, stickerUri, shareText);
    }

    /**
     * Removes the stored theme with this id along with its background file and
     * resources/customTheme/<id> folder, then writes the list back. An id that is not present
     * still rewrites the unchanged list.
     */
    public static void deleteThemeById(int themeId, AppSettings appSettings) {
        String themeListJson = appSettings.customThemesPref().get();
        List<Theme> oldThemeList = BobbleApp.getInstance().getGson().fromJson(themeListJson, 
            new TypeToken<List<Theme>>(){}.getType());
        
        // iterator.remove() keeps the walk valid while removing; the loop continues, so every
        // stored entry with the id is removed.
        Iterator<Theme> iterator = oldThemeList.iterator();
        while (iterator.hasNext()) {
            Theme theme = iterator.next();
            if (theme != null && theme.getThemeId() == themeId) {
                iterator.remove();
                String backgroundImagePath = theme.getStoredThemeBackgroundImage();
                if (!ConditionUtils.isBlank(backgroundImagePath)) {
                    File backgroundFile = new File(backgroundImagePath);
                    if (backgroundFile.exists()) {
                        FileUtils2.deletePath(backgroundImagePath);
                    }
                }
                String filePath = File.separator + "resources" + File.separator + "customTheme" + File.separator + theme.getThemeId();
                File resourcesDir = new File(AppPrefs.getInstance().getPrivateFilePath(filePath));
                if (resourcesDir.exists()) {
                    FileUtils2.deleteRecursively(resourcesDir);
                }
            }
        }
        
        String updatedThemeListJson = BobbleApp.getInstance().getGson().toJson(oldThemeList);
        appSettings.customThemesPref().set(updatedThemeListJson);
    }

    /**
     * Disables the splash launcher when scoped storage is on or when the package checked here is
     * installed.
     */
    public static void initializeIfNeeded() {
        Context context = BobbleApp.getInstance().getApplicationContext();
        if (AppPrefs.getInstance().isUseScopedStorage() 
                || AppUtils.isPackageInstalled(context, "marathi.keyboard.marathi.stickers.app")) {
            AppUtils.disableSplashLauncher();
        }
    }

    /**
     * Shares a rendered sticker with a caption. The sticker is rendered to a cached png content
     * URI first, and nothing happens if that fails. The share count goes up, the listener gets
     * stickerUri first, and then the target package gets a direct send of the rendered URI or, for
     * unknown packages, each matching image receiver.
     */
    public static void shareStickerToMessenger(String targetPackageName, Context context, Sticker sticker, String stickerPath, DirectSharingListener directSharingListener, Uri stickerUri, boolean isGif) {
        AppSettings appSettings = BobbleApp.getInstance().getPrefs();
        // stickerPath is passed where saveShareImageUri expects a package name.
        Uri fileProviderUri = saveShareImageUri(sticker, context, stickerPath);
        if (fileProviderUri == null) {
            return;
        }
        
        appSettings.imageShareCount().set(appSettings.imageShareCount().get() + 1);
        // The listener receives the original stickerUri while the intents below carry the rendered
        // fileProviderUri.
        if (directSharingListener.isStickerSupported() && directSharingListener.shareSticker(stickerUri, "")
                || directSharingListener.isGifSupported() && directSharingListener.shareGif(stickerUri, "")) {
            return;
        }

        String toastMessage = context.getResources().getString(R.string.kb_toast_sharing_in_a_moment);
        ToastHelper.getInstance().show(toastMessage);

        try {
            if (targetPackageName.equals("com.whatsapp")) {
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("image/*");
                shareIntent.putExtra("android.intent.extra.STREAM", fileProviderUri);
                shareIntent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                
                // Caption precedence in each branch: the user's custom text, then the sticker's
                // share text, then the default share text, and only while custom text is enabled.
                if (appSettings.customTextEnabled().get()) {
                    if (!TextUtils.isEmpty(appSettings.customShareText().get())) {
                        shareIntent.putExtra("android.intent.extra.TEXT", appSettings.customShareText().get());
                    } else if (!TextUtils.isEmpty(sticker.getShareText())) {
                        shareIntent.putExtra("android.intent.extra.TEXT", sticker.getShareText());
                    } else if (!TextUtils.isEmpty(appSettings.defaultShareText().get())) {
                        shareIntent.putExtra("android.intent.extra.TEXT", appSettings.defaultShareText().get());
                    }
                }
                
                shareIntent.setClassName("com.whatsapp", getShareActivityName("com.whatsapp", "image/*"));
                shareIntent.setPackage("com.whatsapp");
                context.startActivity(shareIntent);
            } else if (targetPackageName.equals("com.facebook.orca")) {
                Intent shareIntent = new Intent();
                shareIntent.setAction("android.intent.action.SEND");
                try {
                    shareIntent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    
                    if (appSettings.customTextEnabled().get()) {
                        if (!TextUtils.isEmpty(appSettings.customShareText().get())) {
                            shareIntent.putExtra("android.intent.extra.TEXT", appSettings.customShareText().get());
                        } else if (!TextUtils.isEmpty(sticker.getShareText())) {
                            shareIntent.putExtra("android.intent.extra.TEXT", sticker.getShareText());
                        } else if (!TextUtils.isEmpty(appSettings.defaultShareText().get())) {
                            shareIntent.putExtra("android.intent.extra.TEXT", appSettings.defaultShareText().get());
                        }
                    }
                    
                    shareIntent.setType("image/png");
                    shareIntent.setPackage("com.facebook.orca");
                    shareIntent.putExtra("android.intent.extra.STREAM", fileProviderUri);
                    context.startActivity(shareIntent);
                } catch (Exception ex) {
                    logError("Utils", ex);
                }
            } else if (targetPackageName.equals("com.facebook.katana")) {
                Intent shareIntent = new Intent();
                shareIntent.setAction("android.intent.action.SEND");
                try {
                    shareIntent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    
                    if (appSettings.customTextEnabled().get()) {
                        if (!TextUtils.isEmpty(appSettings.customShareText().get())) {
                            shareIntent.putExtra("android.intent.extra.TEXT", appSettings.customShareText().get());
                        } else if (!TextUtils.isEmpty(sticker.getShareText())) {
                            shareIntent.putExtra("android.intent.extra.TEXT", sticker.getShareText());
                        } else if (!TextUtils.isEmpty(appSettings.defaultShareText().get())) {
                            shareIntent.putExtra("android.intent.extra.TEXT", appSettings.defaultShareText().get());
                        }
                    }
                    
                    shareIntent.setType("image/png");
                    shareIntent.setPackage("com.facebook.katana");
                    shareIntent.putExtra("android.intent.extra.STREAM", fileProviderUri);
                    context.startActivity(shareIntent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (targetPackageName.equals("com.google.android.talk")) {
                Intent shareIntent = new Intent();
                shareIntent.setAction("android.intent.action.SEND");
                shareIntent.setType("image/png");
                shareIntent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                
                if (appSettings.customTextEnabled().get()) {
                    if (!TextUtils.isEmpty(appSettings.customShareText().get())) {
                        shareIntent.putExtra("android.intent.extra.TEXT", appSettings.customShareText().get());
                    } else if (!TextUtils.isEmpty(sticker.getShareText())) {
                        shareIntent.putExtra("android.intent.extra.TEXT", sticker.getShareText());
                    } else if (!TextUtils.isEmpty(appSettings.defaultShareText().get())) {
                        shareIntent.putExtra("android.intent.extra.TEXT", appSettings.defaultShareText().get());
                    }
                }
                
                shareIntent.setPackage("com.google.android.talk");
                shareIntent.putExtra("android.intent.extra.STREAM", fileProviderUri);
                context.startActivity(shareIntent);
            } else if (targetPackageName.equals("com.tencent.mm")) {
                Intent shareIntent = new Intent();
                shareIntent.setAction("android.intent.action.SEND");
                shareIntent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                
                if (appSettings.customTextEnabled().get()) {
                    if (!TextUtils.isEmpty(appSettings.customShareText().get())) {
                        shareIntent.putExtra("android.intent.extra.TEXT", appSettings.customShareText().get());
                    } else if (!TextUtils.isEmpty(sticker.getShareText())) {
                        shareIntent.putExtra("android.intent.extra.TEXT", sticker.getShareText());
                    } else if (!TextUtils.isEmpty(appSettings.defaultShareText().get())) {
                        shareIntent.putExtra("android.intent.extra.TEXT", appSettings.defaultShareText().get());
                    }
                }
                
                shareIntent.setType("image/png");
                shareIntent.setPackage("com.tencent.mm");
                shareIntent.putExtra("android.intent.extra.STREAM", fileProviderUri);
                context.startActivity(shareIntent);
            } else if (targetPackageName.equals("com.viber.voip")) {
                Intent shareIntent = new Intent();
                shareIntent.setAction("android.intent.action.SEND");
                shareIntent.setType("image/png");
                shareIntent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                
                if (appSettings.customTextEnabled().get()) {
                    if (!TextUtils.isEmpty(appSettings.customShareText().get())) {
                        shareIntent.putExtra("android.intent.extra.TEXT", appSettings.customShareText().get());
                    } else if (!TextUtils.isEmpty(sticker.getShareText())) {
                        shareIntent.putExtra("android.intent.extra.TEXT", sticker.getShareText());
                    } else if (!TextUtils.isEmpty(appSettings.defaultShareText().get())) {
                        shareIntent.putExtra("android.intent.extra.TEXT", appSettings.defaultShareText().get());
                    }
                }
                
                shareIntent.setPackage("com.viber.voip");
                shareIntent.putExtra("android.intent.extra.STREAM", fileProviderUri);
                context.startActivity(shareIntent);
            } else if (targetPackageName.equals("jp.naver.line.android")) {
                Intent shareIntent = new Intent();
                shareIntent.setAction("android.intent.action.SEND");
                shareIntent.setType("image/png");
                shareIntent.setPackage("jp.naver.line.android");
                shareIntent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                
                if (appSettings.customTextEnabled().get()) {
                    if (!TextUtils.isEmpty(appSettings.customShareText().get())) {
                        shareIntent.putExtra("android.intent.extra.TEXT", appSettings.customShareText().get());
                    } else if (!TextUtils.isEmpty(sticker.getShareText())) {
                        shareIntent.putExtra("android.intent.extra.TEXT", sticker.getShareText());
                    } else if (!TextUtils.isEmpty(appSettings.defaultShareText().get())) {
                        shareIntent.putExtra("android.intent.extra.TEXT", appSettings.defaultShareText().get());
                    }
                }
                
                shareIntent.putExtra("android.intent.extra.STREAM", fileProviderUri);
                context.startActivity(shareIntent);
            } else if (targetPackageName.equals("com.bsb.hike")) {
                // This branch renders the sticker again and sends the new URI instead of the one
                // made at the start.
                Uri hikeUri = saveShareImageUri(sticker, context, stickerPath);
                Intent shareIntent = new Intent();
                shareIntent.setAction("android.intent.action.SEND");
                shareIntent.setType("image/png");
                shareIntent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                
                if (appSettings.customTextEnabled().get()) {
                    if (!TextUtils.isEmpty(appSettings.customShareText().get())) {
                        shareIntent.putExtra("android.intent.extra.TEXT", appSettings.customShareText().get());
                    } else if (!TextUtils.isEmpty(sticker.getShareText())) {
                        shareIntent.putExtra("android.intent.extra.TEXT", sticker.getShareText());
                    } else if (!TextUtils.isEmpty(appSettings.defaultShareText().get())) {
                        shareIntent.putExtra("android.intent.extra.TEXT", appSettings.defaultShareText().get());
                    }
                }
                
                shareIntent.setPackage("com.bsb.hike");
                shareIntent.putExtra("android.intent.extra.STREAM", hikeUri);
                context.startActivity(shareIntent);
            } else if (targetPackageName.equals("com.bbm")) {
                Intent shareIntent = new Intent();
                shareIntent.setAction("android.intent.action.SEND");
                shareIntent.setType("image/png");
                shareIntent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                
                if (appSettings.customTextEnabled().get()) {
                    if (!TextUtils.isEmpty(appSettings.customShareText().get())) {
                        shareIntent.putExtra("android.intent.extra.TEXT", appSettings.customShareText().get());
                    } else if (!TextUtils.isEmpty(sticker.getShareText())) {
                        shareIntent.putExtra("android.intent.extra.TEXT", sticker.getShareText());
                    } else if (!TextUtils.isEmpty(appSettings.defaultShareText().get())) {
                        shareIntent.putExtra("android.intent.extra.TEXT", appSettings.defaultShareText().get());
                    }
                }
                
                shareIntent.setPackage("com.bbm");
                shareIntent.putExtra("android.intent.extra.STREAM", fileProviderUri);
                context.startActivity(shareIntent);
            } else {
                // Each resolved image receiver whose package matches targetPackageName as a
                // regular expression gets its own share.
                Intent chooserIntent = new Intent("android.intent.action.SEND");
                new ArrayList<String>();
                PackageManager packageManager = context.getPackageManager();
                chooserIntent.setType("image/*");
                List<ResolveInfo> resolveList = packageManager.queryIntentActivities(chooserIntent, 0);
                
                for (int i = 0; i < resolveList.size(); i++) {
                    ResolveInfo resolveInfo = resolveList.get(i);
                    ActivityInfo activityInfo = resolveInfo.activityInfo;
                    ComponentName componentName = new ComponentName(
                        activityInfo.applicationInfo.packageName, activityInfo.name);
                    String resolvedPackageName = componentName.getPackageName();
                    
                    if (resolvedPackageName.matches(targetPackageName)) {
                        Intent appShareIntent = new Intent();
                        appShareIntent.setAction("android.intent.action.SEND");
                        appShareIntent.setType("image/png");
                        appShareIntent.setFlags(FLAG_ACTIVITY_NEW_TASK);
                        
                        if (appSettings.customTextEnabled().get()) {
                            if (!TextUtils.isEmpty(appSettings.customShareText().get())) {
                                appShareIntent.putExtra("android.intent.extra.TEXT", appSettings.customShareText().get());
                            } else if (!TextUtils.isEmpty(sticker.getShareText())) {
                                appShareIntent.putExtra("android.intent.extra.TEXT", sticker.getShareText());
                            } else if (!TextUtils.isEmpty(appSettings.defaultShareText().get())) {
                                appShareIntent.putExtra("android.intent.extra.TEXT", appSettings.defaultShareText().get());
                            }
                        }
                        
                        appShareIntent.setPackage(targetPackageName);
                        appShareIntent.putExtra("android.intent.extra.STREAM", fileProviderUri);
                        context.startActivity(appShareIntent);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            String errorMessage = context.getString(R.string.some_error_occured);
            ToastHelper.getInstance().show(errorMessage);
        }
    }

    /**
     * Turns camera photos in the cursor into saved custom themes on the common worker thread. Each
     * photo is center-cropped to keyboard size, applied to a copy of the default theme JSON, given
     * the next lower custom id and saved to the front of the theme list. The cursor is owned and
     * closed here, so the caller must not close or reuse it.
     */
    static void createThemeFromCursor(final Cursor cursor, final Context context, final ThemesListener themesListener, final String source) {
        if (context == null) {
            return;
        }
        // The work runs on the shared common-task thread, so bitmap decoding and preference writes
        // stay off the caller's thread; this method returns before any theme is created.
        ThreadManager.getInstance().getProvider().forCommonThreadTasks().executeCallable(new Callable() {
            @Override
            public Object call() {
                AppSettings appSettings = BobbleApp.getInstance().getPrefs();
                ArrayList<Theme> themes = new ArrayList<>();
                try {
                // An empty cursor creates nothing, does not notify the listener and leaves
                // autoThemeCreated unset.
                if (cursor.moveToFirst()) {
                    do {
                        String bucketName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                        if (bucketName != null && bucketName.toLowerCase().equals("camera")) {
                            String absolutePathOfImage = cursor.getString(cursor.getColumnIndex("_data"));
                            if (new File(absolutePathOfImage).exists()) {
                                int keyboardHeight = OrientationSizer.getKeyboardHeight(context);
                                int deviceWidth = KeyboardPref.getInstance().getDeviceWidth();
                                Bitmap decodedBitmap = ImageUtils.decodeSampledFile(absolutePathOfImage, deviceWidth, keyboardHeight);
                                if (decodedBitmap != null) {
                                    String imagePath = MediaUtils.saveCustomThemeBitmap(
                                        ImageUtils.centerCropBitmap(keyboardHeight, deviceWidth, decodedBitmap));
                                    // Each theme starts from a fresh parse of the default theme
                                    // JSON, so themes from the same cursor do not share an object.
                                    Theme theme = BobbleApp.getInstance().getGson().fromJson(appSettings.defaultThemeJson().get(), Theme.class);
                                    if (theme != null) {
                                        theme.setStoredThemeBackgroundImage(imagePath);
                                        // Custom themes take decreasing ids
                                        theme.setThemeId(appSettings.lastCustomThemeId().get().intValue() - 1);
                                        // The new id is stored at once, so the next photo, or a
                                        // later call, continues downward: a last id of -3 gives
                                        // -4, then -5.
                                        appSettings.lastCustomThemeId().set(theme.getThemeId());
                                        theme.setThemePreviewImage(imagePath);
                                        theme.setThemeType("image");
                                        theme.setThemeName("customTheme");
                                        DebugLog.logDebug("ThemeDebug", "Writing to prefs for theme:12:" + theme.getThemeId());
                                        // forceUpdate is false, so the new theme replaces any
                                        // stored theme that has the same id.
                                        saveCustomTheme(theme, appSettings, false);
                                        AnalyticsLogger.getInstance()
                                            .logEvent(source, "Auto generated theme created successfully",
                                                "auto_generated_theme_created_successfully", "",
                                                System.currentTimeMillis() / 1000L, Constants.StepCount.THREE);
                                    }
                                }
                            }
                        }
                    } while (cursor.moveToNext());
                    // The listener is called once, after every row has been handled.
                    if (themesListener != null) {
                        themesListener.onThemesLoaded(themes);
                    }
                    appSettings.autoThemeCreated().set(Boolean.TRUE);
                }
                } finally {
                    // Closing in finally frees the cursor even when decoding or saving throws
                    // partway through.
                    cursor.close();
                }
                return null;
            }
        });
    }

    /**
     * The animation's kind for event labels, in the words the suggestion drawer logs shares with:
     * "buggy" for a buggy animation, "gif" for any other.
     */
    public static String getAnimationType(BobbleAnimation animation) {
        return animation != null && animation.isHidden() ? "buggy" : "gif";
    }

    /**
     * Whether icons may be loaded from a server URL instead of the bundled ones. No setting turns
     * them off in this version, so a server-sent icon URL is always used when present.
     */
    public static boolean isRemoteIconEnabled(Context context) {
        return true;
    }

    /**
     * Whether images may be fetched from the network. No setting limits image downloads in this
     * version; callers check the connection themselves.
     */
    public static boolean isImageDownloadAllowed(Context context) {
        return true;
    }

}
