package com.android.inputmethod.keyboard.sticker;

/**
 * Equality uses only stickerId, while ordering uses weight, heaviest first.
 */
public class StickerSuggestionModel implements Comparable<StickerSuggestionModel> {
    private long stickerId;
    private double weight;

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof StickerSuggestionModel) && this.stickerId == ((StickerSuggestionModel) obj).getStickerId();
    }

    @Override
    public int compareTo(StickerSuggestionModel stickerSuggestionModel) {
        // The weight difference is cast to int, so weights less than 1 apart compare as 0. For
        // example, 2.9 against 2.1 gives 0.
        return (int) (stickerSuggestionModel.getWeight() - this.weight);
    }

    public long getStickerId() {
        return this.stickerId;
    }

    public double getWeight() {
        return this.weight;
    }

    public void setStickerId(long stickerId) {
        this.stickerId = stickerId;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }
}
