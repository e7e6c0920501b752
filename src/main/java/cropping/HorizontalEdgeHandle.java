/*
 * Drags the top or bottom crop edge, then widens or narrows the rectangle evenly on both sides to
 * keep aspectRatio, snapping to the bounds.
 */
package cropping;

import android.graphics.Rect;
import cropping2.GeometryUtils;
import ui.snap.Edge;

class HorizontalEdgeHandle extends ResizeHandle {
    private Edge edge;

    HorizontalEdgeHandle(Edge anEdge) {
        super(anEdge, null);
        edge = anEdge;
    }

    @Override
    void moveHandle(float x, float y, float aspectRatio, Rect within, float snapTolerance) {
        edge.snapWithin(x, y, within, snapTolerance, aspectRatio);

        float l = Edge.LEFT.getPosition();
        float t = Edge.TOP.getPosition();
        float r = Edge.RIGHT.getPosition();
        float b = Edge.BOTTOM.getPosition();

        // The gap is split evenly: a width of 200 with calculateWidth giving 260 means d=30, so
        // l=100 and r=300 become 70 and 330.
        float span = GeometryUtils.calculateWidth(t, b, aspectRatio);
        float ourSpan = r - l;
        float d = (span - ourSpan)/2.0f;

        Edge.LEFT.setPosition(l-d);
        Edge.RIGHT.setPosition(r+d);

        // Both checks can fire in one call; each is skipped when wouldCollide reports a clash with
        // the dragged edge.
        if (Edge.LEFT.isNear(within, snapTolerance) && !edge.wouldCollide(Edge.LEFT, within, aspectRatio)) {
            Edge.RIGHT.shift(-Edge.LEFT.snapTo(within));
            edge.relayout(aspectRatio);
        }

        if (Edge.RIGHT.isNear(within, snapTolerance) && !edge.wouldCollide(Edge.RIGHT, within, aspectRatio)) {
            Edge.LEFT.shift(-Edge.RIGHT.snapTo(within));
            edge.relayout(aspectRatio);
        }
    }
}
