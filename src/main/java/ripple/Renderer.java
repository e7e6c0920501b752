package ripple;

import android.graphics.Canvas;

/**
 * Draws the voice button and its ripple around the centre (x, y).
 */
public abstract class Renderer {
    public abstract void render(Canvas canvas, int x, int y, int buttonRadius, int rippleRadius,
            int maxRippleRadius);

    public abstract void setRippleColor(int color);

    public abstract void setButtonColor(int color);
}
