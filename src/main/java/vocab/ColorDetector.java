package vocab;

import validator.DefaultVocabValidator;

/**
 * The vocabulary validator of a language. No vocabulary file of a language is loaded in this
 * app, so each language gets the default validator, which restricts no word.
 */
public final class ColorDetector {
    private ColorDetector() {
    }

    public static DictionaryState getValidator(String languageCode) {
        return new DefaultVocabValidator();
    }
}
