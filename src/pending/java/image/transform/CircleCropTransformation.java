package image.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import g4.d_2;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import m4.f_2;

import z4.k_2;

public class CircleCropTransformation extends f_2 {
    static final String ID = "be.a";

    static final byte[] ID_BYTES;

    private int color;
    private int borderWidth;
    int cachedHash;

    public CircleCropTransformation(int color, int borderwidth) {
        this.color = color;
        this.borderWidth = borderwidth;
        // Built from the same fields equals compares, so equal instances share a hash. Those
        // fields are not reassigned after construction.
        cachedHash = k_2.o(ID.hashCode(), k_2.o(borderWidth, k_2.n(color)));
    }

    @Override
    protected Bitmap c(d_2 pool, Bitmap source, int w, int h) {
        // A 100×60 source with border 4 gives half-sizes 54 and 34 and a clipSize of 54. The
        // output is 108×108, with the source drawn at (4, 24), centred over a disc of the given
        // colour.
        int canvasSizeOnWidth = (source.getWidth() / 2) + borderWidth;
        int canvasSizeOnHeight = (source.getHeight() / 2) + borderWidth;

        int clipSize = Math.max(canvasSizeOnWidth, canvasSizeOnHeight);

        Bitmap transformed = pool.d(clipSize * 2, clipSize * 2, Bitmap.Config.ARGB_8888);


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
    public void b(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    public int hashCode() {
        return cachedHash;
    }

    static {
        ID_BYTES = CircleCropTransformation.class.getName().getBytes(Charset.forName("UTF-8"));
    }
}
