package com.quadarix.bobbleapp.model;

/**
 * An offer banner: its image, where a tap goes, and its size.
 */
public class OfferModel {
    private String imageURL;
    private String clickURL;
    private int width;
    private int height;

    public String getImageURL() {
        return imageURL;
    }

    public String getClickURL() {
        return clickURL;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
