package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Checks whether an installed package carries the system flag.
 */
public final class SystemAppUtils {
    private static ApplicationInfo getApplicationInfo(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // GET_META_DATA also loads meta-data. A package that is not installed gives null.
            return packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isSystemApp(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        ApplicationInfo applicationInfo = getApplicationInfo(context, packageName);
        // FLAG_SYSTEM marks a system app. Blank names and missing packages give false.
        if (applicationInfo == null || (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
            return false;
        }
        return true;
    }
}
