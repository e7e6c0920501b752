package cropping;

import android.graphics.Rect;
import cropping2.GeometryUtils;
import ui.snap.Edge;

class VerticalEdgeHandle extends ResizeHandle {
    private Edge edge;

    VerticalEdgeHandle(Edge anEdge) {
        super(null, anEdge);
        edge = anEdge;
    }

    @Override
    void moveHandle(float x, float y, float aspectRatio, Rect within, float snapTolerance) {
        edge.snapWithin(x, y, within, snapTolerance, aspectRatio);

        float l = Edge.LEFT.getPosition();
        float t = Edge.TOP.getPosition();
        float r = Edge.RIGHT.getPosition();
        float b = Edge.BOTTOM.getPosition();

        // The height is derived from the new width and the difference is split between top and
        // bottom. For example, a height 20 smaller moves each side in by 10.
        float span = GeometryUtils.calculateHeight(l, r, aspectRatio);
        float ourSpan = b - t;
        float d = (span - ourSpan) / 2.0f;

        Edge.TOP.setPosition(t - d);
        Edge.BOTTOM.setPosition(b + d);
        //snap to the bounds unless the opposite edge would collide
        if (Edge.TOP.isNear(within, snapTolerance) && !edge.wouldCollide(Edge.TOP, within, aspectRatio)) {
            // Bottom moves opposite to top's snap offset so the vertical centre stays put. The
            // dragged edge is then recomputed from aspectRatio.
            Edge.BOTTOM.shift(-Edge.TOP.snapTo(within));
            edge.relayout(aspectRatio);
        }

        if (Edge.BOTTOM.isNear(within, snapTolerance) && !edge.wouldCollide(Edge.BOTTOM, within, aspectRatio)) {
            // Top moves opposite to bottom's snap offset, keeping the centre, and the dragged edge
            // is recomputed.
            Edge.TOP.shift(-Edge.BOTTOM.snapTo(within));
            edge.relayout(aspectRatio);
        }

    }
}
