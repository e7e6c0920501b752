/*
 * Background job that downloads emoji replacement images, animations and watermark images into
 * local storage, then renders an animated WebP sticker for each emoji in EmojiManager's emoji map.
 * Each download checks ResourceDao first, saves the file under the resources folder, and records
 * the URL-to-path mapping in ResourceDao, where buildAnimationJson later looks up watermarks.
 * Rendering builds a JSON scene, a 512 by 512 gif layer plus an optional watermark, and hands it
 * to BobbleAnimationEngine2D. Emojis whose output file already exists are skipped. Download
 * failures set the work result, while render problems are only logged or sent to analytics.
 */
package marathi.keyboard.marathi.stickers.app.workmanagersync;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.URLUtil;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.quadarix.bobbleapp.nativeapi.animation.BobbleAnimationEngine2D;

import java.io.File;
import java.util.ArrayList;

import marathi.keyboard.marathi.stickers.app.analytics.AnalyticsTracker;
import marathi.keyboard.marathi.stickers.app.animation.AnimationRequest;
import marathi.keyboard.marathi.stickers.app.database.ResourceEntry;
import marathi.keyboard.marathi.stickers.app.database.dao.ResourceDao;
import marathi.keyboard.marathi.stickers.app.emoji.EmojiInfo;
import marathi.keyboard.marathi.stickers.app.emoji.EmojiManager;
import marathi.keyboard.marathi.stickers.app.settings.AppSettings;
import marathi.keyboard.marathi.stickers.app.settings.FileStorage;
import marathi.keyboard.marathi.stickers.app.util.Analytics;
import marathi.keyboard.marathi.stickers.app.util.AppLogger;
import marathi.keyboard.marathi.stickers.app.util.BitmapLoader;
import marathi.keyboard.marathi.stickers.app.util.FileUtils;
import marathi.keyboard.marathi.stickers.app.util.PathUtils;
import marathi.keyboard.marathi.stickers.app.util.PreferenceUtils;
import marathi.keyboard.marathi.stickers.app.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BigMojiAnimationWorker extends Worker {
  private static final String LOG_TAG = BigMojiAnimationWorker.class.getName();
  /**
   * Used for file-existence checks, directory creation and bitmap loading that do not go through a
   * request object.
   */
  private Context context;

  public BigMojiAnimationWorker(Context context, WorkerParameters params) {
    super(context, params);
    this.context = context;
  }

  @Override public ListenableWorker.Result doWork() {
    Data data = getInputData();
    // Each list is optional; a missing key gives null and that whole group is skipped.
    String[] imagesList = data.getStringArray("imagesList");
    String[] animationsList = data.getStringArray("animationsList");
    String[] watermarkList = data.getStringArray("watermarkList");
    // Set by any failed download; a failed item does not stop the remaining items or groups.
    boolean error = false;
    if (imagesList != null) {
      for (String imageUrl : imagesList) {
        if (!downloadEmojiImage(imageUrl, "ReplacedImagesForEmojis")) {
          error = true;
        }
      }
    }
    if (animationsList != null) {
      for (String animationUrl : animationsList) {
        if (!downloadEmojiImage(animationUrl, "ReplacedAnimationsForEmojis")) {
          error = true;
        }
      }
    }
    if (watermarkList != null) {
      for (String url : watermarkList) {
        if (!downloadWatermarkImage(url, "EmojiAsStickerWaterMark")) {
          error = true;
        }
      }
    }
    // Downloads finish before rendering, so the paths they save in ResourceDao can be found by
    // buildAnimationJson. As shown, processPendingEmojis always returns true, so the flag reflects
    // the downloads only.
    error = !processPendingEmojis() || error;
    // Picks one of the two Result factories depending on whether any step set error.
    return error ? ListenableWorker.Result.b() : ListenableWorker.Result.a();
  }

  private boolean processPendingEmojis() {
    // Each key is an emoji text, and its value in the same map is the source animation URL.
    for (String emojiText : EmojiManager.getInstance().getEmojiMap().keySet()) {
      String emojiAnimationUrl = (String) EmojiManager.getInstance().getEmojiMap().get(emojiText);
      EmojiInfo emojiInfo = null;
      // Uses the first EmojiInfo listed for this emoji; an emoji with no entry falls back to the
      // first one under the default key. An entry that exists but is null or empty leaves
      // emojiInfo null without that fallback, and rendering goes on with a null EmojiInfo.
      if (EmojiManager.getInstance().getEmojiInfoMap().containsKey(emojiText)) {
        ArrayList<EmojiInfo> emojiInfos =
          (ArrayList<EmojiInfo>) EmojiManager.getInstance().getEmojiInfoMap().get(emojiText);
        if (emojiInfos != null && emojiInfos.size() > 0) {
          emojiInfo = emojiInfos.get(0);
        }
      } else {
        ArrayList<EmojiInfo> emojiInfos =
          (ArrayList<EmojiInfo>) EmojiManager.getInstance().getEmojiInfoMap().get("default");
        if (emojiInfos != null && emojiInfos.size() > 0) {
          emojiInfo = emojiInfos.get(0);
        }
      }
      createAnimatedBigMoji(emojiText, emojiAnimationUrl, emojiInfo);
    }
    return true;
  }

  /**
   * Returns true when nothing needs downloading: the URL is already cached, blank, or the literal
   * text null. Otherwise it downloads into resources/EmojiStickerWatermark, records the saved path
   * under the URL, and tells EmojiManager the watermark state changed. It returns false only when
   * the download call reports failure.
   */
  public boolean downloadWatermarkImage(String watermarkImageUrl, String filePath) {
    if (isFileCached(watermarkImageUrl)) {
      return true;
    }
    if (StringUtils.isNullOrEmpty(watermarkImageUrl)) {
      return true;
    }
    if (watermarkImageUrl.equalsIgnoreCase("null")) {
      return true;
    }

    String fileNameAndPath[] = buildResourcePaths(filePath, watermarkImageUrl, "EmojiStickerWatermark");

    // Directory and file name are passed separately, and the boolean at the end of the call chain
    // decides whether the path is recorded.
    if (com.androidnetworking.AndroidNetworking.download(watermarkImageUrl, fileNameAndPath[0], fileNameAndPath[1])
        .a()
        .c()
        .b()) {
      saveDownloadedPath(watermarkImageUrl, fileNameAndPath);
      EmojiManager.getInstance().updateWatermarkState();
    } else {
      return false;
    }
    return true;
  }

  /**
   * Same flow as downloadWatermarkImage, but saves under resources/emojiImagesForSticker and
   * notifies EmojiManager of an emoji image update instead.
   */
  public boolean downloadEmojiImage(String emojiImageUrl, String filePath) {
    if (isFileCached(emojiImageUrl)) {
      return true;
    }
    if (StringUtils.isNullOrEmpty(emojiImageUrl)) {
      return true;
    }
    if (emojiImageUrl.equalsIgnoreCase("null")) {
      return true;
    }

    // Images and animations share this one directory; the filePath argument only prefixes the file
    // name.
    String fileNameAndPath[] = buildResourcePaths(filePath, emojiImageUrl, "emojiImagesForSticker");

    if (com.androidnetworking.AndroidNetworking.download(emojiImageUrl, fileNameAndPath[0], fileNameAndPath[1])
        .a()
        .c()
        .b()) {
      saveDownloadedPath(emojiImageUrl, fileNameAndPath);
      EmojiManager.getInstance().updateEmojiImageState();
    } else {
      return false;
    }
    return true;
  }

  /**
   * A URL counts as cached only when ResourceDao has an entry and the stored path still exists. A
   * stale entry or any exception returns false, which leads to a fresh download.
   */
  private boolean isFileCached(String fileURL) {
    ResourceEntry resourceDetails = null;
    try {
      resourceDetails = ResourceDao.findByKey(fileURL);
      if (resourceDetails != null) {
        String theme = resourceDetails.getPath();
        boolean exist = FileUtils.exists(context, theme);
        if (exist) return true;
      }
    } catch (Exception s) {
      s.printStackTrace();
    }
    return false;
  }

  /**
   * Creates the directory tree, then returns the target directory in slot 0 and the file name in
   * slot 1. Example: base B, directoryName emojiImagesForSticker, filePath ReplacedImagesForEmojis
   * and a URL ending in smile.png give B/resources/emojiImagesForSticker and
   * ReplacedImagesForEmojissmile.png.
   */
  private String[] buildResourcePaths(String filePath, String url, String directoryName) {
    String filePathAndFileName[] = new String[2];
    File baseDir = new File(FileStorage.getInstance().getBasePath() + File.separator + "resources");
    baseDir.mkdirs();
    File filesDir = new File(FileStorage.getInstance().getBasePath() + File.separator + "resources" +
        File.separator + directoryName);
    filesDir.mkdirs();
    filePathAndFileName[0] =
      FileStorage.getInstance().getBasePath() + File.separator + "resources" + File.separator +
          directoryName;
    String fileName = URLUtil.guessFileName(url, null, null);
    filePathAndFileName[1] = filePath + fileName;
    return filePathAndFileName;
  }

  /**
   * Keeps one ResourceDao entry per URL: an existing entry has its path overwritten, and otherwise
   * a new one is made. The stored path is the directory, a separator and the file name, which is
   * where the download wrote the file.
   */
  private void saveDownloadedPath(String key, String[] filePathAndFileName) {
    ResourceEntry resourceEntry = ResourceDao.findByKey(key);
    if (resourceEntry == null) {
      resourceEntry =
        new ResourceEntry(key, filePathAndFileName[0] + File.separator + filePathAndFileName[1]);
    } else {
      resourceEntry.setPath(filePathAndFileName[0] + File.separator + filePathAndFileName[1]);
    }
    ResourceDao.save(resourceEntry);
  }

  /**
   * The output goes to resources/emojiAnimationsWhatsapp. Its name is the sanitized gif name plus,
   * when the EmojiInfo has a key, that key's sanitized name. Example: if those names come out as
   * wave and logo, the file is wave_logo.webp, so the same gif gets one output for each watermark
   * key.
   */
  public void createAnimatedBigMoji(String emojiText, String gifUrl, EmojiInfo emojiInfo) {
    AppLogger.log(LOG_TAG, "createAnimatedBigMoji");

    String rootDir = "resources";
    String gifPath = "emojiAnimationsWhatsapp";
    PathUtils.createDirectory(context, rootDir, gifPath);

    String stickerFilename = FileUtils.sanitizeName(PathUtils.getFileName(gifUrl));
    if (emojiInfo != null && emojiInfo.key != null) {
      String imageInfoKey = FileUtils.sanitizeName(PathUtils.getFileName(emojiInfo.key));
      stickerFilename = stickerFilename + "_" + imageInfoKey;
    }

    stickerFilename = stickerFilename + ".webp";

    String outputPath =
      PathUtils.buildPath(context, stickerFilename, rootDir, gifPath);

    // An existing output ends the call whatever its size; the size check only changes the log
    // message, so an oversized file is not rendered again.
    if (FileUtils.exists(context, outputPath)) {
      File outFile = new File(outputPath);
      if (outFile.length() >= AppSettings.getInstance().getMaxGifSize()) {
        AppLogger.log(LOG_TAG, "createAnimatedSticker GIF size is big : " + gifUrl + " : size:" + outFile.length());
      } else {
        AppLogger.log(LOG_TAG, "createAnimatedSticker Returning valid GIF " + gifUrl);
      }
      return;
    }

    // Always requests animated WebP with alpha enabled; the final string argument is empty.
    AnimationRequest request =
      new AnimationRequest(context, emojiText, gifUrl, outputPath, emojiInfo,
        AnimationRequest.OutputFormat.ANIMATION_WEBP, true, "");

    renderAnimation(request);
  }

  /**
   * Drives the engine in a fixed order: output and format options, scene JSON, init, error check,
   * then render. Any exception is printed and the method returns.
   */
  private void renderAnimation(AnimationRequest request) {
    BobbleAnimationEngine2D bobbleAnimationEngine2D;
    AppLogger.log(LOG_TAG, "START " + request.getEmojiText());

    String jsonInfo = buildAnimationJson(request);

    // An empty jsonInfo means buildAnimationJson caught an exception, so nothing is rendered.
    if (StringUtils.isNullOrEmpty(request.getSourcePath()) || StringUtils.isNullOrEmpty(
      request.getOutputPath()) || jsonInfo.isEmpty()) {
      AppLogger.log(LOG_TAG, "Found empty GIFPath or jsonInfo");
      return;
    }

    // Repeats the existence check, so this method by itself never renders over an existing output.
    if (FileUtils.exists(request.getContext(), request.getOutputPath())) {
      return;
    }

    bobbleAnimationEngine2D = null;
    try {
      bobbleAnimationEngine2D = new BobbleAnimationEngine2D();

      // Only the WebP case sets alpha and the quality from AppSettings; a format not listed here
      // sets no output path.
      switch (request.getOutputFormat()) {
        case ANIMATION_GIF:
          bobbleAnimationEngine2D.setOutputGIF(request.getOutputPath());
          break;
        case ANIMATION_WEBM:
          bobbleAnimationEngine2D.setOutputWEBM(request.getOutputPath());
          break;
        case ANIMATION_WEBP:
          bobbleAnimationEngine2D.setOutputWEBP(request.getOutputPath());
          bobbleAnimationEngine2D.setAlphaChannelWEBP(request.isAlphaChannel());
          bobbleAnimationEngine2D.setQuality(AppSettings.getInstance().getWebpQuality());
          break;
        default:
          break;
      }
      bobbleAnimationEngine2D.setAnimationJsonData(jsonInfo);

      bobbleAnimationEngine2D.init();
      // An init error returns before render is called.
      if (bobbleAnimationEngine2D.hasError()) {
        AppLogger.log(LOG_TAG, "hasError with errorMessage" + bobbleAnimationEngine2D.getErrorMessage());
        return;
      }

      bobbleAnimationEngine2D.render();

      try{
        File file = new File(request.getOutputPath());
        // The file is kept even when it reaches the configured maximum size. That case only sends
        // an analytics event with the emoji, package, file size and app version, timestamped in
        // seconds.
        if (file.length() >= AppSettings.getInstance()
                .getMaxGifSize()) {
          AppLogger.log(LOG_TAG, "Found big gif");
          JSONObject payloadInfo = new JSONObject();
          payloadInfo.put("emoji_text", request.getEmojiText());
          payloadInfo.put("package_name", request.getPackageName());
          payloadInfo.put("filesize", file.length());
          payloadInfo.put("package_app_version", PreferenceUtils.getAppVersion(request.getPackageName()));
          AnalyticsTracker.getInstance()
                  .trackEvent("ERROR LOG", "Transparent BigMoji Animation Share Failed",
                  "transparent_bigmoji_animation_share_failed", payloadInfo.toString(), System.currentTimeMillis() / 1000,
                  Analytics.Priority.THREE);
        } else {
          AppLogger.log(LOG_TAG, "Found valid gif");
          AppLogger.log(LOG_TAG, "END " + request.getEmojiText());
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

    } catch (Exception e) {
      e.printStackTrace();
      return;
    }
  }

  /**
   * Builds the engine scene: background color (0,0,0), an empty heads list, and a gif foreground
   * layer read from the source path at 512 by 512. A watermark drawable is added when a watermark
   * file can be found. Returns an empty string if any step throws, and renderAnimation then skips
   * the render.
   */
  private String buildAnimationJson(AnimationRequest request) {
    JSONObject configJson = null;
    JSONArray headsArray = null;
    try {
      configJson = new JSONObject();
      headsArray = new JSONArray();

      JSONArray canvas = new JSONArray();
      canvas.put(0);
      canvas.put(0);
      canvas.put(0);

      configJson.put("background_color", canvas);
      configJson.put("heads_assets", headsArray);
      JSONObject animation_foreground_character = new JSONObject();

      String gifPath = request.getSourcePath();

      animation_foreground_character.put("type", "gif");
      animation_foreground_character.put("path", gifPath);
      // The layer file name is the current time in milliseconds plus .webp.
      String outputFilename = System.currentTimeMillis() + ".webp";
      animation_foreground_character.put("filename", outputFilename);
      animation_foreground_character.put("height", 512);
      animation_foreground_character.put("width", 512);

      String watermarkPath = "";
      // Looks up the watermark by the EmojiInfo key in ResourceDao and uses it only if its
      // recorded file still exists.
      if (StringUtils.isValid(request.getEmojiInfo()) &&
          StringUtils.isValid(request.getEmojiInfo().key)) {
        ResourceEntry detail = ResourceDao.findByKey(request.getEmojiInfo().key);
        if (detail != null && FileUtils.exists(request.getContext(), detail.getPath())) {
          watermarkPath = detail.getPath();
        }

        // Fall back to the bundled default watermark when none was downloaded
        if (StringUtils.isNullOrEmpty(watermarkPath)) {
          String rootDir = "resources";
          String gifPath1 = "watermark";
          PathUtils.createDirectory(context, rootDir, gifPath1);
          String watermarkPathString =
            PathUtils.buildPath(context, "default_watermark.png", rootDir, gifPath1);
          // The bundled default_watermark bitmap is written out once, and later calls reuse the
          // saved file. If loading the bitmap fails, watermarkPath stays empty.
          if (!FileUtils.exists(context, watermarkPathString)) {
            Bitmap watermarkBitmap = BitmapLoader.loadBitmap(context, "default_watermark");
            if (watermarkBitmap != null) {
              PathUtils.saveBitmap(watermarkBitmap, watermarkPathString);
              watermarkPath = watermarkPathString;
            }
          } else {
            watermarkPath = watermarkPathString;
          }
        }
      }

      if (FileUtils.exists(context, watermarkPath)) {
        Bitmap watermarkBitmap = null;
        try {
          watermarkBitmap = BitmapFactory.decodeFile(watermarkPath);
          if (watermarkBitmap != null) {
            // Height keeps the watermark's aspect ratio at the EmojiInfo width. Example: a 200 by
            // 100 image gives a ratio of 2.0, so a width of 0.4 gives a height of 0.2.
            float aspectRatio = (float) watermarkBitmap.getWidth() / watermarkBitmap.getHeight();
            double width = request.getEmojiInfo().width;
            double height = width / aspectRatio;

            JSONArray timelineArray = new JSONArray();
            JSONObject time1 = new JSONObject();
            // A single timeline entry at time 0, centered by origin 0.5,0.5, placed at the
            // EmojiInfo left and top, with no rotation and full opacity.
            time1.put("origin_x", 0.5);
            time1.put("origin_y", 0.5);
            time1.put("left", request.getEmojiInfo().left);
            time1.put("top", request.getEmojiInfo().top);
            time1.put("rotation", 0);
            time1.put("height", height);
            time1.put("width", request.getEmojiInfo().width);
            time1.put("opacity", 1);
            time1.put("time", 0);

            timelineArray.put(time1);
            JSONObject watermarkJsonObject = new JSONObject();
            watermarkJsonObject.put("timeline", timelineArray);
            // Added to the foreground layer's drawable list with z-index 1.
            watermarkJsonObject.put("z-index", 1);
            watermarkJsonObject.put("path", watermarkPath);
            watermarkJsonObject.put("type", "watermark");
            JSONArray drawable = new JSONArray();
            drawable.put(watermarkJsonObject);
            animation_foreground_character.put("drawable", drawable);
          }
        } catch (JSONException e) {
          // A JSON error here drops only the watermark; the foreground layer is still put into the
          // config.
          e.printStackTrace();
        }
      }

      configJson.put("animation_foreground_character", animation_foreground_character);
    } catch (Exception e) {
        e.printStackTrace();
        return "";
    }
    return configJson.toString();
  }
}
