/*
 * Wraps the whole language response in a single keyboardLanguages list, bound by field name, that
 * stays null when the JSON lacks that key.
 */
package com.quadarix.bobbleapp.languages.data.network.model;

import java.util.List;

public class ApiLanguageSchema {
    public void setKeyboardLanguages(List<ApiKeyboardLanguages> keyboardLanguages) {
        this.keyboardLanguages = keyboardLanguages;
    }

    public List<ApiKeyboardLanguages> getKeyboardLanguages() {
        return keyboardLanguages;
    }

    private List<ApiKeyboardLanguages> keyboardLanguages;

    @Override
    public String toString() {
        return
                "ClassPojo [keyboardLanguages = " + keyboardLanguages + "]";
    }
}
