package com.quadarix.bobbleapp.model;

/**
 * An animation of a theme (a file the ThemeDownloader fetches into the theme's folder).
 */
public class AnimationEffects {
    private String url;
    private String localPath;
    private String[] keys;

    public String getUrl() {
        return url;
    }

    /**
     * The key types this effect is played for.
     */
    public String[] getKeys() {
        return keys == null ? new String[0] : keys;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
