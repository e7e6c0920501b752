package vocab;

/**
 * The vocabulary of a language, as the transliteration and the prediction model check words
 * against it.
 */
public interface DictionaryState {
    /** Whether the word is in the vocabulary. */
    boolean contains(String word);

    /** Whether the word may be offered (typed or suggested) in the language. */
    boolean isValid(String word);
}
