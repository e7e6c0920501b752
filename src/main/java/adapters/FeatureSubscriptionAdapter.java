package adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.quadarix.bobbleapp.model.themeFeatureSubscriptions.CricketFeatureSubscription;
import com.quadarix.bobbleapp.model.themeFeatureSubscriptions.FeatureSubscription;

import java.lang.reflect.Type;

/**
 * Reads and writes the abstract FeatureSubscription of a theme: the "identifier" field picks the
 * concrete class. An unknown identifier reads as null.
 */
public class FeatureSubscriptionAdapter implements JsonDeserializer<FeatureSubscription>, JsonSerializer<FeatureSubscription> {

    @Override
    public FeatureSubscription deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || !json.isJsonObject()) {
            return null;
        }
        JsonObject object = json.getAsJsonObject();
        JsonElement identifier = object.get("identifier");
        if (identifier != null && FeatureSubscription.CRICKET.equals(identifier.getAsString())) {
            return context.deserialize(object, CricketFeatureSubscription.class);
        }
        return null;
    }

    @Override
    public JsonElement serialize(FeatureSubscription src, Type typeOfSrc, JsonSerializationContext context) {
        return context.serialize(src, src.getClass());
    }
}
