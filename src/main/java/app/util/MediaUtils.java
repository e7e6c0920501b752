/*
 * File and gallery helpers: pick a storage root from AppPrefs flags, build paths under the
 * recorded private directory, write bitmaps, text and file copies, and publish images, GIFs and
 * videos to the shared media store. Each gallery save takes one of two routes chosen by
 * AppUtils.isLegacyStorageAllowed: a direct write to a file path with an optional media scan, or a
 * MediaStore insert flagged pending, a stream write, then a reset of that flag. The async savers
 * run on ThreadManager's common pool and only log failures. createDirectory records a private
 * directory through initKeyboardDirectory before resolving its path; buildPath does not.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.database.BobbleAnimation;
import com.quadarix.bobblesdk.core.model.BobbleHead;

import app.animation.HeadRenderRequest;
import app.animation.RenderListener;
import app.head.HeadStore;
import app.prefs.AppPrefs;
import app.prefs.AppSettings;
import app.task.ThreadManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * Utility methods for copying files and saving images, GIFs and videos to
 * app directories on disk and to the gallery.
 */

public final class MediaUtils {

    /**
     * A directory is recreated at dest and each child is copied under the same name by recursion;
     * a plain file is streamed byte for byte, replacing any existing dest file. IOExceptions reach
     * the caller.
     */
    public static void copyDirectory(File src, File dest) throws IOException {
        int len;

        if (src.isDirectory()) {

            //if directory not exists, create it
            if (!dest.exists()) {
                dest.mkdirs();
            }

            //list all the directory contents
            String files[] = src.list();

            for (int i = 0; i < src.listFiles().length; i++) {
                //construct the src and dest file structure
                File srcFile = new File(src, files[i]);
                // Children keep their names, e.g. src/a/b.png is copied to dest/a/b.png.
                File destFile = new File(dest, files[i]);
                //recursive copy
                copyDirectory(srcFile, destFile);
            }

        } else {
            //if file, then copy it
            //Use bytes stream to support all file types
            try (InputStream in = new FileInputStream(src);
                 OutputStream out = new FileOutputStream(dest)) {

                byte[] buffer = new byte[1024];

                // read returns -1 at end of stream, ending the loop; each pass writes only the len
                // bytes just read.
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
            }

        }
    }

    /**
     * The prebundled check comes first and wins; otherwise the scoped-storage flag picks the
     * internal files dir, and only a non-prebundled app without scoped storage gets the external
     * storage root.
     */
    public static File getAppFilesDir() {
        if (AppPrefs.getInstance().isAppPrebundled()) {
            return BobbleApp.getInstance().getFilesDir();
        }
        if (!AppPrefs.getInstance().isUseScopedStorage()) {
            return Environment.getExternalStorageDirectory();
        } else {
            return BobbleApp.getInstance().getFilesDir();
        }
    }

    /**
     * Follows the same flags as getAppFilesDir: the internal routes return a type-named subfolder
     * of the files dir, made with a single-level mkdir on first use, while legacy external storage
     * returns the system public directory for type.
     */
    public static File getPublicDir(String type) {
        if(AppPrefs.getInstance().isAppPrebundled()) {
            File file = new File(getAppFilesDir(), type);
            if (!file.exists()) {
                file.mkdir();
            }
            return file;
        }
        if (!AppPrefs.getInstance().isUseScopedStorage()) {
            return Environment.getExternalStoragePublicDirectory(type);
        } else {
            File file = new File(getAppFilesDir(), type);
            if (!file.exists()) {
                file.mkdir();
            }
            return file;
        }
    }

    /**
     * Returns null when either name is missing; otherwise behaves as createDirectory.
     */
    public static String createDirectorySafe(Context context, String resources, String marathi) {
        if (resources != null && marathi != null)
            return createDirectory(context, resources, marathi);
        else return null;
    }

