package app.stickers;

import android.content.Context;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.BobbleAnimation;
import com.quadarix.bobblesdk.core.model.BobbleHead;

import app.animation.GifRenderManager;
import app.animation.GifRenderRequest;
import app.animation.RenderListener;
import app.head.HeadStore;
import app.prefs.AppPrefs;
import app.prefs.AppSettings;
import app.prefs.ContentSuggestionPrefs;

import java.io.File;

import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.Constants;
import app.util.ContentUtils;
import app.util.DebugLog;
import app.util.FileUtils2;
import app.util.MediaUtils;

/**
 * Finds or renders an animated WebP sticker for one animation and the head that matches its gender
 * and bobble type. The result always goes to the RenderListener: a path, or null when no usable
 * file can be given.
 */
public class AnimatedStickerCreator {

    private static final String TAG = AnimatedStickerCreator.class.getSimpleName();

    public static void createAnimatedSticker(final BobbleAnimation bobbleAnimation, long stickerId, String stickerText, String dbKey, final RenderListener callback) {

        DebugLog.logDebug(TAG, "createAnimatedSticker");

        Context context = BobbleApp.getInstance().getApplicationContext();

        // creating character using data
        if (bobbleAnimation == null) {
            DebugLog.logDebug(TAG, "createAnimatedSticker found null bobbleAnimation");
            // The callback must be non-null. Every early exit reports a null path with false and
            // does not render.
            callback.onResult(null, false);
            return;
        }

        Integer bobbleType = null;
        if (bobbleAnimation.getBobbleType() != null) {
            bobbleType = bobbleAnimation.getBobbleType().intValue();
        }

        // A null bobble type is passed on as null, not as zero.
        BobbleHead character = HeadStore.INSTANCE.findHead(bobbleAnimation.getGender(), bobbleType);

        if (character == null) {
            DebugLog.logDebug(TAG, "createAnimatedSticker found null character");
            callback.onResult(null, false);
            return;
        }

        AppSettings prefs = BobbleApp.getInstance().getPrefs();
        // This name is used when neither the configured watermark file nor one named after the
        // animation exists. It is part of every cache key below, so changing it leaves files
        // cached under the old name unused.
        String watermarkName = "default_watermark";
        if (!prefs.getWatermarkPref().get().isEmpty()) {
            String path = MediaUtils.buildPathFromFile(context,
                    MediaUtils.getFileName(prefs.getWatermarkPref().get()),
                    "resources", "watermark");
            boolean exists = FileUtils2.hasDrawableResource(context, path);
            if (exists) {
                watermarkName = FileUtils2.stripExtension(MediaUtils.getFileName(prefs.getWatermarkPref().get()));
            }
        } else {
            String inputFilePath = MediaUtils.buildPathFromFile(context, bobbleAnimation.getName(), "resources", "watermark");

            // Checking if the watermark (overlay in GIF) is available, else just render w/o watermark too
            if (FileUtils2.hasDrawableResource(context, inputFilePath)) {
                watermarkName = FileUtils2.stripExtension(MediaUtils.getFileName(bobbleAnimation.getName()));
            }
        }

        String staticWatermarkKey;
        long localAnimId = 0;

        // The cache key includes the watermark name, so the same animation rendered with different
        // watermarks is cached separately.
        String keyName = "bobble_animation_face_" + watermarkName;

        staticWatermarkKey = ContentUtils.joinKey(keyName, ".webp", bobbleAnimation.getPackId(), bobbleAnimation.getBobbleAnimationId(),
                character.getHeadId(), localAnimId);

        //Adding text over GIF, if text is available, else normal behaviour.
        String text;
        // When the sticker id is 1, the text comes from the animation title. For any other id it
        // comes from the caller's stickerText.
        if (stickerId == 1) {
            text = bobbleAnimation.getTitle();
        } else {
            text = stickerText;
        }

        if (ConditionUtils.isNull(text)) {
            text = "";
        }
        String path;
        if (ConditionUtils.isNotBlank(text)) {
            // Spaces, slashes and line breaks are removed before encoding so the text can sit in a
            // file name.
            String validText = AppUtils2.encodeForFileName(text.replace(" ", "").replace("/", "").replace("\n", "").replace("\r", ""));
            // The original length is put in front so texts that differ only in removed characters
            // still get different keys. For example, "a b" gets the prefix 3 and "ab" gets 2.
            validText = text.length() + validText;
            if (stickerId != 1) {
                // For caller-supplied text, files in that folder whose names do not start with
                // this prefix are deleted first.
                deleteFilesNotPrefixed(validText);
            }

            //To store generated GIF on file system
            String otfKey = ContentUtils.joinKey(validText + "_" + watermarkName, ".webp", bobbleAnimation.getPackId(), bobbleAnimation.getBobbleAnimationId(),
                    character.getHeadId(), localAnimId);

            MediaUtils.createDirectory(context, "resources", "animatedTransparentGIFsOTF");
            path = MediaUtils.buildPath(context, otfKey, "resources", "animatedTransparentGIFsOTF");
        } else {
            MediaUtils.createDirectory(context, "resources", "animatedTransparentGIFs");
            path = MediaUtils.buildPath(context, staticWatermarkKey, "resources", "animatedTransparentGIFs");
        }
        // to check if the GIF is already available
        boolean exists = FileUtils2.hasDrawableResource(context, path);

        // A cached file is reused without rendering again. A file at or above the maximum share
        // size is reported as null, not replaced.
        if (exists) {
            DebugLog.logDebug(TAG, "createAnimatedSticker GIF already present : " + path);
            File newFile = new File(path);
            if (newFile.length() >= ContentSuggestionPrefs.getInstance().getMaxAnimatedWebpShareSize()) {
                DebugLog.logDebug(TAG, "createAnimatedSticker GIF size is big : " + path + " : size:" + newFile.length());
                callback.onResult(null, false);
            } else {
                DebugLog.logDebug(TAG, "createAnimatedSticker Returning valid GIF " + path);
                callback.onResult(path, false);
            }

        } else {
            // No cached file exists, so a render is queued. The listener receives the result
            // later, once rendering finishes.
            GifRenderRequest request = new GifRenderRequest(bobbleAnimation.getBobbleAnimationId(), stickerId, path, bobbleAnimation,
                    text, character, Constants.ShareSource.KEYBOARD, context,
                    null, false, GifRenderRequest.AnimationType.ANIMATION_WEBP, false, dbKey);

            GifRenderManager.getInstance().addRequest(request).setListenerAndSubmit(callback);
        }
    }

    /**
     * Deletes every entry in the folder whose name does not start with the given prefix.
     */
    private static void deleteFilesNotPrefixed(String text) {
        try {
            AppSettings prefs = BobbleApp.getInstance().getPrefs();
            File folderToDelete = new File(AppPrefs.getInstance().getPrivateFilePath(File.separator + "resources" + File.separator + "animatedTransparentGIFsOTF"));
            // listFiles returns null when the folder is missing. The loop then throws, and the
            // catch below absorbs it.
            File[] filesInsideFolder = folderToDelete.listFiles();
            for (File file : filesInsideFolder) {
                if (!file.getName().startsWith(text)) {
                    FileUtils2.deleteRecursively(file);
                }
            }
        } catch (Exception e) {
            // Any failure is only printed; the sticker is still created.
            e.printStackTrace();
        }
    }
}
