package com.quadarix.bobbleapp.api;

import java.util.List;

/**
 * The reply of bobbleAnimationPacks/{id}/download, read with Gson under its field names: the zip
 * URLs per density, the pack, its animations and the fonts, expressions, wigs and accessories
 * they draw with.
 */
public class BobbleAnimationPackData {
    private String fileUrlHDPI;
    private String fileUrlXHDPI;
    private ApiBobbleAnimationPack bobbleAnimationPacks;
    private List<ApiBobbleAnimation> bobbleAnimations;
    private List<ApiFont> fonts;
    private List<ApiExpressionV2> expressionsV2;
    private List<ApiWigV2> wigsV2;
    private List<ApiAccessory> accessories;

    public String getFileUrlHDPI() {
        return fileUrlHDPI;
    }

    public String getFileUrlXHDPI() {
        return fileUrlXHDPI;
    }

    public ApiBobbleAnimationPack getBobbleAnimationPacks() {
        return bobbleAnimationPacks;
    }

    public List<ApiBobbleAnimation> getBobbleAnimations() {
        return bobbleAnimations;
    }

    public List<ApiFont> getFonts() {
        return fonts;
    }

    public List<ApiExpressionV2> getExpressionsV2() {
        return expressionsV2;
    }

    public List<ApiWigV2> getWigsV2() {
        return wigsV2;
    }

    public List<ApiAccessory> getAccessories() {
        return accessories;
    }
}
