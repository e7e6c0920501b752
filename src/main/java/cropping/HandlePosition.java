/*
 * Maps each of the nine grab points of the crop rectangle to the ResizeHandle that moves edges for
 * it; callers pick a constant and forward drag coordinates.
 */
package cropping;

import android.graphics.Rect;
import ui.snap.Edge;

public enum  HandlePosition {
    /**
     * Corner handles list TOP or BOTTOM first and LEFT or RIGHT second; each constant holds a
     * single handle instance shared by all uses.
     */
    TOP_LEFT(new CornerHandle(Edge.TOP, Edge.LEFT)),
    TOP_RIGHT(new CornerHandle(Edge.TOP, Edge.RIGHT)),
    BOTTOM_LEFT(new CornerHandle(Edge.BOTTOM, Edge.LEFT)),
    BOTTOM_RIGHT(new CornerHandle(Edge.BOTTOM, Edge.RIGHT)),
    LEFT(new VerticalEdgeHandle(Edge.LEFT)),
    TOP(new HorizontalEdgeHandle(Edge.TOP)),
    RIGHT(new VerticalEdgeHandle(Edge.RIGHT)),
    BOTTOM(new HorizontalEdgeHandle(Edge.BOTTOM)),
    CENTER(new CenterHandle());

    private ResizeHandle handle;

    HandlePosition(ResizeHandle aHandle){
        handle = aHandle;
    }

    /**
     * aspectRatio is passed through unchanged. The center handle ignores it.
     */
    public void moveHandle(float x, float y, float aspectRatio, Rect within, float snapTolerance) {
        handle.moveHandle(x,y,aspectRatio, within, snapTolerance);
    }

    public void moveEdges(float x, float y, Rect within, float snapTolerance){
        handle.moveEdges(x,y,within, snapTolerance);
    }
}
