/*
 * Drag handle for the crop rectangle's middle: it moves the whole rectangle without resizing it,
 * then snaps it to the bounds.
 */
package cropping;

import android.graphics.Rect;
import ui.snap.Edge;

class CenterHandle extends ResizeHandle {
    CenterHandle() {
        super(null, null);
    }

    @Override
    void moveHandle(float x, float y, float aspectRatio, Rect within, float snapTolerance) {
        moveEdges(x,y,within,snapTolerance);
    }

    @Override
    void moveEdges(float x, float y, Rect within, float snapTolerance) {
        float l = Edge.LEFT.getPosition();
        float t = Edge.TOP.getPosition();
        float r = Edge.RIGHT.getPosition();
        float b = Edge.BOTTOM.getPosition();

        // Translates the rectangle so its centre lands on the touch point: l=0, r=100 and x=70
        // give dx=20, so l=20 and r=120.
        float cx = (l + r)/ 2.0f;
        float cy = (t + b)/2.0f;
        float dx = x - cx;
        float dy = y - cy;
        Edge.LEFT.shift(dx);
        Edge.TOP.shift(dy);
        Edge.RIGHT.shift(dx);
        Edge.BOTTOM.shift(dy);

        // At most one horizontal and one vertical edge snap per call, left checked before right
        // and top before bottom; the opposite edge is shifted by snapTo's return value.
        if (Edge.LEFT.isNear(within, snapTolerance)) {
            Edge.RIGHT.shift(Edge.LEFT.snapTo(within));
        } else if (Edge.RIGHT.isNear(within, snapTolerance)) {
            Edge.LEFT.shift(Edge.RIGHT.snapTo(within));
        }

        if (Edge.TOP.isNear(within, snapTolerance)) {
            Edge.BOTTOM.shift(Edge.TOP.snapTo(within));
        } else if (Edge.BOTTOM.isNear(within, snapTolerance)) {
            Edge.TOP.shift(Edge.BOTTOM.snapTo(within));
        }
    }
}
