/*
 * Logs Firebase Analytics events, first adding any non-blank UTM campaign, medium and source
 * values stored in ReferralPrefs.
 */
package analytics2;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quadarix.bobbleapp.BobbleApp;

import app.prefs.ReferralPrefs;
import app.util.ConditionUtils;

public class FirebaseEventLogger {
    /**
     * Created from the application context on the first logEvent call and reused after that.
     */
    private static FirebaseAnalytics analytics;

    /**
     * Blank event names are dropped. The caller's bundle is changed in place, and each UTM value
     * is also set as a user property, so it stays on later events too.
     */
    public static void logEvent(String event, Bundle bundle) {

        if (analytics == null) {
            analytics=FirebaseAnalytics.getInstance(BobbleApp.getInstance().getApplicationContext());
        }

        if (ConditionUtils.isNotBlank(event)) {
            ReferralPrefs referralPrefs = ReferralPrefs.getInstance();
            if (ConditionUtils.isNotBlank(referralPrefs.getUtmCampaign())) {
                bundle.putString(FirebaseAnalytics.Param.CAMPAIGN, referralPrefs.getUtmCampaign());
                analytics.setUserProperty(FirebaseAnalytics.Param.CAMPAIGN, referralPrefs.getUtmCampaign());
            }

            if (ConditionUtils.isNotBlank(referralPrefs.getUtmMedium())) {
                bundle.putString(FirebaseAnalytics.Param.MEDIUM, referralPrefs.getUtmMedium());
                analytics.setUserProperty(FirebaseAnalytics.Param.MEDIUM, referralPrefs.getUtmMedium());
            }

            if (ConditionUtils.isNotBlank(referralPrefs.getUtmSource())) {
                bundle.putString(FirebaseAnalytics.Param.SOURCE, referralPrefs.getUtmSource());
                analytics.setUserProperty(FirebaseAnalytics.Param.SOURCE, referralPrefs.getUtmSource());
            }
            analytics.logEvent(event, bundle);
        }
    }
}
