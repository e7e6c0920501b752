/*
 * Turns a server response of intents and their campaigns into ItemDetails rows saved through
 * DatabaseHolder. parseIntents checks the schema version and hands each intent's object to
 * parseCampaigns together with the intent name, which becomes each row's title. parseCampaigns
 * copies server fields into ItemDetails setters: keywords into bannerUrl, distributionWeight into
 * rating, coolingInterval into sortOrder and actions into category, which is where
 * CampaignSelector and CampaignActionLauncher read them back. Parse errors are printed and
 * swallowed at each level.
 */
package campaign;

import android.content.Context;

import com.quadarix.bobbleapp.database.ItemDetails;

import app.dao.DatabaseHolder;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.ConditionUtils;

import app.analytics5.CampaignEventLogger;

public class CampaignParser {

    /**
     * Expects an object holding a "campaigns" object whose keys are campaign descriptions; any
     * other shape saves nothing.
     */
    private static void parseCampaigns(Context context, String intent, String campaignsJSON) {
        if (ConditionUtils.isBlank(campaignsJSON))
            return;
        try {
            JSONObject campaigns = new JSONObject(campaignsJSON);
            if (campaigns.has("campaigns")) {
                campaigns = campaigns.getJSONObject("campaigns");
                final Iterator<String> it = campaigns.keys();
                while (it.hasNext()) {
                    // This inner catch keeps one bad campaign, such as one with a non-numeric
                    // campaignId, from stopping the rest; that campaign is not saved.
                    try {
                    ItemDetails campaignItemDetail = new ItemDetails();
                    String campaignDescription = it.next();
                    // When the value is not an object, a row is still saved with only the title
                    // set.
                    if (campaigns.get(campaignDescription) instanceof JSONObject) {
                        JSONObject details = (JSONObject) campaigns.get(campaignDescription);
                        if (details.has("campaignId"))
                            campaignItemDetail.setId(details.getLong("campaignId"));
                        campaignItemDetail.setDescription(campaignDescription);
                        // Each field is copied only when its key is present; absent keys leave the
                        // ItemDetails field at its default.
                        if (details.has("iconURL"))
                            campaignItemDetail.setThumbnailUrl(details.getString("iconURL"));
                        if (details.has("text"))
                            campaignItemDetail.setImageUrl(details.getString("text"));
                        if (details.has("confidence"))
                            campaignItemDetail.setPreviewUrl(details.getString("confidence"));
                        if (details.has("displayWhitelistPackages"))
                            campaignItemDetail.setShareUrl(details.getString("displayWhitelistPackages"));
                        if (details.has("displayBlacklistPackages"))
                            campaignItemDetail.setIconUrl(details.getString("displayBlacklistPackages"));
                        if (details.has("displayInterval"))
                            campaignItemDetail.setUsageCount(details.getInt("displayInterval"));
                        if (details.has("keywords"))
                            campaignItemDetail.setBannerUrl(details.getString("keywords"));
                        if (details.has("distributionWeight"))
                            campaignItemDetail.setRating((float) details.getDouble("distributionWeight"));
                        if (details.has("coolingInterval"))
                            campaignItemDetail.setSortOrder(details.getInt("coolingInterval"));
                        if (details.has("actions"))
                            campaignItemDetail.setCategory(details.getString("actions"));
                        if (details.has("backgroundColor"))
                            campaignItemDetail.setAuthor(details.getString("backgroundColor"));
                        if (details.has("textColor"))
                            campaignItemDetail.setLicense(details.getString("textColor"));
                    }
                    campaignItemDetail.setTitle(intent);
                    // The condition is id == 31, or a non-null category containing either action
                    // name; the null check keeps contains from being called on null.
                    if (campaignItemDetail.getId() == 31
                            || campaignItemDetail.getCategory() != null
                            && (campaignItemDetail.getCategory().contains("suggestion-drawer")
                            || campaignItemDetail.getCategory().contains("shareable-webview")))
                        CampaignEventLogger.logIntentActionFromServer(campaignItemDetail.getId(), campaignItemDetail.getCategory());
                    // Each campaign is saved as soon as it is built, so rows saved before a later
                    // failure stay stored.
                    DatabaseHolder.saveCampaign(campaignItemDetail);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only "v0" is accepted, in any letter case; a response without schema-version, or with any
     * other version, saves nothing.
     */
    public static void parseIntents(Context context, String response) {
        if (ConditionUtils.isBlank(response))
            return;
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("schema-version")) {
                String schemaVersion = json.getString("schema-version");
                if (!schemaVersion.equalsIgnoreCase("v0")) {
                    return;
                }
                if (json.has("intents")) {
                    json = json.getJSONObject("intents");
                    final Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String intent = it.next();
                        // Non-object intent values are skipped; each object is serialized and
                        // parsed again inside parseCampaigns.
                        if (json.get(intent) instanceof JSONObject) {
                            JSONObject campaignJson = (JSONObject) json.get(intent);
                            parseCampaigns(context, intent, campaignJson.toString());
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Only JSONException is caught here; parseCampaigns catches its own errors.
            e.printStackTrace();
        }
    }
}
