/*
 * Renders one animation request into an output file using the native 2D engine. run() first picks
 * localized text from the animation's translations. prepareAnimationJson then rewrites the
 * animation's stored JSON so that each asset it keeps carries a verified local path, and the
 * engine renders that JSON to WEBP, GIF or WEBM. The request object supplies every input at
 * construction and gets results back through deliverResult or deliverResultDefault, plus the first
 * rendered frame through onFirstFrame. Cancellation is polled between stages, and a delayed timer
 * posted on the handler can show a "taking longer" toast while rendering is still under way.
 */
package app.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Base64;
import android.widget.Toast;

import com.android.inputmethod.EventLogger.BobbleAnimationRenderingTimeLogger;
import com.android.inputmethod.EventLogger.BuggyRenderingTimeLogger;
import com.android.inputmethod.latin.utils.LocaleUtils;
import com.facebook.device.yearclass.YearClass;
import com.google.gson.reflect.TypeToken;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.database.BobbleAnimation;
import com.quadarix.bobbleapp.nativeapi.animation.BobbleAnimationEngine2D;
import com.quadarix.bobbleapp.nativeapi.mat.BobbleMat;
import com.quadarix.bobblesdk.core.model.BobbleHead;

import app.analytics.AnalyticsLogger;
import app.analytics.ImageCache;
import app.language.ActiveLanguages;
import app.prefs.AppPrefs;
import app.prefs.AppSettings;
import app.task.ThreadManager;
import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.Constants.ShareSource;
import app.util.Constants.StepCount;
import app.util.DebugLog;
import app.util.FileUtils2;
import app.util.ImageUtils;
import app.util.MediaUtils;
import androidx.emoji2.text.EmojiCompat;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds per-request state that run() writes as it goes (cancelDelivered, hasHeads, paletteMat,
 * renderSucceeded), so one instance serves a single request. renderSucceeded is also read by the
 * timer runnable, which runs on the handler's thread.
 */
public class AnimationRenderTask implements Runnable, BobbleAnimationEngine2D.IFirstFrameListener {
    private final String tag = AnimationRenderTask.class.getSimpleName();
    private final String firstFrameTag = "onFirstFrameResult";
    /**
     * Set by prepareAnimationJson only when the pack's palette file exists and loads. Its only use
     * here is as one input to the applyPaletteAndMap flag reported in deliverResult.
     */
    private BobbleMat paletteMat = null;
    /**
     * Read only when the output format is WEBP, where it is passed to the engine's alpha-channel
     * setting.
     */
    private boolean alphaChannel;
    /**
     * Becomes true once engine2D.render() returns without throwing. The timer runnable checks it
     * so that no toast appears for a render that has already finished.
     */
    private boolean renderSucceeded = false;
    private BobbleAnimation animationItem;
    private HeadRenderRequest callback;
    private BobbleHead head;
    private ShareSource sourceType;
    private Context context;
    /**
     * Starts as the request's text, and run() may replace it with a translation before the JSON is
     * prepared. Non-empty text drives the on_the_fly drawables and suppresses the file-based text
     * drawables.
     */
    private String localizedText;
    private AppSettings settings;
    private String outputPath;
    private BobbleApp app;
    /**
     * new Handler() binds to the Looper of the thread that constructs this task. That thread must
     * therefore have a Looper, and the timeout runnable runs there.
     */
    private Handler handler;
    private Runnable timeoutRunnable;
    private HeadRenderRequest.AnimationType format;
    /**
     * Set to true as soon as heads_assets holds at least one entry. A true value turns off
     * applyPaletteAndMap.
     */
    private boolean hasHeads = false;
    /**
     * Delay before the slow-render toast check, in milliseconds: 10 seconds.
     */
    private final long timeoutMs = 10000;

    private long decodeTime = 0;
    private long prepareTime = 0;
    private long renderTime = 0;
    private long uploadTime = 0;

    private boolean isClosed = false;
    private boolean isServerAnimation = false;
    /**
     * Guards checkCancelled so that the empty cancellation result reaches the callback at most
     * once, however many times cancellation is polled.
     */
    private boolean cancelDelivered = false;

    /**
     * Copies every input from the request up front, so later changes to the request other than its
     * cancel flag are not seen. Both settings and app refer to the BobbleApp singleton, and the
     * timer runnable is created here, before run() is ever called.
     */
    public AnimationRenderTask(HeadRenderRequest callback) {
        this.callback = callback;
        this.head = callback.getHead();
        this.animationItem = callback.getAnimation();
        this.localizedText = callback.getText();
        this.sourceType = callback.getSource();
        this.context = callback.getContext();
        this.settings = BobbleApp.getInstance().getPrefs();
        this.outputPath = callback.getFilePath();
        this.app = BobbleApp.getInstance();
        this.handler = new Handler();
        this.timeoutRunnable = createTimeoutRunnable();
        this.format = callback.getAnimationType();
        this.alphaChannel = callback.isTransparent();
        this.isServerAnimation = callback.isTransparent();
    }

