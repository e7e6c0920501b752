/*
 * Stand-in for CameraView 1.x (com.otaliastudios:cameraview), which no registry serves here at that
 * API: the members the project calls, written from its callers. There is no camera: starting the view
 * reports a CameraException to its listeners, and nothing is captured.
 */
package com.otaliastudios.cameraview;

import java.util.HashSet;
import java.util.Set;

/** What the opened camera supports. */
public class CameraOptions {
    private final Set<Flash> supportedFlash = new HashSet<>();
    private final Set<Hdr> supportedHdr = new HashSet<>();
    private final Set<WhiteBalance> supportedWhiteBalance = new HashSet<>();
    private final Set<Facing> supportedFacing = new HashSet<>();

    public Set<Flash> getSupportedFlash() {
        return supportedFlash;
    }

    public Set<Hdr> getSupportedHdr() {
        return supportedHdr;
    }

    public Set<WhiteBalance> getSupportedWhiteBalance() {
        return supportedWhiteBalance;
    }

    public Set<Facing> getSupportedFacing() {
        return supportedFacing;
    }
}
