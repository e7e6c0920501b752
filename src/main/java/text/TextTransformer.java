package text;

/**
 * Transforms the text that the keyboard renders into pop text and animations, when
 * BobbleApp.isTextTransformEnabled is set. No transformation is configured in this app, so the
 * text comes back as it was given.
 */
public class TextTransformer {
    private static TextTransformer instance;

    public static synchronized TextTransformer getInstance() {
        if (instance == null) {
            instance = new TextTransformer();
        }
        return instance;
    }

    public CharSequence transform(CharSequence text) {
        return text;
    }
}
