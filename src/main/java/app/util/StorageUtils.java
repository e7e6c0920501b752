/*
 * Reports storage and memory sizes and formats byte counts as text. Free and total counts come
 * from StatFs block counts times the block size. They cover the internal data partition or the app
 * files folder on external storage. Two formatters turn the counts into strings with units.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.text.DecimalFormat;

public class StorageUtils {
    /**
     * "@##" keeps one to three significant digits, so 1.536 prints as 1.54.
     */
    private static DecimalFormat sizeFormat = new DecimalFormat("@##");

    /**
     * Integer division truncates: 5,000,000 bytes becomes 4882 KB, then 4 MB, printed "4 MB".
     * Amounts under 1024 get no unit, and zero gives an empty string.
     */
    public static String formatSizeWithCommas(long mBytes) {
        String unit;
        if (mBytes >= 1024) {
            mBytes /= 1024;
            if (mBytes >= 1024) {
                mBytes /= 1024;
                unit = " MB";
            } else {
                unit = " KB";
            }
        } else {
            unit = null;
        }
        if (mBytes != 0) {
            StringBuilder resultBuffer = new StringBuilder(Long.toString(mBytes));
            // Commas go in every three digits from the right: "1234567" takes one at index 4 and
            // then at index 1, giving "1,234,567".
            for (int i = resultBuffer.length() - 3; i > 0; i -= 3) {
                resultBuffer.insert(i, ',');
            }
            if (unit != null) {
                resultBuffer.append(unit);
            }
            return resultBuffer.toString();
        }
        return "";
    }

    public static long getExternalAvailableBytes() {
        if (isExternalStorageMounted()) {
            // Measures the partition that holds the app files folder, and gives 0 when external
            // storage is not mounted.
            return getAvailableBytes(MediaUtils.getAppFilesDir().getPath());
        }
        return 0;
    }

    @SuppressLint({"NewApi"})
    public static long getAvailableBytes(String path) {
        StatFs statFs = new StatFs(path);
        long blockSize = statFs.getBlockSizeLong();
        // For example, 1,000 available blocks of 4,096 bytes gives 4,096,000 bytes.
        return statFs.getAvailableBlocksLong() * blockSize;
    }

    @SuppressLint({"NewApi"})
    public static long getTotalBytes(String path) {
        StatFs statFs = new StatFs(path);
        long blockSize = statFs.getBlockSizeLong();
        return statFs.getBlockCountLong() * blockSize;
    }

    public static long getTotalMemory(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        // totalMem is the device's total memory in bytes, as ActivityManager reports it.
        return memoryInfo.totalMem;
    }

    public static String formatSize(long fileSize) {
        String suffix = "b";
        double fileSizeInKB = fileSize;
        // Each step divides by 1024 and raises the suffix, up to GB; 1,536 bytes becomes 1.5,
        // giving "1.5 KB".
        if (fileSizeInKB >= 1024.0d) {
            suffix = "KB";
            fileSizeInKB /= 1024.0d;
            if (fileSizeInKB >= 1024.0d) {
                suffix = "MB";
                fileSizeInKB /= 1024.0d;
                if (fileSizeInKB >= 1024.0d) {
                    fileSizeInKB /= 1024.0d;
                    suffix = "GB";
                }
            }
        }
        return sizeFormat.format(fileSizeInKB) + " " + suffix;
    }

    public static long getTotalInternalBytes() {
        return getTotalBytes(Environment.getDataDirectory().getPath());
    }

    /** Bytes free on the internal data partition. */
    public static long getFreeInternalBytes() {
        return getAvailableBytes(Environment.getDataDirectory().getPath());
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
