package com.quadarix.bobbleapp.nativeapi.rt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static testing.MainLooper.waitFor;

import app.language.KeyboardOnEditor;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Heads asked of the blocking server engine front end: built with the request's expression, none once the engine stopped. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BobbleServerHeadEngineRTSyncTest.ShadowExpressionEngine.class)
public class BobbleServerHeadEngineRTSyncTest {

    /** Stands in for the native server engine and keeps each expression it is given. */
    @Implements(BobbleServerHeadEngineRT.class)
    public static class ShadowExpressionEngine {
        static final List<String> EXPRESSIONS = new CopyOnWriteArrayList<>();

        @Implementation
        protected long nativeCreateInstance() {
            return 1;
        }

        @Implementation
        protected void nativeSetExpression(long reference, String value) {
            EXPRESSIONS.add(value);
        }
    }

    @After
    public void forgetTheEventLogger() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    @Test
    public void aCreationRequestsExpressionReachesTheEngine() {
        BobbleServerHeadEngineRTAsync engine = new BobbleServerHeadEngineRTAsync();
        engine.start();
        BobbleServerHeadEngineRTSync sync = new BobbleServerHeadEngineRTSync(engine);
        sync.start();
        BobbleServerHeadEngineRTSync.HeadCreationData request = new BobbleServerHeadEngineRTSync.HeadCreationData();
        request.expression = "{\"smile\":1}";

        assertNotNull(sync.getHead(request));
        assertEquals(Collections.singletonList("{\"smile\":1}"), ShadowExpressionEngine.EXPRESSIONS);
        sync.stop();
        engine.stop();
    }

    @Test
    public void aHeadAskedOfAStoppedEngineComesBackAsNone() throws Exception {
        BobbleServerHeadEngineRTAsync engine = new BobbleServerHeadEngineRTAsync();
        engine.start();
        engine.stop();
        waitFor(() -> engine.getSharedContext() == null);
        BobbleServerHeadEngineRTSync sync = new BobbleServerHeadEngineRTSync(engine);
        sync.start();

        FutureTask<BobbleServerHeadEngineRTAsync.BobbleServerHeadEngineRTAsyncCallbackHandler.HeadData> head =
                new FutureTask<>(() -> sync.getHead(new BobbleServerHeadEngineRTSync.HeadCreationData()));
        new Thread(head).start();

        assertNull(head.get(10, TimeUnit.SECONDS));
        sync.stop();
    }
}
