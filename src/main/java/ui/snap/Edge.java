package ui.snap;

import android.graphics.Rect;

import cropping2.GeometryUtils;

/**
 * Enum representing an edge of a {@link Rect}.
 */
public enum Edge {

    /**
     * Each constant is a single shared instance, so its position is global state seen by every
     * caller using these edges.
     */
    LEFT, TOP, RIGHT, BOTTOM;

    /**
     * Minimum distance kept between an edge and its opposite edge.
     */
    private static final float MIN_EXTENSION = 40.0F;

    /**
     * The position of this edge.
     */
    private float position;


    /**
     * Calculates how far, and in what direction, this edge has to move to snap to the provided
     * {@link Rect}.
     *
     * @param rect Rect to which to snap.
     * @return Distance to and direction to move.
     */
    public float distanceFrom(Rect rect) {
        float updatedPosition = position;
        switch (this) {
            case LEFT:
                updatedPosition = rect.left;
                break;
            case TOP:
                updatedPosition = rect.top;
                break;
            case RIGHT:
                updatedPosition = rect.right;
                break;
            case BOTTOM:
                updatedPosition = rect.bottom;
        }
        return updatedPosition - position;
    }

    /**
     * Determines whether this {@link Edge} is within {@code distance} to {@code rect}.
     *
     * @param rect Rectangle to compare distance to.
     * @param distance Tolerance for calculating distance. Any value below this is deemed to be
     *                 within distance.
     */
    public boolean isNear(Rect rect, float distance) {
        boolean isNear = false;
        switch (this) {
            case LEFT:
                isNear = (position - rect.left) < distance;
                break;
            case TOP:
                isNear = (position - rect.top) < distance;
                break;
            case RIGHT:
                isNear = (rect.right - position) < distance;
                break;
            case BOTTOM:
                isNear = (rect.bottom - position) < distance;
        }
        return isNear;
    }

    /**
     * Snaps that edge to the same position as that of the provided {@link Rect}.
     *
     * @param rect Rect to which to snap.
     * @return The shift distance.
     */
    public float snapTo(Rect rect) {
        float oldPosition = this.position;
        switch (this) {
            case LEFT:
                this.position = rect.left;
                break;
            case TOP:
                this.position = rect.top;
                break;
            case RIGHT:
                this.position = rect.right;
                break;
            case BOTTOM:
                this.position = rect.bottom;
        }
        return position - oldPosition;
    }

    /**
     * Shifts this edge by {@code distance}.
     */
    public void shift(float distance) {
        this.position += distance;
    }

    /**
     * Moves this edge to the given coordinate while keeping it {@link #MIN_EXTENSION} away from
     * its opposite edge, both directly and through {@code aspectRatio}.
     *
     * If the coordinate is within {@code snapRadius} of the matching side of {@code bounds}, the
     * edge is snapped to that side.
     *
     * @param bounds The rectangle within which to clamp this edge.
     */
    public void snapWithin(float x, float y, Rect bounds, float snapRadius, float aspectRatio) {
        switch (this) {
            case LEFT:
                position = clampToLeft(x, bounds, snapRadius, aspectRatio);
                break;
            case TOP:
                position = clampToTop(y, bounds, snapRadius, aspectRatio);
                break;
            case RIGHT:
                position = clampToRight(x, bounds, snapRadius, aspectRatio);
                break;
            case BOTTOM:
                position = clampToBottom(y, bounds, snapRadius, aspectRatio);
        }
    }

    /**
     * Clamps {@code x} for the left edge, keeping it separated from the right edge by
     * {@link #MIN_EXTENSION}.
     */
    private static float clampToLeft(float x, Rect bounds, float snapRadius, float aspectRatio) {
        if ((x - bounds.left) < snapRadius) {
            x = bounds.left;
        } else {
            float right = RIGHT.getPosition();
            // An infinite limit means no cap, so Math.min keeps x.
            float extensionLimit = x >= right - MIN_EXTENSION
                    ? right - MIN_EXTENSION : Float.POSITIVE_INFINITY;
            // (right - x) / aspectRatio is the height this width implies. With right 300,
            // aspectRatio 2 and x 250, that is 25 <= 40, so x is capped at 300 - 80 = 220.
            float ratioLimit = (right - x) / aspectRatio <= MIN_EXTENSION
                    ? right - aspectRatio * MIN_EXTENSION : Float.POSITIVE_INFINITY;
            x = Math.min(x, Math.min(extensionLimit, ratioLimit));
        }
        return x;
    }

