package com.quadarix.bobbleapp.api;

import fb.JsonField;
import fb.JsonKey;

import java.util.List;

/**
 * The list starts null and stays null until set, so callers must handle null as well as empty.
 */
public class ApiBobbleCatalogPack {

    @JsonKey("bobbleAnimationPacks")
    @JsonField()
    private List<BobbleAnimationPackStore> bobbleAnimationPacks = null;

    public List<BobbleAnimationPackStore> getBobbleAnimationPacks() {
        return bobbleAnimationPacks;
    }

    public void setBobbleAnimationPacks(List<BobbleAnimationPackStore> bobbleAnimationPacks) {
        this.bobbleAnimationPacks = bobbleAnimationPacks;
    }
}
