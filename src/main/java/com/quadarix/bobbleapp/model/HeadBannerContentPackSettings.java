package com.quadarix.bobbleapp.model;

import java.util.Map;

/**
 * The server's settings for the create-head banner in content packs: whether it shows, and its
 * image URL per language code.
 */
public class HeadBannerContentPackSettings {
    private boolean enable;
    private Map<String, String> image;

    public boolean getEnable() {
        return enable;
    }

    public Map<String, String> getImage() {
        return image;
    }
}
