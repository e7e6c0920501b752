package app.keyboard.lang;

import android.content.Context;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Dynamic layout rules of the Indic keyboards. A rule file (res/raw) names the letters after which
 * the layout changes and the keys that change, by their index in the sorted key list:
 * <pre>
 * &lt;rules&gt;
 *     &lt;base chars="क ख ग"/&gt;
 *     &lt;key index="1" label="आ" mark="ा" delete="0"/&gt;
 * &lt;/rules&gt;
 * </pre>
 * When the text before the cursor ends in a base letter, each listed key shows that letter with its
 * mark and types the mark; otherwise it shows and types its own label. delete, when given, is the
 * number of characters a key removes before its input while it shows a mark.
 */
public abstract class LayoutRules {

    /**
     * The one rule set in use; each language class replaces it with its own.
     */
    static LayoutRules instance;

    /**
     * The rules of the file parsed last; each rule set takes them on its first loadLayout and keeps
     * them, so a set that outlives another language's parse still applies its own.
     */
    private static Set<String> parsedBaseChars = new HashSet<>();
    private static List<KeyRule> parsedKeyRules = new ArrayList<>();

    private Set<String> baseChars;
    private List<KeyRule> keyRules;

    /**
     * The language of the last loadLayout, "" before the first.
     */
    String languageTag = "";

    /**
     * Replaces the rules held with those of the parsed rule file.
     */
    static synchronized void parseDocument(Document doc) {
        Set<String> baseChars = new HashSet<>();
        List<KeyRule> keyRules = new ArrayList<>();
        NodeList bases = doc.getElementsByTagName("base");
        for (int i = 0; i < bases.getLength(); i++) {
            for (String c : ((Element) bases.item(i)).getAttribute("chars").trim().split("\\s+")) {
                if (!c.isEmpty())
                    baseChars.add(c);
            }
        }
        NodeList keys = doc.getElementsByTagName("key");
        for (int i = 0; i < keys.getLength(); i++) {
            Element key = (Element) keys.item(i);
            String delete = key.getAttribute("delete");
            keyRules.add(new KeyRule(Integer.parseInt(key.getAttribute("index")), key.getAttribute("label"),
                    key.getAttribute("mark"), delete.isEmpty() ? null : Integer.parseInt(delete)));
        }
        parsedBaseChars = baseChars;
        parsedKeyRules = keyRules;
    }

    /**
     * Works out each listed key's label and input for the text before the cursor and hands them
     * to applyRules.
     */
    void loadLayout(String language, Context context, String text) {
        languageTag = language == null ? "" : language;
        if (keyRules == null) {
            synchronized (LayoutRules.class) {
                baseChars = parsedBaseChars;
                keyRules = parsedKeyRules;
            }
        }
        ArrayList<String> lookback = new ArrayList<>();
        if (text != null && !text.isEmpty()) {
            lookback.add(new String(Character.toChars(text.codePointBefore(text.length()))));
        }
        boolean afterBase = !lookback.isEmpty() && baseChars.contains(lookback.get(0));
        ColorUtils colorUtils = new ColorUtils();
        int[] positions = new int[keyRules.size()];
        for (int i = 0; i < keyRules.size(); i++) {
            KeyRule rule = keyRules.get(i);
            positions[i] = rule.index;
            if (afterBase) {
                colorUtils.labels.put(rule.index, lookback.get(0) + rule.mark);
                colorUtils.codes.put(rule.index, rule.mark);
                if (rule.delete != null)
                    colorUtils.deleteCounts.put(rule.index, rule.delete);
            } else {
                colorUtils.labels.put(rule.index, rule.label);
                colorUtils.codes.put(rule.index, rule.label);
            }
        }
        applyRules(lookback, positions, colorUtils);
    }

    /**
     * Puts the worked-out labels and inputs (keyed by sorted key index) on the keyboard's keys.
     */
    abstract void applyRules(ArrayList<String> lookback, int[] consonantPositionArray, ColorUtils colorUtils);

    /**
     * The keys' new labels and inputs, and the delete counts, by sorted key index.
     */
    static class ColorUtils {
        HashMap<Integer, String> labels = new HashMap<>();
        HashMap<Integer, String> codes = new HashMap<>();
        HashMap<Integer, Integer> deleteCounts = new HashMap<>();
    }

    private static class KeyRule {
        final int index;
        final String label;
        final String mark;
        final Integer delete;

        KeyRule(int index, String label, String mark, Integer delete) {
            this.index = index;
            this.label = label;
            this.mark = mark;
            this.delete = delete;
        }
    }
}
