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
public class TeluguDynamicRules extends LayoutRules {
    private String text;
    private Context context;
    private List<Key> keys;
    private MainKeyboardView keyboardView;
    private Keyboard keyboard;
    /**
     * Telugu keeps its own static field instead of the shared instance. Calling this getInstance
     * neither reads nor replaces the instance used by the other languages.
     */
    private static TeluguDynamicRules teluguInstance;

    public static TeluguDynamicRules getInstance(Context context) {
        if (teluguInstance == null) {
            teluguInstance = new TeluguDynamicRules(context);
        } else if (!teluguInstance.languageTag.equals("te")) {
            teluguInstance = new TeluguDynamicRules(context);
        }
        return teluguInstance;
    }

    /**
     *
     * @param context The context used for loading the rules
     */
    private TeluguDynamicRules(Context context) {
        text = "";
        loadRules(context);
    }

    static public void loadRules(Context context) {
        InputStream inputStream = context.getResources().openRawResource(R.raw.dynamic_rules_telugu_india);

        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();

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

            for (Map.Entry<Integer, String> entry : keyLabels.entrySet()) {
                keys.get(entry.getKey()).setKeyLabel(entry.getValue());
            }

            for (Map.Entry<Integer, String> entry : codes.entrySet()) {
                // Only the first code point of each code string is used. An empty string throws,
                // and the catch skips the remaining keys and the sorted-key update.
                keys.get(entry.getKey()).setCode(entry.getValue().codePointAt(0));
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
     * @return This instance
     */
    public TeluguDynamicRules configure(String text, Context context, List<Key> keys,
            Keyboard keyboard, MainKeyboardView keyboardView) {
        // There is no language parameter here. reload always passes "te".
        this.text = text;
        this.context = context;
        this.keys = keys;
        this.keyboardView = keyboardView;
        this.keyboard = keyboard;
        return this;
    }

    public void reload() {
        // context and text come from configure, so this must not run before configure has been
        // called.
        super.loadLayout("te", context, text);
    }
}
