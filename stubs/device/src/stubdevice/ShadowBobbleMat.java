package stubdevice;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.quadarix.bobbleapp.nativeapi.mat.BobbleMat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plain stand-in for the native image matrix behind BobbleMat (the native library bobble_native_api is not here): a
 * Robolectric shadow, built with the tests and installed by the start, that keeps each mat as a Bitmap under its
 * handle. The head and animation engine stand-ins hand their pictures out through register and read them with bitmap.
 */
@Implements(BobbleMat.class)
public class ShadowBobbleMat {

    private static final Map<Long, Bitmap> MATS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(1);

    /** Keeps the picture as a new mat and gives its handle (0 for no picture). */
    public static long register(Bitmap bitmap) {
        if (bitmap == null) return 0;
        long handle = NEXT.getAndIncrement();
        MATS.put(handle, bitmap.copy(Bitmap.Config.ARGB_8888, true));
        return handle;
    }

    /** The picture kept under the handle, or null. */
    public static Bitmap bitmap(long handle) {
        return MATS.get(handle);
    }

    @Implementation
    protected long nativeCreateInstanceFromPNGFile(String path) {
        return register(BitmapFactory.decodeFile(path));
    }

    @Implementation
    protected void nativeDelete(long handle) {
        MATS.remove(handle);
    }

    @Implementation
    protected Bitmap nativeToBitmap(long handle, boolean shouldWriteAlpha) {
        Bitmap bitmap = MATS.get(handle);
        return bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    @Implementation
    protected int nativeGetWidth(long handle) {
        Bitmap bitmap = MATS.get(handle);
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    @Implementation
    protected int nativeGetHeight(long handle) {
        Bitmap bitmap = MATS.get(handle);
        return bitmap == null ? 0 : bitmap.getHeight();
    }
}
