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
public class SinhalaDynamicRules extends LayoutRules {
    private String text;
    private Context context;
    private List<Key> keys;
    private MainKeyboardView keyboardView;
    private Keyboard keyboard;
    private String language;

    /**
     * A new instance, with the Sinhala rules parsed again, replaces the current one when none
     * exists or its locale is not "si_LK".
     */
    public static SinhalaDynamicRules getInstance(Context context) {
        if (instance == null) {
            instance = new SinhalaDynamicRules(context);

        } else if (!instance.languageTag.equals("si_LK")) {
            instance = new SinhalaDynamicRules(context);

        }
        return (SinhalaDynamicRules) instance;

    }

    /**
     *
     * @param context The context used for loading the rules
     */
    SinhalaDynamicRules(Context context) {
        text = "";
        loadRules(context);
    }

    static public void loadRules(Context context) {
        InputStream inputStream = context.getResources().openRawResource(R.raw.dynamic_rules_sinhala);

        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            LayoutRules.parseDocument(documentBuilderFactory.newDocumentBuilder().parse(inputStream));
        } catch (Exception e) {
            e.getMessage();
        } finally {
            StreamCloser.close(inputStream);
        }
    }

    /**
     * Applies the labels, codes and delete counts produced by the rules to the keys
     * and redraws every key whose code changed.
     */
    @Override
    void applyRules(ArrayList<String> partialCharacters, int[] partialCharactersIndex, ColorUtils colorMapper) {
        try {

            HashMap<Integer, String> keyLabels = colorMapper.labels;
            HashMap<Integer, String> codes = colorMapper.codes;
            HashMap<Integer, Integer> deleteCodes = colorMapper.deleteCounts;

            for (Map.Entry<Integer, String> entry : keyLabels.entrySet()) {
                keys.get(entry.getKey()).setKeyLabel(entry.getValue());
            }
            // When deleteCounts is null, every key keeps the delete count it already had. Only
            // keys listed in partialCharactersIndex are ever changed.
            if (deleteCodes != null) {
                // Keys without an entry delete nothing before their own input
                for (int index : partialCharactersIndex) {
                    // An index past the end of keys throws, and the catch then skips the code
                    // updates and the sorted-key update.
                    final Key key = keys.get(index);
                    final Integer keyIndex = index;
                    if (deleteCodes.containsKey(keyIndex)) {
                        final Integer value = deleteCodes.get(keyIndex);
                        // A key mapped to a null count is treated the same as a key with no entry.
                        int deleteCount = value == null ? 0 : value;
                        key.setDeletePreviousCount(deleteCount);
                    } else {
                        key.setDeletePreviousCount(0);
                    }
                }
            }
            for (Map.Entry<Integer, String> entry : codes.entrySet()) {
                // A code string that is blank after trimming, such as " ", empties the key.
                // length() counts UTF-16 units, so a single character outside the BMP takes the
                // long-input path, not the short one.
                if (entry.getValue().trim().isEmpty()) {
                    keys.get(entry.getKey()).modifyForEmptyInput();
                } else if (entry.getValue().length() > 1) {
                    keys.get(entry.getKey()).modifyForLongInput(entry.getValue());
                } else {
                    keys.get(entry.getKey()).modifyForShortInput(entry.getValue().codePointAt(0));
                }
                // Only keys named in codes are redrawn here. Keys whose label alone changed are
                // not invalidated.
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
    public SinhalaDynamicRules configure(String text, Context context, List<Key> keys,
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
