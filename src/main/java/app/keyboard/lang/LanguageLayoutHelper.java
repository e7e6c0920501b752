/*
 * Each public static method decides whether the current keyboard is one particular script layout
 * and, only then, applies that script's layout rules to it. It makes the decision by comparing the
 * label of one key, at a fixed index in the layout's sorted key list, with one letter of that
 * script. The text handed to the rules is defaultText when it is non-blank or showDefaultText is
 * set, and otherwise the text read from ClipboardHistory; in both cases the clipboard text must be
 * non-null or nothing happens. Every accepted call runs getInstance(context), then configure(...)
 * with the text, context, keys, keyboard and view, then reload() on what configure returned; all
 * calls except Telugu's also pass a language tag. The nested IndicMatraUtils works apart from the
 * keyboards: it builds Devanagari consonant-plus-sign strings and tests whether a code point is
 * one of those signs.
 */
package app.keyboard.lang;

import android.content.Context;

import com.android.inputmethod.keyboard.Key;
import com.android.inputmethod.keyboard.Keyboard;
import com.android.inputmethod.keyboard.MainKeyboardView;
import com.quadarix.bobbleapp.services.BrireRa;

import java.util.ArrayList;
import java.util.List;

import ime.prediction.ClipboardHistory;
import app.util.ConditionUtils;

/**
 * Holds only static methods and a nested helper and keeps no fields, so any state that lasts
 * between calls lives in the rules objects returned by each getInstance(context).
 */
public class LanguageLayoutHelper {

    /**
     * Targets the Bengali-script layout used for Assamese: the probe is sorted key 10 labelled ক,
     * and the work goes to AssameseLayoutRules with tag "as".
     */
    public static void applyAssamese(String defaultText, Keyboard currentKeyboard,
                                    BrireRa keyboardService,
                                    MainKeyboardView mKeyboardView,
                                    Context context, Boolean showDefaultText) {
        // A null keyboard leaves no layout to inspect, so the method returns without reading the
        // clipboard or touching any rules object.
        if (currentKeyboard != null) {
            // The clipboard is read before any layout check, and a null result stops the method
            // below even on the path where defaultText would have been used.
            String cbText = ClipboardHistory.getInstance().getText();
            // Keys come from the layout dimension info already sorted, so a fixed index names one
            // fixed slot of the layout; every probe index in this class depends on that order.
            List<Key> currentKeys = currentKeyboard.getLayoutDimenInfo().getSortedKeys();
            // The label check identifies the layout: the rules run only when slot 10 reads ক
            // exactly, compared with String.equals and no normalisation. The conditions
            // short-circuit from left to right, so getLabel is called only on a key already known
            // to be non-null.
            if (cbText != null && currentKeys != null && currentKeys.get(10) != null
                    && currentKeys.get(10).getLabel() != null
                    && currentKeys.get(10).getLabel().equals("ক")) {

                // A non-blank defaultText wins, and so does showDefaultText being true, in which
                // case defaultText is passed even if it is blank. For example, defaultText "" with
                // showDefaultText false sends the clipboard text instead. The Boolean is unboxed
                // only when defaultText is blank, so it must be non-null on that path.
                if (ConditionUtils.isNotBlank(defaultText) || showDefaultText) {
                    // The order matters: configure receives the text, keys, keyboard, view and
                    // tag, and reload is then called on its result, so reload works on whatever
                    // configure has just set.
                    AssameseLayoutRules
                            .getInstance(context)
                            .configure(defaultText, context, currentKeys, currentKeyboard, mKeyboardView, "as")
                            .reload();
                } else {
                    // Fallback branch: the clipboard text already checked for null above becomes
                    // the text argument.
                    AssameseLayoutRules
                            .getInstance(context)
                            .configure(cbText, context, currentKeys, currentKeyboard, mKeyboardView, "as")
                            .reload();
                }
            }
        }
    }

