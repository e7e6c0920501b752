/*
 * Pairs a sticker id with a weight. Equality and hash use only the id, while ordering uses only
 * the weight, heaviest first.
 */
package com.android.inputmethod.keyboard.sticker;

public class StickerSuggestionModel implements Comparable<StickerSuggestionModel> {
    private long stickerId;
    private double weight;

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof StickerSuggestionModel) && this.stickerId == ((StickerSuggestionModel) obj).getStickerId();
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its halves, as Long.hashCode does; id 5 gives
        // 5.
        return (int) (this.stickerId ^ (this.stickerId >>> 32));
    }

    /**
     * Example: this weight 0.2, other 0.9 gives Double.compare(0.9, 0.2) = 1, so this sorts after
     * the other.
     */
    @Override
    public int compareTo(StickerSuggestionModel stickerSuggestionModel) {
        // Weights are compared exactly, heaviest first.
        return Double.compare(stickerSuggestionModel.getWeight(), this.weight);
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
