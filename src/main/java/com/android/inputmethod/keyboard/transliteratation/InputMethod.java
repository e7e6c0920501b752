package com.android.inputmethod.keyboard.transliteratation;

import android.content.Context;

import app.language.ActiveLanguages;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A rule-based transliteration input method for one language. Its rules are the language's regex
 * mapping file, downloaded with its other resources (the layout's transliterationRegexMappingUri):
 * JSON with "maxKeyLength", "contextLength" and "patterns", each pattern an array
 * [input, replacement] or [input, context, replacement] of regular expressions, tried in order
 * against the end of the typed text (and of the recent context). An optional "patterns_x" list is
 * used instead while AltGr is held.
 */
public class InputMethod {
    private final int maxKeyLength;
    private final int contextLength;
    private final List<Rule> rules;
    private final List<Rule> altGrRules;

    private static final class Rule {
        final Pattern input;
        final Pattern context;
        final String replacement;

        Rule(Pattern input, Pattern context, String replacement) {
            this.input = input;
            this.context = context;
            this.replacement = replacement;
        }
    }

    private InputMethod(int maxKeyLength, int contextLength, List<Rule> rules, List<Rule> altGrRules) {
        this.maxKeyLength = maxKeyLength;
        this.contextLength = contextLength;
        this.rules = rules;
        this.altGrRules = altGrRules;
    }

    /**
     * Loads the rules of the named language (its code) from its active layouts' regex mapping file.
     * A language without that file has no transliteration, so null is returned and callers type
     * the keys as they are.
     */
    public static InputMethod fromName(String name, Context context) {
        String path = null;
        for (LayoutsModel layout : ActiveLanguages.getInstance().getLayouts()) {
            if (name != null && name.equals(layout.getLanguageCode()) && layout.getTransliterationRegexMappingUri() != null) {
                path = layout.getTransliterationRegexMappingUri();
            }
        }
        if (path == null) return null;
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            return new InputMethod(json.optInt("maxKeyLength", 1), json.optInt("contextLength", 0),
                    parseRules(json.optJSONArray("patterns")), parseRules(json.optJSONArray("patterns_x")));
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    private static List<Rule> parseRules(JSONArray patterns) throws JSONException {
        List<Rule> rules = new ArrayList<>();
        if (patterns == null) return rules;
        for (int i = 0; i < patterns.length(); i++) {
            JSONArray pattern = patterns.getJSONArray(i);
            boolean hasContext = pattern.length() > 2;
            rules.add(new Rule(
                    Pattern.compile(pattern.getString(0) + "$"),
                    hasContext ? Pattern.compile(pattern.getString(1) + "$") : null,
                    pattern.getString(hasContext ? 2 : 1)));
        }
        return rules;
    }

    public int getMaxKeyLength() {
        return maxKeyLength;
    }

    public int getContextLength() {
        return contextLength;
    }

    /**
     * Applies the first rule whose input pattern matches the end of input (and whose context
     * pattern, if any, matches the end of context). Text with no matching rule is returned as is.
     */
    public String transliterate(String input, String context, boolean altGr) {
        List<Rule> active = altGr && !altGrRules.isEmpty() ? altGrRules : rules;
        String recent = context == null ? "" : context;
        for (Rule rule : active) {
            if (rule.context != null && !rule.context.matcher(recent).find()) continue;
            Matcher matcher = rule.input.matcher(input);
            if (matcher.find()) {
                return input.substring(0, matcher.start()) + matcher.group().replaceFirst(rule.input.pattern(), rule.replacement);
            }
        }
        return input;
    }

    /**
     * Transliterates a whole word as if its keys were typed one by one, keeping the same window of
     * getMaxKeyLength() + 1 characters and the same context as typing does.
     */
    public String transliterateAll(CharSequence input, String context) {
        StringBuilder output = new StringBuilder();
        String recent = context == null ? "" : context;
        for (int i = 0; i < input.length(); ) {
            int codePoint = Character.codePointAt(input, i);
            String key = new String(Character.toChars(codePoint));
            i += Character.charCount(codePoint);
            String fullWord = output + key;
            int begin = Math.max(0, fullWord.length() - maxKeyLength - 1);
            String resolved = transliterate(fullWord.substring(begin), recent, false);
            output.replace(begin, output.length(), resolved);
            recent = recent + key;
            if (recent.length() > contextLength) {
                recent = recent.substring(recent.length() - contextLength);
            }
        }
        return output.toString();
    }
}
