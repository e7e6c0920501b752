/*
 * Resolves the asset paths in one animation's JSON description, renders it with the native 2D
 * animation engine into a GIF, WebP or WebM file, and reports the outcome through the
 * GifRenderRequest it was built from. The constructor reads all inputs from that request. run then
 * picks a localized text, calls buildAnimationJson, configures and runs the engine, and ends in
 * deliverResult or deliverResultDefault. buildAnimationJson leaves state in the palette and
 * headsFound fields, and run reads both afterwards to compute the prerender flag, so the build
 * must happen before that flag is computed. A delayed timeout task posted on a Handler can show a
 * slow-rendering toast while rendering is still running, and the engine calls onFirstFrame during
 * render so the request receives the first frame before the file is complete.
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
import com.google.gson.Gson;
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
import app.prefs.ContentSuggestionPrefs;
import app.task.ThreadManager;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.Constants;
import app.util.DebugLog;
import app.util.FileUtils2;
import app.util.ImageUtils;
import app.util.MediaUtils;

/**
 * Runs as a Runnable on whatever thread executes it, and also serves as the engine's first-frame
 * listener, so the engine calls back into this object while render is running on that same job.
 */
public class AnimationGifRunnable implements Runnable, BobbleAnimationEngine2D.IFirstFrameListener {
    /**
     * The request that supplies every input and receives every outcome: frames through
     * onFirstFrame, and the final file or an empty default result through deliverResult and
     * deliverResultDefault.
     */
    private final GifRenderRequest callback;
    /**
     * Used only as the debug-log tag when the engine hands back a null first frame.
     */
    private final String firstFrameLabel = "onFirstFrameResult";
    private final String tag = AnimationGifRunnable.class.getSimpleName();
    /**
     * Supplies the head image path, the face point map as a JSON string, and the pixel width and
     * height used to normalise the chin and eye-centre coordinates in heads_assets.
     */
    private final BobbleHead head;
    /**
     * The target file for the engine. If a file already exists at this path, run hands it straight
     * back and does not render again.
     */
    private String outputPath;
    private Context context;
    /**
     * Passed to the engine only for WebP output. GIF and WebM output ignore it.
     */
    private boolean alphaChannel;
    private AppSettings settings;
    /**
     * Its info string is the JSON template that gets rewritten. Its premium, hidden, enabled and
     * favourite flags choose where the foreground character is loaded from, and run sets its
     * pinned field after a successful render.
     */
    private BobbleAnimation bobbleItem;
    /**
     * Stays null unless the palette_and_mapping_filename file exists and the BobbleMat constructor
     * succeeds. run treats a non-null value as one of the conditions for the prerender flag.
     */
    private BobbleMat palette = null;
    /**
     * Written as true by run after render returns, and read by the timeout task so that it shows
     * no toast once rendering is done.
     */
    private boolean rendered = false;
    private BobbleApp app;
    /**
     * Created in the constructor with no Looper argument, so it posts to the constructing thread's
     * Looper. Android throws if that thread has no Looper.
     */
    private Handler handler;
    private Runnable timeoutRunnable;
    /**
     * Becomes true as soon as heads_assets contains at least one entry. Any head therefore rules
     * out the prerender flag in run.
     */
    private boolean headsFound = false;
    /**
     * The timeout task fires 10000 ms, that is 10 seconds, after it is posted.
     */
    private final long timeoutMillis = 10000L;
    /**
     * Chooses which engine output setter run calls. A null value makes the switch in run throw,
     * and the outer catch then delivers the default result.
     */
    private app.animation.GifRenderRequest.AnimationType outputFormat;
    /**
     * Variables for Time Logging
     */
    private Constants.ShareSource source;
    /**
     * Forwarded as they stand to deliverResult, next to the measured rendering time and the
     * engine's total_init_time.
     */
    private long queueTime = 0, initTime = 0, decodeTime = 0, encodeTime = 0;
    private boolean stopped = false;
    /**
     * Starts as the request's text. run may replace it with a translation. It feeds on_the_fly
     * rendering, decides whether text drawables are kept, and is checked for surrogate pairs.
     */
    private String localizedText;
    private boolean ready = true;

    /**
     * Reads the request's inputs once and builds the Handler and the timeout task up front, so the
     * constructor has to run on a thread that has a Looper.
     */
    public AnimationGifRunnable(GifRenderRequest callback) {
        this.callback = callback;
        this.head = callback.getHead();
        this.bobbleItem = callback.getAnimation();
        this.localizedText = callback.getText();
        this.source = callback.getSource();
        this.context = callback.getContext();
        this.settings = BobbleApp.getInstance().getPrefs();
        this.outputPath = callback.getFilePath();
        this.app = BobbleApp.getInstance();
        this.handler = new Handler();
        this.timeoutRunnable = createTimeoutRunnable();
        this.outputFormat = callback.getAnimationType();
        this.alphaChannel = callback.isTransparent();


    }

    /**
     * Records output dimensions in the timing loggers, but only for items that are not enabled.
     * Hidden items take their numbers from the scale and rotation fields, and other items take
     * them from the foreground JSON.
     */
    private void logDimensions(JSONObject animationForegroundCharacter, BobbleAnimation bobbleItem) {
        if (bobbleItem != null)
            try {
                if (bobbleItem.isHidden()) {
                    // The float fields are truncated by the cast, so a scale of 512.7 is recorded
                    // as 512. Note that the buggy logger receives height first and then width.
                    long width = (long) bobbleItem.scale;
                    long height = (long) bobbleItem.rotation;
                    if (!bobbleItem.isEnabled())
                        BuggyRenderingTimeLogger.getInstance().addBuggyWidthHeight(height, width);
                } else {
                    long outputHeight = 0;
                    long outputWidth = 0;
                    // A key whose value is JSON null reads back as the string "null" and is
                    // skipped, so that dimension stays 0. A numeric string is still accepted by
                    // getLong.
                    if (animationForegroundCharacter.has("height") && animationForegroundCharacter.get("height") != null && !animationForegroundCharacter.getString("height").equalsIgnoreCase("null")) {
                        outputHeight = animationForegroundCharacter.getLong("height");
                    }
                    if (animationForegroundCharacter.has("width") && animationForegroundCharacter.get("width") != null && !animationForegroundCharacter.getString("width").equalsIgnoreCase("null")) {
                        outputWidth = animationForegroundCharacter.getLong("width");
                    }
                    if (!bobbleItem.isEnabled()) {
                        long width = outputWidth;
                        long height = outputHeight;
                        BobbleAnimationRenderingTimeLogger.getInstance().addGifWidthHeight(width, height);
                    }
                }

            } catch (Exception e) {
                // Any parsing problem is printed and swallowed, so dimension logging can never
                // make the build fail.
                e.printStackTrace();
            }
    }

