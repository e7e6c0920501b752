package telrirex;

import com.android.inputmethod.latin.ReadOnlyBinaryDictionary;
import com.android.inputmethod.latin.makedict.WeightedString;
import com.android.inputmethod.latin.makedict.WordProperty;

import java.util.ArrayList;
import java.util.List;

import vocab.DictionaryState;

/**
 * Turns the last words typed into the model's input indices. The word index mapping dictionary
 * maps a word to its index (and an index back to its word) through the entry's first bigram.
 */
final class WordIndexMapper {
    private static final int WINDOW = 4;

    private WordIndexMapper() {
    }

    /**
     * The indices of the last four words of the sentence, oldest first. Fewer words are padded in
     * front, and a word outside the vocabulary or the mapping gets WordPredictor.INITIAL_INDEX.
     * Null when there is no mapping dictionary.
     */
    static List<Integer> getWordIndices(String sentence, ReadOnlyBinaryDictionary dictionary,
                                        DictionaryState vocabulary) {
        if (dictionary == null) {
            return null;
        }
        String trimmed = sentence.trim();
        String[] words = trimmed.isEmpty() ? new String[0] : trimmed.split("\\s+");
        List<Integer> indices = new ArrayList<>();
        for (int i = words.length - WINDOW; i < words.length; i++) {
            indices.add(i < 0 ? WordPredictor.INITIAL_INDEX : indexOf(words[i], dictionary, vocabulary));
        }
        return indices;
    }

    private static int indexOf(String word, ReadOnlyBinaryDictionary dictionary, DictionaryState vocabulary) {
        if (vocabulary != null && !vocabulary.contains(word)) {
            return WordPredictor.INITIAL_INDEX;
        }
        WordProperty property = dictionary.getWordProperty(word, false);
        if (property == null || property.mBigrams.isEmpty()) {
            return WordPredictor.INITIAL_INDEX;
        }
        WeightedString mapping = property.mBigrams.get(0);
        try {
            return Integer.parseInt(mapping.mWord);
        } catch (NumberFormatException e) {
            return WordPredictor.INITIAL_INDEX;
        }
    }
}
