package com.android.inputmethod.latin.utils;

import android.content.pm.PackageInfo;
import android.util.LruCache;

/**
 * The package information of the apps the keyboard types in, cached by package name.
 */
public final class TargetPackageInfoGetterTask {
    private static final int MAX_CACHE_ENTRIES = 64;
    static final LruCache<String, PackageInfo> sCache = new LruCache<>(MAX_CACHE_ENTRIES);

    private TargetPackageInfoGetterTask() {
    }

    /** Forgets a package whose installation changed. */
    public static void removeCachedPackageInfo(final String packageName) {
        sCache.remove(packageName);
    }
}
