package com.quadarix.bobbleapp.nativeapi.graphics;

/**
 * Records the frames that a native engine draws on a surface.
 */
public class BobbleSurfaceRecorder {

    /**
     * An engine whose frames can be recorded: its frame size, rate and count, its error state, and
     * the calls that set up and draw each frame on the current surface.
     */
    public interface BobbleSurfaceRecorderSource {

        String getErrorMessage();

        int getFrameHeight();

        int getFrameWidth();

        int getFramesPerSecond();

        long getTotalFrames();

        boolean hasError();

        void onInitSurfaceRender();

        void onSurfaceRender();

        void setSurfaceScaling(float scaling);
    }
}
