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

/**
 * Loads the dynamic layout rules for a language and applies their results to the keyboard's keys.
 */
public class TamilDynamicRules extends LayoutRules {
    private String text;
    private Context context;
    private List<Key> keys;
    private MainKeyboardView keyboardView;
    private Keyboard keyboard;
    private String language;

    /**
     * The check is by class, not by locale. A rules instance of any other class held in instance
     * is replaced, and a new one parses the Tamil rules again.
     */
    public static TamilDynamicRules getInstance(Context context) {
        if (instance == null) {
            instance = new TamilDynamicRules(context);
        } else if (!(instance instanceof TamilDynamicRules)) {
            instance = new TamilDynamicRules(context);
        }
        return (TamilDynamicRules) instance;
    }

    /**
     *
     * @param context The context used for loading the rules
     */
    TamilDynamicRules(Context context) {
        text = "";
        loadRules(context);
    }

    static public void loadRules(Context context) {
        InputStream inputStream = context.getResources().openRawResource(R.raw.dynamic_rules_tamil_india);

        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            // If reading or parsing fails, the exception is caught and the rules the base class
            // already holds are kept.
            LayoutRules.parseDocument(documentBuilderFactory.newDocumentBuilder().parse(inputStream));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamCloser.close(inputStream);
        }
    }

    /**
     * Applies the labels and codes produced by the rules to the keys
     * and redraws every key whose code changed.
     */
    @Override
    void applyRules(ArrayList<String> partialCharacters, int[] partialCharactersIndex, ColorUtils colorMapper) {
        try {
            HashMap<Integer, String> keyLabels = colorMapper.labels;
            HashMap<Integer, String> codes = colorMapper.codes;

            // Map keys are indexes into keys. An index outside the list throws, and the catch
            // skips every later step.
            for (Map.Entry<Integer, String> entry : keyLabels.entrySet()) {
                keys.get(entry.getKey()).setKeyLabel(entry.getValue());
            }

            for (Map.Entry<Integer, String> entry : codes.entrySet()) {
                // Only the first code point is used, so any later characters in a code string are
                // dropped. An empty string throws.
                keys.get(entry.getKey()).setCode(entry.getValue().codePointAt(0));
                // Only keys named in codes are redrawn. Keys whose label alone changed are not
                // invalidated here.
                keyboardView.invalidateKey(keys.get(entry.getKey()));
            }

            keyboard.getLayoutDimenInfo().setSortedKeys(keys);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @param text The text passed on when reloading
     * @param context The context of the application
     * @param keys The keys in the current keyboard
     * @param keyboard The keyboard whose sorted keys are updated
     * @param keyboardView The view corresponding to the keyboard
     * @param language The language passed on when reloading
     * @return This instance
     */
    public TamilDynamicRules configure(String text, Context context, List<Key> keys,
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
        super.loadLayout(language, context, text);
    }
}
