/*
 * Suggests words for the composing word, up to a given limit, from a settable read-only main
 * dictionary and a settable user dictionary state; it can also be reloaded.
 */
package app.callbacks;

import com.android.inputmethod.latin.ReadOnlyBinaryDictionary;

import java.util.List;

import vocab.DictionaryState;

public interface SuggestionProvider {
    void setUserDictionary(DictionaryState dictionaryState);
    DictionaryState getUserDictionary();
    ReadOnlyBinaryDictionary getMainDictionary();
    List<String> getSuggestions(String newComposingWord, int suggestionLimit);
    void reload();
    void setDictionary(ReadOnlyBinaryDictionary dictionary);
}
