/*
 * Shares stickers or GIFs by URI with text, and reports which kinds are supported.
 */
package app.callbacks;

import android.net.Uri;

public interface DirectSharingListener {
    boolean shareSticker(Uri packUri, String text);
    boolean shareGif(Uri packUri, String desc);
    boolean isStickerSupported();
    boolean isGifSupported();

}
