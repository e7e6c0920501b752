/*
 * Background job that downloads the emoji replacement images, animations and sticker watermarks
 * listed in its input Data, then makes a watermarked animated WebP for each emoji in
 * EmojiManager's GIF map that lacks one. doWork runs the three download loops first. Each
 * successful download records a WaterMark entry in FileCache keyed by URL and reloads the matching
 * EmojiManager data. createAllAnimatedBigMojis then picks a watermark per emoji,
 * createAnimatedBigMoji derives the output path and skips existing files, and renderAnimation
 * feeds buildAnimationJson's description to BobbleAnimationEngine2D. A failed download makes the
 * job ask WorkManager to retry; render failures are only logged.
 */
package com.quadarix.bobbleapp.workmanagersync;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.quadarix.bobbleapp.database.WaterMark;
import com.quadarix.bobbleapp.nativeapi.animation.BobbleAnimationEngine2D;

import app.analytics.AnalyticsLogger;
import app.animation.MediaRequest;
import app.dao.FileCache;
import app.keyboard.EmojiManager;
import app.keyboard.StickerListener;
import app.prefs.AppPrefs;
import app.prefs.ContentSuggestionPrefs;
import app.util.AppUtils;
import app.util.Constants;
import app.util.ConditionUtils;
import app.util.DebugLog;
import app.util.FileUtils2;
import app.util.ImageUtils;
import app.util.MediaUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BigMojiAnimationWorker extends Worker {
    private static final String TAG = BigMojiAnimationWorker.class.getCanonicalName();
    /**
     * Application context from the constructor, used for directory, path and file-existence
     * checks. renderAnimation and buildAnimationJson also read the context carried by each
     * MediaRequest.
     */
    private Context context;

    public BigMojiAnimationWorker(@NonNull Context appContext,
                                  @NonNull WorkerParameters workerParams) {

        super(appContext, workerParams);
        context = appContext;
    }

    /**
     * Walks every emoji key in EmojiManager's GIF URL map and takes the first StickerListener as
     * that emoji's watermark. It comes from the emoji's own watermark list when the map has that
     * key, otherwise from the "default" list. An emoji whose own list exists but is empty gets
     * null, not the default. Always returns true, since render failures are swallowed further
     * down.
     */
    private boolean createAllAnimatedBigMojis() {
        for (String emoji : EmojiManager.getInstance().getGifUrls().keySet()) {
            String gifUrl = EmojiManager.getInstance().getGifUrls().get(emoji);
            StickerListener stickerListener = null;
            if (EmojiManager.getInstance().getWatermarks().containsKey(emoji)) {
                // Get watermark for emoji
                ArrayList<StickerListener> watermarkList = EmojiManager.getInstance().getWatermarks().get(emoji);
                if (watermarkList != null && watermarkList.size() > 0) {
                    stickerListener = watermarkList.get(0);
                }

            } else {
                ArrayList<StickerListener> watermarkList = EmojiManager.getInstance().getWatermarks().get("default");
                if (watermarkList != null && watermarkList.size() > 0) {
                    // Get default watermark
                    stickerListener = watermarkList.get(0);
                }
            }
            // A null listener is accepted here; the output file name then carries no watermark
            // suffix.
            createAnimatedBigMoji(emoji, gifUrl, stickerListener);
        }
        return true;
    }

    /**
     * Renders one request into its local path only when that path does not already pass
     * hasDrawableResource. Returns early when the URL or output path is blank, or when
     * buildAnimationJson returned its empty failure value. Every exception is caught and printed,
     * so the caller gets no result back.
     */
    private void renderAnimation(MediaRequest mediaRequest) {
        DebugLog.logDebug(TAG, "START " + mediaRequest.getStickerId());
        String jsonInfo = buildAnimationJson(mediaRequest);
        if (ConditionUtils.isBlank(mediaRequest.getUrl()) || ConditionUtils.isBlank(mediaRequest.getLocalPath()) || jsonInfo.isEmpty()) {
            DebugLog.logDebug(TAG, "Found empty GIFPath or jsonInfo");
            return;
        }

        if (!FileUtils2.hasDrawableResource(mediaRequest.getContext(), mediaRequest.getLocalPath())) {
            try {
                BobbleAnimationEngine2D animationEngine = new BobbleAnimationEngine2D();

                // For WebP output, the request's loop flag is passed as the alpha-channel setting,
                // and quality comes from ContentSuggestionPrefs.
                switch (mediaRequest.getMediaType()) {
                    case ANIMATION_GIF:
                        animationEngine.setOutputGIF(mediaRequest.getLocalPath());
                        break;
                    case ANIMATION_WEBM:
                        animationEngine.setOutputWEBM(mediaRequest.getLocalPath());
                        break;
                    case ANIMATION_WEBP:
                        animationEngine.setOutputWEBP(mediaRequest.getLocalPath());
                        animationEngine.setAlphaChannelWEBP(mediaRequest.isLoop());
                        int q = ContentSuggestionPrefs.getInstance().getTransparentBigmojiQualityLevel();
                        animationEngine.setQuality(q);
                        break;
                }
                // The JSON is set before init, and render runs only when init leaves hasError
                // false; otherwise the engine's error message is logged.
                animationEngine.setAnimationJsonData(jsonInfo);
                animationEngine.init();
                // If success then proceed further
                if (!animationEngine.hasError()) {
                    animationEngine.render();
                    try {
                        File f = new File(mediaRequest.getLocalPath());
                        long fSize = f.length();
                        // After rendering, a file at or above the configured maximum share size is
                        // reported as an analytics error event. The event holds the sticker id,
                        // the request's mime-type value, the file size and the version code looked
                        // up for that value, timestamped in seconds. Smaller files are only
                        // logged.
                        if (fSize >= ContentSuggestionPrefs.getInstance().getMaxAnimatedWebpShareSize()) {
                            DebugLog.logDebug(TAG, "Found big gif");
                            JSONObject errorLog = new JSONObject();
                            errorLog.put("emoji_text", mediaRequest.getStickerId());
                            errorLog.put("package_name", mediaRequest.getMimeType());
                            errorLog.put("filesize", f.length());
                            errorLog.put("package_app_version", AppUtils.getVersionCodeOf(mediaRequest.getMimeType()));
                            AnalyticsLogger.getInstance().logEvent("ERROR LOG", "Transparent BigMoji Animation Share Failed", "transparent_bigmoji_animation_share_failed", errorLog.toString(), System.currentTimeMillis() / 1000L, Constants.StepCount.THREE);

                        } else {
                            DebugLog.logDebug(TAG, "Found valid gif");

                            DebugLog.logDebug(TAG, "END " + mediaRequest.getStickerId());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else {
                    DebugLog.logDebug(TAG, "hasError with errorMessage" + animationEngine.getErrorMessage());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns a two-element array. Element 0 is the private resources/folderName directory,
     * created if missing, and element 1 is the prefix joined directly to URLUtil.guessFileName's
     * guess. For example, prefix EmojiAsStickerWaterMark and a URL ending in wm.png give
     * EmojiAsStickerWaterMarkwm.png.
     */
    private String[] getResourcePaths(String prefix, String imageUrl,
                                      String folderName) {

        String[] resourcePaths = new String[2];
        String parentPath = AppPrefs.getInstance().getPrivateFilePath(File.separator + "resources" + File.separator + folderName);
        (new File(parentPath)).mkdirs();
        resourcePaths[0] = parentPath;
        resourcePaths[1] = prefix + URLUtil.guessFileName(imageUrl, null, null);
        return resourcePaths;
    }

    /**
     * True only when FileCache holds a WaterMark record for the URL and its local path passes
     * hasDrawableResource. A missing record, a vanished file or any exception yields false, which
     * makes the callers download again. Emoji images and animations use this same WaterMark cache,
     * keyed by URL.
     */
    private boolean isCachedFile(String imageUrl) {
        // Check if the file for this url is already in cache
        try {
            WaterMark waterMarkInfoBean = FileCache.getWaterMark(imageUrl);

            if (waterMarkInfoBean != null) {
                String localFilePath = waterMarkInfoBean.getLocalPath();
                if (FileUtils2.hasDrawableResource(context, localFilePath)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Builds the engine input: a black background, no head assets, and a 512x512 foreground of
     * type gif. The foreground takes its path from the request URL and a millisecond-timestamp
     * .webp file name, so two builds give different names. A watermark layer is added under
     * "drawable" only when a watermark file resolves and decodes. Any exception ends in an empty
     * string, which renderAnimation treats as a reason to skip.
     */
    private String buildAnimationJson(MediaRequest request) {
        JSONObject animationJson;
        try {

            animationJson = new JSONObject();

            JSONArray backgroundArray = new JSONArray();
            backgroundArray.put(0); //r
            backgroundArray.put(0); //g
            backgroundArray.put(0); //b
            animationJson.put("background_color", backgroundArray);
            JSONArray headArray = new JSONArray();
            animationJson.put("heads_assets", headArray);
            // Build foreground iteration, timeline etc
            JSONObject foreground_character = new JSONObject();
            foreground_character.put("type", "gif");
            foreground_character.put("path", request.getUrl());
            foreground_character.put("filename", System.currentTimeMillis() + ".webp");
            foreground_character.put("height", 512);
            foreground_character.put("width", 512);
            String waterMarkUrl = "";
            // Watermark resolution needs a listener with a non-blank key. It tries first the
            // cached download for that key, then a default PNG under resources/watermark. That PNG
            // is written from the bundled default_watermark bitmap whenever it is missing. If the
            // bitmap cannot be loaded, no watermark path is set.
            if (ConditionUtils.isNotNull(request.getListener())
                    && ConditionUtils.isNotBlank(request.getListener().key)) {
                String imageUrl = request.getListener().key;
                WaterMark waterMarkInfoBean = FileCache.getWaterMark(imageUrl);
                if (waterMarkInfoBean != null && FileUtils2.hasDrawableResource(request.getContext(), waterMarkInfoBean.getLocalPath())) {
                    waterMarkUrl = waterMarkInfoBean.getLocalPath();
                }
                if (ConditionUtils.isBlank(waterMarkUrl)) {
                    MediaUtils.createDirectory(context, "resources", "watermark");
                    String defaultWaterMarkPath = MediaUtils.buildPath(context, "default_watermark.png", "resources", "watermark");
                    if (!FileUtils2.hasDrawableResource(context, defaultWaterMarkPath)) {
                        Bitmap defaultWatermarkBitmap = ImageUtils.loadBitmap(context, "default_watermark");
                        if (defaultWatermarkBitmap != null) {
                            MediaUtils.saveBitmapAsPng(defaultWatermarkBitmap, defaultWaterMarkPath);
                            waterMarkUrl = defaultWaterMarkPath;
                        }
                    } else {
                        waterMarkUrl = defaultWaterMarkPath;
                    }
                }
            }

            if (FileUtils2.hasDrawableResource(context,waterMarkUrl)) {
                try {
                    Bitmap sticker = BitmapFactory.decodeFile(waterMarkUrl);

                    if (sticker != null) {

                        // The watermark height keeps the image's own aspect ratio at the
                        // listener's width. For example, a 300x150 image gives a ratio of 2.0, so
                        // a listener width of 0.4 gives a height of 0.2. Position comes from the
                        // listener's left and top, with origin 0.5 on both axes and full opacity
                        // from time 0.
                        float aspectRatio = (float) sticker.getWidth() / (float) sticker.getHeight();

                        double stickerWidth = (request.getListener().width);
                        double stickerHeight = (stickerWidth / aspectRatio);


                        JSONArray timelineArr = new JSONArray();
                        JSONObject timelineEntry = new JSONObject();
                        timelineEntry.put("origin_x", 0.5);
                        timelineEntry.put("origin_y", 0.5);
                        timelineEntry.put("left", request.getListener().left);
                        timelineEntry.put("top", request.getListener().top);

                        timelineEntry.put("rotation", 0);
                        timelineEntry.put("height", stickerHeight);
                        timelineEntry.put("width", request.getListener().width);
                        timelineEntry.put("opacity", 1);
                        timelineEntry.put("time", 0);
                        timelineArr.put(timelineEntry);

                        JSONObject attr = new JSONObject();
                        attr.put("timeline", timelineArr);
                        attr.put("z-index", 1);
                        attr.put("path", waterMarkUrl);
                        attr.put("type", "watermark");
                        JSONArray drawable = new JSONArray();
                        drawable.put(attr);
                        // The drawable array is attached last. A JSONException in the block above
                        // therefore leaves the foreground without a watermark, while the outer
                        // JSON is still returned.
                        foreground_character.put("drawable", drawable);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            animationJson.put("animation_foreground_character", foreground_character);
            return animationJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Points the URL's WaterMark record at the directory, a separator and the file name, creating
     * the record if none exists, and saves it. isCachedFile later relies on this record to skip
     * the download.
     */
    private void updateCache(String imageUrl, String[] localPathInfo) {
        WaterMark waterMarkInfoBean = FileCache.getWaterMark(imageUrl);
        if (waterMarkInfoBean == null) {
            waterMarkInfoBean = new WaterMark(imageUrl, localPathInfo[0] + File.separator + localPathInfo[1]);
        } else {
            waterMarkInfoBean.setLocalPath(localPathInfo[0] + File.separator + localPathInfo[1]);
        }
        FileCache.saveWaterMark(waterMarkInfoBean);
    }

    /**
     * Downloads the entries of imagesList, animationsList and watermarkList, skipping a key that
     * is absent. Each loop continues past a failure, so one bad URL does not block the rest.
     * Successful downloads reload EmojiManager before the render pass reads its maps.
     * createAllAnimatedBigMojis always returns true, so only a failed download leads to
     * Result.retry(); otherwise the result is success.
     */
    @NonNull
    @Override
    public ListenableWorker.Result doWork() {

        boolean hasError = false;
        Data input = getInputData();
        String[] stickerImages = input.getStringArray("imagesList");
        String[] stickerAnimations = input.getStringArray("animationsList");
        String[] watermarks = input.getStringArray("watermarkList");
        if (stickerImages != null) {
            for (String sImage : stickerImages) {
                // Images and animations share the emojiImagesForSticker folder; only the prefix
                // keeps their file names apart.
                boolean isSuccess = downloadEmojiImage(sImage, "ReplacedImagesForEmojis");
                if (!isSuccess) {
                    hasError = true;
                }
            }
        }
        if (stickerAnimations != null) {
            for (String sImage : stickerAnimations) {
                boolean isSuccess = downloadEmojiImage(sImage, "ReplacedAnimationsForEmojis");
                if (!isSuccess) {
                    hasError = true;
                }
            }
        }
        if (watermarks != null) {
            for (String sImage : watermarks) {
                // Watermarks go to the EmojiStickerWatermark folder, and a success reloads
                // EmojiManager's watermark data for the render pass.
                boolean isSuccess = downloadStickerWatermark(sImage, "EmojiAsStickerWaterMark");
                if (!isSuccess) {
                    hasError = true;
                }
            }
        }
        boolean isDone = createAllAnimatedBigMojis();
        hasError = !isDone || hasError;

        // Indicate whether the work finished successfully with the Result
        return hasError ? Result.retry() : Result.success();
    }

    /**
     * The output name is the GIF's file name without its extension, plus an underscore and the
     * watermark key's stripped file name when a listener key exists, plus .webp. Each emoji and
     * watermark pair therefore gets its own file in resources/emojiAnimationsWhatsapp. An existing
     * file is not rendered again; its size is only compared with the share limit and logged.
     */
    public void createAnimatedBigMoji(String emoji, String gifUrl, StickerListener stickerListener) {
        DebugLog.logDebug(TAG, "createAnimatedBigMoji");

        MediaUtils.createDirectory(context, "resources", "emojiAnimationsWhatsapp");
        String outputAnimatedFileName = FileUtils2.stripExtension(MediaUtils.getFileName(gifUrl));
        if (stickerListener != null && stickerListener.key != null) {
            outputAnimatedFileName = outputAnimatedFileName + "_" + FileUtils2.stripExtension(MediaUtils.getFileName(stickerListener.key));
        }
        outputAnimatedFileName = outputAnimatedFileName + ".webp";
        String webpPath = MediaUtils.buildPath(context, outputAnimatedFileName, "resources", "emojiAnimationsWhatsapp");
        if (FileUtils2.hasDrawableResource(context, webpPath)) {
            File f = new File(webpPath);
            long fSize = f.length();
            if (fSize >= ContentSuggestionPrefs.getInstance().getMaxAnimatedWebpShareSize()) {
                DebugLog.logDebug(TAG, "createAnimatedSticker GIF size is big : " + gifUrl + " : size:" + f.length());
            } else {
                DebugLog.logDebug(TAG, "createAnimatedSticker Returning valid GIF " + gifUrl);
            }

        } else {
            // The trailing true marks the request as looping, which renderAnimation passes on as
            // the WebP alpha-channel flag.
            renderAnimation(new MediaRequest(context, emoji, gifUrl, webpPath, stickerListener, MediaRequest.MediaType.ANIMATION_WEBP, true, ""));
        }

    }

    /**
     * Returns true without downloading when the URL is already cached, blank, or the literal text
     * null, so such entries never trigger a retry. The cache check runs first. Otherwise it
     * downloads synchronously into the prefixed path. On success it records the path in FileCache
     * and reloads EmojiManager's image URLs; a failed download returns false.
     */
    public boolean downloadEmojiImage(String imageUrl,
                                      String prefix) {
        // Check if emoji as sticker image is already in cache?
        if (isCachedFile(imageUrl))
            return true;
        if (ConditionUtils.isBlank(imageUrl))
            return true;
        if (imageUrl.equalsIgnoreCase("null"))
            return true;
        String[] localPathInfo = getResourcePaths(prefix, imageUrl, "emojiImagesForSticker");
        boolean b = com.androidnetworking.AndroidNetworking.download(imageUrl, localPathInfo[0], localPathInfo[1]).build().executeForDownload().isSuccess();
        if (b) {
            // Update cache on success
            updateCache(imageUrl, localPathInfo);
            EmojiManager.getInstance().loadImageUrls();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Follows the same flow as downloadEmojiImage, but files go to EmojiStickerWatermark, and a
     * success reloads EmojiManager's watermarks, which createAllAnimatedBigMojis reads later in
     * doWork.
     */
    public boolean downloadStickerWatermark(String imageUrl,
                                            String prefix) {
        // Check if emoji as sticker watermark is already in cache?
        if (isCachedFile(imageUrl))
            return true;
        if (ConditionUtils.isBlank(imageUrl))
            return true;
        if (imageUrl.equalsIgnoreCase("null"))
            return true;
        String[] localPathInfo = getResourcePaths(prefix, imageUrl, "EmojiStickerWatermark");
        boolean b = com.androidnetworking.AndroidNetworking.download(imageUrl, localPathInfo[0], localPathInfo[1]).build().executeForDownload().isSuccess();
        if (b) {
            // Update cache on success
            updateCache(imageUrl, localPathInfo);
            EmojiManager.getInstance().loadWatermarks();
            return true;
        } else {
            return false;
        }
    }
}
