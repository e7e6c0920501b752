/*
 * Part of the stand-in for the app's server (see ApiServer): the keyboard languages with their files (dictionaries,
 * the transliteration mapping, the combined dictionary of the languages asked for), the themes, the voice-input
 * languages, the story of the day, the yearly stats stories, the ads, the keyboard's offers and web search, from the
 * data files in data/catalog; the cricket feed is in CatalogCricket, the intents and partner apps in CatalogPartners.
 * A string in a data file that starts with "catalog/" names a file under data/files and is answered as its URL here.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.Map;
import stubserver.ApiServer.Reply;
import stubserver.ApiServer.Request;

final class Catalog {

    private final ApiServer mServer;

    Catalog(ApiServer server) {
        mServer = server;
    }

    static void register(ApiServer server) {
        Catalog c = new Catalog(server);
        server.on("GET", "/v4/brireRaLanguages", c::languages);
        server.on("GET", "/v4/languages/getCombinedDictionary", c::combinedDictionary);
        server.on("GET", "/catalog/combined/{name}", c::combinedDictionaryFile);
        server.on("GET", "/v4/voiceInputLanguages", r -> Reply.json(page(c.data("voice_languages.json"), "voiceInputLanguages", r)));
        server.on("GET", "/v4/themes/getList", r -> Reply.json(page(c.themes(), "themeCategories", r)));
        server.on("GET", "/v4/themes/{id}/details", c::theme);
        server.on("GET", "/v4/brireRaThemes/{id}/details", c::theme);
        server.on("POST", "/v4/keyboardThemes/suggestions", c::suggestedThemes);
        server.on("GET", "/v4/stories/featured", r -> Reply.json(page(c.data("story.json"), "stories", r)));
        server.on("POST", "/v4/users/yearlyKeyboardUsageStories", r -> Reply.json(page(c.data("stats.json"), "stories", r)));
        server.on("GET", "/v4/websearch", c::webSearch);
        server.on("GET", "/v4/ads", c::ads);
        server.on("GET", "/v1/superApps/ads/list", c::partnerAds);
        server.on("GET", "/v4/users/getInContentRecommendations", c::recommendations);
        server.on("GET", "/v4/keyboardPromotionalOffers", r -> Reply.json(page(c.data("offers.json"), "offers", r)));
        CatalogCricket.register(server);
        CatalogPartners.register(server, c);
    }

    /** A data file under data/catalog, its "catalog/..." file names turned into their URLs on this server. */
    JsonElement data(String name) throws IOException {
        return resolve(mServer.readData("catalog/" + name));
    }

    JsonElement resolve(JsonElement value) {
        if (value.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : value.getAsJsonObject().entrySet()) e.setValue(resolve(e.getValue()));
        } else if (value.isJsonArray()) {
            JsonArray array = value.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) array.set(i, resolve(array.get(i)));
        } else if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString() && value.getAsString().startsWith("catalog/")) {
            return new JsonPrimitive(mServer.fileUrl(value.getAsString()));
        }
        return value;
    }

    /** The answer with its list `key` cut to the asked page (page from 1, limit items a page; all when not asked). */
    static JsonElement page(JsonElement answer, String key, Request r) {
        JsonObject o = answer.getAsJsonObject();
        o.add(key, page(o.getAsJsonArray(key), r));
        return o;
    }

    static JsonArray page(JsonArray all, Request r) {
        int limit = r.intParam("limit", 0);
        int from = Math.max(0, r.intParam("page", 1) - 1) * limit;
        if (limit <= 0) return all;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + limit); i++) page.add(all.get(i));
        return page;
    }

    private File servedFile(String url) {
        return mServer.data("files/" + url.substring(mServer.fileUrl("").length()));
    }

    private JsonArray keyboardLanguages() throws IOException {
        JsonArray languages = data("languages.json").getAsJsonObject().getAsJsonArray("keyboardLanguages");
        for (JsonElement l : languages) {
            JsonObject language = l.getAsJsonObject();
            if (language.has("dictionaryURL")) {
                language.addProperty("dictionaryFileChecksum", md5(Files.readAllBytes(servedFile(language.get("dictionaryURL").getAsString()).toPath())));
            }
        }
        return languages;
    }

    private Reply languages(Request r) throws IOException {
        JsonObject answer = new JsonObject();
        answer.add("keyboardLanguages", page(keyboardLanguages(), r));
        return Reply.json(answer);
    }

    /** The languages of those asked for (ids, comma-separated) that are served. */
    private JsonArray languagesOf(String ids) throws IOException {
        JsonArray found = new JsonArray();
        JsonArray served = keyboardLanguages();
        for (String id : ids.split("[,_]")) {
            for (JsonElement l : served) {
                if (l.getAsJsonObject().get("id").getAsString().equals(id.trim()) && l.getAsJsonObject().has("dictionaryURL")) found.add(l);
            }
        }
        return found;
    }

    /** One dictionary of the languages asked for: its URL names them, and it holds their dictionaries one after another. */
    private Reply combinedDictionary(Request r) throws IOException {
        JsonArray languages = languagesOf(r.param("keyboardLanguageIds", ""));
        if (languages.isEmpty()) return Reply.error(404, "keyboardLanguagesNotFound");
        JsonArray ids = new JsonArray();
        StringBuilder name = new StringBuilder();
        long updated = 0;
        int version = 0;
        for (JsonElement l : languages) {
            JsonObject language = l.getAsJsonObject();
            ids.add(language.get("id").getAsInt());
            name.append(name.length() == 0 ? "" : "_").append(language.get("id").getAsInt());
            updated = Math.max(updated, servedFile(language.get("dictionaryURL").getAsString()).lastModified() / 1000);
            version += language.get("currentVersion").getAsInt();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("combinedDictionaryURL", mServer.base() + "/catalog/combined/" + name + ".dict");
        answer.addProperty("combinedDictionaryFileUpdatedTimestamp", updated);
        answer.add("combinedLanguageIds", ids);
        answer.addProperty("combinedDictionaryVersion", version);
        return Reply.json(answer);
    }

    private Reply combinedDictionaryFile(Request r) throws IOException {
        JsonArray languages = languagesOf(r.pathValue("name").replace(".dict", ""));
        if (languages.isEmpty()) return Reply.error(404, "notFound");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (JsonElement l : languages) {
            bytes.write(Files.readAllBytes(servedFile(l.getAsJsonObject().get("dictionaryURL").getAsString()).toPath()));
        }
        return Reply.bytes("application/octet-stream", bytes.toByteArray());
    }

    /** The theme categories, each theme knowing its category. */
    private JsonObject themes() throws IOException {
        JsonObject all = data("themes.json").getAsJsonObject();
        for (JsonElement category : all.getAsJsonArray("themeCategories")) {
            for (JsonElement theme : category.getAsJsonObject().getAsJsonArray("themes")) {
                theme.getAsJsonObject().add("categoryId", category.getAsJsonObject().get("themeCategoryId"));
            }
        }
        return all;
    }

    private JsonArray allThemes() throws IOException {
        JsonArray themes = new JsonArray();
        for (JsonElement category : themes().getAsJsonArray("themeCategories")) {
            themes.addAll(category.getAsJsonObject().getAsJsonArray("themes"));
        }
        return themes;
    }

    private Reply theme(Request r) throws IOException {
        for (JsonElement theme : allThemes()) {
            if (theme.getAsJsonObject().get("themeId").getAsString().equals(r.pathValue("id"))) {
                JsonObject answer = new JsonObject();
                answer.add("theme", theme);
                return Reply.json(answer);
            }
        }
        return Reply.error(404, "themeNotFound");
    }

    /** The themes suggested to a new user: each served theme's name, type and previews. */
    private Reply suggestedThemes(Request r) throws IOException {
        JsonArray suggested = new JsonArray();
        for (JsonElement t : allThemes()) {
            JsonObject theme = t.getAsJsonObject();
            JsonObject suggestion = new JsonObject();
            for (String key : new String[] {"themeId", "themeName", "themeType", "themePreviewImageHDPIURL",
                    "themePreviewImageXHDPIURL", "themePreviewImageXXHDPIURL"}) {
                suggestion.add(key, theme.get(key));
            }
            suggestion.add("themePreviewImageORIGINALURL", theme.get("themePreviewImageXXHDPIURL"));
            suggested.add(suggestion);
        }
        JsonObject answer = new JsonObject();
        answer.add("themes", page(suggested, r));
        return Reply.json(answer);
    }

    /** The searches of the word list that start with what is typed (all of them, in order, before anything is typed). */
    private Reply webSearch(Request r) throws IOException {
        String typed = r.param("searchString", "").trim().toLowerCase(Locale.ROOT);
        JsonArray suggestions = new JsonArray();
        for (String line : Files.readAllLines(mServer.data("catalog/websearch_words.txt").toPath())) {
            if (!line.isBlank() && line.toLowerCase(Locale.ROOT).startsWith(typed)) {
                JsonObject suggestion = new JsonObject();
                suggestion.addProperty("searchString", line.trim());
                suggestions.add(suggestion);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("suggestions", page(suggestions, r));
        return Reply.json(answer);
    }

    private JsonObject ad() throws IOException {
        return data("ad.json").getAsJsonObject();
    }

    /** Quick search's ads: the one ad, for any placement. */
    private Reply ads(Request r) throws IOException {
        JsonArray ads = new JsonArray();
        ads.add(ad());
        JsonObject answer = new JsonObject();
        answer.add("ads", page(ads, r));
        answer.add("fixedPositions", new JsonArray());
        return Reply.json(answer);
    }

    /** The partner panel's offers: the one ad as a banner whose tap opens its link. */
    private Reply partnerAds(Request r) throws IOException {
        JsonObject ad = ad();
        JsonObject offer = new JsonObject();
        offer.add("id", ad.get("id"));
        offer.add("campaignId", ad.get("campaignId"));
        offer.add("bannerUrl", ad.get("bannerURL"));
        JsonObject action = new JsonObject();
        action.addProperty("type", "browser");
        action.add("url", ad.get("clickURL"));
        action.addProperty("expandable", false);
        action.addProperty("id", 1);
        JsonArray actions = new JsonArray();
        actions.add(action);
        offer.add("actions", actions);
        JsonObject trackers = new JsonObject();
        trackers.add("impression", new JsonArray());
        trackers.add("sharing", new JsonArray());
        offer.add("trackers", trackers);
        offer.add("packageFilters", new JsonArray());
        JsonArray ads = new JsonArray();
        ads.add(offer);
        JsonObject answer = new JsonObject();
        answer.add("ads", page(ads, r));
        return Reply.json(answer);
    }

    /** The in-content recommendation of sticker and GIF screens: the one ad. */
    private Reply recommendations(Request r) throws IOException {
        JsonObject ad = ad();
        JsonObject recommendation = new JsonObject();
        recommendation.addProperty("recommendationIdentifier", ad.get("id").getAsString());
        recommendation.add("title", ad.get("title"));
        recommendation.addProperty("label", "Ad");
        recommendation.add("source", ad.get("provider"));
        recommendation.add("appId", ad.get("appPackageName"));
        recommendation.add("iconImageURL", ad.get("iconURL"));
        recommendation.add("previewResourceURL", ad.get("bannerURL"));
        recommendation.addProperty("previewResourceType", "image");
        recommendation.add("clickURL", ad.get("clickURL"));
        recommendation.add("ctaText", ad.get("ctaText"));
        JsonArray recommendations = new JsonArray();
        recommendations.add(recommendation);
        JsonObject answer = new JsonObject();
        answer.add("recommendations", recommendations);
        return Reply.json(answer);
    }

    static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