    /**
     * Same flow as applyAssamese, but with BengaliLayoutRules and tag "bn". Its probe is also slot
     * 10 labelled ক, so the two methods accept the same layouts and only the caller decides which
     * one runs.
     */
    public static void applyBengali(String defaultText, Keyboard currentKeyboard,
                                    BrireRa keyboardService,
                                    MainKeyboardView mKeyboardView,
                                    Context context, Boolean showDefaultText) {
        if (currentKeyboard != null) {
            String cbText = ClipboardHistory.getInstance().getText();
            List<Key> currentKeys = currentKeyboard.getLayoutDimenInfo().getSortedKeys();
            if (cbText != null && currentKeys != null && currentKeys.get(10) != null
                    && currentKeys.get(10).getLabel() != null
                    && ConditionUtils.isNotBlank(currentKeys.get(10).getLabel())
                    && currentKeys.get(10).getLabel().equals("ক")) {

                // Same text rule as in applyAssamese: both branches use the same rules object and
                // differ only in the text argument.
                if (ConditionUtils.isNotBlank(defaultText) || showDefaultText) {
                    BengaliLayoutRules
                            .getInstance(context)
                            .configure(defaultText, context, currentKeys, currentKeyboard, mKeyboardView, "bn")
                            .reload();
                } else {
                    BengaliLayoutRules
                            .getInstance(context)
                            .configure(cbText, context, currentKeys, currentKeyboard, mKeyboardView, "bn")
                            .reload();
                }
            }
        }
    }

    /**
     * Applies the Devanagari layout rules when the first key is 'क'.
     *
     * @param languageCode language tag handed to the layout rules
     */
    public static void applyDevanagariByCode(String defaultText, Keyboard currentKeyboard,
                                             MainKeyboardView mKeyboardView,
                                             Context context, Boolean showDefaultText,
                                             String languageCode) {

        if (currentKeyboard != null) {
            String cbText = ClipboardHistory.getInstance().getText();
            List<Key> currentKeys = currentKeyboard.getLayoutDimenInfo().getSortedKeys();
            // Probes slot 0, whereas applyHindi and applyKonkani probe slot 10. A layout therefore
            // passes here only when क is its first sorted key, and a layout with क at slot 10 is
            // accepted by those methods instead.
            if (cbText != null && currentKeys != null && currentKeys.get(0) != null
                    && currentKeys.get(0).getLabel() != null
                    && currentKeys.get(0).getLabel().equals("क")) {

                // languageCode reaches configure unchanged in both branches, and nothing here
                // checks it, so a null code is passed through as it is.
                if (ConditionUtils.isNotBlank(defaultText) || showDefaultText) {
                    HindiLayoutRules
                            .getInstance(context)
                            .configure(defaultText, context, currentKeys, currentKeyboard, mKeyboardView, languageCode)
                            .reload();
                } else {
                    HindiLayoutRules
                            .getInstance(context)
                            .configure(cbText, context, currentKeys, currentKeyboard, mKeyboardView, languageCode)
                            .reload();
                }
            }
        }
    }


    /**
     * Konkani shares HindiLayoutRules and the slot-10 probe for क with applyHindi, so only the tag
     * "kok" separates the effects of the two methods.
     */
    public static void applyKonkani(String defaultText, Keyboard currentKeyboard,
                                    MainKeyboardView mKeyboardView,
                                    Context context, Boolean showDefaultText) {
        if (currentKeyboard != null) {
            String cbText = ClipboardHistory.getInstance().getText();
            List<Key> currentKeys = currentKeyboard.getLayoutDimenInfo().getSortedKeys();
            if (cbText != null && currentKeys != null && currentKeys.get(10) != null
                    && currentKeys.get(10).getLabel() != null
                    && currentKeys.get(10).getLabel().equals("क")) {

                if (ConditionUtils.isNotBlank(defaultText) || showDefaultText) {
                    HindiLayoutRules
                            .getInstance(context)
                            .configure(defaultText, context, currentKeys, currentKeyboard, mKeyboardView, "kok")
                            .reload();
                } else {
                    HindiLayoutRules
                            .getInstance(context)
                            .configure(cbText, context, currentKeys, currentKeyboard, mKeyboardView, "kok")
                            .reload();
                }
            }
        }
    }

