package providers;

import android.content.res.Resources;

import androidx.camera.core.impl.Quirk;

/**
 * Quirk of devices with a low-density screen, whose camera frames are scaled by the screen's
 * density.
 */
public class DeviceScaleProvider implements Quirk {
    static boolean isSupported() {
        return Resources.getSystem().getDisplayMetrics().density < 1f;
    }
}
