package com.quadarix.bobbleapp.translitrationG2pfst;

/**
 * STAND-IN for the WFST (weighted finite-state) transliterator, a native engine that turns a
 * word typed in Latin letters into the words of the language, from a downloaded model. The
 * engine is not part of this build: this stand-in loads no model and offers no
 * transliteration, so the keyboard falls back to its other transliteration methods.
 */
public class BobbleFSTTransliterator {
    private String mModelPath;

    /** Takes the path of the model file. */
    public void init(String modelPath) {
        mModelPath = modelPath;
    }

    /** The transliterations of a word, comma separated; empty without the engine. */
    public String getTransliteration(String word) {
        return "";
    }

    /** Frees the model. */
    public void release() {
        mModelPath = null;
    }
}
