/*
 * Part of the stand-in for the app's server (see ApiServer, Catalog): the intents that typed text is matched against
 * and their campaigns (data/catalog/intents.json), and the partner apps that answer them with their products
 * (data/catalog/partners.json). Products are found by the detected intent's keywords, its category and subcategory.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import stubserver.ApiServer.Reply;
import stubserver.ApiServer.Request;

final class CatalogPartners {

    private final Catalog mCatalog;

    private CatalogPartners(Catalog catalog) {
        mCatalog = catalog;
    }

    static void register(ApiServer server, Catalog catalog) {
        CatalogPartners c = new CatalogPartners(catalog);
        server.on("GET", "/v1/intent/list", c::intentList);
        server.on("GET", "/v4/bobbleIntents/getDefinitions", c::intentDefinitions);
        server.on("GET", "/v4/bobbleIntents/getSettings", c::intentSettings);
        server.on("GET", "/v1/superApps/list", r -> {
            JsonObject answer = new JsonObject();
            answer.add("apps", Catalog.page(c.partners().getAsJsonArray("apps"), r));
            return Reply.json(answer);
        });
        server.on("POST", "/v1/superApps/products", c::products);
        server.on("POST", "/v1/superApps/suggestedProducts", c::suggestedProducts);
    }

    private JsonObject intents() throws IOException {
        return mCatalog.data("intents.json").getAsJsonObject();
    }

    private JsonObject partners() throws IOException {
        return mCatalog.data("partners.json").getAsJsonObject();
    }

    /** The intents with the patterns that detect them in typed text. */
    private Reply intentList(Request r) throws IOException {
        JsonObject all = intents();
        for (JsonElement intent : all.getAsJsonArray("intents")) {
            intent.getAsJsonObject().remove("version");
            intent.getAsJsonObject().remove("campaigns");
        }
        return Reply.json(Catalog.page(all, "intents", r));
    }

    /** Each intent's name and version. */
    private Reply intentDefinitions(Request r) throws IOException {
        JsonArray definitions = new JsonArray();
        for (JsonElement intent : intents().getAsJsonArray("intents")) {
            JsonObject definition = new JsonObject();
            definition.add("intent", intent.getAsJsonObject().get("name"));
            definition.add("version", intent.getAsJsonObject().get("version"));
            definitions.add(definition);
        }
        return Reply.json(Catalog.page(definitions, r));
    }

    /** Each intent's campaigns, keyed by the intent's name. */
    private Reply intentSettings(Request r) throws IOException {
        JsonObject byName = new JsonObject();
        for (JsonElement intent : intents().getAsJsonArray("intents")) {
            JsonObject settings = new JsonObject();
            settings.add("campaigns", intent.getAsJsonObject().get("campaigns"));
            byName.add(intent.getAsJsonObject().get("name").getAsString(), settings);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("schema-version", "v0");
        answer.add("intents", byName);
        return Reply.json(answer);
    }

    private static Set<String> words(JsonObject o, String key) {
        Set<String> words = new LinkedHashSet<>();
        if (o.has(key) && o.get(key).isJsonArray()) {
            for (JsonElement w : o.getAsJsonArray(key)) words.add(w.getAsString().toLowerCase(Locale.ROOT));
        } else if (o.has(key) && !o.get(key).isJsonNull()) {
            words.add(o.get(key).getAsString().toLowerCase(Locale.ROOT));
        }
        return words;
    }

    /** The partners' products that the detected intent asks for: by its keywords, or else by its category. */
    private JsonArray productsFor(JsonObject intent) throws IOException {
        Set<String> keywords = words(intent, "keywords");
        keywords.addAll(words(intent, "brands"));
        Set<String> categories = words(intent, "category");
        categories.addAll(words(intent, "subCategory"));
        JsonArray found = new JsonArray();
        for (JsonElement p : partners().getAsJsonArray("products")) {
            JsonObject product = p.getAsJsonObject();
            boolean asked = keywords.isEmpty() ? !Collections.disjoint(categories, words(product, "category"))
                    : !Collections.disjoint(keywords, words(product, "keywords"));
            for (String keyword : keywords) asked |= product.get("name").getAsString().toLowerCase(Locale.ROOT).contains(keyword);
            if (asked) {
                product.remove("keywords");
                product.remove("category");
                found.add(product);
            }
        }
        return found;
    }

    private static String titleOf(JsonObject intent) {
        Set<String> keywords = words(intent, "keywords");
        return keywords.isEmpty() ? "Top deals" : "Top deals on " + String.join(", ", keywords);
    }

    private Reply products(Request r) throws IOException {
        JsonObject intent = r.json().getAsJsonObject();
        JsonObject answer = new JsonObject();
        answer.addProperty("title", titleOf(intent));
        answer.add("products", Catalog.page(productsFor(intent), r));
        return Reply.json(answer);
    }

    /** For each intent asked about, the products that answer it (intents with none are left out). */
    private Reply suggestedProducts(Request r) throws IOException {
        JsonArray suggestions = new JsonArray();
        JsonArray intents = r.json().getAsJsonObject().getAsJsonArray("intents");
        for (int i = 0; intents != null && i < intents.size(); i++) {
            JsonObject intent = intents.get(i).getAsJsonObject();
            JsonArray products = productsFor(intent);
            if (products.isEmpty()) continue;
            JsonObject suggestion = new JsonObject();
            suggestion.addProperty("id", i + 1);
            suggestion.addProperty("name", intent.has("subCategory") ? intent.get("subCategory").getAsString()
                    : intent.has("category") ? intent.get("category").getAsString() : "deals");
            suggestion.addProperty("title", titleOf(intent));
            suggestion.add("products", products);
            suggestions.add(suggestion);
        }
        JsonObject answer = new JsonObject();
        answer.add("suggestions", suggestions);
        return Reply.json(answer);
    }
}