    /**
     * Sanskrit uses HindiLayoutRules with tag "sa" and probes slot 0 like applyDevanagariByCode;
     * calling that method with "sa" runs the same configure and reload.
     */
    public static void applySanskrit(String defaultText, Keyboard currentKeyboard,
                                     MainKeyboardView mKeyboardView,
                                     Context context, Boolean showDefaultText) {
        if (currentKeyboard != null) {
            String cbText = ClipboardHistory.getInstance().getText();
            List<Key> currentKeys = currentKeyboard.getLayoutDimenInfo().getSortedKeys();
            if (cbText != null && currentKeys.get(0) != null
                    && currentKeys.get(0).getLabel() != null
                    && currentKeys.get(0).getLabel().equals("क")) {

                if (ConditionUtils.isNotBlank(defaultText) || showDefaultText) {
                    HindiLayoutRules
                            .getInstance(context)
                            .configure(defaultText, context, currentKeys, currentKeyboard, mKeyboardView, "sa")
                            .reload();
                } else {
                    HindiLayoutRules
                            .getInstance(context)
                            .configure(cbText, context, currentKeys, currentKeyboard, mKeyboardView, "sa")
                            .reload();
                }
            }
        }
    }

    /**
     * This Santali method works on the Devanagari layout: slot 0 must be क, and HindiLayoutRules
     * receive tag "sat". applySantaliBengali passes the same tag but uses a Bengali-script probe
     * and AssameseDynamicRules, so the layout, not the tag, picks the rules.
     */
    public static void applySantali(String defaultText, Keyboard currentKeyboard,
                                    MainKeyboardView mKeyboardView,
                                    Context context, Boolean showDefaultText) {
        if (currentKeyboard != null) {
            String cbText = ClipboardHistory.getInstance().getText();
            // Sorted keys of the current keyboard
            List<Key> currentKeys = currentKeyboard.getLayoutDimenInfo().getSortedKeys();
            if (cbText != null && currentKeys != null && currentKeys.get(0) != null
                    && currentKeys.get(0).getLabel() != null
                    && currentKeys.get(0).getLabel().equals("क")) {

                if (ConditionUtils.isNotBlank(defaultText) || showDefaultText) {
                    HindiLayoutRules
                            .getInstance(context)
                            .configure(defaultText, context, currentKeys, currentKeyboard, mKeyboardView, "sat")
                            .reload();
                } else {
                    HindiLayoutRules
                            .getInstance(context)
                            .configure(cbText, context, currentKeys, currentKeyboard, mKeyboardView, "sat")
                            .reload();
                }
            }
        }
    }

    /**
     * Gujarati probes slot 15 for ક, later in the sorted order than the slot-10 probes of the
     * Bengali and Devanagari methods, and applies GujaratiLayoutRules with tag "gu".
     */
    public static void applyGujarati(String defaultText, Keyboard currentKeyboard,
                                     BrireRa keyboardService,
                                     MainKeyboardView mKeyboardView,
                                     Context context, Boolean showDefaultText) {
        if (currentKeyboard != null) {
            String cbText = ClipboardHistory.getInstance().getText();
            List<Key> currentKeys = currentKeyboard.getLayoutDimenInfo().getSortedKeys();
            if (cbText != null && currentKeys != null && currentKeys.get(15) != null
                    && currentKeys.get(15).getLabel() != null
                    && currentKeys.get(15).getLabel() != null
                    && currentKeys.get(15).getLabel().equals("ક")) {

                if (ConditionUtils.isNotBlank(defaultText) || showDefaultText) {
                    GujaratiLayoutRules
                            .getInstance(context)
                            .configure(defaultText, context, currentKeys, currentKeyboard, mKeyboardView, "gu")
                            .reload();
                } else {
                    GujaratiLayoutRules
                            .getInstance(context)
                            .configure(cbText, context, currentKeys, currentKeyboard, mKeyboardView, "gu")
                            .reload();
                }
            }
        }
    }

