/*
 * Downloads sound files and WebP images for big emoji into per-type folders under the app's
 * private file path, then records each URL-to-local-path mapping through FileCache. Callers go
 * through getInstance and call downloadSounds or downloadWebPs. Each one skips a URL whose cached
 * file is still present, builds the target folder and file name with resolveDownloadPaths, and
 * starts a high-priority download tagged with the emoji code. On success the listener moves the
 * database write and an EmojiManager reload onto the common thread pool; on failure it only logs
 * the error.
 */
package app.errors;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.common.Priority;

import android.content.Context;
import android.webkit.URLUtil;

import com.quadarix.bobbleapp.database.WaterMark;

import app.analytics.AnalyticsLogger;
import app.dao.FileCache;
import app.keyboard.EmojiManager;
import app.prefs.AppPrefs;
import app.task.ThreadManager;
import app.util.ConditionUtils;
import app.util.Constants;
import app.util.DebugLog;
import app.util.FileUtils2;

import java.io.File;
import java.util.concurrent.Callable;

public class BigMojiSoundDownloader {
    private static BigMojiSoundDownloader instance;

    /**
     * Returns the folder in element 0 and the file name in element 1, the split that
     * AndroidNetworking.download takes. The folder is created first so the download has somewhere
     * to write; mkdirs just returns false when it already exists. The emoji code is prefixed to
     * the name URLUtil guesses from the URL, so code "e1" with a URL ending in "/clap.mp3"
     * typically gives "e1clap.mp3", keeping same-named files of different emoji apart.
     */
    private String[] resolveDownloadPaths(String emojiCode, String imageUrl, String type) {
        String[] paths = new String[2];
        File file = new File(AppPrefs.getInstance().getPrivateFilePath(File.separator + "resources" + File.separator + type));
        file.mkdirs();
        paths[0] = AppPrefs.getInstance().getPrivateFilePath(File.separator + "resources" + File.separator + type);
        paths[1] = emojiCode + URLUtil.guessFileName(imageUrl, null, null);
        return paths;
    }

    /**
     * Lazily creates the single instance; the null check and the construction both run under the
     * class lock, so concurrent first calls cannot build two instances.
     */
    public static BigMojiSoundDownloader getInstance() {
        synchronized (BigMojiSoundDownloader.class) {
            if (instance == null) {
                instance = new BigMojiSoundDownloader();
            }
            return instance;
        }
    }