    /**
     * Records the foreground size with one of two timing loggers, but only for animations that are
     * not enabled. Hidden animations take their height and width from the scale and rotation
     * fields; all others read them from the JSON. Any exception is printed and ignored, so logging
     * never affects rendering.
     */
    private void logSizes(JSONObject animationForegroundCharacter, BobbleAnimation animation) {
        if (animation != null) {
            try {
                if (animation.isHidden()) {
                    // The casts to long truncate toward zero; for example, a scale of 2.7 is
                    // logged as a height of 2.
                    long height = (long) animation.scale;
                    long width = (long) animation.rotation;
                    if (!animation.isEnabled()) {
                        BuggyRenderingTimeLogger.getInstance().addBuggyWidthHeight(width, height);
                    }
                } else {
                    long height = 0;
                    long width = 0;
                    // With org.json, a JSON null comes back from getString as the text "null", so
                    // the string comparison catches it. A missing or null height or width is
                    // logged as 0.
                    if (animationForegroundCharacter.has("height") && animationForegroundCharacter.get("height") != null && !animationForegroundCharacter.getString("height").equalsIgnoreCase("null"))
                        height = animationForegroundCharacter.getLong("height");
                    if (animationForegroundCharacter.has("width") && animationForegroundCharacter.get("width") != null && !animationForegroundCharacter.getString("width").equalsIgnoreCase("null"))
                        width = animationForegroundCharacter.getLong("width");
                    if (!animation.isEnabled()) {
                        BobbleAnimationRenderingTimeLogger.getInstance().addGifWidthHeight(width, height);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws the text into a transparent bitmap sized by the drawable's width and height, shrinking
     * the font until it fits. It adds an optional stroke and shadow, stores the bitmap in
     * ImageCache and returns the matching cache path. It returns null if anything in the outer try
     * throws, such as missing width or height, a non-positive size, or a bad font colour.
     */
    private String renderOnTheFlyText(JSONObject onTheFly, String localizedText, long animationId) {
        String fileNameWithoutExt = null;
        try {
            // The cache key is the text length, then "onTheFly_", the animation id, an underscore,
            // and the text with spaces, slashes and line breaks removed. For "Hi there" with id 42
            // the key is "8onTheFly_42_Hithere". Removing slashes keeps the key a single path
            // component.
            fileNameWithoutExt = localizedText.length() + "onTheFly_" + animationId + "_" + localizedText.replace(" ", "").replace("/", "").replace("\n", "").replace("\r", "");
            CharSequence displayText = localizedText;
            if (BobbleApp.emojiCompatReady) {
                // The EmojiCompat-processed text is used only for the layouts. The per-word width
                // check below measures the raw split words.
                displayText = EmojiCompat.get().process(localizedText);
            }
            // Defaults that apply when fontProperties is missing or only partly given: black text
            // at size 350.
            String fontColor = "#000000";
            int fontSize = 350;

            int textHeight = onTheFly.getInt("height");
            int textWidth = onTheFly.getInt("width");
            long fontType = 0;
            // A parse failure in fontProperties is printed and skipped. Any values read before the
            // failure are kept. A colour without a leading '#' gets one added, so "ff0000" becomes
            // "#ff0000".
            try {
                if (onTheFly.has("fontProperties")) {
                    JSONObject fontProperties = onTheFly.getJSONObject("fontProperties");
                    if (fontProperties.has("fontColor")) {
                        fontColor = fontProperties.getString("fontColor");
                        if (!fontColor.startsWith("#")) {
                            fontColor = "#" + fontColor;
                        }
                    }
                    if (fontProperties.has("fontId")) {
                        fontType = fontProperties.getLong("fontId");
                    }
                    if (fontProperties.has("fontSize")) {
                        fontSize = fontProperties.getInt("fontSize");
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            // Bitmap.createBitmap throws for a zero or negative width or height. That exception
            // reaches the outer catch, and the method returns null.
            Bitmap textBitmap = Bitmap.createBitmap(textWidth, textHeight, Bitmap.Config.ARGB_8888);
            Canvas textCanvas = new Canvas(textBitmap);

            TextPaint paint = new TextPaint();
            paint.setAntiAlias(true);
            paint.setColor(Color.parseColor(fontColor));
            paint.setTypeface(AppUtils2.getTypeface(context, fontType));
            paint.setStyle(Paint.Style.FILL);
            boolean wordMeasureDone;
            StaticLayout staticLayout;

            // shrink the font until every word fits the width and the laid out text fits the height
            while (true) {
                // The first phase lowers the size in steps of 5 while any single space-separated
                // word is wider than textWidth, so no word has to break mid-word. Once every word
                // fits, the second phase lowers the size further until the wrapped layout's height
                // fits textHeight. A smaller size only narrows words, so the word check stays
                // satisfied.
                paint.setTextSize(fontSize);
                String[] split = localizedText.split(" ");
                wordMeasureDone = true;
                for (String splitString : split) {
                    if (paint.measureText(splitString) > textWidth) {
                        wordMeasureDone = false;
                        fontSize -= 5;
                        break;
                    }
                }
                if (wordMeasureDone) {
                    boolean textHeightDone;
                    do {
                        paint.setTextSize(fontSize);
                        // The layout wraps at textWidth with centred lines, a line-spacing
                        // multiplier of 1, no extra spacing and font padding included. The same
                        // arguments are reused for the stroke layout, so both wrap identically.
                        staticLayout = new StaticLayout(displayText, paint, textWidth, Layout.Alignment.ALIGN_CENTER, 1, 0, true);
                        if (staticLayout.getHeight() > textHeight) {
                            textHeightDone = false;
                            fontSize -= 5;
                        } else {
                            textHeightDone = true;
                        }
                    } while (!textHeightDone);
                    break;
                }
            }

            // A separate stroke-only paint with the final size and the same typeface, used to draw
            // the outline underneath the filled text.
            TextPaint addPaint = new TextPaint();
            addPaint.setTextSize(fontSize);
            addPaint.setAntiAlias(true);
            addPaint.setTypeface(AppUtils2.getTypeface(context, fontType));
            addPaint.setStrokeJoin(Paint.Join.ROUND);
            addPaint.setStyle(Paint.Style.STROKE);

            // Moves the origin so the layout sits centred in the bitmap. The layout is textWidth
            // wide, the same as the bitmap, so the horizontal shift is 0 and ALIGN_CENTER does the
            // horizontal centring. Vertically, a 200-pixel bitmap with a 120-pixel layout is
            // shifted down by 40.
            textCanvas.translate((textCanvas.getWidth() - staticLayout.getWidth()) / 2, (textCanvas.getHeight() - staticLayout.getHeight()) / 2);

            try {
                if (onTheFly.has("textStrokeProperties")) {
                    JSONObject textStrokeProperties = onTheFly.getJSONObject("textStrokeProperties");
                    if (textStrokeProperties.has("strokeColor") && textStrokeProperties.has("strokeWidth")) {
                        String strokeColor = textStrokeProperties.getString("strokeColor");
                        if (!strokeColor.startsWith("#")) {
                            strokeColor = "#" + strokeColor;
                        }
                        int strokeWidth = textStrokeProperties.getInt("strokeWidth");
                        // The stroke width is a percentage of the layout height. A 120-pixel
                        // layout with strokeWidth 5 gives 6.0, which becomes a 6-pixel stroke.
                        double strokeWeight = (float) staticLayout.getHeight() * strokeWidth * 0.01;
                        addPaint.setStrokeWidth((int) strokeWeight);
                        addPaint.setColor(Color.parseColor(strokeColor));
                        new StaticLayout(displayText, addPaint, textWidth, Layout.Alignment.ALIGN_CENTER, 1, 0, true).draw(textCanvas);
                    }
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            staticLayout.draw(textCanvas);
            try {
                if (onTheFly.has("textShadowProperties")) {
                    JSONObject textShadowProperties = onTheFly.getJSONObject("textShadowProperties");
                    if (textShadowProperties.has("shadowColor") && textShadowProperties.has("shadowRadius") && textShadowProperties.has("shadowX") && textShadowProperties.has("shadowY") && textShadowProperties.has("shadowType")) {
                        String shadowColor = textShadowProperties.getString("shadowColor");
                        if (!shadowColor.startsWith("#")) {
                            shadowColor = "#" + shadowColor;
                        }
                        // Replaces the bitmap with the result of ImageUtils.addShadow. shadowType
                        // is upper-cased and must name a BlurMaskFilter.Blur constant (NORMAL,
                        // SOLID, OUTER or INNER). Any other value throws, is caught below, and the
                        // unshadowed bitmap is kept.
                        textBitmap = ImageUtils.addShadow(textBitmap, shadowColor, textShadowProperties.getInt("shadowRadius"), textShadowProperties.getInt("shadowX"), textShadowProperties.getInt("shadowY"), BlurMaskFilter.Blur.valueOf(textShadowProperties.getString("shadowType").toUpperCase()));
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // Cached under the same key from which the returned path is built, so the path and the
            // cache entry match.
            ImageCache.getInstance().putBitmap(fileNameWithoutExt, textBitmap);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // The returned path is built from the cache directory and the key plus ".png". If the
        // drawing above fails, null is returned instead.
        return ImageCache.getInstance().getCacheDirectory() + File.separator + fileNameWithoutExt + ".png";
    }

    /**
     * On cancellation, hands the callback the empty default result once and logs it. Returns
     * whether that result has been handed over.
     */
    private boolean checkCancelled() {
        // With a null callback, or once the result has already been handed over, the request is
        // not checked again. Later calls just return the stored flag, so callers can poll this
        // freely between stages.
        if (!this.cancelDelivered && this.callback != null && this.callback.isCancelled()) {
            this.cancelDelivered = true;
            DebugLog.logVerbose("CANCELLED_BOBBLE_ANIMATION");
            this.callback.deliverResultDefault(null, "", 0, 0, 0, 0, 0, 0);
        }
        return this.cancelDelivered;
    }

    /**
     * Checks each adjacent pair of chars and returns true at the first surrogate pair, meaning a
     * character outside the Basic Multilingual Plane, as many emoji are. Null or empty text gives
     * false.
     */
    private boolean containsSurrogatePair(String str) {
        if (str == null || str.isEmpty()) {
            return false;
        }
        for (int i = 0; i < str.length() - 1; i++) {
            if (Character.isSurrogatePair(str.charAt(i), str.charAt(i + 1))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the rewritten animation JSON as a string, or "" when a required file is missing,
     * when animationItem is null, or when any exception is thrown. The checkCancelled calls here
     * only hand over the cancellation result and do not stop the work; run() checks again after
     * this returns. Side effects include setting paletteMat and hasHeads, writing the default
     * watermark PNG, and caching text bitmaps.
     */
    public String prepareAnimationJson() {
        if (animationItem != null) {
            checkCancelled();
            // The pack directory path ends with a separator, so asset filenames are appended
            // straight onto filesPath.
            String filesPath = AppPrefs.getInstance().resolveFilePath(File.separator + "resources" + File.separator + "bobbleAnimationPack" + File.separator + "bobble_animation_pack_" + animationItem.getPackId() + File.separator);
            try {
                JSONObject json = new JSONObject(animationItem.getInfo());
                JSONObject animationBackground;
                // A background that names a filename must exist in the pack. If it is missing, the
                // event is logged and the whole preparation returns "".
                if (json.has("animation_background")) {
                    animationBackground = json.getJSONObject("animation_background");
                    if (animationBackground.has("filename")) {
                        if (FileUtils2.hasDrawableResource(this.context, filesPath + animationBackground.getString("filename"))) {
                            animationBackground.put("path", filesPath + animationBackground.getString("filename"));
                            json.put("animation_background", animationBackground);
                        } else {
                            AnalyticsLogger.getInstance().logEvent("ERROR LOG", "GIF REQUEST RUNNABLE", "animation_background", "file_not_present_at_" + filesPath + animationBackground.getString("filename"), System.currentTimeMillis() / 1000, StepCount.THREE);
                            return "";
                        }
                    }
                }

                // The palette file is optional. If it is missing or fails to load, paletteMat
                // stays null and only applyPaletteAndMap is affected.
                if (json.has("palette_and_mapping_filename")) {
                    String filename = filesPath + json.getString("palette_and_mapping_filename");
                    if (FileUtils2.hasDrawableResource(this.context, filename)) {
                        try {
                            paletteMat = new BobbleMat(filename);
                        } catch (Exception err) {
                            // rendering goes on without a palette
                        }
                    }
                }

                // A present but malformed entry, such as a non-integer width or invalid Base64
                // data, throws into the outer catch and fails the whole preparation.
                if (json.has("palette_and_mapping_info")) {
                    JSONObject info = json.getJSONObject("palette_and_mapping_info");
                    if (info.has("width") && info.has("height") && info.has("data")) {
                        info.getInt("width");
                        info.getInt("height");
                        Base64.decode(info.getString("data"), Base64.DEFAULT);
                    }
                }

                checkCancelled();
                JSONObject animationForegroundCharacter;
                // The foreground's file location is chosen in this order: premium animations use
                // the pack directory; otherwise hidden or enabled animations use the item's image
                // URL; favourites use the JSON's own path plus filename; all others use the pack
                // directory. If the chosen file is missing, the event is logged and "" is
                // returned.
                if (json.has("animation_foreground_character")) {
                    animationForegroundCharacter = json.getJSONObject("animation_foreground_character");
                    logSizes(animationForegroundCharacter, animationItem);
                    // getString throws when "path" is absent, so any foreground entry without a
                    // path fails preparation, even in branches that never use it. The value is
                    // read before any rewrite, so the favourite branches below see the original
                    // directory.
                    String animationForegroundCharacterPath = animationForegroundCharacter.getString("path");

                    if (animationForegroundCharacter.has("filename")) {
                        if (this.animationItem.premium) {
                            if (FileUtils2.hasDrawableResource(this.context, filesPath + animationForegroundCharacter.getString("filename"))) {
                                animationForegroundCharacter.put("path", filesPath + animationForegroundCharacter.getString("filename"));
                            } else {
                                AnalyticsLogger.getInstance().logEvent("ERROR LOG", "GIF REQUEST RUNNABLE", "font_animation_foreground_character", "file_not_present_at_" + filesPath + animationForegroundCharacter.getString("filename"), System.currentTimeMillis() / 1000, StepCount.THREE);
                                return "";
                            }
                        } else {
                            if (this.animationItem.isHidden()) {
                                if (FileUtils2.hasDrawableResource(this.context, this.animationItem.getImageUrl())) {
                                    animationForegroundCharacter.put("path", this.animationItem.getImageUrl());
                                    DebugLog.logDebug("BobbleAnimationViewHolder", "GIF REQUEST RUNNABLE, BUGGY PATH : " + animationForegroundCharacter.get("path"));
                                } else {
                                    AnalyticsLogger.getInstance().logEvent("ERROR LOG", "GIF REQUEST RUNNABLE", "buggy_animation_foreground_character", "file_not_present_at_" + animationForegroundCharacter.getString("path") + File.separator + animationForegroundCharacter.getString("filename"), System.currentTimeMillis() / 1000, StepCount.THREE);
                                    return "";
                                }
                            } else if (this.animationItem.isEnabled()) {
                                if (FileUtils2.hasDrawableResource(this.context, this.animationItem.getImageUrl())) {
                                    animationForegroundCharacter.put("path", this.animationItem.getImageUrl());
                                    DebugLog.logDebug("BobbleAnimationViewHolder", "GIF REQUEST RUNNABLE, BOBBLE GIF PATH : " + animationForegroundCharacter.get("path"));
                                } else {
                                    AnalyticsLogger.getInstance().logEvent("ERROR LOG", "GIF REQUEST RUNNABLE", "gif_animation_foreground_character_server", "file_not_present_at_" + animationForegroundCharacter.getString("path") + File.separator + animationForegroundCharacter.getString("filename"), System.currentTimeMillis() / 1000, StepCount.THREE);
                                    return "";
                                }
                            } else if (this.animationItem.isFavorite()) {
                                if (FileUtils2.hasDrawableResource(this.context, animationForegroundCharacterPath + File.separator + animationForegroundCharacter.getString("filename"))) {
                                    animationForegroundCharacter.put("path", animationForegroundCharacterPath + File.separator + animationForegroundCharacter.getString("filename"));
                                } else {
                                    AnalyticsLogger.getInstance().logEvent("ERROR LOG", "GIF REQUEST RUNNABLE", "gif_animation_foreground_character_server", "file_not_present_at_" + animationForegroundCharacter.getString("path") + File.separator + animationForegroundCharacter.getString("filename"), System.currentTimeMillis() / 1000, StepCount.THREE);
                                    return "";
                                }
                            } else {
                                if (FileUtils2.hasDrawableResource(this.context, filesPath + animationForegroundCharacter.getString("filename"))) {
                                    animationForegroundCharacter.put("path", filesPath + animationForegroundCharacter.getString("filename"));
                                } else {
                                    AnalyticsLogger.getInstance().logEvent("ERROR LOG", "GIF REQUEST RUNNABLE", "gif_animation_foreground_character_local", "file_not_present_at_" + filesPath + animationForegroundCharacter.getString("filename"), System.currentTimeMillis() / 1000, StepCount.THREE);
                                    return "";
                                }
                            }
                        }
                    }

                    checkCancelled();
                    JSONObject drawable;
                    // The drawable list is rebuilt so it keeps only entries whose asset was found
                    // or created. Unresolved entries, entries without a type and entries of an
                    // unrecognised type are dropped silently rather than failing the render.
                    if (animationForegroundCharacter.has("drawable")) {
                        JSONArray jsonArray = animationForegroundCharacter.getJSONArray("drawable");
                        JSONArray newJsonArray = new JSONArray();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            drawable = jsonArray.getJSONObject(i);
                            if (drawable.has("type")) {
                                String drawableType = drawable.getString("type");
                                String filePath = "";
                                // A watermark needs a non-null animation name. Its file name comes
                                // from the configured watermark URL when that setting is
                                // non-empty, and from the animation name otherwise. If that file
                                // is missing, a default watermark is used.
                                if ("watermark".equals(drawableType) && this.animationItem.getName() != null) {
                                    if (!this.settings.getWatermarkUrl().get().isEmpty()) {
                                        filePath = MediaUtils.buildPathFromFile(this.context, MediaUtils.getFileName(this.settings.getWatermarkUrl().get()), "resources", "watermark");
                                        if (FileUtils2.hasDrawableResource(this.context, filePath)) {
                                            drawable.put("path", filePath);
                                            newJsonArray.put(drawable);
                                        } else {
                                            // The directory is created first so the default
                                            // watermark can be saved into it. The bundled image is
                                            // written only when the default file is not already
                                            // there. If loading or saving fails, the watermark
                                            // drawable is dropped.
                                            MediaUtils.createDirectory(this.context, "resources", "watermark");
                                            filePath = MediaUtils.buildPath(this.context, "default_watermark.png", "resources", "watermark");
                                            if (!FileUtils2.hasDrawableResource(this.context, filePath)) {
                                                Bitmap bitmap = ImageUtils.loadBitmap(this.context, "default_watermark");
                                                if (bitmap != null) {
                                                    MediaUtils.saveBitmapAsPng(bitmap, filePath);
                                                }
                                            }
                                            if (FileUtils2.hasDrawableResource(this.context, filePath)) {
                                                drawable.put("path", filePath);
                                                newJsonArray.put(drawable);
                                            }
                                        }
                                    } else {
                                        filePath = MediaUtils.buildPathFromFile(this.context, this.animationItem.getName(), "resources", "watermark");
                                        if (FileUtils2.hasDrawableResource(this.context, filePath)) {
                                            drawable.put("path", filePath);
                                            newJsonArray.put(drawable);
                                        } else {
                                            MediaUtils.createDirectory(this.context, "resources", "watermark");
                                            filePath = MediaUtils.buildPath(this.context, "default_watermark.png", "resources", "watermark");
                                            if (!FileUtils2.hasDrawableResource(this.context, filePath)) {
                                                Bitmap bitmap = ImageUtils.loadBitmap(this.context, "default_watermark");
                                                if (bitmap != null) {
                                                    MediaUtils.saveBitmapAsPng(bitmap, filePath);
                                                }
                                            }
                                            if (FileUtils2.hasDrawableResource(this.context, filePath)) {
                                                drawable.put("path", filePath);
                                                newJsonArray.put(drawable);
                                            }
                                        }
                                    }
                                } else if ("on_the_fly".equals(drawableType)) {
                                    // On-the-fly text is drawn only when there is non-empty
                                    // localized text. A null path from renderOnTheFlyText drops
                                    // this drawable.
                                    if (this.localizedText != null && !this.localizedText.isEmpty()) {
                                        String otfPath = renderOnTheFlyText(drawable, this.localizedText, this.animationItem.getBobbleAnimationId());
                                        if (otfPath != null) {
                                            drawable.put("path", otfPath);
                                            newJsonArray.put(drawable);
                                        }
                                    }
                                } else if ("text".equals(drawableType)) {
                                    // File-based text drawables are kept only when there is no
                                    // localized text. For enabled animations the item's preview
                                    // URL is used; otherwise the file comes from the foreground's
                                    // original directory for favourites, or from the pack
                                    // directory.
                                    if (this.animationItem.isEnabled()) {
                                        if ((this.localizedText == null || this.localizedText.isEmpty()) && drawable.has("filename") && FileUtils2.hasDrawableResource(this.context, this.animationItem.getPreviewUrl())) {
                                            drawable.put("path", this.animationItem.getPreviewUrl());
                                            newJsonArray.put(drawable);
                                        }
                                    } else {
                                        if ((this.localizedText == null || this.localizedText.isEmpty()) && drawable.has("filename")) {
                                            if (this.animationItem.isFavorite()) {
                                                if (FileUtils2.hasDrawableResource(this.context, animationForegroundCharacterPath + File.separator + drawable.getString("filename"))) {
                                                    drawable.put("path", animationForegroundCharacterPath + File.separator + drawable.getString("filename"));
                                                    newJsonArray.put(drawable);
                                                }
                                            } else if (FileUtils2.hasDrawableResource(this.context, filesPath + drawable.getString("filename"))) {
                                                drawable.put("path", filesPath + drawable.getString("filename"));
                                                newJsonArray.put(drawable);
                                            }
                                        }
                                    }
                                } else if ("static".equals(drawableType) && drawable.has("filename") && FileUtils2.hasDrawableResource(this.context, filesPath + drawable.getString("filename"))) {
                                    drawable.put("path", filesPath + drawable.getString("filename"));
                                    newJsonArray.put(drawable);
                                }
                            }
                        }
                        animationForegroundCharacter.put("drawable", newJsonArray);
                    }

                    json.put("animation_foreground_character", animationForegroundCharacter);
                }

                checkCancelled();
                // Each head asset gets the head's image path, plus chin and eye-centre points
                // normalised to the head's size. For example, a chin point at (150, 300) on a
                // 300×400 head gives [0.5, 0.75]. If either point is missing, a
                // NullPointerException reaches the outer catch and preparation returns "".
                if (json.has("heads_assets")) {
                    JSONArray headsAssets = json.getJSONArray("heads_assets");
                    JSONArray newHeadsAssets = new JSONArray();
                    for (int i = 0; i < headsAssets.length(); i++) {
                        this.hasHeads = true;
                        JSONObject headAssets = headsAssets.getJSONObject(i);
                        // These defaults become the head-level chin when an entry has no assets
                        // array. Otherwise the values from the last asset processed are used.
                        float x = 0.5f;
                        float y = 0f;
                        if (headAssets.has("wigV2")) {
                            try {
                                if (headAssets.get("wigV2") != null && !headAssets.getString("wigV2").equalsIgnoreCase("null")) {
                                    headAssets.getLong("wigV2");
                                }
                            } catch (Exception e3) {
                                e3.printStackTrace();
                            }
                        }

                        if (headAssets.has("assets")) {
                            JSONObject assetsJSONObject;
                            JSONArray assets = headAssets.getJSONArray("assets");
                            JSONArray newAssets = new JSONArray();
                            for (int j = 0; j < assets.length(); j++) {
                                assetsJSONObject = assets.getJSONObject(j);
                                assetsJSONObject.put("path", this.head.getHeadPath());
                                Type type = new TypeToken<Map<Long, Point>>() {
                                }.getType();
                                // The face point map is parsed from the head's stored Gson string
                                // for each asset, and points are looked up by the Long keys 11 and
                                // 22. Multiplying by 1.0f forces float division; integer division
                                // would give 0 for any point inside the head.
                                Map<Long, Point> map = (Map<Long, Point>) BobbleApp.getInstance().getGson().fromJson(head.getFacePointMap(), type);
                                Point chinPoint = map.get(11L);
                                if (chinPoint != null) {
                                    x = (chinPoint.x * 1.0f) / this.head.getWidth();
                                    y = (chinPoint.y * 1.0f) / this.head.getHeight();
                                    JSONArray chinArray = new JSONArray();
                                    chinArray.put(x);
                                    chinArray.put(y);
                                    assetsJSONObject.put("chin", chinArray);
                                    JSONArray eyesCenterArray = new JSONArray();
                                    Point eyeCenterPoint = map.get(22L);
                                    if (eyeCenterPoint != null) {
                                        eyesCenterArray.put((eyeCenterPoint.x * 1.0f) / this.head.getWidth());
                                        eyesCenterArray.put((eyeCenterPoint.y * 1.0f) / this.head.getHeight());
                                        assetsJSONObject.put("eye_center", eyesCenterArray);
                                        newAssets.put(assetsJSONObject);
                                    } else {
                                        throw new NullPointerException("eyeCenterPoint cannot be null");
                                    }
                                } else {
                                    throw new NullPointerException("chinPoint cannot be null");
                                }
                            }
                            headAssets.put("assets", newAssets);
                        }
                        JSONArray chinArray = new JSONArray();
                        chinArray.put(x);
                        chinArray.put(y);
                        headAssets.put("chin", chinArray);
                        newHeadsAssets.put(headAssets);
                    }
                    json.put("heads_assets", newHeadsAssets);
                }
                return json.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached when animationItem is null, and also after any exception caught above, so both
        // cases log the same "animation_object_null" event and return "".
        AnalyticsLogger.getInstance().logEvent("ERROR LOG", "GIF REQUEST RUNNABLE", "animation_object_null", "", System.currentTimeMillis() / 1000, StepCount.THREE);
        return "";
    }

    /**
     * Forwards a non-null frame to the request's onFirstFrame. Exceptions from the callback are
     * printed and swallowed, so they do not propagate back to the caller. The method is
     * synchronized on this task.
     */
    public synchronized void deliverFrame(Bitmap frame) {
        try {
            if (frame != null) {
                this.callback.onFirstFrame(frame);
            } else {
                DebugLog.logDebug("onFirstFrameResult", "returned frame is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void run() {
        // Without an animation, the empty default result is delivered at once. No timer is posted,
        // and the finally block below is not involved.
        if (animationItem == null) {
            this.callback.deliverResultDefault(null, "", 0, 0, 0, 0, 0, 0);
        } else {
            checkCancelled();
            // The translations are a JSON object keyed by locale. Keyboard requests use the
            // current keyboard layout's locale; all others use the app locale setting.
            String translations = this.animationItem.getOtfTextTranslations();
            BobbleApp.getInstance().getPrefs();
            if (ConditionUtils.isNotBlank(translations)) {
                String lang;
                if (sourceType == ShareSource.KEYBOARD) {
                    lang = ActiveLanguages.getInstance().getCurrentLayout().getLanguageLocale();
                } else {
                    lang = settings.getAppLocale().get();
                }
                Locale locale = LocaleUtils.constructLocaleFromString(lang);
                final String languageCode;
                if (locale == null) {
                    languageCode = "";
                } else {
                    languageCode = locale.getLanguage();
                }
                try {
                    JSONObject localeJSONObject = new JSONObject(translations);
                    // An exact locale key is tried before the bare language code. For example, if
                    // lang is "en_US" and yields a Locale whose language is "en", a key of "en" is
                    // used when "en_US" is absent. If neither key exists, the request's text is
                    // kept.
                    if (localeJSONObject.has(lang)) {
                        this.localizedText = localeJSONObject.getString(lang);
                    } else if (localeJSONObject.has(languageCode)) {
                        this.localizedText = localeJSONObject.getString(languageCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                DebugLog.logDebug("BUGGY", "gifRunnable");
                // Timing starts after translation selection, so the reported running time covers
                // JSON preparation, engine init and render.
                final long startAnimTime = System.currentTimeMillis();
                checkCancelled();
                String json = prepareAnimationJson();
                // If cancelled, checkCancelled has already delivered the empty result, so run()
                // only needs to return. The finally block still removes the timer.
                if (checkCancelled()) {
                    return;
                }
                // A blank output path or an empty prepared JSON ends with the empty default result
                // and nothing is rendered.
                if (ConditionUtils.isBlank(outputPath) || (json != null && json.isEmpty())) {
                    this.callback.deliverResultDefault(null, "", 0, 0, 0, 0, 0, 0);
                    return;
                } else if (FileUtils2.hasDrawableResource(context, outputPath)) {
                    // An output already there is handed back as the result.
                    this.callback.deliverResultDefault(outputPath, "", 0, 0, 0, 0, 0, 0);
                    return;
                } else {
                    // The slow-render timer is posted only when one of the two toast conditions in
                    // createTimeoutRunnable could still hold. It fires after timeoutMs, 10 s, on
                    // the handler's thread, unless run() has finished by then.
                    if ((settings.getShowLongRenderToast().get() && !app.getAppNextReady()) || (app.getAnalyticsEnabled() && !app.getAppsFlyerReady())) {
                        handler.postDelayed(timeoutRunnable, timeoutMs);
                    }

                    // A new engine is created for each render and configured entirely before
                    // init().
                    final BobbleAnimationEngine2D engine2D = new BobbleAnimationEngine2D();

                    // Reported to the request in deliverResult only. It is true when a palette
                    // loaded, a context is present, the text has no surrogate pairs and the
                    // animation has no heads.
                    boolean applyPaletteAndMap = this.paletteMat != null && this.context != null && !containsSurrogatePair(this.localizedText) && !this.hasHeads;
                    // The format picks the engine's output setter. For any other animation type,
                    // no output is set on the engine.
                    switch (this.format) {
                        case ANIMATION_WEBP:
                            engine2D.setOutputWEBP(outputPath);
                            engine2D.setAlphaChannelWEBP(alphaChannel);
                            break;
                        case ANIMATION_GIF:
                            engine2D.setOutputGIF(outputPath);
                            break;
                        case ANIMATION_WEBM:
                            engine2D.setOutputWEBM(outputPath);
                            break;
                        default:
                            break;
                    }
                    engine2D.setAnimationJsonData(json);
                    // Surface scaling is chosen by device year class, and only when the request
                    // has logging enabled: 2011 gives 1.33, 2012 gives 1.7, and 2013 or later
                    // gives 2.02. Earlier or unknown classes keep the engine's default.
                    if (this.callback.isLogEnabled()) {
                        int yearClass = YearClass.get(this.context);
                        if (yearClass == 2011) {
                            engine2D.setSurfaceScaling(1.33f);
                        } else if (yearClass == 2012) {
                            engine2D.setSurfaceScaling(1.7f);
                        } else if (yearClass >= 2013) {
                            engine2D.setSurfaceScaling(2.02f);
                        }
                    }
                    if (checkCancelled()) {
                        return;
                    }
                    // Cancellation is checked just before and just after init(), so a request
                    // cancelled during configuration or init never reaches render().
                    engine2D.init();

                    if (checkCancelled()) {
                        return;
                    }
                    // An engine error after init() logs the engine's message, delivers the empty
                    // default result and leaves renderSucceeded false.
                    if (engine2D.hasError()) {
                        DebugLog.logDebug(this.tag, "hasError with errorMessage" + engine2D.getErrorMessage());
                        AnalyticsLogger.getInstance().logEvent("ERROR LOG", "GIF REQUEST RUNNABLE", "ENGINE 2D ERROR", engine2D.getErrorMessage(), System.currentTimeMillis() / 1000, StepCount.THREE);
                        this.callback.deliverResultDefault(null, "", 0, 0, 0, 0, 0, 0);
                        renderSucceeded = false;
                    } else {
                        // The request is marked not cacheable for the length of render() and
                        // cacheable again afterwards. If render() throws, it stays not cacheable
                        // and the outer catch delivers the empty default result.
                        this.callback.setCacheable(false);
                        // The first-frame listener is registered only around render() and removed
                        // straight after, so onFirstFrame can forward frames only during this
                        // call.
                        engine2D.setFirstFrameListener(this);
                        engine2D.render();
                        engine2D.unRegisterFirstFrameListener();
                        this.callback.setCacheable(true);

                        renderSucceeded = true;
                        final long totalRunningTime = System.currentTimeMillis() - startAnimTime;
                        // Running times go to the timing loggers only for animations that are not
                        // enabled, choosing the logger by the hidden flag, in the same way
                        // logSizes does.
                        if (!this.animationItem.isEnabled()) {
                            if (this.animationItem.isHidden()) {
                                BuggyRenderingTimeLogger.getInstance().addBuggyTotalRunningTimes(totalRunningTime);
                            } else {
                                BobbleAnimationRenderingTimeLogger.getInstance().addGifTotalRunningTimes(totalRunningTime);
                            }
                        }
                        // Whole seconds, truncated; for example, 2500 ms becomes 2.
                        long totalRunningTimeInSeconds = totalRunningTime / 1000;
                        if (checkCancelled()) {
                            return;
                        }
                        JSONObject metaData;
                        try {
                            // The engine's status JSON is parsed to read total_init_time, and the
                            // raw status string is passed along with it. The item is marked pinned
                            // before the result is delivered.
                            metaData = new JSONObject(engine2D.getStatusJSON());
                            this.animationItem.pinned = true;
                            this.callback.deliverResult(outputPath, engine2D.getStatusJSON(), totalRunningTimeInSeconds, prepareTime, decodeTime, renderTime, uploadTime, metaData.getLong("total_init_time"), applyPaletteAndMap);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception in preparation, configuration or rendering ends with the empty
                // default result and renderSucceeded false.
                e.printStackTrace();
                this.callback.deliverResultDefault(null, "", 0, 0, 0, 0, 0, 0);
                this.renderSucceeded = false;
            } finally {
                handler.removeCallbacks(timeoutRunnable);
            }
        }
    }

    /**
     * Builds the slow-render check that the handler runs after timeoutMs. When a migration is
     * pending, it uses the long-render-toast setting and its ready flag; otherwise it uses
     * analytics and the other ready flag. Both paths require that the render has not succeeded and
     * that logging is disabled. The toast itself is shown on the main-thread executor.
     */
    public Runnable createTimeoutRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                if (BobbleApp.getInstance().getMigrationPending()) {
                    if (!renderSucceeded && settings.getShowLongRenderToast().get() && !BobbleApp.getInstance().getAppNextReady() && !callback.isLogEnabled()) {
                        ThreadManager.getInstance().getProvider().forMainThreadTasks().execute(new Runnable() {
                            @Override
                            public void run() {
                                // Conditions are checked again on the main thread because the
                                // request may have been cancelled, or the flag set, after the task
                                // was queued. Setting the flag before showing the toast means
                                // later checks, including the one guarding the post in run(), see
                                // it and skip.
                                if (!callback.isCancelled() && !app.getAppNextReady()) {
                                    app.setAppNextReady(true);
                                    Toast.makeText(context, context.getResources().getString(R.string.taking_longer_time), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                } else if (!renderSucceeded && app.getAnalyticsEnabled() && !app.getAppsFlyerReady() && !callback.isLogEnabled()) {
                    ThreadManager.getInstance().getProvider().forMainThreadTasks().execute(new Runnable() {
                        @Override
                        public void run() {
                            // This is the same recheck as the migration branch, applied to the
                            // other ready flag, so this toast is also shown at most until that
                            // flag is set.
                            if (!callback.isCancelled() && !app.getAppsFlyerReady()) {
                                app.setAppsFlyerReady(true);
                                Toast.makeText(context, context.getResources().getString(R.string.taking_longer_time), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        };
    }

    @Override
    public void onFirstFrame(Bitmap frame) {
        if (frame != null) {
            deliverFrame(frame);
        }
    }
}
