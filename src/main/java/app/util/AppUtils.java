/*
 * Collects device, package, telephony, account and process details for the rest of the app, and
 * adds small keyboard, date, storage and launcher helpers, all as static methods. Most device
 * getters share one pattern: if DeviceInfoPrefs holds a non-blank value, that value is returned;
 * otherwise the value is computed, often by reading Build fields through reflection, then stored
 * with apply() and returned. As a result, the first successful call fixes the value for later
 * calls. Many system queries are wrapped so that failures give a fallback such as "", 0, -1, null
 * or true; getVersionCode instead throws. Several methods read the shared AppSettings from
 * BobbleApp.getInstance().getPrefs(), so that instance must exist before they run.
 */
package app.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;

import androidx.core.content.pm.PackageInfoCompat;

import com.facebook.device.yearclass.YearClass;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.ui.splash.SplashActivity;

import app.prefs.AppPrefs;
import app.prefs.AppSettings;
import app.prefs.ContentSuggestionPrefs;
import app.prefs.DeviceInfoPrefs;
import analytics2.EventPrefs;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

public final class AppUtils {
    /**
     * Asks the input method manager to hide the soft keyboard of the view's window, with flags 0
     * for no extra conditions. Any exception is printed and ignored, including the
     * NullPointerException from a null view or context.
     */
    public static void hideKeyboard(Context context, View view) {
        try {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * maps to false. GET_ACTIVITIES only adds activity data to a result that is thrown away.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException unused) {
            return false;
        }
    }

