package com.quadarix.bobblesdk.headcreation.utils;

import android.graphics.Rect;

public class RectUtils {

    /**
     * Fits the image inside a wantedW x wantedH box, keeping its aspect ratio and centring it on
     * the free axis. Example: 200x100 into 100x100 gives ratios 0.5 and infinity, so width becomes
     * 100, height 50 and top 25, giving Rect(0, 25, 100, 75).
     */
    private static Rect computeFitRect(int imageW, int imageH, final int wantedW, final int wantedH) {
        // Compute width,height to size image correctly
        final double resizeWRatio = (wantedW < imageW) ? ((double) wantedW) / imageW : Double.POSITIVE_INFINITY;
        final double resizeHRatio = (wantedH < imageH) ? ((double) wantedH) / imageH : Double.POSITIVE_INFINITY;
        double newHeight = 0d;
        double newWidth = 0d;
        if (resizeWRatio == Double.POSITIVE_INFINITY && resizeHRatio == Double.POSITIVE_INFINITY) {
            // Image is not larger than the wanted size: scale it up to fit, keeping its ratio
            if (imageH > imageW) {
                // Force height to be wanted height,
                // and compute new width to keep image ratio.
                newHeight = wantedH;
                newWidth = wantedH / ((double) imageH) * imageW;
                if (newWidth > wantedW) {
                    // If width doesn't fit, force width instead
                    newWidth = wantedW;
                    newHeight = imageH * (wantedW / ((double) imageW));
                }
            } else {
                newWidth = wantedW;
                newHeight = imageH * (wantedW / ((double) imageW));
                if (newHeight > wantedH) {
                    newHeight = wantedH;
                    newWidth = imageW * (wantedH / ((double) imageH));
                }
            }
        } else if (resizeWRatio <= resizeHRatio) {
            // Image must be forced to width
            newWidth = wantedW;
            newHeight = (wantedW * ((double) imageH)) / imageW;
        } else {
            newHeight = wantedH;
            newWidth = (wantedH * ((double) imageW)) / imageH;
        }

        int xLoc = 0;
        int yLoc = 0;
        // Exact equality with the target tells which axis was forced; only the other axis is
        // centred.
        if (newWidth == wantedW) {
            yLoc = (int) Math.round((wantedH - newHeight) / 2);
        } else if (newHeight == wantedH) {
            xLoc = (int) Math.round((wantedW - newWidth) / 2);
        } else {
            xLoc = (int) Math.round((wantedW - newWidth) / 2);
            yLoc = (int) Math.round((wantedH - newHeight) / 2);
        }
        Rect srcR = new Rect();
        srcR.left = xLoc;
        srcR.top = yLoc;
        // Rounding up makes the rect cover a fractional scaled size.
        srcR.right = xLoc + (int)Math.ceil(newWidth);
        srcR.bottom = yLoc + (int)Math.ceil(newHeight);
        return srcR;
    }

    public static Rect getFitRect(int imageW, int imageH, final int wantedW, final int wantedH) {
        // try to fit in wanted size, keeping good ratio.
        return computeFitRect(imageW, imageH, wantedW, wantedH);
    }
}
