package ripple;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws the ripple as a filled circle of the current ripple radius (never past the maximum)
 * and the button as a filled circle over it.
 */
public class BaseRenderer extends Renderer {
    private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BaseRenderer() {
        ripplePaint.setStyle(Paint.Style.FILL);
        buttonPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void render(Canvas canvas, int x, int y, int buttonRadius, int rippleRadius,
            int maxRippleRadius) {
        canvas.drawCircle(x, y, Math.min(rippleRadius, maxRippleRadius), ripplePaint);
        canvas.drawCircle(x, y, buttonRadius, buttonPaint);
    }

    @Override
    public void setRippleColor(int color) {
        ripplePaint.setColor(color);
    }

    @Override
    public void setButtonColor(int color) {
        buttonPaint.setColor(color);
    }
}
