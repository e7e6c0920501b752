/*
 * Keeps one shared rules object that reads dynamic layout rules from a raw XML resource and writes
 * their label and code results onto the current keyboard's keys. getInstance builds the object and
 * parses the rules, and configure stores the references that applyRules and reload use, so
 * configure must be called before either of them.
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

public class AssameseDynamicRules extends LayoutRules {

    private String text;
    private Context context;
    private List<Key> keys;
    private MainKeyboardView keyboardView;
    private Keyboard keyboard;
    private String language;
    public AssameseDynamicRules() {
        text = "";
    }

    /**
     * The shared instance is inherited from LayoutRules. It is replaced, and the rules parsed
     * again, when none exists or when its languageTag is anything other than "sat".
     */
    public static AssameseDynamicRules getInstance(Context context) {
        if (instance == null) {
            instance = new AssameseDynamicRules();
            loadRules(context);
        } else if (!instance.languageTag.equals("sat")) {
            instance = new AssameseDynamicRules();
            loadRules(context);
        }
        return (AssameseDynamicRules) instance;
    }

    static public void loadRules(Context context) {

        InputStream inputStream = context.getResources().openRawResource(R.raw.dynamic_rules_assamese);

        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();

            // LayoutRules.parseDocument does the parsing and storing. Any failure is printed and
            // swallowed, and the finally block closes the stream either way.
            LayoutRules.parseDocument(documentBuilderFactory.newDocumentBuilder().parse(inputStream));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamCloser.close(inputStream);
        }

    }

    @Override
    void applyRules(ArrayList<String> partialCharacters, int[] partialCharactersIndex, ColorUtils colorMapper) {
        try {
            HashMap<Integer, String> keyLabels = colorMapper.labels;
            HashMap<Integer, String> codes = colorMapper.codes;

            // Each map key is an index into the configured keys list. A bad index, or an empty
            // code string, throws and is caught below, and keys updated before that point keep
            // their changes.
            for (Map.Entry<Integer, String> entry : keyLabels.entrySet()) {
                keys.get(entry.getKey()).setKeyLabel(entry.getValue());
            }

            for (Map.Entry<Integer, String> entry : codes.entrySet()) {
                // Only the first code point of the mapped string becomes the key's code. Only keys
                // with a code entry are redrawn.
                keys.get(entry.getKey()).setCode(entry.getValue().codePointAt(0));
                keyboardView.invalidateKey(keys.get(entry.getKey()));
            }

            // The keyboard's sorted keys are reset only after all edits, so its layout info sees
            // the final key state.
            keyboard.getLayoutDimenInfo().setSortedKeys(keys);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AssameseDynamicRules configure(String text, Context context, List<Key> keys,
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
        // Passes on the values stored by configure. text starts as "" from the constructor.
        super.loadLayout(language, context, text);
    }
}
