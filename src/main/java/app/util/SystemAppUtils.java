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
            // 128 also loads meta-data. A package that is not installed gives null.
            return packageManager.getApplicationInfo(packageName, 128);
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
        // Bit 1 of the flags is the system-app flag. Blank names and missing packages give false.
        if (applicationInfo == null || (applicationInfo.flags & 1) <= 0) {
            return false;
        }
        return true;
    }
}
