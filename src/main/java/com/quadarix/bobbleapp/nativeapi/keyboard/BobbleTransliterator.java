package com.quadarix.bobbleapp.nativeapi.keyboard;

/**
 * STAND-IN for the native word-map / neural transliterator, an engine in a native library that
 * turns a word typed in Latin letters into the words of the language, from a downloaded mapping
 * file. The engine is not part of this build: this stand-in keeps the paths it is given and
 * offers no transliteration, so the keyboard keeps the typed word and falls back to its other
 * transliteration methods.
 */
public class BobbleTransliterator {
    private String mMappingPath;

    /** Takes the mapping file and the (optional) model, vocabulary and character-map files. */
    public void init(String mappingPath, String modelPath, String vocabPath, String characterMapPath) {
        mMappingPath = mappingPath;
    }

    /** The transliterations of a word, comma separated; empty without the engine. */
    public String getTransliteration(String word) {
        return "";
    }

    /** The neural network's transliteration of a word; empty without the engine. */
    public String getTransliterationNN(String word) {
        return "";
    }
}
