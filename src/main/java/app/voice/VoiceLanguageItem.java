/*
 * Holds a language short name and its row index for the voice language chooser.
 */
package app.voice;

public class VoiceLanguageItem {
    String languageCode;
    int position;

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