    /**
     * Clamps {@code y} for the top edge, keeping it separated from the bottom edge by
     * {@link #MIN_EXTENSION}.
     */
    private static float clampToTop(float y, Rect bounds, float snapRadius, float aspectRatio) {
        if ((y - bounds.top) < snapRadius) {
            y = bounds.top;
        } else {
            // Mirrors clampToLeft, but the implied width is (bottom - y) * aspectRatio.
            float bottom = BOTTOM.getPosition();
            float extensionLimit = y >= bottom - MIN_EXTENSION
                    ? bottom - MIN_EXTENSION : Float.POSITIVE_INFINITY;
            // With bottom 400, aspectRatio 0.5 and y 350, the implied width is 25 <= 40, so y is
            // capped at 400 - 80 = 320.
            float ratioLimit = (bottom - y) * aspectRatio <= MIN_EXTENSION
                    ? bottom - MIN_EXTENSION / aspectRatio : Float.POSITIVE_INFINITY;
            y = Math.min(y, Math.min(extensionLimit, ratioLimit));
        }
        return y;
    }

    /**
     * Clamps {@code x} for the right edge, keeping it separated from the left edge by
     * {@link #MIN_EXTENSION}.
     */
    private static float clampToRight(float x, Rect bounds, float snapRadius, float aspectRatio) {
        if ((bounds.right - x) < snapRadius) {
            x = bounds.right;
        } else {
            // Lower bounds use negative infinity so that Math.max ignores limits that do not
            // apply.
            float left = LEFT.getPosition();
            float extensionLimit = x <= left + MIN_EXTENSION
                    ? left + MIN_EXTENSION : Float.NEGATIVE_INFINITY;
            // With left 100, aspectRatio 2 and x 150, the implied height is 25 <= 40, so x is
            // raised to 100 + 80 = 180.
            float ratioLimit = (x - left) / aspectRatio <= MIN_EXTENSION
                    ? left + aspectRatio * MIN_EXTENSION : Float.NEGATIVE_INFINITY;
            x = Math.max(x, Math.max(extensionLimit, ratioLimit));
        }
        return x;
    }

    /**
     * Clamps {@code y} for the bottom edge, keeping it separated from the top edge by
     * {@link #MIN_EXTENSION}.
     */
    private static float clampToBottom(float y, Rect bounds, float snapRadius, float aspectRatio) {
        if ((bounds.bottom - y) < snapRadius) {
            y = bounds.bottom;
        } else {
            float top = TOP.getPosition();
            float extensionLimit = y <= top + MIN_EXTENSION
                    ? top + MIN_EXTENSION : Float.NEGATIVE_INFINITY;
            // With top 0, aspectRatio 0.5 and y 50, the implied width is 25 <= 40, so y is raised
            // to 80.
            float ratioLimit = (y - top) * aspectRatio <= MIN_EXTENSION
                    ? top + MIN_EXTENSION / aspectRatio : Float.NEGATIVE_INFINITY;
            y = Math.max(y, Math.max(ratioLimit, extensionLimit));
        }
        return y;
    }

