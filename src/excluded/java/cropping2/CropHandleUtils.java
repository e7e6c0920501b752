/*
 * Finds which part of a crop rectangle a touch lands on and how far the touch sits from that part,
 * so a drag can keep that offset. getHandleAt tests the four corners first, then the interior or
 * the edges in an order set by CropOverlayView's edge-priority flag, and returns null when the
 * touch misses every zone. calculateDelta turns the chosen handle and the touch point into an x
 * and y gap to the grabbed edge, corner or center. dpToPx converts a fixed 24 dp to pixels.
 */
package cropping2;

import android.content.Context;
import android.util.Pair;
import android.util.TypedValue;

import com.quadarix.bobbleapp.custom.faceselector.cropwindow.CropOverlayView;

import cropping.HandlePosition;

public class CropHandleUtils {

    /**
     * Always converts 24 dp using the display density of the given context's resources; on a
     * density of 2 this gives 48 px.
     */
    public static float dpToPx(Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
    }

    /**
     * Returns the handle's coordinate minus the touch coordinate on each axis the handle moves,
     * leaving the other axis at 0, and returns null for a null handle. For CENTER the rectangle's
     * midpoint is used: left 10, right 30 and tx 25 give dx = 20 - 25 = -5. A handle with no case
     * here yields (0, 0).
     */
    public static Pair<Float, Float> calculateDelta(HandlePosition handle, float tx, float ty, float left, float top, float right, float bottom) {
        float dx = 0, dy = 0;
        if (handle == null) {
            return null;
        }
        switch (handle) {
            case LEFT:
                dx = left - tx;
                break;
            case TOP_LEFT:
                dx = left - tx;
                dy = top - ty;
                break;
            case TOP_RIGHT:
                dx = right - tx;
                dy = top - ty;
                break;
            case RIGHT:
                dx = right - tx;
                break;
            case BOTTOM_RIGHT:
                dx = right - tx;
                dy = bottom - ty;
                break;
            case BOTTOM_LEFT:
                dx = left - tx;
                dy = bottom - ty;
                break;
            case BOTTOM:
                dy = bottom - ty;
                break;
            case TOP:
                dy = top - ty;
                break;
            case CENTER:
                // right and top are reused as the midpoint's x and y; they are primitive
                // parameters, so the caller's values are unchanged.
                right = (right + left) / 2;
                top = (top + bottom) / 2;
                dx = right - tx;
                dy = top - ty;
                break;
        }
        return new Pair<>(dx, dy);
    }

    public static HandlePosition getHandleAt(final float x, final float y,
                                             final float left, final float top,
                                             final float right, final float bottom, final float touchTargetLength) {
        // Corners are tested first because a touch near a corner is also near two edges and may be
        // inside the rectangle. Each corner zone is a square reaching touchTargetLength along both
        // axes, bounds included.
        if (isNearPoint(x, y, left, top, touchTargetLength)) {
            return HandlePosition.TOP_LEFT;
        }
        if (isNearPoint(x, y, right, top, touchTargetLength)) {
            return HandlePosition.TOP_RIGHT;
        }
        if (isNearPoint(x, y, left, bottom, touchTargetLength)) {
            return HandlePosition.BOTTOM_LEFT;
        }
        if (isNearPoint(x, y, right, bottom, touchTargetLength)) {
            return HandlePosition.BOTTOM_RIGHT;
        }
        // With edge priority off, any strictly interior point becomes CENTER before edges are
        // tried, so edges can then only be hit from just outside. Example: rect (0, 0, 100, 100),
        // target 10, touch (5, 50) gives CENTER here, but LEFT when edge priority is on.
        if ((isInside(x, y, left, right, top, bottom) && isCenterTouchAllowed())) {
            return HandlePosition.CENTER;
        }
        if (isOnHorizontalEdge(x, y, left, right, top, touchTargetLength)) {
            return HandlePosition.TOP;
        }
        if (isOnHorizontalEdge(x, y, left, right, bottom, touchTargetLength)) {
            return HandlePosition.BOTTOM;
        }
        if (isOnVerticalEdge(x, y, left, top, bottom, touchTargetLength)) {
            return HandlePosition.LEFT;
        }
        if (isOnVerticalEdge(x, y, right, top, bottom, touchTargetLength)) {
            return HandlePosition.RIGHT;
        }
        // With edge priority on, the interior is only the fallback after every edge test has
        // missed.
        if (isInside(x, y, left, right, top, bottom) && !isCenterTouchAllowed()) {
            return HandlePosition.CENTER;
        }
        return null;
    }

    /**
     * Strict bounds: a point exactly on an edge does not count as inside.
     */
    private static boolean isInside(float x, float y, float left, float right, float top, float bottom) {
        return x > left
                && x < right
                && y > top
                && y < bottom;
    }

    private static boolean isNearPoint(float x, float y, float pointX, float pointY, float targetRadius) {
        return Math.abs(x - pointX) <= targetRadius && Math.abs(y - pointY) <= targetRadius;
    }

    private static boolean isOnHorizontalEdge(float x, float y, float left, float right, float edgeY, float targetRadius) {
        return x > left && x < right && Math.abs(y - edgeY) <= targetRadius;
    }

    private static boolean isOnVerticalEdge(float x, float y, float edgeX, float top, float bottom, float targetRadius) {
        return Math.abs(x - edgeX) <= targetRadius && y > top && y < bottom;
    }

    private static boolean isCenterTouchAllowed() {
        return !CropOverlayView.isEdgePriorityEnabled();
    }
}
