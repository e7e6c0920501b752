/*
 * Flags two device names that get a fixed scale of 0.75: ON5XELTE on API 26 or newer, and A3Y17LTE
 * on any version.
 */
package providers;

import android.os.Build;

import androidx.camera.core.impl.Quirk;

public class ScaleProvider implements Quirk {
    static boolean isSpecialDevice() {
        String deviceName = Build.DEVICE;
        // Upper-casing Build.DEVICE makes the name comparison case-insensitive.
        boolean isOneN5x = deviceName.toUpperCase().equals("ON5XELTE") && Build.VERSION.SDK_INT >= 26;
        boolean isA3Y17LTE = deviceName.toUpperCase().equals("A3Y17LTE");

        return isOneN5x || isA3Y17LTE;
    }

    public float getScale(){
        return 0.75f;
    }
}
