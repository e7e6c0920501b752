/*
 * A Glide bitmap transformation that paints a filled circle in a chosen color and draws the source
 * bitmap centered on it. The circle's radius is half of the source's larger side plus borderWidth.
 * The output is a square bitmap taken from Glide's pool. equals, hashCode and updateDiskCacheKey
 * all derive from color and borderWidth, so instances with different settings get separate cache
 * entries.
 */
package image.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import com.bumptech.glide.util.Util;

public class CircleCropTransformation extends BitmapTransformation {
    static final String ID = "be.a";

    static final byte[] ID_BYTES;

    private int color;
    private int borderWidth;
    int cachedHash;

    public CircleCropTransformation(int color, int borderwidth) {
        this.color = color;
        this.borderWidth = borderwidth;
        cachedHash = Util.hashCode(ID.hashCode(), Util.hashCode(borderWidth, Util.hashCode(color)));
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int w, int h) {
        // Example: a 100 x 60 source with borderWidth 5 gives 55 and 35, a clipSize of 55 and a
        // 110 x 110 output. The source is drawn at (5, 25), which centers it. The w and h
        // arguments are not used.
        int canvasSizeOnWidth = (source.getWidth() / 2) + borderWidth;
        int canvasSizeOnHeight = (source.getHeight() / 2) + borderWidth;

        int clipSize = Math.max(canvasSizeOnWidth, canvasSizeOnHeight);

        Bitmap transformed = pool.get(clipSize * 2, clipSize * 2, Bitmap.Config.ARGB_8888);


        Canvas canvas = new Canvas(transformed);

        Paint backgroundpaint = new Paint();
        backgroundpaint.setAntiAlias(true);
        backgroundpaint.setStyle(Paint.Style.FILL);
        backgroundpaint.setColor(this.color);
        canvas.drawCircle(clipSize, clipSize, clipSize, backgroundpaint);
        canvas.drawBitmap(source, clipSize - canvasSizeOnWidth + borderWidth, clipSize - canvasSizeOnHeight + borderWidth, backgroundpaint);
        return transformed;
    }


    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CircleCropTransformation)) return false;
        CircleCropTransformation other = (CircleCropTransformation) o;
        return other.borderWidth == borderWidth && other.color == color;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Eight bytes: the color, then borderWidth, each as a big-endian int.
        messageDigest.update(ByteBuffer.allocate(8).putInt(color).putInt(borderWidth).array());
    }

    @Override
    public int hashCode() {
        return cachedHash;
    }

    static {
        ID_BYTES = CircleCropTransformation.class.getName().getBytes(Charset.forName("UTF-8"));
    }
}
