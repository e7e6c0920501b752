package com.quadarix.bobbleapp.model;

/**
 * A GIF the user shared recently, with the search keyword it was shared for.
 */
public class RecentGif {
    private final long bobbleAnimationId;
    private final String keyword;

    public RecentGif(long bobbleAnimationId, String keyword) {
        this.bobbleAnimationId = bobbleAnimationId;
        this.keyword = keyword;
    }

    public long getBobbleAnimationId() {
        return bobbleAnimationId;
    }

    public String getKeyword() {
        return keyword;
    }
}
