/*
 * Keeps one shared rules object for the "pa" tag. It parses dynamic layout rules from a raw XML
 * resource when it is constructed, and later writes the rules' label and code results onto the
 * configured keyboard keys. configure must run before applyRules or reload, because both rely on
 * the keys, view, keyboard, context, text and language it stores.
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

import javax.xml.parsers.DocumentBuilderFactory;

public class PunjabiDynamicRules extends LayoutRules {

    private String text;
    private Context context;
    private List<Key> keys;
    private MainKeyboardView keyboardView;
    private Keyboard keyboard;
    private String language;

    /**
     * A new instance, with a fresh parse of the rules, is made when the inherited shared instance
     * is missing or carries a languageTag other than "pa".
     */
    public static PunjabiDynamicRules getInstance(Context context) {
        if (instance == null) {
            instance = new PunjabiDynamicRules(context);
        } else if (!instance.languageTag.equals("pa")) {
            instance = new PunjabiDynamicRules(context);
        }

        return (PunjabiDynamicRules) instance;
    }

    PunjabiDynamicRules(Context context) {
        text = "";
        loadRules(context);
    }

    static public void loadRules(Context context) {

        InputStream inputStream = context.getResources().openRawResource(R.raw.dynamic_rules_punjabi);

        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();

            LayoutRules.parseDocument(documentBuilderFactory.newDocumentBuilder().parse(inputStream));
        } catch (Exception e) {
            // The result of getMessage is discarded, so a failed parse leaves no log output.
            e.getMessage();
        } finally {
            StreamCloser.close(inputStream);
        }

    }

    @Override
    void applyRules(ArrayList<String> partialCharacters, int[] partialCharactersIndex, ColorUtils colorMapper) {
        try {
            HashMap<Integer, String> keyLabels = colorMapper.labels;
            HashMap<Integer, String> codes = colorMapper.codes;

            // Map keys are indexes into the configured keys list. An out-of-range index throws and
            // ends every later update.
            for (Map.Entry<Integer, String> entry : keyLabels.entrySet()) {
                keys.get(entry.getKey()).setKeyLabel(entry.getValue());
            }

            for (Map.Entry<Integer, String> entry : codes.entrySet()) {
                // The key code is the first code point of the mapped string. An empty string
                // throws here and stops the remaining updates.
                keys.get(entry.getKey()).setCode(entry.getValue().codePointAt(0));
                keyboardView.invalidateKey(keys.get(entry.getKey()));
            }

            // This runs after every label and code change, so the stored sorted keys reflect the
            // edited keys.
            keyboard.getLayoutDimenInfo().setSortedKeys(keys);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PunjabiDynamicRules configure(String text, Context context, List<Key> keys,
            Keyboard keyboard, MainKeyboardView keyboardView, String language) {
        this.text = text;
        this.context = context;
        this.keys = keys;
        this.keyboardView = keyboardView;
        this.keyboard = keyboard;
        this.language = language;
        return this;
    }

    public void reload() {
        // Uses the values stored by configure. If configure never ran, text is the "" set by the
        // constructor.
        super.loadLayout(language, context, text);
    }
}
