/*
 * Singleton store for ad settings kept in the "ad_prefs" protected preferences. The constructor
 * fills the static prefs and a shared editor once, through getInstance. Getters read prefs
 * directly, while every setter only stages a change on the shared editor, so nothing is saved or
 * visible to getters until apply() is called. Placement ids are keyed by five ad attributes joined
 * by buildPlacementKey. The ad configuration is a JSON response parsed with Gson, with a built-in
 * default.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.stats.ModelClasses.AppNextAdsModel;

import app.util.Constants.ShareSource;
import app.util.PlacementIds;
import analytics2.VisibilityStateHolder;

public class AdPrefs {

    public static final VisibilityStateHolder requestConfig = new VisibilityStateHolder();

    private static AdPrefs instance;

    private static SharedPreferences prefs;
    /**
     * One editor is shared by all setters, so a batch of changes is committed together in apply.
     */
    private static SharedPreferences.Editor editor;

    private AdPrefs() {
        prefs = BobbleApp.getInstance().getProtectedPrefs(BobbleApp.getInstance(),
                "ad_prefs", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static synchronized AdPrefs getInstance() {

        // The instance is created lazily under the class lock, so the static prefs and editor are
        // set up once.
        if (instance == null) {
            instance = new AdPrefs();
        }

        return instance;
    }

    public AppNextAdsModel getAppNextAdsModel() {

        // Parses the stored server response. When none is stored, it parses the built-in JSON with
        // English and Hindi titles and six categories, where "all" has null appnextCategories and
        // each other entry maps to one category of the same name.
        return new Gson().
                fromJson(prefs.getString("ads_server_response",
                        "{\n" +
                        "  \"title\": {\n" +
                        "    \"en\": \"Recommended Apps\",\n" +
                        "    \"hi\": \"अनुशंसित ऐप्स\"\n" +
                        "  },\n" +
                        "  \"appDiscoveryTitle\": {\n" +
                        "    \"en\": \"Specially selected for you\",\n" +
                        "    \"hi\": \"खास आपके लिए चुनी गई\"\n" +
                        "  },\n" +
                        "  \"displayCategoryNavBar\": true,\n" +
                        "  \"minAppsPerCategory\": 3,\n" +
                        "  \"categories\": [\n" +
                        "    {\n" +
                        "      \"identifier\": \"all\",\n" +
                        "      \"name\": {\n" +
                        "        \"en\": \"All\",\n" +
                        "        \"hi\": \"सब\"\n" +
                        "      },\n" +
                        "      \"appnextCategories\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"identifier\": \"social\",\n" +
                        "      \"name\": {\n" +
                        "        \"en\": \"Social\",\n" +
                        "        \"hi\": \"सामाजिक\"\n" +
                        "      },\n" +
                        "      \"appnextCategories\": [\n" +
                        "        \"Social\"\n" +
                        "      ]\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"identifier\": \"tools\",\n" +
                        "      \"name\": {\n" +
                        "        \"en\": \"Tools\",\n" +
                        "        \"hi\": \"उपकरण\"\n" +
                        "      },\n" +
                        "      \"appnextCategories\": [\n" +
                        "        \"Tools\"\n" +
                        "      ]\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"identifier\": \"shopping\",\n" +
                        "      \"name\": {\n" +
                        "        \"en\": \"Shopping\",\n" +
                        "        \"hi\": \"खरीदारी\"\n" +
                        "      },\n" +
                        "      \"appnextCategories\": [\n" +
                        "        \"Shopping\"\n" +
                        "      ]\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"identifier\": \"finance\",\n" +
                        "      \"name\": {\n" +
                        "        \"en\": \"Finance\",\n" +
                        "        \"hi\": \"वित्त\"\n" +
                        "      },\n" +
                        "      \"appnextCategories\": [\n" +
                        "        \"Finance\"\n" +
                        "      ]\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"identifier\": \"news_magazines\",\n" +
                        "      \"name\": {\n" +
                        "        \"en\": \"News & Magazines\",\n" +
                        "        \"hi\": \"समाचार और पत्रिकाएँ\"\n" +
                        "      },\n" +
                        "      \"appnextCategories\": [\n" +
                        "        \"News & Magazines\"\n" +
                        "      ]\n" +
                        "    }\n" +
                        "  ]\n" +
                        "}"), new TypeToken<AppNextAdsModel>() {
                }.getType());

    }

    // Stored placement id, falling back to the built-in one
    public String getPlacementId(String AdSource, String AdFormat, String AdContext, String AdFrequency,
                                 ShareSource ShareSource) {

        // The built-in id from PlacementIds is only the fallback; an id saved by setPlacementId
        // under the same five attributes wins.
        String placementId = PlacementIds.getPlacementId(AdSource, AdFormat, AdContext,
                AdFrequency, ShareSource);
        return prefs.getString(buildPlacementKey(AdSource,
                AdFormat, AdContext, AdFrequency, ShareSource), placementId);
    }

    public void setAdsResponse(String adsResponse) {

        // Skips null and the literal text "null", so a missing response keeps the last stored one
        // or the built-in default; like the other setters, it needs apply().
        if (adsResponse != null && !adsResponse.equals("null")) {
            editor.putString("ads_server_response", adsResponse);
        }
    }

    private String buildPlacementKey(String AdSource, String AdFormat, String AdContext,
                                     String AdFrequency, ShareSource ShareSource) {

        // For example, source "s", format "f", context "c" and frequency "q" give the key
        // "s_placement_id_f_c_q_" followed by the share source's string form.
        return AdSource + "_placement_id_" + AdFormat + "_" + AdContext + "_" + AdFrequency + "_" + ShareSource;
    }

    public void apply() {
        // Commits asynchronously everything the setters have staged since the last apply.
        editor.apply();
    }

    public int getVariantType(String AdSource) {

        // The key is the prefix directly followed by the source, with no separator; the default
        // variant is 1.
        return prefs.getInt("ads_variant_type" + AdSource, 1);

    }

    public void setVariantType(String AdSource, int variantType) {

        editor.putInt("ads_variant_type" + AdSource, variantType);
    }

    public void setEmojiAdsFetchInterval(long interval) {

        editor.putLong("emoji_ads_fetch_interval", interval);
    }

    public void setLastAppnextIconAdsCallTimestamp(long seconds) {

        editor.putLong("last_appnext_icon_ads_call_timestamp", seconds);
    }

    public void setMaxEmojiIconAdsCount(int maxEmojiIconAdsCount) {

        editor.putInt("max_emoji_icon_ads_count", maxEmojiIconAdsCount);
    }

    public void setPreFetchedAdCount(int preFetchedAdCount) {

        editor.putInt("no_of_pre_fetched_ad", preFetchedAdCount);

    }

    public void setPlacementId(String AdSource, String AdFormat, String AdContext, String AdFrequency, ShareSource ShareSource, String placementId) {

        // Writes under the same key that getPlacementId reads, so after apply() it overrides the
        // built-in id.
        editor.putString(buildPlacementKey(AdSource, AdFormat, AdContext,
                AdFrequency, ShareSource), placementId);
    }

    public void setPreFetchedTimeInterval(long timeInterval) {

        editor.putLong("pre_fetched_time_interval", timeInterval);
    }

}
