package validator;

import vocab.DictionaryState;

/**
 * The validator of a language whose vocabulary is not loaded: it holds no words and restricts
 * none.
 */
public class DefaultVocabValidator implements DictionaryState {
    @Override
    public boolean contains(String word) {
        return false;
    }

    @Override
    public boolean isValid(String word) {
        return true;
    }
}
