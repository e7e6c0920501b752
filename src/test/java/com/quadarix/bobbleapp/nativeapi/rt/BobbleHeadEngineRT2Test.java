package com.quadarix.bobbleapp.nativeapi.rt;

import static org.junit.Assert.assertTrue;

import app.language.KeyboardOnEditor;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Heads asked of the head engine whose native engine could not be set up. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BobbleHeadEngineRT2Test.ShadowFailingEngine.class)
public class BobbleHeadEngineRT2Test {

    /** Stands in for the native engine, whose set-up fails. */
    @Implements(BobbleHeadEngineRT2NativeAPI.class)
    public static class ShadowFailingEngine {
        @Implementation
        protected long nativeCreateInstance() {
            return 1;
        }

        @Implementation
        protected void nativeInit(long reference, int skinWidth, int skinHeight) {
            throw new IllegalStateException("no graphics memory");
        }
    }

    @After
    public void forgetTheEventLogger() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    @Test
    public void aHeadAskedOfAnEngineThatFailedToSetUpComesBackAsAnError() {
        BobbleHeadEngineRT2 engine = new BobbleHeadEngineRT2();
        engine.start();
        BobbleHeadEngineRT2.HeadImageData head = engine.getHeadImage(new BobbleHeadEngineRT2.EngineData().setFaceTemplate("{}"));
        engine.stop();

        assertTrue("a head was read from the engine that failed to set up", head.hasError());
    }
}
