/*
 * Turns images from files, drawable names, resource URIs and content URIs into bitmaps, then
 * reshapes them (scaling, cropping, blur, outline, shadow) and stamps watermarks, or renders a
 * whole template scene to a PNG. Decoding flows through decodeImageResource, reached via
 * loadBitmap, which treats a value starting with "/" as a file path and anything else as a
 * drawable name. The watermark paths share one lookup order: a non-empty settings value first,
 * then the item's own watermark key. A key is resolved through FileCache to a local file; when
 * that fails, a download is requested and the bundled default drawable may stand in. Template
 * rendering is asynchronous: it builds off-screen views inside an image-pipeline callback, draws
 * them to a bitmap, saves it and then posts an event.
 */
package app.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore.Images.ImageColumns;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.database.CloudBubbleForTemplate;
import com.quadarix.bobbleapp.database.Face;
import com.quadarix.bobbleapp.database.Sticker;
import com.quadarix.bobbleapp.database.Template;
import com.quadarix.bobbleapp.database.TemplateActor;
import com.quadarix.bobbleapp.database.WaterMark;
import com.quadarix.bobbleapp.model.BobbleData;
import com.quadarix.bobblesdk.core.model.BobbleHead;
import com.quadarix.bobblesdk.core.utils.FileUtil;
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK;

import app.analytics.ImageCache;
import app.dao.CharacterRepository;
import app.dao.FaceRepository;
import app.dao.FileCache;
import app.errors.ResourceManager;
import de.greenrobot.event.EventBus;
import app.head.HeadStore;
import io.reactivex.Single;
import app.keyboard.EmojiManager;
import app.keyboard.StickerListener;
import app.prefs.AppPrefs;
import app.prefs.AppSettings;
import app.prefs.ContentSuggestionPrefs;
import app.prefs.DeviceInfoPrefs;
import app.prefs.EmojiStickerPrefs;
import androidx.emoji2.text.EmojiCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Holds only static helpers. None of them keeps state between calls, apart from writes to caches
 * and files.
 */
public final class ImageUtils {
    /**
     * Returns a new bitmap with a coloured halo around the source's opaque pixels, or null when
     * nothing decodes. A "file" URI is decoded from its path. Any other URI must end in a numeric
     * drawable id, and a non-numeric last segment throws NumberFormatException. Example: a 100x100
     * source, a border of 4 and a density of 2 give 8 px. The result is 108x108, the halo is drawn
     * at the origin and the source is drawn at (8,8).
     */
    public static Bitmap createOutlinedBitmap(final Context context, final Uri uri, final int color, final int borderSizePx) {
        Bitmap bitmap = null;
        if (uri.toString().startsWith("file")) {
            bitmap = BitmapFactory.decodeFile(uri.getPath());
        } else {
            String pathArray[] = uri.getPath().split("/");
            String fileName = pathArray[pathArray.length - 1];
            int resourceId = new Integer(fileName).intValue();
            bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        }
        if (bitmap == null) {
            if (uri.toString().startsWith("file")) {
                bitmap = BitmapFactory.decodeFile(uri.getPath());
            } else {
                String pathArray[] = uri.getPath().split("/");
                String fileName = pathArray[pathArray.length - 1];
                int resourceId = new Integer(fileName).intValue();
                bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
            }
        }
        if (bitmap != null) {
            // The border argument is treated as dp and converted to pixels here. That pixel value
            // sets the canvas growth, the blur radius and the source offset.
            int dpToPx = ViewUtils.intDpToPx(borderSizePx, context);
            Bitmap outlinedBitmap = Bitmap.createBitmap(bitmap.getWidth() + dpToPx, bitmap.getHeight() + dpToPx, Bitmap.Config.ARGB_8888);
            Canvas outlinedBitmapCanvas = new Canvas(outlinedBitmap);
            Paint dstOutPaint = new Paint();
            // OUTER keeps only the part of the blur that lies outside the shape, so the painted
            // colour forms a ring rather than filling the image.
            BlurMaskFilter blurMaskFilter = new BlurMaskFilter(dpToPx, BlurMaskFilter.Blur.OUTER);
            Paint extractAlphaPaint = new Paint();
            extractAlphaPaint.setMaskFilter(blurMaskFilter);
            // extractAlpha returns an alpha-only mask. Drawing it with a coloured paint tints it
            // with that colour.
            Bitmap alphaBitmap = bitmap.extractAlpha(extractAlphaPaint, null);
            dstOutPaint.setColor(color);
            outlinedBitmapCanvas.drawBitmap(alphaBitmap, 0, 0, dstOutPaint);
            // The mask filter must be cleared before the source is drawn, or the source itself
            // would be blurred.
            dstOutPaint.setMaskFilter(null);
            outlinedBitmapCanvas.drawBitmap(bitmap, (float) (0 + dpToPx), (float) (0 + dpToPx), dstOutPaint);
            // Only the temporary mask is recycled. The decoded source is left to the garbage
            // collector.
            alphaBitmap.recycle();
            return outlinedBitmap;
        }
        return null;
    }

    /**
     * Decodes the launcher icon and hands it to ImageCache under the key "icLauncher". It returns
     * a content URI for "icLauncher.png" in that cache's directory, built by PromptUris from the
     * application context. It runs lazily through loadLauncherIconObservable.
     */
    private static Uri saveLauncherIconUri(Context context, int launcherIconResId) {
        Bitmap launcherIconBitmap = BitmapFactory.decodeResource(context.getResources(), launcherIconResId);
        ImageCache.getInstance().putBitmap("icLauncher", launcherIconBitmap);
        String cacheDirectory = ImageCache.getInstance().getCacheDirectory();
        return PromptUris.toContentUri(BobbleApp.getInstance().getApplicationContext(), cacheDirectory + File.separator + "icLauncher.png");
    }

