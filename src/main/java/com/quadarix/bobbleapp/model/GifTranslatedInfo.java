package com.quadarix.bobbleapp.model;

/**
 * The outcome of fetching the GIF packs' translated names: "translatedInfoReceived" or
 * "translatedInfoError".
 */
public class GifTranslatedInfo {
    public String status;

    public GifTranslatedInfo(String status) {
        this.status = status;
    }
}
