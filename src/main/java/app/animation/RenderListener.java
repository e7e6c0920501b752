/*
 * Callbacks through which head and GIF render requests report their first frame, final file and
 * stage timings.
 */
package app.animation;

import android.graphics.Bitmap;

public interface RenderListener {

    void onFirstFrameResult(Bitmap bitmap);

    void onResult(String filePath, boolean applyPaletteAndMap);

    void setLogData(String statusJson, double totalSeconds, double stageTime1, double stageTime2, double stageTime3, double stageTime4, double totalInitTime);
}
