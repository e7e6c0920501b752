/*
 * Chooses one stored campaign to show for a detected intent. selectCampaign loads the rows for the
 * intent whose confidence is unset or contains the detected level's word; filterCampaigns drops
 * those still cooling down or whose keywords miss the detected attributes; pickWeighted then draws
 * one at random in proportion to its weight. Filtering also records in IntentPrefs the keyword
 * that matched, which CampaignActionLauncher later substitutes into URLs. The fields read here are
 * the ones CampaignParser filled: sortOrder holds the cooling interval in seconds, bannerUrl the
 * keywords JSON and rating the distribution weight.
 */
package campaign;

import android.content.Context;

import com.quadarix.bobbleapp.database.CampaignDao;
import com.quadarix.bobbleapp.database.ItemDetails;


import app.dao.DatabaseHolder;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import intent.rules.IntentResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.ConditionUtils;

import app.prefs.IntentPrefs;

import attributes.AttributeMatch;
import attributes.AttributeMatchList;

public class CampaignSelector {

    public static ItemDetails selectCampaign(Context context, IntentResult intentResult) {
        String intentType = intentResult.getIntent();
        String confidenceToQuery = ConfidenceNames.confidenceToString(intentResult.getConfidence());
        CampaignDao dao = DatabaseHolder.getCampaignDao();
        if (dao == null)
            return null;

        // LIKE with wildcards matches the level word anywhere in the stored confidence; for
        // example HighConfidence queries "%high%".
        QueryBuilder<ItemDetails> query = dao.queryBuilder().where(CampaignDao.Properties.intentType.eq(intentType));
        List<ItemDetails> campaignList = query
                .whereOr(CampaignDao.Properties.confidence.isNull(), CampaignDao.Properties.confidence.like("%" + confidenceToQuery + "%"))
                .list();

        // Even an empty list reaches pickWeighted, which then returns null.
        campaignList = filterCampaigns(campaignList, intentResult);

        return pickWeighted(campaignList);
    }

    private static List<ItemDetails> filterCampaigns(List<ItemDetails> campaignList, IntentResult intentResult) {
        IntentPrefs intentPrefs = IntentPrefs.getInstance();
        HashMap<String, AttributeMatchList> attrs = intentResult.getAttributes();
        Iterator<ItemDetails> iterator = campaignList.iterator();
        while (iterator.hasNext()) {
            ItemDetails campaign = iterator.next();

            // check for cooling interval
            long lastCampaignStartTime = intentPrefs.getCampaignDisplayStartTime(campaign.getId());
            long coolingIntervalMillis = 0;
            if (campaign.getSortOrder() != null)
                coolingIntervalMillis = campaign.getSortOrder() * 1000;
            // A start time of 0 means never shown, so the campaign is kept. Example:
            // coolingInterval 600 gives 600000 ms, and a campaign shown 300000 ms ago is removed.
            if (campaign.getSortOrder() != null && lastCampaignStartTime != 0
                    && System.currentTimeMillis() - lastCampaignStartTime < coolingIntervalMillis) {
                iterator.remove();
            } else {
                // keep only campaigns whose keywords match the detected attributes
                try {
                    // With no detected attributes, or no keywords JSON, the campaign is kept
                    // without any keyword check.
                    if (attrs.isEmpty() || !ConditionUtils.isNotBlank(campaign.getBannerUrl()))
                        continue;
                    JSONObject keywordsJSON = new JSONObject(campaign.getBannerUrl());
                    boolean intersectionFound = false;
                    Iterator<String> keywordsJSONIt = keywordsJSON.keys();
                    while (keywordsJSONIt.hasNext()) {
                        String key = keywordsJSONIt.next();
                        if (!attrs.containsKey(key)) {
                            continue;
                        }

                        // For each key, check for any keyword match
                        JSONArray keywordsArray = keywordsJSON.getJSONArray(key);
                        ArrayList<AttributeMatch> attributeMatches = attrs.get(key);
                        List<String> keywordValuesList = new ArrayList<>();
                        for (AttributeMatch match : attributeMatches) {
                            keywordValuesList.add(match.getName());
                        }

                        // An empty keyword array matches any value of that attribute and stores an
                        // empty keyword. Otherwise the first listed keyword equal to a detected
                        // match name wins: {"food": ["pizza", "cake"]} against a detected "cake"
                        // stores "cake".
                        if (keywordsArray.length() == 0) {
                            intersectionFound = true;
                            // The keyword is saved and applied right away, even if pickWeighted
                            // later chooses another campaign.
                            intentPrefs.setCampaignKeyword(campaign.getId(), "");
                            intentPrefs.apply();
                            break;
                        } else {
                            for (int i = 0; i < keywordsArray.length(); i++) {
                                String keyword = keywordsArray.getString(i);
                                if (keywordValuesList.contains(keyword)) {
                                    intersectionFound = true;
                                    intentPrefs.setCampaignKeyword(campaign.getId(), keyword);
                                    intentPrefs.apply();
                                    break;
                                }
                            }
                        }
                        if (intersectionFound)
                            break;
                    }
                    // A campaign is removed only when no key produced a match; a JSONException
                    // skips this step, so a campaign with malformed keywords stays in the list.
                    if (!intersectionFound) {
                        iterator.remove();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return campaignList;
    }

    /**
     * Builds cumulative integer percentage bounds and returns the campaign whose bound is the
     * first at or above a random draw. Each share is truncated and the last bound is forced to
     * 100, so the lost remainder goes to the last campaign: ratings 1, 1, 1 give bounds 33, 66,
     * 100. An empty list returns null; if every rating is 0, each share is NaN cast to 0 and the
     * last campaign always wins.
     */
    private static ItemDetails pickWeighted(List<ItemDetails> campaignList) {
        float totalOfAllRatings = 0;
        for (ItemDetails itemDetails : campaignList) {
            totalOfAllRatings += itemDetails.getRating();
        }
        List<Integer> catSumOfAllRatings = new ArrayList<>();
        int relativePercent = 0;
        int csrp = 0;
        for (int i = 0; i < campaignList.size(); i++) {
            relativePercent = (int) ((campaignList.get(i).getRating() / totalOfAllRatings) * 100);
            if (i == campaignList.size() - 1)
                catSumOfAllRatings.add(100);
            else
                catSumOfAllRatings.add(csrp + relativePercent);
            csrp += relativePercent;
        }
        // The draw is 1 to 100 inclusive, and each bound includes its own value.
        int catToFirst = new Random().nextInt(100) + 1;
        for (int i = 0; i < catSumOfAllRatings.size(); i++) {
            if (catToFirst <= catSumOfAllRatings.get(i)) {
                return campaignList.get(i);
            }
        }
        return null;
    }
}