    public static String createDirectory(Context context, String home, String sub) {
        if (home == null || sub == null) return null;
        initKeyboardDirectory(context);
        // The relative part is /home/sub, e.g. resources and watermark give /resources/watermark,
        // which getPrivateFilePath then resolves.
        String dirPath = AppPrefs.getInstance().getPrivateFilePath(File.separator + home + File.separator + sub);
        // mkdirs also creates parents; its result is ignored and the path is returned either way.
        new File(dirPath).mkdirs();
        return dirPath;
    }

    public static String getFileName(String path) {
        if (path == null) return null;
        // lastIndexOf gives -1 when there is no '/', so the whole string is returned; a/b/c.gif
        // gives c.gif.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Creates kb_marathi under getAppFilesDir. It is stored as the private directory only when
     * none is set yet, so an existing choice is kept. apply persists that.
     */
    public static void initKeyboardDirectory(Context c) {
        File keyboardDir = new File(getAppFilesDir(), "kb_marathi");
        FileUtils2.ensureDirectory(keyboardDir.getAbsolutePath());
        AppPrefs.getInstance().setPrivateDirectoryIfEmpty(keyboardDir.getAbsolutePath());
        AppPrefs.getInstance().apply();
    }

    /**
     * Only computes /home/sub/fileName under the private directory; nothing is created, so
     * createDirectory must run first when the folder is needed.
     */
    public static String buildPath(Context context, String fileName, String home, String sub) {
        if (fileName == null || home == null || sub == null) return null;
        return AppPrefs.getInstance().getPrivateFilePath(File.separator + home + File.separator + sub + File.separator + fileName);
    }

    public static String saveCustomThemeBitmap(Bitmap bitmap) {
        String path = "";
        if (bitmap != null) {
            // The millisecond timestamp makes each save a new file name; with a null bitmap
            // nothing is written and the empty path is returned.
            path = AppPrefs.getInstance().getPrivateFilePath(File.separator + "resources" + File.separator + "customTheme" + File.separator + "custom_theme_" + System.currentTimeMillis() + ".png");
            saveBitmapAsPng(bitmap, path);
        }
        return path;
    }

    public static String buildPathFromFile(Context context, String path, String home, String sub) {
        if (path == null || home == null || sub == null) return null;
        // Only the last segment of path is kept, so a/b/x.png with resources and watermark
        // resolves through buildPath to /resources/watermark/x.png.
        return buildPath(context, path.substring(path.lastIndexOf('/') + 1, path.length()), home, sub);
    }

    public static String saveBitmapToGallery(Context context, Bitmap bitmap, String message) {
        // The JPEG lands in the storage root from getAppFilesDir, named by message followed by the
        // current milliseconds.
        File file = new File(MediaUtils.getAppFilesDir().toString(), message + System.currentTimeMillis() + ".jpeg");
        try {
            OutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // insertImage stores a separate copy in the system image collection; the returned path
            // is still the file written above.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), file.getName(), file.getName());
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null means the write or the insert threw an IOException.
        return null;
    }

    /**
     * Writes a PNG to path after ensuring its parent directory exists; a null bitmap or an
     * IOException is logged and the method returns normally, so there is no result to check.
     */
    public static void saveBitmapAsPng(Bitmap bitmap, String path) {
        if (bitmap == null) {
            AppUtils2.logError("Utils", new Exception("SAVE_IMAGE : CAN NOT SAVE AS BITMAP IS NULL : PATH : " + path));
            return;
        }

        File file = new File(path);

        try {
            FileUtils2.ensureDirectory(file.getParentFile().getAbsolutePath());
            file.createNewFile();
            FileOutputStream ostream = new FileOutputStream(file.getAbsolutePath());
            // PNG is lossless, so compress ignores the quality value 0.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, ostream);
            ostream.flush();
            ostream.close();
        } catch (IOException e) {
            AppUtils2.logError("Utils", new Exception("SAVE_IMAGE : IO_EXCEPTION : PATH : " + path + " : " + e.toString()));
            e.printStackTrace();
        }
    }

    /**
     * Returns at once; the work runs later on the common thread pool, and a null bitmap is dropped
     * inside the task without a log.
     */
    public static void saveImageAsync(Bitmap bitmap, String path, Context context, boolean toScan) {
        ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(new Callable<Void>() {
            @Override
            public Void call() {
                if (bitmap == null) {
                    return null;
                }
                // Legacy route: the file is written straight to path, whose parent must already
                // exist since nothing here creates it; with toScan the media scanner indexes it so
                // gallery apps see it.
                if (AppUtils.isLegacyStorageAllowed()) {
                    String[] singleMimeType = {"image/png"};
                    File file = new File(path);
                    try {
                        FileOutputStream ostream = new FileOutputStream(file.getAbsolutePath());
                        bitmap.compress(Bitmap.CompressFormat.PNG, 0, ostream);
                        ostream.flush();
                        ostream.close();
                        if (toScan) {
                            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, singleMimeType, null);
                        }
                    } catch (IOException e) {
                        AppUtils2.logError("Utils", e);
                    }
                } else {
                    ContentResolver contentResolver = context.getContentResolver();
                    // Scoped route: path is ignored and a new row is inserted in the primary
                    // external image collection, in a Pictures subfolder named by an app string
                    // resource.
                    Uri uri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
                    File directory = new File(Environment.DIRECTORY_PICTURES, context.getString(R.string.bobble));

                    Long tsLong = System.currentTimeMillis();
                    String ts = tsLong.toString();
                    // The extension is the enum name PNG, so a save at millis 123 is named
                    // 123.PNG.
                    String extension = Bitmap.CompressFormat.PNG.toString();
                    String mimeType = "image/" + extension;

                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                    values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, ts + "." + extension);

                    values.put(MediaStore.Images.ImageColumns.DATE_ADDED, tsLong);
                    values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, tsLong);
                    // SIZE holds the bitmap's in-memory byte count, height times row bytes, not
                    // the size of the PNG written.
                    values.put(MediaStore.Images.ImageColumns.SIZE, bitmap.getByteCount());
                    values.put(MediaStore.Images.ImageColumns.WIDTH, bitmap.getWidth());
                    values.put(MediaStore.Images.ImageColumns.HEIGHT, bitmap.getHeight());
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, directory + File.separator);
                    // IS_PENDING 1 keeps the row hidden from other apps while bytes are written;
                    // the update after compress resets it to 0.
                    values.put(MediaStore.Images.Media.IS_PENDING, 1);

                    Uri uriSavedImage = contentResolver.insert(uri, values);
                    try {
                        OutputStream os = context.getContentResolver().openOutputStream(uriSavedImage, "w");
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                        values.clear();
                        values.put(MediaStore.Images.Media.IS_PENDING, 0);
                        context.getContentResolver().update(uriSavedImage, values, null, null);
                        os.flush();
                        os.close();
                    } catch (IOException e) {
                        AppUtils2.logError("Utils", e);
                    }
                }
                return null;
            }
        });
    }

    /**
     * Same steps as saveImageAsync; only the scoped route differs, placing the row one folder
     * deeper under subFolder.
     */
    public static void saveImageToSubfolderAsync(Bitmap bitmap, String path, String subFolder, Context context, boolean toScan) {
        ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(new Callable<Void>() {
            @Override
            public Void call() {
                if (bitmap == null) {
                    return null;
                }
                if (AppUtils.isLegacyStorageAllowed()) {
                    String[] singleMimeType = {"image/png"};
                    File file = new File(path);
                    try {
                        FileOutputStream ostream = new FileOutputStream(file.getAbsolutePath());
                        bitmap.compress(Bitmap.CompressFormat.PNG, 0, ostream);
                        ostream.flush();
                        ostream.close();
                        if (toScan) {
                            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, singleMimeType, null);
                        }
                    } catch (IOException e) {
                        AppUtils2.logError("Utils", e);
                    }
                } else {
                    ContentResolver contentResolver = context.getContentResolver();
                    Uri uri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
                    // e.g. subFolder stickers gives a relative path of Pictures, the resource
                    // folder name, then stickers, each followed by a separator.
                    File directory = new File(Environment.DIRECTORY_PICTURES, context.getString(R.string.bobble) + File.separator + subFolder);

                    Long tsLong = System.currentTimeMillis();
                    String ts = tsLong.toString();
                    String extension = Bitmap.CompressFormat.PNG.toString();
                    String mimeType = "image/" + extension;

                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                    values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, ts + "." + extension);

                    values.put(MediaStore.Images.ImageColumns.DATE_ADDED, tsLong);
                    values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, tsLong);
                    values.put(MediaStore.Images.ImageColumns.SIZE, bitmap.getByteCount());
                    values.put(MediaStore.Images.ImageColumns.WIDTH, bitmap.getWidth());
                    values.put(MediaStore.Images.ImageColumns.HEIGHT, bitmap.getHeight());
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, directory + File.separator);
                    values.put(MediaStore.Images.Media.IS_PENDING, 1);

                    Uri uriSavedImage = contentResolver.insert(uri, values);
                    try {
                        OutputStream os = context.getContentResolver().openOutputStream(uriSavedImage, "w");
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                        values.clear();
                        values.put(MediaStore.Images.Media.IS_PENDING, 0);
                        context.getContentResolver().update(uriSavedImage, values, null, null);
                        os.flush();
                        os.close();
                    } catch (IOException e) {
                        AppUtils2.logError("Utils", e);
                    }
                }
                return null;
            }
        });
    }

    /**
     * Publishes a copy of the video at srcPath on the common thread pool: legacy storage copies it
     * to dstPath and may scan it; otherwise dstPath is unused and the bytes stream into a new
     * video row. Failures are only logged.
     */
    public static void saveVideoAsync(String dstPath, String srcPath, Context context, String subFolder, boolean toScan) {
        ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(new Callable<Void>() {
            @Override
            public Void call() {
                if (AppUtils.isLegacyStorageAllowed()) {
                    try {
                        FileUtils2.copyFile(srcPath, dstPath, true);
                        String[] singleMimeType = {"video/*"};
                        File file = new File(dstPath);
                        if (toScan) {
                            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, singleMimeType, null);
                        }
                    } catch (Exception e) {
                        AppUtils2.logError("Utils", e);
                    }
                } else {
                    File srcFile = new File(srcPath);
                    Uri uri = Uri.fromFile(new File(srcPath));

                    ContentResolver contentResolver = context.getContentResolver();
                    Uri contentUri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);

                    File directory;
                    // A non-blank subFolder files the video under Pictures, the resource folder
                    // and subFolder; otherwise it goes to a Movies subfolder with the resource
                    // folder name.
                    if (ConditionUtils.isNotBlank(subFolder)) {
                        directory = new File(Environment.DIRECTORY_PICTURES, context.getString(R.string.bobble) + File.separator + subFolder);
                    } else {
                        directory = new File(Environment.DIRECTORY_MOVIES, context.getString(R.string.bobble));
                    }

                    Long tsLong = System.currentTimeMillis();
                    String ts = tsLong.toString();
                    // The extension comes from the source file URL, e.g. /x/clip.mp4 gives mp4,
                    // display name millis.mp4 and MIME type video/mp4.
                    String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                    String mimeType = "video/" + extension;

                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                    values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, ts + "." + extension);

                    values.put(MediaStore.Images.ImageColumns.DATE_ADDED, tsLong);
                    values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, tsLong);
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, directory + File.separator);
                    values.put(MediaStore.Images.Media.IS_PENDING, 1);

                    Uri uriSavedVideo = contentResolver.insert(contentUri, values);
                    try (OutputStream os = context.getContentResolver().openOutputStream(uriSavedVideo, "w")) {
                        // Files.copy streams the whole source file into the pending row before the
                        // flag is cleared.
                        Files.copy(srcFile.toPath(), os);
                        values.clear();
                        values.put(MediaStore.Video.Media.IS_PENDING, 0);
                        context.getContentResolver().update(uriSavedVideo, values, null, null);
                        os.flush();
                    } catch (IOException e) {
                        // On an IOException the pending row is deleted so an incomplete video is
                        // not left in the collection.
                        contentResolver.delete(uriSavedVideo, null, null);
                        AppUtils2.logError("Utils", e);
                    }
                }
                return null;
            }
        });
    }

    /**
     * Overwrites filePath below the private directory; returns true only when writing and closing
     * both succeed, and false for any exception, including a missing parent folder.
     */
    public static boolean writeTextFile(String filePath, String content) {
        boolean returnVal = false;
        try {
            FileWriter writer;
            File file = new File(AppPrefs.getInstance().getPrivateFilePath(File.separator + filePath));
            writer = new FileWriter(file);
            BufferedWriter bw = new BufferedWriter(writer);
            bw.write(content);
            bw.close();
            returnVal = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnVal;
    }


    /**
     * Produces the GIF for an animation and its matching head, then copies it to savePath or the
     * gallery through copyGifToGallery. A GIF already present at the computed cache path is
     * reused; otherwise a render is submitted and the copy waits for its onResult callback, so
     * this method may return before any file exists. A null animation or no matching head ends it
     * with nothing done.
     */
    public static void createAnimationForHead(BobbleAnimation bobbleAnimation, String content, String savePath, Context context, boolean toScan) {
        if (bobbleAnimation == null) return;
        Integer bobbleType = null;
        if (bobbleAnimation.getBobbleType() != null) {
            // The Long is unboxed and narrowed to int; a null type stays null for findHead.
            bobbleType = (int) (long) bobbleAnimation.getBobbleType();
        }
        BobbleHead bobbleHead = HeadStore.INSTANCE.findHead(bobbleAnimation.getGender(), bobbleType);
        if (bobbleHead == null) return;
        String path;
        AppSettings prefs = BobbleApp.getInstance().getPrefs();
        String watermarkId = "default_watermark";
        // Watermark lookup: with a private directory set, that directory's last path segment is
        // checked under resources/watermark, otherwise the animation name is; a hit replaces the
        // default id with that name minus its extension.
        if (!prefs.getPrivateDirectory().get().isEmpty()) {
            if (FileUtils2.hasDrawableResource(context,
                    MediaUtils.buildPathFromFile(context, MediaUtils.getFileName(prefs.getPrivateDirectory().get()), "resources", "watermark"))) {
                watermarkId = FileUtils2.stripExtension(MediaUtils.getFileName(prefs.getPrivateDirectory().get()));
            }
        } else {
            if (FileUtils2.hasDrawableResource(context,
                    MediaUtils.buildPathFromFile(context, bobbleAnimation.getName(), "resources", "watermark"))) {
                watermarkId = FileUtils2.stripExtension(MediaUtils.getFileName(bobbleAnimation.getName()));
            }
        }

        // The cache name combines the watermark id with the animation, pack and head ids through
        // joinKey, so each combination gets its own file.
        String fileName = ContentUtils.joinKey("bobble_animation_face_" + watermarkId + "_HD", ".gif", bobbleAnimation.getBobbleAnimationId(), bobbleAnimation.getPackId(), bobbleHead.getHeadId());
        if (content != null && !content.isEmpty()) {
            // Spaces, slashes and line breaks are stripped before encoding, e.g. a/b c becomes
            // abc, so the text cannot add path segments.
            String modifiedContent = AppUtils2.encodeForFileName(content.replace(" ", "")
                    .replace("/", "")
                    .replace("\n", "")
                    .replace("\r", ""));
            fileName = ContentUtils.joinKey(modifiedContent + "_" + watermarkId + "_HD", ".gif", bobbleAnimation.getBobbleAnimationId(), bobbleAnimation.getPackId(), bobbleHead.getHeadId());
            // Text renders are cached in bobbleAnimationsOnTheFly and plain ones in
            // bobbleAnimations; each folder is created before its path is built.
            createDirectory(context, "resources", "bobbleAnimationsOnTheFly");
            path = MediaUtils.buildPath(context, fileName, "resources", "bobbleAnimationsOnTheFly");
        } else {
            createDirectory(context, "resources", "bobbleAnimations");
            path = MediaUtils.buildPath(context, fileName, "resources", "bobbleAnimations");
        }
        // Cache hit: the existing GIF is copied with no render.
        if (FileUtils2.hasDrawableResource(context, path)) {
            copyGifToGallery(path, savePath, context, toScan);
        } else {
            // The render writes to the cache path, so a later call with the same inputs finds it
            // and skips rendering.
            HeadRenderRequest request = new HeadRenderRequest(bobbleAnimation.getPackId(), 0L, path, bobbleAnimation, content, bobbleHead, Constants.ShareSource.GIF, context, null, true, true, null);
            request.setListenerAndSubmit(new RenderListener() {
                @Override
                public void setLogData(String flow, double loadTime, double batteryUsage, double fps, double npf, double cpuUsage, double memoryUsage) {

                }

                @Override
                public void onResult(String path, boolean log) {
                    // A null result path copies nothing.
                    if (path != null) {
                        copyGifToGallery(path, savePath, context, toScan);
                    }
                }

                @Override
                public void onFirstFrameResult(Bitmap firstFrame) {

                }
            });
        }
    }

    /**
     * Synchronous on the caller's thread, unlike the async savers: legacy storage copies srcPath
     * to dstPath and may scan it; otherwise dstPath is unused and srcPath is streamed into a new
     * image row under a Pictures subfolder named by an app string resource.
     */
    private static void copyGifToGallery(String srcPath, String dstPath, Context context, boolean toScan) {
        if (AppUtils.isLegacyStorageAllowed()) {
            try {
                FileUtils2.copyFile(srcPath, dstPath, true);
                String[] singleMimeType = {"image/gif"};
                File file = new File(dstPath);
                if (toScan) {
                    MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, singleMimeType, null);
                }
            } catch (Exception e) {
                AppUtils2.logError("Utils", e);
            }
        } else {
            File srcFile = new File(srcPath);
            Uri uri = Uri.fromFile(new File(srcPath));

            ContentResolver contentResolver = context.getContentResolver();
            Uri contentUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);

            File directory = new File(Environment.DIRECTORY_PICTURES, context.getString(R.string.bobble));

            Long tsLong = System.currentTimeMillis();
            String ts = tsLong.toString();
            // e.g. a source ending in .gif gives extension gif and MIME type image/gif.
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            String mimeType = "image/" + extension;

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, ts + "." + extension);

            values.put(MediaStore.Images.ImageColumns.DATE_ADDED, tsLong);
            values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, tsLong);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, directory + File.separator);
            values.put(MediaStore.Images.Media.IS_PENDING, 1);

            Uri uriSavedImage = contentResolver.insert(contentUri, values);
            try (OutputStream os = context.getContentResolver().openOutputStream(uriSavedImage, "w")) {
                Files.copy(srcFile.toPath(), os);
                values.clear();
                values.put(MediaStore.Images.Media.IS_PENDING, 0);
                context.getContentResolver().update(uriSavedImage, values, null, null);
                os.flush();
            } catch (IOException e) {
                // The pending row is deleted on failure so no incomplete image remains.
                contentResolver.delete(uriSavedImage, null, null);
                AppUtils2.logError("Utils", e);
            }
        }
    }
}
