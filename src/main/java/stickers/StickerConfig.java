package stickers;

/**
 * The emoji-as-sticker settings: how many growth phases a long-pressed emoji has (-1 turns the
 * feature off), the time per phase in ms, and the largest and smallest emoji width.
 */
public class StickerConfig {
    private final int phaseCount;
    private final int timeFactor;
    private final int maxWidth;
    private final int minWidth;

    public StickerConfig(int phaseCount, int timeFactor, int maxWidth, int minWidth) {
        this.phaseCount = phaseCount;
        this.timeFactor = timeFactor;
        this.maxWidth = maxWidth;
        this.minWidth = minWidth;
    }

    public int getPhaseCount() {
        return phaseCount;
    }

    public int getTimeFactor() {
        return timeFactor;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMinWidth() {
        return minWidth;
    }
}
