package stubdevice;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import com.quadarix.bobbleapp.nativeapi.animation.BobbleAnimationEngine2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Plain stand-in for the native 2D animation engine behind BobbleAnimationEngine2D (the native library
 * bobble_native_api is not here): a Robolectric shadow, built with the tests and installed by the start, that makes
 * no animation but one still frame of the animation JSON's layers, in their order: the background over the whole
 * frame, the heads, the drawables (the on-the-fly text among them) and the foreground. The drawables are stacked from
 * the top; below them, each head takes the upper third, its chin from the JSON on the neck line, and the foreground
 * the rest. The frame is the foreground's width and height from the JSON, or its picture's size; it is written where
 * the app asked, a GIF (through the JDK's GIF writer) or a WebP, and handed to the first frame listener.
 */
@Implements(BobbleAnimationEngine2D.class)
public class ShadowBobbleAnimationEngine2D {

    private static final AtomicLong NEXT = new AtomicLong(1);

    @RealObject private BobbleAnimationEngine2D engine;
    private String json;
    private String gifPath;
    private String webpPath;
    private boolean alpha;
    private float quality = 80;
    private boolean listening;
    private Bitmap frame;
    private String error;
    private long initTime;

    @Implementation
    protected long nativeCreateInstance() {
        return NEXT.getAndIncrement();
    }

    @Implementation
    protected void nativeSetOutputGIF(long reference, String path) {
        gifPath = path;
    }

    @Implementation
    protected void nativeSetOutputWEBP(long reference, String path) {
        webpPath = path;
    }

    @Implementation
    protected String nativeGetStatusJSON(long reference) {
        return "{\"total_init_time\":" + initTime + ",\"total_frames\":1}";
    }

    @Implementation
    protected void nativeSetAlphaChannelWEBP(long reference, boolean enable) {
        alpha = enable;
    }

    @Implementation
    protected boolean nativeHasError(long reference) {
        return error != null;
    }

    @Implementation
    protected void nativeSetQuality(long reference, float value) {
        quality = value;
    }

    @Implementation
    protected String nativeGetErrorMessage(long reference) {
        return error == null ? "" : error;
    }

    @Implementation
    protected void nativeSetAnimationJsonData(long reference, String data) {
        json = data;
    }

    @Implementation
    protected void nativeSetSurfaceScaling(long reference, float scaling) {
    }

    @Implementation
    protected void nativeEnableFirstFrameListener(long reference) {
        listening = true;
    }

    /** Makes the frame from the JSON; what is missing or unreadable becomes the error. */
    @Implementation
    protected void nativeInit(long reference) {
        long start = System.currentTimeMillis();
        try {
            if (gifPath == null && webpPath == null) throw new IllegalStateException("no output set");
            frame = compose(new JSONObject(json));
        } catch (Exception e) {
            error = String.valueOf(e.getMessage());
        }
        initTime = System.currentTimeMillis() - start;
    }

    @Implementation
    protected void nativeRender(long reference) {
        if (frame == null) return;
        try {
            if (gifPath != null) writeGif(frame, new File(gifPath));
            if (webpPath != null) {
                Bitmap webp = alpha ? frame : onWhite(frame);
                try (OutputStream out = new FileOutputStream(webpPath)) {
                    webp.compress(alpha ? Bitmap.CompressFormat.WEBP_LOSSLESS : Bitmap.CompressFormat.WEBP_LOSSY, (int) quality, out);
                }
            }
        } catch (Exception e) {
            error = String.valueOf(e.getMessage());
            return;
        }
        if (listening) {
            ReflectionHelpers.callInstanceMethod(engine, "onNativeCallback",
                    ClassParameter.from(Bitmap.class, frame.copy(Bitmap.Config.ARGB_8888, false)));
        }
    }

    @Implementation
    protected void nativeDelete(long reference) {
        frame = null;
    }

    private static Bitmap compose(JSONObject animation) throws Exception {
        JSONObject foreground = animation.optJSONObject("animation_foreground_character");
        if (foreground == null) foreground = new JSONObject();
        Bitmap character = picture(foreground.optString("path"));
        JSONObject background = animation.optJSONObject("animation_background");
        Bitmap backdrop = background == null ? null : picture(background.optString("path"));
        int width = foreground.optInt("width", 0);
        int height = foreground.optInt("height", 0);
        Bitmap sized = character != null ? character : backdrop;
        if (width <= 0 || height <= 0) {
            if (sized == null) throw new IllegalStateException("no size: neither width and height nor a picture");
            width = sized.getWidth();
            height = sized.getHeight();
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (backdrop != null) canvas.drawBitmap(backdrop, null, new RectF(0, 0, width, height), paint);

        // the drawables take bands from the top; the character (heads on the foreground) the rest below
        List<Bitmap> drawables = new ArrayList<>();
        List<RectF> bands = new ArrayList<>();
        JSONArray drawable = foreground.optJSONArray("drawable");
        float top = 0;
        for (int i = 0; drawable != null && i < drawable.length(); i++) {
            JSONObject layer = drawable.getJSONObject(i);
            Bitmap picture = picture(layer.optString("path"));
            if (picture == null) continue;
            float w = layer.optInt("width", picture.getWidth());
            float h = layer.optInt("height", picture.getHeight());
            float scale = Math.min(1f, Math.min(width / w, height / 3f / h));
            bands.add(new RectF((width - w * scale) / 2, top, (width + w * scale) / 2, top + h * scale));
            drawables.add(picture);
            top += h * scale;
        }
        float neck = top;
        JSONArray heads = animation.optJSONArray("heads_assets");
        int count = heads == null ? 0 : heads.length();
        if (count > 0) neck = top + (height - top) / 3f;
        for (int i = 0; i < count; i++) {
            JSONObject head = heads.getJSONObject(i);
            JSONArray assets = head.optJSONArray("assets");
            JSONObject asset = assets == null || assets.length() == 0 ? null : assets.getJSONObject(0);
            Bitmap picture = asset == null ? null : picture(asset.optString("path"));
            if (picture == null) continue;
            JSONArray chin = asset.optJSONArray("chin");
            if (chin == null) chin = head.optJSONArray("chin");
            float chinX = chin == null ? 0.5f : (float) chin.optDouble(0, 0.5);
            float chinY = chin == null ? 1f : (float) chin.optDouble(1, 1);
            float h = (height - top) / 3f;
            float w = h * picture.getWidth() / picture.getHeight();
            float x = width * (i + 1f) / (count + 1f) - chinX * w;
            float y = neck - chinY * h;
            canvas.drawBitmap(picture, null, new RectF(x, y, x + w, y + h), paint);
        }
        for (int i = 0; i < drawables.size(); i++) canvas.drawBitmap(drawables.get(i), null, bands.get(i), paint);
        if (character != null) {
            float h = height - neck;
            float w = Math.min(width, h * character.getWidth() / character.getHeight());
            h = w * character.getHeight() / character.getWidth();
            canvas.drawBitmap(character, null, new RectF((width - w) / 2, height - h, (width + w) / 2, height), paint);
        }
        return result;
    }

    private static Bitmap picture(String path) {
        return path == null || path.isEmpty() || !new File(path).isFile() ? null : BitmapFactory.decodeFile(path);
    }

    private static Bitmap onWhite(Bitmap frame) {
        Bitmap opaque = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(opaque);
        canvas.drawColor(0xFFFFFFFF);
        canvas.drawBitmap(frame, 0, 0, null);
        return opaque;
    }

    private static void writeGif(Bitmap frame, File file) throws Exception {
        int[] pixels = new int[frame.getWidth() * frame.getHeight()];
        frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        BufferedImage image = new BufferedImage(frame.getWidth(), frame.getHeight(), BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, frame.getWidth(), frame.getHeight(), pixels, 0, frame.getWidth());
        if (!ImageIO.write(image, "gif", file)) throw new IllegalStateException("no GIF writer");
    }
}