    /**
     * Hindi probes slot 10 for क, adds an isNotBlank test on the label, and applies
     * HindiLayoutRules with tag "hi". applyDevanagariByCode with "hi" probes slot 0 instead, so
     * the two methods accept different layouts.
     */
    public static void applyHindi(String defaultText, Keyboard currentKeyboard,
                                  MainKeyboardView mKeyboardView,
                                  Context context, Boolean showDefaultText) {
        if (currentKeyboard != null) {
            String cbText = ClipboardHistory.getInstance().getText();
            List<Key> currentKeys = currentKeyboard.getLayoutDimenInfo().getSortedKeys();
            if (cbText != null && currentKeys != null && currentKeys.get(10) != null
                    && currentKeys.get(10).getLabel() != null
                    && ConditionUtils.isNotBlank(currentKeys.get(10).getLabel())
                    && currentKeys.get(10).getLabel().equals("क")) {

                if (ConditionUtils.isNotBlank(defaultText) || showDefaultText) {
                    HindiLayoutRules
                            .getInstance(context)
                            .configure(defaultText, context, currentKeys, currentKeyboard, mKeyboardView, "hi")
                            .reload();
                } else {
                    HindiLayoutRules
                            .getInstance(context)
                            .configure(cbText, context, currentKeys, currentKeyboard, mKeyboardView, "hi")
                            .reload();
                }
            }
        }
    }

    /**
     * Kannada checks slot 14 for ಕ and configures KannadaLayoutRules with tag "kn".
     */
    public static void applyKannada(String defaultText, Keyboard currentKeyboard,
                                    BrireRa keyboardService,
                                    MainKeyboardView mKeyboardView,
                                    Context context, Boolean showDefaultText) {
        if (currentKeyboard != null) {
            String cbText = ClipboardHistory.getInstance().getText();
            List<Key> currentKeys = currentKeyboard.getLayoutDimenInfo().getSortedKeys();
            if (cbText != null && currentKeys != null && currentKeys.get(14) != null
                    && currentKeys.get(14).getLabel() != null
                    && currentKeys.get(14).getLabel().equals("ಕ")) {

                if (ConditionUtils.isNotBlank(defaultText) || showDefaultText) {
                    KannadaLayoutRules
                            .getInstance(context)
                            .configure(defaultText, context, currentKeys, currentKeyboard, mKeyboardView, "kn")
                            .reload();
                } else {
                    KannadaLayoutRules
                            .getInstance(context)
                            .configure(cbText, context, currentKeys, currentKeyboard, mKeyboardView, "kn")
                            .reload();
                }
            }
        }
    }

    /**
     * Malayalam probes the first sorted key for ക and applies MalayalamLayoutRules with tag "ml".
     */
    public static void applyMalayalam(String defaultText, Keyboard currentKeyboard,
                                      BrireRa keyboardService,
                                      MainKeyboardView mKeyboardView,
                                      Context context, Boolean showDefaultText) {
        if (currentKeyboard != null) {
            String cbText = ClipboardHistory.getInstance().getText();
            List<Key> currentKeys = currentKeyboard.getLayoutDimenInfo().getSortedKeys();
            if (cbText != null && currentKeys != null && currentKeys.get(0) != null
                    && currentKeys.get(0).getLabel() != null
                    && currentKeys.get(0).getLabel().equals("ക")) {

                if (ConditionUtils.isNotBlank(defaultText) || showDefaultText) {
                    MalayalamLayoutRules
                            .getInstance(context)
                            .configure(defaultText, context, currentKeys, currentKeyboard, mKeyboardView, "ml")
                            .reload();
                } else {
                    MalayalamLayoutRules
                            .getInstance(context)
                            .configure(cbText, context, currentKeys, currentKeyboard, mKeyboardView, "ml")
                            .reload();
                }
            }
        }
    }

