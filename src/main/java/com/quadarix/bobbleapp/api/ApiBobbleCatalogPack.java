/*
 * Wraps a list of BobbleAnimationPackStore entries for mapping with Gson.
 */
package com.quadarix.bobbleapp.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiBobbleCatalogPack {

    @SerializedName("bobbleAnimationPacks")
    @Expose
    private List<BobbleAnimationPackStore> bobbleAnimationPacks = null;

    public List<BobbleAnimationPackStore> getBobbleAnimationPacks() {
        return bobbleAnimationPacks;
    }

    public void setBobbleAnimationPacks(List<BobbleAnimationPackStore> bobbleAnimationPacks) {
        this.bobbleAnimationPacks = bobbleAnimationPacks;
    }
}
