/*
 * Stand-in for CameraX (androidx.camera:camera-core/-lifecycle/-view), which no registry serves here:
 * the members the project calls, written from its callers. There is no camera: binding fails as
 * CameraX does when it finds none, and a capture reports an error through its callback.
 */
package androidx.camera.core.impl;

import java.util.ArrayList;
import java.util.List;

public class Quirks {
    private final List<Quirk> mQuirks;

    public Quirks(List<Quirk> quirks) {
        mQuirks = new ArrayList<>(quirks);
    }

    /** The first quirk of that type, or null. */
    public <T extends Quirk> T get(Class<T> quirkClass) {
        for (Quirk quirk : mQuirks) {
            if (quirkClass.isInstance(quirk)) {
                return quirkClass.cast(quirk);
            }
        }
        return null;
    }

    public boolean contains(Class<? extends Quirk> quirkClass) {
        return get(quirkClass) != null;
    }
}
