/*
 * Starts and stops the AppsFlyer SDK as a TrackingService. start2 acts only when sharing is
 * supported, a second AppUtils2 check passes, the kill-switch preference allows the SDK and a
 * refresh is due. When it acts, it initialises the SDK once, lifts any stopped state, starts
 * tracking, and flags upgraded users and debug logging. stop2 stops the SDK only if it was
 * initialised. isEnabled is always true, so setRunning(true) always reaches start2.
 */
package app.analytics2;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;

import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.DebugLog;



import app.prefs.KillSwitchPrefs;

public class AppsFlyerTracker extends TrackingService {

    @Override
    protected void start2() {
        DebugLog.logDebug("AppsFlyerDebug", "START AppsFlyer Service");

        if ((AppUtils2.isShareSupported()
                && AppUtils2.isCrashlyticsEnabled(BobbleApp.getInstance()))
                && KillSwitchPrefs.getInstance().isAppsflyerEnabled()) {

            boolean shouldRefresh = AppUtils.isRefreshDue();

            if (shouldRefresh) {
                // Initialisation is detected through the key stored in AppsFlyerProperties, so
                // init runs only on the first due start.
                if (!isInitialized()) {
                    AppsFlyerLib.getInstance().init(
                            BobbleApp.getInstance().getString(R.string.appsflyer_app_key),
                            null, BobbleApp.getInstance());
                }
                // stop(false, ...) clears the stopped state that stop2 leaves behind, before
                // tracking starts again.
                if (AppsFlyerLib.getInstance().isStopped()) {
                    AppsFlyerLib.getInstance().stop(false, BobbleApp.getInstance());
                }
                AppsFlyerLib.getInstance().start(BobbleApp.getInstance());

                boolean isUpgradedUser = AppUtils2.isUpgradedUser();
                // The update flag is only ever set to true here and is never cleared.
                if (isUpgradedUser) {
                    AppsFlyerLib.getInstance().setIsUpdate(isUpgradedUser);
                }
                if (BobbleApp.debugMode) {
                    AppsFlyerLib.getInstance().setDebugLog(true);
                }
            }
        }
    }

    @Override
    protected void stop2() {
        DebugLog.logDebug("AppsFlyerDebug", "STOP AppsFlyer Service");
        if (isInitialized()) {
            AppsFlyerLib.getInstance().stop(true, BobbleApp.getInstance());
        }
    }

    private boolean isInitialized() {
        return AppsFlyerProperties.getInstance().getObject("AppsFlyerKey") != null;
    }

    @Override
    protected boolean isEnabled() {
        return true;
    }
}