    /**
     * Returns if the combination of {@code this} and {@code edge} would make an invalid crop
     * rectangle.
     *
     *  @param edge The edge with which the condition needs to be tested.
     *  @param bounds The absolute crop bounds within which the combined edges have to lie.
     *  @param aspectRatio The crop ratio used to compute the dependent edge.
     */
    public boolean wouldCollide(Edge edge, Rect bounds, float aspectRatio) {
        // Pairings not handled below, such as LEFT with RIGHT, stay true and are reported as
        // colliding.
        boolean collide = true;
        // How far edge would move to reach its side of bounds. The opposite edge of edge is then
        // moved the same amount in the reverse direction.
        float shiftDistance = edge.distanceFrom(bounds);
        switch (this) {
            case LEFT:
                if (edge.equals(Edge.TOP)) {
                    float temp = bounds.top;
                    float bottom = Edge.BOTTOM.getPosition() - shiftDistance;
                    float right = Edge.RIGHT.getPosition();
                    // This edge is recomputed with the same helper relayout uses for it, so the
                    // test matches the rectangle relayout would produce.
                    float left = GeometryUtils.calculateLeft(temp, right, bottom, aspectRatio);
                    float top = temp;
                    collide = isOutside(top, left, bottom, right, bounds);
                } else if (edge.equals(Edge.BOTTOM)) {
                    float bottom = bounds.bottom;
                    float top = Edge.TOP.getPosition() - shiftDistance;
                    float right = Edge.RIGHT.getPosition();
                    float left = GeometryUtils.calculateLeft(top, right, bottom, aspectRatio);
                    collide = isOutside(top, left, bottom, right, bounds);
                }
                break;
            case TOP:
                if (edge.equals(Edge.LEFT)) {
                    float temp = bounds.left;
                    float right = Edge.RIGHT.getPosition() - shiftDistance;
                    float bottom = Edge.BOTTOM.getPosition();
                    float top = GeometryUtils.calculateTop(temp, right, bottom, aspectRatio);
                    float left = temp;
                    collide = isOutside(top, left, bottom, right, bounds);
                } else if (edge.equals(Edge.RIGHT)) {
                    float right = bounds.right;
                    float left = Edge.LEFT.getPosition() - shiftDistance;
                    float bottom = Edge.BOTTOM.getPosition();
                    float top = GeometryUtils.calculateTop(left, right, bottom, aspectRatio);
                    collide = isOutside(top, left, bottom, right, bounds);
                }
                break;
            case RIGHT:
                if (edge.equals(Edge.TOP)) {
                    float temp = bounds.top;
                    float bottom = Edge.BOTTOM.getPosition() - shiftDistance;
                    float left = Edge.LEFT.getPosition();
                    float right = GeometryUtils.calculateRight(left, temp, bottom, aspectRatio);
                    float top = temp;
                    collide = isOutside(top, left, bottom, right, bounds);
                } else if (edge.equals(Edge.BOTTOM)) {
                    float bottom = bounds.bottom;
                    float top = Edge.TOP.getPosition() - shiftDistance;
                    float left = Edge.LEFT.getPosition();
                    float right = GeometryUtils.calculateRight(left, top, bottom, aspectRatio);
                    collide = isOutside(top, left, bottom, right, bounds);
                }
                break;
            case BOTTOM:
                if (edge.equals(Edge.LEFT)) {
                    float temp = bounds.left;
                    float right = Edge.RIGHT.getPosition() - shiftDistance;
                    float top = Edge.TOP.getPosition();
                    float bottom = GeometryUtils.calculateBottom(temp, top, right, aspectRatio);
                    float left = temp;
                    collide = isOutside(top, left, bottom, right, bounds);
                } else if (edge.equals(Edge.RIGHT)) {
                    float right = bounds.right;
                    float left = Edge.LEFT.getPosition() - shiftDistance;
                    float top = Edge.TOP.getPosition();
                    float bottom = GeometryUtils.calculateBottom(left, top, right, aspectRatio);
                    collide = isOutside(top, left, bottom, right, bounds);
                }
        }
        return collide;
    }

    /**
     * Parameter order is top, left, bottom, right, not Rect's order. Lying exactly on a bound is
     * not outside.
     */
    private boolean isOutside(float top, float left, float bottom, float right,
                              Rect bounds) {
        return top < bounds.top || left < bounds.left || bottom > bounds.bottom
                || right > bounds.right;
    }


    public float getPosition() {
        return position;
    }

    public void setPosition(float position) {
        this.position = position;
    }

    /**
     * Recomputes this edge's position from the other three edges and {@code ratio}.
     */
    public void relayout(float ratio) {
        float left = LEFT.getPosition();
        float top = TOP.getPosition();
        float right = RIGHT.getPosition();
        float bottom = BOTTOM.getPosition();

        switch (this) {
            case LEFT:
                position = GeometryUtils.calculateLeft(top, right, bottom, ratio);
                break;
            case TOP:
                position = GeometryUtils.calculateTop(left, right, bottom, ratio);
                break;
            case RIGHT:
                position = GeometryUtils.calculateRight(left, top, bottom, ratio);
                break;
            case BOTTOM:
                position = GeometryUtils.calculateBottom(left, top, right, ratio);
        }
    }

}