    /**
     * Draws the text into a transparent bitmap the size of the drawable, shrinking the font until
     * the text fits, adds an optional stroke and shadow, and stores the result in ImageCache under
     * a key built from the text. It returns the cache directory path plus that key plus .png. That
     * same path is returned even when drawing throws partway.
     */
    private String renderOnTheFlyText(JSONObject animationForegroundCharacterDrawablesJson, String text, long headId) {
        String fileName = null;

        try {

            // The length is taken before spaces, slashes and line breaks are stripped. Example:
            // "Hi there" with headId 42 gives the key "8onTheFly_42_Hithere".
            fileName = text.length() + "onTheFly_" + headId + "_" + text.replace(" ", "").replace("/", "").replace("\n", "").replace("\r", "");


            int outputWidth;
            int outputHeight;

            // These defaults (black, size 350, font id 0) apply when fontProperties is absent. If
            // parsing throws partway, the values already read are kept and the rest stay at their
            // defaults.
            String HEX_COLOR = "#000000";
            int fontSize = 350;
            long fontId = 0;
            // Width and height are required. If either is missing, the outer catch skips all
            // drawing, and the path is still returned.
            outputHeight = animationForegroundCharacterDrawablesJson.getInt("height");
            outputWidth = animationForegroundCharacterDrawablesJson.getInt("width");
            try {
                if (animationForegroundCharacterDrawablesJson.has("fontProperties")) {
                    JSONObject fontProperties = animationForegroundCharacterDrawablesJson.getJSONObject("fontProperties");
                    if (fontProperties.has("fontColor")) {
                        HEX_COLOR = fontProperties.getString("fontColor");
                        // Color.parseColor needs the leading '#', so "FF0000" becomes "#FF0000"
                        // here.
                        if (!HEX_COLOR.startsWith("#")) {
                            HEX_COLOR = "#" + HEX_COLOR;
                        }
                    }
                    if (fontProperties.has("fontId"))
                        fontId = fontProperties.getLong("fontId");
                    if (fontProperties.has("fontSize"))
                        fontSize = fontProperties.getInt("fontSize");
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            // A fresh ARGB_8888 bitmap starts fully transparent, so only the drawn text, stroke
            // and shadow show.
            Bitmap bitmap = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            TextPaint mTextPaint = new TextPaint();
            mTextPaint.setAntiAlias(true);

            mTextPaint.setColor(Color.parseColor(HEX_COLOR));

            mTextPaint.setTypeface(AppUtils2.getTypeface(context, fontId));
            mTextPaint.setStyle(Paint.Style.FILL);
            StaticLayout staticLayout = null;
            boolean isFontSizeCorrect = true;


            // Shrink the font in steps of 5 until every word fits the width and the whole text fits the height
            while (true) {
                // The flag is reset on every pass, so each retry re-measures every word and
                // rebuilds the layout at the current size.
                isFontSizeCorrect = true;

                mTextPaint.setTextSize(fontSize);
                // Each word split on single spaces must fit the width on its own. Otherwise
                // StaticLayout would have to break a word. Example: a word 620 px wide at size 350
                // in a 500 px bitmap lowers the size by 5 per pass until it measures 500 or less.
                String[] words = text.split(" ");
                for (String w : words) {
                    float width = mTextPaint.measureText(w);
                    if (width > outputWidth) {
                        isFontSizeCorrect = false;
                        fontSize -= 5;
                        break;
                    }

                }
                if (isFontSizeCorrect) {
                    mTextPaint.setTextSize(fontSize);

                    // The layout wraps at the bitmap width, centres each line, and uses spacing
                    // multiplier 1, extra spacing 0 and font padding. Its total height is what
                    // gets checked against the bitmap height.
                    staticLayout = new StaticLayout(text, mTextPaint, outputWidth, Layout.Alignment.ALIGN_CENTER, 1, 0, true);

                    // A layout that is too tall costs another 5 points and restarts the loop, so
                    // width and height are both re-checked at the smaller size.
                    if (staticLayout.getHeight() > outputHeight) {
                        fontSize -= 5;
                        isFontSizeCorrect = false;
                    }
                    if (!isFontSizeCorrect)
                        continue;

                    // A second paint with the same size and typeface, set to STROKE with round
                    // joins, draws the outline. It is drawn before the fill, so the fill covers
                    // the inner half of the stroke.
                    TextPaint p = null;
                    p = new TextPaint();
                    p.setTextSize(fontSize);
                    p.setAntiAlias(true);

                    p.setTypeface(AppUtils2.getTypeface(context, fontId));
                    p.setStrokeJoin(Paint.Join.ROUND);
                    p.setStyle(Paint.Style.STROKE);

                    // The layout is as wide as the bitmap, so only the vertical offset matters. A
                    // 400 px bitmap holding a 300 px layout shifts down by 50, with integer
                    // division. The shift applies to both the stroke and the fill drawn
                    // afterwards.
                    canvas.translate((canvas.getWidth() - staticLayout.getWidth()) / 2, (canvas.getHeight() - staticLayout.getHeight()) / 2);
                    try {
                        if (animationForegroundCharacterDrawablesJson.has("textStrokeProperties")) {
                            JSONObject textStrokeProperties = animationForegroundCharacterDrawablesJson.getJSONObject("textStrokeProperties");
                            if (textStrokeProperties.has("strokeColor") && textStrokeProperties.has("strokeWidth")) {
                                // HEX_COLOR is reused for the stroke colour. The fill paint
                                // already holds its own colour, so overwriting the variable does
                                // not change the fill.
                                HEX_COLOR = textStrokeProperties.getString("strokeColor");
                                if (!HEX_COLOR.startsWith("#")) {
                                    HEX_COLOR = "#" + HEX_COLOR;
                                }
                                int strokeSize = textStrokeProperties.getInt("strokeWidth");


                                // The stroke width is strokeWidth percent of the layout height.
                                // For a 300 px layout and strokeWidth 4, that is 300 × 4 × 0.01 =
                                // 12 px.
                                p.setStrokeWidth((int) ((float) (staticLayout.getHeight()) * strokeSize * 0.01));
                                p.setColor(Color.parseColor(HEX_COLOR));
                                StaticLayout strokeLayout = new StaticLayout(text, p, (int) (outputWidth), Layout.Alignment.ALIGN_CENTER, 1, 0, true);

                                // The stroke layout is built with the same width and alignment as
                                // the fill layout, so the outline lines up with the fill.
                                strokeLayout.draw(canvas);
                            }
                        }
                    } catch (Exception e) {
                        // A malformed stroke block is printed and skipped, and the text is still
                        // drawn without an outline.
                        e.printStackTrace();

                    }


                    staticLayout.draw(canvas);
                    try {
                        // The shadow step needs all five keys. It replaces the bitmap with
                        // whatever ImageUtils.addShadow returns, built from the already drawn
                        // text.
                        if (animationForegroundCharacterDrawablesJson.has("textShadowProperties")) {
                            JSONObject textShadowProperties = animationForegroundCharacterDrawablesJson.getJSONObject("textShadowProperties");
                            if (textShadowProperties.has("shadowColor") && textShadowProperties.has("shadowRadius") && textShadowProperties.has("shadowX") && textShadowProperties.has("shadowY") && textShadowProperties.has("shadowType")) {
                                HEX_COLOR = textShadowProperties.getString("shadowColor");
                                if (!HEX_COLOR.startsWith("#")) {
                                    HEX_COLOR = "#" + HEX_COLOR;
                                }
                                int shadowRadius = textShadowProperties.getInt("shadowRadius");
                                int shadowX = textShadowProperties.getInt("shadowX");
                                int shadowY = textShadowProperties.getInt("shadowY");
                                // After upper-casing, the type must name a BlurMaskFilter.Blur
                                // constant such as NORMAL or OUTER. Any other value makes valueOf
                                // throw, and the bitmap is cached without a shadow.
                                String shadowType = textShadowProperties.getString("shadowType").toUpperCase();

                                bitmap = ImageUtils.addShadow(bitmap, HEX_COLOR, shadowRadius, shadowX, shadowY, BlurMaskFilter.Blur.valueOf(shadowType));
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Caching and the break happen only on the pass where both fit checks succeed,
                    // which ends the loop.
                    ImageCache.getInstance().putBitmap(fileName, bitmap);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ImageCache.getInstance().getCacheDirectory() + File.separator + fileName + ".png";

    }

    /**
     * Delivers an empty default result when the request is cancelled, but it neither throws nor
     * tells the caller, so the caller keeps working. Each later call repeats the delivery while
     * the request stays cancelled.
     */
    private void notifyIfCancelled() {
        if (callback != null && callback.isCancelled()) {
            DebugLog.logDebug(tag, "CANCELLED_BOBBLE_ANIMATION");
            callback.deliverResultDefault(null, "", 0.0, 0.0, 0.0, 0, 0.0, 0.0);
        }
    }

    /**
     * Returns true when any two adjacent chars form a high-low surrogate pair, that is, a code
     * point outside the Basic Multilingual Plane, as many emoji are. Null, empty and one-char
     * strings give false.
     */
    private boolean hasSurrogatePair(String someString) {
        if (someString == null || someString.isEmpty())
            return false;
        for (int i = 0; i < someString.length() - 1; i++) {
            if (Character.isSurrogatePair(someString.charAt(i), someString.charAt(i + 1)))
                return true;
        }
        return false;
    }

    /**
     * Parses the item's info JSON and rewrites the path of every asset to a file that exists.
     * Drawables that cannot be resolved are dropped, and heads get normalised chin and eye
     * coordinates. Returns the rewritten JSON, or "" when the item is null, a required file is
     * missing, or anything throws. It also sets palette and headsFound and may render on_the_fly
     * text into the cache.
     */
    public String buildAnimationJson() {
        if (this.bobbleItem != null) {
            notifyIfCancelled();
            // The folder path ends with a separator, so filenames can be appended directly.
            // Example: pack id 7 resolves
            // "/resources/bobbleAnimationPack/bobble_animation_pack_7/".
            String animationPackFolder = AppPrefs.getInstance().resolveFilePath(File.separator + "resources" + File.separator + "bobbleAnimationPack" + File.separator + "bobble_animation_pack_" + bobbleItem.getPackId() + File.separator);
            try {
                JSONObject animationJsonObject = new JSONObject(bobbleItem.getInfo());
                // A background that names a file must exist, or the whole build returns "". A
                // background without a filename key is left untouched.
                if (animationJsonObject.has("animation_background")) {

                    JSONObject animationBackgroundJsonObject = animationJsonObject.getJSONObject("animation_background");
                    if (animationBackgroundJsonObject.has("filename")) {
                        if (FileUtils2.hasDrawableResource(context, animationPackFolder + animationBackgroundJsonObject.getString("filename"))) {
                            animationBackgroundJsonObject.put("path", animationPackFolder + animationBackgroundJsonObject.getString("filename"));
                            animationJsonObject.put("animation_background", animationBackgroundJsonObject);
                        } else {
                            AnalyticsLogger.getInstance().logEvent("ERROR LOG", "GIF REQUEST RUNNABLE", "animation_background", "file_not_present_at_" + animationPackFolder + animationBackgroundJsonObject.getString("filename"), System.currentTimeMillis() / 1000L, Constants.StepCount.THREE);

                            return "";

                        }
                    }
                }


                // The palette is optional. A missing file or a failing constructor just leaves
                // palette null, which in turn rules out the prerender flag.
                if (animationJsonObject.has("palette_and_mapping_filename")) {
                    String paletteAndMappingFilePath = animationPackFolder + animationJsonObject.getString("palette_and_mapping_filename");
                    if (FileUtils2.hasDrawableResource(context, paletteAndMappingFilePath)) {
                        try {
                            palette = new BobbleMat(paletteAndMappingFilePath);
                        } catch (Exception e) {
                        }
                    }
                }
                if (animationJsonObject.has("palette_and_mapping_info")) {
                    JSONObject paletteAndMappingJsonObject = animationJsonObject.getJSONObject("palette_and_mapping_info");
                    if (paletteAndMappingJsonObject.has("width") && paletteAndMappingJsonObject.has("height") && paletteAndMappingJsonObject.has("data")) {
                        int width = paletteAndMappingJsonObject.getInt("width");
                        int height = paletteAndMappingJsonObject.getInt("height");
                        String data = paletteAndMappingJsonObject.getString("data");
                        byte[] paletteAndMappingBinaryData = Base64.decode(data, Base64.DEFAULT);
                    }

                }
                notifyIfCancelled();
                //Bobble Sticker Validation
                if (animationJsonObject.has("animation_foreground_character")) {
                    // logDimensions runs here, before any path is rewritten, so it sees the
                    // template's own width and height.
                    JSONObject animationForegroundCharacterJsonObject = animationJsonObject.getJSONObject("animation_foreground_character");
                    logDimensions(animationForegroundCharacterJsonObject, bobbleItem);
                    // The original "path" is read before the branches below overwrite it. The
                    // favourite branch uses it as a directory. A missing "path" key throws and
                    // fails the build.
                    String animationForegroundCharacterPath = animationForegroundCharacterJsonObject.getString("path");
                    if (animationForegroundCharacterJsonObject.has("filename")) {
                        // When a non-null gifFilename is present, it replaces filename and the
                        // type becomes "gif" before the branches run, so every branch below looks
                        // for the GIF file instead.
                        if (animationForegroundCharacterJsonObject.has("gifFilename") && !animationForegroundCharacterJsonObject.isNull("gifFilename")) {
                            animationForegroundCharacterJsonObject.put("filename", animationForegroundCharacterJsonObject.getString("gifFilename"));
                            animationForegroundCharacterJsonObject.put("type", "gif");

                        }
                        // The branches are checked in order: premium, then hidden, then enabled,
                        // then favourite, then the pack folder. Only the first match is used, and
                        // a missing file in that branch aborts the build.
                        if (bobbleItem.premium) {
                            if (FileUtils2.hasDrawableResource(context, animationPackFolder + animationForegroundCharacterJsonObject.getString("filename"))) {
                                animationForegroundCharacterJsonObject.put("path", animationPackFolder + animationForegroundCharacterJsonObject.getString("filename"));
                            } else {
                                AnalyticsLogger.getInstance().logEvent("ERROR LOG", "GIF REQUEST RUNNABLE", "font_animation_foreground_character", "file_not_present_at_" + animationPackFolder + animationForegroundCharacterJsonObject.getString("filename"), System.currentTimeMillis() / 1000L, Constants.StepCount.THREE);
                                return "";
                            }
                        } else if (bobbleItem.isHidden()) {
                            // Hidden and enabled items take their full path from the item's image
                            // URL and ignore the filename. The error events still report the
                            // template path and filename.
                            if (FileUtils2.hasDrawableResource(context, bobbleItem.getImageUrl())) {
                                animationForegroundCharacterJsonObject.put("path", bobbleItem.getImageUrl());
                                DebugLog.logDebug("BobbleAnimationViewHolder", "GIF REQUEST RUNNABLE, BUGGY PATH : " + animationForegroundCharacterJsonObject.get("path"));
                            } else {
                                AnalyticsLogger.getInstance().logEvent("ERROR LOG", "GIF REQUEST RUNNABLE", "buggy_animation_foreground_character", "file_not_present_at_" + animationForegroundCharacterJsonObject.getString("path") + File.separator + animationForegroundCharacterJsonObject.getString("filename"), System.currentTimeMillis() / 1000L, Constants.StepCount.THREE);
                                return "";

                            }
                        } else if (bobbleItem.isEnabled()) {
                            if (FileUtils2.hasDrawableResource(context, bobbleItem.getImageUrl())) {
                                animationForegroundCharacterJsonObject.put("path", bobbleItem.getImageUrl());
                                DebugLog.logDebug("BobbleAnimationViewHolder", "GIF REQUEST RUNNABLE, BOBBLE GIF PATH : " + animationForegroundCharacterJsonObject.get("path"));
                            } else {
                                AnalyticsLogger.getInstance().logEvent("ERROR LOG", "GIF REQUEST RUNNABLE", "gif_animation_foreground_character_server", "file_not_present_at_" + animationForegroundCharacterJsonObject.getString("path") + File.separator + animationForegroundCharacterJsonObject.getString("filename"), System.currentTimeMillis() / 1000L, Constants.StepCount.THREE);
                                return "";
                            }
                        } else if (bobbleItem.isFavorite()) {
                            // The favourite branch joins the template's original path, as a
                            // directory, with the filename.
                            if (FileUtils2.hasDrawableResource(context, animationForegroundCharacterPath + File.separator + animationForegroundCharacterJsonObject.getString("filename"))) {
                                animationForegroundCharacterJsonObject.put("path", animationForegroundCharacterPath + File.separator + animationForegroundCharacterJsonObject.getString("filename"));
                            } else {
                                AnalyticsLogger.getInstance().logEvent("ERROR LOG", "GIF REQUEST RUNNABLE", "gif_animation_foreground_character_server", "file_not_present_at_" + animationForegroundCharacterJsonObject.getString("path") + File.separator + animationForegroundCharacterJsonObject.getString("filename"), System.currentTimeMillis() / 1000L, Constants.StepCount.THREE);
                                return "";
                            }
                        } else {
                            if (FileUtils2.hasDrawableResource(context, animationPackFolder + animationForegroundCharacterJsonObject.getString("filename"))) {
                                animationForegroundCharacterJsonObject.put("path", animationPackFolder + animationForegroundCharacterJsonObject.getString("filename"));
                            } else {
                                AnalyticsLogger.getInstance().logEvent("ERROR LOG", "GIF REQUEST RUNNABLE", "gif_animation_foreground_character_local", "file_not_present_at_" + animationPackFolder + animationForegroundCharacterJsonObject.getString("filename"), System.currentTimeMillis() / 1000L, Constants.StepCount.THREE);
                                return "";
                            }
                        }
                    }
                    notifyIfCancelled();
                    // Drawables are copied into a new array only when they resolve. Entries
                    // without a type, unknown types and unresolved files are dropped silently
                    // instead of failing the build.
                    if (animationForegroundCharacterJsonObject.has("drawable")) {
                        JSONArray animationForegroundCharacterDrawablesJsonArray = animationForegroundCharacterJsonObject.getJSONArray("drawable");
                        JSONArray newAnimationForegroundCharacterDrawablesJsonArray = new JSONArray();
                        for (int animationForegroundCharacterDrawableIndex = 0; animationForegroundCharacterDrawableIndex < animationForegroundCharacterDrawablesJsonArray.length(); animationForegroundCharacterDrawableIndex++) {
                            JSONObject animationForegroundCharacterDrawablesJson = animationForegroundCharacterDrawablesJsonArray.getJSONObject(animationForegroundCharacterDrawableIndex);
                            if (animationForegroundCharacterDrawablesJson.has("type")) {
                                String animationDrawableType = animationForegroundCharacterDrawablesJson.getString("type");
                                // Watermarks apply only when the item has a name. With a watermark
                                // URL set, the file named by that URL's last segment is used.
                                // Otherwise a file named after the item is used. Either way, the
                                // fallback is default_watermark.png.
                                if ("watermark".equals(animationDrawableType) && bobbleItem.getName() != null) {
                                    if (!settings.getWatermarkUrl().get().isEmpty()) {
                                        String watermarkFileName = MediaUtils.getFileName(settings.getWatermarkUrl().get());
                                        String watermarkPathFromLocal = MediaUtils.buildPathFromFile(context, watermarkFileName, "resources", "watermark");
                                        if (FileUtils2.hasDrawableResource(context, watermarkPathFromLocal)) {
                                            animationForegroundCharacterDrawablesJson.put("path", watermarkPathFromLocal);
                                            newAnimationForegroundCharacterDrawablesJsonArray.put(animationForegroundCharacterDrawablesJson);
                                        } else {
                                            // The directory is created first so the bundled
                                            // default_watermark bitmap can be saved as PNG. If it
                                            // still cannot be found afterwards, the watermark
                                            // entry is dropped.
                                            MediaUtils.createDirectory(context, "resources", "watermark");
                                            String watermarkPathFromDefaultDrawable = MediaUtils.buildPath(context, "default_watermark.png", "resources", "watermark");
                                            if (!FileUtils2.hasDrawableResource(context, watermarkPathFromDefaultDrawable)) {
                                                Bitmap watermarkBitmap = ImageUtils.loadBitmap(context, "default_watermark");
                                                if (watermarkBitmap != null) {
                                                    MediaUtils.saveBitmapAsPng(watermarkBitmap, watermarkPathFromDefaultDrawable);
                                                }
                                            }
                                            if (FileUtils2.hasDrawableResource(context, watermarkPathFromDefaultDrawable)) {
                                                animationForegroundCharacterDrawablesJson.put("path", watermarkPathFromDefaultDrawable);
                                                newAnimationForegroundCharacterDrawablesJsonArray.put(animationForegroundCharacterDrawablesJson);
                                            }
                                        }
                                    } else {
                                        String watermarkPathFromLocal = MediaUtils.buildPathFromFile(context, bobbleItem.getName(), "resources", "watermark");
                                        if (FileUtils2.hasDrawableResource(context, watermarkPathFromLocal)) {
                                            animationForegroundCharacterDrawablesJson.put("path", watermarkPathFromLocal);
                                            newAnimationForegroundCharacterDrawablesJsonArray.put(animationForegroundCharacterDrawablesJson);
                                        } else {
                                            MediaUtils.createDirectory(context, "resources", "watermark");
                                            String watermarkPathFromDefaultDrawable = MediaUtils.buildPath(context, "default_watermark.png", "resources", "watermark");
                                            if (!FileUtils2.hasDrawableResource(context, watermarkPathFromDefaultDrawable)) {
                                                Bitmap watermarkBitmap = ImageUtils.loadBitmap(context, "default_watermark");
                                                if (watermarkBitmap != null) {
                                                    MediaUtils.saveBitmapAsPng(watermarkBitmap, watermarkPathFromDefaultDrawable);
                                                }
                                            }
                                            if (FileUtils2.hasDrawableResource(context, watermarkPathFromDefaultDrawable)) {
                                                animationForegroundCharacterDrawablesJson.put("path", watermarkPathFromDefaultDrawable);
                                                newAnimationForegroundCharacterDrawablesJsonArray.put(animationForegroundCharacterDrawablesJson);
                                            }
                                        }
                                    }
                                } else if ("on_the_fly".equals(animationDrawableType)) {
                                    // On-the-fly text is rendered only when a text exists. The
                                    // item's animation id is passed where the key expects a head
                                    // id, so the cache key combines the text and the animation.
                                    if (localizedText != null) {
                                        String animatedText = renderOnTheFlyText(animationForegroundCharacterDrawablesJson, localizedText, bobbleItem.getBobbleAnimationId());
                                        animationForegroundCharacterDrawablesJson.put("path", animatedText);
                                        newAnimationForegroundCharacterDrawablesJsonArray.put(animationForegroundCharacterDrawablesJson);
                                    }
                                } else if ("static".equals(animationDrawableType)) {
                                    if (animationForegroundCharacterDrawablesJson.has("filename")) {
                                        if (FileUtils2.hasDrawableResource(context, animationPackFolder + animationForegroundCharacterDrawablesJson.getString("filename"))) {
                                            animationForegroundCharacterDrawablesJson.put("path", animationPackFolder + animationForegroundCharacterDrawablesJson.getString("filename"));
                                            newAnimationForegroundCharacterDrawablesJsonArray.put(animationForegroundCharacterDrawablesJson);
                                        }
                                    }
                                } else if ("text".equals(animationDrawableType)) {
                                    // Text drawables are kept only when there is no localized text
                                    // and the entry names a file. Enabled items use the preview
                                    // URL, favourites use the template path as a directory, and
                                    // the rest use the pack folder.
                                    if (bobbleItem.isEnabled()) {
                                        if (((localizedText == null) || localizedText.isEmpty()) && animationForegroundCharacterDrawablesJson.has("filename")) {
                                            if (FileUtils2.hasDrawableResource(context, bobbleItem.getPreviewUrl())) {
                                                animationForegroundCharacterDrawablesJson.put("path", bobbleItem.getPreviewUrl());
                                                newAnimationForegroundCharacterDrawablesJsonArray.put(animationForegroundCharacterDrawablesJson);
                                            }
                                        }
                                    } else {
                                        if (((localizedText == null) || localizedText.isEmpty()) && animationForegroundCharacterDrawablesJson.has("filename")) {
                                            if (bobbleItem.isFavorite()) {
                                                if (FileUtils2.hasDrawableResource(context, animationForegroundCharacterPath + File.separator + animationForegroundCharacterDrawablesJson.getString("filename"))) {
                                                    animationForegroundCharacterDrawablesJson.put("path", animationForegroundCharacterPath + File.separator + animationForegroundCharacterDrawablesJson.getString("filename"));
                                                    newAnimationForegroundCharacterDrawablesJsonArray.put(animationForegroundCharacterDrawablesJson);
                                                }
                                            } else {
                                                if (FileUtils2.hasDrawableResource(context, animationPackFolder + animationForegroundCharacterDrawablesJson.getString("filename"))) {
                                                    animationForegroundCharacterDrawablesJson.put("path", animationPackFolder + animationForegroundCharacterDrawablesJson.getString("filename"));
                                                    newAnimationForegroundCharacterDrawablesJsonArray.put(animationForegroundCharacterDrawablesJson);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The filtered array replaces the original, so the engine never sees the
                        // drawables that were dropped.
                        animationForegroundCharacterJsonObject.put("drawable", newAnimationForegroundCharacterDrawablesJsonArray);
                    }
                    animationJsonObject.put("animation_foreground_character", animationForegroundCharacterJsonObject);
                }
                notifyIfCancelled();
                //Bobble Head Validation
                if (animationJsonObject.has("heads_assets")) {
                    JSONArray headsAssetsJsonArray = animationJsonObject.getJSONArray("heads_assets");

                    JSONArray newHeadsAssetsJsonArray = new JSONArray();
                    for (int headAssetIndex = 0; headAssetIndex < headsAssetsJsonArray.length(); headAssetIndex++) {
                        // The flag is set inside the loop, so an empty heads_assets array leaves
                        // it false.
                        headsFound = true;

                        JSONObject headJsonObject = headsAssetsJsonArray.getJSONObject(headAssetIndex);
                        if (headJsonObject.has("wigV2")) {
                            try {
                                if (headJsonObject.get("wigV2") != null && !headJsonObject.getString("wigV2").equalsIgnoreCase("null")) {
                                    long wigV2 = headJsonObject.getLong("wigV2");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        // These defaults, centred horizontally at the top, become the head's chin
                        // only when it has no assets or an empty assets array.
                        float chinX = 0.5f, chinY = 0.0f;
                        if (headJsonObject.has("assets")) {
                            JSONArray headAssetsJsonArray = headJsonObject.getJSONArray("assets");
                            JSONArray newHeadAssetsJsonArray = new JSONArray();
                            for (int headAssetDrawableIndex = 0; headAssetDrawableIndex < headAssetsJsonArray.length(); headAssetDrawableIndex++) {
                                JSONObject headAssetDrawableJson = headAssetsJsonArray.getJSONObject(headAssetDrawableIndex);
                                // Every asset of every head gets the same head image path.
                                headAssetDrawableJson.put("path", head.getHeadPath());

                                Gson gson = BobbleApp.getInstance().getGson();
                                Type facePointHashMap = new TypeToken<Map<Long, Point>>() {
                                }.getType();
                                // The face point map is parsed from its JSON string into Long keys
                                // and Point values. The chin is read from key 11 and the eye
                                // centre from key 22. If either key is missing, the thrown
                                // exception reaches the outer catch and the whole build returns
                                // "".
                                Map<Long, Point> facePointsMap = gson.fromJson(
                                        head.getFacePointMap(),
                                        facePointHashMap);
                                Point chinPoint = facePointsMap.get(11L);
                                if (chinPoint == null) {
                                    throw new NullPointerException("chinPoint cannot be null");
                                }

                                // Coordinates are normalised by the head size. A chin at (150,
                                // 360) on a 300 × 400 head becomes (0.5, 0.9).
                                chinX = chinPoint.x * 1.0f / head.getWidth();
                                chinY = chinPoint.y * 1.0f / head.getHeight();
                                JSONArray chinJsonArray = new JSONArray();
                                chinJsonArray.put(chinX);
                                chinJsonArray.put(chinY);
                                headAssetDrawableJson.put("chin", chinJsonArray);
                                JSONArray eyeCenterJsonArray = new JSONArray();
                                Point eyeCenterPoint = facePointsMap.get(22L);
                                if (eyeCenterPoint == null) {
                                    throw new NullPointerException("eyeCenterPoint cannot be null");
                                }
                                eyeCenterJsonArray.put(eyeCenterPoint.x * 1.0f / head.getWidth());
                                eyeCenterJsonArray.put(eyeCenterPoint.y * 1.0f / head.getHeight());
                                headAssetDrawableJson.put("eye_center", eyeCenterJsonArray);
                                newHeadAssetsJsonArray.put(headAssetDrawableJson);


                            }
                            headJsonObject.put("assets", newHeadAssetsJsonArray);
                        }
                        // The chin values are overwritten on each asset, so the head-level chin
                        // copies the last asset's chin.
                        JSONArray chinJsonArray = new JSONArray();
                        chinJsonArray.put(chinX);
                        chinJsonArray.put(chinY);
                        headJsonObject.put("chin", chinJsonArray);
                        newHeadsAssetsJsonArray.put(headJsonObject);
                    }
                    animationJsonObject.put("heads_assets", newHeadsAssetsJsonArray);
                }
                return animationJsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached both when the item is null and after any exception above, and both cases log the
        // same animation_object_null event.
        AnalyticsLogger.getInstance().logEvent("ERROR LOG", "GIF REQUEST RUNNABLE", "animation_object_null", "", System.currentTimeMillis() / 1000L, Constants.StepCount.THREE);

        return "";

    }

    /**
     * Synchronized on this object. It forwards only non-null frames and prints any exception
     * thrown by the request, so a failing frame callback does not abort the render.
     */
    public synchronized void deliverFrame(Bitmap bitmap) {
        try {
            if (bitmap != null) {
                this.callback.onFirstFrame(bitmap);
            } else {
                DebugLog.logDebug(firstFrameLabel, "returned frame is null");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        // Without an item there is nothing to build, so an empty default result is sent at once.
        if (this.bobbleItem == null) {
            DebugLog.logDebug(tag, "run");
            this.callback.deliverResultDefault(null, "", 0.0, 0.0, 0.0, 0, 0.0, 0.0);
            return;
        }
        notifyIfCancelled();
        // The translations JSON maps locale strings to text. The locale comes from the current
        // keyboard layout for keyboard shares, and from the app language setting otherwise. An
        // exact locale key wins, then the bare language. Example: "hi_IN" with only a "hi" key
        // uses the "hi" text. With neither key, the request text stays.
        String localizedJsonText = bobbleItem.getOtfTextTranslations();
        BobbleApp.getInstance().getPrefs();
        if (ConditionUtils.isNotBlank(localizedJsonText)) {
            String locale;
            if (source == Constants.ShareSource.KEYBOARD) {
                locale = ActiveLanguages.getInstance().getCurrentLayout().getLanguageLocale();
            } else {
                locale = settings.getAppLanguageLocale().get();
            }

            Locale spellCheckerLocale = LocaleUtils.constructLocaleFromString(locale);
            String language = spellCheckerLocale == null ? "" :
                    spellCheckerLocale.getLanguage();
            try {

                JSONObject otfTranslationsJsonObject = new JSONObject(localizedJsonText);

                if (otfTranslationsJsonObject.has(locale)) {
                    this.localizedText = otfTranslationsJsonObject.getString(locale);
                } else if (otfTranslationsJsonObject.has(language)) {
                    this.localizedText = otfTranslationsJsonObject.getString(language);
                }


            } catch (Exception e) {
                // Malformed translations are printed and ignored, and the request text is kept.
                e.printStackTrace();
            }
        }
        try {
            DebugLog.logDebug(tag, "gifRunnable");
            long startTime = System.currentTimeMillis();
            notifyIfCancelled();
            String jsonInfo = buildAnimationJson();
            notifyIfCancelled();
            // A blank output path, or an empty string from a failed build, ends the job with an
            // empty default result.
            if (ConditionUtils.isBlank(outputPath) || ((jsonInfo != null) && jsonInfo.isEmpty())) {
                DebugLog.logDebug(tag, "Found empty GIFPath or jsonInfo");
                this.callback.deliverResultDefault(null, "", 0.0, 0.0, 0.0, 0, 0.0, 0.0);
                return;
            }
            String gifFilename = outputPath;
            if (!FileUtils2.hasDrawableResource(context, gifFilename)) {

                // The timeout is posted only when the slow-rendering toast is enabled and its app
                // flag is not yet set, or when analytics is enabled and the second app flag is not
                // yet set. These are the same flags the timeout task checks and sets.
                if (settings.getShowSlowRenderingToast().get() && !app.getAppNextReady() || app.getAnalyticsEnabled() && !app.getAppsFlyerReady()) {
                    handler.postDelayed(timeoutRunnable, timeoutMillis);
                }
                BobbleAnimationEngine2D mEngineInstance;
                mEngineInstance = new BobbleAnimationEngine2D();

                // Computed after buildAnimationJson, because palette and headsFound are set there.
                // The flag requires a palette, a context, no surrogate pairs in the text and no
                // heads.
                boolean shouldPrerender = palette != null && context != null && !hasSurrogatePair(localizedText) && !headsFound;

                // The quality setting starts from the preferences and is overridden by a
                // webp_quality value on the foreground character. If there is no foreground
                // object, the exception is printed and the preference value stays.
                int webpQuality = ContentSuggestionPrefs.getInstance().getTransparentGifQualityLevel();
                try {

                    JSONObject animationForegroundCharacterJsonObject = new JSONObject(jsonInfo).getJSONObject("animation_foreground_character");
                    if (animationForegroundCharacterJsonObject.has("webp_quality"))
                        webpQuality = animationForegroundCharacterJsonObject.getInt("webp_quality");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Each output format has its own setter. Only WebP also takes the transparency
                // flag and the quality, and any other value sets no output at all.
                switch (outputFormat) {

                    case ANIMATION_GIF:
                        mEngineInstance.setOutputGIF(gifFilename);
                        break;
                    case ANIMATION_WEBP:
                        mEngineInstance.setOutputWEBP(gifFilename);
                        mEngineInstance.setAlphaChannelWEBP(alphaChannel);
                        mEngineInstance.setQuality(webpQuality);
                        break;
                    case ANIMATION_WEBM:
                        mEngineInstance.setOutputWEBM(gifFilename);
                        break;
                    default:
                        break;

                }
                mEngineInstance.setAnimationJsonData(jsonInfo);

                // Surface scaling depends on the device's YearClass, and only when logging is
                // enabled: 2011 uses 1.33, 2012 uses 1.70, and 2013 or later uses 2.02. Any other
                // year keeps the engine's own scaling.
                if (callback.isLogEnabled()) {
                    int year = YearClass.get(context);
                    if (year == 2011) {
                        mEngineInstance.setSurfaceScaling(1.33f);
                    } else if (year == 2012) {
                        mEngineInstance.setSurfaceScaling(1.70f);
                    } else if (year >= 2013) {
                        mEngineInstance.setSurfaceScaling(2.02f);
                    }
                }
                notifyIfCancelled();
                // The JSON and output settings must be in place before init, and hasError is read
                // right after init.
                mEngineInstance.init();
                notifyIfCancelled();
                // On an engine error, the message is logged, the pending timeout is removed, and
                // an empty default result is delivered.
                if (mEngineInstance.hasError()) {

                    DebugLog.logDebug(tag, "hasError with errorMessage" + mEngineInstance.getErrorMessage());
                    AnalyticsLogger.getInstance().logEvent("ERROR LOG", "GIF REQUEST RUNNABLE", "ENGINE 2D ERROR", mEngineInstance.getErrorMessage(), System.currentTimeMillis() / 1000L, Constants.StepCount.THREE);
                    handler.removeCallbacks(timeoutRunnable);
                    this.callback.deliverResultDefault(null, "", 0.0, 0.0, 0.0, 0, 0.0, 0.0);
                    rendered = false;
                    return;

                } else {
                    // The request is marked not cacheable while render runs. The first-frame
                    // listener is registered only around the render call, and render returns
                    // before it is unregistered.
                    callback.setCacheable(false);
                    mEngineInstance.setFirstFrameListener(this);
                    mEngineInstance.render();
                    mEngineInstance.unRegisterFirstFrameListener();
                    callback.setCacheable(true);
                    // Setting this flag stops the timeout task from showing a toast. The timeout
                    // callback is not removed on this path, so it still fires and finds the flag
                    // set.
                    rendered = true;
                    // The clock started before buildAnimationJson, so this time includes building
                    // the JSON, engine init and rendering.
                    long animationRenderingTime = System.currentTimeMillis() - startTime;
                    if (!bobbleItem.isEnabled()) {
                        if (bobbleItem.isHidden()) {
                            BuggyRenderingTimeLogger.getInstance().addBuggyTotalRunningTimes(animationRenderingTime);
                        } else {
                            BobbleAnimationRenderingTimeLogger.getInstance().addGifTotalRunningTimes(animationRenderingTime);
                        }
                    }
                    // Integer division drops the fraction, so 2750 ms becomes 2 seconds.
                    long animationRenderingTimeSeconds = animationRenderingTime / 1000L;
                    notifyIfCancelled();
                    try {
                        // If the status JSON cannot be parsed or lacks total_init_time, the
                        // exception is printed and run returns without delivering a result.
                        JSONObject jsonObect = new JSONObject(mEngineInstance.getStatusJSON());
                        bobbleItem.pinned = true;
                        File outputFile = new File(gifFilename);
                        // A file at or above the preference's maximum share size is reported with
                        // the animation id, the source package, the file size and that package's
                        // version code, and then an empty default result is delivered.
                        if (outputFile.length() >= ContentSuggestionPrefs.getInstance().getMaxAnimatedWebpShareSize()) {

                            JSONObject additionalInfoJsonObject = new JSONObject();
                            additionalInfoJsonObject.put("gif_id", bobbleItem.getBobbleAnimationId());
                            additionalInfoJsonObject.put("package_name", callback.sourcePath);
                            additionalInfoJsonObject.put("filesize", outputFile.length());
                            additionalInfoJsonObject.put("package_app_version", AppUtils.getVersionCodeOf(callback.sourcePath));
                            AnalyticsLogger.getInstance().logEvent("ERROR LOG", "Transparent GIF Share Failed", "transparent_gif_share_failed", additionalInfoJsonObject.toString(), System.currentTimeMillis() / 1000L, Constants.StepCount.THREE);

                            DebugLog.logDebug(tag, "Found big gif");
                            this.callback.deliverResultDefault(null, "", 0.0, 0.0, 0.0, 0, 0.0, 0.0);
                            return;
                        } else {
                            DebugLog.logDebug(tag, "Found valid gif");
                            // A successful result carries the file path, the engine status JSON,
                            // the whole seconds, the timing fields, the engine's total_init_time
                            // and the prerender flag.
                            this.callback.deliverResult(gifFilename, mEngineInstance.getStatusJSON(), animationRenderingTimeSeconds, this.initTime, this.queueTime, this.decodeTime, this.encodeTime, jsonObect.getLong("total_init_time"), shouldPrerender);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;


                }
            } else {
                // An output already there is handed back as the result.
                this.callback.deliverResultDefault(gifFilename, "", 0.0, 0.0, 0.0, 0, 0.0, 0.0);
            }


        } catch (Exception e) {
            // Any other failure removes the pending timeout and sends an empty default result, so
            // the request always gets an answer from this point.
            e.printStackTrace();
            DebugLog.logDebug(tag, "Found exception");
            handler.removeCallbacks(timeoutRunnable);
            this.callback.deliverResultDefault(null, "", 0.0, 0, 0.0, 0, 0.0, 0.0);
            rendered = false;
        }
    }


    /**
     * Builds the delayed task that run posts. It takes one of two branches depending on whether a
     * migration is pending. Each branch needs rendering to be unfinished, logging to be off and
     * its own app flag to be unset. It then hands a toast to the main-thread executor.
     */
    public Runnable createTimeoutRunnable() {
        return (new Runnable() {
            @Override
            public void run() {
                if (BobbleApp.getInstance().getMigrationPending()) {
                    if (!rendered && settings.getShowSlowRenderingToast().get() && !BobbleApp.getInstance().getAppNextReady() && !callback.isLogEnabled()) {
                        ThreadManager.getInstance().getProvider().forMainThreadTasks().execute(new Runnable() {
                            @Override
                            public void run() {
                                // The checks are repeated on the main thread because cancellation
                                // or another task may change things between posting and running.
                                // The flag is set before the toast, so each flag produces at most
                                // one toast.
                                if (!callback.isCancelled()) {
                                    if (!app.getAppNextReady()) {
                                        app.setAppNextReady(true);
                                        Toast.makeText(context, context.getResources().getString(R.string.taking_longer_time), Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }
                        });
                    }

                } else {
                    if (!rendered && app.getAnalyticsEnabled() && !app.getAppsFlyerReady() && !callback.isLogEnabled()) {

                        ThreadManager.getInstance().getProvider().forMainThreadTasks().execute(new Runnable() {

                            @Override
                            public void run() {
                                if (!callback.isCancelled()) {
                                    if (!app.getAppsFlyerReady()) {
                                        app.setAppsFlyerReady(true);
                                        Toast.makeText(context, context.getResources().getString(R.string.taking_longer_time), Toast.LENGTH_SHORT).show();

                                    }
                                }

                            }
                        });
                    }
                }


            }


        });
    }


    /**
     * The engine's listener entry point. Null frames stop here, and real frames go through the
     * synchronized deliverFrame.
     */
    @Override
    public void onFirstFrame(Bitmap bitmap) {
        if (bitmap != null) {
            deliverFrame(bitmap);
        }
    }
}
