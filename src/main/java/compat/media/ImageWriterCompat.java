/*
 * Creates an ImageWriter by calling the static newInstance(Surface, int, int) method through
 * reflection. The static initializer looks the method up once. On API 26 and above, newImageWriter
 * invokes it and rejects a null result. Below API 26, or when the invocation throws an access or
 * invocation error, it throws a RuntimeException, with that error as the cause when there is one.
 */
package compat.media;

import android.media.ImageWriter;
import android.os.Build;
import android.view.Surface;

import androidx.core.util.Preconditions;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class ImageWriterCompat {
    private static Method newInstanceMethod;

    static ImageWriter newImageWriter(Surface surface, int maxImages, int format) {
        Exception cause;
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                return (ImageWriter) Preconditions.checkNotNull(newInstanceMethod.invoke(null, new Object[]{surface, Integer.valueOf(maxImages), Integer.valueOf(format)}));
            } catch (IllegalAccessException | InvocationTargetException e) {
                cause = e;
            }
        } else {
            cause = null;
        }
        throw new RuntimeException("Unable to invoke newInstance(Surface, int, int) via reflection.", cause);
    }

    static {
        try {
            // A NoSuchMethodException is swallowed here, so newInstanceMethod stays null.
            newInstanceMethod = ImageWriter.class.getMethod("newInstance", new Class[]{Surface.class, Integer.TYPE, Integer.TYPE});
        } catch (NoSuchMethodException unused) {
        }
    }
}