    /**
     * A URL counts as downloaded only when FileCache has an entry for it and the stored local path
     * still resolves as a drawable resource, so a deleted file leads to a fresh download. Any
     * exception from the lookup is printed and treated as not downloaded.
     */
    private boolean isAlreadyDownloaded(Context context, String imageUrl) {
        try {
            WaterMark waterMark = FileCache.findByUrl(imageUrl);
            return waterMark != null && FileUtils2.hasDrawableResource(context, waterMark.getLocalPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Updates an existing entry in place instead of adding a second one, so the cache keeps one
     * local path per URL, joined from the two parts built by resolveDownloadPaths. Package-private
     * so the save tasks can call it.
     */
    final void saveDatabaseEntry(String imageUrl, String[] paths) {
        WaterMark waterMark = FileCache.findByUrl(imageUrl);
        if (waterMark == null) {
            waterMark = new WaterMark(imageUrl, paths[0] + File.separator + paths[1]);
        } else {
            waterMark.setLocalPath(paths[0] + File.separator + paths[1]);
        }
        FileCache.save(waterMark);
    }

    public void downloadSounds(Context context, String imageUrl, String emojiCode) {
        if (isAlreadyDownloaded(context, imageUrl)) {
            return;
        }
        // Blank URLs stop here, before any folder is created or request is made.
        if (ConditionUtils.isBlank(imageUrl)) {
            return;
        }
        String[] paths = resolveDownloadPaths(emojiCode, imageUrl, "emojiSoundsForSticker");
        DebugLog.logDebug("BigMojiDebugging", "Downloading Sound for emoji:" + emojiCode + ":imageUrl:" + imageUrl);
        // The emoji code is the request tag, which AndroidNetworking can use to cancel by emoji.
        // The analytics listener logs time and byte counts for each response, stamped in seconds
        // since the epoch.
        AndroidNetworking.download(imageUrl, paths[0], paths[1]).setTag(emojiCode).setPriority(Priority.HIGH).build().setAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onReceived(long timeNeededInMillis, long requestSize, long responseSize, boolean cacheHit) {
                DebugLog.logDebug("BigMojiDownloader", "api_call_download_EmojiAS_StickerSounds_ timeTakenInMillis : " + timeNeededInMillis + " bytesSent : " + requestSize + " bytesReceived : " + responseSize + " isFromCache : " + cacheHit);
                AnalyticsLogger.getInstance().logEvent("api_call", "_download_EmojiAS_StickerSounds_", String.valueOf(timeNeededInMillis), requestSize + "_" + responseSize + "_" + cacheHit, System.currentTimeMillis() / 1000L, Constants.StepCount.THREE);
            }
        }).startDownload(new SoundDownloadCallback(this, emojiCode, imageUrl, paths));
    }

    public void downloadWebPs(Context context, String imageUrl, String emojiCode) {
        if (isAlreadyDownloaded(context, imageUrl)) {
            return;
        }
        if (ConditionUtils.isBlank(imageUrl)) {
            return;
        }
        String[] paths = resolveDownloadPaths(emojiCode, imageUrl, "emojiWebPsForSticker");
        AndroidNetworking.download(imageUrl, paths[0], paths[1]).setTag(emojiCode).setPriority(Priority.HIGH).build().startDownload(new WebPDownloadCallback(this, imageUrl, paths));
    }

    private BigMojiSoundDownloader() {
    }

    /**
     * Holds one sound download's parameters until it finishes. Success does no database work on
     * the network callback; it queues a SoundSaveTask on the common pool. Errors are only logged,
     * so no cache entry is written and a later call downloads again.
     */
    static class SoundDownloadCallback implements DownloadListener {
        final BigMojiSoundDownloader downloader;
        final String emojiCode;
        final String imageUrl;
        final String[] paths;

        SoundDownloadCallback(BigMojiSoundDownloader downloader, String emojiCode, String imageUrl, String[] paths) {
            this.downloader = downloader;
            this.emojiCode = emojiCode;
            this.imageUrl = imageUrl;
            this.paths = paths;
        }

        @Override
        public void onDownloadComplete() {
            DebugLog.logDebug("BigMojiDebugging", "Downloaded Sound for emoji:" + emojiCode + ":imageUrl:" + imageUrl);
            ThreadManager.getInstance().getProvider().forCommonThreadTasks().executeCallable(new SoundSaveTask(this));
        }

        @Override
        public void onError(ANError downloadError) {
            ErrorResponseParser.logErrorResponse(downloadError, "requestSoundsDownloadForEAAS");
        }

        static class SoundSaveTask implements Callable {
            final SoundDownloadCallback callback;

            SoundSaveTask(SoundDownloadCallback callback) {
                this.callback = callback;
            }

            @Override
            public Object call() {
                // The cache entry is written before EmojiManager reloads sounds, so the reload can
                // see the new file. Exceptions are printed and swallowed, and the task always
                // returns null.
                try {
                    callback.downloader.saveDatabaseEntry(callback.imageUrl, this.callback.paths);
                    EmojiManager.getInstance().loadSounds();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }
    }

    /**
     * Same flow as SoundDownloadCallback without the emoji code; after the save it reloads image
     * URLs instead of sounds.
     */
    static class WebPDownloadCallback implements DownloadListener {
        final BigMojiSoundDownloader downloader;
        final String imageUrl;
        final String[] paths;

        WebPDownloadCallback(BigMojiSoundDownloader downloader, String imageUrl, String[] paths) {
            this.downloader = downloader;
            this.imageUrl = imageUrl;
            this.paths = paths;
        }

        @Override
        public void onDownloadComplete() {
            ThreadManager.getInstance().getProvider().forCommonThreadTasks().executeCallable(new WebPSaveTask(this));
        }

        @Override
        public void onError(ANError downloadError) {
            ErrorResponseParser.logErrorResponse(downloadError, "requestEmojiStickerWebPDownload");
        }

        static class WebPSaveTask implements Callable {
            final WebPDownloadCallback callback;

            WebPSaveTask(WebPDownloadCallback callback) {
                this.callback = callback;
            }

            @Override
            public Object call() {
                try {
                    callback.downloader.saveDatabaseEntry(callback.imageUrl, this.callback.paths);
                    EmojiManager.getInstance().loadImageUrls();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }
    }
}
