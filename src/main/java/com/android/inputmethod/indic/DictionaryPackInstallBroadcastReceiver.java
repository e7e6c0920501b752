/*
 * Reacts to package installs, package removals and dictionary broadcasts by asking the BrireRa
 * service to reload its dictionaries. A receiver built with a service handles added packages,
 * non-replacing removals and new-dictionary broadcasts. One built without a service, as the system
 * builds it, handles only the unknown-client broadcast, which sets up this app's dictionary client
 * record through BinaryDictionaryFileDumper. An added package triggers a refresh only if one of
 * its content providers declares the dictionary pack authority.
 */
package com.android.inputmethod.indic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;

import com.android.inputmethod.latin.utils.TargetPackageInfoGetterTask;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.services.BrireRa;

public final class DictionaryPackInstallBroadcastReceiver extends BroadcastReceiver {
    /**
     * Selects which actions this instance serves: the added, removed and new-dictionary branches
     * return early when it is null, while the unknown-client branch returns early when it is not.
     */
    final BrireRa mService;
    private static final String TAG = DictionaryPackInstallBroadcastReceiver.class.getSimpleName();

    // Used when the system instantiates the receiver; no service is known then.
    public DictionaryPackInstallBroadcastReceiver() {
        mService = null;
    }

    /**
     * Used when the service registers the receiver itself, so refresh requests can reach it.
     */
    public DictionaryPackInstallBroadcastReceiver(final BrireRa service) {
        mService = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String intentAction = intent.getAction();
        final PackageManager packageManager = context.getPackageManager();
        if (intentAction.equals(Intent.ACTION_PACKAGE_ADDED)) {
            if (null == mService) {
                (new StringBuilder()).append("Called with intent ").append(intentAction).
                        append(" but we don't know the service: this should never happen");
                return;
            }
            final Uri packageUri = intent.getData();
            if (null == packageUri) return;
            // The data URI has the form package:<name>, so the scheme-specific part is the package
            // name.
            final String packageName = packageUri.getSchemeSpecificPart();
            if (null == packageName) return;
            // Do what we want with the package
            TargetPackageInfoGetterTask.removeCachedPackageInfo(packageName);
            // Right now there is no good way to check for the content provider. Therefore we
            // check that the new package is looking for a dictionary, although it may not be.
            final PackageInfo packageInfo;
            try {
                // GET_PROVIDERS is what fills packageInfo.providers; without that flag the array
                // is not populated and no dictionary pack could be detected.
                packageInfo =
                        packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS);
            } catch (PackageManager.NameNotFoundException e) {
                // packageManager.getPackageInfo throws an exception if the package can't be found
                return;
            }
            final ProviderInfo[] providers = packageInfo.providers;
            if (null == providers) return;
            // Stops at the first provider whose authority matches, so one install causes at most
            // one refresh; any exception while checking ends handling without a refresh.
            for (ProviderInfo info : providers) {
                try {
                    if ("com.android.inputmethod.dictionarypack.aosp".equals(info.authority)) {
                        // This is a dictionary pack.
                        mService.refreshDictionaries();
                        return;
                    }
                } catch (Exception e) {
                    return;
                }
            }
        } else if (intentAction.equals(Intent.ACTION_PACKAGE_REMOVED)) {
            // EXTRA_REPLACING is true when the removal is part of an update, which is followed by
            // an added broadcast, so no refresh happens at that point.
            if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                if (null == mService) {
                    (new StringBuilder()).append("Called with intent ").append(intentAction).
                            append(" but we don't know the service: this should never happen");
                    return;
                }
                mService.refreshDictionaries();
            }
        } else if (intentAction.equals("com.android.inputmethod.dictionarypack.aosp.newdict")) {
            if (null == mService) {
                (new StringBuilder()).append("Called with intent ").append(intentAction).
                        append(" but we don't know the service: this should never happen");
                return;
            }
            mService.refreshDictionaries();
        } else if (intentAction.equals("com.android.inputmethod.dictionarypack.aosp.UNKNOWN_CLIENT")) {
            if (null != mService) {
                (new StringBuilder()).append("Called with intent ").append(intentAction).
                        append(" but we have a reference to the service: this should never happen");
                return;
            }
            final String clientIdExtra = intent.getStringExtra("client");
            final String ourDownloadClientid = context.getString(R.string.dictionary_pack_client_id);
            // Broadcasts naming any other client id are ignored, so only this app's own client
            // record is initialized.
            if (!clientIdExtra.equals(ourDownloadClientid)) return;
            BinaryDictionaryFileDumper.initializeClientRecordHelper(context, ourDownloadClientid);
        }
    }
}
