/*
 * Builds Intent2 rules from a JSON array, turning nested token specs into expression trees and
 * giving each distinct token string a numeric id. load reads a UTF-8 stream into a string and
 * hands it to parseIntents. For each row, parseIntents parses the intent expression, its
 * attributes and its optional package lists. Token ids and the registry are shared across every
 * row and every load call, so a string keeps one id for the parser's lifetime and intents
 * accumulate in the same list.
 */
package intent.rules;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import attributes.TokenAttribute;
import expressions.AndExpression;
import expressions.Expression;
import expressions.NotExpression;
import expressions.OrExpression;
import expressions.TokenExpression;
import tokens.TokenRegistry;

public class IntentParser {

    private final IntentList intents;
    private final TokenRegistry tokenRegistry;

    /**
     * Next id to hand out; ids start at 0 and rise by one for each new token string.
     */
    private Long nextTokenId;
    private final HashMap<String, Long> tokenIds;

    public IntentParser() {
        this.intents = new IntentList();
        this.tokenRegistry = new TokenRegistry();

        this.nextTokenId = 0l;
        this.tokenIds = new HashMap<>();
    }

    /**
     * Each entry needs "type" and "val"; each value needs "name" and "tok", with "conf" defaulting
     * to true and "isIntent" to false. Values whose token spec parses to null are dropped, but the
     * attribute is still added even if it is left empty.
     */
    private ArrayList<TokenAttribute> parseAttributes(JSONArray arr) throws JSONException {
        ArrayList<TokenAttribute> attributes = new ArrayList<>();

        for (int i = 0; i < arr.length(); i++) {
            JSONObject attributesEntry = arr.getJSONObject(i);
            String attributeName = attributesEntry.getString("type");
            JSONArray attributesVal = attributesEntry.getJSONArray("val");

            TokenAttribute attribute = new TokenAttribute(attributeName);

            for (int j = 0; j < attributesVal.length(); j++) {
                JSONObject val = attributesVal.getJSONObject(j);
                String name = val.getString("name");
                Boolean hasConfidence = val.optBoolean("conf", true);
                Boolean hasPriority = val.optBoolean("isIntent", false);

                Expression expr = parseToken(val.get("tok"));
                if (expr != null) {
                    attribute.addValue(name, expr, hasConfidence, hasPriority);
                }
            }

            attributes.add(attribute);
        }

        return attributes;
    }

    /**
     * The object form applies "op" (default "or") to its "tok" array; an unknown op, or a spec
     * that is not an object, array or string, gives null. A bare array means OR. Example: tokens
     * "a", "b", "a" seen in that order get ids 0, 1, 0.
     */
    private Expression parseToken(Object tok) throws JSONException {
        Expression expression = null;

        if (tok instanceof JSONObject) {
            JSONObject tokObject = (JSONObject) tok;
            String op = tokObject.optString("op", "or");
            switch (op) {
                case "not":
                    expression = parseNot(tokObject.getJSONArray("tok"));
                    break;
                case "and":
                    expression = parseAnd(tokObject.getJSONArray("tok"));
                    break;
                case "or":
                    expression = parseOr(tokObject.getJSONArray("tok"));
                    break;
            }
        } else if (tok instanceof JSONArray) {
            expression = parseOr((JSONArray) tok);
        } else if (tok instanceof String) {
            String val = (String) tok;
            // Registered only on first sight, so the registry and the id map stay in step.
            if (!tokenIds.containsKey(val)) {
                Long tokId = nextTokenId;
                nextTokenId += 1;
                tokenIds.put(val, tokId);
                tokenRegistry.register(tokId, val);
            }
            expression = new TokenExpression(tokenIds.get(val));
        }
        return expression;
    }

    /**
     * Each element is parsed recursively, so and, or and not may nest to any depth.
     */
    private Expression parseAnd(JSONArray arr) throws JSONException {
        AndExpression and = new AndExpression();

        for (int i = 0; i < arr.length(); i++) {
            Expression tok = parseToken(arr.get(i));
            and.add(tok);
        }

        return and;
    }

    private Expression parseOr(JSONArray arr) throws JSONException {
        OrExpression or = new OrExpression();

        for (int i = 0; i < arr.length(); i++) {
            Expression tok = parseToken(arr.get(i));
            or.add(tok);
        }

        return or;
    }

    /**
     * Reads in 1024-char chunks; an IOException is printed and whatever was read so far is
     * returned. The stream is closed here in every case.
     */
    private String readStream(InputStream stream) {
        Writer writer = new StringWriter();

        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(stream, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return writer.toString();
    }

    /**
     * Each row requires "intent", "version", "tok" and "attr"; a missing key throws JSONException,
     * leaving the rows before it already added.
     */
    public void parseIntents(String json) throws JSONException {
        JSONArray rows = new JSONArray(json);

        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            String intentName = row.getString("intent");
            String version = row.getString("version");

            Object tok = row.get("tok");
            JSONArray attr = row.getJSONArray("attr");

            Expression testExpr = parseToken(tok);

            Intent2 intentModel = new Intent2(intentName, version, testExpr);
            ArrayList<TokenAttribute> attributes = parseAttributes(attr);
            for (TokenAttribute attribute : attributes) {
                intentModel.addAttribute(attribute);
            }

            // Package lists are optional; Intent2 lowercases each name.
            if (row.has("direct_packages")) {
                JSONArray packages = row.getJSONArray("direct_packages");
                for (int j = 0; j < packages.length(); j++) {
                    intentModel.addDirectPackage(packages.getString(j));
                }
            }

            if (row.has("booster_packages")) {
                JSONArray boosters = row.getJSONArray("booster_packages");
                for (int j = 0; j < boosters.length(); j++) {
                    intentModel.addBoosterPackage(boosters.getString(j));
                }
            }

            intents.add(intentModel);
        }
    }

    /**
     * The argument is the op's "tok" array, which parseToken reads as an OR, so not negates the OR
     * of its elements.
     */
    private Expression parseNot(Object tok) throws JSONException {
        return new NotExpression(parseToken(tok));
    }

    public IntentList getIntents() {
        return intents;
    }

    public TokenRegistry getTokenRegistry() {
        return tokenRegistry;
    }

    /**
     * Parse errors propagate as JSONException, while read errors are only printed.
     */
    public void load(InputStream stream) throws JSONException {
        String json = readStream(stream);
        parseIntents(json);
    }

}
