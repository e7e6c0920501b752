/*
 * Lists the apps that have a launch intent, newest update first, as label and package pairs, and
 * keeps the last successful list in a static cache. getAllInstalledApps scans on the io scheduler
 * and delivers on the main thread; getRecentAppList hands back the cached list at once when it has
 * entries while a rescan refreshes it, and otherwise waits for a full scan. getInstance must run
 * first, since it creates the cache list.
 */
package com.android.inputmethod.keyboard.appnext;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AppNextCachedAds {
    public static String TAG = "AppNextCachedAds";
    private static volatile AppNextCachedAds mAppNextCachedAds;
    private final HashMap<String, String> mIdentifier = new HashMap<>();
    /**
     * Null until getInstance runs; each successful scan replaces it with a new list.
     */
    private static volatile ArrayList<AppInfo> mInstallApps;

    /**
     * The class lock is taken on every call; the instance and the empty cache are created
     * together, once.
     */
    public static AppNextCachedAds getInstance() {
        synchronized (AppNextCachedAds.class) {
            if (mAppNextCachedAds == null) {
                mAppNextCachedAds = new AppNextCachedAds();
                mInstallApps = new ArrayList<>();
            }
        }
        return mAppNextCachedAds;
    }

    private boolean isSystemPackage(PackageInfo pkg) {
        // A package counts as system if the FLAG_SYSTEM bit is set or its name has one of three
        // prefixes, so "com.android.foo" is treated as system even without the flag.
        return (pkg.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || pkg.packageName.startsWith("com.android")
                || pkg.packageName.startsWith("com.example") || pkg.packageName.startsWith("com.google.android");
    }

    /**
     * Nothing runs until the Single is subscribed; passing true keeps system packages.
     */
    public Single<ArrayList<AppInfo>> getAllInstalledApps(Context context, boolean getOtherAppsToo) {
        return Single.fromCallable(() -> {
            try {
                final PackageManager pm = context.getPackageManager();
                //get a list of installed apps.

                List<PackageInfo> packs = pm.getInstalledPackages(0);
                ArrayList<PackageInfo> packageInfoList = new ArrayList<>();
                for (int i = 0; i < packs.size(); i++) {
                    PackageInfo p = packs.get(i);
                    if (!getOtherAppsToo && isSystemPackage(p)) {
                        continue;
                    }
                    if (pm.getLaunchIntentForPackage(p.packageName) != null) {
                        packageInfoList.add(p);
                    }
                }
                // Sorted with rhs before lhs, so descending: update times 100 and 200 come out as
                // 200, then 100.
                Collections.sort(packageInfoList, (PackageInfo lhs, PackageInfo rhs) -> Long.compare(rhs.lastUpdateTime, lhs.lastUpdateTime));

                ArrayList<AppInfo> res = new ArrayList<>();
                for (int i = 0; i < packageInfoList.size(); i++) {
                    PackageInfo p = packageInfoList.get(i);
                    if (!getOtherAppsToo && isSystemPackage(p)) {
                        continue;
                    }
                    if (pm.getLaunchIntentForPackage(p.packageName) != null) {
                        AppInfo newInfo = new AppInfo();
                        // Labels are loaded only for packages that survived the filter, on the io
                        // thread.
                        newInfo.appname = p.applicationInfo.loadLabel(context.getPackageManager()).toString();
                        newInfo.pname = p.packageName;
                        res.add(newInfo);
                    }
                }
                // The cached list is replaced only after a full successful scan. On an exception
                // the callable returns an empty list and the cache keeps its previous list.
                mInstallApps = res;
                return res;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failed scan yields an empty list.
            return new ArrayList<AppInfo>();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    public Single<ArrayList<AppInfo>> getRecentAppList(Context context, boolean isShowOtherApps) {
        // With a non-empty cache, a rescan starts and its result only updates the cache; the
        // returned Single reads the cache when subscribed, so it may already see the new list.
        if (mInstallApps.size() > 0) {
            getAllInstalledApps(context, isShowOtherApps).subscribe();
            return Single.fromCallable(() -> mInstallApps).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
        return getAllInstalledApps(context, isShowOtherApps);
    }

    public HashMap<String, String> getIdentifier() {
        // The live map is returned, so callers share and modify the same instance.
        return mIdentifier;
    }

    public static class AppInfo {
        public String appname = "";
        public String pname = "";
    }
}
