package cropping;

import android.graphics.Rect;
import ui.snap.Edge;
import ui.snap.EdgePair;

class CornerHandle extends ResizeHandle {
    CornerHandle(Edge first, Edge second) {
        super(first, second);
    }

    @Override
    void moveHandle(float x, float y, float aspectRatio, Rect within, float snapTolerance) {
        // orderEdges picks which edge follows the touch point. The other edge is then derived from
        // aspectRatio by relayout.
        EdgePair pair = orderEdges(x, y, aspectRatio);

        Edge growY = pair.first;
        Edge growX = pair.second;

        growY.snapWithin(x, y, within, snapTolerance, aspectRatio);
        growX.relayout(aspectRatio);

        // If the derived edge reaches the bounds, it is pinned there and the first edge is
        // recomputed from aspectRatio.
        if (growX.isNear(within, snapTolerance)) {
            growX.snapTo(within);
            growY.relayout(aspectRatio);
        }
    }

}
