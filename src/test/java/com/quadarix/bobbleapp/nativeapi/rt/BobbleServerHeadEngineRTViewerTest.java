package com.quadarix.bobbleapp.nativeapi.rt;

import static testing.MainLooper.waitFor;

import android.graphics.SurfaceTexture;
import android.os.Message;
import com.quadarix.bobbleapp.nativeapi.graphics.BobbleGraphicsContext;
import com.quadarix.bobbleapp.nativeapi.graphics.BobbleGraphicsSurfaceRenderer;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The server head engine's viewer, drawing onto a TextureView's surface. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BobbleServerHeadEngineRTViewerTest.ShadowSurfaceRenderer.class)
public class BobbleServerHeadEngineRTViewerTest {

    /** Stands in for the native surface renderer, which draws nothing. */
    @Implements(BobbleGraphicsSurfaceRenderer.class)
    public static class ShadowSurfaceRenderer {
        @Implementation
        protected long nativeCreateInstance() {
            return 1;
        }
    }

    @Test
    public void aDestroyedSurfaceIsReleased() throws Exception {
        AtomicBoolean ready = new AtomicBoolean();
        BobbleServerHeadEngineRTViewer viewer = new BobbleServerHeadEngineRTViewer(
                new BobbleServerHeadEngineRTViewer.BobbleServerHeadEngineRTReadyHandler() {
                    @Override
                    public void handleMessage(Message msg) {
                        ready.set(true);
                    }
                }, new BobbleGraphicsContext(100, 100), 100, 100);
        AtomicBoolean released = new AtomicBoolean();
        SurfaceTexture surface = new SurfaceTexture(0) {
            @Override
            public void release() {
                released.set(true);
                super.release();
            }
        };
        viewer.onSurfaceTextureAvailable(surface, 100, 100);
        waitFor(ready::get);

        viewer.onSurfaceTextureDestroyed(surface);

        waitFor(released::get);
    }
}