    /**
     * Manipuri uses the same Bengali-script probe (slot 10, ক) as applyAssamese, applyBengali and
     * applySantaliBengali, so all four methods pass on the same layout. ManipuriLayoutRules with
     * tag "mni" do the work here.
     */
    public static void applyManipuri(String defaultText, Keyboard currentKeyboard,
                                     BrireRa keyboardService,
                                     MainKeyboardView mKeyboardView,
                                     Context context, Boolean showDefaultText) {
        if (currentKeyboard != null) {
            String cbText = ClipboardHistory.getInstance().getText();
            List<Key> currentKeys = currentKeyboard.getLayoutDimenInfo().getSortedKeys();
            if (cbText != null && currentKeys != null && currentKeys.get(10) != null
                    && currentKeys.get(10).getLabel() != null
                    && currentKeys.get(10).getLabel().equals("ক")) {

                if (ConditionUtils.isNotBlank(defaultText) || showDefaultText) {
                    ManipuriLayoutRules
                            .getInstance(context)
                            .configure(defaultText, context, currentKeys, currentKeyboard, mKeyboardView, "mni")
                            .reload();
                } else {
                    ManipuriLayoutRules
                            .getInstance(context)
                            .configure(cbText, context, currentKeys, currentKeyboard, mKeyboardView, "mni")
                            .reload();
                }
            }
        }
    }

    /**
     * Odia probes slot 10 for କ and passes tag "or" to OriyaLayoutRules, whose class name differs
     * in spelling from the method name.
     */
    public static void applyOdia(String defaultText, Keyboard currentKeyboard,
                                 BrireRa keyboardService,
                                 MainKeyboardView mKeyboardView,
                                 Context context, Boolean showDefaultText) {
        if (currentKeyboard != null) {
            String cbText = ClipboardHistory.getInstance().getText();
            List<Key> currentKeys = currentKeyboard.getLayoutDimenInfo().getSortedKeys();
            if (cbText != null && currentKeys != null && currentKeys.get(10) != null
                    && currentKeys.get(10).getLabel() != null
                    && currentKeys.get(10).getLabel().equals("କ")) {

                if (ConditionUtils.isNotBlank(defaultText) || showDefaultText) {
                    OriyaLayoutRules
                            .getInstance(context)
                            .configure(defaultText, context, currentKeys, currentKeyboard, mKeyboardView, "or")
                            .reload();
                } else {
                    OriyaLayoutRules
                            .getInstance(context)
                            .configure(cbText, context, currentKeys, currentKeyboard, mKeyboardView, "or")
                            .reload();
                }
            }
        }
    }

    /**
     * At slot 10 Punjabi tests ੳ rather than a ka letter as most other methods do, and
     * PunjabiDynamicRules receive tag "pa".
     */
    public static void applyPunjabi(String defaultText, Keyboard currentKeyboard,
                                    BrireRa keyboardService,
                                    MainKeyboardView mKeyboardView,
                                    Context context, Boolean showDefaultText) {
        if (currentKeyboard != null) {
            String cbText = ClipboardHistory.getInstance().getText();
            List<Key> currentKeys = currentKeyboard.getLayoutDimenInfo().getSortedKeys();
            if (cbText != null && currentKeys != null && currentKeys.get(10) != null
                    && currentKeys.get(10).getLabel() != null
                    && currentKeys.get(10).getLabel().equals("ੳ")) {

                if (ConditionUtils.isNotBlank(defaultText) || showDefaultText) {
                    PunjabiDynamicRules
                            .getInstance(context)
                            .configure(defaultText, context, currentKeys, currentKeyboard, mKeyboardView, "pa")
                            .reload();
                } else {
                    PunjabiDynamicRules
                            .getInstance(context)
                            .configure(cbText, context, currentKeys, currentKeyboard, mKeyboardView, "pa")
                            .reload();
                }
            }
        }
    }

    /**
     * Bengali-script Santali: slot 10 must read ক, and AssameseDynamicRules, not the
     * AssameseLayoutRules used by applyAssamese, are configured with tag "sat".
     */
    public static void applySantaliBengali(String defaultText, Keyboard currentKeyboard,
                                           BrireRa keyboardService,
                                           MainKeyboardView mKeyboardView,
                                           Context context, Boolean showDefaultText) {
        if (currentKeyboard != null) {
            String cbText = ClipboardHistory.getInstance().getText();
            List<Key> currentKeys = currentKeyboard.getLayoutDimenInfo().getSortedKeys();
            if (cbText != null && currentKeys != null && currentKeys.get(10) != null
                    && currentKeys.get(10).getLabel() != null
                    && currentKeys.get(10).getLabel().equals("ক")) {

                // Same text rule as the other methods; defaultText is used whenever it is
                // non-blank or showDefaultText is true.
                if (ConditionUtils.isNotBlank(defaultText) || showDefaultText) {
                    AssameseDynamicRules
                            .getInstance(context)
                            .configure(defaultText, context, currentKeys, currentKeyboard, mKeyboardView, "sat")
                            .reload();
                } else {
                    AssameseDynamicRules
                            .getInstance(context)
                            .configure(cbText, context, currentKeys, currentKeyboard, mKeyboardView, "sat")
                            .reload();
                }
            }
        }
    }

