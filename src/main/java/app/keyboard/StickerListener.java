package app.keyboard;

/**
 * One watermark placed on a big emoji: the watermark image's URL, and its top, left and width as
 * fractions of the emoji image's size.
 */
public class StickerListener {

    public String key;
    public double top;
    public double width;
    public double left;

    public StickerListener(String key, double top, double width, double left) {
        this.key = key;
        this.top = top;
        this.width = width;
        this.left = left;
    }
}
