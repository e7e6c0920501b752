/*
 * Stand-in for CameraX (androidx.camera:camera-core/-lifecycle/-view), which no registry serves here:
 * the members the project calls, written from its callers. There is no camera: binding fails as
 * CameraX does when it finds none, and a capture reports an error through its callback.
 */
package androidx.camera.core;

public final class CameraSelector {
    public static final int LENS_FACING_FRONT = 0;
    public static final int LENS_FACING_BACK = 1;
    public static final CameraSelector DEFAULT_FRONT_CAMERA = new CameraSelector(LENS_FACING_FRONT);
    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector(LENS_FACING_BACK);

    private final int mLensFacing;

    private CameraSelector(int lensFacing) {
        mLensFacing = lensFacing;
    }

    public Integer getLensFacing() {
        return mLensFacing;
    }
}
