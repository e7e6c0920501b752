package com.quadarix.bobbleapp.model;

import app.util.Constants;

/**
 * The keyboard layout set of a language: its layout and transliteration layout names, language
 * code and identifier, the transliteration image (-1 for none) and the vocabulary type.
 */
public class KeyboardLanguageLayout {
    public String layoutValue;
    public String layoutType;
    public String transliterationLayoutType;
    public String languageCode;
    public String languageIdentifier;
    public int transliterationImageIdentifier = -1;
    public Constants.Language languageVocabType = Constants.Language.OTHERS;
}