    /**
     * Sinhala probes slot 5 for හ and uses SinhalaDynamicRules. Its tag "si_LK" carries a region
     * part, as "ta_LK" does in applyTamilSriLanka.
     */
    public static void applySinhala(String defaultText, Keyboard currentKeyboard,
                                    BrireRa keyboardService,
                                    MainKeyboardView mKeyboardView,
                                    Context context, Boolean showDefaultText) {

        if (currentKeyboard != null) {
            String cbText = ClipboardHistory.getInstance().getText();
            List<Key> currentKeys = currentKeyboard.getLayoutDimenInfo().getSortedKeys();
            if (cbText != null && currentKeys != null && currentKeys.get(5) != null
                    && currentKeys.get(5).getLabel() != null
                    && currentKeys.get(5).getLabel().equals("හ")) {

                if (ConditionUtils.isNotBlank(defaultText) || showDefaultText) {
                    SinhalaDynamicRules
                            .getInstance(context)
                            .configure(defaultText, context, currentKeys, currentKeyboard, mKeyboardView, "si_LK")
                            .reload();
                } else {
                    SinhalaDynamicRules
                            .getInstance(context)
                            .configure(cbText, context, currentKeys, currentKeyboard, mKeyboardView, "si_LK")
                            .reload();
                }
            }
        }
    }

    /**
     * Tamil probes slot 3 for க and applies TamilDynamicRules with tag "ta".
     */
    public static void applyTamil(String defaultText, Keyboard currentKeyboard,
                                  BrireRa keyboardService,
                                  MainKeyboardView mKeyboardView,
                                  Context context, Boolean showDefaultText) {
        if (currentKeyboard != null) {
            String cbText = ClipboardHistory.getInstance().getText();
            List<Key> currentKeys = currentKeyboard.getLayoutDimenInfo().getSortedKeys();
            if (cbText != null && currentKeys != null && currentKeys.get(3) != null
                    && currentKeys.get(3).getLabel() != null
                    && currentKeys.get(3).getLabel().equals("க")) {

                if (ConditionUtils.isNotBlank(defaultText) || showDefaultText) {
                    TamilDynamicRules
                            .getInstance(context)
                            .configure(defaultText, context, currentKeys, currentKeyboard, mKeyboardView, "ta")
                            .reload();
                } else {
                    TamilDynamicRules
                            .getInstance(context)
                            .configure(cbText, context, currentKeys, currentKeyboard, mKeyboardView, "ta")
                            .reload();
                }
            }
        }
    }

    /**
     * The probe is identical to applyTamil's (slot 3, க), so any layout accepted there is accepted
     * here. The only difference is tag "ta_LK", which leaves the choice between the two methods to
     * the caller.
     */
    public static void applyTamilSriLanka(String defaultText, Keyboard currentKeyboard,
                                          BrireRa keyboardService,
                                          MainKeyboardView mKeyboardView,
                                          Context context, Boolean showDefaultText) {
        if (currentKeyboard != null) {
            String cbText = ClipboardHistory.getInstance().getText();
            List<Key> currentKeys = currentKeyboard.getLayoutDimenInfo().getSortedKeys();
            if (cbText != null && currentKeys != null && currentKeys.get(3) != null
                    && currentKeys.get(3).getLabel() != null
                    && currentKeys.get(3).getLabel().equals("க")) {

                if (ConditionUtils.isNotBlank(defaultText) || showDefaultText) {
                    TamilDynamicRules
                            .getInstance(context)
                            .configure(defaultText, context, currentKeys, currentKeyboard, mKeyboardView, "ta_LK")
                            .reload();
                } else {
                    TamilDynamicRules
                            .getInstance(context)
                            .configure(cbText, context, currentKeys, currentKeyboard, mKeyboardView, "ta_LK")
                            .reload();
                }
            }
        }
    }

