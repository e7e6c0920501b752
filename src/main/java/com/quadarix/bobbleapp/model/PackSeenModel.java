package com.quadarix.bobbleapp.model;

/**
 * One GIF pack the user has already viewed; the stored list of these (as JSON) tells whether a
 * pack view is logged again. Two models are equal when they name the same pack.
 */
public class PackSeenModel {
    private final long packId;

    public PackSeenModel(long packId) {
        this.packId = packId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PackSeenModel && ((PackSeenModel) o).packId == packId;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(packId);
    }
}
