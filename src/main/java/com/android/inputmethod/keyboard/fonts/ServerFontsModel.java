/*
 * Holds one server font: its ids, display name, supported language codes and character mapping
 * text, plus new and shown flags and a timestamp. The adapter's Gson parsing of the server font
 * JSON creates these objects by filling their fields by name.
 */
package com.android.inputmethod.keyboard.fonts;

public class ServerFontsModel {
    public int id;
    public int font_id;
    public String name;
    public String supportedLanguageCodes;
    public String characterMappings;
    public Long timeStamp;
    public boolean isNew;
    public boolean isShown;

    /**
     * Stamps the current epoch milliseconds and starts out shown and not new. Gson can fill the
     * fields without running this constructor, so parsed items carry whatever values the JSON
     * holds.
     */
    public ServerFontsModel(int font_id, String name, String supportedLanguageCodes, String characterMappings) {
        this.font_id = font_id;
        this.name = name;
        this.supportedLanguageCodes = supportedLanguageCodes;
        this.characterMappings = characterMappings;
        this.timeStamp = System.currentTimeMillis();
        isNew = false;
        isShown = true;
    }

    public String getCharacterMappings() {
        return characterMappings;
    }

    public int getFontId() {
        return font_id;
    }

    public String getName() {
        return name;
    }

    public String getSupportedLanguageCodes() {
        return supportedLanguageCodes;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isShown() {
        return isShown;
    }

    public void setCharacterMappings(String characterMappings) {
        this.characterMappings = characterMappings;
    }

    /**
     * Writes font_id, not id; no setter here writes id.
     */
    public void setId(int font_id) {
        this.font_id = font_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setShown(boolean shown) {
        isShown = shown;
    }

    public void setSupportedLanguageCodes(String supportedLanguageCodes) {
        this.supportedLanguageCodes = supportedLanguageCodes;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