    /**
     * Telugu probes slot 16 for క, the highest probe index in this class.
     */
    public static void applyTelugu(String defaultText, Keyboard currentKeyboard,
                                   BrireRa keyboardService,
                                   MainKeyboardView mKeyboardView,
                                   Context context, Boolean showDefaultText) {
        if (currentKeyboard != null) {
            String cbText = ClipboardHistory.getInstance().getText();
            List<Key> currentKeys = currentKeyboard.getLayoutDimenInfo().getSortedKeys();
            if (cbText != null && currentKeys != null && currentKeys.get(16) != null
                    && currentKeys.get(16).getLabel() != null
                    && currentKeys.get(16).getLabel().equals("క")) {

                if (ConditionUtils.isNotBlank(defaultText) || showDefaultText) {
                    // This configure takes five arguments and no language tag, unlike every other
                    // configure call in this class, so TeluguDynamicRules get only the text,
                    // context, keys, keyboard and view.
                    TeluguDynamicRules
                            .getInstance(context)
                            .configure(defaultText, context, currentKeys, currentKeyboard, mKeyboardView)
                            .reload();
                } else {
                    TeluguDynamicRules
                            .getInstance(context)
                            .configure(cbText, context, currentKeys, currentKeyboard, mKeyboardView)
                            .reload();
                }
            }
        }
    }


    /**
     * Works only on plain strings and code points and touches no keyboards or rules objects; its
     * list of signs covers Devanagari code points only.
     */
    public static class IndicMatraUtils {

        /**
         * Builds a fresh list on each call, so withCombiningMarks and isCombiningMark each
         * allocate their own copy and cannot change a shared one. The order is fixed, the empty
         * string first and then the thirteen signs, and it sets the output order of
         * withCombiningMarks.
         */
        private static ArrayList<String> getCombiningMarks() {
            ArrayList<String> combiningMark = new ArrayList<>();
            // empty entry keeps the bare consonant in withCombiningMarks
            combiningMark.add("");
            // Also add all combining matra
            combiningMark.add("ा");
            combiningMark.add("ि");
            combiningMark.add("ी");
            combiningMark.add("ु");
            combiningMark.add("ू");
            combiningMark.add("े");
            combiningMark.add("ै");
            combiningMark.add("ो");
            combiningMark.add("ौ");
            combiningMark.add("़");
            combiningMark.add("ं");
            combiningMark.add("ृ");
            // Virama comes last, so the final string built by withCombiningMarks is the consonant
            // with its inherent vowel removed.
            combiningMark.add("्");
            return combiningMark;
        }

        /**
         * For example, withCombiningMarks("क") returns 14 strings: "क", "का", "कि" and so on to
         * "क्". Any string is accepted, not only a single consonant: "" yields "" followed by the
         * bare signs, and a null argument yields strings prefixed with "null" by Java string
         * concatenation.
         */
        public static ArrayList<String> withCombiningMarks(String consonant) {
            ArrayList<String> matraConsonants = new ArrayList<>();
            for (String matra : getCombiningMarks()) {
                matraConsonants.add(consonant + matra);
            }
            return matraConsonants;
        }

        /**
         * Looks only at the first UTF-16 unit of the code point. For 0x093F (ि) that unit is the
         * sign itself, so the result is true. For a code point above 0xFFFF the unit is a high
         * surrogate that matches no entry, so the result is false. The empty entry never matches,
         * because the built string always has exactly one char. A negative or out-of-range value
         * makes Character.toChars throw IllegalArgumentException.
         */
        public static boolean isCombiningMark(int codePoint) {
            // The lookup is a linear contains over the freshly built list, with String.equals
            // comparing the one-char string with each entry in turn.
            if (getCombiningMarks().contains("" + Character.toChars(codePoint)[0])) {
                return true;
            }
            return false;
        }
    }
}
