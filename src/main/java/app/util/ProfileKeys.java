/*
 * Holds string keys for device and profile fields plus one long constant; all are public static
 * but not final, so any code can reassign them.
 */
package app.util;

public final class ProfileKeys {
    public static String deviceIdKey = "deviceId";
    public static String deviceTypeKey = "deviceType";
    public static String appVersionKey = "appVersion";
    public static String sdkVersionKey = "sdkVersion";

    public static String nameKey = "name";
    public static String genderKey = "gender";
    public static String birthdayKey = "birthday";

    public static String profileImageKey = "profileImage";

    public static long maxLongMinusOne = Long.MAX_VALUE - 1;
}
