/*
 * Stand-in for CameraX (androidx.camera:camera-core/-lifecycle/-view), which no registry serves here:
 * the members the project calls, written from its callers. There is no camera: binding fails as
 * CameraX does when it finds none, and a capture reports an error through its callback.
 */
package androidx.camera.core.impl;

/** A device-specific behaviour that the code works around. */
public interface Quirk {
}
