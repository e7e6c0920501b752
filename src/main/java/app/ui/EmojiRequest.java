package app.ui;

/**
 * A request for the emojis personalised to the text before the cursor; the service answers it on
 * the emoji personalisation thread.
 */
public class EmojiRequest {
}
