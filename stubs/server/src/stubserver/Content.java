/*
 * Part of the stand-in for the app's server (see ApiServer): the content endpoints. Sticker packs (the content SDK's
 * store, trends, packs, stickers), GIF packs and templates, movie GIFs and memes, content suggestions and pop-text
 * styles are read from the catalogues in data/content, in the shapes that the app reads. A catalogue's string
 * "file:X" is the URL of data/files/X, "zip:F" that of the folder data/files/F zipped and "upload:P" that of a kept
 * upload; keys starting with "_" are the server's own (keywords, locales, an item's children) and are not sent. Heads
 * and characters are in ContentHeads.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import stubserver.ApiServer.Reply;
import stubserver.ApiServer.Request;

final class Content {

    /** Items a page when the app gives no limit (memes, content suggestions, searches by page). */
    private static final int PAGE = 10;

    /** Movie GIFs a page: the app asks for the next page once it has shown 20. */
    private static final int MOVIE_GIF_PAGE = 20;

    private final ApiServer mServer;

    private Content(ApiServer server) {
        mServer = server;
    }

    static void register(ApiServer server) {
        Content c = new Content(server);
        // sticker packs: the content SDK
        server.on("GET", "/v4/stickerPackStore", c::stickerPackStore);
        server.on("GET", "/v4/stickerPackStore/trends", c::trends);
        server.on("GET", "/v4/stickerPacks/autoDownload", c::autoDownloadPacks);
        server.on("GET", "/v4/stickerPacks/{id}", c::stickerPack);
        server.on("GET", "/v4/stickerPacks/{id}/stickers", c::packStickers);
        server.on("GET", "/v4/stickers/getInfo", c::stickersInfo);
        server.on("GET", "/v4/stickers/{id}", c::sticker);
        // GIF packs and templates
        server.on("GET", "/v4/bobbleAnimationPacks/store", c::gifPackStore);
        server.on("GET", "/v4/bobbleAnimationPacks/getTranslatedInfo", c::gifTranslations);
        server.on("GET", "/v4/bobbleAnimationPacks/{id}/download", c::gifPackDownload);
        server.on("GET", "/v4/templates/getList", c::templates);
        server.on("GET", "/v4/templates/download", c::templatesById);
        // movie GIFs and memes
        server.on("GET", "/v4/movieGifs/categories", c::movieCategories);
        server.on("GET", "/v4/movieGifs/categories/{index}", c::movieCategory);
        server.on("GET", "/v4/movieGifs", c::movieSearch);
        server.on("GET", "/v4/memeCategories", c::memeCategories);
        server.on("GET", "/v4/memeCategories/{id}/memes", c::memeCategory);
        server.on("GET", "/v4/memes", c::memeSearch);
        // content suggestions and pop text
        server.on("GET", "/v4/contents", c::contents);
        server.on("GET", "/v4/bobbleContentSuggestions/getSuggestionsInfo", c::emojiSuggestions);
        server.on("GET", "/v4/keyboardPopTextStyles", c::popTextStyles);
        ContentHeads.register(server, c);
    }

    // ---- catalogues ----

    /** The items of a catalogue in data/content. */
    List<JsonObject> catalog(String file, String key) throws IOException {
        return objects(mServer.readData("content/" + file).getAsJsonObject().getAsJsonArray(key));
    }

    private static List<JsonObject> objects(JsonElement array) {
        List<JsonObject> list = new ArrayList<>();
        if (array != null && array.isJsonArray()) for (JsonElement e : array.getAsJsonArray()) list.add(e.getAsJsonObject());
        return list;
    }

    /** A catalogue item as the app reads it: the server's own keys left out, files named by their URLs here. */
    JsonElement out(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                if (!entry.getKey().startsWith("_")) o.add(entry.getKey(), out(entry.getValue()));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) a.add(out(item));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("file:")) return new JsonPrimitive(mServer.fileUrl(s.substring(5)));
            if (s.startsWith("zip:")) return new JsonPrimitive(mServer.zipUrl(s.substring(4)));
            if (s.startsWith("upload:")) return new JsonPrimitive(mServer.uploadUrl(s.substring(7)));
        }
        return e;
    }

    private JsonArray outAll(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject item : items) a.add(out(item));
        return a;
    }

    private static JsonObject with(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A search as typed: the app sends some already URL-encoded ("good+morning"), in any case. */
    static String searchOf(Request r) {
        String s = r.param("searchString", "");
        if (s.contains("%") || s.contains("+")) s = URLDecoder.decode(s, StandardCharsets.UTF_8);
        return s.trim().toLowerCase(Locale.ROOT);
    }

    private static List<String> words(JsonObject item, String... fields) {
        List<String> words = new ArrayList<>();
        for (String field : fields) words.add(str(item, field).toLowerCase(Locale.ROOT));
        JsonElement keywords = item.has("_keywords") ? item.get("_keywords") : item.get("keywords");
        if (keywords != null && keywords.isJsonArray()) {
            for (JsonElement k : keywords.getAsJsonArray()) words.add(k.getAsString().toLowerCase(Locale.ROOT));
        }
        return words;
    }

    /** Whether an item's name fields or keywords match a search: one holds the search, or the search holds one as a word. */
    static boolean matches(JsonObject item, String search, String... fields) {
        if (search.isEmpty()) return true;
        List<String> typed = List.of(search.split("\\s+"));
        for (String word : words(item, fields)) {
            if (!word.isEmpty() && (word.contains(search) || typed.contains(word))) return true;
        }
        return false;
    }

    /** Whether an item is offered in a locale ("mr_IN", "en"): one with no "_locales" is offered in all. */
    static boolean inLocale(JsonObject item, String locale) {
        JsonElement locales = item.get("_locales");
        if (locale == null || locale.isEmpty() || locales == null) return true;
        String language = locale.split("[_-]")[0].toLowerCase(Locale.ROOT);
        for (JsonElement l : locales.getAsJsonArray()) if (l.getAsString().equals(language)) return true;
        return false;
    }

    private static <T> List<T> slice(List<T> items, int offset, int limit) {
        int from = Math.max(0, Math.min(offset, items.size()));
        return items.subList(from, Math.max(from, Math.min(items.size(), from + Math.max(1, limit))));
    }

    /** The page of items at a next-page token (the offset that the previous page gave), with the next token if more follow. */
    private static <T> List<T> tokenPage(List<T> items, String token, int limit, JsonObject answer, String tokenKey) {
        int offset = 0;
        try {
            offset = Integer.parseInt(token == null || token.isEmpty() ? "0" : token);
        } catch (NumberFormatException e) {
            // a token that this server did not give: the first page
        }
        List<T> page = slice(items, offset, limit);
        if (offset + page.size() < items.size()) answer.addProperty(tokenKey, String.valueOf(offset + page.size()));
        return page;
    }

    private static List<String> csv(String value) {
        List<String> ids = new ArrayList<>();
        for (String id : (value == null ? "" : value).split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
        return ids;
    }

    private static JsonObject byKey(List<JsonObject> items, String key, String value) {
        for (JsonObject item : items) if (str(item, key).equals(value)) return item;
        return null;
    }

    private static JsonObject noExtras(JsonObject answer) {
        answer.add("accessories", new JsonArray());
        answer.add("wigs", new JsonArray());
        answer.add("expressions", new JsonArray());
        return answer;
    }

    // ---- sticker packs ----

    private List<JsonObject> stickerPacks(String locale) throws IOException {
        List<JsonObject> packs = new ArrayList<>();
        for (JsonObject pack : catalog("stickers.json", "stickerPacks")) if (inLocale(pack, locale)) packs.add(pack);
        return packs;
    }

    /** Every sticker of the packs offered in a locale. */
    private List<JsonObject> allStickers(String locale) throws IOException {
        List<JsonObject> stickers = new ArrayList<>();
        for (JsonObject pack : stickerPacks(locale)) stickers.addAll(objects(pack.get("_stickers")));
        return stickers;
    }

    private Reply stickerPackStore(Request r) throws IOException {
        String search = searchOf(r);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject pack : stickerPacks(r.param("locale"))) if (matches(pack, search, "name", "description")) found.add(pack);
        int limit = r.intParam("limit", PAGE);
        return Reply.json(with("stickerPacks", outAll(slice(found, r.intParam("page", 0) * limit, limit))));
    }

    private Reply trends(Request r) throws IOException {
        Set<String> keywords = new LinkedHashSet<>();
        for (JsonObject pack : stickerPacks(r.param("locale"))) {
            for (JsonElement k : pack.getAsJsonArray("_keywords")) keywords.add(k.getAsString());
        }
        JsonArray trends = new JsonArray();
        for (String keyword : keywords) trends.add(with("keyword", new JsonPrimitive(keyword)));
        return Reply.json(with("trends", trends));
    }

    private Reply autoDownloadPacks(Request r) throws IOException {
        List<JsonObject> packs = new ArrayList<>();
        for (JsonObject pack : stickerPacks(r.param("locale"))) if (pack.get("_autoDownload").getAsBoolean()) packs.add(pack);
        return Reply.json(with("stickerPacks", outAll(packs)));
    }

    private Reply stickerPack(Request r) throws IOException {
        JsonObject pack = byKey(stickerPacks(null), "id", r.pathValue("id"));
        return pack == null ? Reply.error(404, "stickerPackNotFound") : Reply.json(with("stickerPack", out(pack)));
    }

    /** A sticker as asked: without its head or text placement when the app leaves those out. */
    private JsonElement stickerFor(Request r, JsonObject sticker) {
        JsonObject o = out(sticker).getAsJsonObject();
        if ("0".equals(r.param("includeCustomHeadDetails"))) o.remove("customHeadDetails");
        if ("0".equals(r.param("includeCustomTextDetails"))) o.remove("customTextDetails");
        return o;
    }

    private Reply packStickers(Request r) throws IOException {
        JsonObject pack = byKey(stickerPacks(null), "id", r.pathValue("id"));
        if (pack == null) return Reply.error(404, "stickerPackNotFound");
        List<JsonObject> stickers = objects(pack.get("_stickers"));
        stickers = slice(stickers, r.intParam("offset", 0), r.intParam("limit", stickers.size()));
        JsonArray list = new JsonArray();
        for (JsonObject sticker : stickers) list.add(stickerFor(r, sticker));
        return Reply.json(noExtras(with("stickers", list)));
    }

    private Reply sticker(Request r) throws IOException {
        JsonObject sticker = byKey(allStickers(null), "id", r.pathValue("id"));
        return sticker == null ? Reply.error(404, "stickerNotFound") : Reply.json(noExtras(with("sticker", stickerFor(r, sticker))));
    }

    /**
     * The stickers of a CSV of ids as the stats stories read them: each with the image that they download and the name
     * that they keep it under, its layers and its character (where the head goes: the sticker's head position, in a
     * sticker 600 wide, else its middle), dated by its picture's file.
     */
    private Reply stickersInfo(Request r) throws IOException {
        List<JsonObject> stickers = allStickers(null);
        JsonArray found = new JsonArray();
        JsonArray characters = new JsonArray();
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        for (String id : csv(r.param("stickerIds"))) {
            JsonObject sticker = byKey(stickers, "id", id);
            if (sticker == null) continue;
            String url = str(sticker, "url");
            String date = format.format(new java.util.Date(mServer.data("files/" + url.substring(5)).lastModified()));
            JsonObject info = new JsonObject();
            info.addProperty("stickerId", Long.parseLong(id));
            info.addProperty("stickerImage", "sticker_" + id + ".png");
            info.add("stickerImageHDPI", out(sticker.get("url")));
            info.add("stickerImageXHDPI", out(sticker.get("url")));
            info.addProperty("stickerType", sticker.get("useUserProvidedText").getAsBoolean() ? "onTheFly" : "normal");
            info.add("stickerGender", sticker.get("gender"));
            // its parts: its picture as background, its own character, and no text (0 names none)
            info.addProperty("stickerBackground", Long.parseLong(id));
            info.addProperty("stickerCharacter", Long.parseLong(id));
            info.addProperty("stickerText", 0);
            info.addProperty("stickerLayerOrders", sticker.get("layers").toString());
            info.addProperty("createdAt", date);
            info.addProperty("updatedAt", date);
            found.add(info);

            JsonObject head = sticker.has("customHeadDetails") ? sticker.getAsJsonObject("customHeadDetails") : null;
            JsonObject at = head == null ? null : head.getAsJsonObject("position");
            float scale = head == null ? 0 : 600f / head.get("originalWidth").getAsFloat();
            JsonObject character = new JsonObject();
            character.addProperty("stickerCharacterId", Long.parseLong(id));
            character.add("stickerCharacterGender", sticker.get("gender"));
            character.addProperty("stickerCharacterFaceX", at == null ? 300 : at.get("x").getAsFloat() * scale);
            character.addProperty("stickerCharacterFaceY", at == null ? 450 : (at.get("y").getAsFloat() + at.get("height").getAsFloat() / 2) * scale);
            character.addProperty("stickerCharacterFaceAngle", at == null ? 90 : 90 - at.get("angle").getAsFloat());
            character.addProperty("stickerCharacterFaceHeight", at == null ? 300 : Math.round(at.get("height").getAsFloat() * scale));
            character.addProperty("updatedAt", date);
            characters.add(character);
        }
        if (found.size() == 0) return Reply.error(404, "stickersNotFound");
        JsonObject answer = with("stickers", found);
        answer.add("stickerCharacters", characters);
        return Reply.json(answer);
    }

    // ---- GIF packs and templates ----

    private List<JsonObject> gifPacks(String language) throws IOException {
        List<JsonObject> packs = new ArrayList<>();
        for (JsonObject pack : catalog("gifpacks.json", "bobbleAnimationPacks")) if (inLocale(pack, language)) packs.add(pack);
        return packs;
    }

    /** A page of the GIF store; past the last one, the error that tells the store there are no more packs. */
    private Reply gifPackStore(Request r) throws IOException {
        String search = searchOf(r);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject pack : gifPacks(r.param("userLanguage"))) {
            if (matches(pack, search, "bobbleAnimationPackName", "bobbleAnimationPackDescription")) found.add(pack);
        }
        int limit = r.intParam("limit", PAGE);
        found = slice(found, r.intParam("page", 0) * limit, limit);
        if (found.isEmpty()) return Reply.error(404, "bobbleAnimationPacksNotFound");
        JsonArray packs = new JsonArray();
        for (JsonObject pack : found) {
            JsonObject o = new JsonObject();
            o.add("bobbleAnimationPackId", pack.get("bobbleAnimationPackId"));
            o.add("bobbleAnimationPackName", pack.get("bobbleAnimationPackName"));
            o.addProperty("numBobbleAnimations", pack.getAsJsonArray("_animations").size());
            o.add("bobbleAnimationPackPreviewImages", out(pack.get("bobbleAnimationPackPreviewImages")));
            o.addProperty("bobbleAnimationPackDownloadLockingTime", 0);
            packs.add(o);
        }
        return Reply.json(with("bobbleAnimationPacks", packs));
    }

    /** A GIF pack to download: its zip (a folder bobble_animation_pack_ID with the icon and frames) and its GIFs. */
    private Reply gifPackDownload(Request r) throws IOException {
        JsonObject pack = byKey(gifPacks(null), "bobbleAnimationPackId", r.pathValue("id"));
        if (pack == null) return Reply.error(404, "bobbleAnimationPacksNotFound");
        JsonObject answer = new JsonObject();
        answer.addProperty("fileUrlHDPI", mServer.zipUrl(str(pack, "_folder")));
        answer.addProperty("fileUrlXHDPI", mServer.zipUrl(str(pack, "_folder")));
        JsonObject info = out(pack).getAsJsonObject();
        info.addProperty("numberBobbleAnimations", pack.getAsJsonArray("_animations").size());
        answer.add("bobbleAnimationPacks", info);
        JsonArray animations = new JsonArray();
        for (JsonObject animation : objects(pack.get("_animations"))) {
            JsonObject o = out(animation).getAsJsonObject();
            // the app reads the animation's info as a JSON text
            o.addProperty("bobbleAnimationInfo", animation.get("bobbleAnimationInfo").toString());
            JsonElement translated = animation.getAsJsonObject("otfTextTranslations").get(r.param("userLanguage", "en"));
            if (translated != null) o.add("bobbleAnimationTranslatedOTFText", translated);
            animations.add(o);
        }
        answer.add("bobbleAnimations", animations);
        answer.add("fonts", new JsonArray());
        answer.add("expressionsV2", new JsonArray());
        answer.add("wigsV2", new JsonArray());
        answer.add("accessories", new JsonArray());
        return Reply.json(answer);
    }

    /** The texts of the GIFs of a CSV of packs in the user's language. */
    private Reply gifTranslations(Request r) throws IOException {
        List<JsonObject> packs = gifPacks(null);
        String language = r.param("userLanguage", "en");
        JsonArray animations = new JsonArray();
        boolean any = false;
        for (String id : csv(r.param("bobbleAnimationPackIds"))) {
            JsonObject pack = byKey(packs, "bobbleAnimationPackId", id);
            if (pack == null) continue;
            any = true;
            for (JsonObject animation : objects(pack.get("_animations"))) {
                JsonObject translations = animation.getAsJsonObject("otfTextTranslations");
                JsonObject o = new JsonObject();
                o.add("bobbleAnimationId", animation.get("bobbleAnimationId"));
                if (translations.has(language)) o.add("bobbleAnimationTranslatedOTFText", translations.get(language));
                o.add("otfTextTranslations", translations);
                animations.add(o);
            }
        }
        return any ? Reply.json(with("bobbleAnimations", animations)) : Reply.error(404, "bobbleAnimationPacksNotFound");
    }

    private Reply templates(Request r) throws IOException {
        String search = searchOf(r);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject template : catalog("templates.json", "templates")) if (matches(template, search, "templateTitle", "templateCategoryType")) found.add(template);
        int limit = r.intParam("limit", PAGE);
        return templatesAnswer(slice(found, r.intParam("page", 0) * limit, limit));
    }

    private Reply templatesById(Request r) throws IOException {
        List<JsonObject> templates = catalog("templates.json", "templates");
        List<JsonObject> found = new ArrayList<>();
        for (String id : csv(r.param("templateIds"))) {
            JsonObject template = byKey(templates, "templateId", id);
            if (template != null) found.add(template);
        }
        return templatesAnswer(found);
    }

    /** The templates with their actors, the cloud bubbles placed on them and the characters and faces the actors stand on. */
    private Reply templatesAnswer(List<JsonObject> found) throws IOException {
        if (found.isEmpty()) return Reply.error(404, "templatesNotFound");
        JsonArray bubbles = new JsonArray();
        Set<String> characterIds = new LinkedHashSet<>();
        for (JsonObject template : found) {
            for (JsonObject bubble : objects(template.get("_cloudBubbles"))) bubbles.add(out(bubble));
            for (JsonObject actor : objects(template.get("templateActors"))) characterIds.add(str(actor, "actorCharacter"));
        }
        JsonArray characters = new JsonArray();
        Set<String> faceIds = new LinkedHashSet<>();
        for (JsonObject character : catalog("templates.json", "characters")) {
            if (!characterIds.contains(str(character, "characterId"))) continue;
            characters.add(out(character));
            faceIds.add(str(character, "characterFace"));
        }
        JsonArray faces = new JsonArray();
        for (JsonObject face : catalog("templates.json", "faces")) if (faceIds.contains(str(face, "faceId"))) faces.add(out(face));
        JsonObject answer = with("templates", outAll(found));
        answer.add("cloudBubbles", bubbles);
        answer.add("characters", characters);
        answer.add("faces", faces);
        return Reply.json(answer);
    }

    // ---- movie GIFs and memes ----

    private List<JsonObject> movieCategoryList() throws IOException {
        return catalog("moviegifs.json", "categories");
    }

    private Reply movieCategories(Request r) throws IOException {
        JsonArray names = new JsonArray();
        for (JsonObject category : movieCategoryList()) if (inLocale(category, r.param("locale"))) names.add(category.get("name"));
        return Reply.json(with("categories", names));
    }

    /** A page of movie GIFs: the app numbers the pages that it asks for (nextToken 0, 1, ...), of 20 GIFs each. */
    private Reply gifPage(List<JsonObject> gifs, Request r) {
        JsonObject answer = new JsonObject();
        int page = Math.max(0, r.intParam("nextToken", 0));
        answer.add("gifs", outAll(slice(gifs, page * MOVIE_GIF_PAGE, MOVIE_GIF_PAGE)));
        if ((page + 1) * MOVIE_GIF_PAGE < gifs.size()) answer.addProperty("token", String.valueOf(page + 1));
        return Reply.json(answer);
    }

    /** The GIFs of a category, which the app names by its position in the list of categories. */
    private Reply movieCategory(Request r) throws IOException {
        List<JsonObject> categories = movieCategoryList();
        int index;
        try {
            index = Integer.parseInt(r.pathValue("index"));
        } catch (NumberFormatException e) {
            index = -1;
        }
        if (index < 0 || index >= categories.size()) return Reply.error(404, "movieGifCategoryNotFound");
        return gifPage(objects(categories.get(index).get("_gifs")), r);
    }

    /** The movie GIFs whose keywords or category match a search. */
    private List<JsonObject> movieGifsFor(String search) throws IOException {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject category : movieCategoryList()) {
            boolean all = matches(category, search, "name");
            for (JsonObject gif : objects(category.get("_gifs"))) if (all || matches(gif, search)) found.add(gif);
        }
        return found;
    }

    private Reply movieSearch(Request r) throws IOException {
        return gifPage(movieGifsFor(searchOf(r)), r);
    }

    private Reply memeCategories(Request r) throws IOException {
        List<JsonObject> categories = new ArrayList<>();
        for (JsonObject category : catalog("memes.json", "categories")) if (inLocale(category, r.param("locale"))) categories.add(category);
        return Reply.json(with("categories", outAll(categories)));
    }

    /** A page of memes; the last one's token leads past the end, as the app asks with no token for the first page again. */
    private Reply memePage(List<JsonObject> memes, Request r) {
        JsonObject answer = new JsonObject();
        answer.add("memes", outAll(tokenPage(memes, r.param("nextToken"), PAGE, answer, "nextToken")));
        if (!answer.has("nextToken")) answer.addProperty("nextToken", String.valueOf(memes.size()));
        return Reply.json(answer);
    }

    private Reply memeCategory(Request r) throws IOException {
        JsonObject category = byKey(catalog("memes.json", "categories"), "id", r.pathValue("id"));
        return category == null ? Reply.error(404, "memeCategoryNotFound") : memePage(objects(category.get("_memes")), r);
    }

    private Reply memeSearch(Request r) throws IOException {
        String search = searchOf(r);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject category : catalog("memes.json", "categories")) {
            boolean all = matches(category, search, "name");
            for (JsonObject meme : objects(category.get("_memes"))) if (all || matches(meme, search)) found.add(meme);
        }
        return memePage(found, r);
    }

    // ---- content suggestions and pop text ----

    private Reply popTextStyles(Request r) throws IOException {
        return Reply.json(with("keyboardPopTextStyles", outAll(catalog("poptext.json", "keyboardPopTextStyles"))));
    }

    /**
     * The content of the types asked for (in that order) that matches what is typed: stickers and movie GIFs by their
     * keywords, pop-text styles by theirs (a style with none takes any text), but not the style already selected.
     */
    private Reply contents(Request r) throws IOException {
        String search = searchOf(r);
        String selectedStyle = r.param("selectedPopTextStyleId", "-1");
        List<JsonObject> found = new ArrayList<>();
        for (String type : csv(r.param("contentType", "sticker,movieGif,emojiSticker,popTextStyle"))) {
            List<JsonObject> items = new ArrayList<>();
            if (type.equals("sticker")) {
                for (JsonObject sticker : allStickers(r.param("locale"))) if (matches(sticker, search)) items.add(sticker);
            } else if (type.equals("movieGif")) {
                items = movieGifsFor(search);
            } else if (type.equals("popTextStyle")) {
                for (JsonObject style : catalog("poptext.json", "keyboardPopTextStyles")) {
                    boolean any = style.getAsJsonArray("keywords").size() == 0;
                    if (!str(style, "id").equals(selectedStyle) && (any || matches(style, search))) items.add(style);
                }
            }
            for (JsonObject item : items) {
                JsonObject content = with("type", new JsonPrimitive(type));
                content.add("data", item);
                found.add(content);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("contents", outAll(tokenPage(found, r.param("nextToken"), r.intParam("limit", PAGE), answer, "nextToken")));
        return Reply.json(noExtras(answer));
    }

    /** The stickers made for the emojis typed, in the older suggestion shape that the emoji bar reads. */
    private Reply emojiSuggestions(Request r) throws IOException {
        String emojis = r.param("emojis", "");
        JsonArray suggestions = new JsonArray();
        if (csv(r.param("contentTypes", "stickers")).contains("stickers") && !emojis.isEmpty()) {
            String character = r.param("characterId", "").matches("\\d+") ? r.param("characterId") : "0";
            for (JsonObject sticker : allStickers(null)) {
                boolean typed = false;
                for (JsonElement emoji : sticker.has("_emojis") ? sticker.getAsJsonArray("_emojis") : new JsonArray()) {
                    typed |= emojis.contains(emoji.getAsString());
                }
                if (!typed) continue;
                JsonObject image = new JsonObject();
                for (String density : new String[] {"HDPI", "XHDPI"}) image.add(density, with("webp", out(sticker.get("url"))));
                JsonObject data = new JsonObject();
                data.add("stickerId", sticker.get("id"));
                data.addProperty("stickerCharacter", Long.parseLong(character));
                data.add("stickerGender", sticker.get("gender"));
                data.addProperty("stickerType", "static");
                data.add("stickerImageWithTextURL", image);
                JsonObject suggestion = with("type", new JsonPrimitive("sticker"));
                suggestion.add("contentId", sticker.get("id"));
                suggestion.add("data", data);
                suggestions.add(suggestion);
            }
        }
        return Reply.json(with("contentSuggestions", suggestions));
    }
}
