/*
 * The constructor loads the model at once. setDictionary supplies the word lookup and, from its
 * header, the output width. getSuggestions then turns the last word into dictionary indices, feeds
 * the first four to the model, ranks the output scores and converts the best positions back to
 * words. A nonzero word count from setDictionary is needed before suggestions, since the output
 * row is sized by it. The single input buffer is static and is rewritten on every call.
 */
package telrirex;

import com.android.inputmethod.latin.ReadOnlyBinaryDictionary;
import com.android.inputmethod.latin.makedict.DictionaryHeader;
import com.android.inputmethod.latin.makedict.WeightedString;

import app.analytics.LanguageResources;
import app.callbacks.SuggestionProvider;
import app.util.DebugLog;

import vocab.DictionaryState;

import org.tensorflow.lite.Interpreter;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Predicts next words with a TensorFlow Lite model, mapping the model's output indices
 * to words through the main dictionary.
 */
public final class WordPredictor implements SuggestionProvider {
    private static final String TAG = "b";
    public static final int INITIAL_INDEX = 0;
    private ReadOnlyBinaryDictionary dictionary;
    /**
     * Set only while still zero, so the first dictionary with a readable header fixes the output
     * width for this instance.
     */
    private int wordCount = 0;
    private DictionaryState userDictionary;
    private Interpreter interpreter;
    /**
     * Static, so every instance shares and overwrites this one batch row of four slots.
     */
    private static float[][] inputBuffer = new float[1][4];

    public WordPredictor() {
        loadModel();
    }

    /**
     * A null input or interpreter returns the freshly allocated, all-zero row; only a failing run
     * returns null.
     */
    private float[][] runInterpreter(float[][] input, Interpreter tflite, int wordCount) {
        float[][] output = new float[1][wordCount];
        if (input != null && tflite != null) {
            try {
                tflite.run(input, output);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return output;
    }

    private List<String> mapIndicesToWords(List<Integer> indices,
                                           ReadOnlyBinaryDictionary mMainDictionary) {
        List<String> result = new ArrayList<>();

        if (indices != null && mMainDictionary != null) {
            for (int index : indices) {
                // Each model index is looked up as its decimal text, e.g. 42 as "42", and the
                // first bigram of that entry is the word. Indices with no bigram are logged and
                // skipped, so fewer words than indices can come back.
                ArrayList<WeightedString> bigrams = mMainDictionary.getWordProperty(Integer.toString(index), false).mBigrams;
                if (bigrams.size() > 0) {
                    result.add(bigrams.get(0).mWord);
                } else {
                    DebugLog.logDebug(TAG, "Index mapping of " + index + " not found in wordIndexMapping dictionary");
                }
            }
        }
        return result;
    }

    /**
     * Finds the k largest scores by k linear scans, then maps each score back to the first output
     * position holding an equal value; k must not exceed the row length. Example: [0.1, 0.9, 0.5]
     * with k=2 picks 0.9 then 0.5, giving [1, 2], while equal scores such as [0.7, 0.7] give [0,
     * 0].
     */
    private static List<Integer> topIndices(float[][] output, int k) {
        List<Integer> sortedIndices = new ArrayList<>();
        List<Float> logits = new ArrayList<>();
        for (int i = 0; i < output[0].length; i++) {
            logits.add(output[0][i]);
        }
        List<Float> topK = new ArrayList<>();
        for (int j = 0; j < k; j++) {
            float maxLogit = logits.get(0);
            int maxIdx = 0;
            for (int i = 1; i < logits.size(); i++) {
                if (logits.get(i) > maxLogit) {
                    maxLogit = logits.get(i);
                    maxIdx = i;
                }
            }
            topK.add(maxLogit);
            // remove(int) removes by position, not by value, so only the chosen winner leaves the
            // candidate list.
            logits.remove(maxIdx);
        }
        for (int i = 0; i < topK.size(); i++) {
            float logit = topK.get(i);
            for (int j = 0; j < output[0].length; j++) {
                if (output[0][j] == logit) {
                    sortedIndices.add(j); //index
                    break;
                }
            }
        }
        return sortedIndices;
    }

    @Override
    public void setDictionary(ReadOnlyBinaryDictionary mainDictionary) {
        this.dictionary = mainDictionary;
        if (wordCount == 0) {
            try {
                DictionaryHeader header = mainDictionary.getHeader();
                if (header != null) {
                    wordCount = header.getWordCount();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setUserDictionary(DictionaryState userDictionary) {
        this.userDictionary = userDictionary;
    }

    @Override
    public ReadOnlyBinaryDictionary getMainDictionary() {
        return this.dictionary;
    }

    @Override
    public DictionaryState getUserDictionary() {
        return userDictionary;
    }

    @Override
    public void reload() {
        if (interpreter != null) {
            interpreter.close();
        }
    }

    /**
     * Returns null for a null word, no interpreter, unmapped words, a null index, a failed run or
     * fewer than four indices.
     */
    @Override
    public List<String> getSuggestions(String lastWord, int topK) {
        int window = 4;
        if (lastWord == null) {
            return null;
        } else if (interpreter == null) {
            DebugLog.logDebug(TAG, "word_tflite is null");
            return null;
        }
        // Lowercasing uses the default locale, which LocaleHelper.createLocaleContext sets through
        // Locale.setDefault.
        lastWord = lastWord.toLowerCase().trim();
        List<Integer> wordIndices = WordIndexMapper.getWordIndices(lastWord, dictionary, userDictionary);
        if (wordIndices == null) {
            return null;
        }

        ArrayList<String> likelyWords = new ArrayList<>();

        // Only the first four indices feed the model; any beyond the window are ignored.
        if (wordIndices.size() >= window) {
            if (wordIndices.toString().length() == 2) { //If there is no word entered
                //when we print the list, square brackets are also printed.
                return likelyWords; //In that case return empty array list
            }
            for (int i = 0; i < 1; i++) {
                for (int j = 0; j < window; j++) {
                    Integer index = wordIndices.get(j);
                    if (index == null) {
                        return null;
                    }
                    // Indices are stored as floats, e.g. 1234 becomes 1234.0f.
                    inputBuffer[i][j] = index;
                }
            }

            float[][] output = runInterpreter(inputBuffer, interpreter, wordCount);
            if (output == null) {
                return null;
            }
            List<Integer> topKIndices = topIndices(output, topK);
            return mapIndicesToWords(topKIndices, dictionary);
        } else{
            return null;
        }
    }

    /**
     * Returns true once a model buffer is handed to InterpreterFactory, even if that yields null;
     * returns false if an interpreter already exists or no buffer loads.
     */
    public boolean loadModel() {
        if (interpreter == null) {
            ByteBuffer bufferFromTelriRexModel = LanguageResources.getInstance().loadTelriRexModel();
            if (bufferFromTelriRexModel == null) {
                return false;
            }
            interpreter = InterpreterFactory.createInterpreter(bufferFromTelriRexModel);
            return true;
        }
        return false;
    }
}
