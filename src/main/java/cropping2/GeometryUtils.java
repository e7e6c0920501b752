package cropping2;

import android.graphics.Rect;

/**
 * Utility functions for common 1D / 2D geometry value math.
 */
public class GeometryUtils {

    /**
     * Divides the difference of right and left by that of bottom and top, e.g.
     * calculateAspectRatio(0, 0, 4, 2) = 2. Equal top and bottom give infinity or NaN, since the
     * math is float.
     */
    public static float calculateAspectRatio(float left, float top, float right, float bottom) {
        return (right - left) / (bottom - top);
    }

    /**
     * Returns the aspect ratio of the given {@code Rect}.
     */
    public static float aspectRatio(Rect r) {
        // The cast keeps the division in float, so 3 by 2 gives 1.5 rather than 1. A zero height
        // yields infinity or NaN, not an exception.
        return r.width() / (float) r.height();
    }

    public static float calculateBottom(float left, float top, float right, float aspectRatio) {
        return (((right - left) / aspectRatio) + top);
    }

    public static float calculateHeight(float left, float right, float aspectRatio) {
        return ((right - left) / aspectRatio);
    }

    public static float calculateLeft(float top, float right, float bottom, float aspectRatio) {
        return right - (aspectRatio * (bottom - top));
    }

    public static float calculateRight(float left, float top, float bottom, float aspectRatio) {
        return left + (aspectRatio * (bottom - top));
    }

    public static float calculateTop(float left, float right, float bottom, float aspectRatio) {
        return bottom - (((right - left) / aspectRatio));
    }

    public static float calculateWidth(float top, float bottom, float aspectRatio) {
        return aspectRatio * (bottom - top);
    }
}