    /**
     * Returns false only if some process at IMPORTANCE_FOREGROUND lists this app's package in
     * pkgList. Every other outcome returns true, including an exception such as iterating a null
     * process list.
     */
    public static boolean isAppInBackground(Context context) {
        try {
            boolean inBackground = true;
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses()) {
                if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String packageName : runningAppProcessInfo.pkgList) {
                        if (packageName.equals(context.getPackageName())) {
                            inBackground = false;
                        }
                    }
                }
            }
            return inBackground;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Returns true only when every guard passes and the extras flag is set. The context must be
     * non-null, packageName must be non-blank and equal the hard-coded package ignoring case, and
     * editorInfo and its extras must be non-null. Bundle.getBoolean returns false when
     * "allowBobbleIntro" is absent.
     */
    public static boolean shouldShowBobbleIntro(Context context, String packageName, EditorInfo editorInfo) {
        Bundle bundle;
        // bundle is assigned inside the condition, after the other checks have short-circuited, so
        // it is read only once those checks have passed.
        if (!(context == null || ConditionUtils.isBlank(packageName) || !packageName.equalsIgnoreCase("com.quadarix.bobbleapp") || editorInfo == null || (bundle = editorInfo.extras) == null)) {
            return bundle.getBoolean("allowBobbleIntro");
        }
        return false;
    }

    /**
     * Calendar.getTime builds a new Date, so the argument is left unchanged.
     */
    public static Date startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Hour of day, minute, second and millisecond are cleared in the default time zone. For
        // example, 14:35:20.123 becomes 00:00:00.000 on the same day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Maps densityDpi to a two-level category. Densities 120, 160 and 240 store 240; every other
     * density stores 320, including 320, 480 and values such as 213 or 640.
     */
    public static void setDensityBucket(Context context, DisplayMetrics displayMetrics) {
        int i = displayMetrics.densityDpi;
        if (i == 120 || i == 160 || i == 240) {
            DeviceInfoPrefs.getInstance().setMobileDpiCategory(240);
        } else if (i == 320 || i == 480) {
            DeviceInfoPrefs.getInstance().setMobileDpiCategory(320);
        } else {
            DeviceInfoPrefs.getInstance().setMobileDpiCategory(320);
        }
        // The label comes from the category read back from DeviceInfoPrefs: 320 gives "xhdpi" and
        // anything else gives "hdpi".
        if (DeviceInfoPrefs.getInstance().getMobileDpiCategory() == 320) {
            DeviceInfoPrefs.getInstance().setMobileDpiString("xhdpi");
        } else {
            DeviceInfoPrefs.getInstance().setMobileDpiString("hdpi");
        }
        DeviceInfoPrefs.getInstance().getEditor().apply();
    }

    /**
     * Returns the time zone id saved in AppSettings. When none is saved, the JVM default id (for
     * example "Europe/Paris") is saved and returned, so later calls keep returning it even after
     * the device's zone changes.
     */
    public static String getTimeZoneId() {
        AppSettings prefs = BobbleApp.getInstance().getPrefs();
        if (!ConditionUtils.isNotNull(prefs) || !ConditionUtils.isNotBlank(prefs.timeZone().get())) {
            String iD = TimeZone.getDefault().getID();
            if (ConditionUtils.isNotNull(iD)) {
                prefs.timeZone().set(iD);
            }
            return iD;
        }
        return prefs.timeZone().get();
    }

    /**
     * toggleSoftInput toggles rather than shows, so if the keyboard is already visible this call
     * can hide it. Failures are printed and ignored.
     */
    public static void showKeyboard(Context context) {
        try {
            ((InputMethodManager) context.getSystemService("input_method")).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the current version code and resets versionResetCount to 0. If getVersionCode
     * throws, nothing is written.
     */
    public static void saveAppVersionCode(Context context) {
        int versionCode = getVersionCode(context);
        AppSettings prefs = BobbleApp.getInstance().getPrefs();
        prefs.appVersionCode().set(versionCode);
        prefs.versionResetCount().set(0);
    }

    /**
     * True when no attempt is recorded (a stored 0) or when the recorded version is at least
     * EventPrefs' minimum. For example, a recorded 120 against a minimum of 125 gives false, while
     * 0 or 130 gives true.
     */
    public static boolean isRefreshDue() {
        return AppPrefs.getInstance().getLastAppVersionTryInAppUpdate() == 0 || AppPrefs.getInstance().getLastAppVersionTryInAppUpdate() >= EventPrefs.getInstance().getMinUpdateVersion();
    }

    /**
     * Reads Settings.Secure "android_id". A null value, or one equal to the hard-coded literal
     * after lower-casing, is treated as unavailable and gives null; getDeviceId then replaces it
     * with a random UUID.
     */
    private static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        if (androidId == null || androidId.toLowerCase().equals("9774d56d682e549c")) {
            return null;
        }
        return androidId;
    }

    /**
     * Looks up the user-visible label of an installed package through its ApplicationInfo. A
     * missing package prints the stack trace and gives "".
     */
    static String getAppLabel(Context context, String packageName) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
            return context.getPackageManager().getApplicationLabel(applicationInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Reads the int versionCode of this app's own package. Not finding its own package is treated
     * as fatal and rethrown as an unchecked RuntimeException.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Uses the application context, so no caller context is needed. From API 28 the long version
     * code is cast to int, which keeps the low 32 bits, the part versionCode holds. A missing
     * package gives 0.
     */
    public static int getVersionCodeOf(String packageName) {
        PackageManager packageManager = BobbleApp.getInstance().getApplicationContext().getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            if (Build.VERSION.SDK_INT >= 28) {
                return (int) PackageInfoCompat.getLongVersionCode(packageInfo);
            }
            // Below API 28 only the int versionCode field exists.
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns "" for a missing package. An installed package that declares no versionName can
     * still give null.
     */
    public static String getVersionName(String packageName) {
        PackageManager packageManager = BobbleApp.getInstance().getApplicationContext().getPackageManager();
        try {
            return packageManager.getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    // Returns {cellId, locationAreaCode}; -1 where a value is not available.
    public static String[] getCellIdAndLac(Context context, boolean permissionRequested) {
        // Both values start at -1 and stay -1 when the context is null, telephony is unavailable,
        // permission is not granted or no cell matches. The result always has two strings, for
        // example {"-1","-1"}.
        int cid = -1;
        int lac = -1;
        if (context != null) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                // Cells are queried only when AppUtils2.isLocationPermissionGranted returns true
                // for the given permissionRequested flag.
                if (telephonyManager != null && AppUtils2.isLocationPermissionGranted(context, permissionRequested)) {
                    List<CellInfo> allCellInfo = telephonyManager.getAllCellInfo();
                    if (allCellInfo != null) {
                        // Takes the first GSM or WCDMA cell with a non-null identity, in list
                        // order. Other radio types are skipped, so a device that lists only other
                        // types keeps -1.
                        for (CellInfo next : allCellInfo) {
                            if (next instanceof CellInfoGsm) {
                                CellIdentityGsm cellIdentity = ((CellInfoGsm) next).getCellIdentity();
                                if (cellIdentity != null) {
                                    cid = cellIdentity.getCid();
                                    lac = cellIdentity.getLac();
                                    break;
                                }
                            } else if (next instanceof CellInfoWcdma) {
                                CellIdentityWcdma cellIdentity2 = ((CellInfoWcdma) next).getCellIdentity();
                                if (cellIdentity2 != null) {
                                    cid = cellIdentity2.getCid();
                                    lac = cellIdentity2.getLac();
                                    break;
                                }
                            }
                        }
                    } else {
                        // When getAllCellInfo returns null, getCellLocation is tried instead, and
                        // only a GsmCellLocation supplies values.
                        CellLocation cellLocation = telephonyManager.getCellLocation();
                        if (cellLocation instanceof GsmCellLocation) {
                            GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
                            if (gsmCellLocation != null) {
                                cid = gsmCellLocation.getCid();
                                lac = gsmCellLocation.getLac();
                            }
                        }
                    }
                }
            } catch (SecurityException unused) {
            } catch (Exception e) {
                // Any failure other than a SecurityException is logged, and the -1 defaults are
                // returned.
                DebugLog.logWarning("AppUtils", "getCellIDandLAC()", e);
            }
        }
        return new String[]{String.valueOf(cid), String.valueOf(lac)};
    }

    /**
     * Reads the top activity of the single task requested. Since API 21 getRunningTasks reports
     * only the caller's own tasks. An empty list gives null.
     */
    public static String getTopActivityClassName(Context context) {
        List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) context.getSystemService("activity")).getRunningTasks(1);
        if (runningTasks.size() > 0) {
            return runningTasks.get(0).topActivity.getClassName();
        }
        return null;
    }

    /**
     * Resolves which package answers a MAIN intent in the HOME category. Failures and unresolved
     * intents leave "".
     */
    public static String getHomePackageName(Context context) {
        ActivityInfo activityInfo;
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        String homePackageName = "";
        try {
            // MATCH_DEFAULT_ONLY restricts resolution to default-category matches. If resolution
            // fails or no activity is found, the result is "".
            ResolveInfo resolveActivity = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (!(resolveActivity == null || (activityInfo = resolveActivity.activityInfo) == null)) {
                homePackageName = activityInfo.packageName;
            }
        } catch (Exception unused) {
        }
        return homePackageName;
    }

    /**
     * Uses the default locale and time zone with millisecond precision, so a time of 14:25:30.123
     * ends in "_142530123". Two calls within the same millisecond give equal strings.
     */
    public static String getTimestampForFile() {
        return new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date());
    }

    /**
     * A stored non-blank id wins. Otherwise the filtered ANDROID_ID, or a fresh random UUID when
     * it is null, is stored and returned, so a UUID stays stable across calls once saved.
     */
    public static String getDeviceId(Context context) {
        if (ConditionUtils.isNotBlank(DeviceInfoPrefs.getInstance().getDeviceId())) {
            return DeviceInfoPrefs.getInstance().getDeviceId();
        }
        String androidId = getAndroidId(context);
        if (androidId == null) {
            androidId = UUID.randomUUID().toString();
        }
        DeviceInfoPrefs.getInstance().setDeviceId(androidId).apply();
        return androidId;
    }

    /**
     * Builds the value once and caches it as the toString of a HashMap with keys ModelInfo,
     * RootStatus and YearClass. Each entry has its own try, so one failure omits only that entry.
     */
    public static String getDeviceInfo(Context context) {
        if (ConditionUtils.isNotBlank(DeviceInfoPrefs.getInstance().getDeviceInfo())) {
            return DeviceInfoPrefs.getInstance().getDeviceInfo();
        }
        String modelInfo = "unknown";
        try {
            // If a later reflective read fails, modelInfo keeps what was built so far. A failure
            // on MODEL, for example, leaves only the manufacturer, and a failure on MANUFACTURER
            // leaves "unknown".
            modelInfo = (String) Build.class.getField("MANUFACTURER").get((Object) null);
            modelInfo = modelInfo + " " + Build.class.getField("MODEL").get((Object) null);
            modelInfo = modelInfo + " " + Build.class.getField("PRODUCT").get((Object) null);
        } catch (Exception unused) {
        }
        HashMap hashMap = new HashMap();
        try {
            hashMap.put("ModelInfo", modelInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            hashMap.put("RootStatus", String.valueOf(RootDetector.isRooted()));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            hashMap.put("YearClass", String.valueOf(YearClass.get(context)));
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        // The text is stored before it is returned, so RootStatus and YearClass from this first
        // call are reused later. HashMap.toString lists entries in hash order, for example
        // {YearClass=2016, ...}.
        DeviceInfoPrefs.getInstance().setDeviceInfo(hashMap.toString()).apply();
        return hashMap.toString();
    }

    /**
     * Cached like getModel: if the reflective read fails, "unknown" is stored, and because it is
     * non-blank it is then returned on every later call.
     */
    public static String getManufacturer() {
        if (ConditionUtils.isNotBlank(DeviceInfoPrefs.getInstance().getDeviceManufacturer())) {
            return DeviceInfoPrefs.getInstance().getDeviceManufacturer();
        }
        String manufacturer = "unknown";
        try {
            manufacturer = (String) Build.class.getField("MANUFACTURER").get((Object) null);
        } catch (Exception unused) {
        }
        DeviceInfoPrefs.getInstance().setDeviceManufacturer(manufacturer).apply();
        return manufacturer;
    }

    /**
     * The first call stores Build.MODEL, or "unknown" on failure; later calls return the stored
     * value without reading Build again.
     */
    public static String getModel() {
        if (ConditionUtils.isNotBlank(DeviceInfoPrefs.getInstance().getDeviceModel())) {
            return DeviceInfoPrefs.getInstance().getDeviceModel();
        }
        String model = "unknown";
        try {
            model = (String) Build.class.getField("MODEL").get((Object) null);
        } catch (Exception unused) {
        }
        DeviceInfoPrefs.getInstance().setDeviceModel(model).apply();
        return model;
    }

    /**
     * getSimOperator returns the SIM's MCC+MNC digits. A null context or manager, or a logged
     * exception, gives "".
     */
    public static String getNetworkOperator2(Context context) {
        if (context != null) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                return telephonyManager != null ? telephonyManager.getSimOperator() : "";
            } catch (Exception e) {
                DebugLog.logWarning("AppUtils", "getNetworkOperator() failed", e);
            }
        }
        return "";
    }

    /**
     * Unlike getNetworkOperator2, exceptions are not caught here; only a null context or manager
     * gives "".
     */
    public static String getSimOperatorName(Context context) {
        if (context != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            if (telephonyManager != null) {
                return telephonyManager.getSimOperatorName();
            }
        }
        return "";
    }

    /**
     * Maps network type codes 1 to 15 to names. Code 0 and any unlisted code such as 16 give
     * "UNKNOWN", while a null context, a missing manager or an exception gives "".
     */
    public static String getNetworkTypeName(Context context) {
        if (context != null) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                if (telephonyManager != null) {
                    switch (telephonyManager.getNetworkType()) {
                        case 1:
                            return "GPRS";
                        case 2:
                            return "EDGE";
                        case 3:
                            return "UMTS";
                        case 4:
                            return "CDMA";
                        case 5:
                            return "CDMA - EvDo rev. 0";
                        case 6:
                            return "CDMA - EvDo rev. A";
                        case 7:
                            return "CDMA - 1xRTT";
                        case 8:
                            return "HSDPA";
                        case 9:
                            return "HSUPA";
                        case 10:
                            return "HSPA";
                        case 11:
                            return "iDEN";
                        case 12:
                            return "CDMA - EvDo rev. B";
                        case 13:
                            return "LTE";
                        case 14:
                            return "CDMA - eHRPD";
                        case 15:
                            return "HSPA+";
                        default:
                            return "UNKNOWN";
                    }
                }
            } catch (Exception unused) {
            }
        }
        return "";
    }

    /**
     * Finds this process's entry by matching its pid to Process.myPid(). A null context, manager
     * or list, or no match, gives null.
     */
    public static String getCurrentProcessName(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        if (activityManager == null || activityManager.getRunningAppProcesses() == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : activityManager.getRunningAppProcesses()) {
            if (runningAppProcessInfo.pid == android.os.Process.myPid()) {
                return runningAppProcessInfo.processName;
            }
        }
        return null;
    }

    /**
     * Cached like getModel, using Build.PRODUCT, with "unknown" stored when reflection fails.
     */
    public static String getProductName() {
        if (ConditionUtils.isNotBlank(DeviceInfoPrefs.getInstance().getDeviceProduct())) {
            return DeviceInfoPrefs.getInstance().getDeviceProduct();
        }
        String product = "unknown";
        try {
            product = (String) Build.class.getField("PRODUCT").get((Object) null);
        } catch (Exception unused) {
        }
        DeviceInfoPrefs.getInstance().setDeviceProduct(product).apply();
        return product;
    }

    /**
     * Wraps getDeviceId so that an exception, such as the one from a null context reaching
     * getAndroidId, gives "" instead of propagating.
     */
    public static String getValueAsString(Context context) {
        try {
            return String.valueOf(getDeviceId(context));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Four hard-coded package names map to fixed activity class names, and mimeType is used only
     * in the fallback to AppUtils2. A null packageName throws from the switch, outside any try.
     */
    public static String getShareActivityName(String packageName, String mimeType) {
        switch (packageName) {
            case "com.instagram.android":
                return "com.instagram.share.handleractivity.StoryShareHandlerActivity";
            case "com.facebook.katana":
                return "com.facebook.inspiration.platformsharing.activity.InpirationCameraShareDefaultAlias";
            case "com.facebook.orca":
                return "com.facebook.messenger.intents.MediaEditShareIntentHandler";
            case "com.snapchat.android":
                return "com.snap.mushroom.MainActivity";
            default:
                try {
                    return AppUtils2.getShareActivityName(packageName, mimeType);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
        }
    }

    /**
     * A stored non-blank user agent wins. Otherwise WebView's default user agent, or the
     * http.agent system property when that is blank, is stored and returned. A blank result or any
     * exception gives "" and stores nothing.
     */
    public static String getUserAgent(Context context) {
        AppSettings prefs = BobbleApp.getInstance().getPrefs();
        try {
            if (prefs != null && ConditionUtils.isNotBlank(prefs.userAgent().get())) {
                return prefs.userAgent().get();
            }
            String defaultUserAgent = WebSettings.getDefaultUserAgent(context);
            if (ConditionUtils.isBlank(defaultUserAgent)) {
                defaultUserAgent = System.getProperty("http.agent");
            }
            if (ConditionUtils.isNotBlank(defaultUserAgent)) {
                prefs.userAgent().set(defaultUserAgent);
                return defaultUserAgent;
            }
        } catch (Exception unused) {
        }
        return "";
    }

    /**
     * Returns the name of the first account whose type equals "com.google" ignoring case. It gives
     * "" when there is none or when getAccounts throws, for example a SecurityException.
     */
    public static String getGoogleAccountName(Context context) {
        AccountManager accountManager = (AccountManager) context.getSystemService("account");
        Account[] accounts;
        try {
            accounts = accountManager.getAccounts();
        } catch (Exception unused) {
            return "";
        }
        String name = null;
        for (Account account : accounts) {
            if (account.type.equalsIgnoreCase("com.google")) {
                name = account.name;
                break;
            }
        }
        return name != null ? name : "";
    }

    /**
     * Cached like the other device getters, except that a failure stores "". Because "" is blank,
     * the next call runs YearClass.get again.
     */
    public static String getYearClass(Context context) {
        if (ConditionUtils.isNotBlank(DeviceInfoPrefs.getInstance().getDeviceYearClass())) {
            return DeviceInfoPrefs.getInstance().getDeviceYearClass();
        }
        String yearClass;
        try {
            yearClass = String.valueOf(YearClass.get(context));
        } catch (Exception e) {
            e.printStackTrace();
            yearClass = "";
        }
        DeviceInfoPrefs.getInstance().setDeviceYearClass(yearClass).apply();
        return yearClass;
    }

    /**
     * State 2 is COMPONENT_ENABLED_STATE_DISABLED and flag 1 is DONT_KILL_APP, so SplashActivity
     * is disabled without killing the app's process. Failures are printed and ignored.
     */
    public static void disableSplashLauncher() {
        try {
            BobbleApp.getInstance().getPackageManager().setComponentEnabledSetting(new ComponentName(BobbleApp.getInstance(), SplashActivity.class), 2, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An uninstalled package has version code 0, which fails any minimum above 0.
     */
    public static boolean isWhatsappVersionSupported() {
        return getWhatsappVersionCode() >= ContentSuggestionPrefs.getInstance().getMinSupportedWhatsappVersion();
    }

    /**
     * Below API 29 legacy storage is always allowed; from API 29 it is allowed only when the
     * scoped storage preference is off.
     */
    public static boolean isLegacyStorageAllowed() {
        return !AppPrefs.getInstance().isUseScopedStorage() || Build.VERSION.SDK_INT < 29;
    }

    private static int getWhatsappVersionCode() {
        return getVersionCodeOf("com.whatsapp");
    }

    /**
     * Stickers can be shared when the editor accepts images through commitContent, or when the
     * package has an activity that receives shared images.
     */
    public static boolean canShareStickers(Context context, String packageName, EditorInfo editorInfo) {
        if (editorInfo != null) {
            for (String mimeType : androidx.core.view.inputmethod.EditorInfoCompat.getContentMimeTypes(editorInfo)) {
                if (android.content.ClipDescription.compareMimeTypes(mimeType, "image/*")) {
                    return true;
                }
            }
        }
        // A null context or package gives false. Pattern.quote wraps the name before it reaches
        // AppUtils2, so "a.b" becomes \Qa.b\E.
        return context != null && packageName != null
                && AppUtils2.isImageShareSupported(java.util.regex.Pattern.quote(packageName), context);
    }

    /**
     * The live cricket bar shares the score and event stickers into the app being typed in, so it
     * is offered in the apps the keyboard shares content into.
     */
    public static boolean isCricketSupportedPackage(String packageName) {
        // A null name short-circuits to false, so isShareablePackage never receives null.
        return packageName != null && app.analytics.PackageFilter2.getInstance().isShareablePackage(packageName);
    }

    /**
     * Logging in needs a registered user: a keyboard that has not registered yet registers before the login
     * screen opens, as the keyboard's start does.
     */
    public static void prepareLogin(Context context) {
        // Registration starts only when the userRegistered flag is false; otherwise the method
        // does nothing.
        if (!BobbleApp.getInstance().getPrefs().userRegistered().get()) {
            app.errors.MarathiKeyboardApi.registerUserAsync(context, false, null, true);
        }
    }
}
