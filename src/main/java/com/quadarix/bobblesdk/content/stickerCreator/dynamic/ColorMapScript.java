package com.quadarix.bobblesdk.content.stickerCreator.dynamic;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;

/**
 * The color map kernel: every pixel whose RGB equals template key i gets the RGB of replacement
 * key i, keeping its alpha. Runs on the CPU over the allocations' bitmaps.
 */
public class ColorMapScript {

    private ColorKeyScript templateKeys;
    private ColorKeyScript replacementKeys;
    private int colorCount;

    public ColorMapScript(RenderScript renderScript) {
    }

    public void setTemplateKeys(ColorKeyScript templateKeys) {
        this.templateKeys = templateKeys;
    }

    public void setReplacementKeys(ColorKeyScript replacementKeys) {
        this.replacementKeys = replacementKeys;
    }

    public void setColorCount(int colorCount) {
        this.colorCount = colorCount;
    }

    public void mergeInto(Allocation in, Allocation out) {
        int width = in.getType().getX();
        int height = in.getType().getY();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        in.copyTo(bitmap);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        ColorKeyScript.ColorEntry[] templates = templateKeys.getEntries();
        ColorKeyScript.ColorEntry[] replacements = replacementKeys.getEntries();
        for (int p = 0; p < pixels.length; p++) {
            int rgb = pixels[p] & 0xFFFFFF;
            for (int i = 0; i < colorCount; i++) {
                ColorKeyScript.ColorEntry template = templates[i];
                if (rgb == ((template.red << 16) | (template.green << 8) | template.blue)) {
                    ColorKeyScript.ColorEntry replacement = replacements[i];
                    pixels[p] = (pixels[p] & 0xFF000000) | (replacement.red << 16) | (replacement.green << 8) | replacement.blue;
                    break;
                }
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        out.copyFrom(bitmap);
    }

    public void destroy() {
    }
}
