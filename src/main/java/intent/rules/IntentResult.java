/*
 * Holds the outcome of matching one intent and renders it as JSON. A valid result carries the
 * name, version, grouped attribute matches, confidence and lifetime. The no-argument constructor
 * makes an invalid one with null fields, which toJson renders as an empty object.
 */
package intent.rules;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import attributes.AttributeMatch;
import attributes.AttributeMatchList;

public class IntentResult {

    private final String intent;
    private final String version;
    /**
     * The caller's map is kept as is, keyed by attribute type.
     */
    private final HashMap<String, AttributeMatchList> attributes;
    private final ConfidenceLevel confidence;
    private final boolean valid;
    private final Lifetime lifetime;

    public IntentResult(String intent, String version, HashMap<String, AttributeMatchList> attributes,
                        ConfidenceLevel confidence, Lifetime lifetime) {
        this.intent = intent;
        this.version = version;
        this.attributes = attributes;
        this.confidence = confidence;
        this.valid = true;
        this.lifetime = lifetime;
    }

    /**
     * Attributes become an array of one-key objects, one per type, e.g. [{"T": ["a", "b"]}]. Any
     * exception is printed and the partly filled object is returned.
     */
    public JSONObject toJson() {
        JSONObject root = new JSONObject();

        try {
            if (isValid()) {

                root.put("intent", this.intent);
                root.put("version", this.version);
                root.put("lifetime", this.lifetime.toString());
                root.put("confidence", this.confidence.toString());

                // HashMap order is unspecified, so the order of attributes in the JSON can vary.
                String[] keyList = attributes.keySet()
                        .toArray(new String[this.attributes.keySet().size()]);

                JSONArray attributeArray = new JSONArray();

                for (int i=0; i<keyList.length; i++) {
                    JSONArray valueArray = new JSONArray();
                    Iterator<AttributeMatch> iter = this.attributes.get(keyList[i]).iterator();
                    while (iter.hasNext()) {
                        AttributeMatch val = iter.next();
                        valueArray.put(val.getName());
                    }

                    JSONObject attributes = new JSONObject()
                            .put(keyList[i], valueArray);

                    attributeArray.put(attributes);
                }

                root.put("attributes", attributeArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return root;
    }

    @Override
    public String toString() {
        // Falls back to the empty string if rendering throws.
        String result = "";

        try {
            result = this.toJson().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    // IntentResult contructor for invalid result
    public IntentResult() {
        this.intent = null;
        this.version = null;
        this.attributes = null;
        // Confidence is null here, so check isValid before using getConfidence.
        this.confidence = null;
        this.valid = false;
        this.lifetime = Lifetime.Undefined;
    }

    /**
     * Returns the match map, or null for an invalid result.
     */
    public HashMap<String, AttributeMatchList> getAttributes() {
        return attributes;
    }

    public ConfidenceLevel getConfidence() {
        return confidence;
    }

    public String getIntent() {
        return intent;
    }

    public boolean isValid() {
        return valid;
    }

}
