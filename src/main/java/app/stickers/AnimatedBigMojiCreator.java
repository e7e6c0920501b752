package app.stickers;

import android.content.Context;

import com.quadarix.bobbleapp.BobbleApp;

import app.animation.ResultCallback;
import app.keyboard.StickerListener;

import java.io.File;

import app.util.DebugLog;
import app.util.FileUtils2;
import app.util.MediaUtils;

import app.prefs.ContentSuggestionPrefs;

/**
 * Looks up big moji WebP files that were already generated. It never renders, so a missing file
 * always ends in null.
 */
public class AnimatedBigMojiCreator {

    private static final String TAG = AnimatedBigMojiCreator.class.getSimpleName();

    /**
     * Builds the key from stickerName and the entity's path. It calls onResult exactly once, with
     * null when the file is missing or too large.
     */
    public static void createBigMoji(String assetName, String stickerName, StickerListener whatsappStickerEntity, String first, ResultCallback onResult) {
        DebugLog.logDebug(TAG, "createAnimatedBigMoji");

        Context context = BobbleApp.getInstance().getApplicationContext();

        MediaUtils.createDirectory(context, "resources", "emojiAnimationsWhatsapp");

        String path;
        // When there is no entity path, the key still has "_" between the base name and ".webp".
        String baseKey = FileUtils2.stripExtension(MediaUtils.getFileName(stickerName));
        String secondaryKey = "";
        if (whatsappStickerEntity != null && whatsappStickerEntity.key != null) {
            secondaryKey = FileUtils2.stripExtension(MediaUtils.getFileName(whatsappStickerEntity.key));
        }
        path = MediaUtils.buildPath(context, baseKey + "_" + secondaryKey + ".webp", "resources",
                "emojiAnimationsWhatsapp");

        boolean exists = FileUtils2.hasDrawableResource(context, path);

        if (exists) {
            File newFile = new File(path);
            // The same size limit as animated stickers applies. A file at or above it is treated
            // as unavailable.
            if (newFile.length() >= ContentSuggestionPrefs.getInstance().getMaxAnimatedWebpShareSize()) {
                DebugLog.logDebug(TAG, "createAnimatedSticker GIF size is big : " + stickerName + " : size:" + newFile.length());
                onResult.onResult(null, false);
            } else {
                DebugLog.logDebug(TAG, "createAnimatedSticker Returning valid GIF " + stickerName);
                onResult.onResult(path, false);
            }
        } else {
            onResult.onResult(null, false);
        }
    }

    /**
     * Synchronous counterpart of createBigMoji. The key comes from assetName instead of
     * stickerName; it returns the path or null.
     */
    public static String getBigMojiPath(String assetName, StickerListener whatsappStickerEntity) {
        DebugLog.logDebug(TAG, "createAnimatedBigMoji");

        Context context = BobbleApp.getInstance().getApplicationContext();

        // The directory is created even though this method only reads from it.
        MediaUtils.createDirectory(context, "resources", "emojiAnimationsWhatsapp");

        String path;
        String baseKey = FileUtils2.stripExtension(MediaUtils.getFileName(assetName));
        String secondaryKey = "";
        if (whatsappStickerEntity != null && whatsappStickerEntity.key != null) {
            secondaryKey = FileUtils2.stripExtension(MediaUtils.getFileName(whatsappStickerEntity.key));
        }
        path = MediaUtils.buildPath(context, baseKey + "_" + secondaryKey + ".webp", "resources",
                "emojiAnimationsWhatsapp");

        boolean exists = FileUtils2.hasDrawableResource(context, path);

        if (exists) {
            File newFile = new File(path);
            if (newFile.length() >= ContentSuggestionPrefs.getInstance().getMaxAnimatedWebpShareSize()) {
                DebugLog.logDebug(TAG, "createAnimatedSticker GIF size is big : " + assetName + " : size:" + newFile.length());
                return null;
            } else {
                DebugLog.logDebug(TAG, "createAnimatedSticker Returning valid GIF " + assetName);
                return path;
            }
        }
        return null;
    }
}
