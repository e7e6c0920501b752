/*
 * Records campaign, campaign-onboarding and intent-action events. Each method puts its values into
 * a JSONObject and passes the JSON string, the current time in milliseconds and
 * Constants.StepCount.THREE to AnalyticsLogger.logEvent, together with a screen, an action label
 * and an event name. Many methods write an id, source or url only when ConditionUtils.isNotBlank
 * accepts it, so blank inputs leave the key out instead of sending an empty value. The methods
 * keep no state and do not depend on one another. Any exception is printed and that event is
 * dropped.
 */
package app.analytics5;

import app.analytics.AnalyticsLogger;
import app.util.ConditionUtils;
import app.util.Constants;

import org.json.JSONObject;

public final class CampaignEventLogger {

    /**
     * Writes all four values with no blank checks, under the screen "keyboard education".
     */
    public static void logCampaignBrandingShown(String type, String url, String text, String utmCampaign) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", type);
            jsonObject.put("url", url);
            jsonObject.put("text", text);
            jsonObject.put("utmCampaign", utmCampaign);
            AnalyticsLogger.getInstance().logEvent("keyboard education", "Campaign Branding Shown", "campaign_branding_shown", jsonObject.toString(),
                    System.currentTimeMillis(), Constants.StepCount.THREE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each field is optional: with both campaignId and url blank, the payload is "{}" and the
     * event is still logged.
     */
    public static void logCampaignIconTapped(String campaignId, String url) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (ConditionUtils.isNotBlank(campaignId)) {
                jsonObject.put("campaignId", campaignId);
            }
            if (ConditionUtils.isNotBlank(url)) {
                jsonObject.put("url", url);
            }
            AnalyticsLogger.getInstance().logEvent("keyboard view", "Bobble campaign icon tapped", "bobble_campaign_icon_tapped", jsonObject.toString(),
                    System.currentTimeMillis(), Constants.StepCount.THREE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * campaign is always written as a number. actions is only checked for null, so an empty string
     * is still sent, unlike the isNotBlank checks in the campaign link methods.
     */
    public static void logIntentActionFromServer(long campaign, String actions) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("campaign", campaign);
            if (actions != null) {
                jsonObject.put("actions", actions);
            }
            AnalyticsLogger.getInstance().logEvent("intent_settings", "Intent Action From Server", "intent_action_from_server", jsonObject.toString(),
                    System.currentTimeMillis(), Constants.StepCount.THREE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same payload as logIntentActionFromServer; only the action label and the event
     * name differ.
     */
    public static void logIntentActionTapped(long campaign, String actions) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("campaign", campaign);
            if (actions != null) {
                jsonObject.put("actions", actions);
            }
            AnalyticsLogger.getInstance().logEvent("intent_settings", "Intent Action Tapped", "intent_action_tapped", jsonObject.toString(),
                    System.currentTimeMillis(), Constants.StepCount.THREE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All three fields are optional. For example, campaignId "12", a blank source and a non-blank
     * url give an object with only campaignId and url.
     */
    public static void logCampaignLinkPasted(String campaignId, String source, String url) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (ConditionUtils.isNotBlank(campaignId)) {
                jsonObject.put("campaignId", campaignId);
            }
            if (ConditionUtils.isNotBlank(source)) {
                jsonObject.put("source", source);
            }
            if (ConditionUtils.isNotBlank(url)) {
                jsonObject.put("url", url);
            }
            AnalyticsLogger.getInstance().logEvent("keyboard view", "Campaign Link Pasted", "campaign_link_pasted", jsonObject.toString(),
                    System.currentTimeMillis(), Constants.StepCount.THREE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * utmCampaign is written as given, with no blank check, under the campaign onboarding screen.
     */
    public static void logCampaignOnboardingDone(final String utmCampaign) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("utmCampaign", utmCampaign);
            AnalyticsLogger.getInstance().logEvent("campaign onboarding screen", "Campaign Onboarding Done", "campaign_onboarding_done", jsonObject.toString(),
                    System.currentTimeMillis(), Constants.StepCount.THREE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same payload and screen as logCampaignOnboardingDone, logged under a separate event name for
     * the get-started tap.
     */
    public static void logCampaignGetStartedTapped(final String utmCampaign) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("utmCampaign", utmCampaign);
            AnalyticsLogger.getInstance().logEvent("campaign onboarding screen", "Campaign Onboarding Get Started Tapped", "campaign_onboarding_get_started_tapped", jsonObject.toString(),
                    System.currentTimeMillis(), Constants.StepCount.THREE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the same optional-field rules as logCampaignLinkPasted, under the event
     * "campaign_link_shared".
     */
    public static void logCampaignLinkShared(final String campaignId, final String source, final String url) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (ConditionUtils.isNotBlank(campaignId)) {
                jsonObject.put("campaignId", campaignId);
            }
            if (ConditionUtils.isNotBlank(source)) {
                jsonObject.put("source", source);
            }
            if (ConditionUtils.isNotBlank(url)) {
                jsonObject.put("url", url);
            }
            AnalyticsLogger.getInstance().logEvent("keyboard view", "Campaign Link Shared", "campaign_link_shared", jsonObject.toString(),
                    System.currentTimeMillis(), Constants.StepCount.THREE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * campaignId and source are each added only when not blank.
     */
    public static void logCampaignActivityBackTapped(final String campaignId, final String source) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (ConditionUtils.isNotBlank(campaignId)) {
                jsonObject.put("campaignId", campaignId);
            }
            if (ConditionUtils.isNotBlank(source)) {
                jsonObject.put("source", source);
            }
            AnalyticsLogger.getInstance().logEvent("keyboard view", "Campaign Activity Back Tapped", "campaign_activity_back_tapped", jsonObject.toString(),
                    System.currentTimeMillis(), Constants.StepCount.THREE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same two optional fields as the back-tap event, under its own event name.
     */
    public static void logCampaignActivityKeyboardTapped(final String campaignId, final String source) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (ConditionUtils.isNotBlank(campaignId)) {
                jsonObject.put("campaignId", campaignId);
            }
            if (ConditionUtils.isNotBlank(source)) {
                jsonObject.put("source", source);
            }
            AnalyticsLogger.getInstance().logEvent("keyboard view", "Campaign Activity Keyboard Tapped", "campaign_activity_keyboard_tapped", jsonObject.toString(),
                    System.currentTimeMillis(), Constants.StepCount.THREE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logged separately from logCampaignActivityBackTapped, so the two kinds of back tap can be
     * counted apart.
     */
    public static void logCampaignActivitySystemBackTapped(final String campaignId, final String source) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (ConditionUtils.isNotBlank(campaignId)) {
                jsonObject.put("campaignId", campaignId);
            }
            if (ConditionUtils.isNotBlank(source)) {
                jsonObject.put("source", source);
            }
            AnalyticsLogger.getInstance().logEvent("keyboard view", "Campaign Activity System Back Tapped", "campaign_activity_system_back_tapped", jsonObject.toString(),
                    System.currentTimeMillis(), Constants.StepCount.THREE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * time is always written and sent as given, with no unit conversion; campaignId and source
     * stay optional.
     */
    public static void logCampaignActivitySpentTime(final String campaignId, final String source, final long time) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (ConditionUtils.isNotBlank(campaignId)) {
                jsonObject.put("campaignId", campaignId);
            }
            if (ConditionUtils.isNotBlank(source)) {
                jsonObject.put("source", source);
            }
            jsonObject.put("time", time);
            AnalyticsLogger.getInstance().logEvent("keyboard view", "Campaign Activity Spent Time", "campaign_activity_spent_time", jsonObject.toString(),
                    System.currentTimeMillis(), Constants.StepCount.THREE);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
