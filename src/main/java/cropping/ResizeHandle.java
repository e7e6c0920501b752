package cropping;

import android.graphics.Rect;
import cropping2.GeometryUtils;
import ui.snap.Edge;
import ui.snap.EdgePair;

/**
 * Base for crop handles. It holds the two edges a handle drags and one reusable pair whose order
 * orderEdges can swap.
 */
abstract class ResizeHandle {

    private EdgePair pair;
    private Edge first, second;

    ResizeHandle(Edge aFirst, Edge aSecond) {
        first = aFirst;
        second = aSecond;
        pair = new EdgePair(aFirst, aSecond);
    }

    private float aspectRatioAt(float x, float y) {
        // Only the edges this handle owns take the touch point: first (TOP or BOTTOM) takes y,
        // second (LEFT or RIGHT) takes x. The others keep their current positions.
        float left = second == Edge.LEFT ? x : Edge.LEFT.getPosition();
        float top = first == Edge.TOP ? y : Edge.TOP.getPosition();
        float right = second == Edge.RIGHT ? x : Edge.RIGHT.getPosition();
        float bottom =  first == Edge.BOTTOM ? y : Edge.BOTTOM.getPosition();
        return GeometryUtils.calculateAspectRatio(left, top, right, bottom);
    }

    /**
     * Swaps the pair when the ratio at the touch point exceeds aspectRatio, and otherwise restores
     * constructor order. The same pair object is changed and returned on every call.
     */
    EdgePair orderEdges(float x, float y, float aspectRatio) {
        if (aspectRatioAt(x, y) > aspectRatio) {
            //flip edge order
            pair.first = second;
            pair.second = first;
        } else {
            pair.first = first;
            pair.second = second;
        }
        return pair;
    }

    /*
    * moves both edges of the pair to the point, snapping them within the bounds.
    * */
    void moveEdges(float x, float y, Rect within, float snapTolerance) {
        EdgePair pair = getPair();

        Edge growY = pair.first;
        Edge growX = pair.second;

        // Edge and center handles pass null for one or both edges, so each one is checked.
        if (growY != null) {
            growY.snapWithin(x, y, within, snapTolerance, 1.0f);
        }

        if (growX != null) {
            growX.snapWithin(x, y, within, snapTolerance, 1.0f);
        }
    }

    abstract void moveHandle(float x, float y, float aspectRatio, Rect within, float snapTolerance);

    EdgePair getPair() {
        return pair;
    }

}
