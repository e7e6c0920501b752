package app.util;

import java.util.HashMap;
import java.util.Map;

import app.prefs.ReferralPrefs;

/**
 * The UTM parameters of the install, as request parameters.
 */
public final class UtmParams {

    private UtmParams() {
    }

    public static String getUtmCampaign() {
        return ReferralPrefs.getInstance().getUtmCampaign();
    }

    /** The install referrer's values that are set. */
    public static Map<String, String> getUtmParams() {
        ReferralPrefs prefs = ReferralPrefs.getInstance();
        Map<String, String> params = new HashMap<>();
        putIfSet(params, "utmSource", prefs.getUtmSource());
        putIfSet(params, "utmMedium", prefs.getUtmMedium());
        putIfSet(params, "utmCampaign", prefs.getUtmCampaign());
        putIfSet(params, "utmTerm", prefs.getUtmTerm());
        putIfSet(params, "utmContent", prefs.getUtmContent());
        return params;
    }

    /** Like getUtmParams, but a value the install referrer lacks is taken from the deep link's. */
    public static Map<String, String> getUtmParamsWithFallback() {
        ReferralPrefs prefs = ReferralPrefs.getInstance();
        Map<String, String> params = new HashMap<>();
        putIfSet(params, "utmSource", ConditionUtils.isBlank(prefs.getUtmSource()) ? prefs.getBranchUtmSource() : prefs.getUtmSource());
        putIfSet(params, "utmMedium", ConditionUtils.isBlank(prefs.getUtmMedium()) ? prefs.getBranchUtmMedium() : prefs.getUtmMedium());
        putIfSet(params, "utmCampaign", ConditionUtils.isBlank(prefs.getUtmCampaign()) ? prefs.getBranchUtmCampaign() : prefs.getUtmCampaign());
        putIfSet(params, "utmTerm", ConditionUtils.isBlank(prefs.getUtmTerm()) ? prefs.getBranchUtmTerm() : prefs.getUtmTerm());
        putIfSet(params, "utmContent", ConditionUtils.isBlank(prefs.getUtmContent()) ? prefs.getBranchUtmContent() : prefs.getUtmContent());
        return params;
    }

    private static void putIfSet(Map<String, String> params, String key, String value) {
        if (!ConditionUtils.isBlank(value)) {
            params.put(key, value);
        }
    }
}