    /**
     * The drawable must be a BitmapDrawable, or the cast throws ClassCastException. Width and
     * height are dp, converted to pixels before scaling, and scaling uses no filtering.
     */
    public static Drawable scaleDrawable(Drawable drawable, Context context, int width, int height) {
        return new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), ViewUtils.intDpToPx(width, context), ViewUtils.intDpToPx(height, context), false));
    }

    /**
     * Stretches the bitmap non-uniformly to exactly width x height, so the aspect ratio is not
     * kept. The matrix scales about the output centre, and the source is drawn centred on that
     * pivot. Example: 50x100 into 200x200 gives scales 4 and 2 with pivot (100,100). The source is
     * drawn at (75,50), which maps to 0..200 on both axes.
     */
    public static Bitmap scaleBitmapToFill(Bitmap bitmap, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        float scaleX = (float) width / bitmap.getWidth();
        float scaleY = (float) height / bitmap.getHeight();
        float pivotX = (float) width / 2;
        float pivotY = (float) height / 2;
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(scaleX, scaleY, pivotX, pivotY);
        Canvas canvas = new Canvas(result);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bitmap, pivotX - (bitmap.getWidth() / 2), pivotY - (bitmap.getHeight() / 2),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * Always writes to the same "screenshot.png" under "bobble_cache", so each call replaces the
     * last file. The path is returned even when the write throws, because the exception is only
     * printed.
     */
    public static String saveScreenshotToCache(Context context,Bitmap b) {
        File cacheDir = new File(context.getCacheDir(), "bobble_cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        File outputFile = new File(cacheDir, "screenshot.png");
        try {
            FileOutputStream fos = new FileOutputStream(outputFile);
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outputFile.getAbsolutePath();
    }

    /**
     * Builds an RGB_565 canvas of the requested size. A blurred copy of the input is scaled to
     * cover the canvas, and the sharp input is fitted and centred on top. The second pass starts
     * from the scale factor left by the first pass, so changing the background scaling also
     * changes the foreground size.
     */
    public static Bitmap createBlurredBackground(Bitmap bitmap, int requiredWidth, int requiredHeight) {
        Bitmap blurredBackground = Bitmap.createBitmap(requiredWidth, requiredHeight, Bitmap.Config.RGB_565);
        Canvas blurredBackgroundCanvas = new Canvas(blurredBackground);
        float left = 0;
        float top = 0;
        float scaleFactor = 1.0f;
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // Blur radius 20 lies inside the range that blurBitmap's intrinsic accepts.
        Bitmap blurredBitmap = blurBitmap(bitmap, 20);
        if (blurredBitmap.getWidth() < requiredWidth) {
            scaleFactor = requiredWidth * 1.0f / blurredBitmap.getWidth();
            top = Math.abs(requiredHeight - blurredBitmap.getHeight() * scaleFactor) / 2;
        } else if (blurredBitmap.getHeight() < requiredHeight) {
            scaleFactor = requiredHeight * 1.0f / blurredBitmap.getHeight();
            left = Math.abs(requiredWidth - blurredBitmap.getWidth() * scaleFactor) / 2;
        } else {
            // The larger of the two ratios makes the blurred copy cover both dimensions, and the
            // excess is split evenly. Example: a 1000x500 input for 800x800 goes through the
            // height branch above. There scale 1.6 gives 1600x800 and left 400, which crops the
            // centre.
            scaleFactor = Math.max(requiredHeight * 1.0f / blurredBitmap.getHeight(), requiredWidth * 1.0f / blurredBitmap.getWidth());
            left = Math.abs(requiredWidth - blurredBitmap.getWidth() * scaleFactor) / 2;
            top = Math.abs(requiredHeight - blurredBitmap.getHeight() * scaleFactor) / 2;
        }
        Matrix tmpMatrix = new Matrix();
        tmpMatrix.postScale(scaleFactor, scaleFactor);
        // The translation is negative because left and top are amounts cropped off, not margins.
        tmpMatrix.postTranslate(-left, -top);
        blurredBackgroundCanvas.drawBitmap(blurredBitmap, tmpMatrix, paint);
        tmpMatrix.reset();
        // The foreground reuses the background factor. It shrinks it to fit the height, then
        // shrinks again if the width still overflows. Example: 1000x500 into 800x800 keeps 1.6,
        // since 500 < 800. Then 1600 > 800 gives 1.6*800/1600 = 0.8, so the foreground is drawn
        // 800x400 at top 200.
        if (bitmap.getHeight() > requiredHeight) {
            scaleFactor = requiredHeight * 1.0f / bitmap.getHeight();
        }
        if (bitmap.getWidth() * scaleFactor > requiredWidth) {
            scaleFactor = scaleFactor * 1.0f * requiredWidth / (bitmap.getWidth() * scaleFactor);
        }
        float actualBitmapHeight = bitmap.getHeight() * scaleFactor;
        left = (requiredWidth - bitmap.getWidth() * scaleFactor) / 2;
        top = (requiredHeight - actualBitmapHeight) / 2;
        tmpMatrix.postScale(scaleFactor, scaleFactor);
        tmpMatrix.postTranslate(left, top);
        blurredBackgroundCanvas.drawBitmap(bitmap, tmpMatrix, paint);
        // Only the blurred intermediate is recycled. The caller still owns the input bitmap.
        blurredBitmap.recycle();
        return blurredBackground;
    }

    /**
     * Returns the input instance itself when radius is 0. Otherwise the result has the input's
     * size, with a blurred, coloured copy of its alpha drawn beneath it. shadowColor goes through
     * Color.parseColor, which throws IllegalArgumentException on strings it cannot parse.
     */
    public static Bitmap addShadow(Bitmap originalBitmap, String shadowColor, float radius, int dx, int dy, BlurMaskFilter.Blur blurStyle) {
        if (radius == 0.0f) {
            return originalBitmap;
        }
        int sizeIncrement = (int) radius;
        // The scratch canvas grows by the radius so the source can be drawn offset by that amount.
        // The crop at the end removes the growth again.
        Bitmap shadowBitmap = Bitmap.createBitmap(originalBitmap.getWidth() + sizeIncrement, originalBitmap.getHeight() + sizeIncrement, Bitmap.Config.ARGB_8888);
        Canvas shadowBitmapCanvas = new Canvas(shadowBitmap);
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(radius, blurStyle);
        Paint paint = new Paint();
        paint.setMaskFilter(blurMaskFilter);
        Bitmap alphaBitmap = originalBitmap.extractAlpha(paint, null);
        paint.setColor(Color.parseColor(shadowColor));
        shadowBitmapCanvas.drawBitmap(alphaBitmap, dx, dy, paint);
        paint = new Paint();
        // The source sits at (radius, radius), while the mask sits at (dx, dy). In the cropped
        // result the mask is therefore shifted by dx - radius and dy - radius. Example: radius 10
        // and dx = dy = 4 shift it by -6.
        shadowBitmapCanvas.drawBitmap(originalBitmap, (float) sizeIncrement, (float) sizeIncrement, paint);
        Bitmap resultBitmap = Bitmap.createBitmap(shadowBitmap, sizeIncrement, sizeIncrement,
                originalBitmap.getWidth(), originalBitmap.getHeight());
        alphaBitmap.recycle();
        shadowBitmap.recycle();
        return resultBitmap;
    }

    /**
     * Gaussian-blurs the input with a RenderScript intrinsic into a new ARGB_8888 bitmap of the
     * same size. A RenderScript context is created and destroyed on every call. The intrinsic only
     * accepts radii above 0 and up to 25, and throws otherwise.
     */
    public static Bitmap blurBitmap(Bitmap input, float radius) {
        Bitmap output = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript rs = RenderScript.create(BobbleApp.getInstance());
        Bitmap tmp = input;
        // The intrinsic is created for U8_4 elements, which match ARGB_8888. An RGB_565 input is
        // therefore copied to ARGB_8888 before it is wrapped in an Allocation.
        if (tmp.getConfig() == Bitmap.Config.RGB_565) {
            tmp = tmp.copy(Bitmap.Config.ARGB_8888, false);
        }
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, tmp);
        Allocation tmpOut = Allocation.createFromBitmap(rs, output);
        theIntrinsic.setRadius(radius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        // forEach writes into the output Allocation, and copyTo brings the pixels back into the
        // output bitmap.
        tmpOut.copyTo(output);
        rs.destroy();
        tmpIn.destroy();
        tmpOut.destroy();
        return output;
    }

    /**
     * Returns the largest power of two that still keeps both decoded dimensions at or above the
     * request. It returns 1 when the image already fits. Example: 4000x3000 against 1000x1000
     * halves to 2000x1500, and the loop stops at 2 because 2000/2 = 1000 is not above 1000, so the
     * decode is 2000x1500.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Both halves must stay above the request for the factor to double again. The shorter
            // side therefore limits the reduction.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Note the argument order: height first, then width. The bitmap is scaled uniformly so it
     * covers the thumbnail, and the overflow is cropped equally from both sides. Example: 200x100
     * into 100x100 uses scale max(0.5, 1.0) = 1. That gives paddingLeft -50, so the middle 100
     * columns remain.
     */
    public static Bitmap centerCropBitmap(int thumbnailHeight, int thumbnailWidth, Bitmap originalBitmap) {
        final int originalBitmapWidth = originalBitmap.getWidth();
        final int originalBitmapHeight = originalBitmap.getHeight();

        final float scale = Math
                .max((float) thumbnailWidth / (float) originalBitmapWidth,
                        (float) thumbnailHeight / (float) originalBitmapHeight);
        final float scaledOriginalWidth = scale * originalBitmapWidth;
        final float scaledOriginalHeight = scale * originalBitmapHeight;
        final float paddingLeft = (thumbnailWidth - scaledOriginalWidth) / 2;
        final float paddingTop = (thumbnailHeight - scaledOriginalHeight) / 2;

        final RectF targetRect = new RectF(paddingLeft,
                paddingTop, paddingLeft + scaledOriginalWidth, paddingTop
                + scaledOriginalHeight);

        Bitmap dstBitmap = Bitmap.createBitmap(thumbnailWidth,
                thumbnailHeight, originalBitmap.getConfig());

        final Canvas canvas = new Canvas(dstBitmap);
        canvas.drawBitmap(originalBitmap, null, targetRect, null);

        return dstBitmap;
    }

    /**
     * Decides by file extension only; the content is never read. It queries the resolver first and
     * prefers the DATA column, then DISPLAY_NAME. With no cursor it uses the URI path. Extensions
     * must be all lower or all upper case, so "Jpg" is rejected.
     */
    public static boolean isImageUri(Uri imageUri, Context context) {
        boolean isUriImage = false;
        try {
            Cursor cursor = context.getContentResolver().query(imageUri, null, null, null, null);
            String image_path = null;
            if (cursor == null) {
                image_path = imageUri.getPath();
            } else {
                // The return value of moveToFirst is not checked. With an empty cursor, getString
                // throws, the catch below swallows it and the result is false.
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(ImageColumns.DATA);
                // Providers without a DATA column are judged by DISPLAY_NAME and return straight
                // away.
                if (idx < 0) {
                    String fileName = cursor.getString(cursor.getColumnIndex(ImageColumns.DISPLAY_NAME));
                    String type = fileName.substring(fileName.lastIndexOf(".") + 1);
                    if (type.matches("(jpg|png|bmp|jpeg|JPG|PNG|BMP|JPEG)")) {
                        cursor.close();
                        return true;
                    }
                    cursor.close();
                    return false;
                }
                image_path = cursor.getString(idx);
                cursor.close();
            }
            String type = null;
            if (image_path != null) {
                type = image_path.substring(image_path.lastIndexOf(".") + 1);
            }
            if (type != null && type.matches("(jpg|png|bmp|jpeg|JPG|PNG|BMP|JPEG)")) {
                isUriImage = true;
            }
        } catch (Exception e) {
        }
        return isUriImage;
    }

    /**
     * Fetches the template picture through Fresco and, once decoded, builds an off-screen
     * FrameLayout of the same pixel size. On it go the background, a bottom-right watermark, one
     * rotated head per actor and the text bubbles. The frame is drawn to a bitmap, a 20 dp
     * share-text strip is appended below, and the PNG is written to outputPath. The event is
     * posted only after that. Nothing is returned; callers learn of completion only through the
     * event.
     */
    public static void renderTemplateImage(final Context context, final Template template, final ArrayList<TemplateActor> templateActors, ArrayList<CloudBubbleForTemplate> cloudBubbles, final String imageFullPath, final String outputPath, final Object event) {
        final EventBus eventBus = EventBus.getDefault();
        BobbleApp.getInstance().getPrefs();
        // the stored picture, else the served one, as the editor's preview shows it
        Uri templateUri = PromptUris.toUri(context, template.getLocalImage());
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(templateUri != null ? templateUri : Uri.parse(template.getImageUrl()))
                .build();
        // The data source is closed in both callbacks. It must stay open until the result has been
        // drawn.
        final DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null);
        // CallerThreadExecutor runs these callbacks on whatever thread completes the fetch. All
        // view construction, head lookups and the file write therefore happen on that thread. The
        // bitmap handed in is used only before this method returns.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                int templateWidth = bitmap.getWidth();
                int templateHeight = bitmap.getHeight();

                // The decoded template's pixel size fixes the frame size, the output size and,
                // below, the coordinate scale factors.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(templateWidth, templateHeight);
                FrameLayout frame = new FrameLayout(context);
                frame.setLayoutParams(layoutParams);

                ImageView templateBackgroundImage = new ImageView(context);
                FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams(templateWidth, templateHeight);
                templateBackgroundImage.setLayoutParams(backgroundParams);
                BitmapDrawable templateBackgroundImageBitmapDrawable = new BitmapDrawable(bitmap);
                templateBackgroundImage.setBackgroundDrawable(templateBackgroundImageBitmapDrawable);
                frame.addView(templateBackgroundImage);

                try {
                    AppSettings appSettings = BobbleApp.getInstance().getPrefs();
                    Bitmap watermarkBitmap = null;
                    // A non-empty default template watermark in settings wins over the template's
                    // own key. When the FileCache record is missing, a download is requested under
                    // "template" plus the id, and this render goes on without it.
                    if (!appSettings.getDefaultTemplateWatermark().getValue().isEmpty()) {
                        WaterMark defaultWatermark = FileCache.getWatermark(appSettings.getDefaultTemplateWatermark().getValue());
                        if (defaultWatermark != null) {
                            watermarkBitmap = loadBitmap(context, defaultWatermark.getLocalPath());
                        } else {
                            ResourceManager.getInstance().downloadWatermark(context, appSettings.getDefaultTemplateWatermark().getValue(), "template" + template.getId());
                        }
                    } else {
                        WaterMark templateWatermark = FileCache.getWatermark(template.getShareWaterMark());
                        if (templateWatermark != null) {
                            watermarkBitmap = loadBitmap(context, templateWatermark.getLocalPath());
                        } else {
                            ResourceManager.getInstance().downloadWatermark(context, template.getShareWaterMark(), "template" + template.getId());
                        }
                    }
                    ImageView watermark = new ImageView(context);
                    FrameLayout.LayoutParams watermarkParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    watermarkParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    watermarkParams.setMargins(0, 0, ViewUtils.intDpToPx(10, context), ViewUtils.intDpToPx(10, context));
                    watermark.setLayoutParams(watermarkParams);
                    if (watermarkBitmap != null) {
                        // On an "xhdpi" device the watermark keeps 75% of its size, elsewhere 50%.
                        // Example: 200x80 becomes 150x60 or 100x40.
                        if (DeviceInfoPrefs.getInstance().getMobileDpiString().equals("xhdpi")) {
                            watermarkBitmap = Bitmap.createScaledBitmap(watermarkBitmap, (int) (watermarkBitmap.getWidth() * 0.75), (int) (watermarkBitmap.getHeight() * 0.75), false);
                        } else {
                            watermarkBitmap = Bitmap.createScaledBitmap(watermarkBitmap, (int) (watermarkBitmap.getWidth() * 0.5), (int) (watermarkBitmap.getHeight() * 0.5), false);
                        }
                        BitmapDrawable watermarkDrawable = new BitmapDrawable(context.getResources(), watermarkBitmap);
                        watermark.setBackgroundDrawable(watermarkDrawable);
                        frame.addView(watermark);
                    } else {
                        // The bundled fallback is looked up by drawable name through loadBitmap.
                        // It gets fixed pixel sizes, 80x40 or 60x30, not a ratio.
                        watermarkBitmap = loadBitmap(context, "default_watermark");
                        if (watermarkBitmap != null) {
                            if (DeviceInfoPrefs.getInstance().getMobileDpiString().equals("xhdpi")) {
                                watermarkBitmap = Bitmap.createScaledBitmap(watermarkBitmap, 80, 40, false);
                            } else {
                                watermarkBitmap = Bitmap.createScaledBitmap(watermarkBitmap, 60, 30, false);
                            }
                            BitmapDrawable watermarkDrawable = new BitmapDrawable(context.getResources(), watermarkBitmap);
                            watermark.setBackgroundDrawable(watermarkDrawable);
                            frame.addView(watermark);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                float fAspectRatio;

                // Template coordinates are scaled vertically by height/1624 for "single" templates
                // and by height/812 otherwise. Horizontally the divisor is always 1083. Example: a
                // 541x812 "single" template gives height ratio 0.5 and width ratio 0.4995.
                String templateLayout = template.getCategoryType();
                if (templateLayout.equals("single")) {
                    fAspectRatio = templateHeight / 1624.0f;
                } else {
                    fAspectRatio = templateHeight / 812.0f;
                }
                float fWidthAspectRatio = templateWidth / 1083.0f;


                //add objects to the frame
                for (TemplateActor templateActor : templateActors) {
                    // Head choice has three steps. First the head SDK by the actor's head id. Then
                    // a stored head matching the character's gender, as long as it is not a
                    // mascot. Otherwise the legacy face-based head data.
                    com.quadarix.bobbleapp.database.Character character = CharacterRepository.findCharacter(templateActor.getCharacterId());
                    BobbleHead bobbleHead = null;
                    if (templateActor.getBobbleHeadId() != null) {
                        try {
                            // blockingGet blocks the callback thread until the head manager
                            // answers. Its errors are swallowed so that the fallback below is
                            // tried.
                            bobbleHead = BobbleHeadSDK.INSTANCE.getHeadManager().getHeadById(templateActor.getBobbleHeadId(), null).blockingGet();
                        } catch (Exception ignored) {

                        }
                    }
                    if (null == bobbleHead) {
                        bobbleHead = HeadStore.INSTANCE.findHead(character.getGender(), null);
                        if (null != bobbleHead && bobbleHead.isMascotHead()) {
                            bobbleHead = null;
                        }
                    }

                    BobbleData bobbleHeadBobbleData = null;
                    if (null == bobbleHead) {
                        Face face = FaceRepository.findFace(character.getFaceId());
                        bobbleHeadBobbleData = BobblificationUtils.getHeadData(context, templateActor, face, character, null, Constants.ShareSource.APP, null);
                    } else {
                        bobbleHeadBobbleData = HeadDataBuilder.buildHeadData(context, templateActor, bobbleHead, null, Constants.ShareSource.APP, null);
                    }
                    // The head picture comes from the path in the built BobbleData. Its pixel
                    // aspect fixes the head width below.
                    Bitmap bitmapToDraw = ImageUtils.loadBitmap(context, bobbleHeadBobbleData.path);

                    float fHeadHeight;
                    // Without a stored face height, a head is 600 template units tall for "single"
                    // templates or 300 otherwise, times fAspectRatio. Example: a "single" template
                    // with ratio 0.5 draws a 300 px head.
                    if (null == templateActor.getFaceHeight()) {
                        if (templateLayout.equals("single")) {
                            fHeadHeight = fAspectRatio * 600.0f;
                        } else {
                            fHeadHeight = fAspectRatio * 300.0f;
                        }
                    } else {
                        fHeadHeight = fAspectRatio * templateActor.getFaceHeight();
                    }
                    // Half the head height is the radius used to move the neck point as the head
                    // turns.
                    float fHeadNeckY = fHeadHeight / 2;
                    // offsets of the neck point once the head is rotated around it
                    int iHorizontalOffset = -(int) (fHeadNeckY * Math.sin((90 - templateActor.getSlope()) * Math.PI / 180));
                    // Example: slope 90 means rotation 0, so both offsets are 0. Slope 0 means
                    // rotation 90, giving a horizontal offset of -h/2 and a vertical offset of
                    // -h/2 - 0 = -h/2.
                    int iVerticalOffset = -(int) fHeadNeckY - (int) (-fHeadNeckY * Math.cos((90 - templateActor.getSlope()) * Math.PI / 180));
                    // The width follows from the height and the head bitmap's aspect. Example: a
                    // 300 px height and a 200x400 bitmap give 150 px.
                    int iHeadWidth = (int) (fHeadHeight * bitmapToDraw.getWidth() / bitmapToDraw.getHeight());

                    ImageView head = new ImageView(context);
                    FrameLayout.LayoutParams headParams = new FrameLayout.LayoutParams(iHeadWidth, (int) fHeadHeight);

                    BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmapToDraw);
                    head.setBackgroundDrawable(bitmapDrawable);
                    head.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    // The margins place the head's anchor on the scaled neck point. The anchor
                    // sits faceOverNeckX of the width from the left and faceOverNeckY of the
                    // height up from the bottom, and the rotation offsets are added on top.
                    headParams.setMargins((int) ((templateActor.getNeckX() * fWidthAspectRatio) + iHorizontalOffset - (bobbleHeadBobbleData.faceOverNeckX * iHeadWidth)), (int) ((templateActor.getNeckY() * fAspectRatio) + iVerticalOffset - fHeadHeight + (bobbleHeadBobbleData.faceOverNeckY * fHeadHeight)), 0, 0);
                    head.setLayoutParams(headParams);
                    // The pivot is that same anchor, so the rotation below turns the head around
                    // the neck rather than its centre.
                    head.setPivotX(iHeadWidth * bobbleHeadBobbleData.faceOverNeckX);
                    head.setPivotY(fHeadHeight - (bobbleHeadBobbleData.faceOverNeckY * fHeadHeight));
                    // Rotation is 90 minus the actor's slope, so a slope of 90 leaves the head
                    // upright.
                    float fOldRotation = 90 - templateActor.getSlope();
                    head.setRotation(fOldRotation);
                    frame.addView(head);
                }

                // Each bubble's text is first rasterised through a temporary TextView, which is
                // added, measured, laid out, captured and removed again. Two ImageViews with
                // identical bounds and rotation are then stacked, the cloud drawable first and the
                // text bitmap over it.
                for (CloudBubbleForTemplate bubble : cloudBubbles) {
                    TextView text = new TextView(context);
                    LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    text.setLayoutParams(textLayoutParams);
                    text.setGravity(Gravity.CENTER);
                    text.setText(bubble.getText());
                    text.setHint(context.getResources().getString(R.string.press_to_input_text));
                    text.setSingleLine(false);
                    text.setTextSize(25.0f);
                    text.setMaxEms(bubble.getMaxEms());
                    int padding = ViewUtils.intDpToPx(15, context);
                    text.setPadding(padding, padding, padding, padding);
                    text.setTextColor(Color.BLACK);
                    text.setBackgroundColor(Color.TRANSPARENT);
                    frame.addView(text);

                    // UNSPECIFIED specs let the text take its natural size, bounded only by
                    // maxEms. That size fixes the aspect of the bubble drawn later.
                    text.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    text.layout(0, 0, text.getMeasuredWidth(), text.getMeasuredHeight());
                    text.buildDrawingCache(true);
                    text.setDrawingCacheEnabled(true);
                    // The bitmap is taken while the drawing cache is still enabled, just before it
                    // is switched off again.
                    Bitmap b = Bitmap.createBitmap(text.getDrawingCache());
                    text.setDrawingCacheEnabled(false);
                    frame.removeView(text);

                    ImageView bubbleImage = new ImageView(context);
                    // The bubble width is the stored width scaled horizontally, and its height
                    // keeps the text bitmap's aspect. Example: width 400 at ratio 0.5 gives 200
                    // px, and a 300x150 text bitmap makes it 100 px tall.
                    FrameLayout.LayoutParams bubbleParams = new FrameLayout.LayoutParams((int) (bubble.getWidth() * fWidthAspectRatio), (int) (bubble.getWidth() * fWidthAspectRatio * b.getHeight() / b.getWidth()));
                    bubbleParams.setMargins((int) (bubble.getPosX() * fWidthAspectRatio), (int) (bubble.getPosY() * fAspectRatio), 0, 0);
                    bubbleImage.setLayoutParams(bubbleParams);
                    float fOldRotation = bubble.getSlope();
                    bubbleImage.setRotation(fOldRotation);
                    Drawable cloudBubble = context.getResources().getDrawable(R.drawable.cloud_bubble);
                    bubbleImage.setBackgroundDrawable(cloudBubble);
                    frame.addView(bubbleImage);

                    ImageView bubbleImageText = new ImageView(context);
                    FrameLayout.LayoutParams bubbleTextParams = new FrameLayout.LayoutParams((int) (bubble.getWidth() * fWidthAspectRatio), (int) (bubble.getWidth() * fWidthAspectRatio * b.getHeight() / b.getWidth()));
                    bubbleTextParams.setMargins((int) (bubble.getPosX() * fWidthAspectRatio), (int) (bubble.getPosY() * fAspectRatio), 0, 0);
                    bubbleImageText.setLayoutParams(bubbleTextParams);
                    float fOldRotation1 = bubble.getSlope();
                    bubbleImageText.setRotation(fOldRotation1);
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), b);
                    bubbleImageText.setBackgroundDrawable(bitmapDrawable);
                    frame.addView(bubbleImageText);
                }

                // Every child has fixed or wrap sizes, so UNSPECIFIED measuring followed by a
                // layout at the origin is enough to draw the frame off-screen.
                frame.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                frame.layout(0, 0, frame.getMeasuredWidth(), frame.getMeasuredHeight());
                Bitmap trimmedBitmap = Bitmap.createBitmap(templateWidth, templateHeight, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(trimmedBitmap);
                Drawable bgDrawable = frame.getBackground();
                // With no background on the frame, the canvas is filled white first, so
                // transparent areas export as white.
                if (bgDrawable != null) {
                    bgDrawable.draw(c);
                } else {
                    c.drawColor(Color.WHITE);
                }
                frame.draw(c);
                // A second off-screen layout stacks the composed image over a 20 dp strip holding
                // the template's share text.
                LinearLayout linearLayout = new LinearLayout(context);
                LinearLayout.LayoutParams llLayoutParams = new LinearLayout.LayoutParams(trimmedBitmap.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setLayoutParams(llLayoutParams);
                ImageView biggerImage = new ImageView(context);
                LinearLayout.LayoutParams biggerImageParams = new LinearLayout.LayoutParams(trimmedBitmap.getWidth(), trimmedBitmap.getHeight());
                biggerImage.setLayoutParams(biggerImageParams);
                BitmapDrawable textImage = new BitmapDrawable(context.getResources(), trimmedBitmap);
                biggerImage.setBackgroundDrawable(textImage);

                linearLayout.addView(biggerImage);
                TextView textView = new TextView(context);
                LinearLayout.LayoutParams layoutParamsText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.intDpToPx(20, context));
                textView.setLayoutParams(layoutParamsText);
                textView.setBackgroundColor(Color.WHITE);
                textView.setText(template.getShareText());
                textView.setGravity(Gravity.CENTER);
                linearLayout.addView(textView);

                linearLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                linearLayout.layout(0, 0, linearLayout.getMeasuredWidth(), linearLayout.getMeasuredHeight());
                textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // The strip is laid out explicitly just below the image. Example: a 1083x1624
                // template at density 3 gives a 1083x1684 output.
                textView.layout(0, trimmedBitmap.getHeight(), trimmedBitmap.getWidth(), trimmedBitmap.getHeight() + ViewUtils.intDpToPx(20, context));
                Bitmap bigMojiBitmap = Bitmap.createBitmap(templateWidth, templateHeight + ViewUtils.intDpToPx(20, context), Bitmap.Config.ARGB_8888);
                Canvas bigMojiCanvas = new Canvas(bigMojiBitmap);
                Drawable bgDrawable2 = linearLayout.getBackground();
                if (bgDrawable2 != null) {
                    bgDrawable2.draw(bigMojiCanvas);
                } else {
                    bigMojiCanvas.drawColor(Color.WHITE);
                }
                linearLayout.draw(bigMojiCanvas);

                // The PNG is written before the event is posted, so listeners can read outputPath
                // once they hear the event.
                MediaUtils.saveBitmapAsPng(bigMojiBitmap, outputPath);
                if (null != event) {
                    eventBus.post(event);
                }
                dataSource.close();
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> source) {
                dataSource.close();
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * Resolves "faces/<id>.png" through the app's file-path preferences and returns the absolute
     * path, whether or not the file exists. A null id yields "null.png".
     */
    public static String getFaceImagePath(Context context, Long faceId) {
        String faceFullPath = AppPrefs.getInstance().resolveFilePath(File.separator + "faces" + File.separator + faceId + ".png");
        return new File(faceFullPath).getAbsolutePath();
    }

    /**
     * Decodes a file and scales it to a square of side min + ((max - min) / steps) * (id - 1),
     * ignoring its aspect. Example: min 100, max 500, steps 4 and id 3 give 100 + 100*2 = 300. A
     * missing file returns null. An undecodable file throws inside the try and also returns null.
     */
    public static Bitmap loadScaledBitmapFile(String fileName, int resolutionID, int resolutionMax, int resolutionMin, int resolutionSteps) {
        try {
            File f = new File(fileName);
            if (f.exists()) {
                Bitmap b = BitmapFactory.decodeFile(fileName);
                // The step is integer division and is computed before the multiply, so any
                // remainder of (max - min) / steps is dropped.
                int w = resolutionMin + (((resolutionMax - resolutionMin) / resolutionSteps) * (resolutionID - 1));
                return Bitmap.createScaledBitmap(b, w, w, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Draws the watermark directly onto the given bitmap and returns that same instance. The
     * Canvas is created outside the try, so an immutable bitmap throws to the caller. A null
     * sticker leaves the image unchanged.
     */
    public static Bitmap drawStickerOverlay(Context context, Sticker sticker, Bitmap image) {
        Bitmap watermark = null;
        Canvas canvas = new Canvas(image);
        int bitmapHeight = image.getHeight();
        // The watermark scales with the image height relative to 600 px and sits 5 dp from the
        // left and bottom. Example: a 300 px image halves an 80x40 watermark to 40x20.
        float heightRatio = bitmapHeight / 600.0f;
        try {
            AppSettings appSettings = BobbleApp.getInstance().getPrefs();
            if (null != sticker) {
                // A sticker without its own watermark key uses only the settings default, with no
                // bundled fallback. A sticker with a key prefers the settings override, then its
                // own key, and then the bundled drawable.
                if (sticker.getShareWatermark() == null) {
                    if (!appSettings.getDefaultStickerWatermark().getValue().isEmpty()) {
                        WaterMark defaultWatermark = FileCache.getWatermark(appSettings.getDefaultStickerWatermark().getValue());
                        if (defaultWatermark != null) {
                            watermark = loadBitmap(context, defaultWatermark.getLocalPath());
                        } else {
                            ResourceManager.getInstance().downloadWatermark(context, appSettings.getDefaultStickerWatermark().getValue(), "sticker" + sticker.getStickerId());
                        }
                    }
                    if (null != watermark) {
                        Bitmap watermarkBitmap = Bitmap.createScaledBitmap(watermark, (int) (watermark.getWidth() * heightRatio), (int) (watermark.getHeight() * heightRatio), false);
                        canvas.drawBitmap(watermarkBitmap, ViewUtils.intDpToPx(5, context), (canvas.getHeight() - watermarkBitmap.getHeight()) - ViewUtils.intDpToPx(5, context), new Paint());
                    }
                } else {
                    if (!appSettings.getStickerWatermarkOverride().getValue().isEmpty()) {
                        WaterMark wm = FileCache.getWatermark(appSettings.getStickerWatermarkOverride().getValue());
                        if (null != wm) {
                            watermark = ImageUtils.loadBitmap(context, wm.getLocalPath());
                        } else {
                            ResourceManager.getInstance().downloadWatermark(context, appSettings.getStickerWatermarkOverride().getValue(), "sticker" + sticker.getStickerId());
                        }
                    } else {
                        WaterMark wm = FileCache.getWatermark(sticker.getShareWatermark());
                        if (null != wm) {
                            watermark = ImageUtils.loadBitmap(context, wm.getLocalPath());
                        } else {
                            ResourceManager.getInstance().downloadWatermark(context, sticker.getShareWatermark(), "sticker" + sticker.getStickerId());
                        }
                    }
                    if (null != watermark) {
                        Bitmap watermarkBitmap = Bitmap.createScaledBitmap(watermark, (int) (watermark.getWidth() * heightRatio), (int) (watermark.getHeight() * heightRatio), false);
                        canvas.drawBitmap(watermarkBitmap, ViewUtils.intDpToPx(5, context), (canvas.getHeight() - watermarkBitmap.getHeight()) - ViewUtils.intDpToPx(5, context), new Paint());
                    } else {
                        // getLocalImage first sizes the bundled drawable to 80x40. The height
                        // ratio is applied after that.
                        watermark = ImageUtils.getLocalImage(context, "default_watermark", 80, 40);
                        if (null != watermark) {
                            Bitmap watermarkBitmap = Bitmap.createScaledBitmap(watermark, (int) (watermark.getWidth() * heightRatio), (int) (watermark.getHeight() * heightRatio), false);
                            canvas.drawBitmap(watermarkBitmap, ViewUtils.intDpToPx(5, context), (canvas.getHeight() - watermarkBitmap.getHeight()) - ViewUtils.intDpToPx(5, context), new Paint());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Loads "<cacheName>.png" from the image cache directory and applies the same watermark rules
     * as drawStickerOverlay. It works on a mutable RGB_565 copy, so transparency in the cached
     * image is lost. When the file cannot be read, a blank 600x600 RGB_565 bitmap stands in. That
     * blank is black, because new RGB_565 pixels are zero.
     */
    public static Bitmap loadStickerBitmap(final Context context, Sticker sticker, String cacheName) {
        Bitmap bitmap = ImageUtils.loadBitmap(context, ImageCache.getInstance().getCacheDirectory() + File.separator + cacheName + ".png");
        Bitmap bmOverlay = null;
        if (null == bitmap) {
            bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.RGB_565);
        }
        bmOverlay = bitmap.copy(Bitmap.Config.RGB_565, true);
        Canvas canvas = new Canvas(bmOverlay);
        int bitmapHeight = bitmap.getHeight();
        // The ratio comes from the source height, which equals the copy's height. Example: a 600
        // px image keeps watermarks at their stored size.
        float heightRatio = bitmapHeight / 600.0f;
        Bitmap b = null;
        try {
            AppSettings appSettings = BobbleApp.getInstance().getPrefs();
            if (null != sticker) {
                if (sticker.getShareWatermark() == null) {
                    if (!appSettings.getDefaultStickerWatermark().getValue().isEmpty()) {
                        WaterMark defaultWatermark = FileCache.getWatermark(appSettings.getDefaultStickerWatermark().getValue());
                        if (defaultWatermark != null) {
                            b = ImageUtils.loadBitmap(context, defaultWatermark.getLocalPath());
                        } else {
                            ResourceManager.getInstance().downloadWatermark(context, appSettings.getDefaultStickerWatermark().getValue(), "sticker" + sticker.getStickerId());
                        }
                    }
                    if (null != b) {
                        Bitmap watermarkBitmap = Bitmap.createScaledBitmap(b, (int) (b.getWidth() * heightRatio), (int) (b.getHeight() * heightRatio), false);
                        canvas.drawBitmap(watermarkBitmap, ViewUtils.intDpToPx(5, context), (canvas.getHeight() - watermarkBitmap.getHeight()) - ViewUtils.intDpToPx(5, context), new Paint());
                    }
                } else {
                    if (!appSettings.getStickerWatermarkOverride().getValue().isEmpty()) {
                        WaterMark wm = FileCache.getWatermark(appSettings.getStickerWatermarkOverride().getValue());
                        if (null != wm) {
                            b = ImageUtils.loadBitmap(context, wm.getLocalPath());
                        } else {
                            ResourceManager.getInstance().downloadWatermark(context, appSettings.getStickerWatermarkOverride().getValue(), "sticker" + sticker.getStickerId());
                        }
                    } else {
                        WaterMark wm = FileCache.getWatermark(sticker.getShareWatermark());
                        if (null != wm) {
                            b = ImageUtils.loadBitmap(context, wm.getLocalPath());
                        } else {
                            ResourceManager.getInstance().downloadWatermark(context, sticker.getShareWatermark(), "sticker" + sticker.getStickerId());
                        }
                    }
                    if (null != b) {
                        Bitmap watermarkBitmap = Bitmap.createScaledBitmap(b, (int) (b.getWidth() * heightRatio), (int) (b.getHeight() * heightRatio), false);
                        canvas.drawBitmap(watermarkBitmap, ViewUtils.intDpToPx(5, context), (canvas.getHeight() - watermarkBitmap.getHeight()) - ViewUtils.intDpToPx(5, context), new Paint());
                    } else {
                        b = ImageUtils.getLocalImage(context, "default_watermark", 80, 40);
                        if (null != b) {
                            Bitmap watermarkBitmap = Bitmap.createScaledBitmap(b, (int) (b.getWidth() * heightRatio), (int) (b.getHeight() * heightRatio), false);
                            canvas.drawBitmap(watermarkBitmap, ViewUtils.intDpToPx(5, context), (canvas.getHeight() - watermarkBitmap.getHeight()) - ViewUtils.intDpToPx(5, context), new Paint());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmOverlay;
    }

    /**
     * Draws text at 250 px in black, sized to its first line, and then squeezes it into a square
     * using the same size formula as loadScaledBitmapFile. Emoji go through EmojiCompat only once
     * the app reports it ready.
     */
    public static Bitmap renderTextToBitmap(String text, int resolutionID, int resolutionMax, int resolutionMin, int resolutionSteps) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(250.0f);
        paint.setColor(Color.BLACK);
        CharSequence transformedText = null;
        if (BobbleApp.emojiCompatReady) {
            transformedText = EmojiCompat.get().process(text);
        } else {
            transformedText = text;
        }
        // The layout wraps at resolutionMax. The bitmap is only one line tall, so any wrapped
        // lines beyond the first fall outside it.
        StaticLayout mTextLayout = new StaticLayout(transformedText, paint, resolutionMax, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        float ascent = -paint.ascent();
        // Adding 0.5 before truncating rounds to the nearest pixel.
        int textWidth = (int) (mTextLayout.getLineWidth(0) + 0.5f);
        int textHeight = (int) (ascent + paint.descent() + 0.5f);
        // Empty or zero-width text would make createBitmap throw. The bitmap falls back to
        // resolutionMax on both sides instead.
        if (textWidth < 1 || textHeight < 1) {
            textHeight = resolutionMax;
            textWidth = resolutionMax;
        }
        Bitmap b = Bitmap.createBitmap(textWidth, textHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        mTextLayout.draw(c);
        int w = resolutionMin + (((resolutionMax - resolutionMin) / resolutionSteps) * (resolutionID - 1));
        b = Bitmap.createScaledBitmap(b, w, w, false);
        return b;
    }

    /**
     * Decodes in two passes. The first reads only the bounds, and the second decodes with the
     * sample size those bounds call for. If the bounds cannot be read, the sample size stays 1 and
     * the second decode returns null for the same file.
     */
    public static Bitmap decodeSampledFile(String file, int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(file, options);
    }

    /**
     * Does the same two-pass decode for a content URI. The stream is opened twice because the
     * bounds pass consumes the first one, and each stream is closed by its own try-with-resources.
     * Any failure returns null.
     */
    public static Bitmap decodeSampledUri(Uri uri, int reqWidth, int reqHeight, Context context) {
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream boundsStream = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(boundsStream, null, options);
            }
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;

            try (InputStream decodeStream = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(decodeStream, null, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes a WebP into the private "emoji" directory under a name built from elapsedRealtime. It
     * tries quality 100 first and then quality 90, and returns a file URI only when the result is
     * under the configured maximum share size. Otherwise it returns null.
     */
    public static Uri saveBitmapAsWebp(Bitmap bitmap) {
        String randomId = "";
        File webpFile = null;
        FileOutputStream out = null;
        try {
            String filePath = FileUtil.createDirAndGetPath(AppPrefs.getInstance().resolvePrivateFilePath(File.separator + "emoji"));
            randomId = "BigMoji_" + SystemClock.elapsedRealtime() + ".webp";
            filePath += File.separator + randomId;
            webpFile = new File(filePath);
            out = new FileOutputStream(webpFile);
            bitmap.compress(Bitmap.CompressFormat.WEBP, 100, out);
            out.flush();
            out.close();
            long fileLength = webpFile.length();
            if (fileLength < ContentSuggestionPrefs.getInstance().getMaxStickerWebpShareSize()) {
                // The bitmap is recycled on both size paths, so callers must not use it after a
                // normal return.
                bitmap.recycle();
                return Uri.fromFile(webpFile);
            } else {
                // Opening a new FileOutputStream truncates the file, so the quality-90 attempt
                // replaces the first one.
                out = new FileOutputStream(webpFile);
                bitmap.compress(Bitmap.CompressFormat.WEBP, 90, out);
                out.flush();
                out.close();
                bitmap.recycle();
                fileLength = webpFile.length();
                if (fileLength < ContentSuggestionPrefs.getInstance().getMaxStickerWebpShareSize()) {
                    return Uri.fromFile(webpFile);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            StreamCloser.close(out);
        }
        return null;
    }

    /**
     * Always renders into 200x200 ARGB. setBounds changes the drawable's own bounds, which stay
     * changed for its other users.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bmp = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        drawable.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
        drawable.draw(canvas);
        return bmp;
    }

    /**
     * Writes the bitmap as a PNG under the app's cache directory, in "screenshots", with a
     * millisecond time in the name. Returns the file path, or null for a null bitmap.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        String path = context.getCacheDir().getAbsolutePath() + File.separator + "screenshots"
                + File.separator + "screenshot_" + System.currentTimeMillis() + ".png";
        MediaUtils.saveBitmapAsPng(bitmap, path);
        // The existence check is the only signal of success, so a failed write returns null.
        return new File(path).exists() ? path : null;
    }

    /**
     * Snapshots a view at its current laid-out size. A view that has not been laid out has size 0,
     * and createBitmap throws for that. A white fill stands in when the view has no background.
     */
    public static Bitmap viewToBitmap(View view) {
        Bitmap viewBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bigMojiCanvas = new Canvas(viewBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(bigMojiCanvas);
        } else {
            bigMojiCanvas.drawColor(Color.WHITE);
        }
        view.draw(bigMojiCanvas);
        return viewBitmap;
    }

    /**
     * Draws a filled circle in the background colour and centres the text in it, wrapped at three
     * quarters of the avatar size. The text size drops by 2 px steps until the wrapped block is no
     * taller than that same three-quarter width. Example: a 100 px avatar allows a 75x75 text
     * block.
     */
    public static Bitmap createLetterAvatar(int avatarSizePx, int backgroundColour, int textColour, int textSizePx, String text) {
        int width = avatarSizePx;
        int height = avatarSizePx;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        TextPaint textPaint = new TextPaint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);

        textPaint.setColor(backgroundColour);
        canvas.drawCircle(width / 2, height / 2, avatarSizePx / 2, textPaint);

        textPaint.setColor(textColour);
        textPaint.setTextSize(textSizePx);

        Typeface tf = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        textPaint.setTypeface(tf);

        int textDesiredWidth = (3 * avatarSizePx) / 4;
        textPaint.setTextSize(textSizePx);
        text.split(" ");
        int textFinalSize = textSizePx;

        // A single 2 px reduction happens up front when the unwrapped text is wider than the
        // allowed width.
        if (textPaint.measureText(text) > textDesiredWidth) {
            textFinalSize = textSizePx - 2;
        }
        boolean calculated;
        StaticLayout staticLayout = null;
        do {
            textPaint.setTextSize(textFinalSize);
            staticLayout = new StaticLayout(text, textPaint, textDesiredWidth,
                    Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
            int textHeight = staticLayout.getHeight();
            calculated = true;
            if (textHeight > textDesiredWidth) {
                calculated = false;
                textFinalSize = textFinalSize - 2;
            }
        } while (true != calculated);

        // The translation centres the laid-out block on the circle. The layout is already centred
        // line by line through ALIGN_CENTER.
        int x = (width - staticLayout.getWidth()) / 2;
        int y = (height - staticLayout.getHeight()) / 2;
        canvas.translate(x, y);
        staticLayout.draw(canvas);

        return bitmap;
    }

    /**
     * Returns a bitmap scaled to exactly width x height, or null. Null is returned when both sizes
     * are non-positive, the value is null, nothing decodes, or scaling fails. A value starting
     * with "/" is a file path, and anything else is a drawable name in this package. A single zero
     * size makes createScaledBitmap throw, which is logged and turned into null.
     */
    public static Bitmap getLocalImage(Context context, String value, int width, int height) {

        if (width <= 0 && height <= 0) {
            return null;
        }

        if (value == null) {
            return null;
        }
        Bitmap resource = null;
        try {
            if (value.startsWith("/")) {
                resource = BitmapFactory.decodeFile(value);
            } else {
                int resourceId = context.getResources().getIdentifier(value, "drawable", context.getPackageName());
                resource = BitmapFactory.decodeResource(context.getResources(), resourceId);
            }
            if (null == resource) {
                return null;
            }
            return Bitmap.createScaledBitmap(resource, width, height, false);
        } catch (Exception e) {
            DebugLog.logException("Utils", e);
        }
        return null;
    }

    /**
     * The value is either a path (leading "/") or a drawable name. When mutable is true, the
     * decode uses options with inMutable so the result can back a Canvas. mutable is unboxed, so a
     * null Boolean throws NullPointerException.
     */
    public static Bitmap decodeImageResource(Context context, String value, Boolean mutable) {
        if (value == null) {
            return null;
        }
        Bitmap resource = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        if (value.startsWith("/")) {
            if (mutable) {
                resource = BitmapFactory.decodeFile(value, options);
            } else {
                resource = BitmapFactory.decodeFile(value);
            }
        } else {
            int resourceId = context.getResources().getIdentifier(value, "drawable", context.getPackageName());
            if (mutable) {
                resource = BitmapFactory.decodeResource(context.getResources(), resourceId, options);
            } else {
                resource = BitmapFactory.decodeResource(context.getResources(), resourceId);
            }
        }
        return resource;
    }


    /**
     * Centres the image on a new transparent imagesize square and draws watermarks over it. Images
     * narrower than the preference threshold get only the bundled drawable. Any exception returns
     * null rather than the unmarked square.
     */
    public static Bitmap addWatermark(Bitmap image, int imagesize, String ownerPackage, Context ctx) {

        try {

            Bitmap bmp = null;
            bmp = image;
            Bitmap bmOverlay = Bitmap.createBitmap(imagesize, imagesize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmOverlay);
            canvas.drawBitmap(bmp, (0.5f * (imagesize - bmp.getWidth())), (0.5f * (imagesize - bmp.getHeight())), new Paint());

            Bitmap b = null;
            if (bmp.getWidth() >= EmojiStickerPrefs.getInstance().getWatermarkMinEmojiWidth()) {
                // Watermarks registered for the owner package win; otherwise those under the key
                // "default" are used. Each entry's width, left and top are fractions of
                // imagesize.
                if (EmojiManager.getInstance().getWatermarks().containsKey(ownerPackage)) {
                    ArrayList<StickerListener> sticklst = (ArrayList<StickerListener>) EmojiManager.getInstance().getWatermarks().get(ownerPackage);
                    if (sticklst != null) {
                        // Entries are drawn in list order, so a later watermark paints over an
                        // earlier one where they overlap.
                        for (int i = 0; i < sticklst.size(); i++) {
                            if (FileCache.getWatermark(sticklst.get(i).key) != null && new File(FileCache.getWatermark(sticklst.get(i).key).getLocalPath()).exists()) {
                                b = BitmapFactory.decodeFile(FileCache.getWatermark(sticklst.get(i).key).getLocalPath());
                            } else {
                                b = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.default_watermark);
                            }
                            // A cached file that exists but fails to decode also falls back to the
                            // bundled drawable.
                            if (b == null) {
                                b = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.default_watermark);
                            }
                            float ratio = (float) b.getWidth() / (float) b.getHeight();
                            // For imagesize 512 and width 0.25 the watermark is 128 px wide. A
                            // 200x100 source keeps its 2:1 ratio at 64 px high, and left 0.7 puts
                            // it at x 358.
                            int width = (int) (sticklst.get(i).width * (double) imagesize);
                            int height = Math.round(((float) width) / ratio);
                            bmp = Bitmap.createScaledBitmap(b, width, height, false);
                            canvas.drawBitmap(bmp, (int) (sticklst.get(i).left * (double) imagesize), (int) ((double) imagesize * sticklst.get(i).top), new Paint());
                        }
                    }
                } else {
                    ArrayList<StickerListener> sticklst = (ArrayList<StickerListener>) EmojiManager.getInstance().getWatermarks().get("default");
                    if (sticklst != null && sticklst.size() > 0) {
                        for (int i = 0; i < sticklst.size(); i++) {
                            if (FileCache.getWatermark(sticklst.get(i).key) != null && new File(FileCache.getWatermark(sticklst.get(i).key).getLocalPath()).exists()) {
                                b = BitmapFactory.decodeFile(FileCache.getWatermark(sticklst.get(i).key).getLocalPath());
                            } else {
                                b = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.default_watermark);
                            }
                            float ratio = (float) b.getWidth() / (float) b.getHeight();
                            int width = (int) (sticklst.get(i).width * (double) imagesize);
                            int height = Math.round(((float) width) / ratio);
                            bmp = Bitmap.createScaledBitmap(b, width, height, false);
                            canvas.drawBitmap(bmp, (int) (sticklst.get(i).left * (double) imagesize), (int) ((double) imagesize * sticklst.get(i).top), new Paint());
                        }
                    }
                }
            } else {
                // Example: imagesize 512 gives a 128 px wide bundled mark at (9, 435), in the
                // lower-left corner.
                b = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.default_watermark);
                float ratio = (float) b.getWidth() / (float) b.getHeight();
                int width = (int) ((double) imagesize * 0.25);
                int height = Math.round(((float) width) / ratio);
                canvas.drawBitmap(Bitmap.createScaledBitmap(b, width, height, false),
                        (int) (0.0195 * imagesize), (int) (imagesize * 0.85), new Paint());
            }
            return bmOverlay;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Centres the image on a transparent imagesize square. A larger image gets negative offsets
     * and is clipped evenly. Example: a 600 px side on a 512 square is drawn at -44.
     */
    public static Bitmap centerOnSquare(Bitmap image, int imagesize, String ownerPackage, Context ctx) {

        Bitmap bmp = null;
        bmp = image;
        Bitmap bmOverlay = Bitmap.createBitmap(imagesize, imagesize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp, (0.5f * (imagesize - bmp.getWidth())), (0.5f * (imagesize - bmp.getHeight())), new Paint());

        return bmOverlay;
    }

    /**
     * Loads "<cacheName>.png" from the image cache directory, or uses a blank 600x600 RGB_565
     * bitmap, and draws a template watermark into a mutable RGB_565 copy. The mark sits 5 dp from
     * the right and bottom edges. Watermark choice and sizing follow renderTemplateImage: the
     * settings default first, then the template's key, then the bundled drawable at fixed sizes.
     */
    public static Bitmap renderTemplateWatermark(final Context context, Template template, String cacheName) {
        Bitmap bitmap = ImageUtils.loadBitmap(context, ImageCache.getInstance().getCacheDirectory() + File.separator + cacheName + ".png");

        if (null == bitmap) {
            bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.RGB_565);
        }
        Bitmap bmOverlay = bitmap.copy(Bitmap.Config.RGB_565, true);
        Canvas canvas = new Canvas(bmOverlay);
        Bitmap b = null;
        try {
            AppSettings appSettings = BobbleApp.getInstance().getPrefs();
            if (!appSettings.getDefaultTemplateWatermark().getValue().isEmpty()) {
                WaterMark defaultWatermark = FileCache.getWatermark(appSettings.getDefaultTemplateWatermark().getValue());
                if (null != defaultWatermark) {
                    b = ImageUtils.loadBitmap(context, defaultWatermark.getLocalPath());
                } else {
                    ResourceManager.getInstance().downloadWatermark(context, appSettings.getDefaultTemplateWatermark().getValue(), "template" + template.getId());

                }
            } else {
                WaterMark templateWatermark = FileCache.getWatermark(template.getShareWaterMark());
                if (null != templateWatermark) {
                    b = ImageUtils.loadBitmap(context, templateWatermark.getLocalPath());
                } else {
                    ResourceManager.getInstance().downloadWatermark(context, template.getShareWaterMark(), "template" + template.getId());
                }
            }
            if (null != b) {
                Bitmap watermarkBitmap;
                if (DeviceInfoPrefs.getInstance().getMobileDpiString().equals("xhdpi")) {
                    watermarkBitmap = Bitmap.createScaledBitmap(b, (int) (b.getWidth() * 0.75), (int) (b.getHeight() * 0.75), false);
                } else {
                    watermarkBitmap = Bitmap.createScaledBitmap(b, (int) (b.getWidth() * 0.5), (int) (b.getHeight() * 0.5), false);

                }
                canvas.drawBitmap(watermarkBitmap, (canvas.getWidth() - watermarkBitmap.getWidth()) - ViewUtils.intDpToPx(5, context), (canvas.getHeight() - watermarkBitmap.getHeight()) - ViewUtils.intDpToPx(5, context), new Paint());
            } else {
                b = ImageUtils.loadBitmap(context, "default_watermark");
                if (null != b) {
                    if (DeviceInfoPrefs.getInstance().getMobileDpiString().equals("xhdpi")) {
                        b = Bitmap.createScaledBitmap(b, 80, 40, false);
                    } else {
                        b = Bitmap.createScaledBitmap(b, 60, 30, false);
                    }
                    canvas.drawBitmap(b, (canvas.getWidth() - b.getWidth()) - ViewUtils.intDpToPx(5, context), (canvas.getHeight() - b.getHeight()) - ViewUtils.intDpToPx(5, context), new Paint());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmOverlay;
    }

    /**
     * Nothing runs until the Single is subscribed to. Without a subscribeOn, the decode and cache
     * write happen on the subscribing thread, and exceptions arrive as onError.
     */
    public static Single<Uri> loadLauncherIconObservable(Context context, int launcherIconResId) {
        return Single.fromCallable(() -> saveLauncherIconUri(context, launcherIconResId));
    }

    /**
     * Decodes an immutable bitmap from an absolute path or a drawable name, returning null for a
     * null value.
     */
    public static Bitmap loadBitmap(Context context, String pathVal) {
        return decodeImageResource(context, pathVal, false);
    }
}
