package app.util;

import android.content.Context;

import java.io.File;

import app.prefs.AppPrefs;

/**
 * Deletes the files of animation packs: a deleted pack's folder and zip, and the rendered
 * animations that are cached for reuse.
 */
public final class BobbleAnimationCleaner {

    private static final String TAG = "BobbleAnimationCleaner";

    private BobbleAnimationCleaner() {
    }

    private static String packsDirectory() {
        return AppPrefs.getInstance().getPrivateFilePath(File.separator + "resources" + File.separator + "bobbleAnimationPack");
    }

    /** Removes the extracted folder and the downloaded zip of one pack. */
    public static void deletePackFiles(Context context, long packId) {
        deleteRecursively(new File(packsDirectory(), "bobble_animation_pack_" + packId));
        deleteRecursively(new File(packsDirectory(), packId + ".zip"));
    }

    /** Removes a pack's files and the animations rendered from all packs, which may show it. */
    public static void cleanupAnimationPack(Context context, long packId) {
        deletePackFiles(context, packId);
        cleanupAllAnimations(context);
    }

    /** Removes the rendered animations kept in the cache folders; they are made again on demand. */
    public static void cleanupAllAnimations(Context context) {
        for (String folder : new String[]{"bobbleAnimationsOnTheFly", "bobbleAnimationsOnTheFlyWhatsapp",
                "animatedTransparentGIFs", "animatedTransparentGIFsOTF"}) {
            File dir = new File(AppPrefs.getInstance().getPrivateFilePath(File.separator + "resources" + File.separator + folder));
            File[] files = dir.listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                deleteRecursively(file);
            }
        }
        DebugLog.logDebug(TAG, "rendered animations removed");
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        if (file.exists() && !file.delete()) {
            DebugLog.logDebug(TAG, "could not delete " + file.getAbsolutePath());
        }
    }
}
