/*
 * Rewrites Bengali keyboard keys from parsed rules. getInstance keeps one object in the
 * LayoutRules static instance, which all language classes share, and parses the Bengali rules into
 * the base class each time it builds that object. configure must supply keys, keyboard and view
 * before applyRules or reload can use them.
 */
package app.keyboard.lang;

import android.content.Context;

import com.android.inputmethod.keyboard.Key;
import com.android.inputmethod.keyboard.Keyboard;
import com.android.inputmethod.keyboard.MainKeyboardView;
import com.quadarix.bobbleapp.R;

import app.util.StreamCloser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

public class BengaliLayoutRules extends LayoutRules {

    private String text = "";
    private Context context;
    private List<Key> keys;
    private MainKeyboardView keyboardView;
    private Keyboard keyboard;
    private String localeTag;

    /**
     * A stored instance whose languageTag is anything other than "bn" is discarded and rebuilt
     * with reparsed rules. The cast assumes that a matching tag means the stored object is
     * Bengali.
     */
    public static BengaliLayoutRules getInstance(Context context) {

        if (LayoutRules.instance == null) {
            LayoutRules.instance = new BengaliLayoutRules();
            loadRules(context);
        } else {
            if (!instance.languageTag.equals("bn")) {
                LayoutRules.instance = new BengaliLayoutRules();
                loadRules(context);
            }
        }
        return (BengaliLayoutRules) LayoutRules.instance;
    }

    public static void loadRules(Context context) {
        // The resource is opened outside the try, so a failure to open reaches the caller. Parse
        // errors are swallowed, getInstance still returns the new object, and once opened the
        // stream is closed in the finally block.
        InputStream inputStream = context.getResources().openRawResource(R.raw.dynamic_rules_bengali_india);
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            org.w3c.dom.Document doc = builder.parse(inputStream);
            LayoutRules.parseDocument(doc);
        } catch (Exception e) {
            e.getMessage();
        } finally {
            StreamCloser.close(inputStream);
        }
    }

    /**
     * Each labels entry relabels the key at that index. Each codes entry sets the key's code to
     * the first code point of its string, for example "ক" gives 0x0995, and redraws that key. Any
     * exception, such as an index past the list or fields left unset before configure, stops the
     * loops and leaves the earlier keys changed.
     */
    @Override
    void applyRules(ArrayList<String> lookback, int[] consonantPositionArray, ColorUtils colorUtils) {
        try {
            HashMap<Integer, String> labelsHashMap = colorUtils.labels;
            HashMap<Integer, String> codeHashMap = colorUtils.codes;

            for (Map.Entry<Integer, String> entry : labelsHashMap.entrySet())
                keys.get(entry.getKey()).setKeyLabel(entry.getValue());


            for (Map.Entry<Integer, String> entry : codeHashMap.entrySet()) {
                keys.get(entry.getKey()).setCode(entry.getValue().codePointAt(0));
                keyboardView.invalidateKey(keys.get(entry.getKey()));
            }
            keyboard.getLayoutDimenInfo().setSortedKeys(keys);


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public BengaliLayoutRules configure(String text, Context context, List<Key> keys, Keyboard keyboard, MainKeyboardView keyboardView, String language) {
        this.text = text;
        this.context = context;
        this.keys = keys;
        this.keyboardView = keyboardView;
        this.keyboard = keyboard;
        this.localeTag = language;
        return this;
    }

    public void reload() {
        loadLayout(localeTag, context, text);
    }
}
